/*
 * Shows the signed-in user's own profile: avatar, name and signature from the application's
 * current user, a three-column grid of their stories loaded page by page, and their wallet
 * balance. User info is bound from the cached user at once and again whenever a
 * UserInfoChangeEvent arrives. Stories load twelve at a time, each request passing the id of the
 * last story loaded, and load-more is switched off when a page comes back empty. Header entries
 * open the edit, wallet and settings screens, and a StarChange event closes the page.
 */
package com.veltetro.profilemail.ui.profile;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.base.recycler.BaseViewHolder;
import com.veltetro.base.AppUtils;
import com.veltetro.http.HttpCallback;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.Navigator;
import com.veltetro.profilemail.base.CCActivity;
import com.veltetro.profilemail.base.CommonUtils;
import com.veltetro.profilemail.base.ActivityUtils;
import com.veltetro.profilemail.data.Feed;
import com.veltetro.profilemail.data.event.StarChange;
import com.veltetro.profilemail.data.event.UserInfoChangeEvent;
import com.veltetro.profilemail.data.rsp.RspFeedsParams;
import com.veltetro.profilemail.ui.circle.widget.view.GridSpacingItemDecoration;
import com.veltetro.profilemail.ui.profile.adapter.UserStoryCoverAdapter;
import com.veltetro.profilemail.ui.setting.SettingActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class MyProfileActivity extends CCActivity {


    @BindView(R.id.root) RelativeLayout root;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.user_head) FCHeadImageView userHead;
    @BindView(R.id.user_name) TextView userName;
    @BindView(R.id.signature_text) TextView signatureText;
    @BindView(R.id.story_list) RecyclerView storyList;
    @BindView(R.id.my_story) ConstraintLayout myStory;
    @BindView(R.id.my_star) ConstraintLayout myStar;
    @BindView(R.id.profile_edit) ConstraintLayout profileEdit;
    @BindView(R.id.profile_wallet) ConstraintLayout profileWallet;
    @BindView(R.id.profile_setting) ImageView profileSetting;
    @BindView(R.id.close_page) ImageView closePage;
    @BindView(R.id.wallet_arrow) ImageView walletArrow;
    @BindView(R.id.wallet_text) TextView walletText;
    @BindView(R.id.refreshLayout) SmartRefreshLayout refreshLayout;

    private UserStoryCoverAdapter storyAdapter;
    /**
     * Paging cursor: 0 for the first page, then the id of the last story received.
     */
    private long lastFeedId = 0;
    /**
     * Last fetched available balance; it stays 0 until the wallet request succeeds.
     */
    float balance = 0;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_my_profile);
        ActivityUtils.setupToolbar(this,toolbar);
        // Only load-more is used; with pull-to-refresh off, the grid is never reset to the first
        // page while the screen is open.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnLoadMoreListener(layout -> loadStories());
        initStoryList();
        bindUserInfo();
        // bindUserInfo above shows the cached user; any later UserInfoChangeEvent binds the views
        // again through onEventMainThread.
        CCApplication.getInstance().updateUserInfo();
        loadStories();
        loadWallet();
    }

    @OnClick(R.id.close_page) public void onClosePageClicked() {
        finish();

    }

    @OnClick(R.id.my_star) public void onMyStarClicked() {
    }

    @OnClick(R.id.profile_edit) public void onProfileEditClicked() {
        startActivity(new Intent(this, ProfileEditActivity.class));
    }

    @OnClick(R.id.profile_wallet) public void onProfileWalletClicked() {
       startActivity(new Intent(this,MyWalletActivity.class));
    }

    @OnClick(R.id.profile_setting) public void onProfileSettingClicked() {
        startActivity(new Intent(this, SettingActivity.class));

    }

    @Override protected void onResume() {
        super.onResume();
        setStatusBarLight();
        // Runs on every resume, so the status bar style is applied again after returning from the
        // screens opened here.
        ActivityUtils.refreshStatusBar(this);
    }

    /**
     * EventBus delivers on the main thread, so the views can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserInfoChangeEvent event) {
        bindUserInfo();
    }

    private void bindUserInfo() {
        // The avatar is loaded at 100 dp square, converted to pixels.
        PictureService.loadResized(CCApplication.getInstance().getCurrentUser().getAvatar_url(), userHead,
                dpToPx(100), dpToPx(100));
        userName.setText(AppUtils.nullToEmpty(CCApplication.getInstance().getCurrentUser().getDisplayNameOrNickName()));
        signatureText.setText(AppUtils.nullToEmpty(CCApplication.getInstance().getCurrentUser().getSignature()));
    }

    private void initStoryList() {
        // Three columns, matched by the span count of 3 in the spacing decoration below.
        storyList.setLayoutManager(new GridLayoutManager(this, 3));
        storyAdapter = new UserStoryCoverAdapter(this,
                UserStoryCoverAdapter.CoverStyle.PROFILE);
        storyList.setAdapter(storyAdapter);
        storyList.addItemDecoration(new GridSpacingItemDecoration(dpToPx(3.25f), 3));
        storyAdapter.setItemLongClickListener(new BaseViewHolder.OnItemLongClickListener<Feed>() {
            @Override
            public void onItemLongClick(int position, Feed data) {
                // Subject items open the tag detail for the subject's id; other feeds open the
                // feed detail by the feed's own id. Both pass false, an empty string and 3 as the
                // remaining arguments.
                if (data.isSubjectItem()) {
                    Navigator.openTagDetailWithSource(MyProfileActivity.this, data.getSpace_id(),data.getSubject().getId(), data.getChannel_id(),false, "", 3);
                } else {
                    Navigator.openFeedDetailFromLink(MyProfileActivity.this, data.getSpace_id(),data.getId(),false, "", 3);
                }
            }
        });
    }

    private void loadStories() {
            // Pages through the feeds using the id of the last loaded one.
            Observable<CommonRsp<RspFeedsParams>> observable =
                    CCApplication.getInstance().getProfileService().listUserFeedTimeline(CCApplication.getInstance().getUid(),
                            0, lastFeedId, 12)
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            // With lastFeedId 0 the first call asks for 12 stories; if the last story in that page
            // has id 480, the next call passes 480 as the cursor.
            HttpCallback<CommonRsp<RspFeedsParams>> callback = new HttpCallback<CommonRsp<RspFeedsParams>>() {
                @Override public void onSuccess(CommonRsp<RspFeedsParams> data) {
                    // An error leaves load-more enabled and lastFeedId unchanged, so scrolling
                    // again retries the same page.
                    if (hasError(data)){return;}
                    RspFeedsParams param = data.getData();
                    if (CommonUtils.isNotEmptyCollection(param.feeds)) {
                        lastFeedId =
                                param.feeds.get(param.feeds.size() - 1).getId();
                        storyAdapter.appendFeeds(param.feeds);
                    } else {
                        // A null or empty page disables load-more, so the listener set in onCreate
                        // stops firing.
                        refreshLayout.setEnableLoadMore(false);
                    }
                }

                @Override public void onFailure(String msg) {
                    Toast.makeText(MyProfileActivity.this, msg, Toast.LENGTH_SHORT).show();
                }

                @Override public void onEnd() {
                    super.onEnd();
                    // Ends the footer's loading state after success or failure alike.
                    refreshLayout.finishLoadMore();
                }

            };
            observable.subscribeWith( callback);
            subscribe(callback);

    }

    @OnClick(R.id.user_head) void previewHead() {
        CommonUtils.openImageWithWatermark(this, CCApplication.getInstance().getCurrentUser().getAvatar_url(),"");
    }

    /**
     * Any StarChange closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StarChange change) {
        finish();
    }


    private void loadWallet() {
               Observable<CommonRsp<Map<String,Float>>> observable = CCApplication.getInstance()
                .getApiService().getBalance().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        HttpCallback<CommonRsp<Map<String,Float>>> callback = new HttpCallback<CommonRsp<Map<String, Float>>>() {
            @SuppressLint("DefaultLocale") @Override
            public void onSuccess(CommonRsp<Map<String, Float>> rsp) {
                // Only code 0 counts as success here, where loadStories uses hasError instead.
                if (rsp.getCode() == 0) {
                    Map<String, Float> data = rsp.getData();
                    if (CommonUtils.isNotEmptyMap(data)) {
                        balance = data.get("available_balance");
                        // Shows two decimals with the 元 suffix, so 12.5 becomes "12.50元"; the
                        // default locale decides the decimal separator, which the DefaultLocale
                        // suppression covers.
                        walletText.setText(String.format("%.2f元",balance));
                    }
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();

            }
        };

        observable.subscribeWith(callback);
        subscribe(callback);

    }
}
