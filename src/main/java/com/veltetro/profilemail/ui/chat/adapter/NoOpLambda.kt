/*
 * A shared zero-argument function whose invoke returns without doing anything.
 */
package com.veltetro.profilemail.ui.chat.adapter

internal object NoOpLambda : Function0<Unit> {
    override fun invoke() {
    }
}
