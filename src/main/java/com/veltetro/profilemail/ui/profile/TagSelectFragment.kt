/*
 * Shows the profile tags in a three-column grid and saves the chosen ones through editTags. Tags
 * come from ProfileTagSource.loadTags, and the selection listener and save button are wired only
 * when they arrive, so clicking the button before then does nothing. Saving sends the selected ids
 * as one comma-joined string. On success it runs onSaved, which is always TagSyncLikedAction, then
 * refreshes user info.
 */
package com.veltetro.profilemail.ui.profile

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import com.veltetro.http.HttpCallback
import com.veltetro.http.rsp.CommonRsp
import com.veltetro.lightyear.R
import com.veltetro.profilemail.CCApplication
import com.veltetro.profilemail.base.BaseEmptyViewFragment
import com.veltetro.profilemail.data.User
import com.veltetro.profilemail.ui.mine.adapter.InterestTagAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_guide_to_add_tags.*

class TagSelectFragment : BaseEmptyViewFragment() {
    private lateinit var adapter: InterestTagAdapter
    private var onSaved: () -> Unit = TagSyncLikedAction

    override fun getLayoutRes(): Int {
        return R.layout.fragment_guide_to_add_tags
    }

    override fun initContentView() {

    }

    @SuppressLint("CheckResult")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        recycler_view.layoutManager = GridLayoutManager(context, 3)
        // activity!! throws if the fragment has no activity at this point.
        adapter = InterestTagAdapter(activity!!, 2)
        recycler_view.adapter = adapter

        ProfileTagSource.loadTags { tags ->
            adapter.setTags(tags)
            // Runs on each adapter change and enables the button while at least one tag in the
            // adapter's list is selected.
            adapter.onChanged = {
                materialButton.setEnabled(adapter.dataList.any { it.isSelected == true })
            }
            materialButton.setOnClickListener {
                // Selection is read from the tags list given to the callback; with ids 3 and 7
                // selected, idString becomes "3,7".
                val selected = tags.filter { tag -> tag.isSelected == true }
                val idString = selected.map { tag -> tag.id }.joinToString(",")
                saveTags(idString)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun getOnSaved(): () -> Unit {
        return onSaved
    }

    private fun saveTags(tags: String) {
        val call = CCApplication.getApp().getProfileService()
                .editTags(tags)
        val afterSubmit = call
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : HttpCallback<CommonRsp<User>>() {
                    override fun onSuccess(data: CommonRsp<User>) {
                        val isError = hasError(data)
                        // Only an error-free response triggers onSaved and the user refresh; the
                        // loading indicator is shown on start and hidden in onEnd either way.
                        if (!isError) {
                            onSaved.invoke()
                            CCApplication.getApp().updateUserInfo()
                        }
                    }

                    override fun onStart() {
                        super.onStart()
                        this@TagSelectFragment.showLoading()
                    }

                    override fun onEnd() {
                        super.onEnd()
                        this@TagSelectFragment.hideLoading()
                    }
                })
        addDisposable(afterSubmit)
    }
}
