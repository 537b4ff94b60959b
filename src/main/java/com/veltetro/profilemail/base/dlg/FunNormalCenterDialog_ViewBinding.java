/*
 * Binds the three views of FunNormalCenterDialog's layout to the dialog's fields and wires the
 * cancel button to dissmissEvent; unbind later undoes both and may run only once.
 */
package com.veltetro.profilemail.base.dlg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.R;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FunNormalCenterDialog_ViewBinding implements Unbinder {
  private FunNormalCenterDialog target;

  /**
   * Kept so unbind can still detach the click listener from the cancel button after the dialog's
   * own field has been nulled.
   */
  private View viewCancelBtn;

  @UiThread
  public FunNormalCenterDialog_ViewBinding(FunNormalCenterDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, quoting the field description, if the id is absent from source
    // or the view is not a TextView.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.okBtnView = Utils.findRequiredViewAsType(source, com.ralnovo.fun.emojilibs.R.id.ok_btn, "field 'okBtnView'", TextView.class);
    view = Utils.findRequiredView(source, com.ralnovo.fun.emojilibs.R.id.cancel_btn, "field 'cancelBtnView' and method 'dissmissEvent'");
    target.cancelBtnView = Utils.castView(view, com.ralnovo.fun.emojilibs.R.id.cancel_btn, "field 'cancelBtnView'", TextView.class);
    viewCancelBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dissmissEvent();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FunNormalCenterDialog target = this.target;
    // Clearing target first makes a second unbind throw instead of touching the dialog's fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.okBtnView = null;
    target.cancelBtnView = null;

    viewCancelBtn.setOnClickListener(null);
    viewCancelBtn = null;
  }
}
