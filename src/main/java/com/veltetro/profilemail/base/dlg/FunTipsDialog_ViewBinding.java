/*
 * Binds FunTipsDialog's title, description and two buttons from its layout, and routes
 * cancel-button taps to dissmissEvent through a debouncing listener. unbind nulls all four fields
 * and removes that listener.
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

public class FunTipsDialog_ViewBinding implements Unbinder {
  private FunTipsDialog target;

  /**
   * Kept so unbind can detach the cancel listener; the OK button gets no listener here.
   */
  private View viewCancelBtn;

  @UiThread
  public FunTipsDialog_ViewBinding(FunTipsDialog target, View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.descView = Utils.findRequiredViewAsType(source, com.ralnovo.fun.emojilibs.R.id.desc, "field 'descView'", TextView.class);
    target.okBtnView = Utils.findRequiredViewAsType(source, com.ralnovo.fun.emojilibs.R.id.ok_btn, "field 'okBtnView'", TextView.class);
    // The cancel view is looked up once and then cast, so the field and the listener share the
    // view; a missing id throws with both the field and the method named.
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
    FunTipsDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind throw.
    this.target = null;

    target.titleView = null;
    target.descView = null;
    target.okBtnView = null;
    target.cancelBtnView = null;

    viewCancelBtn.setOnClickListener(null);
    viewCancelBtn = null;
  }
}
