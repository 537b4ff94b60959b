/*
 * Connects a member row holder to its layout. The constructor looks up six views by id in the
 * given row view and stores each one, cast to its declared type, in the matching holder field.
 * unbind later clears those same fields and drops the holder, so a binding can be released only
 * once.
 */
package com.veltetro.profilemail.ui.global.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.profilemail.ui.global.view.AutoNextLineLinearlayout;

public class GlobalNewMembersAdapter$FunGlobalMembersViewHolder_ViewBinding implements Unbinder {
  private GlobalNewMembersAdapter.FunGlobalMembersViewHolder target;

  @UiThread
  public GlobalNewMembersAdapter$FunGlobalMembersViewHolder_ViewBinding(GlobalNewMembersAdapter.FunGlobalMembersViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row or the view has another type, and the
    // quoted field name goes into that error message.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootLayout'", ConstraintLayout.class);
    target.memberHead = Utils.findRequiredViewAsType(source, R.id.member_head, "field 'memberHead'", FCHeadImageView.class);
    target.memberRole = Utils.findRequiredViewAsType(source, R.id.member_role, "field 'memberRole'", ImageView.class);
    target.memberName = Utils.findRequiredViewAsType(source, R.id.new_member_name, "field 'memberName'", TextView.class);
    target.memberCenterName = Utils.findRequiredViewAsType(source, R.id.member_center_name, "field 'memberCenterName'", TextView.class);
    target.memberRoleGroup = Utils.findRequiredViewAsType(source, R.id.new_member_role_group, "field 'memberRoleGroup'", AutoNextLineLinearlayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GlobalNewMembersAdapter.FunGlobalMembersViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.memberHead = null;
    target.memberRole = null;
    target.memberName = null;
    target.memberCenterName = null;
    target.memberRoleGroup = null;
  }
}
