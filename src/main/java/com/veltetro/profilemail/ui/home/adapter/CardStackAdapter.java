/*
 * Supplies a RecyclerView with one row per User, where each user's header_type picks the holder: a
 * top header with avatar and first-run guide, a row hosting a fragment, or an expanding pager card
 * whose inner list shows the user's feed timeline. Counts, view types and binding all read the
 * users list, which setUsers, replaceUsers and the two ChatUtils filters change. A pager card
 * builds its feed list when the pager instantiates its card, loads the first page when
 * handleCardShown opens it, and loads more as the list scrolls. The fragment and header holders
 * use the adapter's context as a MainActivity.
 */
package com.veltetro.profilemail.ui.home.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.veltetro.base.recycler.BaseRecyclerAdapter;
import com.veltetro.base.recycler.BaseViewHolder;
import com.veltetro.base.recycler.LoadMoreAdapter;
import com.veltetro.base.util.LogUtil;
import com.veltetro.http.HttpCallback;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.ChatUtils;
import com.veltetro.profilemail.MainActivity;
import com.veltetro.profilemail.base.AppPrefs;
import com.veltetro.profilemail.base.BaseEmptyViewFragment;
import com.veltetro.profilemail.base.CommonUtils;
import com.veltetro.profilemail.data.Feed;
import com.veltetro.profilemail.data.User;
import com.veltetro.profilemail.data.rsp.RspFeedsParams;
import com.veltetro.profilemail.ui.feed.adapter.FeedAdapter;
import com.veltetro.profilemail.ui.home.HomeFragment;
import com.veltetro.profilemail.ui.profile.DeclarationEditFragment;
import com.veltetro.profilemail.ui.profile.TagSelectFragment;
import com.ramotion.expandingcollection.ECPagerCardContentList;
import com.ramotion.expandingcollection.ECPagerView;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class CardStackAdapter extends BaseRecyclerAdapter {

    /**
     * Every position maps to one entry here; setUsers and the filters replace the list object,
     * while replaceUsers clears and refills it in place.
     */
    private List<User> users = new ArrayList<User>();
    private Context context;
    private LayoutInflater inflater;

    /**
     * Shared by all pager holders: fillFeedsForUser clears and refills this one list for whichever
     * card it is filling.
     */
    private List<Feed> feedList;
    private HomeFragment homeFragment;

    public CardStackAdapter(Context context, HomeFragment homeFragment) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.homeFragment = homeFragment;
    }

    /**
     * Returns the live list rather than a copy, so a caller's edits change what later binds see.
     */
    public List<User> getUsers() {
        return users;
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public int getItemViewType(int pos) {
        // header_type is used directly as the view type; onCreateViewHolder treats 3 and 1
        // specially and any other value as a pager card.
        User user = users.get(pos);
        return user.getHeader_type();
    }

    /**
     * Swaps the list without notifyDataSetChanged, so rows already shown stay as they are until
     * the next notify.
     */
    public void setUsers(List<User> users) {
        this.users = users;
    }

    /**
     * Keeps whatever list ChatUtils.HELPER returns for the current users and redraws every row.
     */
    public void refreshUsers() {
        this.users = ChatUtils.HELPER.excludeFriendsFragmentUsers(users);
        this.notifyDataSetChanged();
    }

    public void rebuildUsers() {
        this.users = ChatUtils.HELPER.excludeTagFragmentUsers(users);
        this.notifyDataSetChanged();
    }

    @Override
    @NonNull
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder;
        // Example: header_type 3 inflates the fragment host, 1 the top header, and 0 or 2 the
        // pager card layout.
        if (viewType == 3) {
            View itemView = inflater.inflate(R.layout.adapter_home_cardstack_fragment, parent, false);
            viewHolder = new HomeCardFragmentHolder(itemView);
        } else if (viewType == 1) {
            View itemView = inflater.inflate(R.layout.adapter_home_top_header, parent, false);
            viewHolder = new HomeCardHeaderHolder(itemView);
        } else {
            View itemView = inflater.inflate(R.layout.adapter_home_cardstack, parent, false);
            viewHolder = new HomeCardRecyViewHolder(itemView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The base adapter runs first, then the holder fills its views from users at this
        // position.
        super.onBindViewHolder(holder, position);
        holder.bind(position);
    }

    public void replaceUsers(List<User> users) {
        // Clearing in place also empties any list handed over earlier through setUsers, since it
        // is the same object; a null argument leaves the adapter empty.
        this.users.clear();
        if (users != null) {
            this.users.addAll(users);
        }
        this.notifyDataSetChanged();
    }

    /**
     * Expanding pager card for one user whose inner list shows that user's feed timeline, fetched
     * in pages of up to 20 as the card is opened and scrolled.
     */
    public class HomeCardRecyViewHolder extends BaseViewHolder {

        @BindView(R.id.ec_pager_element) public ECPagerView ec_pager_element;

        private User user;

        private com.ramotion.expandingcollection.ECPagerViewAdapter pagerAdapter;

        private FeedAdapter feedAdapter;
        private ECPagerCardContentList cardContentList;
        /**
         * Zero until the first page arrives, and handleCardShown only starts the first load while
         * it is zero or less, so the first page loads once per bind.
         */
        private long lastFeedId;

        public HomeCardRecyViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Requests up to 20 feeds for the bound user, passing lastFeedId, which holds the id of
         * the last feed received; the call runs on the io scheduler and its result arrives on the
         * main thread.
         */
        private void loadFeedData() {
            LogUtil.logError("ygzhang at sign >>> loadFeedData()");
            Observable<CommonRsp<RspFeedsParams>> observable =
                    CCApplication.getApp().getApiService().listUserFeedTimeline(user.getUid(), 0L, lastFeedId, 20).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
            HttpCallback<CommonRsp<RspFeedsParams>> callback = new HttpCallback<CommonRsp<RspFeedsParams>>() {
                @Override
                public void onSuccess(CommonRsp<RspFeedsParams> rsp) {
                    if (isFailed(rsp)) {
                        return;
                    }
                    RspFeedsParams params = rsp.getData();

                    if (CommonUtils.isNotEmptyCollection(params.feeds)) {
                        // The last feed's id is sent with the next request: a page ending in id
                        // 5000 makes the next call pass 5000. An empty page leaves lastFeedId
                        // unchanged.
                        lastFeedId = params.feeds.get(params.feeds.size() - 1).getId();
                        feedAdapter.appendFeeds(params.feeds);
                    } else {
                        feedAdapter.setItemClickListener((LoadMoreAdapter.OnLoadMoreListener) null);
                    }
                }

                @Override
                public void onEnd() {
                    super.onEnd();
                    feedAdapter.resetLoading();
                }
            };
            observable.subscribeWith(callback);
            addDisposable(context, callback);
        }

        public boolean isExpanded() {
            if (ec_pager_element != null) {
                return ec_pager_element.isExpanded();
            }
            return false;
        }

        /**
         * Toggles the pager and returns toggle's result; the expanded state is read before
         * toggling, so it describes the card as it was.
         */
        public boolean handleCardShown() {
            boolean expanded = false;
            boolean click = false;
            if (ec_pager_element != null) {
                expanded = isExpanded();
                click = ec_pager_element.toggle();
                // A card that was open is now collapsing, so the feed adapter is told; a card that
                // was closed is opening and loads its first page only if none has arrived since
                // bind.
                if (expanded) {
                    feedAdapter.onCardCollapse();
                } else {
                    //加载feed列表
                    if (lastFeedId <= 0) {
                        loadFeedData();
                    }
                }
            }
            return click;
        }

        public boolean isCollapsed() {
            if (ec_pager_element != null) {
                return ec_pager_element.isCollapsed();
            }
            return false;
        }

        /**
         * Each bind resets lastFeedId and builds a new pager adapter, so a recycled holder starts
         * from the first page of its new user.
         */
        @Override
        public void bind(int position) {
            this.user = users.get(position);
            lastFeedId = 0;

            pagerAdapter = new com.ramotion.expandingcollection.ECPagerViewAdapter(context, 1) {

                @Override
                public void instantiateCard(LayoutInflater inflater, int pos, int total, ECPagerCardContentList cardContentList) {
                    LogUtil.logError("ygzhang at sign >>> instantiateCard()");
                    // The content list only exists once the pager instantiates its card, so the
                    // feed adapter is created here rather than in bind.
                    HomeCardRecyViewHolder.this.cardContentList = cardContentList;
                    setupFeedList();
                    fillFeedsForUser(HomeCardRecyViewHolder.this.user);
                }
            };
            ec_pager_element.setPagerViewAdapter(pagerAdapter);
            pagerAdapter.notifyDataSetChanged();
        }

        /**
         * Needs cardContentList set first, and gives the holder a new feedAdapter each time the
         * card is instantiated.
         */
        void setupFeedList() {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            cardContentList.setLayoutManager(linearLayoutManager);
            feedAdapter = new FeedAdapter(homeFragment, cardContentList, linearLayoutManager, 2, new LoadMoreAdapter.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {

                    // Loads more only after the list holds more than 2 items; the first page is
                    // started from handleCardShown instead.
                    if (feedAdapter.getItemCount() > 2) {
                        loadFeedData();
                    }
                }
            });
            feedAdapter.setHeaderOnly(true);
            cardContentList.setAdapter(feedAdapter);
        }

        /**
         * Seeds the feed adapter with two Feed items made from the user, passed through the shared
         * feedList.
         */
        private void fillFeedsForUser(User user) {
            if (feedList == null) {
                feedList = new ArrayList<>();
            }

            feedList.clear();
            Feed feed1 = new Feed(100, user);
            feedList.add(feed1);
            Feed feed2 = new Feed(101, user);
            feedList.add(feed2);

            feedAdapter.replaceFeeds(feedList);
        }

    }

    /**
     * Hosts a fragment inside the row, picked by the bound user's name.
     */
    public class HomeCardFragmentHolder extends BaseViewHolder {
        @BindView(R.id.fragment_layout) public FrameLayout frameLayout;

        /**
         * Holds the latest transaction; each bind begins and commits its own.
         */
        private FragmentTransaction transaction;

        public HomeCardFragmentHolder(View itemView) {
            super(itemView);
        }

        /**
         * A fresh fragment replaces whatever fragment_layout holds on every bind, so rebinding the
         * same holder does not add another fragment.
         */
        @Override
        public void bind(int position) {
            User user = users.get(position);
            // context must be a MainActivity, or this cast throws ClassCastException.
            transaction = ((MainActivity) context).getSupportFragmentManager().beginTransaction();
            BaseEmptyViewFragment fragment;
            // Only a name exactly equal to "FRAGMENT_TAG" gets TagSelectFragment; any other name,
            // including a different case, gets DeclarationEditFragment.
            if (user.getDisplayNameOrNickName().equals("FRAGMENT_TAG")) {
                fragment = new TagSelectFragment();
            } else {
                fragment = new DeclarationEditFragment();
            }

            transaction.replace(R.id.fragment_layout, fragment);
            transaction.show(fragment);
            // commit schedules the transaction, so the fragment is attached after bind returns
            // rather than during it.
            transaction.commit();
        }
    }

    /**
     * Top header row showing the user's avatar, with a first-run guide overlay.
     */
    public class HomeCardHeaderHolder extends BaseViewHolder {

        @BindView(R.id.card_image) public FCHeadImageView card_image;

        @BindView(R.id.guide_layout) public ConstraintLayout guideLayout;

        public HomeCardHeaderHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(int position) {
            User user = users.get(position);

            // The guide shows only on the first row and only while the first-guide preference is
            // set; every other case hides it, so a recycled view never keeps it.
            if (AppPrefs.isAppFristGuide() && position == 0) {
                guideLayout.setVisibility(View.VISIBLE);
            } else {
                guideLayout.setVisibility(View.GONE);
            }

            // Set again on every bind; a tap turns the preference off, so later binds hide the
            // guide, and asks MainActivity to dismiss the card unless it is finishing.
            guideLayout.setOnClickListener((view) -> {
                guideLayout.setVisibility(View.GONE);
                AppPrefs.saveAppFristGuide(false);
                MainActivity activity = (MainActivity) context;
                if (activity != null && !activity.isFinishing()) {
                    activity.dismissHomeCard();
                }
            });

            // The long avatar id is cast to int, which keeps only its low 32 bits.
            PictureService.loadResource((int) user.getAvatar_id(), card_image);
        }
    }
}
