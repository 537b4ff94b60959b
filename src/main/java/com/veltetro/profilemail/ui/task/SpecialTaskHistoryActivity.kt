/*
 * Shows a space's past special tasks in a paged list with pull-to-refresh and load-more. Every
 * load goes through loadRecords, which asks for 20 records of a given page. Page 1 replaces the
 * list and ends the refresh animation, while any later page appends and ends the load-more
 * animation. The page field remembers the last page the server reported, so load-more asks for the
 * one after it. has_more decides whether load-more stays enabled.
 */
package com.veltetro.profilemail.ui.task

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import com.veltetro.http.HttpCallback
import com.veltetro.http.rsp.CommonRsp
import com.veltetro.lightyear.R
import com.veltetro.profilemail.CCApplication
import com.veltetro.profilemail.base.CCActivity
import com.veltetro.profilemail.data.SpecialTask
import com.veltetro.profilemail.data.rsp.RspRecordsParams
import com.veltetro.profilemail.ui.task.adapter.SpecialTaskAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlin.properties.Delegates

class SpecialTaskHistoryActivity : CCActivity() {

    var spaceID by Delegates.notNull<Long>()
    private lateinit var adapter: SpecialTaskAdapter
    /**
     * Last page number reported by the server. It starts at 1 for the first load.
     */
    private var page = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_special_task_history)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }
        spaceID = intent.getLongExtra("SPACE_ID", 0)

        findViewById<RecyclerView>(R.id.special_task_recycler).layoutManager = LinearLayoutManager(this)
        // The adapter is given null as its second argument and this space's id as its third.
        adapter = SpecialTaskAdapter(this, null, spaceID)
        findViewById<RecyclerView>(R.id.special_task_recycler).adapter = adapter

        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            loadRecords(1)
        }
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            // Example: after the server reports page 2, pulling up requests page 3.
            loadRecords(page + 1)
        }

        loadRecords(page)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // When a screen started with request code 0 returns OK, the list is rebuilt from page 1.
        // RESULT_OK is then passed on so this activity's own caller can refresh too.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            loadRecords(1)
            setResult(Activity.RESULT_OK)
        }
    }

    fun loadRecords(page: Int) {
        val request = CCApplication.getApp().getApiService().listPreviousTasks(spaceID, page, 20)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        val cb = object : HttpCallback<CommonRsp<RspRecordsParams<SpecialTask>>>() {
            override fun onSuccess(rsp: CommonRsp<RspRecordsParams<SpecialTask>>) {
                // The page parameter shadows the field, so the branch below tests the requested
                // page, while the store into the field needs the this@ qualifier. When records is
                // null nothing is bound, the page field is left unchanged, and neither animation
                // is finished here.
                rsp.data.records?.let {
                    if (page == 1) {
                        adapter.setTasks(it, false)
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    } else {
                        adapter.addTasks(it, false)
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    }
                    this@SpecialTaskHistoryActivity.page = rsp.data.page
                }
                // has_more is applied even when records is null, which turns load-more off once
                // the server reports no further pages.
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(rsp.data.has_more)
            }
        }
        request.subscribe(cb)
        subscribe(cb)
    }

    companion object

}
