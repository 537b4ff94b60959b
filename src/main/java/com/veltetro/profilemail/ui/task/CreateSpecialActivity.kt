/*
 * Lets a user create or edit a special task in a space: a title, a description, start and end
 * times, the receiving roles, and one attachment that can be a picture, a video or a voice
 * recording. onCreate reads the space id and an optional existing task from the intent, fills in
 * the form and loads the roles. The radio group chooses the attachment kind, and its listener
 * resets all attachment state on every change. The toolbar button uploads any attachment not
 * already stored on the task, and that upload's success callback calls submit(). With nothing to
 * upload, it calls submit() directly. submit() saves the task and finishes with RESULT_OK.
 */
package com.veltetro.profilemail.ui.task

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.media.MediaPlayer
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView

import com.veltetro.base.util.LogUtil
import com.veltetro.base.util.PermissionUtils
import com.veltetro.base.AppUtils
import com.veltetro.base.view.dialog.ActionSheetDialog
import com.veltetro.base.view.dialog.OnSheetItemClickListener
import com.veltetro.http.HttpCallback
import com.veltetro.http.rsp.CommonRsp
import com.veltetro.http.upload.TransferEvent
import com.veltetro.http.upload.TransferObserver
import com.veltetro.pictureservice.PictureService
import com.veltetro.pickertime.view.DateTimePickerDialog
import com.veltetro.pickertime.view.DateTimePickerDialog.OnTimeSelectListener
import com.veltetro.profilemail.CCApplication
import com.veltetro.profilemail.ChatUtils
import com.veltetro.profilemail.R
import com.veltetro.profilemail.base.CCActivity
import com.veltetro.profilemail.base.CommonUtils
import com.veltetro.profilemail.base.ImagePicker
import com.veltetro.profilemail.base.UploadHelper
import com.veltetro.profilemail.data.SpecialTask
import com.veltetro.profilemail.data.rsp.RspSpaceRolesParams
import com.veltetro.profilemail.media.AudioFileUtils
import com.veltetro.profilemail.media.AudioPlayer
import com.veltetro.profilemail.media.AudioRecorder
import com.veltetro.profilemail.media.MedaiCaptureActivity
import com.veltetro.profilemail.ui.task.adapter.RoleSelectAdapter

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subscribers.DisposableSubscriber

import kotlinx.android.synthetic.main.activity_create_special.*

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlin.properties.Delegates

class CreateSpecialActivity : CCActivity(), RadioGroup.OnCheckedChangeListener {

    /**
     * Set from the SPACE_ID extra in onCreate. Delegates.notNull throws IllegalStateException if
     * this is read before it is set.
     */
    private var spaceID by Delegates.notNull<Long>()
    /**
     * Non-null only when an existing task was passed in. Its stored media paths are compared with
     * the current ones so unchanged media keeps its id instead of being uploaded again.
     */
    private var task: SpecialTask? = null
    /**
     * Stays 0 for a new task and is sent to saveSpecialTask as is.
     */
    private var taskId = 0L
    /**
     * Attachment ids sent on submit. 0 means none. They are filled either by an upload callback or
     * from the edited task's stored ids.
     */
    private var picId = 0L
    private var videoId = 0L
    private var voiceId = 0L

    private val voiceRecorder = AudioRecorder()
    /**
     * When set, onCheckedChanged swallows the next callback that carries a real button id and then
     * clears the flag. A -1 callback from clearCheck does not consume it.
     */
    private var ignoreCheckChange = false

    /**
     * Local path of the chosen attachment. At most the kind picked last is kept, because
     * onCheckedChanged nulls all three paths.
     */
    private var picPath: String? = null

    private var videoPath: String? = null
    private var voicePath: String? = null

    /**
     * Length of the voice recording in whole seconds. It is derived from the 200 ms timer ticks
     * and is capped at 90 by startRecording.
     */
    private var voiceDuration: Long = 0
    /**
     * Assigned only when a recording starts, so onDestroy checks isInitialized before disposing
     * it.
     */
    private lateinit var recordCountDownObserver: DisposableSubscriber<Long>

    private lateinit var adapter: RoleSelectAdapter
    /**
     * Empty means no roles were chosen. In that case submit() falls back to every role the adapter
     * holds.
     */
    private var roleIds: String = ""

    /**
     * Defaults to the moment the activity is created. The "immediate effect" option also resets it
     * to the current time.
     */
    private var startTime = Calendar.getInstance().timeInMillis
    /**
     * 0 means the task has no end time, which is the "long term effective" option.
     */
    private var endTimeInMillis: Long = 0
    /**
     * commitFormat is the zero-padded form sent to the server. displayFormat leaves month and day
     * unpadded for the labels.
     */
    private val commitFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
    private val displayFormat = SimpleDateFormat("yyyy-M-d HH:mm", Locale.getDefault())
    /**
     * Minimum gap between start and end, 5 minutes, which is 300000 ms where it is added to or
     * subtracted from timestamps.
     */
    private val offsetMinutes = 5

    private var audioPlayer = AudioPlayer()

    /**
     * Built once, on first show. Its initial date is whatever startTime holds at that moment.
     * Later changes reach it only through setMaxDate in clickStartTime.
     */
    private val startTimePicker: DateTimePickerDialog by lazy {

        val picker = DateTimePickerDialog(
            this@CreateSpecialActivity,
            DateTimePickerDialog.PickerType.MONTH_DAY_HOUR_MIN,
            offsetMinutes,
            false,
            start_container,
            object : OnTimeSelectListener {
                override fun onTimeSelect(date: Date) {
                    // Year, month, day, hour and minute are copied from the picked date. Seconds
                    // and milliseconds are zeroed so times compare at whole-minute precision.
                    val selectTime = Calendar.getInstance()
                    selectTime.time = date
                    val calendar = Calendar.getInstance()
                    calendar.set(Calendar.YEAR, selectTime.get(Calendar.YEAR))
                    calendar.set(Calendar.MONTH, selectTime.get(Calendar.MONTH))
                    calendar.set(Calendar.DAY_OF_MONTH, selectTime.get(Calendar.DAY_OF_MONTH))
                    calendar.set(Calendar.HOUR_OF_DAY, selectTime.get(Calendar.HOUR_OF_DAY))
                    calendar.set(Calendar.MINUTE, selectTime.get(Calendar.MINUTE))
                    calendar.set(Calendar.SECOND, 0)
                    calendar.set(Calendar.MILLISECOND, 0)

                    startTime = calendar.timeInMillis
                    start_time.text = displayFormat.format(startTime)
                    updateSubmitButton()
                }
            }
        )
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = startTime
        picker.setDate(calendar)
        picker.setShowLabels(false)
        picker.setCyclic(true)
        picker.setCancelable(false)
        picker.build()

        picker
    }

    /**
     * Same construction as startTimePicker, but selections write endTimeInMillis.
     */
    private val endTimePicker: DateTimePickerDialog by lazy {

        val picker = DateTimePickerDialog(
            this@CreateSpecialActivity,
            DateTimePickerDialog.PickerType.MONTH_DAY_HOUR_MIN,
            offsetMinutes,
            false,
            end_container,
            object : OnTimeSelectListener {
                // Truncates the picked date to whole minutes, exactly as the start picker does.
                override fun onTimeSelect(date: Date) {
                    val selectTime = Calendar.getInstance()
                    selectTime.time = date
                    val calendar = Calendar.getInstance()
                    calendar.set(Calendar.YEAR, selectTime.get(Calendar.YEAR))
                    calendar.set(Calendar.MONTH, selectTime.get(Calendar.MONTH))
                    calendar.set(Calendar.DAY_OF_MONTH, selectTime.get(Calendar.DAY_OF_MONTH))
                    calendar.set(Calendar.HOUR_OF_DAY, selectTime.get(Calendar.HOUR_OF_DAY))
                    calendar.set(Calendar.MINUTE, selectTime.get(Calendar.MINUTE))
                    calendar.set(Calendar.SECOND, 0)
                    calendar.set(Calendar.MILLISECOND, 0)

                    endTimeInMillis = calendar.timeInMillis
                    end_time.text = displayFormat.format(endTimeInMillis)
                    updateSubmitButton()
                }
            }
        )
        // Initial date priority: an existing end time wins. Otherwise it is start plus 5 minutes.
        // For example, a start of 10:00 opens the picker at 10:05.
        val calendar = Calendar.getInstance()
        if (startTime != 0L) {
            calendar.timeInMillis = startTime + offsetMinutes * 60 * 1000
        }
        if (endTimeInMillis != 0L) {
            calendar.timeInMillis = endTimeInMillis
        }
        picker.setDate(calendar)
        picker.setShowLabels(false)
        picker.setCyclic(true)
        picker.setCancelable(false)
        picker.build()

        picker
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_special)

        toolbar.setNavigationOnClickListener { view -> finish() }

        // A missing extra yields space id 0. That 0 is then used for loadRoles and the save call.
        spaceID = intent.getLongExtra("SPACE_ID", 0)
        task = intent.getParcelableExtra<SpecialTask>("TASK")

        // Edit mode: copies the task's ids, times, text and one attachment into the form.
        if (task != null) {
            val task = task!!
            taskId = task.task_id
            roleIds = task.role_ids

            startTime = task.begin_time
            start_time.text = displayFormat.format(startTime)

            endTimeInMillis = task.end_time
            if (endTimeInMillis != 0L) {
                end_time.text = displayFormat.format(endTimeInMillis)
            }

            title_edit.setText(task.title)
            desc_edit.setText(task.description)

            // Picture wins over video, and video wins over voice. The radio check here happens
            // before the listener is attached below, so no picker or recorder opens and no state
            // is reset.
            if (task.pic_ids.toInt() != 0 && !TextUtils.isEmpty(task.pic_path)) {
                radio_group.check(R.id.picture)
                showPicture(task.pic_path)
            } else if (task.video_id.toInt() != 0 && !TextUtils.isEmpty(task.video_path) && !TextUtils.isEmpty(task.icon_path)) {
                radio_group.check(R.id.video)
                showVideoPreview(task.video_path, task.icon_path)
            } else if (task.voice_id.toInt() != 0 && !TextUtils.isEmpty(task.voice_path)) {
                radio_group.check(R.id.voice)

                voicePath = task.voice_path
                // 90 dp converted to pixels. At density 2.0 that is 180 px. The description box
                // shrinks whenever an attachment is shown.
                desc_edit.layoutParams.height = (90 * resources.displayMetrics.density).toInt()
                content_layout.visibility = View.VISIBLE
                voice_layout.visibility = View.VISIBLE
                voiceId = task.voice_id
                // The stored duration becomes the progress bar maximum so playback progress spans
                // the whole clip.
                voiceDuration = task.voice_duration.toLong()
                recorder_time.text = getString(R.string.number_second, task.voice_duration)
                progressbar.max = task.voice_duration
            }
        }
        // Sets the initial button state from any prefilled title and times.
        updateSubmitButton()

        // Counters show the characters remaining out of 50 for the title and 200 for the
        // description.
        watchTextLength(title_edit, title_number, 50)
        watchTextLength(desc_edit, desc_number, 200)
        radio_group.setOnCheckedChangeListener(this)

        role_recycler.layoutManager = LinearLayoutManager(this)
        adapter = RoleSelectAdapter(this)
        role_recycler.adapter = adapter

        // One button toggles recording. Without audio permission it requests it with code 4, which
        // onActivityResult checks first.
        recorder_tips.setOnClickListener {
            if (voiceRecorder.isRecording) {
                stopRecording()
            } else {
                if (PermissionUtils.canRecordAudio(this)) {
                    startRecording()
                } else {
                    PermissionUtils.requestAudioPermission(this, 4)
                }
            }
        }

        voice_wave_layout.setMaxAmplitude(42)

        loadRoles()
    }

    /**
     * The branch order matters. Request 4 is handled first, regardless of the result code. Then
     * any non-OK result clears the selection. Only OK results reach the 3012 capture and 3013
     * picker branches.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 4 && PermissionUtils.canRecordAudio(this)) {
            startRecording()
        } else if (resultCode != Activity.RESULT_OK) {
            ignoreCheckChange = true
            radio_group.clearCheck()
        } else if (requestCode == 3012) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                val type = data.getIntExtra("SELECTED_TYPE_PARAM", 0)
                val filePath = data.getStringExtra("SELECTED_FILE_PATH_PARAM")
                if (type == 1) {
                    showPicture(filePath)
                } else if (type == 2) {
                    showVideo(filePath)
                }
            }
        } else if (requestCode == 3013) {
            if (data != null) {
                val isVideo = data.getBooleanExtra("select_result_video_selected", false)
                val selectPath = data.getStringArrayListExtra("select_result")
                if (isVideo) {
                    if (selectPath == null || selectPath.isEmpty()) {
                        return
                    }
                    val videoPath = selectPath[0]
                    showVideo(videoPath)
                } else {
                    val picPath = selectPath[0]
                    showPicture(picPath)
                }
            }
        }
    }

    /**
     * Every real change of kind first discards the previous attachment and stops any playback. It
     * then starts the flow for the new kind.
     */
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        if (ignoreCheckChange && checkedId != -1) {
            ignoreCheckChange = false
            return
        }
        image.visibility = View.GONE
        voice_layout.visibility = View.GONE
        // Switching attachment type drops every selected path and id, so only the newly chosen
        // kind can be uploaded.
        picPath = null
        videoPath = null
        voicePath = null
        picId = 0L
        videoId = 0L
        voiceId = 0L

        if (audioPlayer.isPlaying()) {
            audioPlayer.stop()
            voice_wave_layout.setPlaying(false, progressbar)
        }

        when (checkedId) {
            R.id.picture -> {
                pickPicture()
            }
            R.id.video -> {
                captureVideo()
            }
            R.id.voice -> {
                showRecorderLayout()
            }
            else -> {
                content_layout.visibility = View.GONE
                desc_edit.layoutParams.height = (200 * resources.displayMetrics.density).toInt()
            }
        }
    }

    /**
     * Shows the recorder panel over the cover and hides the keyboard. Recording itself starts only
     * from recorder_tips.
     */
    private fun showRecorderLayout() {
        cover.visibility = View.VISIBLE
        hideKeyboard(title_edit.windowToken)
        hideKeyboard(desc_edit.windowToken)
        receiver_layout.visibility = View.GONE
        recorder_layout.visibility = View.VISIBLE
        recorder_tips.text = getString(R.string.click_recording)
    }

    /**
     * A successful capture comes back through request code 3012.
     */
    private fun captureVideo() {
        if (PermissionUtils.canUseCamera(this)) {
            val intent = Intent(this, MedaiCaptureActivity::class.java)
            startActivityForResult(intent, 3012)
        } else {
            PermissionUtils.requestCameraPermission(this, 2)
        }
    }

    /**
     * Uses request code 3013. The result may be a picture or a video, as decided by the flag in
     * onActivityResult.
     */
    private fun pickPicture() {
        if (PermissionUtils.hasStoragePermission(this)) {
            ImagePicker.pickVideo(this, 3013)
        } else {
            PermissionUtils.requestStoragePermission(this, 1)
        }
    }

    /**
     * Resets the duration, sets a 90-second progress bar, records to a fresh file path, and starts
     * a 200 ms ticker that drives the timer text, the progress and the wave display.
     */
    private fun startRecording() {
        voiceDuration = 0
        progressbar.max = 90
        desc_edit.layoutParams.height = (90 * resources.displayMetrics.density).toInt()
        content_layout.visibility = View.VISIBLE
        image.visibility = View.GONE
        video_icon.visibility = View.GONE
        voice_layout.visibility = View.VISIBLE
        voicePath = AudioFileUtils.newRecordPath()
        voiceRecorder.startRecording(voicePath)

        recorder_tips.setText(R.string.click_finish)
        recordCountDownObserver = Flowable.interval(200, 200, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : DisposableSubscriber<Long>() {
            // Five ticks make one second. Tick 14 gives 14 / 5 = 2 seconds, and tick 450 reaches
            // 90 and ends the recording.
            override fun onNext(t: Long) {
                voiceDuration = t / 5
                recorder_time.text = getString(R.string.number_second, voiceDuration.toInt())
                if (voiceDuration >= 90) {
                    // Disposes the ticker before stopRecording, which disposes it again quietly.
                    CommonUtils.disposeQuietly(recordCountDownObserver)
                    stopRecording()
                } else {
                    progressbar.progress = voiceDuration.toInt()
                    updateVoiceWave()
                }
            }

            override fun onComplete() {
            }

            override fun onError(t: Throwable) {
            }
        })
    }

    /**
     * Does nothing unless voice is the selected kind. A recording shorter than one second clears
     * the selection, which drops voicePath through the -1 callback.
     */
    private fun stopRecording() {
        if (radio_group.checkedRadioButtonId != R.id.voice) {
            return
        }

        if (voiceDuration.toInt() == 0) {
            ignoreCheckChange = true
            radio_group.clearCheck()
        }

        if (!voiceRecorder.isRecording) {
            return
        }
        // The bar is rescaled to the recorded length so the same bar can show playback progress.
        progressbar.max = voiceDuration.toInt()
        progressbar.progress = 0
        voiceRecorder.stopRecording()
        CommonUtils.disposeQuietly(recordCountDownObserver)
        // closeCover calls stopRecording again. That nested call returns early, because either
        // voice is no longer checked or the recorder has stopped.
        closeCover(cover)
    }

    /**
     * A zero amplitude reading is skipped, so the wave keeps its last level instead of dropping
     * flat.
     */
    private fun updateVoiceWave() {
        val amplitude = voiceRecorder.amplitude
        if (amplitude == 0) {
            return
        }

        voice_wave_layout.updateAmplitude(amplitude)
    }

    /**
     * For each set path, if it equals the path stored on the edited task, the stored id is reused.
     * Otherwise the file is uploaded and that upload's callback calls submit(). When no upload was
     * started, submit() runs here directly.
     */
    fun toolbarBtnClick(view: View) {
        when (view.id) {
            R.id.toolbar_button -> {
                var submit = true
                if (picPath != null) {
                    if (task != null && TextUtils.equals(task?.pic_path, picPath)) {
                        picId = task!!.pic_ids
                    } else {
                        submit = false
                        uploadPicture(picPath!!)
                    }
                }

                if (videoPath != null) {
                    if (task != null && TextUtils.equals(task?.video_path, videoPath)) {
                        videoId = task!!.video_id
                    } else {
                        submit = false
                        uploadVideo(videoPath!!)
                    }
                }

                if (voicePath != null) {
                    if (task != null && TextUtils.equals(task?.voice_path, voicePath)) {
                        voiceId = task!!.voice_id
                    } else {
                        submit = false
                        uploadVoice(voicePath!!)
                    }
                }

                if (submit) {
                    submit()
                }

            }
        }

    }

    /**
     * Enabled when the trimmed title is non-empty and the end time is either unset or strictly
     * later than the start. For example, start 10:00 and end 10:00 disables the button.
     */
    private fun updateSubmitButton() {
        toolbar_button.isEnabled = title_edit.text.toString().trim().isNotEmpty() && (endTimeInMillis.toInt() == 0 || endTimeInMillis > startTime)
    }

    /**
     * The end time is sent as an empty string when unset. Attachment ids of 0 are sent for kinds
     * that were not chosen.
     */
    private fun submit() {
        showNetLoading()

        val title = title_edit.text.toString().trim()
        val description = desc_edit.text.toString().trim()
        val begin_time = commitFormat.format(startTime)
        val end_time = if (this@CreateSpecialActivity.endTimeInMillis.toInt() != 0)
            commitFormat.format(this@CreateSpecialActivity.endTimeInMillis) else ""
        // With no explicit role choice, it sends the adapter's full role set, as produced by
        // getAllRoleId2().toString().
        if (roleIds.isEmpty()) {
            roleIds = adapter.getAllRoleId2().toString()
        }
        val disposable = CCApplication.getInstance().profileService.
            saveSpecialTask(spaceID, title, description, roleIds, begin_time, end_time, picId, videoId, voiceId, taskId)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : HttpCallback<CommonRsp<Any>>() {
                // RESULT_OK tells the calling screen that the task was saved.
                override fun onSuccess(rsp: CommonRsp<Any>) {
                    setResult(Activity.RESULT_OK)
                    finish()
                }

                // Hides the loading indicator whether the request succeeded or not.
                override fun onEnd() {
                    super.onEnd()
                    hideLoading()
                }
            })
        subscribe(disposable)
    }

    /**
     * Shows the receiver panel in place of the recorder panel, under the same cover.
     */
    fun selectReceiver(view: View) {
        when (view.id) {
            R.id.task_receiver -> {
                hideKeyboard(title_edit.windowToken)
                hideKeyboard(desc_edit.windowToken)
                cover.visibility = View.VISIBLE
                receiver_layout.visibility = View.VISIBLE
                recorder_layout.visibility = View.GONE
            }
        }
    }

    /**
     * Hiding the cover also ends any recording in progress. When not recording, stopRecording
     * changes nothing beyond its zero-length check.
     */
    fun closeCover(view: View) {
        when (view.id) {
            R.id.cover -> {
                cover.visibility = View.GONE
                stopRecording()
            }
        }
    }

    /**
     * Confirming the role selection just closes the cover. The roles themselves arrive through
     * showRoles.
     */
    fun clickOK(view: View) {
        when (view.id) {
            R.id.select_ok -> {
                closeCover(cover)
            }
        }
    }

    /**
     * Only logs the view id.
     */
    fun clickIntercept(view: View) {
        LogUtil.logDebugDefault("clickIntercept" + view.id)
    }

    /**
     * Shows the characters remaining. With a maximum of 50 and 12 typed, it shows 38. Each edit
     * also re-evaluates the submit button.
     */
    private fun watchTextLength(editText: EditText, numberView: TextView, maxLength: Int) {
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                val num = s.length
                numberView.text = (maxLength - num).toString()
                updateSubmitButton()
            }
        }
        )
    }

    /**
     * Replaces roleIds with ids exactly as given. A non-empty value stops submit() from falling
     * back to all roles.
     */
    fun showRoles(emoji: String, emojiAndName: String, ids: String) {
        members.text = emoji
        role_emoji_text.text = emojiAndName
        roleIds = ids
    }

    /**
     * Roles are shown sorted by ascending position. A response with null roles leaves the adapter
     * untouched.
     */
    private fun loadRoles() {
        val disposable = CCApplication.getInstance().apiService
            .listSpaceRoleParams(spaceID)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : HttpCallback<CommonRsp<RspSpaceRolesParams>>() {
                override fun onSuccess(rsp: CommonRsp<RspSpaceRolesParams>) {
                    rsp.data.roles?.let { roles -> adapter.setRoles(roles.sortedWith(compareBy { it.position })) }
                }
            })

        subscribe(disposable)
    }

    fun browserImg(view: View) {
        when (view.id) {
            R.id.image -> {
                if (picPath != null) {
                    CommonUtils.openImageWithWatermark(this, picPath, "")
                }
            }
        }

    }

    fun previewVideo(view: View) {
        when (view.id) {
            R.id.video_icon -> {
                if (videoPath != null) {
                    CommonUtils.startVideoPreview(this, videoPath)
                }
            }
        }
    }

    fun removeContent(view: View) {
        when (view.id) {
            R.id.remove_content -> {
                ignoreCheckChange = true
                radio_group.clearCheck()
            }
        }
    }

    /**
     * Shows the picture as a 90×90 dp thumbnail and hides the video badge and voice row.
     */
    private fun showPicture(path: String?) {
        picPath = path
        desc_edit.layoutParams.height = (90 * resources.displayMetrics.density).toInt()
        content_layout.visibility = View.VISIBLE
        image.visibility = View.VISIBLE
        video_icon.visibility = View.GONE
        voice_layout.visibility = View.GONE
        PictureService.loadResized(path, image, dpToPx(90f), dpToPx(90f))
    }

    /**
     * Loads the thumbnail from the video file itself and shows the play badge over it.
     */
    private fun showVideo(path: String) {
        videoPath = path
        desc_edit.layoutParams.height = (90 * resources.displayMetrics.density).toInt()
        content_layout.visibility = View.VISIBLE
        image.visibility = View.VISIBLE
        video_icon.visibility = View.VISIBLE
        voice_layout.visibility = View.GONE
        PictureService.loadPath(path, image)
    }

    /**
     * Toggles the inline start picker. If it is open, the tap closes it. If it is closed, a sheet
     * offers to modify the time or to start immediately.
     */
    fun clickStartTime(view: View) {
        when (view.id) {
            R.id.start_time_layout -> {
                if (start_container.visibility != View.VISIBLE) {
                    ActionSheetDialog(null, null,
                        getString(R.string.cancel),
                        arrayOf(
                            getString(R.string.modify),
                            getString(R.string.with_immediate_effect)
                        ),
                        null,
                        this@CreateSpecialActivity, ActionSheetDialog.ActionSheetStyle.ActionSheet,
                        OnSheetItemClickListener { _, which ->
                            when (which) {
                                0 -> {
                                    start_container.visibility = View.VISIBLE
                                    start_time.setTextColor(Color.parseColor("#EB9D00"))
                                    startTimePicker.show()
                                    // Caps the start at 5 minutes before the end. For example, an
                                    // end of 12:00 allows a start no later than 11:55.
                                    if (endTimeInMillis != 0L) {
                                        val selectedDate = Calendar.getInstance()
                                        selectedDate.timeInMillis =
                                            endTimeInMillis - offsetMinutes * 60 * 1000
                                        startTimePicker.setMaxDate(selectedDate)
                                    }
                                    // Posted so the scroll runs after the newly visible picker has
                                    // been laid out.
                                    start_container.post {
                                        scroll_view.fullScroll(View.FOCUS_DOWN)
                                    }
                                }
                                1 -> {
                                    // Sets the start to the current time and shows a text label
                                    // instead of a formatted time.
                                    startTime = Calendar.getInstance().timeInMillis
                                    start_time.text =
                                        getString(R.string.with_immediate_effect)
                                }
                            }
                        }).show()
                } else {
                    start_container.visibility = View.GONE
                    start_time.setTextColor(Color.parseColor("#666666"))
                }
            }
        }
    }

    /**
     * Mirrors clickStartTime for the end time. The second option clears the end to 0, meaning no
     * end.
     */
    fun clickEndTime(view: View) {
        when (view.id) {
            R.id.end_time_layout -> {
                if (end_container.visibility != View.VISIBLE) {
                    ActionSheetDialog(null, null,
                        getString(R.string.cancel),
                        arrayOf(
                            getString(R.string.modify),
                            getString(R.string.long_term_effective)
                        ),
                        null,
                        this@CreateSpecialActivity, ActionSheetDialog.ActionSheetStyle.ActionSheet,
                        OnSheetItemClickListener { _, which ->
                            when (which) {
                                0 -> {
                                    end_container.visibility = View.VISIBLE
                                    end_time.setTextColor(Color.parseColor("#EB9D00"))
                                    endTimePicker.show()
                                    // Requires the end to be at least 5 minutes after the start.
                                    // For example, a start of 10:00 allows an end from 10:05.
                                    if (startTime != 0L) {
                                        val selectedDate = Calendar.getInstance()
                                        selectedDate.timeInMillis =
                                            startTime + offsetMinutes * 60 * 1000
                                        endTimePicker.setMinDate(selectedDate)
                                    }
                                    end_container.post {
                                        scroll_view.fullScroll(View.FOCUS_DOWN)
                                    }
                                }
                                1 -> {
                                    endTimeInMillis = 0
                                    end_time.text = getString(R.string.long_term_effective)
                                }
                            }
                        }).show()
                } else {
                    end_container.visibility = View.GONE
                    end_time.setTextColor(Color.parseColor("#666666"))
                }
            }
        }
    }

    private fun uploadPicture(path: String) {
        showNetLoading()
        val disposable = UploadHelper.uploadImage(path)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : TransferObserver() {
                // The uploaded file's id is read from event.image for pictures, voice and video
                // alike. submit() is skipped when the upload returns no file.
                override fun onSuccess2(event: TransferEvent) {
                    // A missing file hides the loading indicator and stops here, so no save is
                    // sent.
                    val image = event.image
                    if (image == null) {
                        onFailure(resources.getString(R.string.upload_image_fail))
                        hideLoading()
                        return
                    } else {
                        try {
                            picId = image.id
                        } catch (e: Exception) {
                            AppUtils.showToast(R.string.upload_image_fail)
                        }
                    }
                    submit()
                }
            })
        subscribe(disposable)
    }

    /**
     * Same flow as uploadPicture. The returned id goes into voiceId.
     */
    private fun uploadVoice(path: String) {
        showNetLoading()
        val disposable =
            UploadHelper.uploadVoice(path)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : TransferObserver() {
                    override fun onSuccess2(event: TransferEvent) {
                        val image = event.image
                        if (image == null) {
                            onFailure(resources.getString(R.string.upload_audio_fail))
                            hideLoading()
                            return
                        } else {
                            try {
                                voiceId = image.id
                            } catch (e: Exception) {
                                AppUtils.showToast(R.string.upload_audio_fail)
                            }
                        }
                        submit()
                    }
                })
        subscribe(disposable)
    }

    /**
     * Same flow as uploadPicture. The returned id goes into videoId.
     */
    private fun uploadVideo(path: String) {
        showNetLoading()
        val disposable =
            UploadHelper.uploadVideo(path)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : TransferObserver() {
                    override fun onSuccess2(event: TransferEvent) {
                        val image = event.image
                        if (image == null) {
                            onFailure(resources.getString(R.string.upload_video_fail))
                            hideLoading()
                            return
                        } else {
                            try {
                                videoId = image.id
                            } catch (e: Exception) {
                                AppUtils.showToast(R.string.upload_video_fail)
                            }
                        }
                        submit()
                    }
                })
        subscribe(disposable)
    }

    /**
     * Used when editing. The thumbnail comes from the task's stored icon path rather than from the
     * video file.
     */
    private fun showVideoPreview(path: String, iconPath: String) {
        videoPath = path
        desc_edit.layoutParams.height = (90 * resources.displayMetrics.density).toInt()
        content_layout.visibility = View.VISIBLE
        image.visibility = View.VISIBLE
        video_icon.visibility = View.VISIBLE
        voice_layout.visibility = View.GONE
        PictureService.loadPath(iconPath, image)
    }

    /**
     * Toggles playback of voicePath. The completion listener stops the player and resets the wave
     * display so the next tap plays again.
     */
    fun playAudio(view: View) {
        when (view.id) {
            R.id.voice_layout -> {
                if (audioPlayer.isPlaying()) {
                    audioPlayer.stop()
                    voice_wave_layout.setPlaying(false, progressbar)
                } else {
                    audioPlayer.play(voicePath)
                    audioPlayer.setOnCompletionListener(MediaPlayer.OnCompletionListener {
                        audioPlayer.stop()
                        voice_wave_layout.setPlaying(false, progressbar)
                    })
                    voice_wave_layout.setPlaying(true, progressbar)
                }
            }
        }
    }

    /**
     * Only resets the wave display. The player itself is not stopped here.
     */
    override fun onPause() {
        super.onPause()
        if (ChatUtils.isAudioPlaying(audioPlayer)) {
            voice_wave_layout.setPlaying(false, progressbar)
        }
    }

    /**
     * Disposes the ticker and stops the recorder and player before super.onDestroy, so no callback
     * touches views after destruction.
     */
    override fun onDestroy() {
        if (this::recordCountDownObserver.isInitialized) {
            CommonUtils.disposeQuietly(recordCountDownObserver)
        }
        if (voiceRecorder.isRecording) {
            voiceRecorder.stopRecording()
        }
        if (audioPlayer.isPlaying()) {
            audioPlayer.stop()
        }
        super.onDestroy()
    }

    companion object
}
