/*
 * Binds the fragment's annotated view fields to views found in a layout and routes clicks on the
 * new-feed view to onNewFeed. unbind later clears those fields and the listener, and it may run
 * only once.
 */
package com.veltetro.profilemail.ui.feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FeedChannelFragment_ViewBinding implements Unbinder {
  private FeedChannelFragment target;

  /**
   * Kept separately so unbind can detach the click listener after the fragment's own field is
   * cleared.
   */
  private View newFeedView;

  @UiThread
  public FeedChannelFragment_ViewBinding(final FeedChannelFragment target, View source) {
    this.target = target;

    target.feedList = Utils.findRequiredViewAsType(source, R.id.feed_list, "field 'feedList'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.feedPaperList = Utils.findRequiredViewAsType(source, R.id.feed_paper_list, "field 'feedPaperList'", RecyclerView.class);
    // Required lookups throw if the view is missing, using the quoted description in the message.
    View view = Utils.findRequiredView(source, R.id.new_feed, "field 'newFeed' and method 'onNewFeed'");
    target.newFeed = view;
    newFeedView = view;
    // The debouncing listener filters rapid repeat clicks before calling onNewFeed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNewFeed();
      }
    });
    target.newFeedGuide = Utils.findRequiredViewAsType(source, R.id.new_feed_guide, "field 'newFeedGuide'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedChannelFragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.feedList = null;
    target.smartRefreshLayout = null;
    target.feedPaperList = null;
    target.newFeed = null;
    target.newFeedGuide = null;

    newFeedView.setOnClickListener(null);
    newFeedView = null;
  }
}
