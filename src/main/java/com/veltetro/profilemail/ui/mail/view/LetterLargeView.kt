/*
 * Renders one letter in the large template. It inflates letter_layout_template3 into itself, clips
 * the main background to 12 dp rounded corners, and on each refreshView fills the header, text,
 * image, stamp and background from the letter held by BaseLetterGroupView. When isNew is true, the
 * header is hidden and taps on the cover or background call openTextEditor or openGallery.
 * Otherwise the header shows the creator's details and a cover tap opens the letter image with a
 * watermark. refreshView ends with updateEditTextStyle, which reads the text it has just set.
 */
package com.veltetro.profilemail.ui.mail.view

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import com.veltetro.lightyear.R
import com.veltetro.pictureservice.PictureService
import com.veltetro.profilemail.base.CCActivity
import com.veltetro.profilemail.base.CommonUtils
import kotlinx.android.synthetic.main.letter_layout_template3.view.*

class LetterLargeView(context: Context) : BaseLetterGroupView(context) {
    // Root of the inflated layout; it is lateinit, so initView must run before anything else
    // touches it, which the init block guarantees.
    private lateinit var contentView: View

    init {
        initView()

        // Listeners are attached after initView because they read contentView; refreshView may
        // later replace the letter_background listener.
        initListeners()
    }

    private fun initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.letter_layout_template3, this)
        app.util.CommonUtils.setRoundedClip(contentView.letter_main_background, dpToPx(12f))
    }

    // With empty text the field gets a white background and top-left gravity, otherwise a
    // transparent background with bottom-left gravity; the text colour is color_666666 without an
    // image and white with one.
    private fun updateEditTextStyle() {
        if (contentView.letter_edit2_view.text.isEmpty()) {
            contentView.letter_edit2_view.setBackgroundResource(R.color.white)
            contentView.letter_edit2_view.gravity = Gravity.START or Gravity.TOP
        } else {
            contentView.letter_edit2_view.setBackgroundResource(R.color.transparent)
            contentView.letter_edit2_view.gravity = Gravity.START or Gravity.BOTTOM
        }

        if (letter?.image == null) {
            contentView.letter_edit2_view.setTextColor(resources.getColor(R.color.color_666666))
        } else {
            contentView.letter_edit2_view.setTextColor(resources.getColor(R.color.white))
        }
    }

    override fun refreshView() {
        // For a new letter the header becomes INVISIBLE, so it keeps its space in the layout,
        // while letter_ragistraioin_view becomes GONE.
        if (isNew) {
            contentView.letter_head_layout.visibility = View.INVISIBLE
            contentView.letter_ragistraioin_view.visibility = View.GONE
        } else {
            // letter_ragistraioin_view is shown only for letter_type 1; any other value hides it.
            if (letter.letter_type == 1) {
                contentView.letter_ragistraioin_view.visibility = View.VISIBLE
            } else {
                contentView.letter_ragistraioin_view.visibility = View.GONE
            }

            contentView.letter_head_layout.visibility = View.VISIBLE
            contentView.letter_owen_name.text = letter.creator_name
            // gender 2 picks the female icon; every other value gets the male icon.
            contentView.letter_owen_gender.setImageResource(if (letter.gender == 2)
                R.drawable.letter_sex_female_icon
            else
                R.drawable.letter_sex_male_icon)
            contentView.letter_time.text = context.getString(R.string.letter_intimacy_user_info,
                letter.constellation,
                letter.age_section)
            val url = letter.avatar_url
            // A null or empty avatar_url leaves the header image untouched.
            if (!TextUtils.isEmpty(url)) {
                // When isMyCretor or isShowHead is set, the avatar URL loads directly; otherwise
                // it goes through buildThumbnailUrl first, both at 40x40 dp.
                if (letter.isMyCretor || letter.isShowHead) {
                    PictureService.loadResized(url, contentView.letter_owen_header, dpToPx(40f), dpToPx(40f))
                } else {
                    val thumbnail = PictureService.buildThumbnailUrl(url, dpToPx(40f), dpToPx(40f))
                    PictureService.loadResized(thumbnail, contentView.letter_owen_header, dpToPx(40f), dpToPx(40f))
                }
            }
        }
        // Null or empty content sets an empty string, so text from a previously shown letter does
        // not remain.
        if (letter.content?.isNotEmpty() == true) {
            contentView.letter_edit2_view.text = letter.content
        } else {
            contentView.letter_edit2_view.text = ""
        }
        val image = letter.image
        // Runs only when the letter has an image, loading it at 305x230 dp with a black_20p
        // overlay on top.
        image?.let {
            val imageUrl = it.img_url
            PictureService.loadResized(imageUrl, contentView.letter_background, dpToPx(305f), dpToPx(230f))

            contentView.letter_background.hierarchy.setOverlayImage(context?.resources?.getDrawable(R.color.black_20p))
            // This replaces the listener set in initListeners. Tapping the image then opens it
            // with a watermark instead of calling openGallery.
            contentView.letter_background.setOnClickListener(LetterLargeViewImageClickListener(it, this))
        }

        // A null stamp leaves stamp_view as it was.
        letter.stamp?.let {
            PictureService.loadResized(it.img_path, contentView.stamp_view, dpToPx(47f), dpToPx(47f))
        }

        val background = letter.background
        // With no background the view falls back to plain white; otherwise getImagePathBitmap
        // draws it at 108x108 dp, and the cast throws if the context is not a CCActivity.
        if (background == null) {
            contentView.letter_main_background.setBackgroundResource(R.color.white)
        } else {
            background.getImagePathBitmap(context as CCActivity,
                contentView.letter_main_background, dpToPx(108f), dpToPx(108f))
        }
        // Must stay last because it reads the text and image assigned above.
        updateEditTextStyle()

    }

    // Runs for every event of a gesture, so the request is renewed on each event before normal
    // dispatch.
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Stop the parent from intercepting touch events
        this.parent.requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(ev)
    }


    fun initListeners() {
        // For a new letter a cover tap opens the text editor; for an existing one with an image it
        // opens that image with a watermark and creator_name; otherwise it does nothing.
        contentView.letter_cover_view.setOnClickListener {
            if (isNew) {
                openTextEditor()
            } else if (letter.image != null) {
                CommonUtils.openImageWithWatermark(context, letter.image?.img_url, letter.creator_name)
            }
        }
        // For existing letters this listener does nothing; refreshView replaces it whenever the
        // letter has an image.
        contentView.letter_background.setOnClickListener {
            if (isNew) {
                openGallery()
            }
        }
    }

}
