/*
 * Binds the members row holder's head image, name text and container layout to their views by
 * resource ID, and clears those fields on unbind.
 */
package com.veltetro.profilemail.ui.circle.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCHeadImageView;

public class CircleMembersAdapter$FunMembersViewHolder_ViewBinding implements Unbinder {
  private CircleMembersAdapter.FunMembersViewHolder target;

  @UiThread
  public CircleMembersAdapter$FunMembersViewHolder_ViewBinding(CircleMembersAdapter.FunMembersViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the ID is missing from the item view or the view found there has a
    // different class.
    target.viewHead = Utils.findRequiredViewAsType(source, R.id.view_head, "field 'viewHead'", FCHeadImageView.class);
    target.viewName = Utils.findRequiredViewAsType(source, R.id.view_name, "field 'viewName'", TextView.class);
    target.viewLayout = Utils.findRequiredViewAsType(source, R.id.view_layout, "field 'viewLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleMembersAdapter.FunMembersViewHolder target = this.target;
    // Nulling the target first means a repeated unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewHead = null;
    target.viewName = null;
    target.viewLayout = null;
  }
}
