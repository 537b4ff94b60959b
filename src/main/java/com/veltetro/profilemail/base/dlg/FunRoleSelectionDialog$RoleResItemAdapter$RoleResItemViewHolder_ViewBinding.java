/*
 * Binds the role-icon holder's imageView to the item_head view of its row and clears it on unbind.
 */
package com.veltetro.profilemail.base.dlg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCHeadImageView;

public class FunRoleSelectionDialog$RoleResItemAdapter$RoleResItemViewHolder_ViewBinding implements Unbinder {
  private FunRoleSelectionDialog.RoleResItemAdapter.RoleResItemViewHolder target;

  @UiThread
  public FunRoleSelectionDialog$RoleResItemAdapter$RoleResItemViewHolder_ViewBinding(FunRoleSelectionDialog.RoleResItemAdapter.RoleResItemViewHolder target,
      View source) {
    this.target = target;

    // Throws, naming the imageView field, if the row lacks item_head or that view is not an
    // FCHeadImageView.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.item_head, "field 'imageView'", FCHeadImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FunRoleSelectionDialog.RoleResItemAdapter.RoleResItemViewHolder target = this.target;
    // Nulling target first makes any repeated unbind throw instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
  }
}
