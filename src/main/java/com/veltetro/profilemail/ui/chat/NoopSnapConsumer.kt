/*
 * Provides a do-nothing default for callbacks that take a Snap.
 */
package com.veltetro.profilemail.ui.chat

import com.veltetro.profilemail.data.Snap

internal object NoopSnapConsumer : (Snap) -> Unit {
    override fun invoke(p1: Snap) {
    }
}
