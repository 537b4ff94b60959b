/*
 * Connects UserFollowersActivity to its layout by looking up each required view by id, casting it
 * where a type is needed and assigning it to the matching field. It also attaches debounced click
 * listeners to the search and cancel buttons, which call onSearchBtnClick and
 * onCancelSearchBtnClick. unbind reverses this once.
 */
package com.veltetro.profilemail.ui.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class UserFollowersActivity_ViewBinding implements Unbinder {
  private UserFollowersActivity target;

  /**
   * The button views are kept so that unbind can detach their listeners.
   */
  private View searchBtnView;

  private View cancelSearchView;

  @UiThread
  public UserFollowersActivity_ViewBinding(final UserFollowersActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description names the field that a missing view was meant for, so a layout
    // without this id fails with a readable message instead of leaving a null field.
    target.taToolbarTitle = Utils.findRequiredViewAsType(source, R.id.ta_toolbar_title, "field 'taToolbarTitle'", TextView.class);
    target.taToolbar = Utils.findRequiredViewAsType(source, R.id.ta_toolbar, "field 'taToolbar'", Toolbar.class);
    target.taToolbarDivLine = Utils.findRequiredView(source, R.id.ta_toolbar_div_line, "field 'taToolbarDivLine'");
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.emptyContainer = Utils.findRequiredViewAsType(source, R.id.empty_container, "field 'emptyContainer'", FrameLayout.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", MagicIndicator.class);
    target.editSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'editSearch'", EditText.class);
    target.searchArea = Utils.findRequiredView(source, R.id.search_area, "field 'searchArea'");
    view = Utils.findRequiredView(source, R.id.search_btn, "method 'onSearchBtnClick'");
    searchBtnView = view;
    // DebouncingOnClickListener forwards the click through doClick, which calls the activity
    // method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSearchBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_search, "method 'onCancelSearchBtnClick'");
    cancelSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCancelSearchBtnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserFollowersActivity target = this.target;
    // A second call throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.taToolbarTitle = null;
    target.taToolbar = null;
    target.taToolbarDivLine = null;
    target.viewPager = null;
    target.emptyContainer = null;
    target.indicator = null;
    target.editSearch = null;
    target.searchArea = null;

    // Detaching the listeners stops clicks from reaching the activity after unbinding.
    searchBtnView.setOnClickListener(null);
    searchBtnView = null;
    cancelSearchView.setOnClickListener(null);
    cancelSearchView = null;
  }
}
