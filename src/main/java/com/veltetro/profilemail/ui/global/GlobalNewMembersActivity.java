/*
 * Shows the current space's members in a paged list, with a five-column strip of up to six newest
 * members above it. The list can be switched between all members, the members of one role and
 * keyword search results. onCreate binds the views, reads the current space and loads page 1 of
 * all members. Every finished all-members load then requests the newest members and the role list.
 * The three list loaders share pageIndex and filterRoleId, and the load callback on the refresh
 * layout uses filterRoleId to pick which loader runs next. Event bus subscribers reload the lists
 * when members change and close the screen for some changes to the space.
 */
package com.veltetro.profilemail.ui.global;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.veltetro.base.util.CommonUtils;
import com.veltetro.base.util.DensityUtil;
import com.veltetro.base.util.LogUtil;
import com.veltetro.base.view.dialog.ActionSheetDialog;
import com.veltetro.http.HttpCallback;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.Navigator;
import com.veltetro.profilemail.base.CCActivity;
import com.veltetro.profilemail.base.FlagUtils;
import com.veltetro.profilemail.base.dlg.FunCenterDialog;
import com.veltetro.profilemail.base.dlg.FunGlobalMemberCenterDialog;
import com.veltetro.profilemail.base.dlg.FunUserRoleCenterDialog;
import com.veltetro.profilemail.data.Role;
import com.veltetro.profilemail.data.Space;
import com.veltetro.profilemail.data.SpaceMember;
import com.veltetro.profilemail.data.User;
import com.veltetro.profilemail.data.event.GlobalMemberSync;
import com.veltetro.profilemail.data.event.SpaceModifySync;
import com.veltetro.profilemail.data.rsp.RspRecordsParams;
import com.veltetro.profilemail.data.rsp.SpaceRoleParams;
import com.veltetro.profilemail.ui.circle.widget.view.GridSpacingItemDecoration;
import com.veltetro.profilemail.ui.global.adapter.GlobalNewMembersAdapter;
import com.veltetro.profilemail.ui.global.adapter.RoleMemberAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xw.repo.XEditText;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GlobalNewMembersActivity extends CCActivity {

    /**
     * Built only the first time showRoleFilter runs and reused after that, so it keeps the role
     * list it was built with; roles passed on later calls are not given to it.
     */
    private FunGlobalMemberCenterDialog globalMemberDialog;
    private FunUserRoleCenterDialog userRoleDialog;
    private FunCenterDialog centerDialog;

    @BindView(R.id.common_toolbar_back)
    ImageView commonToolbarBack;
    @BindView(R.id.common_toolbar_menu)
    ImageView commonToolbarMenu;
    @BindView(R.id.global_member_toolbar)
    Toolbar globalMemberToolbar;
    @BindView(R.id.empty_view)
    FrameLayout emptyView;
    @BindView(R.id.member_head_layout)
    ConstraintLayout memberHeadLayout;
    @BindView(R.id.filtrate_layout)
    LinearLayout filtrateLayout;
    @BindView(R.id.member_all)
    TextView memberAll;
    @BindView(R.id.member_count)
    TextView memberCount;
    @BindView(R.id.newMemberRcv)
    RecyclerView newMemberRcv;
    @BindView(R.id.member_new_layout)
    ConstraintLayout memberNewLayout;
    @BindView(R.id.members_edittext)
    XEditText membersEdittext;
    @BindView(R.id.members_refresh_layout)
    SmartRefreshLayout membersRefreshLayout;
    @BindView(R.id.members_recyclerview)
    SwipeMenuRecyclerView membersRecyclerview;
    @BindView(R.id.members_div_line)
    View membersDivLine;
    @BindView(R.id.member_new_count)
    TextView memberNewCount;
    @BindView(R.id.member_new)
    TextView memberNew;

    private Space space;
    private GlobalNewMembersAdapter membersAdapter;
    // next page to load; -1 once there are no more pages
    private int pageIndex = 0;
    // -1: all members, -100: search results, otherwise the id of the filtered role
    private long filterRoleId = -1;
    /**
     * Total from the latest all-members response. The newest-members strip reads it to decide
     * whether to show itself, and it is the count on the synthetic "all" role in the filter
     * dialog; it stays 0 until the first all-members load succeeds.
     */
    private int totalMemberCount;

    /**
     * Adapter for the grid of newest members; it is created once, in initNewMemberList.
     */
    private RoleMemberAdapter newMemberAdapter;

    @OnClick(R.id.common_toolbar_back)
    void outEvent() {
        finish();
    }

    /**
     * The null check builds the grid only once, so repeated calls never add a second item
     * decoration or replace the adapter. Item clicks go to onMemberClick, which acts on the
     * member's type.
     */
    private void initNewMemberList() {
        if (newMemberAdapter == null) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            newMemberRcv.setLayoutManager(gridLayoutManager);
            // Only the last spacing argument is non-zero: 10dp, converted to pixels for this
            // screen's density.
            newMemberRcv.addItemDecoration(new GridSpacingItemDecoration(0, 0, 0,
                    DensityUtil.dpToPx(GlobalNewMembersActivity.this, 10.0F)));

            newMemberAdapter = new RoleMemberAdapter(GlobalNewMembersActivity.this);
            newMemberAdapter.setClickListener((position, member) -> {
                onMemberClick((SpaceMember) member);
            });
            newMemberRcv.setAdapter(newMemberAdapter);
        }
    }

    /**
     * Item 0 opens the invite screen with a boolean extra set and item 1 opens
     * GlobalMembersActivity; both slide in from the bottom. initViews hides this button unless
     * hasManagePermission is true.
     */
    @OnClick(R.id.common_toolbar_menu)
    void menuEvent() {
        String[] items = new String[]{getString(R.string.invited_new_buddy),
                getString(R.string.delete_buddy)};

        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(null,
                null, getString(com.ralnovo.fun.emojilibs.R.string.cancel), items, null, this,
                ActionSheetDialog.ActionSheetStyle.ActionSheet,
                (dialog, which) -> {
                    if (which == 0) {
                        Intent intent = new Intent(this, GlobalInviteMemberActivity.class);
                        intent.putExtra("com.veltetro.lava.ui.login.InviteCodeActivity_from_key", true);
                        startActivity(intent);
                        overridePendingTransition(com.ralnovo.fun.emojilibs.R.anim.slide_in_bottom, 0);
                    } else if (which == 1) {
                        startActivity(new Intent(this, GlobalMembersActivity.class));
                        overridePendingTransition(com.ralnovo.fun.emojilibs.R.anim.slide_in_bottom, 0);
                    }
                });
        actionSheetDialog.showSheet();
    }

    /**
     * Passing true makes the role response open the filter dialog; the silent fetch from
     * loadAllMembers passes false.
     */
    @OnClick(R.id.filtrate_layout)
    void filtrateEvnet() {
        loadRoleFilter(true);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_global_new_members);
        ButterKnife.bind(this);
        // May be null; loadAllMembers then returns before any request is made.
        this.space = CCApplication.getInstance().getCurrentSpace();
        initViews();
        // Page 1 of all members; its onEnd chains the newest-members and role requests.
        reloadFromFirstPage();
    }

    @Override
    public void finish() {
        super.finish();
        // Every exit from this screen, including the back button and the space-modify event, goes
        // through here, so the slide-out-to-bottom animation always runs.
        overridePendingTransition(0, com.ralnovo.fun.emojilibs.R.anim.slide_out_bottom);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each dialog that exists is cancelled and its reference dropped, so no dialog window
        // outlives the activity.
        if (globalMemberDialog != null) {
            globalMemberDialog.cancel();
            globalMemberDialog = null;
        }
        if (userRoleDialog != null) {
            userRoleDialog.cancel();
            userRoleDialog = null;
        }
        if (centerDialog != null) {
            centerDialog.cancel();
            centerDialog = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SpaceModifySync sync) {
        // Events for other spaces are ignored; for this space only types 2 and 4 close the screen.
        if (sync != null && space != null && sync.getSpaceId() == space.getId()) {
            if (sync.getType() == 2 || sync.getType() == 4) {
                finish();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GlobalMemberSync sync) {
        LogUtil.logDebugDefault("GlobalMemberSync");
        // Restarts the active list (all members, the filtered role or the search results) from
        // page 1 with the loader that filterRoleId selects. The newest members are requested here
        // and again from loadAllMembers' onEnd.
        pageIndex = 1;
        loadActiveList();
        loadNewMembers();
    }

    @OnTextChanged(value = R.id.members_edittext, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void searchEditEvent() {
        // Acts only when the field has been cleared: it goes back to page 1 of all members, shows
        // the header and strip again, and clears the adapter's keyword and select mode. Typing
        // text does nothing until the search key is pressed.
        if (TextUtils.isEmpty(membersEdittext.getText().toString())) {
            pageIndex = 1;
            filterRoleId = -1;
            memberCount.setText("");
            memberHeadLayout.setVisibility(View.VISIBLE);
            memberNewLayout.setVisibility(View.VISIBLE);
            membersAdapter.setKeyword("");
            membersAdapter.setSelectMode(0);
            loadAllMembers();
        }
    }

    private void initViews() {
        commonToolbarMenu.setVisibility(hasManagePermission() ? View.VISIBLE : View.GONE);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        membersRecyclerview.setLayoutManager(linearLayoutManager);

        membersAdapter = new GlobalNewMembersAdapter(this);
        membersRecyclerview.setAdapter(membersAdapter);
        membersAdapter.setClickListener((position, user) -> {
            Navigator.openUserProfileFromUser(this, (User) user);
        });

        // The callback re-enters the loader that matches filterRoleId: -1 for all members, -100
        // for search, anything else for that role. Each loader goes on from pageIndex and returns
        // at once when it is -1.
        membersRefreshLayout.setEnableRefresh(false);
        membersRefreshLayout.setOnLoadMoreListener(refreshLayout -> loadActiveList());


        // The search key is always consumed. A query is sent only when the trimmed text is
        // non-empty, but searchMembers reads the untrimmed text, so "  bob " passes this check and
        // is sent with its spaces. Other editor actions are passed on.
        membersEdittext.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (!TextUtils.isEmpty(membersEdittext.getText().toString().trim())) {
                    membersAdapter.setSelectMode(1);
                    filterRoleId = -100;
                    pageIndex = 1;
                    CommonUtils.hideKeyboard(this, membersEdittext);
                    memberHeadLayout.setVisibility(View.GONE);
                    memberNewLayout.setVisibility(View.GONE);
                    reloadSearchResults();
                }
                return true;
            }
            return false;
        });

        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        initNewMemberList();
    }



    /**
     * Callers set pageIndex to 1 before this, so the search starts with a replacing first page.
     */
    private void reloadSearchResults() {
        searchMembers();
    }

    private void reloadFromFirstPage() {
        this.pageIndex = 1;
        loadAllMembers();
    }

    /**
     * Loads the next page of the list that filterRoleId selects: -1 all members, -100 the search
     * results, anything else that role's members.
     */
    private void loadActiveList() {
        if (filterRoleId == -1) {
            loadAllMembers();
        } else if (filterRoleId == -100) {
            searchMembers();
        } else {
            loadRoleMembers();
        }
    }

    /**
     * Requests pages of 50. It returns without a request when there are no more pages (pageIndex
     * -1 or 0) or there is no current space.
     */
    private void loadAllMembers() {
        if (pageIndex <= 0) return;
        if (space == null) return;
        final int requestPage = pageIndex;
        Observable<CommonRsp<RspRecordsParams<SpaceMember>>> observable = CCApplication.getInstance()
                .getProfileService().listMembers(space.getId(), pageIndex, 50).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

        HttpCallback<CommonRsp<RspRecordsParams<SpaceMember>>> callback = new HttpCallback<CommonRsp<RspRecordsParams<SpaceMember>>>() {
            @Override
            public void onSuccess(CommonRsp<RspRecordsParams<SpaceMember>> rsp) {
                if (hasError(rsp) || rsp.getData() == null) return;
                if (filterRoleId != -1 || pageIndex != requestPage) return;
                memberAll.setText(getString(R.string.member_all));
                // loadNewMembers, started from onEnd below, reads this total to decide whether the
                // strip is shown.
                totalMemberCount = rsp.getData().getTotal();
                memberCount.setText(totalMemberCount + "");
                // Page 1 replaces the adapter's list and later pages append to it.
                if (pageIndex > 0) {
                    if (pageIndex == 1) {
                        membersAdapter.setMembers(rsp.getData().records);
                    } else {
                        membersAdapter.addMembers(rsp.getData().records);
                    }
                }
                // Example with 120 members at 50 a page: page 1 moves to 2, page 2 moves to 3, and
                // page 3 reports no more and sets -1, so any later call stops at the guard.
                if (rsp.getData().has_more) {
                    pageIndex++;
                    membersRefreshLayout.setEnableLoadMore(true);
                } else {
                    pageIndex = -1;
                    membersRefreshLayout.setEnableLoadMore(false);
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                membersRefreshLayout.finishLoadMore();
                if (membersAdapter.getItemCount() <= 0) {
                    String word = "";
                    String emptyTips = getString(R.string.search_empty_member, word);
                    showNetworkEmptyView((ViewGroup) findViewById(R.id.empty_view), R.drawable.ic_empty_search, "", "", null, true).getEmptyTips().setText(Html.fromHtml(emptyTips));
                } else {
                    hideEmptyView();
                }
                loadNewMembers();
                loadRoleFilter(false);
            }

        };
        observable.subscribeWith(callback);
        addDisposable(callback);
    }

    /**
     * Same paging as loadAllMembers, but it reads from the selected role (filterRoleId). It
     * changes neither totalMemberCount nor the memberAll label, which the role dialog has already
     * set, and it does not chain the other requests.
     */
    private void loadRoleMembers() {
        if (pageIndex <= 0) return;
        Observable<CommonRsp<RspRecordsParams<SpaceMember>>> observable = CCApplication.getInstance()
                .getProfileService().listRoleMembers(space.getId(), filterRoleId, pageIndex, 50).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

        HttpCallback<CommonRsp<RspRecordsParams<SpaceMember>>> callback = new HttpCallback<CommonRsp<RspRecordsParams<SpaceMember>>>() {
            @Override
            public void onSuccess(CommonRsp<RspRecordsParams<SpaceMember>> rsp) {
                if (hasError(rsp) || rsp.getData() == null) return;
                memberCount.setText(rsp.getData().getTotal() + "");
                if (pageIndex == 1) {
                    membersAdapter.setMembers(rsp.getData().records);
                } else {
                    membersAdapter.addMembers(rsp.getData().records);
                }
                if (rsp.getData().has_more) {
                    pageIndex++;
                    membersRefreshLayout.setEnableLoadMore(true);
                } else {
                    pageIndex = -1;
                    membersRefreshLayout.setEnableLoadMore(false);
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                membersRefreshLayout.finishLoadMore();
                if (membersAdapter.getItemCount() <= 0) {
                    String word = "";
                    String emptyTips = getString(R.string.search_empty_member, word);
                    showNetworkEmptyView((ViewGroup) findViewById(R.id.empty_view), R.drawable.ic_empty_search,
                            "", "", null, true).getEmptyTips().setText(Html.fromHtml(emptyTips));
                } else {
                    hideEmptyView();
                }
            }
        };
        observable.subscribeWith(callback);
        addDisposable(callback);
    }

    /**
     * Always asks for page 1 with six items and never touches pageIndex. The label shows the
     * server's total of new members, not the number of items returned.
     */
    private void loadNewMembers() {
        Observable<CommonRsp<RspRecordsParams<SpaceMember>>> observable = CCApplication.getInstance()
                .getProfileService().listLatestMembers(space.getId(), 1, 6).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

        HttpCallback<CommonRsp<RspRecordsParams<SpaceMember>>> callback = new HttpCallback<CommonRsp<RspRecordsParams<SpaceMember>>>() {
            @Override
            public void onSuccess(CommonRsp<RspRecordsParams<SpaceMember>> rsp) {
                if (hasError(rsp) || rsp.getData() == null) return;
                List<SpaceMember> members = rsp.getData().records;
                memberNew.setText(getString(R.string.new_friend_cout, rsp.getData().getTotal()));
                if (members != null && !members.isEmpty()) {
                    // Example: with a total of 8 members the strip is hidden even though new
                    // members exist; with 40 it is shown. A total of 0, meaning not yet loaded,
                    // also shows it.
                    if (totalMemberCount > 0 && totalMemberCount < 11) {
                        memberNewLayout.setVisibility(View.GONE);
                    } else {
                        memberNewLayout.setVisibility(View.VISIBLE);
                    }
                    newMemberAdapter.setLimitedMembers(members);
                } else {
                    // An empty or missing record list hides the strip and leaves the grid's old
                    // contents in place.
                    memberNewLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                // Checks the main list, not the strip, so a late newest-members response can also
                // switch on the empty view.
                if (membersAdapter.getItemCount() <= 0) {
                    String word = "";
                    String emptyTips = getString(R.string.search_empty_member, word);
                    showNetworkEmptyView((ViewGroup) findViewById(R.id.empty_view), R.drawable.ic_empty_search,
                            "", "", null, true).getEmptyTips().setText(Html.fromHtml(emptyTips));
                } else {
                    hideEmptyView();
                }
            }
        };
        observable.subscribeWith(callback);
        addDisposable(callback);
    }

    /**
     * The keyword is read once, when the request is built. The highlight and the empty text then
     * match the query that was sent, even if the field changes before the response arrives.
     */
    private void searchMembers() {
        if (pageIndex <= 0) return;
        String keyword = membersEdittext.getText().toString();

        Observable<CommonRsp<RspRecordsParams<SpaceMember>>> observable = CCApplication.getInstance()
                .getProfileService().searchMembers(space.getId(), keyword, pageIndex, 50).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

        HttpCallback<CommonRsp<RspRecordsParams<SpaceMember>>> callback = new HttpCallback<CommonRsp<RspRecordsParams<SpaceMember>>>() {
            @Override
            public void onSuccess(CommonRsp<RspRecordsParams<SpaceMember>> rsp) {
                if (hasError(rsp) || rsp.getData() == null) return;
                memberCount.setText(rsp.getData().getTotal() + "");
                membersAdapter.setKeyword(keyword);
                // pageIndex was at least 1 when the request was built, but it may have been reset
                // while the request was in flight, so paging is updated only while it is still
                // positive.
                if (pageIndex > 0) {
                    if (pageIndex == 1) {
                        membersAdapter.setMembers(rsp.getData().records);
                    } else {
                        membersAdapter.addMembers(rsp.getData().records);
                    }
                    if (rsp.getData().has_more) {
                        pageIndex++;
                        membersRefreshLayout.setEnableLoadMore(true);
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
                    // The searched keyword goes into the empty-result text, which is shown as
                    // HTML.
                    String emptyTips = getString(R.string.search_empty_member, keyword);
                    showNetworkEmptyView((ViewGroup) findViewById(R.id.empty_view), R.drawable.ic_empty_search, "", "",
                            null, true).getEmptyTips().setText(Html.fromHtml(emptyTips));
                } else {
                    hideEmptyView();
                }
            }
        };
        observable.subscribeWith(callback);
        addDisposable(callback);
    }


    /**
     * Type 0 opens that user's profile by uid and type 3 opens GlobalLastJoinMembersActivity;
     * other types do nothing.
     */
    private void onMemberClick(SpaceMember model) {
        int type = model.getType();
        switch (type) {
            case 0:
                Navigator.openUserProfile(this, model.getUid());
                break;
            case 3:
                startActivity(new Intent(this, GlobalLastJoinMembersActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Checked only once, in initViews, where it decides whether the toolbar menu is visible.
     */
    private boolean hasManagePermission() {
        return FlagUtils.isBit6(CCApplication.getInstance().getPermissionFlags(0L));
    }

    /**
     * Keeps only the roles for which isNormalRole is true; if none are left, the filter row is
     * hidden. A null or empty role list leaves the row as it is.
     */
    private void loadRoleFilter(boolean isAll) {
        Observable<CommonRsp<SpaceRoleParams>> observable = CCApplication.getInstance()
                .getProfileService().fetchSpaceRoles(space.getId())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

        HttpCallback<CommonRsp<SpaceRoleParams>> callback = new HttpCallback<CommonRsp<SpaceRoleParams>>() {
            @Override
            public void onSuccess(CommonRsp<SpaceRoleParams> rsp) {
                if (hasError(rsp) || rsp.getData() == null) return;
                List<Role> roles = rsp.getData().getRoles();
                if (roles != null && !roles.isEmpty()) {
                    List<Role> showroles = new ArrayList<>();
                    for (Role r : roles) {
                        if (r.isNormalRole()) {
                            showroles.add(r);
                        }
                    }
                    if (showroles.isEmpty()) {
                        filtrateLayout.setVisibility(View.GONE);
                    } else {
                        filtrateLayout.setVisibility(View.VISIBLE);
                        // Example: [All, Admin, Guest] becomes [all(-1, totalMemberCount), Admin,
                        // Guest]. The server's first isAllRole entry is swapped for a local role
                        // with id -1, so choosing it goes through loadAllMembers.
                        if (isAll) {
                            Role allRole = null;
                            for(Role r: showroles) {
                                if(r.isAllRole()) {
                                    allRole = r;
                                    break;
                                }
                            }
                            if(allRole!=null) {
                                showroles.remove(allRole);
                            }
                            allRole = new Role(-1L, getString(R.string.all), "");
                            allRole.setMember_count(totalMemberCount);
                            showroles.add(0, allRole);
                            showRoleFilter(showroles);
                        }
                    }
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
            }
        };
        observable.subscribeWith(callback);
        addDisposable(callback);
    }

    /**
     * The filter row is hidden while the dialog is open and shown again when a role is chosen or
     * the dialog is closed. The dialog cannot be cancelled, so it only closes through these
     * listener callbacks.
     */
    private void showRoleFilter(List<Role> roles) {
        if (globalMemberDialog == null) {
            globalMemberDialog = new FunGlobalMemberCenterDialog(this, roles);
            globalMemberDialog.setCancelable(false);
        }
        filtrateLayout.setVisibility(View.GONE);
        globalMemberDialog.setListener(new FunGlobalMemberCenterDialog.RoleSelectListener() {
            @Override
            public void onRoleSelected(Role role) {
                // Sets the filter and the heading, then reloads page 1 with the matching loader;
                // the id -1 from the synthetic "all" role selects loadAllMembers.
                filterRoleId = role.getId();
                memberAll.setText(role.getName());
                pageIndex = 1;
                if (filterRoleId == -1) {
                    loadAllMembers();
                } else {
                    loadRoleMembers();
                }
                filtrateLayout.setVisibility(View.VISIBLE);
                globalMemberDialog.dismiss();
            }

            @Override
            public void onClosed() {
                filtrateLayout.setVisibility(View.VISIBLE);
            }
        });
        globalMemberDialog.show();
    }
}
