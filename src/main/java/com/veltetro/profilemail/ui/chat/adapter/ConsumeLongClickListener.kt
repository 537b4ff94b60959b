package com.veltetro.profilemail.ui.chat.adapter

import android.view.View

/**
 * Long-click listener that always reports the event as consumed.
 */
internal object ConsumeLongClickListener : View.OnLongClickListener {
    /**
     * Returning true stops the framework from treating the press as a normal click.
     */
    override fun onLongClick(v: View?): Boolean {
        return true
    }
}
