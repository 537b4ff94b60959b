/*
 * Connects a role row holder to its layout: the constructor finds five views by id in the row view
 * and casts each one to its field's type. unbind clears the same five fields so the holder stops
 * referring to those views.
 */
package com.veltetro.profilemail.ui.global.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCHeadImageView;

public class GlobalRoleAdapter$FunRoleViewHolder_ViewBinding implements Unbinder {
  private GlobalRoleAdapter.FunRoleViewHolder target;

  @UiThread
  public GlobalRoleAdapter$FunRoleViewHolder_ViewBinding(GlobalRoleAdapter.FunRoleViewHolder target,
      View source) {
    this.target = target;

    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", FCHeadImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    // The checkbox id comes from a different R class than the other ids, so the row layout must
    // contain a view with that id or the lookup throws.
    target.checkbox = Utils.findRequiredViewAsType(source, com.ralnovo.fun.emojilibs.R.id.checkbox, "field 'checkbox'", CheckBox.class);
    target.roleCount = Utils.findRequiredViewAsType(source, R.id.role_count, "field 'roleCount'", TextView.class);
    target.roleRightContent = Utils.findRequiredViewAsType(source, R.id.role_right_content, "field 'roleRightContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GlobalRoleAdapter.FunRoleViewHolder target = this.target;
    // Unbinding twice throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.head = null;
    target.name = null;
    target.checkbox = null;
    target.roleCount = null;
    target.roleRightContent = null;
  }
}
