/*
 * A shared click listener whose onClick leaves the clicked view untouched.
 */
package com.veltetro.profilemail.ui.chat.adapter

import android.view.View

internal object NoOpClickListener3 : View.OnClickListener {
    override fun onClick(view: View) {
    }
}
