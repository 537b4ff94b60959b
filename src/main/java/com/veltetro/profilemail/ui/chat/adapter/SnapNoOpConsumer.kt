/*
 * A single shared consumer that takes a Snap and does nothing.
 */
package com.veltetro.profilemail.ui.chat.adapter

import com.veltetro.profilemail.data.Snap

internal object SnapNoOpConsumer : Function1<Snap, Unit> {
    override fun invoke(snap: Snap) {
    }
}
