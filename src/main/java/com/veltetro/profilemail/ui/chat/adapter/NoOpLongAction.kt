package com.veltetro.profilemail.ui.chat.adapter

internal object NoOpLongAction : (Long) -> Unit {
    override fun invoke(p1: Long) {}
}
