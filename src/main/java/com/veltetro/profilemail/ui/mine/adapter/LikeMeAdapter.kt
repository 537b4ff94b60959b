/*
 * Shows a list of users as rows, each with an avatar, display name, gender icon, constellation and
 * age line, and a relation button. Rows read straight from the supplied dataList by position.
 * Tapping a row opens that user's profile through Navigator. The relation button passes the user
 * and a completion callback to onClickRelation; when that completion runs, the user's extend is
 * marked as liked and the row is redrawn, so the button switches from the heart icon to the chat
 * icon.
 */
package com.veltetro.profilemail.ui.mine.adapter

import android.content.Context
import android.support.v7.widget.CardView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veltetro.lightyear.R
import com.veltetro.pictureservice.PictureService
import com.veltetro.pictureservice.view.FCHeadImageView
import com.veltetro.profilemail.R as ProfileR
import com.veltetro.profilemail.Navigator
import com.veltetro.profilemail.base.BaseViewHolder
import com.veltetro.profilemail.base.FunRecylerAdapter
import com.veltetro.profilemail.data.User
import com.chinalwb.are.render.AreTextView

/**
 * onClickRelation receives the tapped user and a callback, and the row changes only when the
 * caller invokes that callback, so a caller that never calls it leaves the row as it was.
 */
class LikeMeAdapter(
    context: Context,
    val dataList: List<User>,
    val onClickRelation: (user: User, callback: () -> Unit) -> Unit
) : FunRecylerAdapter(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.list_item_like_me_item, parent, false)
        return LikeMeViewHolder(view)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    inner class LikeMeViewHolder(itemView: View) : BaseViewHolder(itemView) {
        /**
         * Fills every view of the row for the given position from dataList; each branch below sets
         * both of its values, so nothing from an earlier binding of this view remains.
         */
        override fun getColorCompat(position: Int) {
            val user = dataList[position]
            PictureService.loadResized(
                user.getAvatar_url(),
                itemView.findViewById<FCHeadImageView>(ProfileR.id.head),
                dpToPx(50.0f),
                dpToPx(50.0f)
            )
            itemView.findViewById<AreTextView>(ProfileR.id.nickname).fromHtml(user.displayNameOrNickName)
            val imageGender = itemView.findViewById<ImageView>(ProfileR.id.image_gender)
            // Gender 2 gets the upright female icon; any other value, including 0, gets the male
            // icon turned -90 degrees.
            if (user.gender == 2) {
                imageGender.setImageResource(R.drawable.svg_icon_gender_female)
                imageGender.setRotation(0f)
            } else {
                imageGender.setImageResource(R.drawable.svg_icon_gender_male)
                imageGender.setRotation(-90f)
            }
            val age = user.extend?.profile?.age
            val constellation_textView = itemView.findViewById<TextView>(ProfileR.id.constellation_age)
            // A null or non-positive age shows the constellation alone; for example, age 24 fills
            // the constellation_age string with the constellation followed by 24.
            if (age != null && age > 0) {
                constellation_textView.text = context.getString(
                    R.string.constellation_age,
                    user.getConstellation(),
                    age
                )
            } else {
                constellation_textView.text = user.getConstellation()
            }
            // Liked users get the chat icon at 20x18 dp and others get the heart at 18x16.5 dp;
            // the sizes are written into the image's existing layout params.
            if (user.extend!!.isRelationILiked) {
                val function_image = itemView.findViewById<ImageView>(ProfileR.id.function_image)
                function_image.setImageResource(R.drawable.app_icon_like_me_chat)
                val params = function_image.getLayoutParams()
                params.width = dpToPx(20f)
                params.height = dpToPx(18f)
            } else {
                val function_image = itemView.findViewById<ImageView>(ProfileR.id.function_image)
                function_image.setImageResource(R.drawable.app_icon_like_me_heart)
                val params = function_image.getLayoutParams()
                params.width = dpToPx(18f)
                params.height = dpToPx(16.5f)
            }
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    Navigator.openUserProfile(context, user.uid)
                }
            })
            itemView.findViewById<CardView>(ProfileR.id.relation_function_btn)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The completion changes the shared User object and then redraws only this
                        // row, at its current adapter position.
                        onClickRelation(user) {
                            user.extend!!.setRelationILiked()
                            notifyItemChanged(adapterPosition)
                        }
                    }
                })
        }
    }

}
