/*
 * Runs the main screen: a DrawerLayout whose left menu lists the current space's channels with a
 * footer strip of the user's spaces, whose right panel shows a paged, searchable and role-filtered
 * member list, and whose center container shows a fragment chosen by channel type. onCreate takes
 * the current space from CCApplication, or fetches spaces from the server first, then builds the
 * views and applies any action carried by the launching intent. EventBus handlers run on the main
 * thread and re-read the application's current space, then refresh the header, channel list,
 * footer, badges and toolbar. The three member loaders share the pageIndex, channelId and roleId
 * fields, so callers set those fields before calling a loader.
 */
package com.veltetro.profilemail.ui.global;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import cn.jzvd.JZVideoPlayer;

import com.veltetro.base.util.FileUtils;
import com.veltetro.base.util.LogUtil;
import com.veltetro.base.dlg.FcRCDlg;
import com.veltetro.base.view.dialog.ActionSheetDialog;
import com.veltetro.http.HttpCallback;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.http.upload.TransferEvent;
import com.veltetro.http.upload.TransferObserver;
import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.pictureservice.view.FCImageView;
import com.veltetro.platform.model.ThirdShareInfo;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.Navigator;
import com.veltetro.profilemail.base.AppPrefs;
import com.veltetro.profilemail.base.BaseEmptyViewFragment;
import com.veltetro.profilemail.base.CommonUtils;
import com.veltetro.profilemail.base.FlagUtils;
import com.veltetro.profilemail.base.VideoPlayActivity;
import com.veltetro.profilemail.base.dlg.FunCenterDialog;
import com.veltetro.profilemail.base.dlg.FunChannelDialog;
import com.veltetro.profilemail.base.dlg.FunGlobalMemberCenterDialog;
import com.veltetro.profilemail.base.share.ShareSelectionPanelFun;
import com.veltetro.profilemail.base.view.GreedySwipeMenuRecyclerView;
import com.veltetro.profilemail.base.view.IconTextBtn;
import com.veltetro.profilemail.data.Channel;
import com.veltetro.profilemail.data.Feed;
import com.veltetro.profilemail.data.Role;
import com.veltetro.profilemail.data.Space;
import com.veltetro.profilemail.data.SpaceMember;
import com.veltetro.profilemail.data.SpacePosition;
import com.veltetro.profilemail.data.User;
import com.veltetro.profilemail.data.event.ChannelDeleteSync;
import com.veltetro.profilemail.data.event.ChannelDetailSync;
import com.veltetro.profilemail.data.event.CurrentSapceChanged;
import com.veltetro.profilemail.data.event.GlobalDrawerOpened;
import com.veltetro.profilemail.data.event.ShareFeed;
import com.veltetro.profilemail.data.event.SliderStateSync;
import com.veltetro.profilemail.data.event.SnapUnReadCountChange;
import com.veltetro.profilemail.data.event.SpaceModifySync;
import com.veltetro.profilemail.data.event.SpaceNewMemberSync;
import com.veltetro.profilemail.data.event.SpaceQuitSync;
import com.veltetro.profilemail.data.event.SpacesListChange;
import com.veltetro.profilemail.data.event.StarChange;
import com.veltetro.profilemail.data.event.UpdateSpaceBadgers;
import com.veltetro.profilemail.data.event.UserInfoChangeEvent;
import com.veltetro.profilemail.data.rsp.RspRecordsParams;
import com.veltetro.profilemail.data.rsp.SpaceListParams;
import com.veltetro.profilemail.data.rsp.SpaceRoleParams;
import com.veltetro.profilemail.socket.model.ActivityNotifyEvent;
import com.veltetro.profilemail.socket.model.ChatBoxSyncDone;
import com.veltetro.profilemail.socket.model.SnapSyncDone;
import com.veltetro.profilemail.socket.model.SocketAuthSucess;
import com.veltetro.profilemail.ui.chat.PrivateChatFragment;
import com.veltetro.profilemail.base.db.ChatDbManager;
import com.veltetro.profilemail.ui.circle.widget.view.ColumnSpacingItemDecoration;
import com.veltetro.profilemail.ui.circle.widget.view.GridSpacingItemDecoration;
import com.veltetro.profilemail.ui.feed.FeedChannelFragment;
import com.veltetro.profilemail.ui.global.adapter.GlobalMembersAdapter;
import com.veltetro.profilemail.ui.global.adapter.LeftMenuAdapter;
import com.veltetro.profilemail.ui.global.adapter.LeftMenuFootAdapter;
import com.veltetro.profilemail.ui.im.ChannelSettingActivity;
import com.veltetro.profilemail.ui.login.InviteCodeActivity;
import com.veltetro.profilemail.ui.profile.MyProfileActivity;
import com.veltetro.profilemail.ui.task.TaskFragment;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xw.repo.XEditText;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;

import io.reactivex.subscribers.DisposableSubscriber;
import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GlobalActivity extends VideoPlayActivity {
    /**
     * Cached copy of CCApplication's current space, re-read by several event handlers. bindHeader,
     * initLeftMenu and showCurrentChannel dereference it, so it must be non-null before initViews
     * or refreshSpaceData runs.
     */
    private Space currentSpace;

    private GlobalMembersAdapter membersAdapter;
    /**
     * Id of the chat or feed channel last shown in the center. loadMembers, searchMembersRemote
     * and loadRolesFilter send it with the space id.
     */
    private long channelId;
    /**
     * -1 means the synthetic "all" role and routes to loadMembers; any other id chosen in the role
     * dialog routes to loadMembersByRole. A search sets it to -100.
     */
    private long roleId;
    private FunGlobalMemberCenterDialog memberCenterDialog;
    private FunCenterDialog centerDialog;
    /**
     * Set by intent action 2 when the target space is not current; the next StarChange event opens
     * that space's messages and clears it.
     */
    private boolean pendingOpenSpace;
    /**
     * Total from the last successful loadMembers page, used as the member count of the synthetic
     * "all" role in the filter dialog.
     */
    private int memberTotal;
    /**
     * Last chat, feed or task fragment created; compared by type and getDefaultId so that showing the
     * same channel reloads it instead of replacing it.
     */
    private BaseEmptyViewFragment currentFragment;

    /**
     * The subscription started by scheduleDrawerTimer, kept so the next call can dispose it before
     * starting another.
     */
    private DisposableSubscriber<Long> countdownObserver;

    /**
     * The fragment currently added to host_container; setMainFragment detaches it before adding a
     * replacement.
     */
    BaseEmptyViewFragment mainFragment;

    private FcRCDlg updateDialog;

    @BindView(R.id.common_toolbar_main)
    Toolbar commonToolbar;
    @BindView(R.id.common_toolbar_div_line)
    View commonToolbarDivLine;
    @BindView(R.id.common_toolbar_left_text_main)
    TextView commonToolbarLeftText;
    @BindView(R.id.common_toolbar_title_main)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar_menu_main)
    ImageView commonToolbarMenu;
    @BindView(R.id.common_toolbar_menu2)
    ImageView commonToolbarMenu2;
    @BindView(R.id.common_toolbar_left_main)
    ImageView commonToolbarLeft;
    @BindView(R.id.common_toolbar_right_text_main)
    TextView commonToolbarRightText;
    @BindView(com.ralnovo.fun.emojilibs.R.id.content)
    LinearLayout content;
    @BindView(R.id.host_container)
    FrameLayout hostContainer;
    @BindView(R.id.host_content)
    RelativeLayout hostContent;
    @BindView(R.id.bidirsliding_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.left_menu)
    RelativeLayout leftMenu;
    @BindView(R.id.right_menu)
    RelativeLayout rightMenu;
    @BindView(R.id.leftmenu_user)
    FCHeadImageView leftmenuUser;
    @BindView(R.id.leftmenu_headimg)
    FCHeadImageView leftmenuHeadimg;
    @BindView(R.id.leftmenu_title)
    TextView leftmenuTitle;
    @BindView(R.id.leftmenu_headlayout)
    RelativeLayout leftmenuHeadlayout;
    @BindView(R.id.leftmenu_recyclerview)
    RecyclerView leftmenuRecyclerview;
    @BindView(R.id.leftmenu_footlayout_recyclerview2)
    GreedySwipeMenuRecyclerView leftmenuFootlayoutRecyclerview2;
    @BindView(R.id.leftmenu_footlayout_recyclerview)
    SwipeMenuRecyclerView leftmenuFootlayoutRecyclerview;
    @BindView(R.id.leftmenu_footlayout_more)
    ImageView leftmenuFootlayoutMore;
    @BindView(R.id.leftmenu_footlayout_arrow)
    View leftmenuFootlayoutArrow;
    @BindView(R.id.leftmenu_footlayout_constraintlayout)
    LinearLayout leftmenuFootlayoutConstraintlayout;
    @BindView(R.id.leftmenu_setting)
    IconTextBtn leftmenuSetting;
    @BindView(R.id.leftmenu_notifications)
    IconTextBtn leftmenuNotifications;
    @BindView(R.id.leftmenu_notifications_unread)
    TextView leftmenuNotificationsUnread;
    @BindView(R.id.leftmenu_invited)
    IconTextBtn leftmenuInvited;
    @BindView(R.id.members_recyclerview)
    SwipeMenuRecyclerView membersRecyclerview;
    @BindView(R.id.members_refresh_layout)
    SmartRefreshLayout membersRefreshLayout;
    @BindView(R.id.members_edittext)
    XEditText membersEdittext;
    @BindView(R.id.members_div_line)
    View membersDivLine;
    @BindView(R.id.filtrate_layout)
    LinearLayout filtrateLayout;
    @BindView(R.id.member_head_layout)
    ConstraintLayout memberHeadLayout;
    @BindView(R.id.leftmenu_footlayout)
    RelativeLayout leftmenuFootlayout;
    @BindView(R.id.leftmenu_background)
    FCImageView leftmenuBackground;
    @BindView(R.id.member_count)
    TextView memberCount;
    @BindView(R.id.leftmenu_msg)
    ImageView leftmenuMsg;
    @BindView(R.id.leftmenu_notifications_unread2)
    ImageView leftmenuNotificationsUnread2;
    @BindView(R.id.member_all)
    TextView memberAll;
    @BindView(R.id.leftmenu_tips)
    TextView leftmenuTips;

    LeftMenuAdapter leftMenuAdapter;
    LeftMenuFootAdapter leftMenuFootAdapter;

    private GridLayoutManager gridLayoutManager;
    private ColumnSpacingItemDecoration itemDecoration;
    private LinearLayoutManager linearLayoutManager;

    private ActionSheetDialog loadingDialog2;

    private FunChannelDialog channelDialog;

    /**
     * Next member page to request. 1 replaces the list, above 1 appends, and 0 or below (set to -1
     * after the last page) makes every loader return at once. It starts at 0, so nothing loads
     * until the drawer callback, a search, a role choice or resetSearch sets it to 1.
     */
    private int pageIndex = 0;

    /**
     * Local file path of the cover picked for the pending feed share; the download callback in the
     * ShareFeed handler reads it back when the file arrives.
     */
    String shareImagePath = null;

    @Override
    public boolean isSwipeBackEnabled() {
        // Swipe-back needs both the parent's permission and a false result from the drawer's check
        // on Gravity.START.
        return super.isSwipeBackEnabled() && !drawerLayout.isDrawerOpen(Gravity.START);
    }

    /**
     * When no space is current yet (only the placeholder with id -1 that getCurrentSpace makes,
     * e.g. after a quit cleared the space), shows a loading dialog that cannot be cancelled and
     * fetches the space list. loadSpaces makes the dialog cancellable again and hides it on success.
     */
    private void initSession() {
        if (CCApplication.getInstance().getCurrentSpace().getId() <= 0) {
            showNetLoading();
            loadingDialog.setCancelable(false);
            loadSpaces();
        }
    }

    private void checkAppUpdate() {
        // Returns while the dialog is already up, so repeated checks never stack a second dialog.
        if (updateDialog != null && updateDialog.isShowing()) return;
        int type = AppPrefs.getAppUpdateNeeded();
        // Type 2 always shows. Type 1 shows only until the dialog has been dismissed once, because
        // the dismiss listener in showUpgradeDialog saves that flag. Any other type shows nothing.
        if (type == 2 || (type == 1 && !AppPrefs.isAppUpdateDlgShowed())){
            showUpgradeDialog(type);
        }
    }

    /**
     * Returns the first visible fragment that is a BaseEmptyViewFragment, or null; onKeyDown gives
     * it the first chance to consume key events.
     */
    private BaseEmptyViewFragment getVisibleFragment(){
        for(Fragment fragment : getSupportFragmentManager().getFragments()){
            if(fragment != null && fragment.isVisible() && fragment instanceof BaseEmptyViewFragment)
                return (BaseEmptyViewFragment)fragment;
        }
        return null;

    }

    private void ensureUpdateDialog() {
        if (updateDialog == null) {
            updateDialog = new FcRCDlg(this);
        }
    }

    /**
     * Requires currentSpace to be non-null. Each image loads only when its URL is non-empty, so a
     * space without a cover or background keeps whatever image the view already shows. The cover
     * is sized to 70dp and the avatar to 30dp.
     */
    private void bindHeader() {
        if(!TextUtils.isEmpty(currentSpace.getCover_url()))
            PictureService.loadResized(currentSpace.getCover_url(), leftmenuHeadimg,dpToPx(70), dpToPx(70));

        // Reads currentSpace when clicked, not when bound, so the viewer opens the cover of
        // whichever space is current at that moment.
        leftmenuHeadimg.setOnClickListener(v -> {
            if (currentSpace != null) {
                CommonUtils.openImageWithWatermark(this, currentSpace.getCover_url(),"");
            }
        });

        String url = CCApplication.getInstance().getAvatarUrl();
        if(!TextUtils.isEmpty(url))
            PictureService.loadResized(url, leftmenuUser, dpToPx(30),dpToPx(30));

        if(!TextUtils.isEmpty(currentSpace.getBackground_url()))
            PictureService.loadImage(currentSpace.getBackground_url(), leftmenuBackground);
        leftmenuTitle.setText(currentSpace.getName());
    }

    private void updateInvitedVisibility() {
        // Hides the invite entry when bit 7 of getPermissionFlags(0) is clear. Nothing in this class
        // makes the entry visible again.
        if (!FlagUtils.isBit7(CCApplication.getInstance().getPermissionFlags(0))) {
            leftmenuInvited.setVisibility(View.GONE);
        }
    }

    private void initFootAdapter() {
        // The compact footer is a horizontal list; switchFootLayout swaps in the three-column grid
        // for editing and puts this manager back afterwards.
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        leftmenuFootlayoutRecyclerview2.setLayoutManager(linearLayoutManager);
        leftMenuFootAdapter = new LeftMenuFootAdapter(this);
        // Items with show type 2 open the invite-code screen instead of switching space. When the
        // footer is in edit mode, showMoreLayout is also called, which animates the expanded
        // footer back to its compact height.
        leftMenuFootAdapter.setClickListener((postion, object) -> {
            if (object instanceof Space) {
                Space space = (Space) object;
                if (space.getShowType() == 2) {
                    openInviteCode();
                    if (leftMenuFootAdapter.isEditing()) {
                        showMoreLayout();
                    }
                    return;
                }
                CCApplication.getInstance().setSpace(space);
                onEventMainThread(new StarChange());
                scrollToCurrentSpace();
            }
        });
        // One adapter instance backs both footer lists, so its spaces and editing flag are shared
        // by the compact and grid views.
        leftmenuFootlayoutRecyclerview2.setAdapter(leftMenuFootAdapter);
        leftmenuFootlayoutRecyclerview.setAdapter(leftMenuFootAdapter);
        refreshFootSpaces();
    }

    private void initLeftMenu() {
        leftmenuRecyclerview.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));

        leftMenuAdapter = new LeftMenuAdapter(this);
        leftmenuRecyclerview.setAdapter(leftMenuAdapter);
        leftMenuAdapter.setClickListener((postion, object) -> {
            if (object instanceof Channel) {
                Channel channel = (Channel) object;

                // A channel without bit 19 set in getPermissionFlags for its id only gets a toast and is
                // not opened.
                if (!FlagUtils.isBit19(CCApplication.getInstance().getPermissionFlags(channel.getId()))) {
                    showNotifyToast(R.drawable.emoji_laugh_and_sweat, getString(R.string.channel_no_enter_permission));
                    return;
                }
                commonToolbarMenu.setVisibility(View.GONE);
                commonToolbarMenu2.setVisibility(View.GONE);

                openChannel(channel);
                drawerLayout.getViewTreeObserver().addOnPreDrawListener(new OnPreDraw(this));
            }
        });

        // The channel list is filled once here; refreshSpaceData sets it again when the space
        // changes.
        leftMenuAdapter.setChannels(currentSpace.getChannels());
    }

    private void initMenus() {
        initLeftMenu();
        initFootAdapter();
    }

    private void showCurrentChannel() {
        // Types 1, 4 and 3 pick the chat, task and feed fragments. Any other type leaves the
        // center unchanged. The space must have a non-null current channel.
        Channel channel = this.currentSpace.getCurrentChannel();
        switch (channel.getType()) {
            case 1:
                showChannelToolbar(channel);
                break;
            case 4:
                showTaskChannel(channel);
                break;
            case 3:
                showFeedChannel(channel);
                break;
        }
    }

    private void initMembers() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Only the fourth spacing argument, 10dp, is non-zero.
        membersRecyclerview.addItemDecoration(
                new GridSpacingItemDecoration(0, 0,0,dpToPx(10)));
        membersRecyclerview.setLayoutManager(linearLayoutManager);

        membersAdapter = new GlobalMembersAdapter(this);
        // The listener accepts member clicks but takes no action.
        membersAdapter.setClickListener((postion, object) -> {
            if (object instanceof SpaceMember) {

            }
        });
        membersRecyclerview.setAdapter(membersAdapter);
    }

    /**
     * Order matters: bindHeader and initMenus read currentSpace, and initMembers must create
     * membersAdapter before the drawer callback below can load members into it.
     */
    private void initViews() {
        commonToolbarLeft.setVisibility(View.VISIBLE);

        commonToolbarTitle.setText("星球");
        bindHeader();
        initMenus();
        initMembers();
        showCurrentChannel();
        updateInvitedVisibility();

        // On every layout pass the content is placed at the left menu's right edge, keeping its
        // width and height, so the content stays beside the menu.
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Example: with a 300px-wide left menu and content 1080px wide, the content is
                // laid out from 300 to 1380, beyond the screen edge.
                content.layout(leftMenu.getRight(), 0, leftMenu.getRight() + content.getWidth(), content.getHeight());
            }
        });

        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                int id = drawerView.getId();
                if (id == R.id.left_menu) {
                    // The same placement is repeated on each slide callback for the left menu, so
                    // the content follows the menu as it moves.
                    content.layout(leftMenu.getRight(), 0, leftMenu.getRight() + content.getWidth(), content.getHeight());
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                int id = drawerView.getId();
                if (id == R.id.right_menu) {
                    // unlock the left drawer
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, leftMenu);
                    com.veltetro.base.util.CommonUtils.hideKeyboard(GlobalActivity.this, membersEdittext);
                    // Clearing the text fires searchEditEvent, which calls resetSearch and reloads
                    // the full member list; the length check avoids that reload when the box is
                    // already empty.
                    if (!TextUtils.isEmpty(membersEdittext.getText().toString())) {
                        membersEdittext.setText("");
                    }
                } else if (id == R.id.left_menu) {
                    currentSpace.getCurrentChannel().getType();
                    scheduleDrawerTimer(false);
                    SliderStateSync sync = new SliderStateSync();
                    sync.setOpened(false);
                    CCApplication.getEventBus().post(sync);
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                int id = drawerView.getId();
                if (id == R.id.left_menu) {
                    // Starts a new scheduleDrawerTimer subscription (disposing any earlier one)
                    // and hides the keyboard before showing the new-members badge.
                    scheduleDrawerTimer(true);
                    com.veltetro.base.util.CommonUtils.hideKeyboard(GlobalActivity.this, membersEdittext);
                    // The badge count is read from AppPrefs, keyed by the default space id, not
                    // taken from any event.
                    int newMembersCount = AppPrefs.getSpaceNewMembersId(CCApplication.getInstance().getDefaultSpaceId());
                    updateUnreadBadge(newMembersCount);
                }
                CCApplication.getEventBus().post(new GlobalDrawerOpened());

                // Runs for either drawer: the first page is requested again and replaces whatever
                // the member list held.
                pageIndex = 1;
                loadMembers();
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });

        // Posted so the background is cleared after the view is attached and laid out.
        drawerLayout.post(() -> drawerLayout.setBackgroundResource(0));

        // A search action with non-blank text sets roleId to -100, restarts at page 1 and hides
        // the member header. The action is consumed even when the text is blank; other actions are
        // passed on.
        membersEdittext.setOnEditorActionListener((textView, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (!TextUtils.isEmpty(membersEdittext.getText().toString().trim())) {
                    roleId = -100;
                    pageIndex = 1;
                    com.veltetro.base.util.CommonUtils.hideKeyboard(this, membersEdittext);

                    refreshSearch();
                    memberHeadLayout.setVisibility(View.GONE);
                }
                return true;
            }
            return false;
        });
        leftmenuMsg.setOnClickListener(view -> Navigator.openPrivateChatList(this));
    }


    /**
     * Delegates to searchMembersRemote, which returns at once unless the caller has set pageIndex
     * to a positive page.
     */
    private void refreshSearch() {
        searchMembersRemote();
    }

    /**
     * Finds currentSpace with List.indexOf, which relies on Space's equals. Only the grid footer
     * list is scrolled, not the horizontal one.
     */
    private void scrollToCurrentSpace() {
        List<Space> spaces = leftMenuFootAdapter.getSpaces();
        if (!spaces.isEmpty()) {
            int scrollPos = spaces.indexOf(currentSpace);
            leftmenuFootlayoutRecyclerview.scrollToPosition(scrollPos);
        }
    }

    /**
     * A null space list clears the session and returns before the adapter is touched. More than
     * five spaces shows the "more" button: six spaces show it, five hide it.
     */
    private void refreshFootSpaces() {
        List<Space> spaces = CCApplication.getInstance().getSpaceList();
        if (spaces == null) {
            CCApplication.getInstance().clearSession();
            return;
        }
        if (leftMenuFootAdapter == null) {
            return;
        }

        leftMenuFootAdapter.setSpaces(spaces);
        if (leftMenuFootAdapter.getItemCount() > 5) {
            leftmenuFootlayoutMore.setVisibility(View.VISIBLE);
            leftmenuFootlayoutMore.setImageResource(R.drawable.leftmenu_foot_more_icon);
        } else {
            leftmenuFootlayoutMore.setVisibility(View.GONE);
        }

        scrollToCurrentSpace();
    }

    /**
     * Each call starts a new subscription to the unread count, registered through subscribe. It is
     * called from onResume and from the chat-box and snap sync events.
     */
    private void refreshPrivateUnread(){
        Log.i("GlobalActivity","refreshPrivateUnread");
        final Observable<Integer> observable = Observable.fromCallable(ChatDbManager.getInstance()::getUnreadCount)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

        io.reactivex.observers.DisposableObserver<Integer> observer = new io.reactivex.observers.DisposableObserver<Integer>() {
            @Override
            public void onNext(Integer count) {
                // Counts above 99 show the capped string resource, and 1 to 99 show the number:
                // 120 shows the resource, 7 shows "7". A count of 0 or below hides the label and
                // clears its text.
                if (count > 0) {
                    leftmenuTips.setVisibility(View.VISIBLE);
                    if (count > 99) {
                        leftmenuTips.setText(R.string.number_over_ninety_nine);
                    } else {
                        leftmenuTips.setText(String.valueOf(count));
                    }
                } else {
                    leftmenuTips.setVisibility(View.GONE);
                    leftmenuTips.setText("");
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {

            }
        };
        observable.subscribeWith(observer);
        subscribe(observer);
    }

    /**
     * Requires currentSpace to be non-null. The UpdateSpaceBadgers handler is called directly
     * rather than posted, and its body is empty.
     */
    private void refreshSpaceData() {
        bindHeader();
        showCurrentChannel();

        if (leftMenuAdapter != null) {
            leftMenuAdapter.setChannels(currentSpace.getChannels());
            onEventMainThread(new UpdateSpaceBadgers());
        }
        refreshFootSpaces();
    }

    private void openInviteCode() {
        Intent intent = new Intent(this, InviteCodeActivity.class);
        intent.putExtra("com.veltetro.lava.ui.login.InviteCodeActivity_from_key", 1);
        startActivity(intent);
    }

    /**
     * Drag handler installed on the grid footer only when switchFootLayout enters edit mode.
     */
    protected OnItemMoveListener createItemMoveListener() {
        return new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                if (srcHolder.getItemViewType() != targetHolder.getItemViewType()) { // 不是同一组不能拖拽。
                    return false;
                }

                // Adapter positions include header rows, so the header count is subtracted to get
                // indexes into the adapter's spaces list.
                int from = srcHolder.getAdapterPosition() - leftmenuFootlayoutRecyclerview.getHeaderItemCount();
                int to = targetHolder.getAdapterPosition() - leftmenuFootlayoutRecyclerview.getHeaderItemCount();
                LogUtil.logError("devuser at sign >>> onItemMove() from position = " + from + "  to position = " + to);

                // Moving by adjacent swaps shifts the items between the two positions by one.
                // Example: from 1 to 4 swaps (1,2), (2,3) and (3,4), so the item at 1 ends at 4
                // and items 2 to 4 move up one place.
                if (from < to) {
                    for ( int j = from; j < to ; j = j+1) {
                        List<Space> mListData = leftMenuFootAdapter.getSpaces();
                        Collections.swap(mListData, j, j + 1);
                    }
                } else {
                    for (int j = from; j > to; j--) {
                        List<Space> mListData = leftMenuFootAdapter.getSpaces();
                        Collections.swap(mListData, j, j - 1);
                    }

                }
                leftMenuFootAdapter.notifyItemMoved(from, to);
                // Every drag step sends the whole order to the server, so a long drag can send
                // several sort requests.
                requestSortSpaces();
                return true;// 表示拖拽后两个Item要交换位置。如果为false的话，就要开发者自己去更新。
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
            }
        };
    }

    /**
     * Fetches the user's spaces. On a non-failed response one branch makes the first returned
     * space current both here and in CCApplication and then builds the views; the other finishes
     * this activity and starts InviteCodeActivity.
     */
    private void loadSpaces() {
        final Observable<CommonRsp<SpaceListParams>> spacesReq = CCApplication.getInstance().getProfileService()
                .listSpaces()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

        HttpCallback<CommonRsp<SpaceListParams>> observer = new HttpCallback<CommonRsp<SpaceListParams>>() {
            @Override
            public void onSuccess(CommonRsp<SpaceListParams> rsp) {
                if (isFailed(rsp)) {
                    return;
                }
                List<Space> spaces = rsp.getData().getSpaces();
                if (CommonUtils.isNotEmptyCollection(spaces)) {
                    currentSpace = spaces.get(0);
                    CCApplication.getInstance().setSpace(currentSpace);

                    initViews();
                } else {
                    // go to InviteCodeActivity
                    finish();
                    Intent intent = new Intent(GlobalActivity.this, InviteCodeActivity.class);
                    startActivity(intent);
                }

                // Makes the loading dialog cancellable again, undoing the setting made in
                // initSession, before hiding it.
                if (loadingDialog != null) {
                    loadingDialog.setCancelable(true);
                    hideLoading();
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
            }
        };

        spacesReq.subscribeWith(observer);
        subscribe(observer);
    }

    /**
     * Requests 50 members per page for the current space and channelId. With a total of 120: page
     * 1 replaces the list and has_more moves pageIndex to 2, page 2 appends and moves it to 3, and
     * page 3 appends, has no more, and sets pageIndex to -1.
     */
    private void loadMembers() {
        if (pageIndex <= 0){
            return;
        }
        final int requestPage = pageIndex;
        Space space = CCApplication.getInstance().getCurrentSpace();
        final Observable<CommonRsp<RspRecordsParams<SpaceMember>>> membersReq = CCApplication.getInstance().getProfileService()
                .listChannelMembers( space.getId(), channelId, pageIndex, 50)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

        HttpCallback<CommonRsp<RspRecordsParams<SpaceMember>>> observer = new HttpCallback<CommonRsp<RspRecordsParams<SpaceMember>>>() {
            @Override
            public void onSuccess(CommonRsp<RspRecordsParams<SpaceMember>> rsp) {
                if (isFailed(rsp) || rsp.getData() == null) {
                    return;
                }
                memberAll.setText(getString(R.string.member_all));
                // Saved so the role filter's synthetic "all" entry can show the full member count.
                memberTotal = rsp.getData().getTotal();
                memberCount.setText("" + rsp.getData().getTotal());

                // The page is captured when the request is sent, so a page-1 response always
                // replaces the list and later pages append.
                if (requestPage == 1) {
                    membersAdapter.replaceMembers(rsp.getData().records);
                } else if (requestPage > 1) {
                    membersAdapter.addMembers(rsp.getData().records);
                }

                if (rsp.getData().has_more) {
                    pageIndex = requestPage + 1;
                } else {
                    pageIndex = -1;
                    membersRefreshLayout.setEnableLoadMore(false);
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                membersRefreshLayout.finishLoadMore();
                // The empty-state view appears only when the adapter holds no members once the
                // request ends.
                if (membersAdapter.getItemCount() <= 0) {
                    showEmptyView((ViewGroup) findViewById(R.id.empty_view), R.drawable.ic_empty_search, getString(R.string.no_chatbox_msg));
                }
                else {
                    hideEmptyView();
                }
                // Passing false only shows or hides the filter button from the role list; it never
                // opens the role dialog.
                loadRolesFilter(false);
            }
        };
        membersReq.subscribeWith(observer);
        subscribe(observer);
    }

    /**
     * Same paging as loadMembers, but filtered by roleId. It does not update memberTotal or show
     * an empty view, so the "all" role keeps the last full total.
     */
    private void loadMembersByRole() {
        if (pageIndex <= 0){
            return;
        }
        Space space = CCApplication.getInstance().getCurrentSpace();
        final Observable<CommonRsp<RspRecordsParams<SpaceMember>>> membersReq = CCApplication.getInstance().getProfileService()
                .listRoleMembers( space.getId(), roleId, pageIndex, 50)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

        HttpCallback<CommonRsp<RspRecordsParams<SpaceMember>>> observer = new HttpCallback<CommonRsp<RspRecordsParams<SpaceMember>>>() {
            @Override
            public void onSuccess(CommonRsp<RspRecordsParams<SpaceMember>> rsp) {
                if (isFailed(rsp) || rsp.getData() == null) {
                    return;
                }
                memberCount.setText("" + rsp.getData().getTotal());

                if (pageIndex == 1) {
                    membersAdapter.replaceMembers(rsp.getData().records);
                } else {
                    membersAdapter.addMembers(rsp.getData().records);
                }

                if (rsp.getData().has_more) {
                    pageIndex++;
                } else {
                    pageIndex = -1;
                    membersRefreshLayout.setEnableLoadMore(false);
                }

            }

            @Override
            public void onEnd() {
                super.onEnd();
                membersRefreshLayout.finishLoadMore();
            }
        };
        membersReq.subscribeWith(observer);
        subscribe(observer);
    }

    /**
     * Searches members of the current space and channel for the box's text, 50 per page, using the
     * shared pageIndex.
     */
    private void searchMembersRemote() {
        if (pageIndex <= 0){
            return;
        }
        // The key is captured when the request is sent, so the highlight keyword and the
        // empty-state message match the query that produced the results.
        final String key = membersEdittext.getText().toString();
        Space space = CCApplication.getInstance().getCurrentSpace();
        final Observable<CommonRsp<RspRecordsParams<SpaceMember>>> membersReq = CCApplication.getInstance().getProfileService()
                .searchChannelMembers( space.getId(), channelId, key, pageIndex, 50)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

        HttpCallback<CommonRsp<RspRecordsParams<SpaceMember>>> observer = new HttpCallback<CommonRsp<RspRecordsParams<SpaceMember>>>() {
            @Override
            public void onSuccess(CommonRsp<RspRecordsParams<SpaceMember>> rsp) {
                if (isFailed(rsp) || rsp.getData() == null) {
                    return;
                }
                memberCount.setText("" + rsp.getData().getTotal());
                membersAdapter.setSearchKeyword(key);
                if (pageIndex == 1) {
                    membersAdapter.replaceMembers(rsp.getData().records);
                } else {
                    membersAdapter.addMembers(rsp.getData().records);
                }

                if (rsp.getData().has_more) {
                    pageIndex++;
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
                    // When nothing matches, the empty view's tip is set from an HTML-formatted
                    // string resource that includes the key.
                    showNetworkEmptyView((ViewGroup) findViewById(R.id.empty_view), R.drawable.ic_empty_search, "", "", null,true)
                            .getEmptyTips().setText(Html.fromHtml(getString(R.string.search_empty_member,TextUtils.htmlEncode(key))));
                }
                else {
                    hideEmptyView();
                }

            }
        };
        membersReq.subscribeWith(observer);
        subscribe(observer);
    }

    /**
     * Sends the server the position of each space with show type 0. The index counts every item in
     * the adapter's list, so for [A (type 0), invite item (type 2), B (type 0)] the request holds
     * A at 0 and B at 2.
     */
    private void requestSortSpaces() {
        if (leftMenuFootAdapter == null || leftMenuFootAdapter.getSpaces().isEmpty()) {
            return;
        }

        List<SpacePosition> positions = new ArrayList<>();
        List<Space> spaces = leftMenuFootAdapter.getSpaces();
        for(int i = 0; i < spaces.size(); i++) {
            Space s = spaces.get(i);
            if (s.getShowType() == 0) {
                positions.add(new SpacePosition(s.getId(), i));
            }
        }

        String strPositions =  new Gson().toJson(positions);
        LogUtil.logError("devuser at sign >>> requestSortSpaces() positions " + strPositions.toString());

        Observable<CommonRsp> observable = CCApplication.getInstance().getProfileService()
                .modifySpacePositions(strPositions)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

        HttpCallback<CommonRsp> observer = new HttpCallback<CommonRsp>() {
            @Override
            public void onSuccess(CommonRsp rsp) {
                if (isFailed(rsp)) {
                    return;
                }
                // A successful sort clears the CCApplication session.
                CCApplication.getInstance().clearSession();
            }

            @Override
            public void onEnd() {
                super.onEnd();
                // channelDialog is dismissed when the request ends, if it exists.
                if (channelDialog != null) {
                    channelDialog.dismiss();
                }
            }
        };

        observable.subscribeWith(observer);
        subscribe(observer);
    }

    /**
     * Passing true makes loadRolesFilter open the role dialog once the roles arrive.
     */
    @OnClick(R.id.filtrate_layout)
    void filtrateEvnet() {
        loadRolesFilter(true);
    }


    @OnClick(R.id.leftmenu_invited)
    void globalInvitedEvent() {
        Intent intent = new Intent(this, GlobalInviteMemberActivity.class);
        intent.putExtra("com.veltetro.lava.ui.login.InviteCodeActivity_from_key", true);
        startActivity(intent);
        overridePendingTransition(com.ralnovo.fun.emojilibs.R.anim.slide_in_bottom, 0);
    }

    @OnClick(R.id.leftmenu_notifications)
    void globalMembersEvent() {
        startActivity(new Intent(this, GlobalNewMembersActivity.class));
        overridePendingTransition(com.ralnovo.fun.emojilibs.R.anim.slide_in_bottom, 0);

        // Opening the new-members screen stores a count of 0 for the default space and hides both
        // badges.
        AppPrefs.saveSpaceNewMembersId(CCApplication.getInstance().getDefaultSpaceId(),0);
        updateUnreadBadge(0);
    }

    @OnClick(R.id.leftmenu_setting)
    void globalSettingEvent() {
        startActivity(new Intent(this, GlobalSettingActivity.class));
        overridePendingTransition(com.ralnovo.fun.emojilibs.R.anim.slide_in_bottom, 0);
    }


    /**
     * The video player gets the first chance at the back press. Then, if the check on Gravity.END
     * is true, only the END drawer call runs; if the START check is false, the START call runs;
     * the activity's default back handling runs only when the START check is true.
     */
    @Override
    public void onBackPressed() {
        try {
            // Any Throwable from the player is printed, and back handling continues with the
            // drawer checks.
            if (JZVideoPlayer.backPress()){
                CommonUtils.abandonAudioFocus();
                return;
            }
        }catch (Throwable e){
            e.printStackTrace();
        }

        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawer(Gravity.END);
        }else  if (!drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.openDrawer(Gravity.START);
        } else if (drawerLayout.isDrawerOpen(Gravity.START)) {
            super.onBackPressed();
        }
    }

    /**
     * initSession must run before currentSpace is read. When no space is current, onCreate returns
     * early and loadSpaces builds the views later, so showLeftEvent, intent handling and the
     * update check are skipped for this launch.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        me.nereo.multi_image_selector.utils.ImageSelectorInit.init(this);
        setContentView(R.layout.activity_global);

        CCApplication.getInstance().onCurrentSpaceChanged();
        initSession();
        currentSpace = CCApplication.getInstance().getCurrentSpace();

        if (currentSpace == null || currentSpace.getId() <= 0)
            return;

        initViews();

        showLeftEvent();

        handleIntentAction(getIntent());

        checkAppUpdate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog2 != null) {
            loadingDialog2.release();
            loadingDialog2 = null;
        }
        if (channelDialog != null) {
            channelDialog.cancel();
            channelDialog = null;
        }
    }

    /**
     * Chat-box sync, snap sync and snap unread changes all trigger a fresh unread-count
     * subscription.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChatBoxSyncDone event) {
        refreshPrivateUnread();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // A visible BaseEmptyViewFragment that reports the key as handled consumes it; otherwise
        // the activity's handling runs.
        BaseEmptyViewFragment fragment = getVisibleFragment();
        if (fragment != null && fragment.handleKeyEvent(keyCode,event)){
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }

    @OnClick(R.id.leftmenu_user)
    void onLeftMenuUserClick() {
        startActivity(new Intent(this,MyProfileActivity.class));
    }

    /**
     * Intents delivered to an existing instance go through the same action dispatch as the
     * launching intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntentAction(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshPrivateUnread();
    }

    /**
     * Runs after each text change. Emptying the box restores the full list; non-empty text waits
     * for the keyboard search action.
     */
    @OnTextChanged(value = R.id.members_edittext, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void searchEditEvent() {
        if (TextUtils.isEmpty(membersEdittext.getText().toString())) {
            resetSearch();
        }
    }

    /**
     * Toggles the footer between 55dp and 300dp over 200ms. At 55dp it animates from 55 to 300 and
     * then enters edit mode; at any other height it animates from 300 to 55 and leaves edit mode.
     * The grid list, the "more" button and the arrow are hidden first, and switchFootLayout shows
     * the right ones again.
     */
    @OnClick({R.id.leftmenu_footlayout_more, R.id.leftmenu_footlayout_arrow})
    public void showMoreLayout() {
        leftmenuFootlayoutRecyclerview.setVisibility(View.INVISIBLE);
        leftmenuFootlayoutMore.setVisibility(View.INVISIBLE);
        leftmenuFootlayoutArrow.setVisibility(View.GONE);

        int nowHeight = leftmenuFootlayout
                .getLayoutParams().height;
        LogUtil.logError("devuser at sign >>> showMoreLayout()" + nowHeight);
        int startValue = nowHeight == dpToPx(55) ? dpToPx(55) : dpToPx(300);
        int endValue = nowHeight == dpToPx(55) ? dpToPx(300) : dpToPx(55);
        ValueAnimator animator = ValueAnimator.ofInt(startValue, endValue);
        animator.addUpdateListener(animation -> {
            int newHeight = (Integer) animator.getAnimatedValue();
            leftmenuFootlayout.getLayoutParams().height = newHeight;
            leftmenuFootlayout.requestLayout();


            // Only the frame whose value equals endValue switches the footer, so the list changes
            // once the size has been reached.
            if (newHeight == endValue) {
                switchFootLayout(endValue == dpToPx(300));
            }
        });
        animator.setDuration(200);
        animator.start();
    }

    /**
     * With fewer than six footer items this opens the invite-code screen; otherwise it toggles the
     * expanded footer.
     */
    @OnClick(R.id.leftmenu_footlayout_more)
    void showAddGlobalEvent() {
        if (leftMenuFootAdapter.getItemCount() < 6) {
            openInviteCode();
        } else {
           showMoreLayout();
        }
    }

    /**
     * Also called at the end of onCreate and whenever a channel is deleted, so the left drawer is
     * brought back and a new scheduleDrawerTimer subscription starts.
     */
    @OnClick(R.id.common_toolbar_left_main)
    void showLeftEvent() {
        drawerLayout.openDrawer(Gravity.START);
        scheduleDrawerTimer(true);
    }

    /**
     * Restores the unfiltered list: page 1 is requested again, the keyword and selection mode are
     * cleared, the "all" label, count and filter button reappear, and the member header is shown
     * again.
     */
    void resetSearch() {
        pageIndex = 1;
        memberCount.setText("");
        loadMembers();
        membersAdapter.setSearchKeyword("");
        membersAdapter.setSelectMode(0);

        setMemberViewsVisible(false);
        memberHeadLayout.setVisibility(View.VISIBLE);
    }

    /**
     * A positive count shows a plain dot image when the user's membership has notify_disable equal
     * to 1, and shows the number otherwise. Example: 3 with notifications on shows "3". Zero or
     * below hides both views.
     */
    private void updateUnreadBadge(int count) {
        if (count > 0) {
            if (CCApplication.getInstance().getCurrentSpace().getMe().getNotify_disable() == 1) {
                leftmenuNotificationsUnread2.setVisibility(View.VISIBLE);
                leftmenuNotificationsUnread.setVisibility(View.GONE);
            } else {
                leftmenuNotificationsUnread.setVisibility(View.VISIBLE);
                leftmenuNotificationsUnread2.setVisibility(View.GONE);
                leftmenuNotificationsUnread.setText(""+count);
            }
        } else {
            leftmenuNotificationsUnread.setVisibility(View.GONE);
            leftmenuNotificationsUnread2.setVisibility(View.GONE);
        }

    }

    /**
     * Edit mode shows the three-column grid with 7dp column spacing and long-press drag. Normal
     * mode shows the horizontal list and shows the "more" button only above five items. Both modes
     * then reload the spaces from CCApplication into the shared adapter.
     */
    private void switchFootLayout(boolean isEditing) {
        if (leftMenuFootAdapter == null) {
            return;
        }
        if (isEditing) {
            leftmenuFootlayoutRecyclerview.setVisibility(View.VISIBLE);
            leftmenuFootlayoutRecyclerview2.setVisibility(View.GONE);
            leftmenuFootlayoutMore.setVisibility(View.GONE);
            leftmenuFootlayoutArrow.setVisibility(View.VISIBLE);

            if (gridLayoutManager == null) {
                gridLayoutManager = new GridLayoutManager(this, 3);
            }

            // The decoration is created once and removed before it is added again, so repeated
            // entries into edit mode never stack spacing.
            if (itemDecoration == null) {
                itemDecoration = new ColumnSpacingItemDecoration(dpToPx(7),3);
            } else {
                leftmenuFootlayoutRecyclerview.removeItemDecoration(itemDecoration);
            }

            leftmenuFootlayoutRecyclerview.addItemDecoration(itemDecoration);

            leftmenuFootlayoutRecyclerview.setLayoutManager(gridLayoutManager);
            leftmenuFootlayoutRecyclerview.setOnItemMoveListener(createItemMoveListener());
            leftmenuFootlayoutRecyclerview.setLongPressDragEnabled(true);
        } else {
            leftmenuFootlayoutRecyclerview2.setVisibility(View.VISIBLE);
            leftmenuFootlayoutRecyclerview.setVisibility(View.GONE);
            if (leftMenuFootAdapter.getItemCount() > 5) {
                leftmenuFootlayoutMore.setVisibility(View.VISIBLE);
            }
            leftmenuFootlayoutArrow.setVisibility(View.GONE);

            if (linearLayoutManager == null) {
                linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            }

            if (itemDecoration != null) {
                leftmenuFootlayoutRecyclerview2.removeItemDecoration(itemDecoration);
            }

            leftmenuFootlayoutRecyclerview2.setLayoutManager(linearLayoutManager);
        }
        if (leftMenuFootAdapter != null) {
            leftMenuFootAdapter.setEditing(isEditing);
            leftMenuFootAdapter.setSpaces(CCApplication.getInstance().getSpaceList());
            scrollToCurrentSpace();
            leftmenuFootlayoutRecyclerview2.setAdapter(leftMenuFootAdapter);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SnapSyncDone event) {
        refreshPrivateUnread();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SnapUnReadCountChange event) {
            refreshPrivateUnread();
    }




    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateSpaceBadgers event) {

    }

    /**
     * Synchronized so that disposing and replacing countdownObserver happen together. Passing
     * false only disposes the previous subscription. Passing true subscribes a new observer, whose
     * callbacks do nothing, to Flowable.timer(5, TimeUnit.SECONDS).
     */
    private synchronized void  scheduleDrawerTimer(boolean enable){
        if(countdownObserver != null) {
            CommonUtils.disposeQuietly(countdownObserver);
        }

        if(enable){
            Flowable<Long> timer = Flowable.timer(5, TimeUnit.SECONDS);
            DisposableSubscriber<Long>  subscriber = new DisposableSubscriber<Long>() {
                @Override
                protected void onStart() {
                    super.onStart();
                }

                @Override
                public void onNext(Long aLong) {
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            };

            timer.subscribeWith(subscriber);
            countdownObserver = subscriber;
            subscribe(countdownObserver);
        }



    }

    /**
     * Re-reads the current space. If intent action 2 left a space switch pending, that space's
     * messages are opened now and the flag is cleared; then the header, channels and footer are
     * refreshed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StarChange change) {
        LogUtil.logError("devuser at sign >>> onEventMainThread() StarChange");
        this.currentSpace = CCApplication.getInstance().getCurrentSpace();
        if (pendingOpenSpace) {
            Navigator.openSpaceMessages(this, CCApplication.getInstance().getCurrentSpace());
            pendingOpenSpace = false;
        }
        refreshSpaceData();

    }

    /**
     * Opens channel settings for the given id; the chat and task toolbars call it from the
     * settings menu button.
     */
    void openChannelSettings(long id) {
        Intent mIntent = new Intent(this, ChannelSettingActivity.class);
        mIntent.putExtra("com.veltetro.lava.ui.im.ChannelSettingActivity_id_key",id);
        startActivity(mIntent);
    }

    /**
     * Events for other spaces are ignored. Types 2 and 4 show their dialog before the space and
     * session are cleared, because the dialog reads the current space's creator. Other types do
     * nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SpaceModifySync sync) {
        LogUtil.logError("devuser at sign >>> onEventMainThread() SpaceModifySync");
        currentSpace = CCApplication.getInstance().getCurrentSpace();
        if (sync == null || sync.getSpaceId() != currentSpace.getId()) {
            return;
        }

        switch (sync.getType()) {
            case 2:
                showDissolvedDialog(2);
                CCApplication.getInstance().clearSpace();
                CCApplication.getInstance().clearSession();
                break;
            case 4:
                showDissolvedDialog(4);
                CCApplication.getInstance().clearSpace();
                CCApplication.getInstance().clearSession();
                break;
        }
    }

    /**
     * Saves the channel as the chosen one for the default space; the ChannelDetailSync handler
     * later compares events against this saved id. Dispatch by type then matches
     * showCurrentChannel.
     */
    private void openChannel(Channel channel) {
        AppPrefs.saveChooseCurrentSpaceId(CCApplication.getInstance().getDefaultSpaceId(), channel.getId());
        switch (channel.getType()) {
            case 1:
                showChannelToolbar(channel);
                break;
            case 4:
                showTaskChannel(channel);
                break;
            case 3:
                showFeedChannel(channel);
                break;
        }
    }

    /**
     * Does nothing unless both the default space id and the channel id are positive. The settings
     * button is bound to this channel's id.
     */
    private void showChannelToolbar(Channel channel) {
        long spaceId = CCApplication.getInstance().getDefaultSpaceId();
        long channelId = channel.getId();
        if (spaceId <= 0 || channelId <= 0) {
            return;
        }
        commonToolbarTitle.setText(com.veltetro.base.util.CommonUtils.nullToEmpty(channel.getName()));
        commonToolbarMenu.setImageResource(R.drawable.ic_channel_setting);
        commonToolbarMenu.setVisibility(View.VISIBLE);
        commonToolbarMenu2.setVisibility(View.GONE);
        commonToolbarMenu.setOnClickListener(v -> openChannelSettings(channelId));
        this.channelId = channelId;

        // Showing the chat channel that is already displayed reloads its fragment instead of
        // creating a new one.
        if(currentFragment != null && currentFragment instanceof PrivateChatFragment && currentFragment.getDefaultId() == channelId){
            currentFragment.reloadData();
            return;
        }

        currentFragment = PrivateChatFragment.newInstance(spaceId,channelId);
        setMainFragment(currentFragment);

    }
    /**
     * Keeps only roles for which isNormalRole is true. If any remain, the filter button is shown;
     * if the role list is null or empty, the method returns without changing the button.
     */
    private void loadRolesFilter(boolean isFocus) {
        Space space = CCApplication.getInstance().getCurrentSpace();
        final Observable<CommonRsp<SpaceRoleParams>> channelDefaultReq = CCApplication.getInstance().getProfileService().fetchChannelRoles(space.getId(), channelId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

        HttpCallback<CommonRsp<SpaceRoleParams>> observer = new HttpCallback<CommonRsp<SpaceRoleParams>>() {
            @Override
            public void onSuccess(CommonRsp<SpaceRoleParams> rsp) {
                if (isFailed(rsp) || rsp.getData() == null) {
                    return;
                }
                List<Role> roles = rsp.getData().getRoles();
                if (roles == null || roles.isEmpty()) {
                    return;
                }

                List<Role> normalRoles = new ArrayList<>();
                for (Role role : roles) {
                    if (role.isNormalRole()) {
                        normalRoles.add(role);
                    }
                }

                if (!normalRoles.isEmpty()) {
                    filtrateLayout.setVisibility(View.VISIBLE);
                    // For the dialog, any role for which isAllRole is true is removed, and a role
                    // with id -1 is put first, carrying memberTotal as its count.
                    if (isFocus) {
                        Role tmpRole = null;
                        for (Role role : normalRoles) {
                            if (role.isAllRole()) {
                                tmpRole = role;
                                break;
                            }
                        }
                        if (tmpRole != null) {
                            normalRoles.remove(tmpRole);
                        }
                        tmpRole = new Role(-1, getString(R.string.all), "");
                        tmpRole.setMember_count(memberTotal);
                        normalRoles.add(0, tmpRole);

                        showRoleDialog(normalRoles);
                    }
                }else {
                    filtrateLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
            }
        };
        channelDefaultReq.subscribeWith(observer);
        subscribe(observer);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ActivityNotifyEvent event) {

    }

    /**
     * Creates a new TaskFragment on every call, only when the default space id is positive, and
     * makes it currentFragment. It does not change channelId, so the member list keeps the
     * previous channel filter.
     */
    public void showTaskChannel(Channel channel) {
        long spaceId = CCApplication.getInstance().getDefaultSpaceId();
        if (spaceId > 0) {
            currentFragment = TaskFragment.newInstance(spaceId);
            setMainFragment(currentFragment);
        }

        commonToolbarTitle.setText(com.veltetro.base.util.CommonUtils.nullToEmpty(channel.getName()));
        commonToolbarMenu.setImageResource(R.drawable.ic_channel_setting);
        commonToolbarMenu.setVisibility(View.VISIBLE);
        commonToolbarMenu2.setVisibility(View.GONE);
        commonToolbarMenu.setOnClickListener(v -> {
            openChannelSettings(channel.getId());
        });
    }



    /**
     * initSession fetches spaces only when no space is current at that moment; the session is then
     * cleared.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SpaceQuitSync sync) {
        initSession();
        CCApplication.getInstance().clearSession();
    }

    /**
     * Detaches the previous main fragment only if it is still added, then adds the new one to
     * host_container under the tag "main_middle".
     */
    public void setMainFragment(BaseEmptyViewFragment fragment){
        if(mainFragment != null && mainFragment.isAdded()){
            detachFragment(mainFragment);
        }
        mainFragment = fragment;
        addFragment(mainFragment,R.id.host_container,"main_middle");
    }

    /**
     * Type 2 is forced: the dialog cannot be cancelled, its cancel button is hidden, and neither
     * button dismisses it. Other types dismiss before opening the download URL or the app market.
     */
    public void showUpgradeDialog(int type) {
        ensureUpdateDialog();
        updateDialog.setTitleText(getString(R.string.app_update));
        updateDialog.setDescText(AppPrefs.getAppUpdateDesc());
        updateDialog.setOkButton(getString(R.string.down_apk), (View view) -> {
            if (type != 2) {
                if (updateDialog != null) {
                    updateDialog.dismiss();
                }
            }
            com.veltetro.base.util.CommonUtils.openUrl(this, AppPrefs.getAppUpdateUrl());
        });
        updateDialog.setOkButton2(getString(R.string.upgrade_app_store), (View view) -> {
            if (type != 2) {
                if (updateDialog != null) {
                    updateDialog.dismiss();
                }
            }
            Navigator.openMarket(this, getPackageName());
        });

        if (type == 2) {
            updateDialog.setCancelable(false);
            updateDialog.hideCancelButton();
            updateDialog.setCancelButton(getString(com.ralnovo.fun.emojilibs.R.string.cancel), (View view) -> {});
        } else {
            updateDialog.setCancelable(true);
        }
        // Dismissing the dialog records that it has been shown, which stops checkAppUpdate from
        // showing a type-1 update again.
        updateDialog.setOnDismissListener(dialog -> {
            AppPrefs.saveAppUpdateDlgShowed(true);
        });

        updateDialog.show();

    }

    /**
     * Replaces the footer's spaces with the list from the event. The "more" button appears above
     * five items only outside edit mode, because the expanded grid hides it. The new-members badge
     * is refreshed from AppPrefs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SpacesListChange change) {
        List<Space> spaces = change.getList();
        if (leftMenuFootAdapter != null) {
            leftMenuFootAdapter.setSpaces(spaces);
            if (leftMenuFootAdapter.getItemCount() > 5) {
                if (!leftMenuFootAdapter.isEditing()) {
                    leftmenuFootlayoutMore.setVisibility(View.VISIBLE);
                    leftmenuFootlayoutMore.setImageResource(R.drawable.leftmenu_foot_more_icon);
                }
            } else {
                leftmenuFootlayoutMore.setVisibility(View.GONE);
            }
        }
        int newMembersCount = AppPrefs.getSpaceNewMembersId(CCApplication.getInstance().getDefaultSpaceId());
        updateUnreadBadge(newMembersCount);
    }

    /**
     * false shows the "all" label, the count and the filter button; true hides all three.
     */
    private void setMemberViewsVisible(boolean isMemberVisible) {
        memberAll.setVisibility(isMemberVisible ? View.GONE : View.VISIBLE);
        memberCount.setVisibility(isMemberVisible ? View.GONE : View.VISIBLE);

        filtrateLayout.setVisibility(!isMemberVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns unless the default space id is positive. Feed channels hide both toolbar menu
     * buttons and set channelId. If the feed channel already shown has the same id, its fragment
     * is reloaded instead of replaced.
     */
    public void showFeedChannel(Channel channel) {
        long spaceId = CCApplication.getInstance().getDefaultSpaceId();

        if(spaceId <= 0) {
            return;
        }

        if (channel != null) {
            commonToolbarTitle.setText(com.veltetro.base.util.CommonUtils.nullToEmpty(channel.getName()));
            commonToolbarMenu.setVisibility(View.GONE);
            channelId = channel.getId();
            commonToolbarMenu2.setVisibility(View.GONE);

        } else {
            commonToolbarMenu.setOnClickListener(null);
            commonToolbarMenu2.setOnClickListener(null);
        }

        if(currentFragment != null && currentFragment instanceof FeedChannelFragment && currentFragment.getDefaultId() == channel.getId()) {
            currentFragment.reloadData();
            return;
        }
        currentFragment = FeedChannelFragment.newInstance(spaceId, channel.getId());
        setMainFragment(currentFragment);
    }

    /**
     * The dialog instance is created once and reused. Type 2 uses the kicked-out text; any other
     * type uses the dissolve text with the creator's display name.
     */
    private void showDissolvedDialog(int type) {
        if (centerDialog == null) {
            centerDialog = new FunCenterDialog(this);
        }
        User user = CCApplication.getInstance().getCurrentSpace().getCreator();
        String title = type == 2 ? getString(R.string.toast_kick_out) :
                (getString(R.string.toast_dissolve, user.getDisplayNameOrNickName()));

        centerDialog.setTitleText(title);
        centerDialog.setDescVisibility(View.GONE);
        centerDialog.setCancelVisibility(View.GONE);
        centerDialog.setOkTextColor(R.color.color_1A1A1A);
        centerDialog.setOkText(getString(R.string.i_know));
        centerDialog.setOkClickListener((View view) -> {
            centerDialog.cancel();
        });
        centerDialog.show();
    }

    /**
     * Re-reads the current space, then refreshes the header, channel list, center fragment and
     * footer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CurrentSapceChanged event) {
        currentSpace = CCApplication.getInstance().getCurrentSpace();
        refreshSpaceData();
    }

    /**
     * Reloads only the left-menu avatar, at 30dp, and only when the URL is non-empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserInfoChangeEvent event) {
        String url = CCApplication.getInstance().getAvatarUrl();
        if(!TextUtils.isEmpty(url))
            PictureService.loadResized(url, leftmenuUser, dpToPx(30),dpToPx(30));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChannelDeleteSync sync) {
        showLeftEvent();
    }

    /**
     * Ignores events for other spaces; the count shown comes from AppPrefs, not from the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SpaceNewMemberSync sync) {
        LogUtil.logError("devuser at sign >>> onEventMainThread() SpaceNewMemberSync");
        if (sync.getSpaceid() != CCApplication.getInstance().getCurrentSpace().getId()) {
            return;
        }
        int newMembersCount = AppPrefs.getSpaceNewMembersId(CCApplication.getInstance().getDefaultSpaceId());
        updateUnreadBadge(newMembersCount);
    }

    /**
     * Any earlier dialog is cancelled and replaced. OK checks run in order: a blank name shows a
     * toast, special characters show a toast, an unselected OK state is ignored silently, and
     * otherwise the trimmed name is created. createChannel's onEnd dismisses the dialog.
     */
    public void showCreateChannelDialog(long spaceId, long categoryId, int channelType) {
        if (channelDialog != null) {
            channelDialog.cancel();
            channelDialog = null;
        }
        channelDialog = new FunChannelDialog(this);

        channelDialog.setOkClickListener((View view) -> {
            if (TextUtils.isEmpty(channelDialog.getInputName().trim())) {
                com.veltetro.base.util.CommonUtils.showToastRes(R.string.toast_name_not_empty);
            } else if (CommonUtils.containsSpecialChar(channelDialog.getInputName())) {
                com.veltetro.base.util.CommonUtils.showToastRes(R.string.toast_name_lawlessness);
            } else if (!channelDialog.isOkSelected()) {
                return;
            } else {
                createChannel(spaceId, categoryId, channelDialog.getInputName().trim(), channelDialog.isSwitchOn(), channelType);
            }
        });

        channelDialog.show();
    }

    /**
     * Renames the toolbar only for an event about the channel that openChannel last saved for the
     * default space, and only when the event carries a non-empty name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChannelDetailSync sync) {
        long spaceId = CCApplication.getInstance().getDefaultSpaceId();
        long channelId = AppPrefs.getChooseCurrentSpaceId(spaceId);
        if (sync == null || sync.getChannelId() <= 0 || sync.getChannelId() != channelId || TextUtils.isEmpty(sync.getChannelName())) {
            return;
        }
        commonToolbarTitle.setText(sync.getChannelName());

    }

    /**
     * Acts only while the activity is resumed and the event has an item. Image items use the first
     * image resized to 100x100, type 3 uses the video cover, and anything else shares the bundled
     * share_logo.png, copied to the temp directory when missing or empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShareFeed shareEvent) {
        LogUtil.logDebugDefault ("ShareFeed");
        if (!this.resumed) return;
        if (shareEvent.item == null) return;

        this.initShareHelper();

        String originShareURL;
        if (shareEvent.item.isDisplayImageItem()) {
            originShareURL = PictureService.toResizedUrl(shareEvent.item.getFirstDisplayImage(), 100, 100);
        } else if (shareEvent.item.getType() == 3) {
            originShareURL = shareEvent.item.getDisplayVideoCover();
        }
        else {
            File defaultShareIcon = new File(CommonUtils.getShareTempDir(), "share_logo.png");
            if (!defaultShareIcon.exists() || defaultShareIcon.length() <= 0) {
                FileUtils.copyAsset(this, "share_logo.png", defaultShareIcon.getAbsolutePath());
            }
            this.shareFeed(defaultShareIcon.getAbsolutePath(), shareEvent.item);
            return;
        }

        // The cover is cached under the URL's hashCode in the share temp directory, so a repeated
        // share of the same URL reuses the file without downloading it.
        File shareCoverPath = new File(CommonUtils.getShareTempDir(), originShareURL.hashCode() + "");
        this.shareImagePath = shareCoverPath.getAbsolutePath();

        if (shareCoverPath.exists()) {
            this.shareFeed(this.shareImagePath, shareEvent.item);
        }
        else {
            // When the file is missing it is downloaded first, and the share panel opens only from
            // the success callback; a failed download opens no panel.
            CCApplication.getInstance().getRetrofitClient()
                    .download(originShareURL, new File(this.shareImagePath))
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new TransferObserver() {
                        @Override
                        public void onProgress(TransferEvent evt) {
                            super.onProgress(evt);
                        }

                        @Override
                        public void onSuccess2(TransferEvent event) {
                            GlobalActivity.this.shareFeed(GlobalActivity.this.shareImagePath, shareEvent.item);
                        }

                        @Override
                        public void onFailure(String error) {
                            super.onFailure(error);
                        }
                    });
        }


    }

    /**
     * Checks the name for special characters again before the request. The switch state is sent as
     * 1 or 0, and a success toast follows a non-failed response that has data.
     */
    private void createChannel(long spaceId, long categoryId, String name, boolean isSwitchOn, int channelType) {
        if (CommonUtils.containsSpecialChar(name)) {
            com.veltetro.base.util.CommonUtils.showToastRes(R.string.toast_name_lawlessness);
            return;
        }
        final Observable<CommonRsp<Channel>> observable = CCApplication.getInstance().getProfileService()
                .createChannel(spaceId, name, channelType, categoryId, isSwitchOn ? 1 : 0)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

        HttpCallback<CommonRsp<Channel>> observer = new HttpCallback<CommonRsp<Channel>>() {
            @Override
            public void onSuccess(CommonRsp<Channel> rsp) {
                if (isFailed(rsp) || rsp.getData() == null) {
                    return;
                }

                CCApplication.getInstance().onCurrentSpaceChanged();
                com.veltetro.base.util.CommonUtils.showToastRes(R.string.toast_create_success);
            }

            @Override
            public void onEnd() {
                super.onEnd();
                if (channelDialog != null) {
                    channelDialog.dismiss();
                }
            }
        };

        observable.subscribeWith(observer);
        subscribe(observer);
    }

    /**
     * Builds share info from the feed, using the given image path and no thumbnail bitmap, and
     * shows the selection panel.
     */
    private void shareFeed(String logoPath, Feed feed) {

        ThirdShareInfo shareInfo = CommonUtils.buildFeedShareInfo(feed);
        shareInfo.setImagePath(logoPath);
        shareInfo.setBitmap(null);


        final ShareSelectionPanelFun mShareSelectionPanel = new ShareSelectionPanelFun(this);
        mShareSelectionPanel.setSelectListener((panelView, position) -> {
            String code = panelView.getInviteCode();
            // A non-empty invite code is appended to the share URL as "&c=" before any choice is
            // handled, so copying the link and sharing both include it.
            if (!TextUtils.isEmpty(code)) {
                shareInfo.setUrl(shareInfo.getUrl() + "&c=" + code);
            }

            // Positions 0 to 4 set the matching platform, and position 1 also uses the feed's
            // timeline title. 15 copies the link, 18 and 19 open the reward screens with the code,
            // and all three return without sharing. Any other position shares with the type left
            // unchanged.
            switch (position) {
                case 0:
                    shareInfo.setPlatform(0);
                    break;
                case 1:
                    shareInfo.setPlatform(1);
                    shareInfo.setTitle(feed.getShareTimelineTitle());
                    break;
                case 2:
                    shareInfo.setPlatform(2);
                    break;
                case 3:
                    shareInfo.setPlatform(3);
                    break;
                case 4:
                    shareInfo.setPlatform(4);
                    break;
                case 15:
                    CommonUtils.copyToClipboard(GlobalActivity.this, shareInfo.getUrl());
                    showNotifyToast(R.drawable.ic_operation_success, getString(R.string.link_copy_successed));
                    return;
                case 18:
                    Navigator.openPrivateReward(this, feed,code);
                    return;
                case 19:
                    Navigator.openChannelReward(this, feed,code);
                    return;
            }
            shareThirdInfo(shareInfo);
        });
        mShareSelectionPanel.show();
    }

    /**
     * Stores the auth type as the user role; type 2 also clears the session.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SocketAuthSucess authSucess) {
        CCApplication.getInstance().setUserRole(authSucess.authType);
        if (authSucess.authType == 2) {
            CCApplication.getInstance().clearSession();
        }
    }

    /**
     * Replaces any earlier role dialog with one that cannot be cancelled. The filter button is
     * hidden while the dialog is up and shown again on either select or close.
     */
    private void showRoleDialog(List<Role> roles) {
        if (memberCenterDialog != null) {
            memberCenterDialog.cancel();
            memberCenterDialog = null;
        }
        memberCenterDialog = new FunGlobalMemberCenterDialog(this,roles);
        memberCenterDialog.setCancelable(false);

        filtrateLayout.setVisibility(View.GONE);
        memberCenterDialog.setListener(new FunGlobalMemberCenterDialog.RoleSelectListener() {
            @Override
            public void onRoleSelected(Role role) {
                // Choosing a role restarts at page 1 and puts the role's name in the "all" label.
                // Id -1, the synthetic entry from loadRolesFilter, loads every member; any other
                // id loads that role's members.
                roleId = role.getId();
                pageIndex = 1;

                memberAll.setText(role.getName());

                if (roleId == -1) {
                    loadMembers();
                }else {
                    loadMembersByRole();
                }
                filtrateLayout.setVisibility(View.VISIBLE);

                memberCenterDialog.dismiss();
            }

            @Override
            public void onClosed() {
                filtrateLayout.setVisibility(View.VISIBLE);
            }
        });
        memberCenterDialog.show();
    }

    /**
     * All three extras default to -1. Action 1 makes the START drawer call, then opens the channel
     * when the target space is current, or switches to a known positive space id and saves its
     * channel for it. Action 4 opens the notice with its announce id. Action 3 opens the private
     * chat list. Action 2 opens the space's messages, at once or after the next StarChange. Other
     * values do nothing.
     */
    void handleIntentAction(Intent actionIntent){
        int action = actionIntent.getIntExtra("com.veltetro.lava.ui.global.GlobalActivity_select_action_key",-1);
        long param_space_id = actionIntent.getLongExtra("com.veltetro.lava.ui.global.GlobalActivity_select_param_space_id",-1);
        long param_channel_id = actionIntent.getLongExtra("com.veltetro.lava.ui.global.GlobalActivity_select_param_channel_id",-1);

        if(action == 1){
            drawerLayout.closeDrawer(Gravity.START);

            // Requires a current space, since its id is compared without a null check.
            Space mSpace = CCApplication.getInstance().getCurrentSpace();
            if(mSpace.getId() == param_space_id){
                Channel mChannel  = mSpace.getChannel(param_channel_id);
                if(mChannel != null){
                    openChannel(mChannel);
                }
            }else if(param_space_id > 0){
                mSpace = CCApplication.getInstance().getSpace(param_space_id);
                if(mSpace != null){
                    if(param_channel_id > 0 ){
                        // The channel is saved for the target space before switching, so that
                        // space can open on that channel.
                        AppPrefs.saveChooseCurrentSpaceId(param_space_id, param_channel_id);
                    }
                    CCApplication.getInstance().setSpace(mSpace);
                }
            }
        }else if(action == 4){
            long param_announce_id  = actionIntent.getLongExtra("com.veltetro.lava.ui.global.GlobalActivity_select_param_channel_announce_id",-1);

            Navigator.openNotice(this
                    ,param_space_id
                    ,param_channel_id
                    ,param_announce_id);

        }else if(action == 3){
            Navigator.openPrivateChatList(this);
            // Actions 3 and 2 make the START drawer call only when the check on Gravity.START is
            // false.
            if (!drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.openDrawer(Gravity.START);
            }
        }else if(action == 2){
            if (!drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.openDrawer(Gravity.START);
            }
            Space mSpace = CCApplication.getInstance().getCurrentSpace();
            if(mSpace.getId() == param_space_id){
                Navigator.openSpaceMessages(this, mSpace);
            }else if(param_space_id > 0){
                mSpace = CCApplication.getInstance().getSpace(param_space_id);
                if(mSpace != null){
                    // The flag defers opening the messages until the StarChange handler sees the
                    // new current space.
                    pendingOpenSpace = true;
                    CCApplication.getInstance().setSpace(mSpace);
                }
            }
        }
    }
}
