package com.veltetro.profilemail.ui.feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;

/** Binds the two feed lists and the container of FeedListFragment. */
public class FeedListFragment_ViewBinding implements Unbinder {
  private FeedListFragment target;

  @UiThread
  public FeedListFragment_ViewBinding(FeedListFragment target, View source) {
    this.target = target;

    target.feedList = Utils.findRequiredViewAsType(source, R.id.feed_list, "field 'feedList'", RecyclerView.class);
    target.feedPaperList = Utils.findRequiredViewAsType(source, R.id.feed_paper_list, "field 'feedPaperList'", RecyclerView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'rootView'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.feedList = null;
    target.feedPaperList = null;
    target.rootView = null;
  }
}
