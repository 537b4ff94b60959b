/*
 * Binds FriendsSelectorPanel's annotated fields to views found in the inflated panel and routes
 * clicks on four of them to the panel's handler methods. The constructor looks up each view by id,
 * failing when a required one is missing or of the wrong type, and keeps the clickable views so
 * that unbind() can later clear their listeners and null every bound field.
 */
package com.veltetro.profilemail.ui.profile;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.profilemail.base.view.SafeXEditText;

public class FriendsSelectorPanel_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind(); a null value means the bindings were already released.
   */
  private FriendsSelectorPanel target;

  /**
   * Kept only so unbind() can detach the click listeners; the panel holds the typed fields.
   */
  private View searchBtnView;
  private View okView;
  private View cancelSearchView;
  private View searchAreaView;

  @UiThread
  public FriendsSelectorPanel_ViewBinding(FriendsSelectorPanel target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view is not of the given class,
    // naming the field in the message.
    target.h1 = Utils.findRequiredViewAsType(source, R.id.h1, "field 'h1'", Guideline.class);
    target.topHandle = Utils.findRequiredViewAsType(source, com.ralnovo.fun.emojilibs.R.id.top_handle, "field 'topHandle'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.search_btn, "field 'searchBtn' and method 'onSearch'");
    target.searchBtn = Utils.castView(view, R.id.search_btn, "field 'searchBtn'", LinearLayout.class);
    searchBtnView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before calling onSearch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearch();
      }
    });
    target.friendContainer = Utils.findRequiredViewAsType(source, R.id.friend_container, "field 'friendContainer'", FrameLayout.class);
    target.searchContainer = Utils.findRequiredViewAsType(source, R.id.friends_selector_search_container, "field 'searchContainer'", FrameLayout.class);
    target.outmostContainer = Utils.findRequiredViewAsType(source, com.ralnovo.fun.emojilibs.R.id.outmost_container, "field 'outmostContainer'", ConstraintLayout.class);
    target.contentContainer = Utils.findRequiredViewAsType(source, com.ralnovo.fun.emojilibs.R.id.content_container, "field 'contentContainer'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.ok, "field 'ok' and method 'ok'");
    target.ok = Utils.castView(view, R.id.ok, "field 'ok'", TextView.class);
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ok();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_search, "field 'cancelSearch' and method 'onCancelSearchBtnClick'");
    target.cancelSearch = Utils.castView(view, R.id.cancel_search, "field 'cancelSearch'", TextView.class);
    cancelSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelSearchBtnClick();
      }
    });
    target.editSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'editSearch'", SafeXEditText.class);
    // searchArea gets a click listener here, but the panel's initViews runs after binding and
    // replaces it with its own no-op.
    view = Utils.findRequiredView(source, R.id.search_area, "field 'searchArea' and method 'emptyClick'");
    target.searchArea = Utils.castView(view, R.id.search_area, "field 'searchArea'", ConstraintLayout.class);
    searchAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.emptyClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendsSelectorPanel target = this.target;
    // A second unbind() is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped first, so any later call hits the check above.
    this.target = null;

    target.h1 = null;
    target.topHandle = null;
    target.searchBtn = null;
    target.friendContainer = null;
    target.searchContainer = null;
    target.outmostContainer = null;
    target.contentContainer = null;
    target.ok = null;
    target.cancelSearch = null;
    target.editSearch = null;
    target.searchArea = null;

    // Listeners are removed from the stored views so they no longer reference the panel.
    searchBtnView.setOnClickListener(null);
    searchBtnView = null;
    okView.setOnClickListener(null);
    okView = null;
    cancelSearchView.setOnClickListener(null);
    cancelSearchView = null;
    searchAreaView.setOnClickListener(null);
    searchAreaView = null;
  }
}
