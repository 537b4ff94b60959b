/*
 * A read-only holder for a message's nickname, avatar URL, content, thumbnail URL, timestamp and
 * type, exposed only through getters.
 */
package com.veltetro.profilemail.ui.chat.media

class MessageExtraInfo {
    /**
     * Every field starts as an empty string or zero, and nothing in this class assigns a field
     * afterwards.
     */
    private val nickname: String = ""
    private val avatarUrl: String = ""
    private val content: String = ""
    private val thumbUrl: String = ""
    private val timestamp: Long = 0
    private val type: Int = 0
    fun getAvatarUrl(): String {
        return avatarUrl
    }

    fun getNickname(): String {
        return nickname
    }

    fun getTimestamp(): Long {
        return timestamp
    }

    fun getThumbUrl(): String {
        return thumbUrl
    }

    fun getContent(): String {
        return content
    }

    fun getType(): Int {
        return type
    }
}
