/*
 * Shows the roles of one channel, fetched once from the profile service, and narrows them on the
 * device by matching each role name against a search key. The search key and channel id come from
 * the arguments that newInstance stores, and onActivityCreated reads them before it builds the
 * adapter and calls loadRoles. The fetched roles are kept in roles, and both a finished load and
 * each search call rebuild the displayed list from it through filterRoles and updateRoles. Tapping
 * a role passes it to the hosting AtSelectorActivity.
 */
package com.veltetro.profilemail.ui.chat

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.Html
import android.text.TextUtils
import android.view.ViewGroup
import com.veltetro.http.HttpCallback
import com.veltetro.http.rsp.CommonRsp
import com.veltetro.lightyear.R
import com.veltetro.profilemail.CCApplication
import com.veltetro.profilemail.base.BaseEmptyViewFragment
import com.veltetro.profilemail.base.BaseViewHolder
import com.veltetro.profilemail.data.Role
import com.veltetro.profilemail.data.rsp.SpaceRoleParams
import com.veltetro.profilemail.ui.global.adapter.GlobalRoleAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_channel_user_search.*
import kotlin.properties.Delegates

class ChannelUserSearchFragment : BaseEmptyViewFragment() {


    /**
     * Both values are set only in onActivityCreated from the arguments, and reading either before
     * it has been assigned throws.
     */
    private var searchKey by Delegates.notNull<String>()
    private var channelId by Delegates.notNull<Long>()
    lateinit var mAdapter: GlobalRoleAdapter
    /**
     * Full list from the last successful load; filtering copies matches out of it, so a cleared
     * search can show every role again without another fetch.
     */
    private val roles = ArrayList<Role>()

    override fun getLayoutRes(): Int {
        return R.layout.fragment_channel_user_search
    }

    companion object Factory {
        /**
         * The bundle keys used here must match the ones read back in onActivityCreated.
         */
        fun newInstance(searchKey: String, channelId: Long): ChannelUserSearchFragment {
            val channelUserSearchFragment = ChannelUserSearchFragment()
            val args = Bundle()
            args.putString("searchKey", searchKey)
            args.putLong("channelId", channelId)
            channelUserSearchFragment.arguments = args
            return channelUserSearchFragment
        }
    }

    override fun initContentView() {

    }

    @SuppressLint("CheckResult")
    private fun filterRoles() {
        // An empty key shows every loaded role.
        if (TextUtils.isEmpty(searchKey)) {
            updateRoles(roles)
        } else {
            val newRoles = ArrayList<Role>()

            for (elem in roles) {


                // Both sides are lowercased, so the match ignores case and can hit anywhere in the
                // name: key "Ad" keeps both "Admin" and "Lead".
                if (elem.name.lowercase().contains(searchKey.lowercase())) {
                    newRoles.add(elem)
                }

            }
            updateRoles(newRoles)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        arguments?.let {
            // A missing key falls back to an empty string, which shows all roles.
            searchKey = it.getString("searchKey", "")
            channelId = it.getLong("channelId")
        }

        mAdapter = GlobalRoleAdapter(activity)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = mAdapter
        // The action type is ignored, and the host activity must be an AtSelectorActivity or the
        // cast fails.
        mAdapter.setClickListener(object : BaseViewHolder.OnItemActionListener {
            override fun onAction(type: Int, role: Any?) {
                (activity as AtSelectorActivity).onRoleSelected(role as Role)
            }
        })
        // The list cannot be refreshed or paged, so the roles are loaded only once.
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setEnableLoadMore(false)
        loadRoles()
    }

    private fun loadRoles() {
        showNetLoading()
        val app = CCApplication.getApp()
        // The request runs on the io scheduler and its callbacks run on the main thread, so they
        // can touch the adapter and roles directly.
        val disposable = app.profileService.fetchChannelRoles(app.uid, channelId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : HttpCallback<CommonRsp<SpaceRoleParams>>() {
                    override fun onEnd() {
                        super.onEnd()
                        dismissLoading()
                    }

                    override fun onSuccess(rawDataRsp: CommonRsp<SpaceRoleParams>) {
                        // An error response returns before roles is cleared, so the previously
                        // loaded list stays.
                        if (isError(rawDataRsp)) {
                            return
                        }
                        rawDataRsp.data.let { roleParams ->
                            roles.clear()
                            val typedRoles = ArrayList<Role>()
                            for (role in roleParams.roles) {
                                // A role is kept only if its type is 0, 1 or 2 and its
                                // member_count is above zero, so a type 1 role with 0 members is
                                // dropped.
                                if (role.type == 0 ||
                                        role.type == 1 ||
                                        role.type == 2) {
                                    typedRoles.add(role)
                                }
                            }
                            val rolesWithMembers = ArrayList<Role>()
                            for (role in typedRoles) {
                                if (role.member_count > 0) {
                                    rolesWithMembers.add(role)
                                }
                            }
                            roles.addAll(rolesWithMembers)
                            // The adapter gets the loaded list filtered by the current key.
                            filterRoles()
                        }
                    }
                })

        subscribe(disposable)
    }

    private fun updateRoles(newRoles: List<Role>) {
        mAdapter.setRoles(newRoles)
        // An empty result shows the search-empty view. The key is HTML-encoded before
        // Html.fromHtml, so any markup in the key appears as plain text.
        if (mAdapter.isEmpty2) {
            showEmptyViewWithNetCheck(findView(R.id.fragment_container) as ViewGroup, R.drawable.ic_empty_search, "", "", null, true)
                    .emptyTips.text = Html.fromHtml(getString(R.string.search_empty_role, TextUtils.htmlEncode(searchKey)))
        } else {
            hideEmptyView()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun search(searchKey: String) {
        // Repeating the same non-empty key does nothing, but an empty key always filters again.
        if (!TextUtils.isEmpty(searchKey) && searchKey == this.searchKey) {
            return
        }

        this.searchKey = searchKey
        filterRoles()
    }
}
