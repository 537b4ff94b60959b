/*
 * Lets the user write a reply to a letter passed in the launching intent, with text, emoji and at
 * most one uploaded image, then sends it through profileService and closes. onCreate reads the
 * letter before wiring listeners, because setupListeners restores a draft keyed by the letter id.
 * The nullable image and the trimmed text together decide whether submit is enabled and whether
 * cancel offers to keep a draft. A photo travels picker, then crop, then upload through
 * onActivityResult. The emoji panel and the keyboard trade places through ConstraintSet changes
 * and the keyboard visibility listener.
 */
package com.veltetro.profilemail.ui.mail

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.support.constraint.ConstraintSet
import android.view.View

import com.ralnovo.`fun`.emojilibs.EmojiconGridFragment
import com.ralnovo.`fun`.emojilibs.EmojiconsFragment
import com.ralnovo.`fun`.emojilibs.emoji.Emojicon
import com.veltetro.base.ui.crop.ImageCrop
import com.veltetro.base.util.CommonUtils
import com.veltetro.base.util.LogUtil
import com.veltetro.http.HttpCallback
import com.veltetro.http.model.HttpImage
import com.veltetro.http.rsp.CommonRsp
import com.veltetro.http.upload.TransferEvent
import com.veltetro.http.upload.TransferObserver
import com.veltetro.lightyear.R
import com.veltetro.pictureservice.PictureService
import com.veltetro.profilemail.CCApplication
import com.veltetro.profilemail.base.AppPrefs
import com.veltetro.profilemail.base.CCActivity
import com.veltetro.profilemail.base.ImagePicker
import com.veltetro.profilemail.base.UploadHelper
import com.veltetro.profilemail.base.dlg.FunTipsDialog
import com.veltetro.profilemail.data.Letter
import com.veltetro.profilemail.data.ReplyLetterCacheData
import com.veltetro.profilemail.data.event.LetterSyncEvent
import com.veltetro.profilemail.data.event.MailBoxSyncEvent
import com.jakewharton.rxbinding2.widget.RxTextView
import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activty_mail_reply.*

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent

import java.io.File
import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * Implements both emoji listener interfaces, but only onEmojiconClicked acts: it edits
 * letter_edit.
 */
class ReplyMailActivity : CCActivity(), EmojiconsFragment.OnEmojiconSendClickedListener, EmojiconGridFragment.OnEmojiconClickedListener  {

    /**
     * Assigned in loadLetter. Any read before that throws UninitializedPropertyAccessException.
     */
    private lateinit var mLetter:Letter
    /**
     * Becomes true once the emoji fragment has been inflated. Later showEmojiPanel calls then skip
     * the grow animation and only make the panel visible.
     */
    private var emojiInitialized = false
    /**
     * Toggled by the letter_emoji button and read by the keyboard listener to decide whether the
     * divider row comes back.
     */
    private var emojiShown = false
    /**
     * Non-null means a photo is attached. It is set by a successful upload or a restored draft,
     * and cleared by imageClosed.
     */
    private var image:HttpImage? = null
    /**
     * Created on the first cancel tap with content and reused afterwards. Its two button listeners
     * are reassigned on every tap.
     */
    private var cancelDialog:FunTipsDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activty_mail_reply)

        // Must run first, since restoreDraft inside setupListeners reads mLetter.id.
        loadLetter()
        setupListeners()

    }

    /**
     * Every close path goes through here, so each exit slides out to the bottom.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, com.ralnovo.`fun`.emojilibs.R.anim.slide_out_bottom)
    }

    /**
     * The !! throws if the emoji fragment ever passes null.
     */
    override fun onEmojiconClicked(emojicon: Emojicon?) {
        // this emoji stands for the delete key of the emoji panel
        if (emojicon!!.emoji == Emojicon.fromCodePoint(0x1face).emoji) {
            EmojiconsFragment.backspace(letter_edit)
        } else {
            EmojiconsFragment.input(letter_edit, emojicon)
        }
    }

    /**
     * Left empty, so the reply is sent only through reply_submit.
     */
    override fun onEmojiconSendClicked(view: View?) {

    }

    private fun setupListeners() {
        // A reply with content asks whether to keep a draft. An empty one, including whitespace
        // only, closes at once.
        cancel.setOnClickListener {
            if (hasContent()) {
                if (cancelDialog == null) {
                    cancelDialog = FunTipsDialog(this)
                }

                // Keeps the current text and image under this letter id, so restoreDraft brings
                // them back when this letter is replied to again.
                cancelDialog?.setOkButtonClickListener {
                    val data = ReplyLetterCacheData()
                    data.letterid = mLetter.id
                    data.content = letter_edit.text.toString()
                    data.image = image
                    AppPrefs.addReplyLetterCache(data)
                    cancelDialog?.cancel()
                    root_layout.setBackgroundColor(Color.TRANSPARENT)
                    finish()
                }

                cancelDialog?.setCancelButtonClickListener {

                    // Discards the draft by saving an entry that holds only the letter id.
                    AppPrefs.saveReplyLetterCache(ReplyLetterCacheData(mLetter.id), true)
                    root_layout.setBackgroundColor(Color.TRANSPARENT)
                    finish()
                }
                cancelDialog?.show()
            } else {
                root_layout.setBackgroundColor(Color.TRANSPARENT)
                finish()
            }
        }

        letter_photo_view.setOnClickListener {
            showChoosePhoto()
        }

        letter_emoji.setOnClickListener {
            if (!emojiShown) showEmojiPanel() else hideEmojiPanel()
        }

        imageClosed.setOnClickListener {
            image = null
            refreshPhotoViews()
            updateSubmitButton()
        }

        reply_submit.setOnClickListener {
            sendReply()
        }

        // While the keyboard is up, the divider row and emoji panel are hidden. When it goes down,
        // the divider returns only if the emoji panel is not what replaced it.
        KeyboardVisibilityEvent.setEventListener(this) { isKeyboardVisible ->
            if (isKeyboardVisible) {
                letter_div_layout.visibility = View.GONE
                hideEmojiPanel()
            } else {
                if (!emojiShown) {
                    letter_div_layout.visibility = View.VISIBLE
                } else {
                    letter_div_layout.visibility = View.GONE
                }
            }
        }

        // The 200 ms debounce collapses a burst of typing into one updateSubmitButton call.
        // Debounce emits on RxJava's computation scheduler, so observeOn moves the call back to
        // the main thread. Errors are swallowed and end the stream.
        addDisposable(RxTextView.afterTextChangeEvents(letter_edit).debounce(200, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableObserver<TextViewAfterTextChangeEvent>() {
                override fun onError(e: Throwable) {

                }

                override fun onComplete() {

                }

                override fun onNext(textViewAfterTextChangeEvent: TextViewAfterTextChangeEvent) {
                    updateSubmitButton()
                }
            }))

        // Runs after the watcher exists, so setText on a restored draft also triggers the
        // debounced submit-button update.
        restoreDraft()

        // Opens the keyboard half a second after setup.
        root_layout.postDelayed({
            showKeyboard(letter_edit)
        }, 500)

    }

    /**
     * Pins the main layout 80 dp from the top and chains it above the emoji container, which sits
     * at the bottom. The container is then hidden so the keyboard can take that space. This is
     * also called when the keyboard appears, and in that case showKeyboard runs while the keyboard
     * is already visible.
     */
    private fun hideEmojiPanel() {
        emojiShown = false
        letter_emoji.setImageResource(R.drawable.letter_emoji_icon)

        val set = ConstraintSet()
        set.clone(root_layout)
        set.connect(R.id.letter_main_layout, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, dpToPx(80f))
        set.connect(R.id.letter_main_layout, ConstraintSet.BOTTOM, R.id.func_emoji_layout, ConstraintSet.TOP)
        set.connect(R.id.func_emoji_layout, ConstraintSet.TOP, R.id.letter_main_layout, ConstraintSet.BOTTOM)
        set.connect(R.id.func_emoji_layout, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        set.applyTo(root_layout)

        func_emoji_layout.visibility = View.GONE
        LogUtil.logError("keyboardMode height -  =  ${letter_main_layout.layoutParams.height}")
        showKeyboard(letter_edit)
    }

    /**
     * Does nothing when no draft is cached. The cursor is placed after the restored text, and a
     * cached image is loaded at 80 by 80 dp.
     */
    private fun restoreDraft() {
        val data = AppPrefs.getReplyLetterCache(mLetter.id)
        if (data != null) {
            letter_edit.setText(data.content)
            letter_edit.setSelection(data.content.length)
            if (data.image != null) {
                image = data.image
                PictureService.loadResized(image?.url, imageView, dpToPx(80f), dpToPx(80f))
            }
            refreshPhotoViews()
        }
    }

    /**
     * Text is trimmed first, so "  " alone counts as empty unless an image is attached.
     */
    private fun hasContent():Boolean {
        if (letter_edit.text.toString().trim().length > 0) {
            return true
        }
        if (image != null) {
            return true
        }
        return false
    }

    private fun sendReply() {
        // Replies to the other party of the letter. For example, with sender 5, receiver 9 and
        // current uid 5, the reply goes to 9. If the current uid is 9, it goes to 5.
        val uid = if (mLetter.sender_uid == CCApplication.getApp().uid) mLetter.receiver_uid else mLetter.sender_uid

        var observable:Observable<CommonRsp<Letter>>
        // The untrimmed text is sent. The image id and url are added only when a photo is
        // attached, and either way the reply is threaded by root_id.
        if (image == null) {
            observable = CCApplication.getApp().profileService.replyLetter(uid, mLetter.root_id, letter_edit.text.toString())
        } else {
            observable = CCApplication.getApp().profileService.replyLetterWithIcon(uid,
                mLetter.root_id, letter_edit.text.toString(),
                image!!.id, image!!.url)
        }


        addDisposable(observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object: HttpCallback<CommonRsp<*>>(){
                // Only a response that is not a failure posts the sync events, clears the draft
                // and closes. Otherwise the screen stays open with its content.
                override fun onSuccess(params: CommonRsp<*>) {
                    if (!isFailure(params)) {
                        CommonUtils.showToast(params.msg)
                        CCApplication.getEventBus().post(LetterSyncEvent(mLetter))
                        CCApplication.getEventBus().post(MailBoxSyncEvent())
                        AppPrefs.saveReplyLetterCache(ReplyLetterCacheData(mLetter.id), true)
                        root_layout.setBackgroundColor(Color.TRANSPARENT)
                        finish()
                    }
                }

                // The loading indicator shown in onStart is hidden here.
                override fun onEnd() {
                    super.onEnd()
                    hideLoading()
                }

                override fun onStart() {
                    super.onStart()
                    showNetLoading()
                }
            }))

    }

    /**
     * Uses the same rule as hasContent: non-blank text or an attached image enables submit.
     */
    private fun updateSubmitButton() {
        if (letter_edit.text.toString().trim().length > 0) {
            reply_submit.isEnabled = true
        } else if (image != null) {
            reply_submit.isEnabled = true
        } else {
            reply_submit.isEnabled = false
        }
    }

    private fun showChoosePhoto() {
        hideKeyboard(letter_edit.windowToken)
        // 3013 is the request code handled by the matching branch in onActivityResult.
        ImagePicker.pickImagesWithGif(this, 3013)
    }

    /**
     * While an image is attached, the photo button is dimmed and made unclickable, which keeps the
     * reply to one photo. Removing the image restores the button.
     */
    private fun refreshPhotoViews() {
        if (image != null) {
            imageClosed.visibility = View.VISIBLE
            letter_photo_view.alpha = 0.5f
            letter_photo_view.isClickable = false
        } else {
            imageView.setImageURI("")
            imageClosed.visibility = View.GONE
            letter_photo_view.alpha = 1f
            letter_photo_view.isClickable = true
        }
    }

    /**
     * The first call grows the container from 0 to 200 dp over 200 ms. The fragment is inflated
     * when the animator reaches its end value, which ValueAnimator delivers on the final frame.
     */
    private fun showEmojiPanel() {
        emojiShown = true
        hideKeyboard(letter_edit.windowToken)
        letter_div_layout.visibility = View.GONE
        letter_emoji.setImageResource(R.drawable.letter_keyboard_icon)
        func_emoji_layout.visibility = View.VISIBLE

        if (emojiInitialized) {
            return
        }

        val valueAnimator = ValueAnimator.ofInt(0, dpToPx(200f));
        valueAnimator.duration = 200;
        valueAnimator.addUpdateListener { animator ->
            var value = animator.animatedValue as Int;
            // Guards against the synthetic view lookup returning null while frames are still
            // running.
            if (func_emoji_layout != null) {
                func_emoji_layout.layoutParams.height = value;
                func_emoji_layout.requestLayout();
            }
            if (value == dpToPx(200f)) {
                showEmojiFragment()
            }
        }
        valueAnimator.start();
    }

    private fun loadLetter() {
        mLetter = intent.getParcelableExtra("basetemplatefragment_letter_data")
    }

    /**
     * Clears the container before inflating im_emoji_layout into it, then places the fragment in
     * chatbox_room_emoji_group.
     */
    private fun showEmojiFragment() {
        emojiInitialized = true
        func_emoji_layout.removeAllViews()
        layoutInflater.inflate(R.layout.im_emoji_layout, func_emoji_layout)
        val emojiconsFragment = EmojiconsFragment.newInstance(false, true)
        supportFragmentManager.beginTransaction().replace(R.id.chatbox_room_emoji_group, emojiconsFragment).commit()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and results without data are ignored.
        if ((resultCode == Activity.RESULT_OK) && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return
            }

            when (requestCode) {

                // images chosen in the picker
                3013 -> {
                    // Only the first selected path is used. The crop writes to a single "cropped"
                    // file in cacheDir, overwritten on each pick, limited to 2048 by 2048 at a
                    // 13:10 aspect ratio.
                    val list = data.getStringArrayListExtra("select_result")
                    val crop = ImageCrop.of(Uri.fromFile(File(list[0])), Uri.fromFile(File(cacheDir, "cropped")))
                    crop.withMaxSize(2048, 2048)
                    crop.withAspectRatio(13, 10)
                    crop.start(this)
                }

                // cropped image, ready for upload
                6709 -> {
                    // The crop output is wrapped in a one-element list, because uploadImages takes
                    // a list.
                    val uri = ImageCrop.getOutput(data)
                    val path = uri.path

                    if (path != null) {
                        val list = ArrayList<String>()
                        list.add(path)
                        uploadImages(list)
                    }
                }

                // single file chosen
                3012 -> {
                    val path = data.getStringExtra("SELECTED_FILE_PATH_PARAM")
                    // Uses the same crop settings and output file as the 3013 branch.
                    val crop = ImageCrop.of(Uri.fromFile(File(path)), Uri.fromFile(File(cacheDir, "cropped")))
                    crop.withMaxSize(2048, 2048)
                    crop.withAspectRatio(13, 10)
                    crop.start(this)
                }
            }
        }
    }

    private fun uploadImages(paths: List<String>) {
        // Runs on the IO scheduler and reports back on the main thread.
        val observable = UploadHelper.uploadAll(paths)
        addDisposable(observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : TransferObserver() {

                // Overwrites any previously attached image with the uploaded one. A null image
                // here means the preview is not loaded and the submit button is not updated.
                override fun onSuccess2(event: TransferEvent) {
                    image = event.image
                    if (image != null) {
                        PictureService.loadResized(image?.url, imageView, dpToPx(80f), dpToPx(80f))
                        updateSubmitButton()
                    }
                }

                // Hides the loading indicator directly on error as well as in onEnd.
                override fun onError(throwable: Throwable) {
                    super.onError(throwable)
                    hideLoading()
                }

                // The photo buttons are refreshed whether or not the upload produced an image.
                override fun onEnd() {
                    super.onEnd()
                    refreshPhotoViews()
                    hideLoading()
                }

                override fun onStart() {
                    super.onStart()
                    showNetLoading()
                }

                // Shows the failure message as a toast and leaves image unchanged.
                override fun onFailure(msg: String) {
                    CommonUtils.showToast(msg)
                }

            }))
    }

}
