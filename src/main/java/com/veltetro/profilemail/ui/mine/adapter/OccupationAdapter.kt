/*
 * Keeps a list of occupations with at most one marked as selected, tracked by selectedIndex into
 * dataList. setOccupations loads a list and selects the current occupation, inserting it at the
 * top if it is missing; addOccupationToTop puts a new entry first and selects it. A row tap moves
 * the selection and tells the owning EditProfileOccupationActivity to enable its save button, and
 * selectedOccupation reads the chosen entry back.
 */
package com.veltetro.profilemail.ui.mine.adapter

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veltetro.lightyear.R
import com.veltetro.profilemail.R as ProfileR
import com.veltetro.profilemail.base.BaseViewHolder
import com.veltetro.profilemail.base.FunRecylerAdapter
import com.veltetro.profilemail.data.Occupation
import com.veltetro.profilemail.ui.mine.EditProfileOccupationActivity

class OccupationAdapter(val context: EditProfileOccupationActivity) : FunRecylerAdapter(context) {
    private val dataList = ArrayList<Occupation>()
    /**
     * A value of -1 means nothing is selected; both list-rebuilding methods set this again after
     * they refill dataList.
     */
    private var selectedIndex = -1

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.list_item_occupation, parent, false)
        return OccupationViewHolder(view)
    }

    /**
     * For example, with ids [5, 0, 7] and a new entry X, the list becomes [X, 5, 7], so any
     * earlier entry with a non-positive id is dropped.
     */
    fun addOccupationToTop(occupation: Occupation) {
        // Only entries with a positive id are kept before the new one is put first
        val otheroccupations = ArrayList<Occupation>()
        for (o in dataList) {
            if (o.id > 0) {
                otheroccupations.add(o)
            }
        }
        dataList.clear()
        dataList.addAll(otheroccupations)
        dataList.add(0, occupation)
        selectedIndex = 0
        notifyDataSetChanged()
    }

    fun setOccupations(list: List<Occupation>, currentOccupation: Occupation?) {
        dataList.clear()
        dataList.addAll(list)
        // selectedIndex is reset before searching, so an index left from an earlier call cannot
        // survive and skip the insert below.
        selectedIndex = -1
        if (currentOccupation != null) {
            for (i in 0 until dataList.size) {
                // Matching uses ==, so Occupation's equals decides, and the first equal entry
                // wins.
                if (currentOccupation == dataList.get(i)) {
                    selectedIndex = i
                    break
                }
            }
            // When the current occupation is not in the list, it is put first and selected, so it
            // is still shown and still returned by selectedOccupation.
            if (selectedIndex < 0) {
                dataList.add(0, currentOccupation)
                selectedIndex = 0
            }
        }
        notifyDataSetChanged()
    }

    val selectedOccupation: Occupation?
        get() = if (selectedIndex >= 0) {
            dataList.get(selectedIndex)
        } else {
            null
        }

    inner class OccupationViewHolder(itemView: View) : BaseViewHolder(itemView) {
        /**
         * Only the selected row gets a bold name and a visible check; other rows use INVISIBLE
         * rather than GONE, so the check keeps its space and row layouts stay aligned.
         */
        override fun getColorCompat(position: Int) {
            val occupation_name = itemView.findViewById<TextView>(ProfileR.id.occupation_name)
            val occupation = dataList.get(position)
            occupation_name.text = occupation.name
            if (position == selectedIndex) {
                occupation_name.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                itemView.findViewById<ImageView>(ProfileR.id.occupation_check).visibility = View.VISIBLE
            } else {
                occupation_name.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                itemView.findViewById<ImageView>(ProfileR.id.occupation_check).visibility = View.INVISIBLE
            }

            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // A full refresh is used because the previously selected row must also lose
                    // its bold name and check.
                    selectedIndex = adapterPosition
                    notifyDataSetChanged()
                    context.enableSaveButton()
                }
            })
        }
    }
}
