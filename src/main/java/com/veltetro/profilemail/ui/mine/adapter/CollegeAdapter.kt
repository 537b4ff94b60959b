/*
 * Shows a list of colleges from which the user picks one. Rows are bound from the colleges list,
 * and a tap on a row stores its index in selectedPosition and redraws every row;
 * getSelectedCollege reads the choice back. Each row draws its check mark by comparing its own
 * position with that single index, so only one row shows a check at a time.
 */
package com.veltetro.profilemail.ui.mine.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veltetro.lightyear.R
import com.veltetro.profilemail.R.id
import com.veltetro.profilemail.base.BaseViewHolder
import com.veltetro.profilemail.base.FunRecylerAdapter
import com.veltetro.profilemail.data.College

class CollegeAdapter (context: Context) : FunRecylerAdapter(context) {
    private val colleges = ArrayList<College>()

    /**
     * -1 means nothing is chosen; any other value is an index into colleges.
     */
    private var selectedPosition = -1

    override fun getItemCount(): Int = colleges.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return CollegeViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_college, parent, false))
    }

    /**
     * selectedPosition is an index, so it is cleared when a new list replaces the old one.
     */
    fun setColleges(list: List<College>) {
        this.colleges.clear()
        selectedPosition = -1
        addColleges(list)
    }

    fun addColleges(list: List<College>) {
        // Appends after the existing items and leaves selectedPosition as it is, so the index
        // still points at the same entry.
        colleges.addAll(list)
        notifyDataSetChanged()
    }

    fun getSelectedCollege(): College? {
        if (selectedPosition >= 0) {
            // The selection is cleared whenever the list is replaced, so the index is in range.
            return colleges[selectedPosition]
        }

        // Null when no row has been tapped since the last setColleges.
        return null
    }

    inner class CollegeViewHolder(itemView: View) : BaseViewHolder(itemView) {
        override fun getColorCompat(position: Int) {
            itemView.findViewById<TextView>(id.college_name).text = colleges[position].name
            if (position == selectedPosition) {
                itemView.findViewById<ImageView>(id.college_check).visibility = View.VISIBLE
            } else {
                itemView.findViewById<ImageView>(id.college_check).visibility = View.INVISIBLE
            }

            itemView.setOnClickListener {
                // adapterPosition is read when the tap happens rather than captured at bind time,
                // and the full refresh rebinds every row so the old check hides and the new one
                // shows.
                selectedPosition = adapterPosition
                notifyDataSetChanged()
            }
        }
    }
}
