/*
 * Shows the members of the channel passed in the intent, lets the user search them, and sends the
 * chosen members' uids to update that channel's manager role. Members come from the profile
 * service 50 at a time. Listing and searching both write to the same ChannelMembersAdapter and
 * share the pageIndex cursor. The first page replaces the list, later pages append, and the cursor
 * goes to -1 when the server reports no more records. The adapter's select mode feeds
 * updateSelection, which drives the toolbar button and the strip of selected heads; the button
 * then builds the uid list for removeMembers.
 */
package com.veltetro.profilemail.ui.global;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.veltetro.base.util.CommonUtils;
import com.veltetro.http.HttpCallback;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.base.CCActivity;
import com.veltetro.profilemail.data.Channel;
import com.veltetro.profilemail.data.Space;
import com.veltetro.profilemail.data.SpaceMember;
import com.veltetro.profilemail.data.User;
import com.veltetro.profilemail.data.event.ChannelDetailSync;
import com.veltetro.profilemail.data.rsp.RspRecordsParams;
import com.veltetro.profilemail.ui.circle.widget.view.GridSpacingItemDecoration;
import com.veltetro.profilemail.ui.global.adapter.ChannelMembersAdapter;
import com.veltetro.profilemail.ui.global.adapter.GlobalBuddyHeadAdapter;
import com.veltetro.profilemail.ui.view.BuddySelectLinearlayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xw.repo.XEditText;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class ChannelMembersActivity extends CCActivity {

    @BindView(R.id.common_toolbar_cancle)
    TextView commonToolbarCancle;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar_deleted)
    TextView commonToolbarDeleted;
    @BindView(R.id.global_member_toolbar)
    Toolbar globalMemberToolbar;
    @BindView(R.id.members_selected_buddy_recyclerview)
    RecyclerView membersSelectedBuddyRecyclerview;
    @BindView(R.id.members_edittext)
    XEditText membersEdittext;
    @BindView(R.id.members_selected_layout)
    BuddySelectLinearlayout membersSelectedLayout;
    @BindView(R.id.members_div_line)
    View membersDivLine;
    @BindView(R.id.members_recyclerview)
    SwipeMenuRecyclerView membersRecyclerview;
    @BindView(R.id.members_refresh_layout)
    SmartRefreshLayout membersRefreshLayout;

    /**
     * Read from the intent in initViews. It must be present, because every request reads its id or
     * manager role id.
     */
    private Channel channel;

    private ChannelMembersAdapter membersAdapter;

    /**
     * Page cursor shared by listing and searching. At 1 the next response replaces the list, above
     * 1 it appends, and at 0 (before the first load) or -1 (after the last page) both request
     * methods return without calling the server.
     */
    private int pageIndex = 0;

    /**
     * Drives the horizontal strip of heads for the members currently selected in membersAdapter.
     */
    private GlobalBuddyHeadAdapter selectedBuddyAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_members);
        ButterKnife.bind(this);

        // initViews has to run first: it reads the channel and creates the adapter that the load
        // callback writes into.
        initViews();
        refreshMembers();
    }

    private void loadMembers() {
        // After the last page pageIndex is -1, so further load-more pulls end here until something
        // resets it to 1.
        if (pageIndex <= 0) return;

        Space space = CCApplication.getInstance().getCurrentSpace();
        // Asks for page pageIndex of the current space's members in this channel, 50 records per
        // page.
        Observable<CommonRsp<RspRecordsParams<SpaceMember>>> observable = CCApplication.getInstance().getProfileService()
                .listChannelMembers(space.getId(), channel.getId(), pageIndex, 50).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

        HttpCallback<CommonRsp<RspRecordsParams<SpaceMember>>> callback = new HttpCallback<CommonRsp<RspRecordsParams<SpaceMember>>>() {
            @Override
            public void onSuccess(CommonRsp<RspRecordsParams<SpaceMember>> result) {
                if (!isFailure(result) && result.getData() != null) {
                    // Page 1 replaces whatever the adapter showed, including earlier search
                    // results; any later page is appended.
                    if (pageIndex == 1) {
                        membersAdapter.setMembers(result.getData().records);
                    } else {
                        membersAdapter.addMembers(result.getData().records);
                    }
                    // For example, page 1 with has_more true moves the cursor to 2, so the next
                    // pull appends page 2. If page 2 then reports no more records, the cursor
                    // becomes -1.
                    if (result.getData().has_more) {
                        pageIndex += 1;
                    } else {
                        pageIndex = -1;
                        membersRefreshLayout.setEnableLoadMore(false);
                    }
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                membersRefreshLayout.finishLoadMore();

                // Runs after the request ends, whatever its outcome. An empty adapter shows the
                // empty-search view in the empty_view container; otherwise the status bar height
                // is set up again.
                if (membersAdapter.getItemCount() <= 0) {
                    showNetworkEmptyView((ViewGroup) findViewById(R.id.empty_view),
                            R.drawable.ic_empty_search, "", "", null, true)
                            .getEmptyTips().setText(Html.fromHtml(getString(R.string.search_empty_member, "")));
                } else {
                    hideEmptyView();
                }
            }
        };

        observable.subscribeWith(callback);
        subscribe(callback);
    }

    private void searchMembers() {
        if (pageIndex <= 0) return;

        // The query is captured once. The adapter's setQuery then matches the text that was
        // actually sent, even if the user edits the field while the request is in flight.
        final String query = membersEdittext.getText().toString();
        Space space = CCApplication.getInstance().getCurrentSpace();
        Observable<CommonRsp<RspRecordsParams<SpaceMember>>> observable = CCApplication.getInstance().getProfileService()
                .searchChannelMembers(space.getId(), channel.getId(), query, pageIndex, 50).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        HttpCallback<CommonRsp<RspRecordsParams<SpaceMember>>> callback = new HttpCallback<CommonRsp<RspRecordsParams<SpaceMember>>>() {
            @Override
            public void onSuccess(CommonRsp<RspRecordsParams<SpaceMember>> result) {
                if (!isFailure(result) && result.getData() != null) {
                    if (TextUtils.isEmpty(membersEdittext.getText().toString())) return;

                    // The query is handed to the adapter before the records, so the rows it binds
                    // for this response see the matching query.
                    membersAdapter.setQuery(query);

                    if (pageIndex == 1) {
                        membersAdapter.setMembers(result.getData().records);
                    } else {
                        membersAdapter.addMembers(result.getData().records);
                    }

                    if (result.getData().has_more) {
                        pageIndex += 1;
                    } else {
                        pageIndex = -1;
                        membersRefreshLayout.setEnableLoadMore(false);
                    }
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                membersRefreshLayout.finishLoadMore();

                if (membersAdapter.getItemCount() <= 0) {
                    showNetworkEmptyView((ViewGroup) findViewById(R.id.empty_view),
                            R.drawable.ic_empty_search, "", "", null, true)
                            .getEmptyTips().setText(Html.fromHtml(getString(R.string.search_empty_member, "")));
                } else {
                    hideEmptyView();
                }
            }
        };
        observable.subscribeWith(callback);
        subscribe(callback);
    }

    /**
     * uids is a comma-joined list ending in a comma, as built by addEvent. The role belongs to the
     * default space, not the current one.
     */
    private void removeMembers(final String uids) {
        Observable<CommonRsp> observable = CCApplication.getInstance().getProfileService()
                .updateRoleMembers(CCApplication.getInstance().getDefaultSpaceId(), channel.getManager_role_id(), uids).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        HttpCallback<CommonRsp> callback = new HttpCallback<CommonRsp>() {

            @Override
            public void onSuccess(CommonRsp result) {
                if (!isFailure(result)) {
                    // On success, other screens are told to refresh this channel's detail, and
                    // this screen closes.
                    CCApplication.getEventBus().post(new ChannelDetailSync(channel.getId()));
                    finish();
                }

                // The server message is shown whether or not the update succeeded.
                CommonUtils.showToast(result.getMsg());
            }

            @Override
            public void onEnd() {
                super.onEnd();
            }
        };

        observable.subscribeWith(callback);
        subscribe(callback);
    }

    private void refreshMembers() {
        // Resets the cursor so loadMembers passes its guard and replaces the list with page 1.
        pageIndex = 1;
        loadMembers();
    }

    private void initViews(){
        // The channel comes only from this extra key. Without it, channel stays null.
        channel = getIntent().getParcelableExtra("com.veltetro.lava.ui.global.ChannelMembersActivity_data_key");

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        membersRecyclerview.setLayoutManager(layoutManager);
        membersRecyclerview.addItemDecoration(new GridSpacingItemDecoration(0, 0, 0, dpToPx(10.0F)));

        membersAdapter = new ChannelMembersAdapter(this, channel);
        membersRecyclerview.setAdapter(membersAdapter);

        membersRefreshLayout.setEnableRefresh(false);
        // Pulling for more goes through searchMembers while search text is present, otherwise
        // through loadMembers; both do nothing once pageIndex is -1.
        membersRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            if (!TextUtils.isEmpty(membersEdittext.getText().toString().trim())) {
                searchMembers();
            } else {
                loadMembers();
            }
        });

        membersEdittext.setOnEditorActionListener((v, actionId, event) -> {
            if(actionId == EditorInfo.IME_ACTION_SEARCH){
                // Blank or whitespace-only text is ignored, but the search action is still
                // consumed (true), so the keyboard does not handle it further.
                if(!TextUtils.isEmpty(membersEdittext.getText().toString().trim())){
                    // Mode 1 is set and the cursor reset before searching, so the first search
                    // page replaces the full list.
                    membersAdapter.setMode(1);
                    pageIndex = 1;
                    CommonUtils.hideKeyboard(this, membersEdittext);
                    startSearch();
                }
                return true;
            }
            return false;
        });

        LinearLayoutManager buddyLayoutManager = new LinearLayoutManager(this);
        buddyLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        membersSelectedBuddyRecyclerview.setLayoutManager(buddyLayoutManager);
        selectedBuddyAdapter = new GlobalBuddyHeadAdapter(this);
        membersSelectedBuddyRecyclerview.setAdapter(selectedBuddyAdapter);
        selectedBuddyAdapter.setClickListener((position, item) -> {
            if (item != null) {
                boolean isUser = item instanceof User;
            }
        });
    }

    private void startSearch() {
        searchMembers();
    }

    @OnClick(R.id.common_toolbar_cancle)
    void outEvnet() {
        finish();
    }

    @OnClick(R.id.common_toolbar_deleted)
    void addEvent() {
        // Nothing is sent when nothing is selected. Selected uids 7 and 9 produce "7,9,", which
        // goes to removeMembers.
        List<SpaceMember> members = membersAdapter.getSelectedMembers();
        if (members != null && !members.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (SpaceMember member : members) {
                sb.append(member.getUid()).append(",");
            }

            removeMembers(sb.toString());
        }
    }

    @OnTextChanged(value = R.id.members_edittext, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void searchEditEvent() {
        // Every edit resets the cursor to 1. Only an emptied field reloads at once: it clears the
        // query, returns to mode 0 and loads page 1 of the full list. Non-empty text waits for the
        // search action.
        String queryStr = membersEdittext.getText().toString();
        pageIndex = 1;
        membersRefreshLayout.setEnableLoadMore(true);
        if(TextUtils.isEmpty(queryStr)){
            membersAdapter.setQuery("");
            membersAdapter.setMode(0);
            loadMembers();
        }
    }

    public void updateSelection() {
        // Does nothing outside select mode. Inside it, the toolbar button is marked selected only
        // when at least one member is chosen, its label shows the count, and the head strip
        // mirrors the selection.
        if (membersAdapter.isSelectMode()) {
            int selectedCount = membersAdapter.getSelectedCount();
            commonToolbarDeleted.setSelected(selectedCount > 0);
            commonToolbarDeleted.setText(getString(R.string.done_2, selectedCount));

            List<SpaceMember> members = membersAdapter.getSelectedMembers();
            selectedBuddyAdapter.setMembers(members);
        }
    }
}
