/*
 * Shows the current space's members in a vertical list, fetched from the profile service 100
 * members per request. onCreate loads the layout, builds the list and adapter, then initData
 * records the space and sets the page to 1 before the first load. A successful response puts the
 * server's total in the title, replaces or extends the adapter's rows, and then either advances
 * currentPage or sets it to -1 when the server reports no more. When request handling ends with no
 * rows, an empty-state view is shown.
 */
package com.veltetro.profilemail.ui.global;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.base.util.LogUtil;
import com.veltetro.http.HttpCallback;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.base.CCActivity;
import com.veltetro.profilemail.data.Space;
import com.veltetro.profilemail.data.SpaceMember;
import com.veltetro.profilemail.data.rsp.RspRecordsParams;
import com.veltetro.profilemail.ui.global.adapter.GlobalMembersAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class GlobalLastJoinMembersActivity extends CCActivity {
    @BindView(R.id.common_toolbar_back)
    ImageView commonToolbarBack;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.last_members_rcv)
    RecyclerView lastMembersRcv;
    @BindView(R.id.last_members_refresh_layout)
    SmartRefreshLayout lastMembersRefreshLayout;

    /**
     * Created in initViews; page 1 results go through replaceMembers and later pages through
     * addMembers.
     */
    private GlobalMembersAdapter membersAdapter;
    /**
     * The next page to request, starting at 1; -1 marks the list as exhausted, and loadMembers
     * then returns without a request.
     */
    private int currentPage;
    /**
     * Set once in initData; loadMembers reads its id, so it must be assigned before the first
     * load.
     */
    private Space currentSpace;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lastjoinmembers);
        LogUtil.logError("devuser at sign >>> onCreate()");
        // initViews runs first so the adapter exists before any response tries to fill it.
        initViews();
        initData();
    }

    private void initData() {
        currentSpace = CCApplication.getInstance().getCurrentSpace();
        // Starting at 1 makes the first response replace the adapter's contents rather than append
        // to them.
        currentPage = 1;
        loadMembers();
    }

    private void initViews() {
        commonToolbarTitle.setText(R.string.last_join);

        lastMembersRefreshLayout.setEnableRefresh(false);
        lastMembersRefreshLayout.setOnLoadMoreListener(refreshLayout -> loadMembers());

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lastMembersRcv.setLayoutManager(layoutManager);
        membersAdapter = new GlobalMembersAdapter(this);
        membersAdapter.setClickListener((position, data) -> {
            if (data instanceof SpaceMember) {
                SpaceMember member = (SpaceMember) data;
            }
        });
        lastMembersRcv.setAdapter(membersAdapter);
    }

    private void loadMembers() {
        // a negative page means every member has been loaded
        if (currentPage < 0) {
            return;
        }
        Observable<CommonRsp<RspRecordsParams<SpaceMember>>> observable =
                CCApplication.getInstance().getProfileService()
                        .listMembers(currentSpace.getId(), currentPage, 100)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
        HttpCallback<CommonRsp<RspRecordsParams<SpaceMember>>> httpCallback =
                new HttpCallback<CommonRsp<RspRecordsParams<SpaceMember>>>() {
            @Override public void onSuccess(CommonRsp<RspRecordsParams<SpaceMember>> rsp) {
                // An error response leaves currentPage unchanged, so a later call would ask for
                // the same page again.
                if (hasError(rsp)) {
                    return;
                }

                if (rsp.getData() != null) {
                    List<SpaceMember> result = rsp.getData().records;
                    int totalCount = rsp.getData().getTotal();
                    // The title shows the server's total, not the number loaded: with a total of
                    // 250, the first page of 100 still shows 250.
                    commonToolbarTitle.setText(getString(R.string.last_join_count, totalCount));
                    if (currentPage > 0) {
                        // Page 1 replaces any earlier rows; page 2 and later append, so 250
                        // members arrive as 100, then 100, then 50.
                        if (currentPage == 1) {
                            membersAdapter.replaceMembers(result);
                        } else {
                            membersAdapter.addMembers(result);
                        }
                    }
                    boolean hasmore = rsp.getData().has_more;
                    // has_more moves the page from 1 to 2 and so on; once it is false the page
                    // becomes -1 and no further request is made.
                    if (hasmore) {
                        currentPage++;
                    } else {
                        currentPage = -1;
                        lastMembersRefreshLayout.setEnableLoadMore(false);
                    }
                }
            }

            @Override public void onEnd() {
                super.onEnd();
                lastMembersRefreshLayout.finishLoadMore();
                // Whatever the outcome of the request, an empty adapter switches to the
                // empty-state view with the no-members message.
                if (membersAdapter.getItemCount() <= 0) {
                    ViewGroup emptyView = (ViewGroup) findViewById(R.id.empty_view);
                    showNetworkEmptyView(emptyView, R.drawable.ic_empty_search, "", "", null, true)
                            .getEmptyTips().setText(Html.fromHtml(getString(R.string.search_empty_member, "")));
                } else {
                    hideEmptyView();
                }
            }
        };
        observable.subscribeWith(httpCallback);
        subscribe(httpCallback);
    }

    /**
     * Wired by the binding class to the toolbar back button; closes the screen.
     */
    @OnClick(R.id.common_toolbar_back) void outEvent() {
        finish();
    }
}
