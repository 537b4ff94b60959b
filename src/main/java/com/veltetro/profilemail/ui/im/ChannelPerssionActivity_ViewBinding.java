/*
 * Fills the activity's annotated view fields from views found by id in a source view, and wires
 * four of them to click methods through a debouncing listener. The constructor finds each required
 * view, checks its type and stores it in the target. unbind undoes this once, clearing the fields
 * and click listeners. A second call throws.
 */
package com.veltetro.profilemail.ui.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;

public class ChannelPerssionActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind and serves as the already-unbound check.
   */
  private ChannelPerssionActivity target;

  /**
   * The clicked views are kept so unbind can remove their listeners.
   */
  private View cancelClickView;
  private View doneClickView;
  private View layout1ClickView;
  private View layout2ClickView;

  @UiThread
  public ChannelPerssionActivity_ViewBinding(final ChannelPerssionActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing from the source. The text names the field and
    // the method for that error.
    view = Utils.findRequiredView(source, R.id.common_toolbar_cancle, "field 'commonToolbarCancle' and method 'outEvent'");
    // castView checks the found view against TextView before it is assigned.
    target.commonToolbarCancle = Utils.castView(view, R.id.common_toolbar_cancle, "field 'commonToolbarCancle'", TextView.class);
    cancelClickView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap calls the handler
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.outEvent();
      }
    });
    // Views without click handlers use findRequiredViewAsType, which finds and casts in one call.
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.common_toolbar_done, "field 'commonToolbarDone' and method 'doneEvent'");
    target.commonToolbarDone = Utils.castView(view, R.id.common_toolbar_done, "field 'commonToolbarDone'", TextView.class);
    doneClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doneEvent();
      }
    });
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    target.permTitle = Utils.findRequiredViewAsType(source, R.id.perm_title, "field 'permTitle'", TextView.class);
    target.layout1Head = Utils.findRequiredViewAsType(source, R.id.layout1_head, "field 'layout1Head'", ImageView.class);
    target.layout1Title = Utils.findRequiredViewAsType(source, R.id.layout1_title, "field 'layout1Title'", TextView.class);
    // layout1 is bound as a LinearLayout and layout2 as a RelativeLayout. Changing either type in
    // the layout makes the cast fail at bind time.
    view = Utils.findRequiredView(source, R.id.layout1, "field 'layout1' and method 'showAllEvent'");
    target.layout1 = Utils.castView(view, R.id.layout1, "field 'layout1'", LinearLayout.class);
    layout1ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAllEvent();
      }
    });
    target.layout2Head = Utils.findRequiredViewAsType(source, R.id.layout2_head, "field 'layout2Head'", ImageView.class);
    target.layout2Title = Utils.findRequiredViewAsType(source, R.id.layout2_title, "field 'layout2Title'", TextView.class);
    target.layout2Arrow = Utils.findRequiredViewAsType(source, R.id.layout2_arrow, "field 'layout2Arrow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout2, "field 'layout2' and method 'showPartEvent'");
    target.layout2 = Utils.castView(view, R.id.layout2, "field 'layout2'", RelativeLayout.class);
    layout2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPartEvent();
      }
    });
    target.permContent = Utils.findRequiredViewAsType(source, R.id.perm_content, "field 'permContent'", ConstraintLayout.class);
    target.permRcv = Utils.findRequiredViewAsType(source, R.id.perm_rcv, "field 'permRcv'", RecyclerView.class);
    target.permNoOtherRole = Utils.findRequiredViewAsType(source, R.id.perm_no_other_role, "field 'permNoOtherRole'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target and then nulling it makes a second unbind throw instead of clearing again.
    ChannelPerssionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding views after unbinding.
    target.commonToolbarCancle = null;
    target.commonToolbarTitle = null;
    target.commonToolbarDone = null;
    target.commonToolbar = null;
    target.permTitle = null;
    target.layout1Head = null;
    target.layout1Title = null;
    target.layout1 = null;
    target.layout2Head = null;
    target.layout2Title = null;
    target.layout2Arrow = null;
    target.layout2 = null;
    target.permContent = null;
    target.permRcv = null;
    target.permNoOtherRole = null;

    // Listeners are removed before the references are dropped, since each listener holds the
    // target.
    cancelClickView.setOnClickListener(null);
    cancelClickView = null;
    doneClickView.setOnClickListener(null);
    doneClickView = null;
    layout1ClickView.setOnClickListener(null);
    layout1ClickView = null;
    layout2ClickView.setOnClickListener(null);
    layout2ClickView = null;
  }
}
