/*
 * Click listener whose onClick is empty, used to replace an earlier listener.
 */
package com.veltetro.profilemail.ui.task.adapter

import android.view.View

object NoOpClickListener : View.OnClickListener {
    override fun onClick(view: View) {}
}
