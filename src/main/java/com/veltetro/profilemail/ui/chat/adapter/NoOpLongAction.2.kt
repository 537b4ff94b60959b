package com.veltetro.profilemail.ui.chat.adapter

/**
 * Accepts a Long and does nothing with it.
 */
internal object NoOpLongAction : Function1<Long, Unit> {
    override fun invoke(p1: Long) {
    }
}
