/*
 * Shows one space role's name, icon and members, and lets a permitted user rename it, change its
 * icon, delete it or remove a member from a manager role. onCreate binds the views, then
 * readIntentExtras takes the Role and emoji list from the Intent and builds either the member grid
 * or the manager list, and loadMembers fills that list from the server. The role field is the
 * shared state: loadMembers writes its member_count, saveRoleNameAndIcon replaces it, and the
 * click handlers read it. Every request posts its result back into these views through an
 * HttpCallback registered with addDisposable, and both event-bus handlers reload the member list.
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
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltetro.base.util.CommonUtils;
import com.veltetro.base.util.DensityUtil;
import com.veltetro.base.view.dialog.ActionSheetDialog;
import com.veltetro.http.HttpCallback;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.base.CCActivity;
import com.veltetro.profilemail.base.FlagUtils;
import com.veltetro.profilemail.base.dlg.FunCenterDialog;
import com.veltetro.profilemail.base.dlg.FunEditCenterDialog;
import com.veltetro.profilemail.base.dlg.FunRoleSelectionDialog;
import com.veltetro.profilemail.data.Role;
import com.veltetro.profilemail.data.RoleCategoryRes;
import com.veltetro.profilemail.data.Space;
import com.veltetro.profilemail.data.SpaceMember;
import com.veltetro.profilemail.data.event.RoleMemberSync;
import com.veltetro.profilemail.data.event.SpaceRoleListSync;
import com.veltetro.profilemail.data.rsp.RoleParams;
import com.veltetro.profilemail.data.rsp.RspRecordsParams;
import com.veltetro.profilemail.ui.circle.widget.view.GridSpacingItemDecoration;
import com.veltetro.profilemail.ui.global.adapter.RoleManagerAdapter;
import com.veltetro.profilemail.ui.global.adapter.RoleMemberAdapter;
import com.veltetro.profilemail.ui.global.emoji.RoleIconManager;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GlobalRoleInfoActivity extends CCActivity {

    @BindView(R.id.common_toolbar_cancle) ImageView commonToolbarCancle;

    @BindView(R.id.common_toolbar_title) TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar_save) TextView commonToolbarSave;
    @BindView(R.id.common_toolbar) Toolbar commonToolbar;

    @BindView(R.id.role_name) TextView roleName;
    @BindView(R.id.role_name_arrow) ImageView roleNameArrow;
    @BindView(R.id.role_name_layout) ConstraintLayout roleNameLayout;
    @BindView(R.id.role_icon) FCHeadImageView roleIcon;
    @BindView(R.id.role_icon_arrow) ImageView roleIconArrow;
    @BindView(R.id.role_icon_layout) ConstraintLayout roleIconLayout;
    @BindView(R.id.settings_circle_members_arrow) ImageView settingsCircleMembersArrow;
    @BindView(R.id.role_members_count) TextView roleMembersCount;
    @BindView(R.id.role_member_header_layout) RelativeLayout roleMemberHeaderLayout;

    @BindView(R.id.role_rcv) RecyclerView roleRcv;
    @BindView(R.id.role_delete) TextView roleDelete;
    @BindView(R.id.manager_head) FCHeadImageView managerHead;
    @BindView(R.id.manager_name) TextView managerName;
    @BindView(R.id.manager_role_level) TextView managerRoleLevel;
    @BindView(R.id.manager_role_div_line) View managerRoleDivLine;
    @BindView(R.id.manager_layout) ConstraintLayout managerLayout;


    /**
     * Only one of the two adapters is ever created, chosen by role.isManagerRole() in
     * readIntentExtras. The other stays null, so code for one kind of role must not touch the
     * other kind's adapter.
     */
    private RoleMemberAdapter memberAdapter;
    private RoleManagerAdapter managerAdapter;

    /**
     * Replaced as a whole by saveRoleNameAndIcon after a successful update, and its member_count
     * is overwritten by every loadMembers response.
     */
    private Role role;
    private FunEditCenterDialog editNameDialog;
    private FunRoleSelectionDialog roleSelectionDialog;
    /**
     * Emoji names handed to the icon picker. After a save, saveRoleNameAndIcon swaps the old emoji
     * out and the new one in, so the next picker gets the updated list. It is null when the Intent
     * lacks it.
     */
    private ArrayList<String> roleEmojiList;
    private FunCenterDialog cancelManagerDialog;
    /**
     * The dialogs are created lazily and reused, and onDestroy cancels and nulls all four.
     */
    private FunCenterDialog deleteRoleDialog;


    /**
     * Must run after ButterKnife.bind, because both setup paths and refreshRoleViews write to
     * bound views. When no Role arrives it returns before any view setup, which leaves both
     * adapters null.
     */
    private void readIntentExtras() {
        role = getIntent().getParcelableExtra("com.veltetro.lava.ui.global.GlobalRoleInfoActivity_data_key");
        roleEmojiList = getIntent().getStringArrayListExtra("com.veltetro.lava.ui.global.MemberRoleActivity_data_key");

        if (role == null) return;

        // A manager role gets a linear list plus a separate creator header. Any other role gets a
        // 5-column grid.
        if (role.isManagerRole()) {
            setupManagerView();
        } else {
            setupMemberView();
        }
        refreshRoleViews();

    }

    /**
     * Redraws the name, icon and edit arrows from the current role. It is called at start and
     * after every successful save.
     */
    private void refreshRoleViews()
    {
        roleName.setText(role.getName());
        // When RoleIconManager yields no path for the emoji, the generic role drawable is shown.
        // Otherwise the image is loaded resized to 24 by 24 dp.
        String path = RoleIconManager.getInstance(this).getBigIconPath(role.getEmoji());
        if (TextUtils.isEmpty(path)) {
            PictureService.loadResource(R.drawable.role_all_icon, roleIcon);
        } else {
            PictureService.loadResized(path, roleIcon, dpToPx(24.0F), dpToPx(24.0F));
        }

        // The arrows only hint that a row is editable. The click handlers check canEditRole again
        // themselves.
        boolean can = canEditRole();
        if (!can) {
            roleNameArrow.setVisibility(View.GONE);
            roleIconArrow.setVisibility(View.GONE);
        } else {
            roleNameArrow.setVisibility(View.VISIBLE);
            roleIconArrow.setVisibility(View.VISIBLE);
        }

    }

    private void loadInitialData() {
        loadMembers();
    }

    /**
     * Fetches the role's members with the fixed arguments 1 and 9 and feeds the result into
     * whichever adapter exists. It runs at start, after a manager is removed, and on both sync
     * events.
     */
    private void loadMembers() {
        final Space currentSpace = CCApplication.getInstance().getCurrentSpace();
        Observable<CommonRsp<RspRecordsParams<SpaceMember>>> networkObservable = CCApplication.getInstance()
                .getApiService().listRoleMembers(currentSpace.getId(), role.getId(), 1, 9)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

        HttpCallback<CommonRsp<RspRecordsParams<SpaceMember>>> callback = new HttpCallback<CommonRsp<RspRecordsParams<SpaceMember>>>() {

            @Override public void onSuccess(CommonRsp<RspRecordsParams<SpaceMember>> rsp) {
                if (!hasError(rsp)) {
                    if (rsp.getData() != null) {
                        // The label shows the server total, not the number of records returned. A
                        // total of 0 hides both the count and the arrow, and the stored
                        // member_count of 0 then makes memberEvent ignore taps.
                        roleMembersCount.setText("" + rsp.getData().getTotal());
                        int counts = rsp.getData().getTotal();
                        role.setMember_count(counts);
                        roleMembersCount.setVisibility(counts == 0 || role.isManagerRole()? View.GONE: View.VISIBLE);
                        settingsCircleMembersArrow.setVisibility(counts == 0 || role.isManagerRole()? View.GONE:View.VISIBLE);
                        // This branch must match the one taken in readIntentExtras, because only
                        // that path's adapter exists.
                        if (role.isManagerRole()) {
                            showManagerInfo(rsp.getData().records);
                        } else {
                            memberAdapter.setMembersWithAdd(rsp.getData().records);
                        }
                    }
                } else {
                    CommonUtils.showToast(rsp.getMsg());
                }

            }

            @Override public void onEnd() {
                super.onEnd();

            }
        };
        networkObservable.subscribeWith(callback); addDisposable(callback);
    }

    /**
     * Deletes the role on the server. On success it posts SpaceRoleListSync and closes this
     * screen. On failure it shows the server message and the screen stays open.
     */
    private void deleteRole() {
        final Space currentSpace = CCApplication.getInstance().getCurrentSpace();
        Observable<CommonRsp> networkObservable = CCApplication.getInstance()
                .getApiService().deleteRole(currentSpace.getId(),
                        role.getId())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

        HttpCallback<CommonRsp> callback = new HttpCallback<CommonRsp>() {

            @Override public void onSuccess(CommonRsp rsp) {
                if(!hasError(rsp))
                {
                    CCApplication.getEventBus().post(new SpaceRoleListSync());
                    finish();
                    CommonUtils.showToastRes(R.string.toast_delete_success);
                }
                else
                {
                    CommonUtils.showToast(rsp.getMsg());
                }
            }

            @Override public void onEnd() {
                super.onEnd();

            }
        };
        networkObservable.subscribeWith(callback);
        addDisposable(callback);
    }

    /**
     * Shared by refreshRoleViews and the icon and name handlers. It reads the space permission for
     * the argument 0L and asks FlagUtils whether role management is allowed.
     */
    private boolean canEditRole() {
        return FlagUtils.canManageRole(CCApplication.getInstance().getPermissionFlags(0L));
    }

    /**
     * The OK listener is reassigned on every call. It starts deleteRole and dismisses at once, so
     * the request finishes after the dialog is gone.
     */
    private void showDeleteDialog()
    {
        if (deleteRoleDialog == null) {
            deleteRoleDialog = new FunCenterDialog(this);
        }

        deleteRoleDialog.setOkClickListener(view -> {
            deleteRole();
            deleteRoleDialog.dismiss();
        });

        deleteRoleDialog.setTitleText(getString(R.string.delete_confrim));
        deleteRoleDialog.setOkTextColor(R.color.color_1A1A1A);
        deleteRoleDialog.setDescVisibility(View.GONE);
        deleteRoleDialog.show();
    }

    /**
     * A 5-column grid, with 10 dp passed as the decoration's last spacing argument. Taps go to
     * onMemberClicked.
     */
    private void setupMemberView()
    {
        GridLayoutManager mgr = new GridLayoutManager(this, 5) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        roleRcv.setLayoutManager(mgr);
        roleRcv.addItemDecoration(
                new GridSpacingItemDecoration(0,0,0,DensityUtil.dpToPx(this, 10.0F)));
        memberAdapter = new RoleMemberAdapter(this);
        memberAdapter.setClickListener((position, item) -> onMemberClicked((SpaceMember) item));
        roleRcv.setAdapter(memberAdapter);
    }

    /**
     * Hides the count, the arrow and the delete button, so a manager role offers no delete here,
     * and shows the creator header. Taps on items that are not a SpaceMember are ignored.
     */
    private void setupManagerView()
    {
        settingsCircleMembersArrow.setVisibility(View.GONE);
        roleMembersCount.setVisibility(View.GONE);

        roleDelete.setVisibility(View.GONE);
        managerLayout.setVisibility(View.VISIBLE);
        LinearLayoutManager mgr = new LinearLayoutManager(this);
        roleRcv.setLayoutManager(mgr);
        managerAdapter = new RoleManagerAdapter(this);
        roleRcv.setAdapter(managerAdapter);
        managerAdapter.setClickListener((position, item) -> {
            if (item instanceof SpaceMember) {
                onMemberClicked(((SpaceMember) item));
            }
        });
    }

    @OnClick(R.id.common_toolbar_cancle)
    void cancleEvnet() {
        finish();
    }

    @OnClick(R.id.role_delete)
    void deleteEvent() {
        showDeleteDialog();
    }

    /**
     * Opens the full member list with show value 1, but only for non-manager roles that have at
     * least one member. Until the first loadMembers response arrives, member_count is whatever the
     * Intent's Role carried.
     */
    @OnClick(R.id.role_member_header_layout)
    void memberEvent() {

        if (role.isManagerRole()) return;
        if (role.getMember_count() <= 0) return;
        Intent intent = new Intent(this, GlobalRoleMemberAcitivity.class);
        intent.putExtra("com.veltetro.lava.ui.global.MemberRoleActivity_data_key", role);
        intent.putExtra("com.veltetro.lava.ui.global.GlobalRoleInfoActivity_data_show_key", 1);
        startActivity(intent);
    }

    /**
     * The order matters. Binding comes before readIntentExtras, which writes to views, and
     * readIntentExtras comes before loadInitialData, which needs role and the adapter it creates.
     */
    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_global_role_info);
        ButterKnife.bind(this);


        this.readIntentExtras();
        this.loadInitialData();
    }

    /**
     * Each dialog is cancelled here so none stays showing after the activity ends.
     */
    @Override protected void onDestroy() {
        super.onDestroy();


        if (cancelManagerDialog != null) {
            cancelManagerDialog.cancel();
            cancelManagerDialog = null;
        }

        if (editNameDialog != null) {
            editNameDialog.cancel();
            editNameDialog = null;
        }

        if (roleSelectionDialog != null) {
            roleSelectionDialog.cancel();
            roleSelectionDialog = null;
        }

        if (deleteRoleDialog != null) {
            deleteRoleDialog.cancel();
            deleteRoleDialog = null;
        }

    }


    /**
     * Reloads the members whenever a SpaceRoleListSync event is delivered, for example one posted
     * after a save or a delete.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SpaceRoleListSync event) {
        loadMembers();
    }

    /**
     * A fresh picker is built on each tap so it gets the current roleEmojiList. On a selection,
     * the big icon is shown at once, before the server answers, and the update is sent with an
     * empty name and the selected resource's name as the icon name. The picker is cancelled even
     * when the listener receives null.
     */
    @OnClick(R.id.role_icon_layout)
    void roleIconEditEvent()
    {
        if (!canEditRole()) return;
        if (roleSelectionDialog != null) {
            roleSelectionDialog.cancel();
            roleSelectionDialog = null;
        }

        roleSelectionDialog = new FunRoleSelectionDialog(this, roleEmojiList);
        roleSelectionDialog.setOnRoleSelectedListener(res -> {
            if (res != null) {

                String bigIcon = RoleIconManager.getInstance(this).getIconPath(res.getBig_icon());
                PictureService.loadResized(bigIcon, roleIcon, dpToPx(24.0F), dpToPx(24.0F));
                saveRoleNameAndIcon("", res.getName());

            }  roleSelectionDialog.cancel();});
        List<RoleCategoryRes> resList =  RoleIconManager.getInstance(getBaseContext()).getCategories();
        roleSelectionDialog.setCategories(resList);
        roleSelectionDialog.show();

    }

    /**
     * The dialog and its OK listener are built once, but the title and the current name are reset
     * on every show. An empty input shows a toast and keeps the dialog open, and when isOkSelected
     * is false nothing happens. Otherwise the dialog closes and the name is saved with an empty
     * icon name.
     */
    @OnClick(R.id.role_name_layout)
    void roleNameEditEvent()
    {
        if (!canEditRole()) return;
        if (editNameDialog == null) {
            editNameDialog = new FunEditCenterDialog(this);
            editNameDialog.setOkClickListener(view -> {

                if (TextUtils.isEmpty(editNameDialog.getInputText() )) {
                    CommonUtils.showToastRes(R.string.toast_name_not_empty);
                    return;
                }
                if (!editNameDialog.isOkSelected()) {
                    return;
                }
                editNameDialog.cancel();

                saveRoleNameAndIcon(editNameDialog.getInputText(),"");
            });
        }

        editNameDialog.setTitleText(getString(R.string.edit_name));

        String strTitle = role.getName();

        editNameDialog.setInputText( strTitle);
        editNameDialog.show();
    }

    @OnClick(R.id.manager_head)
    void showManagerInfoEvent()
    {
        Space space = CCApplication.getInstance().getCurrentSpace();
        SpaceMember creator = space.getCreatorSpaceMember();

    }

    /**
     * Only a manager role gets the sheet, so for other roles the tap does nothing. Its single
     * option, index 0, leads to the confirmation dialog.
     */
    private void showMemberActionSheet(SpaceMember member)
    {
        if (role.isManagerRole() )
        {
            new ActionSheetDialog(null, null,
                    getString(com.ralnovo.fun.emojilibs.R.string.cancel) ,
                    new String[]{ getString(R.string.delete_manager )},
                    null, this, ActionSheetDialog.ActionSheetStyle.ActionSheet
                    , (dialog, which) -> {
                if (which == 0) {
                    confirmCancelManager(member);
                }
            }).show();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RoleMemberSync event) {
        loadMembers();
    }

    /**
     * The show value is passed on under the show key. memberEvent passes 1, and onMemberClicked
     * passes 2 or 3.
     */
    public void openMemberList(int show) {
        Intent intent = new Intent(this, GlobalRoleMemberAcitivity.class);
        intent.putExtra("com.veltetro.lava.ui.global.MemberRoleActivity_data_key", role);
        intent.putExtra("com.veltetro.lava.ui.global.GlobalRoleInfoActivity_data_show_key", show);
        startActivity(intent);
    }

    /**
     * Removes the creator from the returned records with List.remove, which matches by equals, and
     * modifies that list in place. The creator goes into the fixed header and the remaining
     * members go to the manager adapter. The level text is filled in but then hidden.
     */
    private void showManagerInfo(List<SpaceMember> members) {

        Space space = CCApplication.getInstance().getCurrentSpace();
        SpaceMember creator = space.getCreatorSpaceMember();
        members.remove(creator);
        PictureService.loadImage(creator.getAvatar_url(), managerHead);
        managerName.setText(creator.getNick_name());
        managerRoleLevel.setText(getString(R.string.level_count, creator.getLevel()));
        managerRoleLevel.setVisibility(View.GONE);
        managerAdapter.setMembers(members);
    }

    /**
     * The uid is sent as a string. On success the list reloads, so the removed member disappears
     * from it.
     */
    private void cancelManagerRole(SpaceMember member) {
        final Space currentSpace = CCApplication.getInstance().getCurrentSpace();
        Observable<CommonRsp> networkObservable = CCApplication.getInstance()
                .getApiService().removeRoleMembers(currentSpace.getId(), role.getId(),
                        "" + member.getUid())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

        HttpCallback<CommonRsp> callback = new HttpCallback<CommonRsp>() {

            @Override public void onSuccess(CommonRsp rsp) {
                if(!hasError(rsp))
                {
                    loadMembers();
                    CommonUtils.showToastRes(R.string.toast_cancle_success);
                }
                else
                {
                    CommonUtils.showToast(rsp.getMsg());
                }
            }

            @Override public void onEnd() {
                super.onEnd();

            }
        };
        networkObservable.subscribeWith(callback); addDisposable(callback);
    }

    /**
     * The listeners are reset on every call so they capture the member just tapped. That member's
     * nickname is shown as the highlighted description.
     */
    private void confirmCancelManager(SpaceMember member) {
        if (cancelManagerDialog == null) {
            cancelManagerDialog = new FunCenterDialog(this);
        }

        cancelManagerDialog.setOkClickListener(view -> {
            cancelManagerRole(member);
            cancelManagerDialog.dismiss();
        });

        cancelManagerDialog.setCancelClickListener(v -> cancelManagerDialog.dismiss());

        cancelManagerDialog.setTitleText("确定要取消管理员");
        cancelManagerDialog.setOkTextColor(R.color.color_1A1A1A);
        cancelManagerDialog.setDescText(member.getNick_name());
        cancelManagerDialog.setDescTextColor(R.color.color_eb9d00);
        cancelManagerDialog.show();
    }

    /**
     * Type 0 opens the action sheet for anyone except the current user. Types 1 and 5 open the
     * member list with show value 2, type 2 opens it with show value 3, and other types do
     * nothing. For example, a type 2 item opens GlobalRoleMemberAcitivity with show 3.
     */
    private void onMemberClicked(SpaceMember member)
    {
        switch (member.getType())  {
            case 0:
                // the current user gets no action sheet for themselves
                if (member.getUid() == CCApplication.getInstance().getUid()) break;
                showMemberActionSheet(member);
                break;
            case 1:
                openMemberList(2);
                break;
            case 2:
                openMemberList(3);
                break;
            case 5:
                openMemberList(2);
                break;
        }
    }


    /**
     * Both values are always sent. Callers pass an empty string for the one they are not changing.
     */
    private void saveRoleNameAndIcon(String name, String iconName)
    {
        final Space currentSpace = CCApplication.getInstance().getCurrentSpace();
        Observable<CommonRsp<RoleParams>> networkObservable = CCApplication.getInstance()
                .getApiService().modifyRoleInfo(currentSpace.getId(), role.getId(), name,iconName)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

        HttpCallback<CommonRsp<RoleParams>> callback = new HttpCallback<CommonRsp<RoleParams>>() {

            @Override public void onSuccess(CommonRsp<RoleParams> rsp) {
                if(!hasError(rsp))
                {
                    // The emoji swap reads the old role's emoji before the field is replaced. The
                    // returned Role then becomes the field and the views are redrawn.
                    RoleParams params = rsp.getData();
                    Role role = params.getRole();
                    if (roleEmojiList != null && role != null) {
                        roleEmojiList.remove(GlobalRoleInfoActivity.this.role.getEmoji());
                        roleEmojiList.add(role.getEmoji());
                    }
                    if (role != null) {
                        GlobalRoleInfoActivity.this.role = role;
                        refreshRoleViews();
                    }

                    // Lets anything listening for SpaceRoleListSync reload its role data.
                    CCApplication.getEventBus().post(new SpaceRoleListSync());
                }
                // The server message is shown whether the update succeeded or failed.
                CommonUtils.showToast(rsp.getMsg());
            }

            @Override public void onEnd() {
                super.onEnd();
            }
        };
        networkObservable.subscribeWith(callback); addDisposable(callback);
    }


}
