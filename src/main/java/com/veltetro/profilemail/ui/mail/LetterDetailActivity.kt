/*
 * Shows one letter thread: it fetches the letter's detail from profileService, puts the server's
 * first letter at the top of the list with the other records below it in creation-time order, and
 * hands the list to LetterDetailAdapter. Each successful response also sets the reply lock, the
 * progress display and the paging field, then posts MailBoxSyncEvent so the mailbox can resync.
 * Below 100 progress, the progress row opens an explain dialog; at 100 it opens the other party's
 * profile. The reply row opens ReplyMailActivity unless replies are refused, and the menu asks the
 * server to delete a refused reply, closing the screen on success. A LetterSyncEvent restarts
 * loading from page 1.
 */
package com.veltetro.profilemail.ui.mail

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ralnovo.`fun`.emojilibs.R
import com.veltetro.base.util.LogUtil
import com.veltetro.base.view.dialog.ActionSheetDialog
import com.veltetro.base.view.dialog.OnSheetItemClickListener
import com.veltetro.http.HttpCallback
import com.veltetro.http.rsp.CommonRsp
import com.veltetro.lightyear.R as LightyearR
import com.veltetro.profilemail.CCApplication
import com.veltetro.profilemail.Navigator
import com.veltetro.profilemail.R.id
import com.veltetro.profilemail.base.BaseViewHolder
import com.veltetro.profilemail.base.CCActivity
import com.veltetro.profilemail.base.dlg.FunExplainCenterDialog
import com.veltetro.profilemail.data.Letter
import com.veltetro.profilemail.data.event.LetterSyncEvent
import com.veltetro.profilemail.data.event.MailBoxSyncEvent
import com.veltetro.profilemail.data.rsp.RspLetterDetailRecordsParams
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Collections

class LetterDetailActivity : CCActivity() {
    /**
     * Copied from refuse_reply on each successful load; the value 1 makes the reply row show the
     * tip dialog instead of opening ReplyMailActivity.
     */
    private var refuseReply: Int = 0
    private var letterId: Long = 0
    /**
     * Next page to ask for: set to 1 before the first load and on sync, moved to the response page
     * plus one while has_more is true, and set to -1 when it is false so loadLetterDetail stops.
     */
    private var page: Int = 0
    /**
     * Number of records requested per page in every fetchLetterDetail call.
     */
    private val pageSize = 10000
    /**
     * Each dialog is created the first time it is needed and reused after that; onDestroy cancels
     * and clears both.
     */
    private var explainDialog: FunExplainCenterDialog? = null
    private var refuseExplainDialog: FunExplainCenterDialog? = null
    /**
     * Header letter from the latest response that had one; until then it is null, and
     * replyToLetter and sendDeleteRefuseRequest return without doing anything.
     */
    private var firstLetter: Letter? = null
    /**
     * Last progress value from the server; at 100 the progress row opens a profile instead of the
     * explain dialog.
     */
    private var progress: Int = 0

    /**
     * Assigned in initViews, and load results are written to it, so initViews has to run before
     * any load starts.
     */
    private lateinit var letterDetailAdapter: LetterDetailAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(LightyearR.layout.activity_letter_detail)

        // Views and the adapter are set up first because initArguments starts the first load,
        // whose result goes to letterDetailAdapter.
        initViews()
        initArguments()
        initSwipeBack()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any dialog that was created and drops the references once the activity is
        // destroyed.
        explainDialog?.cancel()
        explainDialog = null

        refuseExplainDialog?.cancel()
        refuseExplainDialog = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: LetterSyncEvent) {
        // Resetting to 1 lets a reload run even after paging reached -1, so a sync always
        // refetches from the first page.
        page = 1
        loadLetterDetail()
    }

    private fun initArguments() {
        // With no extra, letterId is -1 and that value is sent to the server as is.
        letterId = intent.getLongExtra("letter_detail_id_data", -1L)
        page = 1
        loadLetterDetail()
    }

    private fun initViews() {
        findViewById<ImageView>(id.letter_toolbar_back)
                .setOnClickListener { finish() }


        findViewById<LinearLayout>(id.progress_letter_layout)
                .setOnClickListener {
                    if (progress < 100) {
                        if (explainDialog == null) {
                            explainDialog = FunExplainCenterDialog(this)
                        }
                        explainDialog?.show()
                    } else {
                        // Picks the other party of the header letter: with app uid 7, sender 7 and
                        // receiver 9 it opens profile 9; with sender 9 and receiver 7 it also
                        // opens 9.
                        val uid = firstLetter?.run {
                            if (sender_uid == CCApplication.getApp().uid)
                                receiver_uid
                            else
                                sender_uid
                        } ?: firstLetter!!.sender_uid
                        Navigator.openUserProfile(this, uid) }
                }


        findViewById<LinearLayout>(id.receive_letter_layout)
                .setOnClickListener { replyToLetter() }

        // Load more is off, so paging goes through pull to refresh, which calls loadLetterDetail
        // with whatever the page field holds.
        findViewById<SmartRefreshLayout>(id.refreshLayout).setEnableLoadMore(false)
        findViewById<SmartRefreshLayout>(id.refreshLayout).setOnRefreshListener(object : com.scwang.smartrefresh.layout.listener.OnRefreshListener {
            override fun onRefresh(refreshLayout: com.scwang.smartrefresh.layout.api.RefreshLayout) {
                loadLetterDetail()
            }
        })

        findViewById<RecyclerView>(id.letter_box_list).layoutManager = LinearLayoutManager(this)
        letterDetailAdapter = LetterDetailAdapter(this)
        findViewById<RecyclerView>(id.letter_box_list).adapter = letterDetailAdapter
        letterDetailAdapter.setClickListener(object : BaseViewHolder.OnItemActionListener {
            override fun onAction(what: Int, data: Any?) {
                onLetterItemClick(what, data as Letter)
            }
        })

        findViewById<ImageView>(id.letter_toolbar_menu)
                .setOnClickListener {
                    showDeleteRefuseSheet()
                }
    }

    private fun onLetterItemClick(what: Int, data: Letter) {

    }

    private fun showDeleteRefuseSheet() {
        // The sheet has a cancel button and one red delete item, and choosing an item sends the
        // delete request without checking the position.
        ActionSheetDialog(null, null,
                getString(R.string.cancel), arrayOf(getString(LightyearR.string.delete_refuse_reply)),
                null, this, ActionSheetDialog.ActionSheetStyle.ActionSheet, LightyearR.color.color_ff4e4e,
                object : OnSheetItemClickListener {
                    override fun onItemClick(parent: Any?, position: Int) {
                        sendDeleteRefuseRequest()
                    }
                }).show()
    }

    private fun replyToLetter() {
        // When the server reported refuse_reply as 1, the explain dialog opens with its tip layout
        // and no reply screen is started.
        if (refuseReply == 1) {
            if (refuseExplainDialog == null) {
                refuseExplainDialog = FunExplainCenterDialog(this)
            }
            refuseExplainDialog?.showTipLayout()
            refuseExplainDialog?.show()
            return
        }
        firstLetter ?: return
        // The letter passed to the reply screen comes from the adapter rather than from
        // firstLetter.
        val targetLetter = letterDetailAdapter.findHeaderLetter()

        val intent = Intent(this@LetterDetailActivity, ReplyMailActivity::class.java)
        intent.putExtra("basetemplatefragment_letter_data", targetLetter)
        startActivity(intent)

        // Only an entering animation is set; 0 means this screen gets no exit animation.
        overridePendingTransition(R.anim.slide_in_bottom, 0)
    }

    private fun sendDeleteRefuseRequest() {
        firstLetter ?: return
        val letter = letterDetailAdapter.findHeaderLetter()
        if (letter != null) {
            // Deletes by the id of the adapter's header letter, doing the network work on the io
            // scheduler and observing the result on the main thread.
            val observable = CCApplication.getApp().profileService.deleteRefusedReplyLetter(letter.id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            val callback = object : HttpCallback<CommonRsp<*>>() {
                override fun onSuccess(userCommonRsp: CommonRsp<*>) {
                    // Only a response without error tells the mailbox to resync and closes this
                    // screen; an error leaves the screen open.
                    if (!isError(userCommonRsp)) {
                        LogUtil.logError("LetterDetailActivity deleteRefuseReplyRequest() " + userCommonRsp.code)
                        CCApplication.getEventBus().post(MailBoxSyncEvent())
                        finish()
                    }
                }
            }
            observable.subscribeWith(callback)
            // The callback is registered with subscribe as well as passed to subscribeWith.
            subscribe(callback)
        }
    }

    private fun loadLetterDetail() {
        // -1 marks that every page has been loaded
        if (page == -1) {
            return
        }
        // Requests the current page for letterId on the io scheduler; the callback runs on the
        // main thread because it updates views.
        val observable = CCApplication.getApp().profileService.fetchLetterDetail(letterId, page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        val callback = object : HttpCallback<CommonRsp<RspLetterDetailRecordsParams<Letter>>>() {
            override fun onSuccess(params: CommonRsp<RspLetterDetailRecordsParams<Letter>>) {
                if (!isError(params)) {
                    // A null records list becomes an empty mutable list so the header can still be
                    // inserted; a non-null list from the response is sorted and changed in place.
                    val data = params.data.records ?: mutableListOf<Letter>()

                    refuseReply = params.data.refuse_reply

                    // Without a first_letter, the list and the progress views keep their old
                    // state, but paging and the mailbox event below still update.
                    val headerLetter: Letter? = params.data.first_letter
                    if (headerLetter != null) {
                        firstLetter = headerLetter
                        headerLetter.showType = 1
                        headerLetter.totalCount = params.data.total
                        progress = params.data.progress

                        // At exactly 100 the count is hidden and the profile icon and go-profile
                        // text appear, and the toolbar shows receiver_name when the current user
                        // sent the header letter, otherwise creator_name. Any other value shows
                        // the count as text, so 40 gives 40%.
                        if (params.data.progress == 100) {
                            findViewById<TextView>(id.letter_detail_progress_count).visibility = View.GONE
                            findViewById<ImageView>(id.letter_detail_progress_view).visibility = View.VISIBLE
                            findViewById<ImageView>(id.letter_detail_progress_view).setImageResource(LightyearR.drawable.letter_profile_icon)

                            findViewById<TextView>(id.letter_detail_progress).text = getString(LightyearR.string.go_profile)

                            findViewById<TextView>(id.letter_toolbar_name).text =
                                    if (headerLetter.sender_uid == CCApplication.getApp().uid) headerLetter.receiver_name else headerLetter.creator_name
                        } else {
                            findViewById<TextView>(id.letter_detail_progress).text = getString(LightyearR.string.letter_progress)
                            findViewById<TextView>(id.letter_detail_progress_count).visibility = View.VISIBLE
                            findViewById<ImageView>(id.letter_detail_progress_view).setImageResource(LightyearR.drawable.letter_progress_icon)

                            findViewById<TextView>(id.letter_detail_progress_count).text = "${params.data.progress}%"
                            findViewById<TextView>(id.letter_toolbar_name).text = getString(LightyearR.string.letter_normal_title)
                        }

                        if (data.isNotEmpty()) {
                            sortLetters(data)
                        }
                        // The header goes in after sorting, so it stays at index 0 whatever its
                        // create_time.
                        data.add(0, headerLetter)

                        letterDetailAdapter.setLetters(data)

                        // Needs the header plus at least two records; with 5 entries the list
                        // scrolls to position 4, 200 ms after being posted, once setLetters has
                        // run.
                        if (data.size > 2) {
                            // scroll to last pos
                            findViewById<RecyclerView>(id.letter_box_list)
                                    .postDelayed(object : Runnable {
                                        override fun run() {
                                            findViewById<RecyclerView>(id.letter_box_list).scrollToPosition(data.size - 1)
                                        }
                                    }, 200L)
                        }
                    }

                    // A response with page 2 and has_more true sets page to 3; with has_more
                    // false, page becomes -1 and pull to refresh is turned off, so no further page
                    // is requested.
                    if (params.data.has_more) {
                        page = params.data.page + 1
                        findViewById<SmartRefreshLayout>(id.refreshLayout).setEnableRefresh(true)
                    } else {
                        page = -1
                        findViewById<SmartRefreshLayout>(id.refreshLayout).setEnableRefresh(false)
                    }
                    CCApplication.getEventBus().post(MailBoxSyncEvent())
                }
            }

            override fun onEnd() {
                super.onEnd()

                // Page has already moved on here, and a pull to refresh loads the next page, so
                // both animations are ended whatever page was asked for.
                findViewById<SmartRefreshLayout>(id.refreshLayout).finishRefresh()
                findViewById<SmartRefreshLayout>(id.refreshLayout).finishLoadMore()

            }
        }
        observable.subscribeWith(callback)
        subscribe(callback)
    }

    private fun sortLetters(data: MutableList<Letter>) {
        // Sorts with the single shared comparator instance, leaving the records oldest first.
        Collections.sort(data, LetterCreateTimeComparator.instance)
    }

    private class LetterCreateTimeComparator : Comparator<Letter> {
        override fun compare(o1: Letter?, o2: Letter?): Int {
            // A null o1 is placed before o2, even when o2 is also null.
            if (o1 == null) {
                return -1
            } else if (o2 == null) {
                return 1
            } else {
                // Sorts by create_time, oldest first; for example 1500 against 1200 gives 1, so
                // the 1500 letter goes after the 1200 one.
                return o1.create_time.compareTo(o2.create_time)
            }
        }

        companion object {
            val instance = LetterCreateTimeComparator()
        }
    }

}
