package com.veltetro.profilemail.ui.chat.adapter

internal object NoOpAction : () -> Unit {
    override fun invoke() {}
}
