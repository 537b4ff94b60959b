/*
 * Provides a do-nothing default for callbacks taking an Int and Long.
 */
package com.veltetro.profilemail.ui.chat

internal object NoopSnapIntLongCallback : (Int, Long) -> Unit {
    override fun invoke(p1: Int, p2: Long) {
    }
}
