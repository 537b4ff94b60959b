/*
 * On click, hands the stored text and a new RetryActionLambda wrapping this listener to the
 * adapter's itemActionCallback.
 */
package com.veltetro.profilemail.ui.chat.adapter

import android.view.View
import com.veltetro.profilemail.ui.chat.adapter.ChatContentAdapter.SpaceHolder

internal class ConfirmClickListener(
    val holder: SpaceHolder,
    val text: String
) : View.OnClickListener {
    override fun onClick(view: View) {
        holder.adapter.itemActionCallback.invoke(this.text, RetryActionLambda(this))
    }
}
