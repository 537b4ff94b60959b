/*
 * Shows three swipeable user lists (people followed, followers, mutual friends) under a tab strip
 * whose titles carry counts fetched from the profile service, plus a search overlay. onCreate
 * builds the pager and tabs, selects the tab passed in the intent, then starts the count request.
 * When that request succeeds, it rewrites tabTitles in place and notifies the shared
 * navigatorAdapter, which reads the array whenever it builds title views. Follow or block events
 * reload every list page that has already been created, then refetch the counts. The search area
 * is shown by its button and hidden by cancel or back, and a single lazily added
 * UserSearchFragment is reused.
 */
package com.veltetro.profilemail.ui.profile;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.base.util.CommonUtils;
import com.veltetro.base.util.LogUtil;
import com.veltetro.http.HttpCallback;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.base.ActivityUtils;
import com.veltetro.profilemail.base.CCActivity;
import com.veltetro.profilemail.base.CachedFragmentPagerAdapter;
import com.veltetro.profilemail.data.event.BlockUserEvent;
import com.veltetro.profilemail.data.event.FollowedUserChange;
import com.veltetro.profilemail.ui.search.UserSearchFragment;

import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserFollowersActivity extends CCActivity {

    @BindView(R.id.ta_toolbar_title)
    TextView taToolbarTitle;
    @BindView(R.id.ta_toolbar)
    Toolbar taToolbar;
    @BindView(R.id.ta_toolbar_div_line)
    View taToolbarDivLine;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.empty_container)
    FrameLayout emptyContainer;
    FollowersPagerAdapter pagerAdapter;
    @BindView(R.id.indicator)
    MagicIndicator indicator;
    @BindView(R.id.edit_search)
    EditText editSearch;
    @BindView(R.id.search_area)
    View searchArea;
    UserSearchFragment searchFragment;
    int initialTab;
    CommonNavigatorAdapter navigatorAdapter;

    /**
     * Counts start at 0 so setupTabs can format titles before the server answers, e.g. the first
     * tab shows the follow_count string with 0.
     */
    private int followCount = 0;
    private int followedCount = 0;
    private int bothFollowCount = 0;

    /**
     * Indexes 0, 1 and 2 match the pager positions and the UserListFragment.newInstance positions,
     * and the navigator adapter reads titles from this array by index.
     */
    String[] tabTitles = new String[3];

    /**
     * Fetches the three counts as a string-to-integer map, stores them in the fields and rebuilds
     * all three titles; a response that isFailure rejects leaves both the counts and the titles
     * unchanged.
     */
    private void loadFollowCounts() {
        Observable<CommonRsp<Map<String, Integer>>> observable = CCApplication.getInstance().getProfileService()
                .fetchFollowTypes()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        HttpCallback httpCallback = new HttpCallback<CommonRsp<Map<String, Integer>>>() {
            @Override
            public void onSuccess(CommonRsp<Map<String, Integer>> rsp) {
                if (isFailure(rsp)) {
                    return;
                }
                // Each value is read by its own key, so follow_count feeds tab 0, followed_count
                // feeds tab 1 and both_follow feeds tab 2.
                followCount = rsp.getData().get("follow_count");
                followedCount = rsp.getData().get("followed_count");
                bothFollowCount = rsp.getData().get("both_follow");
                tabTitles[0] = getString(R.string.follow_count, followCount);
                tabTitles[1] = getString(R.string.follow_me_count, followedCount);
                tabTitles[2] = getString(R.string.friend_count, bothFollowCount);
                // The navigator adapter was built once in setupTabs and holds a reference to this
                // same array, so rewriting the entries and then notifying it is enough to change
                // the titles.
                navigatorAdapter.notifyDataSetChanged();
            }

            @Override
            public void onEnd() {
                super.onEnd();
            }
        };
        observable.subscribeWith(httpCallback);
        subscribe(httpCallback);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_follows);
        // Selects the tab to open on (0, 1 or 2), defaulting to 0 when the extra is absent.
        initialTab = getIntent().getIntExtra("com.veltetro.fun.ui.profile.TaInfoActivity_type_key", 0);
        pagerAdapter = new FollowersPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // setupTabs binds the indicator to the pager before the initial tab is set, so the
        // indicator also sees that selection.
        setupTabs();
        viewPager.setCurrentItem(initialTab);
        taToolbar.setNavigationOnClickListener(v -> onBackPressed());
        loadFollowCounts();
        ActivityUtils.adjustTopView(this, taToolbar);
        ActivityUtils.adjustTopView(this, searchArea);
        ActivityUtils.setupWindow(this);
        // Every text change in editSearch, after the call taking 500 milliseconds, leads to
        // searchUsers; errors and completion are ignored.
        Observable<com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent> textChangeEventObservable = RxTextView.afterTextChangeEvents(editSearch)
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread());
        io.reactivex.observers.DisposableObserver<com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent> observer = new io.reactivex.observers.DisposableObserver<com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent>() {
            @Override
            public void onNext(com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent event) {
                searchUsers();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
        textChangeEventObservable.subscribeWith(observer);
        subscribe(observer);
        // Pressing the keyboard's search action searches at once and consumes the event, while
        // other actions return false so default handling still runs.
        editSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchUsers();
                return true;
            }
            return false;
        });
        // swallow clicks so they don't reach the views below the search area
        searchArea.setOnClickListener(view -> {

        });
    }

    /**
     * Following or unfollowing someone changes all three lists and their counts, so every list is
     * refreshed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FollowedUserChange event) {
        refreshLists();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BlockUserEvent event) {
        refreshLists();
    }

    /**
     * getCachedFragment returns null for pages that have not been created yet, and those are
     * skipped; created pages reload in place. The counts are refetched last so the titles match.
     */
    void refreshLists() {
        UserListFragment followingList = (UserListFragment) pagerAdapter.getCachedFragment(0);
        if (followingList != null) {
            followingList.reloadData();
        }
        UserListFragment followerList = (UserListFragment) pagerAdapter.getCachedFragment(1);
        if (followerList != null) {
            followerList.reloadData();
        }
        UserListFragment friendList = (UserListFragment) pagerAdapter.getCachedFragment(2);
        if (friendList != null) {
            friendList.reloadData();
        }
        loadFollowCounts();
    }

    /**
     * Always has three pages, each a UserListFragment created for its position index.
     */
    public class FollowersPagerAdapter extends CachedFragmentPagerAdapter {
        public FollowersPagerAdapter(Context context, FragmentManager fm) {
            super(fm);
        }

        @Override
        public Object createItem(ViewGroup container, int position) {
            Object object = super.createItem(container, position);
            LogUtil.logDebugDefault("position:" + object);
            return object;
        }

        @Override
        public Fragment createFragment(int position) {
            return UserListFragment.newInstance(position);
        }

        @Override
        public int itemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return 3;
        }

        /** The page's fragment if the pager has created it, found under FragmentPagerAdapter's tag. */
        public Fragment getCachedFragment(int position) {
            return getSupportFragmentManager().findFragmentByTag(
                    "android:switcher:" + viewPager.getId() + ":" + getItemId(position));
        }
    }

    /**
     * Formats the titles from the current counts. It creates the navigator adapter only on the
     * first call, so later calls reuse the adapter that loadFollowCounts notifies, then attaches a
     * new CommonNavigator and binds the indicator to the pager.
     */
    private void setupTabs() {
        tabTitles[0] = getString(R.string.follow_count, followCount);
        tabTitles[1] = getString(R.string.follow_me_count, followedCount);
        tabTitles[2] = getString(R.string.friend_count, bothFollowCount);

        if (navigatorAdapter == null) {
            navigatorAdapter = new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    // The tab count is the length of the array, which is always 3.
                    return tabTitles.length;
                }

                @Override
                public IPagerTitleView getTitleView(Context context, int index) {
                    SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                    simplePagerTitleView.setText(tabTitles[index]);
                    simplePagerTitleView.setNormalColor(getColorCompat(R.color.color_999999));
                    simplePagerTitleView.setSelectedColor(getColorCompat(com.ralnovo.fun.emojilibs.R.color.b1a));
                    simplePagerTitleView.setTextSize(14);
                    simplePagerTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    // The index is captured per title view, so tapping the third title selects
                    // page 2.
                    simplePagerTitleView.setOnClickListener(view -> {
                        viewPager.setCurrentItem(index);
                    });
                    simplePagerTitleView.setPadding(dpToPx(15), 0, dpToPx(15), 0);
                    return simplePagerTitleView;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    indicator.setMode(LinePagerIndicator.MODE_MATCH_EDGE);
                    // The 15 dp corner radius is half of the 30 dp line height, which rounds the
                    // ends fully into a pill behind the selected title.
                    indicator.setLineHeight(dpToPx(30));
                    indicator.setRoundRadius(dpToPx(15f));
                    indicator.setColors(getColorCompat(com.ralnovo.fun.emojilibs.R.color.c_6e));
                    return indicator;
                }
            };
        }

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.25f);
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(navigatorAdapter);
        indicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(indicator, viewPager);
    }

    /**
     * Shows the search overlay. The fragment is created and added under the tag user_search only
     * on the first open, and later opens reuse it.
     */
    @OnClick(R.id.search_btn)
    void onSearchBtnClick() {
        searchArea.setVisibility(View.VISIBLE);
        if (searchFragment == null) {
            searchFragment = UserSearchFragment.newInstance("");
            addFragment(searchFragment, R.id.search_fr_container, "user_search");
        }
        CommonUtils.showKeyboard(this, editSearch);
    }

    /**
     * Trims the input and ignores a blank result, e.g. "  ann " searches "ann" while "   " does
     * nothing.
     */
    void searchUsers() {
        String keyword = editSearch.getText().toString().trim();
        if (!TextUtils.isEmpty(keyword)) {
            searchFragment.search(keyword);
        }
    }

    /**
     * Clearing the text also fires a text change, but searchUsers ignores it because the keyword
     * is empty. reset runs only once the fragment is attached.
     */
    @OnClick(R.id.cancel_search)
    void onCancelSearchBtnClick() {
        searchArea.setVisibility(View.GONE);
        editSearch.setText("");
        CommonUtils.hideKeyboard(this, editSearch);
        if (searchFragment != null && searchFragment.isAdded()) {
            searchFragment.reset();
        }
    }

    /**
     * While the search overlay is visible, back closes the search instead of leaving the activity.
     */
    @Override
    public void onBackPressed() {
        if (searchArea.getVisibility() == View.VISIBLE) {
            onCancelSearchBtnClick();
        } else {
            super.onBackPressed();
        }
    }
}
