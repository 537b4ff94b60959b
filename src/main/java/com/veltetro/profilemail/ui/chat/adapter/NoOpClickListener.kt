package com.veltetro.profilemail.ui.chat.adapter

import android.view.View

/**
 * Click listener whose handler does nothing with the view.
 */
internal object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {}
}
