/*
 * Shows a member's task screen for one space: the space id comes in through the fragment
 * arguments, a list call runs off the main thread, and its result is bound on the main thread to
 * the header, a ten-segment level bar and two task lists. onActivityCreated must build the bar
 * segments and create both adapters before the first loadTaskParams, because bindTaskParams uses
 * both. The admin flag in the result decides whether the setting buttons and the admin-style empty
 * states appear. Coming back from either editing screen with RESULT_OK reloads everything.
 */
package com.veltetro.profilemail.ui.task

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.design.button.MaterialButton
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.veltetro.http.HttpCallback
import com.veltetro.http.rsp.CommonRsp
import com.veltetro.lightyear.R
import com.veltetro.pictureservice.PictureService
import com.veltetro.pictureservice.view.FCHeadImageView
import com.veltetro.profilemail.CCApplication
import com.veltetro.profilemail.R.id
import com.veltetro.profilemail.base.BaseEmptyViewFragment
import com.veltetro.profilemail.base.CommonUtils
import com.veltetro.profilemail.data.rsp.RspTaskParams
import com.veltetro.profilemail.ui.task.adapter.RoutineTaskAdapter2
import com.veltetro.profilemail.ui.task.adapter.SpecialTaskAdapter

import kotlin.properties.Delegates

class TaskFragment : BaseEmptyViewFragment() {

    companion object {

        /**
         * Stores the space id under "SPACE_ID", the same key onCreate reads back and both launch
         * intents pass on.
         */
        @JvmStatic
        fun newInstance(spaceId: Long): TaskFragment {
            return TaskFragment().apply {
                arguments = Bundle().apply {
                    putLong("SPACE_ID", spaceId)
                }
            }
        }
    }

    /**
     * Delegates.notNull throws on a read before assignment; it is set only in onCreate from the
     * arguments, so a fragment built without arguments fails at the first getSpaceId.
     */
    private var spaceID: Long by Delegates.notNull()
    private lateinit var routineAdapter: RoutineTaskAdapter2
    private lateinit var specialAdapter: SpecialTaskAdapter
    /**
     * Holds the ten bar segments in display order; updateProgress lights them by index.
     */
    private val progressViews = ArrayList<View>()


    override fun getLayoutRes(): Int = R.layout.fragment_task

    override fun initContentView() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { setSpaceId(it.getLong("SPACE_ID")) }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // 拦截根布局点击
        rootView.setOnClickListener { }
        view!!.findViewById<LinearLayout>(R.id.profile).setOnClickListener { handleProfileClick() }
        view!!.findViewById<MaterialButton>(R.id.routine_task_setting).setOnClickListener { startSetRoutineTaskActivity() }
        view!!.findViewById<MaterialButton>(R.id.add_special_task).setOnClickListener { startCreateSpecialActivity() }

        // Runs before loadTaskParams so updateProgress has segments to toggle when the data
        // arrives.
        initProgressBar()

        view!!.findViewById<RecyclerView>(R.id.routine_task_recycler).apply {
            layoutManager = LinearLayoutManager(this@TaskFragment.context).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }
            routineAdapter = RoutineTaskAdapter2(this@TaskFragment.context!!, this@TaskFragment)
            adapter = routineAdapter
        }
        view!!.findViewById<RecyclerView>(R.id.special_task_recycler).apply {
            layoutManager = LinearLayoutManager(this@TaskFragment.context)
            specialAdapter = SpecialTaskAdapter(this@TaskFragment.context!!, this@TaskFragment, getSpaceId())
            adapter = specialAdapter
        }
        // Called last because the success callback calls setTasks on the lateinit adapters
        // assigned just above.
        loadTaskParams()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both launchers use request code 0, so a successful return from either screen triggers a
        // reload, while a cancelled return leaves the screen as it is.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            loadTaskParams()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setSpaceId(id: Long) {
        spaceID = id
    }

    private fun getSpaceId(): Long {
        return spaceID
    }

    /**
     * Writes one response into the views: admin buttons, avatar and level header, the level bar,
     * then the routine and special sections. Each section switches between its list and an empty
     * panel whose text and button depend on the admin flag.
     */
    private fun bindTaskParams(taskParams: RspTaskParams) {
        if (taskParams.isShow_admin_btn) {
            view!!.findViewById<MaterialButton>(R.id.routine_task_setting).visibility = View.VISIBLE
            view!!.findViewById<MaterialButton>(R.id.add_special_task).visibility = View.VISIBLE
        } else {
            view!!.findViewById<MaterialButton>(R.id.routine_task_setting).visibility = View.GONE
            view!!.findViewById<MaterialButton>(R.id.add_special_task).visibility = View.GONE
        }
        // These stay 0 when space_member is null, so the bar is then computed as if at level 0
        // with no experience.
        var exp = 0
        var level = 0
        val spaceMember = taskParams.space_member
        if (spaceMember != null) {
            exp = spaceMember.exp.toInt()
            level = spaceMember.level.toInt()
            view!!.findViewById<TextView>(R.id.expValue).text = spaceMember.exp.toString()
            PictureService.loadResized(spaceMember.avatar_url, view!!.findViewById<FCHeadImageView>(R.id.task_head), dpToPx(25f), dpToPx(25f))
            view!!.findViewById<TextView>(R.id.task_level).text = getString(R.string.lv, spaceMember.level.toInt())
        }

        taskParams.user_exp_config?.let {
            // The last entry of user_exp_config is treated as the top level; reaching it shows
            // only that level, the max text and a full bar.
            if (level == it[it.size - 1].level) {
                //达到最高等级
                view!!.findViewById<TextView>(R.id.level_pre).text = ""
                view!!.findViewById<TextView>(R.id.level_after).text = it[it.size-1].level.toString()

                view!!.findViewById<TextView>(R.id.exp_pre).text = ""
                view!!.findViewById<TextView>(R.id.exp_after).text = getString(R.string.max)
                updateProgress(10)
            } else {
                view!!.findViewById<TextView>(R.id.level_pre).text = level.toString()
                view!!.findViewById<TextView>(R.id.level_after).text = (level+1).toString()
                // Below the top level, the bounds come from expConfigs indexed by the current
                // level, not from user_exp_config.
                val minExp = taskParams.expConfigs[level].min_exp
                val maxExp = taskParams.expConfigs[level].max_exp
                view!!.findViewById<TextView>(R.id.exp_pre).text = getString(R.string.exp_value, minExp)
                view!!.findViewById<TextView>(R.id.exp_after).text = getString(R.string.exp_value, maxExp)
                // Lights tenths of the level's range, truncated: exp 150 with bounds 100 and 200
                // gives 50 / 100 * 10 = 5 segments, and exp 199 gives 9.9, which becomes 9.
                updateProgress(((exp - minExp).toFloat() / (maxExp - minExp) * 10 ).toInt())
            }
        }

        val regularTasks = taskParams.regular_tasks
        // A null or empty list clears the adapter and shows the empty panel; admins get a button
        // to routine setting, and everyone else gets a call-master button.
        if (regularTasks.isNullOrEmpty()) {
            routineAdapter.setTasks(ArrayList())
            view!!.findViewById<RecyclerView>(R.id.routine_task_recycler).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.routine_task_empty).visibility = View.VISIBLE
            if (taskParams.isShow_admin_btn) {
                // The header setting button is hidden here because the empty panel's own button
                // opens the same screen.
                view!!.findViewById<MaterialButton>(R.id.routine_task_setting).visibility = View.GONE
                view!!.findViewById<TextView>(R.id.routine_task_empty_title).visibility = View.GONE
                view!!.findViewById<TextView>(R.id.routine_task_empty_desc).text = CommonUtils.fromHtmlText(getString(R.string.routine_task_empty_desc_))
                view!!.findViewById<MaterialButton>(R.id.routine_task_empty_button).setCompoundDrawablesWithIntrinsicBounds(R.drawable.svg_icon_setting_1a1a1a, 0, 0, 0)
                view!!.findViewById<MaterialButton>(R.id.routine_task_empty_button).text = getString(R.string.set_task)
                view!!.findViewById<MaterialButton>(R.id.routine_task_empty_button).setOnClickListener { startSetRoutineTaskActivity() }
            } else {
                view!!.findViewById<TextView>(R.id.routine_task_empty_title).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.routine_task_empty_title).text = getString(R.string.x_not_available, getString(R.string.routine_task))
                view!!.findViewById<TextView>(R.id.routine_task_empty_desc).text = getString(R.string.routine_task_empty_desc)
                view!!.findViewById<MaterialButton>(R.id.routine_task_empty_button).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                view!!.findViewById<MaterialButton>(R.id.routine_task_empty_button).text = getString(R.string.call_master)
                view!!.findViewById<MaterialButton>(R.id.routine_task_empty_button).setOnClickListener { handleCallMaster() }
            }
        } else {
            view!!.findViewById<RecyclerView>(R.id.routine_task_recycler).visibility = View.VISIBLE
            view!!.findViewById<LinearLayout>(R.id.routine_task_empty).visibility = View.GONE
            // Items are ordered by getTypeEnum rather than kept in server order.
            routineAdapter.setTasks(regularTasks.sortedBy { it.getTypeEnum() })
        }
        // The section counts as empty only when there are no current special tasks and
        // count_previous is 0; any earlier count keeps the list shown.
        val specialEmpty = taskParams.special_tasks.isNullOrEmpty() && taskParams.count_previous == 0
        if (specialEmpty) {
            specialAdapter.setTasks(ArrayList(), true)
            view!!.findViewById<RecyclerView>(R.id.special_task_recycler).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.special_task_empty).visibility = View.VISIBLE
            if (taskParams.isShow_admin_btn) {
                view!!.findViewById<MaterialButton>(R.id.add_special_task).visibility = View.GONE
                view!!.findViewById<TextView>(R.id.special_task_empty_title).visibility = View.GONE
                view!!.findViewById<TextView>(R.id.special_task_empty_desc).text = CommonUtils.fromHtmlText(getString(R.string.special_task_empty_desc_))
                view!!.findViewById<MaterialButton>(R.id.special_task_empty_button).setCompoundDrawablesWithIntrinsicBounds(R.drawable.svg_icon_plus_1a1a1a, 0, 0, 0)
                view!!.findViewById<MaterialButton>(R.id.special_task_empty_button).text = getString(R.string.add_task)
                view!!.findViewById<MaterialButton>(R.id.special_task_empty_button).setOnClickListener { startCreateSpecialActivity() }
            } else {
                view!!.findViewById<TextView>(R.id.special_task_empty_title).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.special_task_empty_title).text = getString(R.string.x_not_available, getString(R.string.special_task))
                view!!.findViewById<TextView>(R.id.special_task_empty_desc).text = getString(R.string.routine_task_empty_desc)
                view!!.findViewById<MaterialButton>(R.id.special_task_empty_button).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                view!!.findViewById<MaterialButton>(R.id.special_task_empty_button).text = getString(R.string.call_master)
                view!!.findViewById<MaterialButton>(R.id.special_task_empty_button).setOnClickListener { handleCallMaster() }
            }
        } else {
            view!!.findViewById<RecyclerView>(R.id.special_task_recycler).visibility = View.VISIBLE
            view!!.findViewById<LinearLayout>(R.id.special_task_empty).visibility = View.GONE
            specialAdapter.setTasks(taskParams.special_tasks, true)
        }
    }

    private fun initProgressBar() {
        // Clearing both the list and the layout first keeps repeated calls from stacking extra
        // segments.
        progressViews.clear()
        view!!.findViewById<LinearLayout>(R.id.progress_layout).removeAllViews()
        // Builds exactly ten segments: index 0 gets the start background, index 9 the end
        // background, and the rest the middle one, all starting disabled.
        while (progressViews.size < 10) {
            val view = View(context)
            if (progressViews.size == 0) {
                view.setBackgroundResource(R.drawable.selector_task_progress_start)
            } else if (progressViews.size == 9) {
                view.setBackgroundResource(R.drawable.selector_task_progress_end)
            } else {
                view.setBackgroundResource(R.drawable.selector_task_progress_middle)
            }
            view.isEnabled = false
            progressViews.add(view)

            // Zero width with weight 1 splits the layout's width evenly among the ten segments.
            this.view!!.findViewById<LinearLayout>(R.id.progress_layout).addView(view, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                weight = 1f
            })
        }
    }

    private fun updateProgress(progress: Int) {
        // Segments below the index are enabled: 3 lights indices 0 to 2, 0 or less lights none,
        // and 10 or more lights all.
        progressViews.forEachIndexed { index, view -> view.isEnabled = (index < progress) }
    }

    private fun startCreateSpecialActivity() {
        val intent = Intent(context, CreateSpecialActivity::class.java)
        intent.putExtra("SPACE_ID", getSpaceId())
        // Request code 0 is what onActivityResult checks before reloading.
        startActivityForResult(intent, 0)
    }

    private fun startSetRoutineTaskActivity() {
        val intent = Intent(context, SetRoutineTaskActivity::class.java)
        intent.putExtra("SPACE_ID", getSpaceId())
        startActivityForResult(intent, 0)
    }

    private fun handleProfileClick() {

    }

    private fun handleCallMaster() {
    }

    private fun loadTaskParams() {
        // The request runs on the io scheduler and results come back on the main thread, where
        // bindTaskParams touches views; only success is handled here, and the disposable is handed
        // to the base class's subscribe.
        val disposable = CCApplication.getApp().getApiService().listMyTasks(getSpaceId()).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(object : HttpCallback<CommonRsp<RspTaskParams>>() {
                    override fun onSuccess(rsp: CommonRsp<RspTaskParams>) {
                        bindTaskParams(rsp.data)
                    }
                })
        subscribe(disposable)
    }
}
