/*
 * Lets the user bind or unbind third-party accounts with three switches, each tied to a platform
 * code: 1 for the Wx switch, 2 for Qq and 3 for Wb. The switch state comes from a BindInfo passed
 * in by the caller, or fetched when none is passed. Turning a switch on starts a login through
 * loginHelper; the result arrives in onAuthResult and is sent to the server by bindAccount.
 * Turning a switch off asks for confirmation and then calls unbindAccount. When either server call
 * succeeds, the matching switch is set and CCApplication is asked to update the user info.
 */
package com.veltetro.profilemail.ui.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.base.dlg.FcRCDlg;
import com.veltetro.base.ui.view.IosSwitchView;
import com.veltetro.base.AppUtils;
import com.veltetro.http.HttpCallback;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lightyear.R;
import com.veltetro.platform.model.auth.AuthResult;
import com.veltetro.platform.model.auth.ThirdPartyAuth;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.base.CCActivity;
import com.veltetro.profilemail.base.CommonUtils;
import com.veltetro.profilemail.data.BindInfo;
import com.veltetro.profilemail.data.User;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class UserBindAccountActivity extends CCActivity implements ThirdPartyAuth.AuthCallback{
    @BindView(R.id.common_toolbar_title) TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar) Toolbar commonToolbar;
    @BindView(R.id.common_toolbar_div_line)
    View commonToolbarDivLine;
    @BindView(R.id.user_bind_wx_swith) IosSwitchView userBindWxSwith;
    @BindView(R.id.user_bind_qq_swith) IosSwitchView userBindQqSwith;
    @BindView(R.id.user_bind_wb_swith) IosSwitchView userBindWbSwith;

    @BindView(R.id.user_account_wx) ImageView userAccountWx;
    @BindView(R.id.user_account_qq) ImageView userAccountQq;
    @BindView(R.id.user_account_wb) ImageView userAccountWb;
    @BindView(R.id.user_account_qq_lay) RelativeLayout userAccountQqLay;

    /**
     * Built on the first unbind request and reused; its title and OK action are reset for each
     * platform.
     */
    private FcRCDlg unbindDialog;
    /**
     * Holds either the caller's extra or the fetched result; refreshSwitches reads it and needs it
     * to be non-null.
     */
    private BindInfo bindInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_account);
        initViews();
        // The login helper is prepared here, before any switch can trigger loginQq, loginWx or
        // loginWb.
        initLoginHelper(this);
        initData();
        initSwipeBack();
    }

    /**
     * The numbers passed to login are the same platform codes used by the server calls and by
     * getPlatformName.
     */
    protected void loginQq() {
        loginHelper.startLogin(2);
    }

    protected void loginWx() {
        // If the app is not installed, no login is started and only a toast is shown.
        if (!CommonUtils.isWeChatInstalled(this)) {
            AppUtils.showToastRes(com.ralnovo.fun.emojilibs.R.string.third_login_uninstall_weixin);
        } else {
            loginHelper.startLogin(1);
        }
    }

    protected void loginWb() {
        loginHelper.startLogin(3);
    }

    private void initViews() {
        commonToolbar.setNavigationIcon(com.ralnovo.fun.emojilibs.R.drawable.ic_page_back);
        commonToolbar.setNavigationOnClickListener(view -> finish());
        commonToolbarTitle.setText(R.string.account_bind);
        // Each switch sends turning on to its login method and turning off to the unbind dialog,
        // using its own platform code.
        userBindWxSwith.setOnStateChangedListener(new IosSwitchView.OnStateChangedListener() {
            @Override
            public void onTurnedOn(IosSwitchView iosSwitchView) {
                loginWx();
            }
    
            @Override
            public void onTurnedOff(IosSwitchView iosSwitchView) {
                showUnbindDialog(1);
            }
        });
        userBindQqSwith.setOnStateChangedListener(new IosSwitchView.OnStateChangedListener() {
            @Override
            public void onTurnedOn(IosSwitchView iosSwitchView) {
                loginQq();
            }
        
            @Override
            public void onTurnedOff(IosSwitchView iosSwitchView) {
                showUnbindDialog(2);
            }
        });
        userBindWbSwith.setOnStateChangedListener(new IosSwitchView.OnStateChangedListener() {
            @Override
            public void onTurnedOn(IosSwitchView iosSwitchView) {
                loginWb();
            }
        
            @Override
            public void onTurnedOff(IosSwitchView iosSwitchView) {
                showUnbindDialog(3);
            }
        });


        // Forces the Qq row visible whatever the layout's default.
        userAccountQqLay.setVisibility(View.VISIBLE);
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
                if (hasError(rsp)) {
                    return;
                }
                bindInfo = rsp.getData();
                // A successful response with no data leaves the switches as they are.
                if (bindInfo != null) {
                    refreshSwitches();
                }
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

    private void refreshSwitches() {
        // Only a flag of 1 opens a switch; any other value closes it.
        userBindQqSwith.setOpened(bindInfo.getQq() == 1);
        userBindWxSwith.setOpened(bindInfo.getWx() == 1);
        userBindWbSwith.setOpened(bindInfo.getWb() == 1);
    }

    private void showUnbindDialog(final int platform) {
        if (unbindDialog == null) {
            unbindDialog = new FcRCDlg(this);
        }
        // The title is built from getPlatformName, which gives an empty name for an unknown code.
        unbindDialog.setTitleText(getString(R.string.unbind_ac, getPlatformName(platform)));
        unbindDialog.setDescColor(getString(R.string.un_bind_tips), com.ralnovo.fun.emojilibs.R.color.b2);
        // The listener captures this call's platform, so resetting it each time keeps the reused
        // dialog from unbinding a platform chosen earlier.
        unbindDialog.setOkButton(getString(R.string.un_bind), view -> {
            unbindAccount(platform);
            unbindDialog.cancel();
        });
        unbindDialog.show();
    }

    private void unbindAccount(final int platform) {
        Observable<CommonRsp> observable = CCApplication.getInstance().getProfileService()
                .unbindSns(platform)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        HttpCallback callback = new HttpCallback<CommonRsp>() {
            @Override
            protected void onStart() {
                super.onStart();
                showNetLoading();
            }

            @Override
            public void onSuccess(CommonRsp rsp) {
                if (hasError(rsp)) {
                    return;
                }

                // Only the switch for this platform is closed; a code outside 1 to 3 changes no
                // switch but still updates the user info.
                switch (platform) {
                    case 1:
                        userBindWxSwith.setOpened(false);
                        break;
                    case 2:
                        userBindQqSwith.setOpened(false);
                        break;
                    case 3:
                        userBindWbSwith.setOpened(false);
                        break;
                }

                // Asks CCApplication to update the user info, the same step bindAccount takes
                // after a successful bind.
                CCApplication.getInstance().updateUserInfo();

                showMessage(rsp);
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

    private void initData() {
        // Same key that UserAccountActivity uses; the value is null when that screen had not yet
        // loaded bind info.
        bindInfo = getIntent().getParcelableExtra("com.veltetro.fun.ui.setting.UserAccountActivity_data_key");
        if (bindInfo == null) {
            loadBindInfo();
        } else {
            refreshSwitches();
        }
    }

    /**
     * Turns a platform code into its display name; for example, 2 gives the text of R.string.qq
     * and 7 gives an empty string.
     */
    String getPlatformName(int paltform) {
        switch (paltform) {
            case 1:
                return getString(R.string.wx);
            case 2:
                return getString(R.string.qq);
            case 3:
                return getString(R.string.wb);
            default:
                return "";
        }
    }

    protected void handleAuthResult(AuthResult authResult){
        // Result code 0 goes on to binding, code 1 is dropped without any message, and every other
        // code shows the result's description.
        if( authResult.getResultCode() == 0){
            bindAccount(authResult);
        }else if(authResult.getResultCode() != 1){
            showAuthFailure(authResult.getResultDescription());
        }
    }

    private void bindAccount(final AuthResult authResult){
        Observable<CommonRsp<User>> observable = null;
        // Platform 1 sends a code through bindSnsAccount, while 2 and 3 send the open ID and
        // access token through bindSnsOpenId.
        switch (authResult.getPlatform()){
            case 2:
                observable = CCApplication.getInstance().getProfileService()
                        .bindSnsOpenId(2,authResult.getOpenId(),authResult.getAccessToken());
                break;
            case 1:
                observable = CCApplication.getInstance().getProfileService()
                        .bindSnsAccount(1,1,authResult.getCode());
                break;
            case 3:
                observable = CCApplication.getInstance().getProfileService()
                        .bindSnsOpenId(3,authResult.getOpenId(),authResult.getAccessToken());
                break;
        }
        observable = observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
        HttpCallback callback = new HttpCallback<CommonRsp<User>>() {
            @Override
            protected void onStart() {
                super.onStart();
                showNetLoading();
            }

            @Override
            public void onSuccess(CommonRsp<User> rsp) {
                // Here success is judged by a response code of 0 rather than by hasError, and
                // showMessage runs whether or not the bind succeeded.
                if (rsp.getCode() == 0) {
                    CCApplication.getInstance().updateUserInfo();
                    switch (authResult.getPlatform()) {
                        case 1:
                            userBindWxSwith.setOpened(true);
                            break;
                        case 2:
                            userBindQqSwith.setOpened(true);
                            break;
                        case 3:
                            userBindWbSwith.setOpened(true);
                            break;
                    }
                }
                showMessage(rsp);
            }

            @Override
            public void onEnd() {
                super.onEnd();
                hideLoading();
            }

            @Override
            public void onFailure(String failMsg) {
                AppUtils.showToast(failMsg);
            }
        };
        observable.subscribeWith(callback);
        subscribe(callback);

    }

    @Override
    public void onAuthResult(AuthResult authResult) {
        // A null result is ignored, so handleAuthResult can assume a non-null argument.
        if(authResult == null){
            return;
        }
        handleAuthResult(authResult);
    }
}
