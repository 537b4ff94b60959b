/*
 * Connects the holder's userHead field to the view with id img in the inflated item, and unbind
 * later releases that reference.
 */
package com.veltetro.profilemail.ui.feed.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCImageView;

public class DetailFeedImgAdapter$CountryCodeViewHolder_ViewBinding implements Unbinder {
  private DetailFeedImgAdapter.CountryCodeViewHolder holder;

  @UiThread
  public DetailFeedImgAdapter$CountryCodeViewHolder_ViewBinding(
      DetailFeedImgAdapter.CountryCodeViewHolder holder, View source) {
    this.holder = holder;

    // findRequiredViewAsType fails if the layout lacks img or if that view is not an FCImageView.
    holder.userHead = Utils.findRequiredViewAsType(source, R.id.img, "field 'userHead'", FCImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailFeedImgAdapter.CountryCodeViewHolder holder = this.holder;
    // Because this.holder is cleared right after, a second unbind call throws here instead of
    // running again.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.userHead = null;
  }
}
