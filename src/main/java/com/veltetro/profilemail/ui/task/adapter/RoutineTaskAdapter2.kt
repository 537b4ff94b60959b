/*
 * Shows a read-only list of routine tasks, each with a badge holding its unclaimed count. Clicking
 * a row opens CollectionTaskActivity for that task through startForResult. That call starts it
 * from the fragment when one was given, so the result returns to the fragment, and otherwise from
 * the context as an Activity.
 */
package com.veltetro.profilemail.ui.task.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.veltetro.lightyear.R
import com.veltetro.profilemail.data.RegularTask
import com.veltetro.profilemail.ui.task.CollectionTaskActivity

import kotlinx.android.synthetic.main.list_item_routine_task.view.*

class RoutineTaskAdapter2(private val context: Context, private val fragment: Fragment?) : RecyclerView.Adapter<RoutineTaskAdapter2.RoutineTaskViewHolder>() {
    private val tasks = arrayListOf<RegularTask>()

    override fun getItemCount(): Int {
        return tasks.size
    }

    fun setTasks(data: List<RegularTask>) {
        tasks.clear()
        tasks.addAll(data)
        notifyDataSetChanged()
    }

    inner class RoutineTaskViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(position: Int) {
            val task = tasks[position]

            itemView.task_routine_image.setImageResource(task.typeEnum.getResId(context))
            itemView.task_routine_label.text = context.getString(task.typeEnum.label)

            // A count of zero or less hides the badge, so reused rows do not keep another task's
            // number.
            if (task.unclaimed_count > 0) {
                itemView.task_routine_num.visibility = View.VISIBLE
                itemView.task_routine_num.text = "${task.unclaimed_count}"
            } else {
                itemView.task_routine_num.visibility = View.GONE
            }

            itemView.setOnClickListener {
                val intent = Intent(context, CollectionTaskActivity::class.java)
                intent.putExtra("regularTask", task)
                startForResult(intent)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RoutineTaskViewHolder {
        return RoutineTaskViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_routine_task, parent, false))
    }

    override fun onBindViewHolder(holder: RoutineTaskViewHolder, position: Int) {
        holder.bind(position)
    }

    // When fragment is null the context must be an Activity, or the cast throws
    // ClassCastException; the request code is 0 in both cases.
    fun startForResult(intent: Intent) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, 0)
        } else {
            (context as Activity).startActivityForResult(intent, 0)
        }
    }
}
