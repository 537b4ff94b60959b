/*
 * Shows the day's unread letters one at a time, each drawn by a template child fragment chosen
 * from the letter's plate_type. requestNextLetters fills letterDatas, whose head is the letter on
 * screen. refreshLetterViews puts that letter into the current container and preloads the next
 * letter into the other one. nextLetterEvent deletes the head on the server, runs the swap
 * animation and updates the unread and read counts shown on the next icon. With an empty list the
 * screen switches to an empty layout with the user's profile and a countdown clock whose end
 * triggers a new fetch; a registration letter (letter_type 1) opens an animated side panel with
 * its own 120-step countdown, and EventBus events on the main thread advance, refresh or silence
 * letters from elsewhere.
 */
package com.veltetro.profilemail.ui.mail

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.media.MediaPlayer
import android.support.constraint.ConstraintLayout
import android.support.design.button.MaterialButton
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.asp.fliptimerviewlibrary.TimeCountdownClock
import com.veltetro.base.ui.view.FrameAnimationDrawableImageView
import com.veltetro.base.util.LogUtil
import com.veltetro.http.HttpCallback
import com.veltetro.http.rsp.CommonRsp
import com.veltetro.lightyear.R
import com.veltetro.pictureservice.PictureService
import com.veltetro.pictureservice.view.FCHeadImageView
import com.veltetro.pictureservice.view.FCImageView
import com.veltetro.profilemail.CCApplication
import com.veltetro.profilemail.MainActivity
import com.veltetro.profilemail.Navigator
import com.veltetro.profilemail.base.ActivityUtils
import com.veltetro.profilemail.base.AppPrefs
import com.veltetro.profilemail.base.BaseEmptyViewFragment
import com.veltetro.profilemail.base.CommonUtils
import com.veltetro.profilemail.base.DrawableIds
import com.veltetro.profilemail.data.Letter
import com.veltetro.profilemail.data.LetterReplyCountData
import com.veltetro.profilemail.data.RegistraionLetterRsp
import com.veltetro.profilemail.data.event.LetterNextEvent
import com.veltetro.profilemail.data.event.LetterRefreshErrorEvent
import com.veltetro.profilemail.data.event.RecordAudioEvent
import com.veltetro.profilemail.data.rsp.NextLetterRsp
import com.yqritc.scalablevideoview.ScalableVideoView

import java.util.Calendar
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MailFragment : BaseEmptyViewFragment() {
    /**
     * Template fragment for letterDatas[0], attached to the container named by containerId. It
     * stays null until refreshLetterViews creates it.
     */
    private var firstFragment: BaseTemplateFragment? = null
    /**
     * Preloaded fragment for letterDatas[1] in the other container. animateLetterSwap promotes it
     * to firstFragment and clears this field so the next refresh can preload again.
     */
    private var secondFragment: BaseTemplateFragment? = null
    /**
     * True while the next icon's dismiss and show frame sequences run in nextLetterEvent. The
     * three click handlers in initItemClickListeners return early while it is set.
     */
    var busy = false
    /**
     * Letters read today. -1 means no successful load yet, or the last load failed, and
     * requestNextLetters' onEnd treats that as the empty state.
     */
    private var readedCount = -1
    /**
     * Unread letters left today, shown as the number on next_title. -1 means the same as in
     * readedCount.
     */
    private var unreadCount = -1
    /**
     * Letters still to show, in order. Index 0 is the one on screen and is removed when a swap
     * animation ends.
     */
    private val letterDatas = ArrayList<Letter>()

    /** The letter a regmail link names (MainActivity's action 8), fetched to go first once the day's letters have come. */
    var registerLetterId = -1L
    /**
     * Seconds left on the registration panel. hideRegistrationPanel sets it to -100 to mark that
     * the panel is already closing.
     */
    private var countdownSeconds: Int = 120
    /**
     * Id of the container that holds firstFragment. It flips between letter_group and
     * letter_group1 after every swap.
     */
    private var containerId: Int = R.id.letter_group

    /**
     * Reveals the registration panel in two phases: first the next and receive layouts slide apart
     * and hide, then the registration parent widens. Example: with each layout 300 px wide,
     * next_letter_layout moves right by 150 px and receive_letter_layout moves left by 150 px over
     * 500 ms.
     */
    private fun showRegistrationPanel() {
        this.requireView().findViewById<ImageView>(R.id.receive_letter).setVisibility(View.INVISIBLE)
        this.requireView().findViewById<TextView>(R.id.receive_letter_tip).setVisibility(View.INVISIBLE)
        (this.requireView().findViewById<FrameAnimationDrawableImageView>(R.id.next_icon)).setVisibility(View.INVISIBLE)
        this.requireView().findViewById<TextView>(R.id.next_title).setVisibility(View.INVISIBLE)
        this.requireView().findViewById<TextView>(R.id.next_tip).setVisibility(View.INVISIBLE)
        // Each layout moves by half of its own current width, so the views must already be
        // measured. Before layout both widths are 0 and nothing slides.
        val normalWidth = this.requireView().findViewById<LinearLayout>(R.id.next_letter_layout).width.toFloat() / 2f
        val registWidth = this.requireView().findViewById<LinearLayout>(R.id.receive_letter_layout).width.toFloat() / 2f
        val nexLayoutAnimator = ObjectAnimator.ofFloat(this.requireView().findViewById<LinearLayout>(R.id.next_letter_layout), "translationX", 0f, normalWidth)
        val registLayoutAnimator = ObjectAnimator.ofFloat(this.requireView().findViewById<LinearLayout>(R.id.receive_letter_layout), "translationX", 0f,
                -registWidth)
        nexLayoutAnimator.duration = 500
        registLayoutAnimator.duration = 500
        val transformAnimatorSet = AnimatorSet()
        transformAnimatorSet.playTogether(nexLayoutAnimator, registLayoutAnimator)
        transformAnimatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            // Runs when both slides end. It swaps the two letter layouts for the registration
            // layout, keeps that layout's content hidden until the width animation finishes, and
            // starts the countdown.
            override fun onAnimationEnd(animation: Animator) {
                this@MailFragment.requireView().findViewById<LinearLayout>(R.id.next_letter_layout).visibility = View.GONE
                this@MailFragment.requireView().findViewById<LinearLayout>(R.id.receive_letter_layout).visibility = View.GONE
                this@MailFragment.requireView().findViewById<LinearLayout>(R.id.receive_registraioin_layout).visibility = View.VISIBLE
                this@MailFragment.requireView().findViewById<LinearLayout>(R.id.receive_registraioin_content).visibility = View.GONE

                val thread = Thread.currentThread()
                LogUtil.logError("onAnimationEnd thread name is " + thread.name)
                // Resetting here restarts the countdown from 120 each time the panel opens.
                countdownSeconds = 120
                val recordCountDownObserver = object : io.reactivex.subscribers.DisposableSubscriber<Long>() {
                    // Each call counts down once and shows the new value. Starting at 120, the
                    // first call shows 119 and the 120th shows 0. The 121st reaches -1, disposes
                    // the observer and closes the panel.
                    override fun onNext(value: Long) {
                        countdownSeconds--
                        LogUtil.logError("recordCountDownObserver  onNext $countdownSeconds")
                        if (countdownSeconds < 0) {
                            dispose()
                            // Once hideRegistrationPanel has set the counter to -100, the next
                            // call reaches -101. The observer is then disposed without starting a
                            // second closing animation.
                            if (countdownSeconds > -100) {
                                hideRegistrationPanel()
                            }
                        } else { // 倒计时中
                            this@MailFragment.requireView().findViewById<TextView>(R.id.receive_registraioin_tip).setText(
                                    this@MailFragment.getString(R.string.number_second, countdownSeconds))

                        }
                    }

                    override fun onError(t: Throwable) {

                    }

                    override fun onComplete() {
                    }
                }
                io.reactivex.Flowable.interval(0, 1, TimeUnit.SECONDS)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeWith(recordCountDownObserver)
                // Registered with the fragment's disposables, like the network callbacks.
                addDisposable(recordCountDownObserver)

            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}


        })

        // Second phase: grows receive_registraioin_parent from 50 dp to 185 dp by rewriting its
        // layout params on every frame.
        val registLayoutScaleAnimator = ValueAnimator.ofInt(dpToPx(50f), dpToPx(185f))
        registLayoutScaleAnimator.duration = 500
        registLayoutScaleAnimator.addUpdateListener { animation ->
            val layout = this@MailFragment.requireView().findViewById<RelativeLayout>(R.id.receive_registraioin_parent)
            val lp = layout.layoutParams
            val animatorValue = animation.animatedValue as Int
            lp.width = animatorValue

            this@MailFragment.requireView().findViewById<RelativeLayout>(R.id.receive_registraioin_parent).layoutParams = lp
            this@MailFragment.requireView().findViewById<RelativeLayout>(R.id.receive_registraioin_parent).requestLayout()

            // The content appears only when the width equals the final value exactly, which
            // happens on the last animation frame.
            if (animatorValue == dpToPx(185f)) {
                this@MailFragment.requireView().findViewById<LinearLayout>(R.id.receive_registraioin_content).visibility = View.VISIBLE
            }
        }

        val animatorSet = AnimatorSet()
        // The width grows only after the slide set has finished, so the letter layouts are already
        // gone when the panel expands.
        animatorSet.play(transformAnimatorSet).before(registLayoutScaleAnimator)
        animatorSet.start()
    }

    /**
     * Reverses showRegistrationPanel in the opposite order. The panel first shrinks from 185 dp to
     * 50 dp; then the two letter layouts slide back from half their width to 0, and their icons
     * and texts reappear.
     */
    private fun hideRegistrationPanel() {
        // Marks the panel as closing, so a countdown that is still running stops without calling
        // this method again (see the -100 check in showRegistrationPanel).
        this.countdownSeconds = -100
        this.requireView().findViewById<LinearLayout>(R.id.receive_registraioin_content).visibility = View.GONE
        val normalWidth = this.requireView().findViewById<LinearLayout>(R.id.next_letter_layout).width.toFloat() / 2f
        val registWidth = this.requireView().findViewById<LinearLayout>(R.id.receive_letter_layout).width.toFloat() / 2f
        val nexLayoutAnimator = ObjectAnimator.ofFloat(this.requireView().findViewById<LinearLayout>(R.id.next_letter_layout), "translationX", normalWidth, 0f)
        val registLayoutAnimator = ObjectAnimator.ofFloat(this.requireView().findViewById<LinearLayout>(R.id.receive_letter_layout), "translationX", -registWidth, 0f)
        nexLayoutAnimator.duration = 500
        registLayoutAnimator.duration = 500
        val transformAnimatorSet = AnimatorSet()
        transformAnimatorSet.playTogether(nexLayoutAnimator, registLayoutAnimator)
        transformAnimatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            // Restores the items that showRegistrationPanel hid, once the layouts are back in
            // place.
            override fun onAnimationEnd(animation: Animator) {

                this@MailFragment.requireView().findViewById<ImageView>(R.id.receive_letter).visibility = View.VISIBLE
                this@MailFragment.requireView().findViewById<TextView>(R.id.receive_letter_tip).visibility = View.VISIBLE
                (this@MailFragment.requireView().findViewById<FrameAnimationDrawableImageView>(R.id.next_icon)).visibility = View.VISIBLE
                this@MailFragment.requireView().findViewById<TextView>(R.id.next_title).visibility = View.VISIBLE
                this@MailFragment.requireView().findViewById<TextView>(R.id.next_tip).visibility = View.VISIBLE

                this@MailFragment.requireView().findViewById<LinearLayout>(R.id.receive_registraioin_content).visibility = View.GONE
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}


        })

        val registLayoutScaleAnimator = ValueAnimator.ofInt(dpToPx(185f), dpToPx(50f))
        registLayoutScaleAnimator.duration = 500
        registLayoutScaleAnimator.addUpdateListener { animation ->
            val layout = this@MailFragment.requireView().findViewById<RelativeLayout>(R.id.receive_registraioin_parent)
            val lp = layout.layoutParams
            val animatorValue = animation.animatedValue as Int
            lp.width = animatorValue

            this@MailFragment.requireView().findViewById<RelativeLayout>(R.id.receive_registraioin_parent).layoutParams = lp
            this@MailFragment.requireView().findViewById<RelativeLayout>(R.id.receive_registraioin_parent).requestLayout()

            // At the 50 dp end value the letter layouts become visible again, before they slide,
            // and the registration layout is removed.
            if (animatorValue == dpToPx(50f)) {
                this@MailFragment.requireView().findViewById<LinearLayout>(R.id.next_letter_layout).visibility = View.VISIBLE
                this@MailFragment.requireView().findViewById<LinearLayout>(R.id.receive_letter_layout).visibility = View.VISIBLE
                this@MailFragment.requireView().findViewById<LinearLayout>(R.id.receive_registraioin_layout).visibility = View.GONE
            }
        }


        val animatorSet = AnimatorSet()
        // Shrinks first and slides second, the reverse of the opening sequence.
        animatorSet.play(registLayoutScaleAnimator).before(transformAnimatorSet)
        animatorSet.start()
    }

    /**
     * Starts the looping background video from a raw resource. The mail_bg_view cover stays
     * visible until the player is prepared and is hidden then. Any exception is swallowed, so a
     * video failure leaves only the cover on screen.
     */
    private fun playBackgroundVideo() {
        try {
            this.contentView.findViewById<View>(R.id.mail_bg_view).visibility = View.VISIBLE
            this.contentView.findViewById<ScalableVideoView>(R.id.mail_bg_video).setRawData(R.raw.mail_main_video)
            this.contentView.findViewById<ScalableVideoView>(R.id.mail_bg_video).setVolume(0f, 0f)
            this.contentView.findViewById<ScalableVideoView>(R.id.mail_bg_video).setLooping(true)
            this.contentView.findViewById<ScalableVideoView>(R.id.mail_bg_video).prepareAsync(object : MediaPlayer.OnPreparedListener {
                override fun onPrepared(mp: MediaPlayer) {
                    this@MailFragment.contentView.findViewById<View>(R.id.mail_bg_view).visibility = View.GONE
                    this@MailFragment.contentView.findViewById<ScalableVideoView>(R.id.mail_bg_video).start()
                }
            })
        } catch (e: Throwable) {
        }
    }

    private fun initUnused() {
    }

    /**
     * Sets up the toolbar and the click handlers. Data is loaded from onResume, not here.
     */
    override fun initContentView() {
        val activity = activity
        ActivityUtils.setupToolbar(activity, this.contentView.findViewById<RelativeLayout>(R.id.common_toolbar))

        initClickListeners()
        initItemClickListeners()

        initUnused()
    }

    /**
     * Advances only when the event names the letter now on screen; events for any other letter are
     * ignored. For a registration letter it also closes the panel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: LetterNextEvent) {
        if (letterDatas.isNotEmpty()) {
            val letter = letterDatas[0]
            if (letter.id == event.letterid) {
                nextLetterEvent()
                if (letter.letter_type == 1) {
                    hideRegistrationPanel()
                }
            }
        }
    }

    private fun initClickListeners() {
        (this.contentView.findViewById<MaterialButton>(R.id.common_toolbar_box)).setOnClickListener { createMineLetterIntent() }
        (this.contentView.findViewById<MaterialButton>(R.id.mail_empty_writer)).setOnClickListener { openWriteLetter() }
        (this.contentView.findViewById<MaterialButton>(R.id.common_toolbar_box)).setOnClickListener { openMineLetter() }
    }

    private fun initItemClickListeners() {
        // Next icon: ignored while the frame animation is busy, otherwise advances to the next
        // letter.
        this.contentView.findViewById<RelativeLayout>(R.id.next_icon_lay).setOnClickListener(View.OnClickListener {
            if (busy) {
                return@OnClickListener
            }
            nextLetterEvent()
        })
        // Opens MainActivity's reply dialog for the head letter. It is ignored while busy, while
        // the activity is finishing, or while its reply animation runs. firstLetter is null when
        // the list is empty.
        this.contentView.findViewById<RelativeLayout>(R.id.receive_letter_parent).setOnClickListener(View.OnClickListener {
            val activity = activity
            if (activity is MainActivity) {
                if (busy) {
                    return@OnClickListener
                }
                val mainActivity = activity as MainActivity
                if (mainActivity.isFinishing || mainActivity.replyAnimating) {
                    return@OnClickListener
                }
                mainActivity.showReplyDialog(firstLetter)
            }
        })
        // Follows the same rules as the receive_letter_parent handler, for taps on the
        // registration panel.
        this.contentView.findViewById<RelativeLayout>(R.id.receive_registraioin_parent).setOnClickListener(View.OnClickListener {
            val activity = activity
            if (activity is MainActivity) {
                if (busy) {
                    return@OnClickListener
                }
                val mainActivity = activity as MainActivity
                if (mainActivity.isFinishing || mainActivity.replyAnimating) {
                    return@OnClickListener
                }
                mainActivity.showReplyDialog(firstLetter)
            }
        })
    }

    /**
     * Loads up to 30 letters and the day's counts, keeping only as many letters as are unread.
     * Example: 30 records with unread_count_today 5 keeps the first 5. With 40 unread, all 30 are
     * kept and unreadCount drops to 30; with 0 or fewer, the list stays empty.
     */
    private fun requestNextLetters() {
        this.showNetLoading()
        val observable = CCApplication.getInstance().profileService
            .fetchNextLetter(30)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        val callback = object : HttpCallback<CommonRsp<NextLetterRsp>>() {
            override fun onSuccess(params: CommonRsp<NextLetterRsp>) {
                // A non-zero code leaves the counts and the list untouched.
                if (params.code == 0) {
                    unreadCount = params.data.unread_count_today
                    readedCount = params.data.readed_count_today
                    // The list is cleared only on a successful response, so old letters are
                    // replaced rather than added to.
                    letterDatas.clear()

                    val datas = params.data.records
                    if (datas != null) {
                        if (unreadCount >= datas.size) {
                            unreadCount = datas.size
                            letterDatas.addAll(datas)
                        } else if (unreadCount > 0) {
                            letterDatas.addAll(datas.subList(0, unreadCount))
                        }
                    }
                }
            }

            override fun onEnd() {
                super.onEnd()
                this@MailFragment.dismissLoading()
                // A count other than -1 means a load succeeded, so the main layout and the static
                // icon frame with the unread number are shown. With -1 the empty layout replaces
                // the tool layout. refreshEmptyState then picks the final state from the list.
                if (readedCount != -1) {
                    this@MailFragment.requireView().findViewById<ConstraintLayout>(R.id.mailbox_mail_main_layout).visibility = View.VISIBLE
                    val nexIcon = this@MailFragment.requireView().findViewById<FrameAnimationDrawableImageView>(R.id.next_icon)
                    nexIcon.setImageResource(R.drawable.mail_home_circle_show_9)

                    this@MailFragment.requireView().findViewById<TextView>(R.id.next_title).visibility = View.VISIBLE
                    this@MailFragment.requireView().findViewById<TextView>(R.id.next_title).text = unreadCount.toString()
                } else {
                    this@MailFragment.requireView().findViewById<RelativeLayout>(R.id.mail_empty_layout).visibility = View.VISIBLE
                    this@MailFragment.requireView().findViewById<ConstraintLayout>(R.id.mailbox_tool_layout).visibility = View.GONE
                }
                this@MailFragment.refreshEmptyState()
                if (registerLetterId > 0) requestRegisterLetter(registerLetterId)
                registerLetterId = -1
            }

            override fun onFailure(msg: String) {
                super.onFailure(msg)
                // Resetting to -1 makes onEnd choose the empty state.
                readedCount = -1
                unreadCount = -1
            }
        }
        observable.subscribeWith(callback)
        this.addDisposable(callback)
    }

    /**
     * Fetches the time at which new letters arrive and starts the toolbar countdown to it.
     */
    private fun requestOutTime() {
        val observable = CCApplication.getInstance().profileService
            .fetchOutTime()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        val callback = object : HttpCallback<CommonRsp<Map<String, Long>>>() {
            override fun onSuccess(params: CommonRsp<Map<String, Long>>) {
                if (!hasError(params)) {
                    // If the "out_time" key is missing, no countdown is started.
                    val outTime = params.data["out_time"]
                    if (outTime != null) {
                        this@MailFragment.startCountdown(outTime)
                    }
                }
            }

            override fun onFailure(s: String?) {
                super.onFailure(s)
                // On failure 0 is passed, which startCountdown turns into the next local midnight.
                this@MailFragment.startCountdown(0)
            }

        }
        observable.subscribeWith(callback)
        this.addDisposable(callback)
    }

    /**
     * Tells MainActivity whether to prompt for a registration letter. The prompt is set only when
     * canRegister() passes, the server's writed flag is not 1 and data is present; every other
     * successful response clears it. Nothing changes when the activity is finishing or is not a
     * MainActivity.
     */
    private fun checkRegistrationLetter() {
        val observable = CCApplication.getInstance().profileService
            .fetchRegisteredToday()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        val callback = object : HttpCallback<CommonRsp<RegistraionLetterRsp>>() {
            override fun onSuccess(params: CommonRsp<RegistraionLetterRsp>) {
                @Suppress("NAME_SHADOWING") val activity = this@MailFragment.activity
                if (params.code == 0) {
                    val writed = params.data.writed
                    (activity as? MainActivity)?.let {
                        if (!it.isFinishing) {
                            if (canRegister() && writed != 1 && params.data != null) {
                                // 需要提示
                                it.setRegistrationData(true, params.data)
                            } else {
                                it.setRegistrationData(false, null)
                            }
                        }
                    }
                }
            }

            override fun onEnd() {
                super.onEnd()
            }
        }
        observable.subscribeWith(callback)
        this.addDisposable(callback)
    }

    /**
     * Shows today's replied count and the server's finish text. A response with an error shows 0
     * and the default empty description. A failed request only resets the count to 0.
     */
    private fun loadReplyCount() {
        val observable = CCApplication.getInstance().profileService
            .fetchRepliedCountToday()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        val callback = object : HttpCallback<CommonRsp<LetterReplyCountData>>() {
            override fun onSuccess(params: CommonRsp<LetterReplyCountData>) {
                if (!hasError(params)) {
                    val showTime = params.data.replied_count_today
                    this@MailFragment.requireView().findViewById<TextView>(R.id.mail_reply_view).text = getString(R.string.reply_letter_count, showTime)
                    this@MailFragment.requireView().findViewById<TextView>(R.id.mail_desc_view).text = params.data.finish_text
                } else {
                    this@MailFragment.requireView().findViewById<TextView>(R.id.mail_reply_view).text = this@MailFragment.getString(R.string.reply_letter_count, 0)
                    this@MailFragment.requireView().findViewById<TextView>(R.id.mail_desc_view).text = this@MailFragment.getString(R.string.mail_empty_desc)
                }
            }

            override fun onFailure(s: String?) {
                super.onFailure(s)
                this@MailFragment.requireView().findViewById<TextView>(R.id.mail_reply_view).text = this@MailFragment.getString(R.string.reply_letter_count, 0)
            }
        }
        observable.subscribeWith(callback)
        this.addDisposable(callback)
    }

    private fun createMineLetterIntent() {
        Intent(activity, MineLetterActivity::class.java)
    }

    private fun openMineLetter() {
        startActivity(Intent(activity, MineLetterActivity::class.java))
    }

    private fun openWriteLetter() {
        Navigator.openLetterWriter(activity)
    }

    /**
     * Used on the first advance of the day, when readedCount is 0. It fades the next icon out over
     * 250 ms, then moves one letter from unread to read, restores full alpha and the static frame,
     * and shows the new unread number. Example: 5 unread and 0 read become 4 and 1.
     */
    private fun fadeOutNextIcon() {
        val fadeOut = ObjectAnimator.ofFloat(this.requireView().findViewById<FrameAnimationDrawableImageView>(R.id.next_icon), "alpha", 1f, 0f)
        fadeOut.duration = 250
        fadeOut.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                readedCount++
                unreadCount--
                val nexIcon = this@MailFragment.requireView().findViewById<FrameAnimationDrawableImageView>(R.id.next_icon)

                // Alpha returns to 1 so the icon is visible again for the next advance.
                nexIcon.alpha = 1F
                this@MailFragment.requireView().findViewById<FrameAnimationDrawableImageView>(R.id.next_icon).setImageResource(R.drawable.mail_home_circle_show_9)
                this@MailFragment.requireView().findViewById<TextView>(R.id.next_title).text = unreadCount.toString()
                this@MailFragment.requireView().findViewById<TextView>(R.id.next_title).visibility = View.VISIBLE
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })
        fadeOut.start()
    }

    /**
     * Stops voice playback on the head letter's template when that letter uses plate_type 6 and
     * its fragment is a LetterFragment that is still attached.
     */
    private fun stopHeadLetterVoice() {
        val firstLetterData = firstLetter
        if (firstLetterData != null && firstLetterData.plate_type == 6) {
            firstFragment?.let {
                if (it is LetterFragment) {
                    if (it.isAdded) {
                        it.stopVoicePlayback()
                    }
                }
            }
        }
    }

    /**
     * Swaps the head letter out over 500 ms. The current container slides down half its height
     * while fading out, and the next container slides from half a height above into place.
     * Example: for an 800 px container, the current one moves 0→400 px and the next moves -400→0
     * px. Without a preloaded secondFragment only the current container animates.
     */
    private fun animateLetterSwap() {
        val currentFragment = firstFragment
        if (currentFragment == null) {
            return
        }
        val current = currentContainer
        var next = nextContainer
        val translateCurrent = ObjectAnimator.ofFloat(current, "translationY", 0f, current.height / 2f)
        val alphaCurrent = ObjectAnimator.ofFloat(current, "alpha", 1f, 0f)
        val translateNext = ObjectAnimator.ofFloat(next, "translationY", -current.height / 2f, 0f)
        translateCurrent.duration = 500
        translateNext.duration = 500
        alphaCurrent.duration = 500
        translateCurrent.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                // Disabling the next icon during the swap keeps its click handler from calling
                // nextLetterEvent again before this swap's end step has run.
                this@MailFragment.requireView().findViewById<RelativeLayout>(R.id.next_icon_lay).isEnabled = false
                if (secondFragment != null) {
                    next.visibility = View.VISIBLE
                    next.alpha = 1f
                }
            }

            override fun onAnimationEnd(animation: Animator) {
                current.visibility = View.GONE
                // Raises the next container above the old one in the main layout.
                this@MailFragment.requireView().findViewById<ConstraintLayout>(R.id.mailbox_mail_main_layout).bringChildToFront(next)
                current.visibility = View.GONE
                // Ends the swap. It removes the old fragment, makes the preloaded one current,
                // flips containerId to the other container and drops the head letter, so
                // letterDatas[0] again matches firstFragment. refreshLetterViews then preloads the
                // new second letter.
                removeTemplateFragment(firstFragment, containerId)
                firstFragment = secondFragment
                containerId = this@MailFragment.nextContainerId
                if (letterDatas.isNotEmpty()) {
                    letterDatas.removeAt(0)
                }
                secondFragment = null

                this@MailFragment.refreshLetterViews()
                this@MailFragment.requireView().findViewById<RelativeLayout>(R.id.next_icon_lay).isEnabled = true
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })
        val animatorSet = AnimatorSet()
        if (secondFragment != null) {
            animatorSet.playTogether(translateCurrent, translateNext, alphaCurrent)
        } else {
            animatorSet.playTogether(translateCurrent, alphaCurrent)
        }
        // The set-wide duration also applies to every child animator, so all run for 500 ms
        // together.
        animatorSet.duration = 500
        animatorSet.start()
    }

    /**
     * Chooses between the empty layout and the letter layout based on letterDatas. When the list
     * is empty, it shows the profile view and starts the countdown through bindUserInfo. Otherwise
     * it restores the toolbar, hides the timer and builds any missing letter fragments.
     */
    private fun refreshEmptyState() {
        if (letterDatas.isEmpty()) {
            this@MailFragment.requireView().findViewById<RelativeLayout>(R.id.mail_empty_layout).visibility = View.VISIBLE
            this@MailFragment.requireView().findViewById<ConstraintLayout>(R.id.mailbox_mail_main_layout).visibility = View.GONE
            this@MailFragment.requireView().findViewById<ConstraintLayout>(R.id.mailbox_tool_layout).visibility = View.GONE
            this@MailFragment.requireView().findViewById<TextView>(R.id.mail_reply_view).text = this@MailFragment.getString(R.string.reply_letter_count, 0)
            bindUserInfo()
        } else {
            this@MailFragment.requireView().findViewById<RelativeLayout>(R.id.common_toolbar_left).visibility = View.VISIBLE
            this@MailFragment.requireView().findViewById<LinearLayout>(R.id.common_toolbar_timer_layout).visibility = View.GONE
            this@MailFragment.requireView().findViewById<TimeCountdownClock>(R.id.timerProgramCountdown).resetCountdownTimer()
            refreshLetterViews()
        }
    }

    /**
     * Fills the empty layout with the user's avatar (80×80 dp), display name and background. It
     * then hooks up the countdown clock and starts the out-time and reply-count requests.
     */
    private fun bindUserInfo() {
        val user = CCApplication.getApp().currentUser
        PictureService.loadResized(user.avatar_url, this.contentView.findViewById<FCHeadImageView>(R.id.head_view), dpToPx(80f), dpToPx(80f))
        this.contentView.findViewById<TextView>(R.id.name_view).text = user.displayNameOrNickName
        PictureService.loadResource(R.drawable.mail_empty_background, this.contentView.findViewById<FCImageView>(R.id.mail_empty_background))

        this@MailFragment.requireView().findViewById<RelativeLayout>(R.id.common_toolbar_left).visibility = View.GONE
        this@MailFragment.requireView().findViewById<TextView>(R.id.mail_reply_view).text = this@MailFragment.getString(R.string.reply_letter_count, 0)

        this@MailFragment.requireView().findViewById<TimeCountdownClock>(R.id.timerProgramCountdown).setCountdownListener(object : TimeCountdownClock.CountdownCallBack {
            // This override hides the timer, brings back the toolbar's left area and fetches
            // letters again.
            override fun countdownFinished() {
                this@MailFragment.requireView().findViewById<LinearLayout>(R.id.common_toolbar_timer_layout).visibility = View.GONE
                this@MailFragment.requireView().findViewById<RelativeLayout>(R.id.common_toolbar_left).visibility = View.VISIBLE

                requestNextLetters()
            }

            override fun countdownTick() {
                this@MailFragment.requireView().findViewById<LinearLayout>(R.id.common_toolbar_timer_layout).visibility = View.VISIBLE
            }

            // This override shows the timer and hides the toolbar's left area.
            override fun countdownStarted() {
                this@MailFragment.requireView().findViewById<LinearLayout>(R.id.common_toolbar_timer_layout).visibility = View.VISIBLE
                this@MailFragment.requireView().findViewById<RelativeLayout>(R.id.common_toolbar_left).visibility = View.GONE
            }
        })

        requestOutTime()
        loadReplyCount()
    }

    /**
     * Advances past the head letter. It asks the server to delete it, swaps in the next letter
     * when there is one, and plays the next icon's frame sequence. With an empty list it only
     * refreshes the empty state.
     */
    private fun nextLetterEvent() {
        if (letterDatas.isEmpty()) {
            refreshEmptyState()
            return
        }
        val currentLetter = letterDatas[0]
        requestDeleteLetter(currentLetter.id)

        // With one letter left, no swap runs.
        if (letterDatas.size > 1) {
            animateLetterSwap()
        } else {
            removeTemplateFragment(firstFragment, containerId)
            firstFragment = null
            letterDatas.removeAt(0)
        }
        // When readedCount is 0 the icon fades out. Otherwise busy is set and the 31-frame dismiss
        // sequence is loaded.
        if (readedCount == 0) {
            fadeOutNextIcon()
        } else {
            busy = true
            (this@MailFragment.requireView().findViewById<FrameAnimationDrawableImageView>(R.id.next_icon)).setFrames(DrawableIds.getHomeCircleDismissIcons(), 31)
        }

        // When the dismiss frames finish, the 27-frame show sequence is loaded and started. Only
        // when that sequence finishes is busy cleared and the counters updated.
        this@MailFragment.requireView().findViewById<FrameAnimationDrawableImageView>(R.id.next_icon).setCompleteListener {

            this@MailFragment.requireView().findViewById<FrameAnimationDrawableImageView>(R.id.next_icon).setFrames(DrawableIds.getHomeCircleShowIcons(), 27)
            (this@MailFragment.requireView().findViewById<FrameAnimationDrawableImageView>(R.id.next_icon)).setCompleteListener {
                busy = false
                // Moves one letter from unread to read. Example: 1 unread and 3 read become 0 and
                // 4, and reaching 0 switches to the empty layout and starts its countdown.
                if (unreadCount > 0) {
                    readedCount++
                    unreadCount--
                    val nexIcon = this@MailFragment.requireView().findViewById<FrameAnimationDrawableImageView>(R.id.next_icon)
                    nexIcon.setImageResource(R.drawable.mail_home_circle_show_9)
                    this@MailFragment.requireView().findViewById<TextView>(R.id.next_title).text = "" + unreadCount.toString()
                    this@MailFragment.requireView().findViewById<TextView>(R.id.next_title).visibility = View.VISIBLE
                    if (unreadCount == 0) {
                        this@MailFragment.requireView().findViewById<RelativeLayout>(R.id.mail_empty_layout).visibility = View.VISIBLE
                        bindUserInfo()

                        this@MailFragment.requireView().findViewById<ConstraintLayout>(R.id.mailbox_mail_main_layout).visibility = View.GONE
                        this@MailFragment.requireView().findViewById<ConstraintLayout>(R.id.mailbox_tool_layout).visibility = View.GONE
                    }
                }
            }
            (this@MailFragment.requireView().findViewById<FrameAnimationDrawableImageView>(R.id.next_icon)).start(false)
        }
        // Starts the frames set above. The completion listener attached just before then chains
        // the show sequence.
        this@MailFragment.requireView().findViewById<FrameAnimationDrawableImageView>(R.id.next_icon).start(false)
    }

    // The two letter containers take turns as current and next
    private val nextContainerId: Int
        get() = if (containerId == R.id.letter_group) R.id.letter_group1 else R.id.letter_group

    /**
     * View of the container that is not the current one. It receives the preloaded letter.
     */
    private val nextContainer: ViewGroup
        get() = findView(nextContainerId) as ViewGroup

    private val currentContainer: ViewGroup
        get() = findView(containerId) as ViewGroup

    /**
     * The head letter, or null when the list is empty.
     */
    private val firstLetter: Letter?
        get() = if (letterDatas.size > 0) {
            letterDatas[0]
        } else null

    /**
     * Letters are fetched only when the list is empty, so returning to the screen keeps the
     * reader's place. The video and the registration check restart every time.
     */
    override fun onResume() {
        super.onResume()
        if (letterDatas.isEmpty()) {
            requestNextLetters()
        }
        playBackgroundVideo()
        checkRegistrationLetter()
    }

    /**
     * Shows the write-status marker while AppPrefs holds letters that failed to load. It hides the
     * marker when that list is null or empty.
     */
    fun updateWriteStatus() {
        val oldLetter = AppPrefs.getLetterLoadFailLetters()
        if (oldLetter == null || oldLetter.isEmpty()) {
            this@MailFragment.requireView().findViewById<ImageView>(R.id.write_letter_status).visibility = View.GONE
        } else {
            this@MailFragment.requireView().findViewById<ImageView>(R.id.write_letter_status).visibility = View.VISIBLE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this@MailFragment.requireView().findViewById<TimeCountdownClock>(R.id.timerProgramCountdown).pauseCountDownTimer()
    }

    /**
     * Pauses the video when the check on it passes, swallowing any exception. It then shows the
     * cover again, so playBackgroundVideo can hide it once the video is ready.
     */
    override fun onPause() {
        super.onPause()
        try {
            if (this.contentView.findViewById<ScalableVideoView>(R.id.mail_bg_video).isPlaying())
                this.contentView.findViewById<ScalableVideoView>(R.id.mail_bg_video).pause()
        } catch (e: Throwable) {
        }
        this.contentView.findViewById<View>(R.id.mail_bg_view).visibility = View.VISIBLE
    }

    /**
     * Builds only what is missing: a fragment for letterDatas[0] in the current container and,
     * when a second letter exists, one for letterDatas[1] in the other container. Calling it again
     * with both present changes only visibility. A registration letter at the head opens its panel
     * when its fragment is created.
     */
    fun refreshLetterViews() {
        if (letterDatas.isNotEmpty()) {
            this@MailFragment.requireView().findViewById<RelativeLayout>(R.id.mail_empty_layout).visibility = View.GONE
            this@MailFragment.requireView().findViewById<ConstraintLayout>(R.id.mailbox_tool_layout).visibility = View.VISIBLE
            this@MailFragment.requireView().findViewById<ConstraintLayout>(R.id.mailbox_mail_main_layout).visibility = View.VISIBLE
            currentContainer.visibility = View.VISIBLE
            if (firstFragment == null) {
                firstFragment = createTemplateFragment(letterDatas[0])
                addTemplateFragment(firstFragment, containerId)
                if (letterDatas[0].letter_type == 1) {
                    showRegistrationPanel()
                }
            }
            if (secondFragment == null && letterDatas.size > 1) {
                secondFragment = createTemplateFragment(letterDatas[1])
                addTemplateFragment(secondFragment, nextContainerId)
            }
        }
    }

    /**
     * Returns false when any stored failed letter is a registration letter created on the same
     * day, as judged by CommonUtils.isSameDay. A null or empty list returns true.
     */
    fun canRegister(): Boolean {
        var canReg = true
        val oldLetters = AppPrefs.getLetterLoadFailLetters()
        if (oldLetters != null && oldLetters.isNotEmpty()) {
            for (letter in oldLetters) {
                if (letter.letter_type == 1 && CommonUtils.isSameDay(letter.create_time)) {
                    canReg = false
                }
            }
        }
        return canReg
    }

    /**
     * Gives the countdown clock the milliseconds left until outtime. A value of 0 means the next
     * local midnight: today's 00:00 plus 86,400,000 ms (24 hours). Example: at 22:30 the clock
     * gets 5,400,000 ms.
     */
    private fun startCountdown(outtime: Long) {
        var outtime = outtime
        if (outtime == 0L) {
            val calendar = Calendar.getInstance()
            calendar.setTimeInMillis(System.currentTimeMillis())
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            outtime = calendar.getTimeInMillis() + 86400000L
        }
        val now = System.currentTimeMillis()

        this.requireView().findViewById<TimeCountdownClock>(R.id.timerProgramCountdown).startCountDown(outtime - now)
    }

    /**
     * Maps plate_type to a template. 1 and 2 give TemplateFragment1, 3 gives
     * LetterTemplateFragment, 4 and 5 give LetterTemplate5Fragment, 6 gives TemplateFragment6, and
     * any other value gives TemplateFragment1. A null letter gives null.
     */
    private fun createTemplateFragment(letterData: Letter?): BaseTemplateFragment? {
        if (letterData == null) {
            return null
        }

        when (letterData.plate_type) {
            1, 2 -> return TemplateFragment1.newInstance(letterData)
            3 -> return LetterTemplateFragment.newInstance(letterData)
            4, 5 -> return LetterTemplate5Fragment.newInstance(letterData)
            6 -> return LetterFragment.newInstance(letterData)
            else -> return TemplateFragment1.newInstance(letterData)
        }
    }

    /**
     * Adds the fragment to the given container as a child, tagged with its toString(). Null or
     * already added fragments are skipped, so repeated refreshes do not add a fragment twice.
     */
    private fun addTemplateFragment(fragment: BaseTemplateFragment?, containerId: Int) {
        if (fragment == null || fragment.isAdded) {
            return
        }
        val transaction = childFragmentManager.beginTransaction()
        transaction.add(containerId, fragment, fragment.toString())
        transaction.commit()
    }

    /**
     * Removes the fragment through the child fragment manager. Exceptions are swallowed, so a
     * failed removal leaves the fragment in place without an error.
     */
    private fun removeTemplateFragment(fragment: BaseTemplateFragment?, containerId: Int) {
        if (fragment == null) {
            return
        }
        try {
            val transaction = childFragmentManager.beginTransaction()
            transaction.remove(fragment)
            transaction.commit()
        } catch (e: Throwable) {
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.mail_fragment2
    }

    fun onHookPlaceholder() {
    }

    /**
     * On a letter refresh error, re-checks the write-status marker.
     */
    @Suppress("UNUSED_PARAMETER")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: LetterRefreshErrorEvent) {
        updateWriteStatus()
    }

    /**
     * Fetches a registration letter by id and puts it at the head of the list. Both fragment
     * references are cleared and unreadCount rises by one. refreshEmptyState, through
     * refreshLetterViews, then builds fragments for the new first and second letters.
     */
    fun requestRegisterLetter(letterId: Long) {
        val observable = CCApplication.getInstance().profileService
            .fetchRegisterLetter(letterId)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        val callback = object : HttpCallback<CommonRsp<RegistraionLetterRsp>>() {
            override fun onSuccess(params: CommonRsp<RegistraionLetterRsp>) {
                if (params.code == 0) {
                    val registerData = params.data.register
                    if (registerData != null) {
                        letterDatas.add(0, registerData)
                        // 刷新
                        removeTemplateFragment(firstFragment, containerId)
                        removeTemplateFragment(secondFragment, nextContainerId)
                        firstFragment = null
                        secondFragment = null
                        this@MailFragment.unreadCount++
                        this@MailFragment.requireView().findViewById<TextView>(R.id.next_title).text = "" + unreadCount.toString()
                        this@MailFragment.refreshEmptyState()
                    }
                }
            }

            override fun onEnd() {
                super.onEnd()
            }
        }
        observable.subscribeWith(callback)
        this.addDisposable(callback)
    }

    /**
     * When an audio recording event arrives, stops a plate_type 6 letter's voice playback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: RecordAudioEvent) {
        stopHeadLetterVoice()
    }

    /**
     * Asks the server to delete the letter. The response is not acted on, and the callback is
     * registered with the fragment's disposables like the other requests.
     */
    private fun requestDeleteLetter(letterid: Long) {
        val observable = CCApplication.getInstance().profileService
            .deleteLetter(letterid)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        val callback = UserCommonRspCallback()
        observable.subscribeWith(callback)
        this.addDisposable(callback)
    }

    private class UserCommonRspCallback : HttpCallback<CommonRsp<*>>() {
        override fun onSuccess(userCommonRsp: CommonRsp<*>) {

        }
    }
}
