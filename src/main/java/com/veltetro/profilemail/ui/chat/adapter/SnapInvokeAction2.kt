package com.veltetro.profilemail.ui.chat.adapter

import com.veltetro.profilemail.data.Snap
import com.veltetro.profilemail.ui.chat.adapter.ChatContentAdapter.MessageViewHolder

/**
 * Same as SnapInvokeAction: passes the captured snap to deleteListener.
 */
internal class SnapInvokeAction2(
    private val holder: MessageViewHolder,
    private val snap: Snap
) : Function0<Unit> {
    override fun invoke() {
        holder.adapter.deleteListener.invoke(snap)
    }
}
