/*
 * Binds VoteOptionDetailActivity's nine view fields and routes taps on the back button to
 * onViewClicked(). The constructor must run before the activity uses any of these fields, and
 * unbind() clears them and the listener exactly once.
 */
package com.veltetro.profilemail.ui.feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnovo.fun.emojilibs.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class VoteOptionDetailActivity_ViewBinding implements Unbinder {
  /**
   * Cleared at the start of unbind(); a null value marks the binding as already released.
   */
  private VoteOptionDetailActivity target;

  /**
   * Keeps the back view so unbind() can remove its listener.
   */
  private View backView;

  @UiThread
  public VoteOptionDetailActivity_ViewBinding(final VoteOptionDetailActivity target, View source) {
    this.target = target;

    View view;
    // The back view is both a field and a click target, so it is found once and cast, and the
    // field and the listener use the same instance.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    // The debounced listener captures the final target, tying the back view to the activity until
    // unbind().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    // Each of these lookups throws if the id is missing from the layout or the view has another
    // type, so the layout must contain all of them.
    target.titile = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.titile, "field 'titile'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.optionPercentage = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.option_percentage, "field 'optionPercentage'", ProgressBar.class);
    target.selectIcon = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.select_icon, "field 'selectIcon'", CheckBox.class);
    target.choiceText = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.choice_text, "field 'choiceText'", TextView.class);
    target.choicePercent = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.choice_percent, "field 'choicePercent'", TextView.class);
    target.prgressTopLay = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.prgress_top_lay, "field 'prgressTopLay'", ConstraintLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.taSmartRefreshLayout = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.ta_smart_refresh_layout, "field 'taSmartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoteOptionDetailActivity target = this.target;
    // A repeated unbind() throws rather than clearing fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.titile = null;
    target.toolbar = null;
    target.optionPercentage = null;
    target.selectIcon = null;
    target.choiceText = null;
    target.choicePercent = null;
    target.prgressTopLay = null;
    target.recyclerView = null;
    target.taSmartRefreshLayout = null;

    // Detaching the listener drops the back view's reference to the captured activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
