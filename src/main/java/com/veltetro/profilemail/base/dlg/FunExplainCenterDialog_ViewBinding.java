/*
 * Binds a FunExplainCenterDialog's title, description, OK button and two layouts from a layout
 * root. Only the OK button gets a listener, which forwards taps to dissmissEvent. unbind nulls all
 * five fields, detaches that listener and can run only once.
 */
package com.veltetro.profilemail.base.dlg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.R;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FunExplainCenterDialog_ViewBinding implements Unbinder {
  private FunExplainCenterDialog target;

  /**
   * The only view with a listener, kept so unbind can clear it.
   */
  private View viewOkBtn;

  /**
   * Must run on the UI thread. Each lookup throws if its id is absent from source or the view has
   * the wrong type. Both layouts are looked up as required, so the dialog layout must contain them
   * even when they start hidden.
   */
  @UiThread
  public FunExplainCenterDialog_ViewBinding(final FunExplainCenterDialog target, View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.descView = Utils.findRequiredViewAsType(source, com.ralnovo.fun.emojilibs.R.id.desc, "field 'descView'", TextView.class);
    view = Utils.findRequiredView(source, com.ralnovo.fun.emojilibs.R.id.ok_btn, "field 'okBtnView' and method 'dissmissEvent'");
    target.okBtnView = Utils.castView(view, com.ralnovo.fun.emojilibs.R.id.ok_btn, "field 'okBtnView'", TextView.class);
    viewOkBtn = view;
    // Debounced, so taps in quick succession call dissmissEvent once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dissmissEvent();
      }
    });
    target.tipLayout = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.tip_layout, "field 'tipLayout'", LinearLayout.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FunExplainCenterDialog target = this.target;
    // The first unbind sets target to null, so a second one throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.descView = null;
    target.okBtnView = null;
    target.tipLayout = null;
    target.linearLayout = null;

    // Cleared last, after the fields are nulled, so the button stops referring to the dialog.
    viewOkBtn.setOnClickListener(null);
    viewOkBtn = null;
  }
}
