/*
 * Shows GIF thumbnails and passes a tapped GIF, with its position, to the base adapter's listener.
 * onBindViewHolder runs the base binding first. The holder's getColorCompat then loads a 70dp
 * thumbnail for that position and makes the holder the click handler. The holder keeps the GIF it
 * last bound for onClick.
 */
package com.veltetro.profilemail.ui.chat.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralnovo.`fun`.emojilibs.GifInfo
import com.veltetro.base.util.DensityUtil
import com.veltetro.lightyear.R
import com.veltetro.pictureservice.PictureService
import com.veltetro.pictureservice.view.FCHeadImageView
import com.veltetro.profilemail.R.id
import com.veltetro.profilemail.base.BaseViewHolder
import com.veltetro.profilemail.base.FunRecylerAdapter

class ChatGifContentAdapter(context: Context?) : FunRecylerAdapter(context) {
    /**
     * Its size is the item count, and every position given to a holder indexes into it.
     */
    private var gifs = ArrayList<GifInfo>()
    override fun getItemCount(): Int {
        return gifs.size
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.getColorCompat(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): BaseViewHolder {
        return GifViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.adapter_gif_content_item,
                parent,
                false
            )
        )
    }

    inner class GifViewHolder(view: View?) :
        BaseViewHolder(view),
        View.OnClickListener {
        private lateinit var gif: GifInfo

        override fun getColorCompat(position: Int) {
            gif = gifs[position]
            if (gif != null) {
                PictureService.loadResized(gif.img_url, rootView.findViewById<FCHeadImageView>(id.content_head), DensityUtil.dpToPx(context, 70f), DensityUtil.dpToPx(context, 70f))
            }
            // Set again on every bind, so the same holder handles clicks for whichever row it
            // currently shows.
            rootView.setOnClickListener(this)
        }

        override fun onClick(view: View?) {
            // Uses the position at tap time and the GIF from the latest bind. With a null listener
            // nothing happens.
            listener?.onAction(this.adapterPosition, gif)
        }
    }
}
