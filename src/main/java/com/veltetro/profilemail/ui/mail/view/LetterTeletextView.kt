/*
 * Renders one letter in the teletext template. It inflates letter_layout_template1 into itself
 * with a 12 dp rounded clip and, on each refreshView, fills the header, editable text, image,
 * stamp and background from the current letter. New letters hide the header and send taps on the
 * cover and background to openTextEditor and openGallery. A letter without an image clears the
 * background picture and calls initListeners again, replacing any image listener left from the
 * previous letter. A stamp also supplies the hint for the text field.
 */
package com.veltetro.profilemail.ui.mail.view

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import com.veltetro.lightyear.R
import com.veltetro.pictureservice.PictureService
import com.veltetro.profilemail.base.CCActivity
import kotlinx.android.synthetic.main.letter_layout_template1.view.*

class LetterTeletextView(context: Context) : BaseLetterGroupView(context) {
    // lateinit root of the inflated layout, set by initView in the init block before initListeners
    // reads it.
    private lateinit var contentView: View
    init {
        initView()

        initListeners()
    }

    private fun initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.letter_layout_template1, this)
        app.util.CommonUtils.setRoundedClip(contentView.letter_main_background, dpToPx(12f))
    }


    override fun refreshView() {
        // For a new letter the header stays INVISIBLE, keeping its space, and
        // letter_ragistraioin_view is GONE.
        if (isNew) {
            contentView.letter_head_layout.visibility = View.INVISIBLE
            contentView.letter_ragistraioin_view.visibility = View.GONE
        } else {
            contentView.letter_head_layout.visibility = View.VISIBLE
            // Shown only for letter_type 1.
            if (letter.letter_type == 1) {
                contentView.letter_ragistraioin_view.visibility = View.VISIBLE
            } else {
                contentView.letter_ragistraioin_view.visibility = View.GONE
            }
            contentView.letter_owen_name.text = letter.creator_name
            // gender 2 gives the female icon; any other value gives the male one.
            contentView.letter_owen_gender.setImageResource(if (letter.gender ==2)
                R.drawable.letter_sex_female_icon
                else
                R.drawable.letter_sex_male_icon)
            contentView.letter_time.text = context.getString(R.string.letter_intimacy_user_info, letter.constellation, letter.age_section)

            val url = letter.avatar_url
            if (!TextUtils.isEmpty(url)) {
                // An avatar is loaded only when avatar_url is non-empty, directly for isMyCretor
                // or isShowHead letters and through buildThumbnailUrl otherwise, at 40x40 dp.
                if (letter.isMyCretor || letter.isShowHead) {
                    PictureService.loadResized(url, contentView.letter_owen_header, dpToPx(40f), dpToPx(40f))
                } else {
                    val thumbnail = PictureService.buildThumbnailUrl(url, dpToPx(40f), dpToPx(40f))
                    PictureService.loadResized(thumbnail, contentView.letter_owen_header, dpToPx(40f), dpToPx(40f))
                }
            }
        }
        // Null or empty content resets the field to empty text, so nothing from an earlier letter
        // stays.
        if (!letter.content.isNullOrEmpty()) {
            contentView.letter_edit_view.setText(letter.content)
        } else {
            contentView.letter_edit_view.setText("")
        }
        val image = letter.image
        image?.let {
            val url = it.img_url
            PictureService.loadResized(url, contentView.letter_background, dpToPx(305f), dpToPx(230f))
            // This replaces the openGallery listener from initListeners, so tapping the image opens
            // the image instead.
            contentView.letter_background.setOnClickListener(LetterTeletextImageClickListener(it, this))
        } ?: run {
            // With no image the picture is cleared and initListeners reinstalls both default
            // listeners, replacing a LetterTeletextImageClickListener set for an earlier letter.
            contentView.letter_background.setImageDrawable(null)
            initListeners()
        }

        letter.stamp?.let {
            PictureService.loadResized(it.img_path, contentView.stamp_view, dpToPx(47f), dpToPx(47f))
            // The hint shows only while the field is empty; a null stamp leaves the stamp image
            // and the hint as they were.
            contentView.letter_edit_view.hint = it.text
        }
        val background = letter.background
        // With no background the view falls back to app_corners6dp_white; otherwise the cast
        // requires the context to be a CCActivity.
        if (background == null) {
            contentView.letter_main_background.setBackgroundResource(R.drawable.app_corners6dp_white)
        } else {
            background.getImagePathBitmap(context as CCActivity, contentView.letter_main_background, dpToPx(108f), dpToPx(108f))
        }
    }

    // Runs for every event of a gesture, so the parent is asked again on each event before normal
    // dispatch.
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Stop the parent from intercepting touch events
        this.parent.requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(ev)
    }


    fun initListeners() {
        // A cover tap does something only for new letters, where it calls openTextEditor.
        contentView.letter_cover_view.setOnClickListener {
            if (isNew) {
                openTextEditor()
            }
        }
        // Calls openGallery only for new letters; refreshView overrides this listener when the
        // letter has an image.
        contentView.letter_background.setOnClickListener{
            if (isNew) {
                openGallery()
            }
        }
    }

}
