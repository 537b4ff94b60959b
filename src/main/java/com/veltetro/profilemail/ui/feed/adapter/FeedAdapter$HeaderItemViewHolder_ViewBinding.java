/*
 * Binds the single CardStackViewPager field of FeedAdapter.HeaderItemViewHolder from the row's
 * card_viewpager id and clears it in unbind.
 */
package com.veltetro.profilemail.ui.feed.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.profilemail.ui.home.view.CardStackViewPager;

public class FeedAdapter$HeaderItemViewHolder_ViewBinding implements Unbinder {
  private FeedAdapter.HeaderItemViewHolder target;

  @UiThread
  public FeedAdapter$HeaderItemViewHolder_ViewBinding(FeedAdapter.HeaderItemViewHolder target,
      View source) {
    this.target = target;

    // The found view must be a CardStackViewPager or a subclass. Any other type at card_viewpager
    // makes this lookup throw IllegalStateException.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.card_viewpager, "field 'viewPager'", CardStackViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedAdapter.HeaderItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
  }
}
