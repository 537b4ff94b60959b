/*
 * Shows one special task of a space, identified by the SPACE_ID and TASK_ID intent extras, and
 * lets the user act on it according to their status and admin rights. onCreate collects the four
 * avatar views and calls loadTask, whose response goes to bindTask. bindTask redraws every section
 * from that one SpecialTask: text, image or video, voice clip, bottom bar and action button. It
 * also keeps the task in task for the edit button. Delete, quit and a successful edit each report
 * RESULT_OK to the caller; quit and edit reload the task, while delete closes the screen.
 */
package com.veltetro.profilemail.ui.task

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.design.button.MaterialButton
import android.support.v7.content.res.AppCompatResources
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.veltetro.base.BaseApplication
import com.veltetro.base.view.dialog.ActionSheetDialog
import com.veltetro.base.view.dialog.OnSheetItemClickListener
import com.veltetro.base.util.CommonUtils
import com.veltetro.http.HttpCallback
import com.veltetro.http.rsp.CommonRsp
import com.veltetro.lightyear.R
import com.veltetro.pictureservice.PictureService
import com.veltetro.pictureservice.view.FCImageView
import com.veltetro.profilemail.CCApplication
import com.veltetro.profilemail.ChatUtils
import com.veltetro.profilemail.base.AppPrefs
import com.veltetro.profilemail.base.VideoPlayActivity
import com.veltetro.profilemail.data.SpecialTask
import com.veltetro.profilemail.media.AudioPlayer
import com.veltetro.profilemail.media.video.FunVideoPlayer
import com.veltetro.profilemail.ui.view.WaveView
import com.github.piasy.biv.indicator.progresspie.ProgressPieIndicator
import com.github.piasy.biv.view.BigImageView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.Locale

import kotlin.properties.Delegates

class SpecialTaskActivity : VideoPlayActivity() {

    /**
     * Set once in onCreate from the intent extras, defaulting to 0 when absent; reading either
     * before then throws IllegalStateException from Delegates.notNull.
     */
    private var spaceID by Delegates.notNull<Long>()
    private var taskID by Delegates.notNull<Long>()

    /**
     * Last task passed to bindTask; null until the first successful load, so the modify button
     * does nothing before that.
     */
    private var task : SpecialTask? = null
    /**
     * Filled in onCreate in the order head_0 to head_3, so the list index matches the slot
     * position showHeaders uses.
     */
    private val headers = arrayListOf<FCImageView>()
    /**
     * One player is shared across every bind, so a reload does not stop a clip that is playing;
     * only onPause and the voice_layout click stop it.
     */
    private var voicePlayer = AudioPlayer()
    /**
     * Formats the task start time for the bottom_start label, using the device's default locale.
     */
    private val timeFormat = SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault())

    /**
     * Wi-Fi alone is enough to allow autoplay; on any other connection it needs both an available
     * network and the auto-play preference from AppPrefs, and with no network it returns false.
     */
    private fun canAutoPlayVideo(): Boolean {
        return CommonUtils.isWifiConnected(BaseApplication.getApp()) || (CommonUtils.isNetworkAvailable(BaseApplication.getApp()) && AppPrefs.isPlayVideoAuto())
    }

    /**
     * Request code 0 is the one the modify button uses to open CreateSpecialActivity; on success
     * the task is fetched again and RESULT_OK is passed on so the opener can refresh too, while
     * other codes or a cancelled result change nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 0 && resultCode == Activity.RESULT_OK){
            loadTask()
            setResult(Activity.RESULT_OK)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_special_task)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }

        headers.add(findViewById(R.id.head_0))
        headers.add(findViewById(R.id.head_1))
        headers.add(findViewById(R.id.head_2))
        headers.add(findViewById(R.id.head_3))

        spaceID = intent.getLongExtra("SPACE_ID",0)
        taskID = intent.getLongExtra("TASK_ID",0)
        // The wave is drawn with 42 bars and is switched between playing and idle by the voice
        // click handlers, the completion listener and onPause.
        findViewById<WaveView>(R.id.voice_wave_layout).setBarCount(42)
        loadTask()
    }

    override fun onPause() {
        super.onPause()
        // The wave is reset only when something was actually playing, so pausing with no audio
        // leaves the view untouched.
        if (ChatUtils.stopIfPlaying(voicePlayer)) {
            findViewById<WaveView>(R.id.voice_wave_layout).setPlaying(false,findViewById<ProgressBar>(R.id.progressbar))
        }
    }

    /**
     * Receives the clicked view and reacts only to toolbar_button, opening a sheet with a single
     * delete entry plus cancel.
     */
    fun toolbarBtnClick(view: View) {
        when (view.id) {
            R.id.toolbar_button -> {
                val actionSheetDialog = ActionSheetDialog(
                    null, null, getString(com.ralnovo.`fun`.emojilibs.R.string.cancel),
                    arrayOf(getString(R.string.delete_task)), null, this,
                    ActionSheetDialog.ActionSheetStyle.ActionSheet,
                    OnSheetItemClickListener { item, index ->
                        if (index != -1) {
                            // Any index other than -1 counts as picking the sole delete entry,
                            // which is index 0.
                            deleteTask()
                        }
                    })
                actionSheetDialog.show()
            }
        }
    }

    /**
     * Shows the loading indicator, then asks profileService to delete the task on the io scheduler
     * with results delivered on the main thread; on success RESULT_OK is set and the screen
     * closes, and onEnd hides the indicator.
     */
    private fun deleteTask() {
        showNetLoading()
        val callback = object : HttpCallback<CommonRsp<Any>>() {
            override fun onSuccess(rsp: CommonRsp<Any>) {
                setResult(Activity.RESULT_OK)
                finish()
            }

            override fun onEnd() {
                super.onEnd()
                hideLoading()
            }
        }
        CCApplication.getInstance().profileService.deleteSpecialTask(spaceID, taskID)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(callback)
        addDisposable(callback)
    }

    /**
     * Same request shape as deleteTask but through apiService.quitTask; on success the screen
     * stays open and loadTask rebinds it, so the button and labels follow the new status.
     */
    private fun quitTask() {
        showNetLoading()
        val callback = object : HttpCallback<CommonRsp<Any>>() {
            override fun onSuccess(rsp: CommonRsp<Any>) {
                setResult(Activity.RESULT_OK)
                loadTask()
            }

            override fun onEnd() {
                super.onEnd()
                hideLoading()
            }
        }
        CCApplication.getInstance().apiService.quitTask(spaceID, taskID)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(callback)
        addDisposable(callback)
    }

    /**
     * Fetches the task detail and binds only the entry under the key single_task; if the map has
     * no such key nothing is rebound and the previous content stays. Runs from onCreate, after a
     * successful edit and after quitTask, with no loading indicator.
     */
    fun loadTask() {
        val callback = object : HttpCallback<CommonRsp<Map<String, SpecialTask>>>() {
            override fun onSuccess(rsp: CommonRsp<Map<String, SpecialTask>>) {
                rsp.data.get("single_task")?.let {
                    bindTask(it)
                }
            }
        }
        CCApplication.getInstance().profileService.fetchSpecialTaskDetail(spaceID, taskID)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(callback)
        addDisposable(callback)
    }

    /**
     * Picks the zoomable BigImageView over the plain resized FCImageView, and both conditions must
     * hold. A 3000 by 2000 image has 6,000,000 pixels, above 4,194,304, and is wider than the
     * screen less 70dp, so it shows large. A 4000 by 500 image has only 2,000,000 pixels and stays
     * small however wide it is.
     */
    private fun isLargeImage(imageWidth: Int, imageHeight: Int): Boolean {
        val availableWidth = resources.displayMetrics.widthPixels - dpToPx(70f)

        return imageWidth * imageHeight > 0x1000 * 0x400 && imageWidth > availableWidth// 像素总数超过4096*1024且宽度超过可用宽度时按大图显示
    }

    /**
     * Redraws the whole screen from data and is called again after each reload, so each section
     * sets both of its states rather than relying on layout defaults.
     */
    fun bindTask(data: SpecialTask) {
        task = data

        findViewById<TextView>(R.id.task_name).text = data.title
        findViewById<TextView>(R.id.task_end).text = data.getEndTimeString(this)

        if (TextUtils.isEmpty(data.description)) {
            findViewById<TextView>(R.id.task_content_text).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.task_content_text).visibility = View.VISIBLE
            findViewById<TextView>(R.id.task_content_text).text = data.description
        }

        // Media views start hidden on each bind, so a reload without an image or video does not
        // leave the previous one showing.
        findViewById<RelativeLayout>(R.id.image_frame).visibility = View.GONE

        findViewById<ImageView>(R.id.video_icon).visibility = View.GONE

        findViewById<FunVideoPlayer>(R.id.video_player).visibility = View.GONE

        if (!TextUtils.isEmpty(data.pic_path)) {
            findViewById<RelativeLayout>(R.id.image_frame).visibility = View.VISIBLE
            // The image size is read from video_width and video_height, and the same pair sets the
            // FCImageView aspect ratio below.
            if (isLargeImage(data.video_width, data.video_height)) {
                findViewById<BigImageView>(R.id.task_content_image_big).visibility = View.VISIBLE
                findViewById<FCImageView>(R.id.task_content_image).visibility = View.GONE
                findViewById<BigImageView>(R.id.task_content_image_big).setImageViewFactory(com.github.piasy.biv.view.ImageViewFactory())
                findViewById<BigImageView>(R.id.task_content_image_big).setProgressIndicator(ProgressPieIndicator())
                findViewById<BigImageView>(R.id.task_content_image_big).showImage(Uri.parse(data.pic_path))
            } else {
                findViewById<FCImageView>(R.id.task_content_image).visibility = View.VISIBLE
                findViewById<BigImageView>(R.id.task_content_image_big).visibility = View.GONE

                PictureService.loadResized(
                    data.pic_path,
                    findViewById<FCImageView>(R.id.task_content_image),
                    data.video_width,
                    data.video_height
                )
                // Float division of width by height, so a 1080 by 1920 image gives 0.5625.
                findViewById<FCImageView>(R.id.task_content_image).aspectRatio =
                    data.video_width.toFloat() / data.video_height
            }
        }

        // A video needs both a thumbnail and a video path; when both are present it replaces any
        // image, because image_frame is hidden again even if pic_path was set above.
        if (!TextUtils.isEmpty(data.icon_path) && !TextUtils.isEmpty(data.video_path)) {
            findViewById<RelativeLayout>(R.id.image_frame).visibility = View.GONE

            findViewById<FunVideoPlayer>(R.id.video_player).visibility = View.VISIBLE
            PictureService.loadImage(
                data.icon_path,
                findViewById<FunVideoPlayer>(R.id.video_player).thumbImageView()
            )
            findViewById<FunVideoPlayer>(R.id.video_player).setUp(
                data.video_path,
                1,
                CommonUtils.nullToEmpty(data.title)
            )
            findViewById<FunVideoPlayer>(R.id.video_player).positionInList = 0

            // Posting waits until the player has been laid out before deciding to autoplay, and
            // canAutoPlayVideo is checked at that moment rather than when binding.
            findViewById<FunVideoPlayer>(R.id.video_player).post {
                if (canAutoPlayVideo()) {
                    findViewById<FunVideoPlayer>(R.id.video_player).startVideo()
                }
            }
        }

        // The voice row shows only with a nonzero duration and a non-empty path. Clicking it
        // toggles between stopping and playing, and the completion listener returns the wave to
        // idle when the clip ends on its own.
        if (data.voice_duration != 0 && !TextUtils.isEmpty(data.voice_path)) {
            findViewById<FrameLayout>(R.id.voice_layout).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.voice_layout).setOnClickListener{
                if (voicePlayer.isPlaying) {
                    voicePlayer.stop()
                    findViewById<WaveView>(R.id.voice_wave_layout).setPlaying(false,findViewById<ProgressBar>(R.id.progressbar))
                } else {
                    voicePlayer.play(data.voice_path)
                    voicePlayer.setOnCompletionListener {
                        voicePlayer.stop()
                        findViewById<WaveView>(R.id.voice_wave_layout).setPlaying(false, findViewById<ProgressBar>(R.id.progressbar))
                    }
                    findViewById<WaveView>(R.id.voice_wave_layout).setPlaying(true, findViewById<ProgressBar>(R.id.progressbar))
                }
            }
            findViewById<TextView>(R.id.recorder_time).text = getString(R.string.number_second,data.voice_duration)
            // The progress bar maximum is the clip duration as given, the same number shown as
            // seconds in recorder_time.
            findViewById<ProgressBar>(R.id.progressbar).max = data.voice_duration
        } else {
            findViewById<FrameLayout>(R.id.voice_layout).visibility = View.GONE
            // An empty listener replaces any toggle set by an earlier bind, so a task whose voice
            // clip was removed can no longer start playback.
            findViewById<FrameLayout>(R.id.voice_layout).setOnClickListener { }
        }

        // Colour and text are reset on every bind because the no-role case below turns this label
        // red with a different message.
        findViewById<TextView>(R.id.bottom_start).setTextColor(android.graphics.Color.parseColor("#999999"))
        findViewById<TextView>(R.id.bottom_start).text = getString(R.string.start_time, timeFormat.format(data.begin_time))
        // Status drives the title, bottom bar and function button; values other than 0 to 3 match
        // no branch and keep whatever the previous bind set.
        when (data.task_status_by_user) {
            // In status 0 the bottom bar shows the start time instead of avatars; only admins get
            // the function button, which opens CreateSpecialActivity with request code 0 for the
            // stored task.
            0 -> {
                findViewById<ImageView>(R.id.toolbar_button).visibility = View.VISIBLE
                findViewById<TextView>(R.id.toolbar_text).text = getString(R.string.special_task_1)
                findViewById<LinearLayout>(R.id.bottom_doing).visibility = View.GONE
                findViewById<TextView>(R.id.bottom_start).visibility = View.VISIBLE
                if (data.isAdmin) {
                    findViewById<MaterialButton>(R.id.function_button).visibility = View.VISIBLE
                    findViewById<MaterialButton>(R.id.function_button).text = getString(R.string.modify)
                    findViewById<MaterialButton>(R.id.function_button).isEnabled = true
                    findViewById<MaterialButton>(R.id.function_button).icon = AppCompatResources.getDrawable(this, R.drawable.svg_icon_modify_1a1a1a)
                    findViewById<MaterialButton>(R.id.function_button).setOnClickListener {
                        task?.let {
                            startActivityForResult(
                                Intent(this, CreateSpecialActivity::class.java)
                                    .putExtra("SPACE_ID", spaceID)
                                    .putExtra("TASK", it), 0
                            )
                        }
                    }
                    // For admins with isHasNoRole, the label becomes the red task_delete_role
                    // message and the button text becomes reset_task_role, while its click still
                    // opens the same edit screen set above.
                    if (data.isHasNoRole) {
                        findViewById<MaterialButton>(R.id.function_button).visibility = View.VISIBLE
                        findViewById<MaterialButton>(R.id.function_button).text = getString(R.string.reset_task_role)
                        findViewById<MaterialButton>(R.id.function_button).isEnabled = true
                        findViewById<MaterialButton>(R.id.function_button).icon = AppCompatResources.getDrawable(this, R.drawable.svg_icon_modify_1a1a1a)
                        findViewById<TextView>(R.id.bottom_start).setTextColor(android.graphics.Color.parseColor("#FF4E4E"))
                        findViewById<TextView>(R.id.bottom_start).text = getString(R.string.task_delete_role)
                    }
                } else {
                    findViewById<MaterialButton>(R.id.function_button).visibility = View.GONE
                }
            }
            // Status 3 is the only one with an enabled button, which calls quitTask; the icon is
            // cleared and compound drawables zeroed so the modify icon from status 0 does not
            // carry over.
            3 -> {
                findViewById<ImageView>(R.id.toolbar_button).visibility = View.GONE
                findViewById<TextView>(R.id.toolbar_text).text = getString(R.string.special_task_2)
                // split(",") on an empty string yields one empty entry, which showHeaders leaves
                // hidden.
                showHeaders(data.complete_urls.split(","))
                findViewById<TextView>(R.id.bottom_start).visibility = View.GONE
                findViewById<MaterialButton>(R.id.function_button).visibility = View.VISIBLE
                findViewById<MaterialButton>(R.id.function_button).text = getString(R.string.done)
                findViewById<MaterialButton>(R.id.function_button).isEnabled = true
                findViewById<MaterialButton>(R.id.function_button).icon = null
                findViewById<MaterialButton>(R.id.function_button).setCompoundDrawablesWithIntrinsicBounds(0,0,0,0)
                findViewById<MaterialButton>(R.id.function_button).setOnClickListener {
                    quitTask()
                }
            }
            // Statuses 2 and 1 show the same avatar row with a disabled button labelled task_done
            // or expired, and an empty click listener replaces any earlier one.
            2 -> {
                findViewById<ImageView>(R.id.toolbar_button).visibility = View.GONE
                findViewById<TextView>(R.id.toolbar_text).text = getString(R.string.special_task_2)
                showHeaders(data.complete_urls.split(","))
                findViewById<TextView>(R.id.bottom_start).visibility = View.GONE
                findViewById<MaterialButton>(R.id.function_button).visibility = View.VISIBLE
                findViewById<MaterialButton>(R.id.function_button).text = getString(R.string.task_done)
                findViewById<MaterialButton>(R.id.function_button).isEnabled = false
                findViewById<MaterialButton>(R.id.function_button).icon = null
                findViewById<MaterialButton>(R.id.function_button).setCompoundDrawablesWithIntrinsicBounds(0,0,0,0)
                findViewById<MaterialButton>(R.id.function_button).setOnClickListener {
                }
            }
            1 -> {
                findViewById<ImageView>(R.id.toolbar_button).visibility = View.GONE
                findViewById<TextView>(R.id.toolbar_text).text = getString(R.string.special_task_3)
                showHeaders(data.complete_urls.split(","))
                findViewById<TextView>(R.id.bottom_start).visibility = View.GONE
                findViewById<MaterialButton>(R.id.function_button).visibility = View.VISIBLE
                findViewById<MaterialButton>(R.id.function_button).text = getString(R.string.expired)
                findViewById<MaterialButton>(R.id.function_button).isEnabled = false
                findViewById<MaterialButton>(R.id.function_button).icon = null
                findViewById<MaterialButton>(R.id.function_button).setCompoundDrawablesWithIntrinsicBounds(0,0,0,0)
                findViewById<MaterialButton>(R.id.function_button).setOnClickListener {
                }
            }
        }

        // Applied after the status branches, so the menu button's final visibility depends only on
        // isAdmin and overrides the per-status settings above.
        if (data.isAdmin) {
            findViewById<ImageView>(R.id.toolbar_button).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.toolbar_button).visibility = View.GONE
        }

        // The count comes from complete_count, not from the avatar row, which shows at most four
        // people.
        findViewById<TextView>(R.id.complete_count).text = getString(R.string.complete_count, data.complete_count)
    }

    /**
     * Shows the avatar row and fills the four slots in order. Slots past the list end or with an
     * empty entry are hidden, and URLs after the fourth are ignored. For "a,,b" the list is a,
     * empty, b, so slots 0 and 2 load 30dp images and slots 1 and 3 are hidden.
     */
    private fun showHeaders(headerUrls:List<String>) {
        findViewById<LinearLayout>(R.id.bottom_doing).visibility = View.VISIBLE
        for (index in 0 until 4) {
            if (headerUrls.size > index && headerUrls[index].isNotEmpty()) {
                headers[index].visibility = View.VISIBLE
                PictureService.loadResized(headerUrls[index], headers[index], dpToPx(30f), dpToPx(30f))
            } else {
                headers[index].visibility = View.GONE
            }
        }
    }
}
