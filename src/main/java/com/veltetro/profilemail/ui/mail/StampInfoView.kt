/*
 * A card view that inflates the stamp_info_view layout and fills it from one Stamp: its name, a
 * title with the stamp count, a resized image, a looping background frame animation, and an
 * optional time window, rarity badge, remark and description. A row of dot indicators marks the
 * selected position among stampCount stamps. For the first stamp only, a 500 ms RxJava timer
 * triggers a scale pulse on the stamp image and its background, and a one-shot star frame
 * animation follows it. Detaching cancels a timer that is still running and sets a flag, so the
 * next attach schedules the delay again. bindStamp is only reached through the four-argument
 * constructor.
 */
package com.veltetro.profilemail.ui.mail

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.veltetro.base.BaseApplication
import com.veltetro.base.ui.view.FrameAnimationDrawableImageView
import com.veltetro.base.util.DensityUtil
import com.veltetro.lightyear.R
import com.veltetro.pictureservice.PictureService
import com.veltetro.pictureservice.view.FCHeadImageView
import com.veltetro.profilemail.R.id
import com.veltetro.profilemail.base.StampAnimFrames
import com.veltetro.profilemail.base.ViewUtils
import com.veltetro.profilemail.data.Stamp
import com.veltetro.profilemail.ui.mail.view.ElasticInterpolator
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class StampInfoView(context: Context) : RelativeLayout(context) {
    private lateinit var stamp: Stamp
    private lateinit var contentView: View
    /**
     * Handle for the pending 500 ms delay; the timer callback disposes it after playing, and
     * onDetachedFromWindow disposes it if it is still live.
     */
    private var timerDisposable: Disposable? = null
    /**
     * Set only when a detach cancels a live timer; onAttachedToWindow clears it and reschedules.
     */
    private var stampAnimationPending: Boolean = false
    private var stampCount: Int = 0
    /**
     * Zero-based position of this stamp; only 0 schedules the pulse animation.
     */
    private var selectedIndex: Int = 0

    /**
     * The init block runs as part of the primary constructor, before the secondary constructor's
     * body, so contentView is already inflated when bindStamp looks up views.
     */
    init {
        initView()
        initHook()
    }

    /**
     * The fields must be assigned before bindStamp, because updateStampIndex and the title read
     * stampCount and selectedIndex.
     */
    constructor(context: Context, stamp: Stamp, selectedIndex: Int, stampCount: Int) : this(context) {
        this.stamp = stamp
        this.stampCount = stampCount
        this.selectedIndex = selectedIndex
        bindStamp()
    }

    private fun bindStamp() {
        updateStampIndex()
        contentView.findViewById<TextView>(R.id.stamp_name).text = stamp.name
        contentView.findViewById<TextView>(R.id.main_title).text = context.getString(R.string.show_stamp_new_title, stampCount)
        // Width and height are both 130 dp converted to pixels.
        PictureService.loadResized(stamp.img_path, contentView.findViewById<FCHeadImageView>(R.id.main_stamp_view), dpToPx(130f), dpToPx(130f))
        contentView.findViewById<ImageView>(R.id.main_stamp_unget_background).visibility = View.GONE
        contentView.findViewById<ImageView>(R.id.main_stamp_background).setImageResource(R.drawable.dialog_stamp_get_background)
        contentView.findViewById<FrameAnimationDrawableImageView>(R.id.main_background).setFrames(StampAnimFrames.stampBackgroundFrames(), 50)
        contentView.findViewById<FrameAnimationDrawableImageView>(R.id.main_background).start(true)
        // Observable.timer emits on RxJava's computation scheduler, so the work is posted to the
        // UI thread. Disposing the handle afterwards marks it as disposed, so a later detach does
        // not set stampAnimationPending and the pulse is not replayed.
        if (selectedIndex == 0) {
            // Play the stamp animation once, 500 ms after showing the first stamp
            timerDisposable = io.reactivex.Observable.timer(500L, TimeUnit.MILLISECONDS)
                    .subscribe(Consumer<Long> { ViewUtils.runOnUiThread(Action { playStampAnimation(); ViewUtils.dispose(timerDisposable) }) })
        }

        // The time window is shown only for time-limited stamps, with start and end passed through
        // ViewUtils.formatTime.
        if (stamp.isTimeLimitUsedStamp) {
            contentView.findViewById<TextView>(R.id.start_time).visibility = View.VISIBLE
            contentView.findViewById<TextView>(R.id.start_time).text = context.getString(R.string.format_time, ViewUtils.formatTime(stamp.use_start_time), ViewUtils.formatTime(stamp.use_end_time))
        } else {
            contentView.findViewById<TextView>(R.id.start_time).visibility = View.GONE
        }

        if (stamp.isRarityStamp) {
            contentView.findViewById<ImageView>(R.id.stamp_rarity).visibility = View.VISIBLE
        } else {
            contentView.findViewById<ImageView>(R.id.stamp_rarity).visibility = View.GONE
        }

        // The remark is hidden when it is null or empty, and also once the stamp has been
        // obtained.
        if (stamp.remark.isNullOrEmpty() || stamp.hasGotStamp()) {
            contentView.findViewById<TextView>(R.id.stamp_mark).visibility = View.GONE
        } else {
            contentView.findViewById<TextView>(R.id.stamp_mark).visibility = View.VISIBLE
            contentView.findViewById<TextView>(R.id.stamp_mark).text = ViewUtils.toStyledText(context.getString(R.string.stamp_mark_hint, stamp.remark))
        }

        if (stamp.description.isNullOrEmpty()) {
            contentView.findViewById<TextView>(R.id.stamp_desc).visibility = View.GONE
        } else {
            contentView.findViewById<TextView>(R.id.stamp_desc).visibility = View.VISIBLE
            contentView.findViewById<TextView>(R.id.stamp_desc).text = ViewUtils.toStyledText(context.getString(R.string.stamp_desc_hint, stamp.description))
            // A scrolling movement method lets a long description scroll inside its TextView.
            contentView.findViewById<TextView>(R.id.stamp_desc).movementMethod = ScrollingMovementMethod.getInstance();
        }
    }

    /**
     * All four animators share the set's 500 ms duration and the elastic interpolator. Each one
     * scales 1 → 1.2 → 1, so the stamp and its background end at their original size.
     */
    private fun playStampAnimation() {
        val animatorSet = AnimatorSet()
        val anim1 = ObjectAnimator.ofFloat(contentView.findViewById<FCHeadImageView>(R.id.main_stamp_view), "scaleX", 1f, 1.2f, 1f)
        val anim2 = ObjectAnimator.ofFloat(contentView.findViewById<FCHeadImageView>(R.id.main_stamp_view), "scaleY", 1f, 1.2f, 1f)
        val anim3 = ObjectAnimator.ofFloat(contentView.findViewById<ImageView>(R.id.main_stamp_background), "scaleX", 1f, 1.2f, 1f)
        val anim4 = ObjectAnimator.ofFloat(contentView.findViewById<ImageView>(R.id.main_stamp_background), "scaleY", 1f, 1.2f, 1f)
        animatorSet.playTogether(anim1, anim2, anim3, anim4)
        animatorSet.duration = 500
        animatorSet.interpolator = ElasticInterpolator(0.3f)
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {

            }

            // After the pulse ends, the star overlay is shown and its frames are played, and the
            // overlay is hidden again once the frames complete. Android also calls onAnimationEnd
            // after a cancel, so the stars would play in that case as well.
            override fun onAnimationEnd(animation: Animator?) {
                contentView.findViewById<ImageView>(R.id.main_star_background).visibility = View.VISIBLE
                contentView.findViewById<FrameAnimationDrawableImageView>(R.id.main_star_background).setFrames(StampAnimFrames.starFrames(), 50)
                contentView.findViewById<FrameAnimationDrawableImageView>(R.id.main_star_background).start(false)
                contentView.findViewById<FrameAnimationDrawableImageView>(R.id.main_star_background).setCompleteListener(object : FrameAnimationDrawableImageView.CompleteListener {
                    override fun onComplete() {
                        contentView.findViewById<ImageView>(R.id.main_star_background).visibility = View.GONE
                    }
                })
            }

            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationStart(animation: Animator?) {

            }
        })
        animatorSet.start()
    }

    /**
     * Converts using the application instance rather than this view's context.
     */
    private fun dpToPx(dp: Float): Int {
        return DensityUtil.dpToPx(BaseApplication.getInstance(), dp)
    }

    private fun initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.stamp_info_view, this)
    }

    private fun updateStampIndex() {
        // With zero or one stamp, the indicator row is cleared and hidden.
        if (stampCount <= 1) {
            contentView.findViewById<LinearLayout>(R.id.stamp_index_layout).removeAllViews()
            contentView.findViewById<LinearLayout>(R.id.stamp_index_layout).visibility = View.GONE
        } else {
            contentView.findViewById<LinearLayout>(R.id.stamp_index_layout).visibility = View.VISIBLE
            // The row is cleared before dots are added, so a repeated call does not duplicate
            // indicators.
            contentView.findViewById<LinearLayout>(R.id.stamp_index_layout).removeAllViews()
            for (i in 0 until stampCount) {
                val indicatorView = View(context)
                if (i == this.selectedIndex) {
                    indicatorView.setBackgroundResource(R.drawable.stamp_index_selected_icon)
                } else {
                    indicatorView.setBackgroundResource(R.drawable.stamp_index_normal_icon)
                }
                // Sizes and margins are raw pixels, not dp. Every dot except the first gets a 20
                // px left gap, so three stamps give a row 3×20 + 2×20 = 100 px wide.
                var params = LinearLayout.LayoutParams(20, 20)
                if (i != 0) {
                    params.leftMargin = 20
                }
                indicatorView.layoutParams = params
                contentView.findViewById<LinearLayout>(R.id.stamp_index_layout).addView(indicatorView)
            }
        }
    }

    private fun initHook() {
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restarts the full 500 ms delay, not the time that was left when the view detached.
        if (stampAnimationPending) {
            stampAnimationPending = false
            timerDisposable = io.reactivex.Observable.timer(500L, TimeUnit.MILLISECONDS)
                    .subscribe(Consumer<Long> { ViewUtils.runOnUiThread(Action { playStampAnimation(); ViewUtils.dispose(timerDisposable) }) })
        }
    }

    override fun onDetachedFromWindow() {
        // The property is copied to a local so the null check smart-casts.
        val timer = timerDisposable
        // Only a live timer sets the pending flag. A timer that already fired has disposed itself,
        // so the pulse is not repeated on the next attach.
        if (timer != null && !timer.isDisposed) {
            timer.dispose()
            stampAnimationPending = true
        }
        super.onDetachedFromWindow()
    }
}
