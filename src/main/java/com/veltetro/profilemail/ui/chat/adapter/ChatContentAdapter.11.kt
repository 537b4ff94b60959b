package com.veltetro.profilemail.ui.chat.adapter

import android.support.v7.widget.CardView
import android.text.TextUtils
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.veltetro.base.util.GsonUtils
import com.veltetro.lightyear.R
import com.veltetro.pictureservice.PictureService
import com.veltetro.pictureservice.view.FCImageView
import com.veltetro.profilemail.Navigator
import com.veltetro.profilemail.data.ChatJsonMessage

/**
 * Adapter for voice and link chat messages; each holder mirrors or fills its layout per message
 * and relies on the base holder for the shared setup.
 */
class ChatContentAdapter(chatRollStack: ChatRollStack) : ChatBaseRecylerAdapter(chatRollStack) {

    private val delegate: f.t.c_2

    /**
     * 语音消息
     * */
    inner class VoiceViewHolder(view: View) : BaseSnapViewHolder(view) {

        /**
         * Rebinding reuses views, so every branch sets each rule in both directions; removing the
         * opposite rule first stops a recycled view from keeping a stale anchor from its last
         * side.
         */
        override fun setBubbleSide(left: Boolean) {
            super.setBubbleSide(left)

            // When left is true the voice bubble is pinned to the parent end, and the icon is
            // pinned to the end and turned 180 degrees so it faces the other way.
            if (left) {
                itemView.findViewById<RelativeLayout>(R.id.chat_voice_layout).setBackgroundResource(R.drawable.app_corners20dp_ffcf23_except_right_bottom)
                (itemView.findViewById<RelativeLayout>(R.id.chat_voice_layout).layoutParams as RelativeLayout.LayoutParams).apply {
                    removeRule(RelativeLayout.ALIGN_PARENT_START)
                    addRule(RelativeLayout.ALIGN_PARENT_END)
                }

                itemView.findViewById<ImageView>(R.id.chat_voice_icon).apply {
                    this.rotation = 180F
                    (this.layoutParams as RelativeLayout.LayoutParams).apply {
                        removeRule(RelativeLayout.ALIGN_PARENT_START)
                        addRule(RelativeLayout.ALIGN_PARENT_END)
                    }
                }

                itemView.findViewById<TextView>(R.id.chat_voice_time_length).apply {
                    (this.layoutParams as RelativeLayout.LayoutParams).apply {
                        removeRule(RelativeLayout.ALIGN_PARENT_END)
                        addRule(RelativeLayout.ALIGN_PARENT_START)
                    }
                }

                // The duration label goes before the bubble here and after it in the other branch;
                // the paired END_OF and START_OF rules are both cleared so they never hold at the
                // same time.
                itemView.findViewById<TextView>(R.id.chat_voice_time_length).apply {
                    (this.layoutParams as RelativeLayout.LayoutParams).apply {
                        removeRule(RelativeLayout.END_OF)
                        addRule(RelativeLayout.START_OF,R.id.chat_voice_layout)
                    }

                }

                // The error image is placed against chat_voice_tips, not the bubble, so it sits
                // outside the tips icon on either side.
                itemView.findViewById<ImageView>(R.id.chat_voice_error_image).apply {
                    (this.layoutParams as RelativeLayout.LayoutParams).apply {
                        removeRule(RelativeLayout.END_OF)
                        addRule(RelativeLayout.START_OF,R.id.chat_voice_tips)
                    }

                }

            } else {
                itemView.findViewById<RelativeLayout>(R.id.chat_voice_layout).setBackgroundResource(R.drawable.app_corners20dp_f6_except_left_bottom)
                (itemView.findViewById<RelativeLayout>(R.id.chat_voice_layout).layoutParams as RelativeLayout.LayoutParams).apply {
                    removeRule(RelativeLayout.ALIGN_PARENT_END)
                    addRule(RelativeLayout.ALIGN_PARENT_START)
                }

                itemView.findViewById<ImageView>(R.id.chat_voice_icon).apply {
                    this.rotation = 0F
                    (this.layoutParams as RelativeLayout.LayoutParams).apply {
                        removeRule(RelativeLayout.ALIGN_PARENT_END)
                        addRule(RelativeLayout.ALIGN_PARENT_START)
                    }
                }

                itemView.findViewById<TextView>(R.id.chat_voice_time_length).apply {
                    (this.layoutParams as RelativeLayout.LayoutParams).apply {
                        removeRule(RelativeLayout.ALIGN_PARENT_START)
                        addRule(RelativeLayout.ALIGN_PARENT_END)
                    }
                }

                itemView.findViewById<TextView>(R.id.chat_voice_time_length).apply {
                    (this.layoutParams as RelativeLayout.LayoutParams).apply {
                        removeRule(RelativeLayout.START_OF)
                        addRule(RelativeLayout.END_OF,R.id.chat_voice_layout)
                    }
                }

                // Only this branch moves chat_voice_tips, so whatever rule the layout gives it
                // stays in force when left is true.
                itemView.findViewById<ImageView>(R.id.chat_voice_tips).apply {
                    (this.layoutParams as RelativeLayout.LayoutParams).apply {
                        removeRule(RelativeLayout.START_OF)
                        addRule(RelativeLayout.END_OF,R.id.chat_voice_layout)
                    }
                }

                itemView.findViewById<ImageView>(R.id.chat_voice_error_image).apply {
                    (this.layoutParams as RelativeLayout.LayoutParams).apply {
                        removeRule(RelativeLayout.START_OF)
                        addRule(RelativeLayout.END_OF,R.id.chat_voice_tips)
                    }
                }

            }
        }

        // Pulses the view's alpha between 1 and 0.4 without end
        private fun tintDividers(divider: View) {
            val alphaAnimation = AlphaAnimation(1F,0.4F).apply {
                duration = 1000
                fillAfter = true
                fillBefore = true
                repeatMode = Animation.REVERSE
                repeatCount = Animation.INFINITE
            }
            divider.startAnimation(alphaAnimation)
        }
    }

    /**
     * 链接消息
     * */
    inner class LinkViewHolder(view: View) : BaseSnapViewHolder(view) {

        /**
         * Parses json_content on every bind and reloads the cover, the text and both click
         * handlers, so a recycled holder never shows another message's data.
         */
        override fun getColorCompat(position: Int) {
            super.getColorCompat(position)

            val message = GsonUtils.fromJson2(snap.json_content, ChatJsonMessage::class.java)

            // With no cover, a bundled placeholder is shown and the view is made visible; a cover
            // is loaded at 60 by 60, converted from those units to pixels by toPixels.
            if (TextUtils.isEmpty(message.cover)) {
                itemView.findViewById<FCImageView>(R.id.chat_link_image).visibility = View.VISIBLE
                PictureService.loadResource(R.drawable.chat_bg_feed_with_link,itemView.findViewById<FCImageView>(R.id.chat_link_image))
            } else {
                PictureService.loadResized(message.cover,itemView.findViewById<FCImageView>(R.id.chat_link_image),toPixels(60F),toPixels(60F))
            }

            if (TextUtils.isEmpty(message.content)) {
                itemView.findViewById<TextView>(R.id.chat_link_text).text = getContext().getString(R.string.chat_feed_link_no_text)
            } else {
                itemView.findViewById<TextView>(R.id.chat_link_text).text = message.content
            }

            itemView.findViewById<CardView>(R.id.chat_link_layout).setOnClickListener {
                //打开H5
                Navigator.openH5Page(getContext(),message.link_url)
            }

            // The long-press menu anchors on chat_feed_layout, not on the clicked
            // chat_link_layout.
            itemView.findViewById<CardView>(R.id.chat_link_layout).setOnLongClickListener {
                showMessageMenu(snap, itemView.findViewById<CardView>(R.id.chat_feed_layout))
            }

        }

    }

}
