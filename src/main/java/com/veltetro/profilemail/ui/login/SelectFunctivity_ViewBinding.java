/*
 * Connects the activity's annotated fields to views under the given root and routes clicks on the
 * back, next and open buttons to their handlers. Lookups use the required-view helpers, so a
 * missing id or a wrong type fails while this object is built, and the description string names
 * the field and method affected. Clicks go through DebouncingOnClickListener rather than calling
 * the handlers directly. The three clickable views are kept so that unbind can detach their
 * listeners. unbind may run only once, because it nulls target and a second call throws
 * IllegalStateException.
 */
package com.veltetro.profilemail.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;

public class SelectFunctivity_ViewBinding implements Unbinder {
  private SelectFunctivity target;

  /**
   * Kept only so unbind can remove the listener set on this view.
   */
  private View viewPageBack;

  private View viewCreateCircleNext;

  private View viewOpenFun;

  @UiThread
  public SelectFunctivity_ViewBinding(final SelectFunctivity target, View source) {
    this.target = target;

    View view;
    target.mShowLayout1 = Utils.findRequiredViewAsType(source, R.id.create_circle_fragment_layout1, "field 'mShowLayout1'", RecyclerView.class);
    // Found and cast in two steps because the same view also receives a click listener, unlike the
    // plain field bindings.
    view = Utils.findRequiredView(source, R.id.page_back, "field 'pageBack' and method 'onPageBackClicked'");
    target.pageBack = Utils.castView(view, R.id.page_back, "field 'pageBack'", ImageView.class);
    viewPageBack = view;
    // Forwards to onPageBackClicked, which finishes the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPageBackClicked();
      }
    });
    target.createCircleTitle = Utils.findRequiredViewAsType(source, R.id.create_circle_title, "field 'createCircleTitle'", TextView.class);
    target.createCircleDesc = Utils.findRequiredViewAsType(source, R.id.create_circle_desc, "field 'createCircleDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.create_circle_next, "field 'createCircleNext' and method 'onCreateCircleNext'");
    target.createCircleNext = Utils.castView(view, R.id.create_circle_next, "field 'createCircleNext'", TextView.class);
    viewCreateCircleNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreateCircleNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.open_fun, "field 'openFun' and method 'onOpenFunClicked'");
    target.openFun = Utils.castView(view, R.id.open_fun, "field 'openFun'", TextView.class);
    viewOpenFun = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenFunClicked();
      }
    });
    target.circleList = Utils.findRequiredViewAsType(source, R.id.circle_list, "field 'circleList'", RecyclerView.class);
    target.circleRecommendPage = Utils.findRequiredViewAsType(source, R.id.circle_recommend_page, "field 'circleRecommendPage'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectFunctivity target = this.target;
    // target is null only after a previous unbind, so this call rejects a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to views of the released layout.
    target.mShowLayout1 = null;
    target.pageBack = null;
    target.createCircleTitle = null;
    target.createCircleDesc = null;
    target.createCircleNext = null;
    target.openFun = null;
    target.circleList = null;
    target.circleRecommendPage = null;

    // Listeners are removed because the anonymous listeners hold the activity through target.
    viewPageBack.setOnClickListener(null);
    viewPageBack = null;
    viewCreateCircleNext.setOnClickListener(null);
    viewCreateCircleNext = null;
    viewOpenFun.setOnClickListener(null);
    viewOpenFun = null;
  }
}
