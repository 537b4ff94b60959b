/*
 * Lists channel members with avatar and nickname, and reports a tapped row to the base adapter's
 * listener along with that row's member. replaceMembers starts the list over and appendMembers
 * extends it, and both redraw everything. Each holder registers itself as its click handler once,
 * when it is created. It keeps the member it last bound, which onClick passes on.
 */
package com.veltetro.profilemail.ui.chat.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.veltetro.lightyear.R
import com.veltetro.pictureservice.PictureService
import com.veltetro.pictureservice.view.FCHeadImageView
import com.veltetro.profilemail.R.id
import com.veltetro.profilemail.base.BaseViewHolder
import com.veltetro.profilemail.base.FunRecylerAdapter
import com.veltetro.profilemail.data.SpaceMember

class ChannelMembersAdapter(context: Context) : FunRecylerAdapter(context) {

    private val members: MutableList<SpaceMember> = ArrayList()

    override fun getItemCount(): Int {
        return members.size
    }

    /**
     * A null or empty list leaves the adapter empty. It is still redrawn so that old rows
     * disappear.
     */
    fun replaceMembers(memberList: List<SpaceMember>?) {
        members.clear()
        if (memberList != null && !memberList.isEmpty()) {
            members.addAll(memberList)
        }
        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): BaseViewHolder {
        val videoViewHolder =
            inflater.inflate(R.layout.adapter_channel_memebers, viewGroup, false)
        return MemberViewHolder(videoViewHolder)
    }

    /**
     * Null or empty input adds nothing but still triggers a full redraw.
     */
    fun appendMembers(memberList: List<SpaceMember>?) {
        if (memberList != null && !memberList.isEmpty()) {
            members.addAll(memberList)
        }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // The holder's getColorCompat runs after the base binding and fills the row for this
        // position.
        holder.getColorCompat(position)
    }

    private inner class MemberViewHolder(contentView: View) : BaseViewHolder(contentView),
        View.OnClickListener {

        private lateinit var member: SpaceMember

        init {

            setItemClickListener(this)
        }

        override fun getColorCompat(position: Int) {
            member = members[position]
            // A type 3 entry stands for the whole channel. It gets a fixed icon instead of an
            // avatar, and no level.
            if (member.type == 3) { //ALL
                itemView.findViewById<TextView>(id.member_lv).visibility = View.GONE
                PictureService.loadResource(
                    R.drawable.ic_all_user,
                    itemView.findViewById<FCHeadImageView>(id.member_head)
                )
            } else {
                // Avatars are requested at dpToPx(45f) for both width and height.
                PictureService.loadResized(
                    member.avatar_url,
                    itemView.findViewById<FCHeadImageView>(id.member_head),
                    dpToPx(45f), dpToPx(45f)
                )
                // The level text is filled in, but the label is set to GONE in this branch as well
                // as the other.
                itemView.findViewById<TextView>(id.member_lv).text =
                    context.getString(R.string.level_count, member.level)
                itemView.findViewById<TextView>(id.member_lv).visibility = View.GONE
            }
            itemView.findViewById<TextView>(id.member_name).text = member.nick_name

        }


        /**
         * adapterPosition is read when the tap happens, while member comes from the latest bind.
         * Nothing is sent when no listener is set.
         */
        override fun onClick(v: View) {
            if (listener != null) {
                listener!!.onAction(adapterPosition, member)
            }
        }
    }

}
