/*
 * Shows a paged, searchable list of channel members and hands a tapped member to the hosting
 * AtSelectorActivity. Arguments supply the starting search key and channel id, onActivityCreated
 * wires the list and load-more, and loadMembers fetches pages of 20 on an IO thread and applies
 * them on the main thread. The page field is shared state: search resets it to 1, each successful
 * response advances it, and -1 stops further requests.
 */
package com.veltetro.profilemail.ui.chat

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.text.TextUtils
import android.view.ViewGroup
import com.veltetro.http.HttpCallback
import com.veltetro.http.rsp.CommonRsp
import com.veltetro.lightyear.R
import com.veltetro.profilemail.CCApplication
import com.veltetro.profilemail.base.BaseEmptyViewFragment
import com.veltetro.profilemail.base.BaseViewHolder
import com.veltetro.profilemail.base.FlagUtils
import com.veltetro.profilemail.data.SpaceMember
import com.veltetro.profilemail.data.rsp.RspRecordsParams
import com.veltetro.profilemail.ui.chat.adapter.ChannelMembersAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.properties.Delegates

class ChannelUserFragment : BaseEmptyViewFragment() {

    lateinit var mAdapter: ChannelMembersAdapter

    /**
     * Must be set from arguments before loadMembers runs; reading an unassigned notNull delegate
     * throws IllegalStateException, so create the fragment through newInstance.
     */
    private var searchKey: String by Delegates.notNull()
    private var channelId: Long by Delegates.notNull()
    // -1 once the last page has been loaded
    private var page = 1

    override fun getLayoutRes() = R.layout.fragment_channel_user_search


    override fun initContentView() {}

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Resetting here makes a recreated view load from the first page again.
        page = 1
        arguments?.let { bundle ->
            searchKey = bundle.getString("searchKey", "")
            channelId = bundle.getLong("channelId")
        }

        mAdapter = ChannelMembersAdapter(activity!!)
        view!!.findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(context)
        view!!.findViewById<RecyclerView>(R.id.list).adapter =mAdapter

        // Pull-to-refresh is off, so only load-more asks for further pages.
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(OnLoadMoreListener {
            loadMembers()});

        loadMembers()
        mAdapter.setClickListener(object : BaseViewHolder.OnItemActionListener {
            override fun onAction(action: Int, data: Any?) {
                // Assumes the host is AtSelectorActivity; any other host throws ClassCastException
                // on tap.
                val activity = activity as AtSelectorActivity
                 val member = data as SpaceMember
                activity.onMemberSelected(member)
            }
        })

    }

    fun search(searchKey: String) {
        // Only a repeated non-empty key is skipped, so clearing the search twice still reloads.
        if (!TextUtils.isEmpty(searchKey) && searchKey == this.searchKey) {
            return
        }
        this.searchKey = searchKey
        this.page = 1
        loadMembers()
    }

    private fun loadMembers() {
        // With no pages left, the load-more spinner is still closed so it does not hang.
        if (page == -1) {
            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            return
        }
        showNetLoading()
        val callback  = object : HttpCallback<CommonRsp<RspRecordsParams<SpaceMember>>>() {

            override fun onSuccess(rawDataRsp: CommonRsp<RspRecordsParams<SpaceMember>>) {
                // On an error page is left unchanged, so the next load-more asks for the same page
                // again.
                if (hasError(rawDataRsp)) {
                    return
                }
                val memberParams = rawDataRsp.data

                // The first page replaces the list and later pages append to it.
                if (page == 1) {
                    if (TextUtils.isEmpty(searchKey) && isAtAllEnabled) {
                        // Index 0 puts the all-users entry at the top, only for an unfiltered
                        // list.
                        memberParams.records.add(0, SpaceMember(3, getString(R.string.all_user)))
                    }
                    mAdapter.replaceMembers(memberParams.records)
                } else {
                    mAdapter.appendMembers(memberParams.records)
                }
                // Uses the page number from the response, e.g. page 2 with has_more gives 3 next,
                // and without has_more gives -1.
                page = if (memberParams.has_more) memberParams.page + 1 else -1
            }

            override fun onEnd() {
                super.onEnd()

                dismissLoading()
                view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                if (mAdapter.isEmpty2) {
                    // The search key is HTML-escaped before going into the HTML string, so markup
                    // typed by the user shows as plain text.
                    showEmptyViewWithNetCheck(findView(R.id.fragment_container) as ViewGroup, R.drawable.ic_empty_search, "", "", null, true)
                        .emptyTips.text = Html.fromHtml(getString(R.string.search_empty_user, TextUtils.htmlEncode(searchKey)))
                } else {
                    hideEmptyView()
                }

            }
        }
      // Queries the default space with the current key and page, 20 members per page.
      CCApplication.getInstance().getProfileService().searchChannelMembers(
            CCApplication.getInstance().getDefaultSpaceId(), channelId,
            searchKey, page, 20)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(callback)

            // Handing the callback to addDisposable ties the running request to the fragment's
            // disposable handling.
            addDisposable(callback)
    }


    companion object {
        /**
         * Stores the arguments under the same keys that onActivityCreated reads.
         */
        fun newInstance(searchKey: String, channelId: Long): ChannelUserFragment {
            val args = Bundle()
            val fragment = ChannelUserFragment()
            args.putString("searchKey", searchKey)
            args.putLong("channelId", channelId)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Re-read on every access from the channel's permission flags; true only when
     * FlagUtils.isBit22 holds for them.
     */
    val isAtAllEnabled: Boolean
        get() {
            val channelDetail = CCApplication.getInstance().getPermissionFlags(channelId)
            return if (FlagUtils.isBit22(channelDetail)) {
                true
            } else false
        }

}
