/*
 * Shows one letter in the first template layout and lets an editable letter's stamp, cover and
 * image be changed through the base class's click handlers. newInstance stores the letter in the
 * arguments bundle. initFragmentLayout attaches the click listeners, then reads the letter back
 * from the arguments and calls onRefresh. onRefresh fills the header, body, attached image, stamp
 * and background from the letter and keeps it in the letter field. The listeners check that field
 * through canEdit each time they are tapped, so a later onRefresh with another letter changes what
 * they allow.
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

class TemplateFragment1 : BaseTemplateFragment() {

    /**
     * The letter most recently passed to onRefresh; click listeners read it when tapped, not when
     * they are attached.
     */
    private var letter: Letter? = null

    companion object {
        /**
         * The letter goes into arguments, which Android keeps when it recreates the fragment; the
         * key must match the one read in initFragmentLayout.
         */
        fun newInstance(letter: Letter): TemplateFragment1 {
            return TemplateFragment1().also { fragment ->
                val bundle = Bundle()
                bundle.putParcelable("basetemplatefragment_letter_data", letter)
                fragment.arguments = bundle
            }
        }
    }

    /**
     * Redraws every view from the letter. With no stamp the stamp image and hint are cleared.
     */
    override fun onRefresh(letter: Letter){
        LogUtil.logError("TemplateFragment1 onRefresh "+contentView)
        this.letter = letter
        // INVISIBLE hides the creator header but keeps its space, so the body does not move
        // between editable and read-only letters.
        if (canEdit(this.letter)) {
            //是自己显示空白头像
            contentView!!.findViewById<RelativeLayout>(R.id.letter_head_layout).visibility = View.INVISIBLE
            contentView!!.findViewById<ImageView>(R.id.letter_ragistraioin_view).visibility = View.GONE
        } else {
            contentView!!.findViewById<RelativeLayout>(R.id.letter_head_layout).visibility = View.VISIBLE
            // Only letter_type 1 shows letter_ragistraioin_view; any other value hides it.
            if (letter.letter_type == 1) {
                contentView!!.findViewById<ImageView>(R.id.letter_ragistraioin_view).visibility = View.VISIBLE
            } else {
                contentView!!.findViewById<ImageView>(R.id.letter_ragistraioin_view).visibility = View.GONE
            }
            contentView!!.findViewById<TextView>(R.id.letter_owen_name).text = letter.creator_name
            // Gender 2 selects the female icon; every other value, 0 included, gets the male icon.
            contentView!!.findViewById<ImageView>(R.id.letter_owen_gender).setImageResource(if (letter.gender == 2) R.drawable.letter_sex_female_icon else R.drawable.letter_sex_male_icon)
            contentView!!.findViewById<TextView>(R.id.letter_time).text = getString(R.string.letter_intimacy_user_info,
                this.letter?.constellation,
                this.letter?.age_section)
            //展示头像
            if (letter != null) {
                val avatarUrl = letter.avatar_url
                // With a null or empty avatar_url nothing is loaded, so the header keeps whatever
                // image it already had.
                if (!TextUtils.isEmpty(avatarUrl)) {
                    // For isMyCretor the URL is loaded as is at 40 by 40 dp; otherwise a 40 dp
                    // thumbnail URL is built from it first and that is loaded.
                    if (letter.isMyCretor) {
                        PictureService.loadResized(avatarUrl, contentView!!.findViewById<FCHeadImageView>(R.id.letter_owen_header), dpToPx(40.0f), dpToPx(40.0f))
                    } else {
                        val thumbUrl = PictureService.buildThumbnailUrl(avatarUrl, dpToPx(40.0f), dpToPx(40.0f))
                        PictureService.loadResized(thumbUrl, contentView!!.findViewById<FCHeadImageView>(R.id.letter_owen_header), dpToPx(40.0f), dpToPx(40.0f))
                    }
                }
            }
        }
        // A null content is shown as an empty body; an empty string clears text left from an earlier refresh.
        if (!letter.content.isNullOrEmpty()) {
            contentView!!.findViewById<LinedMutiEdittext>(R.id.letter_edit_view).setText(letter.content)
        }else{
            contentView!!.findViewById<LinedMutiEdittext>(R.id.letter_edit_view).setText("")
        }
        // With an image, it is loaded at 305 by 230 dp and the switch button is hidden. Without
        // one, the placeholder drawable is shown, change and delete are hidden, and the switch
        // button is left visible.
        if (letter.image != null) {
            val imageResult = letter.image
            if(imageResult != null) {
                val resultUrl = imageResult!!.img_url
                PictureService.loadResized(resultUrl, contentView!!.findViewById<FCImageView>(R.id.letter_background),
                    dpToPx(305f), dpToPx(230f))
                contentView!!.findViewById<ImageView>(R.id.letter_swith_img_view).visibility = View.GONE
            }
            // Change and delete are only shown to the owner, and hidden when the letter is
            // read-only.
            if (canEdit(this.letter)) {
                contentView!!.findViewById<ImageView>(R.id.letter_change).visibility = View.VISIBLE
                contentView!!.findViewById<ImageView>(R.id.letter_delete).visibility= View.VISIBLE
            } else {
                contentView!!.findViewById<ImageView>(R.id.letter_change).visibility = View.GONE
                contentView!!.findViewById<ImageView>(R.id.letter_delete).visibility= View.GONE
            }
        }else{
            PictureService.loadResource(R.drawable.letter_default_place_icon, contentView!!.findViewById<FCImageView>(R.id.letter_background))
            contentView!!.findViewById<ImageView>(R.id.letter_change).visibility = View.GONE
            contentView!!.findViewById<ImageView>(R.id.letter_delete).visibility= View.GONE
            contentView!!.findViewById<ImageView>(R.id.letter_swith_img_view).visibility = View.VISIBLE
        }
        // The stamp is drawn at 47 dp, and its text becomes the body's hint, which an EditText
        // shows only while the body is empty.
        val stamp = letter.stamp
        if(stamp != null){
            val completePath = stamp.img_path
            PictureService.loadResized(completePath, contentView!!.findViewById<FCHeadImageView>(R.id.stamp_view),
                    dpToPx(47f), dpToPx(47f))
            val editText = contentView!!.findViewById<LinedMutiEdittext>(R.id.letter_edit_view)
            editText.hint= stamp.text
        } else {
            contentView!!.findViewById<FCHeadImageView>(R.id.stamp_view).setImageDrawable(null)
            contentView!!.findViewById<LinedMutiEdittext>(R.id.letter_edit_view).hint = ""
        }
        // Without a background the main view is plain white; otherwise the background object draws
        // its image into that view at 108 dp.
        if(letter.background == null){
            contentView!!.findViewById<View>(R.id.letter_main_background).setBackgroundResource(R.color.white)
        }else{
            letter.background!!.getImagePathBitmap(ccActivity, contentView!!.findViewById<View>(R.id.letter_main_background),
                    dpToPx(108f), dpToPx(108f))
        }
    }

    override fun initFragmentLayout() {
        LogUtil.logError("TemplateFragment1 initFragmentLayout "+contentView)
        // Stamp, cover, switch and change taps do nothing unless canEdit passes for the current
        // letter.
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

        contentView!!.findViewById<ImageView>(R.id.letter_swith_img_view).setOnClickListener {
            if(canEdit(letter)) {
                onImageClick()
            }
        }

        // Anyone can open an attached image, shown with the creator's name as a watermark. Only an
        // editable letter with no image goes on to onImageClick.
        contentView!!.findViewById<FCImageView>(R.id.letter_background).setOnClickListener {
            if(canEdit(letter)) {
                if(letter?.image != null) {
                    com.veltetro.profilemail.base.CommonUtils.openImageWithWatermark(context, letter?.image?.img_url, letter?.creator_name)
                }else{
                    onImageClick()
                }
            }else{
                if(letter?.image != null) {
                    com.veltetro.profilemail.base.CommonUtils.openImageWithWatermark(context, letter?.image?.img_url, letter?.creator_name)
                }
            }
        }
        //内嵌的fragment需要自己去刷新
        arguments?.let {
            // This runs after the listeners are attached, so they are in place for the first
            // refresh. If arguments are set, they must hold the letter under this key.
            letter = it.getParcelable("basetemplatefragment_letter_data")
            onRefresh(letter!!)
        }
        // The tap only has an effect under WriteLetterActivity, where it calls setImage(null).
        // onRefresh limits the tap by hiding this button for letters that fail canEdit or have no
        // image.
        contentView!!.findViewById<ImageView>(R.id.letter_delete).setOnClickListener {
            if(activity is WriteLetterActivity){
                (activity as WriteLetterActivity).setImage(null)
            }
        }
        contentView!!.findViewById<ImageView>(R.id.letter_change).setOnClickListener {
            if(canEdit(letter)) {
                onImageClick()
            }
        }
        // Rounds the main background's corners with a 12 dp radius; the second template uses 6 dp.
        CommonUtils.setRoundedClip(contentView!!.findViewById<View>(R.id.letter_main_background), dpToPx(12.0f))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The layout inflated into contentView; it must contain every view id looked up above.
     */
    override fun getLayoutId(): Int {
        return R.layout.letter_layout_template1
    }


}
