/*
 * Binds the one RecyclerView field of FeedAdapter.RecommendListHolder from the row's
 * recommend_list id and clears it in unbind.
 */
package com.veltetro.profilemail.ui.feed.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;

public class FeedAdapter$RecommendListHolder_ViewBinding implements Unbinder {
  private FeedAdapter.RecommendListHolder target;

  @UiThread
  public FeedAdapter$RecommendListHolder_ViewBinding(FeedAdapter.RecommendListHolder target,
      View source) {
    this.target = target;

    // The view at recommend_list must be an android.support.v7 RecyclerView or a subclass;
    // otherwise this lookup throws IllegalStateException.
    target.recommendList = Utils.findRequiredViewAsType(source, R.id.recommend_list, "field 'recommendList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedAdapter.RecommendListHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recommendList = null;
  }
}
