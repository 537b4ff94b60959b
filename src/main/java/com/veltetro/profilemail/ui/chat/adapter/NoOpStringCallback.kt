package com.veltetro.profilemail.ui.chat.adapter

internal object NoOpStringCallback : (String, () -> Unit) -> Unit {
    override fun invoke(p1: String, p2: () -> Unit) {}
}
