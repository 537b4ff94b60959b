/*
 * Shows the current user's avatar full screen and lets a long press replace it or save it. A long
 * press on the top layout first makes sure storage permission is held, then opens an action sheet
 * offering the camera, the gallery picker or saving the shown avatar. Camera and picker results go
 * through a crop step, and the crop result is uploaded. The uploaded image's id is then sent to
 * the avatar update API, and the app's user info is refreshed. Request codes 1 (storage
 * permission), 2 (camera permission), 3012 (camera), 3013 (picker) and 6709 (crop) tie the
 * permission, launch and result handlers together.
 */
package com.veltetro.profilemail.ui.profile;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.veltetro.base.ui.crop.ImageCrop;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.base.util.ImageSaver;
import com.veltetro.base.util.LogUtil;
import com.veltetro.base.util.PermissionUtils;
import com.veltetro.base.view.dialog.ActionSheetDialog;
import com.veltetro.http.HttpCallback;
import com.veltetro.http.model.CommonUser;
import com.veltetro.http.model.HttpImage;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.http.upload.TransferEvent;
import com.veltetro.http.upload.TransferObserver;
import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.fresco.BitmapListener;
import com.veltetro.pictureservice.view.FCImageView;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.base.CCActivity;
import com.veltetro.profilemail.base.ImagePicker;
import com.veltetro.profilemail.base.UploadHelper;
import com.veltetro.profilemail.data.event.UserInfoChangeEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;

import me.nereo.multi_image_selector.utils.ImageSelectorInit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserHeadPreviewActivity extends CCActivity {

    @BindView(R.id.create_circle_toolbar)
    Toolbar createCircleToolbar;
    @BindView(R.id.menu_more)
    ImageView menuMore;
    @BindView(R.id.head_preview_img)
    FCImageView headPreviewImg;
    @BindView(R.id.top_lay)
    View topLay;
    /**
     * A new dialog is built on every showChoosePhoto call, and the last one built is kept here.
     */
    private ActionSheetDialog actionSheet;
    /**
     * Set by createImageUri after the camera permission result, replaced by the returned file's
     * Uri after a camera result, and cleared when an upload fails. The action sheet passes it to
     * openCamera as it stands.
     */
    private Uri photoUri;
    /**
     * Image returned by the latest successful upload; its id is the value sent to editAvatar.
     */
    private HttpImage uploadedImage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A translucent status bar lets the preview layout draw underneath the status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.ac_head_preview);

        // The height bound is reduced by twice 146 dp converted to pixels; saveAvatar uses the
        // same bounds.
        PictureService.loadResized(CCApplication.getInstance().getCurrentUser().getAvatar_url(), headPreviewImg, ImageSelectorInit.getScreenWidth(), ImageSelectorInit.getScreenHeight() - dpToPx(146.0f) * 2);
        createCircleToolbar.setNavigationOnClickListener(v -> {
            finish();
        });
        setFullscreen();
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0, 0 removes the exit animation for every way out, including the toolbar arrow
        // and the tap on the top layout.
        overridePendingTransition(0, 0);
    }

    @Override
    @OnClick(R.id.top_lay)
    public void onBackPressed() {
        super.onBackPressed();
    }

    @OnLongClick(R.id.top_lay)
    public boolean onViewClicked() {
        // Without storage permission the sheet is not shown. The request goes out with code 1, and
        // onRequestPermissionsResult opens the sheet once the permission is granted.
        if (PermissionUtils.hasStoragePermission(this)) {
            showChoosePhoto();
        } else {
            PermissionUtils.requestStoragePermission(this, 1);
        }
        // Returning true consumes the long press, so the tap handler that closes the screen does
        // not also fire.
        return true;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserInfoChangeEvent event) {
        // Unlike onCreate, this reload does not subtract the 2 × 146 dp margin from the height
        // bound.
        PictureService.loadResized(CCApplication.getInstance().getCurrentUser().getAvatar_url(), headPreviewImg, ImageSelectorInit.getScreenWidth(), ImageSelectorInit.getScreenHeight());
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 reopens the sheet only if the permission is now held. Code 2 creates a fresh
        // image Uri before launching the camera with 3012.
        if (requestCode == 1 && PermissionUtils.hasStoragePermission(this)) {
            showChoosePhoto();
        } else if(requestCode == 2){
            if (PermissionUtils.canUseCamera(this)) {
                photoUri = ImagePicker.createImageUri();
                ImagePicker.openCamera(this, 3012, photoUri);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are dropped for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 3012) {
            // The camera branch takes its file path from the "SELECTED_FILE_PATH_PARAM" extra
            // rather than from photoUri. An empty path only shows a failure toast.
            String picPath = data.getStringExtra("SELECTED_FILE_PATH_PARAM");
            if(TextUtils.isEmpty(picPath)){
                CommonUtils.showToast(getString(com.ralnovo.fun.emojilibs.R.string.operate_failure));
                return;
            }
            photoUri = Uri.fromFile(new File(picPath));
            // Every crop writes to the same "cropped" file in the cache directory, so each crop
            // overwrites the previous one.
            Uri des = Uri.fromFile(new File(getCacheDir(), "cropped"));
            ImageCrop crop = ImageCrop.of(photoUri, des);
            // withDefaultOptions() is called before start(this) in both branches. The crop's result comes
            // back under 6709, where the last branch reads it through ImageCrop.getOutput.
            crop.withDefaultOptions();
            crop.start(this);
        } else if (requestCode == 3013) {
            if (data != null) {
                ArrayList<String> imageList = data.getStringArrayListExtra("select_result");
                Uri des = Uri.fromFile(new File(getCacheDir(), "cropped"));
                // Only the first selected path is cropped; pickImages was called with false.
                ImageCrop crop = ImageCrop.of(Uri.fromFile(new File(imageList.get(0))), des);
                crop.withDefaultOptions();
                crop.start(this);
            }

        } else if (requestCode == ImageCrop.REQUEST_CROP) {
            if (data != null) {
                uploadUserHead(data);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setStatusBarLight();
    }

    void showChoosePhoto() {
        actionSheet = new ActionSheetDialog(null, null, getString(com.ralnovo.fun.emojilibs.R.string.cancel),
                new String[]{getString(R.string.take_photo),
                getString(R.string.select_from_phont),
                getString(R.string.save_img)},
                null, this, ActionSheetDialog.ActionSheetStyle.ActionSheet,
                (dialog, which) -> {
                    // The which index follows the order of the three option strings: 0 is the
                    // camera, 1 the picker and 2 saving the image.
                    if (which == 0) {
                        ImagePicker.openCamera(this, 3012, photoUri);
                    } else if (which == 1) {
                        ImagePicker.pickImages(this, 3013, false);
                    } else if (which == 2) {
                        saveAvatar();
                    }
                });
        actionSheet.show();
    }

    private void uploadUserHead(Intent result) {
        Uri imageUri = ImageCrop.getOutput(result);
        String path = imageUri.getPath();
        LogUtil.logDebugDefault("uploadUserHeadPicture:" + path);
        // The loading indicator stays up until the transfer observer's onEnd hides it.
        showNetLoading();
        // Upload events are delivered on the main thread, so the callbacks below can show toasts
        // and touch the UI.
        Observable<TransferEvent> observable = UploadHelper.uploadImage(path).observeOn(AndroidSchedulers.mainThread());

        TransferObserver transferObserver = new TransferObserver() {
            @Override
            public void onProgress(TransferEvent msg) {
                super.onProgress(msg);
                LogUtil.logDebug("CreateProfileActivity", "onProgress:" + msg.getProgress());
            }

            @Override
            public void onSuccess2(TransferEvent msg) {
                // A success event without an image is routed to onFailure, which shows the same
                // toast as any failed upload.
                uploadedImage = msg.getImage();
                if (uploadedImage != null) {

                    try {
                        // The id is sent as a string. The request runs on the io scheduler and its
                        // response is handled on the main thread.
                        Observable<CommonRsp<CommonUser>> updateUserAvatar = CCApplication.getInstance().getApiService().editAvatar("" + uploadedImage.getId()).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
                        HttpCallback<CommonRsp<CommonUser>> callback = new HttpCallback<CommonRsp<CommonUser>>() {
                            @Override
                            public void onSuccess(CommonRsp<CommonUser> rsp) {
                                // User info is refreshed only when checkResponse returns false,
                                // the same success test that UserListFragment applies.
                                if(!isError(rsp)){
                                    CCApplication.getInstance().updateUserInfo();
                                }
                            }
                        };
                        updateUserAvatar.subscribe(callback);
                        UserHeadPreviewActivity.this.subscribe(callback);

                    } catch (Exception e) {
                        // An exception while building or subscribing the update request is logged
                        // and shown as the upload-failure toast.
                        LogUtil.logErrorWithTrace("CreateProfileActivity", "onCompleted", e);
                        Toast.makeText(UserHeadPreviewActivity.this, getResources().getString(R.string.upload_image_fail), Toast.LENGTH_LONG).show();
                    }
                } else {
                    onFailure(getResources().getString(R.string.upload_image_fail));
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                hideLoading();
            }

            @Override
            public void onFailure(String msg) {
                Toast.makeText(UserHeadPreviewActivity.this, getResources().getString(R.string.upload_image_fail), Toast.LENGTH_LONG).show();
                // Clearing photoUri means the next camera launch from the sheet starts without a
                // preset Uri.
                photoUri = null;
            }
        };
        observable.subscribe(transferObserver);
        subscribe(transferObserver);

    }

    private void saveAvatar() {
        // Reloads the avatar with the same bounds as onCreate, but through a callback so the
        // bitmap can be read. A null result or a null bitmap shows a download-failed toast;
        // otherwise the bitmap is saved to the gallery under the name "head".
        PictureService.loadResizedWithCallbacks(CCApplication.getInstance().getCurrentUser().getAvatar_url(), headPreviewImg, ImageSelectorInit.getScreenWidth(), ImageSelectorInit.getScreenHeight() - dpToPx(146.0f) * 2, null, new BitmapListener() {
            @Override
            public void onResult(BitmapResult result) {
                if (result == null) {
                    CommonUtils.showToastWithDuration(getString(R.string.head_download_failed),
                            Toast.LENGTH_LONG);
                    return;
                }
                Bitmap bitmap = result.getBitmap();
                if (bitmap != null) {
                    ImageSaver.saveToGallery(UserHeadPreviewActivity.this, bitmap, "head", "");
                } else {
                    CommonUtils.showToastWithDuration(getString(R.string.head_download_failed),
                            Toast.LENGTH_LONG);
                }

            }
        });
    }
}
