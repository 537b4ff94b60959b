/*
 * Fills the three view fields of a role-list row holder from its item view and clears them in
 * unbind. No listeners are attached here, because the holder sets its own click listener on the
 * item view. All three ids must exist in the row layout.
 */
package com.veltetro.profilemail.base.dlg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCHeadImageView;

public class FunGlobalMemberCenterDialog$MembersRoleDialogAdapter$MemberRoleViewHolder_ViewBinding implements Unbinder {
  private FunGlobalMemberCenterDialog.MembersRoleDialogAdapter.MemberRoleViewHolder target;

  /**
   * Must run on the UI thread. Each lookup throws if its id is missing from the row view or the
   * view has the wrong type.
   */
  @UiThread
  public FunGlobalMemberCenterDialog$MembersRoleDialogAdapter$MemberRoleViewHolder_ViewBinding(
      FunGlobalMemberCenterDialog.MembersRoleDialogAdapter.MemberRoleViewHolder target,
      View source) {
    this.target = target;

    target.roleHead = Utils.findRequiredViewAsType(source, R.id.role_head, "field 'roleHead'", FCHeadImageView.class);
    target.roleTitle = Utils.findRequiredViewAsType(source, R.id.role_title, "field 'roleTitle'", TextView.class);
    target.roleCount = Utils.findRequiredViewAsType(source, R.id.role_count, "field 'roleCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FunGlobalMemberCenterDialog.MembersRoleDialogAdapter.MemberRoleViewHolder target = this.target;
    // Throws on a repeated unbind, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.roleHead = null;
    target.roleTitle = null;
    target.roleCount = null;
  }
}
