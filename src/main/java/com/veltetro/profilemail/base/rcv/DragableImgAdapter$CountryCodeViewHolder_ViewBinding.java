/*
 * Binds the view with id img inside a CountryCodeViewHolder's item view to its userHead field, and
 * unbind clears that field again.
 */
package com.veltetro.profilemail.base.rcv;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCImageView;

public class DragableImgAdapter$CountryCodeViewHolder_ViewBinding implements Unbinder {
  private DragableImgAdapter.CountryCodeViewHolder target;

  @UiThread
  public DragableImgAdapter$CountryCodeViewHolder_ViewBinding(DragableImgAdapter.CountryCodeViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails when the view is missing or of another type, naming the field
    // in its message.
    target.userHead = Utils.findRequiredViewAsType(source, R.id.img, "field 'userHead'", FCImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DragableImgAdapter.CountryCodeViewHolder target = this.target;
    // A second unbind throws, because target is set to null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userHead = null;
  }
}
