package com.veltetro.profilemail.ui.chat.adapter

internal object NoOpIntAction : (Int) -> Unit {
    override fun invoke(p1: Int) {}
}
