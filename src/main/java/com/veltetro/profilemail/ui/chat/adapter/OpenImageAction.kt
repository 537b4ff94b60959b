/*
 * When invoked, calls addToStickers with the captured image id, but only if the adapter's context
 * is a PrivateChatActivity that is not finishing; otherwise nothing happens.
 */
package com.veltetro.profilemail.ui.chat.adapter

import com.veltetro.profilemail.ui.chat.PrivateChatActivity
import com.veltetro.profilemail.ui.chat.addToStickers
import com.veltetro.profilemail.ui.chat.adapter.ChatContentAdapter.MessageViewHolder

internal class OpenImageAction(
    private val holder: MessageViewHolder,
    private val imgId: Long
) : Function0<Unit> {
    override fun invoke() {
        holder.adapter.mContext.let {
            if (it is PrivateChatActivity) {
                if (!it.isFinishing)
                    it.addToStickers(imgId)
            }
        }
    }
}
