package com.veltetro.profilemail.ui.chat.adapter

import android.content.Context
import com.veltetro.profilemail.data.ChatBox
import com.veltetro.profilemail.ui.im.adapter.ImChatListAdapter

/**
 * The private chat list of a space, one ImChatListAdapter row per chatbox. A tap on a row goes to
 * the item long-click listener, which opens it.
 */
class PrivateChatListAdapter(context: Context) : ImChatListAdapter(context) {

    fun setData(list: List<ChatBox>?) {
        setChatBoxes(list)
    }

    fun getItem(position: Int): ChatBox = getChatBox(position)
}
