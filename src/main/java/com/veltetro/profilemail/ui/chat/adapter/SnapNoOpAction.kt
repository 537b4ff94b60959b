/*
 * A shared one-argument function that accepts a Snap and ignores it.
 */
package com.veltetro.profilemail.ui.chat.adapter

import com.veltetro.profilemail.data.Snap

internal object SnapNoOpAction : Function1<Snap, Unit> {
    override fun invoke(p1: Snap) {
    }
}
