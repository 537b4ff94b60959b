/*
 * Lists users who liked the current user, grouped by day. Each row shows the day of the month, a
 * date label or "today", and a user count, above a nested RecyclerView. When `viewType` is 2, the
 * nested list shows horizontal `LikeMeCardAdapter` cards; any other value shows a vertical
 * `LikeMeAdapter` list. Both child adapters receive the shared `onClickRelation` handler. That
 * handler opens the chat room for users already liked; otherwise it sends a like request and opens
 * the room only if the server reports a match. `resetData` must run before any row is bound,
 * because it sets `today`.
 */
package com.veltetro.profilemail.ui.mine.adapter

import android.annotation.SuppressLint
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.veltetro.base.util.CommonUtils
import com.veltetro.http.HttpCallback
import com.veltetro.http.rsp.CommonRsp
import com.veltetro.lightyear.R
import com.veltetro.profilemail.CCApplication
import com.veltetro.profilemail.Navigator
import com.veltetro.profilemail.base.BaseViewHolder
import com.veltetro.profilemail.base.CCActivity
import com.veltetro.profilemail.base.FunRecylerAdapter
import com.veltetro.profilemail.data.LikeMeDataGroup
import com.veltetro.profilemail.data.User
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class LikeMeGroupAdapter(val context: CCActivity) : FunRecylerAdapter(context) {

    /**
     * Used both to parse each group's day and to format `today`, so both are in the same pattern
     * and can be compared as plain strings.
     */
    val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    /**
     * Assigned only in `resetData`; binding reads it, so binding must not happen before the first
     * reset.
     */
    lateinit var today: String
    private val dataList = ArrayList<LikeMeDataGroup>()

    /**
     * Applies to every row; 2 selects horizontal cards and any other value selects the vertical
     * list. Rows change only when they are bound again.
     */
    var viewType = 2

    override fun getItemCount(): Int {
        return dataList.size
    }

    @SuppressLint("CheckResult")
    val onClickRelation: (User, () -> Unit) -> Unit = { user, cb ->
        val isILiked = user.extend.isRelationILiked
        if (isILiked) {
            Navigator.openImRoom(context, user.uid)
        } else {
            // The request runs on the io scheduler, and results arrive on the main thread, where
            // the toasts, the loading indicator and navigation touch the UI.
            CCApplication.getApp().getApiService().likeMatch(user.uid).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : HttpCallback<CommonRsp<Map<String, Boolean>>>() {
                    override fun onSuccess(rsp: CommonRsp<Map<String, Boolean>>?) {
                        // A null response shows the network error; a non-zero code shows the
                        // server's own message instead.
                        if (rsp == null) {
                            CommonUtils.showToast(context.getString(R.string.app_net_error))
                            return
                        }

                        if (rsp.code != 0) {
                            CommonUtils.showToast(rsp.msg)
                            return
                        }

                        // A missing data map or a missing "matched" key counts as no match. `cb`
                        // runs before navigation so the card already shows the chat icon on
                        // return.
                        if (rsp.data?.get("matched") ?: false) {
                            cb()
                            Navigator.openImRoom(context, user.uid)
                        } else {
                            CommonUtils.showToast(context.getString(R.string.operate_failure))
                        }
                    }

                    // Loading is shown when the request starts and hidden in both `onEnd` and
                    // `onError`.
                    override fun onStart() {
                        super.onStart()
                        context.showNetLoading()
                    }

                    override fun onEnd() {
                        super.onEnd()
                        context.hideLoading()
                    }

                    override fun onError(throwable: Throwable) {
                        super.onError(throwable)
                        context.hideLoading()
                    }
                })
        }
    }

    fun resetData(list: List<LikeMeDataGroup>) {
        // `today` is recomputed on each reset, so reloading after midnight moves the "today" label
        // to the new date.
        today = dateFormat.format(Date())
        dataList.clear()
        addData(list)
    }

    /**
     * Appends after the existing groups and redraws every row.
     */
    fun addData(list: List<LikeMeDataGroup>) {
        dataList.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        var itemView = LayoutInflater.from(context).inflate(R.layout.list_item_like_me_group, parent, false);
        return ViewHolder(itemView)

    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        override fun bind(position: Int) {
            val bean = dataList[position]
            val calendar = Calendar.getInstance(Locale.getDefault())
            // `day` must match yyyy-MM-dd; `SimpleDateFormat.parse` throws `ParseException` for
            // text it cannot read.
            calendar.time = dateFormat.parse(bean.day)
            itemView.findViewById<TextView>(R.id.date_of_month).text = calendar.get(Calendar.DAY_OF_MONTH).toString()
            // Rows whose day equals `today` show the localized "today" text; other rows show the
            // raw date string.
            itemView.findViewById<TextView>(R.id.date).text = if (TextUtils.equals(bean.day, today)) context.getString(R.string.today) else bean.day
            itemView.findViewById<TextView>(R.id.count_number).text = context.getString(R.string.like_me_count, bean.users.size)

            if (viewType == 2) {
                // Horizontal mode fixes the height at 187dp, the same height the cards load their
                // images at. A new child adapter is built on every bind.
                itemView.findViewById<RecyclerView>(R.id.card_recycler_view).layoutParams.height = dpToPx(187f)
                itemView.findViewById<RecyclerView>(R.id.card_recycler_view).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                itemView.findViewById<RecyclerView>(R.id.card_recycler_view).adapter = LikeMeCardAdapter(context, bean.users, onClickRelation)
                itemView.findViewById<RecyclerView>(R.id.card_recycler_view).adapter?.notifyDataSetChanged()
            } else {
                // Vertical mode wraps its content so the row grows with the number of users.
                itemView.findViewById<RecyclerView>(R.id.card_recycler_view).layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                itemView.findViewById<RecyclerView>(R.id.card_recycler_view).layoutManager = LinearLayoutManager(context)
                itemView.findViewById<RecyclerView>(R.id.card_recycler_view).adapter = LikeMeAdapter(context, bean.users, onClickRelation)
                itemView.findViewById<RecyclerView>(R.id.card_recycler_view).adapter?.notifyDataSetChanged()
            }
        }

    }

    companion object

}
