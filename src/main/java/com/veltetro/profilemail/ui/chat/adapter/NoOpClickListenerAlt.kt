/*
 * Click listener whose onClick ignores the view and does nothing.
 */
package com.veltetro.profilemail.ui.chat.adapter

import android.view.View

internal object NoOpClickListenerAlt : View.OnClickListener {
    override fun onClick(v: View?) {}
}
