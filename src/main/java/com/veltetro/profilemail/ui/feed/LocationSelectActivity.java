/*
 * Lets the user pick a nearby point of interest, from a nearby list or a keyword search, and
 * returns it with RESULT_OK as the "selected_poi" extra when an item is long-pressed. onCreate
 * sets up the list and then gets permission and one battery-saving location fix. That fix stores
 * "longitude,latitude" in location and loads the nearby list. Typing goes to refreshSearch after a
 * 300 ms debounce, and so does the keyboard search action. An empty keyword restores the nearby
 * list; a non-empty one restarts paging at 0, and further pages come through the adapter's
 * load-more listener while the server reports has_more.
 */
package com.veltetro.profilemail.ui.feed;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocationClientOption;
import com.veltetro.base.recycler.DividerItemDecoration2;
import com.veltetro.base.recycler.LoadMoreAdapter;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.base.util.LogUtil;
import com.veltetro.base.util.PermissionUtils;
import com.veltetro.http.HttpCallback;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.base.CCActivity;
import com.veltetro.profilemail.base.LocationHelper;
import com.veltetro.profilemail.data.Poi;
import com.veltetro.profilemail.data.rsp.RspPoiParams;
import com.veltetro.profilemail.ui.feed.adapter.PoiSelectAdapter;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.xw.repo.XEditText;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class LocationSelectActivity extends CCActivity {

    @BindView(R.id.cancle)
    TextView cancle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.edit_search)
    XEditText editSearch;
    @BindView(R.id.cancle_search)
    TextView cancleSearch;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    LinearLayoutManager layoutManager;
    PoiSelectAdapter poiAdapter;
    /**
     * Holds the nearby list. It is replaced on each nearby load, and refreshSearch shows it again
     * when the search text is cleared.
     */
    List<Poi> pois = new ArrayList<>();

    /**
     * Stays empty until a fix arrives. searchPois returns early while it is empty, so anything
     * typed before then finds nothing.
     */
    private String location = "";
    /**
     * The next page to request for the current keyword. refreshSearch resets it to 0, and a reply
     * with has_more sets it to the server page plus one.
     */
    private int page = 0;
    /**
     * Re-runs searchPois with the current trimmed text and the stored page. It is attached only
     * after a reply that reports more pages.
     */
    private LoadMoreAdapter.OnLoadMoreListener loadMoreListener = new LoadMoreAdapter.OnLoadMoreListener() {

        @Override public void onLoadMore() {
            searchPois(editSearch.getText().toString().trim());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_select);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        poiAdapter = new PoiSelectAdapter(this, recyclerView, null);
        recyclerView.setAdapter(poiAdapter);
        recyclerView.addItemDecoration(new DividerItemDecoration2(this, R.color.color_6e,
                dpToPx(0.5f)));
        poiAdapter.setSelectedPosition(0);

        // The clicked item is cast to Poi and returned to the caller, which also closes this
        // screen.
        poiAdapter.setItemLongClickListener((position, data) -> {
            Poi poi = (Poi) data;
            Intent result = new Intent();
            result.putExtra("selected_poi", poi);
            setResult(Activity.RESULT_OK, result);
            finish();
        });

        checkAndLocate();
        bindSearchInput();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
    }

    protected void requestLocationPermission() {
        if (PermissionUtils.isRuntimePermissionRequired()) {
            // Request code 1 is the one onRequestPermissionsResult checks. Where runtime
            // permissions are not needed, the screen locates directly.
            PermissionUtils.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }else{
            requestLocation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.logDebug("devlog", "onRequestPermissionsResult:" + requestCode + "," + permissions);
        if (requestCode == 1) {
            // If access is still denied, no location is requested and location stays empty.
            if (PermissionUtils.canAccessLocation(this)) {
                requestLocation();
            }
        }
    }

    void checkAndLocate() {
        if (PermissionUtils.canAccessLocation(this)) {
            requestLocation();
        }else{
            requestLocationPermission();
        }
    }

    void requestLocation() {
        LocationHelper.Companion.getInstance().requestOnceLocation(AMapLocationClientOption.AMapLocationMode.Battery_Saving, location -> {
            // For example, longitude 116.4 and latitude 39.9 give "116.4,39.9", and the same
            // string is later sent with every search.
            this.location = String.valueOf(location.getLongitude()) + "," + String.valueOf(location.getLatitude());

            loadNearbyPois(this.location );

            return null;
        });
    }

    @OnClick(R.id.cancle) public void onCancleClicked() {
        // Both cancel buttons finish without setting a result, so the caller receives
        // RESULT_CANCELED.
        finish();
    }

    @OnClick(R.id.cancle_search) public void onCancleSearchClicked() {
        finish();
    }

    private void loadNearbyPois(String location) {
        HttpCallback callback = new HttpCallback<CommonRsp<RspPoiParams>>() {
            @Override
            public void onEnd() {
                super.onEnd();
            }

            @Override
            public void onSuccess(CommonRsp<RspPoiParams> rsp) {
                if (!hasError(rsp)) {
                    // The field is replaced by the reply's list, so a later empty-keyword refresh
                    // shows this latest nearby data.
                    pois = rsp.getData().pois;
                    poiAdapter.setPois(pois);
                }
            }
        };
        CCApplication.getInstance().getApiService().fetchNearbyPoi(location)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(callback);
        subscribe(callback);
    }

    void bindSearchInput() {
        DisposableObserver<com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent> observer = new DisposableObserver<com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent>() {
            @Override public void onNext(com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent event) {
                refreshSearch();
            }

            @Override public void onComplete() {
            }

            @Override public void onError(Throwable e) {
            }
        };
        // debounce emits once after 300 ms with no further changes, off the main thread, so
        // observeOn returns to the main thread before the adapter is touched.
        RxTextView.afterTextChangeEvents(editSearch).debounce(300L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(observer);
        subscribe(observer);

        editSearch.setOnEditorActionListener((v, actionId, event) -> {
            // A search action returns true even when the text is empty, so the editor treats it as
            // handled; other actions return false and keep their default behaviour.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (!TextUtils.isEmpty(editSearch.getText().toString().trim())) {
                    CommonUtils.hideKeyboard(this, editSearch);
                    // to search
                    refreshSearch();
                }
                return true;
            }
            return false;
        });
    }

    void refreshSearch() {
        String keyword = editSearch.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            // Clearing the keyword removes the load-more listener so scrolling the nearby list
            // does not trigger search paging.
            poiAdapter.setKeyword(null);
            poiAdapter.setOnLoadMoreListener(null);
            poiAdapter.setPois(pois);
        } else {
            page = 0;
            // The old listener is removed before the new request so it cannot fetch a further page
            // while the first page of the new keyword is loading.
            poiAdapter.setOnLoadMoreListener(null);
            searchPois(keyword);
        }
    }

    private void searchPois(String keyword) {

        if (TextUtils.isEmpty(location)) {
            return;
        }

        poiAdapter.setKeyword(keyword);
        // The requested page is captured so the callback can tell a first page from a later one,
        // even if page changes meanwhile.
        final int requestPage = page;
        HttpCallback callback = new HttpCallback<CommonRsp<RspPoiParams>>() {
            @Override
            public void onEnd() {
                super.onEnd();
                // Clears the adapter's loading state once the request has ended, so another
                // load-more can start.
                poiAdapter.resetLoading();
            }

            @Override
            public void onSuccess(CommonRsp<RspPoiParams> rsp) {
                // Replies for text that no longer matches the box are dropped. For example, if
                // "caf" becomes "cafe", the late "caf" reply changes nothing.
                if (!keyword.equals(editSearch.getText().toString().trim())) {
                    return;
                }
                if (!hasError(rsp)) {
                    if (requestPage == 0) {
                        poiAdapter.setPois(rsp.getData().pois);
                    }else {
                        poiAdapter.appendPois(rsp.getData().pois);
                    }

                    if (rsp.getData().has_more) {
                        poiAdapter.setOnLoadMoreListener(loadMoreListener);
                        // For example, a reply for page 0 with has_more sets page to 1, which the
                        // next load-more requests.
                        page = rsp.getData().page + 1;
                    }else{
                        poiAdapter.setOnLoadMoreListener(null);
                    }
                }
            }
        };
        CCApplication.getInstance().getApiService().searchPoi(location, keyword, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(callback);
        subscribe(callback);
    }
}
