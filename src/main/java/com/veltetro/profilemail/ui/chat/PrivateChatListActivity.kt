/*
 * Shows the user's chat list by reading chat boxes and activity boxes from the local database,
 * turning each activity box into a type-4 chat box, and showing them together newest first. Both
 * queries run on the io scheduler through a zip, and the merged list is handed to the adapter on
 * the main thread, which then toggles the empty view. The list reloads on every onResume and on
 * three sync or unread-count events. A swipe menu sends delete and mark-read socket requests. A
 * long press opens either the space's messages or a private chat. onCreate builds the adapter
 * before onResume can run the first load.
 */
package com.veltetro.profilemail.ui.chat

import android.content.Intent
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import com.ralnovo.`fun`.emojilibs.R
import com.veltetro.base.recycler.BaseViewHolder
import com.veltetro.base.util.CommonUtils
import com.veltetro.base.util.LogUtil
import com.veltetro.profilemail.CCApplication
import com.veltetro.profilemail.Navigator
import com.veltetro.profilemail.base.ActivityUtils
import com.veltetro.profilemail.base.CCActivity
import com.veltetro.profilemail.base.db.ChatDbManager
import com.veltetro.profilemail.connection.SocketRequests
import com.veltetro.profilemail.data.ActivityBox
import com.veltetro.profilemail.data.ChatBox
import com.veltetro.profilemail.data.event.SnapUnReadCountChange
import com.veltetro.profilemail.greendao.ChatBoxDao
import com.veltetro.profilemail.socket.model.ChatBoxSyncDone
import com.veltetro.profilemail.socket.model.SnapSyncDone
import com.veltetro.profilemail.socket.rsp.SocketCommonObserver
import com.veltetro.profilemail.socket.rsp.SocketRsp
import com.veltetro.profilemail.ui.chat.adapter.PrivateChatListAdapter
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Registered as the adapter's long-click listener in initViews, so long presses on rows arrive in
 * onItemLongClick.
 */
class PrivateChatListActivity : CCActivity(), BaseViewHolder.OnItemLongClickListener<ChatBox> {

    /**
     * Assigned only in initViews; loadChatBoxes writes to it in onNext, so no load may finish
     * before initViews has run.
     */
    private lateinit var adapter: PrivateChatListAdapter

    companion object {
        /**
         * zip waits until both socket requests have emitted, then keeps only the first response,
         * the removal one. The mark-read result is dropped, so the success toast depends on the
         * removal response alone.
         */
        object SocketRspPairPicker : BiFunction<SocketRsp, SocketRsp, SocketRsp> {
            override fun apply(t1: SocketRsp, t2: SocketRsp): SocketRsp {
                return t1;
            }
        }

        /**
         * Concatenates database chat boxes and converted activity boxes, then re-sorts the whole
         * list. The query's Weight ordering therefore survives only among rows with equal
         * update_time. sortedWith is stable, so ties keep chat boxes ahead of activity boxes.
         */
        object ChatBoxListMerger : BiFunction<List<ChatBox>, List<ChatBox>, List<ChatBox>> {
            // Newest update first
            object UpdateTimeComparator : Comparator<ChatBox> {
                override fun compare(o1: ChatBox, o2: ChatBox): Int {
                    // Swapping o2 and o1 gives descending order: update times 5, 9 and 7 come out
                    // as 9, 7, 5.
                    return compareValues(o2.update_time, o1.update_time)
                }
            }
            override fun apply(t1: List<ChatBox>, t2: List<ChatBox>): List<ChatBox> {
                val list = mutableListOf<ChatBox>().also {
                    it.addAll(t1)
                    it.addAll(t2)
                }
                return list.sortedWith(UpdateTimeComparator)
            }
        }

        /**
         * Runs a blocking query on whatever thread subscribes to it; in loadChatBoxes that is an
         * io thread. It emits exactly one list and then completes, which is what zip pairs with
         * the activity list.
         */
        object ChatBoxLoader : ObservableOnSubscribe<List<ChatBox>> {
            override fun subscribe(emitter: ObservableEmitter<List<ChatBox>>) {
                val session = ChatDbManager.getInstance().daoSession
                val list = session.chatBoxDao.queryBuilder().also {
                    // Weight.notEq and Type.eq are query conditions whose exact meaning lives in the
                    // generated property code; both must hold for a row to be listed.
                    it.where(ChatBoxDao.Properties.Weight.notEq(-1), ChatBoxDao.Properties.Type.eq(0))
                    // Weight is ordered before Update_time, but ChatBoxListMerger later sorts by
                    // update_time, so this order only breaks ties.
                    it.orderDesc(ChatBoxDao.Properties.Weight)
                    it.orderDesc(ChatBoxDao.Properties.Update_time)
                }.build().list()
                emitter.onNext(list)
                emitter.onComplete()
            }
        }
    }

    // Space activity boxes are listed as chat boxes of type 4
    private fun toChatBox(activityBox: ActivityBox): ChatBox {
        // Type 4 makes onItemLongClick route this row to space messages, and owner carries the
        // spaceId that getSpace is called with there.
        return ChatBox().apply {
            type = 4
            id = activityBox.id
            owner = activityBox.spaceId
            name = activityBox.spaceName
            cover_url = activityBox.coverUrl
            unread_count = activityBox.unreadCount
            update_time = activityBox.updateTime
            additional_info = activityBox.latestInfo
        }
    }

    /**
     * Each call starts a fresh query with its own disposable. Several events arriving close
     * together can run overlapping loads, and whichever finishes last sets the adapter data.
     */
    private fun loadChatBoxes() {
        val chatBoxes = Observable.create(ChatBoxLoader)
        val activityBoxes = Observable.create<List<ChatBox>>(object : ObservableOnSubscribe<List<ChatBox>> {
            override fun subscribe(emitter: ObservableEmitter<List<ChatBox>>) {
                val session = ChatDbManager.getInstance().daoSession
                val list = session.activityBoxDao.loadAll().map {
                    return@map toChatBox(it)
                }
                emitter.onNext(list)
                emitter.onComplete()
            }
        })
        // zip emits once both sources have emitted. If either query throws, onError logs it,
        // onComplete is skipped, and the adapter and empty view keep their previous state.
        addDisposable(
            Observable.zip(chatBoxes, activityBoxes, ChatBoxListMerger)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<List<ChatBox>>() {
                    override fun onNext(query: List<ChatBox>) {
                        adapter.setData(query)
                    }

                    // Runs after onNext has already replaced the data, so isEmpty reflects the
                    // freshly merged list.
                    override fun onComplete() {
                        if (adapter.isEmpty) {
                            val emptyView = findViewById<FrameLayout>(com.veltetro.profilemail.R.id.private_chat_empty_view)
                            showEmptyView(
                                emptyView,
                                com.veltetro.lightyear.R.drawable.ic_empty_message,
                                getString(com.veltetro.lightyear.R.string.no_chatbox_msg)
                            )
                        } else {
                            hideEmptyView()
                        }
                    }

                    override fun onError(throwable: Throwable) {
                        LogUtil.logErrorWithTrace("PrivateChatListActivity", "loadData", throwable)
                    }
                })
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.veltetro.lightyear.R.layout.activity_private_chat_list)
        ActivityUtils.initStatusBar(this, findViewById<ConstraintLayout>(com.veltetro.profilemail.R.id.root))
        initViews()
    }

    private fun deleteChatAt(index: Int) {
        // index comes from the swipe menu's adapterPosition. The row is not removed locally; the
        // list changes only when loadChatBoxes runs again.
        val chatBox = adapter.getItem(index)
        val idList = arrayListOf<Long>()
        idList.add(chatBox.id)
        addDisposable(
            Observable.zip(
                SocketRequests.removeChatbox(idList),
                SocketRequests.updateChatboxReadedStatus(chatBox.id),
                SocketRspPairPicker
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SocketCommonObserver<SocketRsp>() {
                    override fun onSuccess(t: SocketRsp) {
                        // The operate-success toast appears only when showCommonRspFailMsg returns
                        // false for the kept response.
                        if (!t.showCommonRspFailMsg()) {
                            CommonUtils.showToastRes(R.string.operate_sucess)
                        }
                    }

                    // Pairs with onStart: the loading indicator shown when the request starts is
                    // hidden here when it ends.
                    override fun onEnd() {
                        super.onEnd()
                        hideLoading()
                    }

                    override fun onStart() {
                        super.onStart()
                        showNetLoading()
                    }
                })
        )
    }

    private fun initViews() {
        findViewById<ImageView>(com.veltetro.profilemail.R.id.toolbar_close).setOnClickListener {
            finish()
        }

        // Both pull gestures are disabled, so the refresh layout never triggers a reload. The list
        // reloads only through loadChatBoxes.
        findViewById<SmartRefreshLayout>(com.veltetro.profilemail.R.id.refreshLayout).setEnableLoadMore(false)
        findViewById<SmartRefreshLayout>(com.veltetro.profilemail.R.id.refreshLayout).setEnableRefresh(false)
        findViewById<SwipeMenuRecyclerView>(com.veltetro.profilemail.R.id.private_chat_list_recycler).layoutManager =
            LinearLayoutManager(this)
        adapter = PrivateChatListAdapter(this)
        adapter.setItemLongClickListener(this)
        // Each row gets a single right-side delete item, 66dp wide and as tall as the row.
        findViewById<SwipeMenuRecyclerView>(com.veltetro.profilemail.R.id.private_chat_list_recycler).setSwipeMenuCreator { _, rightMenu, _ ->
            val delete = SwipeMenuItem(this)
                .setBackground(com.veltetro.lightyear.R.color.FF5757)
                .setWidth(dpToPx(66f))
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                .setText(getString(R.string.delete))
                .setTextColor(getColorCompat(R.color.white))
            rightMenu.addMenuItem(delete)
        }
        findViewById<SwipeMenuRecyclerView>(com.veltetro.profilemail.R.id.private_chat_list_recycler)
            .setSwipeMenuItemClickListener { menuBridge ->
                menuBridge.closeMenu()
                // The menu is closed before the delete request starts, and the position is read
                // from the same menu bridge.
                deleteChatAt(menuBridge.adapterPosition)
            }
        findViewById<SwipeMenuRecyclerView>(com.veltetro.profilemail.R.id.private_chat_list_recycler).adapter = adapter
    }

    /**
     * Any of the three subscribed events reloads the whole list rather than patching single rows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(done: ChatBoxSyncDone) {
        LogUtil.logDebugDefault("chatBoxSyncDone:${Gson().toJson(done)}")
        loadChatBoxes()
    }

    override fun onResume() {
        super.onResume()
        setStatusBarLight()
        ActivityUtils.refreshStatusBar(this)
        // Reloading on every resume means that coming back from a chat or space screen shows
        // current data without waiting for a sync event.
        loadChatBoxes()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(done: SnapSyncDone) {
        LogUtil.logDebugDefault("SnapSyncDone：${Gson().toJson(done)}")
        loadChatBoxes()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(change: SnapUnReadCountChange) {
        LogUtil.logDebugDefault("SnapUnReadCountChange:${Gson().toJson(change)}")
        loadChatBoxes()
    }

    override fun onItemLongClick(position: Int, item: ChatBox) {
        // Type 4 marks rows built by toChatBox. If getSpace returns null for the owner, the long
        // press does nothing.
        if (item.type == 4) {
            val space = CCApplication.getApp().getSpace(item.owner)
            space?.run {
                Navigator.openSpaceMessages(this@PrivateChatListActivity, space)
            }
        } else {
            val intent = Intent(this, PrivateChatActivity::class.java)
            // The chat screen receives only the chat box id under the "get_chatbox_key" extra.
            intent.putExtra("get_chatbox_key", item.id)
            startActivity(intent)
        }
    }
}
