package com.veltetro.profilemail.ui.chat.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.ralnovo.`fun`.emojilibs.R.color
import com.veltetro.base.util.DensityUtil
import com.veltetro.http.upload.TransferEvent
import com.veltetro.http.upload.TransferObserver
import com.veltetro.lightyear.R
import com.veltetro.profilemail.CCApplication
import com.veltetro.profilemail.R.id
import com.veltetro.profilemail.base.db.ChatDbManager
import com.veltetro.profilemail.media.AudioFileUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File
import kotlin.properties.ReadWriteProperty

class ChatContentAdapter() : ChatBaseRecylerAdapter() {

    private val scope: ReadWriteProperty<Any?, Any>

    private var onRefresh: (() -> Unit)? = null

    private var nicknameProvider: ((uid: Long, type: String) -> String)? = null


    companion object {
        fun getDimension(): Float {
            return dimensionValue()
        }
    }

    
    inner class VoiceViewHolder : BaseSnapViewHolder() {

        @SuppressLint("CheckResult")
        override fun getColorCompat(position: Int) {
            super.getColorCompat(position)

            // Bubble width grows with the clip: 80 dp plus 2.5 dp per second, so a 10 s clip is 80
            // + 25 = 105 dp. With a duration of 0 the layout keeps whatever width it already has.
            if (snap.voice_duration > 0) {
                val rlChatTextLayout =
                    itemView.findViewById<View>(id.chat_voice_layout) as RelativeLayout
                val param = rlChatTextLayout.layoutParams
                param.width = DensityUtil.dpToPx(
                    mContext, (80 + 2.5 * snap.getVoice_duration()).toFloat()
                )
                itemView.findViewById<RelativeLayout>(id.chat_voice_layout).layoutParams = param
            }
            itemView.findViewById<TextView>(id.chat_voice_time_length).text =
                mContext.getString(R.string.voice_second, snap.voice_duration)
            // Own messages get white text and the "normal" icon; others get dark text and the
            // "other" icon variant.
            if (snap.ownerId == CCApplication.getApp().user.uid) {
                (itemView.findViewById<TextView>(id.chat_voice_time_length)).setTextColor(
                    mContext.resources.getColor(color.white)
                )
                itemView.findViewById<ImageView>(id.chat_voice_icon)
                    .setBackgroundResource(R.drawable.svg_chat_voice_play_3_normal)
            } else {
                (itemView.findViewById<TextView>(id.chat_voice_time_length)).setTextColor(
                    mContext.resources.getColor(
                        R.color.color_1A1A1A
                    )
                )
                itemView.findViewById<ImageView>(id.chat_voice_icon)
                    .setBackgroundResource(R.drawable.svg_chat_voice_play_3_other_normal)
            }

            (itemView.findViewById<ImageView>(id.chat_voice_tips)).visibility = View.GONE

            // The unread tip is considered only for other users' messages, and it is made visible
            // only through the showVoiceTips callback.
            if (snap.ownerId != CCApplication.getApp().user.uid) {
                showVoiceTips(snap, {
                    itemView.findViewById<ImageView>(id.chat_voice_tips).visibility = View.VISIBLE
                }, {})
            } else {
                (itemView.findViewById<ImageView>(id.chat_voice_tips)).visibility = View.GONE
            }

            val path = snap.getVoice_url()
            // Duration and icon are shown only when the send status is 0 and the file is in the
            // local cache; otherwise both stay hidden.
            if (snap.snap_send_status == 0 && AudioFileUtils.isLocalAvailable(path)) {
                (itemView.findViewById<RelativeLayout>(id.chat_voice_layout)).clearAnimation()
                (itemView.findViewById<TextView>(id.chat_voice_time_length)).visibility =
                    View.VISIBLE
                (itemView.findViewById<ImageView>(id.chat_voice_icon)).visibility = View.VISIBLE
            } else {
                val mChatTextLayout = itemView.findViewById<RelativeLayout>(id.chat_voice_layout)
                tintDividers(mChatTextLayout)
                (itemView.findViewById<TextView>(id.chat_voice_time_length)).visibility =
                    View.GONE
                (itemView.findViewById<ImageView>(id.chat_voice_icon)).visibility = View.GONE
            }

            // Fetch the voice file into the local cache once; the row is refreshed when it arrives
            if (!AudioFileUtils.isLocalAvailable(path)) {
                val localPath = AudioFileUtils.getCachePath(path)
                val localFile = File(localPath)

                // add returns false when this path is already in the set, so rebinding the row
                // while a fetch is running never starts a second transfer for the same file.
                if (pendingLocalIds.add(path)) {
                    CCApplication.getApp().transferManager.upload(path, localFile)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : TransferObserver() {
                            override fun onSuccess2(event: TransferEvent) {
                                // The result arrives on the main thread after the bind, so the row
                                // is only refreshed while the hosting Activity is still alive.
                                if (mContext !is Activity || (mContext as Activity).isFinishing) {
                                    return
                                }
                                // Looks the row up again by voice URL because its position may
                                // have changed while the file was transferring.
                                val index = snapList.indexOfFirst { TextUtils.equals(it.voice_url, path) }
                                notifyItemChanged(index)
                            }

                            override fun onFailure(msg: String) {
                                super.onFailure(msg)
                                // Removes a partly written file so the cache path does not hold an
                                // incomplete clip after a failed transfer.
                                if (localFile.exists()) {
                                    localFile.delete()
                                }
                            }

                            override fun onEnd() {
                                super.onEnd()
                                // Runs after both success and failure, so a failed path leaves the
                                // set and a later bind can try the fetch again.
                                pendingLocalIds.remove(path)
                            }
                        })

                }
            }
            (itemView.findViewById<RelativeLayout>(id.chat_voice_layout)).setOnClickListener {
                itemView.findViewById<ImageView>(id.chat_voice_tips).visibility = View.GONE
                // The message is marked read on every tap, even when the file is not local yet and
                // nothing plays.
                ChatDbManager.getInstance().markSnapRead(snap.id)

                if (AudioFileUtils.isLocalAvailable(snap.getVoice_url())) {
                    // Stop whatever is playing; tapping the same voice again only stops it
                    if (mediaPlayer.isPlaying()) {
                        val animationDrawable: AnimationDrawable
                        if (avatarImage != null) {
                            animationDrawable =
                                avatarImage?.background as AnimationDrawable
                            if (animationDrawable.isRunning) {
                                animationDrawable.stop()
                            }
                            avatarImage?.clearAnimation()
                        }
                        mediaPlayer.stop()

                        // The row that is already playing was tapped again, so playback stays
                        // stopped and the selection is cleared instead of restarting.
                        if (nickname == path) {
                            setSelectedText("")
                            return@setOnClickListener
                        }
                    }
                    // Starts playback only when the path it is compared against is empty or
                    // belongs to another row.
                    if (TextUtils.isEmpty(nickname) || nickname != path) {
                        val isSelfMessage = snap.ownerId == CCApplication.getApp().user.uid
                        if (isSelfMessage) {
                            itemView.findViewById<ImageView>(id.chat_voice_icon)
                                .setBackgroundResource(R.drawable.chat_play_voice_animation)
                        } else {
                            itemView.findViewById<ImageView>(id.chat_voice_icon)
                                .setBackgroundResource(R.drawable.chat_play_voice_animation_other)
                        }
                        val animationDrawable =
                            itemView.findViewById<ImageView>(id.chat_voice_icon).background as AnimationDrawable
                        animationDrawable.start()
                        setSendStatusView(itemView.findViewById(id.chat_voice_icon))

                        mediaPlayer.play(path)
                        // On natural completion, the static icon is restored to match who sent the
                        // message, and the selection is cleared so the next tap plays again.
                        mediaPlayer.setOnCompletionListener {
                            mediaPlayer.stop()
                            if (animationDrawable.isRunning) {
                                animationDrawable.stop()
                            }
                            itemView.findViewById<ImageView>(id.chat_voice_icon).clearAnimation()
                            if (isSelfMessage) {
                                itemView.findViewById<ImageView>(id.chat_voice_icon)
                                    .setBackgroundResource(R.drawable.svg_chat_voice_play_3_normal)
                            } else {
                                itemView.findViewById<ImageView>(id.chat_voice_icon)
                                    .setBackgroundResource(R.drawable.svg_chat_voice_play_3_other_normal)
                            }
                            setSelectedText(null)
                        }
                        // Recorded after playback starts so the next tap on this row matches the
                        // check that only stops it.
                        setSelectedText(path)
                    }
                }
            }

            // A long press opens the message menu anchored to the voice bubble.
            itemView.findViewById<RelativeLayout>(id.chat_voice_layout)
                .setOnLongClickListener {
                    showMessageMenu(snap, itemView.findViewById(id.chat_voice_layout))
                }

            updateSendStatusStatic(this@ChatContentAdapter, snap, itemView.findViewById(id.chat_voice_error_image))
        }
    }
}
