package com.veltetro.profilemail.ui.chat.snap

import com.veltetro.profilemail.ui.chat.data.ChatVoiceMessage

/** Send a recorded voice file into a chatbox. */
class VoiceSnapRequest(chatboxId: Long, voicePath: String) : ChatVoiceMessage(chatboxId, voicePath)
