/*
 * Each click passes this listener's text and a fresh RetryActionLambda2 built from it to the
 * adapter's itemActionCallback.
 */
package com.veltetro.profilemail.ui.chat.adapter

import android.view.View
import com.veltetro.profilemail.ui.chat.adapter.ChatContentAdapter.SpaceHolder

internal class ConfirmClickListener2(
    val holder: SpaceHolder,
    val text: String
) : View.OnClickListener {
    override fun onClick(view: View) {
        holder.adapter.itemActionCallback.invoke(this.text, RetryActionLambda2(this))
    }
}
