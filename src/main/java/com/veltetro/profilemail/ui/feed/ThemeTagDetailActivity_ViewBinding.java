/*
 * Connects a ThemeTagDetailActivity to the views of its layout and sends clicks on five of those
 * views to the activity's handler methods. The constructor looks up each required view inside the
 * given source view, casts it to the field's type and stores it on the target. Views that get a
 * click listener are also kept in private fields here, so that unbind can detach their listeners
 * later. The constructor must run before unbind, and unbind may run only once, because a second
 * call throws.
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
import com.veltetro.pictureservice.view.FCImageView;
import com.veltetro.profilemail.base.scrollable.ScrollableLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ThemeTagDetailActivity_ViewBinding implements Unbinder {
  /**
   * Kept until unbind clears it; null here means the bindings are already cleared.
   */
  private ThemeTagDetailActivity target;

  /**
   * Each clickable view is kept here as well as on the target, because unbind nulls the target's
   * fields before it removes listeners and still needs these references.
   */
  private View backView;

  private View newSubjectFeedView;

  private View shareView;

  private View reportDeletedContainerView;

  private View emptyContainerView;

  @UiThread
  public ThemeTagDetailActivity_ViewBinding(final ThemeTagDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when source has no view with this id; the description string names
    // the field and the method for that failure message.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onBackClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    // Butter Knife's debouncing listener drops clicks that arrive in quick succession, so a fast
    // double tap runs onBackClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClicked();
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one step, for views that need no
    // listener.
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
    target.icImg = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.ic_img, "field 'icImg'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.name, "field 'name'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
    target.feedFragmentContainer = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.feed_fragment_container, "field 'feedFragmentContainer'", FrameLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.scrollLayout = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.scroll_layout, "field 'scrollLayout'", ScrollableLayout.class);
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
    // This container and emptyContainer below both call emptyClick, so the handler cannot tell
    // from this binding which one was tapped.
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
    target.themeIcon = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.theme_icon, "field 'themeIcon'", FCImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThemeTagDetailActivity target = this.target;
    // Guards against a second unbind, which would otherwise reach the listener views below after
    // they were set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later unbind call hits the guard above even though the rest of this
    // method keeps going.
    this.target = null;

    // Drops the target's references to its views; after this, activity code that reads these
    // fields sees null.
    target.back = null;
    target.titile = null;
    target.share = null;
    target.titileBar = null;
    target.icImg = null;
    target.name = null;
    target.desc = null;
    target.feedFragmentContainer = null;
    target.refreshLayout = null;
    target.scrollLayout = null;
    target.newSubjectFeed = null;
    target.reportDeleted = null;
    target.reportDeletedContainer = null;
    target.emptyContainer = null;
    target.root = null;
    target.themeIcon = null;

    // Each anonymous listener captured the target, so removing it stops the view from holding the
    // activity through its click listener.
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
