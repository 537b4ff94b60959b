package com.veltetro.profilemail.ui.chat.snap

import com.veltetro.profilemail.ui.chat.data.ChatVideoMessage

/** Send a video file into a chatbox. */
class VideoSnapRequest(chatboxId: Long, videoPath: String) : ChatVideoMessage(chatboxId, videoPath)
