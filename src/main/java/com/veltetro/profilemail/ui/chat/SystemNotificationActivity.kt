/*
 * Shows the system notification feed as a chat screen and lets the user send text, GIF, image,
 * video, voice and location messages. The screen loads notifications page by page from the profile
 * service, turns each record into a Snap and gives the list to ChatContentAdapter. Outgoing
 * messages go to SnapSender, which reports each step back through callbacks that update the
 * adapter. Only one of three input areas is open at a time: the keyboard, the emoji panel or the
 * "more" panel, all sharing one container. Voice messages are recorded on press and hold, timed by
 * a 200 ms tick stream, and cancelled by sliding up.
 */
package com.veltetro.profilemail.ui.chat

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout

import com.ralnovo.`fun`.emojilibs.EmojiconGridFragment
import com.ralnovo.`fun`.emojilibs.EmojiconsFragment
import com.ralnovo.`fun`.emojilibs.GifGridFragment
import com.ralnovo.`fun`.emojilibs.GifInfo
import com.ralnovo.`fun`.emojilibs.emoji.Emojicon
import com.veltetro.base.util.LogUtil
import com.veltetro.base.util.PermissionUtils
import com.veltetro.http.HttpCallback
import com.veltetro.http.rsp.CommonRsp
import com.veltetro.lightyear.R
import com.veltetro.profilemail.CCApplication
import com.veltetro.profilemail.base.AppPrefs
import com.veltetro.profilemail.base.CCActivity
import com.veltetro.profilemail.base.CommonUtils
import com.veltetro.profilemail.base.ImagePicker
import com.veltetro.profilemail.data.GifData
import com.veltetro.profilemail.data.Location
import com.veltetro.profilemail.data.Snap
import com.veltetro.profilemail.data.UserSysnotify
import com.veltetro.profilemail.data.event.SnapUnReadCountChange
import com.veltetro.profilemail.data.event.SysnotifyImSync
import com.veltetro.profilemail.data.rsp.RspRecordsParams
import com.veltetro.profilemail.media.AudioFileUtils
import com.veltetro.profilemail.media.AudioRecorder
import com.veltetro.profilemail.media.MedaiCaptureActivity
import com.veltetro.profilemail.ui.chat.adapter.ChatContentAdapter
import com.veltetro.profilemail.ui.chat.adapter.ChatGifContentAdapter
import com.veltetro.profilemail.ui.chat.media.GifMessageInfo
import com.veltetro.profilemail.ui.chat.media.ImageMessageInfo
import com.veltetro.profilemail.ui.chat.media.VideoMessageInfo
import com.veltetro.profilemail.ui.chat.media.VoiceMessageInfo
import com.veltetro.profilemail.ui.profile.ChatScope
import com.veltetro.proto.guangnian.GuangnianObject
import com.google.gson.Gson
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subscribers.DisposableSubscriber
import kotlinx.android.synthetic.main.activity_system_notification.*

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The three listener interfaces let the emoji fragment call back into this activity for emoji
 * input, its send button and GIF picks.
 */
class SystemNotificationActivity : CCActivity(),
        EmojiconsFragment.OnEmojiconSendClickedListener,
        EmojiconGridFragment.OnEmojiconClickedListener,
        GifGridFragment.OnGifClickedListener {
    companion object {
        /**
         * Values of inputMode. MODE_NONE means neither panel is open; MODE_EMOJI and MODE_MORE
         * name the panel that fills func_layout_more_layout.
         */
        const val MODE_NONE = 0
        const val MODE_EMOJI = 1
        const val MODE_MORE = 2

        /**
         * Used twice: as the request code when asking for audio permission, and as the tick index
         * (t = 4, one second in) at which the pending voice snap is created.
         */
        private const val VOICE_RECORD_START = 4
        /**
         * Recording limit in seconds. It is also the progress bar maximum, so the bar fills
         * exactly at the limit.
         */
        private const val VOICE_RECORD_MAX_TIME = 60
    }

    lateinit var mChatManager: SnapSender
    lateinit var mChatContentAdapter: ChatContentAdapter
    private lateinit var chatGifContentAdapter: ChatGifContentAdapter
    private var emojiconsFragment: EmojiconsFragment? = null
    /**
     * Changed only by showMorePanel, switchToEmojiPanel and resetInputMode. The click handlers use
     * it to decide whether to open, switch or close a panel.
     */
    private var inputMode = MODE_NONE
    /**
     * Voice snap created one second into a recording. It stays null if the press ends sooner.
     * startVoiceRecording clears it, and it is uploaded or deleted when recording ends.
     */
    private var pendingVoiceSnap: Snap? = null
    /**
     * Y position at ACTION_DOWN, the baseline for measuring how far the finger has moved upward.
     */
    private var touchStartY = 0f
    /**
     * Assigned in startVoiceRecording right after the recorder starts, so it is set whenever
     * voiceRecorder.isRecording is true.
     */
    private lateinit var recordCountDownObserver: DisposableSubscriber<Long>
    /**
     * Upward distance in pixels from touchStartY; a negative value means the finger moved down. It
     * decides cancel versus send and whether the volume icon updates.
     */
    private var voiceSlideOffset = 0
    /**
     * Whole seconds recorded, computed from the tick count. Under 1 counts as too short.
     */
    private var voiceSeconds = 0
    private val voiceRecorder = AudioRecorder()
    /**
     * Defaults to a no-op. ChatLinearLayoutManager calls it when the list attaches to the window.
     */
    private var onAttachedCallback: ((RecyclerView) -> Unit) = {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_system_notification)
        // The sender must exist before initChatList, because the adapter's delete and resend
        // listeners call it. Its callbacks only reach mChatContentAdapter when they fire, which
        // happens after initChatList has assigned the adapter.
        mChatManager = SnapSender()
        initChatManager()
        toolbar.setNavigationOnClickListener { finish() }
        initChatList()
        loadInitialNotifications()
        initSwipeBack()
    }

    private fun initChatList() {
        recycler_view.layoutManager = ChatLinearLayoutManager(this)

        mChatContentAdapter = ChatContentAdapter(this, ChatScope.PRIVATE_CHAT)
        // Deleting a row goes through SnapSender. The row leaves the adapter only when SnapSender
        // calls deleteLocalSnap.
        mChatContentAdapter.setOnSnapDeleteListener { snap -> removeSnap(snap) }
        // A resend removes the failed row first. uploadSnap can then add it again through
        // createLocalSnap, so the row is not shown twice.
        mChatContentAdapter.setSnapResendListener { snap ->
            mChatContentAdapter.removeSnap(snap)
            sendSnap(snap)
        }

        mChatContentAdapter.setHeadUrlResolver { uid, headUrl -> "" }
        mChatContentAdapter.setNicknameResolver { uid, nickname -> "" }
        mChatContentAdapter.setRoleTypeProvider { uid, roleType -> 0 }

        recycler_view.adapter = mChatContentAdapter
        // Load-more is disabled. Older pages come from pull-to-refresh instead, which
        // loadInitialNotifications enables only while the server reports has_more.
        this.refresh_layout.setEnableLoadMore(false)
        this.refresh_layout.setOnRefreshListener {
            //下拉刷新
            loadOlderNotifications()
        }

        initEditor()
        // The send button is visible only while the editor has text, as set by the TextWatcher
        // below. The empty check still guards a rich text that comes back empty.
        send_msg.setOnClickListener {
            val textString: String = edit_input.richText
            if (TextUtils.isEmpty(textString)) {
                com.veltetro.base.util.CommonUtils.showToast("请输入将要发送的文字内容")
                return@setOnClickListener
            }
            // The editor is cleared before sending. afterTextChanged therefore switches the
            // buttons back to the plus icon right away.
            edit_input.are.setText("")
            sendRichText(textString)
        }
        // Touching the editor while a panel is open closes the panel and brings up the keyboard,
        // because the true argument makes resetInputMode call showKeyboard.
        edit_input.setOnTouchDownListener {
            if (inputMode != MODE_NONE) {
                resetInputMode(true)
            }
        }
        func_layout_voice.setOnClickListener { toggleVoiceInput(true) }
        voice_progressbar.max = VOICE_RECORD_MAX_TIME
        // Drives the whole press-and-hold recording. Returning true consumes the gesture so that
        // MOVE, UP and CANCEL keep arriving at this listener.
        voice_title.setOnTouchListener { v: View, event: MotionEvent ->
            if (v.getId() == R.id.voice_title) {
                // Without the permission, the listener asks for it and returns false, so this
                // press records nothing. The user must press again once permission is granted.
                if (!PermissionUtils.canRecordAudio(this)) {
                    PermissionUtils.requestAudioPermission(this, VOICE_RECORD_START)
                    return@setOnTouchListener false
                }
                when (event.getAction()) {
                    MotionEvent.ACTION_DOWN -> {
                        voice_title.setBackgroundResource(R.drawable.shape_voice_btn_bg_pressed)
                        voice_info.setVisibility(View.VISIBLE)
                        // Stored so that each later MOVE or UP measures its upward slide from
                        // where the press began.
                        touchStartY = event.getY()
                        startVoiceRecording()
                    }
                    MotionEvent.ACTION_MOVE -> {
                        // A MOVE can arrive after the 60 second limit has already ended recording
                        // through the timer. The listener then ignores it.
                        if (!voiceRecorder.isRecording) {
                            return@setOnTouchListener false
                        }
                        // Example: a press at y = 500 moved to y = 300 gives an offset of 200.
                        // Whether that cancels depends on
                        // BaseChatFragment.getCancelSlideDistance().
                        voiceSlideOffset = (touchStartY - event.getY()).toInt()
                        // sliding far enough upwards cancels the recording
                        if (voiceSlideOffset > BaseChatFragment.getCancelSlideDistance()) {
                            voice_title.setText(R.string.release_cancel_send)
                            voice_info.setText(R.string.release_cancel_send)
                            voice_info.setCompoundDrawablesWithIntrinsicBounds(
                                    0,
                                    R.drawable.svg_icon_voice_cancel,
                                    0,
                                    0)
                        } else {
                            voice_title.setText(R.string.press_up_send)
                            voice_info.setText(R.string.voice_up_send)
                            updateVoiceVolume()
                        }
                    }
                    // The offset is measured again at release, so the final finger position
                    // decides between cancel and send, not the last MOVE.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        voiceSlideOffset = (touchStartY - event.getY()).toInt()
                        finishVoiceRecording()
                    }
                }
                return@setOnTouchListener true
            }
            false
        }
        func_layout_emoji.setOnClickListener { onEmojiClicked(true) }
        func_layout_more_image.setOnClickListener { onMoreClicked(true) }
        // The cover is shown while the keyboard or a panel is open. A tap on it closes the panel
        // without reopening the keyboard, or hides the keyboard when no panel is open.
        editing_cover.setOnClickListener {
            if (inputMode != MODE_NONE) {
                resetInputMode(false)
            } else {
                hideKeyboard(edit_input.are.windowToken)
            }
        }
        // Opening the keyboard scrolls to the newest message and shows the tap-to-close cover.
        // Closing it hides the cover.
        net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent.setEventListener(this) { visible ->
            if (visible) {
                //软键盘打开
                scrollToBottom()
                editing_cover.visibility = View.VISIBLE
            } else {
                //软键盘关闭
                editing_cover.visibility = View.GONE
            }
        }
        initGifList()
    }

    private fun initGifList() {
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL)
        chat_emoji_layout.layoutManager = linearLayoutManager
        chatGifContentAdapter = ChatGifContentAdapter(this)
        chat_emoji_layout.adapter = chatGifContentAdapter
        // A tap on a suggested GIF sends it at once and clears the editor text that was typed.
        chatGifContentAdapter.setClickListener { position, gif ->
            onGifClicked(gif as GifInfo)
            edit_input.are.setText("")
        }
    }

    private fun initEditor() {
        val strategy = edit_input.toolbar.imageStyle
        val mAtStrategy = EmptyAtStrategy()
        edit_input.setAtStrategy(mAtStrategy)
        edit_input.are.textSize = 16f
        edit_input.are.setTextColor(getColorCompat(R.color.b1a))
        edit_input.are.setHint(R.string.im_message_edittext_hint)
        edit_input.are.setHintTextColor(getColorCompat(R.color.b7))
        edit_input.are.setPadding(0, 0, 0, 0)
        edit_input.are.setBackgroundResource(0)
        edit_input.are.isCursorVisible = true
        // Swaps the plus button and the send button so that exactly one of them is visible, based
        // on whether the editor is empty.
        edit_input.are.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val text = s.toString()
                if (s == null || TextUtils.isEmpty(s)) {
                    func_layout_more_image.visibility = View.VISIBLE
                    send_msg.visibility = View.GONE
                } else {
                    func_layout_more_image.visibility = View.GONE
                    send_msg.visibility = View.VISIBLE
                }
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Clearing the editor also hides the horizontal GIF strip.
                if (TextUtils.isEmpty(s)) {
                    chat_emoji_layout.visibility = View.GONE
                }
                // a pasted copy link is replaced by its extracted url
                val globalCopyLinkUrl = AppPrefs.getGlobalCopyLinkUrl()
                // The saved copy link is looked up on every change. When the text contains it,
                // that exact substring (case-sensitive) is replaced in place by the result of
                // CommonUtils.extractUrl.
                if (!TextUtils.isEmpty(globalCopyLinkUrl)) {
                    val text = s.toString()
                    if (text.contains(globalCopyLinkUrl)) {
                        val extractedUrl = CommonUtils.extractUrl(globalCopyLinkUrl)
                        val indexURL = s.toString().indexOf(globalCopyLinkUrl, 0, false)
                        val urlLength = globalCopyLinkUrl.length
                        // Example: a link of length 30 found at index 5 deletes characters 5 to
                        // 34, then inserts the extracted url at index 5. Editing the editable here
                        // fires the watcher again.
                        edit_input.are.editableText.delete(indexURL, indexURL + urlLength)
                        edit_input.are.editableText.insert(indexURL, extractedUrl)
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }
        })
        // The draft saved by finish is restored once and then cleared from prefs, so a later open
        // starts empty unless finish saves a new draft. The keyboard opens so that editing can
        // continue.
        val draft = AppPrefs.getSysNotifyImDraft()
        if (!TextUtils.isEmpty(draft)) {
            edit_input.are.setText(draft)
            AppPrefs.saveSystemNotifyImDraft("")
            showKeyboard(edit_input.are)
        }
    }

    private fun initChatManager() {
        registerChatManagerCallbacks()
    }

    private fun registerChatManagerCallbacks() {
        // Each locally created snap is appended and the list scrolls to it, at index itemCount - 1
        // after the append.
        mChatManager.createLocalSnap = { snap ->
            mChatContentAdapter.addSnap(snap)
            scrollToPosition(mChatContentAdapter.itemCount - 1)
        }

        // Links the local row to the server id once sending succeeds. localId is the key the
        // adapter uses to find the row.
        mChatManager.createSnapFinished = { _, localId, notifyId ->
            mChatContentAdapter.applySendResult(localId, notifyId)
        }

        mChatManager.createSnapFail = { _, localId ->
            mChatContentAdapter.markSnapFailed(localId)
        }

        mChatManager.deleteLocalSnap = { snap ->
            mChatContentAdapter.removeSnap(snap)
        }

        // a failed upload redraws its row, which then shows the error icon that resends it
        mChatManager.updateSnap = { snap ->
            mChatContentAdapter.updateSnap(snap)
        }
    }

    fun sendSnap(snap: Snap) {
        mChatManager.uploadSnap(snap)
    }

    fun removeSnap(snap: Snap) {
        mChatManager.deleteSnap(snap)
    }

    private fun updateVoiceVolume() {
        // Once the slide goes past 60 px, the volume icon is left alone. This keeps the move
        // handler from overwriting the cancel icon it has just set.
        if (voiceSlideOffset > 60) return
        val amp: Int = voiceRecorder.amplitude
        // Picks one of five level icons from the recorder amplitude. Example: 45 is not below 40
        // but is below 60, so it shows vol3; 80 or more shows vol5.
        val id =
                if (amp < 20) R.drawable.svg_icon_voice_vol1
                else if (amp < 40) R.drawable.svg_icon_voice_vol2
                else if (amp < 60) R.drawable.svg_icon_voice_vol3
                else if (amp < 80) R.drawable.svg_icon_voice_vol4
                else R.drawable.svg_icon_voice_vol5
        voice_info.setCompoundDrawablesWithIntrinsicBounds(0, id, 0, 0)
    }

    private fun showVoiceTooShort() {
        voice_info.text = getString(R.string.voice_time_short)
        voice_info.setCompoundDrawablesWithIntrinsicBounds(
                0,
                R.drawable.svg_icon_voice_too_short,
                0,
                0)
        voice_info.visibility = View.VISIBLE
        // The short-recording warning disappears by itself 600 ms later.
        voice_info.postDelayed({ voice_info.visibility = View.GONE }, 600)
    }

    private fun startVoiceRecording() {
        // Counter and pending snap are reset first, so a stale snap from an earlier recording can
        // never be sent or cancelled by this one.
        voiceSeconds = 0
        pendingVoiceSnap = null
        // A new file path for each recording. The same path is captured by the tick handler to
        // create the voice snap.
        val voicePath = AudioFileUtils.newRecordPath()
        voiceRecorder.startRecording(voicePath)

        voice_info.setText(R.string.voice_up_send)
        voice_info.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.svg_icon_voice_vol1, 0, 0)
        voice_title.setText(R.string.press_up_send)
        voice_progressbar.progress = 0

        // ticks every 200 ms, so five ticks make one second
        recordCountDownObserver = Flowable.interval(200L, 200L, TimeUnit.MILLISECONDS).
                observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : DisposableSubscriber<Long>() {
                    // Completion and errors from the tick stream are ignored. Recording ends only
                    // through finishVoiceRecording.
                    override fun onComplete() {}

                    override fun onError(t: Throwable) {}

                    // The first tick (t = 0) arrives at 200 ms, so t = 4 is one second in. Only
                    // then is the voice snap created, which means a press released sooner has no
                    // pending snap to cancel. voiceSeconds is t / 5: t = 4 gives 0 and t = 5 gives
                    // 1. The limit of 60 is reached at t = 300. Progress for 30 seconds is 30.
                    override fun onNext(t: Long) {
                        if (t == VOICE_RECORD_START.toLong()) {
                            pendingVoiceSnap = createVoiceSnap(voicePath)
                        }
                        voiceSeconds = (t / 5).toInt()
                        // At the limit the ticks are disposed before finishing, so no further tick
                        // can call finishVoiceRecording a second time.
                        if (voiceSeconds >= VOICE_RECORD_MAX_TIME) {
                            CommonUtils.disposeQuietly(recordCountDownObserver)
                            finishVoiceRecording()
                            return
                        }
                        voice_progressbar.progress = voiceSeconds
                        updateVoiceVolume()
                    }
                })
    }

    private fun finishVoiceRecording() {
        // The button and progress UI are reset before the isRecording check. An UP that arrives
        // after the timer has already finished still restores the idle look, and then returns.
        voice_title.setBackgroundResource(R.drawable.shape_voice_btn_bg_normal)
        voice_title.setText(R.string.press_and_sound)
        voice_info.visibility = View.GONE
        voice_progressbar.progress = 0
        // Guard for a second call, such as the timer at 60 seconds followed by the user's release.
        // Only the first call stops the recorder and acts on the snap.
        if (!voiceRecorder.isRecording) return

        voiceRecorder.stopRecording()
        CommonUtils.disposeQuietly(recordCountDownObserver)

        // A release before five ticks gives voiceSeconds = 0. If the snap was already created at t
        // = 4, its temporary copy is deleted. If the release came before t = 4, there is nothing
        // to delete.
        if (voiceSeconds < 1) {
            showVoiceTooShort()
            val snap = pendingVoiceSnap
            if (snap != null) {
                cancelSnap(snap)
            }
            return
        }

        // Sliding past the cancel distance discards the recording even when it is long enough.
        if (voiceSlideOffset > BaseChatFragment.getCancelSlideDistance()) {
            val snap = pendingVoiceSnap
            if (snap != null) {
                cancelSnap(snap)
            }
            return
        }

        // Sent only when the snap exists, with the measured duration set before upload. For
        // example, a release at t = 37 sends a duration of 7.
        val snap = pendingVoiceSnap
        if (snap != null) {
            snap.voice_duration = voiceSeconds
            retrySnap(snap)
        }
        // Cleared only on the send path. The cancel paths leave it set until the next
        // startVoiceRecording clears it.
        pendingVoiceSnap = null
    }

    private fun sendRichText(s: String) {
        mChatManager.createSnap(1, s)
    }

    private fun sendGifMessage(gif: GifInfo) {
        val id = gif.id
        val urlImg = gif.img_url
        val width = gif.width
        val height = gif.height
        mChatManager.createImageSnap(GifMessageInfo(0L, 0L, 0L, id, urlImg, width, height))
    }

    private fun sendImages(path: ArrayList<String>) {
        mChatManager.createMultiImageSnap(ImageMessageInfo(path))
    }

    private fun sendImage(path: String) {
        // Wraps one path as a VideoMessageInfo. Both video results in onActivityResult send
        // through here.
        mChatManager.createVideoSnap(VideoMessageInfo(path))
    }

    private fun createVoiceSnap(path: String): Snap {
        return mChatManager.createVoiceSnap(VoiceMessageInfo(path))
    }

    private fun sendLocation(location: Location) {
        mChatManager.createSnap(10, location)
    }

    private fun cancelSnap(snap: Snap) {
        mChatManager.deleteVoiceSnapTemp(snap)
    }

    private fun retrySnap(snap: Snap) {
        mChatManager.uploadVoice(snap)
    }

    /**
     * Toggles the emoji panel. From the more panel it switches content directly, because the
     * container is already open at full height. From no panel it animates the container open
     * first.
     */
    private fun onEmojiClicked(animate: Boolean) {
        when (inputMode) {
            MODE_EMOJI -> {
                resetInputMode(animate)
            }
            MODE_MORE -> {
                switchToEmojiPanel()
            }
            else -> {
                animateEmojiPanelOpen()
            }
        }
    }

    private fun onMoreClicked(animate: Boolean) {
        when (inputMode) {
            // From the emoji panel this swaps the content to the more panel without animating,
            // since the container height is already set.
            MODE_EMOJI -> {
                showMorePanel()
            }
            MODE_MORE -> {
                resetInputMode(animate)
            }
            else -> {
                animateMorePanelOpen()
            }
        }
    }

    /**
     * Grows the shared container from 0 to 200 dp over 200 ms. The voice UI is closed and the
     * keyboard hidden first so that only one input area is open.
     */
    private fun animateMorePanelOpen() {
        if (voice_title.visibility == View.VISIBLE) {
            resetInputMode(false)
        }
        hideKeyboard(edit_input.are.windowToken)
        val valueAnimator = ValueAnimator.ofInt(0, dpToPx(200f))
        valueAnimator.duration = 200
        valueAnimator.addUpdateListener { animator ->
            val value = animator.animatedValue as Int
            if (func_layout_more_layout != null) {
                func_layout_more_layout.layoutParams.height = value
                func_layout_more_layout.requestLayout()
            }
            // The panel content is inflated only on the frame where the animated height reaches
            // the full 200 dp, so the content appears once the container has grown.
            if (value == dpToPx(200f)) {
                showMorePanel()
            }
        }
        valueAnimator.start()
    }

    private fun animateEmojiPanelOpen() {
        if (voice_title.visibility == View.VISIBLE) {
            resetInputMode(false)
        }
        hideKeyboard(edit_input.are.windowToken)
        val valueAnimator = ValueAnimator.ofInt(0, dpToPx(200f))
        valueAnimator.duration = 200
        valueAnimator.addUpdateListener { animator ->
            val value = animator.animatedValue as Int
            if (func_layout_more_layout != null) {
                func_layout_more_layout.layoutParams.height = value
                func_layout_more_layout.requestLayout()
            }
            if (value == dpToPx(200f)) {
                switchToEmojiPanel()
            }
        }
        valueAnimator.start()
    }

    private fun showMorePanel() {
        inputMode = MODE_MORE
        // Fills the container with the more layout. Because setupMorePanel removes all existing
        // child views first, the emoji panel is replaced rather than stacked.
        setupMorePanel()
        func_layout_more_image.setImageResource(R.drawable.svg_icon_more_close_ff5252)
        func_layout_emoji.setImageResource(R.drawable.svg_icon_emoji_1a)
        editing_cover.visibility = View.VISIBLE
        scrollToBottom()
    }

    /**
     * Called every time the more panel opens. The layout and its click handlers are inflated fresh
     * into the shared container.
     */
    private fun setupMorePanel() {
        func_layout_more_layout.removeAllViews()
        val layout = layoutInflater.inflate(R.layout.im_more_layout, func_layout_more_layout, true)
        val albumLayout = layout.findViewById<LinearLayout>(R.id.func_album_layout)
        albumLayout.setOnClickListener {
            // The result comes back in onActivityResult under request code 3013.
            ImagePicker.pickImages(
                    this,
                    3013,
                    1,
                    true)
        }

        val cameraLayout = layout.findViewById<LinearLayout>(R.id.func_camera_layout)
        cameraLayout.setOnClickListener {
            // Capture results return under 3012. Location picks return under 12121. Both
            // permission requests use request code 2.
            if (PermissionUtils.canUseCamera(this)) {
                startActivityForResult(
                        Intent(this, MedaiCaptureActivity::class.java),
                        3012)
            } else {
                PermissionUtils.requestCameraPermission(this, 2)
            }
        }

        val locationLayout = layout.findViewById<LinearLayout>(R.id.func_location_layout)
        locationLayout.setOnClickListener {
            if (PermissionUtils.canAccessLocation(this)) {
                startActivityForResult(
                        Intent(this, AMapLocationSelectActivity::class.java),
                        12121)
            } else {
                PermissionUtils.requestLocationPermission(
                        this,
                        2)
            }
        }
    }

    /**
     * Rebuilds the emoji content on each open. The reference to the new fragment is kept so that
     * loadGifs can hand it the GIF list when the response arrives.
     */
    private fun inflateEmojiPanel() {
        func_layout_more_layout.removeAllViews()
        layoutInflater.inflate(
                R.layout.im_emoji_layout,
                func_layout_more_layout,
                true)
        val emojiconsFragment = EmojiconsFragment.newInstance(false)
        supportFragmentManager.beginTransaction().replace(
                R.id.chatbox_room_emoji_group,
                emojiconsFragment).commit()
        this.emojiconsFragment = emojiconsFragment
        // Collected stickers are fetched again every time the emoji panel opens.
        loadGifs()
    }

    private fun loadGifs() {
        val app = CCApplication.getApp()
        val api = app.getProfileService()
        var httpResult = api.fetchCollectedStickers()
        httpResult = httpResult.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        val subscriber = object : HttpCallback<CommonRsp<GifData>>() {
            override fun onSuccess(params: CommonRsp<GifData>) {
                // On an error response the fragment receives null rather than a list. The safe
                // call skips the update when no emoji fragment has been created.
                if (isError(params)) {
                    emojiconsFragment?.refreshGifDatas(null)
                    return
                }
                val gifData = params.getData()
                val images: List<GifInfo> = gifData.images
                emojiconsFragment?.refreshGifDatas(images)
            }
        }
        httpResult.subscribe(subscriber)
        subscribe(subscriber)
    }

    private fun toggleVoiceInput(animate: Boolean) {
        // Toggles between text and voice input. The emoji panel is closed first, but the more
        // panel is not.
        if (voice_title.visibility != View.VISIBLE) {
            if (inputMode == MODE_EMOJI) {
                resetInputMode(false)
            }
            func_layout_voice.setImageResource(R.drawable.svg_icon_keyboard_1a)
            hideKeyboard(edit_input.windowToken)
            // INVISIBLE keeps the editor's layout space, so the input bar does not change size
            // while the voice button is shown.
            edit_input.visibility = View.INVISIBLE
            voice_progressbar.visibility = View.VISIBLE
            voice_progressbar.progress = 0
            voice_title.visibility = View.VISIBLE
        } else {
            resetInputMode(animate)
        }
    }

    /**
     * Returns to plain text input: clears the mode, restores icons, hides the voice UI and
     * collapses the shared panel container.
     */
    private fun resetInputMode(animate: Boolean) {
        inputMode = MODE_NONE
        func_layout_more_image.setImageResource(R.drawable.svg_icon_more_plus_1a)
        func_layout_voice.setImageResource(R.drawable.svg_icon_voice_1a)
        edit_input.visibility = View.VISIBLE
        voice_progressbar.visibility = View.GONE
        voice_title.visibility = View.GONE
        func_layout_emoji.setImageResource(R.drawable.svg_icon_emoji_1a)
        // A height of 0 collapses the container. The next panel open animates it from 0 again.
        func_layout_more_layout.layoutParams.height = 0
        func_layout_more_layout.requestLayout()
        editing_cover.visibility = View.GONE
        // Callers pass false when the keyboard should stay hidden, for example when another panel
        // or voice input is about to open.
        if (animate) {
            showKeyboard(edit_input.are)
        }
    }

    /**
     * Sets the mode before inflating, so a click that arrives during this call already sees
     * MODE_EMOJI.
     */
    fun switchToEmojiPanel() {
        inputMode = MODE_EMOJI
        inflateEmojiPanel()
        func_layout_emoji.setImageResource(R.drawable.svg_icon_keyboard_1a)
        func_layout_more_image.setImageResource(R.drawable.svg_icon_more_plus_1a)
        editing_cover.visibility = View.VISIBLE
        scrollToBottom()
    }

    /**
     * After the activity finishes, non-empty editor text is saved as the draft that initEditor
     * restores. The unread count is cleared and two events are posted.
     */
    override fun finish() {
        super.finish()
        val draft = edit_input.richText
        if (!TextUtils.isEmpty(draft)) {
            AppPrefs.saveSystemNotifyImDraft(draft)
            edit_input.are.setText("")
        }
        AppPrefs.clearSysNotifyUnreadCount()
        CCApplication.getEventBus().post(SysnotifyImSync())
        CCApplication.getEventBus().post(SnapUnReadCountChange())
    }

    /**
     * Stops an active recording so that neither the recorder nor the tick stream keeps running
     * after the screen is gone.
     */
    override fun onDestroy() {
        if (voiceRecorder.isRecording) {
            voiceRecorder.stopRecording()
            CommonUtils.disposeQuietly(recordCountDownObserver)
        }
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result other than RESULT_OK is dropped here, before any request code is checked.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (requestCode == 3012) {
            if (resultCode == Activity.RESULT_OK) {
                // For camera capture, data is required; the !! throws if it is null. Type 1 sends
                // the file as a single image and type 2 sends it as a video.
                val type = data!!.getIntExtra("SELECTED_TYPE_PARAM", 0)
                val imgPath = data.getStringExtra("SELECTED_FILE_PATH_PARAM")
                if (type == 1) {
                    val images = ArrayList<String>()
                    images.add(imgPath)
                    sendImages(images)
                } else if (type == 2) {
                    sendImage(imgPath)
                }
            }
        } else if (requestCode == 3013) {
            if (data != null) {
                // For a picked video, only the first path is sent. Otherwise the whole list is
                // sent as one multi-image message.
                val isVideo = data.getBooleanExtra("select_result_video_selected",
                        false)
                val selectPath = data.getStringArrayListExtra("select_result")
                if (isVideo) {
                    if (selectPath != null && selectPath.isNotEmpty()) {
                        val videoPath = selectPath[0]
                        sendImage(videoPath)
                    }
                } else {
                    sendImages(selectPath)
                }
            }
        } else if (requestCode == 1025) {
            // the rich text editor handles this result itself
            edit_input.onActivityResult(requestCode, resultCode, data)
        } else if (requestCode == 68 && resultCode == Activity.RESULT_OK) {
            // nothing to handle for this result
        } else if (requestCode == 12121) {
            // The location is sent only when the picker returned one under the "Location" key.
            val location = data?.getParcelableExtra<Location>("Location")
            if (location != null) {
                sendLocation(location)
            }
        }
    }

    /**
     * Each pushed system notification triggers a fetch that adds newer records to the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(sysNotify: GuangnianObject.SysNotify) {
        LogUtil.logDebugDefault("NovaObject.SysNotify:" + Gson().toJson(sysNotify))
        refreshNotifications()
    }

    /**
     * Scrolls so that the last row sits at the top offset 0 of the visible area.
     */
    fun scrollToBottom() {
        val layoutManager = recycler_view.layoutManager as LinearLayoutManager
        layoutManager.scrollToPositionWithOffset(mChatContentAdapter.itemCount - 1, 0)
    }

    fun scrollToPosition(position: Int) {
        val layoutManager = recycler_view.layoutManager as LinearLayoutManager
        layoutManager.scrollToPositionWithOffset(position, 0)
    }

    override fun onEmojiconClicked(emojicon: Emojicon) {
        // this code point stands for the delete key
        if (emojicon.emoji == Emojicon.fromCodePoint(0x1face).emoji) {
            EmojiconsFragment.backspace(edit_input.are)
        } else {
            EmojiconsFragment.input(edit_input.are, emojicon)
        }
    }

    /**
     * Clicking the emoji button while the emoji panel is open closes it and shows the keyboard,
     * since onEmojiClicked(true) calls resetInputMode(true).
     */
    override fun onEmojiconSendClicked(view: View?) {
        func_layout_emoji.performClick()
    }

    /**
     * Type 1 opens GifManagerActivity instead of sending; every other type is sent.
     */
    override fun onGifClicked(gifInfo: GifInfo) {
        if (gifInfo.type == 1) {
            startActivity(Intent(this, GifManagerActivity::class.java))
        } else {
            onGifSelected(gifInfo)
        }
    }

    private fun onGifSelected(gifInfo: GifInfo) {
        sendGifMessage(gifInfo)
    }

    /**
     * Mention support in the editor is turned off: opening the at page does nothing, and item
     * clicks return false.
     */
    class EmptyAtStrategy : com.chinalwb.are.strategies.AtStrategy {
        override fun openAtPage() {
        }

        override fun onAtItemClick(item: com.chinalwb.are.mention.AtItem): Boolean {
            return false
        }
    }

    protected fun getOnAttachedCallback(): (RecyclerView) -> Unit {
        return onAttachedCallback;
    }

    /**
     * Forwards each attach of the list to onAttachedCallback, which does nothing unless it is
     * reassigned.
     */
    inner class ChatLinearLayoutManager(context: Context) : LinearLayoutManager(context) {
        override fun onAttachedToWindow(recyclerView: RecyclerView) {
            super.onAttachedToWindow(recyclerView)
            getOnAttachedCallback().invoke(recyclerView)
        }
    }

    /**
     * Loads the first page (page 1, size 20) and replaces the whole adapter list with it.
     */
    fun loadInitialNotifications() {
        val app = CCApplication.getApp()
        val api = app.getProfileService()
        var httpResult = api.listSysNotifyPage(1, 20)
        httpResult = httpResult.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        val subscriber = object : HttpCallback<CommonRsp<RspRecordsParams<UserSysnotify>>>() {
            override fun onSuccess(rsp: CommonRsp<RspRecordsParams<UserSysnotify>>) {
                // When records is null the current list is kept. Refresh is still enabled or
                // disabled from has_more.
                rsp.data.records?.let { snapList ->
                    val list = toSnaps(snapList)
                    mChatContentAdapter.setSnaps(list)
                }
                // Pull-to-refresh loads older notifications, so it is enabled only while the
                // server reports more of them.
                this@SystemNotificationActivity.refresh_layout.setEnableRefresh(rsp.data.has_more)
            }

            override fun onEnd() {
                super.onEnd()
                this@SystemNotificationActivity.refresh_layout.finishLoadMore()
                hideLoading()
                // When the list is empty, errorCode 0 shows the no-notification view. Any other
                // code shows a network error view whose action runs this load again.
                if (mChatContentAdapter.itemCount == 0) {
                    if (errorCode == 0) {
                        showEmptyView(
                                no_data_frame,
                                R.drawable.no_sys_notify_icon,
                                getString(R.string.no_notify))
                    } else {
                        showEmptyViewWithAction(
                                no_data_frame,
                                R.drawable.ic_empty_network,
                                getString(R.string.no_netWork),
                                getString(R.string.click_refresh),
                                View.OnClickListener { loadInitialNotifications() })
                    }
                } else {
                    scrollToBottom()
                }
            }
        }
        httpResult.subscribe(subscriber)
        subscribe(subscriber)
    }

    private fun refreshNotifications() {
        // With nothing loaded there is no anchor id, so the first page is loaded instead.
        if (mChatContentAdapter.isEmpty2) {
            loadInitialNotifications()
            return
        }

        // The !! throws if the adapter returns no id. The non-empty check above is meant to ensure
        // that one exists.
        val latestId = mChatContentAdapter.getNewestPendingSnapId()
        val app = CCApplication.getApp()
        val api = app.getProfileService()
        var httpResult = api.listSysNotifyBefore(latestId!!)
        httpResult = httpResult.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        val subscriber = object : HttpCallback<CommonRsp<RspRecordsParams<UserSysnotify>>>() {
            override fun onSuccess(rsp: CommonRsp<RspRecordsParams<UserSysnotify>>) {
                rsp.data.records?.let { snapList ->
                    val list = toSnaps(snapList)
                    // Records fetched relative to the newest id are appended to the current list
                    // rather than replacing it.
                    mChatContentAdapter.appendSnaps(list)
                }
                this@SystemNotificationActivity.refresh_layout.setEnableRefresh(rsp.data.has_more)
            }

            override fun onEnd() {
                super.onEnd()
                this@SystemNotificationActivity.refresh_layout.finishLoadMore()
                hideLoading()
                if (mChatContentAdapter.itemCount == 0) {
                    if (errorCode == 0) {
                        showEmptyView(
                                no_data_frame,
                                R.drawable.no_sys_notify_icon,
                                getString(R.string.no_notify))
                    } else {
                        showEmptyViewWithAction(
                                no_data_frame,
                                R.drawable.ic_empty_network,
                                getString(R.string.no_netWork),
                                getString(R.string.click_refresh),
                                View.OnClickListener { loadInitialNotifications() })
                    }
                } else {
                    scrollToBottom()
                }
            }
        }
        httpResult.subscribe(subscriber)
        subscribe(subscriber)
    }

    /**
     * Converts each record with toSnap and keeps server order. An empty input gives an empty list.
     */
    private fun toSnaps(list: kotlin.collections.List<UserSysnotify>): kotlin.collections.List<Snap> {
        val datas = kotlin.collections.ArrayList<Snap>()
        if (list.isEmpty()) {
            return datas
        }
        for (entry in list) {
            val snap = entry.toSnap()
            datas.add(snap)
        }
        return datas
    }

    private fun loadOlderNotifications() {
        // The spinner is stopped even when no request is made. Without this the pull indicator
        // would stay showing.
        if (this.mChatContentAdapter.isEmpty2) {
            this.refresh_layout.finishRefresh()
            return
        }
        // The !! throws if no oldest id comes back, so the request is built only once an anchor
        // exists.
        val oldestSnapId = mChatContentAdapter.getOldestPendingSnapId();
        // The anchor's index is taken before the request, so it reflects the list as it stood
        // then. If the id is not found, the result is -1.
        val position = mChatContentAdapter.snaps.indexOfFirst {
            it.id == oldestSnapId
        }
        val app = CCApplication.getApp()
        val api = app.getProfileService()
        var httpResult = api.listSysNotify(oldestSnapId!!, 20)
        httpResult = httpResult.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        val subscriber = object : HttpCallback<CommonRsp<RspRecordsParams<UserSysnotify>>>() {
            override fun onSuccess(rsp: CommonRsp<RspRecordsParams<UserSysnotify>>) {
                val snapList = rsp.data.records
                if (snapList != null) {
                    val list = toSnaps(snapList)
                    mChatContentAdapter.appendSnaps(list)
                    // Scrolls back to the saved index only when it is above 0. An index of 0 or -1
                    // (not found) leaves the scroll position unchanged.
                    if (position > 0) {
                        scrollToPosition(position)
                    }
                }
                this@SystemNotificationActivity.refresh_layout.setEnableRefresh(rsp.data.has_more)
            }

            override fun onEnd() {
                super.onEnd()
                // Ends the pull-to-refresh state that started this load.
                this@SystemNotificationActivity.refresh_layout.finishRefresh()
                hideLoading()
            }
        }
        httpResult.subscribe(subscriber)
        subscribe(subscriber)
    }
}
