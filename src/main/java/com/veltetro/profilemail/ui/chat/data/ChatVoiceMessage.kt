package com.veltetro.profilemail.ui.chat.data

/**
 * A recorded voice to send into a chatbox. size and status are the id and the duration the local
 * placeholder snap carries until the upload answers.
 */
open class ChatVoiceMessage(val chatboxId: Long, val voicePath: String) {
    var size: Long = 0
    var status: Int = 0
}
