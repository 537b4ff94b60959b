package com.veltetro.profilemail.ui.chat.adapter

/**
 * Zero-argument action that does nothing when invoked.
 */
internal object EmptyAction : () -> Unit {
    override fun invoke() {}
}
