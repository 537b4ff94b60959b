/*
 * Shows the members of one role in the current space and lets the user page through them, search
 * them, add space members to the role or remove members from it. onCreate builds the lists and the
 * swipe menu, then reads the role and entry mode from the intent and loads the first page. The int
 * field mode picks which server call fills the list and what the toolbar's action button does.
 * showMode remembers the mode the screen was opened in, so cancelling, clearing the search or
 * finishing an edit can return to it. page is shared by every loader: 1 replaces the list, larger
 * values append, and zero or below stops further loading.
 */
package com.veltetro.profilemail.ui.global;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.veltetro.base.util.CommonUtils;
import com.veltetro.base.view.dialog.ActionSheetDialog;
import com.veltetro.http.HttpCallback;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.base.CCActivity;
import com.veltetro.profilemail.base.dlg.FunCenterDialog;
import com.veltetro.profilemail.data.Role;
import com.veltetro.profilemail.data.Space;
import com.veltetro.profilemail.data.SpaceMember;
import com.veltetro.profilemail.data.User;
import com.veltetro.profilemail.data.event.RoleMemberSync;
import com.veltetro.profilemail.data.event.SpaceRoleListSync;
import com.veltetro.profilemail.data.rsp.RspRecordsParams;
import com.veltetro.profilemail.ui.global.adapter.GlobalBuddyHeadAdapter;
import com.veltetro.profilemail.ui.global.adapter.GlobalMembersAdapter;
import com.veltetro.profilemail.ui.view.BuddySelectLinearlayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xw.repo.XEditText;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class GlobalRoleMemberAcitivity extends CCActivity {

    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.common_toolbar_back)
    ImageView commonToolbarBack;
    @BindView(R.id.common_toolbar_cancle)
    TextView commonToolbarCancle;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar_deleted)
    TextView commonToolbarDeleted;
    @BindView(R.id.common_toolbar_menu)
    ImageView commonToolbarMenu;
    @BindView(R.id.members_selected_buddy_recyclerview)
    RecyclerView membersSelectedBuddyRecyclerview;
    @BindView(R.id.members_edittext)
    XEditText membersEdittext;
    @BindView(R.id.members_div_line)
    View membersDivLine;
    @BindView(R.id.members_selected_layout)
    BuddySelectLinearlayout membersSelectedLayout;
    @BindView(R.id.members_recyclerview)
    SwipeMenuRecyclerView membersRecyclerview;
    @BindView(R.id.members_refresh_layout)
    SmartRefreshLayout membersRefreshLayout;

    /**
     * Role whose members are listed. It is read from the intent and used by every role-scoped
     * request, so those requests need it to have been supplied.
     */
    private Role role;

    private GlobalMembersAdapter membersAdapter;

    /**
     * Next page to request, 50 records per page. It is reset to 1 before a new listing. After a
     * response it becomes page+1 if has_more, else -1, and then every loader returns without a
     * request until something resets it. Example: pages 1 and 2 report has_more and page 3 does
     * not, so page goes 1→2→3→-1.
     */
    private int page;
    /**
     * Current mode: 1 lists role members, 2 adds space members to the role, 3 removes members from
     * the role. Any other value loads nothing in setMode.
     */
    private int mode;
    /**
     * Mode the screen was opened with, taken from the intent and 0 when absent. mode falls back to
     * it on cancel and when the search box is cleared.
     */
    private int showMode;
    /**
     * Optional title from the intent. When non-empty it replaces the add-mode title.
     */
    private String showTitle;
    /**
     * True while the list holds search results, so load more continues the search.
     */
    private boolean searching;

    /**
     * One dialog instance serves both single swipe deletes and bulk remove confirmation. Each show
     * replaces its listeners, so the most recent caller decides what confirm does.
     */
    private FunCenterDialog funCenterDialog;
    private GlobalBuddyHeadAdapter buddyHeadAdapter;


    /**
     * Must run after initViews, because it hands the role to membersAdapter, which initViews
     * creates. It ends by entering showMode, which starts the first load.
     */
    private void loadIntentData(){
        role = getIntent().getParcelableExtra("com.veltetro.lava.ui.global.MemberRoleActivity_data_key");
        showTitle = getIntent().getStringExtra("com.veltetro.lava.ui.global.GlobalRoleInfoActivity_data_show_title_key");
        if (role != null) {
            membersAdapter.setFilterRole(role);
        }
        showMode = getIntent().getIntExtra("com.veltetro.lava.ui.global.GlobalRoleInfoActivity_data_show_key", 0);
        refreshMode();
    }

    /**
     * Adds a single right-side remove item, 66dp wide and the full row height, to every row.
     */
    private SwipeMenuCreator swipeMenuCreator = (leftMenu, rightMenu, position) -> {
        int width = dpToPx(66.0F);
        SwipeMenuItem deleteItem = new SwipeMenuItem(GlobalRoleMemberAcitivity.this)
                .setBackground(R.color.FF5757)
                .setTextColor(getColorCompat(com.ralnovo.fun.emojilibs.R.color.white))
                .setText(getString(R.string.remove))
                .setWidth(width)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        rightMenu.addMenuItem(deleteItem);
    };

    /**
     * Closes the swipe menu first, then asks for confirmation of removing that row's member.
     * Nothing is removed until the dialog is confirmed.
     */
    private SwipeMenuItemClickListener itemClickListener = menuBridge -> {
        menuBridge.closeMenu();
        int direction = menuBridge.getDirection();
        int position = menuBridge.getAdapterPosition();
        // -1: menu on the right side
        if(direction == -1){
            showDeleteDialog(position);
        }
    };

    private void initViews(){

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        membersRecyclerview.setLayoutManager(layoutManager);
        membersRecyclerview.setSwipeMenuCreator(swipeMenuCreator);
        membersRecyclerview.setSwipeMenuItemClickListener(itemClickListener);
        // The adapter holds the member list and the selection. Other methods read the selection
        // from it, so it has to exist before any load or mode change.
        membersAdapter = new GlobalMembersAdapter(this);
        membersRecyclerview.setAdapter(membersAdapter);

        commonToolbarTitle.setText(R.string.role_member);
        membersRefreshLayout.setEnableRefresh(false);
        // Called back by the refresh layout. Mode 1 fetches the next page of role members and mode
        // 2 the next page of space members, each using the shared page; modes 0 and 3 fetch
        // nothing here. While search results are shown, the next page of the search is fetched.
        membersRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            if (searching) {
                loadSearchMembers();
                return;
            }
            switch (mode) {
                case 1: {
                    loadRoleMembers();
                    break;
                }
                case 2: {
                    loadAllMembers();
                    break;
                }
            }
        });
        // Horizontal strip of the selected members' heads, refilled by updateSelection.
        LinearLayoutManager managerBuddy= new LinearLayoutManager(this);
        managerBuddy.setOrientation(LinearLayoutManager.HORIZONTAL);
        membersSelectedBuddyRecyclerview.setLayoutManager(managerBuddy);
        buddyHeadAdapter = new GlobalBuddyHeadAdapter(this);
        membersSelectedBuddyRecyclerview.setAdapter(buddyHeadAdapter);

        // Only User items are forwarded; null and any other item type are ignored.
        buddyHeadAdapter.setClickListener((position, item) -> {
            if (item != null && item instanceof User) {
                onBuddySelected((User) item);
            }
        });

        // The search key starts a fresh search from page 1 only when the trimmed text is
        // non-empty. It returns true for the search action even when the text is empty; other
        // actions return false.
        membersEdittext.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (!TextUtils.isEmpty(membersEdittext.getText().toString().trim())) {
                    page = 1;
                    CommonUtils.hideKeyboard(this, membersEdittext);
                    membersAdapter.setSelectMode(1);
                    startSearch();
                }
                return true;
            }
            return false;
        });
    }

    private void startSearch() {
        searching = true;
        membersRefreshLayout.setEnableLoadMore(true);
        loadSearchMembers();
    }

    /**
     * Loads one page of all members of the current space, which add mode uses so any space member
     * can be picked.
     */
    private void loadAllMembers(){
        if(page <= 0){
            return;
        }
        Space space = CCApplication.getInstance().getCurrentSpace();
        Observable<CommonRsp<RspRecordsParams<SpaceMember>>> observable = CCApplication.getInstance().getProfileService()
                .listMembers(space.getId(),page,50)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        HttpCallback<CommonRsp<RspRecordsParams<SpaceMember>>> httpCallback = new HttpCallback<CommonRsp<RspRecordsParams<SpaceMember>>>() {
            @Override
            public void onSuccess(CommonRsp<RspRecordsParams<SpaceMember>> response) {
                // A page-1 response replaces the list and later pages append. An error response or
                // missing data leaves both the list and page unchanged, so the same page is
                // requested next time.
                if(!hasError(response) && response.getData() != null){
                    if(page == 1){
                        membersAdapter.replaceMembers(response.getData().records);
                    }else{
                        membersAdapter.addMembers(response.getData().records);
                    }

                    if(response.getData().has_more){
                        page ++;
                    }else {
                        page = -1;
                        membersRefreshLayout.setEnableLoadMore(false);
                    }
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                membersRefreshLayout.finishLoadMore();
            }
        };

        observable.subscribeWith(httpCallback);
        subscribe(httpCallback);
    }

    /**
     * Loads one page of the role's members. Unlike the other loaders it shows the server message
     * on an error response, and in mode 1 it also puts the server's total count in the title.
     */
    private void loadRoleMembers(){
        if(page <= 0){
            return;
        }
        Space space = CCApplication.getInstance().getCurrentSpace();
        Observable<CommonRsp<RspRecordsParams<SpaceMember>>> observable = CCApplication.getInstance().getProfileService()
                .listRoleMembers(space.getId(),role.getId(),page,50)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        HttpCallback<CommonRsp<RspRecordsParams<SpaceMember>>> httpCallback = new HttpCallback<CommonRsp<RspRecordsParams<SpaceMember>>>() {
            @Override
            public void onSuccess(CommonRsp<RspRecordsParams<SpaceMember>> response) {
                if(!hasError(response)){
                    if (mode == 1) {
                        // The title uses the server total, not the number of rows loaded so far.
                        // In mode 3 the title set by enterRemoveMode is kept.
                        commonToolbarTitle.setText(getString(R.string.role_member_count, response.getData().getTotal()));
                    }
                    if(page == 1){
                        membersAdapter.replaceMembers(response.getData().records);
                    }else{
                        membersAdapter.addMembers(response.getData().records);
                    }
                    if(response.getData().has_more){
                        page ++;
                    }else {
                        page = -1;
                        membersRefreshLayout.setEnableLoadMore(false);
                    }
                } else {
                    CommonUtils.showToast(response.getMsg());
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                membersRefreshLayout.finishLoadMore();
            }
        };

        observable.subscribeWith(httpCallback);
        subscribe(httpCallback);
    }

    /**
     * Searches by the raw, untrimmed text in the box. Only mode 1 restricts the search to the
     * role; every other mode, 3 included, searches the whole space.
     */
    private void loadSearchMembers() {
        if (page <= 0) return;
        String keywords = membersEdittext.getText().toString();
        Space space = CCApplication.getInstance().getCurrentSpace();
        Observable<CommonRsp<RspRecordsParams<SpaceMember>>> observable;
        if (mode != 1) {
            observable = CCApplication.getInstance().getProfileService().searchMembers(space.getId(), keywords, page, 50);
        }else {
            observable = CCApplication.getInstance().getProfileService().searchMembersByRole(space.getId(),keywords, role.getId(), page, 50);
        }
        observable = observable.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        HttpCallback<CommonRsp<RspRecordsParams<SpaceMember>>> httpCallback = new HttpCallback<CommonRsp<RspRecordsParams<SpaceMember>>>() {
            @Override
            public void onSuccess(CommonRsp<RspRecordsParams<SpaceMember>> response) {
                if (!hasError(response) && response.getData() != null) {
                    // The keyword is stored only once results arrive, using the text captured when
                    // the request was made rather than whatever is typed now.
                    membersAdapter.setSearchKeyword(keywords);
                    if(page == 1){
                        membersAdapter.replaceMembers(response.getData().records);
                    }else {
                        membersAdapter.addMembers(response.getData().records);
                    }
                    if(response.getData().has_more ){
                        page ++;
                    }else {
                        page = -1;
                        membersRefreshLayout.setEnableLoadMore(false);
                    }
                }
            }
            @Override
            public void onEnd() {
                super.onEnd();
                membersRefreshLayout.finishLoadMore();
            }
        };
        observable.subscribeWith(httpCallback);
        subscribe(httpCallback);
    }

    /**
     * Adds the comma-separated uids to the role in the default space. On success it posts
     * RoleMemberSync and leaves edit mode through cancleEvent, which either closes the screen or
     * reloads the normal list.
     */
    private void addMembers(String uids){
        Observable<CommonRsp> observable = CCApplication.getInstance().getProfileService()
                .addRoleMembers(CCApplication.getInstance().getDefaultSpaceId(), role.getId(), uids)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        HttpCallback<CommonRsp> httpCallback = new HttpCallback<CommonRsp>() {
            @Override
            public void onSuccess(CommonRsp response) {
                if(!hasError(response)){
                    CCApplication.getEventBus().post(new RoleMemberSync());
                    cancleEvent();
                    CommonUtils.showToastRes(R.string.toast_add_success);
                    CCApplication.getInstance().onCurrentSpaceChanged();
                } else {
                    CommonUtils.showToast(response.getMsg());
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
            }
        };

        observable.subscribeWith(httpCallback);
        subscribe(httpCallback);
    }

    /**
     * Same flow as addMembers but removes the uids. The confirm dialog is dismissed when the call
     * ends, whether it succeeded or not.
     */
    private void removeMembers(String uids){
        Observable<CommonRsp> observable = CCApplication.getInstance().getProfileService()
                .removeRoleMembers(CCApplication.getInstance().getDefaultSpaceId(), role.getId(), uids)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        HttpCallback<CommonRsp> httpCallback = new HttpCallback<CommonRsp>() {
            @Override
            public void onSuccess(CommonRsp response) {
                if(!hasError(response)){
                    CCApplication.getEventBus().post(new RoleMemberSync());
                    cancleEvent();
                    CommonUtils.showToastRes(R.string.toast_remove_success);
                    CCApplication.getInstance().onCurrentSpaceChanged();
                } else {
                    CommonUtils.showToast(response.getMsg());
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                if (funCenterDialog != null && funCenterDialog.isShowing()) {
                    funCenterDialog.dismiss();
                }
            }
        };

        observable.subscribeWith(httpCallback);
        subscribe(httpCallback);
    }

    /**
     * Returns to the mode the screen was opened in. setEditMode(false) reloads through setMode,
     * and the title is then set again from the adapter's current row count.
     */
    void restoreNormalToolbar(){
        mode = showMode;
        setEditMode(false);

        commonToolbarTitle.setText(getString(R.string.role_member_count, membersAdapter.getItemCount()));
        commonToolbarCancle.setVisibility(View.GONE);
        commonToolbarBack.setVisibility(View.VISIBLE);
        commonToolbarMenu.setVisibility(View.VISIBLE);
        commonToolbarDeleted.setVisibility(View.GONE);
        membersDivLine.setVisibility(View.GONE);
    }

    /**
     * When the screen was opened straight into add or remove mode (showMode 2 or 3) there is no
     * normal view to go back to, so it closes. Without this, setEditMode(false) would call
     * setMode, which for modes 2 and 3 turns edit mode straight back on.
     */
    @OnClick(R.id.common_toolbar_cancle)
    void cancleEvent(){
        if(showMode == 2 || showMode == 3){
            finish();
        }else {
            restoreNormalToolbar();
        }
    }

    /**
     * Action sheet with one entry. Index 0 switches the list already shown into remove mode
     * without reloading it.
     */
    @OnClick(R.id.common_toolbar_menu)
    void menuEvent(){
        new ActionSheetDialog(null, null, getString(com.ralnovo.fun.emojilibs.R.string.cancel),
                new String[]{getString(R.string.remove_member)}, null,
                this,
                ActionSheetDialog.ActionSheetStyle.ActionSheet,
                R.color.color_ff5252,
                (dialog, which) -> {
                    if(which == 0){
                        enterRemoveMode();
                    }
                }).show();
    }

    /**
     * Views are set up before the intent is read, so the first load started by loadIntentData has
     * an adapter and a refresh layout to fill.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_global_role_member);

        initViews();
        loadIntentData();
    }


    @OnClick(R.id.common_toolbar_back)
    void outEvent(){
        finish();
    }

    /**
     * Sends the selected members' uids as one string with a trailing comma; for example, uids 5
     * and 9 give "5,9,". Mode 2 adds them at once and mode 3 first asks for confirmation. Nothing
     * happens when nothing is selected or in any other mode.
     */
    @OnClick(R.id.common_toolbar_deleted)
    void saveEvent(){
        List<SpaceMember> spaceMembers = membersAdapter.getSelectedMembers();
        if (spaceMembers == null || spaceMembers.isEmpty()) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (SpaceMember member : spaceMembers) {
            builder.append(member.getUid());
            builder.append(",");
        }
        String uids = builder.toString();
        if (mode == 2) {
            addMembers(uids);
        } else if (mode == 3) {
            if (spaceMembers == null || spaceMembers.isEmpty()) {
                return;
            }
            // The confirm text names at most two members. With one selected it is just that
            // nickname. With two it is "A,B" in the two-member format. With four, limit is still
            // 2, giving "A,B" formatted with delete_members_name_count and 4.
            int limit = spaceMembers.size() > 1 ? 2 : spaceMembers.size();
            String name;
            if (limit == 1) {
                name = spaceMembers.get(0).getNick_name();
            } else {
                StringBuilder namesBuilder = new StringBuilder();
                for (int i = 0; i < limit; i++) {
                    namesBuilder.append(spaceMembers.get(i).getNick_name());
                    if (i != limit - 1) namesBuilder.append(",");
                }
                int format = spaceMembers.size() > 2 ? R.string.delete_members_name_count : R.string.delete_members_name_count2;
                name = getString(format, namesBuilder.toString(), spaceMembers.size());
            }
            showRemoveConfirm(name, uids);
        }
    }

    /**
     * Acts only when the box is emptied. It drops the keyword, goes back to showMode unless remove
     * mode is active, and reloads from page 1, then refreshes the action button and the head strip
     * from the adapter's selection.
     */
    @OnTextChanged(value = {R.id.members_edittext}, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void searchEditEvent(){
        if (TextUtils.isEmpty(membersEdittext.getText().toString())) {
            if (mode != 3) {
                mode = showMode;
            }
            membersAdapter.setSearchKeyword("");
            setMode(mode);
            updateSelection();
        }
    }

    /**
     * setEditMode(true) sets select mode 1, so the adapter's select mode 3 must be set after it.
     * The title that setEditMode sets is likewise overwritten here.
     */
    void enterRemoveMode(){
        mode = 3;
        setEditMode(true);
        membersAdapter.setSelectMode(3);
        commonToolbarTitle.setText(R.string.remove_member);
        commonToolbarDeleted.setText(R.string.remove);
    }

    /**
     * Titles are applied in order: setEditMode's, then add_member, then showTitle when the intent
     * gave one, with the last one set winning.
     */
    void enterAddMode(){
        mode = 2;
        setEditMode(true);
        membersAdapter.setSelectMode(2);
        commonToolbarTitle.setText(R.string.add_member);
        if (!TextUtils.isEmpty(showTitle)) commonToolbarTitle.setText(showTitle);
        commonToolbarDeleted.setText(R.string.done);
    }

    /**
     * Starts every load or reload. It resets page to 1 so the first response replaces the list.
     * Modes 2 and 3 also switch the toolbar into edit mode before loading, while mode 1 only
     * loads.
     */
    public void setMode(int mode){
        page = 1;
        searching = false;
        membersRefreshLayout.setEnableLoadMore(true);
        membersAdapter.setShowType(mode);
        switch (mode){
            case 1:{
                loadRoleMembers();
                break;
            }
            case 2:{
                enterAddMode();
                loadAllMembers();
                break;
            }
            case 3:{
                enterRemoveMode();
                loadRoleMembers();
                break;
            }
        }
    }

    /**
     * Mirrors the adapter's selection on the toolbar button, which is marked selected when at
     * least one member is picked. In mode 2 its text shows the count. In mode 3 it shows the
     * count, or plain remove when nothing is picked.
     */
    public void updateSelection() {
        int selectedCount = membersAdapter.getSelectedCount();
        commonToolbarDeleted.setSelected(selectedCount > 0);
        if (mode == 2) {
            commonToolbarDeleted.setText(getString(R.string.done_2, selectedCount));
        } else if (mode == 3) {
            commonToolbarDeleted.setText(selectedCount > 0 ? getString(R.string.remove_count, selectedCount) : getString(R.string.remove));
        }
        List<SpaceMember> selectedMembers = membersAdapter.getSelectedMembers();
        buddyHeadAdapter.setMembers(selectedMembers);
    }

    /**
     * Resets mode to showMode and reloads from page 1.
     */
    public void refreshMode() {
        mode = showMode;
        setMode(mode);
    }

    /**
     * Reads the member at the adapter position now and captures it in the confirm listener, so the
     * confirm button deletes that member.
     */
    void showDeleteDialog(int position){
        SpaceMember member = membersAdapter.getMember(position);
        if(funCenterDialog == null){
            funCenterDialog = new FunCenterDialog(this);
        }
        funCenterDialog.setOkClickListener(v -> {deleteMember(member); });
        funCenterDialog.setCancelClickListener(v -> {funCenterDialog.dismiss();});
        funCenterDialog.setTitleText("确定要移除");
        funCenterDialog.setTitleColor(R.color.color_1A1A1A);
        funCenterDialog.setDescText(member.getNick_name());
        funCenterDialog.setDescTextColor(R.color.color_eb9d00);
        funCenterDialog.show();
    }

    private void onBuddySelected(User user){
    }

    /**
     * Toggles the toolbar items, divider, search box and head strip together. Leaving edit mode
     * also clears the selection and reloads via setMode(mode). Entering it sets select mode 1 and
     * reapplies the role filter.
     */
    private void setEditMode(boolean edit){
        commonToolbarCancle.setVisibility(edit ? View.VISIBLE : View.GONE);
        commonToolbarBack.setVisibility(edit ? View.GONE : View.VISIBLE);
        commonToolbarDeleted.setVisibility(edit ? View.VISIBLE : View.GONE);
        commonToolbarMenu.setVisibility(edit ? View.GONE : View.VISIBLE);
        commonToolbarTitle.setText(edit ? R.string.delete_buddy : R.string.member_manager);
        membersDivLine.setVisibility(edit ? View.VISIBLE : View.GONE);

        if(!edit){
            commonToolbarTitle.setText(getString(R.string.role_member_count, membersAdapter.getItemCount()));
            membersAdapter.setSelectMode(0);
            buddyHeadAdapter.setMembers(null);
            membersAdapter.clearSelectedUids();
            setMode(mode);
        }else{
            membersAdapter.setSelectMode(1);
            membersAdapter.setFilterRole(role);
        }

        membersEdittext.setVisibility(edit ? View.VISIBLE : View.GONE);
        membersSelectedBuddyRecyclerview.setVisibility(edit ? View.VISIBLE : View.GONE);
    }

    /**
     * Deletes one member from the role, using the current space rather than the default space id
     * that addMembers and removeMembers use. On success it posts SpaceRoleListSync and removes the
     * row locally instead of reloading.
     */
    private void deleteMember(SpaceMember member){
        Space space = CCApplication.getInstance().getCurrentSpace();
        Observable<CommonRsp> observable = CCApplication.getInstance().getProfileService()
                .removeRoleMembers(space.getId(),role.getId(),member.getUid()+"")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        HttpCallback<CommonRsp> httpCallback = new HttpCallback<CommonRsp>() {
            @Override
            public void onSuccess(CommonRsp response) {
                if(!hasError(response)){
                    CCApplication.getEventBus().post(new SpaceRoleListSync());
                    membersAdapter.removeMember(member);
                    membersAdapter.notifyDataSetChanged();
                    CommonUtils.showToastRes(R.string.toast_delete_success);
                } else {
                    CommonUtils.showToast(response.getMsg());
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                if (funCenterDialog != null && funCenterDialog.isShowing()) {
                    funCenterDialog.dismiss();
                }
                // Checked after success or failure: once the list has no rows left, the screen
                // closes.
                if (membersAdapter.isEmpty2()) GlobalRoleMemberAcitivity.this.finish();
            }
        };

        observable.subscribeWith(httpCallback);
        subscribe(httpCallback);
    }

    /**
     * Reuses the shared dialog, whose confirm button now removes all the given uids.
     */
    private void showRemoveConfirm(String name, String uids) {
        if (funCenterDialog == null) {
            funCenterDialog = new FunCenterDialog(this);
        }
        funCenterDialog.setOkClickListener(v -> {removeMembers(uids); });
        funCenterDialog.setCancelClickListener(v -> {funCenterDialog.dismiss();});
        funCenterDialog.setTitleText("确定要移除");
        funCenterDialog.setTitleColor(R.color.color_1A1A1A);
        funCenterDialog.setDescText(name);
        funCenterDialog.setDescTextColor(R.color.color_eb9d00);
        funCenterDialog.show();
    }
}
