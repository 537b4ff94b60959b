package com.veltetro.profilemail.ui.chat.adapter

/**
 * Zero-argument action with an empty body that returns Unit.
 */
internal object NoOpAction : () -> Unit {
    override fun invoke() {}
}
