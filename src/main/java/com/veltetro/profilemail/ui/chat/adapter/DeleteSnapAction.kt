package com.veltetro.profilemail.ui.chat.adapter

import com.veltetro.profilemail.data.Snap
import com.veltetro.profilemail.ui.chat.adapter.ChatContentAdapter.MessageViewHolder

/**
 * Same as WithdrawSnapAction: passes the captured snap to deleteListener.
 */
internal class DeleteSnapAction(
    private val holder: MessageViewHolder,
    private val snap: Snap
) : Function0<Unit> {
    override fun invoke() {
        holder.adapter.deleteListener.invoke(snap)
    }
}
