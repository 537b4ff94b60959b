/*
 * Lists the routine tasks chosen for a space in SetRoutineTaskActivity, each with a reward-setting
 * button and, while editable is on, a remove button. addTask keeps the list ordered by typeEnum
 * and removeTask takes a row out; both notify every row from the change point on, because bind
 * captures the position in click listeners. Removing sends removeRegularTask to the API, registers
 * the callback with the activity, drops the row at once without waiting for the reply, and passes
 * the removed task to activity.addTask.
 */
package com.veltetro.profilemail.ui.task.adapter

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.veltetro.http.HttpCallback
import com.veltetro.http.rsp.CommonRsp
import com.veltetro.lightyear.R
import com.veltetro.profilemail.CCApplication
import com.veltetro.profilemail.data.RegularTask
import com.veltetro.profilemail.ui.task.SetRoutineTaskActivity
import com.veltetro.profilemail.ui.task.TaskRoleSettingActivity

import kotlinx.android.synthetic.main.list_item_routine_selected_task.view.*

class RoutineSelectedTaskAdapter(private val activity: SetRoutineTaskActivity) : RecyclerView.Adapter<RoutineSelectedTaskAdapter.SelectedTaskViewHolder>() {
    // Public so the activity can read the chosen tasks; addTask keeps it sorted by typeEnum, while
    // setTasks keeps whatever order it is given.
    val tasks = arrayListOf<RegularTask>()

    // Only read in bind, so a change shows once the rows are rebound.
    var editable = false

    override fun getItemCount(): Int {
        return tasks.size
    }

    fun isEmpty(): Boolean {
        return tasks.isEmpty()
    }

    inner class SelectedTaskViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(position: Int) {
            val task = tasks[position]

            itemView.task_routine_image.setImageResource(task.typeEnum.getResId(activity))
            itemView.task_routine_label.text = activity.getString(task.typeEnum.label)

            // An is_setting of 1 shows the "set" state; any other value shows the prompt to set a
            // reward.
            if (task.is_setting == 1) {
                itemView.task_routine_setting.setCompoundDrawablesWithIntrinsicBounds(R.drawable.svg_icon_check_6bcf68,0, 0, 0)
                itemView.task_routine_setting.text = "已设置"
            } else {
                itemView.task_routine_setting.setCompoundDrawablesWithIntrinsicBounds(R.drawable.svg_icon_setting_ccc, 0, 0, 0)
                itemView.task_routine_setting.text = "设置奖励"
            }

            // Started from the activity with request code 0, so the result comes back to the
            // activity rather than to this adapter.
            itemView.task_routine_setting.setOnClickListener {
                activity.startActivityForResult(Intent(activity, TaskRoleSettingActivity::class.java)
                        .putExtra("SPACE_ID", activity.spaceID)
                        .putExtra("regularTask", task),
                        0)
            }

            if (editable) {
                itemView.task_routine_remove.visibility = View.VISIBLE
                itemView.task_routine_remove.setOnClickListener {
                    //删除任务
                    val callback = object : HttpCallback<CommonRsp<Any>>() {
                        override fun onSuccess(rsp: CommonRsp<Any>) {

                        }
                    }
                    CCApplication.getApp().getApiService().removeRegularTask(activity.spaceID, task.type)
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribeWith(callback)
                    // Handing the callback to the activity ties the request to the activity's own
                    // subscription handling.
                    activity.subscribe(callback)

                    // Uses the position captured at bind time; this is correct only because
                    // removeTask and addTask rebind the rows after every change point.
                    activity.addTask(removeTask(position))
                }
            } else {
                itemView.task_routine_remove.visibility = View.GONE
                // The empty listener replaces one left behind on a recycled row that was bound
                // while editable.
                itemView.task_routine_remove.setOnClickListener { }
            }


        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectedTaskViewHolder {
        return SelectedTaskViewHolder(LayoutInflater.from(activity).inflate(R.layout.list_item_routine_selected_task, parent, false))
    }

    override fun onBindViewHolder(holder: SelectedTaskViewHolder, position: Int) {
        holder.bind(position)
    }

    fun addTask(task: RegularTask) {
        if (tasks.isEmpty()) {
            tasks.add(task)
            notifyItemInserted(0)
            return
        }

        // Inserts before the first task whose typeEnum is not lower than the new one, or at the
        // end; with types ordered A < B < C and a list [A, C], adding B lands at index 1.
        var position = tasks.size
        for (idx in tasks.indices) {
            if (task.typeEnum <= tasks[idx].typeEnum) {
                position = idx
                break
            }
        }

        tasks.add(position, task)
        notifyItemInserted(position)
        // Rebinds the inserted row and all later ones so their click listeners capture the shifted
        // positions.
        if (tasks.size > position) {
            notifyItemRangeChanged(position, tasks.size - position)
        }
    }

    fun setTasks(list: List<RegularTask>) {
        tasks.clear()
        tasks.addAll(list)
        notifyDataSetChanged()
    }

    fun removeTask(position: Int): RegularTask {
        val task = tasks.removeAt(position)

        // A full refresh when the last row goes; otherwise the rows after the removed one are
        // rebound with their new positions.
        if (tasks.isEmpty()) {
            notifyDataSetChanged()
        } else {
            notifyItemRemoved(position)
            notifyItemRangeChanged(position, tasks.size - position)
        }

        return task
    }
}
