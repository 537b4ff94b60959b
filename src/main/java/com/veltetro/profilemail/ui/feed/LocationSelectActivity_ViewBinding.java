/*
 * Connects LocationSelectActivity's annotated fields and its two cancel handlers to views found
 * under a source view, and undoes that in unbind. Each field is found by id as a required view of
 * the declared type. The cancle and cancle_search views also get debouncing click listeners that
 * call onCancleClicked and onCancleSearchClicked. Those two views are kept in fields so unbind can
 * remove the listeners. unbind clears target before anything else, so a second call throws
 * IllegalStateException instead of running again.
 */
package com.veltetro.profilemail.ui.feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.xw.repo.XEditText;

public class LocationSelectActivity_ViewBinding implements Unbinder {
  private LocationSelectActivity target;

  private View viewCancle;

  private View viewCancleSearch;

  @UiThread
  public LocationSelectActivity_ViewBinding(final LocationSelectActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so the error for a missing view says
    // what needed it.
    view = Utils.findRequiredView(source, R.id.cancle, "field 'cancle' and method 'onCancleClicked'");
    target.cancle = Utils.castView(view, R.id.cancle, "field 'cancle'", TextView.class);
    viewCancle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancleClicked();
      }
    });
    // The toolbar, search box and list have no listeners, so they are assigned directly and not
    // kept here.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.editSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'editSearch'", XEditText.class);
    view = Utils.findRequiredView(source, R.id.cancle_search, "field 'cancleSearch' and method 'onCancleSearchClicked'");
    target.cancleSearch = Utils.castView(view, R.id.cancle_search, "field 'cancleSearch'", TextView.class);
    viewCancleSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancleSearchClicked();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field on the activity is set to null so it no longer holds those views.
    target.cancle = null;
    target.toolbar = null;
    target.editSearch = null;
    target.cancleSearch = null;
    target.recyclerView = null;

    // Only the two views that got listeners need them removed before their references are dropped.
    viewCancle.setOnClickListener(null);
    viewCancle = null;
    viewCancleSearch.setOnClickListener(null);
    viewCancleSearch = null;
  }
}
