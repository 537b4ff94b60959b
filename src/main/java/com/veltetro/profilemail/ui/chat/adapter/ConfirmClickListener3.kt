/*
 * When clicked, sends the held text plus a RetryActionLambda3 around this listener to the holder
 * adapter's itemActionCallback.
 */
package com.veltetro.profilemail.ui.chat.adapter

import android.view.View
import com.veltetro.profilemail.ui.chat.adapter.ChatContentAdapter.SpaceHolder

internal class ConfirmClickListener3(
    val holder: SpaceHolder,
    val text: String
) : View.OnClickListener {
    override fun onClick(view: View) {
        holder.adapter.itemActionCallback.invoke(this.text, RetryActionLambda3(this))
    }
}
