/*
 * Takes a Long and ignores it; invoke has an empty body.
 */
package com.veltetro.profilemail.ui.chat.adapter

internal object NoOpLongActionAlt : (Long) -> Unit {
    override fun invoke(p1: Long) {}
}
