/*
 * Connects the views of UserSetPhoneActivity's layout to its fields and wires the fix button to
 * fixNumEvent; unbind undoes all of it. The constructor fills every field from the source view,
 * and Utils fails on any missing id or wrong type. unbind clears the fields in one pass.
 */
package com.veltetro.profilemail.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;

public class UserSetPhoneActivity_ViewBinding implements Unbinder {
  private UserSetPhoneActivity target;

  /**
   * Kept in its own field so that unbind can still detach the click listener after the target's
   * field has been set to null.
   */
  private View userSetphoneFixView;

  @UiThread
  public UserSetPhoneActivity_ViewBinding(final UserSetPhoneActivity target, View source) {
    this.target = target;

    View view;
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    target.commonToolbarDivLine = Utils.findRequiredView(source, R.id.common_toolbar_div_line, "field 'commonToolbarDivLine'");
    target.userSetphoneBackground = Utils.findRequiredViewAsType(source, R.id.user_setphone_background, "field 'userSetphoneBackground'", ImageView.class);
    target.userSetphoneTip = Utils.findRequiredViewAsType(source, R.id.user_setphone_tip, "field 'userSetphoneTip'", TextView.class);
    target.userSetphoneNumber = Utils.findRequiredViewAsType(source, R.id.user_setphone_number, "field 'userSetphoneNumber'", TextView.class);
    // Looked up as a plain View first, because the same view serves both the field and the click
    // handler.
    view = Utils.findRequiredView(source, R.id.user_setphone_fix, "field 'userSetphoneFix' and method 'fixNumEvent'");
    target.userSetphoneFix = Utils.castView(view, R.id.user_setphone_fix, "field 'userSetphoneFix'", TextView.class);
    userSetphoneFixView = view;
    // Each click on the fix text is forwarded to fixNumEvent, which shows the confirmation dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.fixNumEvent();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserSetPhoneActivity target = this.target;
    // A second call finds target already null and throws, so unbind may run only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonToolbarTitle = null;
    target.commonToolbar = null;
    target.commonToolbarDivLine = null;
    target.userSetphoneBackground = null;
    target.userSetphoneTip = null;
    target.userSetphoneNumber = null;
    target.userSetphoneFix = null;

    // Removing the listener stops the view from calling back into the released activity.
    userSetphoneFixView.setOnClickListener(null);
    userSetphoneFixView = null;
  }
}
