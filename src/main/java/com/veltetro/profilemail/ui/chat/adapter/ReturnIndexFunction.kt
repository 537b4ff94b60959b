/*
 * Ignores the Long argument and returns the Int unchanged, e.g. (5, 3) gives 3.
 */
package com.veltetro.profilemail.ui.chat.adapter

internal object ReturnIndexFunction : Function2<Long, Int, Int> {
    override fun invoke(p1: Long, p2: Int): Int {
        return p2
    }
}
