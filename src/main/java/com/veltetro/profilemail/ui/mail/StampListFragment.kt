/*
 * newInstance stores the stamp type and a uid in the arguments. initContentView reads the type
 * back, sets up a three-column grid with StampDetailAdapter2 and starts loadStamps. The request
 * returns a list of stamp records, and only records whose type equals this page's type id reach
 * the adapter. Each page of the album therefore filters the same response.
 */
package com.veltetro.profilemail.ui.mail

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import com.veltetro.http.HttpCallback
import com.veltetro.http.rsp.CommonRsp
import com.veltetro.lightyear.R
import com.veltetro.profilemail.CCApplication
import com.veltetro.profilemail.base.BaseEmptyViewFragment
import com.veltetro.profilemail.data.Stamp
import com.veltetro.profilemail.data.StampV110
import com.veltetro.profilemail.ui.mail.adapter.StampDetailAdapter2
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * One page of the stamp album: the stamps of one stamp type in a grid. The uid (whose album,
 * -1 for the full set) is kept in the arguments; the stamp list the API serves is the full set.
 */
class StampListFragment : BaseEmptyViewFragment() {

    private lateinit var adapter: StampDetailAdapter2
    /**
     * 0 when no type argument was given, and then only records of type 0 are shown.
     */
    private var stampTypeId = 0L

    companion object {
        private const val ARG_TYPE = "stamp_type_id"
        private const val ARG_UID = "uid"

        @JvmStatic
        fun newInstance(stampTypeId: Long, uid: Long): StampListFragment {
            val fragment = StampListFragment()
            val args = Bundle()
            args.putLong(ARG_TYPE, stampTypeId)
            args.putLong(ARG_UID, uid)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutRes(): Int = R.layout.fragment_guide_to_add_tags

    override fun initContentView() {
        // Null arguments also give 0.
        stampTypeId = arguments?.getLong(ARG_TYPE) ?: 0L
        val list = rootView.findViewById<RecyclerView>(R.id.recycler_view)
        list.layoutManager = GridLayoutManager(context, 3)
        // The adapter is also given the type id.
        adapter = StampDetailAdapter2(context!!, stampTypeId)
        list.adapter = adapter
        loadStamps()
    }

    private fun loadStamps() {
        val callback = object : HttpCallback<CommonRsp<StampV110>>() {
            override fun onSuccess(rsp: CommonRsp<StampV110>) {
                // A reply is used only with code 0 and data present; once the fragment is no
                // longer added, a late reply is ignored.
                if (rsp.code == 0 && rsp.data != null && isAdded) {
                    // The record type is an Int compared as a Long; e.g. page type 2 keeps only
                    // records of type 2. The filtered list is copied into an ArrayList for
                    // setStamps.
                    adapter.setStamps(ArrayList<Stamp>(rsp.data.records.filter { it.type.toLong() == stampTypeId }))
                }
            }
        }
        // The fetch runs on an IO thread, and the reply is handled on the main thread.
        CCApplication.getInstance().profileService.fetchStamps("")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(callback)
        subscribe(callback)
    }
}
