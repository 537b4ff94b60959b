/*
 * Provides a shared do-nothing default for optional zero-argument callbacks.
 */
package com.veltetro.profilemail.ui.chat

internal object NoopAction : () -> Unit {
    override fun invoke() {
    }
}
