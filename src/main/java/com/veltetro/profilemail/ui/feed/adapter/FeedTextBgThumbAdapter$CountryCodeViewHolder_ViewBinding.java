/*
 * Binds the thumbnail holder's two view fields to views looked up by id in an inflated item, and
 * clears them on unbind. The constructor fails at once if either id is missing from the item.
 * unbind may run only once per binding, because a second call finds the target already null and
 * throws.
 */
package com.veltetro.profilemail.ui.feed.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCImageView;

public class FeedTextBgThumbAdapter$CountryCodeViewHolder_ViewBinding implements Unbinder {
  private FeedTextBgThumbAdapter.CountryCodeViewHolder target;

  @UiThread
  public FeedTextBgThumbAdapter$CountryCodeViewHolder_ViewBinding(FeedTextBgThumbAdapter.CountryCodeViewHolder target,
      View source) {
    this.target = target;

    target.selectedBg = Utils.findRequiredView(source, R.id.selected_bg, "field 'selectedBg'");
    // The thumb id comes from a different R class than selectedBg, so the item layout must contain
    // views with both ids.
    target.thumb = Utils.findRequiredViewAsType(source, com.ralnovo.fun.emojilibs.R.id.thumb, "field 'thumb'", FCImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedTextBgThumbAdapter.CountryCodeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectedBg = null;
    target.thumb = null;
  }
}
