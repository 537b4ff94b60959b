/*
 * Shows one day's users as cards, each with an avatar, a nickname rendered from HTML, a gender
 * icon, a constellation and age line, and a relation button. Each bind fills the card from
 * `dataList` and sets two click targets. Tapping the card opens the user's profile. Tapping the
 * relation button passes the user, plus a callback, to `onClickRelation`. When that callback is
 * invoked, it marks the user as liked and redraws only that card, so the button switches from the
 * heart icon to the chat icon.
 */
package com.veltetro.profilemail.ui.mine.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veltetro.lightyear.R
import com.veltetro.pictureservice.PictureService
import com.veltetro.pictureservice.view.FCImageView
import com.veltetro.profilemail.Navigator
import com.veltetro.profilemail.base.BaseViewHolder
import com.veltetro.profilemail.base.FunRecylerAdapter
import com.veltetro.profilemail.data.User
import com.chinalwb.are.render.AreTextView

class LikeMeCardAdapter(context: Context, val dataList: List<User>, val onClickRelation: (User, () -> Unit) -> Unit) : FunRecylerAdapter(context) {

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        var itemView = LayoutInflater.from(context).inflate(R.layout.list_item_like_me_card, parent, false);
        return ViewHolder(itemView)
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        override fun bind(position: Int) {
            // The first card gets 17.5dp at the start and the last card gets 17.5dp at the end;
            // every other edge gets 7.5dp, so neighbouring cards sit 15dp apart. With one item,
            // position 0 is both first and last, so both edges get 17.5dp.
            var lp = itemView.layoutParams as ViewGroup.MarginLayoutParams
            if (position == 0)
                lp.marginStart = dpToPx(17.5f)
            else
                lp.marginStart = dpToPx(7.5f)
            if (position == itemCount - 1)
                lp.marginEnd = dpToPx(17.5f)
            else
                lp.marginEnd = dpToPx(7.5f)

            val user = dataList[position]
            PictureService.loadResized(user.avatar_url, itemView.findViewById<FCImageView>(R.id.image), dpToPx(140f), dpToPx(187f))
            itemView.findViewById<AreTextView>(R.id.nickname).fromHtml(user.displayNameOrNickName)
            // Only gender 2 selects the female icon, left unrotated; any other value shows the
            // male icon rotated -90 degrees.
            if (user.gender == 2) {
                itemView.findViewById<ImageView>(R.id.image_gender).setImageResource(R.drawable.svg_icon_gender_female_fff)
                itemView.findViewById<ImageView>(R.id.image_gender).rotation = 0.0f
            } else {
                itemView.findViewById<ImageView>(R.id.image_gender).setImageResource(R.drawable.svg_icon_gender_male_fff)
                itemView.findViewById<ImageView>(R.id.image_gender).rotation = -90.0f
            }
            val age = user.extend?.profile?.age
            // Age is joined to the constellation through a format string only when it is present
            // and positive; a null or 0 age shows the constellation alone.
            if (age != null && age > 0)
                itemView.findViewById<TextView>(R.id.constellation_age).text = context.getString(R.string.constellation_age, user.constellation, age)
            else
                itemView.findViewById<TextView>(R.id.constellation_age).text = user.constellation

            // The icon tells the user what a tap will do: chat if they already liked this user,
            // otherwise a heart to like them.
            if (user.extend.isRelationILiked) {
                itemView.findViewById<ImageView>(R.id.function_image).setImageResource(R.drawable.app_icon_like_me_chat)
            } else {
                itemView.findViewById<ImageView>(R.id.function_image).setImageResource(R.drawable.app_icon_like_me_heart)
            }
            // Both listeners are set again on every bind because holders are recycled, so each
            // click acts on the user most recently bound here.
            itemView.setOnClickListener {
                Navigator.openUserProfile(context, user.uid)
            }
            itemView.findViewById<ImageView>(R.id.function_image).setOnClickListener(RelationClickListener(user))
        }

        /**
         * Holds the user captured at bind time, so the callback updates that user even if the
         * holder has since been rebound.
         */
        inner class RelationClickListener(val user: User) : View.OnClickListener {
            override fun onClick(v: View?) {
                onClickRelation(user, {
                    user.extend.setRelationILiked()
                    // `adapterPosition` is read when the callback runs, not when the click
                    // happened, so it points at the holder's position at that moment.
                    notifyItemChanged(adapterPosition)

                })

            }


        }
    }

}
