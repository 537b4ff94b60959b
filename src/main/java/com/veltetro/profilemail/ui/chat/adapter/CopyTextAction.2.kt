package com.veltetro.profilemail.ui.chat.adapter

import android.view.View
import com.veltetro.base.util.CommonUtils
import com.veltetro.lightyear.R
import com.chinalwb.are.render.AreTextView

internal class CopyTextAction(
    private val holder: MessageViewHolder,
    private val view: View
) : Function0<Unit> {
    /**
     * Passes the text view's content to openUrl, then shows the copied toast.
     */
    override fun invoke() {
        val context = holder.adapter.mContext
        // The view must be an AreTextView, or the cast throws ClassCastException.
        holder.adapter.openUrl(context, (view as AreTextView).text.toString())
        CommonUtils.showToastRes(R.string.content_copied)
    }
}
