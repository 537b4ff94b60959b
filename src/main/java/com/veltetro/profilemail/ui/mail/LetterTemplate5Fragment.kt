/*
 * Renders one Letter into the template-5 layout, with the body shown in a VerticalTextView instead
 * of an edit view. newInstance stores the letter in the arguments, and initFragmentLayout reads it
 * back, wires the clicks and calls onRefresh once. A click on the stamp or on the body text acts
 * only when isLetterAvailable holds for the letter that onRefresh stored last. When the letter is
 * available the header is hidden and its fields are not rewritten, while the text, stamp and
 * background are refreshed in both cases.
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
import com.veltetro.lightyear.R
import com.veltetro.pictureservice.PictureService
import com.veltetro.pictureservice.view.FCHeadImageView
import com.veltetro.profilemail.R.id
import com.veltetro.profilemail.data.Letter
import com.vertical.VerticalTextView

class LetterTemplate5Fragment : BaseTemplateFragment() {

    override fun getLayoutId(): Int {
        return R.layout.letter_layout_template5
    }

    companion object {
        @JvmStatic
        fun newInstance(letter: Letter): LetterTemplate5Fragment {
            val fragment = LetterTemplate5Fragment()
            val args = Bundle()
            args.putParcelable("basetemplatefragment_letter_data", letter)
            fragment.arguments = args
            return fragment
        }
    }

    override fun initFragmentLayout() {
        LogUtil.logError("TemplateFragment1 initFragmentLayout " + contentView)

        contentView.findViewById<FCHeadImageView>(R.id.stamp_view)
            .setOnClickListener {
                if (isLetterAvailable(this.letter)) {
                    onStampClick()
                }
            }

        // Here the body text view itself triggers onCoverClick, so tapping the text counts as a
        // cover click.
        contentView.findViewById<VerticalTextView>(R.id.letter_text_view)
            .setOnClickListener {
                if (isLetterAvailable(this.letter)) {
                    onCoverClick()
                }
            }


        // This runs only when arguments are set; without them the first refresh is skipped.
        arguments?.let {
            letter = it.getParcelable<Letter>("basetemplatefragment_letter_data")
            onRefresh(letter!!)
        }

        // The 12dp rounded clip is applied after the refresh has set the background.
        CommonUtils.setRoundedClip(this.contentView.findViewById<View>(R.id.letter_main_background),dpToPx(12f))
    }

    /**
     * Each view is set in every branch, because the same views are reused across refreshes.
     */
    override fun onRefresh(letter: Letter) {
        LogUtil.logError("TemplateFragment5 onRefresh")
        this.letter = letter
        if (isLetterAvailable(this.letter)) {
            // INVISIBLE keeps the header's space in the layout, whereas GONE would let the views
            // below move up.
            this.contentView.findViewById<RelativeLayout>(R.id.letter_head_layout).visibility = View.INVISIBLE
            this.contentView.findViewById<ImageView>(R.id.letter_ragistraioin_view).visibility = View.GONE
        } else {

            // Only letter_type 1 shows this image; any other value hides it.
            if (letter.letter_type == 1){
                this.contentView.findViewById<ImageView>(R.id.letter_ragistraioin_view).visibility = View.VISIBLE
            }else {
                this.contentView.findViewById<ImageView>(R.id.letter_ragistraioin_view).visibility = View.GONE
            }

            this.contentView.findViewById<RelativeLayout>(R.id.letter_head_layout).visibility = View.VISIBLE

            val userName = this.contentView.findViewById<TextView>(R.id.letter_owen_name)
            userName.text = letter.creator_name

            // Only gender 2 selects the female icon; every other value shows the male icon.
            this.contentView.findViewById<ImageView>(R.id.letter_owen_gender).setImageResource(if (letter.gender == 2) R.drawable.letter_sex_female_icon else R.drawable.letter_sex_male_icon)

            val time = this.contentView.findViewById<TextView>(R.id.letter_time)
            time.text =
                getString(R.string.letter_intimacy_user_info,  this.letter?.constellation,this.letter?.age_section)

            this.letter?.let {
                val url_join: String? = it.avatar_url
                // For a null or "" URL the avatar is not reloaded, so the image already in the
                // view stays.
                if (!TextUtils.isEmpty(url_join)) {
                    // the creator's own avatar is loaded as is, others through a thumbnail url
                    if (it.isMyCretor) {
                        PictureService.loadResized(
                            url_join, this.contentView
                                .findViewById(R.id.letter_owen_header),
                            dpToPx(40f), dpToPx(40f)
                        )
                    }else {
                        // For other creators, a 40dp by 40dp thumbnail URL is built first, and the
                        // result is then loaded at the same pixel size.
                        val ossUrl =
                            PictureService.buildThumbnailUrl(url_join, dpToPx(40f), dpToPx(40f))
                        PictureService.loadResized(
                            ossUrl, this.contentView
                                .findViewById<FCHeadImageView>(R.id.letter_owen_header),
                            dpToPx(40f),
                            dpToPx(40f)
                        )
                    }
                }
            }
        }

        // Null or empty content writes "", so text from an earlier letter does not remain.
        if (null != letter.content && letter.content!!.length > 0) {
            this.contentView.findViewById<VerticalTextView>(R.id.letter_text_view).text =
                letter.content
            // requestLayout is called after every text change so that the vertical view measures
            // itself again for the new text.
            this.contentView.findViewById<VerticalTextView>(R.id.letter_text_view)
                .requestLayout()
        } else {
            this.contentView.findViewById<VerticalTextView>(R.id.letter_text_view).text = ""
            this.contentView.findViewById<VerticalTextView>(R.id.letter_text_view)
                .requestLayout()
        }

        // With no stamp the stamp image and hint are cleared.
        if (null != letter.stamp) {
            val stamp = letter.stamp!!
            PictureService.loadResized(
                stamp.img_path, this.contentView
                    .findViewById(R.id.stamp_view),
                dpToPx(47f), dpToPx(47f)
            )
            // The stamp's text becomes the hint of the vertical text view.
            this.contentView.findViewById<VerticalTextView>(R.id.letter_text_view).hint = stamp.text

        } else {
            this.contentView.findViewById<FCHeadImageView>(R.id.stamp_view).setImageDrawable(null)
            // The hint is cleared with "" here, whereas template 4 sets it to null.
            this.contentView.findViewById<VerticalTextView>(R.id.letter_text_view).hint = ""
        }

        // With no background, the white colour resource is used; otherwise the image is loaded
        // into the same view at 108dp by 108dp.
        if (letter.background == null) {
            contentView
                .findViewById<View>(R.id.letter_main_background)
                .setBackgroundResource(com.ralnovo.`fun`.emojilibs.R.color.white)
        } else {
            letter.background!!.getImagePathBitmap(
                this.ccActivity,
                contentView.findViewById<View>(R.id.letter_main_background)!!,
                dpToPx(108f), dpToPx(108f)
            )
        }

    }

    /**
     * This field is written by initFragmentLayout and onRefresh and read by both click listeners.
     */
    private var letter: Letter? = null
    private var viewCache: HashMap<Int, View>? = null

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun clearViewCache() {
        // The safe call makes this a no-op while viewCache is null.
        viewCache?.clear()
    }



}
