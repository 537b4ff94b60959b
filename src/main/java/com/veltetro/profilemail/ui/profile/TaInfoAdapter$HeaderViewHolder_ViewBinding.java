/*
 * Binds the header holder's single TextView field from the header_name id and clears it on unbind.
 */
package com.veltetro.profilemail.ui.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;

public class TaInfoAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private TaInfoAdapter.HeaderViewHolder target;

  @UiThread
  public TaInfoAdapter$HeaderViewHolder_ViewBinding(TaInfoAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    target.userHead = Utils.findRequiredViewAsType(source, R.id.header_name, "field 'userHead'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaInfoAdapter.HeaderViewHolder target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userHead = null;
  }
}
