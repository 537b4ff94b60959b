/*
 * Runs the first step of creating a space: the user picks and uploads a head image, enters a name
 * and accepts the terms, then moves on to GlobalCreateActivity2. Picking the image goes through a
 * permission check, an action sheet offering camera or gallery, a crop step, and then an upload.
 * Each result comes back through onActivityResult by request code. updateSaveState is the single
 * validity check: it runs after name edits, after a successful upload and after the terms checkbox
 * is toggled, and the save button's selected state mirrors its result. The screen closes when a
 * SpaceCreateDoneSync event arrives.
 */
package com.veltetro.profilemail.ui.global;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.veltetro.base.ui.crop.ImageCrop;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.base.util.LogUtil;
import com.veltetro.base.util.PermissionUtils;
import com.veltetro.base.view.dialog.ActionSheetDialog;
import com.veltetro.http.model.HttpImage;
import com.veltetro.http.upload.TransferEvent;
import com.veltetro.http.upload.TransferObserver;
import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.profilemail.Navigator;
import com.veltetro.profilemail.base.CCActivity;
import com.veltetro.profilemail.base.ImagePicker;
import com.veltetro.profilemail.base.UploadHelper;
import com.veltetro.profilemail.base.view.MaxLengthAlertEditText;
import com.veltetro.profilemail.data.event.SpaceCreateDoneSync;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GlobalCreateActivity extends CCActivity {
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.common_toolbar_cancle)
    TextView commonToolbarCancle;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar_save)
    TextView commonToolbarSave;
    @BindView(R.id.create_global_head)
    FCHeadImageView createGlobalHead;
    @BindView(R.id.create_global_head_desc)
    TextView createGlobalHeadDesc;
    @BindView(R.id.create_global_edittext)
    MaxLengthAlertEditText createGlobalEdittext;
    @BindView(R.id.create_global_notice_layout)
    LinearLayout createGlobalNoticeLayout;
    @BindView(R.id.create_global_notice)
    TextView createGlobalNotice;
    @BindView(R.id.create_global_notice_img)
    ImageView createGlobalNoticeImg;

    /**
     * Uri of the current photo. It is set from the camera result path or a freshly created capture
     * uri, and it is reset to null when an upload fails.
     */
    private Uri photoUri;
    /**
     * Set only by a successful upload. A null value keeps saving blocked, and its id is what gets
     * passed to the next step.
     */
    public HttpImage headImage;
    private ActionSheetDialog actionSheet;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_global);
        initView();
    }

    private void showChoosePhoto() {
        String cancel = getString(com.ralnovo.fun.emojilibs.R.string.cancel);
        String[] titles = {getString(R.string.take_photo), getString(R.string.select_from_phont)};
        // Item indexes follow the titles array, so 0 means take a photo with request code 3012 and
        // 1 means pick one gallery image with request code 3013. Any other index does nothing.
        actionSheet = new ActionSheetDialog(null, null, cancel, titles, null, this,
                ActionSheetDialog.ActionSheetStyle.ActionSheet, (dialog, which) -> {
            if (which == 0) {
                ImagePicker.openCamera(this, 3012, photoUri);
            } else if (which == 1) {
                ImagePicker.pickImages(this, 3013, false);
            }
        });
        actionSheet.show();
    }

    private void initView() {
        // The terms checkbox starts selected, so the terms count as accepted until the user
        // toggles them off.
        createGlobalNoticeImg.setSelected(true);
        PictureService.loadResource(R.drawable.create_global_head_background, createGlobalHead);
        CommonUtils.showKeyboard(this, createGlobalEdittext);
    }

    /**
     * Checks run in a fixed order and the first failure wins: head image uploaded, trimmed name
     * length 2 to 16, no emoji, terms accepted. For example, with an image uploaded, "  ab  "
     * passes the length check with 2 characters, while "a" or 17 characters fail.
     */
    private boolean updateSaveState() {
        if (headImage == null) {
            commonToolbarSave.setSelected(false);
            return false;
        }
        String name = createGlobalEdittext.getText().toString();
        name = name.trim();

        if (name.length() > 16 || name.length() < 2) {
            commonToolbarSave.setSelected(false);
            return false;
        }

        // The emoji check reads the untrimmed text, unlike the length check above it.
        boolean hasEmoji = com.veltetro.profilemail.base.CommonUtils.containsEmoji(createGlobalEdittext.getText().toString());
        if (hasEmoji) {
            commonToolbarSave.setSelected(false);
            return false;
        }

        boolean selected = createGlobalNoticeImg.isSelected();
        if (!selected) {
            commonToolbarSave.setSelected(false);
            return false;
        }

        commonToolbarSave.setSelected(true);
        return true;
    }

    /**
     * 取消
     */
    @OnClick(R.id.common_toolbar_cancle)
    void outEvent() {
        this.finish();
    }

    /**
     * 创建
     */
    @OnClick(R.id.common_toolbar_save)
    void createEvent() {
        // Nothing happens unless every condition in updateSaveState holds. The same call also
        // refreshes the button state.
        if (updateSaveState()) {
            Intent intent;
            intent = new Intent(GlobalCreateActivity.this, GlobalCreateActivity2.class);
            // The next screen receives the uploaded image id and the trimmed name under these two
            // keys, so both screens must use the same key strings.
            intent.putExtra("com.veltetro.lava.ui.global.GlobalCreateInvitedActivity_id_data_key", headImage.getId());
            intent.putExtra("com.veltetro.lava.ui.global.GlobalCreateInvitedActivity_name_data_key",
                    createGlobalEdittext.getText().toString().trim());
            startActivity(intent);
        }
    }

    @OnTextChanged(value = R.id.create_global_edittext, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void nameEditEvent() {
        updateSaveState();
    }

    /**
     * 选择头像
     */
    @OnClick(R.id.create_global_head)
    void showHeadEvent() {
        // Hides the keyboard before the action sheet or the permission prompt covers the screen.
        CommonUtils.hideKeyboard(this, createGlobalEdittext);
        if (PermissionUtils.hasStoragePermission(this)) {
            showChoosePhoto();
        } else {
            // Request code 1 brings control back to onRequestPermissionsResult, which opens the
            // chooser only if the permissions were granted.
            PermissionUtils.requestStoragePermission(this, 1);
        }
    }

    /**
     * 应用服务条款布局
     */
    @OnClick(R.id.create_global_notice_layout)
    void noticeLayoutEvent() {
        // Toggles the terms checkbox from its surrounding layout and, like setNoticeFlag, refreshes
        // the save button state.
        createGlobalNoticeImg.setSelected(!createGlobalNoticeImg.isSelected());
        updateSaveState();
    }

    /**
     * 打开应用服务条款网页
     */
    @OnClick(R.id.create_global_notice)
    void noticeWebEvent() {
        Navigator.openH5Page(this, "https://app.example/EULA.html");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1: photo permissions for the chooser, 2: camera permission
        if (requestCode == 1) {
            if (PermissionUtils.hasStoragePermission(this)) {
                showChoosePhoto();
            }
        } else if (requestCode == 2) {
            // A new capture uri is created only on this path before the camera opens.
            if (PermissionUtils.hasCameraPermission(this)) {
                photoUri = ImagePicker.createImageUri();
                ImagePicker.openCamera(this, 3012, photoUri);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 3012: camera capture, 3013: gallery pick, 6709: cropped image
        if (resultCode == RESULT_OK) {
            if (requestCode == 3012) {
                // The camera result returns a file path in an extra, and an empty path shows a
                // failure toast and stops there.
                String path = data.getStringExtra("SELECTED_FILE_PATH_PARAM");
                if (TextUtils.isEmpty(path)) {
                    CommonUtils.showToast(getString(com.ralnovo.fun.emojilibs.R.string.operate_failure));
                    return;
                }
                photoUri = Uri.fromFile(new File(path));
                // Both camera and gallery crops write to the same "cropped" file in the cache
                // directory, so each crop replaces the one before.
                Uri destUri = Uri.fromFile(new File(getCacheDir(), "cropped"));
                ImageCrop crop = ImageCrop.of(photoUri, destUri);
                crop.withDefaultOptions();
                crop.start(this);

            } else if (requestCode == 3013) {
                if (data != null) {
                    ArrayList<String> pickedDataList = data.getStringArrayListExtra("select_result");
                    // Only the first picked image is used.
                    String path = pickedDataList.get(0);
                    Uri sourceUri = Uri.fromFile(new File(path));
                    Uri destUri = Uri.fromFile(new File(getCacheDir(), "cropped"));
                    ImageCrop crop = ImageCrop.of(sourceUri, destUri);
                    crop.withDefaultOptions();
                    crop.start(this);
                }
            } else if (requestCode == ImageCrop.REQUEST_CROP) {
                if (data != null) {
                    uploadHeadPicture(data);
                }
            }
        }
    }

    private void uploadHeadPicture(Intent data) {
        // Uploads the cropped file from the path that ImageCrop reports for this result.
        String path = ImageCrop.getOutput(data).getPath();
        LogUtil.logDebugDefault("uploadUserHeadPicture:" + path);

        // The upload observable is given the observer below. The observer is also passed to the
        // activity's subscribe method.
        Observable<TransferEvent> observable = UploadHelper.uploadImage(path).observeOn(AndroidSchedulers.mainThread());
        TransferObserver observer = new TransferObserver() {

            @Override
            public void onProgress(TransferEvent event) {
                super.onProgress(event);
                LogUtil.logDebug("CreateProfileActivity", "onProgress:" + event.getProgress());
            }

            @Override
            public void onSuccess2(TransferEvent event) {
                // headImage is replaced even when the event carries no image. In that case the
                // preview and the save state are left untouched.
                headImage = event.getImage();
                if (headImage != null) {
                    // Shows the uploaded image at 120 by 120 dp, converted to pixels for the
                    // loader.
                    PictureService.loadResized(headImage.getUrl(), createGlobalHead, dpToPx(120.0F), dpToPx(120.0F));
                    updateSaveState();
                }
            }

            @Override
            protected void onStart() {
                super.onStart();
                // A loading indicator is shown for the whole upload and hidden in onEnd.
                showNetLoading();
            }

            @Override
            public void onEnd() {
                super.onEnd();
                hideLoading();
            }

            @Override
            public void onFailure(String info) {
                Toast.makeText(GlobalCreateActivity.this,
                        GlobalCreateActivity.this.getResources().getString(R.string.upload_image_fail), Toast.LENGTH_LONG).show();
                // A failed upload leaves headImage as it was, so a previous successful upload
                // still counts.
                photoUri = null;
            }
        };

        observable.subscribeWith(observer);
        subscribe(observer);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SpaceCreateDoneSync sync) {
        // Closes this screen once space creation has completed further along the flow.
        finish();
    }

    @OnClick(R.id.create_global_notice_img)
    public void setNoticeFlag() {
        createGlobalNoticeImg.setSelected(!createGlobalNoticeImg.isSelected());
        // Like noticeLayoutEvent, this toggle also refreshes the save button state.
        updateSaveState();
    }
}
