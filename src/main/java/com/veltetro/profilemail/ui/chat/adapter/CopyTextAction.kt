package com.veltetro.profilemail.ui.chat.adapter

import android.view.View

import com.veltetro.base.util.CommonUtils
import com.veltetro.lightyear.R
import com.chinalwb.are.render.AreTextView

internal class CopyTextAction(private val holder: LetterChatContentAdapter.BaseSnapHolder, private val view: View) :
    () -> Unit {
    override fun invoke() {
        holder.adapter.let {
            holder.adapter.copyToClipboard(it.mContext, (view as AreTextView).text.toString())
            CommonUtils.showToastRes(R.string.content_copied)
        }
    }
}
