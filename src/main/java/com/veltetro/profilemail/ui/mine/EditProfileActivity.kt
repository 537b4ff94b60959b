/*
 * Shows the current user's profile and lets the user edit photos, interest tags and birthday here,
 * with nickname, declaration, occupation and school handed to other screens. bindUser fills every
 * view from the user held by the application, and it runs again whenever a UserInfoChangeEvent is
 * delivered. Tag and birthday edits are sent to the server as soon as they are picked, and on
 * success they only ask the application to refresh the user instead of changing views directly.
 * New photos are taken with the camera or picked from the gallery, cropped to 3:4, uploaded and
 * added to the grid. The grid's order and deletions live only in the adapter until the done button
 * sends the joined photo ids.
 */
package com.veltetro.profilemail.ui.mine

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.helper.ItemTouchHelper
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.veltetro.base.ui.crop.ImageCrop
import com.veltetro.base.util.CommonUtils
import com.veltetro.base.util.PermissionUtils
import com.veltetro.base.view.dialog.ActionSheetDialog
import com.veltetro.base.view.dialog.OnSheetItemClickListener
import com.veltetro.http.HttpCallback
import com.veltetro.http.rsp.CommonRsp
import com.veltetro.http.upload.TransferEvent
import com.veltetro.http.upload.TransferObserver
import com.veltetro.pickertime.listener.PickerCallback
import com.veltetro.pickertime.view.DateTimePickerDialog
import com.veltetro.profilemail.CCApplication
import com.veltetro.profilemail.Navigator
import com.veltetro.profilemail.R
import com.veltetro.profilemail.base.CCActivity
import com.veltetro.profilemail.base.ActivityUtils
import com.veltetro.profilemail.base.ImagePicker
import com.veltetro.profilemail.base.UploadHelper
import com.veltetro.profilemail.base.dlg.TagSelectDialog
import com.veltetro.profilemail.data.ImageInfo
import com.veltetro.profilemail.data.User
import com.veltetro.profilemail.data.event.UserInfoChangeEvent
import com.veltetro.profilemail.ui.circle.EditCircleInfoActivity
import com.veltetro.profilemail.ui.mine.adapter.EditProfileImageAdapter
import com.veltetro.profilemail.ui.mine.adapter.InterestTagAdapter
import com.veltetro.profilemail.ui.mine.adapter.PhotoTouchCallback
import com.veltetro.profilemail.ui.profile.ProfileTagSource
import com.chinalwb.are.render.AreTextView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_edit_profile.*

import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.HashSet
import java.util.Locale

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EditProfileActivity : CCActivity() {

    /**
     * Locale.US keeps the digits ASCII whatever the device locale is, and the pattern is the
     * yyyy-MM-dd form that updateBirthday expects.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)

    private lateinit var user: User
    /**
     * Comma-joined photo ids as last bound, for example "11,12,13". clickOn compares the adapter's
     * current ids with this value. After a drag that gives "12,11,13" the strings differ and a
     * save is sent; equal strings just close the screen.
     */
    private var originalImageIds: String = ""

    /**
     * Ids of the tags currently on the profile, used to pre-mark entries in the tag picker. Being
     * a set, duplicate ids collapse to one entry.
     */
    private val selectedTagIds = HashSet<Long>()

    private lateinit var imageAdapter: EditProfileImageAdapter
    private lateinit var interestTagAdapter: InterestTagAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_profile)
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        // This must run before bindUser, because bindUser calls setPhotos and setTags on the
        // lateinit adapters created here. Reversing the order would throw
        // UninitializedPropertyAccessException.
        initRecyclerViews()

        user = CCApplication.getApp().currentUser
        bindUser(user)

        // The profile content sits inside this scroll view. Turning off nested scrolling on the
        // horizontal tag list and the photo grid keeps them from passing their own scroll gestures
        // up to it.
        val nestedScrollView = findViewById<NestedScrollView>(R.id.nest_scroll_view)
        nestedScrollView.isNestedScrollingEnabled = false
        interest_tag_recycler_view.isNestedScrollingEnabled = false
        image_grid_recycler.isNestedScrollingEnabled = false

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and results without data are ignored, so no crop or upload starts.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        data ?: return
        when (requestCode) {
            // Gallery result for request code 3013 from pickImages or pickImagesWithLimit; only
            // the first path is used. Both sources crop into the same "cropped" file in cacheDir,
            // so each crop overwrites the last one. The output is capped at 2048 px per side.
            3013 -> {
                val selectResult = data.getStringArrayListExtra("select_result")
                val source = Uri.fromFile(File(selectResult[0]))
                val dest = Uri.fromFile(File(cacheDir, "cropped"))
                ImageCrop.of(source, dest).withMaxSize(2048, 2048).withAspectRatio(3, 4).start(this)
            }
            // Camera result for request code 3012 from Navigator.captureImage; it goes through the
            // same crop settings as the gallery branch.
            3012 -> {
                val selectedPath = data.getStringExtra("SELECTED_FILE_PATH_PARAM")
                val source = Uri.fromFile(File(selectedPath))
                val dest = Uri.fromFile(File(cacheDir, "cropped"))
                ImageCrop.of(source, dest).withMaxSize(2048, 2048).withAspectRatio(3, 4).start(this)
            }
            // Crop finished: a null path uploads nothing, and otherwise the path is wrapped in a
            // one-element list for uploadImages.
            ImageCrop.REQUEST_CROP -> {
                val resultUri = ImageCrop.getOutput(data)
                val filePath = resultUri.path
                filePath ?: return
                val paths = ArrayList<String>()
                paths.add(filePath)
                uploadImages(paths)
            }
        }
    }

    /**
     * Delivered on the main thread because bindUser touches views. The handler rebinds from the
     * application's current user and does not read anything from the event itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: UserInfoChangeEvent?) {
        event ?: return
        bindUser(CCApplication.getApp().currentUser)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Request code 1 matches the storage request made in the action sheet, and after a grant
        // the gallery opens limited to one image. For request code 2, capture starts only if the
        // camera can be used.
        if (requestCode == 1 && PermissionUtils.hasStoragePermission(this)) {
            ImagePicker.pickImagesWithLimit(this, 3013, 1, false, false)
        } else if (requestCode == 2 && PermissionUtils.canUseCamera(this)) {
            Navigator.captureImage(this, 3012)
        }
    }

    override fun onResume() {
        super.onResume()
        ActivityUtils.onResume(this)
    }

    /**
     * Index 0 starts capture directly. Index 1 opens the gallery only if storage permission is
     * held; otherwise it asks with code 1 and the flow continues in onRequestPermissionsResult.
     */
    fun showAvatarActionSheet() {
        val avatarActionSheetDialog = ActionSheetDialog(null, null, getString(com.ralnovo.`fun`.emojilibs.R.string.cancel),
                arrayOf(getString(R.string.take_photo), getString(R.string.select_from_phont)),
                null, this, ActionSheetDialog.ActionSheetStyle.ActionSheet, object : OnSheetItemClickListener {
            override fun onItemClick(sheet: Any?, index: Int) {
                if (index == 0) {
                    Navigator.captureImage(this@EditProfileActivity, 3012)
                } else if (index == 1) {
                    if (!PermissionUtils.hasStoragePermission(this@EditProfileActivity)) {
                        PermissionUtils.requestStoragePermission(this@EditProfileActivity, 1)
                    } else {
                        ImagePicker.pickImages(this@EditProfileActivity, 3013, false)
                    }
                }
            }
        })
        avatarActionSheetDialog.show()
    }

    private fun initRecyclerViews() {
        // Photos are laid out in a three-column grid.
        image_grid_recycler.layoutManager = GridLayoutManager(this, 3)
        imageAdapter = EditProfileImageAdapter(this)

        image_grid_recycler.adapter = imageAdapter
        // drag_deleted_view is the drop target for removing a photo. deleteAreaListener receives
        // true while a dragged photo is over it, which switches the hint from drag to drop.
        val callback = PhotoTouchCallback(imageAdapter, drag_deleted_view)
        callback.deleteAreaListener = {
            drag_deleted_text.text = getString(if (it) R.string.drop_to_delete else R.string.drag_to_delete)
        }
        // Any move enables the done button, so a pure reorder with no upload can still be saved.
        callback.movedListener = {
            toolbar_done.isEnabled = true
        }
        val itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper.attachToRecyclerView(image_grid_recycler)

        interest_tag_recycler_view.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        val itemDecoration = DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL)
        // The !! throws if the divider drawable cannot be resolved.
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.app_divider_10dp)!!)
        interest_tag_recycler_view.addItemDecoration(itemDecoration)

        interestTagAdapter = InterestTagAdapter(this, 1)
        // A click on any tag opens the picker; the clicked item and position are ignored.
        interestTagAdapter.setClickListener { _, _ ->
            showTagPicker()
        }
        interest_tag_recycler_view.adapter = interestTagAdapter
    }

    private fun showTagPicker() {
        // Tags load through a callback. Each loaded tag whose id is in selectedTagIds is marked
        // selected before the dialog opens; the others keep whatever flag they loaded with.
        ProfileTagSource.loadTags {
            for (t in it) {
                if (this.selectedTagIds.contains(t.id)) {
                    t.isSelected = true
                }
            }
            val dlg = TagSelectDialog.create(this, it)
            // The dialog hands back a tag id string, which is sent as-is to the server through
            // updateTags.
            dlg.callback = {
                dlg.dismiss()
                updateTags(it)
            }
            dlg.show()
        }
    }

    private fun bindUser(user: User) {
        // Replaces the field so later clicks pass on the most recently bound user.
        this.user = user
        val profile = user.extend?.profile
        profile?.let {
            val photos = it.photos
            // When photos is null, both originalImageIds and the grid keep their previous values.
            photos?.run {
                val photoIds = this.map { it.id }
                originalImageIds = photoIds.joinToString(",")
                imageAdapter.setPhotos(photos)
            }
            // Null tags count as an empty list, so the set is cleared and the adapter gets no
            // tags.
            val tags = it.tags ?: ArrayList()
            it.occupation?.let { occupation ->
                val occupationView = findViewById<TextView>(R.id.occupation)
                occupationView.text = occupation.name
            }
            it.college?.let { college ->
                val schoolView = findViewById<TextView>(R.id.school)
                schoolView.text = college.name
            }
            // Cleared before refilling so that tags removed on the server also drop out of the
            // picker's pre-selection.
            selectedTagIds.clear()
            tags.forEach { t ->
                selectedTagIds.add(t.id)
            }
            val  toolbarTitle = findViewById<TextView>(R.id.common_toolbar_title)
            // The profile's completeness_score is formatted into the title string.
            toolbarTitle.text = getString(R.string.improve_profile, it.completeness_score)
            interestTagAdapter.setTags(tags)
        }

        val nickView = findViewById<AreTextView>(R.id.nickname)
        // The nickname is rendered as HTML through AreTextView rather than set as plain text.
        nickView.fromHtml(user.displayNameOrNickName)

        val genderView = findViewById<TextView>(R.id.gender)
        genderView.text = user.displayGender

        val birtdayView = findViewById<TextView>(R.id.birthday)
        birtdayView.text = user.birthday

        // An empty or null signature shows the placeholder text in lighter gray (#999999); a real
        // signature uses #666666.
        if (TextUtils.isEmpty(user.signature)) {
            findViewById<TextView>(R.id.declaration).setTextColor(Color.parseColor("#999999"))
            declaration.text = getString(R.string.self_instruction)
        } else {
            findViewById<TextView>(R.id.declaration).setTextColor(Color.parseColor("#666666"))
            declaration.text = user.signature
        }
    }

    private fun uploadImages(imagePaths: List<String>) {
        // Shows loading when the transfer starts. Each successful image is added to the grid and
        // enables done. A failure message is shown as a toast, and loading is hidden in onError or
        // onEnd.
        val observer = object: TransferObserver() {

            override fun onStart() {
                super.onStart()
                showNetLoading()
            }

            override fun onSuccess2(event: TransferEvent) {
                val image = event.image
                val imageId = image.id
                val imageUrl = image.url
                imageAdapter.addPhoto(ImageInfo(imageId, imageUrl))
                toolbar_done.isEnabled = true
            }

            override fun onFailure(message: String) {
                CommonUtils.showToast(message)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                hideLoading()
            }

            override fun onEnd() {
                super.onEnd()
                hideLoading()
            }
        }
        // The upload runs on the io scheduler and its callbacks run on the main thread.
        // addDisposable ties the subscription to the activity.
        UploadHelper.uploadAll(imagePaths).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
        addDisposable(observer)
    }

    private fun onBirthdayLayoutClicked() {
        val picker = DateTimePickerDialog(this, DateTimePickerDialog.PickerType.YEAR_MONTH_DAY)

        // With no stored birthday the picker starts at 1 January 1998; Calendar months are
        // zero-based, so 0 is January.
        var selectionCalendar = user.birthdayCal
        if (selectionCalendar == null) {
            selectionCalendar = Calendar.getInstance()
            selectionCalendar.set(1998, 0, 1)
        }

        picker.setTitle(getString(R.string.select_date))
        picker.setDate(selectionCalendar)
        picker.setDate(selectionCalendar)
        picker.setCyclic(false)

        picker.setCancelable(true)
        picker.setPickerCallback(object : PickerCallback {
            override fun onPicked(pickerView: Any?) {
                // If no date is selected, nothing is sent. For example, a pick of 5 March 2001 is
                // formatted as "2001-03-05" and passed to updateBirthday.
                picker.selectedDate?.run {
                    val dateString = dateFormat.format(picker.selectedDate)
                    updateBirthday(dateString)
                }
            }
        })
        picker.show()
    }

    /**
     * @param birthday format by yyyy-MM-dd
     */
    private fun updateBirthday(birthday: String) {
        val callback = object :
                HttpCallback<CommonRsp<*>>() {

            override fun onStart() {
                super.onStart()
                showNetLoading()
            }

            override fun onSuccess(data: CommonRsp<*>) {
                // updateUserInfo is called only when handleError returns false. Nothing here
                // updates the views; the new birthday appears only once bindUser runs again.
                if (!handleError(data)) {
                    CCApplication.getApp().updateUserInfo()
                }
            }

            override fun onEnd() {
                super.onEnd()
                hideLoading()
            }
        }
        // Only the birthday is sent; the other profile fields stay as they are.
        CCApplication.getApp().profileService.editBirthday(birthday).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback)
        addDisposable(callback)
    }

    /**
     * tagIds is the string from TagSelectDialog. As with the birthday, a successful reply only
     * triggers updateUserInfo.
     */
    private fun updateTags(tagIds: String) {
        val callback = object : HttpCallback<CommonRsp<User>>() {
            override fun onStart() {
                super.onStart()
                showNetLoading()
            }

            override fun onSuccess(data: CommonRsp<User>) {
                // Loading is hidden in onEnd, so it also clears after a failed request.
                if (!handleError(data)) {
                    CCApplication.getApp().updateUserInfo()
                }
            }

            override fun onEnd() {
                super.onEnd()
                hideLoading()
            }
        }
        CCApplication.getApp().profileService.editTags(tagIds).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback)
        addDisposable(callback)
    }

    /**
     * Sends the full ordered photo id list. The screen closes after any successful HTTP reply,
     * whatever handleError returns.
     */
    private fun saveProfile(imageIds: String) {
        val callback = object : HttpCallback<CommonRsp<User>>() {

            override fun onStart() {
                super.onStart()
                showNetLoading()
            }

            override fun onSuccess(rsp: CommonRsp<User>) {
                if (!handleError(rsp)) {
                    CCApplication.getApp().updateUserInfo()
                }
                hideLoading()
                finish()
            }

            override fun onEnd() {
                super.onEnd()
                hideLoading()
            }
        }
        CCApplication.getApp().profileService.editPhotos(imageIds).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback)
        addDisposable(callback)
    }

    fun clickOn(view: View) {
        when (view.id) {
            R.id.toolbar_done -> {
                val photoIds = imageAdapter.joinPhotoIds()
                // An unchanged id string, in the same order with the same members, closes the
                // screen without a request.
                if (TextUtils.equals(originalImageIds, photoIds)) {
                    finish()
                    return
                }
                saveProfile(photoIds)
            }
            // Nickname and declaration both open EditCircleInfoActivity with the current user.
            // They differ in title and style value (100 for the name, 102 for the declaration),
            // while both use mode 1.
            R.id.nickname, R.id.nickname_label -> {
                val intent = Intent(this, EditCircleInfoActivity::class.java).apply {
                    putExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_title_key", getString(R.string.name))
                    putExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_style_key", 100)
                    putExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_mode_key", 1)
                    putExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_data_key", user)
                }
                startActivity(intent)
            }
            R.id.birthday, R.id.birthday_label -> {
                onBirthdayLayoutClicked()
            }
            R.id.declaration, R.id.declaration_label -> {
                val intent = Intent(this, EditCircleInfoActivity::class.java).apply {
                    putExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_title_key", getString(R.string.declaration))
                    putExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_style_key", 102)
                    putExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_mode_key", 1)
                    putExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_data_key", user)
                }
                startActivity(intent)
            }
            R.id.occupation, R.id.occupation_label -> {
                // The occupation can be null when the profile or extend is missing, and it is
                // passed as the extra as it is.
                val occupation = user.extend?.profile?.occupation
                val intent = Intent(this, EditProfileOccupationActivity::class.java).apply {
                    putExtra("Occupation", occupation)
                }
                startActivity(intent)
            }
            R.id.school, R.id.school_label -> {
                // The college editor is started with no extras.
                val intent = Intent(this, EditProfileCollegeActivity::class.java)
                startActivity(intent)
            }
            // Same picker as tapping a tag, so an empty tag list can still be edited.
            R.id.interest_tag_recycler_view, R.id.interest_tag_label -> {
                this.showTagPicker()
            }
        }
    }
}
