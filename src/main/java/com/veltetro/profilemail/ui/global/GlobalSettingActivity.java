/*
 * Shows the settings screen for the current space: its cover, name, the user's own nickname and
 * roles, a notice switch, a manager section, a member grid and a quit or dissolve action. The
 * space and the user's own membership are first taken from the application's cached current space
 * and drawn at once. They are then fetched from the server and drawn again by refreshAll, which
 * every path that changes space or me ends in. Nickname and notice edits go through
 * updateMemberSetting, and quitting or dissolving goes through quitOrDissolve after a confirm
 * dialog. Event bus handlers reload, redraw or close the screen when the space changes elsewhere,
 * and every close runs through the overridden finish.
 */
package com.veltetro.profilemail.ui.global;

import android.content.Intent;
import android.content.PeriodicSync;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltetro.base.util.DensityUtil;
import com.veltetro.base.AppUtils;
import com.veltetro.base.ui.view.IosSwitchView;
import com.veltetro.http.HttpCallback;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.Navigator;
import com.veltetro.profilemail.base.CCActivity;
import com.veltetro.profilemail.base.CommonUtils;
import com.veltetro.profilemail.base.dlg.FunCenterDialog;
import com.veltetro.profilemail.base.dlg.FunEditCenterDialog;
import com.veltetro.profilemail.base.dlg.FunUserRoleDialog;
import com.veltetro.profilemail.base.FlagUtils;
import com.veltetro.profilemail.base.view.IconTextBtn;
import com.veltetro.profilemail.data.Role;
import com.veltetro.profilemail.data.Space;
import com.veltetro.profilemail.data.SpaceMember;
import com.veltetro.profilemail.data.event.CurrentSapceChanged;
import com.veltetro.profilemail.data.event.GlobalMemberSync;
import com.veltetro.profilemail.data.event.SpaceModifySync;
import com.veltetro.profilemail.data.event.SpaceQuitSync;
import com.veltetro.profilemail.data.rsp.CircleJoinParams;
import com.veltetro.profilemail.data.rsp.SpaceMemberParam;
import com.veltetro.profilemail.ui.circle.widget.view.ExpandTextView;
import com.veltetro.profilemail.ui.circle.widget.view.GridSpacingItemDecoration;
import com.veltetro.profilemail.ui.global.adapter.RoleMemberAdapter;
import com.veltetro.profilemail.ui.global.emoji.RoleIconManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GlobalSettingActivity extends CCActivity {

    @BindView(R.id.global_setting_head)
    FCHeadImageView globalSettingHead;
    @BindView(R.id.global_setting_name)
    TextView globalSettingName;
    @BindView(R.id.setting_nickname_view)
    TextView settingNicknameView;
    @BindView(R.id.leftmenu_setting_set_layout)
    ConstraintLayout leftmenuSettingSetLayout;
    @BindView(R.id.leftmenu_setting_role_content_arrow)
    ImageView leftmenuSettingRoleContentArrow;
    @BindView(R.id.leftmenu_setting_role_content)
    RelativeLayout leftmenuSettingRoleContent;
    @BindView(R.id.setting_role_group)
    LinearLayout settingRoleGroup;
    @BindView(R.id.leftmenu_setting_nickname_content)
    RelativeLayout leftmenuSettingNicknameContent;
    @BindView(R.id.leftmenu_setting_welcome_content)
    RelativeLayout leftmenuSettingWelcomeContent;
    @BindView(R.id.leftmenu_setting_notice_content)
    RelativeLayout leftmenuSettingNoticeContent;
    @BindView(R.id.leftmenu_setting_notice_switch)
    IosSwitchView leftmenuSettingNoticeSwitch;
    @BindView(R.id.leftmenu_setting_desc_title)
    TextView leftmenuSettingDescTitle;
    @BindView(R.id.leftmenu_setting_set_title)
    TextView leftmenuSettingSetTitle;
    @BindView(R.id.leftmenu_setting_desc_content)
    ExpandTextView leftmenuSettingDescContent;
    @BindView(R.id.leftmenu_setting_desc_layout)
    ConstraintLayout leftmenuSettingDescLayout;
    @BindView(R.id.leftmenu_setting_member_count)
    TextView leftmenuSettingMemberCount;
    @BindView(R.id.leftmenu_setting_member_group)
    RecyclerView leftmenuSettingMemberGroup;
    @BindView(R.id.leftmenu_setting_member_layout)
    ConstraintLayout leftmenuSettingMemberLayout;
    @BindView(R.id.leftmenu_setting_statistics_content)
    RelativeLayout leftmenuSettingStatisticsManagerContent;
    @BindView(R.id.leftmenu_setting_manager_role_content)
    RelativeLayout leftmenuSettingManagerRoleContent;
    @BindView(R.id.leftmenu_setting_manager_title)
    TextView leftmenuSettingManagerTitle;
    @BindView(R.id.welcome_desc)
    TextView welcomeDesc;
    @BindView(R.id.setting_manager_role_group)
    LinearLayout settingManagerRoleGroup;
    @BindView(R.id.leftmenu_setting_manager_member_arrow)
    ImageView leftmenuSettingManagerMemberArrow;
    @BindView(R.id.leftmenu_setting_manager_layout)
    ConstraintLayout leftmenuSettingManagerLayout;
    @BindView(R.id.leftmenu_setting_statistics_arrow)
    ImageView leftmenuSettingStatisticsArrow;
    @BindView(R.id.leftmenu_setting_manage_layout)
    ConstraintLayout leftmenuSettingManageLayout;
    @BindView(R.id.leftmenu_setting_dissolve_layout)
    ConstraintLayout leftmenuSettingDissolveLayout;
    @BindView(R.id.leftmenu_setting_set_contentlayout)
    ConstraintLayout leftmenuSettingSetContentlayout;
    @BindView(R.id.leftmenu_setting_main_layout)
    ConstraintLayout leftmenuSettingMainLayout;
    @BindView(R.id.leftmenu_setting_out)
    ImageView leftmenuSettingOut;
    @BindView(R.id.leftmenu_setting_quit)
    TextView leftmenuSettingQuit;
    @BindView(R.id.leftmenu_setting_create)
    IconTextBtn leftmenuSettingCreate;
    @BindView(R.id.leftmenu_setting_headlayout)
    RelativeLayout leftmenuSettingHeadlayout;
    @BindView(R.id.leftmenu_setting_role_arrow)
    ImageView leftmenuSettingRoleArrow;
    @BindView(R.id.leftmenu_setting_role_content_divline)
    View leftmenuSettingRoleContentDivline;
    @BindView(R.id.leftmenu_setting_manager_content_divline)
    View leftmenuSettingManagerContentDivline;
    @BindView(R.id.leftmenu_setting_manager_role_content_divline)
    View leftmenuSettingManagerRoleContentDivline;
    @BindView(R.id.leftmenu_setting_nickname_content_arrow)
    ImageView leftmenuSettingNicknameContentArrow;

    /**
     * Current space, set from the application cache, a server reply or a change event. Every
     * update method reads it without a null check except initSpace.
     */
    private Space space;
    /**
     * The user's own membership in space. A member setting reply replaces it directly, so it can
     * be newer than space.getMe().
     */
    private SpaceMember me;

    /**
     * Created on the first updateMemberGroup call; later calls only swap its data.
     */
    private RoleMemberAdapter memberAdapter;

    /**
     * Dialogs are built lazily and reused; onDestroy cancels and clears the nickname, role and
     * quit dialogs.
     */
    private FunEditCenterDialog nicknameDialog;
    private FunUserRoleDialog userRoleDialog;

    private FunCenterDialog quitDialog;
    private FunCenterDialog noticeDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife must bind before initSpace, since refreshAll writes to the bound views.
        setContentView(R.layout.activity_global_setting);
        ButterKnife.bind(this);
        // initSpace draws from the cached space right away, and loadSpace then asks the server and
        // redraws when the answer comes.
        initSpace();
        loadSpace();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (nicknameDialog != null) {
            nicknameDialog.cancel();
            nicknameDialog = null;
        }
        if (userRoleDialog != null) {
            userRoleDialog.cancel();
            userRoleDialog = null;
        }
        if (quitDialog != null) {
            quitDialog.cancel();
            quitDialog = null;
        }
    }

    /**
     * Rebuilds the row of the user's role icons from scratch. Only normal and manager roles get an
     * icon, and the row stops at three. With roles [normal, other, manager, normal, normal], icons
     * come from the first, third and fourth, then the loop breaks. With no roles, a placeholder
     * text is shown and the arrow is hidden.
     */
    private void updateMyRoles() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Clearing first keeps the child count equal to the icons added in this pass, which the
        // cap of three relies on.
        settingRoleGroup.removeAllViews();
        // With no membership the row is left empty, with neither a placeholder nor an arrow
        // change.
        if (me == null) return;
        List<Role> roles = me.getShowRoles();
        if (roles == null || roles.isEmpty()) {
            TextView textView = new TextView(this);
            textView.setText(getString(R.string.has_yet));
            textView.setTextColor(getResources().getColor(com.ralnovo.fun.emojilibs.R.color.white_80p));
            textView.setTextSize(16);
            settingRoleGroup.addView(textView);
            leftmenuSettingRoleContentArrow.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < roles.size(); i++) {
                FCHeadImageView imageView = (FCHeadImageView) inflater.inflate(R.layout.list_item_headview_20dp, settingRoleGroup, false);
                Role role = roles.get(i);
                if (role.isNormalRole() || role.isManagerRole()) {
                    // The icon path comes from RoleIconManager by the role's emoji and is loaded
                    // at 20dp square.
                    PictureService.loadResized(RoleIconManager.getInstance(this).getBigIconPath(role.getEmoji()), imageView, dpToPx(20.0F), dpToPx(20.0F));
                    settingRoleGroup.addView(imageView);
                    if (settingRoleGroup.getChildCount() == 3) {
                        break;
                    }
                }
            }
            leftmenuSettingRoleContentArrow.setVisibility(View.VISIBLE);
        }
    }

    private void updateManageLayout() {
        // The manage section appears only when bit 2 of getPermissionFlags(0) is set; while it is
        // hidden, the manager roles are not redrawn.
        if (!FlagUtils.isBit2(CCApplication.getInstance().getPermissionFlags(0))) {
            leftmenuSettingManageLayout.setVisibility(View.GONE);
        } else {
            leftmenuSettingManageLayout.setVisibility(View.VISIBLE);
            // The placeholder text is shown only when the space has no welcome message.
            if (TextUtils.isEmpty(space.getWelcome_msg())) {
                welcomeDesc.setText(R.string.has_yet);
            } else {
                welcomeDesc.setText("");
            }
            updateManagerRoles();
        }
    }

    /**
     * Follows the same pattern as updateMyRoles but over all roles of the space, counting normal
     * and default manager roles. It caps the row at three icons and shows the placeholder with a
     * hidden arrow when the space has none.
     */
    private void updateManagerRoles() {
        LayoutInflater inflater = LayoutInflater.from(this);
        settingManagerRoleGroup.removeAllViews();
        List<Role> roles = space.getRoles();
        if (roles == null || roles.isEmpty()) {
            TextView textView = new TextView(this);
            textView.setText(getString(R.string.has_yet));
            textView.setTextColor(getResources().getColor(com.ralnovo.fun.emojilibs.R.color.white_80p));
            textView.setTextSize(16);
            settingManagerRoleGroup.addView(textView);
            leftmenuSettingRoleArrow.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < roles.size(); i++) {
                FCHeadImageView imageView = (FCHeadImageView) inflater.inflate(R.layout.list_item_headview_20dp, settingRoleGroup, false);
                Role role = roles.get(i);
                if (role.isNormalRole() || role.isDefaultManagerRole()) {
                    PictureService.loadResized(RoleIconManager.getInstance(this).getBigIconPath(role.getEmoji()), imageView, dpToPx(20.0F), dpToPx(20.0F));
                    settingManagerRoleGroup.addView(imageView);
                    if (settingManagerRoleGroup.getChildCount() == 3) {
                        break;
                    }
                }
            }
            leftmenuSettingRoleArrow.setVisibility(View.VISIBLE);
        }
    }

    private void initSpace() {
        // Returns before drawing or wiring the notice switch when the application has no current
        // space; fetchSpaceInfo may still fill space later.
        space = CCApplication.getInstance().getCurrentSpace();
        if (space == null) return;
        me = space.getMe();
        refreshAll();
        // Turning the switch off sends nothing at once: it asks first through
        // showNoticeCloseDialog, whose confirm sends notify_disable 1. Turning it on sends 0
        // straight away with an empty nickname.
        leftmenuSettingNoticeSwitch.setOnStateChangedListener(new IosSwitchView.OnStateChangedListener() {
            @Override
            public void onTurnedOff(IosSwitchView iosSwitchView) {
                showNoticeCloseDialog(1);
            }

            @Override
            public void onTurnedOn(IosSwitchView iosSwitchView) {
                leftmenuSettingNoticeSwitch.setOpened(true);
                updateMemberSetting("", 0);
            }
        });
    }

    private void updateSpaceInfo() {
        // Skipped entirely while me is null, so cover, name and description wait until the
        // membership is known.
        if (me == null) return;
        PictureService.loadResized(space.getCover_url(), globalSettingHead, dpToPx(320.0F), dpToPx(210.0F));
        globalSettingName.setText(space.getName());
        settingNicknameView.setText(me.getNick_name());
        if (TextUtils.isEmpty(space.getDescription())) {
            leftmenuSettingDescContent.setText(getString(R.string.space_desc_hint));
        } else {
            leftmenuSettingDescContent.setText(space.getDescription());
        }
        // A notify_disable of 0 means notices are on, so the switch is opened only for 0.
        leftmenuSettingNoticeSwitch.setOpened(me.getNotify_disable() == 0);
    }

    /**
     * Redraws every section in this order. Each one reads the shared space and me fields, so these
     * must be set before calling.
     */
    private void refreshAll() {
        updateSpaceInfo();
        updateMyRoles();
        updateManageLayout();
        updateQuitText();
        updateCreateVisibility();
        updateMemberGroup();
    }

    private void fetchSpaceInfo() {
        // Requests the space by getDefaultSpaceId on an io thread and handles the reply on the
        // main thread. A failed reply, or one carrying no space, leaves the screen as it was.
        // Otherwise the space is also stored back into the application before redrawing.
        Observable<CommonRsp<CircleJoinParams>> observable =
                CCApplication.getInstance().getProfileService().fetchSpaceDetail(CCApplication.getInstance().getDefaultSpaceId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        HttpCallback<CommonRsp<CircleJoinParams>> callback = new HttpCallback<CommonRsp<CircleJoinParams>>() {
            @Override
            public void onSuccess(CommonRsp<CircleJoinParams> rsp) {
                if (isFailed(rsp)) return;
                space = rsp.getData().getSpace();
                if (space == null) return;
                CCApplication.getInstance().setSpace(space);
                me = space.getMe();
                refreshAll();
            }

            @Override
            public void onEnd() {
                super.onEnd();
            }

            @Override
            protected void onStart() {
                super.onStart();
            }
        };
        // The callback is both subscribed to the request and passed to the inherited subscribe
        // method.
        observable.subscribe(callback);
        subscribe(callback);
    }

    @OnClick(R.id.leftmenu_setting_nickname_content)
    void fixNicknameEvent() {
        // The confirm listener is attached only when the dialog is first built, and it reads the
        // input at confirm time, so reuse keeps the same checks.
        if (nicknameDialog == null) {
            nicknameDialog = new FunEditCenterDialog(this);
            nicknameDialog.setOkClickListener(view -> {
                String nickname = nicknameDialog.getInputText();
                // Checks run in order: empty, longer than 16 characters, then the dialog's own
                // isOkSelected. A 17-character name stops at the second check with a toast, and the
                // dialog stays open.
                if (TextUtils.isEmpty(nickname)) {
                    AppUtils.showToastRes(R.string.toast_name_not_empty);
                    return;
                }
                if (nickname.length() > 16) {
                    AppUtils.showToastRes(R.string.toast_name_limit_empty);
                    return;
                }
                if (!nicknameDialog.isOkSelected()) return;
                // Sends -1 so the notice setting is left as it is; the request's onEnd dismisses
                // the dialog.
                updateMemberSetting(nicknameDialog.getInputText(), -1);
            });
        }
        // Each open refills the input with the current nickname, discarding any earlier unsent
        // text.
        nicknameDialog.setInputText(me.getNick_name());
        nicknameDialog.setLengthRange(1, 16);
        nicknameDialog.show();
    }

    @OnClick({R.id.leftmenu_setting_member_layout, R.id.leftmenu_setting_member_arrow, R.id.leftmenu_setting_member_title})
    void memberEvent() {
        Intent intent = new Intent(GlobalSettingActivity.this, GlobalSetManagerActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.leftmenu_setting_role_content)
    void myRoleShowEvent() {
        // Opens the role dialog only when there are roles to show.
        if (me == null || me.getRoles() == null || me.getShowRoles().isEmpty()) return;
        showUserRoleDialog();
    }

    private void showUserRoleDialog() {
        // The role dialog is rebuilt on every open so it always shows the current getShowRoles
        // list.
        if (userRoleDialog != null) {
            userRoleDialog.cancel();
            userRoleDialog = null;
        }
        userRoleDialog = new FunUserRoleDialog(this, me.getShowRoles());
        userRoleDialog.show();
    }

    private void loadSpace() {
        // Reloading always goes to the server; the cached space is used only in initSpace and on
        // CurrentSapceChanged.
        fetchSpaceInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CurrentSapceChanged event) {
        // Takes the new current space from the application and redraws without a server call,
        // reading space.getMe() directly.
        space = CCApplication.getInstance().getCurrentSpace();
        me = space.getMe();
        refreshAll();
    }

    @OnClick(R.id.leftmenu_setting_out)
    void outEvent() {
        finish();
    }

    @OnClick(R.id.leftmenu_setting_manager_role_content)
    void roleEvent() {
        Intent intent = new Intent(this, GlobalRoleActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.leftmenu_setting_create)
    void editEvent() {
        Intent intent = new Intent(this, GlobalEditInfoActivity.class);
        startActivity(intent);
    }

    private void updateQuitText() {
        // Bit 0 of getPermissionFlags(0) picks the dissolve wording over the quit wording.
        // showQuitDialog reads the same bit, so the label and the action agree.
        boolean isDissolve = FlagUtils.isBit0(CCApplication.getInstance().getPermissionFlags(0));
        if (isDissolve) {
            leftmenuSettingQuit.setText(getString(R.string.dissolve_global));
        } else {
            leftmenuSettingQuit.setText(getString(R.string.quit_global));
        }
    }

    private void updateCreateVisibility() {
        // Only hides the edit button; nothing here shows it again once it is hidden.
        if (!FlagUtils.isBit3(CCApplication.getInstance().getPermissionFlags(0))) {
            leftmenuSettingCreate.setVisibility(View.GONE);
        }
    }

    private void updateMemberGroup() {
        // The count text uses getManager_count, which may differ from the number of entries shown
        // in the grid.
        leftmenuSettingMemberCount.setText("" + space.getManager_count());
        if (memberAdapter == null) {
            // Uses five columns, and the anonymous subclass turns vertical scrolling off.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            leftmenuSettingMemberGroup.setLayoutManager(gridLayoutManager);
            leftmenuSettingMemberGroup.addItemDecoration(new GridSpacingItemDecoration(0, 0, 0, DensityUtil.dpToPx(this, 10.0F)));

            memberAdapter = new RoleMemberAdapter(this);
            memberAdapter.setClickListener((index, item) -> onMemberClick((SpaceMember) item));
            leftmenuSettingMemberGroup.setAdapter(memberAdapter);
        }
        // With bit 4 of getPermissionFlags(0) set, at most four managers are shown. Seven managers give
        // the first four, while without the flag all seven are passed.
        boolean isAdminOnly = FlagUtils.isBit4(CCApplication.getInstance().getPermissionFlags(0));
        List<SpaceMember> list = space.getManagers();
        if ((list != null && list.size() > 4) && isAdminOnly) {
            // subList is a view backed by the space's manager list, not a separate copy.
            list = list.subList(0, 4);
            memberAdapter.setData(list);
        } else {
            memberAdapter.setData(list);
        }
    }

    @OnClick(R.id.leftmenu_setting_statistics_content)
    void statisticsEvent() {
        Intent intent = new Intent(this, GlobalStatisticsActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.leftmenu_setting_welcome_content)
    void welcomeEditEvent() {
        Intent intent = new Intent(this, GlobalWelcomeEditActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.leftmenu_setting_dissolve_layout)
    void showQuitDialog() {
        // The dissolve flag is read each time the dialog opens and captured by the confirm
        // listener below.
        boolean isDissolve = FlagUtils.isBit0(CCApplication.getInstance().getPermissionFlags(0));
        if (quitDialog == null) {
            quitDialog = new FunCenterDialog(this);
        }
        // Every text is set on each open because one reused dialog serves both the quit and the
        // dissolve wording.
        quitDialog.setTitleText(getString(isDissolve ? R.string.dissolve_global_confirm : R.string.quit_global_confirm));
        quitDialog.setDescText(isDissolve ? getString(R.string.dissolve_global_confirm_desc) : "");
        quitDialog.setOkTextColor(R.color.color_eb9d00);
        // For quit the content is emptied and made invisible, so it keeps its space in the layout.
        quitDialog.setDescVisibility(isDissolve ? View.VISIBLE : View.INVISIBLE);
        quitDialog.setCancelTextColor(R.color.color_1A1A1A);
        quitDialog.setOkText(getString(isDissolve ? R.string.dissolv : R.string.leave));
        // Setting the listener on every open replaces the previous one, so the captured flag
        // always matches the current title.
        quitDialog.setOkClickListener(view -> {
            quitDialog.dismiss();
            quitOrDissolve(isDissolve);
        });
        quitDialog.show();
    }

    /**
     * The disable value is passed through to updateMemberSetting on confirm; the only caller
     * passes 1.
     */
    private void showNoticeCloseDialog(int disable) {
        if (noticeDialog == null) {
            noticeDialog = new FunCenterDialog(this);
        }
        noticeDialog.setTitleText(getString(R.string.notice_closed_tips));
        noticeDialog.setDescVisibility(View.GONE);
        noticeDialog.setCancelTextColor(R.color.color_1A1A1A);
        noticeDialog.setOkText(getString(R.string.closed_confrim));
        // Nothing is sent if the dialog is closed without confirming.
        noticeDialog.setOkClickListener(view -> {
            noticeDialog.dismiss();
            updateMemberSetting("", disable);
        });
        noticeDialog.show();
    }

    private void quitOrDissolve(boolean dissolve) {
        // Picks dissolve or quit for getDefaultSpaceId and runs it off the main thread, handling
        // the reply on the main thread.
        long spaceId = CCApplication.getInstance().getDefaultSpaceId();
        Observable<CommonRsp> observable;
        if (dissolve) {
            observable = CCApplication.getInstance().getProfileService().dismissSpace(spaceId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        } else {
            observable = CCApplication.getInstance().getProfileService().quitSpace(spaceId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }
        HttpCallback<CommonRsp> httpCallback = new HttpCallback<CommonRsp>() {
            @Override
            public void onSuccess(CommonRsp rsp) {
                // On success, the cached space is cleared and SpaceQuitSync is posted before the
                // screen closes.
                if (!isFailed(rsp)) {
                    CCApplication.getInstance().clearSpace();
                    CCApplication.getEventBus().post(new SpaceQuitSync());

                    finish();
                }
                // The server message is toasted whether or not the call failed.
                AppUtils.showToast(rsp.getMsg());
            }

            @Override
            public void onEnd() {
                super.onEnd();
            }
        };
        observable.subscribe(httpCallback);
        subscribe(httpCallback);
    }

    /**
     * This sync event and GlobalMemberSync both trigger a full server reload rather than a local
     * redraw.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PeriodicSync event) {
        loadSpace();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GlobalMemberSync event) {
        loadSpace();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SpaceModifySync sync) {
        if (sync == null) return;
        // Ignores events for other spaces and relies on space already being set.
        if (sync.getSpaceId() != space.getId()) return;
        int type = sync.getType();
        // Types 2 and 4 close the screen; other types do nothing here.
        if (type == 2 || type == 4) {
            finish();
        }
    }

    private void onMemberClick(SpaceMember spaceMember) {
        // Members of type 0 open that user's profile, and type 1 opens the role member screen.
        // Other types do nothing.
        switch (spaceMember.getType()) {
            case 0:
                Navigator.openUserProfile(this,spaceMember.getUid());
                break;
            case 1:
                // The manager role is read from the application's current space, not the space
                // field. With no manager role nothing opens.
                Role role = CCApplication.getInstance().getCurrentSpace().getManagerRole();
                if (role == null) return;
                Intent intent = new Intent(this, GlobalRoleMemberAcitivity.class);
                intent.putExtra("com.veltetro.lava.ui.global.MemberRoleActivity_data_key", role);
                // Show mode 2 and the add manager title are passed along with the role.
                intent.putExtra("com.veltetro.lava.ui.global.GlobalRoleInfoActivity_data_show_key", 2);
                intent.putExtra("com.veltetro.lava.ui.global.GlobalRoleInfoActivity_data_show_title_key", getString(R.string.add_manager));
                startActivity(intent);
                break;
        }
    }

    // notify_disable: 1 turns notices off, 0 turns them on, -1 leaves them unchanged
    private void updateMemberSetting(String nick_name, int notify_disable) {
        // Checked before any request, including the empty nickname sent by notice changes.
        if (CommonUtils.containsSpecialChar(nick_name)) {
            AppUtils.showToastRes(R.string.toast_name_lawlessness);
            return;
        }

        Observable<CommonRsp<SpaceMemberParam>> observable =
                CCApplication.getInstance().getProfileService().editMember(space.getId(), nick_name, notify_disable).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        HttpCallback<CommonRsp<SpaceMemberParam>> callback = new HttpCallback<CommonRsp<SpaceMemberParam>>() {
            @Override
            public void onSuccess(CommonRsp<SpaceMemberParam> rsp) {
                // On a failed reply nothing changes and no toast is shown here.
                if (isFailed(rsp)) return;
                SpaceMember member = rsp.getData().getSpace_member();
                if (member != null) {
                    // The returned member replaces me and only the header fields are redrawn, not
                    // the role or manager sections.
                    me = member;
                    CCApplication.getInstance().onCurrentSpaceChanged();
                    updateSpaceInfo();

                    // Forces the switch closed after a confirmed disable so it matches the choice
                    // the server accepted.
                    if (notify_disable == 1) {
                        leftmenuSettingNoticeSwitch.setOpened(false);
                    }
                    CCApplication.getInstance().clearSession();
                }
                // Reached only for a non-failed reply, whether or not it carried a member.
                AppUtils.showToast(rsp.getMsg());
            }

            @Override
            public void onEnd() {
                super.onEnd();
                if (nicknameDialog != null) nicknameDialog.dismiss();
            }
        };
        observable.subscribe(callback);
        subscribe(callback);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, com.ralnovo.fun.emojilibs.R.anim.slide_out_bottom);
    }
}
