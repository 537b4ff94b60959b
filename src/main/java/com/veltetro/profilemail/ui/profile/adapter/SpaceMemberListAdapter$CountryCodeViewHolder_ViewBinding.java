/*
 * Fills the five view fields of a SpaceMemberListAdapter$CountryCodeViewHolder from a row view and
 * releases them in unbind. The lookups run in field order. The first id that is missing or has the
 * wrong type stops construction with an error naming that field, and the fields after it stay
 * unset.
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

public class SpaceMemberListAdapter$CountryCodeViewHolder_ViewBinding implements Unbinder {
  private SpaceMemberListAdapter$CountryCodeViewHolder target;

  @UiThread
  public SpaceMemberListAdapter$CountryCodeViewHolder_ViewBinding(SpaceMemberListAdapter$CountryCodeViewHolder target,
      View source) {
    this.target = target;

    target.userHead = Utils.findRequiredViewAsType(source, R.id.user_head, "field 'userHead'", FCHeadImageView.class);
    target.level = Utils.findRequiredViewAsType(source, R.id.level, "field 'level'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.roleText = Utils.findRequiredViewAsType(source, R.id.role_text, "field 'roleText'", TextView.class);
    target.followBtn = Utils.findRequiredViewAsType(source, R.id.follow_btn, "field 'followBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpaceMemberListAdapter$CountryCodeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A second unbind finds target null and throws instead of quietly succeeding. Clearing all
    // five fields lets the holder drop its view references.
    this.target = null;

    target.userHead = null;
    target.level = null;
    target.name = null;
    target.roleText = null;
    target.followBtn = null;
  }
}
