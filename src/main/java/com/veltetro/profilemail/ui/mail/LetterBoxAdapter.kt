/*
 * A RecyclerView adapter over one list of Letter objects that shows type-3 items as header rows
 * with only the creator name and every other type as a full letter row. replaceLetters and
 * appendLetters fill the shared list and call notifyDataSetChanged. getItemViewType hands each
 * letter's type to onCreateViewHolder, which picks the holder, and each holder's getColorCompat
 * reads letters[position] to fill its views. Letter rows pass taps to the adapter's listener. Some
 * span taps open the letter's image with a watermark.
 */
package com.veltetro.profilemail.ui.mail

import android.content.Context
import android.text.style.URLSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.veltetro.lightyear.R
import com.veltetro.pictureservice.PictureService
import com.veltetro.pictureservice.view.FCHeadImageView
import com.veltetro.profilemail.R.id
import com.veltetro.profilemail.base.BaseViewHolder
import com.veltetro.profilemail.base.CommonUtils
import com.veltetro.profilemail.base.FunRecylerAdapter
import com.veltetro.profilemail.base.view.EllipsizeAreTextView
import com.veltetro.profilemail.data.Letter
import com.chinalwb.are.spans.AreAtSpan
import com.chinalwb.are.spans.AreImageSpan
import com.chinalwb.are.spans.AreUrlSpan
import com.chinalwb.are.spans.AreVideoSpan
import com.chinalwb.are.strategies.ClickStrategy

class LetterBoxAdapter constructor(context: Context) : FunRecylerAdapter(context) {

    /**
     * Both inner holders index straight into this list by position, so it should change only
     * through replaceLetters or appendLetters, which notify the adapter.
     */
    private val letters = ArrayList<Letter>()


    inner class HeaderHolder(view: View) : BaseViewHolder(view) {

        // Set only inside getColorCompat, so reading it before the first call throws.
        lateinit var letter: Letter

        override fun getColorCompat(position: Int) {

            letter = letters[position]
            contentView.findViewById<TextView>(id.letter_header).text = letter.creator_name
        }
    }

    inner class ContentHolder(view: View) : BaseViewHolder(view) {

        /**
         * Returns the position saved by the last getColorCompat call, so the click callback
         * reports the index this holder was bound to.
         */
        fun getLetterPosition(): Int {
            return position
        }

        lateinit var letter: Letter

        private var position = 0

        /**
         * Registered once per holder, this listener reads letter and position when tapped, so it
         * always reports the latest binding; a null listener makes the tap a no-op.
         */
        init {
            setItemClickListener(View.OnClickListener {
                (listener ?: return@OnClickListener).onAction(
                    getLetterPosition(),
                    letter
                )
            })
        }

        override fun getColorCompat(position: Int) {

            letter = letters[position]
            this.position = position

            contentView.findViewById<TextView>(id.letter_box_name).text = letter.creator_name
            // Only gender 1 shows the male icon; any other value falls through to the female icon.
            if (letter.gender == 1) {
                contentView.findViewById<ImageView>(id.letter_box_sex).setImageResource(R.drawable.letter_sex_male_icon)
            } else {
                contentView.findViewById<ImageView>(id.letter_box_sex).setImageResource(R.drawable.letter_sex_female_icon)
            }
            // The keep-tail flag comes from endWithimg and is set before the HTML body is loaded.
            contentView.findViewById<EllipsizeAreTextView>(id.letter_box_content).setKeepTail(letter.endWithimg())
            contentView.findViewById<EllipsizeAreTextView>(id.letter_box_content).fromHtml(letter.getContentWithImg())
            // Reassigned on every bind so the lambda captures this binding's position and letter.
            contentView.findViewById<EllipsizeAreTextView>(id.letter_box_content).setOnClickListener { listener?.onAction(position, letter) }
            // Url and at span taps open the letter image only when endWithimg is true, image span
            // taps always open it, and all three return true; link and video taps return false.
            contentView.findViewById<EllipsizeAreTextView>(id.letter_box_content).setClickStrategy(object : ClickStrategy {
                override fun onClickLink(context: Context, urlSpan: URLSpan): Boolean {
                    return false
                }

                override fun onClickUrl(context: Context, span: AreUrlSpan): Boolean {
                    if (letter.endWithimg()) {
                        CommonUtils.openImageWithWatermark(mContext, letter.image?.img_url, letter.creator_name)
                    }
                    return true
                }

                override fun onClickImage(context: Context, imageSpan: AreImageSpan): Boolean {
                    CommonUtils.openImageWithWatermark(mContext, letter.image?.img_url, letter.creator_name)
                    return true
                }

                override fun onClickVideo(context: Context, videoSpan: AreVideoSpan): Boolean {
                    return false
                }

                override fun onClickAt(context: Context, atSpan: AreAtSpan): Boolean {
                    if (letter.endWithimg()) {
                        CommonUtils.openImageWithWatermark(mContext, letter.image?.img_url, letter.creator_name)
                    }
                    return true
                }
            })

            // Loads the stamp picture into the head view at 52dp by 52dp, converted to pixels by
            // dpToPx.
            PictureService.loadResized(
                    letter.stamp?.img_path,
                    contentView.findViewById<FCHeadImageView>(id.letter_box_head),
                    dpToPx(52F),
                    dpToPx(52F))

            // Status 0 shows the unread count in white on a red rounded background; any other
            // status shows the formatted create_time in gray with no background. Both branches set
            // text, color and background because recycled views keep the previous row's styling.
            if (letter.status == 0) {
                contentView.findViewById<TextView>(id.letter_box_status).text = mContext.getString(R.string.unread_letter_count, letter.unread_count)
                contentView.findViewById<TextView>(id.letter_box_status).setTextColor(mContext.resources.getColor(com.ralnovo.`fun`.emojilibs.R.color.white))
                contentView.findViewById<TextView>(id.letter_box_status).setBackgroundResource(R.drawable.app_corners12dp_ff4e4e)
            } else {
                contentView.findViewById<TextView>(id.letter_box_status).text = CommonUtils.formatFullDate(letter.create_time)
                contentView.findViewById<TextView>(id.letter_box_status).background = null
                contentView.findViewById<TextView>(id.letter_box_status).setTextColor(mContext.resources.getColor(R.color.color_999999))
            }

            // The reply icon shows only for type 2 letters with me_send equal to 1; the else
            // branch hides it again on reused views.
            if (letter.type == 2 && letter.me_send == 1) {
                contentView.findViewById<ImageView>(id.letter_box_reply).visibility = View.VISIBLE
            } else {
                contentView.findViewById<ImageView>(id.letter_box_reply).visibility = View.GONE
            }
        }
    }

    /**
     * True when any type-3 header's creator_name contains the unread_letter string; a null name is
     * treated as empty text.
     */
    fun hasUnreadLetter(): Boolean {
        if (letters.isEmpty()) {
            return false
        }
        for (letter in letters) {
            if (letter.type == 3) {
                if (letter.creator_name.orEmpty().contains(mContext.getString(R.string.unread_letter))) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Same scan as hasUnreadLetter, but it looks for the has_read_letter string.
     */
    fun hasReadLetter(): Boolean {
        if (letters.isEmpty()) {
            return false
        }
        for (letter in letters) {
            if (letter.type == 3) {
                if (letter.creator_name.orEmpty().contains(mContext.getString(R.string.has_read_letter))) {
                    return true
                }
            }
        }

        return false
    }

    override fun getItemCount(): Int {
        return letters.size
    }

    /**
     * A letter's type doubles as its view type, so 3 yields a header row.
     */
    override fun getItemViewType(position: Int): Int {
        return letters[position].type
    }

    /**
     * The old items are cleared before the !! check, so a null argument throws after clearing,
     * without notifying the adapter.
     */
    fun replaceLetters(letters: List<Letter>?) {
        this.letters.clear()
        if (letters!!.isNotEmpty()) {
            this.letters.addAll(letters)
        }
        notifyDataSetChanged();
    }

    /**
     * A null argument throws at the !! check; an empty list adds nothing and skips the notify.
     */
    fun appendLetters(letters: List<Letter>?) {
        if (letters!!.isNotEmpty()) {
            this.letters.addAll(letters);
            notifyDataSetChanged();
        }
    }

    // View type 3 is a header row, everything else is a letter row
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Both layouts inflate with attachToRoot false because RecyclerView attaches item views
        // itself.
        return if (viewType != 3) {
            ContentHolder(inflater.inflate(R.layout.letter_box_content_box, parent, false))
        } else {
            HeaderHolder(inflater.inflate(R.layout.letter_box_header_box, parent, false))
        }
    }
}
