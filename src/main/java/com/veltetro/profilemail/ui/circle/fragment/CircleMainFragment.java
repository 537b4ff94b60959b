/*
 * Runs the circle home screen: a grid of circle categories and a paged recommendation list. Both
 * are requested from the API service on the io scheduler and delivered back on the main thread.
 * initContentView wires the lists, the refresh layout and the scroll-driven toolbar, then starts
 * both loads. The recommend adapter calls back into loadRecommendList for later pages, which
 * advances recommendPage until the server reports no more. Tapping a circle in either list opens
 * DetailCircleActivity with its id, and a RefreshCircleEvent reloads only the category grid.
 */
package com.veltetro.profilemail.ui.circle.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.base.util.LogUtil;
import com.veltetro.http.HttpCallback;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.MainActivity;
import com.veltetro.profilemail.base.ActivityUtils;
import com.veltetro.profilemail.base.BaseEmptyViewFragment;
import com.veltetro.profilemail.base.CacheManager;
import com.veltetro.profilemail.data.Space;
import com.veltetro.profilemail.data.event.ClassifyCircleSyncDone;
import com.veltetro.profilemail.data.event.RefreshCircleEvent;
import com.veltetro.profilemail.data.rsp.RspRecordsParams;
import com.veltetro.profilemail.ui.circle.CreateCircleActivity;
import com.veltetro.profilemail.ui.circle.DetailCircleActivity;
import com.veltetro.profilemail.ui.circle.adapter.CircleClassifyAdapter;
import com.veltetro.profilemail.ui.circle.adapter.CircleRecommendAdapter;
import com.veltetro.profilemail.ui.circle.widget.CustomScrollView;
import com.veltetro.profilemail.ui.circle.widget.view.ColumnSpacingItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CircleMainFragment extends BaseEmptyViewFragment {

    private CircleClassifyAdapter classifyAdapter;
    private CircleRecommendAdapter recommendAdapter;

    @BindView(R.id.circle_recommend_reclyclerview)
    RecyclerView mClassifyReclyclerview;

    @BindView(R.id.circle_title_lay)
    View circleTitleLay;

    @BindView(R.id.circle_create_image)
    ImageView circleCreateImage;

    @BindView(R.id.circle_title)
    TextView circleTitle;

    @BindView(R.id.circle_recommend_list)
    RecyclerView mCircleRecommendList;

    @BindView(R.id.circle_main_refreshLayout)
    SmartRefreshLayout circleMainRefreshLayout;

    @BindView(R.id.circle_main_scrollview)
    CustomScrollView circleMainScrollview;

    @BindView(R.id.circle_search_layout)
    LinearLayout circleSearchEdittext;

    @BindView(R.id.circle_recommend_like_title)
    TextView circleRecommendLikeTitle;

    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;

    @BindView(R.id.common_toolbar_create)
    ImageView commonToolbarCreate;

    @BindView(R.id.circle_main_toolbar)
    Toolbar circleMainToolbar;

    private GridLayoutManager gridLayoutManager;
    private LinearLayoutManager linearLayoutManager;

    private ColumnSpacingItemDecoration itemDecoration;

    /**
     * Next recommend page to request. It starts at 0 and rises by one after each page whose
     * response has has_more set. It becomes -1 once a page arrives without it, which stops all
     * later loads.
     */
    private int recommendPage = 0;
    /**
     * Holds the records of the most recently received page only, not the accumulated list.
     */
    private List<Space> recommendSpaces;

    @Override
    protected int getLayoutRes() {
        return R.layout.circle_main_fragment;
    }

    private void setupClassifyList() {
        // Starts with three columns, and loadClassifyList may drop this to two once the real item
        // count is known. Vertical scrolling is turned off, so the grid never scrolls on its own.
        gridLayoutManager = new GridLayoutManager(getActivity(), 3) {
          @Override
          public boolean canScrollVertically() {
            return false;
          }
        };
        mClassifyReclyclerview.setLayoutManager(gridLayoutManager);
        // The decoration keeps its own column count, separate from the manager's, so
        // loadClassifyList updates both whenever the count changes.
        itemDecoration = new ColumnSpacingItemDecoration(dpToPx(5.0F), 3);
        mClassifyReclyclerview.addItemDecoration(itemDecoration);
        classifyAdapter = new CircleClassifyAdapter(getActivity());
        mClassifyReclyclerview.setAdapter(classifyAdapter);
        // Null items and items that are not a Space are ignored. A Space opens
        // DetailCircleActivity with its id as an extra.
        classifyAdapter.setClickListener((position, item) -> {
            if (item == null)
                return;
            if (item instanceof Space) {
                Space space = (Space) item;
                Intent intent = new Intent(getContext(), DetailCircleActivity.class);
                intent.putExtra("com.veltetro.fun.ui.circle.DetailCircleActivity_id_key", space.getId());
                getActivity().startActivity(intent);
            }
        });
    }

    private void setupRecommendList() {
        // The adapter receives the scroll view and a callback to loadRecommendList, which it can
        // invoke to ask for the next page.
        recommendAdapter = new CircleRecommendAdapter(getContext(), circleMainScrollview, () -> loadRecommendList());
        linearLayoutManager = new LinearLayoutManager(getContext()) {
          @Override
          public boolean canScrollVertically() {
            return false;
          }
        };
        mCircleRecommendList.setLayoutManager(linearLayoutManager);
        mCircleRecommendList.setHasFixedSize(true);
        mCircleRecommendList.setAdapter(recommendAdapter);
        recommendAdapter.setClickListener((position, item) -> {
            if (item instanceof Space) {
                Space space = (Space) item;
                Intent intent = new Intent(getContext(), DetailCircleActivity.class);
                intent.putExtra("com.veltetro.fun.ui.circle.DetailCircleActivity_id_key", space.getId());
                getActivity().startActivity(intent);
            }
        });
    }

    private void setupViews() {
        setupClassifyList();
        setupRecommendList();
        circleMainRefreshLayout.setOnRefreshListener(refreshLayout -> {
        });
        // Load-more on the refresh layout is off, so further recommend pages come only through the
        // adapter's callback.
        circleMainRefreshLayout.setEnableLoadMore(false);
        // show the toolbar once scrolled away from the top, hide it again near the top
        circleMainScrollview.setOnScrollListener((scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // Example: scrolling down from 100 to 130 moves 30 px, more than 20, so the toolbar
            // appears. Scrolling up from 40 to 20 ends at or below 25, so it hides. A 10 px move
            // down, or an upward move ending above 25, leaves it as it is.
            if (oldScrollY < scrollY && Math.abs(oldScrollY - scrollY) > 20) {
                circleMainToolbar.setVisibility(View.VISIBLE);
            } else if (oldScrollY > scrollY && scrollY <= 25) {
                circleMainToolbar.setVisibility(View.GONE);
            }
        });
    }

    private void loadClassifyList() {
        showNetLoading();
        // A single request with arguments 1 and 10000, with no follow-up pages. It runs on the io
        // scheduler and delivers to the callback on the main thread.
        Observable<CommonRsp<RspRecordsParams<Space>>> observable = CCApplication.getApp().getApiService()
                .getSpaceClassifies(1, 10000)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        HttpCallback<CommonRsp<RspRecordsParams<Space>>> callback = new HttpCallback<CommonRsp<RspRecordsParams<Space>>>() {
            @Override
            public void onSuccess(CommonRsp<RspRecordsParams<Space>> rsp) {
                // On an error response nothing is updated, so the previous grid stays.
                if (hasError(rsp))
                    return;
                List<Space> spaces = rsp.getData().records;
                if (spaces != null) {
                  // Fewer than three categories use two columns, otherwise three: 2 items give 2
                  // columns, 5 give 3. The manager is set again and the decoration gets the same
                  // count. If records is null the column count is left alone, but null is still
                  // passed to the adapter.
                  gridLayoutManager.setSpanCount(spaces.size() < 3 ? 2 : 3);
                  mClassifyReclyclerview.setLayoutManager(gridLayoutManager);
                    itemDecoration.setSpanCount(spaces.size() >= 3 ? 3 : 2);
                }
                classifyAdapter.setSpaces(spaces);
            }

            @Override
            public void onEnd() {
                super.onEnd();
                dismissLoading();
            }
        };
        observable.subscribeWith(callback);
        subscribe(callback);
    }

    @OnClick(R.id.circle_create_image)
    void createCircle() {
        Intent createIntent = new Intent(getContext(), CreateCircleActivity.class);
        startActivity(createIntent);
    }

    /**
     * setupViews must run before the loads, because their callbacks use the adapters, managers and
     * decoration it creates.
     */
    @Override
    protected void initContentView() {
        setupViews();
        ActivityUtils.fitStatusBar(getActivity(), circleTitleLay);
        // The first pages: the classified grid and recommend page 0, which later scrolls extend.
        loadClassifyList();
        loadRecommendList();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cache manager is initialised with the context here, before any view of the fragment
        // exists.
        CacheManager.init(getContext());
        LogUtil.logError("alice at sign >>> CircleMainFragment onCreate()");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.logError("alice at sign >>> CircleMainFragment onCreateView()");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * EventBus delivers this on the main thread. It only writes a log line and changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClassifyCircleSyncDone event) {
        LogUtil.logError("alice at sign >>> onEventMainThread()  chatBoxSyncDone");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Opens the search screen only when the host is MainActivity; in any other host the click does
     * nothing.
     */
    @OnClick(R.id.circle_search_layout)
    public void onSearchBrnClicked() {
        LogUtil.logDebug("bob", "SearchFragment");
        if (getActivity() instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) getActivity();
            mainActivity.showSearchFragment();
        }
    }

    protected void loadRecommendList() {
        // -1 means the last page has already been received, so later calls, including those from
        // the adapter, return without making a request.
        if (recommendPage == -1)
            return;
        // The page is captured now because onSuccess may have advanced recommendPage by the time
        // onEnd runs, and onEnd needs to know which page this request was for.
        final int requestedPage = recommendPage;
        Observable<CommonRsp<RspRecordsParams<Space>>> observable = CCApplication.getApp().getApiService().getRecommendSpaces(recommendPage, 500)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        HttpCallback<CommonRsp<RspRecordsParams<Space>>> callback = new HttpCallback<CommonRsp<RspRecordsParams<Space>>>() {
            @Override
            public void onSuccess(CommonRsp<RspRecordsParams<Space>> rsp) {
                if (hasError(rsp))
                    return;
                recommendSpaces = rsp.getData().records;
                // The recommend title is shown only when this page has at least one record; a null
                // or empty page hides it.
                if(null!=recommendSpaces && !recommendSpaces.isEmpty()) {
                    circleRecommendLikeTitle.setVisibility(View.VISIBLE);
                }else {
                    circleRecommendLikeTitle.setVisibility(View.GONE);
                }
                // The flag is computed from the page before it is advanced. It is true for the
                // requests of pages 0 and 1 and false from page 2 on.
                recommendAdapter.updateSpaces(recommendSpaces, recommendPage <= 1);
                // Example: page 0 with has_more true moves recommendPage to 1. A later page with
                // has_more false sets it to -1 and ends paging.
                if (rsp.getData().has_more)
                    recommendPage++;
                else
                    recommendPage = -1;
            }

            @Override
            public void onEnd() {
                super.onEnd();
                circleMainRefreshLayout.finishRefresh();
                recommendAdapter.resetLoading();
                if (requestedPage == 0)
                    circleMainScrollview.scrollTo(0, 0);
            }
        };
        observable.subscribeWith(callback);
        subscribe(callback);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshCircleEvent event) {
        loadClassifyList();
    }
}
