package com.veltetro.profilemail.ui.chat.adapter

import android.content.Context
import com.veltetro.profilemail.data.ChatBox
import com.veltetro.profilemail.ui.im.adapter.ImChatListAdapter

/**
 * The conversation list of the chats tab: system notices first, then the chatboxes, each row
 * drawn by ImChatListAdapter. A tap on a row goes to the item long-click listener, which opens it.
 */
class DialogueAdapter(context: Context) : ImChatListAdapter(context) {

    fun setData(list: List<ChatBox>?) {
        setChatBoxes(list)
    }

    fun getItem(position: Int): ChatBox = getChatBox(position)

    /** A notice row (system notice, feed notices, letter history) is no chat box (id 0): like a
     * pinned row (type 1) it gets no delete menu, and the server's summary shows it again anyway. */
    override fun getItemViewType(position: Int) = if (getItem(position).id == 0L) 1 else super.getItemViewType(position)
}
