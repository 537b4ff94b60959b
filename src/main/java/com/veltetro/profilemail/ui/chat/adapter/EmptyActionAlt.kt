/*
 * Zero-argument action whose invoke does nothing and returns Unit.
 */
package com.veltetro.profilemail.ui.chat.adapter

internal object EmptyActionAlt : () -> Unit {
    override fun invoke() {}
}
