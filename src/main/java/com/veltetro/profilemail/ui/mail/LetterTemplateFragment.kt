/*
 * Renders a Letter into the third template layout, switching between an edit mode and a read-only
 * mode that shows the sender's header. The factory stores the Letter in the arguments bundle.
 * initFragmentLayout wires the click handlers, reads the letter back and passes it to onRefresh.
 * onRefresh sets visibility, text and picture loads for the image, stamp and background, then
 * calls updateEditStyle last. The letter field is state shared by onRefresh and every click
 * handler, each of which re-checks the inherited isEditable on it at click time.
 */
package com.veltetro.profilemail.ui.mail

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import app.util.CommonUtils
import com.veltetro.base.util.LogUtil
import com.veltetro.pictureservice.PictureService
import com.veltetro.profilemail.R
import com.veltetro.profilemail.data.Letter
import kotlinx.android.synthetic.main.letter_layout_template3.view.*

class LetterTemplateFragment : BaseTemplateFragment() {

    companion object Factory {
        @JvmStatic
        fun newInstance(letter: Letter): LetterTemplateFragment {
            val fragment = LetterTemplateFragment()
            val bundle = Bundle()
            // This key must match the one read back in initFragmentLayout, or the fragment gets no
            // letter.
            bundle.putParcelable("basetemplatefragment_letter_data", letter)
            fragment.arguments = bundle
            return fragment
        }
    }

    // Null until initFragmentLayout reads the arguments or onRefresh runs; the click handlers read
    // it when they fire, not when they are set up.
    private var letter: Letter? = null

    override fun getLayoutId(): Int {
        return R.layout.letter_layout_template3
    }

    // Reads both the body text and the stored letter, so it must run after onRefresh has set them.
    // An empty body gets a white background with text at the top, and a non-empty body is
    // transparent with text at the bottom. Text is white over an image and gray otherwise.
    private fun updateEditStyle() {
        if (contentView.letter_edit2_view.text.isEmpty()) {
            contentView.letter_edit2_view.setBackgroundResource(R.color.white)
            contentView.letter_edit2_view.gravity = Gravity.TOP or Gravity.START

        } else {
            contentView.letter_edit2_view.setBackgroundResource(R.color.transparent)
            contentView.letter_edit2_view.gravity = Gravity.BOTTOM or Gravity.START
        }
        if (letter?.image == null) {
            contentView.letter_edit2_view.setTextColor(resources.getColor(R.color.color_666666))
        } else {
            contentView.letter_edit2_view.setTextColor(resources.getColor(R.color.white))
        }
    }

    override fun onRefresh(letter: Letter) {

        LogUtil.logError("TemplateFragment3 onRefresh")

        this.letter = letter
        // In edit mode the header is INVISIBLE, so it keeps its space, while the registration view
        // is GONE and takes none.
        if (isEditable(letter)) {
            contentView.letter_head_layout.visibility = View.INVISIBLE;
            contentView.letter_ragistraioin_view.visibility = View.GONE;
        } else {
            contentView.letter_head_layout.visibility = View.VISIBLE;
            // Only letter_type 1 shows the registration view; any other value hides it.
            if (letter.letter_type == 1) {
                contentView.letter_ragistraioin_view.visibility = View.VISIBLE;
            } else {
                contentView.letter_ragistraioin_view.visibility = View.GONE;
            }

            contentView.letter_owen_name.setText(letter.creator_name)
            // Gender 2 picks the female icon; every other value, including unset ones, picks the
            // male icon.
            contentView.letter_owen_gender.setImageResource(
                if (letter.gender == 2)
                    R.drawable.letter_sex_female_icon
                else
                    R.drawable.letter_sex_male_icon
            )

            // Reads this.letter, which was just set from the parameter, so the values are the
            // same.
            contentView.letter_time.text = getString(
                R.string.letter_intimacy_user_info,
                this.letter?.constellation,
                this.letter?.age_section
            )
            letter?.let { letter ->
                letter.avatar_url?.let { url ->
                    if (!TextUtils.isEmpty(url)) {
                        // For the letter's own creator the URL is loaded as is; otherwise a
                        // 40dp-square thumbnail URL is built first.
                        if (letter.isMyCretor)
                            PictureService.loadResized(
                                url,
                                contentView.letter_owen_header,
                                40F.dpToPx(), 40F.dpToPx()
                            )
                        else
                            PictureService.loadResized(
                                PictureService.buildThumbnailUrl(
                                    url,
                                    40F.dpToPx(),
                                    40F.dpToPx()
                                ),
                                contentView.letter_owen_header,
                                40F.dpToPx(), 40F.dpToPx()
                            );
                    }
                }
            }
        }

        // A null content is shown as an empty body.
        if (!letter.content.isNullOrEmpty()) {
            contentView.letter_edit2_view.text = letter.content
        } else
            contentView.letter_edit2_view.text = ""

        // With an image, it loads at 305x230dp, a 20% black overlay dims it, the switch button is
        // hidden, and the edit layout is shown only in edit mode.
        if (letter.image != null) {
            PictureService.loadResized(
                letter.image?.img_url,
                contentView.letter_background,
                305F.dpToPx(), 230F.dpToPx()
            )
            contentView.letter_background.hierarchy.setOverlayImage(
                activity?.resources?.getDrawable(
                    R.color.black_20p
                )
            )
            contentView.letter_swith_img_view.visibility = View.GONE;
            if (this.isEditable(this.letter)) {
                contentView.letter_edit_layout.visibility = View.VISIBLE;
            }
        } else {
            contentView.letter_edit_layout.visibility = View.GONE;
            PictureService.loadResource(
                R.drawable.letter_default_place_icon,
                contentView.letter_background
            )
            // The cast picks the Drawable overload and clears an overlay left by an earlier image.
            contentView.letter_background.hierarchy.setOverlayImage(null as Drawable?)
            contentView.letter_swith_img_view.visibility = View.VISIBLE;
        }

        // The stamp's text doubles as the body hint. Without a stamp, both image and hint are
        // cleared so a previous refresh's stamp does not remain.
        letter.stamp?.let {
            PictureService.loadResized(it.img_path, contentView.stamp_view, 47F.dpToPx(), 47F.dpToPx())
            contentView.letter_edit2_view.hint = it.text
        } ?: run {
            contentView.stamp_view.setImageDrawable(null)
            contentView.letter_edit2_view.hint = ""
        }

        if (letter.background == null) {
            contentView.letter_main_background.setBackgroundResource(R.color.white)
        } else {
            // The background loads itself at 108dp square into the main background view.
            letter.background!!.getImagePathBitmap(
                ccActivity,
                contentView.letter_main_background,
                108F.dpToPx(), 108F.dpToPx()
            )
        }
        // Runs last because it depends on the body text and image set above.
        this.updateEditStyle()
    }

    override fun initFragmentLayout() {
        LogUtil.logError("TemplateFragment3 initFragmentLayout " + contentView)
        contentView.stamp_view.setOnClickListener {
            if (this.isEditable(this.letter)) {
                this.selectStamp()
            }
        }
        contentView.letter_cover_view.setOnClickListener {
            if (this.isEditable(this.letter)) {
                this.selectBackground()
            } else {
                this.letter?.let {
                    it.image?.let {
                        com.veltetro.profilemail.base.CommonUtils.openImageWithWatermark(
                            context,
                            it.img_url,
                            letter?.creator_name
                        )
                    }
                }
            }
        }
        // Clears the image only when the host is WriteLetterActivity; under any other host the
        // click does nothing.
        contentView.letter_delete.setOnClickListener {
            (activity as? WriteLetterActivity)?.setImage(null)
        }
        contentView.letter_swith_img_view.setOnClickListener {
            if (this.isEditable(this.letter)) {
                this.selectImage()
            }
        }

        contentView.letter_change.setOnClickListener {
            if (this.isEditable(this.letter)) {
                this.selectImage()
            }
        }

        // When the letter is null or has no image, the let chain yields null, so the run branch
        // calls selectImage. An existing image opens the watermarked viewer.
        contentView.letter_background.setOnClickListener {
            if (this.isEditable(this.letter)) {
                this.letter?.let {
                    it.image?.let {
                        com.veltetro.profilemail.base.CommonUtils.openImageWithWatermark(
                            context,
                            it.img_url,
                            letter?.creator_name
                        )
                    }
                } ?: run {
                    this.selectImage()
                }
            } else {
                this.letter?.let {
                    it.image?.let {
                        com.veltetro.profilemail.base.CommonUtils.openImageWithWatermark(
                            context,
                            it.img_url,
                            letter?.creator_name
                        )
                    }
                }
            }
        }

        contentView.letter_srcollview.setOnClickListener {
            if (this.isEditable(this.letter)) {
                this.selectImage()
            }
        }
        // The letter is read here rather than in the factory's caller, then rendered. The !!
        // throws if the bundle lacks the key.
        arguments?.let {
            this.letter = it.getParcelable("basetemplatefragment_letter_data")
            this.onRefresh(this.letter!!)
        }

        // Rounds the main background's corners to 12dp.
        CommonUtils.setRoundedClip(contentView.letter_main_background, 12F.dpToPx())
    }

}
