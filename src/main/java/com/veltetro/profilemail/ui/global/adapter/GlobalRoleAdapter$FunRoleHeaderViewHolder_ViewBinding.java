/*
 * Connects a role section header holder to its layout by finding the name text view by id in the
 * row view and storing it in the holder, then clears that field on unbind. A missing or mistyped
 * view throws during lookup, and a second unbind also throws.
 */
package com.veltetro.profilemail.ui.global.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;

public class GlobalRoleAdapter$FunRoleHeaderViewHolder_ViewBinding implements Unbinder {
  private GlobalRoleAdapter.FunRoleHeaderViewHolder target;

  @UiThread
  public GlobalRoleAdapter$FunRoleHeaderViewHolder_ViewBinding(GlobalRoleAdapter.FunRoleHeaderViewHolder target,
      View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GlobalRoleAdapter.FunRoleHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
  }
}
