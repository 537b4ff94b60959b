/*
 * Fills the fields of a FunGlobalRoleMembersViewHolder from its row view and clears them again on
 * unbind, the same way the default holder's binding does. The ids come from two resource classes:
 * the checkbox id comes from the imported one, and every other id comes from
 * com.veltetro.lightyear.R, matching the holder's own annotations.
 */
package com.veltetro.profilemail.ui.global.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralnovo.fun.emojilibs.R;
import com.veltetro.pictureservice.view.FCHeadImageView;

public class GlobalMembersAdapter$FunGlobalRoleMembersViewHolder_ViewBinding implements Unbinder {
  /**
   * This is null once unbind has run, and the null is how a repeated unbind is detected.
   */
  private GlobalMembersAdapter.FunGlobalRoleMembersViewHolder target;

  @UiThread
  public GlobalMembersAdapter$FunGlobalRoleMembersViewHolder_ViewBinding(GlobalMembersAdapter.FunGlobalRoleMembersViewHolder target,
      View v) {
    this.target = target;
    // The checkbox id resolves through com.ralnovo.fun.emojilibs.R, which is the imported R in this
    // file. The others must be fully qualified.
    target.checkbox = Utils.findRequiredViewAsType(v, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    target.head = Utils.findRequiredViewAsType(v, com.veltetro.lightyear.R.id.head, "field 'head'", FCHeadImageView.class);
    target.head_tip = Utils.findRequiredViewAsType(v, com.veltetro.lightyear.R.id.head_tip, "field 'head_tip'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(v, com.veltetro.lightyear.R.id.name, "field 'name'", TextView.class);
    target.roleLevel = Utils.findRequiredViewAsType(v, com.veltetro.lightyear.R.id.role_level, "field 'roleLevel'", TextView.class);
    target.roleAddView = Utils.findRequiredViewAsType(v, com.veltetro.lightyear.R.id.role_add_view, "field 'roleAddView'", TextView.class);
    target.roleMoreView = Utils.findRequiredViewAsType(v, com.veltetro.lightyear.R.id.role_more_view, "field 'roleMoreView'", ImageView.class);
    // As in the default holder, the selection overlay is fetched untyped as a plain View.
    target.seletedView = Utils.findRequiredView(v, com.veltetro.lightyear.R.id.member_seleted_view, "field 'seletedView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    GlobalMembersAdapter.FunGlobalRoleMembersViewHolder target = this.target;
    // A repeated unbind throws instead of passing, because every field would already be cleared.
    if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
    this.target = null;
    target.checkbox = null;
    target.head = null;
    target.head_tip = null;
    target.name = null;
    target.roleLevel = null;
    target.roleAddView = null;
    target.roleMoreView = null;
    target.seletedView = null;
  }
}
