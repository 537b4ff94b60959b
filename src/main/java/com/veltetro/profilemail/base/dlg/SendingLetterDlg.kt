/*
 * Non-cancelable dialog that plays a frame animation each time it is shown. When the animation
 * completes, the dialog closes and posts LetterSendAniamtioinCompleted carrying the letter it was
 * built with. The animation is set up in show(), after super.show(), on the view inflated by
 * initLayout.
 */
package com.veltetro.profilemail.base.dlg

import android.content.Context
import com.veltetro.base.ui.view.FrameAnimationDrawableImageView
import com.veltetro.profilemail.CCApplication
import com.veltetro.profilemail.R
import com.veltetro.profilemail.base.DrawableIds
import com.veltetro.profilemail.data.Letter
import com.veltetro.profilemail.data.event.LetterSendAniamtioinCompleted

class SendingLetterDlg constructor(context: Context, writter: Letter) : FcCommonDlg(context) {
    lateinit var mLetter: Letter

    init {
        this.mLetter = writter
        initLayout()
        // Back presses and outside taps cannot close it; only the animation's completion does.
        setCancelable(false)
    }

    private fun initLayout() {
        setContentView(R.layout.dialog_sendding_letter)
    }

    private fun startAnimation() {
        findViewById<FrameAnimationDrawableImageView>(R.id.sending_img).setFrames(DrawableIds.getSendLetterIcons(), 32)
        findViewById<FrameAnimationDrawableImageView>(R.id.sending_img).setCompleteListener(object : FrameAnimationDrawableImageView.CompleteListener {
            override fun onComplete() {
                dismiss()
                // cancel() also notifies any cancel listener set on the dialog.
                cancel()
                CCApplication.getEventBus().post(LetterSendAniamtioinCompleted(mLetter))
            }

        })
        findViewById<FrameAnimationDrawableImageView>(R.id.sending_img).start(false)
    }

    override fun show() {
        super.show()
        startAnimation()
    }
}
