/*
 * Collects a feedback text and up to three images and sends them to the profile service. Images
 * arrive from the camera or a picker in onActivityResult. addImage keeps selectedImgPaths and the
 * thumbnails in imgs in the same order, so onClearImgClick can drop the last of both with one
 * index. Tapping done either submits at once with an empty image list or uploads every selected
 * image first and submits their ids as a comma-separated string. The done button is enabled only
 * while the trimmed text is non-blank or an image is attached, and it stays disabled during a
 * submission until the request ends.
 */
package com.veltetro.profilemail.ui.setting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.base.util.LogUtil;
import com.veltetro.base.view.dialog.ActionSheetDialog;
import com.veltetro.http.HttpCallback;
import com.veltetro.http.model.HttpImage;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.http.upload.TransferEvent;
import com.veltetro.http.upload.TransferObserver;
import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCImageView;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.base.CCActivity;
import com.veltetro.profilemail.base.ImagePicker;
import com.veltetro.profilemail.base.UploadHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Views are bound through FeedBackActivity_ViewBinding, which also routes the done, clear_img and
 * add_img clicks to onSave, onClearImgClick and onAddImgClick.
 */
public class FeedBackActivity extends CCActivity {

    @BindView(R.id.desc)
    EditText desc;
    @BindView(R.id.done)
    TextView done;
    @BindView(R.id.imgs)
    LinearLayout imgs;
    @BindView(R.id.clear_img)
    View clearImg;
    @BindView(R.id.add_img)
    ImageView addImg;
    @BindView(R.id.contact_us)
    TextView contactUs;
    @BindView(R.id.create_circle_toolbar)
    Toolbar toolbar;

    /**
     * Local paths of the attached images, in the order they were added. The count is kept at three
     * or fewer: the add button is disabled at three, and the picker is asked for only 3 minus the
     * current count.
     */
    private ArrayList<String> selectedImgPaths = new ArrayList<>();
    private ActionSheetDialog actionSheet;

    /**
     * Side length in pixels of each square thumbnail, computed once in onCreate and used for every
     * view that addImage creates.
     */
    private int imageSize;

    /**
     * True from the tap on done until the request ends, so description changes do not turn done
     * back on in between.
     */
    private boolean submitting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);

        initSwipeBack();
        toolbar.setNavigationOnClickListener(v -> finish());
        contactUs.setText(Html.fromHtml(getString(R.string.contact_us)));

        // three thumbnails per row
        imageSize = (int) ((me.nereo.multi_image_selector.utils.ImageSelectorInit.getScreenWidth() - dpToPx(135.0f)) / 3f);
        // Each value this observer receives re-runs updateSubmitState, so changes to the
        // description can toggle the done button; errors and completion are ignored.
        io.reactivex.observers.DisposableObserver<com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent> textObserver = new io.reactivex.observers.DisposableObserver<com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent>() {
            @Override
            public void onNext(com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent value) {
                updateSubmitState();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
        com.jakewharton.rxbinding2.widget.RxTextView.afterTextChangeEvents(desc).debounce(200L, TimeUnit.MILLISECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(textObserver);
        // Handed to addDisposable, like every request on this screen, so the activity keeps track
        // of the subscription.
        addDisposable(textObserver);
    }

    @OnClick(R.id.done)
    void onSave() {
        showNetLoading();
        // Disabling done before any work starts stops a second tap from sending the feedback
        // twice; submitFeedback's onEnd turns it back on.
        this.done.setEnabled(false);
        submitting = true;
        // With no images there is nothing to upload, so the feedback goes out with an empty
        // image-id string.
        if (selectedImgPaths.isEmpty()) {
            submitFeedback("");
        } else {
            uploadImagesThenSubmit();
        }
    }

    /**
     * Offers camera or gallery. Request code 3012 marks a camera result and 3013 a gallery result,
     * and onActivityResult tells them apart by these codes. The gallery is asked for at most 3
     * minus the images already attached, e.g. 2 when one is attached.
     */
    void showChoosePhoto() {
        actionSheet = new ActionSheetDialog(null, null, getString(R.string.cancel),
                new String[]{getString(R.string.take_photo), getString(R.string.select_from_phont)},
                null, this, ActionSheetDialog.ActionSheetStyle.ActionSheet,
                (dialog, position) -> {
                    if (position == 0) {
                        ImagePicker.openCamera(this, 3012, null);
                    } else if (position == 1) {
                        ImagePicker.pickImages(this, 3013, 3 - selectedImgPaths.size(), false);
                    }
                });
        actionSheet.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, leaving the current selection unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 3012) {
                // The camera returns a single path under SELECTED_FILE_PATH_PARAM; an empty one is
                // reported as a failed operation and nothing is added.
                String selectImgPath = data.getStringExtra("SELECTED_FILE_PATH_PARAM");
                if (TextUtils.isEmpty(selectImgPath)) {
                    CommonUtils.showToast(getString(R.string.operate_failure));
                    return;
                }
                addImage(selectImgPath);
            } else if (requestCode == 3013 && data != null) {
                // The gallery returns a list under select_result, and each path goes through
                // addImage in the order returned.
                ArrayList<String> result = data.getStringArrayListExtra("select_result");
                if (result != null) {
                    for (String path : result) {
                        addImage(path);
                    }
                }
            }
        }
    }

    /**
     * Appends the path and a matching thumbnail at the same position, which is the alignment
     * onClearImgClick depends on.
     */
    private void addImage(String selectImgPath) {
        LogUtil.logDebugDefault("selectImgPath:" + selectImgPath);
        selectedImgPaths.add(selectImgPath);
        FCImageView iv = new FCImageView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageSize, imageSize);
        // Only thumbnails after the first get a 10dp left gap, so the row starts flush with its
        // container.
        if (selectedImgPaths.size() > 1) {
            params.leftMargin = dpToPx(10.0f);
        }
        imgs.addView(iv, params);
        // Reaching three images greys out and disables the add button; onClearImgClick restores
        // it.
        if (selectedImgPaths.size() >= 3) {
            addImg.setEnabled(false);
            addImg.setImageResource(R.drawable.ic_feed_back_add_img_disable);
        }
        PictureService.loadPath(selectImgPath, iv);
        this.clearImg.setVisibility(View.VISIBLE);
        updateSubmitState();
    }

    /**
     * Whitespace-only text with no images leaves done disabled; one attached image enables it even
     * with an empty description.
     */
    private void updateSubmitState() {
        this.done.setEnabled(!submitting && (!TextUtils.isEmpty(this.desc.getText().toString().trim()) || !this.selectedImgPaths.isEmpty()));
    }

    @OnClick(R.id.clear_img)
    void onClearImgClick() {
        if (this.selectedImgPaths.isEmpty()) {
            return;
        }
        // Always removes the most recent image; because paths and thumbnails share indices, the
        // same index removes both.
        int index = this.selectedImgPaths.size() - 1;
        this.selectedImgPaths.remove(index);
        imgs.removeViewAt(index);
        if (this.selectedImgPaths.isEmpty()) {
            this.clearImg.setVisibility(View.GONE);
        }
        // After a removal the count is below three, so adding is allowed again.
        this.addImg.setEnabled(true);
        this.addImg.setImageResource(R.drawable.ic_feed_back_add_img_enable);
        updateSubmitState();
    }

    @OnClick(R.id.add_img)
    void onAddImgClick() {
        // Hides the keyboard from the description field before the action sheet is shown.
        CommonUtils.hideKeyboard(this, desc);
        showChoosePhoto();
    }

    @SuppressLint("CheckResult")
    void uploadImagesThenSubmit() {
        UploadHelper.uploadAll(selectedImgPaths).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new TransferObserver() {

            // Maps each key from event.getMessage() to the uploaded image's server id. onEnd looks
            // these up by the selected local paths, so the keys are expected to equal those paths.
            Map<String, Long> imageIds = new HashMap<>();
            int successCount = 1;

            @Override
            public void onSuccess2(TransferEvent event) {
                HttpImage image = event.getImage();
                // An upload that reports no image shows a failure toast and hides the loading
                // indicator, and no id is recorded for it.
                if (image == null) {
                    CommonUtils.showToast(BaseApplication.getInstance().getString(R.string.upload_image_fail));
                    hideLoading();
                } else {
                    LogUtil.logDebug("dev", "imgid=" + image.getId());
                    successCount++;
                    imageIds.put(event.getMessage(), image.getId());
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                // Ids are written in selection order, not completion order, skipping any path
                // without an id; the trailing comma is then cut, e.g. ids 11 and 12 for two paths
                // give "11,12".
                if (!imageIds.isEmpty()) {
                    StringBuilder sb = new StringBuilder();
                    for(String imgPath : selectedImgPaths) {
                        if(imageIds.containsKey(imgPath)) {
                            sb.append(imageIds.get(imgPath));
                            sb.append(",");
                        }
                    }
                    submitFeedback(sb.substring(0, sb.length() - 1));
                } else {
                    submitting = false;
                    done.setEnabled(true);
                }
            }

            @Override
            public void onFailure(String err) {
                hideLoading();
                CommonUtils.showToast(BaseApplication.getInstance().getString(R.string.upload_image_fail));
            }
        });
    }

    /**
     * Sends the trimmed description with the image-id string, which is empty when no images were
     * attached. A reply without error shows its message and closes the screen; onEnd hides loading
     * and re-enables done.
     */
    void submitFeedback(String imageIds) {
        HttpCallback<CommonRsp> callback = new HttpCallback<CommonRsp>() {
            @Override
            public void onSuccess(CommonRsp rsp) {
                if (!hasError(rsp)) {
                    showMessage(rsp);
                    finish();
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                hideLoading();
                submitting = false;
                done.setEnabled(true);
            }
        };
        CCApplication.getInstance().getProfileService().sendFeedback(
                desc.getText().toString().trim(), imageIds).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(callback);
        addDisposable(callback);
    }
}
