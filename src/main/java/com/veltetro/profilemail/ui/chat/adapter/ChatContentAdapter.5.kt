package com.veltetro.profilemail.ui.chat.adapter

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import com.veltetro.lightyear.R
import com.veltetro.pictureservice.PictureService
import com.veltetro.pictureservice.view.FCImageView
import com.veltetro.profilemail.R.id
import com.veltetro.profilemail.data.Snap
import com.facebook.drawee.generic.RoundingParams
import java.io.File

class ChatContentAdapter : ChatBaseRecylerAdapter() {
    private var errorClickListener: ((Snap) -> Unit)? = null
    private var nicknameProvider: ((Long, String) -> String)? = null

inner class ImageViewHolder(itemView: View) : MessageViewHolder(itemView) {
    override fun getColorCompat(position: Int) {
        super.getColorCompat(position)
        
        // A local copy of the image is preferred when text_content points to an existing file
        val path = if (TextUtils.isEmpty(getSnap().text_content)) {
            getSnap().img_original_url
        } else {
            if (File(getSnap().text_content).exists()) {
                getSnap().text_content
            } else {
                getSnap().img_original_url
            }
        }
        
        // The tag records which path this view was bound to; the load below runs only while the
        // tag still equals that path.
        itemView.findViewById<FCImageView>(id.chat_image).tag = path
        val currentImageParamsWidth = itemView.findViewById<FCImageView>(id.chat_image).layoutParams.width
        
        // When img_width is below the getSnapCount value, the view gets that value as a fixed
        // width; otherwise it fills the parent width.
        val expectedWidth = if (getSnap().img_width < getSnapCount(this@ChatContentAdapter)) {
            getSnapCount(this@ChatContentAdapter)
        } else {
            ViewGroup.LayoutParams.MATCH_PARENT
        }
        
        // Width is reassigned and a layout requested only when it changed, so rebinding a recycled
        // view with the same width does no extra layout pass.
        if (currentImageParamsWidth != expectedWidth) {
            itemView.findViewById<FCImageView>(id.chat_image).layoutParams.width = expectedWidth
            itemView.findViewById<FCImageView>(id.chat_image).requestLayout()
        }
        
        itemView.findViewById<FCImageView>(id.chat_image).setAspectRatio(clampAspectRatioStatic(this@ChatContentAdapter, getSnap().img_width.toFloat(), getSnap().img_height.toFloat()))
        
        if (!TextUtils.isEmpty(path)) {
            val matchesCurrentTag = itemView.findViewById<FCImageView>(id.chat_image).tag == path
            if (matchesCurrentTag) {
                if (path.startsWith("http://")) {
                    PictureService.loadImage(path, itemView.findViewById<FCImageView>(id.chat_image))
                } else {
                    PictureService.loadPath(path, itemView.findViewById<FCImageView>(id.chat_image))
                }
            } else {
                // An empty path, or a tag that no longer matches, shows the default chat image
                // instead.
                PictureService.loadResource(R.drawable.svg_icon_chat_default_image, itemView.findViewById<FCImageView>(id.chat_image))
            }
        } else {
            PictureService.loadResource(R.drawable.svg_icon_chat_default_image, itemView.findViewById<FCImageView>(id.chat_image))
        }
        
        itemView.findViewById<FCImageView>(id.chat_image).setOnClickListener {
            // Taps are ignored unless snap_send_status is 0. The preview always opens
            // img_original_url, even when a local file was shown.
            if (getSnap().snap_send_status != 0) {
                return@setOnClickListener
            }
            var imagePath = getSnap().img_original_url
            openImagePreviewStatic(this@ChatContentAdapter, imagePath, getSnap().id)
        }
        
        itemView.findViewById<FCImageView>(id.chat_image).setOnLongClickListener {
            showMessageMenu(getSnap(), itemView.findViewById<FCImageView>(id.chat_image))
        }
        updateSendStatusStatic(this@ChatContentAdapter, getSnap(), itemView.findViewById<ImageView>(id.chat_img_error_image))
    }

    override fun setBubbleSide(left: Boolean) {
        super.setBubbleSide(left)
        val layoutParams = itemView.findViewById<FCImageView>(id.chat_image).layoutParams as RelativeLayout.LayoutParams
        val imageError = itemView.findViewById<ImageView>(id.chat_img_error_image).layoutParams as RelativeLayout.LayoutParams
        if (left) {
            // The corner left square is the one nearest the sender's side: bottom-left for left
            // bubbles, bottom-right for right ones.
            itemView.findViewById<FCImageView>(id.chat_image).hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(dimension, dimension, 0f, dimension))
            layoutParams.marginStart = toPixels(this@ChatContentAdapter, 25f)
            layoutParams.marginEnd = 0
            // The old alignment rule is removed before the new one is added, because a recycled
            // holder may still carry the other side's rule.
            imageError.removeRule(RelativeLayout.ALIGN_PARENT_END)
            imageError.addRule(RelativeLayout.ALIGN_PARENT_START)
        } else {
            itemView.findViewById<FCImageView>(id.chat_image).hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(dimension, dimension, dimension, 0f))
            layoutParams.marginEnd = toPixels(this@ChatContentAdapter, 25f)
            layoutParams.marginStart = 0
            imageError.removeRule(RelativeLayout.ALIGN_PARENT_START)
            imageError.addRule(RelativeLayout.ALIGN_PARENT_END)
        }
    }
}

inner class MultiImageViewHolder(itemView: View) : MessageViewHolder(itemView) {
    private val imageViews = ArrayList<FCImageView>()

    override fun getColorCompat(position: Int) {
        // The list is cleared before collecting, so repeated binds of a recycled holder do not add
        // the same image views twice.
        imageViews.clear()
        collectImageViews(imageViews, itemView)
        super.getColorCompat(position)
        bindImages(getSnap().id, getSnap().multi_images, imageViews, true)
        for (imageView in imageViews) {
            // Every image in the group opens the menu anchored to item_frame rather than to the
            // pressed image.
            imageView.setOnLongClickListener {
                showMessageMenu(getSnap(), itemView.findViewById<FrameLayout>(id.item_frame))
            }
        }
    }
}

}
