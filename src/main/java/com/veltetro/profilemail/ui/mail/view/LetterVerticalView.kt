/*
 * Renders one letter as a card whose body text runs vertically, using a fixed inflated layout.
 * Construction inflates the layout and rounds its corners once. refreshView then reads the
 * inherited letter and isNew state and pushes them into the child views, so it must run after a
 * letter is set. New letters hide the sender header; existing ones show the sender's name, gender
 * icon, constellation, age and avatar. Body text, stamp and background are applied in both cases,
 * and touch dispatch keeps ancestors from taking over gestures.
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
import app.util.CommonUtils
import com.veltetro.lightyear.R
import com.veltetro.pictureservice.PictureService
import com.veltetro.pictureservice.view.FCHeadImageView
import com.veltetro.profilemail.base.CCActivity
import com.vertical.VerticalTextView

class LetterVerticalView(context: Context) : BaseLetterGroupView(context) {
    private lateinit var contentView: View

    init {
        initView()
        // afterInit runs after initView, so contentView is already set when it is called; its body
        // is empty.
        afterInit()
    }

    fun afterInit() {}

    private fun initView() {
        // Inflating with this as the root attaches the template to this view and returns this view
        // itself, so contentView and this are the same object and every later findViewById
        // searches the template.
        contentView = LayoutInflater.from(context).inflate(R.layout.letter_layout_template5, this)
        val content = contentView.findViewById<View>(R.id.letter_main_background)
        // The 12dp rounded clip is applied once here, not on each refresh.
        CommonUtils.setRoundedClip(content, this.dpToPx(12f))
    }

    public override fun refreshView() {
        // New letters keep the header's space (INVISIBLE) but remove the letter_ragistraioin_view
        // icon entirely (GONE).
        if (isNew) {
            val head_layout = contentView.findViewById<RelativeLayout>(R.id.letter_head_layout)
            head_layout.visibility = View.INVISIBLE
            val view_name = contentView.findViewById<ImageView>(R.id.letter_ragistraioin_view)
            view_name.visibility = View.GONE
        } else {

            val head_layout = contentView.findViewById<RelativeLayout>(R.id.letter_head_layout)
            head_layout.visibility = View.VISIBLE
            // Only letter_type 1 shows the letter_ragistraioin_view icon; every other value sets
            // it GONE, so a reused view never keeps an earlier icon.
            if (letter!!.letter_type == 1) {
                val view_name = contentView.findViewById<ImageView>(R.id.letter_ragistraioin_view)
                view_name.visibility = View.VISIBLE
            } else {
                val view_name = contentView.findViewById<ImageView>(R.id.letter_ragistraioin_view)
                view_name.visibility = View.GONE
            }
            val view_name = contentView.findViewById<TextView>(R.id.letter_owen_name)
            view_name.text = letter!!.creator_name
            val view_sex = contentView.findViewById<ImageView>(R.id.letter_owen_gender)
            // Gender 2 picks the female icon; any other value, including an unset one, falls
            // through to the male icon.
            if (letter!!.gender == 2) {
                view_sex.setImageResource(R.drawable.letter_sex_female_icon)
            } else {
                view_sex.setImageResource(R.drawable.letter_sex_male_icon)
            }
            val view_time = contentView.findViewById<TextView>(R.id.letter_time)
            view_time.text = context.getString(
                R.string.letter_intimacy_user_info,
                letter!!.constellation, letter!!.age_section
            )

            val url = letter!!.avatar_url
            if (!TextUtils.isEmpty(url)) {
                //头像显示处理
                val picUrl: String?
                if (letter!!.isMyCretor || letter!!.isShowHead) {
                    picUrl = url
                } else {
                    picUrl = PictureService.buildThumbnailUrl(
                        url,
                        this.dpToPx(40f),
                        this.dpToPx(40f)
                    )
                }
                PictureService.loadResized(
                    picUrl,
                    contentView.findViewById<View>(R.id.letter_owen_header) as FCHeadImageView,
                    this.dpToPx(40f),
                    this.dpToPx(40f)
                )
            }
        }

        // Throws if letter is null; a null or empty content clears the text.
        if (letter!!.content?.isNotEmpty() == true) {
            val v = contentView.findViewById<View>(R.id.letter_text_view) as VerticalTextView
            v.text = letter!!.content
        } else {
            val v = contentView.findViewById<View>(R.id.letter_text_view) as VerticalTextView
            v.text = ""
        }

        // The stamp image loads at 47dp and its text becomes the text view's hint; with no stamp
        // neither is touched, so earlier values stay.
        letter?.stamp?.let { stamp ->
            PictureService.loadResized(
                stamp.img_path,
                contentView.findViewById<View>(R.id.stamp_view) as FCHeadImageView,
                this.dpToPx(47f),
                this.dpToPx(47f)
            )
            val v = contentView.findViewById<View>(R.id.letter_text_view) as VerticalTextView
            v.hint = stamp.text
        }


        // The cast requires the context to be a CCActivity and throws otherwise. The background
        // image is drawn at 108dp; the elvis branch runs when the let chain yields null, which
        // covers a missing background and paints the card white.
        letter?.background?.let { background ->
            (context as CCActivity).let {
                background.getImagePathBitmap(
                    it,
                    contentView.findViewById<View>(
                        R.id.letter_main_background
                    ), this.dpToPx(108f), this.dpToPx(108f)
                )
            }

        } ?: contentView.findViewById<View>(R.id.letter_main_background)
            .setBackgroundResource(R.color.white)


    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // This is requested on every event, so scrolling ancestors stop intercepting and this card
        // receives the whole gesture; parent is non-null while the view is attached.
        this.parent.requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(ev)
    }
}
