/*
 * Fills the letter_layout_template_mode2 views from a Letter and forwards taps on the stamp, cover
 * and picture to the base class hooks, but only for anonymous letters. The letter travels through
 * the fragment arguments from newInstance to initFragmentLayout. There the listeners are attached
 * first, and then onRefresh draws the letter. Later onRefresh calls redraw in place and update the
 * letter field that the listeners check when tapped.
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
import kotlinx.android.synthetic.main.letter_layout_template_mode2.view.*

//对应letter_layout_template_mode2
class LetterTemplate2Fragment : BaseTemplateFragment() {


    // Holds the last letter passed to onRefresh, and every listener tests this value for
    // anonymity.
    private var letter: Letter? = null

    companion object {
        @JvmStatic
        fun newInstance(letter: Letter): LetterTemplate2Fragment {
            val fragment = LetterTemplate2Fragment()
            val bundle = Bundle()
            // This is the key that initFragmentLayout later passes to getParcelable.
            bundle.putParcelable("basetemplatefragment_letter_data", letter)
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun onRefresh(letter: Letter) {
        LogUtil.logError("TemplateFragment2 onRefresh")
        this.letter = letter

        if (isAnonymous(this.letter)) {
            // Hiding the header with INVISIBLE leaves its space reserved, so the layout does not
            // shift between anonymous and named letters.
            contentView.letter_head_layout.visibility = View.INVISIBLE
        } else {
            contentView.letter_head_layout.visibility = View.VISIBLE
            contentView.letter_owen_name.text = letter.creator_name

            // gender 2 is female
            contentView.letter_owen_gender.setImageResource(if (letter.gender == 2) R.drawable.letter_sex_female_icon else R.drawable.letter_sex_male_icon)

            // A stamp, if present, replaces this date a few lines down.
            contentView.letter_time.text = CommonUtils.formatFullDate(letter.create_time)
        }

        // A null content is treated like an empty one and clears the edit view.
        if (letter.content?.isNotEmpty() == true) {
            contentView.letter_edit_view.setText(letter.content)
        } else {
            contentView.letter_edit_view.setText("")
        }

        // The picture is requested at 305 by 230 dp; a letter without one leaves the previous
        // picture in place.
        letter.image?.let {
            PictureService.loadResized(it.img_url, contentView.letter_background, dpToPx(305f), dpToPx(230f))
        }

        letter.stamp?.let {
            PictureService.loadResized(it.img_path, contentView.stamp_view, dpToPx(47f), dpToPx(47f))
            // This runs after the header block, so the stamp description wins over the formatted
            // date.
            contentView.letter_time.text = getString(R.string.letter_title_desc, it.type_name)
        }

        if (letter.background == null) {
            contentView.letter_main_background.setBackgroundResource(com.ralnovo.`fun`.emojilibs.R.color.white)
        } else {
            // The pattern is loaded at 108 by 108 dp into the main panel; a null background gives
            // plain white instead.
            letter.background!!.getImagePathBitmap(ccActivity, contentView.letter_main_background, dpToPx(108f), dpToPx(108f))
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.letter_layout_template_mode2
    }

    override fun initFragmentLayout() {
        LogUtil.logError("TemplateFragment2 initFragmentLayout $contentView")
        contentView.stamp_view.setOnClickListener {
            // For a non-anonymous letter the tap is ignored.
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
            // The letter is restored from the arguments and drawn once the listeners exist.
            letter = it.getParcelable("basetemplatefragment_letter_data")
            onRefresh(letter!!)
        }
        // The 6 dp rounded clip is applied after the first refresh.
        ViewUtils.setRoundedClip(contentView.letter_main_background, dpToPx(6f))

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
