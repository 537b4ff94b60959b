/*
 * Binds the selectedBg view, kept as a plain View, and the FCImageView thumb of
 * FeedTextBgAdapter.CountryCodeViewHolder from the row layout, throwing if either id is absent or
 * of another type. unbind clears the target first and then both fields, so a second call throws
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

public class FeedTextBgAdapter$CountryCodeViewHolder_ViewBinding implements Unbinder {
  private FeedTextBgAdapter.CountryCodeViewHolder target;

  @UiThread
  public FeedTextBgAdapter$CountryCodeViewHolder_ViewBinding(FeedTextBgAdapter.CountryCodeViewHolder target,
      View source) {
    this.target = target;

    target.selectedBg = Utils.findRequiredView(source, R.id.selected_bg, "field 'selectedBg'");
    target.thumb = Utils.findRequiredViewAsType(source, R.id.thumb, "field 'thumb'", FCImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedTextBgAdapter.CountryCodeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectedBg = null;
    target.thumb = null;
  }
}
