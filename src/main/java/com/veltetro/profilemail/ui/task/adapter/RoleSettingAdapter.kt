/*
 * Drives a list of role-setting rows for a regular task, where each row pairs a goal count with a
 * chosen role and a final row adds a new one. The caller's list is held directly and changed in
 * place, so the activity and adapter share it. Item type 1 selects the setting layout, and any
 * other type selects the add layout. Setting rows hand taps back to the activity's goal-input and
 * role dialogs. The add row inserts a blank item before itself only once the row above is
 * complete, then asks the activity to scroll.
 */
package com.veltetro.profilemail.ui.task.adapter

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.ralnovo.`fun`.emojilibs.EmojiconTextView
import com.veltetro.lightyear.R
import com.veltetro.base.util.DensityUtil
import com.veltetro.profilemail.R.id
import com.veltetro.profilemail.data.RegularRoleItem
import com.veltetro.profilemail.ui.task.TaskRoleSettingActivity

/**
 * The activity is needed both for inflation and for its regularTask, showGoalInput, showRoleDialog
 * and scrollToLastRole members, so a plain Context would not do.
 */
class RoleSettingAdapter(val context: TaskRoleSettingActivity, private val dataList: ArrayList<RegularRoleItem>) : RecyclerView.Adapter<RoleSettingAdapter.BaseSignHolder>() {

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun getItemViewType(position: Int): Int {
        // The row type comes from the item itself: 1 means a role row, and the add row is expected
        // to carry a different type so it gets the add layout.
        return dataList.get(position).itemType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseSignHolder {
        var holder: BaseSignHolder
        when (viewType) {
            1 -> {
                val view = LayoutInflater.from(context).inflate(R.layout.list_item_sign_setting, parent, false)
                holder = SignRoleHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(context).inflate(R.layout.list_item_sign_add, parent, false)
                holder = AddSignHolder(view)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: BaseSignHolder, position: Int) {
        holder.bindPosition(position)
    }

    abstract inner class BaseSignHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bindPosition(position: Int)
    }

    inner class SignRoleHolder(itemView: View) : BaseSignHolder(itemView) {
        override fun bindPosition(position: Int) {
            // Each field is set again on every bind, because holders are recycled between rows in
            // different states.
            itemView.findViewById<TextView>(id.sign_index).setText(dataList.get(position).index.toString())
            // A goal count of 0 means the goal is unset, so the text shows the task type's empty
            // prompt in gray and opens the goal input on tap. Otherwise it shows the type's
            // condition string formatted with the count; for example, goal_count 5 fills the
            // condition's argument with 5.
            if (dataList.get(position).goal_count == 0) {
                itemView.findViewById<TextView>(id.sign_text).setTextColor(Color.parseColor("#B7B7B7"))
                itemView.findViewById<TextView>(id.sign_text).setText(context.getString(context.regularTask.typeEnum.empty))
                // In the else branch below the earlier listener is cleared, so a recycled row
                // does not keep an old goal-input tap handler.
                itemView.findViewById<TextView>(id.sign_text).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        context.showGoalInput(dataList.get(position));
                    }
                })
            } else {
                itemView.findViewById<TextView>(id.sign_text).setTextColor(Color.parseColor("#1A1A1A"))
                itemView.findViewById<TextView>(id.sign_text).setText(context.getString(context.regularTask.typeEnum.condition, dataList.get(position).goal_count))
                itemView.findViewById<TextView>(id.sign_text).setOnClickListener(null)
            }
            val role = dataList.get(position).role
            // With no role chosen, only the fixed label is shown and it opens the role dialog.
            // With a role, the label is hidden and the emoji-and-name layout opens the same dialog
            // instead.
            if (role == null) {
                itemView.findViewById<LinearLayout>(id.sign_role_layout).visibility = View.GONE
                itemView.findViewById<TextView>(id.sign_label).visibility = View.VISIBLE
                itemView.findViewById<TextView>(id.sign_label).setText("选择称号")
                itemView.findViewById<TextView>(id.sign_label).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        context.showRoleDialog(dataList.get(position));
                    }
                })
            } else {
                itemView.findViewById<TextView>(id.sign_label).visibility = View.GONE
                itemView.findViewById<LinearLayout>(id.sign_role_layout).visibility = View.VISIBLE
                itemView.findViewById<LinearLayout>(id.sign_role_layout).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        context.showRoleDialog(dataList.get(position));
                    }
                })
                // The emoji size is given in pixels, converted from 12dp for the screen density.
                itemView.findViewById<EmojiconTextView>(id.sign_role_emoji).setEmojiconSize(DensityUtil.dpToPx(context, 12F));
                itemView.findViewById<EmojiconTextView>(id.sign_role_emoji).setText(role.emoji)
                itemView.findViewById<TextView>(id.sign_role_name).setText(role.name)
            }
        }
    }

    inner class AddSignHolder(itemView: View) : BaseSignHolder(itemView) {
        override fun bindPosition(position: Int) {
            // The handler reads the list at tap time, so it uses the current size rather than the
            // bound position.
            itemView.setOnClickListener(View.OnClickListener() {
                // Position of the add row; the row before it must be fully set up first
                val index = dataList.size - 1
                // At index 0 the add row is alone and there is nothing to check, and a previous
                // row of another type is not checked either.
                if (index > 0) {
                    val prePos = index - 1
                    val prevItem = dataList.get(prePos)
                    if (prevItem.itemType == 1) {

                        if (prevItem.goal_count == 0) {
                            Toast.makeText(context, "请设置好再添加", Toast.LENGTH_SHORT).show()
                            return@OnClickListener
                        }
                        if (prevItem.role == null) {
                            Toast.makeText(context, "请设置好再添加", Toast.LENGTH_SHORT).show()
                            return@OnClickListener
                        }
                    }
                }
                // Inserting at size - 1 keeps the add row last. For example, with two role rows
                // and the add row (size 3), the new item goes to position 2 with 3 as its second
                // argument, and the add row moves to 3.
                dataList.add(dataList.size - 1, RegularRoleItem(1, dataList.size, 0, null))
                // index equals the insert position here, because it was taken before the add.
                notifyItemInserted(index)
                notifyItemRangeChanged(index, 1)
                context.scrollToLastRole()
            })
        }
    }
}
