/*
 * Wires the six views of a RoleManagerAdapter row holder: head image, name, level text, add label,
 * more icon and divider line. Each is looked up in the row view and must exist with the given
 * type. unbind nulls all six fields and throws if it is called a second time.
 */
package com.veltetro.profilemail.ui.global.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCHeadImageView;

public class RoleManagerAdapter$FunRoleManagerViewHolder_ViewBinding implements Unbinder {
  private RoleManagerAdapter.FunRoleManagerViewHolder target;

  @UiThread
  public RoleManagerAdapter$FunRoleManagerViewHolder_ViewBinding(
      RoleManagerAdapter.FunRoleManagerViewHolder target, View source) {
    this.target = target;

    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", FCHeadImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.roleLevel = Utils.findRequiredViewAsType(source, R.id.role_level, "field 'roleLevel'", TextView.class);
    target.roleAddView = Utils.findRequiredViewAsType(source, R.id.role_add_view, "field 'roleAddView'", TextView.class);
    target.roleMoreView = Utils.findRequiredViewAsType(source, R.id.role_more_view, "field 'roleMoreView'", ImageView.class);
    // The divider is fetched as a plain View with no type check, since the holder field is
    // declared as View.
    target.roleLine = Utils.findRequiredView(source, R.id.role_div_line, "field 'roleLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RoleManagerAdapter.FunRoleManagerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target before clearing the fields is what makes a repeated unbind fail with the
    // state exception.
    this.target = null;

    target.head = null;
    target.name = null;
    target.roleLevel = null;
    target.roleAddView = null;
    target.roleMoreView = null;
    target.roleLine = null;
  }
}
