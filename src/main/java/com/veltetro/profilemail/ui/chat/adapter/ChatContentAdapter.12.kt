package com.veltetro.profilemail.ui.chat.adapter

import android.graphics.Color
import android.support.v7.widget.CardView
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.veltetro.base.util.GsonUtils
import com.veltetro.lightyear.R
import com.veltetro.pictureservice.PictureService
import com.veltetro.pictureservice.view.FCImageView
import com.veltetro.profilemail.Navigator
import com.veltetro.profilemail.data.ChatJsonMessage
import com.veltetro.profilemail.ui.feed.FeedTextBgManager
import com.veltetro.profilemail.ui.profile.ChatScope
import me.nereo.multi_image_selector.bean.MISImageBean
import java.util.ArrayList

class ChatContentAdapter(private val scope: f.t.c_2) : ChatBaseRecylerAdapter() {

    private val selectedImages: ArrayList<MISImageBean>

    inner class RedPacketHolder(view: View) : BaseSnapViewHolder(view) {

        override fun getColorCompat(color: Int) {
            super.getColorCompat(color)
            val redPacketDesc = itemView.findViewById<TextView>(R.id.red_packet_desc)
            redPacketDesc.text = snapModel.red_packet.message

            val redPacketOrTransferStatus = snapModel.red_packet.status

        }
    }

    inner class ChatFeedHolder(view: View) : BaseSnapViewHolder(view) {

        override fun getColorCompat(color: Int) {
            super.getColorCompat(color)

            val jsonMessage = GsonUtils.fromJson2(snapModel.json_content, ChatJsonMessage::class.java)

            val feedImage = itemView.findViewById<FCImageView>(R.id.chat_feed_image)
            // Every optional view is hidden first so a recycled holder never keeps views shown for
            // an earlier message's subtype; each branch below re-shows only what it uses.
            feedImage.visibility = View.GONE

            val feedText = itemView.findViewById<TextView>(R.id.chat_feed_text)
            feedText.visibility = View.GONE

            val feedVideo = itemView.findViewById<ImageView>(R.id.chat_feed_type_icon)
            feedVideo.visibility = View.GONE
            val params = feedVideo.layoutParams as FrameLayout.LayoutParams
            // The type icon is pinned to the end edge here on every bind.
            params.gravity = Gravity.END

            val imageCountTV = itemView.findViewById<TextView>(R.id.chat_feed_type_img)
            imageCountTV.visibility = View.GONE

            val voiceDurationTV = itemView.findViewById<TextView>(R.id.voice_time)
            voiceDurationTV.visibility = View.GONE

            // Subtypes outside 1 to 6 fall through with all optional views still hidden, leaving
            // only the title and the click handlers.
            when (jsonMessage.subtype) {
                1 -> {
                    feedText.visibility = View.VISIBLE
                    feedText.text = jsonMessage.content
                    // A positive text_style_id picks a styled background image behind the text;
                    // zero or below falls back to a flat grey fill.
                    if (jsonMessage.text_style_id > 0) {
                        val textStyle = FeedTextBgManager.getInstance(context).getTextBg(jsonMessage.text_style_id)
                        // When the style id is set but no style is found, the text keeps whatever
                        // background it already had, since neither branch sets one.
                        if (textStyle != null) {
                            feedImage.visibility = View.VISIBLE
                            textStyle.loadTextStyle(feedText)
                            val bg = textStyle.bg
                            PictureService.loadResized(bg, feedImage, toPixels(60f), toPixels(60f))
                        }
                    } else {
                        feedText.setBackgroundColor(Color.parseColor("#F6F6F6"))
                    }
                }
                2 -> {
                    feedImage.visibility = View.VISIBLE
                    imageCountTV.visibility = View.VISIBLE
                    val cover = jsonMessage.cover
                    PictureService.loadResized(cover, feedImage, toPixels(60f), toPixels(60f))
                    imageCountTV.text = jsonMessage.image_count.toString()
                }
                3 -> {
                    feedImage.visibility = View.VISIBLE
                    feedVideo.visibility = View.VISIBLE
                    feedVideo.setImageResource(R.drawable.app_icon_with_video)
                    PictureService.loadResized(jsonMessage.cover, feedImage, toPixels(60f), toPixels(60f))
                }
                4 -> {
                    feedImage.visibility = View.VISIBLE
                    PictureService.loadResource(R.drawable.chat_icon_feed_with_voice, feedImage)
                    voiceDurationTV.visibility = View.VISIBLE
                    voiceDurationTV.text = context.getString(R.string.number_second, jsonMessage.voice_duration)
                }
                5 -> {
                    feedImage.visibility = View.VISIBLE
                    // A vote with no cover shows a fixed vote drawable instead of loading an empty
                    // path.
                    if (TextUtils.isEmpty(jsonMessage.cover)) {
                        PictureService.loadResource(R.drawable.chat_icon_feed_with_vote, feedImage)
                    } else {
                        val cover = jsonMessage.cover
                        PictureService.loadResized(cover, feedImage, toPixels(60f), toPixels(60f))
                    }
                    feedVideo.visibility = View.VISIBLE
                    feedVideo.setImageResource(R.drawable.app_icon_with_vote)
                }
                6 -> {
                    feedImage.visibility = View.VISIBLE
                    PictureService.loadResized(jsonMessage.cover, feedImage, toPixels(60f), toPixels(60f))
                    feedVideo.visibility = View.VISIBLE
                    feedVideo.setImageResource(R.drawable.app_icon_with_topic)
                }
            }

            val feedTitle = itemView.findViewById<TextView>(R.id.chat_feed_title)
            // An empty content shows a fixed placeholder string so the title never renders blank.
            if (TextUtils.isEmpty(jsonMessage.content)) {
                feedTitle.text = context.getString(R.string.chat_feed_link_no_text)
            } else {
                feedTitle.text = jsonMessage.content
            }

            val financeCardLayout = itemView.findViewById<CardView>(R.id.chat_feed_layout)

            // The listener closes over this bind's jsonMessage, so each rebind replaces it with
            // one for the current message.
            financeCardLayout.setOnClickListener { v ->

                if (jsonMessage.subtype == 6) {
                    // The source is 8 when the panel style is ChatScope.IN_SPACE and 4 otherwise;
                    // both branches compute it the same way.
                    val source = if (profilePanelStyle == ChatScope.IN_SPACE) 8 else 4
                    Navigator.openTagDetailWithSource(
                            context, -1L, jsonMessage.id, -1L, true, jsonMessage.invite_code, source)
                } else {
                    val source = if (profilePanelStyle == ChatScope.IN_SPACE) 8 else 4
                    Navigator.openFeedDetailFromLink(
                            context,
                            -1L,
                            jsonMessage.id,
                            false,
                            jsonMessage.invite_code,
                            source)
                }
            }

            //长按item操作
            financeCardLayout.setOnLongClickListener { showMessageMenu(snapModel, financeCardLayout) }

        }
    }


    /**
     * Fallback holder for message types this adapter has no layout for; it only binds the base
     * content and logs the value passed in.
     */
    inner class UnknownHolder(view: View) : BaseSnapViewHolder(view) {

        override fun getColorCompat(color: Int) {
            super.getColorCompat(color)
            Log.d("ChatContentAdapter", "UnknownHolder:$color")
        }
    }

    companion object {

        val dimension: Float
            get() = minImageWidth4
    }

}
