/*
 * Runs a three-page wizard for creating a circle, then sends the result to the server. Paging by
 * touch is switched off, so pages 0, 1 and 2 change only through setStep, which also restyles the
 * header and the three progress lines. Each page reports its input as a CanNextEvent.
 * onEventMainThread stores the fields that belong to the current page and enables Next. Next on
 * page 2 calls setStep(3), which sends every stored field through createCircle and opens the new
 * circle's detail screen. Photos taken or picked are cropped square and uploaded, and the uploaded
 * image is wrapped in a SuccessUploadHeadEvent.
 */
package com.veltetro.profilemail.ui.circle;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltetro.base.ui.crop.ImageCrop;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.base.util.LogUtil;
import com.veltetro.html.webview.VideoEnableWebViewAc;
import com.veltetro.http.HttpCallback;
import com.veltetro.http.upload.TransferObserver;
import com.veltetro.http.upload.TransferEvent;
import com.veltetro.http.model.HttpImage;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.base.CCActivity;
import com.veltetro.profilemail.base.FunViewPager;
import com.veltetro.profilemail.base.UploadHelper;
import com.veltetro.profilemail.data.Space;
import com.veltetro.profilemail.data.event.CanNextEvent;
import com.veltetro.profilemail.data.event.ClassifyCircleSyncDone;
import com.veltetro.profilemail.data.event.SuccessUploadHeadEvent;
import com.veltetro.profilemail.data.rsp.CircleJoinParams;
import com.veltetro.profilemail.ui.circle.adapter.CircleCreatePagerAdapter;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CreateCircleActivity extends CCActivity {

    @BindView(R.id.create_circle_viewpager) FunViewPager mShowViewPager;
    @BindView(R.id.create_circle_indicator) MagicIndicator mShowIndicator;
    @BindView(R.id.create_circle_toolbar) Toolbar createCircleToolbar;
    @BindView(R.id.create_circle_toolbar_div_line) View createCircleToolbarDivLine;
    @BindView(R.id.create_circle_next) TextView createCircleNext;
    @BindView(R.id.create_circle_title) TextView createCircleTitle;
    @BindView(R.id.create_circle_desc) TextView createCircleDesc;
    @BindView(R.id.create_circle_notice_img) ImageView createCircleNoticeImg;
    @BindView(R.id.create_circle_notice) TextView createCircleNotice;
    @BindView(R.id.create_circle_notice_layout) LinearLayout createCircleNoticeLayout;
    @BindView(R.id.create_circle_fragment_layout) LinearLayout createCircleFragmentLayout;
    @BindView(R.id.create_circle_line1) View createCircleLine1;
    @BindView(R.id.create_circle_line2) View createCircleLine2;
    @BindView(R.id.create_circle_line3) View createCircleLine3;

    /**
     * Comes from the page 0 event. It is kept when the user steps back, and only a later
     * CanNextEvent on page 0 replaces it.
     */
    private long topicId;

    /**
     * Set together with circleName from the page 1 event.
     */
    private long coverImgId;
    private String circleName;

    /**
     * isPrivate and description come from the page 2 event. Besides going to createCircle,
     * description also decides whether setNoticeFlag may enable Next.
     */
    private int isPrivate;
    private String description;

    CircleCreatePagerAdapter adapter;
    /**
     * Camera output target. It must be set before the 3012 result arrives, or that result is
     * refused with a toast. A failed upload clears it.
     */
    public Uri photoUri;
    /**
     * True while the notice is ticked. On page 2, Next can be enabled only while this is true.
     */
    boolean noticeFlag = true;

    /**
     * Moves to page type (0, 1 or 2) and restyles the header, or submits once type passes the last
     * page. Next is always disabled first, so every page needs a fresh CanNextEvent before it can
     * be left. For example, stepping back from 2 to 1 leaves Next off even though the name and
     * cover are already stored.
     */
    private void setStep(int type) {
        if (type > 2) {
            createCircle();
            return;
        }
        createCircleNext.setEnabled(false);
        mShowViewPager.setCurrentItem(type);
        createCircleNoticeLayout.setVisibility(View.GONE);
        createCircleNext.setText(R.string.next_step);
        createCircleTitle.setText(R.string.create_circle);
        if (type == 2) {
            createCircleNoticeLayout.setVisibility(View.VISIBLE);
            createCircleNext.setText(R.string.done);
            createCircleTitle.setText(R.string.create_circle_completed);
            createCircleDesc.setText(R.string.create_circle_desc3);
            // Setting false and then toggling through setNoticeFlag leaves noticeFlag true with
            // the selected icon, so page 2 always opens ticked. Next turns on there only if a
            // description is already stored.
            noticeFlag = false;
            setNoticeFlag();
            createCircleLine2.setBackgroundResource(R.drawable.app_corners2dp_39dfdf);
            createCircleLine1.setBackgroundResource(R.drawable.app_corners2dp_39dfdf);
            createCircleLine3.setBackgroundResource(R.drawable.app_corners2dp_39dfdf);
        } else if (type == 1) {
            createCircleTitle.setText(R.string.create_circle_write);
            createCircleDesc.setText(R.string.create_circle_desc2);
            createCircleLine2.setBackgroundResource(R.drawable.app_corners2dp_39dfdf);
            createCircleLine1.setBackgroundResource(R.drawable.app_corners2dp_39dfdf);
            createCircleLine3.setBackgroundResource(R.drawable.app_corners2dp_f0f0f0);
        } else {
            createCircleDesc.setText(R.string.create_circle_desc1);
            createCircleLine2.setBackgroundResource(R.drawable.app_corners2dp_f0f0f0);
            createCircleLine1.setBackgroundResource(R.drawable.app_corners2dp_39dfdf);
            createCircleLine3.setBackgroundResource(R.drawable.app_corners2dp_f0f0f0);
        }
    }

    /**
     * Sends all stored fields in one request, with 0L and 0 in two slots the wizard never fills.
     * onEnd hides the loading indicator whether the call succeeded or failed.
     */
    private void createCircle() {
        showNetLoading();
        Observable<CommonRsp<CircleJoinParams>> observable = CCApplication.getInstance()
                .getProfileService()
                .createCircle(
                        topicId,
                        circleName,
                        coverImgId,
                        0L,
                        description,
                        isPrivate,
                        0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        HttpCallback<CommonRsp<CircleJoinParams>> httpCallback =
                new HttpCallback<CommonRsp<CircleJoinParams>>() {
                    @Override
                    public void onSuccess(CommonRsp<CircleJoinParams> data) {
                        // On an error response the user stays on page 2 with a toast, and Next is
                        // still enabled, so Done can be pressed again.
                        if (hasError(data)) {
                            CommonUtils.showToastRes(R.string.toast_create_circle_error);
                        } else {
                            Space space = data.getData().getSpace();
                            // If the response holds no Space, nothing happens beyond hiding the
                            // loading indicator.
                            if (space != null) {
                                CommonUtils.showToastRes(R.string.toast_create_circle_success);
                                Intent intent = new Intent(CreateCircleActivity.this, DetailCircleActivity.class);
                                // CreateCircleSloganActivity uses the same extra key to open the
                                // detail screen.
                                intent.putExtra("com.veltetro.fun.ui.circle.DetailCircleActivity_id_key", space.getId());
                                CreateCircleActivity.this.startActivity(intent);
                                CreateCircleActivity.this.finish();
                                CCApplication.getEventBus().post(new ClassifyCircleSyncDone());
                            }
                        }
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        hideLoading();
                    }
                };
        observable.subscribeWith(httpCallback);
        subscribe(httpCallback);
    }

    /**
     * Touch paging is disabled here, so the page changes only via setStep, driven by Next or the
     * back arrow.
     */
    private void initView() {
        mShowViewPager.setEnabled(false);
        adapter = new CircleCreatePagerAdapter(getSupportFragmentManager());
        mShowViewPager.setAdapter(adapter);
        mShowViewPager.setScrollble(false);

        // The back arrow steps back one page and closes the activity only from page 0. Fields
        // stored on later pages are kept.
        createCircleToolbar.setNavigationOnClickListener(view -> {
            if (mShowViewPager.getCurrentItem() > 0) {
                setStep(mShowViewPager.getCurrentItem() - 1);
            } else {
                finish();
            }
        });

        createCircleNext.setEnabled(false);
    }

    /**
     * Hides the soft keyboard when a press starts outside the focused EditText. The event is still
     * passed to super, so the tap also reaches whatever it landed on.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isOutsideEditText(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Any result other than RESULT_OK, such as a cancel, is ignored. Results 3012 (from photoUri)
     * and 3013 (from select_result) are cropped square into one cacheDir file named cropped, which
     * is overwritten on every pick. Result 6709 reads that crop output and uploads it.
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
            Uri destUri = Uri.fromFile(new File(getCacheDir(), "cropped"));
            ImageCrop crop = ImageCrop.of(photoUri, destUri);
            crop.asSquare();
            crop.start(CreateCircleActivity.this);
        } else if (requestCode == 3013) {
            if (data != null) {
                List<String> paths = data.getStringArrayListExtra("select_result");
                Uri destUri = Uri.fromFile(new File(getCacheDir(), "cropped"));
                // Only the first selected path is cropped.
                ImageCrop crop = ImageCrop.of(Uri.fromFile(new File(paths.get(0))), destUri);
                crop.asSquare();
                crop.start(CreateCircleActivity.this);
            }
        } else if (requestCode == ImageCrop.REQUEST_CROP) {
            if (data != null) {
                uploadHeadPicture(data);
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_circle);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * A null event, or one whose isCanNext is false, disables Next on any page. Otherwise only the
     * current page's fields are copied: on page 1, for instance, a topic id in the event leaves
     * topicId untouched. On page 2, Next is enabled only while the notice is ticked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CanNextEvent event) {
        boolean next = false;
        if (event == null || !event.isCanNext()) {
            createCircleNext.setEnabled(false);
            return;
        }
        switch (mShowViewPager.getCurrentItem()) {
            case 0:
                topicId = event.getTopic_id();
                next = true;
                break;
            case 1:
                coverImgId = event.getCover_img_id();
                circleName = event.getName();
                next = true;
                break;
            case 2:
                isPrivate = event.getIs_private();
                description = event.getDescription();
                if (noticeFlag) {
                    next = true;
                }
                break;
            default:
                break;
        }
        if (next) {
            createCircleNext.setEnabled(true);
        }
    }

    /**
     * Permission results are delivered to the activity, so they are forwarded to every attached
     * fragment, skipping null entries. This lets the pager pages act on their own request codes.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        }
    }

    /**
     * On page 2 this becomes setStep(3), which submits instead of paging.
     */
    @OnClick(R.id.create_circle_next)
    public void nextStep() {
        mShowViewPager.setEnabled(false);
        setStep(mShowViewPager.getCurrentItem() + 1);
    }

    /**
     * Toggles the notice tick, choosing the icon from the old value: going from false to true
     * shows the selected icon. After ticking, Next is enabled only if a description has already
     * arrived. Unticking always disables it.
     */
    @OnClick(R.id.create_circle_notice_img)
    public void setNoticeFlag() {
        createCircleNoticeImg.setImageResource(
                noticeFlag ? R.drawable.create_circle_notice_normal_icon
                        : R.drawable.create_circle_notice_seleted_icon);
        noticeFlag = !noticeFlag;
        if (noticeFlag && !TextUtils.isEmpty(description)) {
            createCircleNext.setEnabled(true);
        } else {
            createCircleNext.setEnabled(false);
        }
    }

    /**
     * Opens the notice page in the in-app web view.
     */
    @OnClick(R.id.create_circle_notice)
    public void startH5() {
        Intent intent = new Intent(this, VideoEnableWebViewAc.class);
        intent.putExtra("webview_url_common_key", "https://app.example/EULA.html");
        startActivity(intent);
    }

    /**
     * Uploads the cropped file by its path and only logs the progress. The loading indicator stays
     * up until onEnd.
     */
    private void uploadHeadPicture(Intent data) {
        Uri uri = ImageCrop.getOutput(data);
        String uriStr = uri.getPath();

        LogUtil.logDebugDefault("uploadUserHeadPicture:" + uriStr);
        showNetLoading();

        Observable<TransferEvent> observable = UploadHelper.uploadImage(uriStr).observeOn(AndroidSchedulers.mainThread());


        TransferObserver transferObserver = new TransferObserver() {
            @Override
            public void onProgress(TransferEvent ev) {
                super.onProgress(ev);
                LogUtil.logDebug("CreateProfileActivity", "onProgress:" + ev.getProgress());
            }

            @Override
            public void onSuccess2(TransferEvent ev) {
                // The uploaded HttpImage is carried onward inside a SuccessUploadHeadEvent.
                HttpImage httpImage = ev.getImage();
                CCApplication.getEventBus().post(new SuccessUploadHeadEvent(httpImage));
            }

            @Override
            public void onEnd() {
                super.onEnd();
                hideLoading();
            }

            @Override
            public void onFailure(String error) {
                Toast.makeText(CreateCircleActivity.this,CreateCircleActivity.this.getResources().getString(R.string.upload_image_fail),Toast.LENGTH_LONG).show();
                // Clearing photoUri means a later 3012 result without a freshly set Uri is
                // refused.
                photoUri = null;
            }
        };
        observable.subscribeWith(transferObserver);
        subscribe(transferObserver);
    }

    /**
     * Returns true only when v is an EditText and the touch falls outside its rectangle in window
     * coordinates. A null or non-EditText view counts as inside, so the keyboard is left alone.
     * The edges are exclusive: for a field at left 100, top 200, size 300x50, a touch at (100,
     * 220) is outside and (150, 220) is inside.
     */
    private boolean isOutsideEditText(View v, MotionEvent ev) {
        if (v != null && v instanceof EditText) {
            int[] v_pos = { 0, 0 };
            v.getLocationInWindow(v_pos);
            int left = v_pos[0];
            int top = v_pos[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(ev.getX() > left && ev.getX() < right && ev.getY() > top
                    && ev.getY() < bottom);
        } else {
            return false;
        }
    }

}
