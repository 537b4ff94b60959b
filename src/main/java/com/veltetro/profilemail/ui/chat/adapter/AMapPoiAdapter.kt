/*
 * Shows a list of map points of interest in which one row at a time is marked with a check icon.
 * replaceItems puts in a new result set and selects its first entry. A tap moves the selection,
 * and selectedItem reads it back. Both changes redraw every row, so the check always follows
 * selectedPosition.
 */
package com.veltetro.profilemail.ui.chat.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.amap.api.services.core.PoiItem
import com.veltetro.lightyear.R
import com.veltetro.profilemail.R.id
import com.veltetro.profilemail.base.BaseViewHolder
import com.veltetro.profilemail.base.FunRecylerAdapter

class AMapPoiAdapter(context: Context) : FunRecylerAdapter(context) {

    private val items = ArrayList<PoiItem>()
    /**
     * -1 means nothing is selected. Any other value indexes items, and replaceItems resets it with
     * every new list so it stays in range.
     */
    private var selectedPosition: Int = -1
    override fun getItemCount(): Int {
        return items.size
    }

    val selectedItem: PoiItem?
        get() = if (selectedPosition < 0) null else items[selectedPosition]

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): BaseViewHolder {
        val view = inflater.inflate(R.layout.list_item_amap_poi, parent, false)
        return PoiViewHolder(view)
    }

    fun replaceItems(pois: ArrayList<PoiItem>) {
        // For three results this gives 0. For an empty list it gives -1, so selectedItem returns
        // null instead of indexing an empty list.
        selectedPosition = if (pois.isEmpty()) -1 else 0
        items.clear()
        items.addAll(pois)
        notifyDataSetChanged()
    }

    private inner class PoiViewHolder(contentView: View) : BaseViewHolder(contentView) {

        override fun getColorCompat(position: Int) {
            val item = items[position]
            itemView.findViewById<TextView>(id.title).text = item.title
            itemView.findViewById<TextView>(id.snippet).text = item.snippet
            if (position == selectedPosition) {
                itemView.findViewById<ImageView>(id.check).visibility = View.VISIBLE
            } else {
                itemView.findViewById<ImageView>(id.check).visibility = View.GONE
            }
            // The position bound here is captured. Tapping row 2 of three sets the selection to 2,
            // and the full redraw hides the check on row 0.
            itemView.setOnClickListener {
                selectedPosition = position
                notifyDataSetChanged()
            }
        }
    }
}
