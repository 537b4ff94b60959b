/*
 * Provides an empty default for callbacks taking a snap list and id.
 */
package com.veltetro.profilemail.ui.chat

import com.veltetro.profilemail.data.Snap

internal object NoopSnapListLongCallback : (List<Snap>, Long) -> Unit {
    override fun invoke(p1: List<Snap>, p2: Long) {

    }
}
