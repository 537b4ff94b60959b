/*
 * Connects SearchFragment's view fields to the inflated layout by id, and routes clicks on the
 * cancel view to onViewClicked. The constructor fills every field and attaches the click listener.
 * unbind is the reverse: it nulls each field, detaches the listener, and may be called only once.
 */
package com.veltetro.profilemail.ui.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.profilemail.base.FunViewPager;
import com.xw.repo.XEditText;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class SearchFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which uses the null value to detect a second call.
   */
  private SearchFragment target;

  /**
   * Kept so unbind can remove the click listener from the same view.
   */
  private View cancelView;

  @UiThread
  public SearchFragment_ViewBinding(final SearchFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from the layout or the view has another
    // type. The quoted description goes into that error message.
    target.editSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'editSearch'", XEditText.class);
    // The cancel view is looked up once as a plain View, then cast for the field and kept for its
    // click listener.
    view = Utils.findRequiredView(source, com.ralnovo.fun.emojilibs.R.id.cancel, "field 'cancel' and method 'onViewClicked'");
    target.cancel = Utils.castView(view, com.ralnovo.fun.emojilibs.R.id.cancel, "field 'cancel'", TextView.class);
    cancelView = view;
    // DebouncingOnClickListener drops further clicks until the main thread re-enables it, so rapid
    // taps call onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.searchLay = Utils.findRequiredViewAsType(source, R.id.search_lay, "field 'searchLay'", ConstraintLayout.class);
    target.hotPointList = Utils.findRequiredViewAsType(source, R.id.hot_point_list, "field 'hotPointList'", RecyclerView.class);
    target.hotPoint = Utils.findRequiredViewAsType(source, R.id.hot_point, "field 'hotPoint'", LinearLayout.class);
    target.keySuggestList = Utils.findRequiredViewAsType(source, R.id.key_suggest_list, "field 'keySuggestList'", RecyclerView.class);
    target.searchResultIndicator = Utils.findRequiredViewAsType(source, R.id.search_result_indicator, "field 'searchResultIndicator'", MagicIndicator.class);
    target.searchResultViewpager = Utils.findRequiredViewAsType(source, R.id.search_result_viewpager, "field 'searchResultViewpager'", FunViewPager.class);
    target.searchResult = Utils.findRequiredViewAsType(source, R.id.search_result, "field 'searchResult'", LinearLayout.class);
    // searchRoot is typed as View, so no cast is needed.
    target.searchRoot = Utils.findRequiredView(source, R.id.search_root, "field 'searchRoot'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editSearch = null;
    target.cancel = null;
    target.searchLay = null;
    target.hotPointList = null;
    target.hotPoint = null;
    target.keySuggestList = null;
    target.searchResultIndicator = null;
    target.searchResultViewpager = null;
    target.searchResult = null;
    target.searchRoot = null;

    // The listener is removed so the cancel view no longer holds a reference to the fragment.
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
