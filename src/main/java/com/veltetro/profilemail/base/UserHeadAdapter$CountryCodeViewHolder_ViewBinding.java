/*
 * Binds the three view fields of UserHeadAdapter$CountryCodeViewHolder and clears them again. The
 * constructor looks each view up by id in source and stores it on target, and unbind nulls them.
 * unbind works only once: a second call throws IllegalStateException because target is already
 * null.
 */
package com.veltetro.profilemail.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCHeadImageView;

public class UserHeadAdapter$CountryCodeViewHolder_ViewBinding implements Unbinder {
  private UserHeadAdapter$CountryCodeViewHolder target;

  @UiThread
  public UserHeadAdapter$CountryCodeViewHolder_ViewBinding(UserHeadAdapter$CountryCodeViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type, and the
    // string names the field in that error.
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", FCHeadImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.userContent = Utils.findRequiredView(source, R.id.user_content, "field 'userContent'");
  }

  @Override
  @CallSuper
  public void unbind() {
    UserHeadAdapter$CountryCodeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userIcon = null;
    target.userName = null;
    target.userContent = null;
  }
}
