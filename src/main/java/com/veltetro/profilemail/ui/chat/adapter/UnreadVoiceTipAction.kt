/*
 * Makes the chat_voice_tips image visible when the holder's snap has unread equal to 1 and the
 * chat box is not a public identity.
 */
package com.veltetro.profilemail.ui.chat.adapter

import android.view.View
import android.widget.ImageView

import com.veltetro.profilemail.R

internal class UnreadVoiceTipAction(private val holder: LetterChatContentAdapter.VoiceHolder) : () -> Unit {
    override fun invoke() {
        // This only ever sets VISIBLE; otherwise the view keeps its visibility.
        if (holder.snapModel.unread == 1 && !holder.adapter.chatBox.isPublicIdentity) {
            holder.itemView.findViewById<ImageView>(R.id.chat_voice_tips).visibility =
                View.VISIBLE
        }
    }
}
