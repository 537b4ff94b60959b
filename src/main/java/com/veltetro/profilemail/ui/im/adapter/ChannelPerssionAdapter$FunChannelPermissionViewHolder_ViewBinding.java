/*
 * Attaches the views of one channel-permission row to the fields of its holder, and later detaches
 * them. The constructor looks up each view id inside the given row view, checks its type and
 * stores it on the target. unbind then clears those same fields and drops its reference to the
 * target. A second unbind on the same binding throws.
 */
package com.veltetro.profilemail.ui.im.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCHeadImageView;

public class ChannelPerssionAdapter$FunChannelPermissionViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled here; it is set to null by unbind, and that null marks the
   * binding as cleared.
   */
  private ChannelPerssionAdapter.FunChannelPermissionViewHolder target;

  @UiThread
  public ChannelPerssionAdapter$FunChannelPermissionViewHolder_ViewBinding(
      ChannelPerssionAdapter.FunChannelPermissionViewHolder target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a wrong view type fails right away with a
    // message naming the field.
    target.permCheckbox = Utils.findRequiredViewAsType(source, R.id.perm_checkbox, "field 'permCheckbox'", CheckBox.class);
    target.permHead = Utils.findRequiredViewAsType(source, R.id.perm_head, "field 'permHead'", FCHeadImageView.class);
    target.permTitle = Utils.findRequiredViewAsType(source, R.id.perm_title, "field 'permTitle'", TextView.class);
    target.permCount = Utils.findRequiredViewAsType(source, R.id.perm_count, "field 'permCount'", TextView.class);
    target.permShade = Utils.findRequiredView(source, R.id.perm_shade, "field 'permShade'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelPerssionAdapter.FunChannelPermissionViewHolder target = this.target;
    // Guards against clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.permCheckbox = null;
    target.permHead = null;
    target.permTitle = null;
    target.permCount = null;
    target.permShade = null;
  }
}
