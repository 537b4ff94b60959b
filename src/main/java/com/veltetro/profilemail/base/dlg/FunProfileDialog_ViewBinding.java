/*
 * Binds FunProfileDialog's six annotated views from its layout and connects the OK and cancel
 * buttons to doEvent and cancleEvent through debouncing listeners. The constructor performs every
 * lookup in sequence. unbind reverses this by nulling the dialog's fields and removing both
 * listeners.
 */
package com.veltetro.profilemail.base.dlg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCHeadImageView;

public class FunProfileDialog_ViewBinding implements Unbinder {
  private FunProfileDialog target;

  /**
   * Both button views are kept here because unbind needs them after the dialog's own fields have
   * been cleared.
   */
  private View viewOkBtn;

  private View viewCancelBtn;

  @UiThread
  public FunProfileDialog_ViewBinding(FunProfileDialog target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong class makes this lookup throw, naming the field in the
    // message.
    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", FCHeadImageView.class);
    target.title = Utils.findRequiredViewAsType(source, android.support.v4.R.id.title, "field 'title'", TextView.class);
    target.completeCount = Utils.findRequiredViewAsType(source, R.id.complete_count, "field 'completeCount'", TextView.class);
    target.topContent = Utils.findRequiredViewAsType(source, R.id.top_content, "field 'topContent'", LinearLayout.class);
    // One lookup feeds both the okBtn field and the click handler, so the field and the listener
    // always refer to the same view.
    view = Utils.findRequiredView(source, com.ralnovo.fun.emojilibs.R.id.ok_btn, "field 'okBtn' and method 'doEvent'");
    target.okBtn = Utils.castView(view, com.ralnovo.fun.emojilibs.R.id.ok_btn, "field 'okBtn'", TextView.class);
    viewOkBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doEvent();
      }
    });
    view = Utils.findRequiredView(source, com.ralnovo.fun.emojilibs.R.id.cancel_btn, "field 'cancelBtn' and method 'cancleEvent'");
    target.cancelBtn = Utils.castView(view, com.ralnovo.fun.emojilibs.R.id.cancel_btn, "field 'cancelBtn'", TextView.class);
    viewCancelBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancleEvent();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FunProfileDialog target = this.target;
    // The target is cleared before anything else, so calling unbind twice throws rather than
    // clearing the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.head = null;
    target.title = null;
    target.completeCount = null;
    target.topContent = null;
    target.okBtn = null;
    target.cancelBtn = null;

    viewOkBtn.setOnClickListener(null);
    viewOkBtn = null;
    viewCancelBtn.setOnClickListener(null);
    viewCancelBtn = null;
  }
}
