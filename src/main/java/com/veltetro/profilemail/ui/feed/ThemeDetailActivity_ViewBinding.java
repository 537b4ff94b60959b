/*
 * Connects the theme detail screen's views to their fields and click handlers, using the inflated
 * layout passed in as source. The constructor looks up every required view by id, assigns it to
 * the matching field on the ThemeDetailActivity, and attaches debounced click listeners that call
 * back into the activity. A reference to each clickable view is kept in this binding so that
 * unbind() can later remove its listener. unbind() is the only teardown path, and it may run only
 * once per binding.
 */
package com.veltetro.profilemail.ui.feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCImageView;
import com.veltetro.profilemail.base.scrollable.ScrollableLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class ThemeDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared at the start of unbind(); a null value is how a second
   * unbind() call is detected.
   */
  private ThemeDetailActivity target;

  /**
   * The six fields below keep each view that received a click listener, so unbind() can detach the
   * listeners without looking the views up again.
   */
  private View creatorHeadView;

  private View toolbarBackView;

  private View toolbarMoreView;

  private View reportDeletedContainerView;

  private View emptyContainerView;

  private View appbarHeadMaskView;

  @UiThread
  public ThemeDetailActivity_ViewBinding(final ThemeDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an IllegalStateException when the id is missing from source or
    // the view has the wrong type; the quoted field name goes into that error message.
    target.detailCircleAppbarHead = Utils.findRequiredViewAsType(source, R.id.detail_circle_appbar_head, "field 'detailCircleAppbarHead'", FCImageView.class);
    target.themeIcon = Utils.findRequiredViewAsType(source, R.id.theme_icon, "field 'themeIcon'", FCImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.themeTitle = Utils.findRequiredViewAsType(source, R.id.theme_title, "field 'themeTitle'", LinearLayout.class);
    // For a view that is both a field and a click target, it is found once as a plain View and
    // then cast, so the field and the listener share one instance.
    view = Utils.findRequiredView(source, R.id.creator_head, "field 'creatorHead' and method 'onCreatorClick'");
    target.creatorHead = Utils.castView(view, R.id.creator_head, "field 'creatorHead'", FCImageView.class);
    creatorHeadView = view;
    // Debouncing drops quick repeat taps. The anonymous listener captures the final target, which
    // is why unbind() must clear it later.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCreatorClick();
      }
    });
    target.desc = Utils.findRequiredViewAsType(source, com.ralnovo.fun.emojilibs.R.id.desc, "field 'desc'", TextView.class);
    target.subjectHeader = Utils.findRequiredViewAsType(source, R.id.subject_header, "field 'subjectHeader'", ConstraintLayout.class);
    target.detailCircleIndicator = Utils.findRequiredViewAsType(source, R.id.detail_circle_indicator, "field 'detailCircleIndicator'", MagicIndicator.class);
    target.detailCircleIndicatorViewpager = Utils.findRequiredViewAsType(source, R.id.detail_circle_indicator_viewpager, "field 'detailCircleIndicatorViewpager'", FrameLayout.class);
    target.scrollLayout = Utils.findRequiredViewAsType(source, R.id.scroll_layout, "field 'scrollLayout'", ScrollableLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.detail_circle_toolbar_back, "field 'detailCircleToolbarBack' and method 'onTitleBack'");
    target.detailCircleToolbarBack = Utils.castView(view, R.id.detail_circle_toolbar_back, "field 'detailCircleToolbarBack'", ImageView.class);
    toolbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTitleBack();
      }
    });
    target.themeIconTitle = Utils.findRequiredViewAsType(source, R.id.theme_icon_title, "field 'themeIconTitle'", FCImageView.class);
    target.themeNameTitle = Utils.findRequiredViewAsType(source, R.id.theme_name_title, "field 'themeNameTitle'", TextView.class);
    target.themeDescTitle = Utils.findRequiredViewAsType(source, R.id.theme_desc_title, "field 'themeDescTitle'", TextView.class);
    target.detailCircleToolbarTitleLay = Utils.findRequiredViewAsType(source, R.id.detail_circle_toolbar_title_lay, "field 'detailCircleToolbarTitleLay'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.toolbar_more, "field 'toolbarMore' and method 'shareEvent'");
    target.toolbarMore = Utils.castView(view, R.id.toolbar_more, "field 'toolbarMore'", ImageView.class);
    toolbarMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareEvent();
      }
    });
    target.detailCircleToolbar = Utils.findRequiredViewAsType(source, R.id.detail_circle_toolbar, "field 'detailCircleToolbar'", Toolbar.class);
    target.reportDeleted = Utils.findRequiredViewAsType(source, R.id.report_deleted, "field 'reportDeleted'", TextView.class);
    // The report-deleted container and the empty container further below both forward their taps
    // to emptyClick().
    view = Utils.findRequiredView(source, R.id.report_deleted_container, "field 'reportDeletedContainer' and method 'emptyClick'");
    target.reportDeletedContainer = Utils.castView(view, R.id.report_deleted_container, "field 'reportDeletedContainer'", FrameLayout.class);
    reportDeletedContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.emptyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.empty_container, "field 'emptyContainer' and method 'emptyClick'");
    target.emptyContainer = Utils.castView(view, R.id.empty_container, "field 'emptyContainer'", FrameLayout.class);
    emptyContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.emptyClick();
      }
    });
    target.flActivity = Utils.findRequiredViewAsType(source, R.id.fl_activity, "field 'flActivity'", FrameLayout.class);
    // This view is bound only for its click handler and has no field on the target, so
    // appbarHeadMaskView holds the only reference to it.
    view = Utils.findRequiredView(source, R.id.detail_circle_appbar_head_mask, "method 'updateCoverEvent'");
    appbarHeadMaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.updateCoverEvent();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ThemeDetailActivity target = this.target;
    // A second unbind() fails fast rather than nulling fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every view field on the activity, so later use of these fields after unbind() gets
    // null instead of a detached view.
    target.detailCircleAppbarHead = null;
    target.themeIcon = null;
    target.name = null;
    target.themeTitle = null;
    target.creatorHead = null;
    target.desc = null;
    target.subjectHeader = null;
    target.detailCircleIndicator = null;
    target.detailCircleIndicatorViewpager = null;
    target.scrollLayout = null;
    target.refreshLayout = null;
    target.detailCircleToolbarBack = null;
    target.themeIconTitle = null;
    target.themeNameTitle = null;
    target.themeDescTitle = null;
    target.detailCircleToolbarTitleLay = null;
    target.toolbarMore = null;
    target.detailCircleToolbar = null;
    target.reportDeleted = null;
    target.reportDeletedContainer = null;
    target.emptyContainer = null;
    target.flActivity = null;

    // Removing each listener drops the view's reference to the captured activity; with it left in
    // place, the views would keep the activity reachable.
    creatorHeadView.setOnClickListener(null);
    creatorHeadView = null;
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    toolbarMoreView.setOnClickListener(null);
    toolbarMoreView = null;
    reportDeletedContainerView.setOnClickListener(null);
    reportDeletedContainerView = null;
    emptyContainerView.setOnClickListener(null);
    emptyContainerView = null;
    appbarHeadMaskView.setOnClickListener(null);
    appbarHeadMaskView = null;
  }
}
