/*
 * Shows a paged list of feeds in a RecyclerView, and picks its request and item layout from the
 * integer DATA_SOURCE_PARAM in the fragment arguments that newInstance builds. initContentView
 * reads the arguments, sets listType, feedType, uid, themeId, circleId, subjectId or searchKey,
 * builds the adapters and starts the first load. After that, loadFeeds (given to FeedAdapter as
 * its load-more callback), refresh and reloadFeeds route back to the same loader. Each loader
 * reads nextPage and runs its request on the io scheduler. On the main thread it replaces the list
 * for page 1 or appends later pages, then stores the next page number, or -1 to stop paging.
 * EventBus events for edited items and publish progress patch the adapter in place, and for data
 * source 11 a second list shows failed local papers.
 */
package com.veltetro.profilemail.ui.feed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.recycler.BaseViewHolder;
import com.veltetro.base.util.GsonUtils;
import com.veltetro.base.util.LogUtil;
import com.veltetro.http.HttpCallback;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.Navigator;
import com.veltetro.profilemail.base.ActivityUtils;
import com.veltetro.profilemail.base.CacheManager;
import com.veltetro.profilemail.base.CommonUtils;
import com.veltetro.profilemail.base.VideoPlayFragment;
import com.veltetro.profilemail.base.AppPrefs;
import com.veltetro.profilemail.base.scrollable.ScrollableHelper;
import com.veltetro.profilemail.base.view.CommonEmptyView;
import com.veltetro.profilemail.data.Feed;
import com.veltetro.profilemail.data.FeedLocal;
import com.veltetro.profilemail.data.ImageInfo;
import com.veltetro.profilemail.data.event.FeedItemRefresh;
import com.veltetro.profilemail.data.event.FeedPublishProgress;
import com.veltetro.profilemail.data.rsp.RspRecordsParams;
import com.veltetro.profilemail.ui.feed.adapter.FeedAdapter;
import com.veltetro.profilemail.ui.feed.adapter.FeedFlowAdapter;
import com.veltetro.profilemail.ui.feed.adapter.FeedPaperAdapter;
import com.veltetro.profilemail.ui.feed.publish.FeedPaperPublisher;
import com.veltetro.proto.guangnian.GuangnianFeed;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements ScrollableHelper.ViewProvider so that getScrollableView can hand feedList to the
 * scrolling helper.
 */
public class FeedListFragment extends VideoPlayFragment implements ScrollableHelper.ViewProvider {
    /**
     * Main list; its adapter and item decoration are set up in initRecyclerViews.
     */
    @BindView(R.id.feed_list)
    RecyclerView feedList;
    /**
     * Secondary list of FeedLocal papers; loadPaperFeeds hides it when it has no items.
     */
    @BindView(R.id.feed_paper_list)
    RecyclerView feedPaperList;

    /**
     * Created in initRecyclerViews. Every list update checks it for null and falls back to
     * feedFlowAdapter when it is missing.
     */
    FeedAdapter feedAdapter;
    FeedFlowAdapter feedFlowAdapter;
    FeedPaperAdapter feedPaperAdapter;

    /**
     * Read for data sources 3 to 6 and passed to loadCircleFeeds, which builds its request from
     * subjectId and feedType.
     */
    private long circleId;
    private long themeId;
    /**
     * Stays -1 unless the arguments give a uid, and newInstance passes -1 by default.
     * loadMixedFeeds uses the per-user theme request only when uid is above 0.
     */
    private long uid = -1;
    /**
     * Selects the initial load, the decoration style, listType and which loader loadFeeds and
     * refresh call. Bundle.getInt yields 0 when the key is missing.
     */
    private int dataSource = 0;
    /**
     * Only used for data source 7. loadSearchFeeds does nothing while it is empty.
     */
    private String searchKey;
    /**
     * One-based page for the next request. -1 means the last response had has_more false, and
     * every loader then returns at once until refresh or setSearchKey sets it back to 1.
     */
    private int nextPage = 1;
    /**
     * Sent with every profile-service request except search. initContentView sets it to 1 for data
     * sources 3 and 5 and to 2 for 4 and 6; other sources keep this initial 2.
     */
    private int feedType = 2;
    /**
     * Used by loadCircleFeeds for its request, by loadLocalFeeds to pick stored feeds, and by the
     * publish-progress filter for data sources 5 and 6.
     */
    private long subjectId = 0;

    /**
     * Passed to the FeedAdapter constructor. initContentView sets it to 0, 2, 3, 4, 5 or 6
     * depending on the data source.
     */
    private int listType = 2;

    @BindView(R.id.fragment_container)
    ViewGroup rootView;

    /**
     * Single placeholder feed that showLocalImage reuses, so repeated calls change its images
     * instead of adding new feeds.
     */
    Feed previewFeed;

    /**
     * Only set by refresh(). finishRefresh and the empty-view retry action both check it for null.
     */
    private SmartRefreshLayout refreshLayout;
    /**
     * When true, each loader shows the loading view before the request and hides it in onEnd.
     * refresh(SmartRefreshLayout) sets it to false.
     */
    private boolean isRefresh = false;
    /**
     * min_id from the last mixed or user response, sent back with the next request. refresh and
     * reloadFeeds reset it to 0 so a new first page is not tied to an old one.
     */
    private long minId = 0;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_feed_list;
    }

    /**
     * Without arguments the fragment stays empty, with no adapters or loads. Most branches start
     * the request before initRecyclerViews. The response is observed on the main thread, so it is
     * handled after this method has returned and the adapters exist.
     */
    @Override
    protected void initContentView() {
        Bundle data = getArguments();
        if (data == null) {
            return;
        }

        dataSource = data.getInt("DATA_SOURCE_PARAM");
        // Data source 2 always starts again from page 1 with listType 2.
        if (dataSource == 2) {
            listType = 2;
            nextPage = 1;
            loadHotFeeds();
            initRecyclerViews();
        } else if (dataSource == 1) {
            uid = data.getLong("DATA_SOURCE_PARAM_UID");
            themeId = data.getLong("DATA_SOURCE_PARAM_THEME_ID");
            loadUserFeeds();
            // Viewing the current user's own feeds uses listType 2; any other uid uses listType 3.
            if (uid == CCApplication.getApp().getUid()) {
                listType = 2;
            } else {
                listType = 3;
            }
            initRecyclerViews();
        } else if (dataSource == 3) {
            circleId = data.getLong("DATA_SOURCE_PARAM_CIRCLE_ID");
            feedType = 1;
            loadCircleFeeds(circleId);
            listType = 4;
            initRecyclerViews();

        } else if (dataSource == 4) {
            circleId = data.getLong("DATA_SOURCE_PARAM_CIRCLE_ID");
            feedType = 2;
            loadCircleFeeds(circleId);
            listType = 4;
            initRecyclerViews();

        } else if (dataSource == 5) {
            // Data sources 5 and 6 also read a subject id, which the publish-progress handler
            // compares against.
            listType = 5;
            circleId = data.getLong("DATA_SOURCE_PARAM_CIRCLE_ID");
            subjectId = data.getLong("DATA_SOURCE_PARAM_SUBJECT_ID");
            feedType = 1;
            loadCircleFeeds(circleId);
            initRecyclerViews();

        } else if (dataSource == 6) {
            listType = 5;
            circleId = data.getLong("DATA_SOURCE_PARAM_CIRCLE_ID");
            subjectId = data.getLong("DATA_SOURCE_PARAM_SUBJECT_ID");
            feedType = 2;
            loadCircleFeeds(circleId);
            initRecyclerViews();

        } else if (dataSource == 7) {
            // Data source 7 loads only once a non-empty search key is present, here from the
            // arguments or later through setSearchKey.
            listType = 0;
            searchKey = data.getString("DATA_SOURCE_PARAM_SEARCH_KEY");
            loadSearchFeeds();
            initRecyclerViews();

        } else {
            // Every other data source, including 0 and 8 to 11, ends up here. Data source 10 gets
            // listType 6 and the rest get 0.
            uid = data.getLong("DATA_SOURCE_PARAM_UID");
            if (dataSource == 10) {
                listType = 6;
            } else {
                listType = 0;
            }
            themeId = data.getLong("DATA_SOURCE_PARAM_THEME_ID");
            // Adapters are built first in this branch because the cached page below is put into
            // feedAdapter synchronously.
            initRecyclerViews();
            // Returns at once unless the data source is 11.
            loadPaperFeeds();
            // theme 2 starts from the cached first page when there is one
            if (themeId == 2L) {
                // Cached copy of the last successful first page of the follow request, written by
                // loadMixedFeeds when themeId is 2.
                String json = CacheManager.getCacheManager(BaseApplication.getInstance()).get("follower_feeds_rsp_cache");
                if (!TextUtils.isEmpty(json)) {

                    RspRecordsParams<Feed> rsp = null;
                    try {
                        // A TypeToken keeps the generic RspRecordsParams<Feed> type so Gson can
                        // rebuild the records as Feed objects.
                        Type type = new TypeToken<RspRecordsParams<Feed>>() {}.getType();
                        rsp = GsonUtils.getGson().fromJson(json, type);
                    } catch (Throwable e) {
                        // A corrupt cache only leaves rsp null, which falls through to a network
                        // load below.
                        e.printStackTrace();
                    }

                    // A usable cache replaces the network load for page 1. Paging then continues
                    // from the cached page, restoring minId as well.
                    if (rsp != null && CommonUtils.isNotEmpty(rsp.records)) {
                        minId = rsp.min_id;
                        if (feedAdapter != null) {
                            feedAdapter.replaceFeeds(rsp.records);
                        } else {
                            feedFlowAdapter.prependFeeds(rsp.records);
                        }
                        if (rsp.has_more) {
                            // For example, a cached page 1 with has_more true sets nextPage to 2,
                            // so the next load-more asks the server for page 2.
                            nextPage = rsp.page + 1;
                        } else {
                            nextPage = -1;
                        }
                    } else {
                        // Cache held no records, so the first page is requested from the network.
                        loadMixedFeeds();
                    }


                } else {
                    loadMixedFeeds();
                }
            } else {
                loadMixedFeeds();
            }

        }
    }

    /**
     * Sets up the main list with one of two decorations, then the main adapter and the paper list.
     */
    private void initRecyclerViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        feedList.setLayoutManager(layoutManager);
        // Data sources other than 1, 2 and 10 get plain vertical spacing. Those three get a
        // timeline column with an icon and a connecting bar.
        if (dataSource != 1
                && dataSource != 2
                && dataSource != 10) {
            feedList.addItemDecoration(new RecyclerView.ItemDecoration() {
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    int pos = parent.getChildAdapterPosition(view);
                    // The last item gets 60dp below it instead of 10dp; with 20 items that is
                    // position 19.
                    if (pos == feedAdapter.getItemCount() - 1) {
                        outRect.bottom = dpToPx(60);
                    } else {
                        outRect.bottom = dpToPx(10);
                    }
                    if (pos == 0) {
                        outRect.top = dpToPx(5);
                    }
                }

                public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.onDraw(c, parent, state);
                }
            });
        } else {
            // All values are in dp within a 60dp left column, with the icon centred at 18dp from
            // the item top. With size 30: iconLeft (60-30)/2=15, iconTop 18-15=3, lineTop
            // 18+15+5=38, lineBottom 10-(5-3)=8. With size 20 for data source 10: iconLeft 20,
            // iconTop 8, lineTop 33, lineBottom 13.
            final int size = dataSource == 10 ? 20 : 30;
            final int iconLeft = (60 - size) / 2;
            final int iconTop = 18 - size / 2;
            final int lineTop = 18 + size / 2 + 5;
            final int lineBottom = 10 - (5 - iconTop);
            feedList.addItemDecoration(new RecyclerView.ItemDecoration() {
                Paint bgPaint = new Paint();
                Paint iconPaint = new Paint();

                // Only spacing is set here: 10dp below every item, plus 10dp above the first.
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    int pos = parent.getChildAdapterPosition(view);
                    outRect.bottom = dpToPx(10);
                    if (pos == 0) {
                        outRect.top = dpToPx(10);
                    }
                }

                // Draws after the children, so the icon and bar sit on top of item content in the
                // left column.
                public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
                    bgPaint.setColor(getColorCompat(com.ralnovo.fun.emojilibs.R.color.color_f6f6f6));

                    // getChildCount counts only the attached, laid-out children, so only visible
                    // rows are drawn.
                    int itemCount = parent.getChildCount();
                    //绘制矩形，从开始到结束
                    for (int i = 0; i < itemCount; i++) {
                        View child = parent.getChildAt(i);
                        int pos = parent.getChildAdapterPosition(child);
                        // A child that has no adapter position, such as one being animated out, is
                        // skipped because getFeed needs a real index.
                        if (pos < 0) {
                            continue;
                        }

                        LogUtil.logDebug("feed","i="+i+",pos="+pos);
                        Feed feed = feedAdapter.getFeed(pos);
                        // The icon may be null, which skips the bitmap but still draws the bar.
                        // The bar runs at x 27.5–32.5dp, centred under the 30dp icon column.
                        Bitmap bitmap = feed.getThemeIconBitmap(getCCActivity(), feedList, dpToPx(size), dpToPx(size));
                        if (bitmap != null) {
                            c.drawBitmap(com.chinalwb.are.Util.scaleBitmapToWidth(bitmap, dpToPx(size)), dpToPx(iconLeft),
                                    child.getTop() + dpToPx(iconTop), iconPaint);
                        }
                        //下方
                        c.drawRect(dpToPx(27.5f), child.getTop() + dpToPx(lineTop),
                                dpToPx(32.5f), child.getBottom() + dpToPx(lineBottom), bgPaint);
                    }
                }
            });
        }
        // The lambda is the adapter's load-more callback, so reaching the end of the list calls
        // loadFeeds for nextPage.
        this.feedAdapter = new FeedAdapter(this, feedList, layoutManager, listType, () -> loadFeeds());
        feedList.setAdapter(feedAdapter);


        feedPaperAdapter = new FeedPaperAdapter(getActivity());
        // A long press on a paper opens NewFeedActivity with that FeedLocal.
        feedPaperAdapter.setItemLongClickListener(new BaseViewHolder.OnItemLongClickListener<FeedLocal>() {
            @Override
            public void onItemLongClick(int position, FeedLocal feedLocal) {
                NewFeedActivity.start(getActivity(), feedLocal);
            }
        });
        feedPaperList.setLayoutManager(new LinearLayoutManager(getActivity()));
        feedPaperList.setAdapter(feedPaperAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        LogUtil.logDebug("MainPageAdapter", "onCreateView：" + isAdded() + "," + this + "," + themeId);
        return view;
    }

    /**
     * Releases adapter resources and clears the flow adapter when the fragment itself is
     * destroyed, not on each view teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (feedAdapter != null) {
            feedAdapter.release();
        }
        if (feedFlowAdapter != null) {
            feedFlowAdapter.clearFeeds();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Updates an edited feed in the visible list. Events are ignored once the fragment is detached
     * or its activity is gone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FeedItemRefresh refresh) {
        if (!isAdded() || isActivityGone()) {
            return;
        }
        Feed feed = refresh.feed;
        if (feed != null) {
            if (feedAdapter != null) {
                feedAdapter.updateFeed(feed);
            } else {
                feedFlowAdapter.addFeed(feed);
            }
        }
    }

    /**
     * Continues paging from the current nextPage without resetting it. Data sources not listed
     * here, such as 0, load nothing.
     */
    public void loadFeeds() {
        if (dataSource == 1) {
            loadUserFeeds();

        } else if (dataSource == 2) {
            loadHotFeeds();

        } else if (dataSource == 3
                || dataSource == 4
                || dataSource == 6
                || dataSource == 5
        ) {
            loadCircleFeeds(circleId);

        } else if (dataSource == 7) {
            loadSearchFeeds();

        } else if (dataSource == 10
                || dataSource == 9
                || dataSource == 8
                || dataSource == 11) {
            loadMixedFeeds();
        }

    }

    void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    /**
     * Resets minId for every data source but restarts paging only for data sources 1 to 6. Other
     * sources keep their nextPage and start no request.
     */
    public void reloadFeeds() {
        if (!isAdded()) {
            return;
        }
        minId = 0;
        if (dataSource == 1) {
            nextPage = 1;
            loadUserFeeds();

        } else if (dataSource == 2) {
            nextPage = 1;
            loadHotFeeds();

        } else if (dataSource == 3
                || dataSource == 4
                || dataSource == 6
                || dataSource == 5) {
            nextPage = 1;
            loadCircleFeeds(circleId);


        }

    }

    public void scrollToTop() {
        feedList.smoothScrollToPosition(0);
    }

    /**
     * Reads failed papers on the io scheduler and shows them on the main thread. onError does
     * nothing, so a failed read leaves the paper list as it was.
     */
    private void loadPaperFeeds() {
        if (!isAdded() || isActivityGone() || feedPaperAdapter == null) {
            return;
        }
        if (dataSource != 11) {
            return;
        }
        Observable<List<FeedLocal>> rspObservable = Observable.create((ObservableOnSubscribe<List<FeedLocal>>) emitter -> {
            emitter.onNext(FeedPaperPublisher.loadAllFailedPapers());
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

        io.reactivex.observers.DisposableObserver<List<FeedLocal>> subscriber = new io.reactivex.observers.DisposableObserver<List<FeedLocal>>() {
            @Override
            public void onNext(List<FeedLocal> fs) {
                feedPaperAdapter.setItems(fs);
            }

            @Override
            public void onError(Throwable t) {
            }

            @Override
            public void onComplete() {
                // Visibility follows the adapter after the items are set, so the list disappears
                // once the last failed paper has been handled.
                if (feedPaperAdapter.isEmpty()) {
                    feedPaperList.setVisibility(View.GONE);
                } else {
                    feedPaperList.setVisibility(View.VISIBLE);
                }
            }
        };
        rspObservable.subscribeWith(subscriber);
        subscribe(subscriber);
    }

    /**
     * pageNum holds the page this request asked for. The callbacks compare against it even if
     * nextPage changes while the request is in flight.
     */
    private void loadMixedFeeds() {
        int pageNum = nextPage;
        if (pageNum == -1) {
            return;
        }
        if (isRefresh) {
            showLoading();
        }
        Observable<CommonRsp<RspRecordsParams<Feed>>> rspObservable = null;


        // themeId picks the endpoint: 0 newest, 1 recommended, 2 followed. Any other theme uses
        // the per-user theme request when uid > 0 and the sorted theme request otherwise. All
        // requests ask for 20 items.
        if (themeId == 0L) {
            rspObservable = CCApplication.getApp().getProfileService().listNewestFeeds(minId, feedType, pageNum,
                    20);
        } else if (themeId == 1L) {
            rspObservable = CCApplication.getApp().getProfileService().listRecommendFeeds(feedType, nextPage, 20);
        } else if (themeId == 2L) {
            rspObservable = CCApplication.getApp().getProfileService().listFollowFeeds(minId, feedType, pageNum,
                    20);
        } else if (uid > 0) {
            rspObservable = CCApplication.getApp().getProfileService().listThemeFeeds(minId, themeId, uid, feedType, pageNum,
                    20);
        } else {
            rspObservable = CCApplication.getApp().getProfileService().listThemeFeedsSorted(minId, themeId, feedType, pageNum,
                    20);
        }

        // The request runs on the io scheduler and its callbacks run on the main thread, where the
        // adapters can be touched.
        rspObservable = rspObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

        HttpCallback<CommonRsp<RspRecordsParams<Feed>>> subscriber = new HttpCallback<CommonRsp<RspRecordsParams<Feed>>>() {
            @Override
            public void onSuccess(CommonRsp<RspRecordsParams<Feed>> rspFollowFeedsParams) {
                // A failed response changes nothing, so nextPage and minId keep their values and
                // the same page can be requested again.
                if (isFailure(rspFollowFeedsParams)) {
                    return;
                }
                RspRecordsParams<Feed> params = rspFollowFeedsParams.getData();
                minId = params.min_id;
                if (pageNum == 1) {
                    if (feedAdapter != null) {
                        feedAdapter.replaceFeeds(params.records);
                    } else {
                        feedFlowAdapter.prependFeeds(params.records);
                    }
                    // A fresh first page of followed feeds is cached for initContentView, and the
                    // unread follow count is saved as 0. A FeedFollowNotify with count 0 is posted
                    // so listeners can clear their badge.
                    if (themeId == 2L) {
                        CacheManager.getCacheManager(BaseApplication.getInstance()).put("follower_feeds_rsp_cache", params);
                        AppPrefs.saveFeedFollowerUnreadCount(0);
                        GuangnianFeed.FeedFollowNotify notify = GuangnianFeed.FeedFollowNotify.newBuilder()
                                .setUnreadCount(0).build();
                        CCApplication.getEventBus().post(notify);
                    }
                } else {
                    if (feedAdapter != null) {
                        feedAdapter.appendFeeds(params.records);
                    } else {
                        feedFlowAdapter.setFeeds(params.records);
                    }
                }
                // For example, page 3 with has_more true sets nextPage to 4; has_more false sets
                // -1 and stops further loads.
                if (params.has_more) {
                    nextPage = params.page + 1;
                } else {
                    nextPage = -1;
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                if (isRefresh) {
                    hideLoading();
                }
                // Clears the adapter's in-progress load-more state so the next scroll to the end
                // can trigger loadFeeds again.
                if (feedAdapter != null) {
                    feedAdapter.resetLoading();
                } else {
                    feedFlowAdapter.resetLoading();
                }

                // Only a first-page load ends the pull-to-refresh animation and merges local
                // feeds, which loadLocalFeeds limits to data source 11.
                if (pageNum == 1) {
                    finishRefresh();
                    loadLocalFeeds();
                }

                // errorCode from the callback separates an empty result (0) from a failed request.
                // The failure view offers a retry action.
                if ((feedAdapter != null ? feedAdapter : feedFlowAdapter).isEmpty()) {
                    CommonEmptyView emptyView = null;
                    if (errorCode == 0) {
                        emptyView = showEmptyView((ViewGroup) findView(R.id.fragment_container),
                                R.drawable.ic_list_empty_default, getString(R.string.no_feed));
                    } else {
                        emptyView = showEmptyViewWithAction((ViewGroup) findView(R.id.fragment_container),
                                R.drawable.ic_empty_network, getString(R.string.no_netWork),
                                getString(R.string.click_refresh), v -> {
                                    // With no refresh layout the retry calls refresh with a null
                                    // layout. Otherwise it re-enables pull-to-refresh and triggers
                                    // it.
                                    if (refreshLayout == null) {
                                        refresh(refreshLayout);
                                    } else {
                                        refreshLayout.setEnableRefresh(true);
                                        refreshLayout.autoRefresh();
                                    }
                                });
                    }
                    // The empty view is forced to 450dp tall.
                    CommonUtils.setViewHeightDp(emptyView, 450.0F);
                } else {
                    removeEmptyView();
                }

            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
            }
        };
        rspObservable.subscribeWith(subscriber);
        subscribe(subscriber);

    }

    /**
     * Loads one user's feeds, filtered by theme when themeId is above 0. Pages, minId and empty
     * handling work as in loadMixedFeeds, without the cache or local feeds.
     */
    private void loadUserFeeds() {
        int pageNum = nextPage;
        if (pageNum == -1) {
            return;
        }
        if (isRefresh) {
            showLoading();
        }
        Observable<CommonRsp<RspRecordsParams<Feed>>> rspObservable;
        if (themeId <= 0) {
            rspObservable = CCApplication.getApp().getProfileService().listUserFeeds(minId, uid, feedType, pageNum,
                    20);
        } else {
            rspObservable = CCApplication.getApp().getProfileService().listThemeFeeds(minId, themeId, uid, feedType, pageNum,
                    20);

        }
        rspObservable = rspObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        HttpCallback<CommonRsp<RspRecordsParams<Feed>>> subscriber = new HttpCallback<CommonRsp<RspRecordsParams<Feed>>>() {
            @Override
            public void onSuccess(CommonRsp<RspRecordsParams<Feed>> rspFollowFeedsParams) {
                if (isFailure(rspFollowFeedsParams)) {
                    return;
                }
                RspRecordsParams<Feed> params = rspFollowFeedsParams.getData();
                minId = params.min_id;
                if (pageNum == 1) {
                    if (feedAdapter != null) {
                        feedAdapter.replaceFeeds(params.records);
                    } else {
                        feedFlowAdapter.prependFeeds(params.records);
                    }
                    // A new first page scrolls the list back to the top.
                    feedList.smoothScrollToPosition(0);

                } else {
                    if (feedAdapter != null) {
                        feedAdapter.appendFeeds(params.records);
                    } else {
                        feedFlowAdapter.setFeeds(params.records);
                    }
                }
                if (params.has_more) {
                    nextPage = params.page + 1;
                } else {
                    nextPage = -1;
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                if (isRefresh) {
                    hideLoading();
                }
                if (feedAdapter != null) {
                    feedAdapter.resetLoading();
                } else {
                    feedFlowAdapter.resetLoading();
                }

                if (pageNum == 1) {
                    finishRefresh();
                }
                // An empty list shows the default empty view through the network-checking variant,
                // sized to 300dp.
                if ((feedAdapter != null ? feedAdapter : feedFlowAdapter).isEmpty()) {
                    CommonUtils.setViewHeightDp(showEmptyViewWithNetCheck((ViewGroup) findView(R.id.fragment_container),
                            R.drawable.ic_list_empty_default, getString(R.string.no_feed), "", null, true), 300.0F);
                } else {
                    removeEmptyView();
                }

            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
            }
        };
        rspObservable.subscribeWith(subscriber);
        subscribe(subscriber);
    }

    /**
     * Hot feeds come from the API service instead of the profile service and send no minId or
     * feedType. minId is neither read nor updated here.
     */
    private void loadHotFeeds() {
        int pageNum = nextPage;
        if (pageNum == -1) {
            return;
        }
        if (isRefresh) {
            showLoading();
        }
        Observable<CommonRsp<RspRecordsParams<Feed>>> rspObservable = CCApplication.getApp()
                .getApiService().getHotFeeds(pageNum,
                        20);
        rspObservable = rspObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        HttpCallback<CommonRsp<RspRecordsParams<Feed>>> subscriber = new HttpCallback<CommonRsp<RspRecordsParams<Feed>>>() {
            @Override
            public void onSuccess(CommonRsp<RspRecordsParams<Feed>> rspFollowFeedsParams) {
                if (isFailure(rspFollowFeedsParams)) {
                    return;
                }
                RspRecordsParams<Feed> params = rspFollowFeedsParams.getData();
                if (pageNum == 1) {
                    if (feedAdapter != null) {
                        feedAdapter.replaceFeeds(params.records);
                    } else {
                        feedFlowAdapter.prependFeeds(params.records);
                    }
                    // As with user feeds, a new first page scrolls back to the top.
                    feedList.smoothScrollToPosition(0);

                } else {
                    if (feedAdapter != null) {
                        feedAdapter.appendFeeds(params.records);
                    } else {
                        feedFlowAdapter.setFeeds(params.records);
                    }
                }
                if (params.has_more) {
                    nextPage = params.page + 1;
                } else {
                    nextPage = -1;
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                if (isRefresh) {
                    hideLoading();
                }
                if (feedAdapter != null) {
                    feedAdapter.resetLoading();
                } else {
                    feedFlowAdapter.resetLoading();
                }
                if (pageNum == 1) {
                    finishRefresh();
                }
                if ((feedAdapter != null ? feedAdapter : feedFlowAdapter).isEmpty()) {
                    CommonUtils.setViewHeightDp(showEmptyViewWithNetCheck((ViewGroup) findView(R.id.fragment_container),
                            R.drawable.ic_list_empty_default, getString(R.string.no_feed), "", null, true), 300.0F);
                } else {
                    removeEmptyView();
                }

            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
            }
        };
        rspObservable.subscribeWith(subscriber);
        subscribe(subscriber);
    }

    /**
     * The circleId parameter is not used in the request, which is keyed by subjectId and feedType.
     */
    private void loadCircleFeeds(long circleId) {
        int pageNum = nextPage;
        if (pageNum == -1) {
            return;
        }
        if (isRefresh) {
            showLoading();
        }
        Observable<CommonRsp<RspRecordsParams<Feed>>> rspObservable = CCApplication.getApp()
                .getProfileService().listSubjectFeeds(subjectId, feedType, pageNum,
                        20);

        rspObservable = rspObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        HttpCallback<CommonRsp<RspRecordsParams<Feed>>> subscriber = new HttpCallback<CommonRsp<RspRecordsParams<Feed>>>() {
            @Override
            public void onSuccess(CommonRsp<RspRecordsParams<Feed>> rspFollowFeedsParams) {
                if (isFailure(rspFollowFeedsParams)) {
                    return;
                }
                RspRecordsParams<Feed> params = rspFollowFeedsParams.getData();
                if (pageNum == 1) {
                    if (feedAdapter != null) {
                        feedAdapter.replaceFeeds(params.records);
                    } else {
                        feedFlowAdapter.prependFeeds(params.records);
                    }
                } else {
                    if (feedAdapter != null) {
                        feedAdapter.appendFeeds(params.records);
                    } else {
                        feedFlowAdapter.setFeeds(params.records);
                    }
                }
                if (params.has_more) {
                    nextPage = params.page + 1;
                } else {
                    nextPage = -1;
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                if (isRefresh) {
                    hideLoading();
                }
                if (feedAdapter != null) {
                    feedAdapter.resetLoading();
                } else {
                    feedFlowAdapter.resetLoading();
                }
                // A first page also merges local feeds, which loadLocalFeeds only does for data
                // source 11.
                if (pageNum == 1) {
                    finishRefresh();
                    loadLocalFeeds();
                }

                if ((feedAdapter != null ? feedAdapter : feedFlowAdapter).isEmpty()) {
                    CommonEmptyView emptyView = null;
                    if (errorCode == 0) {
                        emptyView = showEmptyView((ViewGroup) findView(R.id.fragment_container),
                                R.drawable.ic_list_empty_default, getString(R.string.no_feed));
                    } else {
                        emptyView = showEmptyViewWithAction((ViewGroup) findView(R.id.fragment_container),
                                R.drawable.ic_empty_network, getString(R.string.no_netWork),
                                getString(R.string.click_refresh), v -> {
                                    if (refreshLayout == null) {
                                        refresh(refreshLayout);
                                    } else {
                                        refreshLayout.setEnableRefresh(true);
                                        refreshLayout.autoRefresh();
                                    }
                                });
                    }
                    CommonUtils.setViewHeightDp(emptyView, 450.0F);
                } else {
                    removeEmptyView();
                }
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
            }
        };
        rspObservable.subscribeWith(subscriber);
        subscribe(subscriber);
    }

    // Only data source 11 mixes locally stored feeds into the list.
    private void loadLocalFeeds() {
        if (dataSource != 11) {
            return;
        }
        // Stored feeds are looked up by the current space id and subjectId. In FeedAdapter they go
        // after the stuck items rather than at position 0.
        List<Feed> localFeeds =
                FeedPaperPublisher.loadFakeFeeds(CCApplication.getApp().getCurrentSpaceId(),
                        subjectId);
        if (CommonUtils.isNotEmpty(localFeeds)) {
            if (feedAdapter != null) {
                feedAdapter.insertFeedsAfterStick(localFeeds);
            } else {
                feedFlowAdapter.appendFeeds(localFeeds);
            }
        }
        // Re-checks emptiness because the local feeds may fill a list that the network left empty,
        // or the reverse.
        if ((feedAdapter != null ? feedAdapter : feedFlowAdapter).isEmpty()) {
            CommonUtils.setViewHeightDp(showEmptyViewWithNetCheck((ViewGroup) findView(R.id.fragment_container),
                    R.drawable.ic_list_empty_default, getString(R.string.no_feed), "", null, true), 300.0F);
        } else {
            removeEmptyView();
        }
    }

    /**
     * Needs a non-empty key and a page still to fetch. It uses feedAdapter directly, with no
     * fallback to feedFlowAdapter.
     */
    private void loadSearchFeeds() {
        if (nextPage == -1 || TextUtils.isEmpty(searchKey)) {
            return;
        }
        int pageNum = nextPage;
        // The key is captured so a response for an older search can be told apart from the current
        // one.
        String key = searchKey;
        // Search always shows loading and hides it when the request ends.
        showLoading();
        Observable<CommonRsp<RspRecordsParams<Feed>>> rspObservable = CCApplication.getApp()
                .getProfileService().searchFeeds(1, searchKey, nextPage,
                        20);
        rspObservable = rspObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        HttpCallback<CommonRsp<RspRecordsParams<Feed>>> subscriber = new HttpCallback<CommonRsp<RspRecordsParams<Feed>>>() {
            @Override
            public void onSuccess(CommonRsp<RspRecordsParams<Feed>> rspFollowFeedsParams) {
                if (isFailure(rspFollowFeedsParams)) {
                    return;
                }
                // Drops results for a superseded key. For example, if setSearchKey changes "a" to
                // "ab" while page 1 of "a" is in flight, that response is ignored.
                if (!key.equals(searchKey)) {
                    return;
                }
                RspRecordsParams<Feed> params = rspFollowFeedsParams.getData();
                if (pageNum == 1) {
                    feedAdapter.replaceFeeds(params.records);
                    feedList.smoothScrollToPosition(0);

                } else {
                    feedAdapter.appendFeeds(params.records);
                }
                if (params.has_more) {
                    nextPage = params.page + 1;
                } else {
                    nextPage = -1;
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                hideLoading();
                feedAdapter.resetLoading();
                if (feedAdapter.isEmpty()) {
                    // An empty search shows an action that opens the default circle, with the
                    // content click removed.
                    CommonEmptyView emptyView = showEmptyViewWithNetCheck((ViewGroup) findView(R.id.fragment_container),
                            R.drawable.ic_empty_search, "", getString(R.string.tell_us_wt_you_like),
                            v -> Navigator.openDefaultCircle(getActivity()), true)
                            .setContentClickListener(null);
                    // The key is HTML-encoded before it is put into the HTML tip, so markup typed
                    // in the search shows as text.
                    emptyView.getEmptyTips()
                            .setText(Html.fromHtml(getString(R.string.search_empty_feed, TextUtils.htmlEncode(searchKey))));
                } else {
                    removeEmptyView();
                }

            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
            }
        };
        rspObservable.subscribeWith(subscriber);
        subscribe(subscriber);
    }

    /**
     * Creates the placeholder feed once with a fixed type and a generated id, then gives it a
     * single image at path on every call. It is prepended only when feedAdapter exists.
     */
    public void showLocalImage(String path) {
        if (previewFeed == null) {
            previewFeed = new Feed();
            previewFeed.setType(-1111);
            previewFeed.setId(app.util.IdGenerator.generateId());

        }
        ArrayList<ImageInfo> images = new ArrayList<>();
        images.add(new ImageInfo(path));
        previewFeed.setImages(images);
        if (feedAdapter != null) {
            feedAdapter.prependFeed(previewFeed);
        }
    }

    /**
     * Applies publish progress for a local feed to the list and to the failed-paper list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FeedPublishProgress event) {
        if (!isAdded() || isActivityGone()) {
            return;
        }
        // Only data source 11, or data sources 5 and 6 whose subjectId equals the event's, handle
        // the event. For example, data source 5 with subjectId 7 ignores an event for subject 9.
        if (dataSource != 11 &&
                ((dataSource != 5 && dataSource != 6)
                        || event.feedLocal.getSubjectId() != subjectId)) {
            return;
        }
        if (event.status == FeedPublishProgress.Status.END_SUCCESS) {
            // A successful publish replaces the local placeholder with the server feed. If
            // replaceLocalFeed finds nothing to replace, the whole list is refreshed instead.
            if (event.feedLocal != null && event.feedLocal.getSunccessFeed() != null) {
                if (feedAdapter != null) {
                    if (!feedAdapter.replaceLocalFeed(event.feedLocal)) {
                        refresh(refreshLayout);
                    }
                } else {
                    feedFlowAdapter.removeLocalFeed(event.feedLocal);
                }
                if (dataSource == 11) {
                    loadPaperFeeds();
                }
            } else {
                refresh(refreshLayout);
            }

        } else if (event.status == FeedPublishProgress.Status.END_FAILURE) {
            if (feedAdapter != null) {
                feedAdapter.removeLocalFeed(event.feedLocal);
            }
            if (dataSource == 11) {
                loadPaperFeeds();
            }
        } else {
            // The local item is added only while getSendedTimes() is below 1, so later progress
            // events do not add it again.
            if (event.feedLocal.getSendedTimes() < 1) {
                if (feedAdapter != null) {
                    feedAdapter.addLocalFeed(event.feedLocal);
                } else {
                    feedFlowAdapter.addLocalFeed(event.feedLocal);
                }
            }
            hideEmptyView();
            if (dataSource == 11) {
                // START scrolls to the new item at the top and reloads papers. Any other
                // in-progress status updates the item's progress bar.
                if (event.status == FeedPublishProgress.Status.START) {
                    feedList.smoothScrollToPosition(0);
                } else {
                    feedAdapter.updateLocalProgress(event.feedLocal, event.progress);

                }
                if (event.status == FeedPublishProgress.Status.START) {
                    loadPaperFeeds();
                }
            }
        }
    }

    /**
     * Only data source 7 accepts a key. An empty key or the current key is ignored; a new key
     * restarts at page 1.
     */
    public void setSearchKey(String searchKey) {
        if (dataSource != 7) {
            return;
        }
        if (!TextUtils.isEmpty(searchKey) && !searchKey.equals(this.searchKey)) {
            this.searchKey = searchKey;
            nextPage = 1;
            loadSearchFeeds();
        }
    }

    /**
     * Uses uid -1, so loadMixedFeeds never takes the per-user theme request.
     */
    public static FeedListFragment newInstance(long themeId, long subjectId, int fromDataSource) {
        return newInstance(themeId, subjectId, -1L, fromDataSource);
    }

    /**
     * Writes the keys that initContentView reads. No circle id or search key is written here, and
     * the search key arrives later through setSearchKey.
     */
    public static FeedListFragment newInstance(long themeId, long subjectId, long uid,
                                               int fromDataSource) {
        FeedListFragment fragment = new FeedListFragment();
        Bundle data = new Bundle();
        data.putLong("DATA_SOURCE_PARAM_THEME_ID", themeId);
        data.putLong("DATA_SOURCE_PARAM_SUBJECT_ID", subjectId);
        data.putLong("DATA_SOURCE_PARAM_UID", uid);
        data.putInt("DATA_SOURCE_PARAM", fromDataSource);
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public View getScrollableView() {
        return feedList;
    }

    /**
     * On becoming visible it hides the keyboard, redraws both adapters and reloads when the main
     * list is empty. Visibility is always forwarded to FeedAdapter, whether shown or hidden.
     */
    @Override
    public void onVisibilityChanged(boolean isVisibleToUser) {
        super.onVisibilityChanged(isVisibleToUser);
        if (isVisibleToUser) {
            LogUtil.logDebug("MainPageAdapter",
                    "isVisibleToUser：" + isAdded() + "," + this + "," + themeId);
            ActivityUtils.hideKeyboard(getCCActivity());
            if (feedAdapter != null) {
                feedAdapter.notifyDataSetChanged();
                if (feedAdapter.isEmpty()) {
                    // An empty list triggers pull-to-refresh when a layout is known, or loads
                    // directly through refresh(null).
                    if (refreshLayout != null) {
                        refreshLayout.autoRefresh();
                    } else {
                        refresh(null);
                    }
                }
            }

            if (feedFlowAdapter != null) {
                feedFlowAdapter.notifyDataSetChanged();
            }

        }
        if (feedAdapter != null) {
            feedAdapter.onVisibilityChanged(isVisibleToUser);
        }

    }

    /**
     * Stores the layout and the loading flag and resets minId. Then it restarts page 1 for the
     * data source's loader. Data sources 0 and 7 start no request.
     */
    public void refresh(SmartRefreshLayout refreshLayout, boolean isRefresh) {
        this.isRefresh = isRefresh;
        this.refreshLayout = refreshLayout;
        minId = 0;
        if (dataSource == 1) {
            nextPage = 1;
            loadUserFeeds();

        } else if (dataSource == 2) {
            nextPage = 1;
            loadHotFeeds();

        } else if (dataSource == 3
                || dataSource == 4
                || dataSource == 6
                || dataSource == 5
        ) {
            nextPage = 1;
            loadCircleFeeds(circleId);

        } else if (dataSource == 10
                || dataSource == 9
                || dataSource == 8
                || dataSource == 11) {
            nextPage = 1;
            loadMixedFeeds();

        }
    }

    /**
     * Refreshes without the loading view, because isRefresh is false.
     */
    public void refresh(SmartRefreshLayout refreshLayout) {
        refresh(refreshLayout, false);
    }
}
