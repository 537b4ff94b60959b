package com.veltetro.profilemail.ui.chat.adapter

import android.view.View

import com.veltetro.base.util.CommonUtils
import com.veltetro.lightyear.R
import com.chinalwb.are.render.AreTextView
import com.veltetro.profilemail.ui.chat.adapter.ChatContentAdapter.MessageViewHolder

/**
 * Copies the text view's content to the clipboard, then shows the copied toast.
 */
internal class CopyTextAction(
    private val holder: MessageViewHolder,
    private val view: View
) :
    () -> Unit {
    override fun invoke() {
        holder.adapter.let {
            // The view must be an AreTextView, or the cast throws ClassCastException.
            holder.adapter.copyToClipboard(it.mContext, (view as AreTextView).text.toString())
            CommonUtils.showToastRes(R.string.content_copied)
        }
    }
}
