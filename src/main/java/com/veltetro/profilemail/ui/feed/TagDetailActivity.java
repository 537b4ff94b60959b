/*
 * Shows one subject's detail page: a header with its name and member count, a feed list fragment
 * for that subject, and share and publish actions. onCreate first sets up the pull-to-refresh
 * layout, then reads subject_id from the intent. A missing or non-positive id shows an empty
 * overlay and stops there; otherwise the feed fragment is added and the subject info is requested.
 * The response fills the shared subject field, which gates the share and publish buttons and the
 * publish-progress handler. Sharing goes through a selection panel that turns the chosen platform
 * id into a platform: for the subject with a bundled logo, or, on a ShareFeed event, for a feed
 * with its first image or video cover, downloaded into the cache when absent.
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

import com.ralnovo.fun.emojilibs.R;
import com.veltetro.base.util.FileUtils;
import com.veltetro.base.util.LogUtil;
import com.veltetro.http.HttpCallback;
import com.veltetro.http.upload.TransferEvent;
import com.veltetro.http.upload.TransferObserver;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.platform.model.ShareHelper;
import com.veltetro.platform.model.ThirdShareInfo;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.base.VideoPlayActivity;
import com.veltetro.profilemail.base.CommonUtils;
import com.veltetro.profilemail.base.ActivityUtils;
import com.veltetro.profilemail.base.share.ShareSelectionPanelFun;
import com.veltetro.profilemail.base.AnalyticsReporter;
import com.veltetro.profilemail.data.Feed;
import com.veltetro.profilemail.data.Subject;
import com.veltetro.profilemail.data.event.FeedPublishProgress;
import com.veltetro.profilemail.data.event.ShareFeed;
import com.veltetro.profilemail.Navigator;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Extends VideoPlayActivity, so a back press is first offered to the video player before the page
 * closes.
 */
public class TagDetailActivity extends VideoPlayActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(com.veltetro.lightyear.R.id.titile)
    TextView titile;
    @BindView(com.veltetro.lightyear.R.id.titile_bar)
    ConstraintLayout titileBar;
    @BindView(com.veltetro.lightyear.R.id.name)
    TextView name;
    @BindView(R.id.desc)
    TextView desc;

    @BindView(com.veltetro.lightyear.R.id.share)
    ImageView share;

    @BindView(com.veltetro.lightyear.R.id.report_deleted_container)
    FrameLayout reportDeletedContainer;

    @BindView(com.veltetro.lightyear.R.id.feed_fragment_container)
    FrameLayout feedFragmentContainer;

    @BindView(com.veltetro.lightyear.R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(com.veltetro.lightyear.R.id.new_subject_feed)
    ImageView newSubjectFeed;

    /**
     * Stays null when the intent has no positive subject id, so every use either checks for null
     * or runs only on paths where it was created.
     */
    private FeedListFragment feedFragment;
    /**
     * Read from the "subject_id" extra and 0 when the extra is absent; also used to ignore publish
     * events that belong to other subjects.
     */
    private long subjectId;

    /**
     * Null until requestSubjectInfo succeeds; share and publish clicks do nothing until then.
     */
    private Subject subject;

    @BindView(com.veltetro.lightyear.R.id.report_deleted)
    TextView reportDeleted;
    @BindView(com.veltetro.lightyear.R.id.empty_container)
    FrameLayout emptyContainer;
    @BindView(com.veltetro.lightyear.R.id.root)
    FrameLayout root;

    /**
     * Must run after initRefreshLayout, because the subject request it starts ends by calling
     * refreshFeedList or a method on refreshLayout.
     */
    private void initFeedFragment() {
        subjectId = getIntent().getLongExtra("subject_id",0);
        getIntent().getLongExtra("uid",0);
        // A zero or negative id means there is nothing to show: the overlay gets the
        // deleted-subject text and the method returns before any fragment or request exists.
        if (subjectId <= 0) {
            emptyContainer.setVisibility(View.VISIBLE);
            showNetworkEmptyView((ViewGroup) findViewById(com.veltetro.lightyear.R.id.empty_container),
                    com.veltetro.lightyear.R.drawable.ic_list_empty_default,
                    getString(com.veltetro.lightyear.R.string.subject_deleted),"",null,false)
                    .setBackgroundColor(getColorCompat(R.color.white));
            return;
        }

        // Created before requestSubjectInfo because the success callback calls showLocalImage on
        // this fragment.
        feedFragment = FeedListFragment.newInstance(0,subjectId,6);

        requestSubjectInfo();
        // Shown at once; newFeed still waits for subject, and a report-deleted subject hides the
        // button again.
        newSubjectFeed.setVisibility(View.VISIBLE);

        // The tag embeds the id, e.g. subject 42 gives "feed_42_theme_tag".
        addFragment(feedFragment,com.veltetro.lightyear.R.id.feed_fragment_container,
                "feed_" + subjectId + "_theme_tag");

    }

    private void initRefreshLayout() {
        ActivityUtils.setupStatusBar(this,root);
        refreshLayout.setEnableLoadMore(false);
        // The pull listener only forwards to refreshFeedList, which hands this same refreshLayout
        // to the fragment.
        refreshLayout.setOnRefreshListener(layout -> refreshFeedList());
    }

    /**
     * Fetches the subject as a map of strings to subjects. The callback does one of three things:
     * shows a deleted overlay, fills the header from the first value, or, when nothing was loaded,
     * calls refreshLayout.finishRefresh() in onEnd.
     */
    private void requestSubjectInfo() {
        Observable<CommonRsp<Map<String, Subject>>> request = CCApplication.getInstance().getProfileService()
                .fetchSubjectDetail(subjectId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

        HttpCallback<CommonRsp<Map<String, Subject>>> rspHttpCallback = new HttpCallback <CommonRsp<Map<String, Subject>>>() {
            // Set once a subject is taken from the response; onEnd reads it to choose how the
            // request ends.
            boolean loaded = false;

            @Override
            public void onSuccess(CommonRsp<Map<String, Subject>> rsp) {
                // 10034: subject deleted, 10037: subject removed after a report
                if (rsp.getCode() == 10034 || rsp.getCode() == 10037) {
                    // The overlay covers the page, and emptyClick absorbs taps on it.
                    emptyContainer.setVisibility(View.VISIBLE);
                    String msg = rsp.getMsg();
                    // The server's message is preferred; only when it is empty does the local
                    // string chosen by the code value take its place.
                    if (TextUtils.isEmpty(msg)) {
                        msg = getString(rsp.getCode() == 10034 ?
                                com.veltetro.lightyear.R.string.subject_deleted: com.veltetro.lightyear.R.string.report_deleted_subject);
                    }
                    showNetworkEmptyView((ViewGroup) findViewById(com.veltetro.lightyear.R.id.empty_container),
                            com.veltetro.lightyear.R.drawable.ic_list_empty_default,
                            msg,"",null,false).setBackgroundColor(getColorCompat(R.color.white));
                } else if (!handleError(rsp)) {
                    // Reached only when handleError returns false for the response.
                    Map<String,Subject> subjectMap = rsp.getData();
                    if (CommonUtils.isNotEmptyMap(subjectMap)) {
                        // Only the first value is used, because the loop breaks after one pass.
                        Iterator<Subject> subjectIt = subjectMap.values().iterator();
                        while(subjectIt.hasNext()) {
                            Subject sb = subjectIt.next();
                            loaded = true;
                            refreshFeedList();

                            subject = sb;

                            refreshSubjectViews();

                            if (!TextUtils.isEmpty(sb.getBanner_url())) {
                                feedFragment.showLocalImage(sb.getBanner_url());
                            }
                            // A subject removed after a report keeps its header, shows its status
                            // text and loses the publish button.
                            if (sb.isReportDeleted()) {
                                reportDeletedContainer.setVisibility(View.VISIBLE);
                                reportDeleted.setText(subject.getStatusStr());
                                newSubjectFeed.setVisibility(View.GONE);
                            }
                            break;
                        }
                    }
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                // When no subject was loaded, no feed refresh was started in onSuccess, so
                // refreshLayout.finishRefresh() is called here instead.
                if (!loaded) {
                    refreshLayout.finishRefresh();
                }
            }
        };

        request.subscribeWith(rspHttpCallback);
        subscribe(rspHttpCallback);

    }
    /**
     * Called after the load and after a successful publish; it does nothing while subject is null.
     */
    private void refreshSubjectViews() {
        if (subject != null) {
            name.setText(subject.getName());
            titile.setText(subject.getName());
            desc.setText(subject.getMemberCountStr());
        }
    }

    /**
     * Builds the share from subject, so callers must first make sure it is non-null, as
     * onShareClicked does.
     */
    private void showSharePanel(String path) {
        ThirdShareInfo shareInfo = CommonUtils.buildSubjectShareInfo(subject);
        shareInfo.setImagePath(path);
        shareInfo.setBitmap(null);
        ShareSelectionPanelFun panelFun = new ShareSelectionPanelFun(this);
        panelFun.setSelectListener((panel, id)->{
            panel.getInviteCode();
            // Panel ids 0 to 4 map one-to-one to platforms, and ids 1 and 3 also blank the
            // description.
            switch (id) {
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
                    // E.g. the title "Cats" becomes "Cats，" followed by the share_tip_1 text,
                    // joined with a full-width comma.
                    shareInfo.setTitle(shareInfo.getTitle() + "，" +getString(com.veltetro.lightyear.R.string.share_tip_1));
                    break;
                // Copying the link uses break, not return, so it is still reported and passed to
                // shareThirdInfo with the platform left as built.
                case 15: {
                    CommonUtils.copyToClipboard(this,shareInfo.getUrl());
                    showNotifyToast(com.veltetro.lightyear.R.drawable.ic_operation_success,
                            getString(com.veltetro.lightyear.R.string.link_copy_successed));
                    break;
                }
            }
            AnalyticsReporter.trackShare(ShareSelectionPanelFun.getPlatformName(id),"topic");
            shareThirdInfo(shareInfo);
        });
        panelFun.show();
    }

    /**
     * Skips when the fragment was never created or is not attached.
     */
    void refreshFeedList() {
        if (feedFragment != null && feedFragment.isAdded()) {
            feedFragment.refresh(refreshLayout);
        }
    }

    @OnClick(com.veltetro.lightyear.R.id.new_subject_feed)
    void newFeed() {
        // Needs the loaded subject, so clicks that come before the load are ignored.
        if (subject != null) Navigator.openFeedToolSelect(this,subject);
    }

    // Swallows clicks on the empty and report-deleted overlays.
    @OnClick({com.veltetro.lightyear.R.id.report_deleted_container,com.veltetro.lightyear.R.id.empty_container})
    void emptyClick() {
    }

    @OnClick(R.id.back)
    public void onBackClicked() {
        finish();
    }

    @Override
    public void onBackPressed() {
        try{
            // When the video player takes the back press, the activity stays open; an exception
            // from the player is printed and normal back handling continues.
            if (JZVideoPlayer.backPress()) {
                CommonUtils.abandonAudioFocus();
                return;
            }
        }catch (Throwable t) {
            t.printStackTrace();
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle nullable) {
        super.onCreate(nullable);
        // The layout has to be in place before the init steps, which all use its views.
        setContentView(com.veltetro.lightyear.R.layout.ac_theme_tag_detail);
        initRefreshLayout();
        initFeedFragment();
        initShareHelper();
        initSwipeBack();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FeedPublishProgress event) {
        // Publish progress arrives for every subject; only events for this one count.
        if (event.feedLocal.getSubjectId() != subjectId) return;
        // Only a finished, successful publish marks the user as joined and reloads the header and
        // the feed, and only once subject has loaded.
        if (event.status == FeedPublishProgress.Status.END_SUCCESS) {
            if (subject != null) {
                subject.setJoined(1);
                refreshSubjectViews();
                refreshFeedList();
            }
        }
    }

    /**
     * Shared by shareSubjectLogo and the ShareFeed handler. The download callback uses the path of
     * its own local file rather than this field.
     */
    String imagePath = null;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShareFeed event){
        LogUtil.logDebugDefault("ShareFeed");
        // Events that arrive while this activity is not resumed are dropped.
        if (!resumed) return;
        Feed addFeed = event.item;
        if (null == addFeed) return;
        String remoteName = null;

        // Image choice: a type 2 feed with images uses its first image URL, a type 3 feed uses its
        // video cover, and any other feed uses the bundled logo.
        if (addFeed.getType() == Feed.TYPE_IMG && event.item.getDisplayImages().size() > 0) {
            remoteName = event.item.getDisplayImages().get(0).getImg_url();
        } else if (event.item.getType() == Feed.TYPE_VIDEO) {
            remoteName = event.item.getDisplayVideoCover();
        } else {
            File file = new File(CommonUtils.getShareTempDir(), "share_logo.png");
            // A missing or zero-length copy is rewritten from the asset.
            if (!file.exists() || file.length() <= 0) {
                FileUtils.copyAsset(this, "share_logo.png", file.getAbsolutePath());
            }
            shareFeed(file.getAbsolutePath(), event.item);
            return;
        }

        // The file name is the URL's hashCode inside the cache dir, so the same URL
        // always maps to the same file and is downloaded only once.
        imagePath = getCacheDir().getPath() + File.separator + remoteName.hashCode();
        File localFile = new File(imagePath);
        // A cached copy is shared at once; otherwise the panel opens only from onSuccess2, and a
        // failed download opens nothing.
        if (localFile.exists()) {
            shareFeed(imagePath,event.item);
        } else {
            CCApplication.getInstance().getRetrofitClient()
                    .download(remoteName, localFile)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new TransferObserver() {
                @Override
                public void onProgress(TransferEvent state) {
                    super.onProgress(state);
                }

                @Override
                public void onSuccess2(TransferEvent state) {
                    shareFeed(localFile.getPath(), event.item);
                }

                @Override
                public void onFailure(String data) {
                    super.onFailure(data);
                }
            });
        }
    }

    /**
     * Works like showSharePanel but for a feed, reporting under "feed" instead of "topic".
     */
    private void shareFeed(String imagePath, Feed addFeed) {
        ThirdShareInfo shareInfo = CommonUtils.buildFeedShareInfo(addFeed);
        shareInfo.setImagePath(imagePath);
        shareInfo.setBitmap(null);
        ShareSelectionPanelFun panelFun = new ShareSelectionPanelFun(this);
        panelFun.setSelectListener((panel, id)->{
            String inviteCode = panel.getInviteCode();
            // Every selection gets the panel's invite code appended when there is one, e.g. URL U
            // with code AB becomes U&c=AB.
            if (!TextUtils.isEmpty(inviteCode)) {
                shareInfo.setUrl(shareInfo.getUrl() + "&c=" + inviteCode);
            }
            switch (id) {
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
                // Copy (15), forward to a friend (18) and forward to a group (19) return early, so
                // they are neither reported nor passed to shareThirdInfo.
                case 15: {
                    CommonUtils.copyToClipboard(this,shareInfo.getUrl());
                    showNotifyToast(com.veltetro.lightyear.R.drawable.ic_operation_success,
                            getString(com.veltetro.lightyear.R.string.link_copy_successed));
                    return;
                }
                case 18: {
                    Navigator.openPrivateReward(this,addFeed,inviteCode);
                    return;
                }
                case 19: {
                    Navigator.openChannelReward(this,addFeed,inviteCode);
                    return;
                }
            }
            AnalyticsReporter.trackShare(ShareSelectionPanelFun.getPlatformName(id),"feed");
            shareThirdInfo(shareInfo);
        });
        panelFun.show();
    }

    @OnClick(com.veltetro.lightyear.R.id.share)
    public void onShareClicked() {
        // The subject share info is built from subject, so nothing happens before it has loaded.
        if (subject == null) {
            return;
        }
        shareSubjectLogo();
    }

    /**
     * Finds the bundled logo in the share temp dir, copying it from assets when it is missing or
     * empty, and opens the subject panel with that path.
     */
    void shareSubjectLogo() {
        File file = new File(CommonUtils.getShareTempDir(), "share_logo.png");
        if (!file.exists() || file.length() <= 0) {
            FileUtils.copyAsset(this, "share_logo.png", file.getAbsolutePath());
        }
        imagePath = file.getAbsolutePath();
        showSharePanel(imagePath);
    }
}
