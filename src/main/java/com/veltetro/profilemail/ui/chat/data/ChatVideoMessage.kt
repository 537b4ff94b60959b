package com.veltetro.profilemail.ui.chat.data

/**
 * A video to send into a chatbox: SnapSender uploads the file at videoPath and shows it as the
 * local snap's cover and play url meanwhile.
 */
open class ChatVideoMessage(val chatboxId: Long, val videoPath: String)
