/*
 * Shows and edits one chat channel's settings: its name, notice, managers, mute and privacy
 * switches, and the role lists shown in the permission rows. onCreate binds views and wires
 * listeners, then reads the channel id from the intent and fetches the channel. Every render reads
 * the shared channel field, and each successful server reply replaces that field before
 * refreshViews or a narrower update redraws from it. Manager-only controls are gated by isManager,
 * which reads a per-channel flag bit kept by the application. Edits go out as server requests
 * whose replies either redraw directly or trigger a fresh fetch, and name or privacy edits also
 * hand a ChannelDetailSync to the application event bus.
 */
package com.veltetro.profilemail.ui.im;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralnovo.fun.emojilibs.EmojiconTextView;
import com.veltetro.base.dlg.FcRCDlg;
import com.veltetro.base.ui.view.IosSwitchView;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.base.util.DensityUtil;
import com.veltetro.base.view.dialog.ActionSheetDialog;
import com.veltetro.http.HttpCallback;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.Navigator;
import com.veltetro.profilemail.base.CCActivity;
import com.veltetro.profilemail.base.FlagUtils;
import com.veltetro.profilemail.base.dlg.FunCenterDialog;
import com.veltetro.profilemail.base.dlg.FunEditCenterDialog;
import com.veltetro.profilemail.connection.PermissionChangeEvent;
import com.veltetro.profilemail.data.Channel;
import com.veltetro.profilemail.data.ChannelAnnouncement;
import com.veltetro.profilemail.data.Role;
import com.veltetro.profilemail.data.SpaceMember;
import com.veltetro.profilemail.data.event.ChannelDeleteSync;
import com.veltetro.profilemail.data.event.ChannelDetailSync;
import com.veltetro.profilemail.data.rsp.ChannelParams;
import com.veltetro.profilemail.ui.circle.widget.view.GridSpacingItemDecoration;
import com.veltetro.profilemail.ui.global.ChannelMembersActivity;
import com.veltetro.profilemail.ui.global.adapter.ChannelManagerAdapter;
import com.veltetro.profilemail.ui.global.emoji.RoleIconManager;
import com.veltetro.profilemail.ui.global.view.AutoNextLineLinearlayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Expects the channel id as a long extra in the launching intent; without it the screen stays
 * unfilled, because no fetch is made.
 */
public class ChannelSettingActivity extends CCActivity {

    @BindView(R.id.channel_title)
    TextView channelTitle;
    @BindView(R.id.channel_name)
    TextView channelName;

    @BindView(R.id.notice_arrow)
    ImageView channelNoticeArrow;
    @BindView(R.id.channel_notice)
    EmojiconTextView channelNotice;
    @BindView(R.id.channel_notice_unset)
    TextView channelNoticeUnset;

    @BindView(R.id.channel_manager_rcv)
    RecyclerView channelManagerRcv;
    @BindView(R.id.channel_manager_count)
    TextView channelManagerCount;
    @BindView(R.id.channel_manager_title)
    TextView channelManagerTitle;
    @BindView(R.id.channel_manager_tips)
    ImageView channelManagerTips;
    @BindView(R.id.channel_manager_layout)
    ConstraintLayout channelManagerLayout;

    @BindView(R.id.name_layout)
    ConstraintLayout nameLayout;
    @BindView(R.id.quit_channel)
    TextView quitChannel;
    @BindView(R.id.name_arrow)
    ImageView nameArrow;

    @BindView(R.id.channel_settting_tips)
    TextView channelSetttingTips;
    @BindView(R.id.private_name)
    TextView privateName;
    @BindView(R.id.private_title)
    TextView privateTitle;
    @BindView(R.id.private_layout)
    ConstraintLayout privateLayout;
    @BindView(R.id.channel_swith)
    IosSwitchView channelSwith;
    @BindView(R.id.channel_private_swith)
    IosSwitchView channelPrivateSwith;
    @BindView(R.id.channel_visible_arrow)
    ImageView channelVisibleArrow;
    @BindView(R.id.channel_in_group)
    AutoNextLineLinearlayout channelInGroup;

    @BindView(R.id.channel_visible_layout)
    ConstraintLayout channelVisibleLayout;
    @BindView(R.id.channel_visible_title)
    TextView channelVisibleTitle;
    @BindView(R.id.private_setlayout)
    RelativeLayout privateSetlayout;

    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar_cancle)
    ImageView commonToolbarCancle;
    @BindView(R.id.common_toolbar_menu)
    ImageView commonToolbarMenu;

    @BindView(R.id.permission_all_group)
    AutoNextLineLinearlayout permissionAllGroup;
    @BindView(R.id.permission_all_title)
    TextView permissionAllTitle;
    @BindView(R.id.permission_all_arrow)
    ImageView permissionAllArrow;
    @BindView(R.id.permission_msg_layout)
    ConstraintLayout permissionMsgLayout;
    @BindView(R.id.permission_msg_group)
    AutoNextLineLinearlayout permissionMsgGroup;
    @BindView(R.id.permission_title)
    TextView permissionTitle;
    @BindView(R.id.msg_title)
    TextView msgTitle;

    @BindView(R.id.msg_layout)
    ConstraintLayout msgLayout;
    @BindView(R.id.permission_msg_arrow)
    ImageView permissionMsgArrow;
    @BindView(R.id.permission_msg_title)
    TextView permissionMsgTitle;
    @BindView(R.id.permission_layout)
    ConstraintLayout permissionLayout;


    /**
     * Stays 0 when the intent carries no id, and in that case fetchChannel is never called.
     */
    private long channelId;
    /**
     * Created in initViews before any fetch, so updateManagers can hand it the manager list as
     * soon as the first reply arrives.
     */
    private ChannelManagerAdapter managerAdapter;
    /**
     * Null until the first successful fetch and replaced wholesale by every successful reply. Most
     * helpers read it without a null check, so they may only run once it is loaded.
     */
    private Channel channel;
    /**
     * Built lazily on the first name edit and reused afterwards; it is cancelled and cleared in
     * onDestroy.
     */
    private FunEditCenterDialog editNameDialog;
    /**
     * Built lazily on the first delete request and reused; the confirm listener and content are
     * set again on every show.
     */
    private FunCenterDialog deleteDialog;
    /**
     * Holds only the most recent member action sheet and is replaced on each showMemberActions
     * call.
     */
    private ActionSheetDialog actionSheet;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_setting);

        // Must run before readChannelIdFromIntent, because the fetch reply renders into the
        // adapter and switches that initViews sets up.
        initViews();

        readChannelIdFromIntent();

        initStatusBar();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Both dialogs are reused instances, so they are cancelled and released here rather than
        // on each dismissal.
        if (editNameDialog != null) {
            editNameDialog.cancel();
            editNameDialog = null;
        }

        if (deleteDialog != null){
            deleteDialog.cancel();
            deleteDialog = null;
        }
    }

    private void readChannelIdFromIntent() {
        // A missing extra yields the 0L default, which the next check treats as "no channel".
        channelId = getIntent().getLongExtra("com.veltetro.lava.ui.im.ChannelSettingActivity_id_key", 0L);

        if(channelId == 0){
            return;
        }

        fetchChannel();
    }

    /**
     * Redraws the manager grid and its counter from channel.getManagers() and must run after
     * channel is loaded.
     */
    private void updateManagers() {

        List<SpaceMember> managers = channel.getManagers();
        // The counter shows the manager count against a fixed cap of 5. For example, 3 managers
        // give "3/5", and a null list gives "0/5".
        channelManagerCount.setText((managers == null ? 0 : managers.size()) + "/5");

        // The section shows when there is at least one manager, or when the viewer is a manager
        // even with an empty list. Otherwise it is hidden, and the adapter keeps its previous
        // members.
        if ((managers != null && !managers.isEmpty()) || isManager()) {
            channelManagerLayout.setVisibility(View.VISIBLE);

            managerAdapter.setMembers(managers);
        } else {
            channelManagerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sets up the manager grid and its click routing, plus the two switch listeners. It runs once,
     * before any channel data exists.
     */
    private void initViews() {

        GridLayoutManager layoutManager = new GridLayoutManager(this, 5) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        channelManagerRcv.setLayoutManager(layoutManager);
        // Spacing is converted from 10 dp to pixels for the current screen density.
        channelManagerRcv.addItemDecoration(new GridSpacingItemDecoration(0, 0, 0, DensityUtil.dpToPx(this, 10.0F)));
        managerAdapter = new ChannelManagerAdapter(this);
        // Clicks on data that is not a SpaceMember are ignored.
        managerAdapter.setOnItemClickListener((com.veltetro.base.recycler.BaseViewHolder.OnItemClickListener2<Object>) (position, data) -> {
            if (data instanceof SpaceMember) {
                SpaceMember member = (SpaceMember) data;
                // type 2 is the entry that opens the full member list
                if (member.getType() == 2) {
                    Intent intent = new Intent(this, ChannelMembersActivity.class);
                    // The whole loaded channel is passed to the member list, so this path needs
                    // channel to be non-null.
                    intent.putExtra("com.veltetro.lava.ui.global.ChannelMembersActivity_data_key", channel);
                    startActivity(intent);
                } else {
                    // Managers get an action sheet with a remove option, while other viewers go
                    // straight to the member's profile.
                    if (isManager()) {
                        showMemberActions(member);
                    } else {
                        openUserInfo(member);
                    }
                }
            }
        });
        channelManagerRcv.setAdapter(managerAdapter);

        channelSwith.setOnStateChangedListener(new IosSwitchView.OnStateChangedListener() {
            @Override
            public void onTurnedOn(IosSwitchView iosSwitchView) {
                FcRCDlg dlg = new FcRCDlg(ChannelSettingActivity.this);
                final boolean[] confirmed = {false};
                dlg.setDescText(getString(R.string.party_message_disturbing_confirm));
                dlg.setOkButton(getString(com.ralnovo.fun.emojilibs.R.string.ok), view -> {
                    confirmed[0] = true;
                    iosSwitchView.setOpened(true);
                    setNotifyDisable(1);
                    dlg.dismiss();
                });
                dlg.setCancelButton(getString(com.ralnovo.fun.emojilibs.R.string.cancel), view -> {
                    iosSwitchView.setOpened(false);
                    dlg.dismiss();
                });

                dlg.setOnDismissListener( dia -> iosSwitchView.setOpened(confirmed[0]));
                dlg.show();



            }

            @Override
            public void onTurnedOff(IosSwitchView iosSwitchView) {
                iosSwitchView.setOpened(false);
                setNotifyDisable(0);
            }
        });


        channelPrivateSwith.setOnStateChangedListener(new IosSwitchView.OnStateChangedListener() {
            @Override
            public void onTurnedOff(IosSwitchView iosSwitchView) {
                iosSwitchView.setOpened(false);
                setPrivate(0);
            }

            @Override
            public void onTurnedOn(IosSwitchView iosSwitchView) {
                iosSwitchView.setOpened(true);
                setPrivate(1);
            }
        });

    }

    /**
     * Full redraw from the channel field. It requires channel to be non-null and is called after
     * every fetch and after a notice edit returns.
     */
    private void refreshViews() {
        channelName.setText(channel.getName());
        ChannelAnnouncement announcement = channel.getLatest_announcement();
        if (announcement == null || TextUtils.isEmpty(announcement.getContent())) {
            channelNoticeUnset.setVisibility(View.VISIBLE);
            channelNotice.setVisibility(View.GONE);

            // With no notice, the arrow is shown only to managers. This matches setChannelNotice,
            // which ignores non-managers while the unset label is visible.
            if (isManager()) {
                channelNoticeArrow.setVisibility(View.VISIBLE);
            } else {
                channelNoticeArrow.setVisibility(View.GONE);
            }
        } else {
            channelNoticeUnset.setVisibility(View.GONE);
            channelNotice.setVisibility(View.VISIBLE);
            channelNotice.setText(announcement.getContent());
            // An existing notice can be opened by anyone, so its arrow is always shown.
            channelNoticeArrow.setVisibility(View.VISIBLE);
        }

        // Both switches treat the server value 1 as on and any other value as off.
        channelSwith.setOpened(channel.getNotify_disable() == 1);
        channelPrivateSwith.setOpened(channel.getIs_private() == 1);
        // The toolbar menu shows only when the server marks the channel as deletable.
        if (!channel.isCanDelete()) {
            commonToolbarMenu.setVisibility(View.GONE);
        } else {
            commonToolbarMenu.setVisibility(View.VISIBLE);
        }

        nameArrow.setVisibility(isManager() ? View.VISIBLE : View.GONE);

        // Section visibility is decided by type first; the manager grid is refreshed last.
        updateLayoutsByType();


        updateManagers();
    }


    /**
     * Requests the channel detail and, on success, replaces the channel field and calls
     * refreshViews. It is used for the first load and as the refresh after manager removal,
     * privacy changes, name changes and sync events.
     */
    private void fetchChannel() {
        Observable<CommonRsp<ChannelParams>> observable = CCApplication.getInstance().getProfileService()
                .fetchChannelDetail(channelId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        HttpCallback<CommonRsp<ChannelParams>> observer = new HttpCallback<CommonRsp<ChannelParams>>() {
            @Override
            public void onSuccess(CommonRsp<ChannelParams> commonRsp) {
                // A failed reply leaves both the field and the views unchanged.
                if (isFailed(commonRsp)) {
                    return;
                }

                // A reply with no channel still overwrites the field with null but skips the
                // redraw.
                channel = commonRsp.getData().getChannel();

                if (channel != null) {
                    refreshViews();
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
            }
        };

        // The same callback object is passed to subscribeWith and to subscribe.
        observable.subscribeWith(observer);
        subscribe(observer);
    }

    /**
     * Deletes the channel using the id of the application's current space, not a space id taken
     * from the channel.
     */
    private void deleteChannel() {
        Observable<CommonRsp> observable = CCApplication.getInstance().getProfileService()
                .deleteChannel(CCApplication.getInstance().getCurrentSpace().getId(), channelId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        HttpCallback<CommonRsp> observer = new HttpCallback<CommonRsp>() {
            @Override
            public void onSuccess(CommonRsp commonRsp) {
                // Only on success is a ChannelDeleteSync handed to the event bus and the screen
                // finished.
                if (!isFailed(commonRsp)) {

                    CCApplication.getInstance().onCurrentSpaceChanged();
                    CCApplication.getEventBus().post(new ChannelDeleteSync());

                    finish();

                }

                // The server's message is shown as a toast in both outcomes, including after
                // finish on success.
                CommonUtils.showToast(commonRsp.getMsg());
            }

            @Override
            public void onEnd() {
                super.onEnd();
            }
        };

        observable.subscribeWith(observer);
        subscribe(observer);
    }

    /**
     * This is the first step of deletion: a one-entry action sheet whose entry at index 0 opens
     * the confirmation dialog. Cancel does nothing.
     */
    private void showDeleteActionSheet(){

        String title = null;
        String otherTitle = null;
        String cancel = getString(com.ralnovo.fun.emojilibs.R.string.cancel);
        String[] titles = new String[]{getString(R.string.remove_this_channel)};

        new ActionSheetDialog(title, otherTitle, cancel, titles, null, ChannelSettingActivity.this, ActionSheetDialog.ActionSheetStyle.ActionSheet,
                (dialog, which) -> {
                     if(which == 0){
                         showDeleteDialog();
                     }
                }).showSheet();
    }

    /**
     * Shows or hides the privacy and permission sections according to the channel type, and
     * refreshes their contents only when they are shown.
     */
    private void updateLayoutsByType() {

        int type = channel.getType();

        // only channels of type 1 show the privacy and permission sections
        if(type == 1){
            msgLayout.setVisibility(View.VISIBLE);
            // The row listing roles that can see the channel appears only when the channel is
            // private (is_private == 1).
            channelVisibleLayout.setVisibility( channel.getIs_private() == 1 ? View.VISIBLE:View.GONE);
            privateLayout.setVisibility(View.VISIBLE);
            privateSetlayout.setVisibility(View.VISIBLE);
            permissionLayout.setVisibility(View.VISIBLE);
            privateTitle.setVisibility(View.VISIBLE);
            channelSetttingTips.setVisibility(View.VISIBLE);
            permissionMsgLayout.setVisibility(View.VISIBLE);
            permissionTitle.setVisibility(View.VISIBLE);

            // The three role rows are refilled only here, so for other types they keep whatever
            // they last showed while hidden.
            updatePrivateLayout();
            refreshPermissionMsg();
            updatePermissionAll();
        }
        else {
            msgLayout.setVisibility(View.GONE);
            channelVisibleLayout.setVisibility(View.GONE);
            privateLayout.setVisibility(View.GONE);
            privateSetlayout.setVisibility(View.GONE);
            permissionLayout.setVisibility(View.GONE);
            privateTitle.setVisibility(View.GONE);
            channelSetttingTips.setVisibility(View.GONE);
            permissionMsgLayout.setVisibility(View.GONE);
            permissionTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Removes the given uid from the role whose id the channel reports as its manager role, within
     * the current space.
     */
    private void requestRemoveManager(String uid) {

        Observable<CommonRsp> observable = CCApplication.getInstance().getProfileService()
                .removeRoleMembers(CCApplication.getInstance().getCurrentSpace().getId(),channel.getManager_role_id(), uid)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        HttpCallback<CommonRsp> observer = new HttpCallback<CommonRsp>() {
            @Override
            public void onSuccess(CommonRsp commonRsp) {
                if (!isFailed(commonRsp)) {
                    // On success, a refetch redraws the manager grid and its "n/5" counter from
                    // the server's updated list.
                    fetchChannel();
                }

                // The server message is shown whether or not the removal succeeded.
                CommonUtils.showToast(commonRsp.getMsg());
            }

            @Override
            public void onEnd() {
                super.onEnd();
            }
        };

        observable.subscribeWith(observer);
        subscribe(observer);
    }

    /**
     * This is the second step of deletion; confirming calls deleteChannel with no further check.
     */
    private void showDeleteDialog(){
        if(deleteDialog == null) {
            deleteDialog = new FunCenterDialog(this);
        }

        // The listener and content are set on every call because the dialog instance is reused
        // across calls.
        deleteDialog.setOkClickListener(view -> deleteChannel());
        deleteDialog.setContentRes(R.string.delete_channel_confrim);
        deleteDialog.setDescTextColor( R.color.color_1A1A1A);
        deleteDialog.setTitleVisibility(View.GONE);
        deleteDialog.show();

    }

    /**
     * Chooses the privacy label and switch visibility from is_private and the viewer's role, and
     * fills the visible-roles row for private channels.
     */
    private void updatePrivateLayout() {

        // For a public channel, the visible-roles row is hidden. Managers get the switch, while
        // others get the public-channel label and no switch.
        if (channel.getIs_private() == 0) {
            channelVisibleLayout.setVisibility(View.GONE);

            if (isManager()) {
                channelPrivateSwith.setVisibility(View.VISIBLE);
            } else {
                channelPrivateSwith.setVisibility(View.GONE);
                privateName.setText(R.string.settings_public_channel);
            }

        } else {
            // For a private channel, managers get the switch and the private-channel label.
            if (isManager()) {
                channelPrivateSwith.setVisibility(View.VISIBLE);
                privateName.setText(R.string.settings_private_channel);
            } else {
                // A non-manager who is not in the channel hits neither branch, so the label and
                // switch keep their previous state.
                if (isInChannel()) {
                    privateName.setText(R.string.private_channel_tips);
                    channelPrivateSwith.setVisibility(View.GONE);
                }
            }

            if (isManager()) {
                channelVisibleArrow.setVisibility(View.VISIBLE);
            } else {
                channelVisibleArrow.setVisibility(View.GONE);
            }

            // Only private channels refill this row. Public ones just hide it, leaving its old
            // children in place.
            List<Role> channelInRoles = channel.getChannelInRoles();

            showRoles(channelInGroup, channelInRoles);

        }
    }

    /**
     * Fills the row from getChannelMsgAllRoles; its arrow is shown only to managers.
     */
    private void updatePermissionAll() {
        if (isManager()) {
            permissionAllArrow.setVisibility(View.VISIBLE);
        } else {
            permissionAllArrow.setVisibility(View.GONE);
        }

        List<Role> channelMsgAllRoles = channel.getChannelMsgAllRoles();
        showRoles(permissionAllGroup, channelMsgAllRoles);

    }

    /**
     * Fills the row from getChannelSendMsgRoles; its arrow is shown only to managers.
     */
    private void refreshPermissionMsg(){
        if(isManager()){
            permissionMsgArrow.setVisibility(View.VISIBLE);
        }  else {
            permissionMsgArrow.setVisibility(View.GONE);
        }
        List<Role> channelSendMsgRoles = channel.getChannelSendMsgRoles();
        showRoles(permissionMsgGroup, channelSendMsgRoles);
    }

    @OnClick(R.id.common_toolbar_cancle)
    void outEvnet() {
        finish();
    }


    /**
     * Starts the two-step delete flow: the action sheet first, then the confirmation dialog.
     */
    @OnClick(2131362299)
    void deleteChannelEvnet() {
        showDeleteActionSheet();
    }

    /**
     * Non-managers' clicks do nothing. Managers open ChannelPerssionActivity with show type 1 and
     * the loaded channel.
     */
    @OnClick(2131363638)
    void permissionMsgEvnet() {

        if (isManager()) {
            Intent intent = new Intent(this, ChannelPerssionActivity.class);
            intent.putExtra("com.veltetro.lava.ui.im.ChannelPerssionActivity_show_type", 1);
            intent.putExtra("com.veltetro.lava.ui.im.ChannelPerssionActivity_data_type", channel);

            startActivity(intent);
        }
    }

    /**
     * Same as the handler above but with show type 2; again only managers can open it.
     */
    @OnClick(2131363635)
    void permissionAtAllEvnet() {
        if (isManager()) {
            Intent intent = new Intent(this, ChannelPerssionActivity.class);
            intent.putExtra("com.veltetro.lava.ui.im.ChannelPerssionActivity_show_type", 2);
            intent.putExtra("com.veltetro.lava.ui.im.ChannelPerssionActivity_data_type", channel);

            startActivity(intent);
        }
    }

    /**
     * Same launch with show type 3, fired by tapping the visible-roles row; managers only.
     */
    @OnClick(R.id.channel_in_group)
    void permissionInEvnet() {
        if (isManager()) {
            Intent intent = new Intent(this, ChannelPerssionActivity.class);
            intent.putExtra("com.veltetro.lava.ui.im.ChannelPerssionActivity_show_type", 3);
            intent.putExtra("com.veltetro.lava.ui.im.ChannelPerssionActivity_data_type", channel);

            startActivity(intent);
        }
    }

    /**
     * Request code 0 is the notice editor started from setChannelNotice. A returned announcement
     * replaces the channel's latest one, and the screen is redrawn.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 0) {
            // A cancelled result or missing data leaves the current notice as it is.
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // If the result carries no announcement extra, null is stored and refreshViews
                    // then shows the unset label.
                    ChannelAnnouncement announcement = data.getParcelableExtra("announcement");
                    channel.setLatest_announcement(announcement);

                    refreshViews();
                }
            }
        }
    }


    /**
     * Opens the notice editor for result, passing the existing announcement or a blank one.
     */
    @OnClick(2131363545)
    void setChannelNotice() {
        // Taps that arrive before the first fetch has loaded the channel are ignored.
        if (channel == null) {
            return;
        }
        ChannelAnnouncement announcement = channel.getLatest_announcement();
        // members who are not managers cannot open an empty notice
        if (channelNoticeUnset.getVisibility() == View.VISIBLE && !isManager()) {
            return;
        }
        // With no announcement yet, a blank one is built carrying the channel's space id and
        // channel id, with empty content.
        if (announcement == null) {
            announcement = new ChannelAnnouncement();
            announcement.setSpace_id(channel.getSpace_id());
            announcement.setChannel_id(channel.getId());
            announcement.setContent("");
        }
        Intent intent = new Intent(this, NoticeActivity.class);
        intent.putExtra("announcement", announcement);
        // Request code 0 is what onActivityResult matches to read the edited notice back.
        startActivityForResult(intent, 0);
    }

    /**
     * Manager-only name editor. The dialog and its validation listener are built once, and the
     * current name is refilled on every show.
     */
    @OnClick(R.id.name_layout)
    void showEditName() {
        if (!isManager()) {
            return;
        }

        if (editNameDialog == null) {
            editNameDialog = new FunEditCenterDialog(this);
            editNameDialog.setTitleText(getString(R.string.edit_name));
            editNameDialog.setOkClickListener((View view) -> {
                String title = editNameDialog.getInputText();
                // Validation runs in order: empty, then length 2 to 16 inclusive, then the
                // dialog's own checkInput. For example, "A" (1 character) fails the length check,
                // 16 characters pass, and 17 fail.
                if (TextUtils.isEmpty(title)) {
                    CommonUtils.showToastRes(R.string.toast_name_not_empty);
                    return;
                }

                if (title.length() < 2 || title.length() > 16) {
                    CommonUtils.showToastRes(R.string.toast_name_limit_empty);
                    return;
                }

                if (!editNameDialog.isOkSelected()) {
                    return;
                }

                // Sends -1 as the privacy value, so only the name changes. The dialog stays open
                // until updateChannel's onEnd dismisses it.
                updateChannel(editNameDialog.getInputText(), -1);

            });
        }

        // Refilled from the loaded name each time, so text typed earlier and not saved is
        // discarded.
        editNameDialog.setInputText(channel.getName());

        editNameDialog.show();

    }

    /**
     * True when bit 19 is set in the flags the application keeps for this channel id; it requires
     * channel to be loaded.
     */
    public boolean isInChannel() {
        return FlagUtils.isBit19(CCApplication.getInstance().getChannelFlags(channel.getId()));
    }


    /**
     * True when bit 17 is set in the same per-channel flags. Every manager-only control in this
     * screen depends on it; it is false until channel is loaded.
     */
    public boolean isManager() {
        return channel != null && FlagUtils.isBit17(CCApplication.getInstance().getChannelFlags(channel.getId()));
    }

    /**
     * Shows a sheet for a manager tapped in the grid: index 0 opens the profile, index 1 removes
     * the manager role, and cancel does nothing.
     */
    private void showMemberActions(SpaceMember member) {

        String title = null;
        String otherTitle = null;
        String cancel = getString(com.ralnovo.fun.emojilibs.R.string.cancel);
        String[] titles = new String[]{getString(R.string.view_user_info), getString(R.string.cancle_manager)};

        actionSheet = new ActionSheetDialog(title, otherTitle, cancel, titles, null,
                ChannelSettingActivity.this, ActionSheetDialog.ActionSheetStyle.ActionSheet,
                (dialog, which) -> {
                    if (which == 0) {
                        // 用户资料
                        openUserInfo(member);
                    } else if (which == 1) {
                        removeManager(member);
                    }
                });

        actionSheet.showSheet();
    }

    /**
     * Sends the new privacy value (0 or 1, from the switch listener) and, on success, replaces the
     * channel field.
     */
    private void setPrivate(int is_private) {
        Observable<CommonRsp<ChannelParams>> observable = CCApplication.getInstance().getProfileService()
                .editChannelPrivacy(CCApplication.getInstance().getCurrentSpace().getId(), channelId, is_private)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        HttpCallback<CommonRsp<ChannelParams>> observer = new HttpCallback<CommonRsp<ChannelParams>>() {
            @Override
            public void onSuccess(CommonRsp<ChannelParams> commonRsp) {
                if (isFailed(commonRsp)) {
                    return;
                }

                channel = commonRsp.getData().getChannel();

                if (channel != null) {

                    // Callers pass only 0 or 1, so this branch always runs: the switch is synced
                    // to the server's value and a full refetch follows.
                    if (is_private > -1) {
                        channelPrivateSwith.setOpened(channel.getIs_private() == 1);
                        fetchChannel();
                    }
                    CCApplication.getInstance().onCurrentSpaceChanged();
                    // The channel id and name are handed to the event bus as a ChannelDetailSync.
                    CCApplication.getEventBus().post(new ChannelDetailSync(channel.getId(),channel.getName()));
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                // Shares this cleanup with updateChannel: any open name dialog is closed when the
                // request ends, whether it succeeded or failed.
                if (editNameDialog != null && editNameDialog.isShowing()) {
                    editNameDialog.dismiss();
                }
            }
        };

        observable.subscribeWith(observer);
        subscribe(observer);
    }

    private void openUserInfo(SpaceMember member) {
        Navigator.openUserProfile(this, member.getUid());
    }

    /**
     * Refetches when the event names the loaded channel; the comparison needs channel to be
     * non-null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChannelDetailSync event) {
        if (event.getChannelId() == channel.getId()) {
            fetchChannel();
        }
    }


    /**
     * Closes the screen when a permission change leaves flag bit 19 cleared for this channel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PermissionChangeEvent event) {

        if(!isInChannel()){
            finish();
        }
    }

    /**
     * Sends 1 when mute is switched on and 0 when it is switched off. On success, the switch is
     * re-synced from the server's notify_disable. Unlike name and privacy edits, it neither
     * refetches nor sends a sync event.
     */
    private void setNotifyDisable(int disable) {
        Observable<CommonRsp<ChannelParams>> observable = CCApplication.getInstance().getProfileService()
                .setChannelNotify(channelId, disable)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        HttpCallback<CommonRsp<ChannelParams>> observer = new HttpCallback<CommonRsp<ChannelParams>>() {
            @Override
            public void onSuccess(CommonRsp<ChannelParams> commonRsp) {
                // On failure, the switch keeps the position the listener already gave it.
                if (!isFailed(commonRsp)) {
                    channel = commonRsp.getData().getChannel();

                    if (channel != null) {
                        channelSwith.setOpened(channel.getNotify_disable() == 1);
                    }

                    CCApplication.getInstance().onCurrentSpaceChanged();
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
            }
        };

        observable.subscribeWith(observer);
        subscribe(observer);

    }

    /**
     * Rebuilds a row of role chips and always clears the row first; a null or empty list leaves it
     * empty. Names are comma-separated except on the last chip. An "all" role ends the loop as the
     * row's only chip. For example, roles A, B and C show "A,", "B," and "C", while A, All and C
     * show only "All".
     */
    private void showRoles(LinearLayout Group, List<Role> list) {
        if (Group == null) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(this);

        Group.removeAllViews();

        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                View view = inflater.inflate(R.layout.list_item_permission_role, Group, false);
                FCHeadImageView head = view.findViewById(R.id.head);
                Role role = list.get(i);
                // Each chip's head image comes from the role's emoji via RoleIconManager.
                PictureService.loadImage(RoleIconManager.getInstance(this).getIconPath(role.getEmoji()), head);
                TextView username = view.findViewById(R.id.name);

                StringBuilder builder = new StringBuilder();
                // A comma is added only when the role is neither the last one nor the all role.
                if (i != list.size() - 1 && role.isAllRole() == false) {
                    builder.append(role.getName()).append(",");
                } else {
                    builder.append(role.getName());
                    if (role.isAllRole()) {
                        // The all role's head is resized to 18 by 15 dp and given the
                        // role_all_icon drawable instead of the emoji icon.
                        ViewGroup.LayoutParams layoutParams = head.getLayoutParams();
                        layoutParams.width = dpToPx(18.0F);
                        layoutParams.height = dpToPx(15.0F);
                        PictureService.loadResource(R.drawable.role_all_icon, head);
                    }
                }
                username.setText(builder.toString());

                // the "all" role replaces every other role in the list
                if (role.isAllRole()) {
                    Group.removeAllViews();
                    Group.addView(view);
                    break;
                } else {
                    Group.addView(view);
                }
            }
        }
    }

    private void removeManager(SpaceMember member) {

        // The numeric uid is turned into a string by concatenation before it is sent.
        String uid = member.getUid() + "";
        requestRemoveManager(uid);
    }

    /**
     * Sends a name and a privacy value together. The name editor passes -1 for privacy, and an
     * empty name counts as no name change.
     */
    private void updateChannel(String name, int is_private) {
        Observable<CommonRsp<ChannelParams>> observable = CCApplication.getInstance().getProfileService()
                .editChannel(CCApplication.getInstance().getCurrentSpace().getId(), channelId, name, is_private)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        HttpCallback<CommonRsp<ChannelParams>> observer = new HttpCallback<CommonRsp<ChannelParams>>() {
            @Override
            public void onSuccess(CommonRsp<ChannelParams> commonRsp) {
                if (isFailed(commonRsp)) {
                    return;
                }

                channel = commonRsp.getData().getChannel();

                if (channel != null) {

                    // The name label is updated directly, without a full redraw, and only when a
                    // name was sent.
                    if (!TextUtils.isEmpty(name)) {
                        channelName.setText(channel.getName());
                    }
                    // -1 leaves the privacy setting unchanged
                    if (is_private > -1) {
                        channelPrivateSwith.setOpened(channel.getIs_private() == 1);
                        fetchChannel();
                    }
                    // As in setPrivate, the updated id and name are handed to the event bus so
                    // ChannelDetailSync listeners can refetch.
                    CCApplication.getInstance().onCurrentSpaceChanged();
                    CCApplication.getEventBus().post(new ChannelDetailSync(channel.getId(),channel.getName()));
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                if (editNameDialog != null && editNameDialog.isShowing()) {
                    editNameDialog.dismiss();
                }
            }
        };

        observable.subscribeWith(observer);
        subscribe(observer);

    }

}
