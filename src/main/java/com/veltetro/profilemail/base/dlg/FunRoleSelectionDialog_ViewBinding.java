/*
 * Binds FunRoleSelectionDialog's title, close icon and role list, and routes close-icon taps to
 * closedEvent through a debouncing listener. unbind nulls those fields and detaches the listener.
 */
package com.veltetro.profilemail.base.dlg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;

public class FunRoleSelectionDialog_ViewBinding implements Unbinder {
  private FunRoleSelectionDialog target;

  /**
   * Held separately so unbind can remove the close listener after the dialog's rolePageClose field
   * has been nulled.
   */
  private View viewRolePageClose;

  @UiThread
  public FunRoleSelectionDialog_ViewBinding(FunRoleSelectionDialog target, View source) {
    this.target = target;

    View view;
    target.selectionTitle = Utils.findRequiredViewAsType(source, R.id.selection_title, "field 'selectionTitle'", TextView.class);
    // The close view is found once and then cast, so the field and the listener target the same
    // ImageView.
    view = Utils.findRequiredView(source, R.id.role_page_close, "field 'rolePageClose' and method 'closedEvent'");
    target.rolePageClose = Utils.castView(view, R.id.role_page_close, "field 'rolePageClose'", ImageView.class);
    viewRolePageClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closedEvent();
      }
    });
    // The recycler must exist in the layout, because the dialog sets its layout manager and
    // adapter right after this binding.
    target.roleRecycler = Utils.findRequiredViewAsType(source, R.id.role_recycler, "field 'roleRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FunRoleSelectionDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectionTitle = null;
    target.rolePageClose = null;
    target.roleRecycler = null;

    viewRolePageClose.setOnClickListener(null);
    viewRolePageClose = null;
  }
}
