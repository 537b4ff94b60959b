/*
 * Keeps the profile photo grid at nine slots. Real photos come first, and the rest are placeholder
 * entries whose id is -9527; getItemViewType reports these as type 1, and they are bound as add
 * buttons. setPhotos and removePhoto pad the list up to nine with placeholders, addPhoto drops the
 * last entry once the list passes nine, and movePhoto reorders entries in place while an item is
 * dragged. getRealPhotoCount and joinPhotoIds skip placeholders, so they see only the user's
 * photos. The first slot is marked as the head photo, and tapping a placeholder asks the hosting
 * EditProfileActivity to show its avatar action sheet.
 */
package com.veltetro.profilemail.ui.mine.adapter

import android.support.v7.widget.CardView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.veltetro.lightyear.R
import com.veltetro.pictureservice.PictureService
import com.veltetro.pictureservice.view.FCImageView
import com.veltetro.profilemail.R.id
import com.veltetro.profilemail.base.BaseViewHolder
import com.veltetro.profilemail.base.FunRecylerAdapter
import com.veltetro.profilemail.data.ImageInfo
import com.veltetro.profilemail.ui.mine.EditProfileActivity
import java.util.Collections

class EditProfileImageAdapter(context : EditProfileActivity) : FunRecylerAdapter(context) {

    /**
     * Kept as the concrete activity type so placeholder taps can call showAvatarActionSheet.
     */
    val activity: EditProfileActivity = context
    val photos = ArrayList<ImageInfo>()

    fun getRealPhotoCount(): Int {
        return photos.filter { it.id != -9527L }.size
    }

    fun joinPhotoIds(): String {
        // Example: ids 12 and 40 followed by seven placeholders give "12,40".
        return photos.filter { it.id != -9527L }.map { it.id }.joinToString(",")
    }

    override fun getItemCount(): Int = photos.size

    override fun getItemViewType(position: Int): Int {
        val photo = photos[position]
        if (photo.id == -9527L) {
            return 1
        }
        // Real photos fall back to super's type, which onCreateViewHolder treats like any value
        // other than 1.
        return super.getItemViewType(position)
    }

    fun setPhotos(list: List<ImageInfo>) {
        photos.clear()
        photos.addAll(list)
        // Pads only upward; a list longer than nine entries is kept whole.
        while (photos.size < 9) {
            val photo = ImageInfo()
            photo.id = -9527
            photos.add(photo)
        }
        notifyDataSetChanged()
    }

    fun removePhoto(index: Int) {
        // A list with a single entry is left untouched, so the list never becomes empty here.
        if (photos.size == 1){
            return
        }
        photos.removeAt(index)
        while (photos.size < 9) {
            val photo = ImageInfo()
            photo.id = -9527
            photos.add(photo)
        }
        notifyDataSetChanged()
    }

    fun addPhoto(photo: ImageInfo) {
        // The new photo goes just before the first placeholder, so real photos stay contiguous.
        // Example: three photos plus six placeholders insert at index 3, the list reaches ten
        // entries, and the trailing placeholder is removed, leaving four photos and five
        // placeholders.
        val index = photos.indexOfFirst { it.id == -9527L }
        photos.add(index, photo)
        if (photos.size > 9) {
            photos.removeAt(photos.lastIndex)
        }
        notifyDataSetChanged()
    }

    fun movePhoto(fromPosition: Int, toPosition: Int) {

        // Moves the entry one step at a time, so every item between the two positions shifts by
        // one, which matches what notifyItemMoved reports. Example: [A,B,C] moved from 0 to 2
        // swaps (0,1) and then (1,2), giving [B,C,A].
        if (fromPosition < toPosition) {
            for (i in fromPosition until toPosition) {
                Collections.swap(photos, i, i + 1)
            }
        } else {
            for (i in fromPosition downTo toPosition + 1) {
                Collections.swap(photos, i, i - 1)
            }
        }

        notifyItemMoved(fromPosition, toPosition)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Both view types inflate the same layout; they differ only in which child views each
        // holder shows.
        if (viewType != 1) {
            return ImageViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_edit_profile_image, parent, false))
        } else {
            return AddImageViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_edit_profile_image, parent, false))
        }
    }

    inner class ImageViewHolder(itemView: View) : BaseViewHolder(itemView) {
        override fun getColorCompat(position: Int) {
            // Visibility is reset on bind because PhotoTouchCallback hides the view of a photo it
            // deletes, and that holder may be reused.
            itemView.visibility = View.VISIBLE
            (itemView as ViewGroup).clipChildren = false
            itemView.findViewById<CardView>(id.tag_add).visibility = View.GONE
            // Position 0 is the head photo, so moving another photo there and rebinding moves the
            // label.
            if (position == 0) {
                itemView.findViewById<TextView>(id.is_head).visibility = View.VISIBLE
            } else {
                itemView.findViewById<TextView>(id.is_head).visibility = View.GONE
            }
            PictureService.loadResized(photos[position].img_url, itemView.findViewById(id.image), dpToPx(105F), dpToPx(140F))
        }
    }

    inner class AddImageViewHolder(itemView: View) : BaseViewHolder(itemView) {
        override fun getColorCompat(position: Int) {
            itemView.visibility = View.VISIBLE
            (itemView as ViewGroup).clipChildren = false
            itemView.findViewById<TextView>(id.is_head).visibility = View.GONE
            itemView.findViewById<CardView>(id.tag_add).visibility = View.VISIBLE
            PictureService.loadResource(R.drawable.edit_profile_image_empty, itemView.findViewById(id.image))
            // Only the image view gets the click listener, and it opens the activity's avatar
            // action sheet for adding a photo.
            itemView.findViewById<FCImageView>(id.image).setOnClickListener {
                activity.showAvatarActionSheet()
            }
        }
    }

    companion object
}
