/*
 * A RelativeLayout that inflates a registration layout into itself and plays a frame-animated icon
 * through three states: idle, expanded and hidden. setRegisterData fills in the greeting and
 * description, then starts the idle loop. Tapping the icon dims the backdrop and plays one frame
 * set. When that finishes, it reveals the panel and chains a second set. The write button opens
 * WriteLetterActivity with the stamp extras and hides everything. The close icon plays the hide
 * frames and returns to idle. Every child lookup goes through contentView, so inflateLayout must
 * run before any other method.
 */
package com.veltetro.profilemail.ui.mail.view

import android.content.Context
import android.content.Intent
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.ralnovo.`fun`.emojilibs.R.color
import com.veltetro.base.ui.view.FrameAnimationDrawableImageView
import com.veltetro.lightyear.R
import com.veltetro.profilemail.CCApplication
import com.veltetro.profilemail.R.id
import com.veltetro.profilemail.base.CommonUtils
import com.veltetro.profilemail.base.DrawableIds
import com.veltetro.profilemail.data.RegistraionLetterRsp
import com.veltetro.profilemail.ui.mail.WriteLetterActivity

class RegistrationGroupView : RelativeLayout {

    /**
     * Holds the value returned by inflate with a non-null root, which is this view itself. Reading
     * it before inflateLayout runs throws, because the property is lateinit.
     */
    private lateinit var contentView: View
    /**
     * Stays null until setRegisterData runs. Null-safe reads then skip the stamp extra and pass
     * null to fromHtmlText.
     */
    private var registerData: RegistraionLetterRsp? = null

    constructor(context: Context) : super(context) {
        // Inflation must come first, because setupListeners finds its buttons through contentView.
        inflateLayout()
        setupListeners()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        inflateLayout()
        setupListeners()
    }

    /**
     * Greets the current user through the hello_with format string and renders register_text as
     * HTML. It then calls showIdle, which also collapses any expanded panel.
     */
    public fun setRegisterData(data: RegistraionLetterRsp?) {
        registerData = data
        contentView.findViewById<TextView>(R.id.writer_registration_name).setText(
            getContext().getString(
                R.string.hello_with,
                CCApplication.getApp().getCurrentUser().getDisplayNameOrNickName()
            )
        )
        contentView.findViewById<TextView>(R.id.writer_registration_desc).setText(
            CommonUtils.fromHtmlText(registerData?.register_text)
        )
        showIdle()
    }

    /**
     * Each time the view is made visible, the dim backdrop is cleared and the root stops taking
     * clicks. So a view shown again starts undimmed, even if an earlier expand left it dimmed.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == View.VISIBLE) {
            contentView.findViewById<ConstraintLayout>(R.id.mail_registration_root)
                .setBackgroundResource(color.transparent)
            contentView.findViewById<ViewGroup>(R.id.mail_registration_root).setClickable(false)
        }
    }

    /**
     * Disables the icon's click so a second tap can't restart the expand. It also makes the root
     * clickable, so taps on the dimmed backdrop are consumed rather than reaching views beneath.
     */
    private fun showWithAnimation() {
        contentView.findViewById<ImageView>(R.id.mail_registration_view).setClickable(false)
        contentView.findViewById<ViewGroup>(R.id.mail_registration_root).setClickable(true)
        contentView.findViewById<ConstraintLayout>(R.id.mail_registration_root)
            .setBackgroundResource(color.black_30p)
        contentView.findViewById<FrameAnimationDrawableImageView>(R.id.mail_registration_view)
            .setFrames(DrawableIds.getAviatorIcons50To125(), 25)
        // When the first set finishes, the panel appears and the next frame set is started from
        // inside the callback. The listener stays installed until showIdle or hideWithAnimation
        // replaces it.
        contentView.findViewById<FrameAnimationDrawableImageView>(R.id.mail_registration_view)
            .setCompleteListener(object :
                FrameAnimationDrawableImageView.CompleteListener {
                override fun onComplete() {
                    contentView.findViewById<RelativeLayout>(R.id.mail_registration_layout)
                        .setVisibility(View.VISIBLE)
                    contentView.findViewById<FrameAnimationDrawableImageView>(R.id.mail_registration_view)
                        .setFrames(DrawableIds.getAviatorIcons126To175(), 25)
                    contentView.findViewById<FrameAnimationDrawableImageView>(R.id.mail_registration_view)
                        .start(true)
                }
            })
        contentView.findViewById<FrameAnimationDrawableImageView>(R.id.mail_registration_view)
            .start(false)
    }

    /**
     * Resets to the collapsed state: root visible, panel gone, and icon visible and clickable
     * again. Clearing the complete listener stops any earlier chain from firing after the idle
     * frames.
     */
    private fun showIdle() {
        contentView.findViewById<ViewGroup>(R.id.mail_registration_root).setVisibility(View.VISIBLE)
        contentView.findViewById<RelativeLayout>(R.id.mail_registration_layout)
            .setVisibility(View.GONE)
        contentView.findViewById<ImageView>(R.id.mail_registration_view).setVisibility(View.VISIBLE)
        contentView.findViewById<ImageView>(R.id.mail_registration_view).setClickable(true)
        contentView.findViewById<FrameAnimationDrawableImageView>(R.id.mail_registration_view)
            .setFrames(DrawableIds.getAviatorIcons0To50(), 50)
        contentView.findViewById<FrameAnimationDrawableImageView>(R.id.mail_registration_view)
            .setCompleteListener(null)
        contentView.findViewById<FrameAnimationDrawableImageView>(R.id.mail_registration_view)
            .start(true)
    }


    private fun setupListeners() {
        contentView.findViewById<TextView>(R.id.writer_registration_button)
            .setOnClickListener(object : View.OnClickListener {

                // The stamp extra is added only when registerData is set, while the registration
                // flag is always 1. After the launch, the root is undimmed and hidden at once.
                // hideWithAnimation(false) then leaves everything gone instead of returning to
                // idle.
                override fun onClick(v: View?) {
                    var intent = Intent(getContext(), WriteLetterActivity::class.java)
                    registerData?.let {
                        intent.putExtra("writter_stamp_data_key", it.register_stamp)
                    }
                    intent.putExtra("writter_regstraion_stamp_key", 1)
                    getContext().startActivity(intent)
                    contentView.findViewById<ConstraintLayout>(R.id.mail_registration_root)
                        .setBackgroundResource(color.transparent)
                    contentView.findViewById<ViewGroup>(R.id.mail_registration_root).setClickable(false)
                    contentView.findViewById<ViewGroup>(R.id.mail_registration_root).setVisibility(
                        View.GONE
                    )
                    hideWithAnimation(false)
                }
            })

        contentView.findViewById<ImageView>(R.id.mail_registration_closed_icon)
            .setOnClickListener(object : View.OnClickListener {

                // Passing true makes the hide animation end back in the idle loop.
                override fun onClick(v: View?) {
                    hideWithAnimation(true)
                }
            })

        contentView.findViewById<FrameAnimationDrawableImageView>(R.id.mail_registration_view)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    showWithAnimation()

                }
            })
    }

    private fun inflateLayout() {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_regstration, this)
    }

    /**
     * The panel is hidden immediately, and the backdrop is undimmed only when the hide frames
     * complete. With isClosing false, the icon and root stay GONE until setRegisterData calls
     * showIdle again.
     */
    private fun hideWithAnimation(isClosing: Boolean) {
        contentView.findViewById<RelativeLayout>(R.id.mail_registration_layout)
            .setVisibility(View.GONE)
        contentView.findViewById<FrameAnimationDrawableImageView>(R.id.mail_registration_view)
            .setFrames(DrawableIds.getAviatorIcons177To250(), 25)

        contentView.findViewById<FrameAnimationDrawableImageView>(R.id.mail_registration_view)
            .setCompleteListener(object :
                FrameAnimationDrawableImageView.CompleteListener {
                override fun onComplete() {
                    contentView.findViewById<ConstraintLayout>(R.id.mail_registration_root)
                        .setBackgroundResource(color.transparent)
                    if (isClosing) {
                        contentView.findViewById<ViewGroup>(R.id.mail_registration_root).setClickable(false)
                        // This replaces the complete listener with null, which ends the chain of
                        // frame sets.
                        showIdle()
                    } else {
                        contentView.findViewById<ImageView>(R.id.mail_registration_view).setVisibility(
                            View.GONE
                        )
                        contentView.findViewById<ViewGroup>(R.id.mail_registration_root)
                            .setVisibility(
                                View.GONE
                            )
                    }
                }
            })
        contentView.findViewById<FrameAnimationDrawableImageView>(R.id.mail_registration_view)
            .start(false)
    }
}
