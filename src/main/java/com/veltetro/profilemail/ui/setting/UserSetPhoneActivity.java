/*
 * Shows the signed-in user's phone number in masked form and starts the number-change flow.
 * Tapping the fix text opens a confirmation dialog. Its OK button launches VerifyMobileActivity in
 * "unbind" mode, where a code is first sent to the current number. The dialog text also uses the
 * user read in initViews, so onCreate must run initViews before any click can arrive. When an
 * AccountRefreshEvent arrives on the main thread, the screen closes itself, so it does not stay
 * open after the number has been changed.
 */
package com.veltetro.profilemail.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltetro.lightyear.R;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.base.CCActivity;
import com.veltetro.profilemail.base.UserAccountKeys;
import com.veltetro.profilemail.base.dlg.FunCenterDialog;
import com.veltetro.profilemail.data.User;
import com.veltetro.profilemail.data.event.AccountRefreshEvent;
import com.veltetro.profilemail.phone.PhoneUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 修改电话声明文件
 */


public class UserSetPhoneActivity extends CCActivity {

    private User user;

    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.common_toolbar_div_line)
    View commonToolbarDivLine;
    @BindView(R.id.user_setphone_background)
    ImageView userSetphoneBackground;
    @BindView(R.id.user_setphone_tip)
    TextView userSetphoneTip;
    @BindView(R.id.user_setphone_number)
    TextView userSetphoneNumber;
    @BindView(R.id.user_setphone_fix)
    TextView  userSetphoneFix;

    private void initViews() {
        // The user is read only once here. A later change to the account's number reaches this
        // screen only through the refresh event, which finishes the screen instead of redrawing
        // it.
        user = CCApplication.getInstance().getCurrentUser();

        commonToolbar.setNavigationIcon(com.ralnovo.fun.emojilibs.R.drawable.ic_page_back);
        commonToolbar.setNavigationOnClickListener(v -> finish());

        commonToolbarTitle.setText(R.string.fix_number);
        // The title text is set, but the title and the divider are hidden, so only the back icon
        // shows.
        commonToolbarTitle.setVisibility(View.GONE);
        commonToolbarDivLine.setVisibility(View.GONE);

        userSetphoneNumber.setText(PhoneUtils.maskPhoneNumber(user.getMobile()));


    }

    private FunCenterDialog fixDialog;

    private void showFixDialog() {
        // The dialog is created once and reused. Its texts and listeners are reassigned on every
        // call, so repeated taps show the same dialog object with fresh content.
        if (fixDialog == null) {
            fixDialog = new FunCenterDialog(this);
        }

        fixDialog.setOkTextRes(R.string.send);
        fixDialog.setTitleTextRes(R.string.safe_verify);
        fixDialog.setDescText(getString(R.string.prepare_send_code, PhoneUtils.maskPhoneNumber(user.getMobile())));
        fixDialog.setDescTextColor(com.ralnovo.fun.emojilibs.R.color.app_primary_color);
        fixDialog.setDescTextSize(14);

        fixDialog.setOkClickListener(v -> {
            // The dialog is closed before the next screen starts, so it is not left open when the
            // user comes back.
            fixDialog.cancel();
            openVerifyMobile();
        });

        fixDialog.setCancelClickListener( v-> fixDialog.cancel());


        fixDialog.show();
    }

    private void openVerifyMobile(){
        Intent intent = new Intent(this,VerifyMobileActivity.class);
        // VerifyMobileActivity reads this mode in initFromIntent and uses it as the action of its
        // first code request.
        intent.putExtra(UserAccountKeys.MODE_KEY, "unbind");
        startActivity(intent);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_setphone);

        // This must come before initViews, which dereferences the bound toolbar and text views.
        ButterKnife.bind(this);

        initViews();

        registerEventBus();
    }

    @OnClick(R.id.user_setphone_fix)
    void fixNumEvent(){
        showFixDialog();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AccountRefreshEvent accountRefreshEvent) {
        finish();
    }


}
