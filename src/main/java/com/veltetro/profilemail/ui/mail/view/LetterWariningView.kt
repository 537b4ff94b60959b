/*
 * Draws a letter as a warning card: it shows the sender header and stamp like the classic view,
 * but replaces the body with a warning message. Construction sets the detail mode, inflates the
 * warning layout and wires the stamp click. refreshView later fills everything from the base
 * class's letter. Detail mode only restyles the card with rounded white backgrounds, a round
 * registration icon and zero margins. Every touch asks the parent not to intercept, whatever the
 * mode.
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
import android.support.constraint.ConstraintLayout
import com.veltetro.lightyear.R
import com.veltetro.pictureservice.PictureService
import com.veltetro.pictureservice.view.FCHeadImageView
import com.veltetro.profilemail.R as ProfileR

class LetterWariningView(context: Context, isShowDetailMode: Boolean) : BaseLetterGroupView(context) {

    private lateinit var contentView: View

    /**
     * The mode is set before initView reads it, and listeners are bound only after contentView
     * exists.
     */
    init {
        setShowDetailMode(isShowDetailMode)
        initView()
        bindClickListeners()
    }

    private fun initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.letter_layout_template_warnning, this)
        // The root and main layouts both get the same rounded white drawable, and the registration
        // badge switches to its round icon.
        if (isShowDetailMode) {
            contentView.findViewById<ConstraintLayout>(ProfileR.id.root_layout).setBackgroundResource(R.drawable.app_corners12dp_white)

            contentView.findViewById<RelativeLayout>(ProfileR.id.main_layout).setBackgroundResource(R.drawable.app_corners12dp_white)
            contentView.findViewById<ImageView>(ProfileR.id.letter_ragistraioin_view).setImageResource(R.drawable.letter_writter_registraion_round_icon)

            // The margins of the main layout and the badge are zeroed through their params. This
            // cast requires both views to sit directly inside a ConstraintLayout.
            var params = contentView.findViewById<RelativeLayout>(ProfileR.id.main_layout).layoutParams as ConstraintLayout.LayoutParams
            params.leftMargin = 0
            params.rightMargin = 0
            params.topMargin = 0
            params.bottomMargin = 0

            params = contentView.findViewById<ImageView>(ProfileR.id.letter_ragistraioin_view).layoutParams as ConstraintLayout.LayoutParams
            params.leftMargin = 0
            params.rightMargin = 0
            params.topMargin = 0
            params.bottomMargin = 0
        }
    }


    /**
     * Unlike the classic view, this asks the parent not to intercept on every event, in both
     * modes.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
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
                // URL directly. Others load a 40 dp thumbnail URL built from it. An empty URL
                // leaves the header image untouched.
                if (letter.isMyCretor || letter.isShowHead) {
                    PictureService.loadResized(
                        headUrl,
                        contentView.findViewById(ProfileR.id.letter_owen_header),
                        dpToPx(40f),
                        dpToPx(40f)
                    )
                } else {
                    val headUri = PictureService.buildThumbnailUrl(headUrl, dpToPx(40f), dpToPx(40f))
                    PictureService.loadResized(headUri, contentView.findViewById(ProfileR.id.letter_owen_header), dpToPx(40f), dpToPx(40f))
                }
            }
        }


        // 邮票
        val stamp = letter.getStamp_v117()
        // With no stamp, the stamp image is left unchanged. This view sets no hint from the stamp.
        if (stamp != null) {
            val imageUrl = stamp.img_path
            PictureService.loadResized(imageUrl, contentView.findViewById(ProfileR.id.stamp_view), dpToPx(47f), dpToPx(47f))
        }

        // TextUtils.isEmpty treats null and an empty string alike, so either one shows the fixed
        // fallback text instead of alert_msg.
        contentView.findViewById<TextView>(ProfileR.id.warnning_text).text = if (TextUtils.isEmpty(letter.alert_msg)) {
            "该信件已经删除"
        } else {
            letter.alert_msg
        }
    }

    /**
     * Only the stamp image is clickable here; no cover or choice listener is bound.
     */
    override fun bindClickListeners() {
        contentView.findViewById<FCHeadImageView>(ProfileR.id.stamp_view).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                onStampClick()
            }
        })
    }
}
