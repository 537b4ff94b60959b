/*
 * A shared function that receives a Snap and returns without acting on it.
 */
package com.veltetro.profilemail.ui.chat.adapter

import com.veltetro.profilemail.data.Snap

internal object SnapValidatorAction : Function1<Snap, Unit> {
    override fun invoke(snap: Snap) {
    }
}
