/*
 * Lets the user record a voice clip, play it back, and attach it to the letter being written in
 * WriteLetterActivity. The recorder panel reports a finished file and its length to
 * showRecordDone, which stores them in voiceUrl and recordSeconds and reveals the done layout. The
 * play button passes voiceUrl to startPlayback, whose listener updates the remaining-seconds
 * label, the play/pause icon and the swing of the disc bar. Tapping the done layout builds a Voice
 * from those two fields and dismisses the dialog. Retry hides the done layout and stops playback.
 * The AudioPlayer is created lazily, stopped in dismiss and released in onDestroyView.
 */
package com.veltetro.profilemail.ui.mail

import android.animation.ObjectAnimator
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.MediaPlayer
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.veltetro.base.util.CommonUtils
import com.veltetro.lightyear.R as LightyearR
import com.veltetro.profilemail.R
import com.veltetro.profilemail.base.BaseDialogFragment
import com.veltetro.profilemail.data.Voice
import com.veltetro.profilemail.media.AudioPlayer
import com.veltetro.profilemail.media.audio.view.AudioMixerRecorderPannel

class VoiceDialogFragment: BaseDialogFragment()  {

    /**
     * Created on the first playback and dropped in dismiss and onDestroyView, so the next playback
     * after either of those creates a new one.
     */
    private var player: AudioPlayer? = null
    /**
     * Path of the last finished recording. It is also the path currently loaded in the player,
     * which is how startPlayback tells a repeat tap from a new clip.
     */
    private var voiceUrl: String = ""
    private var recordSeconds: Long = 0
    /**
     * Set from the recorder callbacks and used to block closing the dialog while a recording is in
     * progress.
     */
    private var isRecording = false

    override fun getLayoutRes(): Int {
        return LightyearR.layout.layout_letter_voice
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, com.ralnovo.`fun`.emojilibs.R.style.common_dlg)
    }

    override fun onStart() {
        super.onStart()


        val window = dialog.window!!
        val lp = window.attributes
        lp.gravity = Gravity.BOTTOM
        lp.width = MATCH_PARENT
        lp.height = MATCH_PARENT
        window.attributes = lp
        window.attributes.windowAnimations = LightyearR.style.bottomDialogStyle
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    private fun startBarAnimation() {
        // Rotates the bar from 0 to 20 degrees over 1000 ms. With pivotY at 0 it swings around its
        // top edge; resetBarAnimation swings it back.
        val animator: ObjectAnimator = ObjectAnimator.ofFloat(contentView.findViewById<ImageView>(R.id.letter_disc_bar), "rotation", *floatArrayOf(0f, 20f))
        animator.setDuration(1000)
        contentView.findViewById<View>(R.id.letter_disc_bar).setPivotY(0.0f)
        animator.start()
    }

    private fun resetBarAnimation() {
        // Playback callbacks can arrive after the fragment is detached, and getString and
        // contentView need it attached.
        if (isAdded) {
            // Puts the label back to the full recording length once playback pauses or ends.
            contentView.findViewById<TextView>(R.id.letter_disc_count).setText(getString(LightyearR.string.voice_second2, recordSeconds))
            val animator: ObjectAnimator = ObjectAnimator.ofFloat(contentView.findViewById<ImageView>(R.id.letter_disc_bar), "rotation", *floatArrayOf(20f, 0f))
            animator.setDuration(1000)
            contentView.findViewById<View>(R.id.letter_disc_bar).setPivotY(0.0f)
            animator.start()
        }
    }

    override fun initViews() {

        dialog.setCanceledOnTouchOutside(false)

        contentView.findViewById<ImageButton>(R.id.voice_closed_view).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Closing is refused while recording, so an unfinished recording is never
                // discarded by this button.
                if (isRecording) {
                    CommonUtils.showToast("正在录音中...")
                } else {
                    this@VoiceDialogFragment.dismiss()
                }
            }
        })

        // Sets the panel's maximum recording time to 90.
        contentView.findViewById<AudioMixerRecorderPannel>(R.id.audio_lay_recording).setMaxRecoderTime(90)
        contentView.findViewById<AudioMixerRecorderPannel>(R.id.audio_lay_recording).setRecordListener(object : AudioMixerRecorderPannel.RecordListener{
            override fun onRecordStart() {
                isRecording = true
                com.veltetro.profilemail.base.CommonUtils.requestAudioFocusQuietly()
            }

            override fun onRecordFinished(file: String?, seconds: Long) {
                isRecording = false
                file?.let {
                    // A null or empty path from the recorder is ignored, so the done layout
                    // appears only for an actual file.
                    if (!TextUtils.isEmpty(it)) {
                        this@VoiceDialogFragment.showRecordDone(it, seconds)
                    }
                }
            }

        })


        contentView.findViewById<ImageView>(R.id.audio_btn_play).setOnClickListener { v ->
            this@VoiceDialogFragment.startPlayback(voiceUrl, object : AudioPlayer.PlayerListener{
                override fun onProgress(mp: MediaPlayer?) {

                    // Guards against late ticks after the view is gone or after dismiss has
                    // dropped the player.
                    if(!isAdded() || isViewDestroyed() || player == null || mp == null) return
                    val duration = mp.duration // 获取音频总时长
                    val currentPosition = mp.currentPosition // 获取当前音乐播放的位置
                    if(duration > 0){
                        // Simplifies to duration - currentPosition, the remaining milliseconds.
                        // Example: duration 30000, position 12000 gives 18000, shown as 18.
                        // Integer division shows anything under 1000 ms as 0.
                        val time = (1 - (currentPosition*1.0f) / duration)*duration.toFloat()
                        val reTime = if(time < 0) 0 else time.toInt()
                        contentView.findViewById<TextView>(R.id.letter_disc_count).setText(getString(LightyearR.string.voice_second2, if(reTime > 0) reTime/1000 else 0))
                    }

                }


                override fun onStateChanged(oldState: AudioPlayer.PlayerState, newState: AudioPlayer.PlayerState) {
                    if(!isAdded() || isViewDestroyed()) return

                    if (newState === AudioPlayer.PlayerState.PLAYING) {
                        this@VoiceDialogFragment.startBarAnimation()
                        contentView.findViewById<ImageView>(R.id.audio_btn_play).setImageResource(LightyearR.drawable.ic_audio_btn_pause_record)
                    } else if (newState === AudioPlayer.PlayerState.PAUSED) {
                        this@VoiceDialogFragment.resetBarAnimation()
                        contentView.findViewById<ImageView>(R.id.audio_btn_play).setImageResource(LightyearR.drawable.ic_audio_btn_start_record)
                    } else if (newState === AudioPlayer.PlayerState.COMPLETED || newState === AudioPlayer.PlayerState.STOP) {
                        this@VoiceDialogFragment.resetBarAnimation()
                        contentView.findViewById<ImageView>(R.id.audio_btn_play).setImageResource(LightyearR.drawable.ic_audio_btn_start_record)
                    }

                }
            })
        }


        contentView.findViewById<ConstraintLayout>(R.id.audio_lay_record_done).setOnClickListener { v ->
            if(activity is WriteLetterActivity){
                val voice = Voice()
                // Long seconds are narrowed to Int for the Voice model.
                voice.duration = recordSeconds.toInt()
                voice.voice_url = voiceUrl
                (activity as WriteLetterActivity).setVoice(voice = voice)
            }


            this@VoiceDialogFragment.dismiss()
        }

        contentView.findViewById<ImageView>(R.id.audio_btn_retry).setOnClickListener { v ->
            contentView.findViewById<ConstraintLayout>(R.id.audio_lay_record_done).visibility = View.GONE
            this@VoiceDialogFragment.stopPlayback()
        }

        initExtra()
    }

    private fun stopPlayback() {
        // Stops only a player that is actually playing; an idle or missing player is left as it
        // is.
        if (player != null && player!!.isPlaying()) {
            player!!.stop()
        }
    }


    private fun initExtra() {

    }

    private fun startPlayback(videoUrl: String, listener: AudioPlayer.PlayerListener) {
        // Does nothing before any recording exists, because voiceUrl starts empty.
        if (TextUtils.isEmpty(videoUrl)) return
        if (null == player) {
            player = AudioPlayer()
        }
        if (player != null) {
            if (player!!.isPlaying()) {
                // the same recording toggles pause, another one replaces it
                if (videoUrl == voiceUrl) {
                    player!!.pause()
                    return
                } else {
                    player!!.stop()
                }
            }
            player!!.play(videoUrl)
            // The listener is attached after play is called, and it replaces any listener set by
            // an earlier tap.
            player!!.setListener(listener)
            voiceUrl = videoUrl
        }
    }

    override fun onDestroyView() {
        player?.release()
        player = null
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Stops an in-progress recording when the dialog leaves the foreground.
        if (contentView.findViewById<AudioMixerRecorderPannel>(R.id.audio_lay_recording).isRecording()) {
            contentView.findViewById<AudioMixerRecorderPannel>(R.id.audio_lay_recording).stopIfRecording()
        }
    }

    override fun dismiss() {
        super.dismiss()
        if(player != null){
            // Stops any playing clip and drops the player, so a clip never keeps playing after the
            // dialog closes.
            if(player != null && player!!.isPlaying()){
                player!!.stop()
            }
            player = null
        }

    }

    private fun showRecordDone(url: String, seconds: Long){
        // The values are stored before the view checks, so tapping done later still attaches this
        // recording even if the label could not be updated.
        this.voiceUrl = url
        this.recordSeconds = seconds
        if(isViewDestroyed()) return
        if(contentView == null) return
        if(contentView.findViewById<ConstraintLayout>(R.id.audio_lay_record_done) != null){
            contentView.findViewById<ConstraintLayout>(R.id.audio_lay_record_done).visibility = View.VISIBLE
            contentView.findViewById<TextView>(R.id.letter_disc_count).setText(getString(LightyearR.string.voice_second2, seconds))
        }
    }
}
