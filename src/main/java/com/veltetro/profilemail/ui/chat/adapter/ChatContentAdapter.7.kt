package com.veltetro.profilemail.ui.chat.adapter

import android.support.design.button.MaterialButton
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.veltetro.base.util.GsonUtils
import com.veltetro.pictureservice.PictureService
import com.veltetro.pictureservice.view.FCImageView
import com.veltetro.profilemail.CCApplication
import com.veltetro.profilemail.Navigator
import com.veltetro.profilemail.R
import com.veltetro.profilemail.base.CacheManager
import com.veltetro.profilemail.data.ChatJsonMessage
import com.facebook.drawee.generic.RoundingParams

class ChatContentAdapter : ChatBaseRecylerAdapter {

    private val scope: f.t.c_2

    inner class StickerViewHolder(itemView: View) : BaseSnapViewHolder(itemView) {

        override fun getColorCompat(position: Int) {
            super.getColorCompat(position)

            var url = snap.img_original_url

            // Stickers sent by the current user may have a locally cached copy.
            if (snap.ownerId == CCApplication.getApp().getUserId()) {
                // The cache key is the fixed prefix plus the remote url's hashCode, so a cached
                // copy is only found if it was stored under that same url; an empty result falls
                // back to the remote url.
                var localCache = CacheManager.getInstance(context).getString("lava_shanmeng_cache_git_url" + url.hashCode())
                if (!TextUtils.isEmpty(localCache)) {
                    url = localCache
                }
            }

            // Width over height as a float, e.g. 200 by 100 gives 2.0; a zero height yields
            // infinity rather than an exception.
            itemView.findViewById<FCImageView>(R.id.chat_sticker).setAspectRatio(snap.img_width / snap.img_height.toFloat())

            // Reload only when the view is not already showing this url.
            val tag = itemView.findViewById<FCImageView>(R.id.chat_sticker).getTag()
            // The tag records the url last loaded into this view; because holders are recycled,
            // reloading only on a mismatch skips a redundant load when the same row is rebound,
            // while a different url still replaces the recycled image.
            if (tag == null || TextUtils.isEmpty(tag.toString()) || url != tag) {
                PictureService.loadResized(url, itemView.findViewById<FCImageView>(R.id.chat_sticker), snap.img_width, snap.img_height)
                itemView.findViewById<FCImageView>(R.id.chat_sticker).tag = url
            }

            itemView.findViewById<FCImageView>(R.id.chat_sticker).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Preview opens only for status 0; other send states ignore the tap. It always
                    // previews the remote url, not the local copy.
                    if (snap.snap_send_status != 0) {
                        return;
                    }
                    openImagePreview(snap.img_original_url, snap.id);
                }
            })

            itemView.findViewById<FCImageView>(R.id.chat_sticker).setOnLongClickListener(object : View.OnLongClickListener {
                override fun onLongClick(v: View?): Boolean {
                    return showMessageMenu(snap, itemView.findViewById<FCImageView>(R.id.chat_sticker))
                }
            })
        }

        override fun setBubbleSide(right: Boolean) {
            super.setBubbleSide(right)
            if (right) {
                val overlayBuilder = itemView.findViewById<FCImageView>(R.id.chat_sticker).hierarchy
                // On the right side the bottom-right corner stays square, and on the left the
                // bottom-left, so the square corner sits on the sender's edge.
                overlayBuilder.setRoundingParams(RoundingParams.fromCornersRadii(cornerRadius(), cornerRadius(), 0f, cornerRadius()))
            } else {
                val overlayBuilder = itemView.findViewById<FCImageView>(R.id.chat_sticker).hierarchy
                overlayBuilder.setRoundingParams(RoundingParams.fromCornersRadii(cornerRadius(), cornerRadius(), cornerRadius(), 0f))
            }
        }
    }

    inner class SystemNotifyViewHolder(itemView: View) : BaseSnapViewHolder(itemView) {
        override fun getColorCompat(position: Int) {
            super.getColorCompat(position)
            val json = GsonUtils.fromJson2(snap.getJson_content(), ChatJsonMessage::class.java)
            if (TextUtils.isEmpty(json.cover)) {
                PictureService.loadResource(com.veltetro.lightyear.R.mipmap.ic_launcher, itemView.findViewById<FCImageView>(R.id.system_image))
            } else {
                // The cover is requested at 260 by 130 in converted pixels, a 2:1 ratio.
                val w = toPixels(260f)
                val h = toPixels(130f)
                PictureService.loadResized(json.cover, itemView.findViewById<FCImageView>(R.id.system_image), w, h)
            }
            itemView.findViewById<TextView>(R.id.system_title).text = json.invite_code
            itemView.findViewById<TextView>(R.id.system_desc).text = json.content
            if (TextUtils.isEmpty(json.link_url)) {
                itemView.findViewById<MaterialButton>(R.id.btn_detail).visibility = View.GONE
                // Listeners are reset to no-ops so a recycled row keeps no link from an earlier
                // message.
                itemView.findViewById<MaterialButton>(R.id.btn_detail).setOnClickListener { }
                itemView.setOnClickListener { }
            } else {
                itemView.findViewById<MaterialButton>(R.id.btn_detail).visibility = View.VISIBLE
                itemView.findViewById<MaterialButton>(R.id.btn_detail).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        Navigator.openH5Page(context, json.link_url)
                    }
                })
                itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        Navigator.openH5Page(context, json.link_url)
                    }
                })
            }
        }
    }
}
