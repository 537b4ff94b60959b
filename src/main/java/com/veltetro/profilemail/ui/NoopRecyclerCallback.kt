package com.veltetro.profilemail.ui

import android.support.v7.widget.RecyclerView

/**
 * No-op callback for setOnMessagesLoaded.
 */
object NoopRecyclerCallback : (RecyclerView) -> Unit {
    override fun invoke(p1: RecyclerView) {}
}
