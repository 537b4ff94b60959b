/*
 * Binds CircleMainFragment's annotated fields to views in its layout and wires two click handlers:
 * the search row calls onSearchBrnClicked and the create image calls createCircle. The two
 * clickable views are also kept here, so unbind can remove their listeners after clearing every
 * bound field. unbind may run only once.
 */
package com.veltetro.profilemail.ui.circle.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.profilemail.ui.circle.widget.CustomScrollView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CircleMainFragment_ViewBinding implements Unbinder {
  private CircleMainFragment target;

  /**
   * Kept only so unbind can detach the search click listener, and likewise for the create image
   * below.
   */
  private View searchLayoutView;

  private View createImageView;

  @UiThread
  public CircleMainFragment_ViewBinding(final CircleMainFragment target, View source) {
    this.target = target;

    View view;
    // The search row is fetched once, cast to LinearLayout for the field, and given a debouncing
    // click listener, so rapid repeat taps do not each open search.
    view = Utils.findRequiredView(source, R.id.circle_search_layout, "field 'circleSearchEdittext' and method 'onSearchBrnClicked'");
    target.circleSearchEdittext = Utils.castView(view, R.id.circle_search_layout, "field 'circleSearchEdittext'", LinearLayout.class);
    searchLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSearchBrnClicked();
      }
    });
    target.mClassifyReclyclerview = Utils.findRequiredViewAsType(source, R.id.circle_recommend_reclyclerview, "field 'mClassifyReclyclerview'", RecyclerView.class);
    // circleTitleLay is declared as a plain View, so it is looked up without a type check. Every
    // other lookup also checks the class and throws on a mismatch.
    target.circleTitleLay = Utils.findRequiredView(source, R.id.circle_title_lay, "field 'circleTitleLay'");
    // Same pattern as the search row: one lookup serves both the circleCreateImage field and the
    // click handler that calls createCircle.
    view = Utils.findRequiredView(source, R.id.circle_create_image, "field 'circleCreateImage' and method 'createCircle'");
    target.circleCreateImage = Utils.castView(view, R.id.circle_create_image, "field 'circleCreateImage'", ImageView.class);
    createImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.createCircle();
      }
    });
    target.circleTitle = Utils.findRequiredViewAsType(source, R.id.circle_title, "field 'circleTitle'", TextView.class);
    target.mCircleRecommendList = Utils.findRequiredViewAsType(source, R.id.circle_recommend_list, "field 'mCircleRecommendList'", RecyclerView.class);
    target.circleMainRefreshLayout = Utils.findRequiredViewAsType(source, R.id.circle_main_refreshLayout, "field 'circleMainRefreshLayout'", SmartRefreshLayout.class);
    target.circleMainScrollview = Utils.findRequiredViewAsType(source, R.id.circle_main_scrollview, "field 'circleMainScrollview'", CustomScrollView.class);
    target.circleRecommendLikeTitle = Utils.findRequiredViewAsType(source, R.id.circle_recommend_like_title, "field 'circleRecommendLikeTitle'", TextView.class);
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    target.commonToolbarCreate = Utils.findRequiredViewAsType(source, R.id.common_toolbar_create, "field 'commonToolbarCreate'", ImageView.class);
    target.circleMainToolbar = Utils.findRequiredViewAsType(source, R.id.circle_main_toolbar, "field 'circleMainToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleMainFragment target = this.target;
    // A second call throws, since the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields drops its references to the old views; fragment code that
    // reads them after unbind gets null.
    target.circleSearchEdittext = null;
    target.mClassifyReclyclerview = null;
    target.circleTitleLay = null;
    target.circleCreateImage = null;
    target.circleTitle = null;
    target.mCircleRecommendList = null;
    target.circleMainRefreshLayout = null;
    target.circleMainScrollview = null;
    target.circleRecommendLikeTitle = null;
    target.commonToolbarTitle = null;
    target.commonToolbarCreate = null;
    target.circleMainToolbar = null;

    // The click listeners are removed first, so the kept views no longer call into the fragment,
    // and then the references are released.
    searchLayoutView.setOnClickListener(null);
    searchLayoutView = null;
    createImageView.setOnClickListener(null);
    createImageView = null;
  }
}
