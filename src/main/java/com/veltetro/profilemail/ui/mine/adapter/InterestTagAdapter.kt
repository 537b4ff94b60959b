/*
 * Feeds a RecyclerView with interest tags drawn as rounded cards, in one of three layouts fixed by
 * the constructor's mode. setTags fills dataList and, in select mode only, adds a placeholder
 * entry. getItemViewType picks out that entry so onCreateViewHolder builds an add button for it,
 * and every other entry gets a TagViewHolder. Taps on tags in detail and customize mode go through
 * toggleSelection, which caps the selected count at five and then calls the shared onChanged
 * callback; the add button calls that callback too. All holders read dataList and mode from the
 * enclosing adapter, so dataList must be filled before rows are bound.
 */
package com.veltetro.profilemail.ui.mine.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.support.v7.widget.CardView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.veltetro.base.util.CommonUtils
import com.veltetro.lightyear.R
import com.veltetro.pictureservice.PictureService
import com.veltetro.pictureservice.view.FCImageView
import com.veltetro.profilemail.R.id
import com.veltetro.profilemail.base.BaseViewHolder
import com.veltetro.profilemail.base.FunRecylerAdapter
import com.veltetro.profilemail.data.Tag

/**
 * mode is a val, so every holder from one adapter takes the same branch of the when in
 * TagViewHolder, and the sizes each branch writes stay consistent across recycled views.
 */
class InterestTagAdapter(
    private val context: Context,
    val mode: Int
) : FunRecylerAdapter(context) {

    companion object {
        const val MODE_MINE_DETAIL = 0
        const val MODE_SELECT = 1
        const val MODE_CUSTOMIZE = 2
        /**
         * View type for the add placeholder; every other entry keeps the view type returned by
         * super.getItemViewType.
         */
        const val VIEW_TYPE_ADD = 111
    }

    /**
     * Backing list that every holder reads by position; it is public, so a caller that changes it
     * directly must also notify the adapter itself.
     */
    val dataList = ArrayList<Tag>()
    /**
     * Called after each selection toggle and on a tap on the add button; the default does nothing,
     * so assign it before the list is shown to react to either.
     */
    var onChanged: () -> Unit = {}

    override fun getItemCount() = dataList.size

    override fun getItemViewType(position: Int): Int {
        // A tag with id -9527 is the placeholder for the "add" button
        return if (dataList[position].id == -9527L) VIEW_TYPE_ADD else super.getItemViewType(position)
    }

    /**
     * Both view types inflate the same item layout; they differ only in how the holder sizes and
     * fills it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return if (viewType == VIEW_TYPE_ADD) {
            AddTagViewHolder(
                LayoutInflater.from(context).inflate(R.layout.list_item_interest_tag, parent, false)
            )
        } else {
            TagViewHolder(
                LayoutInflater.from(context).inflate(R.layout.list_item_interest_tag, parent, false)
            )
        }
    }

    /**
     * Replaces the whole list, so selection state comes only from the Tag objects passed in.
     * Example in select mode: tags [A, B] become [A, B, add] and then [add, B, A]. In the other
     * modes no placeholder is added and the order is kept.
     */
    fun setTags(tags: List<Tag>) {
        dataList.clear()
        dataList.addAll(tags)
        if (mode == MODE_SELECT) {
            // In select mode the add placeholder is appended after the real tags and the list is
            // reversed, so it sits first, before the newest tag.
            dataList.add(Tag().apply { id = -9527 })
            dataList.reverse()
        }
        notifyDataSetChanged()
    }

    /**
     * Enforces a maximum of five selected entries, and only a move from unselected to selected is
     * refused at the cap. With five selected, a tap on a sixth shows the toast and changes
     * nothing, while a tap on one of the five clears it. The count covers every entry in dataList.
     */
    private fun toggleSelection(tag: Tag, position: Int) {
        val selectedCount = dataList.count { it.isSelected }
        if (selectedCount >= 5 && !tag.isSelected) {
            CommonUtils.showToast(context.getString(R.string.interest_tag_max_toast, 5))
            return
        }
        tag.isSelected = !tag.isSelected
        // Rebinds only this row so its style follows the new isSelected value, then tells the
        // owner.
        notifyItemChanged(position)
        onChanged()
    }

    inner class TagViewHolder(itemView: View) : BaseViewHolder(itemView) {

        /**
         * Sizes the shared layout for the current mode and binds the tag at position. Each click
         * listener captures this Tag when the row is bound but reads adapterPosition when tapped,
         * so the refresh targets wherever the row sits at that moment.
         */
        override fun getColorCompat(position: Int) {
            val tag = dataList[position]
            when (mode) {
                MODE_MINE_DETAIL -> {
                    itemView.findViewById<FrameLayout>(id.tag_frame).layoutParams.height = dpToPx(43f)
                    itemView.findViewById<FrameLayout>(id.tag_card_frame).layoutParams.width = dpToPx(70f)
                    itemView.findViewById<FrameLayout>(id.tag_card_frame).layoutParams.height = dpToPx(28f)
                    itemView.findViewById<CardView>(id.tag_card).setRadius(dpToPx(14f).toFloat())
                    bindLabel(tag)
                    itemView.setOnClickListener { toggleSelection(tag, adapterPosition) }
                }
                MODE_SELECT -> {
                    itemView.findViewById<FrameLayout>(id.tag_frame).layoutParams.width = dpToPx(62f)
                    itemView.findViewById<FrameLayout>(id.tag_frame).layoutParams.height = dpToPx(24f)
                    itemView.findViewById<FrameLayout>(id.tag_card_frame).layoutParams.width = dpToPx(62f)
                    itemView.findViewById<FrameLayout>(id.tag_card_frame).layoutParams.height = dpToPx(24f)
                    itemView.findViewById<CardView>(id.tag_card).setRadius(dpToPx(12f).toFloat())
                    bindLabel(tag)
                    // Select mode only displays tags: the listener is replaced with an empty one,
                    // so a tap changes nothing and does not call onChanged.
                    itemView.setOnClickListener { }
                }
                MODE_CUSTOMIZE -> {
                    itemView.findViewById<FrameLayout>(id.tag_frame).layoutParams.height = dpToPx(57f)
                    itemView.findViewById<FrameLayout>(id.tag_card_frame).layoutParams.width = dpToPx(90f)
                    itemView.findViewById<FrameLayout>(id.tag_card_frame).layoutParams.height = dpToPx(32f)
                    itemView.findViewById<CardView>(id.tag_card).setRadius(dpToPx(16f).toFloat())
                    bindSelectionStyle(tag)
                    itemView.setOnClickListener { toggleSelection(tag, adapterPosition) }
                }
            }
        }

        /**
         * Used by detail and select modes. In select mode every tag is drawn in its own colour as
         * if selected; in detail mode only selected tags are, and unselected ones get a
         * transparent card inside a stroked frame.
         */
        private fun bindLabel(tag: Tag) {
            PictureService.loadResized(tag.icon, itemView.findViewById<FCImageView>(id.tag_icon), dpToPx(14f), dpToPx(14f))
            itemView.findViewById<TextView>(id.tag_name).visibility = View.VISIBLE
            if (mode == MODE_SELECT || tag.isSelected) {
                itemView.findViewById<CardView>(id.tag_card).setCardBackgroundColor(tag.color)
                itemView.findViewById<FrameLayout>(id.tag_card_frame).setBackgroundColor(Color.TRANSPARENT)
                // Every colour channel takes the constant in the fifth column and only alpha is
                // kept from the source, so the icon becomes a flat white shape matching the white
                // label.
                val colorMatrix = ColorMatrix(
                    floatArrayOf(
                        0f, 0f, 0f, 0f, 255f,
                        0f, 0f, 0f, 0f, 255f,
                        0f, 0f, 0f, 0f, 255f,
                        0f, 0f, 0f, 1f, 0f
                    )
                )
                itemView.findViewById<FCImageView>(id.tag_icon).hierarchy.setActualImageColorFilter(ColorMatrixColorFilter(colorMatrix))
                itemView.findViewById<TextView>(id.tag_name).setTextColor(Color.WHITE)
                itemView.findViewById<TextView>(id.tag_name).text = tag.name
            } else {
                itemView.findViewById<CardView>(id.tag_card).setCardBackgroundColor(Color.TRANSPARENT)
                itemView.findViewById<FrameLayout>(id.tag_card_frame).setBackgroundResource(R.drawable.app_corners14dp_stroke_d7d7d7)
                // The same filter with a constant of 26 per channel draws the icon as a dark
                // shape; 26 is 0x1A, the same value as each channel of the label colour set below.
                val colorMatrix = ColorMatrix(
                    floatArrayOf(
                        0f, 0f, 0f, 0f, 26f,
                        0f, 0f, 0f, 0f, 26f,
                        0f, 0f, 0f, 0f, 26f,
                        0f, 0f, 0f, 1f, 0f
                    )
                )
                itemView.findViewById<FCImageView>(id.tag_icon).hierarchy.setActualImageColorFilter(ColorMatrixColorFilter(colorMatrix))
                itemView.findViewById<TextView>(id.tag_name).setTextColor(Color.parseColor("#1A1A1A"))
                itemView.findViewById<TextView>(id.tag_name).text = tag.name
            }
        }

        /**
         * Customize mode: the icon is always tinted dark, whatever the selection, and only the
         * card background changes, filled when selected and outlined otherwise. The label's colour
         * and visibility are not set here.
         */
        private fun bindSelectionStyle(tag: Tag) {
            PictureService.loadResized(tag.icon, itemView.findViewById<FCImageView>(id.tag_icon), dpToPx(14f), dpToPx(14f))
            val colorMatrix = ColorMatrix(
                floatArrayOf(
                    0f, 0f, 0f, 0f, 26f,
                    0f, 0f, 0f, 0f, 26f,
                    0f, 0f, 0f, 0f, 26f,
                    0f, 0f, 0f, 1f, 0f
                )
            )
            itemView.findViewById<FCImageView>(id.tag_icon).hierarchy.setActualImageColorFilter(ColorMatrixColorFilter(colorMatrix))
            if (tag.isSelected) {
                itemView.findViewById<CardView>(id.tag_card).setCardBackgroundColor(Color.parseColor("#FFCF23"))
                itemView.findViewById<FrameLayout>(id.tag_card_frame).setBackgroundColor(Color.TRANSPARENT)
            } else {
                itemView.findViewById<CardView>(id.tag_card).setCardBackgroundColor(Color.TRANSPARENT)
                itemView.findViewById<FrameLayout>(id.tag_card_frame).setBackgroundResource(R.drawable.app_corners16dp_stroke_1a)
            }
            itemView.findViewById<TextView>(id.tag_name).text = tag.name
        }
    }

    /**
     * Shown only for the placeholder added in select mode. It hides the label, and a tap on it
     * calls onChanged directly without touching any selection.
     */
    inner class AddTagViewHolder(itemView: View) : BaseViewHolder(itemView) {
        override fun getColorCompat(position: Int) {
            itemView.findViewById<FrameLayout>(id.tag_frame).layoutParams.width = dpToPx(40f)
            itemView.findViewById<FrameLayout>(id.tag_frame).layoutParams.height = dpToPx(24f)
            itemView.findViewById<FrameLayout>(id.tag_card_frame).layoutParams.width = dpToPx(40f)
            itemView.findViewById<FrameLayout>(id.tag_card_frame).layoutParams.height = dpToPx(24f)
            itemView.findViewById<CardView>(id.tag_card).setRadius(dpToPx(12f).toFloat())
            itemView.findViewById<CardView>(id.tag_card).setCardBackgroundColor(Color.parseColor("#FFF8EB"))
            itemView.findViewById<FrameLayout>(id.tag_card_frame).setBackgroundColor(Color.TRANSPARENT)
            PictureService.loadResource(R.drawable.profile_tag_add, itemView.findViewById<FCImageView>(id.tag_icon))
            itemView.findViewById<TextView>(id.tag_name).visibility = View.GONE
            itemView.setOnClickListener { onChanged() }
        }
    }
}
