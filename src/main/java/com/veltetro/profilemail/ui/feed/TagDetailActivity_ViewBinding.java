/*
 * Connects TagDetailActivity's annotated fields and click handlers to the views of a layout. The
 * constructor looks up each required view in source by id, casts it to the field's type and, for
 * clickable views, attaches a debouncing listener that calls the matching activity method. unbind
 * reverses all of it, and it may be called only once.
 */
package com.veltetro.profilemail.ui.feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnovo.fun.emojilibs.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TagDetailActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a null value marks the binding as already released.
   */
  private TagDetailActivity target;

  /**
   * Views that got a listener are kept so unbind can detach those listeners after the activity's
   * fields are nulled.
   */
  private View backView;

  private View shareView;

  private View newSubjectFeedView;

  private View reportDeletedContainerView;

  private View emptyContainerView;

  @UiThread
  public TagDetailActivity_ViewBinding(final TagDetailActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onBackClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a double tap calls onBackClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClicked();
      }
    });
    target.titile = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.titile, "field 'titile'", TextView.class);
    view = Utils.findRequiredView(source, com.veltetro.lightyear.R.id.share, "field 'share' and method 'onShareClicked'");
    target.share = Utils.castView(view, com.veltetro.lightyear.R.id.share, "field 'share'", ImageView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareClicked();
      }
    });
    target.titileBar = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.titile_bar, "field 'titileBar'", ConstraintLayout.class);
    target.name = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.name, "field 'name'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
    target.feedFragmentContainer = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.feed_fragment_container, "field 'feedFragmentContainer'", FrameLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, com.veltetro.lightyear.R.id.new_subject_feed, "field 'newSubjectFeed' and method 'newFeed'");
    target.newSubjectFeed = Utils.castView(view, com.veltetro.lightyear.R.id.new_subject_feed, "field 'newSubjectFeed'", ImageView.class);
    newSubjectFeedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.newFeed();
      }
    });
    target.reportDeleted = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.report_deleted, "field 'reportDeleted'", TextView.class);
    // Both overlay containers route to emptyClick, so taps on them go no further.
    view = Utils.findRequiredView(source, com.veltetro.lightyear.R.id.report_deleted_container, "field 'reportDeletedContainer' and method 'emptyClick'");
    target.reportDeletedContainer = Utils.castView(view, com.veltetro.lightyear.R.id.report_deleted_container, "field 'reportDeletedContainer'", FrameLayout.class);
    reportDeletedContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.emptyClick();
      }
    });
    view = Utils.findRequiredView(source, com.veltetro.lightyear.R.id.empty_container, "field 'emptyContainer' and method 'emptyClick'");
    target.emptyContainer = Utils.castView(view, com.veltetro.lightyear.R.id.empty_container, "field 'emptyContainer'", FrameLayout.class);
    emptyContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.emptyClick();
      }
    });
    target.root = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.root, "field 'root'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TagDetailActivity target = this.target;
    // A second call throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views.
    target.back = null;
    target.titile = null;
    target.share = null;
    target.titileBar = null;
    target.name = null;
    target.desc = null;
    target.feedFragmentContainer = null;
    target.refreshLayout = null;
    target.newSubjectFeed = null;
    target.reportDeleted = null;
    target.reportDeletedContainer = null;
    target.emptyContainer = null;
    target.root = null;

    // Each listener is removed before its view reference is dropped, so the views no longer hold
    // listeners that point back at target.
    backView.setOnClickListener(null);
    backView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    newSubjectFeedView.setOnClickListener(null);
    newSubjectFeedView = null;
    reportDeletedContainerView.setOnClickListener(null);
    reportDeletedContainerView = null;
    emptyContainerView.setOnClickListener(null);
    emptyContainerView = null;
  }
}
