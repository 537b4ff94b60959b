package com.veltetro.profilemail.ui.im;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.base.recycler.DividerItemDecoration2;
import com.veltetro.base.util.LogUtil;
import com.veltetro.base.AppUtils;
import com.veltetro.base.view.dialog.ActionSheetDialog;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.base.BaseEmptyViewFragment;
import com.veltetro.profilemail.base.CommonUtils;
import com.veltetro.profilemail.base.db.ChatDbManager;
import com.veltetro.profilemail.base.scrollable.ScrollableHelper;
import com.veltetro.profilemail.connection.SocketRequests;
import com.veltetro.profilemail.data.ChatBox;
import com.veltetro.profilemail.data.event.SnapUnReadCountChange;
import com.veltetro.profilemail.greendao.ChatBoxDao;
import com.veltetro.profilemail.socket.model.ChatBoxSyncDone;
import com.veltetro.profilemail.socket.model.SnapSyncDone;
import com.veltetro.profilemail.socket.rsp.SocketCommonObserver;
import com.veltetro.profilemail.socket.rsp.SocketRsp;
import com.veltetro.profilemail.ui.im.adapter.ImChatListAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ImChatFragment extends BaseEmptyViewFragment implements ScrollableHelper.ViewProvider {

    @BindView(R.id.ta_toolbar_title)
    TextView taToolbarTitle;
    @BindView(R.id.ta_toolbar)
    Toolbar taToolbar;
    @BindView(R.id.ta_toolbar_div_line)
    View taToolbarDivLine;
    @BindView(R.id.ta_recycler_view)
    SwipeMenuRecyclerView taRecyclerView;
    @BindView(R.id.ta_smart_refresh_layout)
    SmartRefreshLayout taSmartRefreshLayout;

    private ImChatListAdapter adapter;

    private SwipeMenuBridge swipeMenuBridge;
    int unreadCount = 0;


    public ImChatFragment() {
        SwipeMenuCreator swipeMenuCreator = (swipeLeftMenu, swipeRightMenu, viewType) -> {
            int width = dpToPx(66.0f);
            SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity())
                    .setBackground(R.color.FF5757)
                    .setTextColor(getColorCompat(com.ralnovo.fun.emojilibs.R.color.white))
                    .setText(getString(com.ralnovo.fun.emojilibs.R.string.delete))
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            swipeRightMenu.addMenuItem(deleteItem);
        };

        // first tap on "delete" asks for confirmation, the second one closes the menu
        SwipeMenuItemClickListener swipeMenuItemClickListener = menuBridge -> {
            int direction = menuBridge.getDirection();
            int adapterPosition = menuBridge.getAdapterPosition();
            int position = menuBridge.getPosition();
            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                if (menuBridge != swipeMenuBridge) {
                    menuBridge.setText(R.string.confirm_delete);
                    swipeMenuBridge = menuBridge;
                } else {
                    menuBridge.setText(com.ralnovo.fun.emojilibs.R.string.delete);
                    menuBridge.closeMenu();
                }
            }
        };
    }

    @Override
    protected void initContentView() {
        setupViews();
        loadChatBoxes();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_chatbox_list;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public View getScrollableView() {
        return null;
    }

    private void setupViews() {
        taToolbar.setVisibility(View.GONE);
        taToolbarDivLine.setVisibility(View.GONE);
        taSmartRefreshLayout.setEnableRefresh(false);
        taSmartRefreshLayout.setEnableLoadMore(false);

        adapter = new ImChatListAdapter(getActivity());

        taRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        SwipeMenuOpenWatcher.watch(taRecyclerView, (isOpen, position) -> {
            if (!isOpen && swipeMenuBridge != null) {
                swipeMenuBridge.setText(getString(com.ralnovo.fun.emojilibs.R.string.delete));
                swipeMenuBridge = null;
            }
        });
        taRecyclerView.addItemDecoration(new DividerItemDecoration2(getActivity(), R.color.color_6e, 1, dpToPx(65.0f), dpToPx(10.0f)));

        adapter.setItemClickListener((position, data) -> {
            if (data instanceof ChatBox) {
                ChatBox chatBox = (ChatBox) data;
                Intent intent = new Intent(getActivity(), ImMessageRoomActivity.class);
                intent.putExtra("com.veltetro.fun.ui.im.ImMessageRoomActivity_chatbox_id_key", ((ChatBox) data).getId());
                intent.putExtra("com.veltetro.fun.ui.im.ImMessageRoomActivity_chatbox_count_key", chatBox.getMember_count());
                intent.putExtra("com.veltetro.fun.ui.im.ImMessageRoomActivity_chatbox_name_key", chatBox.getName());

                startActivity(intent);
            }
        });

        adapter.setItemLongClickListener(new ImChatListAdapter.OnChatItemListener() {
            @Override
            public void onItemEvent(int position, Object item) {
                if (item instanceof ChatBox) {
                    onChatBoxLongClick((ChatBox) item);
                }
            }
        });


        taRecyclerView.setAdapter(adapter);
        updateTitle();
    }

    private void loadChatBoxes() {
        Observable<List<ChatBox>> observable = Observable.create((ObservableOnSubscribe<List<ChatBox>>) emitter -> {
            // chat boxes filtered on weight, ordered by weight and then update time
            QueryBuilder<ChatBox> qb = ChatDbManager.getInstance().getDaoSession().getChatBoxDao().queryBuilder();
            qb.where(ChatBoxDao.Properties.Weight.notEq(-1));
            qb.orderDesc(ChatBoxDao.Properties.Weight);
            qb.orderDesc(ChatBoxDao.Properties.Update_time);
            qb.build();
            List<ChatBox> chatBoxes = qb.list();

            unreadCount = 0;
            List<ChatBox> removes = new ArrayList<>();
            if (CommonUtils.isNotEmpty(chatBoxes)) {
                for (ChatBox chatBox : chatBoxes) {
                    unreadCount += chatBox.getUnread_count();
                    // boxes that were never updated and have no last snap are not shown
                    if (chatBox.getUpdate_time() == 0 && chatBox.loadLastSnapData() == null) {
                        removes.add(chatBox);
                    }
                }
                chatBoxes.removeAll(removes);
            } else {
                unreadCount = 0;
            }


            emitter.onNext(chatBoxes);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        DisposableObserver<List<ChatBox>> observer = new DisposableObserver<List<ChatBox>>() {
            @Override
            public void onNext(List<ChatBox> chatBoxes) {
                adapter.setChatBoxes(chatBoxes);
                taRecyclerView.smoothScrollToPosition(0);
                updateTitle();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                if (adapter.isEmpty()) {
                    showEmptyView((ViewGroup) findView(R.id.empty_view), R.drawable.ic_empty_message, getString(R.string.no_chatbox_msg));
                } else {
                    hideEmptyView();
                }
            }
        };
        observable.subscribeWith(observer);
        subscribe(observer);
    }

    private void updateTitle() {
        if (unreadCount == 0) {
            taToolbarTitle.setText(R.string.chat);
        } else {
            taToolbarTitle.setText(getString(R.string.chat_unread, unreadCount));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChatBoxSyncDone chatBoxSyncDone) {
        LogUtil.logDebugDefault("chatBoxSyncDone");
        loadChatBoxes();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SnapSyncDone snapSyncDone) {
        LogUtil.logDebugDefault("SnapSyncDone");
        loadChatBoxes();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SnapUnReadCountChange snapUnReadCountChange) {
        LogUtil.logDebugDefault("SnapUnReadCountChange");
        loadChatBoxes();
    }

    private void onChatBoxLongClick(ChatBox chatBox) {
        showDeleteActionSheet(chatBox);
    }

    private void showDeleteActionSheet(ChatBox chatBox) {
        new ActionSheetDialog(null, null, getString(com.ralnovo.fun.emojilibs.R.string.cancel), new String[]{getString(R.string.delete_chatbox)}, null, getActivity(), ActionSheetDialog.ActionSheetStyle.ActionSheet, (dialog, which) -> {
            if (which == 0) {
                deleteChatBox(chatBox);
            }
        }).show();
    }

    private void deleteChatBox(ChatBox chatBox) {
        List<Long> chatIds = new ArrayList<>();
        chatIds.add(chatBox.getId());

        Observable<SocketRsp> observable = SocketRequests.removeChatbox(chatIds).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        SocketCommonObserver<SocketRsp> observer = new SocketCommonObserver<SocketRsp>() {
            @Override
            public void onSuccess(SocketRsp socketRsp) {
                if (!socketRsp.showCommonRspFailMsg()) {
                    AppUtils.showToastRes(com.ralnovo.fun.emojilibs.R.string.operate_sucess);
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                ImChatFragment.this.dismissLoading();
            }

            @Override
            protected void onStart() {
                super.onStart();
                ImChatFragment.this.showNetLoading();
            }
        };
        observable.subscribeWith(observer);
        subscribe(observer);
    }
}
