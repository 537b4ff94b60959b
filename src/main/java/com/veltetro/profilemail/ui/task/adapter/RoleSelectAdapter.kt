/*
 * Shows a checkable list of roles and reports the current choice to CreateSpecialActivity through
 * showRoles. setRoles loads the roles with every row selected and stores the id of the type-3 row,
 * which acts as the "all" entry. Each click in bind flips one row, keeps the type-3 row in step
 * with the others, rebinds the whole list and calls reportSelection. reportSelection either
 * reports the all-members label with the stored id or builds emoji, name and id strings from the
 * selected rows.
 */
package com.veltetro.profilemail.ui.task.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.veltetro.base.util.DensityUtil
import com.veltetro.lightyear.R
import com.veltetro.profilemail.data.Role
import com.veltetro.profilemail.ui.task.CreateSpecialActivity

import kotlinx.android.synthetic.main.list_item_select_role.view.*

import kotlin.properties.Delegates

class RoleSelectAdapter(private val activity: CreateSpecialActivity) : RecyclerView.Adapter<RoleSelectAdapter.RoleViewHolder>() {

    /**
     * Selection state lives in these wrappers rather than in Role, so it survives rebinding and is
     * what reportSelection reads.
     */
    private val items = ArrayList<SelectableRole>()

    /**
     * Reading this before any type-3 role has passed through setRoles throws
     * IllegalStateException, so reportSelection(true) needs such a row to have been loaded.
     */
    private var allRoleId : Long by Delegates.notNull()

    override fun getItemCount(): Int {
        return items.size
    }

    fun setRoles(list: List<Role>) {
        items.clear()
        items.addAll(list.map {
            // If several roles have type 3, the last one's id wins.
            if(it.type == 3){
                setAllRoleId2(it.id)
            }
            // Every role starts selected.
            SelectableRole(it, it.member_count, true, it.type)
        })
        notifyDataSetChanged()
    }

    inner class RoleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(position: Int) {
            val all = (items[position].type == 3)

            // The listener captures the bound position; the full notifyDataSetChanged after each
            // click rebinds every row, so the captured positions stay current.
            itemView.setOnClickListener {
                items[position].selected = !items[position].selected

                var isAll = items[position].selected
                if (all) {
                    // 全部处理逻辑，全选/全部取消
                    items.forEach {
                        it.selected = isAll
                    }
                } else {
                    var allIndex = -1
                    // Starts true and drops to false once any non-type-3 row is unselected; with
                    // three roles and one cleared it ends false and the all row is unticked.
                    isAll = true
                    items.indices.forEach {
                        if (allIndex == -1) {
                            if (items[it].type == 3) {
                                allIndex = it
                            }
                        }
                        // 全选判断
                        if (items[it].type != 3 && !items[it].selected) {
                            isAll = false
                        }
                    }

                    // With no type-3 row, there is no "all" role to report, so the selection is
                    // reported role by role.
                    if (allIndex != -1) {
                        items[allIndex].selected = isAll
                    } else {
                        isAll = false
                    }
                }

                notifyDataSetChanged()
                reportSelection(isAll)
            }

            // Both branches set the background and the image because row views are reused and
            // would otherwise keep the old state.
            if (items[position].selected) {
                itemView.img_check.setBackgroundResource(R.drawable.app_corners12dp_ffd92f)
                itemView.img_check.setImageResource(R.drawable.svg_icon_check_1a1a1a)
            } else {
                itemView.img_check.setBackgroundResource(R.drawable.app_corners8dp_stroke_1px_ccc)
                itemView.img_check.setImageResource(0)
            }

            itemView.emoji.setEmojiconSize(DensityUtil.dpToPx(activity, 14f))
            itemView.emoji.text = items[position].role.emoji

            itemView.text_name.text = items[position].role.name
            itemView.text_number.text = items[position].memberCount.toString()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RoleViewHolder {
        return RoleViewHolder(LayoutInflater.from(activity).inflate(R.layout.list_item_select_role, parent, false))
    }

    override fun onBindViewHolder(holder: RoleViewHolder, position: Int) {
        holder.bind(position)
    }

    fun reportSelection(all : Boolean) {
        val emoji = StringBuffer()
        val names = StringBuffer()
        val ids = StringBuffer()

        if (all) {
            emoji.append(activity.resources.getString(R.string.all_members))
            names.append(activity.resources.getString(R.string.all_members))
            ids.append(getAllRoleId2())
        } else {
            var count = 0
            // The loop starts at index 1, so the row at index 0 never appears in the built
            // strings.
            for (i in 1 until items.size) {
                if (items[i].selected) {
                    // Only the first six selected roles add an emoji, the seventh adds "..." and
                    // later ones add nothing; with nine selected the emoji string holds six emojis
                    // then "...", while names and ids still list all nine.
                    if (count == 6) {
                        emoji.append("...")
                    } else if (count > 6) {
                        emoji.append("")
                    } else {
                        emoji.append(items[i].role.emoji).append(" ")
                    }
                    count += 1
                    names.append(items[i].role.emoji)
                    names.append(" ")
                    names.append(items[i].role.name)
                    names.append(",")
                    ids.append(items[i].role.id)
                    ids.append(",")
                }
            }

            // Removes the trailing comma left by the last append; when nothing is selected the
            // buffer is empty and the guard skips the delete.
            if (names.isNotEmpty()) {
                names.deleteCharAt(names.length-1)
            }
            if (ids.isNotEmpty()) {
                ids.deleteCharAt(ids.length-1)
            }
        }
        activity.showRoles(emoji.toString(), names.toString(), ids.toString())
    }

    fun getAllRoleId2(): Long {
        return allRoleId
    }

    fun setAllRoleId2(allRoleId: Long) {
        this.allRoleId = allRoleId
    }

    /**
     * type is copied from the role so the click handling can test for the type-3 row directly.
     */
    class SelectableRole(val role: Role, val memberCount: Int, var selected: Boolean, val type: Int)
}
