package com.veltetro.profilemail.ui.chat.adapter

import com.veltetro.profilemail.data.Snap
import com.veltetro.profilemail.ui.chat.adapter.ChatContentAdapter.MessageViewHolder

/**
 * Forwards its captured snap to the adapter's deleteListener callback when invoked.
 */
internal class SnapInvokeAction(
    private val holder: MessageViewHolder,
    private val snap: Snap
) : Function0<Unit> {
    override fun invoke() {
        holder.adapter.deleteListener.invoke(snap)
    }
}
