/*
 * Shows map search results with the matching keywords coloured in each title, and hands a tapped
 * result to itemClickListener. Keywords and items are set separately. Titles are only coloured
 * again when rows are bound, which replaceItems causes by redrawing the whole list.
 */
package com.veltetro.profilemail.ui.chat.adapter

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.amap.api.services.core.PoiItem
import com.veltetro.lightyear.R
import com.veltetro.profilemail.R.id
import com.veltetro.profilemail.base.BaseViewHolder
import com.veltetro.profilemail.base.FunRecylerAdapter

class AMapSearchPoiAdapter(context: Context) : FunRecylerAdapter(context) {

    private val items = ArrayList<PoiItem>()
    /**
     * Defaults to a no-op, so taps before a caller assigns a listener do nothing.
     */
    var itemClickListener: (PoiItem) -> Unit = {}
    private var highlightKeywords: List<String> = ArrayList()

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Does not redraw by itself, so call it before replaceItems for the new rows to use these
     * keywords.
     */
    fun setHighlightKeywords(keywords: List<String>) {
        highlightKeywords = keywords
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): BaseViewHolder {
        val view = inflater.inflate(R.layout.list_item_amap_poi, parent, false)
        return SearchPoiViewHolder(view)
    }

    fun replaceItems(pois: ArrayList<PoiItem>) {
        items.clear()
        items.addAll(pois)
        notifyDataSetChanged()
    }

    private inner class SearchPoiViewHolder(contentView: View) : BaseViewHolder(contentView) {

        override fun getColorCompat(position: Int) {
            val item = items[position]
            itemView.findViewById<TextView>(id.title).text = highlight(item.title)
            itemView.findViewById<TextView>(id.snippet).text = item.snippet
            // The check icon from the shared row layout is always hidden here, since these results
            // carry no selection.
            itemView.findViewById<ImageView>(id.check).visibility = View.GONE
            itemView.setOnClickListener {
                itemClickListener.invoke(item)
            }
        }
    }

    /**
     * Colours only the first occurrence of each keyword in a fixed red, and keywords not found are
     * skipped. For the title "City Park Gate" and the keyword "Park", indexOf gives 5 and the span
     * covers 5 to 9. Overlapping keywords each add their own span.
     */
    fun highlight(title: String): Spannable {
        val text = SpannableString(title)
        highlightKeywords.forEach {
            val start = text.indexOf(it)
            if (start >= 0) {
                text.setSpan(ForegroundColorSpan(Color.parseColor("#FF4E4E")), start, start + it.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        }
        return text
    }
}
