/*
 * Backs a list of letter conversations, with one row per ChatLetter. The adapter owns the letters
 * list. replaceLetters, addLetters, removeLetter and onDisplayNameChanged change that list and
 * send the matching notify call, and each LetterHistoryViewHolder reads its row from it by
 * position in getColorCompat. Binding fills the name, time, latest message, gender icon and reply
 * icon. bindLetterLayout then rebuilds the preview area from one of four layouts chosen by
 * plate_type, loading pictures through PictureService at fixed dp sizes. A row click passes the
 * position and the bound ChatLetter to the listener.
 */
package com.veltetro.profilemail.ui.mail.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.veltetro.lightyear.R
import com.veltetro.pictureservice.PictureService
import com.veltetro.pictureservice.view.FCHeadImageView
import com.veltetro.pictureservice.view.FCImageView
import com.veltetro.profilemail.CCApplication
import com.veltetro.profilemail.R.id
import com.veltetro.profilemail.base.BaseViewHolder
import com.veltetro.profilemail.base.CommonUtils
import com.veltetro.profilemail.base.FunRecylerAdapter
import com.veltetro.profilemail.data.ChatLetter
import com.veltetro.profilemail.data.event.DisplayNameChange
import com.chinalwb.are.render.AreTextView
import com.vertical.VerticalTextView

class LetterHistoryAdapter(context: Context) : FunRecylerAdapter(context) {

    /**
     * Single source of truth for item count, binding and getLetter; change it only through the
     * methods below so notifications stay in step.
     */
    private val letters = ArrayList<ChatLetter>()

    override fun getItemCount(): Int {
        return letters.size
    }

    /**
     * Clears the list and refills it, then redraws the whole list.
     */
    fun replaceLetters(datas: List<ChatLetter>) {
        letters.clear()
        letters.addAll(datas)
        notifyDataSetChanged()
    }

    /**
     * Negative positions such as -1 are ignored. A position at or past the end throws from
     * removeAt.
     */
    fun removeLetter(position: Int) {
        if (position >= 0) {
            letters.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return LetterHistoryViewHolder(inflater.inflate(R.layout.letter_history_adapter, parent, false))
    }

    /**
     * Appends to the end but still triggers a full refresh instead of a range insert.
     */
    fun addLetters(datas: List<ChatLetter>) {
        letters.addAll(datas)
        notifyDataSetChanged()
    }

    /**
     * Every letter is visited even after one reports a change, so all of them get the new name.
     * The list is redrawn only if at least one changed.
     */
    fun onDisplayNameChanged(event: DisplayNameChange){
        var isChanged = false
        letters.forEach {
            val changed = it.updateDisplayNameChange(event)
            if (changed){
               isChanged = true
            }
        }
        if (isChanged){
            notifyDataSetChanged()
        }
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 until letters.size.
     */
    fun getLetter(position: Int): ChatLetter {
        return letters[position]
    }

    inner class LetterHistoryViewHolder(view: View) : BaseViewHolder(view) {
        /**
         * Reassigned on every bind, so the click lambda reads whichever letter this holder
         * currently shows.
         */
        lateinit var letter: ChatLetter

        /**
         * Binds the row at position. It must set letter before calling bindLetterLayout, which
         * reads it.
         */
        override fun getColorCompat(position: Int) {
            letter = letters[position]
            bindLetterLayout()
            contentView.findViewById<TextView>(id.letter_history_name).text =
                    letter.target_user.getDisplayNameOrNickName()
            contentView.findViewById<TextView>(id.letter_history_time).text =
                    CommonUtils.formatFullDate(letter.latest_msg_time)
            contentView.findViewById<AreTextView>(id.letter_history_content).text = letter.latest_msg
            contentView.findViewById<ImageView>(id.letter_history_gender).setImageResource(
                    if (letter.target_user.gender == 1) R.drawable.ic_user_male_small else R.drawable.ic_user_female_small)
            // The reply icon is visible only when the latest message's uid equals
            // CCApplication.getApp().getDefaultLong().
            val isUser = letter.latest_msg_uid == CCApplication.getApp().getDefaultLong()
            if (isUser) {
                contentView.findViewById<ImageView>(id.letter_history_reply).visibility = View.VISIBLE
            } else {
                contentView.findViewById<ImageView>(id.letter_history_reply).visibility = View.GONE
            }
            // The listener is replaced on each bind and reports the position this row was bound
            // at.
            contentView.setOnClickListener {
                listener?.onAction(position, letter)
            }
        }

        private fun bindLetterLayout() {
            // Recycled holders still contain the previous row's inflated preview; without
            // clearing, previews would pile up in the group.
            contentView.findViewById<FrameLayout>(id.letter_history_group).removeAllViews()
            // plate_type 3 uses the large-image layout, 4 or 5 the vertical-text layout, 6 the
            // voice layout, and any other value, such as 1, the teletext layout.
            when (letter.letter.plate_type) {
                3 -> {
                    val view = inflater.inflate(
                            R.layout.adapter_letter_large_img,
                            contentView.findViewById(id.letter_history_group),
                            true
                    )
                    PictureService.loadResized(letter.letter.stamp?.img_path,
                            view.findViewById<FCHeadImageView>(id.stamp_large_view),
                            dpToPx(20f), dpToPx(20f))
                    PictureService.loadResized(letter.letter.image?.img_url,
                            view.findViewById<FCImageView>(id.letter_large_background),
                            dpToPx(75f), dpToPx(100f))
                }
                4, 5 -> {
                    // With attachToRoot true, inflate returns the group itself, so the following
                    // findViewById calls search the freshly added child.
                    val view = inflater.inflate(
                            R.layout.adapter_letter_vertical,
                            contentView.findViewById(id.letter_history_group),
                            true
                    )
                    PictureService.loadResized(letter.letter.stamp?.img_path,
                            view.findViewById<FCHeadImageView>(id.stamp_vertical_view),
                            dpToPx(20f), dpToPx(20f))
                    view.findViewById<VerticalTextView>(id.vertical_view).text =
                            letter.letter.content
                }
                6 -> {
                    val view = inflater.inflate(
                            R.layout.adapter_letter_voice,
                            contentView.findViewById(id.letter_history_group),
                            true
                    )
                    PictureService.loadResized(letter.letter.stamp?.img_path,
                            view.findViewById<FCHeadImageView>(id.stamp_voice_view),
                            dpToPx(20f), dpToPx(20f))
                    // A letter without voice passes null as the duration argument to the format
                    // string.
                    view.findViewById<TextView>(id.letter_voice_count).text =
                            context.getString(R.string.voice_second2, letter.letter.voice?.duration)
                }
                else -> {
                    val view = inflater.inflate(
                            R.layout.adapter_letter_teletext,
                            contentView.findViewById(id.letter_history_group),
                            true
                    )
                    // The stamp is loaded at 20×20 dp in every layout; only the background size
                    // differs (75×100 dp for large, 65×55 dp here).
                    PictureService.loadResized(letter.letter.stamp?.img_path,
                            view.findViewById<FCHeadImageView>(id.stamp_view),
                            dpToPx(20f), dpToPx(20f))
                    PictureService.loadResized(letter.letter.image?.img_url,
                            view.findViewById<FCImageView>(id.letter_background),
                            dpToPx(65f), dpToPx(55f))
                }
            }
        }
    }
}
