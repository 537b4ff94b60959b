/*
 * Shows a paged, pull-to-load list of the users that a given user follows, with the title
 * depending on whether that user is the current one. When the intent carries a feed message, the
 * list works in share mode: tapping a user finds or creates a chat box with them and posts the
 * message there. onCreate must run setupViews before readIntentExtras, because readIntentExtras
 * uses the adapter and starts the first load.
 */
package com.veltetro.profilemail.ui.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.base.util.CommonUtils;
import com.veltetro.base.util.GsonUtils;
import com.veltetro.http.HttpCallback;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.base.CCActivity;
import com.veltetro.profilemail.base.db.ChatDbManager;
import com.veltetro.profilemail.data.ChatBox;
import com.veltetro.profilemail.data.User;
import com.veltetro.profilemail.data.rsp.RspRecordsParams;
import com.veltetro.profilemail.connection.DeviceInfoUtil;
import com.veltetro.profilemail.connection.SocketRequests;
import com.veltetro.profilemail.socket.rsp.SocketCommonObserver;
import com.veltetro.profilemail.socket.rsp.SocketRsp;
import com.veltetro.profilemail.ui.im.data.ImFeedMessage;
import com.veltetro.profilemail.ui.im.ImMessageThread;
import com.veltetro.profilemail.ui.profile.adapter.UserListAdapter;
import com.veltetro.proto.im.AuvChatbox;
import com.veltetro.proto.im.ImObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

public class UserFollowsActivity extends CCActivity {
    @BindView(R.id.ta_toolbar_title)
    TextView taToolbarTitle;
    @BindView(R.id.ta_toolbar)
    Toolbar taToolbar;
    @BindView(R.id.ta_toolbar_div_line)
    View taToolbarDivLine;
    @BindView(R.id.ta_recycler_view)
    RecyclerView taRecyclerView;
    @BindView(R.id.ta_smart_refresh_layout)
    SmartRefreshLayout taSmartRefreshLayout;

    private UserListAdapter userListAdapter;
    private long userId;
    private ImFeedMessage feedMessage;
    private boolean shareMode;

    /**
     * Holds the next page to request, starting at 1 and set to -1 once the server reports no more
     * pages.
     */
    private int page = 1;

    private String userName = "";

    /**
     * A missing id extra yields -1, and the method then returns before setting the title, enabling
     * share mode or loading anything.
     */
    private void readIntentExtras() {
        userId = getIntent().getLongExtra("com.veltetro.fun.ui.profile.TaInfoActivity_id_key", -1);
        userName = getIntent().getStringExtra("com.veltetro.fun.ui.profile.TaInfoActivity_name_key");
        if (userId < 0) {
            return;
        }
        feedMessage = getIntent().getParcelableExtra("com.veltetro.fun.ui.profile.TaInfoActivity_data_key");
        // Share mode is on exactly when the intent carries a feed message.
        shareMode = feedMessage != null;
        userListAdapter.setShareMode(shareMode);
        taToolbarTitle.setText(userId == CCApplication.getInstance().getDefaultLong() ? getString(R.string.my_follows) : getString(R.string.user_follows_title, CommonUtils.nullToEmpty(userName)));
        loadFollows();
    }

    private void setupViews() {
        taToolbar.setNavigationOnClickListener(v -> {
            finish();
        });
        taSmartRefreshLayout.setEnableRefresh(false);
        // The listener calls loadFollows, which requests whatever page is stored in page.
        taSmartRefreshLayout.setOnLoadMoreListener(refreshlayout -> {
            loadFollows();
        });

        userListAdapter = new UserListAdapter(this, taRecyclerView);
        taRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Taps do something only in share mode and only for User items; they start the chat lookup
        // or creation, and sendShareMessage closes the screen and shows the success toast.
        userListAdapter.setItemClickListener((position, user) -> {
            if (user instanceof User) {
                if (shareMode) {
                    openChatWithUser((User) user);
                }
            }
        });
        taRecyclerView.setAdapter(userListAdapter);
    }

    /**
     * Fetches pages of 30 users. currentPage is captured before the request, so the callback knows
     * whether to replace the list (page 1) or append to it.
     */
    private void loadFollows() {
        int currentPage = this.page;
        // -1 means every page has been loaded
        if (currentPage == -1) {
            return;
        }
        Observable<CommonRsp<RspRecordsParams<User>>> observable = CCApplication.getInstance().getProfileService()
                .listFollows(userId, page, 30)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        HttpCallback httpCallback = new HttpCallback<CommonRsp<RspRecordsParams<User>>>() {
            @Override
            public void onSuccess(CommonRsp<RspRecordsParams<User>> rsp) {
                if (isFailure(rsp)) {
                    return;
                }
                if (currentPage == 1) {
                    userListAdapter.setUsers(rsp.getData().records);
                } else {
                    userListAdapter.appendUsers(rsp.getData().records);
                }
                // Moves to the page after the one the server returned, e.g. a response for page 2
                // with has_more sets page to 3. Otherwise page is set to -1, and later calls
                // return early.
                if (rsp.getData().has_more) {
                    page = rsp.getData().page + 1;
                } else {
                    page = -1;
                    taSmartRefreshLayout.setEnableLoadMore(false);
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                taSmartRefreshLayout.finishLoadMore();
                // onEnd runs for both success and failure, so an empty adapter shows the empty
                // view with the own-user or other-user message either way.
                if (userListAdapter.isEmpty()) {
                    showNetworkEmptyView((ViewGroup) findViewById(R.id.empty_container),
                            R.drawable.ic_list_empty_default,
                            getString(userId == CCApplication.getInstance().getDefaultLong() ? R.string.empty_follows_mine : R.string.empty_follows_other),
                            "",
                            null,
                            true);
                } else {
                    hideEmptyView();
                }
            }
        };
        observable.subscribeWith(httpCallback);
        subscribe(httpCallback);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_follows);
        setupViews();
        readIntentExtras();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // ImMessageThread is released only when a feed message was present, which is only in share
        // mode.
        if (feedMessage != null) {
            ImMessageThread.getInstance().release();
        }
    }

    /**
     * Reuses the local chat box owned by that user's uid when one exists. Otherwise it asks the
     * socket to create one with that single user, saves the returned chat box and then sends the
     * message. A null response or a nonzero code shows the server message or a generic failure
     * toast.
     */
    private void openChatWithUser(User user) {
        ChatBox chatBox = ChatDbManager.getInstance().getChatBoxByOwner(user.getUid());
        if (chatBox == null) {
            ArrayList<Long> users = new ArrayList<>();
            users.add(user.getUid());
            Observable<SocketRsp> observable = SocketRequests.createChatbox(0, null, users,
                    AuvChatbox.CreateChatboxReq.SourceType.FROM_BUDDY, 0, false, "",
                    "")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());

            SocketCommonObserver observer = new SocketCommonObserver<SocketRsp>() {
                @Override
                public void onSuccess(SocketRsp rsp) {
                    AuvChatbox.CreateChatboxRsp response = rsp.getRsp(AuvChatbox.CreateChatboxRsp.class);
                    if (response == null || response.getCode() != 0) {
                        CommonUtils.showToast(response != null ? response.getMsg() : getString(com.ralnovo.fun.emojilibs.R.string.operate_failure));
                    } else {
                        ImObject.Chatbox chatbox = response.getChatbox();
                        DeviceInfoUtil.saveChatbox(chatbox);
                        sendShareMessage(chatbox.getId());
                    }
                }

                @Override
                protected void onStart() {
                    super.onStart();
                    // The loading indicator shown here is hidden in onEnd.
                    showNetLoading();
                }

                @Override
                public void onEnd() {
                    super.onEnd();
                    hideLoading();
                }
            };
            observable.subscribeWith(observer);
            subscribe(observer);
        } else {
            sendShareMessage(chatBox.getId());
        }
    }

    private void sendShareMessage(long boxId) {
        // Nothing is sent outside share mode, because the message body is the feed message
        // serialized to JSON.
        if (feedMessage == null) {
            return;
        }
        ImMessageThread.getInstance().createMessage(boxId, 6, GsonUtils.toJson2(feedMessage));
        finish();
        CommonUtils.showToastRes(R.string.toast_share_success);
    }
}
