/*
 * Connects the views of a blocked-user row to the matching fields of a
 * BlockedUserAdapter.CountryCodeViewHolder, and later disconnects them. The constructor looks up
 * each view by id inside source and stores it on target. unbind drops the target reference and
 * nulls the same six fields, so it can succeed only once per instance.
 */
package com.veltetro.profilemail.ui.setting.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCHeadImageView;

public class BlockedUserAdapter$CountryCodeViewHolder_ViewBinding implements Unbinder {
  private BlockedUserAdapter.CountryCodeViewHolder target;

  @UiThread
  public BlockedUserAdapter$CountryCodeViewHolder_ViewBinding(
      BlockedUserAdapter.CountryCodeViewHolder target, View source) {
    this.target = target;

    // The Butter Knife lookups throw when an id is missing from the inflated layout, or when a
    // typed view is not of the given class; the quoted string names the field in that error.
    target.userHead = Utils.findRequiredViewAsType(source, R.id.user_head, "field 'userHead'", FCHeadImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.seletctIcon = Utils.findRequiredViewAsType(source, R.id.select_icon, "field 'seletctIcon'", CheckBox.class);
    target.clickLay = Utils.findRequiredView(source, R.id.click_lay, "field 'clickLay'");
    target.selectLay = Utils.findRequiredView(source, R.id.select_lay, "field 'selectLay'");
    target.gender = Utils.findRequiredViewAsType(source, R.id.gender, "field 'gender'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BlockedUserAdapter.CountryCodeViewHolder target = this.target;
    // Because the first call nulls target, any later call ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userHead = null;
    target.userName = null;
    target.seletctIcon = null;
    target.clickLay = null;
    target.selectLay = null;
    target.gender = null;
  }
}
