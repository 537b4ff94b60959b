/*
 * A bottom dialog for writing a reply to one letter. The reply can be typed text, text picked from
 * an emoji panel, a press-and-hold voice recording that is then previewed, or a chosen GIF
 * sticker. replyMode is the shared state. The mode methods set it, updateSendButtonState reads it
 * to enable send, the send click uses it to choose the LetterSender call, and closing the dialog
 * saves it in an AppPrefs draft that restoreReplyDraft applies again on the next open. Voice
 * capture runs from touch events on the press-to-talk title and a 200 ms ticker. A send result
 * comes back through the reply callback and either dismisses the dialog or enables send again.
 */
package com.veltetro.profilemail.ui.mail

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.ColorDrawable
import android.media.MediaPlayer
import android.os.Bundle
import android.os.IBinder
import android.support.v4.app.DialogFragment
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import com.ralnovo.`fun`.emojilibs.EmojiconsFragment
import com.ralnovo.`fun`.emojilibs.GifInfo
import com.veltetro.base.BaseApplication
import com.veltetro.base.util.CommonUtils
import com.veltetro.base.util.DensityUtil
import com.veltetro.base.util.LogUtil
import com.veltetro.base.util.PermissionUtils
import com.veltetro.base.util.ViewUtils
import com.veltetro.http.HttpCallback
import com.veltetro.http.rsp.CommonRsp
import com.veltetro.lightyear.R
import com.veltetro.pictureservice.PictureService
import com.veltetro.profilemail.CCApplication
import com.veltetro.profilemail.base.AppPrefs
import com.veltetro.profilemail.base.BaseDialogFragment
import com.veltetro.profilemail.data.GifData
import com.veltetro.profilemail.data.Letter
import com.veltetro.profilemail.data.ReplyLetterCacheData
import com.veltetro.profilemail.data.event.GifDataSync
import com.veltetro.profilemail.data.event.LetterSyncEvent
import com.veltetro.profilemail.data.event.RecordAudioEvent
import com.veltetro.profilemail.media.AudioFileUtils
import com.veltetro.profilemail.media.AudioPlayer
import com.veltetro.profilemail.media.AudioRecorder
import com.veltetro.profilemail.ui.chat.BaseChatFragment
import com.veltetro.profilemail.ui.chat.LetterSender
import com.chinalwb.are.AREditText
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subscribers.DisposableSubscriber
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.layout_letter_reply.view.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The ValidFragment lint check is suppressed because of the extra Letter constructor. The dialog's
 * work keys on letterId: drafts, the reply-callback filter and every send call.
 */
@SuppressLint("ValidFragment")
class ReplyLetterFragment : BaseDialogFragment {

    /**
     * This value decides which views are shown, whether send is enabled and which send call runs.
     * In modes 2 and 4 the side buttons are only dimmed, but resetInputMode and switchInputMode do
     * nothing in those modes.
     */
    private var replyMode:Int = 0//0:text, 1:emoji, 2:voice, 3:press and talk, 4:gif
    /**
     * Set only by showEmojiPanel. Until then, loadGifEmojis results have no target and are
     * dropped.
     */
    private var emojiFragment: EmojiconsFragment? = null
    /**
     * Assigned in initViews just before bindListeners, which needs it at once to install the reply
     * callback.
     */
    private lateinit var mLetterManager: LetterSender
    private var letterId:Long = 0
    private val voiceRecorder: AudioRecorder = AudioRecorder()
    /**
     * Path of the latest take. It is set when a press starts and is kept after a cancelled or
     * too-short take. Send, draft saving and playback all read it.
     */
    private var voicePath: String? = null
    /**
     * Whole seconds recorded, taken from the ticker count. It can also come back from a draft.
     */
    private var voiceDuration:Int = 0
    /**
     * Y position where the press began, in view pixels.
     */
    private var touchStartY = 0f
    /**
     * Start Y minus current Y, so it is positive when the finger moves up. For example, a press at
     * 900 dragged to 700 gives 200.
     */
    private var slideDistance = 0
    /**
     * The GIF for mode 4. It is kept after leaving GIF mode, so a later draft save still stores
     * it.
     */
    private var selectedGif:GifInfo? = null
    /**
     * Ticker subscription for the current take. It is assigned at each press start and disposed
     * when the take finishes.
     */
    private lateinit var recordCountDownObserver: DisposableSubscriber<Long>
    var voicePlayer = AudioPlayer()
    /**
     * The view whose playback animation is running, so the next tap can stop that animation first.
     */
    private var voiceIcon:ImageView? = null
    private var keyboardUnregistrar: Unregistrar? = null
    companion object {
        /**
         * 100 dp converted to pixels once, using the application context. finishVoiceRecord drops
         * a take whose final upward slide is larger than this.
         */
        private val cancelDistance = DensityUtil.dpToPx(BaseApplication.getApp(), 100f)
    }

    constructor() : super()

    /**
     * Only this constructor sets letterId. The no-argument one leaves it at 0.
     */
    constructor(letter: Letter) : this() {
        letterId = letter.id
    }

    override fun getLayoutRes(): Int {
        return R.layout.layout_letter_reply
    }

    /**
     * Does nothing when AppPrefs has no draft for letterId. Otherwise it puts back the text, GIF,
     * voice and mode.
     */
    private fun restoreReplyDraft(){
        AppPrefs.getReplyLetterCache(letterId)?.let { replyCache ->
            contentView.letter_reply_edit_input.getARE().setText(replyCache.content)
            // Puts the caret after the restored text.
            contentView.letter_reply_edit_input.getARE().setSelection(replyCache.content.length)

            // A GIF already chosen in this session wins. Otherwise one is built from the cached id
            // and url whenever a draft exists.
            if (selectedGif == null) {
                selectedGif = GifInfo(replyCache.gif_id, replyCache.gif_url)
            }

            // Voice state is restored only when a voice path was saved.
            if (!replyCache.voice_url.isNullOrEmpty()) {
                voicePath = replyCache.voice_url
                voiceDuration = replyCache.voice_duration
            }

            // Saved modes 0 and 1 both reopen as plain text, with no emoji panel. Mode 3 has no
            // branch, so the view state set up by bindListeners stays.
            when (replyCache.mode) {
                0 -> {
                    showTextInputMode()
                }
                1 -> {
                    showTextInputMode()
                }
                2 -> {
                    // bindListeners queued a keyboard show with the same 200 ms delay earlier.
                    // This hide is queued after it, so it runs later and closes that keyboard.
                    contentView.letter_reply_edit_input.postDelayed(
                        {
                            hideKeyboard(contentView.letter_reply_edit_input.windowToken)
                        }, 200
                    )
                    showVoiceInputMode()
                    applyVoiceMode(true)
                }
                4 -> {
                    applyGifMode(true, this.selectedGif)
                }
            }
        }
    }

    /**
     * The right button toggles the emoji panel: 0 goes to 1, 1 goes to 0, and 3 goes to 1. Modes 2
     * and 4 stay as they are.
     */
    private fun switchInputMode(){
        when (replyMode) {
            0 -> {
                replyMode = 1
                contentView.reply_func_right_view.setImageResource(R.drawable.letter_reply_keybord_icon)
                contentView.reply_func_left_view.setImageResource(R.drawable.letter_reply_voice_icon)
                hideKeyboard(contentView.letter_reply_edit_input.windowToken)
                showEmojiPanel()
                updateSendButtonState()
            }
            1 -> {
                // The panel is hidden before the keyboard is shown, so the two never take the
                // bottom space together.
                contentView.letter_emoji_layout.visibility = View.GONE
                replyMode = 0
                contentView.reply_func_left_view.setImageResource(R.drawable.letter_reply_voice_icon)
                contentView.reply_func_right_view.setImageResource(R.drawable.letter_reply_emoji_icon)
                contentView.letter_reply_edit_input.visibility = View.VISIBLE
                showKeyboard(contentView.letter_reply_edit_input.getARE())
                updateSendButtonState()
            }
            // Coming from press-to-talk, the voice layout is hidden and the text field comes back
            // above the emoji panel.
            3 -> {
                replyMode = 1
                contentView.letter_reply_voice_layout.visibility = View.GONE
                contentView.letter_reply_edit_input.visibility = View.VISIBLE
                contentView.reply_func_left_view.setImageResource(R.drawable.letter_reply_voice_icon)
                contentView.reply_func_right_view.setImageResource(R.drawable.letter_reply_keybord_icon)
                hideKeyboard(contentView.letter_reply_edit_input.windowToken)
                showEmojiPanel()
                updateSendButtonState()
            }
        }
    }

     /**
      * The left button: 0 goes to press-to-talk, and 1 goes to press-to-talk while also closing
      * the emoji panel. 3 goes back to text. Modes 2 and 4 are ignored.
      */
     private fun resetInputMode(){
        when (replyMode) {
            0 -> {
                showVoiceInputMode()
            }
            1 -> {
                showEmojiInputMode()
            }
            3 -> {
                showTextInputMode()
            }
        }
    }

    private fun showTextInputMode(){
        replyMode = 0
        contentView.reply_func_left_view.setImageResource(R.drawable.letter_reply_voice_icon)
        contentView.letter_reply_edit_input.visibility = View.VISIBLE
        contentView.letter_reply_voice_layout.visibility = View.GONE
        showKeyboard(contentView.letter_reply_edit_input.getARE())
        updateSendButtonState()
    }

    /**
     * Sets send to disabled directly, which is the same result updateSendButtonState gives for
     * mode 3.
     */
    private fun showVoiceInputMode(){
        replyMode = 3
        contentView.reply_func_left_view.setImageResource(R.drawable.letter_reply_keybord_icon)
        contentView.letter_reply_edit_input.visibility = View.GONE
        contentView.reply_func_send_view.isEnabled = false
        contentView.letter_reply_voice_layout.visibility = View.VISIBLE
        hideKeyboard(contentView.letter_reply_edit_input.windowToken)
    }

    /**
     * Despite its name, this ends in press-to-talk mode 3, the same as showVoiceInputMode. It also
     * resets the right icon and hides the emoji panel, which is what leaving emoji mode needs.
     */
    private fun showEmojiInputMode(){
        replyMode = 3
        contentView.reply_func_left_view.setImageResource(R.drawable.letter_reply_keybord_icon)
        contentView.reply_func_right_view.setImageResource(R.drawable.letter_reply_emoji_icon)
        contentView.letter_reply_edit_input.visibility = View.GONE
        contentView.reply_func_send_view.isEnabled = false
        contentView.letter_reply_voice_layout.visibility = View.VISIBLE
        hideKeyboard(contentView.letter_reply_edit_input.windowToken)
        contentView.letter_emoji_layout.visibility = View.GONE
    }

    /**
     * Sets up the editor, the button actions, the keyboard listener and the send pipeline.
     * initViews calls it before restoreReplyDraft.
     */
    private fun bindListeners(){
        setupEditor()

        contentView.reply_func_left_view.setOnClickListener {
            resetInputMode()
        }
        contentView.reply_func_right_view.setOnClickListener {
            switchInputMode()
        }
        // Whatever handleVoiceTouch returns is passed back. Returning true on ACTION_DOWN is what
        // keeps MOVE and UP events coming to this view.
        contentView.letter_reply_voice_title.setOnTouchListener { v, event ->
            handleVoiceTouch(v, event)
        }
        contentView.letter_reply_voice_closed_view.setOnClickListener {
            applyVoiceMode(false)
        }
        contentView.letter_reply_imageview_closed_view.setOnClickListener {
            applyGifMode(false, null)
        }
        contentView.letter_voice_layout.setOnClickListener { 
            playVoiceMessage()
        }

        // Opens the keyboard 200 ms later instead of at once. For voice drafts, restoreReplyDraft
        // cancels this by queuing a hide with the same delay.
        contentView.letter_reply_edit_input.postDelayed(
            {
                showKeyboard(contentView.letter_reply_edit_input.getARE())
            }, 200
        )

        // Drops a listener left from an earlier call, so only one reacts to keyboard changes.
        keyboardUnregistrar?.unregister()
        keyboardUnregistrar = KeyboardVisibilityEvent.registerEventListener(activity, object : KeyboardVisibilityEventListener {
            override fun onVisibilityChanged(isOpen: Boolean) {
                // If the keyboard opens while the emoji panel is up (for example, by tapping the
                // field), this switches to text mode and the panel is hidden.
                if(isOpen && replyMode == 1){
                    switchInputMode()
                }
            }
        })

        // state 0 means success. Results whose id is not this letterId are ignored, so other
        // letters' sends don't touch this dialog.
        mLetterManager.setReplyCallback((object : (Int, Long) -> Unit {
            override fun invoke(state: Int, id: Long) {
                if(letterId == id){
                    if (state == 0) {
                        contentView.reply_func_send_view.isEnabled = false
                        contentView.reply_func_send_view.isClickable = false
                        CommonUtils.hideKeyboard(activity, getEditText())
                        // The reply area is captured as a bitmap and posted with LetterSyncEvent
                        // before the text is cleared, so the snapshot still shows what was sent.
                        val view = contentView.reply_container
                        val bitmap = ViewUtils.getViewDrawingCache(view)
                        CCApplication.getEventBus().post(LetterSyncEvent(id, bitmap))
                        getEditText()?.setText("")

                        // Dismisses 250 ms later, after the keyboard hide and the event post.
                        contentView.postDelayed({
                            dismiss()
                        }, 250)
                    }else{
                        CommonUtils.showToast("发送失败")
                        // On failure, a toast is shown and send is enabled again so the user can
                        // retry.
                        contentView.reply_func_send_view.isEnabled = true
                        contentView.reply_func_send_view.isClickable = true
                    }
                }
            }
        }))

        // Sends only while enabled. Mode 3 has no branch, because send is always disabled there.
        contentView.reply_func_send_view.setOnClickListener { v ->
            if(contentView.reply_func_send_view.isEnabled){
                when (replyMode) {
                    0 -> {
                        mLetterManager.sendTextLetter(letterId, getEditText()?.text.toString())
                    }
                    1 -> {
                        mLetterManager.sendTextLetter(letterId, getEditText()?.text.toString())
                    }
                    2 -> {
                        mLetterManager.sendVoiceLetter(letterId, voicePath!!)
                    }
                    4 -> {
                        mLetterManager.sendImageLetter(letterId, selectedGif!!.id)
                    }
                }

            }
            // Send is disabled after every click. Only a failed result from the reply callback
            // enables it again, and a success dismisses the dialog.
            contentView.reply_func_send_view.isEnabled = false
            contentView.reply_func_send_view.isClickable = false
        }
    }

    /**
     * Derives send from replyMode. For example, text "hi" in mode 0 or 1 enables send, an empty
     * field disables it, modes 2 and 4 always enable it, and mode 3 always disables it. If the
     * editor's text is null, the state is left unchanged.
     */
    private fun updateSendButtonState() {
        when (replyMode) {
            0, 1 -> {
                contentView.letter_reply_edit_input.getARE().text?.let {
                    contentView.reply_func_send_view.isEnabled = it.isNotEmpty() ?: false
                }
            }
            2 -> {
                contentView.reply_func_send_view.isEnabled = true
            }
            3 -> {
                contentView.reply_func_send_view.isEnabled = false
            }
            4 -> {
                contentView.reply_func_send_view.isEnabled = true
            }
        }
    }

    /**
     * Styles the editor. Every text change reruns updateSendButtonState, so both typing and the
     * draft's setText keep send in step.
     */
    private fun setupEditor(){
        contentView.letter_reply_edit_input.getARE().apply {
            setTextSize(16f)
            setTextColor(getColorCompat(com.ralnovo.`fun`.emojilibs.R.color.b1a))
            setHint(R.string.im_message_edittext_hint)
            setHintTextColor(getColorCompat(R.color.b7))
            setPadding(dpToPx(10f), 0, dpToPx(10f), 0)
            setBackgroundResource(R.drawable.app_corners20dp_f6f6f6)
            isCursorVisible = true
            addTextChangedListener(object : TextWatcher {

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    updateSendButtonState()
                }

                override fun afterTextChanged(s: Editable?) {
                }
            })
        }
    }

    /**
     * Builds the panel from scratch on every call. It clears the container, sets its height to 215
     * dp, inflates the emoji layout, puts a new EmojiconsFragment in the child manager, and then
     * fetches GIF stickers for it.
     */
    private fun showEmojiPanel(){
        contentView.letter_emoji_layout.visibility = View.VISIBLE
        contentView.letter_emoji_layout.removeAllViews()
        val params = contentView.letter_emoji_layout.layoutParams
        params.height = dpToPx(215f)
        contentView.letter_emoji_layout.layoutParams = params
        layoutInflater.inflate(R.layout.im_emoji_layout, contentView.letter_emoji_layout)
        val emoji_fragment = EmojiconsFragment.newInstance(false)
        val fm = childFragmentManager
        val transaction = fm.beginTransaction()
        transaction.replace(R.id.chatbox_room_emoji_group, emoji_fragment).commit()
        emojiFragment = emoji_fragment
        loadGifEmojis()
    }

    /**
     * The event bus registration here is matched by the unregister in onDestroyView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, com.ralnovo.`fun`.emojilibs.R.style.common_dlg)
        CCApplication.getEventBus().register(this)
    }

    /**
     * Stops any preview that is still playing and drops the keyboard listener before the views go
     * away.
     */
    override fun onDestroyView() {
        if (voicePlayer.isPlaying) {
            voicePlayer.stop()
        }
        keyboardUnregistrar?.unregister()
        keyboardUnregistrar = null
        super.onDestroyView()
        CCApplication.getEventBus().unregister(this)
    }

    /**
     * The order matters. LetterSender is created first, then bindListeners uses it, then
     * restoreReplyDraft relies on the listeners and views being set up.
     */
    override fun initViews() {
        dialog.setCanceledOnTouchOutside(false)
        mLetterManager = LetterSender()
        contentView.reply_closed_view.setOnClickListener {
            // Send's enabled state decides whether anything is worth saving. Modes 2 and 4 always
            // save a draft, mode 3 never does, and text modes save only when the field is not
            // empty.
            if(contentView.reply_func_send_view.isEnabled){
                val data = ReplyLetterCacheData()
                data.letterid = letterId
                data.content = contentView.letter_reply_edit_input.getARE().text.toString()
                selectedGif?.also {
                    data.gif_id = it.id
                    data.gif_url = it.img_url
                }
                voicePath?.also {
                    data.voice_url = it
                    data.voice_duration = voiceDuration
                }
                data.mode = replyMode
                AppPrefs.addReplyLetterCache(data)
            }else{
                // Otherwise an empty ReplyLetterCacheData for this letter is written, passing true
                // as the flag.
                AppPrefs.saveReplyLetterCache(ReplyLetterCacheData(letterId), true)
            }
            dismiss()
        }


        bindListeners()

        restoreReplyDraft()
        // Send starts off unless the restored draft holds something to send.
        updateSendButtonState()
    }

    /**
     * When GifDataSync arrives, the sticker list is fetched again for the emoji panel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(sync: GifDataSync?) {
        if(sync == null){
            return
        }
        loadGifEmojis()
    }

    /**
     * Makes the dialog fill the screen from the bottom with a transparent window background, so
     * the layout draws its own. The keyboard starts hidden, and the window resizes when it opens.
     */
    override fun onStart() {
        super.onStart()
        val window = dialog.window!!
        val attrs = window.attributes
        attrs.gravity = Gravity.BOTTOM
        attrs.width = WindowManager.LayoutParams.MATCH_PARENT
        attrs.height = WindowManager.LayoutParams.MATCH_PARENT
        window.setAttributes(attrs)
        window.getAttributes().windowAnimations = R.style.bottomDialogStyle
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    /**
     * Runs the fetch on the io scheduler and delivers the result on the main thread. A good
     * response passes its images to the emoji fragment. A response flagged as an error passes null
     * instead.
     */
    private fun loadGifEmojis(){
        val api = CCApplication.getApp().profileService
        val observable = api.fetchCollectedStickers()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        val callback = object : HttpCallback<CommonRsp<GifData>>() {
            override fun onSuccess(params: CommonRsp<GifData>) {
                if (!isError(params)) {
                    params.data.let {
                        val images = it.images
                        emojiFragment?.refreshGifDatas(images)
                    }
                }else{
                    emojiFragment?.refreshGifDatas(null)
                }
            }
        }

        observable.subscribeWith(callback)

        // The same callback is also handed to the base class's subscribe.
        subscribe(callback)
    }

    fun getEditText(): AREditText? {
        return contentView.letter_reply_edit_input.getARE()
    }

    /**
     * Only handles the press-to-talk title. Any other view gets false.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun handleVoiceTouch(v: View, event: MotionEvent): Boolean {
        if (v.id == R.id.letter_reply_voice_title) {
            // Without record permission, it asks with request code 4 and returns false. The
            // gesture is not consumed and nothing is recorded.
            if (!PermissionUtils.canRecordAudio(context)) {
                PermissionUtils.requestAudioPermission(context as Activity, 4)
                return false
            }

            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    contentView.letter_voice_info.visibility = View.VISIBLE
                    touchStartY = event.y
                    startVoiceRecord()
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // The slide at release is what finishVoiceRecord checks against
                    // cancelDistance.
                    slideDistance = (touchStartY - event.y).toInt()
                    finishVoiceRecord()
                }
                MotionEvent.ACTION_MOVE -> {
                    // Moves matter only while recording. After the 60-second auto-stop, further
                    // moves return false.
                    if(voiceRecorder.isRecording()){
                        slideDistance = (touchStartY - event.y).toInt()
                        // The live cancel label uses BaseChatFragment's threshold, while the final
                        // discard uses cancelDistance.
                        if (slideDistance > BaseChatFragment.getCancelSlideDistance()) {
                            contentView.letter_reply_voice_title.setText(R.string.voice_cancel_end)
                            contentView.letter_voice_info.setText(R.string.voice_cancel_end)
                            contentView.letter_voice_info.setCompoundDrawablesWithIntrinsicBounds(
                                0,
                                R.drawable.svg_icon_voice_cancel,
                                0,
                                0
                            )
                        } else {
                            contentView.letter_reply_voice_title.setText(R.string.press_up_end)
                            contentView.letter_voice_info.setText(R.string.voice_up_cancel)
                            updateVoiceVolumeIcon()
                        }
                    }else{
                        return false
                    }
                }
            }
            return true
        }
        return false
    }
    /**
     * Called both on release and by the ticker at the time limit.
     */
    private fun finishVoiceRecord(){
        contentView.letter_reply_voice_title.setText(R.string.press_and_sound)
        contentView.letter_voice_info.visibility = View.GONE
        // On the second call (a release after the auto-stop), only the labels are reset.
        if (!voiceRecorder.isRecording()) {
            return
        }
        voiceRecorder.stopRecording()
        com.veltetro.profilemail.base.CommonUtils.disposeQuietly(recordCountDownObserver)

        // For example, a release at 1.1 s gives a last tick of t=4, so duration 4/5 = 0 and the
        // take counts as too short. A take needs about 1.2 s (t=5) to count.
        if (voiceDuration < 1) {
            showVoiceTooShort()
        } else {
            // A cancelled take is not previewed and replyMode stays 3, but voicePath still holds
            // its file path.
            if (slideDistance > cancelDistance) {
                CommonUtils.showToast("取消区域")
                LogUtil.logError(">>>>>>>>>>>>>>> CommonMethods.showToast(取消区域)")
            } else {
                applyVoiceMode(true)
            }
        }
    }
    /**
     * Shows the too-short notice and hides it again after 600 ms.
     */
    private fun showVoiceTooShort() {
        contentView.letter_voice_info.text = getString(R.string.voice_time_short)
        contentView.letter_voice_info.setCompoundDrawablesWithIntrinsicBounds(
            0,
            R.drawable.svg_icon_voice_too_short,
            0,
            0
        )
        contentView.letter_voice_info.visibility = View.VISIBLE
        contentView.letter_voice_info.postDelayed({
            contentView.letter_voice_info.visibility = View.GONE
        }, 600)
    }
    private fun startVoiceRecord(){
        // RecordAudioEvent is posted on the app bus before recording starts.
        CCApplication.getEventBus().post(RecordAudioEvent())
        voiceDuration = 0
        voicePath = AudioFileUtils.newRecordPath()
        voiceRecorder.startRecording(voicePath)
        contentView.letter_voice_info.setText(R.string.voice_up_cancel)
        contentView.letter_voice_info.setCompoundDrawablesWithIntrinsicBounds(
            0,
            R.drawable.svg_icon_voice_vol1,
            0,
            0
        )
        contentView.letter_reply_voice_title.setText(R.string.press_up_end)

        // ticks every 200 ms, so five ticks make one second of recording
        recordCountDownObserver = Flowable.interval(200, 200, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableSubscriber<Long>() {
                // t counts from 0, with the first emission 200 ms after the press. For example,
                // t=12 gives 2 s. At t=300 (about 60.2 s) the duration reaches 60 and the take is
                // finished automatically.
                fun onTick(t: Long) {
                    voiceDuration = (t / 5).toInt()
                    if (voiceDuration >= 60) {
                        com.veltetro.profilemail.base.CommonUtils.disposeQuietly(recordCountDownObserver)
                        finishVoiceRecord()
                    } else {
                        updateVoiceVolumeIcon()
                    }
                }

                override fun onNext(t: Long) {
                    onTick(t)
                }

                // Ticker errors are ignored.
                override fun onError(t: Throwable) {
                }

                override fun onComplete() {
                }
            })
    }
    /**
     * After more than 60 px of upward slide, the icon is left alone, so neither ticks nor moves
     * replace it. Otherwise the amplitude picks one of five icons: for example, 45 gives vol3, and
     * 85 or more gives vol5.
     */
    private fun updateVoiceVolumeIcon() {
        if (slideDistance > 60) {
            return
        }
        val res: Int
        val db = voiceRecorder.getAmplitude()
        if (db < 20) {
            res = R.drawable.svg_icon_voice_vol1
        } else if (db < 40) {
            res = R.drawable.svg_icon_voice_vol2
        } else if (db < 60) {
            res = R.drawable.svg_icon_voice_vol3
        } else if (db < 80) {
            res = R.drawable.svg_icon_voice_vol4
        } else {
            res = R.drawable.svg_icon_voice_vol5
        }
        contentView.letter_voice_info.setCompoundDrawablesWithIntrinsicBounds(0, res, 0, 0)
    }

    /**
     * Does nothing when the fragment has no activity or the view has no window token.
     */
    private fun hideKeyboard(token:IBinder?) {
        val activity = this.activity
        if (activity != null && token != null) {
            val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * Focus is requested even when there is no activity. The keyboard is only asked for when one
     * exists.
     */
    private fun showKeyboard(v: EditText) {
        v.requestFocus()
        val activity = this.activity
        if (activity != null) {
            val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.showSoftInput(v, 0)
        }
    }

    /**
     * true moves to the voice preview (mode 2) and dims the side buttons. false goes back to
     * press-to-talk.
     */
    private fun applyVoiceMode(mode:Boolean){
        if(mode){
            replyMode = 2
            contentView.letter_reply_voice_title.visibility = View.GONE
            contentView.letter_voice_group.visibility = View.VISIBLE
            contentView.reply_func_left_view.setAlpha(0.5f)
            contentView.reply_func_right_view.setAlpha(0.5f)
            if(voiceDuration > 0){
                contentView.letter_voice_time_length.text = getString(R.string.voice_second2, voiceDuration)
                val params = contentView.letter_voice_layout.layoutParams
                // The bubble grows with duration. For example, 10 s gives 10 × 2.5 + 80 = 105 dp,
                // and 60 s gives 230 dp.
                params.width = DensityUtil.dpToPx(context, (voiceDuration * 2.5 + 80).toFloat())
                contentView.letter_voice_layout.layoutParams = params
            }
        }else{
            replyMode = 3
            contentView.letter_reply_voice_title.visibility = View.VISIBLE
            contentView.letter_voice_group.visibility = View.GONE
            contentView.reply_func_left_view.setAlpha(1f)
            contentView.reply_func_right_view.setAlpha(1f)
        }
        updateSendButtonState()
    }

    /**
     * true shows the GIF preview in mode 4. false goes back to text mode 0 and reopens the
     * keyboard.
     */
    private fun applyGifMode(mode:Boolean, gif:GifInfo?){
        if(mode){
            replyMode = 4
            contentView.letter_reply_edit_input.visibility = View.GONE
            contentView.letter_emoji_layout.visibility = View.GONE
            contentView.letter_reply_img_layout.visibility = View.VISIBLE
            // A null gif keeps the earlier selectedGif, and the image is not reloaded.
            gif?.also {
                selectedGif = it
                // The preview is loaded at 200 × 150 dp.
                PictureService.loadResized(it.img_url, contentView.letter_reply_imageview, dpToPx(200f), dpToPx(150f))
            }
            contentView.reply_func_left_view.setAlpha(0.5f)
            contentView.reply_func_right_view.setAlpha(0.5f)
            hideKeyboard(contentView.letter_reply_edit_input.getARE().windowToken)
        }else{
            replyMode = 0
            contentView.letter_reply_edit_input.visibility = View.VISIBLE
            contentView.letter_reply_img_layout.visibility = View.GONE
            contentView.reply_func_left_view.setAlpha(1f)
            contentView.reply_func_right_view.setAlpha(1f)
            showKeyboard(contentView.letter_reply_edit_input.getARE())

            contentView.reply_func_left_view.setImageResource(R.drawable.letter_reply_voice_icon)
            contentView.reply_func_right_view.setImageResource(R.drawable.letter_reply_emoji_icon)
        }
        updateSendButtonState()
    }

    /**
     * Public way in that switches to GIF mode with the given sticker.
     */
    fun selectGif(gifInfo:GifInfo){
        applyGifMode(true, gifInfo)
    }

    /**
     * A tap during playback stops the current preview and its animation, then starts again from
     * the beginning.
     */
    private fun playVoiceMessage(){
        if(voicePlayer.isPlaying){
            if (voiceIcon != null) {
                // This cast relies on the background having been set to the play animation by an
                // earlier call.
                val frameAnimation = voiceIcon?.background as AnimationDrawable
                if(frameAnimation.isRunning){
                    frameAnimation.stop()
                }
                voiceIcon?.clearAnimation()
            }
            voicePlayer.stop()
        }
        // Plays only when there is a non-empty recording path.
        if (voicePath != null && voicePath!!.length > 0) {
            contentView.letter_voice_icon.setBackgroundResource(R.drawable.letter_play_voice_animation)
            val frameAnimation = contentView.letter_voice_icon.background as AnimationDrawable
            frameAnimation.start()
            voiceIcon = contentView.letter_voice_icon
            voicePlayer.play(voicePath)
            voicePlayer.setOnCompletionListener(VoicePlayCompletionListener(frameAnimation, this))
        }
    }

    /**
     * A nested class, not an inner one, so it reaches the fragment only through the reference
     * passed in.
     */
    private class VoicePlayCompletionListener( val frameAnimation:AnimationDrawable, val fragment: ReplyLetterFragment) : MediaPlayer.OnCompletionListener {

        /**
         * When playback ends, the player and the frame animation are stopped, and the icon goes
         * back to its still image.
         */
        override fun onCompletion(mp: MediaPlayer?) {
            fragment.voicePlayer.stop()
            if (frameAnimation.isRunning) {
                frameAnimation.stop()
            }
            fragment.contentView.letter_voice_icon.clearAnimation()
            fragment.contentView.letter_voice_icon.setBackgroundResource(R.drawable.svg_chat_voice_play_3_normal)
        }
    }
}
