/*
 * Bottom dialog that fetches a space's roles, shows them in a horizontally paged grid with
 * indicator dots, and passes a tapped role to onRoleSelected before dismissing. Factory.create
 * runs the steps in order: the constructor inflates the layout, applyGrid sets the sizes and
 * attaches the adapter, and requestRoles starts the request. The order matters because the adapter
 * and addRoles read pageCount, itemSize and emojiSize, which throw if read before applyGrid sets
 * them. roleList is shared by addRoles, the adapter and the view holders, and results arrive on
 * the main thread so all of them touch views safely.
 */
package com.veltetro.profilemail.base.dlg

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ralnovo.`fun`.emojilibs.EmojiconTextView
import com.veltetro.base.util.DensityUtil
import com.veltetro.http.HttpCallback
import com.veltetro.http.rsp.CommonRsp
import com.veltetro.profilemail.CCApplication
import com.veltetro.profilemail.R
import com.veltetro.profilemail.base.CCActivity
import com.veltetro.profilemail.data.Role
import com.veltetro.profilemail.data.rsp.RspSpaceRolesParams
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.properties.Delegates

/**
 * The private constructor means instances come only from Factory.create, which always sets up the
 * grid before roles can arrive.
 */
class RoleSelectionDlg private constructor(activity: CCActivity) : FcCommonDlg(activity) {

    init {
        setContentView(R.layout.dialog_role_selection)
        findViewById<ImageView>(R.id.role_page_close).setOnClickListener { dismiss() }
    }

    /**
     * Full screen width in pixels is the dialog width, because show() sets the window width to
     * MATCH_PARENT.
     */
    private fun getScreenWidth(): Int {
        val resources = context.resources
        val dm = resources.displayMetrics
        return dm.widthPixels
    }

    override fun show() {
        super.show()
        // Window attributes are changed after super.show(); the null check covers a dialog without
        // a window.
        window?.let {
            val layoutParams = it.attributes
            layoutParams.gravity = Gravity.BOTTOM
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            it.attributes = layoutParams
        }
    }

    fun setTitle(title: String): RoleSelectionDlg {
        findViewById<TextView>(R.id.selection_title).text = title
        return this
    }

    /**
     * These delegates throw IllegalStateException if read before applyGrid assigns them.
     */
    private var itemSize by Delegates.notNull<Int>()
    private var pageCount by Delegates.notNull<Int>()
    private var emojiSize by Delegates.notNull<Int>()
    private var spaceID by Delegates.notNull<Long>()

    /**
     * Example with rows 2, columns 4 and ratio 0.33 on a 1080px screen: pageCount 8, itemSize 270,
     * emojiSize 89 (89.1 truncated) and recycler height 540.
     */
    private fun applyGrid(rows: Int, columns: Int, emojiSizeRatioForSlot: Float) {
        pageCount = rows * columns
        itemSize = getScreenWidth() / columns
        emojiSize = (itemSize * emojiSizeRatioForSlot).toInt()

        findViewById<RecyclerView>(R.id.role_recycler).layoutParams.height = itemSize * rows
        // In a horizontal GridLayoutManager the span count is the number of rows, so items fill
        // column by column and each screen of `columns` columns holds pageCount items.
        findViewById<RecyclerView>(R.id.role_recycler).layoutManager =
            GridLayoutManager(context, rows, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.role_recycler).adapter = RoleAdapter()
    }

    private fun dpToPx(dp: Float): Int {
        return DensityUtil.dpToPx(context, dp)
    }

    private val roleList = ArrayList<Role>()
    private fun requestRoles(activity: CCActivity, spaceID: Long) {
        this.spaceID = spaceID

        val request = CCApplication.getInstance().profileService.listSpaceRoleParams(spaceID)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        val callback = object : HttpCallback<CommonRsp<RspSpaceRolesParams>>() {
            override fun onSuccess(rsp: CommonRsp<RspSpaceRolesParams>) {
                // A null roles list adds nothing and leaves the indicator as it is.
                rsp.data.roles?.let { r ->
                    if (r.size > 1) {
                        // Sorting works on the response list itself, before filtering, so the kept
                        // roles stay in position order.
                        r.sortWith(RolePositionComparator())
                    }
                    val list = ArrayList<Role>()
                    r.forEach {
                        if (it.visible_constraint == 1 || it.type == 3) {
                            // roles with visible_constraint 1 or type 3 are left out
                        } else {
                            list.add(it)
                        }
                    }
                    addRoles(list)
                }
            }
        }

        request.subscribe(callback)
        activity.subscribe(callback)
    }
    /**
     * There is one dot per page; dots are only ever added, never removed.
     */
    private val indicatorViews: ArrayList<View> = ArrayList()
    /**
     * Roles are appended to roleList, so repeated calls add to what is already there.
     */
    private fun addRoles(toAdd: List<Role>) {
        roleList.addAll(toAdd)
        findViewById<RecyclerView>(R.id.role_recycler).adapter?.notifyDataSetChanged()
        // Example: 10 roles with pageCount 8 gives ceil(1.25) = 2 pages and shows the indicator; 8
        // roles give exactly 1 page and hide it.
        val pages = Math.ceil((roleList.size / pageCount.toDouble())).toInt()
        if (pages > 1) {
            findViewById<LinearLayout>(R.id.role_indicator).visibility = View.VISIBLE
            // Existing dots are reused, and only the missing ones are created.
            while (indicatorViews.size < pages) {
                val view = View(context)
                view.setBackgroundResource(R.drawable.app_corners3dp_e7e7e7)
                indicatorViews.add(view)
                findViewById<LinearLayout>(R.id.role_indicator).addView(view, ViewGroup.LayoutParams(dpToPx(6f), dpToPx(6f)))
            }
            // Each call with more than one page adds another scroll listener.
            findViewById<RecyclerView>(R.id.role_recycler).addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val first = (findViewById<RecyclerView>(R.id.role_recycler).layoutManager as GridLayoutManager).findFirstVisibleItemPosition()
                    // All dots are first reset to grey, so only one stays highlighted.
                    indicatorViews.map {
                        it.setBackgroundResource(R.drawable.app_corners3dp_e7e7e7)
                    }
                    // 8 roles fit on one page
                    if (findViewById<RecyclerView>(R.id.role_recycler).canScrollHorizontally(1)) {
                        // 8 matches pageCount from the 2×4 grid in create; a first visible
                        // position of 9 highlights dot 1.
                        indicatorViews[first / 8].setBackgroundResource(R.drawable.app_corners3dp_ffd92f)
                    } else {
                        // At the right end the first visible item can lie on an earlier page.
                        // Example: 10 roles in 2 rows fill 5 columns, and a 4-column screen
                        // scrolled fully shows columns 1 to 4, so first is 2 and first / 8 would
                        // be 0. The last dot is therefore set directly.
                        indicatorViews[indicatorViews.size - 1].setBackgroundResource(R.drawable.app_corners3dp_ffd92f)
                    }
                }
            })
        } else {
            findViewById<LinearLayout>(R.id.role_indicator).visibility = View.GONE
        }

    }

    /**
     * The adapter reads roleList live, so notifyDataSetChanged in addRoles is enough to show new
     * roles.
     */
    inner class RoleAdapter : RecyclerView.Adapter<RoleViewHolder>() {
        override fun onBindViewHolder(holder: RoleViewHolder, position: Int) {
            holder.bindRole(position)
        }

        override fun getItemCount(): Int {
            return roleList.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RoleViewHolder {
            val rootView = LayoutInflater.from(context).inflate(
                R.layout.list_item_task_role, parent, false)
            // Every cell is a square of itemSize, so `columns` cells span the screen width.
            rootView.layoutParams.width = itemSize
            rootView.layoutParams.height = itemSize
            return RoleViewHolder(rootView)
        }

    }

    inner class RoleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindRole(position: Int) {
            itemView.findViewById<EmojiconTextView>(R.id.role_emoji).text = roleList[position].emoji
            val name = roleList[position].name
            // Null or empty names hide the label, and both branches set visibility because
            // recycled views keep their last state.
            if (TextUtils.isEmpty(name)) {
                itemView.findViewById<TextView>(R.id.role_name).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(R.id.role_name).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.role_name).text = name
            }
            itemView.findViewById<EmojiconTextView>(R.id.role_emoji).emojiconSize = emojiSize
            itemView.findViewById<FrameLayout>(R.id.role_item_cover).setOnClickListener {
                // The listener gets the role before the dialog closes.
                this@RoleSelectionDlg.onRoleSelected(roleList[position])
                this@RoleSelectionDlg.dismiss()
            }
        }
    }

    companion object Factory {
        fun create(context: CCActivity, spaceId: Long): RoleSelectionDlg {
            val dlg = RoleSelectionDlg(context)
            // A grid of 2 rows and 4 columns, with the emoji sized at 33% of a cell.
            dlg.applyGrid(2, 4, 0.33f)
            dlg.requestRoles(context, spaceId)

            return dlg
        }
    }

    /**
     * The no-op default lets a tap always call a listener; assign this before the user can tap a
     * role.
     */
    var onRoleSelected: (Role) -> Unit = NoOpRoleListener
}
