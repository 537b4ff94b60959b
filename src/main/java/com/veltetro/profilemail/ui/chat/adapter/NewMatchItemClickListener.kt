package com.veltetro.profilemail.ui.chat.adapter

import android.view.View
import com.veltetro.profilemail.Navigator
import com.veltetro.profilemail.base.CCActivity

/**
 * Opens the private chat of a new match when its head is tapped.
 */
class NewMatchItemClickListener(private val holder: DialogueNewMatchAdapter.NewMatchViewHolder) : View.OnClickListener {

    override fun onClick(v: View) {
        val context = v.context
        if (context is CCActivity && !context.isFinishing) {
            Navigator.openPrivateChat(context, holder.chatBox.id)
        }
    }
}
