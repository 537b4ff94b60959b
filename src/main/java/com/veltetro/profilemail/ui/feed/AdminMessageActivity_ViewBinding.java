/*
 * Connects AdminMessageActivity's annotated fields and its back click handler to views found in a
 * source view, and undoes this in unbind. The constructor must run once the layout is in place,
 * since each lookup is required and fails when its id is missing. unbind may run only once.
 */
package com.veltetro.profilemail.ui.feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;

public class AdminMessageActivity_ViewBinding implements Unbinder {
  private AdminMessageActivity target;
  /**
   * Kept so unbind can detach the click listener and drop the reference.
   */
  private View backView;

  @UiThread
  public AdminMessageActivity_ViewBinding(AdminMessageActivity target, View source) {
    this.target = target;

    target.taToolbarTitle = Utils.findRequiredViewAsType(source, R.id.ta_toolbar_title, "field 'taToolbarTitle'", TextView.class);
    target.taToolbar = Utils.findRequiredViewAsType(source, R.id.ta_toolbar, "field 'taToolbar'", Toolbar.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    // The back id is resolved from the emojilibs R class rather than the app's own R.
    backView = Utils.findRequiredView(source, com.ralnovo.fun.emojilibs.R.id.back, "method 'onBackPressed'");
    // The debouncing listener ignores clicks arriving in quick succession, so a double tap calls
    // onBackPressed once.
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackPressed();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AdminMessageActivity target = this.target;
    // A second unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.taToolbarTitle = null;
    target.taToolbar = null;
    target.fragmentContainer = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
