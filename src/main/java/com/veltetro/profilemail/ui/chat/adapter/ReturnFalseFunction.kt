/*
 * Ignores both its Long and String arguments and always returns false.
 */
package com.veltetro.profilemail.ui.chat.adapter

internal object ReturnFalseFunction : Function2<Long, String, Boolean> {
    override fun invoke(p1: Long, p2: String): Boolean {
        return false
    }
}
