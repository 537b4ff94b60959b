/*
 * Provides an empty default for callbacks taking an Int and two Longs.
 */
package com.veltetro.profilemail.ui.chat

internal object NoopSnapIntLongLongCallback : (Int, Long, Long) -> Unit {
    override fun invoke(p1: Int, p2: Long, p3: Long) {
    }
}
