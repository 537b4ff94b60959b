/*
 * Renders one Letter into the template-4 layout: a header with the creator's name, gender icon,
 * info line and avatar, a lined edit view for the body, a stamp image and a background.
 * newInstance stores the letter in the arguments, and initFragmentLayout reads it back and calls
 * onRefresh once. onRefresh stores the letter in the field that the stamp and cover click handlers
 * check, so each refresh also changes what a later click does. When isLetterAvailable is true, the
 * header is hidden and its fields are not rewritten, but the content, stamp and background are set
 * in both cases.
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
import com.veltetro.profilemail.ui.mail.view.LinedMutiEdittext

class LetterTemplate4Fragment : BaseTemplateFragment() {

    override fun getLayoutId(): Int {
        return R.layout.letter_layout_template4
    }

    companion object {

        /**
         * The key must match the one initFragmentLayout reads; otherwise getParcelable returns
         * null there and letter!! throws.
         */
        fun newInstance(letter: Letter): LetterTemplate4Fragment {
            val fragment = LetterTemplate4Fragment()
            val args = Bundle()
            args.putParcelable("basetemplatefragment_letter_data", letter)
            fragment.arguments = args
            return fragment
        }

    }

    override fun initFragmentLayout() {
        LogUtil.logError("TemplateFragment4 initFragmentLayout " + contentView)

        // isLetterAvailable is checked at click time against the field, so the result follows
        // whichever letter onRefresh stored last.
        contentView.findViewById<FCHeadImageView>(R.id.stamp_view).setOnClickListener {
            if (isLetterAvailable(this.letter)) {
                onStampClick()
            }
        }

        contentView.findViewById<View>(R.id.letter_cover_view).setOnClickListener {
            if (isLetterAvailable(this.letter)) {
                onCoverClick()
            }
        }


        // This runs only when arguments are set, as newInstance does; without them the first
        // refresh is skipped and the views keep their layout defaults.
        arguments?.let {
            letter = it.getParcelable<Letter>("basetemplatefragment_letter_data")
            onRefresh(letter!!)
        }

        // The 12dp rounded clip is applied after the refresh has set the background.
        CommonUtils.setRoundedClip(
            this.contentView.findViewById<View>(R.id.letter_main_background),
            dpToPx(12f)
        )
    }

    /**
     * Every view is set on both sides of each branch, because the same views are rewritten on each
     * refresh and a value left unset would keep the previous letter's state.
     */
    override fun onRefresh(letter: Letter) {
        LogUtil.logError("TemplateFragment4 onRefresh")
        this.letter = letter
        if (isLetterAvailable(this.letter)) {

            // INVISIBLE keeps the header's space in the layout, whereas GONE would let the views
            // below move up.
            this.contentView.findViewById<RelativeLayout>(R.id.letter_head_layout)
                .visibility = View.INVISIBLE

            this.contentView.findViewById<ImageView>(R.id.letter_ragistraioin_view)
                .visibility = View.GONE
        } else {

            this.contentView.findViewById<RelativeLayout>(R.id.letter_head_layout)
                .visibility = View.VISIBLE

            // Only letter_type 1 shows this image; any other value hides it.
            if (letter.letter_type == 1) {
                this.contentView.findViewById<ImageView>(R.id.letter_ragistraioin_view)
                    .visibility = View.VISIBLE
            } else {
                this.contentView.findViewById<ImageView>(R.id.letter_ragistraioin_view)
                    .visibility = View.GONE

            }

            val userName = this.contentView.findViewById<TextView>(R.id.letter_owen_name)
            userName.text = letter.creator_name

            // Only gender 2 selects the female icon; every other value, including 0, shows the
            // male icon.
            this.contentView.findViewById<ImageView>(R.id.letter_owen_gender)
                .setImageResource(if (letter.gender == 2) R.drawable.letter_sex_female_icon else R.drawable.letter_sex_male_icon)

            val time = this.contentView.findViewById<TextView>(R.id.letter_time)
            // The format arguments are read from the field, which at this point holds the same
            // letter that was passed in.
            time.text = getString(
                R.string.letter_intimacy_user_info,
                this.letter?.constellation,
                this.letter?.age_section
            )
            // TextUtils.isEmpty is true for both null and "", and in either case the header image
            // keeps whatever was loaded before.
            this.letter?.let {
                val url_join: String? = it.avatar_url
                if (!TextUtils.isEmpty(url_join)) {
                    // the creator's own avatar is loaded as is, others through a thumbnail url
                    if (it.isMyCretor) {
                        PictureService.loadResized(
                            url_join, this.contentView
                                .findViewById(R.id.letter_owen_header),
                            dpToPx(40f), dpToPx(40f)
                        )
                    } else {
                        // For other creators, a 40dp by 40dp thumbnail URL is built first, and the
                        // result is then loaded at the same pixel size.
                        val ossUrl =
                            PictureService.buildThumbnailUrl(
                                url_join,
                                dpToPx(40f),
                                dpToPx(40f)
                            )
                        PictureService.loadResized(
                            ossUrl,
                            this.contentView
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
            this.contentView.findViewById<LinedMutiEdittext>(R.id.letter_edit_view)
                .setText(letter.content)
        } else {
            this.contentView.findViewById<LinedMutiEdittext>(R.id.letter_edit_view).setText("")
        }

        // With no stamp, the stamp image and the hint are cleared, so an earlier letter's
        // stamp does not remain after a refresh.
        if (null != letter.stamp) {
            val stamp = letter.stamp!!
            PictureService.loadResized(
                stamp.img_path, this.contentView
                    .findViewById(R.id.stamp_view),
                dpToPx(47f), dpToPx(47f)
            )
            // The stamp's text is shown as the hint, so it is visible only while the edit view is
            // empty.
            this.contentView.findViewById<LinedMutiEdittext>(R.id.letter_edit_view).hint =
                stamp.text
        } else {
            this.contentView.findViewById<ImageView>(R.id.stamp_view).setImageDrawable(null)
            this.contentView.findViewById<LinedMutiEdittext>(R.id.letter_edit_view).hint = null
        }

        // With no background, the white colour resource is used; otherwise the background image is
        // loaded into the same view at 108dp by 108dp.
        if (letter.background == null) {
            contentView
                .findViewById<View>(R.id.letter_main_background)
                .setBackgroundResource(com.ralnovo.`fun`.emojilibs.R.color.white)
        } else {
            letter.background!!.getImagePathBitmap(
                this.ccActivity,
                contentView.findViewById<View>(R.id.letter_main_background),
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
