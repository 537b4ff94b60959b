package com.veltetro.profilemail.ui.chat.adapter

/**
 * Accepts an Int and does nothing with it.
 */
internal object NoOpIntAction : (Int) -> Unit {
    override fun invoke(p1: Int) {}
}
