/*
 * Renders a letter card with a lined editable body plus a voice disc that plays the letter's
 * recording. Clicking the card background passes the letter's voice URL to startPlayback. That
 * method creates one AudioPlayer lazily, pauses when the same URL is clicked again, and replaces
 * playback of a different URL. The player's callbacks then drive a countdown label and a swing
 * animation of the disc arm. currentUrl and player are the shared playback state, and detaching
 * from the window stops and discards the player. refreshView, called after a letter is set, fills
 * the header, body, stamp, background and the disc's add or play state.
 */
package com.veltetro.profilemail.ui.mail.view

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.media.MediaPlayer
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
import com.veltetro.profilemail.media.AudioPlayer
import com.veltetro.profilemail.media.AudioPlayer.PlayerListener
import com.veltetro.profilemail.media.AudioPlayer.PlayerState

class LetterVoiceView(context: Context) : BaseLetterGroupView(context) {

    /**
     * Holds the URL last handed to the player; startPlayback compares against it to tell a repeat
     * click from a new voice.
     */
    private var currentUrl = ""
    /**
     * Created on first playback and reset to null on detach; callbacks return early while it is
     * null.
     */
    private var player: AudioPlayer? = null
    private lateinit var contentView: View
    init {
        initView()
        setClickListeners()
    }

    private fun initView() {
        // Inflating with this as the root returns this view itself, so contentView is the card and
        // lookups search template6.
        contentView = LayoutInflater.from(context).inflate(R.layout.letter_layout_template6, this)


        val content = contentView.findViewById<View>(R.id.letter_main_background)
        CommonUtils.setRoundedClip(content, this.dpToPx(12f))

    }


    private fun animateDiscForward() {

        // Swings the disc arm from 0 to 20 degrees over 1000 ms; pivotY 0 turns it about its top
        // edge. A new animator is built on each call.
        val discBarAnim = ObjectAnimator.ofFloat(
            contentView.findViewById<View>(R.id.letter_disc_bar),
            "rotation",
            0F,
            20F
        )

        discBarAnim.setDuration(1000)
        contentView.findViewById<View>(R.id.letter_disc_bar).pivotY = 0f
        discBarAnim.start()
    }

    /**
     * Reverses the swing from 20 back to 0 degrees, then swaps the countdown text back to the disc
     * image, undoing what onProgress shows.
     */
    private fun animateDiscBack() {
        val discBarAnim = ObjectAnimator.ofFloat(
            contentView.findViewById<View>(R.id.letter_disc_bar),
            "rotation",
            20F,
            0F
        )

        discBarAnim.setDuration(1000)
        contentView.findViewById<View>(R.id.letter_disc_bar).pivotY = 0f
        discBarAnim.start()


        contentView.findViewById<TextView>(R.id.letter_disc_count).visibility = View.GONE
        contentView.findViewById<ImageView>(R.id.letter_disc_image).visibility = View.VISIBLE

    }

    private fun stopPlayer() {
        player?.let {
            it.stop()
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Requested on every event so scrolling parents do not take over gestures on this card.
        this.parent.requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(ev)
    }





    private fun startPlayback(url: String, listener: PlayerListener) {
        // An empty URL is ignored, leaving any current playback untouched.
        if (TextUtils.isEmpty(url)) {
            return
        }
        if (player == null) {
            player = AudioPlayer()
        }
        // A local non-null copy of the mutable property, so the rest of the method works on one
        // player reference.
        val player = player ?: return
        if (player.isPlaying) {
            // the same voice toggles pause, another one replaces it
            if (url == currentUrl) {
                player.pause()
                return
            }
            player.stop()
        }
        // Reached on the first play, after stopping a different voice, or when the player is not
        // playing. The new listener then replaces the old one, and currentUrl records what was
        // loaded.
        player.load(url)
        player.setListener(listener)
        currentUrl = url
    }

    fun setClickListeners() {

        // Clicks do nothing when the letter has no voice; each click builds a fresh listener that
        // captures this view.
        contentView.findViewById<View>(R.id.letter_background).setOnClickListener { v ->

            letter?.voice?.let {

                val url = it.voice_url
                startPlayback(url, object : AudioPlayer.PlayerListener {
                    override fun onProgress(player: MediaPlayer?) {
                        // Progress updates are dropped once the hosting activity is finishing or
                        // the view's player was cleared on detach, so no views are touched after
                        // teardown.
                        if (context is Activity && (context as Activity).isFinishing) {
                            return
                        }
                        if (this@LetterVoiceView.player == null) {
                            return
                        }
                        // Here player is the callback's MediaPlayer argument, not the view's
                        // AudioPlayer.
                        player?.let { mp ->
                            val duration = mp.duration
                            // A non-positive duration would divide by zero in the next line, so no
                            // label is drawn.
                            if (duration <= 0) {
                                return
                            }
                            // duration * (1 - position / duration) equals the remaining
                            // milliseconds. For example, a duration of 30000 and a position of
                            // 12500 give 17500, shown as 17 seconds after the integer division by
                            // 1000 below; negative results clamp to 0.
                            val timeLeft = duration * (1 - mp.currentPosition * 1.0f / duration)
                            val second = (if (timeLeft < 0) 0f else timeLeft).toInt()
                            // While audio plays, the countdown text takes the disc image's place.
                            contentView.findViewById<TextView>(R.id.letter_disc_count).visibility = View.VISIBLE
                            contentView.findViewById<ImageView>(R.id.letter_disc_image).visibility = View.GONE
                            contentView.findViewById<TextView>(R.id.letter_disc_count).text = context.getString(
                                R.string.voice_second2,
                                if (second > 0) second / 1000 else 0
                            )

                        }

                    }

                    override fun onStateChanged(
                        indvState: PlayerState?,
                        state: PlayerState?
                    ) {
                        if (context is Activity && (context as Activity).isFinishing) {
                            return
                        }
                        // PLAYING swings the arm forward; PAUSED, COMPLETED and STOP all swing it
                        // back and restore the disc image. Other states change nothing.
                        if (state == PlayerState.PLAYING) {
                            animateDiscForward()
                        } else if (state == PlayerState.PAUSED) {
                            animateDiscBack()
                        } else if (state == PlayerState.COMPLETED || state == PlayerState.STOP) {
                            animateDiscBack()

                        }
                    }
                })

            }

        }
    }



    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        //滚出屏幕就停止语音
        stopPlayer()
        // Clearing player makes late onProgress callbacks return early and lets the next click
        // create a new AudioPlayer.
        player = null
    }

    override fun refreshView() {
        // New letters hide the sender header but keep its space, and remove the
        // letter_ragistraioin_view icon.
        if (isNew) {
            val head_layout = contentView.findViewById<RelativeLayout>(R.id.letter_head_layout)
            head_layout.visibility = View.INVISIBLE
            val view_name = contentView.findViewById<ImageView>(R.id.letter_ragistraioin_view)
            view_name.visibility = View.GONE
        } else {


            // Only letter_type 1 shows the letter_ragistraioin_view icon; every other value hides
            // it.
            if (letter!!.letter_type == 1) {
                val view_name = contentView.findViewById<ImageView>(R.id.letter_ragistraioin_view)
                view_name.visibility = View.VISIBLE
            } else {
                val view_name = contentView.findViewById<ImageView>(R.id.letter_ragistraioin_view)
                view_name.visibility = View.GONE
            }
            val head_layout = contentView.findViewById<RelativeLayout>(R.id.letter_head_layout)
            head_layout.visibility = View.VISIBLE

            val view_name = contentView.findViewById<TextView>(R.id.letter_owen_name)
            view_name.text = letter!!.creator_name
            val view_sex = contentView.findViewById<ImageView>(R.id.letter_owen_gender)
            // Gender 2 selects the female icon; every other value shows the male icon.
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
            // The avatar loads at 40dp. The creator, or a letter with isShowHead set, gets the
            // full URL; others get a 40x40dp thumbnail URL. An empty URL leaves the previous
            // image.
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

        // Like the vertical view, a null content shows an empty body.
        if (!letter!!.content.isNullOrEmpty()) {
            val v =
                contentView.findViewById<View>(R.id.letter_edit_view) as LinedMutiEdittext
            v.setText(letter!!.content)
        } else {
            val v =
                contentView.findViewById<View>(R.id.letter_edit_view) as LinedMutiEdittext
            v.setText("")
        }
        // The stamp image loads at 47dp and its text becomes the body's hint; without a stamp,
        // both keep their earlier values.
        letter?.stamp?.let { stamp ->
            PictureService.loadResized(
                stamp.img_path,
                contentView.findViewById<View>(R.id.stamp_view) as FCHeadImageView,
                this.dpToPx(47f),
                this.dpToPx(47f)
            )
            val v = contentView.findViewById<View>(R.id.letter_edit_view) as LinedMutiEdittext
            v.hint = stamp.text
        }

        // Casting the context to CCActivity throws for any other host. A background is drawn at
        // 108dp; when the let chain yields null, as with no background, the card turns white.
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
        // With no voice, the disc shows the add icon and hides change and delete; with a voice, it
        // shows the play icon. The countdown text is hidden in both cases until onProgress reveals
        // it.
        if (letter!!.voice == null) {
            contentView.findViewById<TextView>(R.id.letter_disc_count).visibility = View.GONE
            contentView.findViewById<ImageView>(R.id.letter_disc_image).visibility = View.VISIBLE
            contentView.findViewById<ImageView>(R.id.letter_disc_image)
                .setImageResource(R.drawable.letter_add_voice_icon)
            contentView.findViewById<ImageView>(R.id.letter_disc_change).visibility = View.GONE
            contentView.findViewById<ImageView>(R.id.letter_disc_delete).visibility = View.GONE
        } else {


            contentView.findViewById<TextView>(R.id.letter_disc_count).visibility = View.GONE
            contentView.findViewById<ImageView>(R.id.letter_disc_image).visibility = View.VISIBLE
            contentView.findViewById<ImageView>(R.id.letter_disc_image)
                .setImageResource(R.drawable.letter_play_voice_icon)
            // Change and delete show only while the letter is new; otherwise they are hidden.
            if (isNew) {
                contentView.findViewById<ImageView>(R.id.letter_disc_change).visibility =
                    View.VISIBLE
                contentView.findViewById<ImageView>(R.id.letter_disc_delete).visibility =
                    View.VISIBLE
            } else {
                contentView.findViewById<ImageView>(R.id.letter_disc_change).visibility =
                    View.GONE
                contentView.findViewById<ImageView>(R.id.letter_disc_delete).visibility =
                    View.GONE
            }
        }
    }


}
