/*
 * Shows a circle passed in through the intent and lets the user change its cover image, name or
 * introduction. Tapping the cover row checks storage and camera permissions, then opens either the
 * camera, which writes into photoUri, or the image picker. Either result is cropped into the cache
 * file "cropped", and the crop result is uploaded and then sent to updateSpace. Name and intro
 * edits go to EditCircleInfoActivity with the same circle, and changes come back as a
 * RefreshCircleEvent that replaces the held circle and redraws. The circle field and photoUri are
 * shared by the click handlers, the permission callback and onActivityResult.
 */
package com.veltetro.profilemail.ui.circle;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.base.ui.crop.ImageCrop;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.base.util.LogUtil;
import com.veltetro.base.util.PermissionUtils;
import com.veltetro.base.view.dialog.ActionSheetDialog;
import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.base.CCActivity;
import com.veltetro.profilemail.base.ImagePicker;
import com.veltetro.profilemail.base.UploadHelper;
import com.veltetro.profilemail.data.Space;
import com.veltetro.profilemail.data.event.RefreshCircleEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

    public class EditCircleProfileActivity extends CCActivity {
    /**
     * These bound fields are package-private because EditCircleProfileActivity_ViewBinding assigns
     * them directly; they are null again after unbind.
     */
    @BindView(R.id.edit_circle_toolbar)
    Toolbar editCircleToolbar;
    @BindView(R.id.edit_circle_toolbar_div_line)
    View editCircleToolbarDivLine;
    @BindView(R.id.edit_circle_head_arrow)
    ImageView editCircleHeadArrow;
    @BindView(R.id.edit_circle_head)
    com.veltetro.pictureservice.view.FCHeadImageView editCircleHead;
    @BindView(R.id.edit_circle_head_layout)
    RelativeLayout editCircleHeadLayout;
    @BindView(R.id.edit_circle_name_arrow)
    ImageView editCircleNameArrow;
    @BindView(R.id.edit_circle_name)
    TextView editCircleName;
    @BindView(R.id.edit_circle_name_layout)
    RelativeLayout editCircleNameLayout;
    @BindView(R.id.edit_circle_intro_title)
    TextView editCircleIntroTitle;
    @BindView(R.id.edit_circle_intro_arrow)
    ImageView editCircleIntroArrow;
    @BindView(R.id.edit_circle_intro_head_layout)
    RelativeLayout editCircleIntroHeadLayout;
    @BindView(R.id.edit_circle_intro_content)
    TextView editCircleIntroContent;
    @BindView(R.id.edit_circle_intro_layout)
    LinearLayout editCircleIntroLayout;
    /**
     * Null when the intent has no such extra, in which case showCircleInfo draws nothing. It is
     * replaced by RefreshCircleEvent and has its cover URL changed in place by uploadHeadPicture.
     */
    private Space circle;
    private ActionSheetDialog actionSheet;
    /**
     * Set just before every camera launch and read back when result 3012 arrives; if it is null
     * then, a failure toast is shown instead of cropping.
     */
    private Uri photoUri;

    /**
     * Runs once from onCreate after setContentView. The toolbar back arrow simply finishes,
     * returning no result.
     */
    private void init() {
        editCircleToolbar.setNavigationOnClickListener(v -> finish());
        circle = getIntent().getParcelableExtra("com.veltetro.fun.ui.circle.DetailCircleActivity_data_key");
        showCircleInfo();
    }

    /**
     * Each view is written only when its value is non-empty, so an empty name or description
     * leaves whatever text the view already showed.
     */
    private void showCircleInfo() {
        if (circle == null) {
            return;
        }

        if (!TextUtils.isEmpty(circle.getName())) {
            editCircleName.setText(circle.getName());
        }
        if (!TextUtils.isEmpty(circle.getDescription())) {
            editCircleIntroContent.setText(circle.getDescription());
        }
        if(!TextUtils.isEmpty(circle.getCover_url())){
            PictureService.loadImage(circle.getCover_url(),editCircleHead);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled camera, picker or crop changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            // 3012 is the code this class passes to openCamera. The photo was written to photoUri,
            // so that URI is what gets cropped.
            if (requestCode == 3012) {
                if (photoUri == null) {
                    CommonUtils.showToast(getString(com.ralnovo.fun.emojilibs.R.string.operate_failure));
                    return;
                }
                // Both branches crop into the same cache file, so each crop overwrites the
                // previous one.
                Uri destinationUri = Uri.fromFile(new File(getCacheDir(), "cropped"));
                ImageCrop imageCrop = ImageCrop.of(photoUri, destinationUri);
                imageCrop.withDefaultOptions();
                imageCrop.start(this);
            } else if (requestCode == 3013) {
                if (data != null) {
                    ArrayList<String> list = data.getStringArrayListExtra("select_result");
                    Uri destinationUri = Uri.fromFile(new File(getCacheDir(), "cropped"));
                    ImageCrop imageCrop = ImageCrop.of(Uri.fromFile(new File(list.get(0))), destinationUri);
                    imageCrop.withDefaultOptions();
                    imageCrop.start(this);
                }
            } else if (requestCode == ImageCrop.REQUEST_CROP) {
                if (data != null) {
                    uploadHeadPicture(data);
                }
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_circle);

        init();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshCircleEvent event) {
        Space circle = event.getSpace();
        if (circle != null) {
            this.circle = circle;
        }
        showCircleInfo();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1 && PermissionUtils.hasStoragePermission(this)) {
            showChoosePhoto();
        } else if (requestCode == 2 && PermissionUtils.canUseCamera(this)) {
            photoUri = ImagePicker.createImageUri();
            ImagePicker.openCamera(this, 3012, photoUri);
        }
    }
    @OnClick(R.id.edit_circle_head_layout)
    void showChoosePhoto() {
        // 存储权限
        if (PermissionUtils.hasStoragePermission(this)) {
            actionSheet = new ActionSheetDialog(null, null, getString(com.ralnovo.fun.emojilibs.R.string.cancel),
                    new String[]{getString(R.string.take_photo), getString(R.string.select_from_phont)},
                    null, this, ActionSheetDialog.ActionSheetStyle.ActionSheet, (dialog, which) -> {
                // which is the index into the option array above: 0 is take photo and 1 is select
                // from the phone.
                if (which == 0) {
                    // 相机权限
                    if (PermissionUtils.canUseCamera(this)) {
                        photoUri = ImagePicker.createImageUri();
                        ImagePicker.openCamera(this, 3012, photoUri);
                    } else {
                        PermissionUtils.requestCameraPermission(this, 2);
                    }
                } else if (which == 1) {
                    ImagePicker.pickImagesWithGif(this, 3013);
                }
            });
            actionSheet.show();
        } else {
            // 获取存储权限
            PermissionUtils.requestStoragePermission(this, 1);
        }
    }
    @OnClick(R.id.edit_circle_intro_layout)
    public void startEditIntroActivity() {
        // Same editor as the name row, with this title and style value 101. The current circle,
        // possibly null, is passed along so the editor starts from the latest data.
        Intent intent = new Intent(this, EditCircleInfoActivity.class);
        intent.putExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_title_key", getString(R.string.circle_intro));
        intent.putExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_style_key", 101);
        intent.putExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_data_key", circle);
        startActivity(intent);
    }
    @OnClick(R.id.edit_circle_name_layout)
    public void startEditNameActivity() {
        // Style value 100 and the name title distinguish this from the intro editor.
        Intent intent = new Intent(this, EditCircleInfoActivity.class);
        intent.putExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_title_key", getString(R.string.circle_name));
        intent.putExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_style_key", 100);
        intent.putExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_data_key", circle);
        startActivity(intent);
    }
    /**
     * Uploads the cropped file, then saves the new image on the circle through updateSpace, and on
     * success shows the local file and broadcasts the updated circle.
     */
    private void uploadHeadPicture(Intent data) {
        final String path = ImageCrop.getOutput(data).getPath();
        LogUtil.logDebugDefault("uploadUserHeadPicture:" + path);
        this.addDisposable(
                UploadHelper.uploadImage(path).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io()).flatMap(rsp -> {
                    LogUtil.logError("jdoe at sign >>> uploadUserHeadPicture()" + rsp.getProgress() + ">>" + rsp.getEvent());

                    // status 2 with a result means the image upload finished
                    if (rsp.getEvent() == 2 && rsp.getImage() != null) {
                        // The URL is written before the server confirms, so the event posted on
                        // success already carries the new cover.
                        circle.setCover_url(rsp.getImage().getUrl());
                        return CCApplication.getInstance().getProfileService().editCircle(circle.getId(), "",rsp.getImage().getId(),-1l,"",-1,-1);
                    }
                    return new EditCircleProfileRequest(EditCircleProfileActivity.this);
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(rsp -> {
                    hideLoading();
                    PictureService.loadPath(path,editCircleHead);
                    LogUtil.logError("  jdoe at sign 222>>> accept() success" + rsp.getCode());
                    CommonUtils.showToastRes(R.string.toast_upload_photo_success);
                    CCApplication.getEventBus().post(new RefreshCircleEvent(circle));
                }, throwable -> {
                    hideLoading();
                    LogUtil.logError("jdoe at sign  accept() throwable " + throwable.getMessage());
                    CommonUtils.showToastRes(R.string.toast_upload_photo_error);
                }));
    }
}
