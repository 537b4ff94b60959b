/*
 * Binds the RecyclerView and the desc TextView of FeedAdapter.RecommendSubOrThemeListHolder from a
 * row view and nulls both in unbind. The constructor must run first, and unbind may succeed only
 * once.
 */
package com.veltetro.profilemail.ui.feed.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;

public class FeedAdapter$RecommendSubOrThemeListHolder_ViewBinding implements Unbinder {
  private FeedAdapter.RecommendSubOrThemeListHolder target;

  @UiThread
  public FeedAdapter$RecommendSubOrThemeListHolder_ViewBinding(FeedAdapter.RecommendSubOrThemeListHolder target,
      View source) {
    this.target = target;

    // Uses the same recommend_list id as RecommendListHolder, so both row layouts need a
    // RecyclerView under that id.
    target.recommendList = Utils.findRequiredViewAsType(source, R.id.recommend_list, "field 'recommendList'", RecyclerView.class);
    // desc is resolved through the R class of com.ralnovo.fun.emojilibs rather than the app's own R
    // class, so the lookup uses that library's id value.
    target.desc = Utils.findRequiredViewAsType(source, com.ralnovo.fun.emojilibs.R.id.desc, "field 'desc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedAdapter.RecommendSubOrThemeListHolder target = this.target;
    // Throws if unbind already ran, because target is cleared on the next line before the two
    // fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recommendList = null;
    target.desc = null;
  }
}
