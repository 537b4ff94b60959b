/*
 * Searches circles by keyword and shows paged results in a list with load-more, plus an empty view
 * that offers to create a circle. Setup reads the first key from the arguments and loads page one
 * if that key is not empty. Later keys arrive through search, which resets paging. Each load asks
 * the API service for one page of 20 results on an IO thread and handles the reply on the main
 * thread. The reply then advances page, or sets it to -1 when nothing more remains. Both page and
 * searchKey are shared between the request code and its callback.
 */
package com.veltetro.profilemail.ui.search;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.veltetro.http.HttpCallback;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.Navigator;
import com.veltetro.profilemail.base.BaseEmptyViewFragment;
import com.veltetro.profilemail.data.Space;
import com.veltetro.profilemail.data.rsp.RspRecordsParams;
import com.veltetro.profilemail.ui.login.RecomendCircleAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class CircleSearchFragment extends BaseEmptyViewFragment {

    RecomendCircleAdapter adapter;

    private LinearLayoutManager layoutManager;

    /**
     * Next page to request, starting at 1; -1 means the last page has arrived, so further
     * load-more calls end at once.
     */
    private int page = 1;

    private String searchKey = "";

    @BindView(R.id.list)
    RecyclerView mRecyclerView;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_circle_search;
    }

    private void setupViews() {
        page = 1;
        // The key may be null here; TextUtils.isEmpty below treats null like an empty key, so no
        // request is made.
        searchKey = getArguments().getString("searchKey");
        adapter = new RecomendCircleAdapter(getContext(), true);
        layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        // Pull-to-refresh is off, so only load-more or a new search triggers requests.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> loadData());

        if (!TextUtils.isEmpty(searchKey)) {
            loadData();
        }
    }

    private void loadData() {
        if (page == -1) {
            smartRefreshLayout.finishLoadMore();
            return;
        }

        showNetLoading();
        // Captured so the callback can tell whether the current key is still the one this request
        // was made for.
        final String requestKey = searchKey;
        Observable<CommonRsp<RspRecordsParams<Space>>> observable = CCApplication.getApp().getApiService().searchSpaces(2, searchKey, page, 20)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        HttpCallback<CommonRsp<RspRecordsParams<Space>>> callback = new HttpCallback<CommonRsp<RspRecordsParams<Space>>>() {
            @Override
            public void onSuccess(CommonRsp<RspRecordsParams<Space>> data) {
                // A reply for a key that has since been replaced is dropped.
                if (!hasError(data) && TextUtils.equals(requestKey, searchKey)) {
                    RspRecordsParams<Space> resp = data.getData();

                    // Page 1 replaces the list, so a new search clears the old results; later
                    // pages append.
                    if (page == 1) {
                        adapter.setSpaces(resp.records);
                    } else {
                        adapter.appendSpaces(resp.records);
                    }

                    // For example, page 1 with has_more becomes 2; without it, page becomes -1. A
                    // dropped stale reply leaves page unchanged.
                    if (resp.has_more) {
                        page++;
                    } else {
                        page = -1;
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
            }

            @Override
            public void onEnd() {
                super.onEnd();
                dismissLoading();
                smartRefreshLayout.finishLoadMore();
                if (adapter.isEmpty2()) {
                    showEmptyViewWithNetCheck((ViewGroup) findView(R.id.fragment_container),
                            R.drawable.ic_empty_search, "",
                            getString(R.string.create_circle_by_me), v -> {
                                Navigator.openCreateCircle(getActivity());
                            }, true).getEmptyTips().setText(Html.fromHtml(getString(R.string.search_empty_circle, TextUtils.htmlEncode(searchKey))));
                } else {
                    hideEmptyView();
                }
            }
        };
        observable.subscribeWith(callback);
        subscribe(callback);
    }

    @Override
    protected void initContentView() {
        setupViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The key travels in the arguments Bundle, which Android keeps when it recreates the fragment.
     */
    public static CircleSearchFragment newInstance(String searchKey) {
        CircleSearchFragment fragment = new CircleSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putString("searchKey", searchKey);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Empty keys and repeats of the current key are ignored. Otherwise paging restarts at 1, and
     * the first reply replaces the old list.
     */
    public void search(String key) {
        if (TextUtils.isEmpty(key) || key.equals(searchKey)) {
            return;
        }

        searchKey = key;
        page = 1;
        loadData();
    }
}
