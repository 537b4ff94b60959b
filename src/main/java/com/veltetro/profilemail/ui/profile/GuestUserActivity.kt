/*
 * Shows a paged, pull-to-refresh list of profile visitors, with label rows that separate new
 * visitors from older ones. A refresh resets all paging and label state and fetches page 1.
 * Load-more fetches the next page with the base_reset_time taken from the previous response, until
 * the server reports no more pages. The activity inserts label entries into each page's records
 * before handing them to the nested adapter. The adapter draws labels as plain TextViews and
 * visitors as inflated rows.
 */
package com.veltetro.profilemail.ui.profile

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.veltetro.base.BaseApplication
import com.veltetro.base.recycler.BaseRecyclerAdapter
import com.veltetro.base.recycler.BaseViewHolder
import com.veltetro.base.AppUtils
import com.veltetro.http.HttpObserver
import com.veltetro.http.rsp.CommonRsp
import com.veltetro.lightyear.R
import com.veltetro.pictureservice.PictureService
import com.veltetro.profilemail.CCApplication
import com.veltetro.profilemail.base.CCActivity
import com.veltetro.profilemail.base.AppPrefs
import com.veltetro.profilemail.base.ViewUtils
import com.veltetro.profilemail.base.ActivityUtils
import com.veltetro.profilemail.data.UserGuest
import com.veltetro.profilemail.data.rsp.RspListGuest
import com.veltetro.profilemail.Navigator
import com.scwang.smartrefresh.layout.api.RefreshLayout
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_guest_users.*
import kotlinx.android.synthetic.main.list_item_guest_user.view.*

class GuestUserActivity : CCActivity() {


    // Next page to request: 1 means the first page (getGuests), and -1 means no more pages, in
    // which case loadGuests only stops the load-more indicator.
    private var page = 1
    // Copied from each successful response and sent with every later page; a refresh puts it back
    // to 0.
    private var baseResetTime: Long = 0

    private lateinit var adapter: GuestAdapter

    // Becomes true only when the first record of page 1 is new, and gates the insertion of the
    // old-visitor label on that and later pages.
    var hasNewVisitor: Boolean = false
    // Index within one page's records where the old-visitor label went, or -1 until a non-new
    // record turns up, so the label is inserted at most once per refresh.
    var oldVisitorPosition = -1


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guest_users)
        ActivityUtils.initWindow(this)
        initViews()
        // autoRefresh fires the refresh listener, so the first load goes through the same reset
        // path as a manual pull.
        autoRefresh()
    }

    private fun loadGuests() {
        // the callbacks work with the page that was requested, not the advanced one
        val currentPage = page

        if (currentPage == -1) {
            refresh_layout.finishLoadMore()
            return
        }

        // Page 1 is fetched without a reset time, and later pages pass baseResetTime; both ask for
        // 30 records.
        val call = if (currentPage == 1) CCApplication.getApp().getApiService().getGuests(page, 30) else CCApplication.getApp().getApiService().getMoreGuests(baseResetTime, page, 30)
        addDisposable(call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : HttpObserver<CommonRsp<RspListGuest>>() {
            override fun onSuccess(rsp: CommonRsp<RspListGuest>) {
                if (!isFailed(rsp)) {
                    if (currentPage == 1) {

                        val list = arrayListOf<UserGuest>()
                        // Any successful first-page load clears the stored unread visitor count.
                        AppPrefs.setGuestUnreadCount("0")
                        if (rsp.data.records.size > 0) {
                            // Only the first record decides whether a new-visitor label heads the
                            // list.
                            val user_guest = rsp.data.records[0]
                            if (user_guest.isNew) {
                                list.add(UserGuest.getLableInstance(getString(R.string.new_visitor)))
                                hasNewVisitor = true
                            }
                        }
                        // insert the "old visitor" label once, before the first visitor that is not new
                        if (hasNewVisitor && oldVisitorPosition < 0) {
                            // Example: records [new, new, old, old] give index 2, so the list
                            // becomes [newLabel, new, new, oldLabel, old, old]; if every record is
                            // new, the index stays -1 and the next page checks again.
                            oldVisitorPosition = findOldVisitorIndex(rsp.data.records)
                            if (oldVisitorPosition >= 0) {
                                rsp.data.records.add(oldVisitorPosition, UserGuest.getLableInstance(getString(R.string.old_visitor)))
                            }
                        }
                        list.addAll(rsp.data.records)
                        adapter.setGuests(list)
                    } else {
                        if (hasNewVisitor && oldVisitorPosition < 0) {
                            // If page 1 held only new visitors and this page starts with an old
                            // one, the index is 0 and the label heads the appended chunk.
                            oldVisitorPosition = findOldVisitorIndex(rsp.data.records)
                            if (oldVisitorPosition >= 0) {
                                rsp.data.records.add(oldVisitorPosition, UserGuest.getLableInstance(getString(R.string.old_visitor)))
                            }
                        }

                        adapter.appendGuests(rsp.data.records)
                    }
                    baseResetTime = rsp.data.base_reset_time
                    if (rsp.data.has_more) {
                        // The next page comes from the page number the server echoes back, not
                        // from a local counter.
                        page = rsp.data.page + 1
                        refresh_layout.setEnableLoadMore(true)
                    } else {
                        page = -1
                        refresh_layout.setEnableLoadMore(false)
                    }

                }

            }

            override fun onEnd() {
                super.onEnd()
                // Stops whichever indicator the requested page started, then switches between the
                // empty view and the list based on the adapter's contents.
                if (currentPage == 1) {
                    refresh_layout.finishRefresh()
                } else {
                    refresh_layout.finishLoadMore()
                }
                if (adapter.isEmpty()) {
                    showEmptyViewById(R.id.empty_container, R.drawable.ic_list_empty_default, getString(R.string.no_visitor))
                } else {
                    removeEmptyView()
                }
            }
        }))
    }

    private fun autoRefresh() {
        refresh_layout.autoRefresh()
    }

    private fun initViews() {
        ActivityUtils.setupToolbar(this, toolbar)
        toolbar.setNavigationOnClickListener {
            finish()
        }

        adapter = GuestAdapter(this, guest_list)
        guest_list.setLayoutManager(LinearLayoutManager(this))
        guest_list.setAdapter(adapter)

        refresh_layout.setEnableRefresh(true)
        refresh_layout.setOnRefreshListener(object : com.scwang.smartrefresh.layout.listener.OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // All four fields must be reset together; a stale oldVisitorPosition would skip
                // the old-visitor label, and a stale page would make loadGuests call getMoreGuests
                // or return early.
                page = 1
                baseResetTime = 0
                hasNewVisitor = false
                oldVisitorPosition = -1
                loadGuests()
            }
        })
        refresh_layout.setOnLoadMoreListener(object : com.scwang.smartrefresh.layout.listener.OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadGuests()
            }
        })

    }

    // Stores the index of the first non-new record in oldVisitorPosition and returns it. Callers
    // only reach this while oldVisitorPosition is negative, so "not found" returns -1.
    private fun findOldVisitorIndex(records: List<UserGuest>): Int {
        for (index in 0 until records.size) {
            if (records.get(index).isNew.not()) {
                oldVisitorPosition = index
                break
            }
        }
        return oldVisitorPosition
    }


    class GuestAdapter(val context: Context, recycler: RecyclerView) : BaseRecyclerAdapter() {


        private val guests = ArrayList<UserGuest>()
        private val inflater = LayoutInflater.from(context)


        /**
         * Adds to the existing rows without clearing them; a null list is ignored.
         */
        fun appendGuests(guests: List<UserGuest>?) {
            if (guests != null) {
                this.guests.addAll(guests)
                notifyDataSetChanged()
            }
        }

        /**
         * A null or empty list clears all rows, so a refresh that returns nothing leaves the
         * adapter empty.
         */
        fun setGuests(guests: List<UserGuest>?) {
            if (guests != null && guests.isNotEmpty()) {
                this.guests.clear()
                this.guests.addAll(guests)
                notifyDataSetChanged()
            } else {
                this.guests.clear()
                notifyDataSetChanged()
            }
        }

        override fun getItemCount(): Int {
            return guests.size
        }

        // label rows use view type 1, visitor rows view type 0
        override fun getItemViewType(position: Int): Int {
            val guest = guests.get(position)
            return if (guest.isLable) 1 else 0
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            if (viewType == 1) {
                // Label rows are built in code rather than inflated, with 15dp of left padding and
                // 14sp text.
                val textView = TextView(context)
                textView.setTextColor(getColorRes(R.color.b3))
                textView.setPadding(dpToPx(15f), 0, 0, 0)
                textView.textSize = 14f

                return LabelViewHolder(textView)
            }

            val view = inflater.inflate(R.layout.list_item_guest_user, parent, false)
            return GuestViewHolder(view)
        }


        override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
            super.onBindViewHolder(holder, position)
            holder.bind(position)
        }


        inner class LabelViewHolder(itemView: View) : BaseViewHolder(itemView) {

            override fun bind(position: Int) {
                val textView = itemView as TextView
                textView.text = AppUtils.nullToEmpty(guests.get(position).lable)
            }
        }

        inner class GuestViewHolder(itemView: View) : BaseViewHolder(itemView), View.OnClickListener {

            var guest: UserGuest? = null
                private set

            override fun bind(position: Int) {
                // The guest is kept on the holder so that the click handlers act on the visitor
                // this row currently shows.
                guest = guests[position]

                val boundGuest = guest
                if (boundGuest != null) {
                    val user = boundGuest.user
                    PictureService.loadResized(user.avatar_url, itemView.user_head, dpToPx(50f), dpToPx(50f))
                    itemView.user_name.text = AppUtils.nullToEmpty(user.displayNameOrNickName)
                    itemView.visitor_time.text = context.getString(R.string.latest_access_time, ViewUtils.formatTime(boundGuest.latest_access_time, BaseApplication.getApp()))
                    itemView.visitor_count.text = boundGuest.access_count.toString()
                }

                itemView.user_head.setOnClickListener {
                    // The guest is read when the avatar is tapped, so a recycled holder opens the
                    // profile of its latest binding.
                    Navigator.openUserProfileFromUser(context, guest!!.user)
                }
                setViewClickListener(this)
            }

            override fun onClick(v: View) {
                // Passes the adapter position and the bound guest to the adapter's item click
                // listener, if one is set.
                itemClickListener?.onItemClick(adapterPosition, guest)
            }

        }
    }

}
