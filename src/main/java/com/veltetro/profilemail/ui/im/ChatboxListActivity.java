/*
 * Shows a swipeable list of chat boxes read from the local database, with an unread count in the
 * title. onCreate binds the layout and then loads. loadChatBoxes runs the query on an IO thread,
 * sets unreadCount, and hands the list to the main thread, where the adapter and title are
 * updated. Three EventBus events rerun the same load, and that is how the list picks up sync
 * results. A right-side delete item needs two taps; the second sends a removal request over the
 * socket and does not touch the adapter directly.
 */
package com.veltetro.profilemail.ui.im;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.ralnovo.fun.emojilibs.R;
import com.veltetro.base.recycler.DividerItemDecoration2;
import com.veltetro.base.util.LogUtil;
import com.veltetro.base.AppUtils;
import com.veltetro.profilemail.base.CCActivity;
import com.veltetro.profilemail.base.CommonUtils;
import com.veltetro.profilemail.base.db.ChatDbManager;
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
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class ChatboxListActivity extends CCActivity {

  @BindView(com.veltetro.lightyear.R.id.ta_toolbar_title)
  TextView taToolbarTitle;
  @BindView(com.veltetro.lightyear.R.id.ta_toolbar)
  Toolbar taToolbar;
  @BindView(com.veltetro.lightyear.R.id.ta_toolbar_div_line)
  View taToolbarDivLine;
  @BindView(com.veltetro.lightyear.R.id.ta_recycler_view)
  SwipeMenuRecyclerView taRecyclerView;
  @BindView(com.veltetro.lightyear.R.id.ta_smart_refresh_layout)
  SmartRefreshLayout taSmartRefreshLayout;

  private ImChatListAdapter adapter;

  /**
   * Menu whose label was switched to the confirm text. It is kept so the label can be put back
   * when that menu closes without a second tap.
   */
  private SwipeMenuBridge openedMenuBridge;

  /**
   * Count shown in the title by refreshTitle; each load resets it before emitting the list.
   */
  int unreadCount = 0;

  /**
   * Each row gets a single right-side item 66 dp wide, coloured with R.color.FF5757 and labelled
   * with the delete string.
   */
  private SwipeMenuCreator swipeMenuCreator = (leftMenu, rightMenu, viewType) -> {

    int width = dpToPx(66.0f);

    SwipeMenuItem deleteItem =
        new SwipeMenuItem(this)
            .setBackground(com.veltetro.lightyear.R.color.FF5757)
            .setTextColor(getColorCompat(R.color.white))
            .setText(getString(R.string.delete))
            .setWidth(width)
            .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    rightMenu.addMenuItem(deleteItem);
  };

  /**
   * The remembered bridge is the confirmation state. A tap on any other menu swaps its label to
   * confirm_delete and remembers its bridge. A tap on the remembered one means the confirm step was
   * already shown, so it restores the label, closes the menu and deletes the row at adapterPosition.
   */
  private SwipeMenuItemClickListener swipeMenuItemClickListener =
      menuBridge -> {
        int direction = menuBridge.getDirection();
        int adapterPosition = menuBridge.getAdapterPosition();
        menuBridge.getPosition();
        // -1: menu on the right side of the item
        if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
          // First tap asks for confirmation, the second one deletes.
          if (menuBridge != openedMenuBridge) {
            menuBridge.setText(com.veltetro.lightyear.R.string.confirm_delete);
            openedMenuBridge = menuBridge;
          } else {
            menuBridge.setText(R.string.delete);
            menuBridge.closeMenu();
            deleteChatBox(adapterPosition);
          }
        }
      };

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(com.veltetro.lightyear.R.layout.activity_chatbox_list);
    initViews();
    loadChatBoxes();
  }

  private void initViews() {
    taToolbar.setNavigationOnClickListener(v -> finish());
    taSmartRefreshLayout.setEnableRefresh(false);
    taSmartRefreshLayout.setEnableLoadMore(false);
    adapter = new ImChatListAdapter(this);
    taRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    taRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
    taRecyclerView.setSwipeMenuItemClickListener(swipeMenuItemClickListener);
    // When a menu closes after only the first tap, its label goes back to delete, so reopening it
    // starts again at the confirm step instead of deleting on one tap.
    SwipeMenuOpenWatcher.watch(taRecyclerView,
        (isOpen, direction) -> {
          if (!isOpen && openedMenuBridge != null) {
            openedMenuBridge.setText(getString(R.string.delete));
            openedMenuBridge = null;
          }
        });
    taRecyclerView.addItemDecoration(
        new DividerItemDecoration2(this, com.veltetro.lightyear.R.color.color_6e, 1, dpToPx(65.0f), dpToPx(10.0f)));
    // Opening a chat box is tied to a long click, not a plain click. The intent carries the box's
    // id, member count and name under the three ImMessageRoomActivity key strings.
    adapter.setItemLongClickListener(
        (com.veltetro.base.recycler.BaseViewHolder.OnItemLongClickListener) (position, object) -> {
          if (object instanceof ChatBox) {
            ChatBox chatBox = (ChatBox) object;
            Intent intent = new Intent(this, ImMessageRoomActivity.class);
            intent.putExtra("com.veltetro.fun.ui.im.ImMessageRoomActivity_chatbox_id_key", chatBox.getId());
            intent.putExtra("com.veltetro.fun.ui.im.ImMessageRoomActivity_chatbox_count_key", chatBox.getMember_count());
            intent.putExtra("com.veltetro.fun.ui.im.ImMessageRoomActivity_chatbox_name_key", chatBox.getName());
            startActivity(intent);
          }
        });
    taRecyclerView.setAdapter(adapter);
    // Sets the title from the current unreadCount, which is still 0 until the first load delivers.
    refreshTitle();
  }

  private void loadChatBoxes() {
    Observable<List<ChatBox>> observable =
        Observable.create(
                (ObservableOnSubscribe<List<ChatBox>>)
                    emitter -> {
                      QueryBuilder<ChatBox> builder =
                          ChatDbManager.getInstance()
                              .getDaoSession()
                              .getChatBoxDao()
                              .queryBuilder();
                      // Only rows whose Weight equals -1 are returned. Every returned row
                      // therefore has the same Weight, so ascending Update_time alone sets the
                      // order.
                      WhereCondition condition = ChatBoxDao.Properties.Weight.eq(-1);
                      builder.where(condition);
                      builder.orderAsc(ChatBoxDao.Properties.Weight);
                      builder.orderAsc(ChatBoxDao.Properties.Update_time);
                      builder.build();
                      List<ChatBox> chatBoxes = builder.list();
                      // Reset at the start of every load so that repeated loads from the sync
                      // events do not add onto an earlier total.
                      unreadCount = 0;
                      if (CommonUtils.isNotEmptyCollection(chatBoxes)) {
                        for (ChatBox chatBox : chatBoxes) {
                          unreadCount += chatBox.getUnread_count();
                        }

                      } else {
                        unreadCount = 0;
                      }
                      // Emits exactly once and then completes. onNext fills the adapter and title
                      // before onComplete runs, so onComplete sees this load's list.
                      emitter.onNext(chatBoxes);
                      emitter.onComplete();
                    })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    DisposableObserver<List<ChatBox>> observer =
        new DisposableObserver<List<ChatBox>>() {
          @Override
          public void onNext(List<ChatBox> chatBox) {
            adapter.setChatBoxes(chatBox);
            refreshTitle();
          }

          @Override
          public void onError(Throwable e) {}

          @Override
          public void onComplete() {
            // An empty result shows the empty view with the no_chatbox_msg text; otherwise
            // hideEmptyView runs.
            if (adapter.isEmpty()) {
              showEmptyView(
                  (ViewGroup) findViewById(com.veltetro.lightyear.R.id.empty_view),
                  com.veltetro.lightyear.R.drawable.ic_empty_message,
                  getString(com.veltetro.lightyear.R.string.no_chatbox_msg));
            } else {
              hideEmptyView();
            }
          }
        };
    // Subscribing starts the query on the IO scheduler; the same observer is then also passed to
    // the activity's subscribe.
    observable.subscribe(observer);
    this.subscribe(observer);
  }

  /**
   * For example, unreadCount 0 shows the plain chat string, while 4 formats chat_unread with 4.
   */
  private void refreshTitle() {
    if (unreadCount == 0) {
      taToolbarTitle.setText(com.veltetro.lightyear.R.string.chat);
    } else {
      taToolbarTitle.setText(getString(com.veltetro.lightyear.R.string.chat_unread, unreadCount));
    }
  }

  /**
   * Each sync or unread-change event reloads the whole list from the database rather than patching
   * the adapter. The handler runs on the main thread, and the query itself moves to IO.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(ChatBoxSyncDone event) {
    LogUtil.logDebugDefault("chatBoxSyncDone");
    loadChatBoxes();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(SnapSyncDone event) {
    LogUtil.logDebugDefault("SnapSyncDone");
    loadChatBoxes();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(SnapUnReadCountChange event) {
    LogUtil.logDebugDefault("SnapUnReadCountChange");
    loadChatBoxes();
  }

  /**
   * Reads the row by the adapter position from the swipe menu and sends its id as a one-element
   * list to removeChatbox. The local list is not changed here; it changes only when a later
   * loadChatBoxes runs.
   */
  private void deleteChatBox(int adapterPosition) {
    ChatBox chatBox = adapter.getChatBox(adapterPosition);
    List<Long> ids = new ArrayList<>();
    ids.add(chatBox.getId());
    Observable<SocketRsp> observable =
        SocketRequests.removeChatbox(ids)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    SocketCommonObserver observer =
        new SocketCommonObserver<SocketRsp>() {

          // The success toast appears only when showCommonRspFailMsg returns false. onStart shows
          // the network loading indicator, and onEnd hides it.
          @Override
          public void onSuccess(SocketRsp socketRsp) {
            if (!socketRsp.showCommonRspFailMsg()) {
              AppUtils.showToast(R.string.operate_sucess);
            }
          }

          @Override
          public void onEnd() {
            super.onEnd();
            hideLoading();
          }

          @Override
          protected void onStart() {
            super.onStart();
            showNetLoading();
          }
        };
    observable.subscribe(observer);
    subscribe(observer);
  }
}
