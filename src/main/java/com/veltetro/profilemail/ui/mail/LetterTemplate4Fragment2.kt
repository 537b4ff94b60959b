/*
 * Draws a Letter into the letter_layout_template_mode4 views: the header with the sender's name,
 * gender icon and date, the text body, the stamp and the background pattern. Taps on the stamp and
 * the cover reach the base class hooks only when the letter is anonymous. newInstance puts the
 * letter in the arguments, and initFragmentLayout attaches the listeners, reads the letter back
 * and calls onRefresh. Any later onRefresh call updates both the views and the letter field the
 * listeners consult.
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
import kotlinx.android.synthetic.main.letter_layout_template_mode4.view.*

//对应letter_layout_template_mode4
class LetterTemplate4Fragment2 : BaseTemplateFragment() {


    // Updated on every onRefresh, so a tap is judged against the letter currently shown.
    private var letter: Letter? = null

    companion object {

        @JvmStatic
        fun newInstance(letter: Letter): LetterTemplate4Fragment2 {
            val fragment = LetterTemplate4Fragment2()
            val bundle = Bundle()
            // initFragmentLayout reads the letter back from the same key.
            bundle.putParcelable("basetemplatefragment_letter_data", letter)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onRefresh(letter: Letter) {
        LogUtil.logError("TemplateFragment4 onRefresh")

        this.letter = letter

        if (isAnonymous(this.letter)) {
            // INVISIBLE keeps the header's space, so the body does not move up for anonymous
            // letters.
            contentView.letter_head_layout.visibility = View.INVISIBLE
        } else {
            contentView.letter_head_layout.visibility = View.VISIBLE
            contentView.letter_owen_name.text = letter.creator_name


            // gender 2 is female
            contentView.letter_owen_gender.setImageResource(if (letter.gender == 2) R.drawable.letter_sex_female_icon else R.drawable.letter_sex_male_icon)

            // The stamp block replaces this date when the letter carries a stamp.
            contentView.letter_time.text = CommonUtils.formatFullDate(letter.create_time)


        }

        if (letter.content?.isNotEmpty()!!) {
            // Non-empty content fills the edit view; empty content clears any earlier text.
            contentView.letter_edit_view.setText(letter.content)
        } else {
            contentView.letter_edit_view.setText("")
        }


        letter.stamp?.let {
            // The stamp is loaded at 47 by 47 dp, and its type name then replaces the header date.
            PictureService.loadResized(it.img_path, contentView.stamp_view, dpToPx(47f), dpToPx(47f))
            contentView.letter_time.text = getString(R.string.letter_title_desc, it.type_name)
        }

        if (letter.background == null) {
            // A letter without a background gets plain white; otherwise the pattern is decoded at
            // 108 by 108 dp.
            contentView.letter_main_background.setBackgroundResource(com.ralnovo.`fun`.emojilibs.R.color.white)
        } else {
            letter.background!!.getImagePathBitmap(ccActivity, contentView.letter_main_background, dpToPx(108f), dpToPx(108f))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.letter_layout_template_mode4
    }

    override fun initFragmentLayout() {
        LogUtil.logError("TemplateFragment4 initFragmentLayout $contentView")
        contentView.stamp_view.setOnClickListener {
            // Only the stamp and the cover forward taps in this layout, and only for anonymous
            // letters.
            if (isAnonymous(letter)) {
                onStampViewClick()
            }
        }
        contentView.letter_cover_view.setOnClickListener {
            if (isAnonymous(letter)) {
                onCoverViewClick()
            }
        }
        arguments?.let {
            letter = it.getParcelable("basetemplatefragment_letter_data")
            // The first draw happens here, with the letter that newInstance stored.
            onRefresh(letter!!)
        }
        // The main panel is rounded to 6 dp after its background is set.
        ViewUtils.setRoundedClip(contentView.letter_main_background, dpToPx(6f))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
