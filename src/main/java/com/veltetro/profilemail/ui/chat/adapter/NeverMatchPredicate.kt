/*
 * Ignores both arguments and always returns false, so nothing matches.
 */
package com.veltetro.profilemail.ui.chat.adapter

internal object NeverMatchPredicate : (Long, String) -> Boolean {
    override fun invoke(p1: Long, p2: String): Boolean {
        return false
    }
}
