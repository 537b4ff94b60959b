/*
 * Edits the role goals of one regular task within a space. It loads the current settings from the
 * profile service into roleItems, which the adapter shares by reference, and appends one trailing
 * entry of item type 0. The adapter's rows call back into showRoleDialog and showGoalInput to edit
 * an item in place. The toolbar button posts the completed role items as JSON and closes the
 * screen with RESULT_OK. The dialog callback writes into currentTask, so the dialog must be opened
 * through showRoleDialog, which sets that field first.
 */
package com.veltetro.profilemail.ui.task

import android.app.Activity
import android.os.Bundle
import android.support.design.button.MaterialButton
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.veltetro.http.HttpCallback
import com.veltetro.http.rsp.CommonRsp
import com.veltetro.profilemail.CCApplication
import com.veltetro.profilemail.R
import com.veltetro.profilemail.base.CCActivity
import com.veltetro.profilemail.base.dlg.RoleSelectionDlg
import com.veltetro.profilemail.data.RegularRoleItem
import com.veltetro.profilemail.data.RegularTask
import com.veltetro.profilemail.data.Role
import com.veltetro.profilemail.data.rsp.RspRTaskDetail
import com.veltetro.profilemail.ui.task.adapter.RoleSettingAdapter
import com.google.gson.Gson
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlin.properties.Delegates

class TaskRoleSettingActivity : CCActivity() {

    /**
     * Set once in onCreate from the intent, defaulting to 0 when the extra is absent. Reading it
     * earlier throws IllegalStateException.
     */
    private var spaceID by Delegates.notNull<Long>()
    lateinit var regularTask: RegularTask
    /**
     * The adapter holds this same list, so every change below is followed by a notify call on that
     * adapter.
     */
    private val roleItems = ArrayList<RegularRoleItem>()
    /**
     * Assigned only by showRoleDialog. If the dialog reports a selection before that assignment,
     * the callback throws UninitializedPropertyAccessException.
     */
    private lateinit var currentTask: RegularRoleItem

    private lateinit var roleDialog: RoleSelectionDlg

    /**
     * Acts only when given the cover view, so clicks from other views are ignored. It hides the
     * overlay panels, clears the goal text and dismisses the keyboard, so the next showGoalInput
     * starts empty.
     */
    fun closeCover(v: View) {
        if (v.id == R.id.cover) {
            findViewById<View>(R.id.cover).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.input_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.role_page_layout).visibility = View.GONE
            findViewById<EditText>(R.id.task_condition_input_edit).setText(null)
            hideKeyboard(findViewById<EditText>(R.id.task_condition_input_edit).windowToken)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_task_role_setting)
        findViewById<Toolbar>(R.id.toolbar)
            .setNavigationOnClickListener { finish() }
        // Runs the close path once so the overlay starts hidden, whatever the layout's initial
        // visibility.
        closeCover(findViewById(R.id.cover))
        spaceID = intent.getLongExtra("SPACE_ID", 0)
        regularTask = intent.getParcelableExtra<RegularTask>("regularTask")
        findViewById<TextView>(R.id.task_condition_input_label).text = getString(regularTask.typeEnum.inputLabel)

        // view type 0 gets no delete menu
        findViewById<SwipeMenuRecyclerView>(R.id.role_setting_recycler)
            .setSwipeMenuCreator { _, rightMenu, viewType ->
                if (viewType == 0) return@setSwipeMenuCreator
                rightMenu.addMenuItem(SwipeMenuItem(this).apply {
                    setBackground(R.color.FF5757)
                    // The swipe button is 66dp wide, converted to pixels for the current screen
                    // density.
                    width = dpToPx(66f)
                    height = ViewGroup.LayoutParams.MATCH_PARENT
                    text = getString(R.string.delete)
                    setTextColor(getColorCompat(R.color.white))
                })
            }

        findViewById<SwipeMenuRecyclerView>(R.id.role_setting_recycler)
            .setSwipeMenuItemClickListener { bridge ->
                bridge.closeMenu()
                // The position comes from the swiped row. Type 0 rows get no menu, so only role
                // rows reach this call.
                removeRoleItem(bridge.adapterPosition)
            }
        findViewById<SwipeMenuRecyclerView>(R.id.role_setting_recycler).setLayoutManager(LinearLayoutManager(this))
        findViewById<SwipeMenuRecyclerView>(R.id.role_setting_recycler).setAdapter(RoleSettingAdapter(this, roleItems))
        // A single dialog is built for this space and reused for every row.
        roleDialog = RoleSelectionDlg.create(this, spaceID)
            .apply {
                setTitle(getString(R.string.select_role))
            }
        // Updates the item the user tapped, then rebinds the whole list.
        roleDialog.onRoleSelected = {
            currentTask.goal_role_id = it.id
            currentTask.role = it
            findViewById<RecyclerView>(R.id.role_setting_recycler).adapter?.notifyDataSetChanged()
        }
        loadRoles()
    }

    fun toolbarBtnClick(v: View) {
        if (v.id == R.id.toolbar_button) {
            // only role items (type 1) with a selected role are saved
            val list = roleItems
                .filter {
                    it.itemType == 1
                            && it.role != null
                }.map {
                    // The non-null assertion cannot fail because the filter above has already
                    // dropped items whose role is null.
                    RoleGoal(it.goal_count, it.role!!.id)
                }
            // Two kept items serialize as, for example,
            // {"settings":[{"goal_count":3,"goal_role_id":7},{"goal_count":1,"goal_role_id":9}]}.
            val body = Gson().toJson(SettingsBody(list))
            showNetLoading()

            val disposable = CCApplication.getInstance().getProfileService().editRolesSetting(spaceID, regularTask.type, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : HttpCallback<CommonRsp<Any>>() {
                    override fun onSuccess(rsp: CommonRsp<Any>) {
                        // The screen closes only on success, so a failed save leaves the user's
                        // edits on screen.
                        setResult(Activity.RESULT_OK)
                        finish()
                    }

                    override fun onEnd() {
                        super.onEnd()
                        hideLoading()
                    }
                })
            subscribe(disposable)
        }
    }

    private fun loadRoles() {
        val disposable = CCApplication.getInstance().getProfileService()
            .listRolesSettings(spaceID, regularTask.type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : HttpCallback<CommonRsp<RspRTaskDetail>>() {
                override fun onSuccess(rsp: CommonRsp<RspRTaskDetail>) {
                    roleItems.clear()
                    // Each server setting becomes a type 1 item whose second value is its
                    // one-based position. For example, three settings yield 1, 2 and 3.
                    roleItems.addAll(rsp.data.task_setting.mapIndexed {
                            index, roleSetting -> RegularRoleItem(1, index + 1, roleSetting.goal_count
                        , Role(roleSetting.goal_role_id, roleSetting.role_name, roleSetting.role_emoj)
                        )
                    })
                    // trailing entry of item type 0 after the role items
                    roleItems.add(RegularRoleItem(0, 0, 0, null))
                    findViewById<RecyclerView>(R.id.role_setting_recycler).adapter?.notifyDataSetChanged()
                }


            })
        subscribe(disposable)
    }

    private fun removeRoleItem(pos: Int) {
        roleItems.removeAt(pos)
        // When the list becomes empty, the whole list is refreshed. Otherwise the removal is
        // animated and the rows from pos to the end are rebound so position-based content updates.
        // For example, removing pos 1 from 4 items rebinds the range (1, 2).
        if (roleItems.isEmpty()) findViewById<RecyclerView>(R.id.role_setting_recycler).adapter?.notifyDataSetChanged()
        else {
            findViewById<RecyclerView>(R.id.role_setting_recycler).adapter?.notifyItemRemoved(pos)
            findViewById<RecyclerView>(R.id.role_setting_recycler).adapter?.notifyItemRangeChanged(
                pos,
                roleItems.size - pos
            )
        }
    }

    fun scrollToLastRole() {
        // With an empty list this passes -1.
        findViewById<SwipeMenuRecyclerView>(R.id.role_setting_recycler).scrollToPosition(roleItems.size - 1)
    }

    fun showRoleDialog(task: RegularRoleItem) {
        currentTask = task
        roleDialog.show()
    }

    fun showGoalInput(task: RegularRoleItem) {
        findViewById<View>(R.id.cover).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.input_layout).visibility = View.VISIBLE
        // A goal of 0 counts as unset, so the field stays blank after the earlier clear.
        if (task.goal_count != 0) findViewById<EditText>(R.id.task_condition_input_edit).setText(
            task.goal_count.toString()
        )
        // The listener is replaced on each call, so saving always targets the task passed most
        // recently.
        findViewById<MaterialButton>(R.id.task_condition_input_save).setOnClickListener {
            if (findViewById<EditText>(R.id.task_condition_input_edit).text.isNotEmpty()) {
                // toInt throws NumberFormatException for text that is not an integer or lies
                // outside the Int range.
                task.goal_count = findViewById<EditText>(R.id.task_condition_input_edit).text!!.toString().toInt()
                findViewById<RecyclerView>(R.id.role_setting_recycler).adapter?.notifyDataSetChanged()
            }
            closeCover(findViewById(R.id.cover))
        }
    }

    /**
     * The single property becomes the top-level "settings" key of the request body.
     */
    inner class SettingsBody(val settings: List<RoleGoal>)

    /**
     * The property names become the JSON keys of each entry.
     */
    inner class RoleGoal(val goal_count: Int, val goal_role_id: Long)
}
