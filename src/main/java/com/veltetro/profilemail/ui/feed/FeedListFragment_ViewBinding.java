/*
 * Binds FeedListFragment's fields to views found by id under the given root and routes the taps
 * that its @OnClick methods name to them; unbind clears the fields and detaches the listeners.
 */
package com.veltetro.profilemail.ui.feed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import com.veltetro.lightyear.R;
import java.util.ArrayList;
import java.util.List;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FeedListFragment_ViewBinding implements Unbinder {
  private FeedListFragment target;

  private final java.util.List<View> clicked = new java.util.ArrayList<>();

  public FeedListFragment_ViewBinding(final FeedListFragment target, View source) {
    this.target = target;
    View view;
    target.feedList = Utils.findRequiredViewAsType(source, R.id.feed_list, "field 'feedList'", RecyclerView.class);
    target.feedPaperList = Utils.findRequiredViewAsType(source, R.id.feed_paper_list, "field 'feedPaperList'", RecyclerView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'rootView'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    FeedListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.feedList = null;
    target.feedPaperList = null;
    target.rootView = null;
    for (View v : clicked) v.setOnClickListener(null);
    clicked.clear();
  }
}
