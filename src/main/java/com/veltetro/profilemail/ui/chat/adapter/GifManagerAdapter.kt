/*
 * Backs a grid of saved GIFs with two modes. In browse mode, position 0 holds a synthetic add
 * entry of type 1, and taps go to the base adapter's listener. In edit mode that entry is removed,
 * and taps toggle item ids in selectedIds. setData, addItem and setEditMode each rewrite dataList
 * and redraw the whole list. Each bound holder reads its item from dataList and checks editMode to
 * choose the image and the checkmark.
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
import com.veltetro.profilemail.base.BaseViewHolder
import com.veltetro.profilemail.base.FunRecylerAdapter
import com.veltetro.profilemail.ui.chat.GifManagerActivity
import kotlinx.android.synthetic.main.adapter_gif_item.view.*

class GifManagerAdapter(context: Context) : FunRecylerAdapter(context) {


    private val dataList = ArrayList<GifInfo>()
    private var editMode = false
    // Ids ticked in edit mode, readable by callers; setData and setEditMode empty it, and a tap
    // adds or removes one id.
    val selectedIds = ArrayList<Long>()

    fun setData(list: List<GifInfo>?) {
        dataList.clear()
        selectedIds.clear()
        // Outside edit mode the first item is the "add" entry (type 1)
        if (!editMode) {
            dataList.add(0, GifInfo(1))
        }
        if (!list.isNullOrEmpty()) {
            dataList.addAll(list!!)
        }
        notifyDataSetChanged()
    }

    fun addItem(image: GifInfo) {
        // Index 1 puts the new GIF right after the add entry in browse mode; in edit mode it lands
        // second, and an empty list takes index 0.
        val addPosition = if (dataList.size > 0) 1 else 0
        dataList.add(addPosition, image)
        notifyDataSetChanged()
    }

    fun setEditMode(enable: Boolean) {
        selectedIds.clear()
        this.editMode = enable
        if (enable) {
            // Relies on index 0 being the add entry, which browse mode keeps there.
            dataList.removeAt(0)
        } else {
            dataList.add(0, GifInfo(1))
        }
        notifyDataSetChanged()
    }

    fun isEditMode(): Boolean {
        return editMode
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return GifViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_gif_item, parent, false))
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // The holder's getColorCompat does all the binding for this position.
        holder.getColorCompat(position)
    }

    private inner class GifViewHolder(view: View) : BaseViewHolder(view), View.OnClickListener {

        private lateinit var gifInfo: GifInfo

        override fun getColorCompat(position: Int) {
            // Cached so onClick acts on the item this holder last bound.
            gifInfo = dataList[position]
            // type 1 is the "add" entry
            if (gifInfo.type == 1) {
                PictureService.loadResource(R.drawable.git_manager_add_icon, contentView.gif_head)
            } else {
                PictureService.loadResized(
                    gifInfo.img_url,
                    contentView.gif_head,
                    DensityUtil.dpToPx(context, 55f),
                    DensityUtil.dpToPx(context, 55f)
                )
            }
            if (isEditMode()) {
                contentView.gif_selected.visibility = View.VISIBLE
                if (selectedIds.contains(gifInfo.id)) {
                    contentView.gif_selected.setImageResource(R.drawable.on_selete_icon)
                } else {
                    contentView.gif_selected.setImageResource(R.drawable.on_un_selete_icon)
                }
            } else {
                contentView.gif_selected.visibility = View.GONE
            }
            contentView.gif_head.setOnClickListener(this)
        }

        override fun onClick(v: View?) {

            if (isEditMode()) {
                if (selectedIds.contains(gifInfo.id)) {
                    selectedIds.remove(gifInfo.id)
                } else {
                    selectedIds.add(gifInfo.id)
                }
                // Redraws only this cell to flip its checkmark, then lets the hosting activity
                // refresh its delete button unless it is finishing or is not that activity.
                notifyItemChanged(adapterPosition)
                (context as? GifManagerActivity)?.apply {
                    if (!isFinishing) {
                        updateDeleteButton()
                    }
                }
            } else {
                // Browse-mode taps, the add entry included, pass position and item to the
                // listener.
                listener?.onAction(adapterPosition, gifInfo)
            }
        }
    }
}
