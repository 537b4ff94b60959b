/*
 * Shows a list of letter-writing options in one of two modes, taken from the fragment arguments.
 * newInstance stores the mode index in a Bundle. initContentView reads it back, picks a horizontal
 * list for mode 1 (and starts a network fetch) or a four-column grid otherwise, then attaches a
 * LetterFuncAdapter built with that mode. Item clicks go through onFuncItemClick to the hosting
 * WriteLetterActivity. The fetched list reaches the adapter in a main-thread callback that runs
 * after initContentView has assigned letterFuncAdapter.
 */
package com.veltetro.profilemail.ui.mail

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import com.veltetro.http.HttpCallback
import com.veltetro.http.rsp.CommonRsp
import com.veltetro.lightyear.R
import com.veltetro.profilemail.CCApplication
import com.veltetro.profilemail.base.BaseEmptyViewFragment
import com.veltetro.profilemail.base.BaseViewHolder.OnItemActionListener
import com.veltetro.profilemail.data.Stamp
import com.veltetro.profilemail.ui.mail.adapter.LetterFuncAdapter
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.fragment_writter_temp.view.*

class WriteLetterTempFragment : BaseEmptyViewFragment() {
    // Assigned in initContentView; setStamps relies on it already being set when the fetch result
    // arrives.
    private lateinit var letterFuncAdapter: LetterFuncAdapter
    // Stays 0 when the fragment has no arguments.
    private var tempMode = 0//0,字纸；1,邮票

    // Only one of these two managers is initialised, depending on tempMode; reading the other
    // throws UninitializedPropertyAccessException.
    private lateinit var linearLayoutManager: LinearLayoutManager
    private lateinit var gridLayoutManager: GridLayoutManager
    override fun getLayoutId(): Int {
        return R.layout.fragment_writter_temp
    }

    companion object {
        fun newInstance(index: Int): WriteLetterTempFragment {
            val fragment = WriteLetterTempFragment()
            val bundle = Bundle()
            // This key must match the one read in initContentView character for character, or the
            // mode silently falls back to 0.
            bundle.putInt("wirtter_temp_mode_postion", index)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initContentView() {
        arguments?.let {
            // getInt returns 0 for an absent key, so a missing mode means the grid branch.
            tempMode = it.getInt("wirtter_temp_mode_postion")
            if (tempMode == 1) {
                linearLayoutManager = LinearLayoutManager(activity)
                linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
                contentView.temp_recyclerview.layoutManager = linearLayoutManager
                // Only mode 1 fetches data from the server; the grid mode gets its items from the
                // adapter alone.
                loadBackgrounds()
            } else {
                gridLayoutManager = GridLayoutManager(activity, 4)
                contentView.temp_recyclerview.layoutManager = gridLayoutManager
            }
        }
        // activity!! throws if the fragment is not attached when the view is built.
        letterFuncAdapter = LetterFuncAdapter(activity!!.baseContext, tempMode)
        contentView.temp_recyclerview.adapter = letterFuncAdapter
        letterFuncAdapter.setClickListener(object : OnItemActionListener {
            override fun onAction(position: Int, data: Any?) {
                onFuncItemClick(position, data)
            }
        })
    }

    // Mode 0 maps a grid position to a second argument for onPlateSelected: 0→1, 1→6, 2→3, 3→5.
    // For example, tapping position 1 calls onPlateSelected(1, 6). Positions above 3 do nothing.
    private fun onFuncItemClick(pos: Int, data: Any?) {
        val activity = getWriteLetterActivity()
        when (tempMode) {
            0 -> {
                activity?.let {
                    when (pos) {
                        0 -> {
                            it.onPlateSelected(pos, 1)
                        }
                        1 -> {
                            it.onPlateSelected(pos, 6)

                        }
                        2 -> {
                            it.onPlateSelected(pos, 3)
                        }
                        3 -> {
                            it.onPlateSelected(pos, 5)

                        }
                    }
                }
            }
            1 -> {
                activity?.let {
                    // Clicks whose data is not a Stamp are ignored.
                    if (data is Stamp) {
                        it.setStamp(data)
                    }
                }
            }
        }
    }

    // Returns null when the fragment is hosted elsewhere, so every click becomes a no-op there.
    private fun getWriteLetterActivity(): WriteLetterActivity? {
        var activity: WriteLetterActivity? = null
        if (context is WriteLetterActivity) {
            activity = context as WriteLetterActivity
        }
        return activity
    }

    private fun loadBackgrounds() {
        val loadStampSp =
                CCApplication
                        .getInstance()
                        .profileService
                        .fetchLetterBackgrounds()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
        val httpRxCallback =
                object : HttpCallback<CommonRsp<Map<String, List<Stamp>>>>() {
                    override fun onSuccess(t: CommonRsp<Map<String, List<Stamp>>>) {
                        // The list is applied only when handleError returns false. If the
                        // "backgrounds" key is missing, the adapter keeps its previous items.
                        if (!handleError(t)) {
                            t.data["backgrounds"]?.let { setStamps(it) }
                        }
                    }

                    override fun onEnd() {
                        super.onEnd()
                    }
                }
        loadStampSp.subscribeWith(httpRxCallback)
        addDisposable(httpRxCallback)
    }

    private fun setStamps(backgrounds: List<Stamp>) {
        letterFuncAdapter.setStamps(backgrounds)
    }
}
