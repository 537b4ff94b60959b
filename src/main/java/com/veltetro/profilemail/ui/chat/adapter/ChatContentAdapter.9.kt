package com.veltetro.profilemail.ui.chat.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.constraint.ConstraintLayout
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.veltetro.lightyear.R
import com.veltetro.pictureservice.PictureService
import com.veltetro.pictureservice.view.FCImageView
import com.veltetro.profilemail.base.CommonUtils
import com.veltetro.profilemail.ui.chat.AMapLocationActivity
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.generic.RoundingParams

class ChatContentAdapter(private val context: Context)
    : ChatBaseRecylerAdapter() {

    inner class LocationViewHolder(itemView: View):MessageViewHolder(itemView){
        override fun getColorCompat(position: Int) {
            super.getColorCompat(position)
            val locationName = itemView.findViewById<TextView>(R.id.location_name)
            val location = snap.location
            locationName.text = location.name
            val locationAddr = itemView.findViewById<TextView>(R.id.location_address)
            locationAddr.text = location.address
            val latitude = location.latitude
            // The static map takes longitude before latitude. Its 420*180 size is twice the 210x90
            // the image is resized to below, so the picture keeps detail when scaled down.
            val url = "https://restapi.amap.com/v3/staticmap?location=${location.longitude},$latitude&zoom=14&size=420*180&key=YOUR_AMAP_WEB_API_KEY"
            val image = itemView.findViewById<FCImageView>(R.id.item_map_image)
            PictureService.loadResized(url, image, toPixels(210.0f), toPixels(90.0f))
            itemView.findViewById<ConstraintLayout>(R.id.location_item_frame).setOnClickListener {
                // The adapter must be built with an Activity context, or this cast throws when the
                // card is tapped.
                val activity = context as Activity
                val intent = Intent(context, AMapLocationActivity::class.java)
                intent.putExtra("Location", snap.location)
                activity.startActivity(intent)
            }

            val errorView = itemView.findViewById<ImageView>(R.id.chat_location_error_image)
            // The error icon is refreshed on every bind so a recycled row does not keep the send
            // state of an earlier message.
            updateSendStatusStatic(snap, errorView)
        }

        /**
         * Rows are recycled and may switch sides, so every rule set for one side is removed when
         * the other side is applied.
         */
        override fun setBubbleSide(isRight: Boolean) {
            super.setBubbleSide(isRight)
            val image = itemView.findViewById<FCImageView>(R.id.item_map_image)
            if(isRight) {
                itemView.findViewById<ConstraintLayout>(R.id.location_item_frame).setBackgroundResource(R.drawable.app_corners20dp_e1_except_right_bottom)
                itemView.findViewById<FrameLayout>(R.id.card_view).setBackgroundResource(R.drawable.app_corners20dp_white_except_right_bottom)
                val hierarchy = image.hierarchy as GenericDraweeHierarchy
                // The radii run top-left, top-right, bottom-right, bottom-left. Only the
                // bottom-left corner is rounded here, matching the outer background, which keeps
                // its right-bottom corner square.
                hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0.0f, 0.0f, 0.0f, dimension.toFloat()))

                val frameLayout = itemView.findViewById<ConstraintLayout>(R.id.location_item_frame)

                val frameParams = frameLayout.layoutParams as RelativeLayout.LayoutParams
                // ALIGN_PARENT_START is cleared first, because leaving it next to ALIGN_PARENT_END
                // would stretch the card across the row.
                frameParams.removeRule(RelativeLayout.ALIGN_PARENT_START)
                frameParams.addRule(RelativeLayout.ALIGN_PARENT_END)

                val errorView = itemView.findViewById<ImageView>(R.id.chat_location_error_image)
                val errorLayoutParams = errorView.layoutParams as RelativeLayout.LayoutParams
                // The icon is placed before the card on the right side and after it on the left,
                // so it always sits on the inner edge.
                errorLayoutParams.removeRule(RelativeLayout.END_OF)
                errorLayoutParams.addRule(RelativeLayout.START_OF, R.id.location_item_frame)
            } else {
                itemView.findViewById<ConstraintLayout>(R.id.location_item_frame).setBackgroundResource(R.drawable.app_corners20dp_e1_except_left_bottom)
                itemView.findViewById<FrameLayout>(R.id.card_view).setBackgroundResource(R.drawable.app_corners20dp_white_except_left_bottom)
                val hierarchy = image.hierarchy as GenericDraweeHierarchy
                // This mirrors the right side: only the bottom-right corner of the map is rounded.
                hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(0.0f, 0.0f, dimension.toFloat(), 0.0f))

                val frameLayout = itemView.findViewById<ConstraintLayout>(R.id.location_item_frame)
                val frameParams = frameLayout.layoutParams as RelativeLayout.LayoutParams
                frameParams.removeRule(RelativeLayout.ALIGN_PARENT_END)
                frameParams.addRule(RelativeLayout.ALIGN_PARENT_START)

                val errorView = itemView.findViewById<ImageView>(R.id.chat_location_error_image)
                val errorLayoutParams = errorView.layoutParams as RelativeLayout.LayoutParams
                errorLayoutParams.removeRule(RelativeLayout.START_OF)
                errorLayoutParams.addRule(RelativeLayout.END_OF, R.id.location_item_frame)
            }
        }
    }

    inner class VideoViewHolder(itemView: View):MessageViewHolder(itemView){
        override fun getColorCompat(position: Int) {
            super.getColorCompat(position)
            val coverUrl = snap.cover_url

            val imageView = itemView.findViewById<FCImageView>(R.id.chat_video_cover)
            // The tag records which cover this view was bound for. The check below compares
            // against it.
            imageView.tag = coverUrl
            if (TextUtils.isEmpty(coverUrl)) {
                PictureService.loadPath(coverUrl, itemView.findViewById<FCImageView>(R.id.chat_video_cover))
            } else {
                val imageView = itemView.findViewById<FCImageView>(R.id.chat_video_cover)
                if (imageView.tag == coverUrl) {
                    if (coverUrl.startsWith("http://")) {
                        PictureService.loadImage(coverUrl, itemView.findViewById<FCImageView>(R.id.chat_video_cover))
                    } else {
                        PictureService.loadPath(coverUrl, itemView.findViewById<FCImageView>(R.id.chat_video_cover))
                    }
                } else {
                    PictureService.loadPath(coverUrl, itemView.findViewById<FCImageView>(R.id.chat_video_cover))
                }
            }
            // Listeners are set again on each bind so their closures read this row's current snap.
            itemView.findViewById<FrameLayout>(R.id.chat_video_layout).setOnClickListener {
                // Playback is only offered when snap_send_status is 0. Taps in any other state do
                // nothing.
                if (snap.snap_send_status != 0) {
                    return@setOnClickListener
                }
                CommonUtils.startVideoPreview(context, snap.play_url)
            }
            itemView.findViewById<FrameLayout>(R.id.chat_video_layout).setOnLongClickListener {
                showMessageMenu(snap, itemView.findViewById<FrameLayout>(R.id.chat_video_layout))
            }


            val errorView = itemView.findViewById<ImageView>(R.id.chat_video_error_image)
            updateSendStatusStatic(snap, errorView)
        }

        override fun setBubbleSide(isRight: Boolean) {
            super.setBubbleSide(isRight)
            val image = itemView.findViewById<FCImageView>(R.id.chat_video_cover)
            if(isRight) {
                val hierarchy = image.hierarchy as GenericDraweeHierarchy
                // All corners are rounded except the bottom-right one, the corner that points to
                // the right-hand sender.
                hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(dimension.toFloat(), dimension.toFloat(), 0.0f, dimension.toFloat()))

                val frameLayout =  itemView.findViewById<FrameLayout>(R.id.chat_video_layout)
                val frameParams = frameLayout.layoutParams as RelativeLayout.LayoutParams
                // A 25dp start margin leaves room for the error icon, which moves to the parent
                // start on this side. The end margin is reset because a recycled row may still
                // carry the left-side value.
                frameParams.marginStart = toPixels(25.0f)
                frameParams.marginEnd = 0

                val errorView = itemView.findViewById<ImageView>(R.id.chat_video_error_image)
                val errorLayoutParams = errorView.layoutParams as RelativeLayout.LayoutParams
                errorLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END)
                errorLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START)
            } else {
                val hierarchy = image.hierarchy as GenericDraweeHierarchy
                // All corners are rounded except the bottom-left one, mirroring the right side.
                hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(dimension.toFloat(), dimension.toFloat(), dimension.toFloat(), 0.0f))

                val frameLayout =  itemView.findViewById<FrameLayout>(R.id.chat_video_layout)
                val frameParams = frameLayout.layoutParams as RelativeLayout.LayoutParams
                // The 25dp gap moves to the end, where the error icon now sits. The start margin
                // is zeroed for the same recycling reason as on the right side.
                frameParams.marginEnd = toPixels(25.0f)
                frameParams.marginStart = 0

                val errorView = itemView.findViewById<ImageView>(R.id.chat_video_error_image)
                val errorLayoutParams = errorView.layoutParams as RelativeLayout.LayoutParams
                // ALIGN_PARENT_START is removed before ALIGN_PARENT_END is added, so both rules
                // never apply at once.
                errorLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START)
                errorLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END)

            }
        }

    }

    inner class VoiceViewHolder(itemView: View) : MessageViewHolder(itemView){

    }
}
