/*
 * Lets the user manage which regular tasks of a space are in use. A vertical list shows the
 * unselected tasks and a three-column grid shows the selected ones. loadTasks fetches every task,
 * stamps each with the experience value configured for its type, and splits them between the two
 * adapters by is_sel. selectTask and addTask are public entry points that add a task to one
 * adapter, and each sets RESULT_OK so the caller can refresh. updateVisibility hides the grid and
 * its toolbar button whenever no task is selected.
 */
package com.veltetro.profilemail.ui.task

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.TextView
import com.veltetro.http.HttpCallback
import com.veltetro.http.rsp.CommonRsp
import com.veltetro.lightyear.R
import com.veltetro.profilemail.CCApplication
import com.veltetro.profilemail.base.CCActivity
import com.veltetro.profilemail.data.RegularTask
import com.veltetro.profilemail.data.rsp.RspRTaskListParams
import com.veltetro.profilemail.ui.task.adapter.RoutineSelectedTaskAdapter
import com.veltetro.profilemail.ui.task.adapter.RoutineTaskAdapter
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlin.properties.Delegates

class SetRoutineTaskActivity: CCActivity() {

    var spaceID by Delegates.notNull<Long>()
    private lateinit var availableAdapter: RoutineTaskAdapter
    private lateinit var selectedAdapter: RoutineSelectedTaskAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_routine_task)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }
        // When the extra is absent, spaceID becomes 0 and requests go out with that id.
        spaceID = intent.getLongExtra("SPACE_ID", 0)

        findViewById<RecyclerView>(R.id.routine_available_recycler).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.routine_available_recycler).addItemDecoration(
            DividerItemDecoration(this, DividerItemDecoration.VERTICAL).apply {
                // The drawable is forced non-null with !!, so a missing resource would crash
                // onCreate.
                setDrawable(ContextCompat.getDrawable(this@SetRoutineTaskActivity, R.drawable.app_divider_transparent_25_v)!!)
            }
        )
        availableAdapter = RoutineTaskAdapter(this)
        findViewById<RecyclerView>(R.id.routine_available_recycler).adapter = availableAdapter

        // Selected tasks are laid out three per row.
        findViewById<RecyclerView>(R.id.routine_selected_recycler).layoutManager = GridLayoutManager(this, 3)
        selectedAdapter = RoutineSelectedTaskAdapter(this)
        findViewById<RecyclerView>(R.id.routine_selected_recycler).adapter = selectedAdapter

        loadTasks()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 0 together with RESULT_OK triggers a full reload. Other results are
        // ignored.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) loadTasks()
    }

    private fun loadTasks() {
        val request = CCApplication.getApp().getApiService().listRegularTasks(spaceID)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        val cb = object : HttpCallback<CommonRsp<RspRTaskListParams>>() {
            override fun onSuccess(rsp: CommonRsp<RspRTaskListParams>) {
                // Each task object is updated in place and then returned, so the mapped list holds
                // the same tasks with exp filled in.
                dispatchTasks(rsp.data.regular_tasks_list.map { task ->
                    // each task takes the experience value configured for its type
                    task.exp = rsp.data.expConfigs[task.type].exp
                    task
                })
            }
        }
        request.subscribe(cb)
        subscribe(cb)
    }

    private fun dispatchTasks(tasks: List<RegularTask>) {
        // is_sel decides the side: 0 goes to the available list and 1 to the selected grid. A task
        // with any other value is shown in neither.
        availableAdapter.replaceTasks(tasks.filter { it.is_sel == 0 })
        selectedAdapter.setTasks(tasks.filter { it.is_sel == 1 })
        // Visibility is recomputed after every split, so an empty selection hides the grid and its
        // button.
        updateVisibility()
    }

    fun toolbarBtnClick(view: View) {
        when (view.id) {
            R.id.toolbar_button -> {
                // The button toggles edit mode on the selected grid. Its label shows the ok string
                // while editing and a fixed literal otherwise. notifyDataSetChanged then redraws
                // every cell in the new mode.
                selectedAdapter.editable = !selectedAdapter.editable
                if (selectedAdapter.editable) {
                    findViewById<TextView>(R.id.toolbar_button).text = getText(R.string.ok)
                } else {
                    findViewById<TextView>(R.id.toolbar_button).text = "管理"
                }
                selectedAdapter.notifyDataSetChanged()
            }
        }
    }

    private fun updateVisibility() {
        if (selectedAdapter.isEmpty()) {
            findViewById<TextView>(R.id.toolbar_button).visibility = View.GONE
            findViewById<RecyclerView>(R.id.routine_selected_recycler).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.toolbar_button).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.routine_selected_recycler).visibility = View.VISIBLE
        }
    }

    fun selectTask(task: RegularTask) {
        selectedAdapter.addTask(task)
        // Scrolls the grid back to its first position after the add.
        findViewById<RecyclerView>(R.id.routine_selected_recycler).scrollToPosition(0)
        updateVisibility()
        // Marks the result as changed so the starting activity knows the selection differs.
        setResult(Activity.RESULT_OK)
    }

    fun addTask(task: RegularTask) {
        // Visibility is refreshed from the selected adapter's current contents before the task is
        // inserted into the available list.
        updateVisibility()
        availableAdapter.insertTask(task)
        setResult(Activity.RESULT_OK)
    }

}
