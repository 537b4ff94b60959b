/*
 * Binds the avatar view of a member head row holder by id, and clears that reference on unbind,
 * which may be called only once.
 */
package com.veltetro.profilemail.ui.global.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCHeadImageView;

public class GlobalBuddyHeadAdapter$FunHeadMemberViewHolder_ViewBinding implements Unbinder {
  private GlobalBuddyHeadAdapter.FunHeadMemberViewHolder target;

  @UiThread
  public GlobalBuddyHeadAdapter$FunHeadMemberViewHolder_ViewBinding(
      GlobalBuddyHeadAdapter.FunHeadMemberViewHolder target,
      View source) {
    this.target = target;

    // Fails with an error naming userIcon if the layout has no view with this id of this type.
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", FCHeadImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GlobalBuddyHeadAdapter.FunHeadMemberViewHolder target = this.target;
    // Repeated unbind throws, because target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userIcon = null;
  }
}
