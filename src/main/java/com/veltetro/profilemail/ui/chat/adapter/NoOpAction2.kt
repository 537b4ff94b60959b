/*
 * A single shared zero-argument function object whose invoke does nothing.
 */
package com.veltetro.profilemail.ui.chat.adapter

internal object NoOpAction2 : Function0<Unit> {
    override fun invoke() {
    }
}
