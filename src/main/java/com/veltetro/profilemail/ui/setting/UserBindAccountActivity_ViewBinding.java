/*
 * Connects UserBindAccountActivity's annotated fields to views in its layout through ButterKnife's
 * Utils helpers. The constructor looks up each required view by ID under source, casts it to the
 * field's type and assigns it on target. There are no click bindings here; the activity attaches
 * the switch listeners itself. unbind clears target and every bound field, and may be called only
 * once.
 */
package com.veltetro.profilemail.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.base.ui.view.IosSwitchView;
import com.veltetro.lightyear.R;

public class UserBindAccountActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a repeated unbind is detected.
     */
    private UserBindAccountActivity target;

    @UiThread
    public UserBindAccountActivity_ViewBinding(UserBindAccountActivity target, View source) {
        this.target = target;

        target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
        target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
        // The divider is needed only as a plain View, so no type check is made.
        target.commonToolbarDivLine = Utils.findRequiredView(source, R.id.common_toolbar_div_line, "field 'commonToolbarDivLine'");
        target.userAccountWx = Utils.findRequiredViewAsType(source, R.id.user_account_wx, "field 'userAccountWx'", ImageView.class);
        target.userAccountQq = Utils.findRequiredViewAsType(source, R.id.user_account_qq, "field 'userAccountQq'", ImageView.class);
        target.userAccountWb = Utils.findRequiredViewAsType(source, R.id.user_account_wb, "field 'userAccountWb'", ImageView.class);
        target.userBindWxSwith = Utils.findRequiredViewAsType(source, R.id.user_bind_wx_swith, "field 'userBindWxSwith'", IosSwitchView.class);
        target.userBindQqSwith = Utils.findRequiredViewAsType(source, R.id.user_bind_qq_swith, "field 'userBindQqSwith'", IosSwitchView.class);
        target.userBindWbSwith = Utils.findRequiredViewAsType(source, R.id.user_bind_wb_swith, "field 'userBindWbSwith'", IosSwitchView.class);
        target.userAccountQqLay = Utils.findRequiredViewAsType(source, R.id.user_account_qq_lay, "field 'userAccountQqLay'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserBindAccountActivity target = this.target;
        // Calling unbind twice throws instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field releases the activity's hold on the views.
        target.commonToolbarTitle = null;
        target.commonToolbar = null;
        target.commonToolbarDivLine = null;
        target.userAccountWx = null;
        target.userAccountQq = null;
        target.userAccountWb = null;
        target.userBindWxSwith = null;
        target.userBindQqSwith = null;
        target.userBindWbSwith = null;
        target.userAccountQqLay = null;
    }
}
