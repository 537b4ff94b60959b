/*
 * Shows the current user's like records as a paged list with pull-to-refresh and load-more, under
 * a header with the total like count. onCreate connects the refresh layout to loadLikeMe, which
 * fetches 20 groups per page on an IO thread and delivers the response on the main thread. Page 1
 * replaces the adapter data, and later pages append to it. The page field holds the last page the
 * server reported, and load-more adds one to it. The header count is read from the cached current
 * user, both on creation and on every UserInfoChangeEvent.
 */
package com.veltetro.profilemail.ui.mine

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.veltetro.http.HttpCallback
import com.veltetro.http.rsp.CommonRsp
import com.veltetro.lightyear.R
import com.veltetro.profilemail.CCApplication
import com.veltetro.profilemail.base.CCActivity
import com.veltetro.profilemail.data.LikeMeDataGroup
import com.veltetro.profilemail.data.event.UserInfoChangeEvent
import com.veltetro.profilemail.data.rsp.RspRecordsParams
import com.veltetro.profilemail.ui.mine.adapter.LikeMeGroupAdapter
import kotlinx.android.synthetic.main.activity_like_me.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LikeMeActivity : CCActivity() {

    private lateinit var likeMeAdapter: LikeMeGroupAdapter

    /**
     * Starts at 1 and changes only when a response carries a non-null records list, so a failed
     * load-more asks for the same next page again.
     */
    private var page = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_like_me)

        refresh_layout.setEnableRefresh(true)
        refresh_layout.setEnableLoadMore(true)
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        recycler_view.layoutManager = LinearLayoutManager(this)
        likeMeAdapter = LikeMeGroupAdapter(this)
        recycler_view.adapter = likeMeAdapter
        loadLikeMe(1)
        refresh_layout.setOnRefreshListener {
            loadLikeMe(1)
        }
        refresh_layout.setOnLoadMoreListener {
            loadLikeMe(page + 1)
        }

        // Calling the handler directly with a new event fills the like count from the cached user
        // before any event is posted.
        onEventMainThread(UserInfoChangeEvent())
    }

    fun clickOn(view : View) {
        if (view.id == R.id.toolbar_button) {
            // Any value other than 2 counts as the other mode, so the toggle only ever sets 0 or
            // 2, and notifyDataSetChanged rebinds every row.
            if (likeMeAdapter.viewType == 2) {
                likeMeAdapter.viewType = 0
                likeMeAdapter.notifyDataSetChanged()
                toolbar_button.setImageResource(R.drawable.svg_icon_grid)
            } else {
                likeMeAdapter.viewType = 2
                likeMeAdapter.notifyDataSetChanged()
                toolbar_button.setImageResource(R.drawable.svg_icon_list)
            }
        }
    }

    /**
     * pageNum 1 means replace and any other value means append; for example, with page 3 a
     * load-more requests page 4.
     */
    fun loadLikeMe(pageNum : Int) {
        val call = CCApplication.getApp().profileService.listLikeGroups(pageNum, 20)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        val callback = object : HttpCallback<CommonRsp<RspRecordsParams<LikeMeDataGroup>>>() {
            override fun onSuccess(rsp: CommonRsp<RspRecordsParams<LikeMeDataGroup>>) {
                val records = rsp.data.records

                if (records != null) {
                    if (pageNum == 1) {
                        likeMeAdapter.resetData(records)
                        refresh_layout.finishRefresh()
                        CCApplication.getApp().markLikeMeRead()
                    } else {
                        likeMeAdapter.addData(records)
                        refresh_layout.finishLoadMore()
                    }
                    // The page number comes from the server's response rather than from pageNum.
                    page = rsp.data.page
                }

                // This runs even when records is null, so load-more turns off once the server
                // reports no more.
                refresh_layout.setEnableLoadMore(rsp.data.has_more)
            }

            override fun onEnd() {
                super.onEnd()
                hideLoading()
                // This finishes the spinner again so it also stops when onSuccess was never
                // called, for example on an error.
                if (pageNum == 1) refresh_layout.finishRefresh() else refresh_layout.finishLoadMore()

                if (likeMeAdapter.itemCount <= 0) {
                    // no error means the list is really empty, otherwise offer a retry
                    if (errorCode == 0) {
                        showEmptyView(no_one_like_me, R.drawable.ic_empty_common, getString(R.string.no_one_like_me))
                    }else {
                        showEmptyViewWithAction(no_one_like_me, R.drawable.ic_empty_network, getString(R.string.no_netWork),
                                getString(R.string.click_refresh), View.OnClickListener {
                            loadLikeMe(1)
                        })
                    }
                }else {
                    hideEmptyView()
                }


            }
        }

        call.subscribeWith(callback)
        subscribe(callback)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: UserInfoChangeEvent?) {
        if (null == event) {
            return
        }

        val user = CCApplication.getApp().currentUser

        if (null != user) {
            // Falls back to 0 when the user has no extend data.
            val likeNumber = if (user.extend != null) user.extend.likes_count else 0
            like_me_count.text = getString(R.string.like_me_count, likeNumber)
        }
    }
}
