/*
 * Shows the signed-in user's account security screen: the masked phone number, whether a password
 * is set, and which third-party accounts are bound. refreshUserInfo reads the cached user from
 * CCApplication and fills the phone and password rows. It then calls loadBindInfo, whose response
 * stores bindInfo and sets the selected state of the three bind icons. The stored bindInfo is
 * passed as an intent extra to the phone and bind screens, so it is null there until a fetch has
 * succeeded. A UserInfoChangeEvent reruns the whole refresh.
 */
package com.veltetro.profilemail.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.http.HttpCallback;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.base.CCActivity;
import com.veltetro.profilemail.base.UserAccountKeys;
import com.veltetro.profilemail.base.dlg.FunCenterDialog;
import com.veltetro.profilemail.data.BindInfo;
import com.veltetro.profilemail.data.User;
import com.veltetro.profilemail.data.event.UserInfoChangeEvent;
import com.veltetro.profilemail.phone.PhoneUtils;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserAccountActivity extends CCActivity {

    @BindView(R.id.common_toolbar_title) TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar) Toolbar commonToolbar;
    @BindView(R.id.common_toolbar_div_line) View commonToolbarDivLine;

    @BindView(R.id.user_account_phone_arrow) ImageView userAccountPhoneArrow;
    @BindView(R.id.user_account_phone) TextView userAccountPhone;
    @BindView(R.id.user_account_password_arrow) ImageView userAccountPasswordArrow;
    @BindView(R.id.user_account_password) TextView userAccountPassword;
    @BindView(R.id.user_account_bind_arrow) ImageView userAccountBindArrow;
    @BindView(R.id.user_account_bind_WB) ImageView userAccountBindWB;
    @BindView(R.id.user_account_bind_QQ) ImageView userAccountBindQQ;
    @BindView(R.id.user_account_bind_WX) ImageView userAccountBindWX;

    @BindView(R.id.user_account_phone_layout) RelativeLayout userAccountPhoneLayout;
    @BindView(R.id.user_account_password_layout) RelativeLayout userAccountPasswordLayout;
    @BindView(R.id.user_account_bind_layout) RelativeLayout userAccountBindLayout;
    @BindView(R.id.user_account_password_title) TextView userAccountPasswordTitle;

    /**
     * Created on the first password-row tap and reused afterwards; its texts and listeners are
     * reset on every tap.
     */
    private FunCenterDialog passwordDialog;

    /**
     * Set only by a successful loadBindInfo, so it stays null while there is no cached user or
     * while the request keeps returning an error.
     */
    private BindInfo bindInfo;
    /**
     * Snapshot taken by refreshUserInfo; setPasswordClickEvent reads its password flag and mobile
     * number from here.
     */
    private User user;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_account);
        // initViews works on the layout's views, so it must follow setContentView.
        initViews();
    }

    private void initViews() {
        commonToolbar.setNavigationIcon(com.ralnovo.fun.emojilibs.R.drawable.ic_page_back);
        commonToolbar.setNavigationOnClickListener(view -> finish());
        commonToolbarTitle.setText(R.string.account_safe);

        // This also starts the first network request, because refreshUserInfo ends by calling
        // loadBindInfo.
        refreshUserInfo();
        // The QQ icon is made visible whatever the layout declares.
        userAccountBindQQ.setVisibility(View.VISIBLE);
    }

    private void loadBindInfo() {
        Observable<CommonRsp<BindInfo>> observable = CCApplication.getInstance().getProfileService()
                .fetchBindInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        HttpCallback callback = new HttpCallback<CommonRsp<BindInfo>>() {
            @Override
            protected void onStart() {
                super.onStart();
                showNetLoading();
            }

            @Override
            public void onSuccess(CommonRsp<BindInfo> rsp) {
                // On an error response the method returns before touching bindInfo, so the
                // previous value, possibly null, is kept.
                if (hasError(rsp)) {
                    return;
                }
                bindInfo = rsp.getData();
                // A flag of exactly 1 marks the account as bound; 0 or any other value leaves the
                // icon unselected.
                userAccountBindQQ.setSelected(bindInfo.getQq() == 1);
                userAccountBindWB.setSelected(bindInfo.getWb() == 1);
                userAccountBindWX.setSelected(bindInfo.getWx() == 1);
            }

            @Override
            public void onEnd() {
                super.onEnd();
                hideLoading();
            }
        };
        observable.subscribeWith(callback);
        subscribe(callback);
    }

    private void refreshUserInfo() {
        user = CCApplication.getInstance().getCurrentUser();
        // With no cached user nothing is filled in and no bind info is fetched.
        if (user == null) {
            return;
        }
        userAccountPhone.setText(PhoneUtils.maskPhoneNumber(user.getMobile()));
        // Either way the row opens the same dialog; only the title and hint text differ.
        if (user.isHas_pwd()) {
            userAccountPasswordTitle.setText(R.string.fix_password);
            userAccountPassword.setText("");
        } else {
            userAccountPasswordTitle.setText(R.string.set_psw);
            userAccountPassword.setText(R.string.un_set);
        }

        // Every refresh fetches bind info again, so each UserInfoChangeEvent costs one request.
        loadBindInfo();
    }

    private void gotoResetPassword() {
        Intent intent = new Intent(this, VerifyMobileActivity.class);
        // Both the set and the modify case arrive here and use the same "reset" mode.
        intent.putExtra(UserAccountKeys.MODE_KEY, "reset");
        startActivity(intent);
    }

    @OnClick(R.id.user_account_phone_layout)
    void setPhoneClickEvent() {
        Intent intent = new Intent(this, UserSetPhoneActivity.class);
        // bindInfo may still be null if the fetch has not finished, so the receiving screen has to
        // handle a missing extra.
        intent.putExtra("com.veltetro.fun.ui.setting.UserAccountActivity_data_key", bindInfo);
        startActivity(intent);
    }

    @OnClick(R.id.user_account_password_layout)
    void setPasswordClickEvent() {
        if (user == null) {
            return;
        }
        if (passwordDialog == null) {
            passwordDialog = new FunCenterDialog(this);
        }
        passwordDialog.setOkTextRes(R.string.send);
        passwordDialog.setTitleTextRes(user.isHas_pwd() ? R.string.modify_login_psw : R.string.set_psw_login);
        passwordDialog.setDescText(getString(R.string.prepare_send_code,PhoneUtils.maskPhoneNumber(user.getMobile())));
        // The dialog is cancelled before navigating, so it is not still showing when the user
        // returns.
        passwordDialog.setOkClickListener(view -> {
            passwordDialog.cancel();
            gotoResetPassword();
        });
        passwordDialog.setCancelClickListener(view -> passwordDialog.cancel());
        passwordDialog.show();
    }

    @OnClick(R.id.user_account_bind_layout)
    void bindClickEvent() {
        Intent intent = new Intent(this, UserBindAccountActivity.class);
        // UserBindAccountActivity reads this same key and fetches the info itself when the extra
        // is null.
        intent.putExtra("com.veltetro.fun.ui.setting.UserAccountActivity_data_key", bindInfo);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserInfoChangeEvent event) {
        refreshUserInfo();
    }

}
