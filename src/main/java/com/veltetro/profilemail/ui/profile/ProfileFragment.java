/*
 * Shows one user's profile header above a child list of that user's feeds. The user id comes in
 * the arguments; initContentView wires the taps, adds the feed list once and starts loadUser,
 * whose reply fills the header through bindUser or, on a failed reply, shows the removal notice.
 * The loaded user is kept so the follower screens can take its name, and isMine decides whether
 * header taps lead to editing or to the full profile.
 */
package com.veltetro.profilemail.ui.profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.veltetro.http.HttpCallback;
import com.veltetro.http.model.CommonLoginData;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCImageView;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.Navigator;
import com.veltetro.profilemail.base.BaseEmptyViewFragment;
import com.veltetro.profilemail.base.FunViewPager;
import com.veltetro.profilemail.base.scrollable.ScrollableLayout;
import com.veltetro.profilemail.base.view.ExpandRichTextView;
import com.veltetro.profilemail.base.view.IconTextBtn;
import com.veltetro.profilemail.data.User;
import com.veltetro.profilemail.ui.feed.FeedListFragment;

import net.lucode.hackware.magicindicator.MagicIndicator;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * A user's profile page: cover, avatar, names, zodiac sign, area, declaration and follow counts
 * over the list of the user's feeds. For the signed-in user the avatar, cover and "more" lead to
 * profile editing; for anyone else they open the full profile with its like, chat and report
 * actions.
 */
public class ProfileFragment extends BaseEmptyViewFragment {
    /**
     * Argument key read back in initContentView; newInstance is the way to set it.
     */
    private static final String ARG_USER_ID = "user_id";
    /** FeedListFragment's data source for one user's feeds. */
    private static final int SOURCE_USER_FEEDS = 1;

    FCImageView detailCircleAppbarHead;
    TextView userName;
    IconTextBtn constellation;
    IconTextBtn area;
    FCImageView userHead;
    TextView descOtherCount;
    TextView focusCount;
    LinearLayout focusLay;
    TextView focusedCount;
    LinearLayout focusedLay;
    IconTextBtn optBtn2;
    ImageView optBtn;
    ConstraintLayout optLay;
    ExpandRichTextView signatureText;
    ConstraintLayout subjectHeader;
    MagicIndicator detailCircleIndicator;
    FunViewPager detailCircleIndicatorViewpager;
    ScrollableLayout scrollLayout;
    SmartRefreshLayout refreshLayout;
    FCImageView detailCircleAppbarHeadBg;
    ImageView detailCircleToolbarBack;
    TextView detailCircleToolbarTitle;
    ImageView toolbarBtn2;
    ImageView toolbarBtn1;
    ImageView toolbarMore;
    Toolbar detailCircleToolbar;
    MagicIndicator detailCircleIndicatorToolbar;
    FrameLayout detailCircleIndicatorToolbarLay;
    TextView reportDeleted;
    FrameLayout reportDeletedContainer;
    FrameLayout emptyContainer;
    FrameLayout flActivity;
    View pubFeedGuide;
    TextView userDisplayName;

    /**
     * -1 when the fragment has no arguments or no id in them, which makes loadUser do nothing;
     * user stays null until the first good reply, so taps on the follow counts before then are
     * ignored.
     */
    private long userId;
    private User user;

    public static ProfileFragment newInstance(long userId) {
        ProfileFragment fragment = new ProfileFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_USER_ID, userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_profile;
    }

    @Override
    protected void initContentView() {
        userId = getArguments() == null ? -1 : getArguments().getLong(ARG_USER_ID, -1);
        detailCircleToolbarBack.setOnClickListener(v -> getActivity().onBackPressed());
        // The tap on the follow count passes type 0 and the tap on the follower count passes type
        // 1 to the followers screen.
        focusLay.setOnClickListener(v -> openFollowers(0));
        focusedLay.setOnClickListener(v -> openFollowers(1));
        pubFeedGuide.setVisibility(View.GONE);
        // The child is only added when the container holds none, so a fragment restored together
        // with its child list does not get a second one; commitAllowingStateLoss keeps the commit
        // from throwing if the state was already saved.
        if (getChildFragmentManager().findFragmentById(R.id.fl_activity) == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.fl_activity, FeedListFragment.newInstance(0, 0, userId, SOURCE_USER_FEEDS))
                    .commitAllowingStateLoss();
        }
        // A pull reloads the user and the first page of the feeds.
        refreshLayout.setOnRefreshListener(layout -> {
            loadUser();
            ((FeedListFragment) getChildFragmentManager().findFragmentById(R.id.fl_activity)).refresh(refreshLayout);
        });
        loadUser();
    }

    private boolean isMine() {
        return userId == CCApplication.getInstance().getUid();
    }

    private void loadUser() {
        // Non-positive ids, including the -1 default, are never requested.
        if (userId <= 0) {
            return;
        }
        HttpCallback<CommonRsp<CommonLoginData>> callback = new HttpCallback<CommonRsp<CommonLoginData>>() {
            @Override
            public void onSuccess(CommonRsp<CommonLoginData> rsp) {
                // isAdded is checked in both branches because the reply may come after the
                // fragment has left its activity, when its views must not be touched. A reply with
                // a nonzero code or no data counts as failure: the removal notice is shown, with
                // the server's message when there is one and the layout's own text otherwise.
                if (rsp.getCode() == 0 && rsp.getData() != null && isAdded()) {
                    user = new User(rsp.getData().getUser());
                    bindUser();
                } else if (isAdded()) {
                    reportDeletedContainer.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(rsp.getMsg())) {
                        reportDeleted.setText(rsp.getMsg());
                    }
                }
            }
        };
        CCApplication.getInstance().getApiService().getUserInfo(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
        subscribe(callback);
    }

    private void bindUser() {
        // The same display-or-nick name fills the header, the second name line and the toolbar
        // title.
        String name = user.getDisplayNameOrNickName();
        userName.setText(name);
        userDisplayName.setText(name);
        detailCircleToolbarTitle.setText(name);
        constellation.setText(user.getConstellation());
        // Zodiac sign and area are hidden rather than shown empty when the user has none.
        constellation.setVisibility(TextUtils.isEmpty(user.getConstellation()) ? View.GONE : View.VISIBLE);
        area.setText(user.getArea());
        area.setVisibility(TextUtils.isEmpty(user.getArea()) ? View.GONE : View.VISIBLE);
        signatureText.setText(user.getSignatureWithDefault());
        focusCount.setText(String.valueOf(user.getFollow_count()));
        focusedCount.setText(String.valueOf(user.getFollower_count()));
        PictureService.loadImage(user.getAvatar_url(), userHead);
        // Without a cover URL both cover views keep what the layout gives them; with one, the same
        // image serves as the header and its background.
        if (!TextUtils.isEmpty(user.getCover_url())) {
            PictureService.loadImage(user.getCover_url(), detailCircleAppbarHead);
            PictureService.loadImage(user.getCover_url(), detailCircleAppbarHeadBg);
        }
    }

    private void openFollowers(int type) {
        // The followers screen needs the user's name, so nothing opens until loadUser has
        // succeeded.
        if (user != null) {
            Navigator.openFollowers(getContext(), userId, user.getDisplayNameOrNickName(), type);
        }
    }

    /** The own profile is edited; another user's opens in full, with its actions. */
    private void openProfileActions() {
        // A profile that is not the user's own and has no valid id (0 or less) opens nothing.
        if (isMine()) {
            Navigator.openProfile(getContext());
        } else if (userId > 0) {
            Intent intent = new Intent(getContext(), ProfileDetailActivity.class);
            // The full profile reads the id under "user_id".
            intent.putExtra("user_id", userId);
            startActivity(intent);
        }
    }

    /**
     * The avatar tap and the "more" tap share one path, so both choose editing or the full profile
     * by isMine.
     */
    void onProfileHeadnClicked() {
        openProfileActions();
    }

    void onMoreClicked() {
        openProfileActions();
    }

    void updateCoverEvent() {
        // Only the signed-in user's cover leads to editing; for anyone else this does nothing.
        if (isMine()) {
            Navigator.openProfile(getContext());
        }
    }
}
