/*
 * Lists history chats in pages of 20 from listHistoryChats, with pull-to-refresh, load-more,
 * swipe-to-delete and tap-to-open. page holds the next page to request, or -1 once the server
 * reports no more pages. loadSeq is bumped on every reset, so responses from superseded loads are
 * dropped. Event bus events either reload from page 1 or forward display-name changes to the
 * adapter. Finishing the screen resets the letter notify preference and posts
 * SnapUnReadCountChange.
 */
package com.veltetro.profilemail.ui.mail

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.ViewGroup
import com.ralnovo.`fun`.emojilibs.R as EmojiR
import com.veltetro.base.util.CommonUtils
import com.veltetro.http.HttpCallback
import com.veltetro.http.rsp.CommonRsp
import com.veltetro.lightyear.R as LightyearR
import com.veltetro.profilemail.CCApplication
import com.veltetro.profilemail.Navigator
import com.veltetro.profilemail.base.AppPrefs
import com.veltetro.profilemail.base.CCActivity
import com.veltetro.profilemail.data.ChatLetter
import com.veltetro.profilemail.data.event.DisplayNameChange
import com.veltetro.profilemail.data.event.LetterChatboxSyncEvent
import com.veltetro.profilemail.data.event.SnapUnReadCountChange
import com.veltetro.profilemail.data.rsp.RspRecordsParams
import com.veltetro.profilemail.ui.mail.adapter.LetterHistoryAdapter
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem
import kotlinx.android.synthetic.main.activity_letter_history.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LetterHistoryActivity : CCActivity(){

    /**
     * 1 right after a reset, then the server's page plus one. -1 makes loadPage return without a
     * request.
     */
    private var page = 0
    /**
     * Generation counter: loadPage captures it, and onSuccess ignores the response if it has
     * changed since.
     */
    private var loadSeq = 0
    private lateinit var mAdapter: LetterHistoryAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LightyearR.layout.activity_letter_history)
        initViews()
        resetAndLoad()
        initSwipeBack()
    }

    override fun finish() {
        super.finish()
        AppPrefs.resetLetterNotifyFromSysNotify()
        CCApplication.getEventBus().post(SnapUnReadCountChange())

    }

    private fun resetAndLoad() {
        // Example: a load-more for page 3 is in flight with seq 4. A refresh bumps loadSeq to 5
        // and page to 1. The late page 3 reply sees 4 != 5 and is dropped instead of being
        // appended to the fresh list.
        loadSeq++
        page = 1
        loadPage()
    }


    private fun initViews() {
        // 初始化列表
        common_toolbar.setNavigationOnClickListener { finish() }
        letter_list.layoutManager = LinearLayoutManager(this)
        mAdapter = LetterHistoryAdapter(this)
        // Rows of view type 1 get no swipe menu; every other row gets one red delete item, 100 dp
        // wide and full row height.
        letter_list.setSwipeMenuCreator { _, right, viewType ->
            // view type 1 gets no delete menu
            if (viewType != 1) {
                val deleteItem = SwipeMenuItem(this).setBackground(LightyearR.color.FF5757).setWidth(
                    dpToPx(100f)
                ).setHeight(
                    ViewGroup.LayoutParams.MATCH_PARENT
                ).setText(
                    getString(EmojiR.string.delete)
                ).setTextColor(getColorCompat(EmojiR.color.white))
                right.addMenuItem(deleteItem)
            }
        }
        // The index is read when the item is clicked and passed to deleteLetter, which later
        // removes the row at that same index.
        letter_list.setSwipeMenuItemClickListener { bridge ->
            bridge.closeMenu()
            var chatLetter = mAdapter.getLetter(bridge.adapterPosition)
            deleteLetter(bridge.adapterPosition, chatLetter)
        }
        letter_list.adapter = mAdapter
        mAdapter.setClickListener { _, item ->
            openChat(item as ChatLetter)
        }

        // Refresh restarts at page 1, while load-more requests whatever page the last response
        // stored.
        refreshLayout.setOnRefreshListener(OnRefreshListener { reset ->
            resetAndLoad()
        })
        refreshLayout.setOnLoadMoreListener(OnLoadMoreListener { loadMore ->
            loadPage()
        })

    }


    private fun loadPage() {
        if (page == -1) {
            return
        }
        val seq = loadSeq
        var http = CCApplication.getApp().getApiService().listHistoryChats(page, 20).subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        var callback = object : HttpCallback<CommonRsp<RspRecordsParams<ChatLetter>>>() {
            override fun onSuccess(data: CommonRsp<RspRecordsParams<ChatLetter>>) {
                if (seq != loadSeq) {
                    return
                }
                if (!hasError(data)) {
                    val records = data.data.records
                    // Page 1 replaces the list and later pages append, so a refresh drops rows
                    // that are no longer on the server.
                    if (page == 1) {
                        mAdapter.replaceLetters(records)
                    } else {
                        mAdapter.addLetters(records)
                    }
                    common_toolbar_title.text =
                        getString(LightyearR.string.letter_history_count, data.data.total)

                    // The next page comes from the server's page field, not a local counter, and
                    // load-more is switched off once has_more is false.
                    if (data.data.has_more) {
                        page = data.data.page + 1
                        refreshLayout.setEnableLoadMore(true)
                    } else {
                        page = -1
                        refreshLayout.setEnableLoadMore(false)
                    }

                }
            }

            // Both indicators are finished because the same callback serves refresh and load-more.
            override fun onEnd() {
                super.onEnd()
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
            }
        }
        http.subscribeWith(callback)
        subscribe(callback)
    }

    /**
     * Any chat box sync reloads from page 1 and bumps loadSeq.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: LetterChatboxSyncEvent) {
        resetAndLoad()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: DisplayNameChange) {
        mAdapter.onDisplayNameChanged(event)
    }

    private fun deleteLetter(index: Int, letter: ChatLetter) {
        // chat_id is sent as a string.
        var http = CCApplication.getInstance().getApiService().deleteHistoryChats(letter.chat_id.toString())
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        var callback = object : HttpCallback<CommonRsp<*>>() {
            override fun onSuccess(data: CommonRsp<*>) {
                if (!hasError(data)) {
                    // After a successful delete, the title count comes from the adapter's item
                    // count instead of the server total shown after loading.
                    mAdapter.removeLetter(index)
                    common_toolbar_title.text =
                        getString(LightyearR.string.letter_history_count, mAdapter.itemCount)

                }
                // The server message is shown whether or not hasError reported a failure.
                CommonUtils.showToast(data.msg)
            }

            override fun onEnd() {
                super.onEnd()
            }
        }
        http.subscribeWith(callback)
        subscribe(callback)

    }

    private fun openChat(chatLetter: ChatLetter) {
        // Only chat_id is handed to the chat screen.
        Navigator.openLetterChat(this, chatLetter.chat_id)

    }

    companion object {

    }
}
