/*
 * Binds the single head image view of a RoleGroupAdapter icon holder from the row view, failing if
 * it is absent or of another type. unbind clears the field, and a second call throws because the
 * target has already been dropped.
 */
package com.veltetro.profilemail.ui.global.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCHeadImageView;

public class RoleGroupAdapter$FunRoleViewHolder_ViewBinding implements Unbinder {
  private RoleGroupAdapter.FunRoleViewHolder target;

  @UiThread
  public RoleGroupAdapter$FunRoleViewHolder_ViewBinding(RoleGroupAdapter.FunRoleViewHolder target,
      View source) {
    this.target = target;

    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", FCHeadImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoleGroupAdapter.FunRoleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.head = null;
  }
}
