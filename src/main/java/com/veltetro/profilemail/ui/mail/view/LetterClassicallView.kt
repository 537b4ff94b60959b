/*
 * Draws one letter in the classic template, in a compact or a detail layout chosen once at
 * construction. The constructor sets the mode, inflates the matching layout into this view and
 * wires the stamp and cover clicks, in that order. refreshView then fills the sender header, body
 * text, stamp and wallpaper from the letter held by the base class. In compact mode the view keeps
 * its parent from intercepting touches. In detail mode it grows to a minimum height tied to screen
 * width and rounds its background corners.
 */
package com.veltetro.profilemail.ui.mail.view

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.veltetro.lightyear.R
import com.veltetro.pictureservice.PictureService
import com.veltetro.pictureservice.view.FCHeadImageView
import com.veltetro.profilemail.CCApplication
import com.veltetro.profilemail.R as ProfileR
import com.veltetro.profilemail.base.CCActivity

class LetterClassicallView(context: Context, isShowDetailMode: Boolean) : BaseLetterGroupView(context) {

    private lateinit var contentView: View


    /**
     * setShowDetailMode must run first because initView reads isShowDetailMode to pick the layout.
     * bindClickListeners must follow initView because it needs the lateinit contentView.
     */
    init {
        setShowDetailMode(isShowDetailMode)
        initView()
        bindClickListeners()
    }

    private fun initView() {

        val layoutId = if (isShowDetailMode) R.layout.letter_layout_template4_long else R.layout.letter_layout_template4
        // Passing this as the root attaches the layout to this view, so contentView is this view
        // and lookups search the inflated children.
        contentView = LayoutInflater.from(context).inflate(layoutId, this)
        if (isShowDetailMode) {
            // The minimum height is 1.4 times the width left after a 40 dp inset. For example, a
            // width of 1000 px after the inset gives 1400 px.
            val w = CCApplication.getApp().getScreenWidth() - dpToPx(40f)
            contentView.findViewById<RelativeLayout>(ProfileR.id.main_layout).minimumHeight = (w * 1.4).toInt()
            app.util.CommonUtils.setRoundedClip(contentView.findViewById<View>(ProfileR.id.letter_main_background), dpToPx(12f))
        } else {
            // Compact mode uses a zero radius, so the corners stay square.
            app.util.CommonUtils.setRoundedClip(contentView.findViewById<View>(ProfileR.id.letter_main_background), dpToPx(0f))
        }
    }


    /**
     * In compact mode only, every touch event asks the parent to stop intercepting, so the gesture
     * stays with this view and its children.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (!isShowDetailMode)
            parent.requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(ev)
    }

    override fun refreshView() {
        // INVISIBLE keeps the header's space in the layout, while GONE removes the registration
        // badge entirely.
        if (isHideHead) {
            contentView.findViewById<RelativeLayout>(ProfileR.id.letter_head_layout).visibility = View.INVISIBLE
            contentView.findViewById<ImageView>(ProfileR.id.letter_ragistraioin_view).visibility = View.GONE
        } else {
            contentView.findViewById<RelativeLayout>(ProfileR.id.letter_head_layout).visibility = View.VISIBLE
            // Only letter_type 1 shows the registration badge.
            if (letter.letter_type == 1) {
                contentView.findViewById<ImageView>(ProfileR.id.letter_ragistraioin_view).visibility = View.VISIBLE
            } else {
                contentView.findViewById<ImageView>(ProfileR.id.letter_ragistraioin_view).visibility = View.GONE
            }

            contentView.findViewById<TextView>(ProfileR.id.letter_owen_name).text = letter.creator_name

            // Only gender 2 maps to the female icon; any other value shows the male icon.
            val sexResId = if (letter.gender == 2) {
                R.drawable.letter_sex_female_icon
            } else {
                R.drawable.letter_sex_male_icon
            }
            contentView.findViewById<ImageView>(ProfileR.id.letter_owen_gender).setImageResource(sexResId)

            contentView.findViewById<TextView>(ProfileR.id.letter_time).text =
                context.getString(R.string.letter_intimacy_user_info, letter.constellation, letter.age_section)

            // 设置头像
            val headUrl = letter.avatar_url
            if (!TextUtils.isEmpty(headUrl)) {
                // Letters the user created, or letters flagged to show the head, load the avatar
                // URL as it is. Others first build a 40 dp thumbnail URL from it. An empty URL
                // skips both, leaving the header image as it was.
                if (letter.isMyCretor || letter.isShowHead) {
                    PictureService.loadResized(headUrl, contentView.findViewById(ProfileR.id.letter_owen_header), dpToPx(40f), dpToPx(40f))
                } else {
                    val headUri = PictureService.buildThumbnailUrl(headUrl, dpToPx(40f), dpToPx(40f))
                    PictureService.loadResized(headUri, contentView.findViewById(ProfileR.id.letter_owen_header), dpToPx(40f), dpToPx(40f))
                }
            }
        }

        // 内容
        if (letter.content!!.length > 0)
            contentView.findViewById<LinedMutiEdittext>(ProfileR.id.letter_edit_view).setText(letter.content)
        else
            contentView.findViewById<LinedMutiEdittext>(ProfileR.id.letter_edit_view).setText("")

        // 邮票
        val stamp = letter.getStamp_v117()
        // Without a stamp, the stamp image and the hint are left unchanged.
        if (stamp != null) {
            val imageUrl = stamp.img_path
            PictureService.loadResized(imageUrl, contentView.findViewById(ProfileR.id.stamp_view), dpToPx(47f), dpToPx(47f))

            // The stamp's text becomes the editor's hint, so it appears only while the editor
            // holds no text.
            contentView.findViewById<LinedMutiEdittext>(ProfileR.id.letter_edit_view).hint = stamp.text
        }

        // 壁纸
        if (letter.background == null)
            // With no wallpaper, the background falls back to plain white.
            contentView.findViewById<View>(ProfileR.id.letter_main_background).setBackgroundResource(com.ralnovo.`fun`.emojilibs.R.color.white)
        else {
            // This requires the view's context to be a CCActivity, because the cast fails
            // otherwise. The wallpaper image is requested at 108 dp square.
            letter.background!!.getImagePathBitmap(
                context as CCActivity,
                contentView.findViewById(ProfileR.id.letter_main_background),
                dpToPx(108f),
                dpToPx(108f)
            )
        }
    }

    /**
     * Both listeners hand off to base-class handlers: the stamp image to onStampClick and the
     * cover view to onChoiceClicked.
     */
    override fun bindClickListeners() {
        contentView.findViewById<FCHeadImageView>(ProfileR.id.stamp_view).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                onStampClick()
            }
        })
        contentView.findViewById<View>(ProfileR.id.letter_cover_view).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                onChoiceClicked()
            }
        })
    }
}
