/*
 * Shows a newly created circle that arrives as a Space extra, filling the header with its cover,
 * name and description in initData. Tapping the photo offers the camera or the gallery. The result
 * returns in onActivityResult, the file is uploaded, and the uploaded image's id is written to the
 * circle with updateCircle. The picture becomes the background only after that request succeeds.
 * The start button opens the circle's detail screen.
 */
package com.veltetro.profilemail.ui.circle;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.base.util.CommonUtils;
import com.veltetro.base.util.LogUtil;
import com.veltetro.base.view.dialog.ActionSheetDialog;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.http.upload.TransferEvent;
import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.pictureservice.view.FCImageView;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.base.CCActivity;
import com.veltetro.profilemail.base.UploadHelper;
import com.veltetro.profilemail.base.ImagePicker;
import com.veltetro.profilemail.data.Space;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

/**
 * 创建圈子响应页
 */

public class CreateCircleSloganActivity extends CCActivity {

    @BindView(R.id.circle_slogan_photo_background) FCImageView circleSloganBackground;
    @BindView(R.id.circle_slogan_photo)  ImageView circleSloganPhoto;
    @BindView(R.id.circle_slogan_head) FCHeadImageView circleSloganHead;
    @BindView(R.id.circle_slogan_title) TextView circleSloganTitle;
    @BindView(R.id.circle_slogan_subtitle) TextView circleSloganSubtitle;
    @BindView(R.id.circle_slogan_desc) TextView circleSloganDesc;
    @BindView(R.id.circle_slogan_share) TextView circleSloganShare;
    @BindView(R.id.circle_slogan_start) TextView circleSloganStart;

    private ActionSheetDialog actionSheet;
    /**
     * Created just before the camera opens, so the 3012 result knows which file to upload.
     */
    private Uri photoUri;
    /**
     * Null when the extra is missing, in which case initData leaves the header empty.
     */
    private Space space;

    /**
     * A null or empty path stops with an error toast before any loading indicator is shown.
     * Otherwise each upload event is mapped: event code 2 with an image becomes updateCircle with
     * the space id and the new image id, and empty strings and -1 in the other slots. Both outcome
     * callbacks hide the loading indicator. The local file is shown as the background only on
     * success.
     */
    private void uploadPhoto(String uriStr) {
        if (TextUtils.isEmpty(uriStr)) {
            CommonUtils.showToastRes(R.string.toast_upload_photo_error);
            return;
        }
        LogUtil.logDebugDefault("uploadUserHeadPicture:" + uriStr);
        showNetLoading();
        Observable<TransferEvent> uploadObservable = UploadHelper.uploadImage(
                uriStr);
        subscribe(uploadObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .flatMap(transferEvent -> {
                    LogUtil.logError("dev at sign >>> uploadUserHeadPicture()" + transferEvent.getProgress() + ">>" + transferEvent.getEvent());
                    if (transferEvent.getEvent() == 2 && transferEvent.getImage() != null) {
                        return CCApplication.getInstance().getProfileService().editCircle(space.getId(), "", -1L, transferEvent.getImage().getId(), "", -1, -1);
                    } else {
                        return new CreateCircleSloganRequest(this);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<CommonRsp>) (commonRsp) -> {
                    hideLoading();
                    PictureService.loadPath(uriStr, circleSloganBackground);
                    LogUtil.logError("  dev at sign 222>>> accept() success" + commonRsp.getCode());
                    CommonUtils.showToastRes(R.string.toast_upload_photo_success);
                }, (Consumer<Throwable>) (throwable) -> {
                    hideLoading();
                    LogUtil.logError("dev at sign  accept() throwable " + throwable.getMessage());
                    CommonUtils.showToastRes(R.string.toast_upload_photo_error);
                }));
    }

    private void initData() {
        space = getIntent().getParcelableExtra("com.veltetro.fun.ui.circle.CreateCircleSloganActivity_key");
        if (space == null) {
            return;
        }
        // ScrollingMovementMethod lets a long description scroll inside its TextView.
        circleSloganDesc.setMovementMethod(ScrollingMovementMethod.getInstance());
        PictureService.loadImage(space.getCover_url(), circleSloganHead);
        circleSloganTitle.setText(space.getName());
        circleSloganDesc.setText(space.getDescription());
    }

    /**
     * Codes 3012 and 3013 match the request codes that showChoosePhoto passes to the camera and
     * the picker. A cancelled result does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 3012) {
            if (photoUri == null) {
                CommonUtils.showToast(getString(com.ralnovo.fun.emojilibs.R.string.operate_failure));
                return;
            }
            // The camera Uri is converted to a file path first, because uploadPhoto takes a path.
            uploadPhoto(com.veltetro.profilemail.base.CommonUtils.getFilePathFromUri(this, photoUri));
        } else if (requestCode == 3013) {
            ArrayList<String> paths = data.getStringArrayListExtra(
                    "select_result");
            // Only the first picked path is uploaded, and an empty selection does nothing.
            if (paths != null && paths.size() > 0) {
                uploadPhoto(paths.get(0));
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_slogan_circle);
        initData();
    }

    @OnClick(R.id.circle_slogan_share)
    void shareCircleEvent() {
        CommonUtils.showToast("待实现");
        finish();
    }

    /**
     * Option 0 takes a photo and option 1 picks from the gallery. Cancelling does neither.
     */
    @OnClick(R.id.circle_slogan_photo)
    void showChoosePhoto() {
        actionSheet = new ActionSheetDialog(null, null, getString(com.ralnovo.fun.emojilibs.R.string.cancel),
                new String[] { getString(R.string.take_photo), getString(R.string.select_from_phont) }, null,
                this, ActionSheetDialog.ActionSheetStyle.ActionSheet,
                (i, which) -> {
                    if (which == 0) {
                        photoUri = ImagePicker.createImageUri();
                        ImagePicker.openCamera(this, 3012, photoUri);
                    } else if (which == 1) {
                        ImagePicker.pickImagesWithGif(this, 3013);
                    }
                });
        actionSheet.show();
    }

    @OnClick(R.id.circle_slogan_start)
    void startCircleDetailActivity() {
        if (space == null) {
            return;
        }
        Intent intent = new Intent(this,DetailCircleActivity.class);
        intent.putExtra("com.veltetro.fun.ui.circle.DetailCircleActivity_id_key", space.getId());
        startActivity(intent);
        finish();
    }
}
