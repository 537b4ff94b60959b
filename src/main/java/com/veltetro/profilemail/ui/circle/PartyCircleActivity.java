/*
 * Shows a circle's party screen: a horizontal strip of online members above a pager of party
 * content, plus a button to create a party. onCreate reads the online users, their count and the
 * Space from the launching Intent, then builds the pager and fills the strip. Pull-to-refresh
 * reloads the users from the profile service and redraws the strip through refreshOnlineUsers. The
 * shared space field decides what clicks do: creating a party or opening a member profile needs
 * space.isJoined(), otherwise a join prompt appears or the click is ignored. Both join paths
 * replace space with the server's copy and post RefreshCircleEvent.
 */
package com.veltetro.profilemail.ui.circle;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.base.ui.view.RelativePopupWindow;
import com.veltetro.base.util.LogUtil;
import com.veltetro.http.HttpCallback;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.base.CCActivity;
import com.veltetro.profilemail.base.FunViewPager;
import com.veltetro.profilemail.Navigator;
import com.veltetro.profilemail.base.ActivityUtils;
import com.veltetro.profilemail.data.ChatBox;
import com.veltetro.profilemail.data.Space;
import com.veltetro.profilemail.data.User;
import com.veltetro.profilemail.data.event.ClassifyCircleSyncDone;
import com.veltetro.profilemail.data.event.OverdueSession;
import com.veltetro.profilemail.data.event.PartyInfoEvent;
import com.veltetro.profilemail.data.event.RefreshCircleEvent;
import com.veltetro.profilemail.data.rsp.CircleJoinParams;
import com.veltetro.profilemail.data.rsp.RspRecordsParams;
import com.veltetro.profilemail.ui.circle.adapter.SimpleRecyclerAdapter;
import com.veltetro.profilemail.ui.circle.widget.pager.CirclePagerAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PartyCircleActivity extends CCActivity{

    @BindView(R.id.common_toolbar) Toolbar partyCircleToolbar;
    @BindView(R.id.party_online_img) ImageView partyOnlineImg;
    @BindView(R.id.party_online_count) TextView partyOnlineCount;
    @BindView(R.id.party_online_all) TextView partyOnlineAll;
    @BindView(R.id.party_online_recyclerview) RecyclerView partyOnlineRecyclerview;
    @BindView(R.id.party_circle_headlayout) RelativeLayout partyCircleHeadlayout;
    @BindView(R.id.party_circle_headlayout_div_layout) View partyCircleHeadlayoutDivLayout;
    @BindView(R.id.party_indicator) MagicIndicator partyIndicator;
    @BindView(R.id.party_viewpager) FunViewPager partyViewpager;
    @BindView(R.id.common_toolbar_left) ImageView commonToolbarLeft;
    @BindView(R.id.common_toolbar_title) TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar_div_line) View commonToolbarDivLine;
    @BindView(R.id.party_circle_create_btn) FloatingActionButton partyCircleCreateBtn;
    @BindView(R.id.party_online_refreshLayout) SmartRefreshLayout partyOnlineRefreshLayout;

    /**
     * Total number of online users shown in the header; it can be larger than onlineUsers, and it
     * is 0 when the Intent carries no count.
     */
    private int onlineCount;
    /**
     * Null when the Intent has no list; refreshOnlineUsers then leaves the adapter untouched and
     * only updates the count label.
     */
    private List<User> onlineUsers;
    private SimpleRecyclerAdapter onlineAdapter;
    /**
     * Read by every request and click handler and replaced after a successful join, so it must
     * come from the Intent before any of them run.
     */
    private Space space;

    /**
     * At most one join prompt is tracked; each show replaces it and a touch on the activity clears
     * it.
     */
    private RelativePopupWindow joinPopup;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_party_circle);
        // Extras must be read first, because setupViewPager passes space to the pager and
        // refreshOnlineUsers reads onlineUsers and onlineCount.
        readIntentExtras();

        initOnlineList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CCApplication.getEventBus().unregister(this);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OverdueSession eventAction) {
        // An expired session closes this screen instead of leaving it open with stale data.
        LogUtil.logDebugDefault("OverdueSession");
        finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that no child view consumes closes any open join prompt and drops the reference,
        // so the next prompt starts fresh.
        if(joinPopup != null && joinPopup.isShowing()) {
            joinPopup.dismiss();
            joinPopup = null;
        }
        return super.onTouchEvent(event);
    }

    @OnClick(R.id.common_toolbar_left)
    protected void outEvent() {
        finish();
    }

    @OnClick(R.id.party_online_all)
    protected void startPartyAllActivity() {
        // Opens the member list for this space in mode 1; tapping a strip item whose header type
        // is not 0 also lands here.
        Intent intent = new Intent(this, MembersCircleActivity.class);
        intent.putExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_data_key", space);
        intent.putExtra("com.veltetro.fun.ui.circle.MembersCircleActivity_mode_key", 1);
        startActivity(intent);
    }

    //加入圈子
    public void joinCircle() {
        showNetLoading();
        Observable<CommonRsp<CircleJoinParams>> observable = CCApplication.getInstance().getProfileService()
                .joinCircle(space.getId(), "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        HttpCallback<CommonRsp<CircleJoinParams>> dispose = new HttpCallback<CommonRsp<CircleJoinParams>>() {
            @Override
            public void onSuccess(CommonRsp<CircleJoinParams> data) {
                if (hasError(data)) {
                    return;
                }
                space = data.getData().getSpace();
                CCApplication.getEventBus().post(new RefreshCircleEvent(space));
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                LogUtil.logError("devuser at sign >>> onError()" + t.getMessage());
            }

            @Override
            public void onEnd() {
                super.onEnd();
                hideLoading();
                CCApplication.getEventBus().post(new ClassifyCircleSyncDone());
            }
        };
        // The callback is attached to the request and also handed to the activity's subscribe.
        observable.subscribeWith(dispose);
        subscribe(dispose);
    }

    /**
     * Prompts to join before opening a chat; tapping add closes the prompt and runs
     * joinCircleAndOpenChat with the same chatBox. It differs from showJoinCirclePopup only in its
     * message and action.
     */
    public void showJoinCircleForChat(ChatBox chatBox) {
        View popupView = LayoutInflater.from(this).inflate(R.layout.notify_join_circle, null);
        // setClipToOutline exists only from API 21, so older devices skip the clipping.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupView.setClipToOutline(true);
        }
        // An open prompt is closed first so two prompts never stack.
        if (joinPopup != null && joinPopup.isShowing()) {
            dismissPopup(joinPopup);
        }
        // The prompt spans the full screen width; the other arguments go to showPopup unchanged.
        joinPopup = showPopup(popupView, ActivityUtils.getScreenWidth(this), 0, false, -1);
        TextView notifyMsg = popupView.findViewById(R.id.notify_msg);
        notifyMsg.setText(R.string.party_add_circle);
        View addView = popupView.findViewById(R.id.notify_add);
        addView.setOnClickListener(v -> {
            // The prompt closes before the request starts, so only the loading indicator shows
            // while joining.
            dismissPopup(joinPopup);
            joinCircleAndOpenChat(chatBox);
        });
    }

    /**
     * Shown when create is tapped without membership; tapping add only joins, so the user must tap
     * create again to open CreatePartyActivity.
     */
    private void showJoinCirclePopup() {
        View popupView = LayoutInflater.from(this).inflate(R.layout.notify_join_circle, null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupView.setClipToOutline(true);
        }
        if (joinPopup != null && joinPopup.isShowing()) {
            dismissPopup(joinPopup);
        }
        joinPopup = showPopup(popupView, ActivityUtils.getScreenWidth(this), 0, false, -1);
        TextView notifyMsg = popupView.findViewById(R.id.notify_msg);
        notifyMsg.setText(R.string.create_party_add_circle);
        View addView = popupView.findViewById(R.id.notify_add);
        addView.setOnClickListener(v -> {
            dismissPopup(joinPopup);
            joinCircle();
        });
    }

    private void readIntentExtras() {
        // getParcelableArrayListExtra returns an ArrayList, which refreshOnlineUsers may append
        // to.
        onlineUsers = getIntent().getParcelableArrayListExtra("com.veltetro.fun.ui.circle.PartyCircleActivity_datas_key");
        onlineCount = getIntent().getIntExtra("com.veltetro.fun.ui.circle.PartyCircleActivity_count_key", 0);

        // The key names a fragment's data key and must match the key the launching screen uses.
        space = getIntent().getParcelableExtra("com.veltetro.fun.ui.circle.fragment.CirclePartyContentFragment_data_key");
    }

    private void initOnlineList() {
        setupViewPager();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        partyOnlineRecyclerview.setLayoutManager(layoutManager);
        onlineAdapter = new SimpleRecyclerAdapter(this);
        // Items arrive untyped and are cast to User before dispatch.
        onlineAdapter.setClickListener((position, user) -> {
            onOnlineUserClicked((User) user);
        });
        partyOnlineRecyclerview.setAdapter(onlineAdapter);
        // Fills the strip right away from the Intent data, before any network call.
        refreshOnlineUsers();

        // Each pull reloads the online users and posts PartyInfoEvent so party information
        // elsewhere is reloaded too.
        partyOnlineRefreshLayout.setOnRefreshListener(refreshLayout -> {
            loadOnlineUsers();
            CCApplication.getEventBus().post(new PartyInfoEvent());
        });
        partyOnlineRefreshLayout.setEnableLoadMore(false);
    }

    private void setupViewPager() {
        CirclePagerAdapter adapter = new CirclePagerAdapter(getSupportFragmentManager(), 1, 2);
        // The space is set before the adapter is attached, so pages can read it when created.
        adapter.setCircle(space);
        partyViewpager.setAdapter(adapter);
    }


    @OnClick(R.id.party_circle_create_btn)
    protected void createPartyActivity() {
        // Only members may create a party; others get the join prompt.
        if (space.isJoined()) {
            Intent intent = new Intent(this, CreatePartyActivity.class);
            intent.putExtra("com.veltetro.fun.ui.circle.fragment.CirclePartyContentFragment_id_key", space.getId());
            startActivity(intent);
        } else {
            showJoinCirclePopup();
        }
    }

    private void loadOnlineUsers() {
        // Asks the profile service for this space's online users, passing 1 and 4.
        Observable<CommonRsp<RspRecordsParams<User>>> observable = CCApplication.getInstance().getProfileService()
                .listOnlineMembers(space.getId(), 1, 4)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        HttpCallback<CommonRsp<RspRecordsParams<User>>> dispose = new HttpCallback<CommonRsp<RspRecordsParams<User>>>() {
            @Override
            protected void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(CommonRsp<RspRecordsParams<User>> data) {
                if (hasError(data)) {
                    return;
                }
                RspRecordsParams users = data.getData();
                // The server's list and total replace both fields, then refreshOnlineUsers redraws
                // the strip from them.
                onlineUsers = users.records;
                onlineCount = users.getTotal();
                refreshOnlineUsers();
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
            }

            @Override
            public void onEnd() {
                super.onEnd();
                partyOnlineRefreshLayout.finishRefresh();
            }
        };
        observable.subscribeWith(dispose);
        subscribe(dispose);
    }

    /**
     * 刷新在线用户列表
     */
    private void refreshOnlineUsers() {
        // Example: with onlineCount 3 the All link is hidden and the list is shown as is; with
        // onlineCount 12 the link shows and a placeholder User(1, "") is added after the real
        // users before the adapter gets the list.
        if (onlineUsers != null) {
            if (onlineCount < 5) {
                partyOnlineAll.setVisibility(View.GONE);
            } else {
                partyOnlineAll.setVisibility(View.VISIBLE);
                //添加占位数据
                User placeholder = new User(1, "");
                onlineUsers.add(placeholder);
            }
            onlineAdapter.setUsers(onlineUsers);
        }
        // The count label updates even when there is no list, using the online_party_user format
        // with onlineCount.
        partyOnlineCount.setText(getString(R.string.online_party_user, onlineCount));
    }


    /**
     * Same join as joinCircle, but after success it opens the chat box using chatBox's id, name
     * and member count. A failed or rejected join opens no chat.
     */
    public void joinCircleAndOpenChat(ChatBox chatBox) {
        showNetLoading();
        Observable<CommonRsp<CircleJoinParams>> observable = CCApplication.getInstance().getProfileService()
                .joinCircle(space.getId(), "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        HttpCallback<CommonRsp<CircleJoinParams>> dispose = new HttpCallback<CommonRsp<CircleJoinParams>>() {
            @Override
            public void onSuccess(CommonRsp<CircleJoinParams> data) {
                if (hasError(data)) {
                    return;
                }
                space = data.getData().getSpace();
                CCApplication.getEventBus().post(new RefreshCircleEvent(space));
                Navigator.openImRoom(PartyCircleActivity.this, chatBox.getId());
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                LogUtil.logError("devuser at sign >>> onError()" + t.getMessage());
            }

            @Override
            public void onEnd() {
                super.onEnd();
                hideLoading();
                CCApplication.getEventBus().post(new ClassifyCircleSyncDone());
            }
        };
        observable.subscribeWith(dispose);
        subscribe(dispose);
    }

    private void onOnlineUserClicked(User user) {
        // Header type 0 opens that user's profile, but only for members; other header types open
        // the full member list.
        if (user.getHeader_type() == 0) {
            if (!space.isJoined()) {
                doNothing();
            } else {
                Navigator.openUserProfile(this, user.getUid());
            }
        } else {
            startPartyAllActivity();
        }
    }

    /**
     * Empty, so taps on members by a viewer who has not joined have no effect.
     */
    private void doNothing() {

    }
}
