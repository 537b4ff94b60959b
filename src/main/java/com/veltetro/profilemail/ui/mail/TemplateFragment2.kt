/*
 * Shows one letter in the second template layout, and follows the same flow as the first.
 * newInstance stores the letter in arguments. initFragmentLayout attaches the click listeners,
 * then refreshes from those arguments. onRefresh fills the header, body, image, stamp and
 * background and keeps the letter for the listeners. Unlike the first template, the image area has
 * no placeholder or switch, change and delete buttons, and tapping it only calls onImageClick for
 * an editable letter. Corners are rounded at 6 dp.
 */
package com.veltetro.profilemail.ui.mail

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.util.CommonUtils
import com.veltetro.base.util.LogUtil
import com.veltetro.pictureservice.PictureService
import com.veltetro.pictureservice.view.FCHeadImageView
import com.veltetro.pictureservice.view.FCImageView
import com.veltetro.profilemail.R
import com.veltetro.profilemail.data.Letter
import com.veltetro.profilemail.ui.mail.view.LinedMutiEdittext

class TemplateFragment2 : BaseTemplateFragment() {
    /**
     * The letter most recently passed to onRefresh; the click listeners read it each time they are
     * tapped.
     */
    private var letter: Letter? = null


    companion object {
        /**
         * The arguments key must match the one read in initFragmentLayout.
         */
        fun newInstance(letter: Letter): TemplateFragment2 {
            return TemplateFragment2().also { fragment ->
                val bundle = Bundle()
                bundle.putParcelable("basetemplatefragment_letter_data", letter)
                fragment.arguments = bundle
            }
        }
    }

    /**
     * Same refresh order as the first template; with no image or no stamp the old ones are cleared.
     */
    override fun onRefresh(letter: Letter) {
        LogUtil.logError("TemplateFragment2 onRefresh")
        this.letter = letter

        // INVISIBLE keeps the header's space, so the layout does not move between editable and
        // read-only letters.
        if (canEdit(this.letter)) {
            //是自己显示空白头像
            contentView!!.findViewById<RelativeLayout>(R.id.letter_head_layout).visibility = View.INVISIBLE
            contentView!!.findViewById<ImageView>(R.id.letter_ragistraioin_view).visibility = View.GONE
        } else {
            contentView!!.findViewById<RelativeLayout>(R.id.letter_head_layout).visibility = View.VISIBLE
            // Only letter_type 1 shows letter_ragistraioin_view.
            if (letter.letter_type == 1) {
                contentView!!.findViewById<ImageView>(R.id.letter_ragistraioin_view).visibility = View.VISIBLE
            } else {
                contentView!!.findViewById<ImageView>(R.id.letter_ragistraioin_view).visibility = View.GONE
            }
            contentView!!.findViewById<TextView>(R.id.letter_owen_name).text = letter.creator_name
            // Gender 2 selects the female icon; any other value gets the male icon.
            contentView!!.findViewById<ImageView>(R.id.letter_owen_gender).setImageResource(if (letter.gender == 2) R.drawable.letter_sex_female_icon else R.drawable.letter_sex_male_icon)
            contentView!!.findViewById<TextView>(R.id.letter_time).text = getString(R.string.letter_intimacy_user_info,
                this.letter?.constellation,
                this.letter?.age_section)
            //展示头像
            if (letter != null) {
                val avatarUrl = letter.avatar_url
                // A null or empty avatar_url loads nothing, so the header keeps its earlier image.
                if (!TextUtils.isEmpty(avatarUrl)) {
                    // isMyCretor loads the URL directly at 40 dp; otherwise a 40 dp thumbnail URL
                    // is built and loaded.
                    if (letter.isMyCretor) {
                        PictureService.loadResized(avatarUrl, contentView!!.findViewById<FCHeadImageView>(R.id.letter_owen_header), dpToPx(40.0f), dpToPx(40.0f))
                    } else {
                        val thumbUrl = PictureService.buildThumbnailUrl(avatarUrl, dpToPx(40.0f), dpToPx(40.0f))
                        PictureService.loadResized(thumbUrl, contentView!!.findViewById<FCHeadImageView>(R.id.letter_owen_header), dpToPx(40.0f), dpToPx(40.0f))
                    }

                }
            }
        }
        // A null or empty content clears leftover text.
        if (!letter.content.isNullOrEmpty()) {
            contentView!!.findViewById<LinedMutiEdittext>(R.id.letter_edit_view).setText(letter.content)
        }else{
            contentView!!.findViewById<LinedMutiEdittext>(R.id.letter_edit_view).setText("")
        }
        // An attached image is loaded at 305 by 230 dp, the same size as in the first template.
        if (letter.image != null) {
            val imageResult = letter.image
            if(imageResult != null) {
                val resultUrl = imageResult!!.img_url
                PictureService.loadResized(resultUrl, contentView!!.findViewById<FCImageView>(R.id.letter_background),
                    dpToPx(305f), dpToPx(230f))
            }
        } else {
            contentView!!.findViewById<FCImageView>(R.id.letter_background).setImageDrawable(null)
        }
        val stamp = letter.stamp
        // With no stamp, the stamp image and hint are cleared.
        if(stamp != null){
            val completePath = stamp.img_path
            PictureService.loadResized(completePath, contentView!!.findViewById<FCHeadImageView>(R.id.stamp_view),
                    dpToPx(47f), dpToPx(47f))
            val editText = contentView!!.findViewById<LinedMutiEdittext>(R.id.letter_edit_view)
            // An EditText shows its hint only while the body is empty.
            editText.hint= stamp.text
        } else {
            contentView!!.findViewById<FCHeadImageView>(R.id.stamp_view).setImageDrawable(null)
            contentView!!.findViewById<LinedMutiEdittext>(R.id.letter_edit_view).hint = ""
        }
        // With no background the view is white; otherwise the background object draws itself into
        // it at 108 dp.
        if(letter.background == null){
            contentView!!.findViewById<View>(R.id.letter_main_background).setBackgroundResource(R.color.white)
        }else{
            letter.background!!.getImagePathBitmap(ccActivity, contentView!!.findViewById<View>(R.id.letter_main_background),
                    dpToPx(108f), dpToPx(108f))
        }
    }

    override fun initFragmentLayout() {
        LogUtil.logError("TemplateFragment2 initFragmentLayout "+contentView)
        // Each listener checks canEdit on the current letter when tapped, so read-only letters
        // ignore these taps.
        contentView!!.findViewById<FCHeadImageView>(R.id.stamp_view).setOnClickListener {
            if(canEdit(letter)) {
                onStampClick()
            }
        }

        contentView!!.findViewById<View>(R.id.letter_cover_view).setOnClickListener {
            if(canEdit(letter)) {
                onCoverClick()
            }
        }

        // Read-only taps on the image do nothing here; there is no watermark viewer as in the
        // first template.
        contentView!!.findViewById<FCImageView>(R.id.letter_background).setOnClickListener {
            if(canEdit(letter)) {
                onImageClick()
            }
        }
        //内嵌的fragment需要自己去刷新
        arguments?.let {
            // This runs after the listeners are attached. If arguments are set, they must hold the
            // letter under this key.
            letter = it.getParcelable("basetemplatefragment_letter_data")
            onRefresh(letter!!)
        }
        // A 6 dp corner radius, half that of the first template.
        CommonUtils.setRoundedClip(contentView!!.findViewById<View>(R.id.letter_main_background), dpToPx(6.0f))

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The inflated layout must contain every view id used above.
     */
    override fun getLayoutId(): Int {
        return R.layout.letter_layout_template2
    }

}
