/*
 * One shared click listener that ignores every click it receives.
 */
package com.veltetro.profilemail.ui.chat.adapter

import android.view.View

internal object NoOpClickListener2 : View.OnClickListener {
    override fun onClick(view: View) {
    }
}
