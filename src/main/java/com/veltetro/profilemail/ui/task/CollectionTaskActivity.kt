/*
 * Shows the detail of one regular task passed in through the intent, in a single vertical
 * RecyclerView. onCreate reads the task, builds the adapter around it and calls loadDetail.
 * loadDetail fetches the detail on an IO thread and hands the result to the adapter on the main
 * thread. reload marks the result as changed and repeats that fetch.
 */
package com.veltetro.profilemail.ui.task

import android.app.Activity
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import com.veltetro.http.HttpCallback
import com.veltetro.http.rsp.CommonRsp
import com.veltetro.lightyear.R
import com.veltetro.profilemail.CCApplication
import com.veltetro.profilemail.base.CCActivity
import com.veltetro.profilemail.data.RegularTask
import com.veltetro.profilemail.data.rsp.RspRTaskDetail
import com.veltetro.profilemail.data.rsp.RspRTaskDetailSign
import com.veltetro.profilemail.ui.task.adapter.CollectionTaskAdapter
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlin.properties.Delegates

class CollectionTaskActivity: CCActivity() {

    private var spaceID by Delegates.notNull<Long>()
    private lateinit var regularTask: RegularTask
    private lateinit var adapter: CollectionTaskAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_collection_task)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }

        // The extras must hold a RegularTask under "regularTask", and a missing or mistyped extra
        // fails at this cast. spaceID is taken from the task, so later requests need nothing else
        // from the intent.
        regularTask = intent.extras.get("regularTask") as RegularTask
        spaceID = regularTask.space_id

        findViewById<RecyclerView>(R.id.collection_recycler).layoutManager = LinearLayoutManager(this)
        adapter = CollectionTaskAdapter(this, regularTask)
        findViewById<RecyclerView>(R.id.collection_recycler).adapter = adapter

        loadDetail()
    }

    fun loadDetail() {
        // Sign tasks use their own endpoint and response type and are bound through
        // bindSignDetail. Every other type goes to the generic endpoint, which also receives the
        // task's raw type value.
        if (regularTask.typeEnum == TaskType.SIGN) {
            val request = CCApplication.getApp().getApiService().fetchSignTaskDetail(spaceID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            // The request is observed on the main thread, so onSuccess can touch the adapter
            // directly. Only onSuccess is overridden here, so nothing in this method changes the
            // list when a request does not succeed.
            val cb = object : HttpCallback<CommonRsp<RspRTaskDetailSign>>() {
                override fun onSuccess(rsp: CommonRsp<RspRTaskDetailSign>) {
                    adapter.bindSignDetail(rsp.data)
                }
            }
            request.subscribe(cb)
            subscribe(cb)
        } else {
            val request = CCApplication.getApp().getApiService().fetchRegularTaskDetail(spaceID, regularTask.type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            val cb = object : HttpCallback<CommonRsp<RspRTaskDetail>>() {
                override fun onSuccess(rsp: CommonRsp<RspRTaskDetail>) {
                    adapter.bindTaskDetail(rsp.data)
                }
            }
            request.subscribe(cb)
            subscribe(cb)
        }
    }

    fun reload() {
        // RESULT_OK is set before refetching and does not depend on the outcome, so the starting
        // activity sees a change even if the new request does not succeed.
        setResult(Activity.RESULT_OK)
        loadDetail()
    }

}
