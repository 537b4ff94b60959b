/*
 * Adapter for a task's detail list, where position 0 is a header and each later position shows one
 * reward role from dataList. The header is a sign-in calendar for SIGN tasks and a count and
 * experience summary for every other type. bindSignDetail and bindTaskDetail replace dataList and
 * the header state, then redraw everything. The sign and claim buttons send requests through the
 * activity. Each request shows a loader, reloads the activity on success, and hides the loader in
 * onEnd.
 */
package com.veltetro.profilemail.ui.task.adapter

import android.support.design.button.MaterialButton
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.ralnovo.`fun`.emojilibs.EmojiconTextView
import com.veltetro.base.util.DensityUtil
import com.veltetro.http.HttpCallback
import com.veltetro.http.rsp.CommonRsp
import com.veltetro.lightyear.R
import com.veltetro.profilemail.CCApplication
import com.veltetro.profilemail.R.id
import com.veltetro.profilemail.data.RegularRoleItem
import com.veltetro.profilemail.data.RegularTask
import com.veltetro.profilemail.data.rsp.RspRTaskDetail
import com.veltetro.profilemail.data.rsp.RspRTaskDetailSign
import com.veltetro.profilemail.ui.task.CollectionTaskActivity
import com.veltetro.profilemail.ui.task.TaskType

import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class CollectionTaskAdapter(private val activity: CollectionTaskActivity, private val regularTask: RegularTask)
    : RecyclerView.Adapter<CollectionTaskAdapter.TaskViewHolder>() {

    /**
     * This format sets the default dateString and also parses the server's date, so dateString
     * must stay in yyyy-MM-dd form.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    private val dataList = arrayListOf<RegularRoleItem>()
    /**
     * Entry i is the flag for day i + 1 of the month.
     */
    private val signedDays = arrayListOf<Int>()
    /**
     * Starts as today's local date until bindSignDetail replaces it with the server's
     * current_date.
     */
    private var dateString: String
    private var userCount = 0
    private var userExp = 0
    private var continueDays = 0

    init {
        dateString = dateFormat.format(Date())
    }

    override fun getItemCount(): Int {
        // Adds one row for the header, so three roles give four items.
        return dataList.size.inc()
    }

    override fun getItemViewType(position: Int): Int {
        // Position 0 is the header
        return if (position == 0) 1 else super.getItemViewType(position)
    }

    fun bindSignDetail(rspRTaskDetailSign: RspRTaskDetailSign) {
        dateString = rspRTaskDetailSign.current_date
        continueDays = rspRTaskDetailSign.continue_days.toInt()

        signedDays.clear()
        // Comma-separated flags, one per day of the month; "1" means signed. Empty pieces are
        // skipped; any other piece that is not an integer makes toInt throw here.
        signedDays.addAll(rspRTaskDetailSign.monthly_sign.split(",").filter { it.isNotEmpty() }.map { it.toInt() })

        dataList.clear()
        // Sorts the response's own list in place, grouping roles by typeIndex and putting lower
        // goals first within a group, so (1,30),(0,7),(1,10) becomes (0,7),(1,10),(1,30).
        rspRTaskDetailSign.roles_setting.sortWith(compareBy({ it.typeIndex }, { it.goal_count }))
        dataList.addAll(rspRTaskDetailSign.roles_setting)

        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TaskViewHolder {
        if (viewType != 1) {
            val view = LayoutInflater.from(activity).inflate(R.layout.list_item_collection_task, parent, false)
            return RoleViewHolder(view)
        } else {
            // SIGN returns the calendar header early, and every other type falls through to the
            // summary header below.
            when (regularTask.typeEnum) {
                TaskType.SIGN -> {
                    val view = LayoutInflater.from(activity).inflate(R.layout.list_item_collection_sign_header, parent, false)
                    return SignHeaderViewHolder(view)
                }
                else -> {
                }
            }

            val view = LayoutInflater.from(activity).inflate(R.layout.list_item_collection_task_header, parent, false)
            return TaskHeaderViewHolder(view)
        }
    }

    /**
     * Leaves signedDays, dateString and continueDays as they are, so only the summary header and
     * role rows change.
     */
    fun bindTaskDetail(taskDetail: RspRTaskDetail) {
        dataList.clear()

        // Both values are read for this task's own type.
        userCount = taskDetail.user_task_data.getCount(regularTask.typeEnum)
        userExp = taskDetail.user_task_data.getExp(regularTask.typeEnum)

        dataList.addAll(taskDetail.task_setting)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: TaskViewHolder, position: Int) {
        holder.bindItem(position)
    }

    inner abstract class TaskViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bindItem(position: Int)
    }

    inner class RoleViewHolder(itemView: View) : TaskViewHolder(itemView) {

        override fun bindItem(position: Int) {
            // Subtracts one for the header, so position 1 shows the first role.
            val item = dataList[position - 1]
            itemView.findViewById<TextView>(id.label).setText(activity.getString(regularTask.typeEnum.condition, item.goal_count))
            itemView.findViewById<EmojiconTextView>(id.sign_role_emoji).emojiconSize = DensityUtil.dpToPx(activity, 12f)
            itemView.findViewById<EmojiconTextView>(id.sign_role_emoji).setText(item.role_emoj)
            itemView.findViewById<TextView>(id.sign_role_name).setText(item.role_name)

            // Only btn_type 1 enables the button. Type 2 shows the received text, and any other
            // value shows the receive text but stays disabled.
            itemView.findViewById<TextView>(id.receive_role).setEnabled(item.btn_type == 1)
            when (item.btn_type) {
                2 -> itemView.findViewById<TextView>(id.receive_role).setText(activity.getString(R.string.received))
                else -> itemView.findViewById<TextView>(id.receive_role).setText(activity.getString(R.string.receive_role))
            }

            itemView.findViewById<TextView>(id.receive_role).setOnClickListener {
                claimReward(item.goal_role_id)
            }
        }
    }

    /**
     * Runs the request on the IO scheduler and delivers the result on the main thread, which both
     * callbacks need because they touch the activity's views.
     */
    fun signTask() {
        activity.showNetLoading()
        activity.subscribe(CCApplication.getInstance().apiService.signTask(regularTask.space_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : HttpCallback<CommonRsp<Any>>() {
                    override fun onSuccess(rsp: CommonRsp<Any>) {
                        activity.reload()
                    }

                    override fun onEnd() {
                        super.onEnd()
                        activity.hideLoading()
                    }
                }))
    }

    /**
     * Same threading and loader flow as signTask, but sends the space, task type and role.
     */
    fun claimReward(roleId: Long) {
        activity.showNetLoading()
        activity.subscribe(CCApplication.getInstance().profileService.receiveRoleTask(regularTask.space_id, regularTask.type, roleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : HttpCallback<CommonRsp<Any>>() {
                    override fun onSuccess(rsp: CommonRsp<Any>) {
                        activity.reload()
                    }

                    override fun onEnd() {
                        super.onEnd()
                        activity.hideLoading()
                    }
                }))
    }

    inner class SignHeaderViewHolder(itemView: View) : TaskViewHolder(itemView) {

        override fun bindItem(position: Int) {
            // Keeps the first seven characters and swaps dashes for dots, so yyyy-MM-dd becomes
            // yyyy.MM.
            itemView.findViewById<TextView>(id.calendar_date).setText(dateString.substring(0, 7).replace("-", "."))

            // Seven columns, one for each weekday.
            itemView.findViewById<RecyclerView>(id.calendar_recycler).layoutManager = GridLayoutManager(activity, 7)

            // A new calendar adapter is built on every bind, so it always reflects the current
            // dateString and signedDays.
            val calendarAdapter = CalendarAdapter(activity)

            calendarAdapter.updateCalendar(dateString, signedDays)
            itemView.findViewById<RecyclerView>(id.calendar_recycler).adapter = calendarAdapter

            val calendar = Calendar.getInstance()
            calendar.time = dateFormat.parse(dateString)
            val day = calendar.get(Calendar.DAY_OF_MONTH)

            // If the flags list is shorter than the current day, the lookup throws and the day
            // counts as unsigned. For example, day 15 with ten flags gives false.
            val isSigned = try {
                signedDays[day - 1] == 1
            } catch (e: Exception) {
                false
            }

            val signButton = itemView.findViewById<MaterialButton>(id.sign_button)

            // With no flags loaded, the button shows the sign text but cannot be pressed.
            if (signedDays.isEmpty()) {
                signButton.setText(R.string.sign)
                signButton.isEnabled = false
            } else {
                if (isSigned) {
                    signButton.setText(R.string.signed)
                    signButton.isEnabled = false
                    // A reused header would otherwise keep the signTask listener from an earlier
                    // bind.
                    signButton.setOnClickListener(NoOpClickListener)
                } else {
                    signButton.setText(R.string.sign)
                    signButton.isEnabled = true
                    signButton.setOnClickListener {
                        signTask()
                    }
                }
            }

            itemView.findViewById<TextView>(id.sign_days_number).setText(activity.getString(R.string.sign_days_number, continueDays))
        }
    }

    inner class TaskHeaderViewHolder(itemView: View) : TaskViewHolder(itemView) {

        override fun bindItem(position: Int) {

            // Shows the icon and count label for the task's type, with the userCount and userExp
            // values stored by bindTaskDetail.
            itemView.findViewById<ImageView>(id.image).setImageResource(regularTask.typeEnum.getResId(activity))
            itemView.findViewById<TextView>(id.value_type_label).setText(activity.getString(regularTask.typeEnum.countLabel))
            itemView.findViewById<TextView>(id.value).setText(userCount.toString())
            itemView.findViewById<TextView>(id.exp).setText(activity.getString(R.string.task_exp, userExp))
        }
    }
}
