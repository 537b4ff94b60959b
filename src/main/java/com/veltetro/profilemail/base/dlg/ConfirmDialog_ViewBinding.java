/*
 * Carries out the lookups behind ConfirmDialog's bind annotations. The constructor finds each
 * required view under the source view, stores it in the dialog's field and attaches the cancel
 * button's click handler, and unbind reverses every step. findRequiredView throws an exception
 * naming the field when an id is missing, so the layout must contain all four views.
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

public class ConfirmDialog_ViewBinding implements Unbinder {
  private ConfirmDialog target;

  /**
   * Holds the cancel button so unbind can detach its listener.
   */
  private View view2131362033;

  @UiThread
  public ConfirmDialog_ViewBinding(final ConfirmDialog target, View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.descView = Utils.findRequiredViewAsType(source, com.ralnovo.fun.emojilibs.R.id.desc, "field 'descView'", TextView.class);
    target.okBtnView = Utils.findRequiredViewAsType(source, com.ralnovo.fun.emojilibs.R.id.ok_btn, "field 'okBtnView'", TextView.class);
    view = Utils.findRequiredView(source, com.ralnovo.fun.emojilibs.R.id.cancel_btn, "field 'cancelBtnView' and method 'dissmissEvent'");
    target.cancelBtnView = Utils.castView(view, com.ralnovo.fun.emojilibs.R.id.cancel_btn, "field 'cancelBtnView'", TextView.class);
    view2131362033 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // reaches dissmissEvent once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.dissmissEvent();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmDialog target = this.target;
    // The first unbind clears target, so any second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.descView = null;
    target.okBtnView = null;
    target.cancelBtnView = null;

    // Removing the listener drops the anonymous handler's reference to the dialog.
    view2131362033.setOnClickListener(null);
    view2131362033 = null;
  }
}
