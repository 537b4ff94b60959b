/*
 * Connects a SubJectsCircleActivity to its layout in ButterKnife style. The constructor looks up
 * each toolbar and list view in the source view and writes it into the activity's fields. It also
 * attaches click handlers that forward taps on the left and right toolbar texts to the activity's
 * two click methods. unbind reverses this exactly once: it clears the fields, detaches the
 * handlers and drops every reference, so the activity can be released after its views are torn
 * down.
 */
package com.veltetro.profilemail.ui.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class SubJectsCircleActivity_ViewBinding implements Unbinder {
  private SubJectsCircleActivity target;

  /**
   * Kept so that unbind can remove the click listener set on the left toolbar text; the activity
   * field alone could not be used for that, because unbind nulls it first.
   */
  private View leftTextClickView;

  /**
   * Same role as leftTextClickView, for the right toolbar text.
   */
  private View rightTextClickView;

  @UiThread
  public SubJectsCircleActivity_ViewBinding(final SubJectsCircleActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an IllegalStateException naming the quoted field if the id is
    // absent or the view has another type, so a layout change fails at bind time rather than as a
    // later null.
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    target.commonToolbarMenu = Utils.findRequiredViewAsType(source, R.id.common_toolbar_menu, "field 'commonToolbarMenu'", ImageView.class);
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    target.commonToolbarDivLine = Utils.findRequiredView(source, R.id.common_toolbar_div_line, "field 'commonToolbarDivLine'");
    target.subjectsCircleReclerview = Utils.findRequiredViewAsType(source, R.id.subjects_circle_reclerview, "field 'subjectsCircleReclerview'", SwipeMenuRecyclerView.class);
    target.subjectsCircleRefreshlayout = Utils.findRequiredViewAsType(source, R.id.subjects_circle_refreshlayout, "field 'subjectsCircleRefreshlayout'", SmartRefreshLayout.class);
    target.commonToolbarLeft = Utils.findRequiredViewAsType(source, R.id.common_toolbar_left, "field 'commonToolbarLeft'", ImageView.class);
    // The view is looked up once and then reused for both the typed field and the listener, so the
    // field and the click target are always the same widget.
    view = Utils.findRequiredView(source, R.id.common_toolbar_left_text, "field 'commonToolbarLeftText' and method 'onCommonToolbarLeftTextClicked'");
    target.commonToolbarLeftText = Utils.castView(view, R.id.common_toolbar_left_text, "field 'commonToolbarLeftText'", TextView.class);
    leftTextClickView = view;
    // DebouncingOnClickListener drops taps that follow too closely on an accepted one, so a double
    // tap calls the activity handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCommonToolbarLeftTextClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.common_toolbar_right_text, "field 'commonToolbarRightText' and method 'onCommonToolbarRightTextClicked'");
    target.commonToolbarRightText = Utils.castView(view, R.id.common_toolbar_right_text, "field 'commonToolbarRightText'", TextView.class);
    rightTextClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCommonToolbarRightTextClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SubJectsCircleActivity target = this.target;
    // A second unbind call lands here because target was already nulled, and it throws instead of
    // silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields are nulled makes the method one-shot, even if a
    // later step throws.
    this.target = null;

    target.commonToolbarTitle = null;
    target.commonToolbarMenu = null;
    target.commonToolbar = null;
    target.commonToolbarDivLine = null;
    target.subjectsCircleReclerview = null;
    target.subjectsCircleRefreshlayout = null;
    target.commonToolbarLeft = null;
    target.commonToolbarLeftText = null;
    target.commonToolbarRightText = null;

    // The anonymous listeners capture target, so removing them stops the views from keeping the
    // activity reachable after unbind.
    leftTextClickView.setOnClickListener(null);
    leftTextClickView = null;
    rightTextClickView.setOnClickListener(null);
    rightTextClickView = null;
  }
}
