/*
 * Connects the five view fields of a manager-list row holder to the views inside its row, and
 * later disconnects them. The constructor looks each view up by id and fails if one is missing or
 * has the wrong type. unbind clears target first, so only the first call does any work and a
 * second call throws.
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

public class SetManagerAdapter$FunRoleManagerViewHolder_ViewBinding implements Unbinder {
  private SetManagerAdapter.FunRoleManagerViewHolder target;

  @UiThread
  public SetManagerAdapter$FunRoleManagerViewHolder_ViewBinding(
      SetManagerAdapter.FunRoleManagerViewHolder target, View source) {
    this.target = target;

    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", FCHeadImageView.class);
    target.headTip = Utils.findRequiredViewAsType(source, R.id.manager_head_tip, "field 'headTip'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.roleMoreView = Utils.findRequiredViewAsType(source, R.id.role_more_view, "field 'roleMoreView'", ImageView.class);
    // roleLine is fetched as a plain View with no type check, because the holder only toggles its
    // visibility.
    target.roleLine = Utils.findRequiredView(source, R.id.role_div_line, "field 'roleLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SetManagerAdapter.FunRoleManagerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.head = null;
    target.headTip = null;
    target.name = null;
    target.roleMoreView = null;
    target.roleLine = null;
  }
}
