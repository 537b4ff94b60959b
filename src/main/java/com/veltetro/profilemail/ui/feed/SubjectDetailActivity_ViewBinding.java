/*
 * Binds the views of SubjectDetailActivity's layout to the activity's fields and routes taps on
 * seven of them to the activity's handler methods. The constructor looks up each id in source,
 * casts it where a field type is needed, and stores it on target. For clickable views it also
 * keeps its own reference and attaches a listener that calls back into target. unbind reverses all
 * of this once: it clears the fields, detaches the listeners, and refuses a second call.
 */
package com.veltetro.profilemail.ui.feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCImageView;
import com.veltetro.profilemail.base.FunViewPager;
import com.veltetro.profilemail.base.scrollable.ScrollableLayout;
import com.veltetro.profilemail.base.view.IconTextBtn;
import com.veltetro.profilemail.ui.circle.widget.view.PileLayout;
import com.veltetro.ui.CountDownTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class SubjectDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first thing in unbind, so a null here is how a repeated
   * unbind is detected.
   */
  private SubjectDetailActivity target;

  /**
   * Each view* field keeps a view that received a click listener, separately from the target's own
   * field. unbind can then still reach these views after it has nulled the target fields, and
   * detach their listeners.
   */
  private View viewToolbarBack;

  private View viewNewSubjectFeed;

  private View viewNameList;

  private View viewToolbarMenu;

  private View viewToolbarSearch;

  private View viewEmptyContainer;

  private View viewReportDeletedContainer;

  /**
   * Must run on the UI thread. Every findRequired call throws IllegalStateException, naming the
   * field (and method) from its description string, when the id is absent from source. The typed
   * variants also throw when the view is not of the expected class, so a layout missing any of
   * these ids fails here rather than later with a null field.
   */
  @UiThread
  public SubjectDetailActivity_ViewBinding(final SubjectDetailActivity target, View source) {
    this.target = target;

    // Scratch slot reused for each clickable view: it is found once as a plain View, cast for the
    // target field, kept in its view* field, and then given a listener.
    View view;
    target.detailCircleAppbarHead = Utils.findRequiredViewAsType(source, R.id.detail_circle_appbar_head, "field 'detailCircleAppbarHead'", FCImageView.class);
    target.subjectContent = Utils.findRequiredViewAsType(source, R.id.subject_content, "field 'subjectContent'", TextView.class);
    target.subjectTitle = Utils.findRequiredViewAsType(source, R.id.subject_title, "field 'subjectTitle'", TextView.class);
    target.subjectMember = Utils.findRequiredViewAsType(source, R.id.subject_member, "field 'subjectMember'", TextView.class);
    target.collapse = Utils.findRequiredViewAsType(source, R.id.collapse, "field 'collapse'", CollapsingToolbarLayout.class);
    target.detailCircleIndicator = Utils.findRequiredViewAsType(source, R.id.detail_circle_indicator, "field 'detailCircleIndicator'", MagicIndicator.class);
    target.detailCircleIndicatorViewpager = Utils.findRequiredViewAsType(source, R.id.detail_circle_indicator_viewpager, "field 'detailCircleIndicatorViewpager'", FunViewPager.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_layout, "field 'scrollView'", ScrollableLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.detailCircleAppbarHeadBg = Utils.findRequiredViewAsType(source, R.id.detail_circle_appbar_head_bg, "field 'detailCircleAppbarHeadBg'", FCImageView.class);
    view = Utils.findRequiredView(source, R.id.detail_circle_toolbar_back, "field 'detailCircleToolbarBack' and method 'onTitleBack'");
    target.detailCircleToolbarBack = Utils.castView(view, R.id.detail_circle_toolbar_back, "field 'detailCircleToolbarBack'", ImageView.class);
    viewToolbarBack = view;
    // The anonymous listener captures target, so the view keeps a path back to the activity until
    // unbind removes the listener. DebouncingOnClickListener lets a tap through only when no
    // earlier tap is still waiting to be reset, so a quick double tap calls onTitleBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTitleBack(v);
      }
    });
    target.detailCircleToolbarTitle = Utils.findRequiredViewAsType(source, R.id.detail_circle_toolbar_title, "field 'detailCircleToolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.detail_circle_toolbar_menu, "field 'detailCircleToolbarMenu' and method 'shareEvent'");
    target.detailCircleToolbarMenu = Utils.castView(view, R.id.detail_circle_toolbar_menu, "field 'detailCircleToolbarMenu'", ImageView.class);
    viewToolbarMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.detail_circle_toolbar_search, "field 'detailCircleToolbarSearch' and method 'moreOption'");
    target.detailCircleToolbarSearch = Utils.castView(view, R.id.detail_circle_toolbar_search, "field 'detailCircleToolbarSearch'", ImageView.class);
    viewToolbarSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.moreOption(v);
      }
    });
    target.detailCircleToolbar = Utils.findRequiredViewAsType(source, R.id.detail_circle_toolbar, "field 'detailCircleToolbar'", Toolbar.class);
    // newSubjectFeed is stored as a plain View with no cast, and its handler newFeed takes no
    // argument, so the clicked view is not handed on.
    view = Utils.findRequiredView(source, R.id.new_subject_feed, "field 'newSubjectFeed' and method 'newFeed'");
    target.newSubjectFeed = view;
    viewNewSubjectFeed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.newFeed();
      }
    });
    target.flActivity = Utils.findRequiredViewAsType(source, R.id.fl_activity, "field 'flActivity'", FrameLayout.class);
    target.starHongbao = Utils.findRequiredViewAsType(source, R.id.star_hongbao, "field 'starHongbao'", IconTextBtn.class);
    target.subjectMemberList = Utils.findRequiredViewAsType(source, R.id.subject_member_list, "field 'subjectMemberList'", PileLayout.class);
    target.countDown = Utils.findRequiredViewAsType(source, R.id.count_down, "field 'countDown'", CountDownTextView.class);
    view = Utils.findRequiredView(source, R.id.name_list, "field 'nameList' and method 'onViewClicked'");
    target.nameList = Utils.castView(view, R.id.name_list, "field 'nameList'", IconTextBtn.class);
    viewNameList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.subjectFoot = Utils.findRequiredView(source, R.id.subject_foot, "field 'subjectFoot'");
    // This container and reportDeletedContainer below both route to emptyClick. The handler can
    // only tell them apart by the view it receives.
    view = Utils.findRequiredView(source, R.id.empty_container, "field 'emptyContainer' and method 'emptyClick'");
    target.emptyContainer = Utils.castView(view, R.id.empty_container, "field 'emptyContainer'", FrameLayout.class);
    viewEmptyContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.emptyClick(v);
      }
    });
    target.reportDeleted = Utils.findRequiredViewAsType(source, R.id.report_deleted, "field 'reportDeleted'", TextView.class);
    view = Utils.findRequiredView(source, R.id.report_deleted_container, "field 'reportDeletedContainer' and method 'emptyClick'");
    target.reportDeletedContainer = Utils.castView(view, R.id.report_deleted_container, "field 'reportDeletedContainer'", FrameLayout.class);
    viewReportDeletedContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.emptyClick(v);
      }
    });
    target.detailCircleIndicatorToolbar = Utils.findRequiredViewAsType(source, R.id.detail_circle_indicator_toolbar, "field 'detailCircleIndicatorToolbar'", MagicIndicator.class);
    target.detailCircleIndicatorToolbarLay = Utils.findRequiredView(source, R.id.detail_circle_indicator_toolbar_lay, "field 'detailCircleIndicatorToolbarLay'");
    target.subjectHeader = Utils.findRequiredView(source, R.id.subject_header, "field 'subjectHeader'");
    target.subjectDetail = Utils.findRequiredView(source, R.id.subject_detail, "field 'subjectDetail'");
  }

  /**
   * Subclasses that override this must call it. The field is copied to a local and nulled before
   * anything is cleared, so a second call sees null and throws IllegalStateException instead of
   * touching views again.
   */
  @Override
  @CallSuper
  public void unbind() {
    SubjectDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the activity's references are dropped here; the views themselves are left as they are.
    target.detailCircleAppbarHead = null;
    target.subjectContent = null;
    target.subjectTitle = null;
    target.subjectMember = null;
    target.collapse = null;
    target.detailCircleIndicator = null;
    target.detailCircleIndicatorViewpager = null;
    target.scrollView = null;
    target.refreshLayout = null;
    target.detailCircleAppbarHeadBg = null;
    target.detailCircleToolbarBack = null;
    target.detailCircleToolbarTitle = null;
    target.detailCircleToolbarMenu = null;
    target.detailCircleToolbarSearch = null;
    target.detailCircleToolbar = null;
    target.newSubjectFeed = null;
    target.flActivity = null;
    target.starHongbao = null;
    target.subjectMemberList = null;
    target.countDown = null;
    target.nameList = null;
    target.subjectFoot = null;
    target.emptyContainer = null;
    target.reportDeleted = null;
    target.reportDeletedContainer = null;
    target.detailCircleIndicatorToolbar = null;
    target.detailCircleIndicatorToolbarLay = null;
    target.subjectHeader = null;
    target.subjectDetail = null;

    // Listener removal has to go through the view* fields because the target fields were nulled
    // just above. Removing each listener releases the reference it captured to the activity.
    viewToolbarBack.setOnClickListener(null);
    viewToolbarBack = null;
    viewToolbarMenu.setOnClickListener(null);
    viewToolbarMenu = null;
    viewToolbarSearch.setOnClickListener(null);
    viewToolbarSearch = null;
    viewNewSubjectFeed.setOnClickListener(null);
    viewNewSubjectFeed = null;
    viewNameList.setOnClickListener(null);
    viewNameList = null;
    viewEmptyContainer.setOnClickListener(null);
    viewEmptyContainer = null;
    viewReportDeletedContainer.setOnClickListener(null);
    viewReportDeletedContainer = null;
  }
}
