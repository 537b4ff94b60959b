/*
 * Calls addToStickers with imgId on the holder's context, only when that context is a
 * PrivateChatActivity or LetterChatActivity; any other context does nothing.
 */
package com.veltetro.profilemail.ui.chat.adapter

import com.veltetro.profilemail.ui.LetterChatActivity
import com.veltetro.profilemail.ui.chat.PrivateChatActivity
import com.veltetro.profilemail.ui.chat.addToStickers

internal class ChatImageOpenAction(private val holder: LetterChatContentAdapter.BaseSnapHolder, private val imgId: Long) :
    () -> Unit {
    override fun invoke() {
        val context = holder.itemView.context
        // The isFinishing check skips the call once the activity is closing.
        if (context is PrivateChatActivity) {
            if (!context.isFinishing) context.addToStickers(imgId)
        } else if (context is LetterChatActivity) {
            if (!context.isFinishing) context.addToStickers(imgId)
        }
    }
}
