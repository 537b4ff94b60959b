package com.veltetro.profilemail.ui.chat.adapter

internal object NoOpStringCallback : (String, () -> Unit) -> Unit {
    /**
     * Ignores both arguments and never invokes the passed action.
     */
    override fun invoke(p1: String, p2: () -> Unit) {}
}
