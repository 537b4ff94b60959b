/*
 * Shows a three-column grid of stamps and opens the letter-writing screen with whichever stamp is
 * tapped. On creation the views and adapter are set up first. Then loadStamps fills the grid from
 * a cached JSON copy right away and asks the API for a newer list, passing the cached version. The
 * server's list replaces both the grid and the cache only when the response reports a version
 * change. The screen closes with a bottom slide-out when cancel is tapped, or when a stamp-out or
 * send-animation-completed event arrives on the main thread.
 */
package com.veltetro.profilemail.ui.mail

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import com.ralnovo.`fun`.emojilibs.R
import com.veltetro.base.util.GsonUtils
import com.veltetro.http.HttpCallback
import com.veltetro.http.rsp.CommonRsp
import com.veltetro.profilemail.CCApplication
import com.veltetro.profilemail.base.AppPrefs
import com.veltetro.profilemail.base.BaseViewHolder
import com.veltetro.profilemail.base.CCActivity
import com.veltetro.profilemail.data.Stamp
import com.veltetro.profilemail.data.StampV110
import com.veltetro.profilemail.data.event.LetterSendAniamtioinCompleted
import com.veltetro.profilemail.data.event.LetterStampOutEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StampActivity: CCActivity() {
    
    private lateinit var mStampAdapter: StampDetailAdapter
    
    private fun loadStamps(){
        // This is passed to fetchStamps as the version and stays empty unless a cached list
        // parses.
        var version = ""
        val cache = AppPrefs.getStampV110ListData()
        // Cached records are shown before the network call, so the grid fills without waiting for
        // the response.
        if (cache.length>0) {
            val rsp = GsonUtils.fromJson2(cache, StampV110::class.java)
            if (rsp != null) {
                version = rsp.version
                mStampAdapter.setStamps(rsp.records)
            }
        }
        val simpleCallback = object: HttpCallback<CommonRsp<StampV110>>() {
            override fun onSuccess(params: CommonRsp<StampV110>) {
                // A failed response or a null data payload returns early and leaves the cached
                // list on screen.
                if (isFailure(params))
                    return
                val data = params.data ?: return
                // The grid and the stored JSON are rewritten only when the response sets this flag
                // to 1; any other value keeps the cached records.
                if (data.version_change == 1){
                    mStampAdapter.setStamps(data.records)
                    AppPrefs.saveStampV110ListData(GsonUtils.toJson2(data))
                }
            }
        }
        // The request runs on the IO scheduler, and the callback runs on the main thread because
        // it updates the adapter.
        CCApplication.getApp().getApiService().fetchStamps(version).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(simpleCallback)
        subscribe(simpleCallback)
    }
    
    private fun initViews(){
        val stampRecyclerview = findViewById<RecyclerView>(com.veltetro.profilemail.R.id.stamp_recyclerview)
        stampRecyclerview.layoutManager = GridLayoutManager(this, 3)
        mStampAdapter = StampDetailAdapter(this)
        mStampAdapter.setClickListener(object: BaseViewHolder.OnItemActionListener{
            override fun onAction(position: Int, item: Any?) {
                // The adapter passes the Stamp bound to the tapped row.
                openWriteLetter(position, item as Stamp)
            }
        })
        stampRecyclerview.adapter = mStampAdapter
        
        val cancelLayout = findViewById<LinearLayout>(com.veltetro.profilemail.R.id.stamp_cancle_layout)
        cancelLayout.setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {
                finish()
            }
        })
    }
    
    /**
     * Every close path, including cancel and both events, goes through here. Each one exits with
     * the bottom slide and no enter animation for the screen underneath.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.slide_out_bottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.veltetro.lightyear.R.layout.activity_stamp)
        
        // The order matters: loadStamps writes to the lateinit mStampAdapter, which initViews
        // creates, so swapping these lines would throw on first access.
        initViews()
        loadStamps()
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: LetterStampOutEvent) {
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(completed: LetterSendAniamtioinCompleted) {
        finish()
    }
    
    private fun openWriteLetter(position: Int, stamp: Stamp) {
        val intent = Intent(this, WriteLetterActivity::class.java)
        // The selected stamp is sent to WriteLetterActivity under this extra key.
        intent.putExtra("writter_stamp_data_key", stamp)
        startActivity(intent)
    }
}
