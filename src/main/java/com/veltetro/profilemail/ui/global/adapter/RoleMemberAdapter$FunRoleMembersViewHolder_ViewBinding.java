/*
 * Looks up the head image, its tip icon, the name text and the row layout of a RoleMemberAdapter
 * holder in the row view, requiring each to exist with the declared type. unbind sets all four
 * fields back to null. It rejects a second call with an exception, since the first call has
 * already cleared the target.
 */
package com.veltetro.profilemail.ui.global.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCHeadImageView;

public class RoleMemberAdapter$FunRoleMembersViewHolder_ViewBinding implements Unbinder {
  private RoleMemberAdapter.FunRoleMembersViewHolder target;

  @UiThread
  public RoleMemberAdapter$FunRoleMembersViewHolder_ViewBinding(
      RoleMemberAdapter.FunRoleMembersViewHolder target, View source) {
    this.target = target;

    target.viewHead = Utils.findRequiredViewAsType(source, R.id.view_head, "field 'viewHead'", FCHeadImageView.class);
    // The tip field is read from the manager_head_tip id, not a view_ id like the other three.
    target.viewHeadTip = Utils.findRequiredViewAsType(source, R.id.manager_head_tip, "field 'viewHeadTip'", ImageView.class);
    target.viewName = Utils.findRequiredViewAsType(source, R.id.view_name, "field 'viewName'", TextView.class);
    target.viewLayout = Utils.findRequiredViewAsType(source, R.id.view_layout, "field 'viewLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoleMemberAdapter.FunRoleMembersViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewHead = null;
    target.viewHeadTip = null;
    target.viewName = null;
    target.viewLayout = null;
  }
}
