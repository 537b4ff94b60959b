/*
 * Lets the current user edit their profile declaration (the signature field) and submit it through
 * updateEditProfile. onActivityCreated loads the user from CCApplication, fills the input, picks a
 * hint by gender and wires the text watcher and submit button. The button calls submitDeclaration,
 * which checks the length, sends the request on an IO thread and handles the result on the main
 * thread. On a response without error the onEditSuccess callback runs; it defaults to
 * SyncLikedAction and can be replaced through setOnEditSuccess.
 */
package com.veltetro.profilemail.ui.profile

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.ViewGroup
import com.veltetro.base.util.CommonUtils
import com.veltetro.http.HttpCallback
import com.veltetro.http.rsp.CommonRsp
import com.veltetro.lightyear.R
import com.veltetro.profilemail.CCApplication
import com.veltetro.profilemail.base.BaseEmptyViewFragment
import com.veltetro.profilemail.data.User
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_guide_to_add_declaration.*

class DeclarationEditFragment : BaseEmptyViewFragment() {
    private var onEditSuccess: () -> Unit = SyncLikedAction

    override fun getLayoutRes(): Int {
        return R.layout.fragment_guide_to_add_declaration
    }

    // Set in onActivityCreated; submitDeclaration reads it, and the submit listener that calls
    // submitDeclaration is attached later in that same method.
    private lateinit var mUser: User

    override fun initContentView() {
    }

    @SuppressLint("CheckResult")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mUser = CCApplication.getApp().getCurrentUser()

        edit_input.setText(mUser.signature)
        // A gender of 2 selects the female hint; every other value, including unset, gets the male
        // one.
        if (mUser.gender == 2) {
            edit_input.setHint(R.string.my_declaration_hint_female)
        } else {
            edit_input.setHint(R.string.my_declaration_hint_male)
        }

        // Added after setText, so the prefilled signature does not fire it; the button's enabled
        // state changes only on later edits.
        edit_input.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable?) {
                materialButton.setEnabled(!TextUtils.isEmpty(editable.toString()))
            }
        })

        materialButton.setOnClickListener {
            submitDeclaration(edit_input.text.toString())
        }

        // With clear_frame set to true, the container loses its background and all four margins
        // are zeroed in its existing layout params.
        if (arguments?.getBoolean("clear_frame") == true) {
            constraint_layout.setBackgroundResource(0)
            val layoutParams = constraint_layout.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.topMargin = 0
            layoutParams.bottomMargin = 0
            layoutParams.marginStart = 0
            layoutParams.marginEnd = 0
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Reports only whether the text is non-empty, not whether it passes the length check in
    // submitDeclaration.
    fun isSubmitEnabled(): Boolean {
        return materialButton.isEnabled
    }

    fun getOnEditSuccess(): () -> Unit {
        return onEditSuccess
    }

    fun setOnEditSuccess(onEditSuccess: () -> Unit) {
        this.onEditSuccess = onEditSuccess
    }

    private fun submitDeclaration(declaration: String) {
        // Requires more than 30 characters: a 30-character text shows the declaration_min toast
        // and nothing is sent, while 31 characters go through.
        if (declaration.length <= 30) {
            CommonUtils.showToast(getString(R.string.declaration_min))
            return
        }
        // Sends the user's current display name, avatar id and birthday along with the new
        // declaration, with both 0L arguments fixed.
        val call = CCApplication.getApp().getApiService()
                .updateEditProfile(
                        mUser.displayNameOrNickName, mUser.avatar_id.toString(),
                        0L, mUser.birthday, 0L, CommonUtils.nullToEmpty(declaration)
                )
        val afterSubmit = call
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : HttpCallback<CommonRsp<*>>() {
                    override fun onSuccess(data: CommonRsp<*>) {
                        val isError = hasError(data)
                        // Only an error-free response shows the toast, runs onEditSuccess,
                        // refreshes user info and hides the keyboard; on error the form stays as
                        // it is.
                        if (!isError) {
                            CommonUtils.showToastRes(R.string.toast_edit_success)
                            onEditSuccess.invoke()
                            CCApplication.getApp().updateUserInfo()

                            CommonUtils.hideKeyboard(context, edit_input)
                        }
                    }

                    // The loading indicator spans the request: it is shown when the subscription
                    // starts and hidden in onEnd.
                    override fun onStart() {
                        super.onStart()
                        this@DeclarationEditFragment.showLoading()
                    }

                    override fun onEnd() {
                        super.onEnd()
                        this@DeclarationEditFragment.hideLoading()
                    }
                })
        // Hands the subscription to the base fragment's addDisposable.
        addDisposable(afterSubmit)
    }
}
