package com.veltetro.profilemail.ui.mail

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.veltetro.http.HttpCallback
import com.veltetro.http.rsp.CommonRsp
import com.veltetro.lightyear.R
import com.veltetro.profilemail.CCApplication
import com.veltetro.profilemail.base.BaseViewHolder
import com.veltetro.profilemail.base.CCActivity
import com.veltetro.profilemail.data.Letter
import com.veltetro.profilemail.data.event.MailBoxSyncEvent
import com.veltetro.profilemail.data.rsp.RspRecordsParams
import com.veltetro.base.util.CommonUtils
import com.veltetro.base.util.LogUtil
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_letter_box.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MailBoxActivity : CCActivity() {

    private var page = 0 // -1 没有下一页
    private lateinit var letterBoxAdapter: LetterBoxAdapter

    private object NoOpClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
        }
    }

    override fun finish() {
        try {
            CommonUtils.hideKeyboard(this, window.decorView)
        } catch (throwable: Throwable) {
            LogUtil.logThrowable(throwable)
        }
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_letter_box)
        setupViews()
        reloadFirstPage()
        registerEventBus()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: MailBoxSyncEvent) {
        reloadFirstPage()
    }

    private fun setupViews() {
        common_toolbar_left.setOnClickListener(NoOpClickListener)

        common_toolbar.setNavigationOnClickListener {
            finish()
        }

        letter_box_list.layoutManager = LinearLayoutManager(this)

        letterBoxAdapter = LetterBoxAdapter(this)
        letter_box_list.adapter = letterBoxAdapter
        letterBoxAdapter.setClickListener(object : BaseViewHolder.OnItemActionListener {
            override fun onAction(position: Int, data: Any?) {
                openLetterDetail(position, data as Letter)
            }
        })

        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                reloadFirstPage()
            }
        })
        refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                loadNextPage()
            }
        })
    }

    private fun reloadFirstPage() {
        page = 1
        refreshLayout.setEnableLoadMore(true)
        loadNextPage()
    }

    private fun loadNextPage() {
        if (page == -1) {
            return
        }

        val observable = CCApplication.getApp().getProfileService()
            .listLetters(page, 10).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        val httpCallback = object : HttpCallback<CommonRsp<RspRecordsParams<Letter>>>() {
            override fun onSuccess(params: CommonRsp<RspRecordsParams<Letter>>) {
                if (params.code == 0) {
                    params.data.records?.apply {
                        if (this.size > 0) {
                            groupLetters(this)
                        }
                    }
                    if (params.data.has_more) {
                        page = params.data.page + 1
                    } else {
                        page = -1
                        refreshLayout.setEnableLoadMore(false)
                    }
                }
            }

            override fun onEnd() {
                super.onEnd()
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
                if (letterBoxAdapter.isEmpty2()) {
                    showEmptyViewById(R.id.empty_container, R.drawable.ic_empty_no_mail, getString(R.string.no_mail))
                } else {
                    removeEmptyView()
                }
            }
        }
        observable.subscribeWith(httpCallback)
        subscribe(httpCallback)
    }

    private fun groupLetters(list: MutableList<Letter>) {

        /**
         * 分组
         */
        val unreadLetters: MutableList<Letter> = mutableListOf()
        val hasReadLetters: MutableList<Letter> = mutableListOf()

        var unreadChecked = letterBoxAdapter.hasUnreadLetter()
        var hasReadChecked = letterBoxAdapter.hasReadLetter()
        if (page == 1) {
            unreadChecked = false
            hasReadChecked = false
        }

        list.run {
            if (isNotEmpty()) {
                for (letter in list) {
                    when (letter.status) {
                        0 -> {
                            if (!unreadChecked) {
                                unreadLetters.add(Letter(3, getString(R.string.unread_letter)))
                                unreadChecked = true
                            }
                            unreadLetters.add(letter)
                        }
                        1 -> {
                            if (!hasReadChecked) {
                                hasReadLetters.add(Letter(3, getString(R.string.has_read_letter)))
                                hasReadChecked = true
                            }
                            hasReadLetters.add(letter)
                        }
                    }
                }
            }
        }

        val letters: MutableList<Letter> = mutableListOf()

        unreadLetters.run {
            if (isNotEmpty()) {
                letters.addAll(unreadLetters)
            }
        }

        hasReadLetters.run {
            if (isNotEmpty()) {
                letters.addAll(hasReadLetters)
            }
        }

        if (page == -1) {
            return
        }

        if (page == 1) {
            letterBoxAdapter.replaceLetters(letters)
        } else if (page > 1) {
            letterBoxAdapter.appendLetters(letters)
        }
    }

    private fun openLetterDetail(position: Int, data: Letter) {
        val intent = Intent(this, LetterDetailActivity::class.java)
        intent.putExtra("letter_detail_id_data", data.id)
        startActivity(intent)
        overridePendingTransition(
            com.ralnovo.`fun`.emojilibs.R.anim.slide_in_bottom,
            com.ralnovo.`fun`.emojilibs.R.anim.slide_out_bottom
        )
    }
}
