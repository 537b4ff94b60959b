/*
 * When invoked, calls the listener's holder.bindSpace with null, true and the listener's text.
 */
package com.veltetro.profilemail.ui.chat.adapter

internal class RetryActionLambda(
    private val listener: ConfirmClickListener
) : Function0<Unit> {
    override fun invoke() {
        listener.holder.bindSpace(null, true, listener.text)
    }
}
