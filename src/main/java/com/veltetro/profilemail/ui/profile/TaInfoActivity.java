/*
 * Shows a user's circles as one scrolling list: a header row and the spaces the user created, then
 * a header row and the spaces the user joined. initViews wires the toolbar, load-more and row
 * clicks, then initData reads the user id and type from the intent and starts both loads. Each
 * successful load updates createdSpaces or joinedSpaces and calls refreshList, which rebuilds
 * listItems from both lists, so the two responses may arrive in either order.
 */
package com.veltetro.profilemail.ui.profile;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltetro.base.util.LogUtil;
import com.veltetro.base.AppUtils;
import com.veltetro.http.HttpCallback;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.base.CCActivity;
import com.veltetro.profilemail.base.CommonUtils;
import com.veltetro.profilemail.data.CountryCode;
import com.veltetro.profilemail.data.Space;
import com.veltetro.profilemail.data.event.ClassifyCircleSyncDone;
import com.veltetro.profilemail.data.rsp.CircleJoinParams;
import com.veltetro.profilemail.data.rsp.CirclesParams;
import com.veltetro.profilemail.data.rsp.RspRecordsParams;
import com.veltetro.profilemail.ui.circle.DetailCircleActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class TaInfoActivity extends CCActivity {

    @BindView(R.id.ta_toolbar)
    Toolbar taToolbar;
    @BindView(R.id.ta_recycler_view)
    RecyclerView taRecyclerView;
    @BindView(R.id.ta_toolbar_title)
    TextView taToolbarTitle;
    @BindView(R.id.ta_smart_refresh_layout)
    SmartRefreshLayout taSmartRefreshLayout;

    private List<Space> createdSpaces;
    private List<Space> joinedSpaces;
    /**
     * Flattened rows handed to the adapter: CountryCode header objects mixed with Space rows,
     * rebuilt in full by refreshList.
     */
    private List<Parcelable> listItems;
    private long userId;
    private TaInfoAdapter adapter;
    private int type = 0;
    /**
     * Next joined page to request; starts at 1, becomes the response page plus one while more
     * remain, and -1 once the server reports none, which the load-more listener treats as the end.
     */
    private int page=1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ta_info);
        ButterKnife.bind(this);
        // initViews runs first so the adapter and the bound views exist before any load result
        // reaches refreshList.
        initViews();
        initData();
    }

    private void initData() {
        listItems=new ArrayList<>();
        userId = getIntent().getLongExtra("com.veltetro.fun.ui.profile.TaInfoActivity_id_key", -1);
        type = getIntent().getIntExtra("com.veltetro.fun.ui.profile.TaInfoActivity_type_key", -1);
        // A missing id yields -1, so nothing is loaded and the title keeps the layout's text.
        if (userId < 0)
            return;

        taToolbarTitle.setText(getString(userId == CCApplication.getInstance().getDefaultLong() ? R.string.my_circle : R.string.ta_circle));
        // Loads start only for type 1001; any other type, including the -1 default, leaves both
        // space lists null and the screen empty.
        if (type == 1001) {
            createdSpaces = new ArrayList<>();
            joinedSpaces=new ArrayList<>();
            loadCreatedCircles(userId);
            // Resetting page to 1 makes the first joined response replace joinedSpaces instead of
            // appending to it.
            page=1;
            loadJoinedCircles(userId);
        }
    }

    private void initViews() {
        taToolbar.setNavigationOnClickListener(v -> finish());
        // While page holds a real page number, load-more requests the next joined page; after the
        // last page (page -1) it calls finishLoadMore and setEnableLoadMore(false) on the layout and shows a toast without
        // making a request.
        taSmartRefreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (page>-1) {
                    loadJoinedCircles(userId);
                }else {
                    taSmartRefreshLayout.finishLoadMore();
                    taSmartRefreshLayout.setEnableLoadMore(false);
                    AppUtils.showToastRes(R.string.toast_no_load_more);
                }
            }
        });
        adapter = new TaInfoAdapter(this);
        taRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        taRecyclerView.setAdapter(adapter);
        // Header rows are ignored; a joined space opens DetailCircleActivity with its id, and any
        // other space is sent to joinCircle.
        adapter.setClickListener((position, item) -> {
            if (item instanceof Space) {
                Space space = (Space) item;
                if (space.isJoined()) {
                    Intent intent = new Intent(TaInfoActivity.this, DetailCircleActivity.class);
                    intent.putExtra("com.veltetro.fun.ui.circle.DetailCircleActivity_id_key", space.getId());
                    startActivity(intent);
                }else  {
                    joinCircle(space.getId());
                }
            }
        });

    }


    /**
     * For each non-empty list this adds a CountryCode named with the formatted count, then the
     * spaces. A join_count of 0 or less falls back to joinedSpaces.size(), so refreshList(3, 0)
     * with five joined spaces labels the sections 3 and 5. If both lists are empty the adapter
     * keeps its old rows, because setItems ignores empty lists.
     */
    private void refreshList(int createCount,int join_count) {
        if (listItems!=null){
            listItems.clear();
        }
        if (createdSpaces != null && !createdSpaces.isEmpty()) {
            CountryCode code = new CountryCode();
            code.setName(getString(R.string.create_circle_count, createCount));
            listItems.add(code);
            listItems.addAll(createdSpaces);
        }
        if (joinedSpaces != null && !joinedSpaces.isEmpty()) {
            CountryCode code = new CountryCode();
            code.setName(getString(R.string.joined_circle_count, join_count<=0?joinedSpaces.size():join_count));
            listItems.add(code);
            listItems.addAll(joinedSpaces);
        }
        adapter.setItems(listItems);
    }

    /**
     * The callback is passed to observable.c and to subscribe; onStart shows the loading indicator
     * and onEnd hides it. Only a successful, non-empty response replaces createdSpaces and
     * rebuilds the list with its size as the created count.
     */
    private void loadCreatedCircles(long userId) {
        Observable<CommonRsp<CirclesParams>> observable = CCApplication.getInstance().getProfileService()
                .listCreatedCircles(userId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        HttpCallback callback = new HttpCallback<CommonRsp<CirclesParams>>() {

            @Override
            public void onSuccess(CommonRsp<CirclesParams> rsp) {
                if (!isFailed(rsp)) {
                    List<Space> spaces = rsp.getData().getSpaces();
                    if (spaces != null && !spaces.isEmpty()) {
                        createdSpaces.clear();
                        createdSpaces.addAll(spaces);
                        refreshList(createdSpaces.size(),0);
                    }
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                hideLoading();
            }

            @Override
            protected void onStart() {
                super.onStart();
                showNetLoading();
            }
        };
        observable.subscribeWith(callback);
        subscribe((io.reactivex.disposables.Disposable) callback);
    }

    /**
     * Requests the current page. On success page 1 replaces joinedSpaces and later pages append;
     * has_more moves page to the response page plus one (a page 2 response gives 3), otherwise
     * page becomes -1. The list is rebuilt with the server total as the joined count. An empty
     * records list leaves page unchanged, so the next load-more asks for the same page.
     */
    private void loadJoinedCircles(long userId) {
        Observable<CommonRsp<RspRecordsParams<Space>>> observable = CCApplication.getInstance().getProfileService()
                .listUserFollowedCircles(1,page, 100, userId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        HttpCallback callback = new HttpCallback<CommonRsp<RspRecordsParams<Space>>>() {

            @Override
            public void onSuccess(CommonRsp<RspRecordsParams<Space>> rsp) {
                if (!isFailed(rsp)) {
                    taSmartRefreshLayout.finishLoadMore();
                    List<Space> spaces = rsp.getData().records;
                    if (spaces != null && !spaces.isEmpty()) {
                        if (page == 1) {
                            joinedSpaces.clear();
                            joinedSpaces.addAll(spaces);
                        } else {
                            joinedSpaces.addAll(spaces);
                        }

                        if (rsp.getData().has_more) {
                            page = rsp.getData().page + 1;
                        } else {
                            page = -1;
                            taSmartRefreshLayout.setEnableLoadMore(false);
                        }

                        refreshList(createdSpaces.size(),rsp.getData().getTotal());
                    }
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                hideLoading();
                if (CommonUtils.isNotEmptyCollection(joinedSpaces)){
                    hideEmptyView();
                }else {
                    // The empty-view message uses the same own-versus-other id comparison as the
                    // title.
                    showNetworkEmptyView((ViewGroup) findViewById(R.id.empty_container),
                            R.drawable.ic_list_empty_default,
                            getString(userId == CCApplication.getInstance().getDefaultLong() ? R.string.empty_circle_mine : R.string.empty_circle_other),
                            "",
                            null,
                            true);
                }
            }

            @Override
            protected void onStart() {
                super.onStart();
                showNetLoading();
            }
        };
        observable.subscribeWith(callback);
        subscribe((io.reactivex.disposables.Disposable) callback);
    }

    /**
     * On success the returned space is located in listItems with indexOf, so it depends on Space
     * equality matching the row already shown; a match replaces that row and the whole list is
     * re-sent to the adapter. onEnd passes a new ClassifyCircleSyncDone to the event bus's a
     * method whether or not the join succeeded.
     */
    private void joinCircle(long circle_id) {
        Observable<CommonRsp<CircleJoinParams>> observable = CCApplication.getInstance().getProfileService()
                .joinCircle(circle_id, "")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        HttpCallback callback = new HttpCallback<CommonRsp<CircleJoinParams>>() {

            @Override
            public void onSuccess(CommonRsp<CircleJoinParams> rsp) {
                if (!isFailed(rsp)) {
                    Space space = rsp.getData().getSpace();
                    int index = listItems.indexOf(space);
                    if (index > -1){
                        listItems.set(index,space);
                        adapter.setItems(listItems);
                    }
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                hideLoading();
                CCApplication.getInstance().getEventBus().post(new ClassifyCircleSyncDone());
            }

            @Override
            protected void onStart() {
                super.onStart();
                showNetLoading();
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                LogUtil.logError("devuser at sign >>> onError()" + error.getMessage());
            }
        };
        observable.subscribeWith(callback);
        subscribe((io.reactivex.disposables.Disposable) callback);
    }
}
