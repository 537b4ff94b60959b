/*
 * Lists the user's chatboxes as rows showing a name and a 45 dp picture. setData swaps in a new
 * list and redraws everything. Each holder reads its row from chatBoxes by position at bind time,
 * so rows always reflect the most recent setData call.
 */
package com.veltetro.profilemail.ui.chat.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.veltetro.lightyear.R
import com.veltetro.pictureservice.PictureService
import com.veltetro.pictureservice.view.FCHeadImageView
import com.veltetro.profilemail.CCApplication
import com.veltetro.profilemail.base.BaseViewHolder
import com.veltetro.profilemail.base.FunRecylerAdapter
import com.veltetro.profilemail.data.ChatBox

/**
 * The user's chats, to pick one to forward a message to. A tap reports the chatbox to the click
 * listener (action 0).
 */
class RewardFriendsAdapter(context: Context) : FunRecylerAdapter(context) {

    private val chatBoxes = ArrayList<ChatBox>()

    /**
     * A null list leaves the adapter empty. Otherwise the elements are copied into chatBoxes, so
     * later changes to the caller's list do not reach the rows until setData is called again.
     */
    fun setData(list: List<ChatBox>?) {
        chatBoxes.clear()
        if (list != null) {
            chatBoxes.addAll(list)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = chatBoxes.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        ChatBoxHolder(inflater.inflate(R.layout.list_item_simple_user, parent, false))

    private inner class ChatBoxHolder(view: View) : BaseViewHolder(view) {

        override fun bind(position: Int) {
            val chatBox = chatBoxes[position]
            // The signed-in uid is read on every bind. The row's name and, for type 0, the other
            // user are both looked up relative to that uid.
            val myUid = CCApplication.getInstance().uid
            rootView.findViewById<TextView>(R.id.user_name).text = chatBox.getChatboxName(myUid)
            // A one-to-one chat shows the other user's avatar, a group its cover.
            val head = if (chatBox.type == 0) chatBox.getSingleUser(myUid)?.avatar_url else chatBox.cover_url
            // getSingleUser can return null, so head may be null when the picture load is
            // requested. Both sides are 45 dp converted to pixels for this device.
            PictureService.loadResized(head, rootView.findViewById<FCHeadImageView>(R.id.user_head), dpToPx(45f), dpToPx(45f))
            rootView.setOnClickListener { listener?.onAction(0, chatBox) }
        }
    }
}
