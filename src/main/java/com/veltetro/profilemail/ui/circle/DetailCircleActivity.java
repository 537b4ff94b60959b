/*
 * Shows one circle's detail page. onCreate reads the circle id from the intent, then fires the
 * detail, subject and pending-draft checks before wiring the scroll, pull and pager listeners. A
 * successful detail reply fills the shared space field, binds the header and refreshes the feed
 * tabs. Scroll and pull offsets meet in pendingTranslation and clampedScroll, which together move
 * the header image. Share, cover upload, join and publish-progress flows all read space, so they
 * assume the detail request has already succeeded. Event-bus handlers at the end keep the page in
 * step with publishing, sharing, circle edits and subject posts.
 */
package com.veltetro.profilemail.ui.circle;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltetro.base.ui.view.RelativePopupWindow;
import com.veltetro.base.util.LogUtil;
import com.veltetro.base.util.PermissionUtils;
import com.veltetro.base.AppUtils;
import com.veltetro.base.view.dialog.ActionSheetDialog;
import com.veltetro.http.HttpCallback;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.http.upload.TransferEvent;
import com.veltetro.http.upload.TransferObserver;
import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.pictureservice.view.FCImageView;
import com.veltetro.platform.model.ThirdShareInfo;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.Navigator;
import com.veltetro.profilemail.base.CCActivity;
import com.veltetro.profilemail.base.CommonUtils;
import com.veltetro.profilemail.base.FunViewPager;
import com.veltetro.profilemail.base.ImagePicker;
import com.veltetro.profilemail.base.ActivityUtils;
import com.veltetro.profilemail.base.UploadHelper;
import com.veltetro.profilemail.base.share.ShareSelectionPanelFun;
import com.veltetro.profilemail.base.view.PullRefreshNestedScrollView;
import com.veltetro.profilemail.data.Feed;
import com.veltetro.profilemail.data.FeedLocal;
import com.veltetro.profilemail.data.Space;
import com.veltetro.profilemail.data.Subject;
import com.veltetro.profilemail.data.User;
import com.veltetro.profilemail.data.event.ClassifyCircleSyncDone;
import com.veltetro.profilemail.data.event.FeedPublishProgress;
import com.veltetro.profilemail.data.event.RefreshCircleEvent;
import com.veltetro.profilemail.data.event.ShareFeed;
import com.veltetro.profilemail.data.event.SubjectPostSucess;
import com.veltetro.profilemail.data.rsp.CircleJoinParams;
import com.veltetro.profilemail.data.rsp.CircleSubjectsParams;
import com.veltetro.profilemail.data.rsp.RspRecordsParams;
import com.veltetro.profilemail.ui.circle.adapter.CardPagerAdapter;
import com.veltetro.profilemail.ui.circle.widget.pager.CardPageTransformer;
import com.veltetro.profilemail.ui.circle.widget.pager.CirclePagerAdapter;
import com.veltetro.profilemail.ui.circle.widget.view.PileLayout;
import com.veltetro.profilemail.ui.feed.FeedListFragment;
import com.veltetro.profilemail.ui.feed.FeedPublisher;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 小组动态详情页
 */
public class DetailCircleActivity extends CCActivity {

    /**
     * Every annotated field below is assigned by ButterKnife.bind in onCreate, so none can be used
     * before that call.
     */
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.detail_circle_appbar_head)
    FCImageView detailCircleAppbarHead;
    @BindView(R.id.detail_circle_appbar_head_bg)
    FCImageView detailCircleAppbarHeadBg;
    @BindView(R.id.detail_circle_appbar_head_layout)
    LinearLayout detailCircleAppbarHeadLayout;
    @BindView(R.id.detail_circle_functioin_edit_view)
    ImageView detailCircleFunctioinEditView;
    @BindView(R.id.detail_circle_functioin_share)
    ImageView detailCircleFunctioinShare;
    @BindView(R.id.detail_circle_subtitle_img)
    ImageView detailCircleSubtitleImg;
    @BindView(R.id.detail_circle_subtitle_text)
    TextView detailCircleSubtitleText;
    @BindView(R.id.detail_circle_desc)
    TextView detailCircleDesc;
    @BindView(R.id.detail_circle_person_img)
    ImageView detailCirclePersonImg;
    @BindView(R.id.detail_circle_person_count)
    TextView detailCirclePersonCount;
    @BindView(R.id.detail_circle_comment_img)
    ImageView detailCircleCommentImg;
    @BindView(R.id.detail_circle_comment_count)
    TextView detailCircleCommentCount;
    @BindView(R.id.detail_circle_all)
    TextView detailCircleAll;
    @BindView(R.id.detail_circle_item_div_line)
    View detailCircleItemDivLine;
    @BindView(R.id.detail_circle_indicator)
    MagicIndicator detailCircleIndicator;
    /**
     * A second copy of the hot/newest tabs, bound to the same pager; the scroll listener shows it
     * only while the in-content indicator sits under the toolbar.
     */
    @BindView(R.id.detail_circle_indicator_title)
    MagicIndicator detailCircleIndicatorTitle;
    @BindView(R.id.detail_circle_indicator_viewpager)
    FunViewPager detailCircleIndicatorViewpager;
    @BindView(R.id.detail_circle_float_button)
    FloatingActionButton detailCircleFloatButton;
    @BindView(R.id.detail_circle_toolbar)
    Toolbar detailCircleToolbar;
    @BindView(R.id.collapse)
    CollapsingToolbarLayout collapse;
    @BindView(R.id.detail_circle_toolbar_back)
    ImageView detailCircleToolbarBack;
    @BindView(R.id.detail_circle_toolbar_title)
    TextView detailCircleToolbarTitle;
    @BindView(R.id.detail_circle_toolbar_menu)
    ImageView detailCircleToolbarMenu;
    /**
     * The id comes from the emojilibs R class rather than this module's R; the scroll listener
     * toggles setNeedScroll on this view.
     */
    @BindView(com.ralnovo.fun.emojilibs.R.id.scrollView)
    PullRefreshNestedScrollView scrollView;
    /**
     * Holds one inflated avatar view per online user; showOnlineUsers clears it before each
     * rebuild so avatars never pile up across reloads.
     */
    @BindView(R.id.detail_circle_online_head)
    PileLayout detailCircleOnlinePile;
    @BindView(R.id.detail_circle_online_person)
    TextView detailCircleOnlinePerson;
    @BindView(R.id.detail_circle_online_point)
    ImageView detailCircleOnlinePoint;
    /**
     * The whole online block; it is hidden when the total is zero, when records is null, and
     * always for the one special-cased circle id.
     */
    @BindView(R.id.detail_circle_online_layout)
    RelativeLayout detailCircleOnlineFloatButton;
    @BindView(R.id.detail_circle_appbar_headview)
    FCHeadImageView detailCircleAppbarHeadview;
    @BindView(R.id.detail_circle_indicator_layout)
    RelativeLayout detailCircleIndicatorLayout;
    /**
     * Shown only when the header translation is exactly zero; see updateHeadTranslation.
     */
    @BindView(R.id.detail_circle_appbar_head_mask)
    FCImageView detailCircleAppbarHeadMask;
    @BindView(R.id.detail_circle_name)
    TextView detailCircleName;
    @BindView(R.id.recommend_viewpager)
    FunViewPager recommendViewpager;
    @BindView(R.id.circle_recommend_title)
    TextView circleRecommendTitle;
    @BindView(R.id.circle_recommend_count)
    TextView circleRecommendCount;
    @BindView(R.id.circle_recommend_group)
    LinearLayout circleRecommendGroup;
    @BindView(R.id.fl_activity)
    FrameLayout flActivity;
    @BindView(R.id.top_content)
    LinearLayout topContent;
    @BindView(R.id.player_img)
    ImageView playerImg;
    @BindView(R.id.player_tips_count)
    TextView playerTipsCount;
    @BindView(R.id.player_tips_layout)
    LinearLayout playerTipsLayout;
    @BindView(R.id.player_layout)
    LinearLayout playerLayout;
    @BindView(R.id.sound_video_img)
    ImageView soundVideoImg;
    @BindView(R.id.sound_video_tips_count)
    TextView soundVideoTipsCount;
    @BindView(R.id.sound_video_tips_layout)
    LinearLayout soundVideoTipsLayout;
    @BindView(R.id.sound_video_layout)
    LinearLayout soundVideoLayout;
    @BindView(R.id.group_msg_img)
    ImageView groupMsgImg;
    @BindView(R.id.group_msg_tips_count)
    TextView groupMsgTipsCount;
    @BindView(R.id.group_msg_tips_layout)
    LinearLayout groupMsgTipsLayout;
    @BindView(R.id.group_msg_layout)
    LinearLayout groupMsgLayout;

    /**
     * Read from the intent in loadCircleData; -1 means the extra was missing, and then no request
     * is sent and publishManager stays null.
     */
    private long circleId;
    /**
     * Null until a getCircleDetail reply carries a space; the click handlers that dereference it
     * assume that reply has arrived.
     */
    private Space space;
    /**
     * Records from the last getOnlineUsers reply; startCirclePartyActivity casts this list to
     * ArrayList, so it must be one or be null.
     */
    private List<User> onlineUsers;
    /**
     * The reply's total, which can exceed the number of avatars shown, for example a total of 37
     * with four records.
     */
    private int onlineCount;
    /**
     * The per-circle publisher from FeedPublisher.getInstance(circleId); the popup, float button
     * and draft checks all read its state.
     */
    private FeedPublisher publishManager;
    /**
     * The popup and the four views after it are created together in showPublishPopup and reused
     * while the popup is still showing.
     */
    private RelativePopupWindow publishPopup;
    private FCImageView publishIcon;
    private TextView publishMsg;
    private ProgressBar publishProgressBar;
    private View publishFailTool;
    private ActionSheetDialog actionSheet;
    /**
     * Set just before the camera is launched, and read back when request 3012 returns.
     */
    private Uri tempPhotoUri;
    /**
     * The two feed tabs (hot and newest); refreshCurrentFeeds reaches the fragments by index 0 and
     * 1.
     */
    CirclePagerAdapter feedPagerAdapter;
    private CardPagerAdapter recommendAdapter;
    private CardPageTransformer recommendPageHelper;
    /**
     * Measured in adjustViewpagerHeight after the first layout. While it is still 0, the pinned
     * indicator appears only once the in-content indicator's top goes above the screen top.
     */
    int toolbarHeight = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Order matters: the content view is bound before any view is touched, and loadCircleData
        // runs before setupListeners so that circleId is set when the pager adapter is built.
        super.onCreate(savedInstanceState);

        // The status bar becomes translucent so the header draws beneath it; setupListeners then
        // calls ActivityUtils to fit the toolbar below it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        setContentView(R.layout.ac_circle_detail1);
        ButterKnife.bind(this);

        loadCircleData();
        setupListeners();
    }

    /**
     * Sizes the feed pager so that, with the indicator pinned under the toolbar, it fills the rest
     * of the height. If ImageSelectorInit.getScreenHeight() gave 1920, the toolbar 200 and the indicator 120, the height would
     * be 1920 - 200 - 120 + 1 = 1601. It is posted from setupListeners because getHeight returns 0
     * before layout.
     */
    private void adjustViewpagerHeight(){
        toolbarHeight = detailCircleToolbar.getHeight();
        ViewGroup.LayoutParams lp = detailCircleIndicatorViewpager.getLayoutParams();
        lp.height = me.nereo.multi_image_selector.utils.ImageSelectorInit.getScreenHeight() - toolbarHeight - detailCircleIndicator.getHeight() + 1;
        detailCircleIndicatorViewpager.setLayoutParams(lp);
    }

    /**
     * Wired to the popup's delete button: the saved draft is cleared first, then the popup is
     * dismissed if one exists.
     */
    private void deletePublishDraft() {
        publishManager.clearDraft();
        if (publishPopup != null) {
            dismissPopup(publishPopup);
        }
    }

    /**
     * Reads the id, then starts three independent steps: the circle detail fetch, a delayed draft
     * check and the recommended-subject fetch.
     */
    private void loadCircleData() {
        circleId = getIntent().getLongExtra("com.veltetro.fun.ui.circle.DetailCircleActivity_id_key", -1);
        // On a missing id nothing is loaded. setupListeners still runs afterwards and builds the
        // pager for id -1.
        if (circleId == -1) {
            return;
        }

        // Must come before the delayed checkPendingPublish, which calls isDraftSaved on this
        // instance.
        publishManager = FeedPublisher.getInstance(circleId);
        loadCircleSpace();

        // Posting through a view runs the check on the main thread one second later. A popup then
        // appears only if a draft was saved, shown in its failed state.
        detailCircleDesc.postDelayed(() -> checkPendingPublish(), 1000);
        loadSubjects();
    }

    //初始化头部的indicator,
    private void initTopIndicator() {
        // Tab order must match the pager pages: index 0 is hot and index 1 is newest, the same
        // indexes refreshCurrentFeeds uses.
        final String[] titles = {getString(R.string.hot), getString(R.string.newest)};
        detailCircleIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.25f);
        commonNavigator.setAdjustMode(true);
        // The adapter's overridden getCount() returns the tab count, getTitleView(Context, int) builds one title
        // view and getIndicator(Context) builds the underline indicator.
        commonNavigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(titles[index]);
                simplePagerTitleView.setNormalColor(getColorCompat(R.color
                        .color_999999));
                simplePagerTitleView.setSelectedColor(getColorCompat(R.color.color_333333));
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.setTypeface(Typeface
                        .defaultFromStyle(Typeface.BOLD));
                // The index is captured per title, so tapping the second title selects page 1 of
                // the shared pager.
                simplePagerTitleView.setOnClickListener(v -> detailCircleIndicatorViewpager.setCurrentItem
                        (index));
                return simplePagerTitleView;
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setYOffset(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 13));
                indicator.setLineHeight(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 4));
                indicator.setLineWidth(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 32));
                indicator.setColors(Color.parseColor("#4CE4E4"));
                return indicator;
            }
        });
        detailCircleIndicator.setNavigator(commonNavigator);
        // Binding keeps the indicator's selection in step with pager swipes. initTitleIndicator
        // binds a second indicator to the same pager, so both always show the same tab.
        ViewPagerHelper.bind(detailCircleIndicator, detailCircleIndicatorViewpager);
    }

    //初始化头部标题的indicator
    private void initTitleIndicator(){
        final String[] titles = {getString(R.string.hot), getString(R.string.newest)};
        detailCircleIndicatorTitle.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.25f);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(titles[index]);
                simplePagerTitleView.setNormalColor(getColorCompat(R.color
                        .color_999999));
                simplePagerTitleView.setSelectedColor(getColorCompat(R.color.color_333333));
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.setTypeface(Typeface
                        .defaultFromStyle(Typeface.BOLD));
                simplePagerTitleView.setOnClickListener(v -> detailCircleIndicatorViewpager.setCurrentItem
                        (index));
                return simplePagerTitleView;
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setYOffset(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 13));
                indicator.setLineHeight(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 4));
                indicator.setLineWidth(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 32));
                indicator.setColors(Color.parseColor("#4CE4E4"));
                return indicator;
            }
        });
        detailCircleIndicatorTitle.setNavigator(commonNavigator);
        ViewPagerHelper.bind(detailCircleIndicatorTitle, detailCircleIndicatorViewpager);
    }

    private void showOnlineUsers() {
        // A total of zero hides the block even if records arrived.
        if (onlineCount == 0) {
            detailCircleOnlineFloatButton.setVisibility(View.GONE);
            return;
        }

        detailCircleOnlineFloatButton.setVisibility(View.VISIBLE);
        // Clearing first matters because loadOnlineUsers runs on every onResume; without it each
        // return to the page would append another set of avatars.
        detailCircleOnlinePile.removeAllViews();
        // The label shows the server total, not the list size, so 4 avatars can sit beside a count
        // of 37.
        detailCircleOnlinePerson.setText(getString(R.string.online_user, onlineCount));
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        FCHeadImageView headImageView;
        // onlineUsers must be non-null here; the reply handler only calls this method after
        // checking it.
        for (int i = 0; i < onlineUsers.size(); i++) {
            headImageView =
                    (FCHeadImageView) layoutInflater.inflate(R.layout.list_item_pilelayout_large,
                            detailCircleOnlinePile, false);
            PictureService.loadImage(onlineUsers.get(i).getAvatar_url(), headImageView);
            detailCircleOnlinePile.addView(headImageView);
        }
    }

    private void setupListeners() {
        // The status bar and toolbar are adjusted here, after setContentView, because the toolbar
        // must already be bound.
        ActivityUtils.setupWindow(this);
        ActivityUtils.setupToolbar(this, detailCircleToolbar);

        // On notch devices the feed pager gets a 50-unit bottom margin from dpToPx.
        if (CommonUtils.hasNotch()){
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) detailCircleIndicatorViewpager.getLayoutParams();
            layoutParams.bottomMargin
                    = dpToPx(50);
            detailCircleIndicatorViewpager.setLayoutParams(layoutParams);
            LogUtil.logDebugDefault("isNotchScreen");
        }

        // The first override reacts to the pull offset; the second reloads the circle, which in
        // the end passes refreshLayout on to the feed fragment.
        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onHeaderMoving(RefreshHeader refreshHeader, boolean isDragging,
                    float percent, int offset, int headerHeight, int extendHeight) {
                // Skips view work once the activity is finishing.
                if (isFinishing()) {
                    return;
                }
                super.onHeaderMoving(refreshHeader, isDragging,percent, offset,headerHeight,extendHeight);

                /**
                 * 下拉时背景   手动加到背景图上
                 * offset 下拉的高度
                 */
                pendingTranslation = offset / 2;
                updateHeadTranslation(pendingTranslation - clampedScroll);
                // The toolbar fades while pulling. A percent of 0.4 gives an alpha of 0.6, and at
                // 1 or above it is fully transparent; min keeps the value from going negative.
                detailCircleToolbar.setAlpha(1 - Math.min(percent, 1));
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A new detail request each time. Its callback either hands refreshLayout to the
                // feed refresh or calls refreshLayout.finishRefresh() when nothing loaded.
                loadCircleSpace();;
            }
        });

        // Deferred until the toolbar has been laid out, so the measured heights are real instead
        // of 0.
        detailCircleToolbar.post(new Runnable() {
            @Override
            public void run() {
                adjustViewpagerHeight();
            }
        });


        // The listener does two jobs: it swaps which indicator is visible, and it fades the title
        // and blurred header while moving the header image.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {

            // These bounds mark the fade window, from DensityUtil.dp2px(170) and DensityUtil.dp2px(90). Below minOffset
            // nothing is visible, and at maxOffset everything is fully shown.
            int maxOffset = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(170.f);
            int minOffset = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(90.f);
            // The scrollY from the previous event, used to stop updating once the page is already
            // past maxOffset.
            int lastOffset = 0;
            int startColor = getColorCompat(com.ralnovo.fun.emojilibs.R.color.white);

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int
                    oldScrollY) {

                int location[] = new int[2];
                // Compares the indicator's top on screen with the toolbar height. Once it slides
                // under the toolbar, the pinned copy takes over and the scroll view is told
                // setNeedScroll(false).
                detailCircleIndicator.getLocationOnScreen(location);
                if (location[1]<toolbarHeight){
                    detailCircleIndicatorTitle.setVisibility(View.VISIBLE);
                    scrollView.setNeedScroll(false);
                }else {
                    detailCircleIndicatorTitle.setVisibility(View.GONE);
                    scrollView.setNeedScroll(true);
                }

                // Updates are skipped while the previous scrollY was at or beyond maxOffset, since
                // alpha and translation are already at their limits. On the way back up, the first
                // event after that is skipped and the next one catches up.
                if(lastOffset < maxOffset){
                    // Caps the scroll at maxOffset, so the header never moves further than that
                    // distance upward.
                    clampedScroll = Math.min(maxOffset, scrollY);
                    clampedScroll = clampedScroll <= maxOffset ? clampedScroll : maxOffset;
                    float alpha = 0;
                    if(clampedScroll > minOffset){
                        // A linear ramp across the window. With minOffset 270 and maxOffset 510, a
                        // clampedScroll of 390 gives (390 - 270) / 240 = 0.5.
                        alpha = (clampedScroll * 1.0f - minOffset) / ( maxOffset - minOffset);
                    }
                    detailCircleToolbarTitle.setAlpha(alpha);
                    detailCircleAppbarHeadBg.setAlpha(alpha);
                    // Combines the current pull with the scroll, so pulling while partly scrolled
                    // still places the header correctly.
                    updateHeadTranslation(pendingTranslation - clampedScroll);
                }
                // Recorded after the check, so the check always looks at the previous event's
                // position.
                lastOffset = scrollY;
            }
        });

        // Both start fully transparent; only the scroll listener brings them in.
        detailCircleToolbarTitle.setAlpha(0);
        detailCircleAppbarHeadBg.setAlpha(0);
        // The one circle id also special-cased in bindCircleInfo and loadOnlineUsers gets 1 as the
        // adapter's second argument, and every other circle gets 2.
        feedPagerAdapter = new CirclePagerAdapter(getSupportFragmentManager(),  circleId==815879544510611456L
                ?1:2,1);
        feedPagerAdapter.setCircleId(circleId);
        detailCircleIndicatorViewpager.setAdapter(feedPagerAdapter);

        // The indicators are built after the adapter is set, because ViewPagerHelper binds them to
        // this pager.
        initTopIndicator();
        initTitleIndicator();
    }

    /**
     * Needs a non-null space. The header uses the background url when it has one and the cover url
     * otherwise. The same image goes into three views: the moving head, a blurred copy that fades
     * in on scroll, and the still mask.
     */
    private void bindCircleInfo() {

        PictureService.loadImage(TextUtils.isEmpty(space.getBackground_url())?
                space.getCover_url()
                :space.getBackground_url(), detailCircleAppbarHead);
        // This copy is loaded at 750 by 610, and its callback runs IterativeBoxBlurFilter
        // over the decoded image before display; it is the view whose alpha the scroll listener
        // drives.
        PictureService.loadResizedWithCallbacks(TextUtils.isEmpty(space.getBackground_url())?
                        space.getCover_url()
                        :space.getBackground_url(), detailCircleAppbarHeadBg,
                750, 610, null, result -> {
                    int blurRadius = 8;
                    com.facebook.imagepipeline.filter.IterativeBoxBlurFilter.boxBlurBitmapInPlace(result.getBitmap(), 3, blurRadius);
                }
        );

        PictureService.loadImage(TextUtils.isEmpty(space.getBackground_url())?
                space.getCover_url()
                :space.getBackground_url(), detailCircleAppbarHeadMask);

        // Each text field is replaced only when the server value is non-empty, so after a refresh
        // an empty value leaves the old text in place.
        if (!TextUtils.isEmpty(space.getCover_url())) {
            PictureService.loadImage(space.getCover_url(), detailCircleAppbarHeadview);
        }
        if (!TextUtils.isEmpty(space.getName())) {
            detailCircleName.setText(space.getName());
            detailCircleToolbarTitle.setText(space.getName());
        }

        if (!TextUtils.isEmpty(space.getDescription())) {
            detailCircleDesc.setText(space.getDescription());
        }

        if (!TextUtils.isEmpty(space.getDisplayMemberCount())) {
            detailCirclePersonCount.setText(space.getDisplayMemberCount());
        }

        if (!TextUtils.isEmpty(space.getDisplayPosterCount())) {
            detailCircleCommentCount.setText(space.getDisplayPosterCount());
        }

        // The menu is visible by default; only the non-member branch and the special id hide it
        // again.
        detailCircleToolbarMenu.setVisibility(View.VISIBLE);

        // Three states drive the edit button, and startEditActivity branches the same way. The
        // creator gets the edit icon, with the float button left as it was. A member gets the
        // joined icon and the publish button. Anyone else gets the add icon, and both the publish
        // button and the menu are hidden.
        if (space.isCreator()) {
            detailCircleFunctioinEditView.setImageResource(R.drawable
                    .detail_circle_edit_background);
        } else if (space.isJoined()) {
            detailCircleFloatButton.setVisibility(View.VISIBLE);
            detailCircleFunctioinEditView.setImageResource(R.drawable
                    .detail_circle_joined_background);
        } else {
            detailCircleFloatButton.setVisibility(View.GONE);
            detailCircleToolbarMenu.setVisibility(View.INVISIBLE);
            detailCircleFunctioinEditView.setImageResource(R.drawable
                    .detail_circle_edit_add_background);
        }

        // Without a topic the subtitle keeps its layout defaults. A topic without an icon falls
        // back to a bundled drawable.
        if (space.getTopic() != null) {
            String iconPath = space.getTopic().getTopic_icon();
            if (TextUtils.isEmpty(iconPath)) {
                PictureService.loadResource(R.drawable.classify_icon1, detailCircleSubtitleImg);
            } else {
                PictureService.loadImage(iconPath, detailCircleSubtitleImg);
            }
            detailCircleSubtitleText.setText(space.getTopicName());
        }

        // Runs last, so it overrides the membership branch: for this id the edit, menu, online and
        // indicator views are hidden and the publish button is always shown.
        if (space.getId() == 815879544510611456L) {
            detailCircleFunctioinEditView.setVisibility(View.GONE);
            detailCircleToolbarMenu.setVisibility(View.GONE);
            detailCircleOnlineFloatButton.setVisibility(View.GONE);
            detailCircleIndicatorLayout.setVisibility(View.GONE);

            detailCircleFloatButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches the circle detail. Each call builds a fresh callback, so the loaded flag is per
     * request.
     */
    private void loadCircleSpace() {

        Observable<CommonRsp<CircleJoinParams>> commonRspObservable = CCApplication.getInstance()
                .getProfileService()
                .fetchSpaceDetail(circleId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        HttpCallback<CommonRsp<CircleJoinParams>> circleJoinParamsHttpCallback
                = new HttpCallback<CommonRsp<CircleJoinParams>>() {

            // Becomes true only after bindCircleInfo. onEnd then calls refreshLayout.finishRefresh() only on
            // the paths that bound nothing: an error reply, a missing space or a failed request.
            boolean loaded = false;

            @Override
            protected void onStart() {
                super.onStart();
            }

            @Override
            public void onEnd() {
                super.onEnd();
                if (!loaded) {
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onSuccess(CommonRsp<CircleJoinParams> rsp) {
                // An error reply returns early, so the previous space and the views bound from it
                // stay unchanged.
                if (isError(rsp)) {
                    return;
                }

                CircleJoinParams params = rsp.getData();
                // Assigned before the null check, so a reply without a space clears any earlier
                // one, and the handlers that test space will then return early.
                space = params.getSpace();

                if (space == null) {
                    return;
                }

                bindCircleInfo();
                loaded = true;

                // Feeds refresh only after the header is bound, and this call is what passes
                // refreshLayout to the feed fragment.
                refreshCurrentFeeds();
            }
        };
        commonRspObservable.subscribeWith(circleJoinParamsHttpCallback);
        subscribe(circleJoinParamsHttpCallback);
    }

    private void loadOnlineUsers() {
        // The special-cased circle never requests online users, which leaves its online block
        // hidden.
        if (circleId == 815879544510611456L)
            return;
        Observable<CommonRsp<RspRecordsParams<User>>> commonRspObservable = CCApplication
                .getInstance()
                .getProfileService()
                .listOnlineMembers(circleId, 1, 4)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        HttpCallback<CommonRsp<RspRecordsParams<User>>> onlineHttpCallback = new HttpCallback<CommonRsp<RspRecordsParams<User>>>() {
            @Override
            protected void onStart() {
                super.onStart();
            }

            @Override
            public void onEnd() {
                super.onEnd();
            }

            @Override
            public void onFailure(String reason) {
                super.onFailure(reason);
            }

            @Override
            public void onSuccess(CommonRsp<RspRecordsParams<User>> rsp) {
                if (isError(rsp)) {
                    return;
                }

                RspRecordsParams<User> onlineRecords = rsp.getData();
                // Both fields are overwritten on every reply, and the party screen reads the
                // latest values.
                onlineUsers = onlineRecords.records;
                onlineCount = onlineRecords.getTotal();
                // Null records hide the block. An empty list with a non-zero total shows the label
                // with no avatars.
                if (onlineUsers != null) {
                    showOnlineUsers();
                } else {
                    detailCircleOnlineFloatButton.setVisibility(View.GONE);
                }
            }
        };
        commonRspObservable.subscribeWith(onlineHttpCallback);
        subscribe(onlineHttpCallback);
    }

    /**
     * Reloaded on start and whenever SubjectPostSucess arrives for this circle. An error reply or
     * an empty or null list hides the whole recommendation group.
     */
    private void loadSubjects() {
        Observable<CommonRsp<CircleSubjectsParams>> commonRspObservable = CCApplication
                .getInstance()
                .getProfileService()
                .fetchCircleSubjects(circleId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        HttpCallback<CommonRsp<CircleSubjectsParams>> subjectsParamsHttpCallback
                = new HttpCallback<CommonRsp<CircleSubjectsParams>>() {


            @Override
            public void onEnd() {
                super.onEnd();
            }

            @Override
            public void onSuccess(CommonRsp<CircleSubjectsParams> rsp) {
                if (isError(rsp)) {
                    circleRecommendGroup.setVisibility(View.GONE);
                    return;
                }

                CircleSubjectsParams subjectsParams = rsp.getData();
                List<Subject> subjects = subjectsParams.getSubjects();
                if (subjects == null || subjects.isEmpty()) {
                    circleRecommendGroup.setVisibility(View.GONE);
                }else{
                    // A non-empty list rebuilds the recommendation pager from scratch with a new
                    // adapter.
                    showRecommendSubjects(subjects);
                }
            }
        };
        commonRspObservable.subscribeWith(subjectsParamsHttpCallback);
        subscribe(subjectsParamsHttpCallback);
    }

    /**
     * Wired to the popup's restore button: the draft is submitted again and the popup closes, and
     * later FeedPublishProgress events reopen it with live progress.
     */
    private void restorePublish() {
        publishManager.submit();
        if (publishPopup != null) {
            dismissPopup(publishPopup);
        }
    }

    /**
     * Passing null progress makes showPublishPopup draw its failed state, offering delete and
     * restore for the leftover draft.
     */
    private void checkPendingPublish() {
        if (publishManager.isDraftSaved()) {
            showPublishPopup(null);
        }
    }

    @OnClick(R.id.detail_circle_toolbar_back)
    void outEvent() {
        finish();
    }

    @OnClick(R.id.detail_circle_functioin_share)
    void shareCircleEvent() {
        // Returns silently until the detail request has produced a space.
        if (space==null)
            return;
        initShareHelper();
        String imagePath = space.getCover_url();
        // The cache name is the cache directory path with the url's hashCode appended. A hash of
        // 12345 gives the cache path followed by 12345, so the same cover url reuses one file.
        String fileName = getCacheDir().getPath() + File.separator + imagePath.hashCode();
        File coverFile = new File(fileName);
        // A cached file opens the share panel at once. Otherwise the panel opens only after the
        // download completes, and a failed download shows no panel.
        if (coverFile.exists()){
            shareCoverImage(fileName);
        }else{
            CCApplication.getInstance().getRetrofitClient()
                    .download(imagePath, new File(fileName))
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new TransferObserver() {
                        @Override
                        public void onProgress(TransferEvent transferEvent) {
                            super.onProgress(transferEvent);
                        }

                        @Override
                        public void onSuccess2(TransferEvent transferEvent) {
                            shareCoverImage(fileName);
                        }

                        @Override
                        public void onFailure(String reason) {
                            super.onFailure(reason);
                        }
                    });
        }
    }

    /**
     * Panel items 0 to 4 set the platform to the same number. Item 15 copies the share url and
     * then returns, like shareFeed, without reaching shareThirdInfo. Any other item reaches shareThirdInfo
     * with no platform set here.
     */
    private void shareCoverImage(String path){
        ThirdShareInfo shareInfo= CommonUtils.buildSpaceShareInfo(space);
        shareInfo.setImagePath(path);
        // The share info carries the image path instead of an in-memory bitmap, which is why the
        // cover file has to exist first.
        shareInfo.setBitmap(null);
        ShareSelectionPanelFun panel = new ShareSelectionPanelFun(this);
        panel.hideFunItem();
        panel.setSelectListener((panel1, which) -> {
            switch (which) {
                case 0:
                    shareInfo.setPlatform(0);
                    break;
                case 1:
                    shareInfo.setPlatform(1);
                    break;
                case 2:
                    shareInfo.setPlatform(2);
                    break;
                case 3:
                    shareInfo.setPlatform(3);
                    break;
                case 4:
                    shareInfo.setPlatform(4);
                    break;
                case 15:   //复制链接
                    CommonUtils.copyToClipboard(this, shareInfo.getUrl());
                    return;
            }
            shareThirdInfo(shareInfo);
        });
        panel.show();
    }


    @OnClick(R.id.detail_circle_functioin_edit_view)
    void startEditActivity() {
        if (space == null)
            return;
        if (space.isCreator()) {
            Intent intent = new Intent(this, EditCircleProfileActivity.class);
            intent.putExtra("com.veltetro.fun.ui.circle.DetailCircleActivity_data_key", space);
            startActivity(intent);
        } else if (!space.isJoined()) {
            joinCircle(space);
        }
    }

    @OnClick(R.id.detail_circle_all)
    void subjuctAllEvent(){
        // Passes space.getId, not circleId, so it too needs a loaded space.
        if (space == null)
            return;
        Intent intent = new Intent(this, SubJectsCircleActivity.class);
        intent.putExtra("com.veltetro.fun.ui.circle.DetailCircleActivity_id_key", space.getId());
        startActivity(intent);
    }

    @OnClick(R.id.detail_circle_toolbar_menu)
    void startCircleSettingActivity() {
        Intent intent = new Intent(this, SettingsCircleProfileActivity.class);
        intent.putExtra("com.veltetro.fun.ui.circle.DetailCircleActivity_data_key", space);
        startActivity(intent);
    }

    @OnClick(R.id.detail_circle_online_layout)
    void startCirclePartyActivity() {
        Intent intent = new Intent(this, PartyCircleActivity.class);
        intent.putParcelableArrayListExtra("com.veltetro.fun.ui.circle.PartyCircleActivity_datas_key", (ArrayList<User>) onlineUsers);
        intent.putExtra("com.veltetro.fun.ui.circle.PartyCircleActivity_count_key", onlineCount);
        intent.putExtra("com.veltetro.fun.ui.circle.fragment.CirclePartyContentFragment_data_key", space);
        startActivity(intent);
    }



    private void showRecommendSubjects(List<Subject> datas){
        // The count shows every subject while the pager holds at most four. Seven subjects show 7
        // in the label and four cards.
        circleRecommendGroup.setVisibility(View.VISIBLE);
        circleRecommendCount.setText(datas.size()+"");
        List<Subject> dataList;
        // subList is a view over the reply's list, not a copy.
        if (datas.size()>4) dataList = datas.subList(0, 4);
        else dataList = datas;
        recommendAdapter = new CardPagerAdapter(getSupportFragmentManager(),0.0F,dataList);
        recommendPageHelper = new CardPageTransformer(recommendViewpager,recommendAdapter);
        // With at most four pages, a limit of 3 keeps every card alive on either side of the
        // current one.
        recommendViewpager.setOffscreenPageLimit(3);
        recommendViewpager.setAdapter(recommendAdapter);
        recommendViewpager.setPageMargin(2);
        recommendViewpager.setPageTransformer(false, recommendPageHelper);
        recommendViewpager.setCurrentItem(0);
    }




    @OnClick(R.id.detail_circle_appbar_head)
    public void updateCoverEvent(){
        if (space == null)
            return;
        if (space.isCreator()) {
            if (PermissionUtils.hasStoragePermission(this)) {
                showChoosePhoto();
            } else {
                PermissionUtils.requestStoragePermission(this, 1);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 matches the storage request in updateCoverEvent. Code 2 also opens the chooser
        // once the camera can be used. A denied permission simply does nothing.
        if (requestCode == 1 && PermissionUtils
                .hasStoragePermission(this)) {
            showChoosePhoto();
        } else if (requestCode == 2 && PermissionUtils.canUseCamera(this)) {
            showChoosePhoto();
        }
    }

    /**
     * Choice 0 creates a fresh uri, stores it in tempPhotoUri and opens the camera with code 3012.
     * Choice 1 opens the gallery picker with code 3013. Both results come back in
     * onActivityResult.
     */
    private void showChoosePhoto() {
        actionSheet = new ActionSheetDialog(getString(R.string.change_cover),
                null, getString(com.ralnovo.fun.emojilibs.R.string.cancel),
                new String[]{getString(R.string.take_photo), getString(R.string
                        .select_from_phont)}, null, this, ActionSheetDialog
                .ActionSheetStyle.ActionSheet, (dialog, which) -> {
            if (which == 0) {
                tempPhotoUri = ImagePicker.createImageUri();
                ImagePicker.openCamera(this, 3012, tempPhotoUri);
            } else if (which == 1) {
                ImagePicker.pickImagesWithGif(this, 3013);
            }
        });
        actionSheet.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 3012) {
                // The camera returns no data, so the path comes from the uri saved before launch;
                // if that uri is missing, a failure toast is shown instead.
                if (tempPhotoUri != null) {
                    String path = CommonUtils.getFilePathFromUri(this, tempPhotoUri);
                    uploadCoverPicture(path);
                } else {
                    AppUtils.showToast(getString(com.ralnovo.fun.emojilibs.R.string
                            .operate_failure));
                }
            } else if (requestCode == 3013) {
                // Only the first selected picture is uploaded, even if more than one comes back
                // under select_result.
                ArrayList<String> photos = data.getStringArrayListExtra("select_result");
                if (photos != null && photos.size() > 0) {
                    uploadCoverPicture(photos.get(0));
                }
            }
        }
    }


    /**
     * An empty path toasts an error and returns. Otherwise the image is uploaded, and each update
     * from the upload goes through the mapping step; when a result is present, the space is
     * updated on the server. The final handlers hide loading and toast success or failure.
     */
    private void uploadCoverPicture(String path) {

        if (TextUtils.isEmpty(path)) {
            AppUtils.showToastRes(R.string.toast_upload_photo_error);
            return;
        }
        LogUtil.logDebugDefault("uploadUserHeadPicture:" + path);

        subscribe(  UploadHelper.uploadImage(path)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(uploadURLCallbackRspCommonRsp -> {
                    LogUtil.logError("devuser at sign >>> uploadUserHeadPicture()"
                            + uploadURLCallbackRspCommonRsp.getProgress() + ">>"
                            + uploadURLCallbackRspCommonRsp.getEvent());
                    // Only an update with status 2 and a non-null result leads to the server
                    // update. Every other update maps to a DetailCircleRequest for this activity
                    // instead.
                    if (uploadURLCallbackRspCommonRsp.getEvent() == 2
                            && uploadURLCallbackRspCommonRsp.getImage() != null) {
                        // The new background url is stored on the local space before the server
                        // call, so a later bindCircleInfo would use it even if editCircle failed.
                        space.setBackground_url(uploadURLCallbackRspCommonRsp.getImage().getUrl());
                        return CCApplication.getInstance().getProfileService()
                                .editCircle(circleId, "", 0L, uploadURLCallbackRspCommonRsp.getImage().getId()
                                        , "", space.getIs_private(), space.getAllow_anonymous());
                    } else {
                        return new DetailCircleRequest(DetailCircleActivity.this);
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((Consumer<CommonRsp>) baseRsp -> {
                            hideLoading();
                            // Shows the local file in the mask straight away rather than loading
                            // the uploaded url.
                            PictureService.loadPath(path, detailCircleAppbarHeadMask);
                            LogUtil.logError("  devuser at sign 222>>> accept() success"
                                    + baseRsp.getCode());
                            AppUtils.showToastRes(R.string.toast_upload_photo_success);
                        },
                        (Consumer<Throwable>) throwable -> {
                            hideLoading();
                            LogUtil.logError("devuser at sign  accept() throwable "
                                    + throwable.getMessage());
                            AppUtils.showToastRes(R.string.toast_upload_photo_error);
                        })
        );
    }

    /**
     * Shows loading, then asks the server to join. On success it marks this activity's space as
     * joined, which is the same object when called from startEditActivity, and switches the edit
     * icon and menu to the member state.
     */
    public void joinCircle(Space space) {
        showNetLoading();
        Observable<CommonRsp<CircleJoinParams>> commonRspObservable = CCApplication.getInstance()
                .getProfileService().joinCircle(space.getId(), "")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        HttpCallback<CommonRsp<CircleJoinParams>> circleJoinParamsHttpCallback = new HttpCallback<CommonRsp<CircleJoinParams>>() {
            @Override
            public void onEnd() {
                super.onEnd();
                // Loading is hidden and a ClassifyCircleSyncDone is handed to the application's
                // event bus whether the join succeeded or not.
                hideLoading();
                CCApplication.getEventBus().post(new ClassifyCircleSyncDone());
            }

            @Override
            public void onSuccess(CommonRsp<CircleJoinParams> rsp) {
                if (isError(rsp)) {
                    return;
                }
                // Only the icon and menu change here. The publish button is not shown until a
                // later bindCircleInfo sees isJoined.
                DetailCircleActivity.this.space.setJoined(true);
                detailCircleFunctioinEditView.setImageResource(R.drawable
                        .detail_circle_joined_background);
                detailCircleToolbarMenu.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);

                LogUtil.logError("devuser at sign >>> onError()" + throwable.getMessage());
            }
        };
        commonRspObservable.subscribeWith(circleJoinParamsHttpCallback);
        subscribe(circleJoinParamsHttpCallback);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Online users are reloaded every time the page comes back, and showOnlineUsers rebuilds
        // the pile each time.
        loadOnlineUsers();
        setStatusBarLight();
        ActivityUtils.setupWindow(this);
    }

    /**
     * Returns the fragment of the tab now shown, which may be null or not yet attached.
     */
    FeedListFragment currentFeedFragment() {
        return feedPagerAdapter.getFeedListFragment(detailCircleIndicatorViewpager.getCurrentItem
                ());
    }

    /**
     * Set when a publish succeeds. The next refreshCurrentFeeds then refreshes both tabs once and
     * clears it.
     */
    boolean feedPublished = false;

    void refreshCurrentFeeds() {
        // A new post can appear in both the hot and newest tabs, so both are refreshed. This path
        // assumes both fragments exist, since neither is null-checked.
        if (feedPublished){
            feedPagerAdapter.getFeedListFragment(0).refresh(refreshLayout);
            feedPagerAdapter.getFeedListFragment(1).refresh(refreshLayout);
            feedPublished = false;
        }else {
            // Normally only the visible tab refreshes, and only when its fragment is attached.
            FeedListFragment fragment = currentFeedFragment();
            if (fragment != null && fragment.isAdded()) {
                fragment.refresh(refreshLayout);
            }
        }
    }

    /**
     * pendingTranslation is half the last pull offset and clampedScroll is scrollY capped at
     * maxOffset. Both listeners write one of them and read the other, so the header's position
     * always reflects both.
     */
    private int pendingTranslation = 0;
    private int clampedScroll = 0;
    /**
     * The mask shows only at rest. Pull 0 and scroll 0 give 0, so the mask is visible; a scroll of
     * 50 gives -50 and hides it, and a pull of 100 gives +50 and also hides it.
     */
    private void updateHeadTranslation(int dy) {
        detailCircleAppbarHead.setTranslationY(dy);
        LogUtil.logDebug("scroll","translattionY:"+dy);
        if (dy == 0){
            detailCircleAppbarHeadMask.setVisibility(View.VISIBLE);
            LogUtil.logDebug("scroll","VISIBLE");
        }else {
            detailCircleAppbarHeadMask.setVisibility(View.GONE);
            LogUtil.logDebug("scroll","GONE");
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FeedPublishProgress event) {
        // On success the popup closes, a toast appears, refreshLayout.autoRefresh() is called and
        // feedPublished is set. Every other status, failure included, redraws the popup.
        if (event.status == FeedPublishProgress.Status.END_SUCCESS) {
            dismissPopup(publishPopup);
            showNotifyToast(R.drawable.ic_operation_success, getString(R.string
                    .publish_success));
            refreshLayout.autoRefresh();
            feedPublished = true;
        } else {
            showPublishPopup(event);
        }
    }

    /**
     * Builds the popup only when none is showing, and otherwise reuses its views so repeated
     * progress events update it in place. A null progress is treated like END_FAILURE.
     */
    private void showPublishPopup(FeedPublishProgress progress) {

        if (publishPopup == null || !publishPopup.isShowing()) {
            View contentView = LayoutInflater.from(this).inflate(R.layout
                    .feed_publish_item, null);
            // Clipping to the outline needs API 21, so older devices skip it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                contentView.setClipToOutline(true);
            }
            publishMsg = (TextView) contentView.findViewById(R.id.msg);
            publishIcon = (FCImageView) contentView.findViewById(android.support.v4.R.id.icon);
            publishProgressBar = (ProgressBar) contentView.findViewById(R.id.progress);
            publishFailTool = contentView.findViewById(R.id.paper_fail_tool);
            contentView.findViewById(R.id.delete).setOnClickListener(v -> deletePublishDraft());
            contentView.findViewById(R.id.restore).setOnClickListener(v -> restorePublish());
            publishPopup = showPopup(contentView, dpToPx(74f), 0, false, -1);
        }

        FeedLocal feed = publishManager.getFeed();
        // Types 2 and 3 show the first local image or the video path. Types 4, 5 and 7 use fixed
        // drawables, and any other type uses the text drawable. Type 2 assumes the image list is
        // not empty.
        if (feed.getType() == 2) {
            PictureService.loadPath(feed.getImages().get(0), publishIcon);
        } else if (feed.getType() == 3) {
            PictureService.loadPath(feed.getVideo(), publishIcon);
        } else if (feed.getType() == 4) {
            PictureService.loadResource(R.drawable.ic_feed_paper_audio, publishIcon);
        } else if (feed.getType() == 5) {
            PictureService.loadResource(R.drawable.ic_feed_paper_vote, publishIcon);
        } else if (feed.getType() == 7) {
            PictureService.loadResource(R.drawable.ic_feed_paper_link, publishIcon);
        } else {
            PictureService.loadResource(R.drawable.ic_feed_paper_text, publishIcon);
        }

        // The failed state fills the bar to 100 with the fail drawable and shows delete and
        // restore. Otherwise the event's message and progress are shown and the tools are hidden.
        if (progress == null || progress.status == FeedPublishProgress.Status
                .END_FAILURE) {
            publishMsg.setText(R.string.publish_failed);
            publishFailTool.setVisibility(View.VISIBLE);
            publishProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable
                    .feed_publish_fail_progress));
            publishProgressBar.setProgress(100);
        } else {
            publishMsg.setText(progress.msg);
            publishFailTool.setVisibility(View.GONE);
            publishProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable
                    .feed_publish_progress));
            publishProgressBar.setProgress(progress.progress);
        }

    }

    @OnClick(R.id.detail_circle_float_button)
    void onNewFeedClick() {
        // Ignored until space has loaded and while the publisher is still uploading, which
        // prevents a second post during an upload. The creator and anonymity flags are passed on
        // to the new-feed screen.
        if (space!=null && !publishManager.isUploading()){
            Navigator.openNewFeedForCircle(this, circleId, space.isCreator(), space
                    .isAllowAnonymous());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshCircleEvent event){
        // A non-null space replaces the current one at once, and a fresh detail request then
        // rebinds the page from the server's copy.
        Space space = event.getSpace();
        if (space!=null){
            this.space = space;
            loadCircleSpace();
        }
    }

    /**
     * Path of the most recent share image. A later share event overwrites it.
     */
    String shareImagePath = null;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShareFeed feed) {
        LogUtil.logDebugDefault("ShareFeed");
        // Share requests are ignored unless this page is resumed, and also when the event has no
        // item.
        if (!resumed) {
            return;
        }
        if (feed.item == null) {
            return;
        }
        initShareHelper();
        String imagePath = null;
        // Image posts share their first display image and video posts their cover. Every other
        // type writes the bundled share_logo.png into cache/share_image/ and shares it straight
        // away. Any error on that path ends with no panel.
        if (feed.item.getType() == 2 && feed.item.getDisplayImages().size() > 0) {
            imagePath = feed.item.getDisplayImages().get(0).getImg_url();
        } else {
            if (feed.item.getType() == 3) {
                imagePath = feed.item.getDisplayVideoCover();
            } else {
                try {
                    AssetManager assetManager = getAssets(); //获得assets资源管理器
                    InputStream inputStream = assetManager.open("share_logo.png");
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                    if (bitmap != null) {
                        File file = CommonUtils.saveBitmapToFile(bitmap, getCacheDir()
                                .getPath() + "/share_image/", "share_logo");
                        shareFeed(file.getAbsolutePath(), feed.item);
                    }
                } catch (Exception e) {
                }
                return;
            }
        }

        // Uses the same naming scheme as the cover share, the cache path plus the url's hashCode,
        // so a repeated url skips the download.
        shareImagePath = getCacheDir().getPath() + File.separator + imagePath.hashCode();
        File coverFile = new File(shareImagePath);
        if (coverFile.exists()) {
            shareFeed(shareImagePath, feed.item);
        } else {
            final String downloadPath = shareImagePath;
            CCApplication.getInstance().getRetrofitClient()
                    .download(imagePath, new File(shareImagePath))
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new TransferObserver() {
                        @Override
                        public void onProgress(TransferEvent transferEvent) {
                            super.onProgress(transferEvent);
                        }

                        @Override
                        public void onSuccess2(TransferEvent transferEvent) {
                            shareFeed(downloadPath, feed.item);
                        }

                        @Override
                        public void onFailure(String reason) {
                            super.onFailure(reason);
                        }
                    });
        }
    }

    /**
     * Panel items 0 to 4 set the matching platform and share. Item 15 only copies the link and
     * item 18 only returns, so neither reaches shareThirdInfo.
     */
    private void shareFeed(String imagePath, Feed feed) {
        ThirdShareInfo shareInfo = CommonUtils.buildFeedShareInfo(feed);
        shareInfo.setImagePath(imagePath);
        shareInfo.setBitmap(null);
        ShareSelectionPanelFun panel = new ShareSelectionPanelFun(this);
        panel.setSelectListener((panel1, which) -> {
            switch (which) {
                case 0:
                    shareInfo.setPlatform(0);
                    break;
                case 1:
                    shareInfo.setPlatform(1);
                    break;
                case 2:
                    shareInfo.setPlatform(2);
                    break;
                case 3:
                    shareInfo.setPlatform(3);
                    break;
                case 4:
                    shareInfo.setPlatform(4);
                    break;
                case 15:   //复制链接
                    CommonUtils.copyToClipboard(this, shareInfo.getUrl());
                    return;
                case 18:
                    return;
            }
            shareThirdInfo(shareInfo);
        });
        panel.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SubjectPostSucess event){
        // Subject posts for other circles are ignored; a match reloads the recommendation group.
        if(circleId==event.circleId){
            loadSubjects();
        }
    }


}
