/*
 * OnClickListener with an empty onClick; the view argument is never read.
 */
package com.veltetro.profilemail.ui.chat.adapter

import android.view.View

internal object NoOpClickListenerAlt2 : View.OnClickListener {
    override fun onClick(v: View?) {}
}
