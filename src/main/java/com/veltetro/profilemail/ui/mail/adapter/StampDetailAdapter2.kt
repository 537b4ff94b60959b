/*
 * Shows a list of stamps as tiles, backed by one list that setStamps replaces, appendStamps
 * extends and updateStamp patches by id. Each change ends in a RecyclerView notify call, so bound
 * rows are redrawn from that list. StampViewHolder binds every row: it picks a grey or a full
 * image, toggles the new and rarity badges, and shows the stamp type name only while listType is
 * at most 1. A click on a row passes the row position and its stamp to the adapter's listener.
 */
package com.veltetro.profilemail.ui.mail.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veltetro.lightyear.R
import com.veltetro.pictureservice.PictureService
import com.veltetro.profilemail.R as ProfileR
import com.veltetro.profilemail.base.BaseViewHolder
import com.veltetro.profilemail.base.FunRecylerAdapter
import com.veltetro.profilemail.data.Stamp

class StampDetailAdapter2(context: Context) : FunRecylerAdapter(context) {

    /**
     * The adapter owns this list. Callers' lists are never kept; only their elements are added to
     * it.
     */
    private var stamps = arrayListOf<Stamp>()
    /**
     * Stays 0 unless the two-argument constructor sets it. Bind shows the description row only
     * while this is at most 1, so 0 and 1 show it and 2 hides it.
     */
    private var listType = 0L

    constructor(context: Context, listType: Long) : this(context) {
        this.listType = listType
    }

    override fun getItemCount() = stamps.size

    fun setStamps(stamps: ArrayList<Stamp>) {
        this.stamps.clear()
        if (stamps.isNotEmpty()) {
            this.stamps.addAll(stamps)
        }
        notifyDataSetChanged()
    }

    /**
     * Adds to the end without clearing. An empty argument still triggers a full refresh.
     */
    fun appendStamps(stamps: ArrayList<Stamp>) {
        if (stamps.isNotEmpty()) {
            this.stamps.addAll(stamps)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val contentView = inflater.inflate(R.layout.stamp_detail_adapter3, parent, false)
        return StampViewHolder(contentView)
    }

    /**
     * Replaces the first stored stamp with a matching id and redraws only that row. With no match,
     * nothing changes and no notify is sent. Example: ids [4, 7, 9] and an incoming id 7 give
     * index 1, so only row 1 is rebound.
     */
    fun updateStamp(stamp: Stamp) {
        var existing = stamps.firstOrNull { it.id == stamp.id }
        var index = -1
        if (existing != null)
            index = stamps.indexOf(existing)
        if (index >= 0) {
            stamps[index] = stamp
            notifyItemChanged(index)
        }
    }

    inner class StampViewHolder(contentView: View) : BaseViewHolder(contentView), View.OnClickListener {
        private var stamp: Stamp? = null

        override fun bind(position: Int) {
            contentView.setOnClickListener(this)
            stamp = stamps[position]
            stamp?.let {
                // A stamp not yet obtained and not flagged isTaStamp gets its grey image; any
                // other stamp gets the full image. Both are loaded at 60 dp square.
                if (!it.hasGotStamp() && !it.isTaStamp) {
                    PictureService.loadResized(
                        it.img_path_grey,
                        contentView.findViewById(ProfileR.id.stamp_view),
                        dpToPx(60f), dpToPx(60f)
                    )
                } else {
                    PictureService.loadResized(it.img_path, contentView.findViewById(ProfileR.id.stamp_view), dpToPx(60f), dpToPx(60f))
                }

                contentView.findViewById<TextView>(ProfileR.id.stamp_name).text = it.name

                // Both branches set visibility because holders are reused, so a badge shown for
                // one stamp must be cleared for the next.
                if (it.isNewStamp)
                    contentView.findViewById<ImageView>(ProfileR.id.stamp_new_tip).visibility =
                        View.VISIBLE
                else
                    contentView.findViewById<ImageView>(ProfileR.id.stamp_new_tip).visibility =
                        View.GONE

                if (it.isRarityStamp)
                    contentView.findViewById<ImageView>(ProfileR.id.stamp_rarity).visibility =
                        View.VISIBLE
                else
                    contentView.findViewById<ImageView>(ProfileR.id.stamp_rarity).visibility = View.GONE

                if (listType <= 1) {
                    contentView.findViewById<TextView>(ProfileR.id.stamp_desc).visibility = View.VISIBLE
                    contentView.findViewById<TextView>(ProfileR.id.stamp_desc).text = it.stamp_type?.name
                } else {
                    contentView.findViewById<TextView>(ProfileR.id.stamp_desc).visibility = View.GONE
                }
            }
        }

        /**
         * adapterPosition is read at click time, so it reflects the row's current place. The stamp
         * is the one last bound, and nothing happens when no listener is set.
         */
        override fun onClick(v: View) {
            listener?.onAction(adapterPosition, stamp)
        }
    }
}
