/*
 * Shows a space's special tasks as tiles, optionally followed by one trailing row that leads to
 * past tasks. The caller fills or extends the list through setTasks and addTasks, whose more flag
 * decides whether that trailing row exists, and both redraw everything. Each task tile picks a
 * thumbnail from a picture, icon, voice or default source, shows a status label and opens the task
 * screen. The trailing row opens the history screen. Both launches go through launchIntent, so
 * results return to the fragment when one is given and otherwise to the activity.
 */
package com.veltetro.profilemail.ui.task.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.veltetro.lightyear.R
import com.veltetro.base.util.DensityUtil
import com.veltetro.pictureservice.PictureService
import com.veltetro.profilemail.R.id
import com.veltetro.profilemail.data.SpecialTask
import com.veltetro.profilemail.ui.task.SpecialTaskActivity
import com.veltetro.profilemail.ui.task.SpecialTaskHistoryActivity

/**
 * fragment may be null, in which case context must be an Activity, because launchIntent casts it.
 */
class SpecialTaskAdapter(private val context: Context, private val fragment: Fragment?, private val spaceId: Long) : RecyclerView.Adapter<SpecialTaskAdapter.BaseTaskHolder>() {

    private val dataList = ArrayList<SpecialTask>()
    /**
     * When this is true, getItemCount adds one row after the tasks.
     */
    private var hasMore = false

    override fun getItemCount(): Int {
        // For example, 5 tasks with hasMore gives 6 rows, with the trailing row at position 5.
        return if (hasMore) dataList.size + 1 else dataList.size
    }

    override fun getItemViewType(position: Int): Int {
        // Only the extra last row gets PAST_TASK. Task rows get the base adapter's default type 0,
        // which falls to the else branch in onCreateViewHolder.
        return if (hasMore && position == itemCount - 1) PAST_TASK else super.getItemViewType(position)
    }

    /**
     * Appends a further page, and the flag replaces the previous one rather than combining with
     * it.
     */
    fun addTasks(data: List<SpecialTask>, more: Boolean) {
        hasMore = more
        dataList.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Replaces all tasks, as for a first load or a refresh.
     */
    fun setTasks(data: List<SpecialTask>, more: Boolean) {
        hasMore = more
        dataList.clear()
        dataList.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseTaskHolder {
        var holder: BaseTaskHolder
        when (viewType) {
            PAST_TASK -> {
                val view = LayoutInflater.from(context).inflate(R.layout.list_item_special_past, parent, false)
                holder = PastTaskHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(context).inflate(R.layout.list_item_special_task, parent, false)
                holder = TaskItemHolder(view)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: BaseTaskHolder, position: Int) {
        holder.bindPosition(position)
    }

    abstract inner class BaseTaskHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        abstract fun bindPosition(position: Int)
    }

    inner class TaskItemHolder(itemView: View) : BaseTaskHolder(itemView) {

        override fun bindPosition(position: Int) {
            // Only positions below dataList.size reach here, because the trailing row uses the
            // other holder.
            val task = dataList[position]
            itemView.findViewById<TextView>(id.task_item_name).setText(task.title)
            itemView.findViewById<TextView>(id.task_item_time).setText(task.getEndTimeString(context))
            // Both badges are hidden first so a recycled tile does not keep one from a previous
            // task. The branches below show only the badge they need.
            itemView.findViewById<ImageView>(id.task_item_video_camera).visibility = View.GONE
            itemView.findViewById<TextView>(id.voice_time).visibility = View.GONE
            // The first non-empty path wins. A picture is loaded at 60dp square. An icon path is
            // loaded the same way but also shows the camera badge. A voice path shows a fixed
            // voice image with the duration in seconds, and otherwise a default image is used.
            if (!TextUtils.isEmpty(task.pic_path)) {
                PictureService.loadResized(task.pic_path, itemView.findViewById(id.task_item_image), DensityUtil.dpToPx(context, 60F), DensityUtil.dpToPx(context, 60F))
            } else if (!TextUtils.isEmpty(task.icon_path)) {
                itemView.findViewById<ImageView>(id.task_item_video_camera).visibility = View.VISIBLE
                PictureService.loadResized(task.icon_path, itemView.findViewById(id.task_item_image), DensityUtil.dpToPx(context, 60F), DensityUtil.dpToPx(context, 60F))
            } else if (!TextUtils.isEmpty(task.voice_path)) {
                PictureService.loadResource(R.drawable.task_special_voice, itemView.findViewById(id.task_item_image))
                itemView.findViewById<TextView>(id.voice_time).visibility = View.VISIBLE
                itemView.findViewById<TextView>(id.voice_time).setText(context.getString(R.string.number_second, task.voice_duration))
            } else {
                PictureService.loadResource(R.drawable.task_special_default, itemView.findViewById(id.task_item_image))
            }
            // User status: 0 not yet done, 1 expired, 2 done, 3 state label hidden unless no role
            when (task.task_status_by_user) {
                0 -> {
                    itemView.findViewById<TextView>(id.task_item_state).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(id.task_item_state).setBackgroundResource(R.drawable.app_corners6dp_bottom_0cb2ff)
                    itemView.findViewById<TextView>(id.task_item_state).text = context.getString(R.string.task_not_yet)
                }
                1 -> {
                    itemView.findViewById<TextView>(id.task_item_state).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(id.task_item_state).setBackgroundResource(R.drawable.app_corners6dp_bottom_black60)
                    itemView.findViewById<TextView>(id.task_item_state).text = context.getString(R.string.expired)
                }
                2 -> {
                    itemView.findViewById<TextView>(id.task_item_state).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(id.task_item_state).setBackgroundResource(R.drawable.app_corners6dp_bottom_ff9824)
                    itemView.findViewById<TextView>(id.task_item_state).text = context.getString(R.string.task_done)
                }
                3 -> {
                    itemView.findViewById<TextView>(id.task_item_state).visibility = View.GONE
                    // Status 3 shows the label only when the task has no role, using its own
                    // background and text.
                    if (task.isHasNoRole) {
                        itemView.findViewById<TextView>(id.task_item_state).visibility = View.VISIBLE
                        itemView.findViewById<TextView>(id.task_item_state).setBackgroundResource(R.drawable.app_corners6dp_bottom_ff4e4e)
                        itemView.findViewById<TextView>(id.task_item_state).text = context.getString(R.string.task_no_role)
                    }
                }
            }
            // The task captured here is the one bound at this moment, and rebinding the holder
            // replaces the listener.
            itemView.setOnClickListener(View.OnClickListener() {
                val intent: Intent = Intent(context, SpecialTaskActivity::class.java)
                intent.putExtra("SPACE_ID", spaceId)
                intent.putExtra("TASK_ID", task.task_id)
                launchIntent(intent)
            })
        }
    }

    inner class PastTaskHolder(itemView: View) : BaseTaskHolder(itemView) {
        override fun bindPosition(position: Int) {
            // The history screen gets only the space id, with no task id.
            itemView.setOnClickListener(View.OnClickListener() {
                val intent: Intent = Intent(context, SpecialTaskHistoryActivity::class.java)
                intent.putExtra("SPACE_ID", spaceId)
                launchIntent(intent)
            })
        }
    }

    fun launchIntent(intent: Intent) {
        // Request code 0 is used in both cases. Starting from the fragment sends the result to the
        // fragment rather than to its host activity.
        if (fragment != null) {
            fragment.startActivityForResult(intent, 0)
        } else {
            (context as Activity).startActivityForResult(intent, 0)
        }
    }

    companion object {
        /**
         * This only has to differ from the default type 0 that task rows use.
         */
        const val PAST_TASK = 1
    }
}
