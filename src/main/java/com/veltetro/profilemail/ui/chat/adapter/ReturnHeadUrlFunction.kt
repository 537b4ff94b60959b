/*
 * Ignores the Long argument and returns headUrl unchanged, e.g. (7, "a") gives "a".
 */
package com.veltetro.profilemail.ui.chat.adapter

internal object ReturnHeadUrlFunction : Function2<Long, String, String> {
    override fun invoke(p1: Long, headUrl: String): String {
        return headUrl
    }
}
