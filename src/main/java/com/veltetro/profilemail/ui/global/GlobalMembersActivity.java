/*
 * Shows the members of the current space as a paged list that can be searched, filtered by role,
 * and cut down one member at a time (managers only) or in bulk. Three loaders (loadMembers,
 * searchMembers, loadMembersByRole) fetch 50 records per page and share pageIndex, which each
 * success advances, or sets to -1 when the server reports no more pages; roleId decides which
 * loader the pull-to-load listener calls. Tapping a member opens a role dialog whose delete
 * action, like the toolbar's bulk delete, reuses one confirmation dialog. The screen opens in
 * select mode, and the adapter's selection drives the toolbar delete label and a strip of selected
 * heads. Subscribed events reload the list or close the screen when its space changes.
 */
package com.veltetro.profilemail.ui.global;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.veltetro.base.util.CommonUtils;
import com.veltetro.base.util.LogUtil;
import com.veltetro.base.view.dialog.ActionSheetDialog;
import com.veltetro.http.HttpCallback;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.CCApplication;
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
import com.veltetro.profilemail.ui.global.adapter.GlobalBuddyHeadAdapter;
import com.veltetro.profilemail.ui.global.adapter.GlobalMembersAdapter;
import com.veltetro.profilemail.ui.view.BuddySelectLinearlayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xw.repo.XEditText;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GlobalMembersActivity extends CCActivity {

    @BindView(R.id.common_toolbar_title)    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar_menu)     ImageView commonToolbarMenu;
    @BindView(R.id.common_toolbar_cancle)   TextView commonToolbarCancle;
    @BindView(R.id.common_toolbar_back)     ImageView commonToolbarBack;
    @BindView(R.id.common_toolbar_deleted)  TextView commonToolbarDeleted;


    @BindView(R.id.members_edittext)    XEditText membersEdittext;
    @BindView(R.id.filtrate_layout)     LinearLayout filtrateLayout;
    @BindView(R.id.members_div_line)    View membersDivLine;
    @BindView(R.id.members_recyclerview) SwipeMenuRecyclerView membersRecyclerview;
    @BindView(R.id.members_refresh_layout) SmartRefreshLayout membersRefreshLayout;
    @BindView(R.id.members_selected_layout) BuddySelectLinearlayout membersSelectedLayout;
    @BindView(R.id.members_selected_buddy_recyclerview) RecyclerView membersSelectedBuddyRecyclerview;
    @BindView(R.id.member_all)
    TextView memberAll;
    @BindView(R.id.member_count)
    TextView memberCount;
    @BindView(R.id.member_head_layout)
    ConstraintLayout memberHeadLayout;

    private GlobalMembersAdapter membersAdapter;
    /**
     * Built on the first use of the role filter and kept for later opens.
     */
    private FunGlobalMemberCenterDialog globalMemberDialog;

    /**
     * Current space, read once in onCreate; the list, search, role and filter requests and the
     * SpaceModifySync check use its id.
     */
    private Space space;
    /**
     * Rebuilt for each tapped member so it always carries that member.
     */
    private FunUserRoleCenterDialog userRoleDialog;
    /**
     * One confirmation dialog shared by single-member removal and bulk delete; each path sets its
     * own OK and cancel listeners before showing it, so the path that ran last owns them.
     */
    private FunCenterDialog centerDialog;

    /**
     * Page to request next. It stays 0 until reloadMembers sets 1, each successful load moves it
     * forward, and every loader returns at once while it is 0 or below. Example: page 1 with
     * has_more true leaves 2 for the next pull; a page with has_more false leaves -1, which stops
     * paging until something resets it to 1.
     */
    private int pageIndex = 0;
    // -1: all members, -100: search results, otherwise the id of the filtered role
    private long roleId = -1;

    private GlobalBuddyHeadAdapter buddyHeadAdapter;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_global_members);

        this.space = CCApplication.getInstance().getCurrentSpace();

        // Views and adapters must exist before the first load, because its callbacks write into
        // them.
        initViews();
        reloadMembers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels each dialog still held and drops the reference, so none outlives the activity.
        if (globalMemberDialog!=null){
            globalMemberDialog.cancel();
            globalMemberDialog = null;
        }

        if (userRoleDialog!=null){
            userRoleDialog.cancel();
            userRoleDialog = null;
        }

        if (centerDialog!=null){
            centerDialog.cancel();
            centerDialog = null;
        }
    }

    /**
     * Handles GlobalMemberSync, which deleteMembers posts after a bulk delete: paging restarts at
     * page 1 and loadMembers refetches, so the adapter contents are replaced.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GlobalMemberSync event) {
        LogUtil.logDebugDefault("GlobalMemberSync");
        pageIndex = 1;
        loadMembers();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SpaceModifySync spaceModifySync) {
        // Closes the screen only when the event is for the space shown here and its type is 2 or
        // 4; other types and other spaces are ignored.
        if (spaceModifySync != null && spaceModifySync.getSpaceId() == space.getId()) {
            if(spaceModifySync.getType() == 2 || spaceModifySync.getType() == 4){
                finish();
            }
        }

    }

    @OnClick(R.id.filtrate_layout)
    void filtrateEvnet() {
        // The filter dialog opens only after the roles arrive from the server.
        loadFiltrateRoles();
    }


    @OnClick({R.id.common_toolbar_cancle, R.id.common_toolbar_back})
    void outEvent() {
        finish();
    }


    @OnClick(R.id.common_toolbar_menu)
    void menuEvent() {
        // First entry opens the invite screen sliding in from the bottom; the second puts the
        // adapter in select mode and the toolbar in delete mode.
        new ActionSheetDialog(null, null, getString(com.ralnovo.fun.emojilibs.R.string.cancel),
                new String[]{getString(R.string.invited_new_buddy), getString(R.string.delete_buddy)},
                null, this, ActionSheetDialog.ActionSheetStyle.ActionSheet,
                (sheet, index) -> {
                    if (index == 0) {
                        startActivity(new Intent(this, GlobalInviteMemberActivity.class));
                        overridePendingTransition(com.ralnovo.fun.emojilibs.R.anim.slide_in_bottom, 0);
                    } else if (index == 1){
                        membersAdapter.setSelectMode(1);
                        setEditMode(true);
                    }
                }).show();
    }



    @Override
    public void finish() {
        // Applies the slide-out-to-bottom animation on every exit, including those from event
        // handlers and after a bulk delete.
        super.finish();
        overridePendingTransition(0, com.ralnovo.fun.emojilibs.R.anim.slide_out_bottom);
    }

    @OnTextChanged(value = R.id.members_edittext, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void searchEditEvent() {

        // Fires after every text change but acts only when the box becomes empty: roleId goes back
        // to -1 to leave search, the count, header and adapter keyword are cleared, and all
        // members reload from page 1. Non-empty text waits for the IME search action.
        if (TextUtils.isEmpty(membersEdittext.getText().toString())) {
            pageIndex = 1;
            roleId = -1;
            memberCount.setText("");
            memberHeadLayout.setVisibility(View.GONE);
            membersAdapter.setSearchKeyword("");
            loadMembers();
        }
    }

    @OnClick(R.id.common_toolbar_deleted)
    void  showDeleteDialog(){
        // Bulk delete does nothing when no member is selected.
        List<SpaceMember> selectedMembers = membersAdapter.getSelectedMembers();
        if (selectedMembers==null || selectedMembers.isEmpty())
            return;

        StringBuilder ids = new StringBuilder();

        // Each uid is followed by a comma, so uids 7 and 9 give "7,9,".
        for (SpaceMember member : selectedMembers) {
            ids.append(member.getUid()).append(",");
        }

        String pids = ids.toString();

        String deleteNames = "";

        // range is 1 for one selection and 2 for any larger one (the empty case returned above),
        // so the loop below joins at most two nicknames.
        int range = selectedMembers.size()>1?2:selectedMembers.size();

        if (range == 1){
            deleteNames = selectedMembers.get(0).getNick_name();
        }else {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < range; i++) {
                sb.append(selectedMembers.get(i).getNick_name());

                if (i!=range-1){
                    sb.append(",");
                }
            }
            // Three or more selections use delete_members_name_count and exactly two use
            // delete_members_name_count2; both get the joined names and the total, e.g. 5 selected
            // fills in the first two nicknames and 5.
            deleteNames = getString(selectedMembers.size()>2?
                    R.string.delete_members_name_count:R.string.delete_members_name_count2,sb.toString(),selectedMembers.size());
        }

        // The dialog is shared with single-member removal, so both listeners are set again here
        // before it is shown.
        if (centerDialog == null) {
            centerDialog = new FunCenterDialog(this);
        }

        centerDialog.setOkClickListener(view -> {
            // deleteMembers runs with the uid list and the dialog closes without waiting for the
            // server's answer.
            deleteMembers(pids);
            centerDialog.dismiss();
        });

        centerDialog.setCancelClickListener(view -> {
            centerDialog.dismiss();
        });

        centerDialog.setTitleText(getString(R.string.delete_confrim));
        centerDialog.setTitleColor(R.color.color_1A1A1A);
        centerDialog.setDescText(deleteNames);
        centerDialog.setDescTextColor(R.color.color_eb9d00);

        centerDialog.show();

    }



    private void reloadMembers() {
        // Starts the all-members list from page 1; used for the first load.
        this.pageIndex = 1;
        loadMembers();
    }

    private void refreshSearchMembers() {
        // Called from the IME search action after it has set pageIndex to 1.
        this.searchMembers();
    }

    private void initViews() {
        // The menu shown here for managers is hidden again by setEditMode(true) at the end, and
        // returns when edit mode ends.
        commonToolbarMenu.setVisibility(isManager()?View.VISIBLE:View.GONE);


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        membersRecyclerview.addItemDecoration(new GridSpacingItemDecoration(0, 0, 0, dpToPx(10.0F)));
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        membersRecyclerview.setLayoutManager(linearLayoutManager);
        membersAdapter = new GlobalMembersAdapter(this);
        membersRecyclerview.setAdapter(membersAdapter);
        // Only managers react to taps. Any earlier role dialog is dismissed and replaced so the
        // new one holds the tapped member.
        membersAdapter.setClickListener((index, item) -> {
            if (!isManager())return;

            if (item instanceof SpaceMember) {
                SpaceMember member = (SpaceMember)item;
                if (userRoleDialog != null) {
                    userRoleDialog.dismiss();
                    userRoleDialog = null;
                }

                userRoleDialog = new FunUserRoleCenterDialog(this,member);

                // When member.isSpaceGod() is true the dialog's actions are hidden, so neither
                // role editing nor removal can start for that member.
                if (member.isSpaceGod()) {
                    userRoleDialog.setActionVisibility(View.GONE);
                }


                // Action 1 opens MemberRoleActivity with the member under the extra key below;
                // action 2 asks for confirmation before removeMember. Any other value only closes
                // the role dialog.
                userRoleDialog.setOnActionListener(action->{
                    userRoleDialog.dismiss();
                    switch (action) {
                        case 1:

                            Intent intent = new Intent(this, MemberRoleActivity.class);
                            intent.putExtra("com.veltetro.lava.ui.global.MemberRoleActivity_data_key",member);
                            startActivity(intent);

                            break;
                        case 2:

                            // The shared dialog's OK listener is replaced here; removeMember
                            // closes the dialog in its onEnd rather than here.
                            if (centerDialog == null) {
                                centerDialog = new FunCenterDialog(this);
                            }

                            centerDialog.setOkClickListener(view -> {
                                removeMember(member);
                            });

                            centerDialog.setCancelClickListener(view -> {
                                userRoleDialog.dismiss();
                                centerDialog.dismiss();
                            });

                            centerDialog.setTitleText("确定要删除");
                            centerDialog.setTitleColor(R.color.color_1A1A1A);
                            centerDialog.setDescText(member.getNick_name());
                            centerDialog.setDescTextColor(R.color.color_eb9d00);

                            centerDialog.show();

                            break;
                    }
                });

                userRoleDialog.show();

            }
        });


        // Pull-down refresh is off; only pull-up load more is used, and each loader enables it
        // only while the server reports more pages.
        membersRefreshLayout.setEnableRefresh(false);
        // Pulling to load more sends the next page to whichever list is on screen. roleId -1
        // reloads all members and -100 repeats the search. Any other value goes to the role
        // filter.
        membersRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            if (roleId==-1) {
                loadMembers();
            } else if (roleId ==-100){
                this.searchMembers();
            } else{
                loadMembersByRole();
            }
        });

        // On the IME search action with non-blank text this sets select mode 1, roleId -100 so
        // load more repeats the search, page 1, hides the keyboard and header, then fetches the
        // first search page. Blank text still consumes the action; other actions return false as
        // not handled.
        membersEdittext.setOnEditorActionListener((textView, actionId, event) -> {
            boolean isSearch = false;
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (TextUtils.isEmpty(membersEdittext.getText().toString().trim())) {
                    return true;
                }
                membersAdapter.setSelectMode(1);
                this.roleId = -100;
                this.pageIndex = 1;
                CommonUtils.hideKeyboard(this, membersEdittext);
                memberHeadLayout.setVisibility(View.GONE);
                this.refreshSearchMembers();
                isSearch = true;
            }
            return isSearch;
        });


        // Horizontal strip of the selected members' heads, filled by updateSelectedCount and
        // cleared by setEditMode(false).
        LinearLayoutManager buddyLayoutManager = new LinearLayoutManager(this);
        buddyLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        membersSelectedBuddyRecyclerview.setLayoutManager(buddyLayoutManager);
        buddyHeadAdapter = new GlobalBuddyHeadAdapter(this);
        membersSelectedBuddyRecyclerview.setAdapter(buddyHeadAdapter);
        // Only User items reach onBuddyClicked; null and other types are ignored.
        buddyHeadAdapter.setClickListener((index, item) -> {
            if (item!=null && item instanceof User){
                onBuddyClicked((User) item);
            }
        });

        membersAdapter.setSelectMode(1);

        // The screen opens in select and delete mode, ready for bulk deletion.
        setEditMode(true);
    }

    private void onBuddyClicked(User user) {
    }

    /**
     * Deletes the comma list of uids in the space read again from the application, not from the
     * space field. On success it leaves select mode, posts GlobalMemberSync and closes the screen;
     * the server message is shown as a toast whether or not the response is an error, and onEnd
     * hides the loading indicator.
     */
    void deleteMembers(String pids) {
        Observable<CommonRsp> observable = CCApplication.getInstance().getProfileService().batchDeleteMembers(CCApplication.getInstance().getCurrentSpace().getId(), pids)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        HttpCallback callback = new HttpCallback<CommonRsp>() {

            @Override
            protected void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(CommonRsp rsp) {

                if (!isError(rsp)) {
                    membersAdapter.setSelectMode(0);
                    setEditMode(false);
                    CCApplication.getEventBus().post(new GlobalMemberSync());
                    finish();
                }

                CommonUtils.showToast(rsp.getMsg());

            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
            }

            @Override
            public void onEnd() {
                super.onEnd();
                hideLoading();
            }

        };
        observable.subscribeWith(callback);
        subscribe(callback);
    }

    /**
     * Removes one member using the member's own space id and uid. The list is redrawn and the
     * success toast shown only when the server succeeds and the adapter really held the member;
     * server errors show the server message.
     */
    private void removeMember(SpaceMember member) {
        Observable<CommonRsp> observable = CCApplication.getInstance().getProfileService().deleteMember(member.getSpace_id(),member.getUid())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        HttpCallback callback = new HttpCallback<CommonRsp>() {

            @Override
            public void onSuccess(CommonRsp rsp) {

                if (!isError(rsp)) {

                    if (membersAdapter.removeMember(member)) {
                        membersAdapter.notifyDataSetChanged();
                        CommonUtils.showToastRes(R.string.toast_delete_success);
                    }
                } else {
                    CommonUtils.showToast(rsp.getMsg());
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                // Closes the shared confirmation dialog on every outcome, success or error.
                if (centerDialog!=null){
                    centerDialog.dismiss();
                }
            }
        };
        observable.subscribeWith(callback);
        subscribe(callback);
    }

    /**
     * Fetches the space's roles and keeps only those whose isFiltrateRole() is true; with no data,
     * no roles or no such roles, no dialog appears and the click has no visible effect.
     */
    private void loadFiltrateRoles() {
        Observable<CommonRsp<SpaceRoleParams>> observable = CCApplication.getInstance().getProfileService().fetchSpaceRoles(space.getId())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        HttpCallback callback = new HttpCallback<CommonRsp<SpaceRoleParams>>() {

            @Override
            public void onSuccess(CommonRsp<SpaceRoleParams> rsp) {

                if (!isError(rsp)) {
                    if (rsp.getData() != null) {
                        List<Role> roles = rsp.getData().getRoles();
                        if (roles == null || roles.isEmpty()) {
                            return;
                        }

                        List<Role> filtrateRoles = new ArrayList<>();

                        for (Role role:roles) {
                            if (role.isFiltrateRole()) {
                                filtrateRoles.add(role);
                            }
                        }

                        if (!filtrateRoles.isEmpty()) showFiltrateDialog(filtrateRoles);
                    }
                }

            }

            @Override
            public void onEnd() {
                super.onEnd();
            }
        };
        observable.subscribeWith(callback);
        subscribe(callback);
    }

    private void showFiltrateDialog(List<Role> roles) {
        // Built on the first call only, so it keeps the role list it was first given; not
        // cancelable, so back and outside touches don't close it.
        if (globalMemberDialog == null) {
            globalMemberDialog = new FunGlobalMemberCenterDialog(this, roles);
            globalMemberDialog.setCancelable(false);
        }
        // The filter bar is hidden while the dialog is up and shown again on close or on a choice.
        filtrateLayout.setVisibility(View.GONE);
        globalMemberDialog.setListener(new FunGlobalMemberCenterDialog.RoleSelectListener() {
            @Override
            public void onClosed() {
                filtrateLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onRoleSelected(Role role) {
                roleId = role.getId();
                memberAll.setText(role.getName());
                pageIndex = 1;
                loadMembersByRole();
                filtrateLayout.setVisibility(View.VISIBLE);
                globalMemberDialog.dismiss();
            }
        });
        globalMemberDialog.show();
    }

    private boolean isManager(){
       // Decides whether member taps open the role dialog and whether the menu shows when the
       // screen opens.
       return FlagUtils.isAdmin(CCApplication.getInstance().getPermissionFlags(0L));
    }

    private void searchMembers() {

        // Returns at once when pageIndex is 0 or -1, so a finished search ignores further pulls
        // until a new search sets page 1.
        if (pageIndex <= 0)
            return;

        // The keyword is read when the request is built, so the reply and the empty-view message
        // use this text even if the box changes meanwhile.
        String keywords = membersEdittext.getText().toString();

        Observable<CommonRsp<RspRecordsParams<SpaceMember>>> observable =
                CCApplication.getInstance().getProfileService().searchMembers(space.getId(), keywords,
                        pageIndex, 50).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        HttpCallback callback = new HttpCallback<CommonRsp<RspRecordsParams<SpaceMember>>>() {

            @Override
            public void onSuccess(CommonRsp<RspRecordsParams<SpaceMember>> rsp) {
                if (!isError(rsp)) {
                    if (rsp.getData() != null) {

                        memberCount.setText(""+rsp.getData().getTotal());
                        // Passes the searched keyword to the adapter with the results;
                        // searchEditEvent clears it again.
                        membersAdapter.setSearchKeyword(keywords);
                        // Page 1 replaces the list so a new search drops earlier rows; later pages
                        // append.
                        if (pageIndex == 1) {
                            membersAdapter.replaceMembers(rsp.getData().records);
                        } else {
                            membersAdapter.addMembers(rsp.getData().records);
                        }

                        // has_more decides both the next page and whether pull-up stays enabled.
                        if (rsp.getData().has_more) {
                            pageIndex += 1;
                            membersRefreshLayout.setEnableLoadMore(true);
                        } else {
                            pageIndex = -1;
                            membersRefreshLayout.setEnableLoadMore(false);
                        }
                    }
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                membersRefreshLayout.finishLoadMore();

                // htmlEncode keeps characters such as < or & in the keyword as text when the
                // message is parsed with Html.fromHtml.
                if (membersAdapter.getItemCount()<=0) {
                    showNetworkEmptyView((ViewGroup) findViewById(R.id.empty_view), R.drawable.ic_empty_search, "", "", null, true).getEmptyTips()
                            .setText(Html.fromHtml(getString(R.string.search_empty_member, TextUtils.htmlEncode(keywords))));
                }else {
                    hideEmptyView();
                }

            }
        };
        observable.subscribeWith(callback);
        subscribe(callback);
    }

    private void loadMembers() {
        // Loads all members of the space, 50 per page; besides the pageIndex guard it returns when
        // there is no current space.
        if (pageIndex <= 0)
            return;

        if (space == null)
            return;

        Observable<CommonRsp<RspRecordsParams<SpaceMember>>> observable =
                CCApplication.getInstance().getProfileService().listMembers(space.getId(), pageIndex, 50).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

        HttpCallback<CommonRsp<RspRecordsParams<SpaceMember>>> callback   =
                new HttpCallback<CommonRsp<RspRecordsParams<SpaceMember>>>() {
            @Override
            public void onSuccess(CommonRsp<RspRecordsParams<SpaceMember>> rsp) {
                if (!isError(rsp)) {
                    if (rsp.getData() != null) {
                        // Resets the header label to all members, replacing a role name left by
                        // the filter.
                        memberAll.setText(getString(R.string.member_all));
                        memberCount.setText(""+rsp.getData().getTotal());
                        if (pageIndex == 1) {
                            membersAdapter.replaceMembers(rsp.getData().records);
                        } else {
                            membersAdapter.addMembers(rsp.getData().records);
                        }

                        if (rsp.getData().has_more) {
                            pageIndex += 1;
                            membersRefreshLayout.setEnableLoadMore(true);
                        } else {
                            pageIndex = -1;
                            membersRefreshLayout.setEnableLoadMore(false);
                        }
                    }
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                membersRefreshLayout.finishLoadMore();

                // Reapplies the selection display after each load, so the toolbar count and head
                // strip match the adapter's selection.
                if (membersAdapter.isSelectMode()) {
                    updateSelectedCount();
                }

                if (membersAdapter.getItemCount()<=0) {
                    // The empty-list message here fills the template with an empty keyword.
                    showNetworkEmptyView((ViewGroup) findViewById(R.id.empty_view), R.drawable.ic_empty_search, "", "", null, true).getEmptyTips()
                            .setText(Html.fromHtml(getString(R.string.search_empty_member,"")));
                }else {
                    hideEmptyView();
                }

            }
        };
        observable.subscribeWith(callback);

        subscribe(callback);

    }

    private void loadMembersByRole() {
        // Loads the members holding roleId, 50 per page; reached from a role choice in the filter
        // dialog or from load more while roleId holds a role id. The header label was already set
        // by onRoleSelected.
        if (pageIndex <= 0)
            return;

        Observable<CommonRsp<RspRecordsParams<SpaceMember>>> observable =
                CCApplication.getInstance().getProfileService().listRoleMembers(space.getId(), roleId,
                        pageIndex, 50).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        HttpCallback<CommonRsp<RspRecordsParams<SpaceMember>>> callback = new HttpCallback<CommonRsp<RspRecordsParams<SpaceMember>>>() {

            @Override
            public void onSuccess(CommonRsp<RspRecordsParams<SpaceMember>> rsp) {
                if (!isError(rsp)) {
                    if (rsp.getData() != null) {
                        memberCount.setText(""+rsp.getData().getTotal());
                        // Same page rule as the other loaders: page 1 replaces, later pages
                        // append.
                        if (pageIndex == 1) {
                            membersAdapter.replaceMembers(rsp.getData().records);
                        } else {
                            membersAdapter.addMembers(rsp.getData().records);
                        }

                        if (rsp.getData().has_more) {
                            pageIndex += 1;
                            membersRefreshLayout.setEnableLoadMore(true);
                        } else {
                            pageIndex = -1;
                            membersRefreshLayout.setEnableLoadMore(false);
                        }
                    }
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                membersRefreshLayout.finishLoadMore();
                if (membersAdapter.getItemCount()<=0) {
                    showNetworkEmptyView((ViewGroup) findViewById(R.id.empty_view), R.drawable.ic_empty_search, "", "", null, true).getEmptyTips()
                            .setText(Html.fromHtml(getString(R.string.search_empty_member,"")));
                }else {
                    hideEmptyView();
                }
            }
        };
        observable.subscribeWith(callback);

        subscribe(callback);
    }

    private void setEditMode(boolean isEdit) {
        // Delete mode shows cancel and delete and hides back and menu, with the delete title;
        // normal mode does the reverse.
        commonToolbarCancle.setVisibility(isEdit?View.VISIBLE:View.GONE);
        commonToolbarBack.setVisibility(isEdit?View.GONE:View.VISIBLE);
        commonToolbarDeleted.setVisibility(isEdit?View.VISIBLE:View.GONE);
        commonToolbarMenu.setVisibility(isEdit?View.GONE:View.VISIBLE);
        commonToolbarTitle.setText(isEdit?R.string.delete_buddy: R.string.member_manager);

        // Leaving delete mode empties the head strip, clears the adapter's selected uids and
        // resets the delete button's text and state; entering it keeps any current selection.
        if (!isEdit){
            buddyHeadAdapter.setMembers((List<SpaceMember>)null);
            membersAdapter.clearSelectedUids();
            commonToolbarDeleted.setText(com.ralnovo.fun.emojilibs.R.string.delete);
            commonToolbarDeleted.setSelected(false);
        }
    }

    public void updateSelectedCount(){
        // Acts only in select mode. The delete button takes its selected state when at least one
        // member is chosen and shows the count through delete_count, e.g. 3 chosen fills that
        // string with 3; the head strip is replaced with the selected members.
        if (membersAdapter.isSelectMode()){
            int selectedCount = membersAdapter.getSelectedCount();
            commonToolbarDeleted.setSelected(selectedCount > 0);
            commonToolbarDeleted.setText(getString(R.string.delete_count,selectedCount));
            List<SpaceMember> selectedMembers = membersAdapter.getSelectedMembers();
            buddyHeadAdapter.setMembers(selectedMembers);
        }
    }
}
