/*
 * Lets the user search colleges by keyword, page through the results and save one as their profile
 * college. Typing only stores the trimmed keyword. The keyboard search action starts page 1, and
 * load-more asks for the next page. Both paths go through requestColleges, whose callback replaces
 * or appends the adapter's list, records the page number the server returned, and shows an empty
 * view, an error view or neither. Saving sends the adapter's selected college and closes the
 * screen once the server answers.
 */
package com.veltetro.profilemail.ui.mine

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.view.View
import android.view.inputmethod.EditorInfo

import com.veltetro.http.HttpCallback
import com.veltetro.http.rsp.CommonRsp
import com.veltetro.lightyear.R
import com.veltetro.profilemail.CCApplication
import com.veltetro.profilemail.base.CCActivity
import com.veltetro.profilemail.base.ActivityUtils
import com.veltetro.profilemail.base.CommonUtils
import com.veltetro.profilemail.data.College
import com.veltetro.profilemail.data.User
import com.veltetro.profilemail.data.rsp.RspRecordsParams
import com.veltetro.profilemail.ui.mine.adapter.CollegeAdapter
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_edit_profile_college.*

class EditProfileCollegeActivity : CCActivity() {

    companion object {

    }

    // Last page number reported by the server for the current search; load-more asks for this plus
    // one.
    private var page = 1
    // Trimmed text of the search box, read when each request is built, so a retry or load-more
    // uses whatever the box holds at that moment rather than the text of the first search.
    private var keyword = ""

    private lateinit var adapter: CollegeAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_profile_college)

        toolbar.setNavigationOnClickListener { finish() }

        adapter = CollegeAdapter(this)
        college_recycler.layoutManager = LinearLayoutManager(this)
        college_recycler.adapter = adapter
        // Pull-to-refresh is never offered; a fresh list comes only from the keyboard search
        // action.
        refresh_layout.setEnableRefresh(false)
        refresh_layout.setEnableLoadMore(false)
        // loading more asks for the page after the last one received
        refresh_layout.setOnLoadMoreListener(com.scwang.smartrefresh.layout.listener.OnLoadMoreListener {
            // Enabled only once a search has reported more pages.
            requestColleges(page + 1)
        })

        college_input_keyword.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                this@EditProfileCollegeActivity.keyword = s.toString().trim()
            }

        })

        // Returning true consumes the search action, while other actions return false so the
        // default editor handling still runs.
        college_input_keyword.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                requestColleges(1)
                return@setOnEditorActionListener true
            }
            false
        }
    }

    override fun onResume() {
        super.onResume()
        ActivityUtils.blurActivity(this)
    }

    fun clickOn(view: View) {
        when (view.id) {
            R.id.toolbar_save -> {
                adapter.getSelectedCollege()?.let {
                    saveCollege(it)
                }
            }
        }
    }

    // A requestPage of 1 is a fresh search: it replaces the list and shows the full-screen loader.
    // Any higher page appends rows and closes the load-more footer instead. Twenty records are
    // asked for per page.
    private fun requestColleges(requestPage: Int) {
        val request = CCApplication.getInstance().getApiService().listColleges(requestPage, 20, keyword).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        val callback = object : HttpCallback<CommonRsp<RspRecordsParams<College>>>() {
            override fun onSuccess(rsp: CommonRsp<RspRecordsParams<College>>) {
                // If records is null, the list and page stay unchanged, but has_more below still
                // switches load-more. Example: page 1 returns 20 colleges with page 1 and has_more
                // true, so load-more turns on and the next pull asks for page 2.
                rsp.data.records?.let {
                    if (requestPage == 1) {
                        adapter.setColleges(it)
                        refresh_layout.finishRefresh()
                    } else {
                        adapter.addColleges(it)
                        refresh_layout.finishLoadMore()
                    }
                    page = rsp.data.page
                }
                refresh_layout.setEnableLoadMore(rsp.data.has_more)
            }

            override fun onStart() {
                super.onStart()
                if (requestPage == 1) {
                    showNetLoading()
                }
            }

            // Runs after both success and failure, so a failed load-more still has its footer
            // closed here. The empty view depends only on whether the adapter holds any rows.
            override fun onEnd() {
                super.onEnd()
                hideLoading()
                if (requestPage != 1) {
                    refresh_layout.finishLoadMore()
                }
                if (adapter.itemCount <= 0) {
                    // errorCode 0 means the request worked and the search found nothing, so the
                    // message quotes the keyword. Any other code shows a network view whose action
                    // retries the same page.
                    if (errorCode == 0) {
                        showEmptyView(college_empty_view, R.drawable.ic_empty_common,
                                CommonUtils.fromHtmlText(getString(R.string.search_empty_result, keyword)))
                    } else {
                        showEmptyViewWithAction(college_empty_view, R.drawable.ic_empty_network, getString(R.string.no_netWork),
                                getString(R.string.click_refresh)) {
                            requestColleges(requestPage)
                        }
                    }
                } else {
                    hideEmptyView()
                }
            }
        }
        request.subscribeWith(callback)
        subscribe(callback)
    }

    // Only the college id is sent. User info is refreshed only when hasError finds no error, but
    // the screen closes after any response that reaches onSuccess.
    private fun saveCollege(college: College) {
        val request = CCApplication.getInstance().getApiService().editCollege(college.id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        val callback = object : HttpCallback<CommonRsp<User>>() {
            override fun onSuccess(rsp: CommonRsp<User>) {
                if (!hasError(rsp)) {
                    CCApplication.getInstance().updateUserInfo()
                }
                hideLoading()
                finish()
            }

            override fun onStart() {
                super.onStart()
                showNetLoading()
            }

            override fun onEnd() {
                super.onEnd()
                hideLoading()
            }

        }
        request.subscribeWith(callback)
        subscribe(callback)
    }
}
