/*
 * Shows the server's occupation list for the user to pick from, passing the adapter the occupation
 * received in the intent along with each loaded list. Pulling to refresh reloads the list. A
 * custom occupation can be typed into an overlay dialog; it is put at the top of the list and
 * enables save. Save sends the adapter's selected occupation and closes the screen once the server
 * answers.
 */
package com.veltetro.profilemail.ui.mine

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import com.veltetro.http.HttpCallback
import com.veltetro.http.rsp.CommonRsp
import com.veltetro.lightyear.R
import com.veltetro.profilemail.CCApplication
import com.veltetro.profilemail.base.CCActivity
import com.veltetro.profilemail.base.ActivityUtils
import com.veltetro.profilemail.data.Occupation
import com.veltetro.profilemail.data.OccupationPage
import com.veltetro.profilemail.data.User
import com.veltetro.profilemail.ui.mine.adapter.OccupationAdapter
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_edit_profile_occupation.*

class EditProfileOccupationActivity : CCActivity() {

    private lateinit var adapter: OccupationAdapter

    // Read from the "Occupation" extra and null when that extra is absent; it goes to the adapter
    // with every list that loads.
    private var occupation: Occupation? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        occupation = intent.getParcelableExtra<Occupation>("Occupation")

        setContentView(R.layout.activity_edit_profile_occupation)

        toolbar.setNavigationOnClickListener { finish() }

        adapter = OccupationAdapter(this)
        occupation_recycler.layoutManager = LinearLayoutManager(this)
        occupation_recycler.adapter = adapter
        refresh_layout.setEnableRefresh(true)
        refresh_layout.setEnableLoadMore(false)
        refresh_layout.setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener { loadOccupations() })

        // OK is enabled only when the text has a non-blank character: "  " leaves it disabled,
        // while " a" enables it. The name saved later is the untrimmed text.
        occupation_dialog_edit.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (TextUtils.isEmpty(s)) {
                    occupation_dialog_ok.isEnabled = false
                } else {
                    occupation_dialog_ok.isEnabled = !TextUtils.isEmpty(s.toString().trim())
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        loadOccupations()
    }

    override fun onResume() {
        super.onResume()
        ActivityUtils.blurActivity(this)
    }

    fun enableSaveButton() {
        toolbar_save.isEnabled = true
    }

    fun clickOn(view: View) {
        when (view.id) {
            R.id.toolbar_save -> {
                adapter.selectedOccupation?.let {
                    saveOccupation(it)
                }
            }
            R.id.custom_btn -> {
                occupation_dialog_cover.visibility = View.VISIBLE
                occupation_dialog.visibility = View.VISIBLE
                // The dialog and its cover are shown together; the cover also acts as a cancel
                // target in the branch below.
                showKeyboard(occupation_dialog_edit)
            }
            // Tapping the cover closes the dialog the same way cancel does, and the text is
            // cleared so the next open starts empty.
            R.id.occupation_dialog_cancel, R.id.occupation_dialog_cover -> {
                occupation_dialog_cover.visibility = View.GONE
                occupation_dialog_edit.setText("")
                occupation_dialog.visibility = View.GONE
                hideKeyboard(occupation_dialog_edit.windowToken)
            }
            R.id.occupation_dialog_ok -> {
                // The new occupation is given only a name here. That name is read before the cover
                // click below clears the edit text.
                val occupation = Occupation()
                occupation.name = occupation_dialog_edit.text.toString()
                adapter.addOccupationToTop(occupation)
                enableSaveButton()
                // Reuses the cover's cancel branch to hide the dialog, clear the text and hide the
                // keyboard.
                occupation_dialog_cover.performClick()
            }
        }
    }

    // Loads the whole list in one request. Each result replaces the adapter's list, together with
    // the occupation from the intent.
    private fun loadOccupations() {
        val request = CCApplication.getInstance().getApiService().fetchOccupations().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        val callback = object: HttpCallback<CommonRsp<OccupationPage>>() {
            override fun onSuccess(rsp: CommonRsp<OccupationPage>) {
                // When data is null, the current list is left as it is.
                rsp.data?.let {
                    adapter.setOccupations(it.occupations, this@EditProfileOccupationActivity.occupation)
                }
            }

            override fun onStart() {
                super.onStart()
                showNetLoading()
            }

            override fun onEnd() {
                super.onEnd()
                // Loading and the refresh indicator are ended after any outcome.
                hideLoading()
                refresh_layout.finishRefresh()
            }
        }
        request.subscribeWith(callback)
        subscribe(callback)
    }

    private fun saveOccupation(occupation: Occupation) {
        // Both id and name are sent; for a custom entry made in the dialog, only the name was set
        // here.
        val request = CCApplication.getInstance().getApiService().editOccupation(occupation.id, occupation.name).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        val callback = object : HttpCallback<CommonRsp<User>>() {
            // User info is refreshed only when hasError finds no error, yet the screen closes
            // after any response that reaches onSuccess.
            override fun onSuccess(rsp: CommonRsp<User>) {
                if (!hasError(rsp)) {
                    CCApplication.getInstance().updateUserInfo()
                }
                hideLoading()
                finish()
            }

            override fun onStart() {
                super.onStart()
                showNetLoading()
            }

            override fun onEnd() {
                super.onEnd()
                hideLoading()
            }

        }
        request.subscribeWith(callback)
        subscribe(callback)
    }
}
