/*
 * Shows one Letter in a fixed layout and lets the user play, replace or remove its attached voice
 * clip. newInstance puts the letter in the arguments bundle, and initFragmentLayout wires the
 * click listeners, reads the letter back and hands it to onRefresh. onRefresh sets what is visible
 * from canEdit and the letter's fields. Tapping the background either opens VoiceDialogFragment or
 * calls playVoice, which reuses one lazily created AudioPlayer and remembers the last URL it
 * loaded. Player callbacks stop the disc tilt and show a countdown, and onDestroyView stops
 * playback and drops the player.
 */
package com.veltetro.profilemail.ui.mail

import android.animation.ObjectAnimator
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.util.CommonUtils
import com.veltetro.base.util.LogUtil
import com.veltetro.lightyear.R
import com.veltetro.pictureservice.PictureService
import com.veltetro.pictureservice.view.FCHeadImageView
import com.veltetro.profilemail.R.id
import com.veltetro.profilemail.data.Letter
import com.veltetro.profilemail.media.AudioPlayer
import com.veltetro.profilemail.ui.mail.view.LinedMutiEdittext

class LetterFragment : BaseTemplateFragment() {
    /**
     * Set from the arguments in initFragmentLayout and replaced on each onRefresh; the click
     * listeners read it when the click happens, not when they are attached.
     */
    private var letter: Letter? = null
    /**
     * Created by playVoice on first use, shared by every later tap, and set to null in
     * onDestroyView.
     */
    private var audioPlayer: AudioPlayer? = null
    /**
     * Keeps repeated taps from restarting the tilt while it is already shown; only stopDiscSpin
     * clears it.
     */
    private var animating = false
    private var cachedViews: HashMap<Int, View>? = null
    /**
     * Compared in playVoice so that a second tap on the clip that is playing pauses it, while a
     * different clip stops the player and loads anew.
     */
    private var currentVoiceUrl: String = ""

    /**
     * Tilts the disc bar from 0 to 20 degrees over 1000 ms and leaves it there until stopDiscSpin
     * swings it back.
     */
    private fun startDiscSpin() {
        if (animating) return
        animating = true
        ObjectAnimator.ofFloat(
            contentView.findViewById<ImageView>(R.id.letter_disc_bar),
            "rotation", 0f, 20f
        ).apply {
            duration = 1000
            // A pivotY of 0 makes the bar swing about its top edge instead of its centre.
            contentView.findViewById<ImageView>(R.id.letter_disc_bar).pivotY = 0f
            start()
        }
    }

    /**
     * Has no guard, so it also runs when no spin was started, as in the empty-URL path of
     * playVoice. It resets the flag, tilts the bar from 20 back to 0 degrees, and swaps the
     * countdown text back for the disc image.
     */
    private fun stopDiscSpin() {
        animating = false
        val startPos = 20f
        val endPos = 0f
        ObjectAnimator.ofFloat(
            contentView.findViewById<ImageView>(R.id.letter_disc_bar),
            "rotation", startPos, endPos
        ).apply {
            duration = 1000
            var discBar = contentView.findViewById<ImageView>(R.id.letter_disc_bar)
            discBar.pivotY = 0f
            start()
        }
        contentView.findViewById<TextView>(R.id.letter_disc_count).visibility = View.GONE
        contentView.findViewById<ImageView>(R.id.letter_disc_image).visibility = View.VISIBLE
    }

    override fun initFragmentLayout() {
        LogUtil.logError("TemplateFragment6 initFragmentLayout " + contentView)
        contentView.findViewById<FCHeadImageView>(R.id.stamp_view)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (canEdit(letter)) {
                        onStampClicked()
                    }
                }

            })
        contentView.findViewById<View>(R.id.letter_cover_view)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (canEdit(letter)) {
                        onCoverClicked()
                    }
                }

            })
        contentView.findViewById<RelativeLayout>(R.id.letter_background)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // An editable letter with no voice opens the recording dialog and returns; a
                    // letter with a voice plays it. A letter that is neither editable nor voiced
                    // ignores the tap.
                    if (canEdit(letter) && letter?.voice == null) {
                        VoiceDialogFragment().show(
                            childFragmentManager,
                            "letter_voice_dialogfragment"
                        )
                        return
                    }

                    if (letter?.voice != null) {
                        startDiscSpin()
                        letter!!.voice?.let { playVoice(it.voice_url, object : AudioPlayer.PlayerListener {
                            override fun onStateChanged(oldState: AudioPlayer.PlayerState, newState: AudioPlayer.PlayerState) {
                                // The callbacks come from the player and can arrive after the
                                // fragment is detached or hidden; they return early because they
                                // touch contentView.
                                if (!isAdded || isDetachedOrHidden()) return
                                // PAUSED, COMPLETED and STOP all end the tilt. Any other state
                                // that is not PLAYING leaves the bar tilted.
                                if (newState != AudioPlayer.PlayerState.PLAYING) {
                                    if (newState == AudioPlayer.PlayerState.PAUSED) {
                                        stopDiscSpin()
                                    } else if (newState == AudioPlayer.PlayerState.COMPLETED
                                        || newState == AudioPlayer.PlayerState.STOP
                                    ) {
                                        stopDiscSpin()
                                    }
                                }
                            }

                            override fun onProgress(mp: MediaPlayer?) {
                                if (!isAdded || isDetachedOrHidden()) return
                                if (audioPlayer != null && mp != null) {
                                    val duration = mp.duration
                                    // Skipping a zero or negative duration avoids dividing by
                                    // zero.
                                    if (duration > 0) {
                                        // remaining playback time in milliseconds
                                        var elapsed =
                                            duration * (1 - mp.currentPosition * 1.0f / duration)
                                        if (elapsed < 0) elapsed = 0f
                                        val elapsedMs = elapsed.toInt()
                                        contentView.findViewById<TextView>(R.id.letter_disc_count).visibility =
                                            View.VISIBLE
                                        contentView.findViewById<ImageView>(R.id.letter_disc_image).visibility =
                                            View.GONE
                                        contentView.findViewById<TextView>(R.id.letter_disc_count).text = getString(
                                            R.string.voice_second2,
                                            if (elapsedMs > 0) elapsedMs / 1000 else 0
                                        )

                                    }
                                }
                            }
                        }) }
                    }
                }

            })

        // Without arguments, letter stays null and onRefresh is not called. Arguments without a
        // letter under this key throw NullPointerException.
        if (arguments != null) {
            letter =
                (arguments!!.getParcelable<Parcelable>("basetemplatefragment_letter_data") as Letter?
                    ?: throw NullPointerException())
            letter?.let {
                onRefresh(it)
            }
        }

        contentView.findViewById<ImageView>(R.id.letter_disc_delete)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Playback stops first so the clip does not keep playing after it is removed.
                    // Only WriteLetterActivity is told to clear the voice.
                    stopVoicePlayback()
                    if (getActivity() is WriteLetterActivity) {
                        (getActivity() as WriteLetterActivity).setVoice(null)
                    }
                }

            })

        contentView.findViewById<ImageView>(R.id.letter_disc_change)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Shows the recording dialog without checking canEdit; onRefresh shows this
                    // button only for editable letters.
                    stopVoicePlayback()
                    VoiceDialogFragment().show(
                        getChildFragmentManager(),
                        "letter_voice_dialogfragment"
                    )
                }

            })

        contentView.findViewById<View>(R.id.letter_main_background)
            .let {
                // Clips the letter body to corners with a 12 dp radius.
                CommonUtils.setRoundedClip(
                    it,  dpToPx(12f)
                )
            }


    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Playback stops before the player reference is dropped; once the reference is null the
        // player can no longer be stopped from here.
        stopVoicePlayback()
        audioPlayer = null
        clearViewCache()
    }


    /**
     * A player that is paused, not playing, is left as it is.
     */
    fun stopVoicePlayback() {
        audioPlayer?.let {
            if (it.isPlaying) {
                it.stop()
            }
        }
    }

    override fun onRefresh(letter: Letter) {
        LogUtil.logError("TemplateFragment6 onRefresh " + contentView)
        this.letter = letter
        // For an editable letter the creator header is made INVISIBLE, which keeps its space in
        // the layout, and the registration mark is hidden.
        if (this.canEdit(this.letter)) {
            contentView.findViewById<RelativeLayout>(R.id.letter_head_layout).visibility =
                View.INVISIBLE
            contentView.findViewById<ImageView>(R.id.letter_ragistraioin_view).visibility =
                View.GONE
        } else {
            // For a letter the user cannot edit, only letter_type 1 shows the registration mark.
            if (letter.letter_type == 1) {
                contentView.findViewById<ImageView>(R.id.letter_ragistraioin_view).visibility =
                    View.VISIBLE
            } else {
                contentView.findViewById<ImageView>(R.id.letter_ragistraioin_view).visibility =
                    View.GONE
            }
            contentView.findViewById<RelativeLayout>(R.id.letter_head_layout).visibility =
                View.VISIBLE
            contentView.findViewById<TextView>(R.id.letter_owen_name).text = letter.creator_name
            contentView.findViewById<ImageView>(R.id.letter_owen_gender)
                .setImageResource(if ((letter.gender == 2)) R.drawable.letter_sex_female_icon else R.drawable.letter_sex_male_icon)
            contentView.findViewById<TextView>(R.id.letter_time).text =
                getString(
                    R.string.letter_intimacy_user_info, this.letter?.constellation,
                    this.letter?.age_section
                )

            val url = letter.avatar_url
            if (!TextUtils.isEmpty(url)) {
                // The creator's own avatar is loaded from its URL as given. Other avatars first
                // pass through buildThumbnailUrl at the same 40 dp size.
                if ((letter.isMyCretor)) {
                    PictureService.loadResized(
                        url,
                        contentView.findViewById<FCHeadImageView>(R.id.letter_owen_header),
                        dpToPx(40f),
                        dpToPx(40f)
                    )
                } else {
                    val snapshotUrl = PictureService.buildThumbnailUrl(
                        url,
                        dpToPx(40f),
                        dpToPx(40f)
                    )
                    PictureService.loadResized(
                        snapshotUrl,
                        contentView.findViewById<FCHeadImageView>(R.id.letter_owen_header),
                        dpToPx(40f),
                        dpToPx(40f)
                    )
                }
            }
        }

        // A null content is shown as an empty body.
        if (!letter.content.isNullOrEmpty()) {
            contentView.findViewById<LinedMutiEdittext>(R.id.letter_edit_view).setText(letter.content)
        } else {
            contentView.findViewById<LinedMutiEdittext>(R.id.letter_edit_view).setText("")
        }

        // A stamp sets the 47 dp stamp image, and its text becomes the hint shown in an empty
        // body.
        letter.stamp?.let {
            var data = it.img_path
            PictureService.loadResized(
                data, contentView.findViewById<FCHeadImageView>(R.id.stamp_view),
                dpToPx(47f), dpToPx(47f)
            )
            var editView = contentView.findViewById<LinedMutiEdittext>(R.id.letter_edit_view)
            editView.setHint(it.text)
        }

        // With no background the body is plain white; otherwise the background loads its image at
        // 108 dp into the view.
        if (letter.background == null) {
            contentView.findViewById<View>(R.id.letter_main_background)
                .setBackgroundResource(com.ralnovo.`fun`.emojilibs.R.color.white)
        } else {
            letter.background?.let {
                it.getImagePathBitmap(this.ccActivity, contentView.findViewById<View>(R.id.letter_main_background),
                    dpToPx(108f),
                    dpToPx(108f)
                )
            }
        }


        // With no voice the disc offers the add-voice icon and hides change and delete. With a
        // voice it shows the play icon.
        if (letter.voice == null) {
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
            // When the letter is not editable, change and delete keep whatever visibility they
            // already had.
            if (canEdit(this.letter)) {
                contentView.findViewById<ImageView>(R.id.letter_disc_change).visibility =
                    View.VISIBLE
                contentView.findViewById<ImageView>(R.id.letter_disc_delete).visibility =
                    View.VISIBLE
            }
        }
    }

    /**
     * Chooses by the player's state. If it is idle it loads the URL; if it is playing another URL
     * it stops and then loads; if it is playing the same URL it pauses and returns. On that pause
     * path the earlier listener and currentVoiceUrl stay in place, so the PAUSED callback still
     * ends the tilt.
     */
    private fun playVoice(url: String, listener: AudioPlayer.PlayerListener) {
        // An empty URL returns before any player is created. The disc spin, already started by the
        // caller, is stopped here because no state change will stop it.
        if (TextUtils.isEmpty(url)) {
            stopDiscSpin()
            return
        }
        if (audioPlayer == null) {
            audioPlayer = AudioPlayer()
        }
        audioPlayer?.let {
            if (it.isPlaying) {
                if (!TextUtils.equals(url, currentVoiceUrl)) {
                    it.stop()
                    it.load(url)
                } else {
                    it.pause()
                    return
                }
            } else {
                it.load(url)
            }
            // Each new load replaces the listener, so only the latest tap's callbacks update the
            // disc.
            it.setListener(listener)
            currentVoiceUrl = url
        }


    }

    override fun clearViewCache() {
        cachedViews?.clear()
    }

    override fun getLayoutId(): Int {
        return R.layout.letter_layout_template6
    }

    companion object {
        /**
         * Uses the same bundle key that initFragmentLayout reads, so a fragment built here always
         * finds its letter.
         */
        fun newInstance(letter: Letter): LetterFragment {
            val f = LetterFragment()
            val b = Bundle()
            b.putParcelable("basetemplatefragment_letter_data", letter)
            f.arguments = b
            return f
        }
    }
}
