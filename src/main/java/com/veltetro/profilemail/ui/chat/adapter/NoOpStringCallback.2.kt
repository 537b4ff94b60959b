package com.veltetro.profilemail.ui.chat.adapter

internal object NoOpStringCallback : Function2<String, Function0<Unit>, Unit> {
    /**
     * Ignores both arguments and never invokes the passed action.
     */
    override fun invoke(p1: String, p2: Function0<Unit>) {
    }
}
