/*
 * Ignores the Long argument and returns the given String unchanged.
 */
package com.veltetro.profilemail.ui.chat.adapter

internal object HeadUrlSelector : (Long, String) -> String {
    override fun invoke(p1: Long, p2: String): String {
        return p2
    }
}
