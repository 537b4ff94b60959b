/*
 * Shows a paged list of user activities for one space and category, inside a pull-to-refresh
 * layout. initContentView reads the category and space from the arguments, wires the refresh and
 * load-more gestures, and loads the first page. loadActivities fetches 20 items on an IO thread
 * and handles them on the main thread. It replaces, prepends or appends them in the adapter and
 * moves the topId and bottomId cursors to the first and last item received. A full reload that
 * returns items also zeroes the stored unread counts, posts an event and tells the server the
 * activities were read. When a request ends, the loading indicators are stopped, and an empty or
 * network-error view is shown if the adapter holds nothing.
 */
package com.veltetro.profilemail.ui.im;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.http.HttpCallback;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.base.AppPrefs;
import com.veltetro.profilemail.base.BaseEmptyViewFragment;
import com.veltetro.profilemail.base.CommonUtils;
import com.veltetro.profilemail.base.scrollable.ScrollableHelper;
import com.veltetro.profilemail.data.UserActivity;
import com.veltetro.profilemail.data.event.DisplayNameChange;
import com.veltetro.profilemail.data.event.SnapUnReadCountChange;
import com.veltetro.profilemail.data.rsp.RspUserActivitiesParams;
import com.veltetro.profilemail.ui.im.adapter.UserActivityAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ImDongtaiFragment extends BaseEmptyViewFragment implements ScrollableHelper.ViewProvider {

    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.empty_container)
    FrameLayout emptyContainer;
    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;
    @BindView(R.id.admin_message_unread_count)
    TextView adminMessageUnreadCount;
    UserActivityAdapter adapter;

    /**
     * Sent with both the list and mark-read requests. It defaults to the current space when the
     * argument is missing.
     */
    private long spaceId;
    /**
     * Ids of the first and last loaded items, used as paging cursors. The parameters of
     * loadActivities shadow them, so the callback writes them through ImDongtaiFragment.this.
     */
    private long topId;
    private long bottomId = 0;
    /**
     * Read from the "cate" argument, default 0.
     */
    private int category = 0;

    private void setupList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        list.setLayoutManager(layoutManager);
        adapter = new UserActivityAdapter(getActivity());
        list.setAdapter(adapter);

        // Pull-to-refresh passes both ids as 0, which replaces the whole list.
        smartRefreshLayout.setOnRefreshListener(refreshlayout -> {
            loadActivities(0, 0);
        });
        // Before any items have loaded, bottomId is still 0, so load-more performs a full reload
        // instead of appending.
        smartRefreshLayout.setOnLoadMoreListener(refreshlayout -> {
            loadActivities(bottomId, 0);
        });
    }

    public static ImDongtaiFragment newInstance() {
        // The bundle is empty, so initContentView falls back to category 0 and the current space.
        Bundle args = new Bundle();
        ImDongtaiFragment fragment = new ImDongtaiFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Local counts are zeroed before the event is posted, so listeners read the new values. The
     * server is told afterwards.
     */
    private void clearUnread() {
        AppPrefs.saveActivityUnreadCount(0);
        AppPrefs.saveFeedNotifyUnreadCount(0);
        CCApplication.getEventBus().post(new SnapUnReadCountChange());
        requestMarkRead();
    }

    private void requestMarkRead() {
        // The response is not used; both callbacks do nothing.
        Observable<CommonRsp> observable = CCApplication.getApp().getApiService().
                markActivitiesRead(spaceId, category).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread());
        HttpCallback<CommonRsp> callback = new HttpCallback<CommonRsp>() {
            @Override
            public void onSuccess(CommonRsp rsp) {
            }

            @Override
            public void onFailure(String errorMsg) {
            }
        };
        observable.subscribeWith(callback);
        subscribe(callback);
    }

    @Override
    protected void initContentView() {
        if (getArguments() != null) {
            category = getArguments().getInt("cate", 0);
            spaceId = getArguments().getLong("spaceId", CCApplication.getApp().getCurrentSpace().getId());
            getArguments().getLong("feedChannelId", CCApplication.getApp().getCurrentFeedChannelId());
        }
        setupList();
        loadActivities(0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 triggers a full reload.
        if (requestCode == 1) {
            loadActivities(0, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_dongtai_list;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Delivered on the main thread. adapter is null until setupList has run, hence the check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DisplayNameChange displayNameChange) {
        if (adapter != null) {
            adapter.updateDisplayName(displayNameChange);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void refreshList() {
        // autoRefresh fires the refresh listener, which reloads from scratch. The isAdded check
        // avoids touching the layout of a detached fragment.
        if (isAdded()) {
            smartRefreshLayout.autoRefresh();
        }
    }

    @Override
    public View getScrollableView() {
        return list;
    }

    // both ids 0 reloads the list, bottomId > 0 loads older items, topId > 0 newer ones
    private void loadActivities(long bottomId, long topId) {
        // Paired with dismissLoading in onEnd.
        showNetLoading();
        // The service takes topId before bottomId, the reverse of this method's parameter order.
        // The page size is 20.
        Observable<CommonRsp<RspUserActivitiesParams>> observable = CCApplication.getApp().getProfileService().
                listActivities(spaceId, category, topId, bottomId, 20).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread());
        HttpCallback<CommonRsp<RspUserActivitiesParams>> callback = new HttpCallback<CommonRsp<RspUserActivitiesParams>>() {
            @Override
            public void onSuccess(CommonRsp<RspUserActivitiesParams> rsp) {
                // On an error response the list and cursors stay unchanged. onEnd still picks the
                // empty view from errorCode.
                if (isError(rsp)) {
                    return;
                }
                List<UserActivity> newActivities = rsp.getData().activities;
                // A manager_unread of 0 shows an empty badge rather than "0".
                adminMessageUnreadCount.setText(rsp.getData().manager_unread == 0 ? "" : String.valueOf(rsp.getData().manager_unread));
                // The mode comes from the parameters, not the fields. For example, after a reload
                // that returns ids 50 through 31, topId is 50 and bottomId is 31, and load-more
                // then calls loadActivities(31, 0).
                if ((bottomId == 0) && (topId == 0)) {
                    adapter.replaceActivities(newActivities);
                    if (CommonUtils.isNotEmpty(newActivities)) {
                        // A reload returns to the top of the list.
                        list.smoothScrollToPosition(0);
                        ImDongtaiFragment.this.topId = newActivities.get(0).getId();
                        ImDongtaiFragment.this.bottomId = newActivities.get(newActivities.size() - 1).getId();
                        clearUnread();
                    }
                } else if (topId > 0) {
                    // topId is checked before bottomId, so if both are positive the items are
                    // prepended.
                    adapter.prependActivities(newActivities);
                    if (CommonUtils.isNotEmpty(newActivities)) {
                        ImDongtaiFragment.this.topId = newActivities.get(0).getId();
                    }
                } else if (bottomId > 0) {
                    // On an empty page, bottomId stays put and the next load-more asks for the
                    // same page again.
                    adapter.appendActivities(newActivities);
                    if (CommonUtils.isNotEmpty(newActivities)) {
                        ImDongtaiFragment.this.bottomId = newActivities.get(newActivities.size() - 1).getId();
                    }
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                ImDongtaiFragment.this.dismissLoading();
                // A full reload stops both indicators, because a load-more issued with bottomId 0
                // also ends here.
                if ((bottomId == 0) && (topId == 0)) {
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                }
                if (bottomId > 0) {
                    smartRefreshLayout.finishLoadMore();
                }
                // errorCode 0 with no items means there are simply no notifications. Any other
                // code shows a network view whose action calls refreshList.
                if (adapter.isEmpty()) {
                    if (errorCode == 0) {
                        showEmptyView((ViewGroup) findView(R.id.fragment_container), R.drawable.ic_empty_no_message, getString(R.string.no_notify));
                    } else {
                        showEmptyViewWithAction((ViewGroup) findView(R.id.fragment_container), R.drawable.ic_empty_network, getString(R.string.no_netWork), getString(R.string.click_refresh), view -> refreshList());
                    }
                } else {
                    hideEmptyView();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
            }
        };
        observable.subscribeWith(callback);
        subscribe(callback);
    }
}
