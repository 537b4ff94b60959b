/*
 * Binds the three view fields of FeedAdapter.BirthItemHolder from a row view and clears them in
 * unbind, which may succeed only once.
 */
package com.veltetro.profilemail.ui.feed.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.R;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.pictureservice.view.FCImageView;

public class FeedAdapter$BirthItemHolder_ViewBinding implements Unbinder {
  private FeedAdapter.BirthItemHolder target;

  @UiThread
  public FeedAdapter$BirthItemHolder_ViewBinding(FeedAdapter.BirthItemHolder target, View source) {
    this.target = target;

    // time and text resolve their ids through android.support.v4.R, while img uses
    // com.veltetro.lightyear.R. Each lookup therefore uses the id value from the R class it names.
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.img = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.img, "field 'img'", FCImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedAdapter.BirthItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.time = null;
    target.text = null;
    target.img = null;
  }
}
