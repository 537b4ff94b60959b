/*
 * Backs the stamp grid. setStamps copies a list into the adapter's own store and redraws every
 * row. Each row holder shows one stamp's image and name and reports taps, with that stamp, through
 * the base adapter's listener.
 */
package com.veltetro.profilemail.ui.mail

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.veltetro.lightyear.R
import com.veltetro.pictureservice.PictureService
import com.veltetro.profilemail.base.BaseViewHolder
import com.veltetro.profilemail.base.FunRecylerAdapter
import com.veltetro.profilemail.data.Stamp
import kotlinx.android.synthetic.main.stamp_detail_adapter2.view.*

class StampDetailAdapter(context: Context) : FunRecylerAdapter(context) {

    // This is the adapter's own copy of the list. setStamps copies the elements into it, so later
    // changes to the caller's list do not show until setStamps is called again.
    private val stamps = ArrayList<Stamp>()

    override fun getItemCount(): Int {
        return stamps.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Every row uses the same layout, whatever the viewType.
        return StampViewHolder(mInflater.inflate(R.layout.stamp_detail_adapter2, parent, false))
    }

    fun setStamps(stamps: ArrayList<Stamp>) {
        this.stamps.clear()
        // An empty input list leaves the grid cleared.
        if (!stamps.isEmpty()) {
            this.stamps.addAll(stamps)
        }
        notifyDataSetChanged()
    }

    inner class StampViewHolder(contentView: View) : BaseViewHolder(contentView), View.OnClickListener {

        private var stamp: Stamp? = null

        /**
         * Binds the stamp at this position and remembers it so a click reports the same item that was
         * drawn.
         */
        override fun getColorCompat(position: Int) {
            contentView.setOnClickListener(this)
            stamp = stamps[position]
            if (stamp != null) {
                // The image is loaded resized to 60dp by 60dp, converted to pixels for the current
                // screen.
                PictureService.loadResized(stamp!!.img_path,contentView.stamp_view,dpToPx(60f),dpToPx(60f))
                contentView.stamp_name.text = stamp!!.name
            }
        }

        override fun onClick(v: View?) {
            // Reports the position at click time along with the stored stamp. Nothing happens when
            // no listener is set.
            listener?.run { this.onAction(adapterPosition, stamp) }
        }
    }
}
