/*
 * Shows a paged list of recommended feeds for the activity id passed in the intent, with
 * pull-to-refresh and load-more. onCreate reads the id and starts the first request, then wires up
 * the refresh layout, the list and click handling. loadPage is the one place requests are made,
 * and the shared page field decides which page is fetched next, with -1 meaning there are no more
 * pages. Each response either replaces or appends to the adapter, closes the matching indicator,
 * and shows an empty or network-error view when the list ends up empty.
 */
package com.veltetro.profilemail.ui;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralnovo.fun.emojilibs.R;
import com.veltetro.base.recycler.BaseViewHolder;
import com.veltetro.http.HttpObserver;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.Navigator;
import com.veltetro.profilemail.base.CCActivity;
import com.veltetro.profilemail.base.ActivityUtils;
import com.veltetro.profilemail.data.Feed;
import com.veltetro.profilemail.data.rsp.RspRecordsParams;
import com.veltetro.profilemail.ui.feed.adapter.FeedAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * <p>
 * 推荐帖子列表页
 * <p>
 *     +-----------+
 *     |           |
 *     | title     |
 *     |           |
 *     +-----------+
 *     |           |
 *     | feed1     |
 *     |           |
 *     +-----------+
 *     |           |
 *     | feed2     |
 *     |           |
 *     +-----------+
 *     |           |
 *     | feed3     |
 *     |           |
 *     +-----------+
 *     .           .
 *     .           .
 *     .           .
 *
 */
public class RecommendFeedsActivity extends CCActivity {
    @BindView(R.id.back)
    ImageView back;
    @BindView(com.veltetro.lightyear.R.id.titile)
    TextView titile;
    @BindView(com.veltetro.lightyear.R.id.toolbar)
    Toolbar toolbar;
    @BindView(com.veltetro.lightyear.R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(com.veltetro.lightyear.R.id.ta_smart_refresh_layout)
    SmartRefreshLayout taSmartRefreshLayout;

    LinearLayoutManager layoutManager;
    FeedAdapter feedAdapter;
    //显示页
    private int page = 1;
    //活动id
    private long activityId = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.veltetro.lightyear.R.layout.activity_recommend_feeds);
        /*从intent中获取参数*/
        loadFromIntent();
        /*绑定上下拉刷新回调*/
        taSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh always restarts from page 1, so the response replaces the list instead
                // of appending to it.
                page = 1;
                // Load-more is turned back on here because the last-page branch of loadPage
                // disables it and sets page to -1. Without this, a list that once reached its end
                // could never page again.
                taSmartRefreshLayout.setEnableLoadMore(true);
                loadPage();
            }
        });
        taSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Uses whatever page the previous success left. When page is -1, loadPage returns
                // at once without a request.
                loadPage();
            }
        });
        /*初始化列表，绑定动态点击回调*/
        layoutManager = new LinearLayoutManager(this);
        // feedAdapter is assigned only here, after loadFromIntent has already started the first
        // request. The request's callbacks use it, so they rely on arriving later through the
        // main-thread scheduler.
        recyclerView.setLayoutManager(layoutManager);
        feedAdapter = new FeedAdapter(this, recyclerView, layoutManager, 1);
        recyclerView.setAdapter(feedAdapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(
                    @NonNull Rect outRect,
                    @NonNull View view,
                    @NonNull RecyclerView parent,
                    @NonNull RecyclerView.State state
            ) {
                super.getItemOffsets(outRect, view, parent, state);
                // Gives the last item a 65 dp bottom gap and every other item 5 dp. For example,
                // with 10 items position 9 gets 65 dp and positions 0 to 8 get 5 dp.
                if (parent.getChildAdapterPosition(view) == feedAdapter.getItemCount() - 1) {
                    outRect.bottom = dpToPx(65.0F);
                } else {
                    outRect.bottom = dpToPx(5.0F);
                }
            }
        });
        feedAdapter.setItemClickListener(new BaseViewHolder.OnItemClickListener2() {
            @Override
            public void onItemClick(int pos, Object item) {
                // The clicked item is cast to Feed, so the adapter must only deliver Feed objects
                // to this listener.
                Navigator.openFeedDetail(RecommendFeedsActivity.this, (Feed) item);
            }
        });
        /*必要的初始化*/
        ActivityUtils.applyStatusBar(this, toolbar);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases app-wide feed resources once this screen is gone, after super.onDestroy() has
        // run.
        CCApplication.getApp().releaseFeedResources();
    }

    /**
     * 获取intent参数
     */
    private void loadFromIntent() {
        // A missing extra gives 0, which is still sent to the request as the activity id.
        activityId = getIntent().getLongExtra("activityId", 0L);
        // Sets page to 1 so this first load takes the replace branch and closes the refresh
        // indicator.
        page = 1;
        loadPage();
    }

    /**
     * <p>
     * 加载数据
     */
    private void loadPage() {
        // -1 marks that the server reported no more pages. No request is made until a refresh
        // resets page to 1.
        if (page == -1) { return; }
        // page can change before the response arrives, so the page this request was for is
        // captured. It decides between replace and append and which indicator to close.
        final int pageToLoad = page;
        // Requests 30 feeds for the current page and activity id. The call runs on the IO
        // scheduler and delivers results on the main thread, where the adapter and views may be
        // touched.
        Observable<CommonRsp<RspRecordsParams<Feed>>> observable = CCApplication
                .getApp()
                .getApiService()
                .getRecommendFeeds(page, 30, activityId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        HttpObserver observer = new HttpObserver<CommonRsp<RspRecordsParams<Feed>>>() {
            @Override
            public void onSuccess(CommonRsp<RspRecordsParams<Feed>> result) {
                // On an error response nothing changes, so page stays the same and the next
                // load-more retries that page.
                if (!isError(result)) {
                    if (pageToLoad == 1) {
                        feedAdapter.replaceFeeds(result.getData().records);
                    } else {
                        feedAdapter.appendFeeds(result.getData().records);
                    }
                    // Example: page 1 returns has_more true, so page becomes 2 and the next
                    // load-more asks for page 2. If that reply has has_more false, page becomes -1
                    // and load-more is disabled.
                    if (result.getData().has_more) {
                        page++;
                    } else {
                        page = -1;
                        taSmartRefreshLayout.setEnableLoadMore(false);
                    }
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                // Closes whichever indicator started this request: refresh for page 1, load-more
                // for later pages.
                if (pageToLoad == 1) {
                    taSmartRefreshLayout.finishRefresh();
                } else {
                    taSmartRefreshLayout.finishLoadMore();
                }
                // Only an empty adapter shows a placeholder. Once feeds are shown, a later failure
                // removes the placeholder and keeps the list.
                if (feedAdapter.isEmpty()) {
                    // When errorCode is 0 the plain empty view shows. Any other value shows the
                    // network error view with a retry action.
                    if (errorCode == 0) {
                        showEmptyView((ViewGroup) findViewById(com.veltetro.lightyear.R.id.empty_container), com.veltetro.lightyear.R.drawable.ic_empty_common, getString(com.veltetro.lightyear.R.string.no_data));
                    } else {
                        showEmptyViewWithAction(
                                (ViewGroup) findViewById(com.veltetro.lightyear.R.id.empty_container),
                                com.veltetro.lightyear.R.drawable.ic_empty_network,
                                getString(com.veltetro.lightyear.R.string.no_netWork),
                                getString(com.veltetro.lightyear.R.string.click_refresh),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // autoRefresh triggers the refresh listener above, which
                                        // resets page to 1 and calls loadPage again.
                                        taSmartRefreshLayout.autoRefresh();
                                    }
                                }
                        );
                    }
                } else {
                    removeEmptyView();
                }
            }
        };
        observable.subscribeWith(observer);
        addDisposable(observer);
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        // Closes the screen when the back icon is tapped. The click is wired up in
        // RecommendFeedsActivity_ViewBinding.
        finish();
    }
}
