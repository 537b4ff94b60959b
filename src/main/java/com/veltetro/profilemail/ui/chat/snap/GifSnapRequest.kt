package com.veltetro.profilemail.ui.chat.snap

/** Send a sticker (an uploaded gif, by id and url) into a chatbox or a space channel. */
class GifSnapRequest(
    val spaceId: Long,
    val channelId: Long,
    val chatboxId: Long,
    val gifId: Long,
    val gifUrl: String,
    val width: Int,
    val height: Int
)
