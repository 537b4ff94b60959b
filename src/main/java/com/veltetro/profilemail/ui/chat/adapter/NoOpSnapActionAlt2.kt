/*
 * Ignores the passed Snap; invoking it has no effect at all.
 */
package com.veltetro.profilemail.ui.chat.adapter

import com.veltetro.profilemail.data.Snap

internal object NoOpSnapActionAlt2 : (Snap) -> Unit {
    override fun invoke(p1: Snap) {}
}
