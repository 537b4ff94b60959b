/*
 * Event carrying a chatbox id, posted after a letter chatbox is deleted.
 */
package com.veltetro.profilemail.data.event

class LetterChatboxSyncEvent(private var chatboxId: Long)
