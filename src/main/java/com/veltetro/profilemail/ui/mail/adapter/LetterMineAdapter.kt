/*
 * Feeds a RecyclerView with the user's letters, choosing a row layout and holder class from each
 * letter's plate_type, with a write-letter button row at the head of the list outside edit mode.
 * resetLetters rebuilds the backing list from the loaded records plus failed letters kept in
 * AppPrefs, and switching edit mode strips or restores those extra rows. Each letter holder fills
 * its own content views, then calls bindItem for the shared date, counters, stamp, background,
 * delete and error parts. Edit and delete taps on a failed letter remove it from both AppPrefs and
 * this list and post a LetterRefreshErrorEvent.
 */
package com.veltetro.profilemail.ui.mail.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.design.widget.FloatingActionButton
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veltetro.base.util.GsonUtils
import com.veltetro.lightyear.R
import com.veltetro.pictureservice.PictureService
import com.veltetro.pictureservice.view.FCHeadImageView
import com.veltetro.pictureservice.view.FCImageView
import com.veltetro.profilemail.CCApplication
import com.veltetro.profilemail.Navigator
import com.veltetro.profilemail.base.AppPrefs
import com.veltetro.profilemail.base.BaseViewHolder
import com.veltetro.profilemail.base.CCActivity
import com.veltetro.profilemail.base.CommonUtils
import com.veltetro.profilemail.base.FunRecylerAdapter
import com.veltetro.profilemail.data.Letter
import com.veltetro.profilemail.data.event.LetterRefreshErrorEvent
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.vertical.VerticalTextView

@SuppressLint("SetTextI18n")
class LetterMineAdapter(context: Context) : FunRecylerAdapter(context) {

    /**
     * Rows in display order; the index equals the adapter position, so every holder reads
     * letters[position] directly.
     */
    private val letters: ArrayList<Letter> = arrayListOf()

    private var editMode = false

    init {
        // plate type 0 is the write-letter button at the top of the list
        letters.add(Letter(0))
    }

    /**
     * Replaces every row: the button row first, then whatever failed letters AppPrefs holds at
     * this moment, then records. The fail list is reread on each call, so a letter dropped with
     * removeLetterFromFailList does not come back on the next reset.
     */
    fun resetLetters(records: List<Letter>){
        letters.clear()
        letters.add(Letter(0))
        // letters that failed to send are kept locally and shown before the loaded ones
        var errorLetters = AppPrefs.getLetterLoadFailLetters()
        if(errorLetters != null && !errorLetters.isEmpty()){
            letters.addAll(errorLetters)
        }
        letters.addAll(records)
        notifyDataSetChanged()
    }

    /**
     * Entering edit mode keeps only letters that are real and did not fail, so the button and
     * failed rows vanish; leaving it rebuilds through resetLetters. Example: [button, failed F, A,
     * B] becomes [A, B] in edit mode, then [button, failed letters from AppPrefs, A, B]
     * afterwards.
     */
    var isEditMode: Boolean
        get() {
        return editMode
    }

    set(value: Boolean){
        editMode = value
        val visible = getVisibleLetters()
        if(editMode) {
            letters.clear()
            letters.addAll(visible)
        }else {
            resetLetters(visible)
        }
        notifyDataSetChanged()
    }

    fun getVisibleLetters(): ArrayList<Letter>{
        var filterList = arrayListOf<Letter>()
        // plate_type > 0 drops the button row and showType -1 drops failed letters; the result is
        // a separate list, so the setter can clear letters and still refill from it.
        var noAddPlates = letters.filter { letter -> letter.plate_type > 0 && letter.showType != -1 }
        filterList.addAll(noAddPlates)
        return filterList
    }

    /**
     * Appends after the current rows with no duplicate check, then refreshes the whole list.
     */
    fun addLetters(records: List<Letter>){
        letters.addAll(records)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return letters.size
    }

    /**
     * The view type is the raw plate_type, which onCreateViewHolder maps to a layout and holder.
     */
    override fun getItemViewType(position: Int): Int {
        var letter = letters[position]
        return letter.plate_type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        var view: View
        // Types 1 and 2 share the text-and-image layout and 4 and 5 the vertical-text layout; 0
        // and any type not listed fall through to the write-letter button.
        when(viewType){
            1, 2 -> {
                view = inflater.inflate(R.layout.letter_mine_adapter_mode1, parent, false)
                return TextImageHolder(view)
            }
            3 -> {
                view = inflater.inflate(R.layout.letter_mine_adapter_mode2, parent, false)
                return BackgroundImageHolder(view)
            }
            4, 5 -> {
                view = inflater.inflate(R.layout.letter_mine_adapter_mode4, parent, false)
                return VerticalTextHolder(view)
            }
            6 -> {
                view = inflater.inflate(R.layout.letter_mine_adapter_mode3, parent, false)
                return VoiceHolder(view)
            }
            else -> {
                view = inflater.inflate(R.layout.letter_mine_adapter_mode0, parent, false)
                return WriterButtonHolder(view)
            }
        }
    }

    inner class WriterButtonHolder(view: View) : BaseViewHolder(view){
        /**
         * Ignores the Letter at this position and only wires the floating button to the letter
         * writer.
         */
        override fun getColorCompat(position: Int) {
            contentView.findViewById<FloatingActionButton>(R.id.letter_writer_view).setOnClickListener {
                Navigator.openLetterWriter(mContext)
            }
        }
    }

    inner class TextImageHolder(view: View) : BaseViewHolder(view){

        override fun getColorCompat(position: Int) {
            val letter = letters[position]
            bindItem(contentView, letter, position)

            var contentText = contentView.findViewById<TextView>(R.id.toolbar_mode1_content)
            contentText.setText(letter.content)

            letter.image?.let {
                val img_path = it.img_url
                PictureService.loadResized(img_path, contentView.findViewById<FCImageView>(R.id.toolbar_mode1_image), dpToPx(140f), dpToPx(90f))
            }
            // A recycled holder keeps the previous row's drawable, so a letter without an image
            // must clear it explicitly; the stamp in bindItem follows the same rule.
            if(letter.image == null){
                contentView.findViewById<FCImageView>(R.id.toolbar_mode1_image).setImageDrawable(null)
            }
        }
    }

    inner class BackgroundImageHolder(view: View) : BaseViewHolder(view){

        override fun getColorCompat(position: Int) {
            val letter = letters[position]
            bindItem(contentView, letter, position)

            var contentText = contentView.findViewById<TextView>(R.id.toolbar_model2_content)
            contentText.setText(letter.content)

            letter.image?.let {
                PictureService.loadResized(it.img_url, contentView.findViewById<FCImageView>(R.id.letter_model2_background), dpToPx(155f), dpToPx(215f))
                // The Fresco hierarchy gets the black_20p colour as an overlay over the background
                // image; bindItem also switches plate type 3 to white text and the second icon
                // set.
                val hierarchy = contentView.findViewById<FCImageView>(R.id.letter_model2_background).hierarchy
                val paint = hierarchy as GenericDraweeHierarchy
                paint.setOverlayImage(mContext.resources?.getDrawable(R.color.black_20p))
            }
            if(letter.image == null){
                contentView.findViewById<FCImageView>(R.id.letter_model2_background).setImageDrawable(null)
            }
        }
    }

    inner class VerticalTextHolder(view: View) : BaseViewHolder(view){

        override fun getColorCompat(position: Int) {
            val letter = letters[position]
            bindItem(contentView, letter, position)

            var textView = contentView.findViewById<VerticalTextView>(R.id.letter_text_view)
            textView.setText(letter.content)

            // Uses listener, not clickListener, so taps on the text reach a different callback
            // from taps on the whole row set in bindItem.
            contentView.findViewById<VerticalTextView>(R.id.letter_text_view).setOnClickListener {
                listener?.onAction(position, letter)
            }
        }
    }

    inner class VoiceHolder(view: View) : BaseViewHolder(view){

        override fun getColorCompat(position: Int) {
            val letter = letters[position]
            bindItem(contentView, letter, position)

            var textView = contentView.findViewById<TextView>(R.id.disc_sencond_view)
            // voice is nullable, so a letter without it passes null as the duration format
            // argument.
            textView.setText(mContext.getString(R.string.voice_second2, letter.voice?.duration))

            var contentText = contentView.findViewById<TextView>(R.id.toolbar_disc_content)
            contentText.setText(letter.content)
        }
    }

    /**
     * Binds the parts every letter layout shares; each of those layouts must contain all the ids
     * looked up here, since the found views are used without null checks.
     */
    private fun bindItem(view: View, letter: Letter, position: Int){
        val correctView = view.findViewById<ConstraintLayout>(R.id.toolbar_letter_smaller)

        var timeView  = correctView.findViewById<TextView>(R.id.toolbar_time)
        timeView.setText(CommonUtils.formatDottedDate(letter.create_time))

        var eyeView = correctView.findViewById<ImageView>(R.id.toolbar_browse_eye_view)
        var letterView = correctView.findViewById<ImageView>(R.id.toolbar_browse_letter_view)

        var mailBackground = view.findViewById<View>(R.id.letter_main_background)

        var errorLayout = view.findViewById<ConstraintLayout>(R.id.letter_error_layout)
        var errorEdit = view.findViewById<ImageView>(R.id.letter_error_edit)
        var errorDelete = view.findViewById<ImageView >(R.id.letter_error_delete)
        var errorIcon = view.findViewById<ImageView>(R.id.letter_error_icon)
        var errorTitle = view.findViewById<TextView>(R.id.letter_error_title)

        app.util.CommonUtils.setRoundedClip(mailBackground, dpToPx(6f))

        var readCount = correctView.findViewById<TextView>(R.id.toolbar_browse_count)
        readCount.setText(letter.readed_person_count.toString())

        var readedCount = correctView.findViewById<TextView>(R.id.toolbar_reply_count)
        readedCount.setText(letter.replied_person_count.toString())

        // Plate type 3 draws its text over a background image, so it gets white text and the
        // second icon set; every other type gets colour c1 and the default icons.
        if(letter.plate_type == 3){
            timeView.setTextColor(mContext.resources.getColor(R.color.white))
            readCount.setTextColor(mContext.resources.getColor(R.color.white))
            readedCount.setTextColor(mContext.resources.getColor(R.color.white))
            eyeView.setImageResource(R.drawable.letter_eye_icon2)
            letterView.setImageResource(R.drawable.letter_connet_icon2)
        }else{
            eyeView.setImageResource(R.drawable.letter_eye_icon)
            letterView.setImageResource(R.drawable.letter_connet_icon)
            timeView.setTextColor(mContext.resources.getColor(R.color.c1))
            readCount.setTextColor(mContext.resources.getColor(R.color.c1))
            readedCount.setTextColor(mContext.resources.getColor(R.color.c1))

        }

        letter.stamp?.let {
            var img_path = it.img_path
            var imgView = correctView.findViewById<FCHeadImageView>(R.id.stamp_view)
            PictureService.loadResized(img_path, imgView, dpToPx(35f), dpToPx(35f))
        }
        if(letter.stamp == null){
            correctView.findViewById<FCHeadImageView>(R.id.stamp_view).setImageDrawable(null)
        }

        if(letter.background == null){
            mailBackground.setBackgroundResource(R.color.white)
        }else{
            // Requires the adapter's context to be a CCActivity, otherwise this cast throws
            // ClassCastException.
            letter.background!!.getImagePathBitmap(mContext as CCActivity, mailBackground, dpToPx(108f), dpToPx(108f))
        }

        var deleteView = view.findViewById<ImageView>(R.id.letter_model_del_view)
        // Failed letters never show the edit-mode delete icon; they carry their own delete button
        // in the error strip.
        if(editMode && letter.showType != -1){
            deleteView.setVisibility(View.VISIBLE)
        }else{
            deleteView.setVisibility(View.INVISIBLE)
        }

        // The error strip doubles as a badge: failed letters (showType -1) show it with edit and
        // delete buttons, letter_type 1 shows it with the registration title and star icon but no
        // buttons, and every other letter hides it.
        if(letter.showType == -1){
            errorLayout.setVisibility(View.VISIBLE)
            errorEdit.setVisibility(View.VISIBLE)
            errorDelete.setVisibility(View.VISIBLE)
            errorTitle.setText(R.string.letter_send_error)
            errorIcon.setImageResource(R.drawable.letter_fail_icon)
        }else{
            errorLayout.setVisibility(View.GONE)
            if(letter.letter_type == 1){
                errorLayout.setVisibility(View.VISIBLE)
                errorEdit.setVisibility(View.GONE)
                errorDelete.setVisibility(View.GONE)
                errorTitle.setText(R.string.registration)
                errorIcon.setImageResource(R.drawable.adapter_star_icon)
            }
        }

        // Row and delete-icon taps pass the position captured at bind time, which can lag behind
        // after removeLetter until this row is rebound.
        view.setOnClickListener {
            clickListener?.onAction(position, letter);
        }

        errorEdit.setOnClickListener {
            AppPrefs.removeLetterFromFailList(letter)
            // The row is looked up from the letter itself, since the captured position can be
            // stale if an earlier item was removed without rebinding this one.
            removeLetter(letter)
            // reopen the failed letter in the writer as a draft
            AppPrefs.saveLetterWritterLetterDraft(GsonUtils.toJson2(letter))
            Navigator.openLetterWriter(mContext)
            CCApplication.getEventBus().post(LetterRefreshErrorEvent())
        }

        // Unlike the edit button, delete discards the failed letter without saving it as a draft.
        errorDelete.setOnClickListener {
            AppPrefs.removeLetterFromFailList(letter)
            removeLetter(letter)
            CCApplication.getEventBus().post(LetterRefreshErrorEvent())
        }

        deleteView.setOnClickListener {
            clickListener?.onAction(position, letter)
        }
    }

    /**
     * Finds the row by Letter equality, does nothing when the letter is absent, and animates only
     * that row with notifyItemRemoved instead of a full refresh.
     */
    fun removeLetter(letter: Letter){
        val idx = letters.indexOf(letter)
        if(idx >= 0) {
            letters.removeAt(idx)
            notifyItemRemoved(idx)
        }
    }
}
