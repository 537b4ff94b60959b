/*
 * Provides the empty default used when no snap-deletion listener is set.
 */
package com.veltetro.profilemail.ui.chat

import com.veltetro.profilemail.data.Snap

internal object NoopSnapDeleteConsumer : (Snap) -> Unit {
    override fun invoke(p1: Snap) {
    }
}
