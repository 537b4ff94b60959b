/*
 * Connects the five views of the name list screen to SubjectPrideNameListAc's fields and sends
 * taps on the back view to onViewClicked. The constructor looks up each id under source and casts
 * it, throwing if one is missing. Only the back view gets a listener, so it alone is kept in
 * backView. unbind nulls the activity's fields, detaches that listener and throws if run a second
 * time.
 */
package com.veltetro.profilemail.ui.feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SubjectPrideNameListAc_ViewBinding implements Unbinder {
  private SubjectPrideNameListAc target;

  /**
   * Kept so unbind can remove the listener, which captures the activity and would otherwise keep
   * it reachable from the view.
   */
  private View backView;

  @UiThread
  public SubjectPrideNameListAc_ViewBinding(final SubjectPrideNameListAc target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    // DebouncingOnClickListener ignores taps that follow too quickly after the first, so a double
    // tap calls finish through onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.titile = Utils.findRequiredViewAsType(source, R.id.titile, "field 'titile'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.taSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.ta_smart_refresh_layout, "field 'taSmartRefreshLayout'", SmartRefreshLayout.class);
  }

  /**
   * Nulls target before clearing anything else, so a second call sees null and throws
   * IllegalStateException instead of touching fields again.
   */
  @Override
  @CallSuper
  public void unbind() {
    SubjectPrideNameListAc target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.titile = null;
    target.toolbar = null;
    target.recyclerView = null;
    target.taSmartRefreshLayout = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
