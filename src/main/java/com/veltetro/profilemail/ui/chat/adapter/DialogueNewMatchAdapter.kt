/*
 * Shows up to ten ChatBox entries from a private list as new-match rows. Each row is bound by an
 * inner view holder that reads its box from the list by position. A box with the sentinel id gets
 * a fixed empty-state image and EmptyItemClickHandler. Any other box first has its header reset to
 * the default avatar, may load a resized avatar, and gets a NewMatchItemClickListener built from
 * the holder itself.
 */
package com.veltetro.profilemail.ui.chat.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.veltetro.base.recycler.BaseRecyclerAdapter
import com.veltetro.base.recycler.BaseViewHolder
import com.veltetro.base.util.DensityUtil
import com.veltetro.lightyear.R
import com.veltetro.pictureservice.PictureService
import com.veltetro.profilemail.CCApplication
import com.veltetro.profilemail.data.ChatBox
import kotlinx.android.synthetic.main.list_item_new_match.view.*

class DialogueNewMatchAdapter(val context: Context) : BaseRecyclerAdapter() {

    companion object {
        private const val MAX_COUNT = 10
    }

    private val dataList = ArrayList<ChatBox>()

    // Caps the row count at MAX_COUNT: 15 boxes show 10 rows, and 3 boxes show 3.
    override fun getItemCount(): Int =
        if (dataList.size <= MAX_COUNT) dataList.size else MAX_COUNT

    override fun onBindViewHolder(viewHolder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(viewHolder, position)
        viewHolder.bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        NewMatchViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_new_match, parent, false))

    inner class NewMatchViewHolder(contentView: View) : BaseViewHolder(contentView) {

        // Reassigned on every bind before any click listener is attached, so the holder handed to
        // NewMatchItemClickListener holds the current row's box.
        lateinit var chatBox: ChatBox

        override fun bind(position: Int) {
            this.chatBox = dataList[position]
            // Placeholder entry shown when there are no new matches
            if (chatBox.id == -9527L) {
                PictureService.loadResource(
                    R.drawable.dialogue_new_match_empty,
                    itemView.header
                )
                // The listener is replaced on every bind, so a recycled view does not keep the
                // previous row's handler.
                itemView.setOnClickListener(EmptyItemClickHandler())
            } else {
                // Only type 0 boxes load an avatar. Other types, or a null single user, leave the
                // header on the layout's default avatar rather than the image the recycled view
                // last held.
                itemView.header.setImageResource(R.drawable.app_default_avatar)
                if (chatBox.type == 0) {
                    val user = chatBox.getSingleUser(CCApplication.getApp().getUid())
                    if (user != null) {
                        // Requests a 60dp square, converted to pixels for the device's density.
                        PictureService.loadResized(
                            user.avatar_url,
                            itemView.header,
                            DensityUtil.dpToPx(context, 60f),
                            DensityUtil.dpToPx(context,60f)
                        )
                    }
                }
                itemView.setOnClickListener(
                    NewMatchItemClickListener(
                        this)
                )
            }
        }
    }
}
