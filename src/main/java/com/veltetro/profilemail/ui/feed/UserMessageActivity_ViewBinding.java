/*
 * Binds UserMessageActivity's four view fields and routes taps on the back view to
 * onBackPressed(). The constructor looks up the views and attaches the listener, and unbind()
 * reverses both, only once.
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
import com.veltetro.pictureservice.view.FCImageView;

public class UserMessageActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind(); a null value signals that the bindings are already gone.
   */
  private UserMessageActivity target;

  private View backView;

  @UiThread
  public UserMessageActivity_ViewBinding(final UserMessageActivity target, View source) {
    this.target = target;

    View view;
    target.taToolbarTitle = Utils.findRequiredViewAsType(source, R.id.ta_toolbar_title, "field 'taToolbarTitle'", TextView.class);
    target.taToolbar = Utils.findRequiredViewAsType(source, R.id.ta_toolbar, "field 'taToolbar'", Toolbar.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    target.spaceIcon = Utils.findRequiredViewAsType(source, R.id.space_icon, "field 'spaceIcon'", FCImageView.class);
    // The back view has no field on the activity and is looked up only to get a click handler;
    // backView is its sole reference.
    view = Utils.findRequiredView(source, com.ralnovo.fun.emojilibs.R.id.back, "method 'onBackPressed'");
    backView = view;
    // The debounced listener holds the final target, so it keeps the activity reachable until
    // unbind() detaches it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackPressed();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserMessageActivity target = this.target;
    // Calling unbind() twice throws instead of failing on the already-nulled backView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.taToolbarTitle = null;
    target.taToolbar = null;
    target.fragmentContainer = null;
    target.spaceIcon = null;

    // Detaching the listener here removes the view's reference to the activity captured in the
    // constructor.
    backView.setOnClickListener(null);
    backView = null;
  }
}
