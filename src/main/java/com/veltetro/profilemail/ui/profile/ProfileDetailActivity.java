/*
 * Shows another user's profile: a header with a swipeable photo pager, basic details and tag
 * chips, followed by a paged list of that user's feeds, plus actions to like, message, unmatch or
 * report them. Startup inflates the two header views, wraps them with the feed adapter in a
 * HeaderWrapAdapter, and then requests the profile and the first feed page in parallel. Each
 * network callback writes shared fields such as user, userProfile and lastFeedId, and then rebinds
 * the views that depend on them. Like and unmatch requests both end by reloading the profile, so
 * the action button and menu always reflect the server's latest relationship state.
 */
package com.veltetro.profilemail.ui.profile;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralnovo.fun.emojilibs.R;
import com.veltetro.base.recycler.LoadMoreAdapter;
import com.veltetro.base.dlg.FcRCDlg;
import com.veltetro.base.util.LogUtil;
import com.veltetro.base.AppUtils;
import com.veltetro.base.view.CircleFilledNavigator;
import com.veltetro.base.view.dialog.ActionSheetDialog;
import com.veltetro.http.HttpCallback;
import com.veltetro.http.model.CommonLoginData;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCImageView;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.Navigator;
import com.veltetro.profilemail.base.ActivityUtils;
import com.veltetro.profilemail.base.CommonUtils;
import com.veltetro.profilemail.base.VideoPlayActivity;
import com.veltetro.profilemail.base.view.FrecsoIconTextBtn;
import com.veltetro.profilemail.base.view.IconTextBtn;
import com.veltetro.profilemail.data.ImageInfo;
import com.veltetro.profilemail.data.Tag;
import com.veltetro.profilemail.data.User;
import com.veltetro.profilemail.data.UserProfile;
import com.veltetro.profilemail.data.event.FeedItemRefresh;
import com.veltetro.profilemail.data.rsp.RspFeedsParams;
import com.veltetro.profilemail.ui.feed.adapter.FeedAdapter;
import com.veltetro.profilemail.ui.global.view.AutoNextLineLinearlayout;
import com.veltetro.profilemail.ui.profile.adapter.HeaderWrapAdapter;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.utils.ImageSelectorInit;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProfileDetailActivity extends VideoPlayActivity {

    /**
     * Id of the profile being shown, read from the "user_id" extra. -1 means it is missing, and
     * onCreate treats any value of 0 or less as invalid.
     */
    private long userId = -1;

    @BindView(R.id.close)
    ImageView close;
    @BindView(com.veltetro.lightyear.R.id.more)
    ImageView more;
    @BindView(com.veltetro.lightyear.R.id.toolbar)
    Toolbar toolbar;
    @BindView(android.support.v4.R.id.title)
    TextView title;
    @BindView(com.veltetro.lightyear.R.id.edit_profile)
    IconTextBtn editProfile;
    @BindView(com.veltetro.lightyear.R.id.opt_btn)
    IconTextBtn optBtn;
    @BindView(com.veltetro.lightyear.R.id.list)
    RecyclerView list;

    @BindView(com.veltetro.lightyear.R.id.user_head_bg)
    FCImageView userHeadBg;

    /**
     * The two headers are inflated in code rather than bound by ButterKnife, because
     * HeaderWrapAdapter places them as the first rows of the list.
     */
    View photoHeader;
    View fixHeader;


    AutoNextLineLinearlayout tagContainer;
    TextView userName;
    TextView locationText;
    TextView signatureText;
    View signatureDivider;
    TextView occupationText;
    TextView collegeText;
    MagicIndicator imageIndicator;
    ViewPager photoPager;

    /**
     * Both stay null until loadProfile succeeds. A later failed refresh does not clear them, so
     * the last good data stays on screen.
     */
    User user;
    UserProfile userProfile;
    HeaderWrapAdapter headerAdapter;

    FeedAdapter feedAdapter;
    /**
     * Feed paging cursor: 0 requests the first page, otherwise it holds the id of the last feed
     * already loaded.
     */
    private long lastFeedId = 0;

    /**
     * Created on first use in showReportDialog and reused for later reports.
     */
    FcRCDlg reportDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.veltetro.lightyear.R.layout.ac_profile_detail);
        ButterKnife.bind(this);
        ActivityUtils.setupToolbar(this, toolbar);

        userId = getIntent().getLongExtra("user_id", -1);
        // Finishes before any header or list setup, so no request is made for an invalid id.
        if (userId <= 0) {
            finish();
            return;
        }

        // The headers must exist before initListView, because the HeaderWrapAdapter constructor
        // receives photoHeader and fixHeader.
        initHeaderViews();
        initListView();

        loadProfile();
        loadFeeds();

        // The title and blurred head background start fully transparent; updateAlpha fades them in
        // once the photo header is nearly scrolled away.
        userHeadBg.setAlpha(0);
        title.setAlpha(0);
    }


    /**
     * Called after every successful profile load, so each branch sets visibility both ways and a
     * reload can hide what an earlier bind showed.
     */
    private void bindUserInfo() {
        if (user == null) {
            return;
        }
        userName.setText(AppUtils.nullToEmpty(user.getDisplayNameOrNickName()));
        title.setText(AppUtils.nullToEmpty(user.getDisplayNameOrNickName()));
        // The divider is tied to the signature so that an empty signature leaves no stray
        // separator line.
        if (TextUtils.isEmpty(user.getSignature())) {
            signatureDivider.setVisibility(View.GONE);
            signatureText.setVisibility(View.GONE);
        } else {
            signatureDivider.setVisibility(View.VISIBLE);
            signatureText.setVisibility(View.VISIBLE);
            signatureText.setText(user.getSignature());
        }

        bindTags();
        initPhotoPager();

        // Occupation, college and distance are only touched when a profile is present; otherwise
        // they keep their current state.
        if(userProfile != null) {
            if(userProfile.getOccupation() != null) {
                occupationText.setText(userProfile.getOccupation().getName());
                occupationText.setVisibility(View.VISIBLE);
            } else {
                occupationText.setVisibility(View.GONE);
            }

            if(userProfile.getCollege() != null) {
                collegeText.setText(userProfile.getCollege().getName());
                collegeText.setVisibility(View.VISIBLE);
            } else {
                collegeText.setVisibility(View.GONE);
            }

            if (user.getExtend() != null && !TextUtils.isEmpty(user.getExtend().getDistance())) {
                locationText.setText(user.getExtend().getDistance());
                locationText.setVisibility(View.VISIBLE);
            } else {
                locationText.setVisibility(View.GONE);
            }
        }

        // The button states here mirror onOptBtnClick: matched means chat, buddy-of-me means
        // waiting with no action, and anything else means like. The waiting label gets the wider
        // 300dp width.
        if(user.isSelf()) {
            optBtn.setVisibility(View.GONE);
            editProfile.setVisibility(View.VISIBLE);
            more.setVisibility(View.GONE);
        } else {
            editProfile.setVisibility(View.GONE);
            more.setVisibility(View.VISIBLE);

            // With no profile the action button stays hidden, although the more menu is still
            // offered.
            if (userProfile == null) {
                optBtn.setVisibility(View.GONE);
            } else {
                optBtn.setVisibility(View.VISIBLE);

                if (user.isMatched()) {
                    optBtn.setText(getString(com.veltetro.lightyear.R.string.send_msg))
                            .setIcon(com.veltetro.lightyear.R.drawable.ic_profile_tool_message);
                    CommonUtils.setViewWidth(optBtn, dpToPx(180));
                } else if (user.isBuddyOfMe()) {
                    optBtn.setText(getString(com.veltetro.lightyear.R.string.wait_for_like))
                            .setIcon(com.veltetro.lightyear.R.drawable.ic_profile_tool_wait);
                    CommonUtils.setViewWidth(optBtn, dpToPx(300));
                } else {
                    optBtn.setText(getString(com.veltetro.lightyear.R.string.like))
                            .setIcon(com.veltetro.lightyear.R.drawable.ic_profile_tool_like);
                    CommonUtils.setViewWidth(optBtn, dpToPx(180));
                }
            }
        }
    }

    private void initPhotoPager() {
        if(userProfile != null && CommonUtils.isNotEmptyCollection(userProfile.getPhotos())) {
            // Each page is a fresh FrameLayout inflated per position. instantiateItem returns that
            // same view, so isViewFromObject can compare by identity and destroyItem can remove it
            // directly.
            photoPager.setAdapter(new PagerAdapter() {
                @Override
                @NonNull
                public Object instantiateItem(@NonNull ViewGroup container, int position) {
                    FrameLayout frameLayout = (FrameLayout) LayoutInflater.from(ProfileDetailActivity.this).inflate(com.veltetro.lightyear.R.layout.feed_flow_images_item, null, false);
                    FCImageView fcImageView = (FCImageView) frameLayout.findViewById(com.veltetro.lightyear.R.id.img);
                    ImageInfo imageInfo = userProfile.getPhotos().get(position);
                    // The photo is requested at a 500dp height, which matches the fixed height
                    // that initHeaderViews gives the photo header.
                    PictureService.loadResized(imageInfo.getImg_url(), fcImageView, ImageSelectorInit.getScreenWidth(), dpToPx(500));
                    LogUtil.logDebug("dev", "instantiateItem");
                    container.addView(frameLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    return frameLayout;
                }

                @Override
                public int getCount() {
                    return userProfile.getPhotos().size();
                }

                @Override
                public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                    container.removeView((View) object);
                }

                @Override
                public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                    return view == object;
                }
            });

            CircleFilledNavigator circleFilledNavigator = new CircleFilledNavigator(this);
            // One indicator dot per photo. The indicator is then bound to the pager so that the
            // selected dot follows swipes.
            circleFilledNavigator.setCircleCount(userProfile.getPhotos().size());
            circleFilledNavigator.setCircleSpacing(dpToPx(10));
            circleFilledNavigator.setCircleColor(getColorCompat(R.color.white_60p));
            circleFilledNavigator.setCircleSelectedColor(getColorCompat(com.veltetro.lightyear.R.color.ffcf23));
            imageIndicator.setNavigator(circleFilledNavigator);
            net.lucode.hackware.magicindicator.ViewPagerHelper.bind(imageIndicator, photoPager);
            // The first photo is shown as the toolbar background straight away, because
            // onPageSelected does not fire for the initial page.
            showHeadImage(userProfile.getPhotos().get(0));
        }
    }

    /**
     * Requests the user's info. On a response with code 0 it builds the User, takes the profile
     * from its extend data and rebinds the header.
     */
    private void loadProfile() {
        showNetLoading();
        Observable<CommonRsp<CommonLoginData>> rsp = CCApplication.getInstance().getApiService().getUserInfo(userId)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io());
        HttpCallback<CommonRsp<CommonLoginData>> httpCallback = new HttpCallback<CommonRsp<CommonLoginData>>() {
            @Override
            public void onSuccess(CommonRsp<CommonLoginData> rsp) {
                // A non-zero code leaves user and userProfile unchanged, so onEnd decides between
                // the empty view and the list.
                if (rsp.getCode() == 0) {
                    user = new User(rsp.getData().getUser());
                    if (user.getExtend() != null) {
                        userProfile = user.getExtend().getProfile();
                    }
                    bindUserInfo();
                }
            }

            @Override
            public void onFailure(String message) {

            }

            @Override
            public void onEnd() {
                super.onEnd();

                hideLoading();
                // Only a profile that has never loaded hides the list. A non-zero errorCode shows
                // the network empty view with a tap-to-retry that calls refreshAll, and any other
                // outcome shows the generic no-data view.
                if (user == null) {
                    list.setVisibility(View.GONE);
                    if (errorCode != 0) {
                        showEmptyViewWithAction((ViewGroup) findViewById(com.veltetro.lightyear.R.id.empty_container), com.veltetro.lightyear.R.drawable.ic_empty_network, getString(com.veltetro.lightyear.R.string.no_netWork),
                                getString(com.veltetro.lightyear.R.string.click_refresh), (v) -> refreshAll());
                    } else {
                        showEmptyView((ViewGroup) findViewById(com.veltetro.lightyear.R.id.empty_container), com.veltetro.lightyear.R.drawable.ic_empty_common, getString(com.veltetro.lightyear.R.string.no_data));
                    }
                } else {
                    removeEmptyView();
                    list.setVisibility(View.VISIBLE);
                }
            }
        };

        rsp.subscribeWith(httpCallback);
        subscribe(httpCallback);
    }

    /**
     * Resetting the cursor first makes the next feed response replace the list rather than append
     * to it.
     */
    private void refreshAll() {
        this.lastFeedId = 0;
        loadProfile();
        loadFeeds();
    }

    /**
     * Requests up to 20 feeds after lastFeedId. When lastFeedId is 0 the page replaces the adapter
     * contents, and otherwise it is appended; the cursor then moves to the last returned feed's
     * id.
     */
    private void loadFeeds() {
        Observable<CommonRsp<RspFeedsParams>> rsp = CCApplication.getInstance().getProfileService().listUserFeedTimeline(userId, 0, lastFeedId, 20)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        HttpCallback<CommonRsp<RspFeedsParams>> httpCallback = new HttpCallback<CommonRsp<RspFeedsParams>>() {
            @Override
            public void onSuccess(CommonRsp<RspFeedsParams> rsp) {
                if(isError(rsp)) {
                    return;
                }
                RspFeedsParams params = rsp.getData();
                if(CommonUtils.isNotEmptyCollection(params.feeds)) {
                    // The load-more listener calls loadFeedsFor, which fetches the next page using
                    // the updated cursor.
                    feedAdapter.setItemClickListener(() -> {
                        loadFeedsFor(ProfileDetailActivity.this);
                    });

                    if(lastFeedId == 0) {
                        feedAdapter.replaceFeeds(params.feeds);
                    } else {
                        feedAdapter.appendFeeds(params.feeds);
                    }
                    lastFeedId = params.feeds.get(params.feeds.size() - 1).getId();
                } else {
                    // Clearing the listener stops further load-more requests.
                    feedAdapter.setItemClickListener((LoadMoreAdapter.OnLoadMoreListener) null);
                }
            }

            @Override
            public void onFailure(String message) {

            }


            @Override
            public void onEnd() {
                super.onEnd();
                // Runs on success and failure alike, so the adapter's loading state is always
                // cleared and another load-more can start.
                feedAdapter.resetLoading();
                hideLoading();
            }
        };

        rsp.subscribeWith(httpCallback);
        subscribe(httpCallback);
    }

    /**
     * Sends a like, and on success reloads the whole profile so the action button can move to its
     * matched or waiting state.
     */
    void likeUser() {
        showNetLoading();
        Observable<CommonRsp<Map<String, Boolean>>> rsp = CCApplication.getInstance().getProfileService().likeMatch(userId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        HttpCallback<CommonRsp> httpCallback = new HttpCallback<CommonRsp>() {
            @Override
            public void onSuccess(CommonRsp rsp) {
                if (isError(rsp)) {
                    return;
                }
                loadProfile();
            }

            @Override
            public void onEnd() {
                super.onEnd();
                hideLoading();
            }

        };

        rsp.subscribeWith(httpCallback);
        subscribe(httpCallback);
    }

    void initHeaderViews() {
        photoHeader = LayoutInflater.from(this).inflate(com.veltetro.lightyear.R.layout.user_profile_scale_header, null, false);
        photoPager = (ViewPager) photoHeader.findViewById(com.veltetro.lightyear.R.id.view_pager);
        // Only page selection matters here: each selected photo becomes the toolbar background.
        // The bounds check guards against a selection event arriving after the photo list has
        // changed.
        photoPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if(userProfile != null && userProfile.getPhotos() != null && position < userProfile.getPhotos().size()) {
                    showHeadImage(userProfile.getPhotos().get(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        imageIndicator = (MagicIndicator) photoHeader.findViewById(com.veltetro.lightyear.R.id.img_list_indicator);
        // A fixed 500dp height gives updateAlpha a stable header height to measure scrolling
        // against.
        photoHeader.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(500)));

        fixHeader = LayoutInflater.from(this).inflate(com.veltetro.lightyear.R.layout.user_profile_fix_header, null, false);
        fixHeader.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        tagContainer = (AutoNextLineLinearlayout) fixHeader.findViewById(com.veltetro.lightyear.R.id.tag_container);
        // Tag chips are spaced 10dp apart in both directions and wrap onto new lines inside
        // AutoNextLineLinearlayout.
        tagContainer.setItemHorizontalMargin(dpToPx(10));
        tagContainer.setItemVerticalMargin(dpToPx(10));

        userName = (TextView) fixHeader.findViewById(com.veltetro.lightyear.R.id.user_name);
        locationText = (TextView) fixHeader.findViewById(com.veltetro.lightyear.R.id.loc_text);
        signatureText = (TextView) fixHeader.findViewById(com.veltetro.lightyear.R.id.signature_text);
        signatureDivider = fixHeader.findViewById(com.veltetro.lightyear.R.id.signature_text_divider);
        occupationText = (TextView) fixHeader.findViewById(com.veltetro.lightyear.R.id.occupation_text);
        collegeText = (TextView) fixHeader.findViewById(com.veltetro.lightyear.R.id.college_text);
    }

    void initListView() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        list.setLayoutManager(layoutManager);
        list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The last adapter position gets an 80dp bottom gap and every other row gets 15dp.
                if (parent.getChildAdapterPosition(view) == headerAdapter.getItemCount() - 1) {
                    outRect.bottom = dpToPx(80);
                } else {
                    outRect.bottom = dpToPx(15);
                }
            }

            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.onDraw(c, parent, state);
            }
        });

        feedAdapter = new FeedAdapter(this, list, layoutManager, 4);
        headerAdapter = new HeaderWrapAdapter(list, feedAdapter, photoHeader, fixHeader);
        // Pull-to-refresh: a rollback of more than 50dp, in pixels, reloads both the profile and
        // the feeds.
        headerAdapter.setOnRollBackListener((dy) -> {
            LogUtil.logDebugDefault("onRollBack:" + dy);
            if (dy > dpToPx(50)) {
                refreshAll();
            }
        });
        list.setAdapter(headerAdapter);

        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateAlpha();
            }

            // Fades the title and header background in as the photo header scrolls out of view
            void updateAlpha() {
                // Example with the 500dp header partly scrolled, top at -450dp: distance = 500 -
                // 450 = 50dp, so alpha = (100 - 50) / 100 = 0.5. A distance above 100dp gives 0,
                // and once the header is no longer the first visible item alpha stays at 1.
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                float alpha = 1;
                if (firstVisibleItem == 0) {
                    int distance = photoHeader.getHeight() - Math.abs(photoHeader.getTop());
                    int totalScrollDistance = dpToPx(100);
                    if (distance >= 0) {
                        if (distance <= totalScrollDistance) {
                            alpha = (totalScrollDistance - distance) * 1.0f / totalScrollDistance;
                            title.setAlpha(alpha);
                            userHeadBg.setAlpha(alpha);
                        } else {
                            alpha = 0;
                        }
                    }
                }
                title.setAlpha(alpha);
                userHeadBg.setAlpha(alpha);
            }
        });
    }

    void bindTags() {
        // Cleared before the profile check, so rebinding never duplicates chips and a missing
        // profile leaves no chips at all.
        tagContainer.removeAllViews();

        if (userProfile == null) {
            return;
        }

        // The first chip combines constellation and age with a dot, so "Leo" and 25 give "Leo.25".
        // The icon is chosen by gender.
        RelativeLayout sex = new IconTextBtn(this)
                .setText(user.getConstellation() + "." + userProfile.getAge())
                .setTextSize(12)
                .setTextColor(getColorCompat(R.color.white))
                .setIcon(user.isMale() ? com.veltetro.lightyear.R.drawable.ic_sex_male_white : com.veltetro.lightyear.R.drawable.ic_sex_female_white);
        sex.setMinimumHeight(dpToPx(24));
        sex.setBackground(app.util.CommonUtils.createRoundedDrawable(com.veltetro.lightyear.R.color._2abeff, dpToPx(12)));
        tagContainer.addView(sex);

        if (CommonUtils.isNotEmptyCollection(userProfile.getTags())) {
            for (Tag tag : userProfile.getTags()) {
                FrecsoIconTextBtn tagBtn = new FrecsoIconTextBtn(this);
                tagBtn.setMinimumHeight(dpToPx(24));
                tagBtn.setText(AppUtils.nullToEmpty(tag.getName()));
                tagBtn.setTextSize(12).setTextColor(getColorCompat(R.color.white));
                // The tag's icon is loaded from its URL at 12x12dp, and the chip's background uses
                // the tag's own color.
                tagBtn.setIconUrl(tag.getIcon(), dpToPx(12), dpToPx(12));
                tagBtn.setBackground(app.util.CommonUtils.createRoundedColorDrawable(tag.getBackground_color(), dpToPx(12)));
                tagContainer.addView(tagBtn);
            }
        }
    }

    @OnClick(com.veltetro.lightyear.R.id.more)
    public void onMoreClicked() {
        if(user == null){
            return;
        }
        // Labels and handlers share one index: report is always index 0, and unmatch is added at
        // index 1 only for a matched user. The dialog callback looks up the tapped index, and an
        // index with no entry does nothing.
        List<String> items = new ArrayList<>();
        final Map<Integer, View.OnClickListener> itemClickListeners = new HashMap<>();
        items.add(getString(com.veltetro.lightyear.R.string.report_anynomous));
        itemClickListeners.put(items.size() - 1, (v) -> {
            showReportMenu(user.getUid());
        });

        if (user.isMatched()) {
            items.add(getString(R.string.de_match));
            itemClickListeners.put(items.size() - 1, (v) -> {
                unmatchUser();
            });
        }

        ActionSheetDialog moreDialog = new ActionSheetDialog(null, null, getString(R.string.cancel),
                items.toArray(new String[items.size()]), null, this, ActionSheetDialog.ActionSheetStyle.ActionSheet, (dialog, which) -> {
            View.OnClickListener onClickListener = itemClickListeners.get(which);
            if (onClickListener != null) {
                onClickListener.onClick(null);
            }
        });
        moreDialog.show();

    }

    @OnClick(com.veltetro.lightyear.R.id.opt_btn)
    void onOptBtnClick() {
        // No button action is taken while the user is a buddy-of-me but not yet matched, which
        // matches the waiting label set in bindUserInfo.
        if (user.isMatched()) {
            Navigator.openNewPrivateChat(this, userId);
        } else if (!user.isBuddyOfMe()) {
            likeUser();
        }
    }


    @OnClick(R.id.close)
    public void onCloseClicked() {
        onBackPressed();
    }

    @OnClick(com.veltetro.lightyear.R.id.edit_profile)
    public void onEditProfileClicked() {
        Navigator.openProfile(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FeedItemRefresh event) {
        // Ignores events that arrive while the activity is closing. Otherwise it refreshes the
        // matching feed in place.
        if(isFinishing()) {
            return;
        }

        if(event.feed != null) {
            feedAdapter.updateFeed(event.feed);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setStatusBarLight();
        ActivityUtils.onActivityResumed(this);
    }

    /**
     * On success the profile is reloaded, so the action button and the menu drop their matched
     * state.
     */
    void unmatchUser() {
        showNetLoading();
        Observable<CommonRsp> rsp = CCApplication.getInstance().getProfileService().dissolveMatch(userId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        HttpCallback<CommonRsp> httpCallback = new HttpCallback<CommonRsp>() {
            @Override
            public void onSuccess(CommonRsp rsp) {
                if (isError(rsp)) {
                    return;
                }
                loadProfile();
            }

            @Override
            public void onEnd() {
                super.onEnd();
                hideLoading();
            }

        };

        rsp.subscribeWith(httpCallback);
        subscribe(httpCallback);
    }

    /**
     * Used as the feed adapter's load-more callback to reach the instance method loadFeeds.
     */
    static void loadFeedsFor(ProfileDetailActivity activity) {
        activity.loadFeeds();
    }

    private void showReportMenu(final long userId) {
        final ActionSheetDialog dialog = new ActionSheetDialog(null, null, getString(R.string.cancel),
                new String[]
                {
                    getString(com.veltetro.lightyear.R.string.report_saorao),
                    getString(com.veltetro.lightyear.R.string.report_cheat),
                    getString(com.veltetro.lightyear.R.string.report_sex),
                    getString(com.veltetro.lightyear.R.string.report_iligal),
                    getString(com.veltetro.lightyear.R.string.report_other)
                }, null, this, ActionSheetDialog.ActionSheetStyle.ActionSheet, (d, index) -> {
            // The first four reasons are reported at once with an empty text. The last choice,
            // index 4, opens a dialog that asks for a written reason.
            if(index >= 0 && index < 4) {
                reportUser(userId, index, "");
            } else if(index == 4) {
                showReportDialog(userId);
            }
        });
        dialog.show();
    }

    private void showReportDialog(final long userId) {
        // The OK listener captures the userId from the first call. That is the same value for
        // every call, because the activity only shows one user.
        if (reportDialog == null) {
            reportDialog = new FcRCDlg(this);
            reportDialog.setTitleText(getString(com.veltetro.lightyear.R.string.report_reason));
            reportDialog.setInputVisible(true);
            CommonUtils.setViewHeightDp(reportDialog.getInputView(), 120);
            reportDialog.getInputView().setHint(com.veltetro.lightyear.R.string.input_resaon);
            reportDialog.setOkButton(getString(com.veltetro.lightyear.R.string.submit), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String input = reportDialog.getInputText();
                    // Empty input leaves the dialog open and sends nothing.
                    if (TextUtils.isEmpty(input)) {
                        return;
                    }
                    reportDialog.dismiss();
                    reportUser(userId, 4, input);
                }
            });
        }
        reportDialog.show();
    }

    void showHeadImage(ImageInfo imageInfo) {
        // Loads the photo at 360x172 into the toolbar background. The result is passed through a
        // processor built with the argument 8 before display.
        PictureService.loadResizedWithCallbacks(imageInfo.getImg_url(), userHeadBg, 360, 172,
                null, (rishResource) -> {
            com.facebook.imagepipeline.filter.IterativeBoxBlurFilter.boxBlurBitmapInPlace(rishResource.getBitmap(), 3, 8);
        });
    }

    /**
     * Sends the report with the reason text, without a loading indicator, and shows the server's
     * result message on success.
     */
    private void reportUser(long userId, int report, String reason) {
        Observable<CommonRsp> rsp = CCApplication.getInstance().getProfileService().reportSpam(userId, CommonUtils.getReportType(report), reason)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        HttpCallback<CommonRsp> httpCallback = new HttpCallback<CommonRsp>() {
            @Override
            public void onSuccess(CommonRsp rsp) {
                if (isError(rsp)) {
                    return;
                }
                showMessage(rsp);
            }
        };

        rsp.subscribeWith(httpCallback);
        subscribe(httpCallback);
    }
}
