/*
 * Lets the user edit the current space's name, description, cover image and background image, then
 * sends the changes to the server. onCreate fills the form from the app's current space. Tapping
 * the cover or the background sets pickTarget, checks storage permission and shows a
 * camera/gallery sheet. onActivityResult sends a background file straight to upload and crops a
 * cover file to a square first; the upload callback stores the returned image id in the slot
 * pickTarget names. updateSaveState gates the save button after every text change and upload, and
 * saveEvent calls saveSpaceInfo only when that gate passes.
 */
package com.veltetro.profilemail.ui.global;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.veltetro.base.util.CommonUtils;
import com.veltetro.base.util.LogUtil;
import com.veltetro.base.util.PermissionUtils;
import com.veltetro.base.ui.crop.ImageCrop;
import com.veltetro.base.view.dialog.ActionSheetDialog;
import com.veltetro.http.HttpCallback;
import com.veltetro.http.model.HttpImage;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.http.upload.TransferEvent;
import com.veltetro.http.upload.TransferObserver;
import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.pictureservice.view.FCImageView;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.base.CCActivity;
import com.veltetro.profilemail.base.ImagePicker;
import com.veltetro.profilemail.base.UploadHelper;
import com.veltetro.profilemail.base.view.IconTextBtn;
import com.veltetro.profilemail.base.view.MaxLengthAlertEditText;
import com.veltetro.profilemail.data.Space;
import com.veltetro.profilemail.data.rsp.SpaceParams;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;

public class GlobalEditInfoActivity extends CCActivity {

    /**
     * Ids of images returned by successful uploads; each stays 0 unless an upload for its slot
     * succeeds, and saveSpaceInfo sends both as they are.
     */
    private long headImageId, backgroundImageId;
    private ActionSheetDialog actionSheet;

    @BindView(R.id.common_toolbar_cancle)
    TextView commonToolbarCancle;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar_save)
    TextView commonToolbarSave;
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.edit_background)
    FCImageView editBackground;
    @BindView(R.id.edit_background_button)
    IconTextBtn editBackgroundButton;
    @BindView(R.id.edit_headview)
    FCHeadImageView editHeadview;
    @BindView(R.id.edit_name)
    TextView editName;
    @BindView(R.id.edit_name_edittext)
    MaxLengthAlertEditText editNameEdittext;
    @BindView(R.id.edit_desc)
    TextView editDesc;
    @BindView(R.id.edit_desc_edittext)
    MaxLengthAlertEditText editDescEdittext;

    /**
     * Set from the camera result, replaced by a newly created uri before the camera opens after
     * permission is granted, and cleared when an upload fails.
     */
    private Uri photoUri;
    // 1 = cover (head) image, 2 = background image
    private int pickTarget;
    /**
     * Last image returned by an upload, whichever slot it filled; updateSaveState checks it only
     * for null.
     */
    private HttpImage uploadedImage;
    /**
     * Snapshot of the app's current space taken in loadSpaceInfo; its id is the target of the
     * update, and its cover url decides whether the save check needs an upload.
     */
    private Space space;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_global_edit_info);
        loadSpaceInfo();
    }

    /**
     * Uploads the file at path for either slot. The slot is chosen from pickTarget when the upload
     * succeeds, not when this method is called. The observer shows a loading indicator on start,
     * logs progress and hides the indicator on end.
     */
    private void uploadHeadPicture(String path) {
        LogUtil.logDebugDefault("uploadUserHeadPicture:" + path);
        Observable<TransferEvent> observable = UploadHelper.uploadImage(path).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        TransferObserver observer = new TransferObserver() {

            @Override
            public void onProgress(TransferEvent transferEvent) {
                super.onProgress(transferEvent);
                LogUtil.logDebug("CreateProfileActivity", "onProgress:" + transferEvent.getProgress());
            }

            @Override
            protected void onStart() {
                super.onStart();
                showNetLoading();
            }

            @Override
            public void onSuccess2(TransferEvent transferEvent) {
                uploadedImage = transferEvent.getImage();
                if (uploadedImage != null) {
                    // pickTarget is read at completion, so tapping the other image while an upload
                    // is running sends the result to that other slot.
                    if (pickTarget == 1) {
                        headImageId = uploadedImage.getId();
                        PictureService.loadImage(uploadedImage.getUrl(), editHeadview);
                    }
                    else {
                        backgroundImageId = uploadedImage.getId();
                        PictureService.loadImage(uploadedImage.getUrl(), editBackground);
                    }
                    // Re-checks the save button now that an image exists.
                    updateSaveState();
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                hideLoading();
            }

            @Override
            public void onFailure(String errorMsg) {
                Toast.makeText(GlobalEditInfoActivity.this, getResources().getString(R.string.upload_image_fail), Toast.LENGTH_LONG).show();
                photoUri = null;
            }
        };
        observable.subscribeWith(observer);
        subscribe(observer);
    }

    /**
     * Index 0 opens the camera with request 3012 and the current photoUri; index 1 opens the
     * picker with request 3013.
     */
    private void showChoosePhoto() {
        actionSheet = new ActionSheetDialog(null, null, getString(com.ralnovo.fun.emojilibs.R.string.cancel), new String[]{getString(R.string.take_photo), getString(R.string.select_from_phont)},
                null, this, ActionSheetDialog.ActionSheetStyle.ActionSheet, (dialog, which) -> {
            if (which == 0) {
                ImagePicker.openCamera(GlobalEditInfoActivity.this, 3012, photoUri);
            }
            else if (which == 1) {
                ImagePicker.pickImages(GlobalEditInfoActivity.this, 3013, false);
            }
        });
        actionSheet.show();
    }

    /**
     * Leaves the form empty when there is no current space. Otherwise it loads only the existing
     * images whose urls are non-empty and starts the save button unselected and grey, so the
     * button turns active only after updateSaveState passes.
     */
    private void loadSpaceInfo() {
        space = CCApplication.getApp().getCurrentSpace();
        if (space == null)
            return;
        if (!TextUtils.isEmpty(space.getBackground_url())) {
            PictureService.loadImage(space.getBackground_url(), editBackground);
        }
        if (!TextUtils.isEmpty(space.getCover_url())) {
            PictureService.loadImage(space.getCover_url(), editHeadview);
        }
        commonToolbarSave.setSelected(false);
        commonToolbarSave.setTextColor(getResources().getColor(R.color.B7B7B7));
        editNameEdittext.setText(space.getName());
        editDescEdittext.setText(space.getDescription());
    }

    /**
     * Rejects a name that CommonUtils flags as containing special characters before any request is
     * made. The name is sent trimmed and the description untrimmed.
     */
    private void saveSpaceInfo() {
        if (com.veltetro.profilemail.base.CommonUtils.containsSpecialChar(editNameEdittext.getText().toString())) {
            CommonUtils.showToastRes(R.string.toast_name_lawlessness);
            return;
        }

        Observable<CommonRsp<SpaceParams>> observable = CCApplication.getApp().getApiService().editSpace(space.getId(), editNameEdittext.getText().toString().trim(), headImageId,
                        backgroundImageId, editDescEdittext.getText().toString()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        HttpCallback<CommonRsp<SpaceParams>> cb = new HttpCallback<CommonRsp<SpaceParams>>() {
            @Override
            public void onSuccess(CommonRsp<SpaceParams> rsp) {
                // Only a non-failure response that carries data closes the screen: the app's
                // onPause and clearSpace run first, then a success toast and finish. Any other
                // response leaves the screen open with the edits intact.
                if (!isFailure(rsp)) {
                    SpaceParams params = rsp.getData();
                    if (params != null) {
                        CCApplication.getApp().onCurrentSpaceChanged();
                        CCApplication.getApp().clearSession();
                        CommonUtils.showToastRes(R.string.toast_update_success);
                        finish();
                    }
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
            }
        };
        observable.subscribeWith(cb);
        subscribe(cb);
    }

    /**
     * Returns true and activates the save button only when an image exists (an upload this session
     * or an existing cover url), the trimmed name has 2 to 16 characters and the trimmed
     * description has at most 200. For example, a 1-character name or a 201-character description
     * returns false. A failing check unselects the button but leaves its text colour as it was
     * last set.
     */
    private boolean updateSaveState() {
        if (space == null || (uploadedImage == null && TextUtils.isEmpty(space.getCover_url()))) {
            commonToolbarSave.setSelected(false);
            return false;
        }
        int name_count = editNameEdittext.getText().toString().trim().length();
        if (name_count < 2 || name_count > 16) {
            commonToolbarSave.setSelected(false);
            return false;
        }
        int desc_count = editDescEdittext.getText().toString().trim().length();
        if (desc_count > 200) {
            commonToolbarSave.setSelected(false);
            return false;
        }
        commonToolbarSave.setSelected(true);
        commonToolbarSave.setTextColor(getResources().getColor(R.color.color_1A1A1A));
        return true;
    }

    // 3012 = camera, 3013 = gallery, 6709 = crop result
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored entirely.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 3012) {
                String filePath = data.getStringExtra("SELECTED_FILE_PATH_PARAM");
                if (TextUtils.isEmpty(filePath)) {
                    CommonUtils.showToast(getString(com.ralnovo.fun.emojilibs.R.string.operate_failure));
                    return;
                }
                photoUri = Uri.fromFile(new File(filePath));
                // A background image uploads as taken. A cover image is first cropped to a square
                // into the fixed cache file "cropped", and the crop result comes back through this
                // method.
                if (pickTarget == 2)
                    uploadHeadPicture(filePath);
                else {
                    Uri destUri = Uri.fromFile(new File(getCacheDir(), "cropped"));
                    ImageCrop image = ImageCrop.of(photoUri, destUri);
                    image.asSquare();
                    image.start(this);
                }
            }
            else if (requestCode == 3013) {
                if (data != null) {
                    // Only the first selected path is used.
                    ArrayList<String> results = data.getStringArrayListExtra("select_result");
                    if (pickTarget == 2)
                        uploadHeadPicture(results.get(0));
                    else {
                        Uri destUri = Uri.fromFile(new File(getCacheDir(), "cropped"));
                        ImageCrop image = ImageCrop.of(Uri.fromFile(new File(results.get(0))), destUri);
                        image.asSquare();
                        image.start(this);
                    }
                }
            }
            else if (requestCode == ImageCrop.REQUEST_CROP) {
                if (data != null) {
                    Uri uri = ImageCrop.getOutput(data);
                    // The cropped file goes to the same upload as uncropped images; only the cover
                    // path is cropped, so pickTarget still points to the cover here.
                    uploadHeadPicture(uri.getPath());
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 comes from the storage requests in backgroundEvent and coverEvent and reopens the
        // photo sheet once storage is granted; code 2 opens the camera with a newly created uri
        // when camera use is allowed.
        if (requestCode == 1 && PermissionUtils.hasStoragePermission(this)) {
            showChoosePhoto();
            return;
        }
        if (requestCode == 2 && PermissionUtils.canUseCamera(this)) {
            photoUri = ImagePicker.createImageUri();
            ImagePicker.openCamera(this, 3012, photoUri);
        }
    }

    @OnClick(R.id.common_toolbar_cancle)
    void outEvent() {
        finish();
    }

    @OnClick(R.id.common_toolbar_save)
    void saveEvent() {
        // The state is checked again here because a click reaches this method even while the
        // button is unselected.
        if (updateSaveState()) {
            saveSpaceInfo();
        }
    }

    @OnClick(R.id.edit_background)
    void backgroundEvent() {
        // pickTarget must be set before the sheet opens, because onActivityResult and the upload
        // callback read it later.
        pickTarget = 2;
        if (PermissionUtils.hasStoragePermission(this))
            showChoosePhoto();
        else
            PermissionUtils.requestStoragePermission(this, 1);
    }

    @OnClick(R.id.edit_headview)
    void coverEvent() {
        pickTarget = 1;
        if (PermissionUtils.hasStoragePermission(this))
            showChoosePhoto();
        else
            PermissionUtils.requestStoragePermission(this, 1);
    }

    /**
     * Both text fields re-check the save state after every edit.
     */
    @OnTextChanged(value = R.id.edit_name_edittext, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void nameEditEvent() {
        updateSaveState();
    }

    @OnTextChanged(value = R.id.edit_desc_edittext, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void descEditEvent() {
        updateSaveState();
    }
}
