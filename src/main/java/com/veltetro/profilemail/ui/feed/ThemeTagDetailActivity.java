/*
 * Shows a detail screen for either a subject or a theme, chosen by the "type" intent extra. The
 * screen has a header, a feed list fragment inside a scrollable layout, pull-to-refresh, and share
 * actions. onCreate wires listeners and then reads the intent in initData, which adds the feed
 * fragment and starts a network load of the subject or theme. The fields subject, theme and type
 * are state shared by the header, share and event code. Sharing builds a ThirdShareInfo, resolves
 * a local image file (bundled logo, cached file or fresh download), and lets a selection panel
 * pick the platform before shareThirdInfo. EventBus handlers on the main thread react to feed shares
 * and to feed publishing.
 */
package com.veltetro.profilemail.ui.feed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.JZVideoPlayer;

import com.veltetro.base.util.FileUtils;
import com.veltetro.base.util.LogUtil;
import com.veltetro.http.HttpCallback;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.http.upload.TransferEvent;
import com.veltetro.http.upload.TransferObserver;
import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCImageView;
import com.veltetro.platform.model.ShareHelper;
import com.veltetro.platform.model.ThirdShareInfo;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.Navigator;
import com.veltetro.profilemail.base.CommonUtils;
import com.veltetro.profilemail.base.ActivityUtils;
import com.veltetro.profilemail.base.VideoPlayActivity;
import com.veltetro.profilemail.base.scrollable.ScrollableLayout;
import com.veltetro.profilemail.base.share.ShareSelectionPanelFun;
import com.veltetro.profilemail.data.Feed;
import com.veltetro.profilemail.data.Subject;
import com.veltetro.profilemail.data.Theme;
import com.veltetro.profilemail.data.event.FeedPublishProgress;
import com.veltetro.profilemail.data.event.ShareFeed;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.Observable;

import java.io.File;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ThemeTagDetailActivity extends VideoPlayActivity {
    @BindView(R.id.scroll_layout)
    ScrollableLayout scrollLayout;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.feed_fragment_container)
    FrameLayout feedFragmentContainer;
    @BindView(R.id.empty_container)
    FrameLayout emptyContainer;
    @BindView(R.id.report_deleted)
    TextView reportDeleted;
    @BindView(R.id.report_deleted_container)
    FrameLayout reportDeletedContainer;
    @BindView(R.id.theme_icon)
    FCImageView themeIcon;
    @BindView(R.id.name)
    TextView name;
    @BindView(com.ralnovo.fun.emojilibs.R.id.desc)
    TextView desc;
    @BindView(R.id.ic_img)
    ImageView icImg;
    @BindView(R.id.root)
    FrameLayout root;
    @BindView(com.ralnovo.fun.emojilibs.R.id.back)
    ImageView back;
    @BindView(R.id.share)
    ImageView share;
    @BindView(R.id.titile)
    TextView titile;
    @BindView(R.id.titile_bar)
    ConstraintLayout titileBar;
    @BindView(R.id.new_subject_feed)
    ImageView newSubjectFeed;

    /**
     * Stays null when initData exits early for a missing id, which is why refreshFeedList checks
     * it.
     */
    private FeedListFragment feedFragment;
    Subject subject;
    Theme theme;

    private long subjectId;
    private long uid;
    // 0: subject, 1: theme
    private int type = 0;

    /**
     * Fills name, toolbar title and member count from whichever model matches type; a null model
     * leaves the header unchanged. Only the theme branch loads an icon, into a 24 dp square.
     */
    final void updateHeader() {
        if (type == 0) {
            if (subject != null) {
                name.setText(subject.getName());
                titile.setText(subject.getName());
                desc.setText(subject.getMemberCountStr());
            }
        }
        if (type == 1) {
            if (theme != null) {
                name.setText(theme.getName());
                titile.setText(theme.getName());
                desc.setText(theme.getMemberCountStr());
                PictureService.loadResized(theme.getImg_path_color(), themeIcon, dpToPx(24.0F), dpToPx(24.0F));
            }
        }
    }

    /**
     * Each extra defaults to 0 when absent. An id of 0 or less shows the deleted-subject empty
     * view on white and returns before any fragment or request exists.
     */
    private void initData() {
        type = getIntent().getIntExtra("type", 0);
        subjectId = getIntent().getLongExtra("subject_id", 0);
        uid = getIntent().getLongExtra("uid", 0);

        if (subjectId <= 0) {
            showDeleted(getString(R.string.subject_deleted));
            return;
        }


        // Only type 0 is a subject; any other value takes the theme path, which hides the new-feed
        // button and swaps ic_img for themeIcon.
        if (type == 0) {
            feedFragment = FeedListFragment.newInstance(0, subjectId, 6);
            loadSubject();
            newSubjectFeed.setVisibility(View.VISIBLE);
        }
        else {
            feedFragment = FeedListFragment.newInstance(subjectId, 0, uid, 10);
            loadTheme();
            newSubjectFeed.setVisibility(View.GONE);
            icImg.setVisibility(View.GONE);
            themeIcon.setVisibility(View.VISIBLE);
        }
        // The tag includes the id, for example subjectId 42 gives "feed_42_theme_tag".
        addFragment(feedFragment, R.id.feed_fragment_container, "feed_" + subjectId + "_theme_tag");

        // This must come after the fragment is created, since the scroll helper is given the
        // fragment instance itself.
        scrollLayout.getHelper().setScrollableContainer(feedFragment);
    }

    /** Covers the screen with the deleted-subject empty view on white. */
    void showDeleted(String msg) {
        emptyContainer.setVisibility(View.VISIBLE);
        showNetworkEmptyView((ViewGroup) findViewById(R.id.empty_container), R.drawable.ic_list_empty_default,
                msg, "", null, false)
                .setBackgroundColor(getColorCompat(com.ralnovo.fun.emojilibs.R.color.white));
    }

    /**
     * Runs before initData in onCreate, so the refresh callback can fire before any fragment
     * exists; refreshFeedList tolerates that.
     */
    private void initListeners() {
        ActivityUtils.setupWindow(this);
        ActivityUtils.applyStatusBarPadding(this, root);

        scrollLayout.setOnScrollListener((currentY, maxY) -> {
            LogUtil.logInfo("lzf", "curry:" + currentY + ",maxY=" + maxY);
            // Scroll fraction example with maxY 500: currentY 450 gives 0.9 and shows the title,
            // while 400 gives exactly 0.8 and hides it because the test is strict. With maxY 0 and
            // currentY 0 the float division yields NaN, which fails the test and hides the title.
            float visibleP = (float) currentY * 1.0f / (float) maxY;
            setTitleVisible(visibleP > 0.8f);
        });

        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(layout -> refreshFeedList());
    }

    /**
     * Requests the subject for subjectId and hands the result to a SubjectLoader holding this
     * activity. The same loader is also passed to addDisposable.
     */
    private void loadSubject() {
        Observable<CommonRsp<Map<String, Subject>>> request = CCApplication.getInstance().getProfileService().fetchSubjectDetail(subjectId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        SubjectLoader loader = new SubjectLoader(this);
        request.subscribeWith(loader);
        addDisposable(loader);
    }

    /**
     * Same flow as loadSubject, but the request takes both uid and subjectId and its result goes
     * to a ThemeLoader.
     */
    private void loadTheme() {
        Observable<CommonRsp<Map<String, Theme>>> request = CCApplication.getInstance().getProfileService().fetchThemeDetail(uid, subjectId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        ThemeLoader loader = new ThemeLoader(this);
        request.subscribeWith(loader);
        addDisposable(loader);
    }

    /**
     * Uses subject or theme according to type; onShareClicked makes sure the matching one is
     * non-null before this is reached.
     */
    final void shareWithImage(String logoPath) {
        ThirdShareInfo shareInfo;
        if (type == 0) {
            shareInfo = CommonUtils.buildSubjectShareInfo(subject);
        }
        else {
            shareInfo = CommonUtils.buildThemeShareInfo(theme);
        }
        shareInfo.setImagePath(logoPath);
        shareInfo.setBitmap(null);
        ShareSelectionPanelFun shareSelectionPanelFun = new ShareSelectionPanelFun(this);
        // Ids 0 to 4 set platforms 0 to 4; 1 and 3 also blank the summary, and 4 appends a comma
        // and share_tip_1 to the content. Id 15 copies the url, shows a toast and returns without
        // shareThirdInfo. Any other id reaches shareThirdInfo with the platform unchanged, and the panel's
        // comment is not used here.
        shareSelectionPanelFun.setSelectListener((panel, shareItemId) -> {
            panel.getInviteCode();
            switch (shareItemId) {
                case 0:
                    shareInfo.setPlatform(ShareHelper.PLATFORM_WEIXIN);
                    break;
                case 1:
                    shareInfo.setPlatform(ShareHelper.PLATFORM_WEIXIN_CIRCLE);
                    shareInfo.setDescription("");
                    break;
                case 2:
                    shareInfo.setPlatform(ShareHelper.PLATFORM_QQ);
                    break;
                case 3:
                    shareInfo.setPlatform(ShareHelper.PLATFORM_QZONE);
                    shareInfo.setDescription("");
                    break;
                case 4:
                    shareInfo.setPlatform(ShareHelper.PLATFORM_WEIBO);
                    shareInfo.setDescription(shareInfo.getDescription() + "，" + getString(R.string.share_tip_1));
                    break;
                case 15:
                    // copy link
                    CommonUtils.copyToClipboard(this, shareInfo.getUrl());
                    showNotifyToast(R.drawable.ic_operation_success, getString(R.string.link_copy_successed));
                    return;
            }
            shareThirdInfo(shareInfo);
        });
        shareSelectionPanelFun.show();
    }

    /**
     * Last local image path chosen for a share; both share flows overwrite it.
     */
    String sharePath = null;

    /**
     * For type 0, or a theme without a creator avatar, the bundled logo is copied from assets when
     * its file is missing or empty and is shared at once. Otherwise the avatar url, resized to
     * 100x100, is cached under a file named by its hashCode in the share dir. An existing file is
     * shared directly; a missing one is downloaded, and ShareLogoDownloadCallback handles the
     * result.
     */
    void prepareShareImage() {
        // Short-circuit order matters: for type 0 theme is never read, so it may be null there.
        if (type == 0 || TextUtils.isEmpty(theme.getCreator_avatar_url())) {
            File file = new File(CommonUtils.getShareTempDir(), "share_logo.png");
            if (!file.exists() || file.length() <= 0) {
                FileUtils.copyAsset(this, "share_logo.png",
                        file.getAbsolutePath());
            }
            sharePath = file.getAbsolutePath();
            shareWithImage(sharePath);
        }
        else {
            String url = PictureService.toResizedUrl(theme.getCreator_avatar_url(), 100, 100);
            File file = new File(CommonUtils.getShareTempDir(), url.hashCode() + "");
            sharePath = file.getAbsolutePath();
            if (file.exists()) {
                shareWithImage(sharePath);
                return;
            }
            CCApplication.getInstance().getRetrofitClient().download(url, new File(sharePath))
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ShareLogoDownloadCallback(this));
        }
    }

    /**
     * Refreshes only when the fragment exists and is added, so a pull before attach, or after
     * initData's early exit, is ignored.
     */
    void refreshFeedList() {
        if (feedFragment != null && feedFragment.isAdded()) {
            feedFragment.refresh(refreshLayout);
        }
    }

    /**
     * Bound to both the empty and the deleted containers with an empty body, so taps there are
     * consumed and do nothing else.
     */
    @OnClick({R.id.empty_container, R.id.report_deleted_container})
    void emptyClick() {
    }

    /**
     * Acts only once a subject is loaded, so it does nothing on theme screens or before
     * loadSubject completes.
     */
    @OnClick(R.id.new_subject_feed)
    void newFeed() {
        if (subject != null) {
            Navigator.openFeedToolSelect(this, subject);
        }
    }

    @OnClick(com.ralnovo.fun.emojilibs.R.id.back)
    public void onBackClicked() {
        finish();
    }

    /**
     * When JZVideoPlayer.backPress() returns true, the activity stays open and only
     * CommonUtils.abandonAudioFocus runs. Any Throwable from the player is printed and normal back
     * handling proceeds.
     */
    @Override
    public void onBackPressed() {
        try {
            if (JZVideoPlayer.backPress()) {
                CommonUtils.abandonAudioFocus();
                return;
            }
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
        super.onBackPressed();
    }

    /**
     * Listeners are set up before initData, so the scroll and refresh callbacks exist before the
     * fragment and the network load start. initShareHelper and initSwipeBack run last.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_theme_tag_detail);

        initListeners();
        initData();

        initShareHelper();
        initSwipeBack();

    }

    /**
     * Ignored while the page is not resumed or the event has no item. Type 2 with at least one display
     * image uses the first image's url, and type 3 uses the video cover. Everything else,
     * including type 2 with no images, shares the bundled logo. A remote image is cached at the
     * cache dir path joined with url.hashCode(); an existing file is reused, and otherwise it is
     * downloaded for FeedImageDownloadCallback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShareFeed shareFeed) {
        LogUtil.logInfoDefault("ShareFeed");
        if (!isPageResumed()) {
            return;
        }
        if (shareFeed.item == null) {
            return;
        }
        String url = null;
        if (shareFeed.item.getType() == Feed.TYPE_IMG
                && shareFeed.item.getDisplayImages().size() > 0) {
            url = shareFeed.item.getDisplayImages().get(0).getImg_url();
        } else if (shareFeed.item.getType() == Feed.TYPE_VIDEO) {
            url = shareFeed.item.getDisplayVideoCover();
        } else {
            File file = new File(CommonUtils.getShareTempDir(), "share_logo.png");
            if (!file.exists() || file.length() <= 0) {
                FileUtils.copyAsset(this, "share_logo.png", file.getAbsolutePath());
            }
            shareFeed(file.getAbsolutePath(), shareFeed.item);
            return;
        }
        sharePath = getCacheDir().getPath() + File.separator + url.hashCode();
        File file = new File(sharePath);
        if (file.exists()) {
            shareFeed(sharePath, shareFeed.item);
        }
        else {
            CCApplication.getInstance().getRetrofitClient().download(url, file)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new FeedImageDownloadCallback(this, shareFeed));
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        ActivityUtils.setupWindow(this);
    }

    @OnClick(R.id.share)
    public void onShareClicked() {
        if ((type == 0 && subject == null)
                || (type == 1 && theme == null)) {
            return;
        }
        prepareShareImage();
    }

    /**
     * GONE rather than INVISIBLE, so a hidden title also gives up its layout space.
     */
    private void setTitleVisible(boolean isShow) {
        if (isShow) {
            titile.setVisibility(View.VISIBLE);
        }
        else {
            titile.setVisibility(View.GONE);
        }
    }

    /**
     * Only a successful publish for this screen's subjectId counts. It marks the subject joined,
     * redraws the header and reloads the list. On theme screens subject is null, so nothing
     * changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FeedPublishProgress progress) {
        if (progress.feedLocal.getSubjectId() != subjectId) {
            return;
        }
        if (progress.status == FeedPublishProgress.Status.END_SUCCESS) {
            if (subject != null) {
                subject.setJoined(1);
                updateHeader();
                refreshFeedList();
            }
        }
    }

    /**
     * Like shareWithImage but built from a feed, and the panel offers forward and repost choices
     * as well.
     */
    void shareFeed(String logoPath, Feed feed) {
        ThirdShareInfo shareInfo = CommonUtils.buildFeedShareInfo(feed);
        shareInfo.setImagePath(logoPath);
        shareInfo.setBitmap(null);
        ShareSelectionPanelFun shareSelectionPanelFun = new ShareSelectionPanelFun(this);
        shareSelectionPanelFun.setSelectListener((panel, shareItemId) -> {
            // A non-empty comment is appended before the switch, so even copy-link gets it. For
            // example, a url ending "?id=7" with comment "hi" becomes "?id=7&c=hi". Ids 18 and 19
            // forward or repost the feed with the comment and return without shareThirdInfo. Unlike the
            // subject flow, id 4 here leaves the content unchanged.
            String comment = panel.getInviteCode();
            if (!TextUtils.isEmpty(comment)) {
                shareInfo.setUrl(shareInfo.getUrl() + "&c=" + comment);
            }
            switch (shareItemId) {
                case 0:
                    shareInfo.setPlatform(ShareHelper.PLATFORM_WEIXIN);
                    break;
                case 1:
                    shareInfo.setPlatform(ShareHelper.PLATFORM_WEIXIN_CIRCLE);
                    shareInfo.setDescription("");
                    break;
                case 2:
                    shareInfo.setPlatform(ShareHelper.PLATFORM_QQ);
                    break;
                case 3:
                    shareInfo.setPlatform(ShareHelper.PLATFORM_QZONE);
                    shareInfo.setDescription("");
                    break;
                case 4:
                    shareInfo.setPlatform(ShareHelper.PLATFORM_WEIBO);
                    break;
                case 15:
                    // copy link
                    CommonUtils.copyToClipboard(this, shareInfo.getUrl());
                    showNotifyToast(R.drawable.ic_operation_success, getString(R.string.link_copy_successed));
                    return;
                case 18:
                    Navigator.openPrivateReward(this, feed, comment);
                    return;
                case 19:
                    Navigator.openChannelReward(this, feed, comment);
                    return;
            }
            shareThirdInfo(shareInfo);
        });
        shareSelectionPanelFun.show();
    }

    /** A deleted subject or theme (code 10034 or 10037) shows the empty view with the server's message. */
    boolean showIfDeleted(CommonRsp<?> rsp) {
        if (rsp.getCode() != 10034 && rsp.getCode() != 10037) return false;
        String msg = rsp.getMsg();
        if (TextUtils.isEmpty(msg)) {
            msg = getString(rsp.getCode() == 10034 ? R.string.subject_deleted : R.string.report_deleted_subject);
        }
        showDeleted(msg);
        return true;
    }

    /**
     * Takes the subject detail reply for ThemeTagDetailActivity: the first subject of the map fills the
     * header, a deleted one (code 10034 or 10037) shows the empty view, and the pull-to-refresh ends
     * either way.
     */
    static class SubjectLoader extends HttpCallback<CommonRsp<Map<String, Subject>>> {
        private final ThemeTagDetailActivity activity;

        SubjectLoader(ThemeTagDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(CommonRsp<Map<String, Subject>> rsp) {
            if (activity.isFinishing()) return;
            if (activity.showIfDeleted(rsp)) return;
            if (handleError(rsp) || rsp.getData() == null) return;
            for (Subject value : rsp.getData().values()) {
                activity.subject = value;
                activity.updateHeader();
                if (value.isReportDeleted()) {
                    activity.reportDeletedContainer.setVisibility(View.VISIBLE);
                    activity.reportDeleted.setText(value.getStatusStr());
                }
                break;
            }
        }

        @Override
        public void onEnd() {
            activity.refreshLayout.finishRefresh();
        }
    }

    /**
     * Takes the theme detail reply for ThemeTagDetailActivity: the first theme of the map fills the
     * header, a deleted one (code 10034 or 10037) shows the empty view, and the pull-to-refresh ends
     * either way.
     */
    static class ThemeLoader extends HttpCallback<CommonRsp<Map<String, Theme>>> {
        private final ThemeTagDetailActivity activity;

        ThemeLoader(ThemeTagDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(CommonRsp<Map<String, Theme>> rsp) {
            if (activity.isFinishing()) return;
            if (activity.showIfDeleted(rsp)) return;
            if (handleError(rsp) || rsp.getData() == null) return;
            for (Theme value : rsp.getData().values()) {
                activity.theme = value;
                activity.updateHeader();
                if (value.isReportDeleted()) {
                    activity.reportDeletedContainer.setVisibility(View.VISIBLE);
                    activity.reportDeleted.setText(value.getStatusStr());
                }
                break;
            }
        }

        @Override
        public void onEnd() {
            activity.refreshLayout.finishRefresh();
        }
    }

    /**
     * Opens ThemeTagDetailActivity's share panel once the creator avatar has been downloaded to its
     * sharePath; a failed download only shows the download-failure toast.
     */
    static class ShareLogoDownloadCallback extends TransferObserver {
        private final ThemeTagDetailActivity activity;

        ShareLogoDownloadCallback(ThemeTagDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess2(TransferEvent event) {
            if (!activity.isFinishing()) {
                activity.shareWithImage(activity.sharePath);
            }
        }
    }

    /**
     * Opens ThemeTagDetailActivity's feed share panel once the feed's image or video cover has been
     * downloaded to its sharePath; a failed download only shows the download-failure toast.
     */
    static class FeedImageDownloadCallback extends TransferObserver {
        private final ThemeTagDetailActivity activity;
        private final ShareFeed shareFeed;

        FeedImageDownloadCallback(ThemeTagDetailActivity activity, ShareFeed shareFeed) {
            this.activity = activity;
            this.shareFeed = shareFeed;
        }

        @Override
        public void onSuccess2(TransferEvent event) {
            if (!activity.isFinishing()) {
                activity.shareFeed(activity.sharePath, shareFeed.item);
            }
        }
    }
}
