/*
 * When invoked, makes the holder's chat_voice_tips image visible only if its snap's unread equals
 * 1; any other value leaves that view's visibility as it was.
 */
package com.veltetro.profilemail.ui.chat.adapter

import android.view.View
import android.widget.ImageView
import com.veltetro.profilemail.R
import com.veltetro.profilemail.ui.chat.adapter.ChatContentAdapter.VoiceViewHolder

internal class ShowVoiceTipsAction(
    private val holder: VoiceViewHolder
) : Function0<Unit> {
    override fun invoke() {
        if (holder.snap.unread == 1)
            holder.itemView.findViewById<ImageView>(R.id.chat_voice_tips).visibility = View.VISIBLE
    }
}
