/*
 * Binds a FunGlobalMemberCenterDialog's close icon and RecyclerView from a layout root. Close-icon
 * taps are forwarded to closedEvent. The RecyclerView is only stored. unbind nulls both fields,
 * detaches the click listener and throws if it is repeated.
 */
package com.veltetro.profilemail.base.dlg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;

public class FunGlobalMemberCenterDialog_ViewBinding implements Unbinder {
  private FunGlobalMemberCenterDialog target;

  private View viewClosedView;

  /**
   * Must run on the UI thread. Both lookups throw if the id is missing or the view has the wrong
   * type, so rvcLayout is never null when the dialog's initRecyclerView runs.
   */
  @UiThread
  public FunGlobalMemberCenterDialog_ViewBinding(final FunGlobalMemberCenterDialog target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.closed_view, "field 'closedView' and method 'closedEvent'");
    target.closedView = Utils.castView(view, R.id.closed_view, "field 'closedView'", ImageView.class);
    viewClosedView = view;
    // Debounced, so a double tap does not call closedEvent, and therefore onClosed, twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closedEvent();
      }
    });
    target.rvcLayout = Utils.findRequiredViewAsType(source, R.id.rvc_layout, "field 'rvcLayout'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FunGlobalMemberCenterDialog target = this.target;
    // The first call sets target to null, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closedView = null;
    target.rvcLayout = null;

    // Clearing the listener removes the close icon's reference to the dialog before the view
    // reference is dropped.
    viewClosedView.setOnClickListener(null);
    viewClosedView = null;
  }
}
