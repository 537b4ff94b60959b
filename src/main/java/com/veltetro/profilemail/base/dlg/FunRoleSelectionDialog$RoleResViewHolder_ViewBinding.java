/*
 * Binds a category row's title text and inner RecyclerView to RoleResViewHolder's fields, and
 * clears both on unbind.
 */
package com.veltetro.profilemail.base.dlg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;

public class FunRoleSelectionDialog$RoleResViewHolder_ViewBinding implements Unbinder {
  private FunRoleSelectionDialog.RoleResViewHolder target;

  @UiThread
  public FunRoleSelectionDialog$RoleResViewHolder_ViewBinding(FunRoleSelectionDialog.RoleResViewHolder target,
      View source) {
    this.target = target;

    // Both lookups are required: a row layout missing either id, or holding a different view class
    // there, fails here with the field named in the message.
    target.roleContentTitle = Utils.findRequiredViewAsType(source, R.id.role_content_title, "field 'roleContentTitle'", TextView.class);
    target.roleContentRecycler = Utils.findRequiredViewAsType(source, R.id.role_content_recycler, "field 'roleContentRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FunRoleSelectionDialog.RoleResViewHolder target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.roleContentTitle = null;
    target.roleContentRecycler = null;
  }
}
