/*
 * Connects UserAccountActivity's annotated fields and click methods to the inflated layout through
 * ButterKnife's Utils helpers. The constructor looks up each required view under source by ID,
 * casts it to the field's type and assigns it on target. The three row layouts also get debounced
 * click listeners that call the activity's handler methods. Those three views are kept in fields
 * so that unbind can detach the listeners later. unbind may be called only once, and afterwards
 * the binding holds nothing.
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
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;

public class UserAccountActivity_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and unbind; unbind uses null to detect a second call.
     */
    private UserAccountActivity target;
    /**
     * Kept only so that unbind can remove the listener installed on this view.
     */
    private View phoneLayoutView;
    private View passwordLayoutView;
    private View bindLayoutView;

    @UiThread
    public UserAccountActivity_ViewBinding(final UserAccountActivity target, View source) {
        this.target = target;

        // Reused for each clickable row: the row is found once, cast into its field, and then
        // given its listener.
        View view;
        target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
        target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
        // The divider is needed only as a plain View, so no cast is requested.
        target.commonToolbarDivLine = Utils.findRequiredView(source, R.id.common_toolbar_div_line, "field 'commonToolbarDivLine'");
        target.userAccountPhoneArrow = Utils.findRequiredViewAsType(source, R.id.user_account_phone_arrow, "field 'userAccountPhoneArrow'", ImageView.class);
        target.userAccountPhone = Utils.findRequiredViewAsType(source, R.id.user_account_phone, "field 'userAccountPhone'", TextView.class);
        target.userAccountPasswordArrow = Utils.findRequiredViewAsType(source, R.id.user_account_password_arrow, "field 'userAccountPasswordArrow'", ImageView.class);
        target.userAccountPassword = Utils.findRequiredViewAsType(source, R.id.user_account_password, "field 'userAccountPassword'", TextView.class);
        target.userAccountBindArrow = Utils.findRequiredViewAsType(source, R.id.user_account_bind_arrow, "field 'userAccountBindArrow'", ImageView.class);
        target.userAccountBindWB = Utils.findRequiredViewAsType(source, R.id.user_account_bind_WB, "field 'userAccountBindWB'", ImageView.class);
        target.userAccountBindQQ = Utils.findRequiredViewAsType(source, R.id.user_account_bind_QQ, "field 'userAccountBindQQ'", ImageView.class);
        target.userAccountBindWX = Utils.findRequiredViewAsType(source, R.id.user_account_bind_WX, "field 'userAccountBindWX'", ImageView.class);
        // The description names both the field and the method, so an error message covers either
        // use of the view.
        view = Utils.findRequiredView(source, R.id.user_account_phone_layout, "field 'userAccountPhoneLayout' and method 'setPhoneClickEvent'");
        target.userAccountPhoneLayout = Utils.castView(view, R.id.user_account_phone_layout, "field 'userAccountPhoneLayout'", RelativeLayout.class);
        phoneLayoutView = view;
        // DebouncingOnClickListener drops clicks that come in quick succession, so a double tap
        // does not open a screen or dialog twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The handler is package-private, and this class is in the same package, so it can
                // call the handler directly.
                target.setPhoneClickEvent();
            }
        });
        view = Utils.findRequiredView(source, R.id.user_account_password_layout, "field 'userAccountPasswordLayout' and method 'setPasswordClickEvent'");
        target.userAccountPasswordLayout = Utils.castView(view, R.id.user_account_password_layout, "field 'userAccountPasswordLayout'", RelativeLayout.class);
        passwordLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setPasswordClickEvent();
            }
        });
        view = Utils.findRequiredView(source, R.id.user_account_bind_layout, "field 'userAccountBindLayout' and method 'bindClickEvent'");
        target.userAccountBindLayout = Utils.castView(view, R.id.user_account_bind_layout, "field 'userAccountBindLayout'", RelativeLayout.class);
        bindLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.bindClickEvent();
            }
        });
        target.userAccountPasswordTitle = Utils.findRequiredViewAsType(source, R.id.user_account_password_title, "field 'userAccountPasswordTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local before the field is cleared, so the target's fields can still be
        // reached below.
        UserAccountActivity target = this.target;
        // A second unbind fails loudly instead of quietly working on cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to the view tree.
        target.commonToolbarTitle = null;
        target.commonToolbar = null;
        target.commonToolbarDivLine = null;
        target.userAccountPhoneArrow = null;
        target.userAccountPhone = null;
        target.userAccountPasswordArrow = null;
        target.userAccountPassword = null;
        target.userAccountBindArrow = null;
        target.userAccountBindWB = null;
        target.userAccountBindQQ = null;
        target.userAccountBindWX = null;
        target.userAccountPhoneLayout = null;
        target.userAccountPasswordLayout = null;
        target.userAccountBindLayout = null;
        target.userAccountPasswordTitle = null;

        // Each of these three fields is always set by the constructor, so the listeners can be
        // detached here before the references are dropped.
        phoneLayoutView.setOnClickListener(null);
        phoneLayoutView = null;
        passwordLayoutView.setOnClickListener(null);
        passwordLayoutView = null;
        bindLayoutView.setOnClickListener(null);
        bindLayoutView = null;
    }
}
