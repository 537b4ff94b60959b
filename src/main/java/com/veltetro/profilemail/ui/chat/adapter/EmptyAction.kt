package com.veltetro.profilemail.ui.chat.adapter

internal object EmptyAction : () -> Unit {
    override fun invoke() {}
}
