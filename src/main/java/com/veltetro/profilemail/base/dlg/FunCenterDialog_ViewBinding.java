package com.veltetro.profilemail.base.dlg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.R;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Carries out FunCenterDialog's view bindings. The constructor looks up five required views and
 * assigns them into the dialog, and it attaches a debounced click handler to cancel that calls
 * dissmissEvent. unbind clears those fields and the handler and can run only once. A layout
 * missing any of the five ids makes the lookup throw an exception naming the field.
 */
public class FunCenterDialog_ViewBinding implements Unbinder {
  private FunCenterDialog target;

  /**
   * Holds the cancel button so unbind can remove its listener.
   */
  private View view2131362033;

  @UiThread
  public FunCenterDialog_ViewBinding(final FunCenterDialog target, View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.descView = Utils.findRequiredViewAsType(source, com.ralnovo.fun.emojilibs.R.id.desc, "field 'descView'", TextView.class);
    // The input field is only looked up and assigned; no listener is attached to it.
    target.inputView = Utils.findRequiredViewAsType(source, com.ralnovo.fun.emojilibs.R.id.input, "field 'inputView'", EditText.class);
    target.okBtnView = Utils.findRequiredViewAsType(source, com.ralnovo.fun.emojilibs.R.id.ok_btn, "field 'okBtnView'", TextView.class);
    view = Utils.findRequiredView(source, com.ralnovo.fun.emojilibs.R.id.cancel_btn, "field 'cancelBtnView' and method 'dissmissEvent'");
    target.cancelBtnView = Utils.castView(view, com.ralnovo.fun.emojilibs.R.id.cancel_btn, "field 'cancelBtnView'", TextView.class);
    view2131362033 = view;
    // The debounced listener drops rapid repeat clicks, so a double tap calls dissmissEvent once.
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
    FunCenterDialog target = this.target;
    // A second unbind throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.descView = null;
    target.inputView = null;
    target.okBtnView = null;
    target.cancelBtnView = null;

    // Detaching the listener drops the handler's reference to the dialog.
    view2131362033.setOnClickListener(null);
    view2131362033 = null;
  }
}
