/*
 * Hands the stored snap to the adapter's deleteListener, which is looked up when invoked, not when
 * built.
 */
package com.veltetro.profilemail.ui.chat.adapter

import com.veltetro.profilemail.data.Snap

internal class SnapCallbackAction(private val holder: LetterChatContentAdapter.BaseSnapHolder, private val snap: Snap) :
    () -> Unit {
    override fun invoke() {
        holder.adapter.deleteListener.invoke(snap)
    }
}
