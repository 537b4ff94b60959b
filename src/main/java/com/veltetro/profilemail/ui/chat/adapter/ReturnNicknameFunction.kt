/*
 * Ignores the Long argument and returns the nickname string exactly as given.
 */
package com.veltetro.profilemail.ui.chat.adapter

internal object ReturnNicknameFunction : Function2<Long, String, String> {
    override fun invoke(p1: Long, nickname: String): String {
        return nickname
    }
}
