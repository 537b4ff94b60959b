/*
 * Binds and releases the single view of FeedImgAdapter$CountryCodeViewHolder. The constructor
 * finds R.id.img in the source view as an FCImageView and stores it in userHead, throwing if it is
 * missing or of another type. unbind clears the field and may run only once; a second call throws
 * IllegalStateException.
 */
package com.veltetro.profilemail.ui.feed.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCImageView;

public class FeedImgAdapter$CountryCodeViewHolder_ViewBinding implements Unbinder {
  private FeedImgAdapter$CountryCodeViewHolder target;

  @UiThread
  public FeedImgAdapter$CountryCodeViewHolder_ViewBinding(FeedImgAdapter$CountryCodeViewHolder target, View source) {
    this.target = target;

    target.userHead = Utils.findRequiredViewAsType(source, R.id.img, "field 'userHead'", FCImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedImgAdapter$CountryCodeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userHead = null;
  }
}
