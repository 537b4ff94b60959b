/*
 * Renders one Letter into the letter_layout_template_mode1 views and passes taps on the stamp,
 * cover and letter picture to the base class hooks, but only while the letter is anonymous.
 * newInstance stores the letter in the fragment arguments. initFragmentLayout attaches the
 * listeners, reads the letter back and calls onRefresh for the first draw. onRefresh can run again
 * later with another letter, and the letter field always holds the last one drawn.
 */
package com.veltetro.profilemail.ui.mail

import android.os.Bundle
import android.view.View
import app.util.CommonUtils as ViewUtils
import com.veltetro.base.util.LogUtil
import com.veltetro.lightyear.R
import com.veltetro.pictureservice.PictureService
import com.veltetro.profilemail.base.CommonUtils
import com.veltetro.profilemail.data.Letter
import kotlinx.android.synthetic.main.letter_layout_template_mode1.view.*

//对应letter_layout_template_mode1
class LetterTemplate1Fragment : BaseTemplateFragment() {

    // The click listeners read this at tap time, so they follow the most recent onRefresh rather
    // than the original argument.
    private var letter: Letter? = null

    companion object {
        @JvmStatic
        fun newInstance(letter: Letter): LetterTemplate1Fragment {
            val fragment = LetterTemplate1Fragment()
            val bundle = Bundle()
            // initFragmentLayout reads the letter back under this same key, so the two strings
            // must match.
            bundle.putParcelable("basetemplatefragment_letter_data", letter)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onRefresh(letter: Letter) {
        LogUtil.logError("TemplateFragment1 onRefresh $contentView")
        this.letter = letter
        if (isAnonymous(this.letter)) {
            // INVISIBLE, unlike GONE, keeps the header's space, so the body sits in the same place
            // for anonymous and named letters.
            contentView.letter_head_layout.visibility = View.INVISIBLE
        } else {
            contentView.letter_head_layout.visibility = View.VISIBLE
            contentView.letter_owen_name.text = letter.creator_name

            // gender 2 is female
            contentView.letter_owen_gender.setImageResource(if (letter.gender == 2) R.drawable.letter_sex_female_icon else R.drawable.letter_sex_male_icon)

            // The stamp block below runs later and overwrites this, so the date stays only on
            // letters without a stamp.
            contentView.letter_time.text = CommonUtils.formatFullDate(letter.create_time)
        }

        // A null content is treated as empty; an empty string and non-empty text both end up in the edit
        // view, the else branch only clears it explicitly.
        if (!letter.content.isNullOrEmpty()) {
            contentView.letter_edit_view.setText(letter.content)
        } else {
            contentView.letter_edit_view.setText("")
        }

        // With no image, the view keeps whatever an earlier refresh loaded into it.
        letter.image?.let {
            PictureService.loadResized(it.img_url, contentView.letter_background, dpToPx(305f), dpToPx(230f))
        }

        letter.stamp?.let {
            PictureService.loadResized(it.img_path, contentView.stamp_view, dpToPx(47f), dpToPx(47f))
            // For a stamped letter this replaces the date with the stamp description; for an
            // anonymous letter it writes into the hidden header.
            contentView.letter_time.text = getString(R.string.letter_title_desc, it.type_name)
        }

        // Without a background the panel is plain white; otherwise the pattern is decoded through
        // the activity at 108 by 108 dp.
        if (letter.background == null) {
            contentView.letter_main_background.setBackgroundResource(com.ralnovo.`fun`.emojilibs.R.color.white)
        } else {
            letter.background!!.getImagePathBitmap(ccActivity, contentView.letter_main_background, dpToPx(108f), dpToPx(108f))
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.letter_layout_template_mode1
    }

    override fun initFragmentLayout() {
        LogUtil.logError("TemplateFragment1 initFragmentLayout $contentView")
        // For named letters these listeners do nothing, because only anonymous letters forward
        // taps to the base hooks.
        contentView.stamp_view.setOnClickListener {
            if (isAnonymous(letter)) {
                onStampViewClick()
            }
        }
        contentView.letter_cover_view.setOnClickListener {
            if (isAnonymous(letter)) {
                onCoverViewClick()
            }
        }
        contentView.letter_background.setOnClickListener {
            if (isAnonymous(letter)) {
                onLetterBackgroundClick()
            }
        }
        arguments?.let {
            // The first onRefresh runs here, after the listeners are attached, using the letter
            // newInstance stored.
            letter = it.getParcelable("basetemplatefragment_letter_data")
            onRefresh(letter!!)
        }
        // The panel is clipped to 6 dp rounded corners after the first refresh has given it a
        // background.
        ViewUtils.setRoundedClip(contentView.letter_main_background, dpToPx(6f))

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
