package com.veltetro.profilemail.ui.chat.adapter

import android.view.View
import com.veltetro.profilemail.Navigator

/**
 * The placeholder shown while there are no new matches: a tap leads to the match cards.
 */
class EmptyItemClickHandler : View.OnClickListener {

    override fun onClick(v: View) {
        Navigator.openMain(v.context)
    }
}
