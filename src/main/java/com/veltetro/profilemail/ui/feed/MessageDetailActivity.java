/*
 * Shows a paged list of space members for one activity, with a count in the title. readArguments
 * runs in onCreate after the layout is set. It closes the screen when activity_id is missing or
 * negative; otherwise it reads the space id, picks the title by activity type and loads page 1.
 * Pull-to-refresh resets page to 1 and turns load-more back on, and load-more requests the stored
 * page. Each reply replaces or appends the list and advances page, or sets it to -1 at the end.
 * onEnd stops the matching spinner and shows an empty or network view when the list is empty.
 */
package com.veltetro.profilemail.ui.feed;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.http.HttpCallback;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.base.CCActivity;
import com.veltetro.profilemail.data.SpaceMember;
import com.veltetro.profilemail.data.rsp.RspRecordsParams;
import com.veltetro.profilemail.ui.global.adapter.GlobalMembersAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MessageDetailActivity extends CCActivity {

    @BindView(com.ralnovo.fun.emojilibs.R.id.back)
    ImageView back;
    @BindView(R.id.titile)
    TextView titile;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ta_smart_refresh_layout)
    SmartRefreshLayout taSmartRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    LinearLayoutManager layoutManager;
    GlobalMembersAdapter membersAdapter;
    /**
     * Stays -1 unless the intent supplies it; a negative value closes the screen before anything
     * loads.
     */
    private long activityId = -1;
    private long spaceId = -1;
    // -1 means there are no more pages
    private int page = 1;
    private int activityType;
    /**
     * A format string that takes a count. Type 9 uses the vote string, and every other type keeps
     * the star string.
     */
    private int titleRes = R.string.star_count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star_detail);
        readArguments();
        // Refresh starts again from page 1 and re-enables load-more, which the last page of an
        // earlier load may have disabled.
        taSmartRefreshLayout.setOnRefreshListener(refreshLayout -> {
                page = 1;
                taSmartRefreshLayout.setEnableLoadMore(true);
                loadMembers();
        });

        taSmartRefreshLayout.setOnLoadMoreListener(refreshLayout -> loadMembers());

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        membersAdapter = new GlobalMembersAdapter(this);
        recyclerView.setAdapter(membersAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CCApplication.getInstance().onPageDestroyed();
    }

    @OnClick(com.ralnovo.fun.emojilibs.R.id.back)
    public void onViewClicked() {
        finish();
    }

    private void readArguments() {
        activityId = getIntent().getLongExtra("activity_id", -1);

        if (activityId < 0) {
            finish();
            return;
        }

        // Without a "spaceId" extra, the current space's id is used.
        spaceId = getIntent().getLongExtra("spaceId", CCApplication.getInstance().getCurrentSpace().getId());

        activityType = getIntent().getIntExtra("activity_type", -1);
        if (activityType == 9) {
            titleRes = R.string.vote_count2;
        }else if (activityType == 4 || activityType == 7) {
            titleRes = R.string.star_count;
        }
        // The title shows 0 until the first page reply fills in the total.
        titile.setText(getString(titleRes, 0));

        page = 1;
        // This first request is sent before membersAdapter is created below. Its callback is
        // delivered later on the main thread, after onCreate has finished.
        loadMembers();
    }

    private void loadMembers() {
        // Once the last page has arrived, further load-more calls return without a request until a
        // refresh resets page.
        if (page == -1) {
            return;
        }
        // The captured page decides which spinner to stop and whether the reply replaces or
        // extends the list.
        final int currentPage = page;

        HttpCallback callback = new HttpCallback<CommonRsp<RspRecordsParams<SpaceMember>>>() {
            @Override
            public void onEnd() {
                super.onEnd();
                if (currentPage == 1) {
                    taSmartRefreshLayout.finishRefresh();
                } else {
                    taSmartRefreshLayout.finishLoadMore();
                }
                // The empty view shows a no-data message when errorCode is 0, else a network
                // message with a retry that triggers refresh.
                if (membersAdapter.isEmpty2()) {
                    if (errorCode == 0) {
                        showEmptyView((ViewGroup) MessageDetailActivity.this.findViewById(R.id.empty_container), R.drawable.ic_empty_common,
                                MessageDetailActivity.this.getString(R.string.no_data));
                    } else {
                        showEmptyViewWithAction((ViewGroup) MessageDetailActivity.this.findViewById(R.id.empty_container), R.drawable.ic_empty_network,
                                MessageDetailActivity.this.getString(R.string.no_netWork), MessageDetailActivity.this.getString(R.string.click_refresh),
                                v -> taSmartRefreshLayout.autoRefresh());
                    }
                } else {
                    removeEmptyView();
                }
            }

            @Override
            public void onSuccess(CommonRsp<RspRecordsParams<SpaceMember>> rsp) {
                if (!hasError(rsp)) {
                    if (currentPage == 1) {
                        // Only page 1 replaces the list and updates the title. For example, a
                        // total of 42 formats the title with 42.
                        membersAdapter.replaceMembers(rsp.getData().records);
                        titile.setText(getString(titleRes, rsp.getData().getTotal()));
                    } else {
                        membersAdapter.addMembers(rsp.getData().records);
                    }

                    if (rsp.getData().has_more) {
                        // For example, a reply for page 2 with has_more sets page to 3.
                        page = rsp.getData().page + 1;
                    } else {
                        page = -1;
                        // Load-more is switched off so the layout stops asking for pages; only a
                        // refresh switches it back on.
                        taSmartRefreshLayout.setEnableLoadMore(false);
                    }
                }
            }
        };

        // Each request asks for 30 records of the stored page.
        CCApplication.getInstance().getApiService().fetchActivityDetail(spaceId, activityId, page, 30)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(callback);
        subscribe(callback);
    }

}
