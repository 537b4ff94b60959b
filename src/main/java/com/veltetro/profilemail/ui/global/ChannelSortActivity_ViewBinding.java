/*
 * Connects ChannelSortActivity's annotated fields and its cancel, back and done handlers to the
 * views in a given source view, and removes them again on unbind. Each required view is looked up
 * by id and cast to its field type. The three clickable ones get debouncing listeners that call
 * cancleEvent, outEvent and isEditEvent.
 */
package com.veltetro.profilemail.ui.global;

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
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class ChannelSortActivity_ViewBinding implements Unbinder {
  private ChannelSortActivity target;

  /**
   * The clickable views are kept so unbind can detach their listeners after the activity's fields
   * are cleared.
   */
  private View cancelView;

  private View backView;

  private View doneView;

  @UiThread
  public ChannelSortActivity_ViewBinding(final ChannelSortActivity target, View source) {
    this.target = target;

    View view;
    // ButterKnife's required lookup throws, naming this field and method, when the id is missing
    // from source.
    view = Utils.findRequiredView(source, R.id.common_toolbar_cancle, "field 'commonToolbarCancle' and method 'cancleEvent'");
    target.commonToolbarCancle = Utils.castView(view, R.id.common_toolbar_cancle, "field 'commonToolbarCancle'", TextView.class);
    cancelView = view;
    // The debouncing listener drops rapid repeat taps, so a double tap on Done cannot toggle edit
    // mode twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancleEvent();
      }
    });
    view = Utils.findRequiredView(source, R.id.common_toolbar_back, "field 'commonToolbarBack' and method 'outEvent'");
    target.commonToolbarBack = Utils.castView(view, R.id.common_toolbar_back, "field 'commonToolbarBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.outEvent();
      }
    });
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.common_toolbar_done, "field 'commonToolbarDone' and method 'isEditEvent'");
    target.commonToolbarDone = Utils.castView(view, R.id.common_toolbar_done, "field 'commonToolbarDone'", TextView.class);
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.isEditEvent();
      }
    });
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    target.sortRcv = Utils.findRequiredViewAsType(source, R.id.sort_rcv, "field 'sortRcv'", SwipeMenuRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelSortActivity target = this.target;
    // A second unbind throws, because target was already cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonToolbarCancle = null;
    target.commonToolbarBack = null;
    target.commonToolbarTitle = null;
    target.commonToolbarDone = null;
    target.commonToolbar = null;
    target.sortRcv = null;

    // Listeners are detached before the view references are dropped, so later taps cannot reach
    // the activity.
    cancelView.setOnClickListener(null);
    cancelView = null;
    backView.setOnClickListener(null);
    backView = null;
    doneView.setOnClickListener(null);
    doneView = null;
  }
}
