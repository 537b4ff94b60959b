package com.veltetro.profilemail.ui.chat.adapter

/**
 * Accepts a Long and does nothing with it.
 */
internal object NoOpLongAction : (Long) -> Unit {
    override fun invoke(p1: Long) {}
}
