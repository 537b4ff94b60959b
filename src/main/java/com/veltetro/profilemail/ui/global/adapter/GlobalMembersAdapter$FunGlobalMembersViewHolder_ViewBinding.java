/*
 * Connects a FunGlobalMembersViewHolder to the views of its row. The constructor looks up each
 * required child of the given view by id and assigns it to the matching field of the holder, and
 * unbind sets each of those fields back to null. The binding keeps a reference to the holder until
 * unbind runs, and unbind may run only once.
 */
package com.veltetro.profilemail.ui.global.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.profilemail.ui.global.view.AutoNextLineLinearlayout;

public class GlobalMembersAdapter$FunGlobalMembersViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. It becomes null after unbind, which is how a second unbind is
   * detected.
   */
  private GlobalMembersAdapter.FunGlobalMembersViewHolder target;

  @UiThread
  public GlobalMembersAdapter$FunGlobalMembersViewHolder_ViewBinding(GlobalMembersAdapter.FunGlobalMembersViewHolder target,
      View v) {
    this.target = target;
    // Each lookup throws, naming the field, if the id is absent or the view has another class. The
    // row layout must therefore contain all nine ids with these view types.
    target.rootLayout = Utils.findRequiredViewAsType(v, R.id.root_view, "field 'rootLayout'", ConstraintLayout.class);
    target.memberCheckbox = Utils.findRequiredViewAsType(v, R.id.member_checkbox, "field 'memberCheckbox'", CheckBox.class);
    target.memberHead = Utils.findRequiredViewAsType(v, R.id.member_head, "field 'memberHead'", FCHeadImageView.class);
    target.memberRole = Utils.findRequiredViewAsType(v, R.id.member_role, "field 'memberRole'", ImageView.class);
    target.memberLv = Utils.findRequiredViewAsType(v, R.id.member_lv, "field 'memberLv'", TextView.class);
    target.memberName = Utils.findRequiredViewAsType(v, R.id.member_name, "field 'memberName'", TextView.class);
    target.memberCenterName = Utils.findRequiredViewAsType(v, R.id.member_center_name, "field 'memberCenterName'", TextView.class);
    target.memberRoleGroup = Utils.findRequiredViewAsType(v, R.id.member_role_group, "field 'memberRoleGroup'", AutoNextLineLinearlayout.class);
    // seletedView only needs to be a plain View, so it is looked up without a type check.
    target.seletedView = Utils.findRequiredView(v, R.id.member_seleted_view, "field 'seletedView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    GlobalMembersAdapter.FunGlobalMembersViewHolder target = this.target;
    // A second call throws here instead of silently doing nothing.
    if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
    // Clearing the reference first marks the binding as spent, so any later unbind hits the check
    // above.
    this.target = null;
    target.rootLayout = null;
    target.memberCheckbox = null;
    target.memberHead = null;
    target.memberRole = null;
    target.memberLv = null;
    target.memberName = null;
    target.memberCenterName = null;
    target.memberRoleGroup = null;
    target.seletedView = null;
  }
}
