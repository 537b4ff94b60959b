/*
 * Shows the detail page of one theme: it reads a theme id and user id from the launching intent,
 * fetches the theme, and embeds a FeedListFragment for that theme under a collapsible banner
 * header. The pull-down listener writes headerOffset and the scroll listener reads it, together
 * with toolbarBottom, to scale or shift the banner and to switch the toolbar between a transparent
 * style with white icons and a white style with dark icons. A successful theme load refreshes the
 * fragment and fills the header views. The creator can replace the banner by camera or picker,
 * then a 4:3 crop, an upload and a banner update call. Sharing the theme, or a feed item delivered
 * as a ShareFeed event, first makes sure a local image file exists, downloading it if needed, and
 * then opens the share panel.
 */
package com.veltetro.profilemail.ui.feed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.JZVideoPlayer;

import com.veltetro.base.ui.crop.ImageCrop;
import com.veltetro.base.util.FileUtils;
import com.veltetro.base.util.LogUtil;
import com.veltetro.base.AppUtils;
import com.veltetro.base.view.dialog.ActionSheetDialog;
import com.veltetro.http.HttpCallback;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.http.upload.TransferEvent;
import com.veltetro.http.upload.TransferObserver;
import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCImageView;
import com.veltetro.platform.model.ThirdShareInfo;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.base.ActivityUtils;
import com.veltetro.profilemail.base.AnalyticsReporter;
import com.veltetro.profilemail.base.CommonUtils;
import com.veltetro.profilemail.base.ImagePicker;
import com.veltetro.profilemail.base.UploadHelper;
import com.veltetro.profilemail.base.VideoPlayActivity;
import com.veltetro.profilemail.base.scrollable.ScrollableLayout;
import com.veltetro.profilemail.base.share.ShareSelectionPanelFun;
import com.veltetro.profilemail.data.Feed;
import com.veltetro.profilemail.data.Theme;
import com.veltetro.profilemail.data.event.DisplayNameChange;
import com.veltetro.profilemail.data.event.ShareFeed;
import com.veltetro.profilemail.Navigator;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class ThemeDetailActivity extends VideoPlayActivity {

    /**
     * Read from the intent extras "theme_id" and "uid", defaulting to 0. Both are passed to the
     * detail request and to the feed fragment.
     */
    private long themeId;
    private long userId;
    /**
     * Null until the first successful load. Click and event handlers return early while it is
     * null.
     */
    private Theme theme;

    @BindView(R.id.refreshLayout) SmartRefreshLayout refreshLayout;
    @BindView(R.id.detail_circle_toolbar) Toolbar detailCircleToolbar;
    @BindView(R.id.detail_circle_toolbar_back) ImageView detailCircleToolbarBack;
    @BindView(R.id.detail_circle_toolbar_title_lay) FrameLayout detailCircleToolbarTitleLay;
    @BindView(R.id.detail_circle_appbar_head) FCImageView detailCircleAppbarHead;
    @BindView(R.id.scroll_layout) ScrollableLayout scrollLayout;
    @BindView(R.id.fl_activity) FrameLayout flActivity;
    @BindView(R.id.detail_circle_indicator_viewpager) FrameLayout detailCircleIndicatorViewpager;
    @BindView(R.id.detail_circle_indicator) MagicIndicator detailCircleIndicator;
    @BindView(R.id.name)
    TextView name;
    @BindView(com.ralnovo.fun.emojilibs.R.id.desc)
    TextView desc;
    @BindView(R.id.report_deleted)
    TextView reportDeleted;
    @BindView(R.id.report_deleted_container)
    FrameLayout reportDeletedContainer;
    @BindView(R.id.theme_title)
    LinearLayout themeTitle;
    @BindView(R.id.theme_icon)
    FCImageView themeIcon;
    @BindView(R.id.theme_name_title)
    TextView themeNameTitle;
    @BindView(R.id.theme_desc_title)
    TextView themeDescTitle;
    @BindView(R.id.creator_head)
    FCImageView creatorHead;
    @BindView(R.id.empty_container)
    FrameLayout emptyContainer;

    @BindView(R.id.subject_header)
    ConstraintLayout subjectHeader;

    @BindView(R.id.theme_icon_title)
    FCImageView themeIconTitle;

    @BindView(R.id.toolbar_more) ImageView toolbarMore;
    private ActionSheetDialog actionSheet;
    private FeedListFragment feedListFragment;
    /**
     * Bottom edge of the toolbar in pixels. It is recorded after layout through post and stays 0
     * until then; the scroll thresholds are derived from it.
     */
    int toolbarBottom = 0;

    /**
     * Half of the refresh header's current drag offset. It is positive while pulling, and it is
     * combined with the scroll position to scale the banner.
     */
    private int headerOffset = 0;

    /**
     * Writes the same name and member-count text into both the expanded header and the collapsed
     * toolbar title so the two stay in sync. The icons are loaded at 30dp and 14dp. The banner is
     * only replaced when a path exists, so an empty path keeps what the layout already shows.
     */
    private void updateThemeViews() {
        if (theme == null) return;

        name.setText(theme.getName());
        themeNameTitle.setText(theme.getName());
        desc.setText(theme.getMemberCountStr());
        themeDescTitle.setText(theme.getMemberCountStr());
        PictureService.loadResized(theme.getImg_path_color(), themeIcon, dpToPx(30), dpToPx(30));
        PictureService.loadResized(theme.getImg_path_color(), themeIconTitle, dpToPx(14), dpToPx(14));
        PictureService.loadResized(theme.getCreator_avatar_url(), creatorHead, dpToPx(30), dpToPx(30));
        if (!TextUtils.isEmpty(theme.getBannerPath())){
            PictureService.loadResized(theme.getBannerPath(), detailCircleAppbarHead ,360 , 172);
        }

    }


    /**
     * Must run after layout: before that, getBottom returns 0 and the opaque-toolbar threshold
     * would equal the full banner height.
     */
    private void recordToolbarBottom() {
        toolbarBottom = detailCircleToolbar.getBottom();
    }

    private void loadIntentArgs() {
        themeId = getIntent().getLongExtra("theme_id", 0);
        userId = getIntent().getLongExtra("uid", 0);
        // A missing or non-positive id covers the page with the deleted-subject empty view. The
        // rest of onCreate still runs afterwards.
        if (themeId <= 0) {
            emptyContainer.setVisibility(View.VISIBLE);
            showNetworkEmptyView((ViewGroup) findViewById(R.id.empty_container), R.drawable.ic_list_empty_default, getString(R.string.subject_deleted), "", null, false).setBackgroundColor(getColorCompat(com.ralnovo.fun.emojilibs.R.color.white));
        }
    }

    private void initViews() {
        ActivityUtils.adjustToolbar(this, detailCircleToolbar);
        setStatusBarDark();

        // The first override receives the header drag offset and drives banner scaling. The second
        // override reloads the theme, which in turn refreshes the feed fragment on success.
        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onHeaderMoving(RefreshHeader refreshHeader, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                if (isFinishing()) {
                    return;
                }
                super.onHeaderMoving(refreshHeader, isDragging, percent, offset, headerHeight, maxDragHeight);

                // Halving damps the growth. A 120px pull gives headerOffset 60, so a 172px-tall
                // banner scales to (172+60)/172, about 1.35.
                headerOffset = offset /2;
                scaleHeaderImage(headerOffset);
                LogUtil.logDebug("tmk", "scale:onHeaderMoving:"+headerOffset);
                // The pulling flag is set for any positive offset and cleared at zero or below, so
                // it follows every drag update.
                if (headerOffset > 0){
                    scrollLayout.setPullingDown(true);
                }else {
                    scrollLayout.setPullingDown(false);
                }
            }


            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadThemeData();
            }

        });
        // Deferred with post so the toolbar has been laid out before its bottom is read.
        detailCircleToolbar.post(() -> recordToolbarBottom());
        scrollLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            // These thresholds are measured on the first scroll because view heights are 0 before
            // layout. hTranslation doubles as the "not measured" marker, so a zero header height
            // makes every call measure again.
            int hTranslation = 0, sTranslation = 0, eTranslation = 0, appBarBootom = 0;
            @Override
            public void onScroll(int currentY, int maxY) {
                if (hTranslation == 0) {
                    hTranslation = subjectHeader.getHeight();
                    appBarBootom =  detailCircleAppbarHead.getHeight();
                    // The toolbar turns opaque once the content has scrolled past the banner minus
                    // the toolbar area, and sTranslation is a third of that distance. For example,
                    // a banner of 500 and toolbarBottom of 200 give eTranslation 300 and
                    // sTranslation 100.
                    eTranslation = appBarBootom - toolbarBottom;
                    sTranslation = (int) (1f * eTranslation/3);
                }

                LogUtil.logDebug("tmk", "scale:onScroll:refreshLayout:"+refreshLayout.getState());

                // While the page is being pulled down to refresh, scroll updates are skipped so
                // they do not undo the pull-driven banner scaling.
                if (refreshLayout.getState()  == com.scwang.smartrefresh.layout.constant.RefreshState.PullDownToRefresh && headerOffset > 0){
                    return;
                }

                LogUtil.logDebug("scroll", "currentY=" + currentY + ".startAlphaPos=" + sTranslation + ",endAlphaPos" + eTranslation +
                        ",hTranslation:" + hTranslation);
                // Styling and banner changes only happen while currentY is within the header
                // height. Beyond it the last applied state stays.
                if (currentY <= hTranslation) {
                    // Below sTranslation and between the two thresholds, the result is the same
                    // transparent style. Only past eTranslation does the title appear and the
                    // toolbar turn white. With thresholds 100 and 300, Y 50 and Y 200 stay
                    // transparent, while Y 350 is opaque if the header is at least 350 tall.
                    if (currentY < sTranslation) {
                        detailCircleToolbarTitleLay.setAlpha(0);
                        setStatusBarDark();
                        detailCircleToolbarBack.setImageResource(R.drawable.ic_page_back_white);
                        toolbarMore.setImageResource(R.drawable.ic_share_white);
                        detailCircleToolbar.setBackgroundResource(com.ralnovo.fun.emojilibs.R.color.transparent);
                    } else if (currentY > eTranslation) {
                        detailCircleToolbarTitleLay.setAlpha(1);
                        setStatusBarLight();
                        detailCircleToolbarBack.setImageResource(com.ralnovo.fun.emojilibs.R.drawable.ic_page_back);
                        toolbarMore.setImageResource(R.drawable.ic_share_black);
                        detailCircleToolbar.setBackgroundResource(com.ralnovo.fun.emojilibs.R.color.white);
                    } else {
                        detailCircleToolbarTitleLay.setAlpha(0);
                        setStatusBarDark();
                        detailCircleToolbarBack.setImageResource(R.drawable.ic_page_back_white);
                        toolbarMore.setImageResource(R.drawable.ic_share_white);
                        detailCircleToolbar.setBackgroundResource(com.ralnovo.fun.emojilibs.R.color.transparent);
                    }

                    // headerOffset minus currentY turns negative once scrolled, so
                    // scaleHeaderImage moves the banner up by that amount instead of scaling it.
                    scaleHeaderImage(headerOffset - currentY);
                    LogUtil.logDebug("tmk", "scale:onScroll:" + (headerOffset  - currentY) + ":" + refreshLayout.getState());
                    LogUtil.logDebug("tmk", "currentY:" + currentY+",hTranslation="+(hTranslation- toolbarBottom));
                }
                // refreshLayout.setEnableRefresh receives true for Y from 0 to 10, and also for negative Y, and
                // false above 10. At exactly 0 the collapsed title is also hidden.
                if (currentY == 0) {
                    detailCircleToolbarTitleLay.setAlpha(0);
                    LogUtil.logDebug("tmk", "GONE2:");
                    refreshLayout.setEnableRefresh(true);
                }else if (currentY > 10){
                    refreshLayout.setEnableRefresh(false);
                }else {
                    refreshLayout.setEnableRefresh(true);
                }
            }

        });
        detailCircleToolbarTitleLay.setAlpha(0);

        // The tag includes the theme id. The fragment is added before loadThemeData, because a
        // successful load calls refreshFeedFragment, which requires the fragment to be added.
        feedListFragment = FeedListFragment.newInstance(themeId, 0, userId, 10);
        addFragment(feedListFragment, R.id.detail_circle_indicator_viewpager, "theme_detail_" + themeId);
        loadThemeData();
        // Registered as the scroll container only after the fragment has been created and added.
        scrollLayout.getHelper().setScrollableContainer(feedListFragment);
    }

    /**
     * 拉取Circle 详情
     */
    private void loadThemeData() {
        // The request is keyed by both userId and themeId. Results are delivered to the callback
        // below through ob.subscribeWith.
        Observable<CommonRsp<Map<String, Theme>>> ob = CCApplication.getInstance().getProfileService().fetchThemeDetail(userId, themeId).
                subscribeOn(io.reactivex.schedulers.Schedulers.io()).
                observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        HttpCallback<CommonRsp<Map<String, Theme>>> callback = new HttpCallback<CommonRsp<Map<String, Theme>>>() {
            // Set when a theme value is taken from the response. onEnd reads it to decide whether
            // refreshLayout.finishRefresh() is still needed.
            boolean loaded = false;
            @Override
            public void onSuccess(CommonRsp<Map<String, Theme>> rsp) {
                // Codes 10034 and 10037 show a full-page empty view and stop before handleError.
                // The server message is preferred; otherwise 10034 maps to subject_deleted and
                // 10037 to report_deleted_subject.
                if (rsp.getCode() == 10034 || rsp.getCode() == 10037) {
                    emptyContainer.setVisibility(View.VISIBLE);
                    String msg = rsp.getMsg();
                    if (TextUtils.isEmpty(msg)) {
                        int errRes = rsp.getCode() == 10034 ? R.string.subject_deleted : R.string.report_deleted_subject;
                        msg = getString(errRes);
                    }
                    showNetworkEmptyView((ViewGroup) findViewById(R.id.empty_container), R.drawable.ic_list_empty_default, msg, "", null, false).setBackgroundColor(getColorCompat(com.ralnovo.fun.emojilibs.R.color.white));
                    return;
                }

                // Any other error response is handled by handleError and ends processing here.
                if (handleError(rsp)) return;

                Map<String, Theme> data = rsp.getData();
                if (!CommonUtils.isNotEmptyMap(data)) return;
                // Only the first value of the map is used; the break leaves the loop after it. The
                // feed fragment is refreshed before the header views are filled.
                for (Theme value : data.values()) {
                    loaded = true;
                    refreshFeedFragment();

                    theme = value;
                    updateThemeViews();
                    // The report-deleted strip is shown with the theme's status text only when the
                    // theme is flagged.
                    if (value.isReportDeleted()){
                        reportDeletedContainer.setVisibility(View.VISIBLE);
                        reportDeleted.setText(value.getStatusStr());
                    }

                    break;
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                // Only when no theme was loaded is refreshLayout.finishRefresh() called here. On success, the
                // refresh layout is instead handed to the fragment's refresh.
                if (!loaded) refreshLayout.finishRefresh();
            }
        };
        ob.subscribeWith(callback);
        subscribe(callback);
    }


    /**
     * 显示分享的弹窗
     *
     * @param localPath
     */
    private void showShareSheet(String localPath) {
        // The share info is built from the loaded theme, so callers must have checked theme for
        // null. The image comes from the given path, and the bitmap is cleared.
        ThirdShareInfo shareInfo = CommonUtils.buildThemeShareInfo(theme);
        shareInfo.setImagePath(localPath);
        shareInfo.setBitmap(null);

        ShareSelectionPanelFun sharePanel = new ShareSelectionPanelFun(this);
        sharePanel.setSelectListener((type, context) -> {
            type.getInviteCode();
            // Each panel context picks a platform. Contexts 1 and 3 drop the description. Context
            // 4 appends a tip to the title after a full-width comma. Context 15 copies the link,
            // shows a toast and returns without tracking or sharing. Any other value keeps the
            // platform that buildThemeShareInfo set.
            switch (context) {
                case 0:
                    shareInfo.setPlatform(SHARE_CONTEXT_WX_SESSION);
                    break;
                case 1:
                    shareInfo.setPlatform(SHARE_CONTEXT_WX_TIMELINE);
                    shareInfo.setDescription("");
                    break;
                case 3:
                    shareInfo.setPlatform(SHARE_CONTEXT_QZONE);
                    shareInfo.setDescription("");
                    break;
                case 2:
                    shareInfo.setPlatform(SHARE_CONTEXT_QQ);
                    break;
                case 4:
                    shareInfo.setPlatform(SHARE_CONTEXT_WB);
                    shareInfo.setTitle(shareInfo.getTitle() + "\uff0c" + getString(R.string.share_tip_1));
                    break;
                case 15:
                    CommonUtils.copyToClipboard(this, shareInfo.getUrl());
                    showNotifyToast(R.drawable.ic_operation_success, getString(R.string.link_copy_successed));
                    return;
            }
            // Reached for every context except 15. Tracking happens before the share call.
            AnalyticsReporter.trackShare(ShareSelectionPanelFun.getPlatformName(context), "theme");
            shareThirdInfo(shareInfo);
        });
        sharePanel.show();
    }


    @OnClick(R.id.creator_head)
    void onCreatorClick() {
        if (theme == null) return;
        Navigator.openUserProfile(this, theme.getCreator_id());
    }

    @OnClick(R.id.toolbar_more)
    void shareEvent() {
        if (theme == null) return;
        prepareAndShare();
    }

    /**
     * Without a creator avatar, the bundled logo asset is copied into the share temp directory; it
     * is copied again if missing or empty. With an avatar, a 100x100 resized URL is used, and the
     * file is named by that URL's hash, so a repeat share of the same avatar reuses the file.
     * Otherwise the file is downloaded, and the sheet opens only on a successful download.
     */
    void prepareAndShare() {
        if (TextUtils.isEmpty(theme.getCreator_avatar_url())) {
            File file = new File(CommonUtils.getShareTempDir(), "share_logo.png");
            if (!file.exists() || file.length() <= 0) {
                FileUtils.copyAsset(this, "share_logo.png", file.getAbsolutePath());
            }
            // Stored in the field shared with feed sharing.
            shareImagePath = file.getAbsolutePath();
            showShareSheet(shareImagePath);
        } else {
            String imgPath = PictureService.toResizedUrl(theme.getCreator_avatar_url(), 100, 100);
            File file = new File(CommonUtils.getShareTempDir(), imgPath.hashCode() + "");
            shareImagePath = file.getAbsolutePath();
            if (file.exists()) {
                showShareSheet(shareImagePath);
            } else {
                CCApplication.getInstance().getRetrofitClient().download(imgPath, new File(shareImagePath))
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new TransferObserver() {
                            @Override
                            public void onProgress(TransferEvent event) {
                                super.onProgress(event);
                            }

                            @Override
                            public void onSuccess2(TransferEvent event) {
                                showShareSheet(file.getAbsolutePath());
                            }

                            @Override
                            public void onFailure(String s) {
                                super.onFailure(s);
                            }
                        });
            }
        }
    }


    /**
     * Skipped when the fragment is not attached. The refresh layout is passed along to the
     * fragment.
     */
    void refreshFeedFragment() {
        if (feedListFragment != null && feedListFragment.isAdded()) {
            feedListFragment.refresh(refreshLayout);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) return;

        // 3012 is the camera capture started from updateCoverEvent. An empty path gives a failure
        // toast. Both capture paths crop to the same "cropped" file in the cache directory at 4:3,
        // overwriting any earlier crop.
        if (requestCode == 3012) {
            String sourceImePath = data.getStringExtra("SELECTED_FILE_PATH_PARAM");
            if (TextUtils.isEmpty(sourceImePath)) {
                AppUtils.showToast(getString(com.ralnovo.fun.emojilibs.R.string.operate_failure));
                return;
            }
            Uri destinationUri = Uri.fromFile(new File(getCacheDir(), "cropped"));
            ImageCrop crop = ImageCrop.of(Uri.fromFile(new File(sourceImePath)), destinationUri);
            crop.withAspectRatio(4, 3);
            crop.start(this);
        } else if (requestCode == 3013) {
            if (data == null) return;
            ArrayList<String> camera_list = data.getStringArrayListExtra("select_result");
            Uri destinationUri = Uri.fromFile(new File(getCacheDir(), "cropped"));
            ImageCrop crop = ImageCrop.of(Uri.fromFile(new File(camera_list.get(0))), destinationUri);
            crop.withAspectRatio(4, 3);
            crop.start(this);
        } else if (requestCode == 6709) {
            if (data == null) return;
            uploadBannerPicture(data);
        }
    }

    /**
     * Uploads the cropped file. Only an upload event with state 2 and a result triggers
     * updateThemeBanner with the uploaded id; other events map to a ThemeDetailObservable. On a
     * response code of 0, "banner_path" is read from the data map, stored on the theme and shown;
     * any other code, or an error, gives the upload-error toast. Both outcomes call hideLoading.
     */
    private void uploadBannerPicture(Intent data){
        String imageFilePath = ImageCrop.getOutput(data).getPath();
        LogUtil.logDebugDefault("uploadUserHeadPicture:" + imageFilePath);

        subscribe(UploadHelper.uploadImage(imageFilePath)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(upload -> {
                    LogUtil.logError("jdoe at sign >>> uploadUserHeadPicture()" + upload.getProgress() + ">>"+upload.getEvent());
                    if (upload.getEvent() == 2 && upload.getImage() != null) {
                        return CCApplication.getInstance().getProfileService().updateThemeBanner(themeId, upload.getImage().getId());
                    }else {
                        return new ThemeDetailObservable(ThemeDetailActivity.this);
                    }
                }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe((io.reactivex.functions.Consumer<CommonRsp>) commonRsp -> {
                    hideLoading();
                    LogUtil.logError("  jdoe at sign 222>>> accept() success" + commonRsp.getCode());
                    if (commonRsp.getCode() == 0) {
                        String bannerPath = (String) ((Map) commonRsp.getData()).get("banner_path");
                        if (theme!=null){
                            theme.setBannerPath(bannerPath);
                            updateThemeViews();
                        }

                        AppUtils.showToastRes(R.string.toast_upload_photo_success);
                    }else {
                        AppUtils.showToastRes(R.string.toast_upload_photo_error);
                    }
                }, (io.reactivex.functions.Consumer<Throwable>) throwable -> {
                    hideLoading();
                    LogUtil.logError("jdoe at sign  accept() throwable " + throwable.getMessage());
                    AppUtils.showToastRes(R.string.toast_upload_photo_error);
                }

        ));
    }

    @Override
    public void onBackPressed() {
        try {
            // The video player gets the first chance to consume back. Any exception is printed and
            // swallowed, so the activity's own back handling still runs.
            if (JZVideoPlayer.backPress()) {
                CommonUtils.abandonAudioFocus();
                return;
            }
        }catch (Throwable ex) {
            ex.printStackTrace();
        }

        super.onBackPressed();
    }
    @OnClick(R.id.detail_circle_toolbar_back)
    void onTitleBack() {
        finish();
    }

    @OnClick({R.id.report_deleted_container, R.id.empty_container})
    void emptyClick() {
    }

    @OnClick(R.id.detail_circle_appbar_head_mask)
    public void updateCoverEvent() {
        // The cover sheet only opens when the loaded theme's creator id equals the value returned
        // by getDefaultLong. Choice 0 captures with request 3012, and choice 1 picks a single
        // image with 3013; the two request codes are matched in onActivityResult.
        if (theme!=null&&theme.getCreator_id() ==CCApplication.getInstance().getDefaultLong()){
            actionSheet = new ActionSheetDialog(null, null, getString(com.ralnovo.fun.emojilibs.R.string.cancel),
                    new String[]{getString(R.string.take_photo), getString(R.string.select_from_phont)}, null, this, ActionSheetDialog
                    .ActionSheetStyle.ActionSheet, (dialog, which) -> {
                if (which == 0) {
                    Navigator.captureImage(this, 3012);
                } else if (which == 1) {
                    ImagePicker.pickImages(this, 3013, false);
                }
            });
            actionSheet.show();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_theme_detail);
        // loadIntentArgs must run before initViews, because the fragment and the first request use
        // themeId and userId.
        loadIntentArgs();
        initViews();
        initShareHelper();
        initSwipeBack();
    }

    /**
     * A non-negative offset scales the banner uniformly around its top edge by
     * (height+offset)/height; for example, height 172 and offset 0 give 1.0, and the translation
     * is reset at 0. A negative offset instead shifts the banner up by that many pixels without
     * changing the scale.
     */
    private void scaleHeaderImage(int offset) {
        if (offset>=0){
            float scale  = (detailCircleAppbarHead.getHeight()+offset) * 1f/detailCircleAppbarHead.getHeight();
            LogUtil.logDebug("tmk", "scale:"+scale+",detailCircleAppbarHead.getHeight():"+detailCircleAppbarHead.getHeight());
            detailCircleAppbarHead.setPivotY(0);
            detailCircleAppbarHead.setScaleX(scale);
            detailCircleAppbarHead.setScaleY(scale);
            if (offset==0){
                detailCircleAppbarHead.setTranslationY(0);
            }
        }else {
            detailCircleAppbarHead.setTranslationY(offset);
            LogUtil.logDebug("tmk", "translattionY:" + offset +",indicatorPositoin:"+(detailCircleToolbar.getTop() + detailCircleToolbar.getHeight()));
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DisplayNameChange change) {
        if (theme == null) return;
        // When the theme creator's name changes, the new name is stored on the theme and both
        // member-count texts are rewritten.
        if (theme.getCreator_id() == change.uid) {
            theme.setCreator_name(change.newDisplayName);
            desc.setText(theme.getMemberCountStr());
            themeDescTitle.setText(theme.getMemberCountStr());
        }
    }



    /**
     * These values equal the panel context numbers 0 to 4, so each switch case sets a platform
     * number identical to its context.
     */
    private static final int SHARE_CONTEXT_WX_SESSION = 0;
    private static final int SHARE_CONTEXT_WX_TIMELINE = 1;
    private static final int SHARE_CONTEXT_QQ = 2;
    private static final int SHARE_CONTEXT_QZONE = 3;
    private static final int SHARE_CONTEXT_WB = 4;

    String shareImagePath = null;

    /**
     * Unlike theme sharing, a non-empty invite code is appended to the URL as "&c=" before the
     * switch, so the copied link includes it too. Contexts 18 and 19 open the reward screens with
     * the item and invite code, and return without tracking.
     */
    private void shareFeed(String imgPath, Feed item) {
        ThirdShareInfo shareInfo = CommonUtils.buildFeedShareInfo(item);
        shareInfo.setImagePath(imgPath);
        shareInfo.setBitmap(null);

        ShareSelectionPanelFun sharePanel = new ShareSelectionPanelFun(this);
        sharePanel.setSelectListener((type, context) -> {
            String inviteCode = type.getInviteCode();
            if (!TextUtils.isEmpty(inviteCode)) {
                shareInfo.setUrl(shareInfo.getUrl() + "&c=" + inviteCode);
            }

            switch (context) {
                case 0:
                    shareInfo.setPlatform(SHARE_CONTEXT_WX_SESSION);
                    break;
                case 1:
                    shareInfo.setPlatform(SHARE_CONTEXT_WX_TIMELINE);
                    shareInfo.setDescription("");
                    break;
                case 3:
                    shareInfo.setPlatform(SHARE_CONTEXT_QZONE);
                    shareInfo.setDescription("");
                    break;
                case 2:
                    shareInfo.setPlatform(SHARE_CONTEXT_QQ);
                    break;
                case 4:
                    shareInfo.setPlatform(SHARE_CONTEXT_WB);
                    break;
                case 15:
                    CommonUtils.copyToClipboard(this, shareInfo.getUrl());
                    showNotifyToast(R.drawable.ic_operation_success, getString(R.string.link_copy_successed));
                    return;
                case 18:
                    Navigator.openPrivateReward(this, item, inviteCode);
                    return;
                case 19:
                    Navigator.openChannelReward(this, item, inviteCode);
                    return;
            }
            AnalyticsReporter.trackShare(ShareSelectionPanelFun.getPlatformName(context), "feed");
            shareThirdInfo(shareInfo);
        });
        sharePanel.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShareFeed event) {
        LogUtil.logDebugDefault("ShareFeed");
        // Ignored unless this activity is resumed. A null item is also ignored.
        if (!resumed) return;
        Feed item = event.item;
        if (item == null) return;

        String imgPath = null;
        // Picture feeds (type 2 with at least one image) use the first image, and type 3 uses the
        // video cover. Everything else, including type 2 with no images, shares the bundled logo
        // immediately.
        if (item.getType() == Feed.TYPE_IMG && event.item.getDisplayImages().size() > 0) {
            imgPath = event.item.getDisplayImages().get(0).getImg_url();
        } else if (event.item.getType() == Feed.TYPE_VIDEO) {
            imgPath = event.item.getDisplayVideoCover();
        } else {
            File file = new File(CommonUtils.getShareTempDir(), "share_logo.png");
            if (!file.exists() || file.length() <= 0) {
                FileUtils.copyAsset(this, "share_logo.png", file.getAbsolutePath());
            }
            shareFeed(file.getAbsolutePath(), event.item);
            return;
        }


        // The cache file name is derived from the image URL's hash, so an existing file is reused.
        // Otherwise the image is downloaded, and the share panel opens only on success.
        shareImagePath = getCacheDir().getPath() + File.separator + imgPath.hashCode() ;
        if (new File(shareImagePath).exists()) {
            shareFeed(shareImagePath, event.item);
        } else {
            final String downloadPath = shareImagePath;
            CCApplication.getInstance().getRetrofitClient().download(imgPath, new File(shareImagePath))
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new TransferObserver() {
                        @Override
                        public void onProgress(TransferEvent transferEvent) {
                            super.onProgress(transferEvent);
                        }

                        @Override
                        public void onSuccess2(TransferEvent transferEvent) {
                            shareFeed(downloadPath, event.item);
                        }

                        @Override
                        public void onFailure(String s) {
                            super.onFailure(s);
                        }
                    });
        }
    }
}
