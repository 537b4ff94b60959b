/*
 * Shows a paged remote feed list with pull-to-refresh and auto load-more, plus a separate list of
 * locally stored papers whose publishing failed and a recommended-subjects row held by the feed
 * adapter. setupViews wires both RecyclerViews and the refresh callbacks, then initContentView
 * starts the first remote page and the local load. The page field is the shared state: loadFeeds
 * reads it to pick the request, its callback advances it, and the refresh paths and the
 * RefreshFeedChannel event reset it to 1. EventBus events on the main thread patch single feeds,
 * insert or swap in locally published feeds, or force a reload.
 */
package com.veltetro.profilemail.ui.feed;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.http.HttpCallback;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.http.rsp.RawDataRsp;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.ChatUtils;
import com.veltetro.profilemail.base.AppPrefs;
import com.veltetro.profilemail.base.CommonUtils;
import com.veltetro.profilemail.base.VideoPlayFragment;
import com.veltetro.profilemail.base.scrollable.ScrollableHelper;
import com.veltetro.profilemail.data.Feed;
import com.veltetro.profilemail.data.FeedLocal;
import com.veltetro.profilemail.data.Subject;
import com.veltetro.profilemail.data.event.FeedItemRefresh;
import com.veltetro.profilemail.data.event.FeedPublishProgress;
import com.veltetro.profilemail.data.event.RefreshFeedChannel;
import com.veltetro.profilemail.data.rsp.RspFeedRecords;
import com.veltetro.profilemail.data.rsp.RspRecordsParams;
import com.veltetro.profilemail.ui.feed.adapter.FeedAdapter;
import com.veltetro.profilemail.ui.feed.adapter.FeedPaperAdapter;
import com.veltetro.profilemail.ui.feed.publish.FeedPaperPublisher;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also serves as the ScrollableHelper view provider, exposing the refresh layout as its scrolling
 * view.
 */
public class FeedChannelFragment extends VideoPlayFragment implements ScrollableHelper.ViewProvider {

    @BindView(R.id.feed_list)
    public RecyclerView feedList;
    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout smartRefreshLayout;

    @BindView(R.id.feed_paper_list)
    RecyclerView feedPaperList;

    @BindView(R.id.new_feed)
    public View newFeed;

    FeedAdapter feedAdapter;

    FeedPaperAdapter feedPaperAdapter;

    /**
     * Next page to request, starting at 1; -1 marks the end and is set when a response reports
     * has_more false. Example: after pages 1 and 2 load with has_more true, page is 3.
     */
    private int page = 1;
    /**
     * When true, every successful feed response calls onFeedListLoaded on the application, even
     * one dropped as stale.
     */
    private boolean refreshPending = false;

    @BindView(R.id.new_feed_guide)
    ImageView newFeedGuide;

    /**
     * Must run before any load, because loadFeeds and loadSubjects use the adapter and refresh
     * layout created here. Pull-to-refresh resets page to 1 and reloads feeds and subjects;
     * load-more requests whatever page currently holds.
     */
    private void setupViews() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        feedList.setLayoutManager(manager);
        feedList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Leaves a 15 dp gap below every feed item.
                outRect.bottom = dpToPx(15);
            }

            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.onDraw(c, parent, state);
            }
        });
        feedAdapter = new FeedAdapter(this, feedList, manager, 0);

        feedList.setAdapter(feedAdapter);

        smartRefreshLayout.setOnRefreshListener(
                refreshLayout -> {
                    page = 1;
                    loadFeeds();
                    loadSubjects();
                }
        );
        // Load-more can still be switched off and on later by onEnd, depending on whether the
        // adapter has any feeds.
        smartRefreshLayout.setEnableAutoLoadMore(true);
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            loadFeeds();
        });

        feedPaperAdapter = new FeedPaperAdapter(getActivity());
        feedPaperList.setLayoutManager(new LinearLayoutManager(getActivity()));
        feedPaperList.setAdapter(feedPaperAdapter);
    }

    /**
     * Requests 20 feeds for the current page. requestPage captures page at call time so the
     * callbacks can tell whether a refresh changed it meanwhile. Nothing is requested while the
     * fragment is detached, since the callbacks touch views.
     */
    private void loadFeeds() {
        // page -1 means there is nothing more to load
        if (page == -1) {
            smartRefreshLayout.finishLoadMore();
            return;
        }
        if (isActivityGone() || !isAdded()) {
            return;
        }
        final int requestPage = page;
        showNetLoading();
        Observable<RawDataRsp> dataRspObservable = CCApplication.getInstance().getProfileService().listRawSubjectFeeds(0L, 1, requestPage, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        HttpCallback<RawDataRsp> callback = new HttpCallback<RawDataRsp>() {
            @Override
            public void onSuccess(RawDataRsp rsp) {
                // A failed response leaves both the list and page unchanged, so the next load
                // retries the same page.
                if (!hasError(rsp) && requestPage == page) {
                    RspFeedRecords data = rsp.getData(RspFeedRecords.class);
                    // Results for a page other than the current one are ignored, so a refresh that
                    // reset page while this request ran keeps this result out of the list.
                    if (requestPage == 1) {
                        feedAdapter.replaceFeeds(data.records);
                        // A first page with feeds is cached and its placeholder looked up; an
                        // empty first page clears the cache instead.
                        if (CommonUtils.isNotEmptyCollection(data.records)) {
                            AppPrefs.saveFeedCache(rsp.getDataJson());
                            // The placeholder lookup runs on an IO thread and only while the
                            // activity is in the foreground.
                            if (FeedChannelFragment.this.getCCActivity().isForeground()) {
                                Feed latestFeed = ChatUtils.HELPER.getLatestFeed(data.records);
                                if (latestFeed != null) {
                                    CommonUtils.subscribeIo(() -> {
                                        AppPrefs.obtainPlaceholderFeed(latestFeed.getSpace_id(), latestFeed.getChannel_id(), latestFeed.getId());
                                    });
                                }
                            }
                        } else {
                            AppPrefs.saveFeedCache("");
                        }
                    } else {
                        feedAdapter.appendFeeds(data.records);
                    }
                    // Example: a request for page 2 with has_more true sets page to 3; has_more
                    // false sets it to -1, so later load-more calls just finish immediately.
                    if (data.has_more) {
                        page++;
                    } else {
                        page = -1;
                    }
                }
                if (refreshPending) {
                    CCApplication.getInstance().onFeedListLoaded();
                }
            }

            // Runs once the request has ended, on success or failure, and closes the indicator
            // matching the request: page 1 ends a refresh and then reloads subjects, later pages
            // end load-more.
            @Override
            public void onEnd() {
                super.onEnd();
                dismissLoading();
                if (requestPage == 1) {
                    smartRefreshLayout.finishRefresh();
                    loadSubjects();
                } else {
                    smartRefreshLayout.finishLoadMore();
                }
                // With no feeds, load-more is disabled and the empty view shows either a plain
                // no-feed message when errorCode is 0, or a network error whose action scrolls up
                // and refreshes.
                if (feedAdapter.isEmpty()) {
                    smartRefreshLayout.setEnableLoadMore(false);
                    if (errorCode == 0) {
                        showEmptyView((ViewGroup) findView(R.id.empty_container), R.drawable.ic_list_empty_default,
                                getString(R.string.no_feed));
                    } else {
                        showEmptyViewWithAction((ViewGroup) findView(R.id.empty_container),
                                R.drawable.ic_empty_network, getString(R.string.no_netWork), getString(R.string.click_refresh),
                                v -> {
                                    scrollToTopAndRefresh();
                                });
                    }
                } else {
                    smartRefreshLayout.setEnableLoadMore(true);
                    hideEmptyView();
                }
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
            }
        };
        dataRspObservable.subscribeWith(callback);
        subscribe(callback);
    }

    /**
     * Reads failed papers from FeedPaperPublisher on an IO thread and shows them in feedPaperList,
     * hiding that list when the adapter ends up empty. Errors are ignored, and in that case
     * onComplete does not run, so the visibility stays as it was.
     */
    private void loadLocalFeeds() {
        Observable<List<FeedLocal>> observable
                = Observable.create(emitter -> {
            emitter.onNext(FeedPaperPublisher.loadAllFailedPapers());
            emitter.onComplete();
        });
        DisposableObserver<List<FeedLocal>> observer = new DisposableObserver<List<FeedLocal>>() {
            @Override
            public void onNext(List<FeedLocal> list) {
                feedPaperAdapter.setItems(list);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                if (feedPaperAdapter.isEmpty()) {
                    feedPaperList.setVisibility(View.GONE);
                } else {
                    feedPaperList.setVisibility(View.VISIBLE);
                }
            }
        };
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(observer);
        subscribe(observer);
    }

    /**
     * Fetches recommended subjects with the fixed arguments 0, 1 and 9. A non-empty result is
     * handed to the adapter and scrolls the list to the top, and an empty or null list clears the
     * subjects. A non-zero response code changes nothing.
     */
    private void loadSubjects() {

        Observable<CommonRsp<RspRecordsParams<Subject>>> obserbable = CCApplication
                .getInstance().getProfileService().listSubjectsByType(0, 1, 9)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        HttpCallback<CommonRsp<RspRecordsParams<Subject>>> callback = new HttpCallback<CommonRsp<RspRecordsParams<Subject>>>() {
            @Override
            public void onSuccess(CommonRsp<RspRecordsParams<Subject>> rsp) {
                if (rsp.getCode() == 0) {
                    if (rsp.getData().records != null && rsp.getData().records.size() > 0) {
                        feedAdapter.setRecommendSubjects(rsp.getData().records);
                        feedList.smoothScrollToPosition(0);
                    } else {
                        feedAdapter.setRecommendSubjects(null);
                    }
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
            }
        };
        obserbable.subscribeWith(callback);
        subscribe(callback);
    }

    public static FeedChannelFragment create() {
        return new FeedChannelFragment();
    }

    /**
     * Views are built first, then the first remote page and the local failed-paper load are
     * started side by side.
     */
    @Override
    protected void initContentView() {
        setupViews();
        loadFeeds();
        loadLocalFeeds();
    }

    /**
     * autoRefresh fires the refresh listener set in setupViews, which resets page and reloads
     * feeds and subjects.
     */
    @Override
    public void reloadData() {
        super.reloadData();
        if (isAdded()) {
            smartRefreshLayout.autoRefresh();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_feed_recommend;
    }

    /**
     * Lets the adapter release its resources; the null check covers a fragment destroyed before
     * setupViews ran.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (feedAdapter != null) {
            feedAdapter.release();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Ignored while detached; otherwise replaces the matching feed in the adapter with the event's
     * copy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FeedItemRefresh event) {
        if (!isAdded() || isActivityGone()) {
            return;
        }
        if (event.feed != null) {
            feedAdapter.updateFeed(event.feed);
        }
    }

    @Override
    public long getDefaultId() {
        return -1L;
    }

    @OnClick(R.id.new_feed)
    void onNewFeed() {
        startActivity(new Intent(getActivity(), NewFeedActivity.class));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // The new-feed button is made visible again each time the fragment resumes.
        super.onResume();
        newFeed.setVisibility(View.VISIBLE);
    }

    @Override
    public View getScrollableView() {
        return smartRefreshLayout;
    }

    /**
     * Also used by the network-error empty view's action.
     */
    public void scrollToTopAndRefresh() {
        if (isAdded()) {
            feedList.smoothScrollToPosition(0);
            smartRefreshLayout.autoRefresh();
        }
    }


    /**
     * On success, the local placeholder is swapped for the published feed, falling back to a full
     * refresh when no placeholder matches or no published feed is present. Subjects are reloaded
     * for a subject item and failed papers are reread. On failure, papers are reread only after
     * more than one send attempt. Any other status inserts the local feed at the top on its first
     * attempt (send count below 1).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FeedPublishProgress event) {
        if (event.status == FeedPublishProgress.Status.END_SUCCESS) {
            if (event.feedLocal != null && event.feedLocal.getSunccessFeed() != null) {
                if (!feedAdapter.replaceLocalFeed(event.feedLocal)) {
                    smartRefreshLayout.autoRefresh();
                }
                if (event.feedLocal.getSunccessFeed().isSubjectItem()) {
                    loadSubjects();
                }
            } else {
                smartRefreshLayout.autoRefresh();
            }
            loadLocalFeeds();
        } else if (event.status == FeedPublishProgress.Status.END_FAILURE) {
            if (event.feedLocal.getSendedTimes() > 1) {
                loadLocalFeeds();
            }
        } else {
            if (event.feedLocal.getSendedTimes() < 1) {
                feedAdapter.addLocalFeed(event.feedLocal);
                feedList.smoothScrollToPosition(0);
                hideEmptyView();
            }
        }
    }

    /**
     * Stores the ids as arguments under the keys "spaceId" and "feedChannleId"; any reader must
     * use these exact keys.
     */
    public static FeedChannelFragment newInstance(long spaceId, long feedChannelId ) {
        FeedChannelFragment feedChannelFragment = new FeedChannelFragment();
        Bundle args = new Bundle();
        args.putLong("spaceId", spaceId);
        args.putLong("feedChannleId",feedChannelId);
        feedChannelFragment.setArguments(args);
        return  feedChannelFragment;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);

    }

    /**
     * Reloads from page 1 without the pull animation. The stale-page check in loadFeeds then drops
     * any in-flight request for a later page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshFeedChannel event) {
        page = 1;
        loadFeeds();
    }
}
