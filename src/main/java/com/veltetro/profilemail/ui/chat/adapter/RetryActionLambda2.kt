/*
 * Invoking it calls bindSpace on the listener's holder with null, true and the listener's text.
 */
package com.veltetro.profilemail.ui.chat.adapter

internal class RetryActionLambda2(
    private val listener: ConfirmClickListener2
) : Function0<Unit> {
    override fun invoke() {
        listener.holder.bindSpace(null, true, listener.text)
    }
}
