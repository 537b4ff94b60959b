/*
 * Binds the title, description and two image fields of FeedAdapter.GuideItemHolder from a row
 * view, and nulls them again in unbind.
 */
package com.veltetro.profilemail.ui.feed.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;

public class FeedAdapter$GuideItemHolder_ViewBinding implements Unbinder {
  private FeedAdapter.GuideItemHolder target;

  @UiThread
  public FeedAdapter$GuideItemHolder_ViewBinding(FeedAdapter.GuideItemHolder target, View source) {
    this.target = target;

    target.guideTitle = Utils.findRequiredViewAsType(source, R.id.guide_title, "field 'guideTitle'", TextView.class);
    target.guideDesc = Utils.findRequiredViewAsType(source, R.id.guide_desc, "field 'guideDesc'", TextView.class);
    // guideImg and guidePubFeed are both cast to ImageView, so each id must belong to an ImageView
    // or a subclass; otherwise the lookup throws.
    target.guideImg = Utils.findRequiredViewAsType(source, R.id.guide_img, "field 'guideImg'", ImageView.class);
    target.guidePubFeed = Utils.findRequiredViewAsType(source, R.id.guide_pub_feed, "field 'guidePubFeed'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedAdapter.GuideItemHolder target = this.target;
    // Guards against a second unbind. The holder reference is cleared before the fields, so any
    // repeated call reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.guideTitle = null;
    target.guideDesc = null;
    target.guideImg = null;
    target.guidePubFeed = null;
  }
}
