/*
 * Shows the conversation list by joining two sources: chat-box rows read from the local greenDAO
 * database, and extra rows built from notification summaries kept in AppPrefs. loadChatBoxes is
 * the single path to the list; it is started by initContentView and by many EventBus handlers. The
 * `loading` flag drops any call made while a load is running. Network fetches
 * (loadLatestNotifyInfo, fetchSysNotify) only write summaries into AppPrefs and then trigger a
 * reload, by posting SnapUnReadCountChange or by calling loadChatBoxes directly. The fragment also
 * manages a notification-permission banner and a socket connection status bar, and deletes a row
 * by swiping it.
 */
package com.veltetro.profilemail.ui.chat

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.NotificationManagerCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import cn.jpush.android.api.JPushInterface
import com.veltetro.base.recycler.BaseViewHolder
import com.veltetro.base.util.GsonUtils
import com.veltetro.base.util.LogUtil
import com.veltetro.http.HttpCallback
import com.veltetro.http.rsp.CommonRsp
import com.veltetro.lightyear.R
import com.veltetro.pictureservice.PictureService
import com.veltetro.pictureservice.view.FCHeadImageView
import com.veltetro.profilemail.CCApplication
import com.veltetro.profilemail.MainActivity
import com.veltetro.profilemail.Navigator
import com.veltetro.profilemail.base.ActivityUtils
import com.veltetro.profilemail.base.AppPrefs
import com.veltetro.profilemail.base.BaseEmptyViewFragment
import com.veltetro.profilemail.base.db.ChatDbManager
import com.veltetro.profilemail.connection.ConnectionStatusEvent
import com.veltetro.profilemail.connection.SocketRequests
import com.veltetro.profilemail.data.ChatBox
import com.veltetro.profilemail.data.LetterNotifyLatestInfo
import com.veltetro.profilemail.data.SysNotifyLatestInfo
import com.veltetro.profilemail.data.event.SnapUnReadCountChange
import com.veltetro.profilemail.data.event.SysnotifyImSync
import com.veltetro.profilemail.data.event.UserInfoChangeEvent
import com.veltetro.profilemail.greendao.ChatBoxDao
import com.veltetro.profilemail.socket.model.ActivityNotifyEvent
import com.veltetro.profilemail.socket.model.ChatBoxSyncDone
import com.veltetro.profilemail.socket.model.SnapClearSyncDone
import com.veltetro.profilemail.socket.model.SnapSyncDone
import com.veltetro.profilemail.socket.rsp.SocketCommonObserver
import com.veltetro.profilemail.socket.rsp.SocketRsp
import com.veltetro.profilemail.ui.chat.adapter.DialogueAdapter
import com.veltetro.profilemail.ui.mail.LetterHistoryActivity
import com.veltetro.proto.guangnian.GuangnianObject
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener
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

class DialogueFragment : BaseEmptyViewFragment(),
    BaseViewHolder.OnItemLongClickListener<ChatBox> {


    /**
     * Assigned only in onActivityCreated. The load observer reads it in onNext and onComplete, so
     * it must be assigned before any load result reaches the main thread.
     */
    private lateinit var dialogueAdapter: DialogueAdapter
    /**
     * Guards loadChatBoxes so only one load runs at a time. It is set in loadChatBoxes and cleared
     * through setLoading(false) in the observer's onComplete or onError. A call made while it is
     * true is dropped, not queued.
     */
    private var loading = false

    /**
     * Runs on every onResume, so the banner is checked again after the user comes back from the
     * settings screen. The close button hides the banner and records the dismissal through
     * AppPrefs.updateShowNoticeTipsFlag.
     */
    private fun setupNoticeBar() {
        requireView().findViewById<ImageView>(R.id.dialogue_notice_closed).setOnClickListener {
            requireView().findViewById<RelativeLayout>(R.id.dialogue_notice_layout).visibility = View.GONE
            AppPrefs.updateShowNoticeTipsFlag()
        }

        val context = context!!
        val noticeEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled()
        val showNoticeFlag = AppPrefs.shouldShowNoticeTips()
        // The banner is shown in only one case: notifications are off and the pref still asks for
        // the tip. For example, notifications off with the flag true gives VISIBLE, while
        // notifications on with the flag true gives GONE.
        if (!noticeEnabled && showNoticeFlag) {
            requireView().findViewById<RelativeLayout>(R.id.dialogue_notice_layout).visibility = View.VISIBLE
        } else {
            requireView().findViewById<RelativeLayout>(R.id.dialogue_notice_layout).visibility = View.GONE
        }

        // Tapping the banner opens the app notification settings. The intent carries both the
        // standard extras and the "app_package"/"app_uid" extras. If startActivity throws, the
        // catch block sends the same intent to the app-details screen instead.
        requireView().findViewById<RelativeLayout>(R.id.dialogue_notice_layout).setOnClickListener {
            val intent = Intent()
            try {
                intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                intent.putExtra("android.provider.extra.APP_PACKAGE", activity!!.packageName)
                intent.putExtra("android.provider.extra.CHANNEL_ID", activity!!.applicationInfo.uid)
                intent.putExtra("app_package", activity!!.packageName)
                intent.putExtra("app_uid", activity!!.applicationInfo.uid)
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                //打开通知设置失败时，进入APP设置界面
                intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                intent.putExtra("package", activity!!.packageName)
                intent.data = Uri.fromParts("package", activity!!.packageName, null)
                startActivity(intent)
            }

        }


    }

    /**
     * Fetches the system-notification summary and the letter summary together. Observable.merge
     * passes each response to onSuccess on its own, in arrival order. Each response is handled by
     * the type of its data, and null data is skipped. When the callback ends, it posts
     * SnapUnReadCountChange; the handler for that event in this class calls loadChatBoxes, so the
     * saved summaries appear in the list.
     */
    private fun loadLatestNotifyInfo() {
        val source1 = CCApplication.getApp().profileService.fetchSysNotifyLatestInfo()
        val source2 = CCApplication.getApp().profileService.fetchHistoryChatTitle()
        // The requests run on the io scheduler. The prefs writes and the event post happen on the
        // main thread.
        val source = Observable.merge(source1, source2).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        val observer = object : HttpCallback<CommonRsp<*>>() {
            override fun onSuccess(userCommonRsp: CommonRsp<*>) {
                val data = userCommonRsp.data ?: return
                // The system summary is stored as a JSON string. The letter summary object goes
                // straight to AppPrefs.saveLetterNotifyInfo. Any other data type is ignored.
                if (data is SysNotifyLatestInfo) {
                    //系统通知
                    AppPrefs.saveSysNotifyLatestInfo(GsonUtils.toJson2(data))
                } else if (data is LetterNotifyLatestInfo) {
                    //信件通知
                    AppPrefs.saveLetterNotifyInfo(data)
                }
            }

            override fun onEnd() {
                super.onEnd()
                CCApplication.getEventBus().post(SnapUnReadCountChange())
            }
        }
        source.subscribeWith(observer)
        subscribe(observer)
    }

    /**
     * Builds the full list and pushes it into the adapter. Rows built from notifications always
     * come before database rows. When a load is already running, the call returns at once and does
     * not schedule another load.
     */
    private fun loadChatBoxes() {
        if (loading) {
            return
        }

        this.loading = true
        val startTime = System.currentTimeMillis()
        val source1 = Observable.create(object : ObservableOnSubscribe<List<ChatBox>> {
            override fun subscribe(e: ObservableEmitter<List<ChatBox>>) {
                val queryBuilder = ChatDbManager.getInstance().daoSession.chatBoxDao.queryBuilder()
                // Keeps only rows that meet all three conditions: public_status of 3 or more,
                // weight above -1, and type 0 or 4. For example, a row with weight -1 or status 2
                // is excluded.
                queryBuilder.where(ChatBoxDao.Properties.Public_status.ge(3),
                    ChatBoxDao.Properties.Weight.gt(-1),
                    queryBuilder.or(ChatBoxDao.Properties.Type.eq(0), ChatBoxDao.Properties.Type.eq(4)))
                // Sorts by weight first and then by newest update_time. A row with weight 5 comes
                // before a row with weight 0, even if the weight-0 row is newer; rows with equal
                // weight are ordered newest first.
                queryBuilder.orderDesc(ChatBoxDao.Properties.Weight, ChatBoxDao.Properties.Update_time)
                val elements = queryBuilder.build().list()
                for (chatBox in elements) {
                    // setLastInfoData is called for each row inside the io-scheduled subscription,
                    // so its work happens off the main thread before the list is emitted.
                    chatBox.setLastInfoData()
                }
                e.onNext(elements)
                e.onComplete()
            }
        })

        //系统通知、评论点赞、信件。
        val source2 = Observable.create(object : ObservableOnSubscribe<List<ChatBox>> {
            // Builds the extra rows in a fixed order: feed (type 6), then system (type 5), then
            // letter (type 7). A summary missing from AppPrefs adds no row.
            override fun subscribe(e: ObservableEmitter<List<ChatBox>>) {
                val latestInfo = AppPrefs.getSysNotifyLatestInfo()
                val data = ArrayList<ChatBox>()
                val feedInfo = AppPrefs.getFeedNotifyInfo()
                val letterInfo = AppPrefs.getLetterNotifyLatestInfo()
                if (null != feedInfo) {
                    data.add(buildChatBox(feedInfo, 6))
                }
                if (null != latestInfo) {
                    data.add(buildChatBox(latestInfo, 5))
                }
                // The letter row is skipped when its title equals the no_new_notify string.
                // getString runs on the io thread and needs an attached fragment; if the fragment
                // is detached, it throws, and the error goes to the observer's onError.
                if (null != letterInfo && letterInfo.title != getString(R.string.no_new_notify)) {
                    data.add(buildChatBox(letterInfo, 7))
                }
                e.onNext(data)
                e.onComplete()
            }
        })
        // zip waits for the one emission from each source and then combines them. For example,
        // feed and system summaries plus three database rows give the order [6, 5, db1, db2, db3].
        val final = Observable.zip(source1, source2,
            object : BiFunction<List<ChatBox>, List<ChatBox>, ArrayList<ChatBox>> {
                override fun apply(list: List<ChatBox>, sysNotify: List<ChatBox>): ArrayList<ChatBox> {
                    val result = ArrayList<ChatBox>()
                    result.addAll(sysNotify)
                    result.addAll(list)
                    return result
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

        val observer = object : DisposableObserver<List<ChatBox>>() {
            override fun onComplete() {

                // onNext has already filled the adapter at this point, so the empty check below
                // sees the new data. The refresh indicator is stopped here as well.
                setLoading(false)
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                if (dialogueAdapter.isEmpty()) {
                    showEmptyView(requireView().findViewById<FrameLayout>(R.id.dialogue_empty_view), R.drawable.ic_empty_message, getString(R.string.no_chatbox_msg))
                } else {
                    hideEmptyView()
                }
            }
            override fun onNext(query: List<ChatBox>) {
                dialogueAdapter.setData(query)
            }


            // Only clears the loading flag. The adapter keeps its previous rows, and the empty
            // view is left as it was.
            override fun onError(throwable: Throwable) {
                setLoading(false)
                LogUtil.logErrorWithTrace("PrivateChatListActivity", "loadData", throwable)
            }

            override fun onStart() {
                super.onStart()
                onLoadStarted(System.currentTimeMillis())
            }
        }
        final.subscribeWith(observer)
        subscribe(observer)
    }

    /**
     * 拉取最新的系统通知，保存后刷新会话列表
     */
    private fun fetchSysNotify() {
        // Fetches only the system summary, in reaction to a push. On success with non-null data,
        // it saves the summary, reloads the list, and refreshes the unread badge on the host. The
        // cast below needs the fragment to be attached to a MainActivity when the response
        // arrives.
        CCApplication.getApp().profileService.fetchSysNotifyLatestInfo().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : HttpCallback<CommonRsp<SysNotifyLatestInfo>>() {
                override fun onSuccess(params: CommonRsp<SysNotifyLatestInfo>) {
                    if (!isFailed(params)) {
                        val data: SysNotifyLatestInfo? = params.data
                        data?.let {
                            AppPrefs.saveSysNotifyLatestInfo(GsonUtils.toJson2(data))
                            loadChatBoxes()
                            val hostActivity = activity as MainActivity
                            if (!hostActivity.isFinishing) {
                                hostActivity.refreshPrivateUnreadBadge()
                            }
                        }
                    }
                }

                override fun onEnd() {
                    super.onEnd()
                }

            }).run { subscribe(this) }
    }

    /**
     * Reads the socket manager's current state on resume. Connected hides the bar, connecting
     * shows the "connecting" text, and every other state shows "not connected". The
     * ConnectionStatusEvent handler uses the same mapping for pushed changes.
     */
    private fun updateConnectionStatus() {
        if (CCApplication.getSocketManager().isConnected) {
            requireView().findViewById<TextView>(R.id.connection_status).visibility = View.GONE
        } else if (CCApplication.getSocketManager().isConnecting) {
            requireView().findViewById<TextView>(R.id.connection_status).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.connection_status).setText(R.string.service_connection)
        } else {
            requireView().findViewById<TextView>(R.id.connection_status).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.connection_status).setText(R.string.service_not_connect)
        }

    }


    /**
     * Starts the first load as soon as the base class asks for content.
     */
    override fun initContentView() {
        loadChatBoxes()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        ActivityUtils.adjustForStatusBar(context, requireView().findViewById<ConstraintLayout>(R.id.root_view))

        // Calls the event handler directly with a new event, so the avatar and the new-like dot
        // are drawn once at setup from the current user.
        onEventMainThread(UserInfoChangeEvent())
        requireView().findViewById<FrameLayout>(R.id.dialogue_toolbar_left).setOnClickListener {
            Navigator.openMine(activity!!)
        }
        requireView().findViewById<RelativeLayout>(R.id.dialog_search_view).setOnClickListener {
            if (activity is MainActivity) {
                (activity as MainActivity).showSearchGroup()
            }
        }
        // Pull-to-refresh and load-more are both turned off here.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
        //设置左滑删除菜单
        requireView().findViewById<SwipeMenuRecyclerView>(R.id.dialogue_list_recycler).layoutManager = LinearLayoutManager(context)
        dialogueAdapter = DialogueAdapter(activity!!)
        dialogueAdapter.setItemLongClickListener(this)
        // View type 1 gets no swipe menu. Every other row gets a 100dp red delete item on its
        // right side.
        requireView().findViewById<SwipeMenuRecyclerView>(R.id.dialogue_list_recycler).setSwipeMenuCreator { swipeLeftMenu, swipeRightMenu, viewType ->
            if (viewType == 1) return@setSwipeMenuCreator
            swipeRightMenu.addMenuItem(SwipeMenuItem(context).setBackground(R.color.FF5757)
                .setWidth(dpToPx(100f))
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                .setText(getString(R.string.delete))
                .setTextColor(getColorCompat(R.color.white)))
        }

        // The menu is closed first. The row is looked up by adapter position and sent for
        // deletion. This handler does not remove the row from the adapter itself.
        requireView().findViewById<SwipeMenuRecyclerView>(R.id.dialogue_list_recycler).setSwipeMenuItemClickListener(SwipeMenuItemClickListener { menuBridge ->
            menuBridge.closeMenu()
            val chatbox = dialogueAdapter.getItem(menuBridge.adapterPosition)
            deleteChatBox(chatbox)
        })
        requireView().findViewById<SwipeMenuRecyclerView>(R.id.dialogue_list_recycler).adapter = dialogueAdapter

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
               loadChatBoxes()
            }
        })

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ConnectionStatusEvent?) {

        if (event == null) {
            return
        }

        if (event.status == ConnectionStatusEvent.ConnectionState.CONNECTED) {
            requireView().findViewById<TextView>(R.id.connection_status).visibility = View.GONE
        } else if (event.status == ConnectionStatusEvent.ConnectionState.CONNECTING) {
            requireView().findViewById<TextView>(R.id.connection_status).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.connection_status).setText(R.string.service_connection)
        } else if (event.status == ConnectionStatusEvent.ConnectionState.CONNECT_FAILED) {
            requireView().findViewById<TextView>(R.id.connection_status).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.connection_status).setText(R.string.service_not_connect)
        } else if (event.status == ConnectionStatusEvent.ConnectionState.DISCONNECTED) {
            requireView().findViewById<TextView>(R.id.connection_status).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.connection_status).setText(R.string.service_not_connect)
        }
    }


    override fun getLayoutRes(): Int {
        return R.layout.fragment_dialogue
    }

    /**
     * Each resume re-checks the banner, fetches the notification summaries again, and re-reads the
     * connection state. JPush local notifications are cleared only while the fragment is attached,
     * because the call needs the host activity.
     */
    override fun onResume() {
        super.onResume()
        setupNoticeBar()
        loadLatestNotifyInfo()
        updateConnectionStatus()

        if (isAttached()) {
            //清除用户接收到的通知
            JPushInterface.clearLocalNotifications(activity)
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()

    }


    /**
     * Called by the load observer to release the guard used by loadChatBoxes.
     */
    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    fun onLoadStarted(startTime: Long) {}


    /**
     * Sends two socket requests at once: remove the chat box, and mark it read. zip waits for both
     * responses and keeps only the removal response, which goes to showCommonRspFailMsg. An error
     * from either request ends the zipped stream. The loading dialog is shown when the request
     * starts and dismissed when it ends.
     */
    private fun deleteChatBox(chatBox: ChatBox) {
        val ids = ArrayList<Long>()
        ids.add(chatBox.id)
        val source1 = SocketRequests.removeChatbox(ids)
        val source2 = SocketRequests.updateChatboxReadedStatus(chatBox.id)
        val source =
            Observable.zip(source1, source2, object : BiFunction<SocketRsp, SocketRsp, SocketRsp> {
                override fun apply(resp1: SocketRsp, resp2: SocketRsp): SocketRsp {
                    return resp1
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        val observer = object : SocketCommonObserver<SocketRsp>() {
            override fun onSuccess(resp: SocketRsp) {
                resp.showCommonRspFailMsg()
            }

            override fun onStart() {
                super.onStart()
                showNetLoading()
            }

            override fun onEnd() {
                super.onEnd()
                dismissLoading()
            }
        }
        source.subscribeWith(observer)
        subscribe(observer)

    }

    /**
     * Creates an in-memory row that only has its type, title, time and unread count. The title is
     * stored in additional_info. The id is not set, so it keeps the ChatBox default.
     */
    private fun buildChatBox(notify: SysNotifyLatestInfo, type: Int): ChatBox {
        val box = ChatBox()
        box.type = type
        box.additional_info = notify.title
        box.update_time = notify.update_time
        box.unread_count = notify.unread_count
        return box
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: UserInfoChangeEvent?) {
        if (event == null) {
            return
        }
        val user = CCApplication.getApp().currentUser
        if (user != null) {
            PictureService.loadResized(user.avatar_url, requireView().findViewById<FCHeadImageView>(R.id.dialogue_toolbar_image), dpToPx(30f), dpToPx(30f))
            val extend = user.extend
            if ((extend?.new_likes_count ?: 0) > 0) {
                requireView().findViewById<View>(R.id.new_like_me).visibility = View.VISIBLE
            } else {
                requireView().findViewById<View>(R.id.new_like_me).visibility = View.GONE
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(chatBoxSyncDone: ChatBoxSyncDone) {
        LogUtil.logDebugDefault("chatBoxSyncDone:" + Gson().toJson(chatBoxSyncDone))
        loadLatestNotifyInfo()
        loadChatBoxes()
    }

    /**
     * Opens a screen chosen by the row type: 0 opens a private chat, 4 a letter chat, 5 system
     * notifications, 6 user messages, and 7 letter history. Any other type does nothing. The two
     * chat types open only when the host is a MainActivity that is not finishing.
     */
    override fun onItemLongClick(position: Int, chatbox: ChatBox) {
        when (chatbox.type) {
            0 -> {
                val hostActivity = activity
                if (hostActivity != null && hostActivity is MainActivity && !hostActivity.isFinishing) {
                    Navigator.openPrivateChat(hostActivity, chatbox.id)
                }
            }
            7 -> {
                startActivity(Intent(context, LetterHistoryActivity::class.java))
            }
            5 -> {
                startActivity(Intent(context, SystemNotificationActivity::class.java))
            }
            4 -> {
                val hostActivity = activity
                if (hostActivity != null && hostActivity is MainActivity && !hostActivity.isFinishing) {
                    Navigator.openLetterChat(hostActivity, chatbox.id)
                }
            }
            6 -> {
                Navigator.openUserMessages(context)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(snapSyncDone: SnapSyncDone) {
        // A finished snap sync only reloads the list from the database and the stored summaries.
        LogUtil.logDebugDefault("SnapSyncDone：" + Gson().toJson(snapSyncDone))
        loadChatBoxes()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(snapUnReadCountChange: SnapUnReadCountChange) {
        // Posted by loadLatestNotifyInfo once it ends. This makes the summaries it just saved
        // appear in the list.
        LogUtil.logDebugDefault("SnapUnReadCountChange:" + Gson().toJson(snapUnReadCountChange))
        loadChatBoxes()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(sysNotify: GuangnianObject.SysNotify) {
        // A pushed system notification goes through fetchSysNotify, which fetches the new summary
        // before reloading the list.
        LogUtil.logDebugDefault("NovaObject.SysNotify:" + Gson().toJson(sysNotify))
        fetchSysNotify()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(sysNotify: SysnotifyImSync) {
        // Follows the same path as the pushed SysNotify: fetch the summary, then reload.
        fetchSysNotify()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(sysNotify: ActivityNotifyEvent) {
        // Reloads the list without fetching anything new.
        LogUtil.logDebugDefault("ActivityNotifyEvent")
        loadChatBoxes()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: SnapClearSyncDone) {
        // A cleared snap sync changes database rows, so the list is reloaded from the database.
        LogUtil.logDebugDefault("SnapClearSyncDone")
        loadChatBoxes()
    }


}
