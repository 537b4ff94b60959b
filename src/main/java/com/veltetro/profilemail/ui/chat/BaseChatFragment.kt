/*
 * A chat-room screen that wires the message list, a rich-text input with @ mentions, an emoji/GIF
 * panel, a "more" panel (album, camera, location) and press-and-hold voice recording, while
 * subclasses do every actual send, draft write and snap lookup through abstract methods. onCreate
 * reads the arguments and creates the SnapManager before onActivityCreated builds the views
 * through setupChatList, which calls the subclass's setupAdapters and then restores any saved
 * draft. inputMode together with voice_title's visibility decides which bottom panel shows, and
 * resetInputMode returns every control to plain text entry. A per-user owner cache feeds the
 * adapter's nickname, avatar and role lookups.
 */
package com.veltetro.profilemail.ui.chat

import android.app.Activity
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import android.os.Parcelable
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.LongSparseArray
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import com.ralnovo.`fun`.emojilibs.EmojiconGridFragment
import com.ralnovo.`fun`.emojilibs.EmojiconsFragment
import com.ralnovo.`fun`.emojilibs.GifGridFragment
import com.ralnovo.`fun`.emojilibs.GifInfo
import com.ralnovo.`fun`.emojilibs.emoji.Emojicon
import com.veltetro.base.BaseApplication
import com.veltetro.base.util.DensityUtil
import com.veltetro.base.util.PermissionUtils
import com.veltetro.base.AppUtils
import com.veltetro.http.HttpCallback
import com.veltetro.http.rsp.CommonRsp
import com.veltetro.lightyear.R
import com.veltetro.profilemail.CCApplication
import com.veltetro.profilemail.base.AppPrefs
import com.veltetro.profilemail.base.CommonUtils
import com.veltetro.profilemail.base.ImagePicker
import com.veltetro.profilemail.base.BaseEmptyViewFragment
import com.veltetro.profilemail.base.db.ChatDbManager
import com.veltetro.profilemail.data.ChatBox
import com.veltetro.profilemail.data.GifData
import com.veltetro.profilemail.data.Location
import com.veltetro.profilemail.data.Snap
import com.veltetro.profilemail.data.event.GifDataSync
import com.veltetro.profilemail.media.AudioFileUtils
import com.veltetro.profilemail.media.AudioRecorder
import com.veltetro.profilemail.media.MedaiCaptureActivity
import com.veltetro.profilemail.ui.chat.adapter.ChatBaseRecylerAdapter
import com.veltetro.profilemail.ui.chat.adapter.ChatGifContentAdapter
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import io.reactivex.subscribers.DisposableSubscriber
import kotlinx.android.synthetic.main.fragment_chat_room.*
import kotlin.properties.Delegates
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * Implements the emoji-panel send, emoji-grid and GIF-grid callbacks so the library fragments
 * hosted in the bottom panel report clicks back here.
 */
abstract class BaseChatFragment : BaseEmptyViewFragment(),
    EmojiconsFragment.OnEmojiconSendClickedListener,
    EmojiconGridFragment.OnEmojiconClickedListener, GifGridFragment.OnGifClickedListener {

    /**
     * Delegates.notNull throws if read before being set; both ids are set only in onCreate, and
     * only when the fragment has arguments.
     */
    var spaceId by Delegates.notNull<Long>()
    var channelId by Delegates.notNull<Long>()

    /**
     * Taken from the CHAT_BOX argument; the cast in onCreate throws if that argument is missing.
     */
    lateinit var chatBox: ChatBox
    var targetSnapId by Delegates.notNull<Long>()

    protected var pendingOffset: Int = 0
    protected var pendingSnapId: Long = 0

    lateinit var snapManager: SnapManager
    lateinit var chatContentAdapter: ChatBaseRecylerAdapter

    /**
     * Whole seconds of the current recording, computed from the ticker as tick index / 5, so tick
     * 14 gives 2 seconds.
     */
    private var voiceSeconds = 0
    /**
     * Pixels the finger has moved up from where it pressed; a downward move gives a negative
     * value.
     */
    private var slideDistance = 0
    /**
     * One of MODE_NORMAL, MODE_EMOJI or MODE_MORE; voice input is tracked separately by
     * voice_title's visibility.
     */
    private var inputMode: Int = 0

    protected var disposable: Disposable? = null

    /**
     * Assigned by the first startVoiceRecording; the dispose calls that use it run only while the
     * recorder reports isRecording, which only a prior startVoiceRecording can cause.
     */
    private lateinit var recordCountDownObserver: DisposableSubscriber<Long>

    private var emojiconsFragment: EmojiconsFragment? = null
    private lateinit var chatGifContentAdapter: ChatGifContentAdapter
    /**
     * Built by the subclass about one second into a recording, then either sent or discarded by
     * finishVoiceRecording.
     */
    private var pendingVoiceSnap: Snap? = null
    private var touchStartY: Float = 0f

    /**
     * Keyed by owner id; filled by updateOwnerCache and read by the three resolvers given to the
     * adapter.
     */
    private val ownerCache: LongSparseArray<OwnerInfo> = LongSparseArray()

    /**
     * Called with the RecyclerView when ChatLinearLayoutManager is attached; subclasses replace it
     * to hook scrolling.
     */
    protected var scrollListener: (RecyclerView) -> Unit = {}
    private val voiceRecorder = AudioRecorder()

    companion object {

        // 100dp converted to pixels once, with the application context, when the companion is
        // first loaded.
        private val cancelSlideDistance = DensityUtil.dpToPx(BaseApplication.getApp(), 100f)

        private const val MODE_NORMAL = 0
        private const val MODE_EMOJI = 1
        private const val MODE_MORE = 2

        private const val LOCATION_REQUEST_CODE = 12121

        fun getCancelSlideDistance(): Int {
            return cancelSlideDistance
        }
    }

    /**
     * Leaves voice mode, hides the keyboard and grows the bottom panel from 0 to 200dp over 200
     * ms. Only the frame that reaches the final height calls showEmojiPanel, so the emoji content
     * is inflated after the space has opened. The null check covers frames that arrive after the
     * view is gone.
     */
    private fun expandEmojiPanel() {
        if (voice_title!!.visibility == View.VISIBLE) {
            resetInputMode(false)
        }
        hideKeyboard(edit_input!!.are!!.windowToken)
        val animator = ValueAnimator.ofInt(0, dpToPx(200f))
        animator.duration = 200
        animator.addUpdateListener { anim ->
            val value = anim.animatedValue as Int
            if (func_layout_more_layout != null) {
                func_layout_more_layout!!.layoutParams.height = value
                func_layout_more_layout!!.requestLayout()
            }
            if (value == dpToPx(200f)) {
                showEmojiPanel()
            }
        }
        animator.start()
    }

    private fun setupEditInput() {
        val imageStyle = edit_input!!.toolbar.imageStyle

        // Typing @ opens the member picker for this channel; its result returns under request code
        // 1025, which onActivityResult hands back to the editor.
        val atStrategy = object : com.chinalwb.are.strategies.AtStrategy {
            override fun openAtPage() {
                val intent  = Intent(activity, AtSelectorActivity::class.java)
                intent.putExtra("channelId", channelId)
                startActivityForResult(intent, 1025)
            }

            override fun onAtItemClick(item: com.chinalwb.are.mention.AtItem): Boolean {
                return false
            }
        }

        edit_input!!.setAtStrategy(atStrategy)

        edit_input!!.are.textSize = 16f
        edit_input!!.are.setTextColor(getColorCompat(com.ralnovo.`fun`.emojilibs.R.color.b1a))
        edit_input!!.are.setHint(R.string.im_message_edittext_hint)
        edit_input!!.are.setHintTextColor(getColorCompat(R.color.b7))
        edit_input!!.are.setPadding(0, 0, 0, 0)
        edit_input!!.are.setBackgroundResource(0)
        edit_input!!.are.setCursorVisible(true)
        edit_input!!.are.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                // An emptied input also hides the horizontal GIF strip.
                if (TextUtils.isEmpty(charSequence)) {
                    chat_emoji_layout!!.visibility = View.GONE
                }
                // If the typed text contains the link stored in AppPrefs, its first occurrence is
                // cut out and CommonUtils.extractUrl(link) is inserted at the same index. Editing
                // the editable here makes the watcher run again on the new text.
                val link = AppPrefs.getGlobalCopyLinkUrl()
                if (TextUtils.isEmpty(link)) {
                    return
                }

                val text = charSequence.toString()
                if (text.contains(link!!)) {
                    val replaceText = CommonUtils.extractUrl(link)
                    val idx = text.indexOf(link)
                    val len = link.length
                    edit_input!!.are.editableText!!.delete(idx, idx + len)
                    edit_input!!.are.editableText!!.insert(idx, replaceText)
                }
            }

            override fun afterTextChanged(editable: Editable?) {
                // Non-empty text swaps the "more" button for the send button; empty text swaps
                // them back.
                if (editable != null && !TextUtils.isEmpty(editable)) {
                    func_layout_more_image!!.visibility = View.GONE
                    send_msg!!.visibility = View.VISIBLE
                } else {
                    func_layout_more_image!!.visibility = View.VISIBLE
                    send_msg!!.visibility = View.GONE
                }
            }
        })
        // Runs after the watcher is attached, so a restored draft also switches the send button
        // on.
        loadChatMessages(chatBox!!)
    }

    private fun setupEmojiGrid() {
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        chat_emoji_layout!!.layoutManager = linearLayoutManager
        chatGifContentAdapter = ChatGifContentAdapter(context)
        chat_emoji_layout!!.adapter = chatGifContentAdapter
        // A tapped GIF goes through onGifClicked, and the input is cleared afterwards.
        chatGifContentAdapter.setClickListener { position, gif ->
            onGifClicked(gif as GifInfo)
            edit_input!!.are.setText("")
        }
    }

    private fun setupChatList() {
        recycler_view!!.layoutManager = ChatLinearLayoutManager(context)
        // The subclass must assign chatContentAdapter here; the lateinit access on the next lines
        // throws otherwise.
        setupAdapters()
        chatContentAdapter!!.setOnErrorClickListener { snap -> this@BaseChatFragment.onSnapErrorClick(snap) }
        chatContentAdapter!!.setOnSnapDeleteListener { snap -> this@BaseChatFragment.onSnapDelete(snap) }
        // The nickname, avatar and role resolvers all read ownerCache, falling back to the value
        // the adapter passes in.
        chatContentAdapter!!.setNicknameResolver { id, raw -> this@BaseChatFragment.resolveNickname(id, raw) }
        chatContentAdapter!!.setHeadUrlResolver { id, raw -> this@BaseChatFragment.findOwnerHeadUrl(id, raw) }
        chatContentAdapter!!.setRoleTypeProvider { id, raw ->
            this@BaseChatFragment.findOwnerRoleType(id, raw)
        }
        recycler_view!!.adapter = chatContentAdapter
        setupEditInput()
        send_msg!!.setOnClickListener { sendTypedText() }
        // Touching the editor while a panel is open closes the panel and brings the keyboard up.
        edit_input!!.setOnTouchDownListener {
            if (inputMode != MODE_NORMAL) {
                resetInputMode(true)
            }
        }
        func_layout_voice!!.setOnClickListener { view -> toggleVoiceInput(true) }
        voice_progressbar!!.max = 100

        voice_title!!.setOnTouchListener { view, event ->
            handleVoiceTouch(view, event)
        }

        func_layout_emoji!!.setOnClickListener { view -> toggleEmojiPanel(true) }
        func_layout_more_image!!.setOnClickListener { view -> toggleMorePanel(true) }
        // The cover over the list closes an open panel on tap, or else just hides the keyboard.
        editing_cover!!.setOnClickListener { v ->
            if (inputMode != MODE_NORMAL) {
                resetInputMode(false)
            } else {
                hideKeyboard(edit_input!!.are.windowToken)
            }
        }
        // When the keyboard appears the list jumps to its last message and the cover is shown so a
        // tap can dismiss it.
        adjust_size_layout!!.setOnKeyboardChangeListener { isShown, dim ->
            if (isShown) {
                scrollToBottom()
                editing_cover!!.visibility = View.VISIBLE
            } else {
                editing_cover!!.visibility = View.GONE
            }
        }
        setupEmojiGrid()
    }

    private fun inflateEmojiPanel() {
        try {
            // Replaces whatever the panel held with the emoji layout and hosts a fresh
            // EmojiconsFragment in it through the child fragment manager. The GIF request follows
            // so that the new fragment gets sticker data.
            func_layout_more_layout!!.removeAllViews()
            layoutInflater.inflate(
                R.layout.im_emoji_layout,
                func_layout_more_layout!!
            )
            val emoji = EmojiconsFragment.newInstance(false)
            childFragmentManager.beginTransaction()
                .replace(R.id.chatbox_room_emoji_group, emoji)
                .commit()
            emojiconsFragment = emoji
            loadGifs()
        } catch (t: Throwable) {

        }
    }

    /**
     * Rebuilds the panel with three entries. The album opens ImagePicker under code 3013. The
     * camera and location entries start their activities under 3012 and LOCATION_REQUEST_CODE when
     * permission is held, and otherwise only ask for the permission, so the user has to tap again.
     */
    private fun inflateMorePanel() {
        func_layout_more_layout!!.removeAllViews()
        val view = layoutInflater.inflate(
            R.layout.im_more_layout,
            func_layout_more_layout!!
        )

        view.findViewById<LinearLayout>(com.veltetro.profilemail.R.id.func_album_layout).setOnClickListener {
            ImagePicker.pickImages(this, 3013, 1, true)
        }
        view.findViewById<LinearLayout>(com.veltetro.profilemail.R.id.func_camera_layout).setOnClickListener {
            if (PermissionUtils.canUseCamera(context)) {
                startActivityForResult(Intent(context, MedaiCaptureActivity::class.java), 3012)
            } else {
                PermissionUtils.requestCameraPermission((context as Activity), 2)
            }
        }

        view.findViewById<LinearLayout>(com.veltetro.profilemail.R.id.func_location_layout).setOnClickListener {
            if (PermissionUtils.canAccessLocation(context)) {
                startActivityForResult(Intent(context, AMapLocationSelectActivity::class.java), LOCATION_REQUEST_CODE)
            } else {
                PermissionUtils.requestLocationPermission((context as Activity), 2)
            }
        }
    }

    /**
     * Fetches collected stickers on the IO scheduler and delivers them on the main thread. A
     * response that isError accepts is passed on as null. The safe call skips delivery when no
     * emoji panel has been inflated. The callback is also handed to the inherited subscribe
     * method.
     */
    private fun loadGifs() {
        val repo = CCApplication.getApp().profileService
        val observable = repo.fetchCollectedStickers()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        val call = object : HttpCallback<CommonRsp<GifData>>() {
            override fun onSuccess(params: CommonRsp<GifData>) {
                if (!isError(params)) {
                    val infos = params.data.images
                    emojiconsFragment?.refreshGifDatas(infos)
                } else {
                    emojiconsFragment?.refreshGifDatas(null)
                }
            }
        }
        observable.subscribe(call)
        subscribe(call)
    }

    /**
     * Same open animation as expandEmojiPanel, ending in showMorePanel.
     */
    private fun expandMorePanel() {
        if (voice_title!!.visibility == View.VISIBLE) {
            resetInputMode(false)
        }
        hideKeyboard(edit_input!!.are.windowToken)
        val va = ValueAnimator.ofInt(0, dpToPx(200f))
        va.duration = 200
        va.addUpdateListener { animation ->
            val v = animation.animatedValue as Int
            if (func_layout_more_layout != null) {
                func_layout_more_layout!!.layoutParams.height = v
                func_layout_more_layout!!.requestLayout()
            }
            if (v == dpToPx(200f)) {
                showMorePanel()
            }
        }
        va.start()
    }

    /**
     * The button and progress UI are reset before the isRecording check, so a second call (for
     * example the ACTION_UP after a 60-second auto-stop) only resets the UI. After stopping, there
     * are three outcomes: under one second is reported as too short and discarded, a slide past
     * the cancel distance is discarded, and anything else is sent with its duration.
     */
    private fun finishVoiceRecording() {
        voice_title!!.setBackgroundResource(R.drawable.shape_voice_btn_bg_normal)
        voice_title!!.setText(R.string.press_and_sound)
        voice_info!!.visibility = View.GONE
        voice_progressbar!!.progress = 0

        if (!voiceRecorder.isRecording) {
            return
        }

        voiceRecorder.stopRecording()
        CommonUtils.disposeQuietly(recordCountDownObserver)
        if (voiceSeconds < 1) {
            showVoiceTooShort()
            if (pendingVoiceSnap != null) {
                discardVoiceSnap(pendingVoiceSnap!!)
            }
            return
        }

        // Uses the distance taken from the last touch event; a 300 px upward slide against a 200
        // px cancel distance drops the recording.
        if (slideDistance > getCancelSlideDistance()) {
            if (pendingVoiceSnap != null) {
                discardVoiceSnap(pendingVoiceSnap!!)
            }
            return
        }

        if (pendingVoiceSnap != null) {
            pendingVoiceSnap!!.voice_duration = voiceSeconds
            sendVoiceSnap(pendingVoiceSnap!!)
        }
        // Cleared on the send path here, and for the early returns above when the next recording
        // starts.
        pendingVoiceSnap = null
    }

    /**
     * Ticks arrive every 200 ms after a 200 ms delay and are observed on the main thread. Tick 4
     * (about 1.0 s) creates the pending snap, and voiceSeconds reaches 1 at tick 5 (about 1.2 s).
     * A release between those two ticks therefore has a pending snap but a zero duration, so it is
     * discarded as too short.
     */
    private fun startVoiceRecording() {
        voiceSeconds = 0
        pendingVoiceSnap = null
        val path = AudioFileUtils.newRecordPath()
        voiceRecorder.startRecording(path)
        voice_info!!.setText(R.string.voice_up_send)
        voice_info!!.setCompoundDrawablesWithIntrinsicBounds(
            0,
            R.drawable.svg_icon_voice_vol1,
            0,
            0
        )
        voice_title!!.setText(R.string.press_up_send)
        voice_progressbar!!.progress = 0

        val flowable =
            Flowable.interval(200, 200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
        val subscriber = object : DisposableSubscriber<Long>() {
            override fun onComplete() {

            }

            override fun onError(t: Throwable) {
            }

            override fun onNext(l: Long) {
                if (l == 4L) {
                    pendingVoiceSnap = createVoiceSnap(path)
                }

                // At 30 seconds (tick 150) the bar shows 30 * 100 / 60 = 50. At 60 seconds (tick
                // 300) recording stops by itself and follows the normal finish path.
                voiceSeconds = ((l).div(5)).toInt()
                if (voiceSeconds >= 60) {
                    CommonUtils.disposeQuietly(recordCountDownObserver)
                    finishVoiceRecording()
                    return
                }
                voice_progressbar!!.progress = (voiceSeconds * 100 / 60)
                updateVoiceVolumeIcon()
            }
        }
        flowable.subscribe(subscriber)
        recordCountDownObserver = subscriber
    }

    /**
     * Used directly when the panel is already open, coming from emoji mode, so there is no height
     * animation.
     */
    private fun showMorePanel() {
        inputMode = MODE_MORE
        inflateMorePanel()
        func_layout_more_image!!.setImageResource(R.drawable.svg_icon_more_close_ff5252)
        func_layout_emoji!!.setImageResource(R.drawable.svg_icon_emoji_1a)
        editing_cover!!.visibility = View.VISIBLE
        scrollToBottom()
    }

    /**
     * Runs from onDestroyView. Empty text leaves the database alone. Otherwise it touches the chat
     * box, clears the editor and passes the captured text to saveDraftText inside
     * CommonUtils.subscribeIo.
     */
    private fun saveDraft() {
        val richText = edit_input!!.richText
        if (TextUtils.isEmpty(richText)) {
            return
        }

        val db = ChatDbManager.getInstance()
        db!!.touchChatBox(chatBox!!.id)
        edit_input!!.are.setText("")

        CommonUtils.subscribeIo {
            saveDraftText(richText)
        }

    }

    /**
     * Empty input shows a toast and sends nothing. Otherwise the text is captured, the editor is
     * cleared at once, and sendText is called inside CommonUtils.subscribeIo.
     */
    private fun sendTypedText() {
        val richText = edit_input!!.richText
        if (TextUtils.isEmpty(richText)) {
            AppUtils.showToast("请输入将要发送的文字内容")
            return
        }


        edit_input!!.are.setText("")

        CommonUtils.subscribeIo {
            sendText(richText)
        }
    }

    private fun updateVoiceVolumeIcon() {
        // Once the finger is more than 60 px up, the current icon is left unchanged.
        if (slideDistance > 60) {
            return
        }
        val amp = voiceRecorder.amplitude
        val rId: Int
        // Amplitude falls into bands of 20, so a value of 45 shows vol3 and anything from 80 up
        // shows vol5.
        if (amp < 20) {
            rId = R.drawable.svg_icon_voice_vol1
        } else if (amp < 40) {
            rId = R.drawable.svg_icon_voice_vol2
        } else if (amp < 60) {
            rId = R.drawable.svg_icon_voice_vol3
        } else if (amp < 80) {
            rId = R.drawable.svg_icon_voice_vol4
        } else {
            rId = R.drawable.svg_icon_voice_vol5
        }

        voice_info!!.setCompoundDrawablesWithIntrinsicBounds(0, rId, 0, 0)
    }

    private fun showVoiceTooShort() {
        voice_info!!.text = getString(R.string.voice_time_short)
        voice_info!!.setCompoundDrawablesWithIntrinsicBounds(
            0,
            R.drawable.svg_icon_voice_too_short,
            0,
            0
        )
        voice_info!!.visibility = View.VISIBLE
        // The too-short notice hides itself after 600 ms.
        voice_info!!.postDelayed({ voice_info!!.visibility = View.GONE }, 600)
    }

    fun scrollToBottom() {
        val layoutManager = recycler_view!!.layoutManager as LinearLayoutManager
        // Aligns the last adapter item to the top edge; the layout manager then clamps to the end
        // of the list.
        layoutManager.scrollToPositionWithOffset(chatContentAdapter!!.itemCount - 1, 0)
    }

    /**
     * Open so subclasses can add to switching into emoji mode; also used directly when coming from
     * the more panel.
     */
    open fun showEmojiPanel() {
        inputMode = MODE_EMOJI
        inflateEmojiPanel()
        func_layout_emoji!!.setImageResource(R.drawable.svg_icon_keyboard_1a)
        func_layout_more_image!!.setImageResource(R.drawable.svg_icon_more_plus_1a)
        editing_cover!!.visibility = View.VISIBLE
        scrollToBottom()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Views and the adapter must exist before the SnapManager hook below pushes updates into
        // them.
        setupChatList()

        snapManager.onSnapDataUpdate { snap ->
            chatContentAdapter.updateSnap(snap)
            // Every updated snap is redrawn; a snap of type 8 additionally makes the adapter
            // release.
            if (snap.type == 8) {
                chatContentAdapter.release()
            }
        }

        // A selection change in the adapter scrolls that position to the top of the list.
        chatContentAdapter.setOnSelectionChangedListener {
            position -> scrollToPosition(position)
        }


        onChatReady()
    }

    /**
     * Any result other than RESULT_OK is ignored, so the inner RESULT_OK check always passes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        if (requestCode == 3012) {
            if (resultCode == Activity.RESULT_OK) {
                val type = data!!.getIntExtra("SELECTED_TYPE_PARAM", 0)
                val path = data.getStringExtra("SELECTED_FILE_PATH_PARAM")
                // A camera result of type 1 goes out as a one-item image list and type 2 as a
                // single file; other types are dropped.
                if (type == 1) {
                    val list = ArrayList<String>()
                    list.add(path)
                    sendImages(list)
                } else if (type == 2) {
                    sendImage(path)
                }
            }
        } else if (requestCode == 3013) {

            if (data != null) {
                val selectVideo = data.getBooleanExtra("select_result_video_selected", false)
                val paths = data.getStringArrayListExtra("select_result")
                // A picker result flagged as video sends only its first path through sendImage;
                // otherwise the whole list goes to sendImages.
                if (selectVideo) {
                    if (paths != null && !paths.isEmpty()) {
                        sendImage(paths[0])
                    }
                } else {
                    sendImages(paths)
                }
            }
        } else if (requestCode == 1025) {
            edit_input!!.onActivityResult(requestCode, resultCode, data)
        } else if (requestCode == 68) {

        } else if (requestCode == LOCATION_REQUEST_CODE) {
            // A result without data or without a Location extra is ignored.
            val location = data?.getParcelableExtra<Location>("Location") ?: return
            sendLocation(location)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            spaceId = getLong("SPACE_ID")
            channelId = getLong("CHANNEL_ID")
            chatBox = getParcelable<Parcelable>("CHAT_BOX") as ChatBox
            targetSnapId = getLong("TARGET_SNAP_ID")
        }

        // Created here so it exists before onActivityCreated registers its update callback.
        snapManager = SnapManager()
    }

    override fun onDestroyView() {
        // A recording still running when the view goes away is stopped and its ticker disposed
        // without reaching finishVoiceRecording.
        if (voiceRecorder.isRecording) {
            voiceRecorder.stopRecording()
            CommonUtils.disposeQuietly(recordCountDownObserver)
        }
        super.onDestroyView()
        saveDraft()
        // Clearing the callbacks keeps later snap updates from reaching this adapter.
        snapManager.clearCallbacks()
        chatContentAdapter.refresh()
    }

    override fun onEmojiconClicked(emojicon: Emojicon) {
        // this code point stands for the backspace key of the emoji panel
        if (emojicon.emoji == Emojicon.fromCodePoint(0x1FACE).emoji) {
            EmojiconsFragment.backspace(edit_input!!.are)
        } else {
            EmojiconsFragment.input(edit_input!!.are, emojicon)
        }
    }

    /**
     * After sending, clicking the emoji button in MODE_EMOJI goes through toggleEmojiPanel(true),
     * which closes the panel and shows the keyboard.
     */
    override fun onEmojiconSendClicked(v: View?) {
        sendTypedText()
        func_layout_emoji!!.performClick()
    }

    /**
     * A GifDataSync event reloads the sticker list on the main thread; a null event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: GifDataSync?) {
        event ?: return

        loadGifs()
    }

    override fun onGifClicked(gifInfo: GifInfo) {
        // GIF entries of type 1 open GifManagerActivity instead of being sent.
        if (gifInfo.type == 1) {
            if (activity != null) {
                activity!!.startActivity(
                    Intent(
                        context,
                        GifManagerActivity::class.java
                    )
                )
            }
            return
        }
        sendGifInfo(gifInfo)
    }

    override fun onPause() {
        super.onPause()
        chatContentAdapter!!.clearCache()
    }

    /**
     * Returns the first fully visible item. When none is fully visible
     * (findFirstCompletelyVisibleItemPosition returns -1, for example with one item taller than
     * the list), it falls back to the first partly visible one.
     */
    protected fun getVisiblePosition(): Int {
        val layoutManager = recycler_view!!.layoutManager as LinearLayoutManager
        val pos = layoutManager.findFirstCompletelyVisibleItemPosition()
        if (pos < 0) {
            return layoutManager.findFirstVisibleItemPosition()
        }
        return pos
    }

    /**
     * Must assign chatContentAdapter; setupChatList uses it right after this call.
     */
    abstract fun setupAdapters()
    abstract fun onSnapDelete(snap: Snap)
    abstract fun onSnapErrorClick(snap: Snap)

    abstract fun onChatReady()

    /**
     * saveDraftText and sendText are called from inside CommonUtils.subscribeIo, with the editor
     * already cleared.
     */
    abstract fun saveDraftText(text: String)
    abstract fun sendText(text: String)
    abstract fun sendImages(images: ArrayList<String>)
    /**
     * Receives the snap from createVoiceSnap with voice_duration set to whole seconds.
     */
    abstract fun sendVoiceSnap(snap: Snap)
    /**
     * Called on the main thread from the recording ticker, about one second after the press.
     */
    abstract fun createVoiceSnap(path: String): Snap
    abstract fun sendLocation(location: Location)
    abstract fun sendImage(path: String)
    abstract fun sendGif(emoji: GifInfo)
    /**
     * Receives recordings that were too short or released past the cancel distance.
     */
    abstract fun discardVoiceSnap(snap: Snap)

    override fun handleKeyEvent(keyCode: Int, event: KeyEvent): Boolean {
        // Back first closes an open emoji or more panel and consumes the key; only in normal mode
        // does it pass through.
        if (keyCode == KeyEvent.KEYCODE_BACK && inputMode != MODE_NORMAL) {
            resetInputMode(false)
            return true
        }
        return super.handleKeyEvent(keyCode, event)
    }

    /**
     * Returns to plain text entry. The panel height goes to 0, the voice controls are hidden, the
     * editor is shown, the icons are restored and the cover is hidden. The keyboard is raised only
     * on request.
     */
    private fun resetInputMode(showKeyboard: Boolean) {
        inputMode = MODE_NORMAL
        func_layout_more_image!!.setImageResource(R.drawable.svg_icon_more_plus_1a)
        func_layout_voice!!.setImageResource(R.drawable.svg_icon_voice_1a)
        edit_input!!.visibility = View.VISIBLE
        voice_progressbar!!.visibility = View.GONE
        voice_title!!.visibility = View.GONE
        func_layout_emoji!!.setImageResource(R.drawable.svg_icon_emoji_1a)
        func_layout_more_layout!!.layoutParams.height = 0
        func_layout_more_layout!!.requestLayout()
        editing_cover!!.visibility = View.GONE
        if (showKeyboard) {
            showKeyboard(edit_input!!.are)
        }
    }

    private fun toggleMorePanel(keyboard: Boolean) {
        // From normal mode the panel animates open; from emoji mode only its content is swapped,
        // since the space is already open.
        when (inputMode) {
            MODE_NORMAL -> {
                expandMorePanel()
            }
            MODE_MORE -> {
                resetInputMode(keyboard)
            }
            MODE_EMOJI -> {
                showMorePanel()
            }
        }
    }

    private fun toggleVoiceInput(keyboard: Boolean) {
        // voice_title's visibility, not inputMode, marks voice mode. Entering it closes an emoji
        // panel, hides the keyboard and makes the editor INVISIBLE so the input row keeps its
        // height.
        if (voice_title!!.visibility != View.VISIBLE) {
            if (inputMode == MODE_EMOJI) {
                resetInputMode(false)
            }
            func_layout_voice!!.setImageResource(R.drawable.svg_icon_keyboard_1a)
            hideKeyboard(edit_input!!.windowToken)
            edit_input!!.visibility = View.INVISIBLE
            voice_progressbar!!.visibility = View.VISIBLE
            voice_progressbar!!.progress = 0
            voice_title!!.visibility = View.VISIBLE
        } else {
            resetInputMode(keyboard)
        }
    }

    private fun toggleEmojiPanel(keyboard: Boolean) {
        // Mirrors toggleMorePanel: open with animation from normal mode, close from emoji mode,
        // swap content from more mode.
        when (inputMode) {
            MODE_NORMAL -> {
                expandEmojiPanel()
            }
            MODE_EMOJI -> {
                resetInputMode(keyboard)
            }
            MODE_MORE -> {
                showEmojiPanel()
            }
        }
    }

    fun scrollToPosition(adapterPosition: Int) {
        val layoutManager = recycler_view!!.layoutManager as LinearLayoutManager
        layoutManager.scrollToPositionWithOffset(adapterPosition, 0)
    }

    /**
     * Returns true when any entry was added or changed, so the caller can refresh the list. For
     * example, if owner 7 has lastSnapId 100 and the name "A", a snap with id 90 and the name "B"
     * is ignored. A snap with id 120 and an empty name keeps "A" but moves lastSnapId to 120. A
     * first-seen owner is stored even with empty fields.
     */
    @Synchronized
    protected fun updateOwnerCache(vararg lists: List<Snap>?): Boolean {
        var changed = false
        lists.toList().filterNotNull().flatten().forEach {
            val ownerInfo = ownerCache.get(it.ownerId)
            if (ownerInfo == null) {
                ownerCache.put(it.ownerId, OwnerInfo(it.id, it.owner_name, it.owner_head, it.highest_role_type))
                changed = true
                return@forEach
            }

            // Only a snap newer by id than the one last used may change the entry, so older pages
            // loaded later do not overwrite fresher names. Each field is checked on its own, and
            // lastSnapId always advances.
            if (it.id > ownerInfo.lastSnapId) {
                if (!TextUtils.equals(it.owner_name, ownerInfo.nickname) && !TextUtils.isEmpty(
                        it.owner_name
                    )
                ) {
                    ownerInfo.nickname = it.owner_name
                    changed = true
                }
                if (!TextUtils.equals(it.owner_head, ownerInfo.headUrl)
                    && !TextUtils.isEmpty(it.owner_head)
                ) {
                    ownerInfo.headUrl = it.owner_head
                    changed = true
                }
                if (it.highest_role_type != ownerInfo.roleType) {
                    ownerInfo.roleType = it.highest_role_type
                    changed = true
                }
                ownerInfo.lastSnapId = it.id
            }
        }
        return changed
    }

    /**
     * Keeps one snap per id, with later lists and later items winning, then sorts ascending by
     * create_time. Snaps with equal times keep HashMap iteration order, which is unspecified. Null
     * lists are skipped.
     */
    protected fun mergeSnapsById(vararg lists: List<Snap>?): List<Snap> {
        val map: HashMap<Long, Snap> = HashMap()
        lists.toList().filterNotNull().flatten().forEach {
            map[it.id] = it
        }

        val finalLists = ArrayList<Snap>()
        map.entries.forEach {
            finalLists.add(it.value)
        }

        return finalLists.sortedBy { it.create_time }
    }

    /**
     * Gives subclasses the RecyclerView through scrollListener at the moment it attaches.
     */
    inner class ChatLinearLayoutManager(context: Context?) : LinearLayoutManager(context) {

        override fun onAttachedToWindow(recyclerView: RecyclerView) {
            super.onAttachedToWindow(recyclerView)
            scrollListener(recyclerView)
        }
    }

    protected fun hideKeyboard(binder: IBinder?) {
        // Does nothing when the fragment is detached or the window token is null.
        if (activity == null || binder == null) return
        val manager = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(binder, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    private fun showKeyboard(text: EditText) {
        // Focus is requested even when detached; only the soft-input call needs the activity.
        text.requestFocus()
        if (activity == null) return
        val manager = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.showSoftInput(text, 0)
    }

    override fun getLayoutRes(): Int = R.layout.fragment_chat_room

    override fun initContentView() {

    }

    /**
     * Returning true consumes the press so the later MOVE and UP events reach this listener.
     * Without the audio permission the permission is requested, false is returned and nothing
     * records.
     */
    private fun handleVoiceTouch(view: View, event: MotionEvent): Boolean {
        when (view.id) {
            R.id.voice_title -> {
                if (!PermissionUtils.canRecordAudio(context)) {
                    PermissionUtils.requestAudioPermission((context as Activity), 4)
                    return false
                }
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        voice_title!!.setBackgroundResource(R.drawable.shape_voice_btn_bg_pressed)
                        voice_info!!.visibility = View.VISIBLE
                        touchStartY = event.y
                        startVoiceRecording()
                    }

                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        // The final slide distance is fixed before finishing, so releasing after
                        // sliding back down sends the recording.
                        slideDistance = (touchStartY - event.y).toInt()
                        finishVoiceRecording()
                    }

                    MotionEvent.ACTION_MOVE -> {
                        // Moves are ignored when no recording is running, such as after the
                        // 60-second auto-stop.
                        if (!voiceRecorder.isRecording) {
                            return false
                        }

                        slideDistance = (touchStartY - event.y).toInt()
                        // For example, pressing at y 900 and moving to y 600 gives 300, past a 200
                        // px cancel distance, so both labels switch to release-to-cancel.
                        if (slideDistance > getCancelSlideDistance()) {
                            voice_title!!.setText(R.string.release_cancel_send)
                            voice_info!!.setText(R.string.release_cancel_send)
                            voice_info!!.setCompoundDrawablesWithIntrinsicBounds(
                                0,
                                R.drawable.svg_icon_voice_cancel,
                                0,
                                0
                            )
                            return true
                        }

                        voice_title!!.setText(R.string.press_up_send)
                        voice_info!!.setText(R.string.voice_up_send)
                        updateVoiceVolumeIcon()
                    }
                }
                return true
            }
        }
        return false
    }

    /**
     * Each snap emitted for this box is treated as a saved draft. Its text goes into the editor
     * with the cursor at the end, its row is deleted from the snap table and the keyboard is
     * raised. On completion, the box time is set from its last snap's create_time when that is
     * positive.
     */
    private fun loadChatMessages(box: ChatBox) {
        val observable = snapManager!!.loadSnapObservable(box.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        val observer = object : DisposableObserver<Snap>() {
            override fun onComplete() {
                val snap = box.loadLastSnapData()
                var time: Long = 0
                if (snap != null) {
                    time = snap.create_time
                }
                if (time > 0) {
                    ChatDbManager.getInstance()!!.updateChatBoxTime(box.id, time)
                }
            }

            override fun onError(e: Throwable) {

            }

            override fun onNext(snap: Snap) {
                edit_input!!.are.setText(snap.text_content)
                edit_input!!.are.setSelection(snap.text_content!!.length)
                val db = ChatDbManager.getInstance()
                db!!.daoSession!!.snapDao.deleteByKey(snap.id)
                showKeyboard(edit_input!!.are)
            }
        }
        observable.subscribe(observer)
        subscribe(observer)
    }

    /**
     * The current user's id always resolves to that user's display name. Other ids use the cached
     * nickname when one exists, or else the name passed in.
     */
    protected fun resolveNickname(userId: Long, nickname: String): String {
        var name = nickname
        if (userId == CCApplication.getApp()!!.uid) {
            name = CCApplication.getApp()!!.currentUser!!.displayNameOrNickName
        } else {
            val info = ownerCache!!.get(userId)
            if (info?.nickname != null) {
                name = info.nickname
            }
        }
        return name
    }

    /**
     * A cached entry's role type always wins over the value passed in.
     */
    private fun findOwnerRoleType(id: Long, defaultType: Int): Int {
        val info = ownerCache!!.get(id)
        if (info != null) {
            return info.roleType
        }

        return defaultType
    }

    /**
     * Same order as resolveNickname: the current user's avatar_url, then the cached head URL, then
     * the URL passed in.
     */
    private fun findOwnerHeadUrl(userId: Long, url: String): String {
        var finalUrl = url
        if (userId == CCApplication.getApp()!!.uid) {
            finalUrl = CCApplication.getApp()!!.currentUser.avatar_url
        } else {
            val info = ownerCache.get(userId)
            if (info?.headUrl != null) {
                finalUrl = info.headUrl
            }
        }
        return finalUrl
    }

    private fun sendGifInfo(emoji: GifInfo) {
        sendGif(emoji)
    }

    /**
     * lastSnapId is the id of the newest snap applied to this entry, which updateOwnerCache uses
     * to reject older data.
     */
    class OwnerInfo(var lastSnapId: Long, var nickname: String, var headUrl: String, var roleType: Int)
}
