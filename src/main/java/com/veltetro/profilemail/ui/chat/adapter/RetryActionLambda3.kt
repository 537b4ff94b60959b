/*
 * On invoke, runs the listener holder's bindSpace, passing null, true and the listener's text.
 */
package com.veltetro.profilemail.ui.chat.adapter

internal class RetryActionLambda3(
    private val listener: ConfirmClickListener3
) : Function0<Unit> {
    override fun invoke() {
        listener.holder.bindSpace(null, true, listener.text)
    }
}
