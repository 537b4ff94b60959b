/*
 * Looks up the five views of a user row in the inflated layout and stores them in the fields of
 * UserListAdapter's row holder, and unbind drops those references again.
 */
package com.veltetro.profilemail.ui.profile.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.profilemail.base.view.IconTextBtn;

public class UserListAdapter$CountryCodeViewHolder_ViewBinding implements Unbinder {
  private UserListAdapter.CountryCodeViewHolder target;

  @UiThread
  public UserListAdapter$CountryCodeViewHolder_ViewBinding(UserListAdapter.CountryCodeViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view has another type, with the quoted field
    // name in the message, so the row layout must carry all five ids.
    target.userHead = Utils.findRequiredViewAsType(source, R.id.user_head, "field 'userHead'", FCHeadImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.signatureText = Utils.findRequiredViewAsType(source, R.id.signature_text, "field 'signatureText'", TextView.class);
    target.followBtn = Utils.findRequiredViewAsType(source, R.id.follow_btn, "field 'followBtn'", IconTextBtn.class);
    target.displayName = Utils.findRequiredViewAsType(source, R.id.display_name, "field 'displayName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserListAdapter.CountryCodeViewHolder target = this.target;
    // target is cleared before the fields, so any later call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userHead = null;
    target.name = null;
    target.signatureText = null;
    target.followBtn = null;
    target.displayName = null;
  }
}
