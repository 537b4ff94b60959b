/*
 * Adapter for the routine tasks that can still be added, kept in order by typeEnum. Tapping a
 * row's add icon removes that task and hands it to the activity. It then asks the server to select
 * the task, and AddRoutineTaskCallback handles the response. insertTask puts a task back at its
 * ordered place. Both insertion and removal rebind the rows after the change point, because each
 * row's click listener holds the position it was bound with.
 */
package com.veltetro.profilemail.ui.task.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.veltetro.lightyear.R
import com.veltetro.profilemail.CCApplication
import com.veltetro.profilemail.R.id
import com.veltetro.profilemail.data.RegularTask
import com.veltetro.profilemail.ui.task.SetRoutineTaskActivity

import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class RoutineTaskAdapter(private val activity: SetRoutineTaskActivity) : RecyclerView.Adapter<RoutineTaskAdapter.RoutineTaskViewHolder>() {

    private val tasks = ArrayList<RegularTask>()

    override fun getItemCount(): Int {
        return tasks.size
    }

    /**
     * Returns the live list, so a caller that edits it directly skips the change notifications.
     */
    fun getTasks(): ArrayList<RegularTask> {
        return tasks
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RoutineTaskViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.list_item_routine_available_task, parent, false)

        return RoutineTaskViewHolder(view)
    }

    override fun onBindViewHolder(holder: RoutineTaskViewHolder, position: Int) {

        holder.bindItem(position)

    }

    /**
     * Takes the data in the order given, without sorting it.
     */
    fun replaceTasks(data: List<RegularTask>) {
        tasks.clear()
        tasks.addAll(data)
        notifyDataSetChanged()
    }


    fun insertTask(task: RegularTask) {
        if (tasks.isEmpty()) {
            tasks.add(task)
            notifyItemInserted(0)
            return
        }

        // Insert before the first task whose type is not lower, or at the end
        var index = 0
        while (index != tasks.size) {
            if (task.typeEnum <= tasks[index].typeEnum) {
                break
            }
            index++
        }
        // For types [A, C, D] and a new task of type B, where A < B < C, the loop stops at index 1
        // and B goes before C. A task equal to an existing type goes before it.
        tasks.add(index, task)
        notifyItemInserted(index)

        if (tasks.size > index) {
            // Rebinds the new row and every row below it so that their captured positions move up
            // by one.
            notifyItemRangeChanged(index, tasks.size - index)
        }
    }

    /**
     * Empty lists get a full refresh. Otherwise the rows after the removed one are rebound so that
     * their captured positions drop by one.
     */
    fun removeTaskAt(position: Int): RegularTask {
        val task = tasks.removeAt(position)

        if (tasks.isEmpty()) {
            notifyDataSetChanged()
        } else {
            notifyItemRemoved(position)
            notifyItemRangeChanged(position, tasks.size - position)
        }

        return task
    }

    inner class RoutineTaskViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindItem(position: Int) {
            val task = getTasks()[position]

            itemView.findViewById<ImageView>(id.task_routine_image).setImageResource(task.typeEnum.getResId(activity))
            itemView.findViewById<ImageView>(id.task_routine_image).contentDescription = activity.getString(task.typeEnum.label)
            itemView.findViewById<TextView>(id.task_routine_label).setText(activity.getString(task.typeEnum.label))
            itemView.findViewById<TextView>(id.task_routine_desc).setText(activity.getString(task.typeEnum.desc, task.exp))

            itemView.findViewById<ImageView>(id.task_routine_add).setOnClickListener {
                // Uses the position captured at bind time, which the range notifications keep
                // current. The row leaves the list before the server request is sent.
                activity.selectTask(removeTaskAt(position))

                activity.subscribe(CCApplication.getInstance().profileService.selectRegularTask(activity.spaceID, task.type)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(AddRoutineTaskCallback()))

            }
        }
    }
}
