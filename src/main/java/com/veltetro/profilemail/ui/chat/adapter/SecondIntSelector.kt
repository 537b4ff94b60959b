/*
 * Ignores the Long argument and returns the Int argument unchanged.
 */
package com.veltetro.profilemail.ui.chat.adapter

internal object SecondIntSelector : (Long, Int) -> Int {
    override fun invoke(p1: Long, p2: Int): Int {
        return p2
    }
}
