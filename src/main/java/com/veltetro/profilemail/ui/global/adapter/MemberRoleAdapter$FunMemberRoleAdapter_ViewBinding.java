/*
 * Connects the three views of a MemberRoleAdapter row holder to their fields: the constructor
 * looks each one up in the row view and fails if one is absent or of another type, and unbind
 * clears them again. A second unbind throws, because the first call has already dropped the target
 * reference.
 */
package com.veltetro.profilemail.ui.global.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCHeadImageView;

public class MemberRoleAdapter$FunMemberRoleAdapter_ViewBinding implements Unbinder {
  private MemberRoleAdapter.FunMemberRoleAdapter target;

  @UiThread
  public MemberRoleAdapter$FunMemberRoleAdapter_ViewBinding(
      MemberRoleAdapter.FunMemberRoleAdapter target, View source) {
    this.target = target;

    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", FCHeadImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    // The checkbox id is read from the emojilibs R class, unlike the other two ids.
    target.checkbox = Utils.findRequiredViewAsType(source, com.ralnovo.fun.emojilibs.R.id.checkbox, "field 'checkbox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberRoleAdapter.FunMemberRoleAdapter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.head = null;
    target.name = null;
    target.checkbox = null;
  }
}
