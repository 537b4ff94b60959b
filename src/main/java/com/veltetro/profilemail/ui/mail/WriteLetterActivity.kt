/*
 * Runs the letter composer, where one Letter object is edited through swappable template fragments
 * and then sent. onCreate reads the intent extras, then initToolbar restores a saved JSON draft or
 * starts on plate 1, wires the toolbar and builds the two-page pager. Templates report edits
 * through setStamp, setImage, setContent and setVoice, which update the letter, refresh the
 * visible template and recompute the done button, which also saves the draft. Sending validates,
 * fills in ids, shows the sending dialog and posts the letter, uploading a voice first if needed.
 * The screen closes when the send-animation event arrives.
 */
package com.veltetro.profilemail.ui.mail

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.view.ViewPager
import android.view.View
import com.veltetro.base.ui.crop.ImageCrop
import com.veltetro.base.util.CommonUtils
import com.veltetro.base.util.GsonUtils
import com.veltetro.base.util.LogUtil
import com.veltetro.http.HttpCallback
import com.veltetro.http.rsp.CommonRsp
import com.veltetro.http.model.HttpImage
import com.veltetro.http.upload.TransferEvent
import com.veltetro.http.upload.TransferObserver
import com.veltetro.lightyear.R
import com.veltetro.profilemail.CCApplication
import com.veltetro.profilemail.base.AppPrefs
import com.veltetro.profilemail.base.CCActivity
import com.veltetro.profilemail.base.CachedFragmentPagerAdapter
import com.veltetro.profilemail.base.ImagePicker
import com.veltetro.profilemail.base.UploadHelper
import com.veltetro.profilemail.base.dlg.FunTipsDialog
import com.veltetro.profilemail.base.dlg.SendingLetterDlg
import com.veltetro.profilemail.data.ImageInfo
import com.veltetro.profilemail.data.Letter
import com.veltetro.profilemail.data.Stamp
import com.veltetro.profilemail.data.Voice
import com.veltetro.profilemail.data.event.LetterSendAniamtioinCompleted
import com.veltetro.profilemail.data.event.LetterStampOutEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener
import kotlinx.android.synthetic.main.activity_write_letter.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File

class WriteLetterActivity : CCActivity() {

    /**
     * Pages come only from the indicator taps in initPager, because swiping is turned off there.
     */
    private var pagerAdapter: WriterPagerAdapter? = null


    /**
     * Each template field is filled the first time switchPlate needs that plate and reused
     * afterwards, so a plate's fragment is built at most once per activity.
     */
    private var normalTemplate: TemplateFragment1? = null

    private var stampTemplate: LetterTemplateFragment? = null

    private var imageTemplate: LetterTemplate5Fragment? = null

    private var voiceTemplate: LetterFragment? = null

    /**
     * Created on the first back press that finds content, then reused; its OK listener is set
     * again on every show.
     */
    private var giveUpDialog: FunTipsDialog? = null


    private var loadingFragment: LoadingDialogFragment? = null
    private var sendingDialog: SendingLetterDlg? = null

    /**
     * The letter every setter edits and every send reads; initToolbar may replace it wholesale
     * with a restored draft.
     */
    private var letter: Letter = Letter()

    /**
     * A placeholder that is never added, so that the first switchTemplate has a fragment to hide.
     */
    private var currentFragment : Fragment = Fragment()


    /**
     * Null until a template has been switched in; the public setters return without touching the
     * letter in that case.
     */
    private val currentTemplate : BaseTemplateFragment?
        get() = currentFragment as? BaseTemplateFragment



    /**
     * Plate 1 falls in switchPlate's else branch, which is TemplateFragment1, unless a draft
     * overrides it.
     */
    init {
        letter.type = 1
        letter.plate_type = 1
    }

    private fun readIntentExtras() {
        // The stamp is only taken when the extra is present, and letter_type becomes 0 when its
        // extra is missing. initToolbar runs afterwards and may replace the letter with a draft,
        // so these values survive only when no draft is restored.
        val stamp = intent.getParcelableExtra<Stamp>(WRITTER_STAMP_DATA_KEY)
        if (stamp != null) {
            letter.stamp = stamp
        }

        val letter_type = intent.getIntExtra(WRITTER_REGISTRATION_STAMP_KEY, 0)
        letter.letter_type = letter_type
    }

    private fun initUi() {
        initPager()

    }


    private fun initToolbar() {

        // An empty string means there is no draft, because the give-up path and a successful post
        // both store "". JSON that fromJson2 cannot turn into a Letter falls back to plate 1.
        val letterString = AppPrefs.getLetterWritterLetterDraft()
        if (letterString.isNotEmpty()) {
            val draft = GsonUtils.fromJson2(letterString, Letter::class.java)
            if(draft != null) {
                letter = draft
                switchPlate(letter.plate_type)
            } else {
                switchPlate(1)
            }
        } else {
            switchPlate(1)
        }

        // The left toolbar control takes clicks and does nothing with them.
        common_toolbar_left.setOnClickListener(NoOpClickListener)

        // With content, back asks for confirmation; confirming clears the draft, posts
        // LetterStampOutEvent and closes the screen. With no content, it closes at once.
        common_toolbar.setNavigationOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if(hasContent()) {
                    if (giveUpDialog == null) {
                        giveUpDialog = FunTipsDialog(this@WriteLetterActivity)
                    }
                    giveUpDialog?.setOkButtonText(R.string.giveup)
                    giveUpDialog?.setCancelButtonText(com.ralnovo.`fun`.emojilibs.R.string.cancel)
                    giveUpDialog?.setOkButtonClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            AppPrefs.saveLetterWritterLetterDraft("")
                            giveUpDialog?.cancel()
                            CCApplication.getEventBus().post(LetterStampOutEvent())
                            finish()
                        }
                    })
                    giveUpDialog?.show()
                } else {
                    finish()
                }
            }
        })


        toolbar_done.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showSendDialog()
            }
        })

        // This runs after switchPlate, so the template fragment is already committed before the
        // pager and the keyboard listener are set up.
        initUi()

        // Shows the tool layout again once the keyboard is hidden
        net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent.setEventListener(this@WriteLetterActivity, object : KeyboardVisibilityEventListener{
            override fun onVisibilityChanged(isKeyboardShowing: Boolean) {
                if(!isKeyboardShowing){
                    writter_tool_layout.visibility = View.VISIBLE
                }
            }
        })
    }

    private fun initPager() {
        pagerAdapter = WriterPagerAdapter(this, supportFragmentManager)
        // Both pages stay alive, since the adapter has exactly two.
        indicator_viewpager.offscreenPageLimit = 2
        indicator_viewpager.isSaveFromParentEnabled = false
        indicator_viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Keeps the indicator lines, images and texts in step with the selected page.
            override fun onPageSelected(idx: Int) {
                updateIndicator(idx)
            }

        })
        indicator_viewpager.adapter = pagerAdapter
        indicator_viewpager.setScrollble(false)

        indicator_viewpager.currentItem = 0
        indicator_temp_indictor_layout.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                indicator_viewpager.currentItem = 0
            }

        })
        indicator_paper_indictor_layout.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                indicator_viewpager.currentItem = 1
            }

        })

    }


    /**
     * validateLetter shows its own toast on failure. The ids are copied from the background and
     * image objects because postLetter sends only the id fields. The dialog is built once around
     * the letter, and a send while it is showing returns early, so a double tap does not post
     * twice.
     */
    private fun showSendDialog() {
        if (!validateLetter()) {
            return
        }

        val background = letter.background
        if(background != null){
            letter.background_id = background.id
        }

        val image = letter.image
        if(image != null){
            letter.img_id = image.id
        }
        if (sendingDialog == null) {
            sendingDialog = SendingLetterDlg(this, letter)
        } else if (sendingDialog!!.isShowing) {
            return
        }
        sendingDialog!!.show()
        sendLetter(letter)
    }

    /**
     * Posts the letter while the send animation plays; a recorded voice (a local file, no id yet)
     * is uploaded first and sent by the id the upload answers. A letter that fails goes to the
     * fail list.
     */
    private fun sendLetter(sent: Letter) {
        val voice = sent.voice
        // The upload is skipped when there is no voice, when it already has a server id, or when
        // it has no local path. Example: a voice with id 0 and a non-empty voice_url is uploaded
        // first, and the id comes from event.image, or 0 if that is missing.
        if (voice == null || voice.id > 0 || voice.voice_url.isNullOrEmpty()) {
            postLetter(sent, voice?.id ?: 0)
            return
        }
        UploadHelper.uploadVoice(voice.voice_url).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : TransferObserver() {
                    override fun onSuccess2(event: TransferEvent) {
                        postLetter(sent, event.image?.id ?: 0)
                    }

                    override fun onFailure(msg: String) {
                        AppPrefs.addLetterToFailList(sent)
                    }
                })
    }

    /**
     * A missing stamp is sent as id 0. The request runs on the io scheduler and is answered on the
     * main thread. A response that isFailure rejects counts as a failure; otherwise the draft is
     * cleared. This method never closes the screen; the animation event does that.
     */
    private fun postLetter(sent: Letter, voiceId: Long) {
        CCApplication.getApp().profileService.writeLetter(sent.stamp?.id ?: 0, sent.content, sent.background_id,
                sent.plate_type, sent.img_id, voiceId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : HttpCallback<CommonRsp<Letter>>() {
                    override fun onSuccess(params: CommonRsp<Letter>) {
                        if (isFailure(params)) AppPrefs.addLetterToFailList(sent) else AppPrefs.saveLetterWritterLetterDraft("")
                    }

                    override fun onFailure(msg: String?) {
                        AppPrefs.addLetterToFailList(sent)
                    }
                })
    }

    /**
     * The letter counts as having content when its text is non-empty, or else when an image or a
     * voice is set. This decides both the give-up prompt and whether updateDoneButton saves a
     * draft.
     */
    private fun hasContent(): Boolean {
        var hasText = letter.content?.isNotEmpty()!!

        return if (hasText) {
            true
        } else {
            (letter.image != null || letter.voice != null)
        }
    }


    /**
     * The stamp goes into letter.background, not letter.stamp. A stamp with id above 0 becomes the
     * background, and id 0 or below clears it.
     */
    fun setStamp(stamp: Stamp?) {
        if (stamp == null) return
        val context = currentTemplate ?: return

        if (stamp.id > 0) {
            letter.background = stamp
        } else {
            letter.background = null
        }

        context.onRefresh(letter)
        updateDoneButton()
    }

    /**
     * The uploaded image is stored as an ImageInfo holding only its id and URL; null removes the
     * image.
     */
    fun setImage(image: HttpImage?) {
        val context = currentTemplate ?: return
        if(image != null) {
            val imgInfo = ImageInfo()
            imgInfo.id = image.id
            imgInfo.img_url = image.url
            letter.image = imgInfo
        } else {
            letter.image = null
        }
        context.onRefresh(letter)
        updateDoneButton()
    }

    fun setContent(content: String) {
        val context = currentTemplate ?: return

        letter.content  = content
        context.onRefresh(letter)
        updateDoneButton()
    }

    fun setVoice(voice: Voice?) {
        val context = currentTemplate ?: return
        letter.voice = voice
        context.onRefresh(letter)
        updateDoneButton()
    }

    /**
     * The tool layout is hidden while the editor is open, and the keyboard listener in initToolbar
     * shows it again when the keyboard closes. The one LoadingDialogFragment is reused and opened
     * with the current text, or "" when there is none.
     */
    fun openTextEditor() {
        writter_tool_layout.visibility = View.GONE
        if (loadingFragment == null) {
            loadingFragment = LoadingDialogFragment()
        }
        val letterString = letter.content ?: ""
        loadingFragment?.showWithContent(supportFragmentManager, LoadingDialogFragment::class.java.name, letterString)
    }

    /**
     * Passes the plate's length limit to the text editor, for example 200 for plate 5. It does
     * nothing until openTextEditor has created the editor, or when the value is 0 or less.
     */
    private fun updateProgress(progress: Int) {
        if(progress > 0) {
            if(loadingFragment != null) {
                loadingFragment?.setMaxLength(progress)
            }
        }
    }

    /**
     * Indices other than 0 and 1 leave the indicator unchanged.
     */
    private fun updateIndicator(idx: Int) {
        when (idx) {
            0 -> {
                indicator_temp_indicator_line.visibility = View.VISIBLE
                indicator_paper_indicator_line.visibility = View.INVISIBLE
                indicator_paper_img.isEnabled = false
                indicator_temp_img.isEnabled = true
                indicator_temp_text.isEnabled = true
                indicator_paper_text.isEnabled = false
            }

            1 -> {
                indicator_temp_indicator_line.visibility = View.INVISIBLE
                indicator_paper_indicator_line.visibility = View.VISIBLE
                indicator_paper_img.isEnabled = true
                indicator_temp_img.isEnabled = false
                indicator_temp_text.isEnabled = false
                indicator_paper_text.isEnabled = true
            }
        }
    }


    /**
     * Text is always required. An image is required only for plate types below 4. The stamp is
     * checked only when an image is present. Example: text "hi", no image, plate 5 passes; the
     * same letter on plate 2 shows image_not.
     */
    private fun validateLetter(): Boolean {
        val content = letter.content
        if (content.isNullOrEmpty()) {
            CommonUtils.showToastRes(R.string.content_not)
            return false
        }

        if (letter.image == null) {
            if (letter.plate_type < 4) {
                CommonUtils.showToastRes(R.string.image_not)
                return false
            }
        } else if (letter.stamp == null) {
            CommonUtils.showToastRes(R.string.stamp_not)
            return false
        }
        return true

    }

    /**
     * Plates below 4 need text and an image, plate 6 needs text and a voice, and the other plates
     * need text only. Example: plate 6 with text "hi" and no voice stays disabled.
     */
    private fun updateDoneButton() {
        val plate_type = letter.plate_type
        var enabled = false
        val text = letter.content
        val hasText = text?.isNotEmpty()!!


        if (plate_type < 4) {
            enabled = hasText && (letter.image != null)
        } else if(letter.plate_type == 6) {
            enabled = hasText && (letter.voice != null)
        }else {
            enabled = hasText
        }

        toolbar_done.isEnabled = enabled
        // Each change is kept as the draft that the writer reopens until the letter is sent.
        if (hasContent()) AppPrefs.saveLetterWritterLetterDraft(GsonUtils.toJson2(letter))

    }

    /**
     * Hiding the keyboard is wrapped so that any error is only logged and the activity still
     * finishes.
     */
    override fun finish() {
        try {
            CommonUtils.hideKeyboard(this, window.decorView)
        } catch (e: Throwable) {
            LogUtil.logThrowable(e)
        }

        super.finish()
    }

    /**
     * Code 3013 comes from openGallery and uses only the first selected path; plate 3 crops at
     * 10:14 and the other plates at 13:10. Code 3012 crops a single file path at 10:14. Code 6709
     * reads the crop output and uploads it. Every crop writes to the same cacheDir/cropped file
     * and is capped at 2048 by 2048.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == android.app.Activity.RESULT_OK
            && resultCode == android.app.Activity.RESULT_OK
        ) {
            if (data == null)
                return
            when (requestCode) {

                3013 -> {
                    val selectResult = data.getStringArrayListExtra("select_result")
                    if (letter.plate_type == 3) {
                        val crop = ImageCrop.of(
                            Uri.fromFile(File(selectResult[0])), Uri.fromFile(File(cacheDir, "cropped"))
                        )
                        crop.withMaxSize(2048, 2048)
                        crop.withAspectRatio(10, 14)
                        crop.start(this)
                    } else {
                        val crop = ImageCrop.of(
                            Uri.fromFile(File(selectResult[0])), Uri.fromFile(File(cacheDir, "cropped"))
                        )
                        crop.withMaxSize(2048, 2048)
                        crop.withAspectRatio(13, 10)
                        crop.start(this)
                    }
                }
                3012 -> {
                    val path = data.getStringExtra("SELECTED_FILE_PATH_PARAM")
                    val crop = ImageCrop.of(
                        Uri.fromFile(File(path)),
                        Uri.fromFile(File(cacheDir, "cropped"))
                    )
                    crop.withMaxSize(2048, 2048)
                    crop.withAspectRatio(10, 14)
                    crop.start(this)
                }
                6709 -> {
                    val uri = ImageCrop.getOutput(data)
                    val path = uri.path
                    if (path != null) {
                        val list: MutableList<String> = ArrayList()
                        list.add(path)
                        uploadImages(list)
                    }
                }
            }
        }
    }

    /**
     * A loading view shows while the upload runs and hides on end or error. A successful image
     * goes through setImage, which ignores it if no template is visible. Failure messages are
     * shown as a toast, and the observer is registered through addDisposable.
     */
    private fun uploadImages(list: MutableList<String>) {
        val observable = UploadHelper.uploadAll(list)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        val observer = object : TransferObserver(){
                override fun onSuccess2(event: TransferEvent) {
                    val image = event.image
                    image?.run { setImage(image)}
                }

                override fun onStart() {
                    super.onStart()
                    showNetLoading()
                }

                override fun onEnd() {
                    super.onEnd()
                    hideLoading()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    hideLoading()
                }

                override fun onFailure(msg: String) {
                    CommonUtils.showToast(msg)
                }
            }
        observable.subscribeWith(observer)
        addDisposable(observer)
    }

    /**
     * plate_type is set first so that updateDoneButton and later validation see the new plate.
     * Plate 3 uses the stamp template with limit 40, plate 5 the image template with 200, plate 6
     * the voice template with 80, and every other value the normal template with 80.
     */
    private fun switchPlate(platType: Int) {
        this.letter.plate_type = platType
        when (platType) {
            3 -> {
                val context = stampTemplate ?: LetterTemplateFragment.newInstance(letter)
                stampTemplate = context
                switchTemplate(context)
                updateProgress(40)
            }
            5 -> {
                val context = imageTemplate ?: LetterTemplate5Fragment.newInstance(letter)
                imageTemplate = context
                switchTemplate(context)
                updateProgress(200)
            }
            6 -> {
                val context = voiceTemplate ?: LetterFragment.newInstance(letter)
                voiceTemplate = context
                switchTemplate(context)
                updateProgress(80)
            }
            else -> {
                val context = normalTemplate ?: TemplateFragment1.newInstance(letter)
                normalTemplate = context
                switchTemplate(context)
                updateProgress(80)
            }
        }
        updateDoneButton()

    }

    /**
     * On the first use of a template, it is added to the container under its toString() tag. Later
     * uses only show it again and call onRefresh, because the letter may have changed while it was
     * hidden. currentFragment is updated once the commit succeeds so the next switch hides this one.
     */
    private fun switchTemplate(to: BaseTemplateFragment) {
        try {
            val manager = supportFragmentManager
            val it = manager.beginTransaction()

            if(!to.isAdded) {
                it.hide(currentFragment)
                it.add(R.id.letter_template_parent, to, to.toString())
            } else {
                it.hide(currentFragment).show(to)
                to?.run {onRefresh(letter)}
            }
            it.commit()
            currentFragment = to
        } catch (e: Throwable) {
            LogUtil.logThrowable(e)
        }
    }

    /**
     * The layout must be set before the synthetic views are used. The extras are read before
     * initToolbar, and registerEventBus lets onEventMainThread receive the animation event.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_write_letter)

        readIntentExtras()
        initToolbar()

        registerEventBus()
    }

    /**
     * Cancels the sending dialog so it does not outlive the activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        sendingDialog?.cancel()
        sendingDialog = null
    }


    /**
     * The screen closes once the animation completes, whatever the result of the post.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: LetterSendAniamtioinCompleted) {
        finish()
    }


    /**
     * Only plate_type is used; position is ignored.
     */
    fun onPlateSelected(position: Int, plate_type: Int) {
        switchPlate(plate_type)
    }

    /**
     * Request code 3013 is the one onActivityResult matches for gallery picks.
     */
    fun openGallery() {
        ImagePicker.pickImagesWithGif(this, 3013)
    }

    /**
     * Two pages, each a WriteLetterTempFragment built for its own position.
     */
    inner class WriterPagerAdapter(context: Context, fm: FragmentManager) :
            CachedFragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            return WriteLetterTempFragment.newInstance(position)

        }

        override fun getCount(): Int {
            return 2
        }

    }


    private object NoOpClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
        }
    }

    /**
     * Intent extra keys that readIntentExtras reads: a Stamp parcelable and an int stored as
     * letter_type.
     */
    companion object {
        const val WRITTER_STAMP_DATA_KEY = "writter_stamp_data_key"
        const val WRITTER_REGISTRATION_STAMP_KEY = "writter_regstraion_stamp_key"
    }

}
