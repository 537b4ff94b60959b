/*
 * Binds MatchedUserActivity's views by id and connects the sure and cancel buttons to chatEvent
 * and closed through debounced click listeners. unbind clears the activity's fields and both
 * listeners, and may run only once.
 */
package com.veltetro.profilemail.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCHeadImageView;

public class MatchedUserActivity_ViewBinding implements Unbinder {
  private MatchedUserActivity target;

  /**
   * Holds the clickable views so unbind can remove their listeners after the activity's fields are
   * nulled.
   */
  private View viewSure;

  private View viewCancel;

  @UiThread
  public MatchedUserActivity_ViewBinding(final MatchedUserActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an IllegalStateException naming the quoted field when the id is
    // missing or the view has another type.
    target.your = Utils.findRequiredViewAsType(source, R.id.your, "field 'your'", FCHeadImageView.class);
    target.me = Utils.findRequiredViewAsType(source, R.id.me, "field 'me'", FCHeadImageView.class);
    target.animal = Utils.findRequiredViewAsType(source, R.id.animal, "field 'animal'", ImageView.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", ConstraintLayout.class);
    target.tips1 = Utils.findRequiredViewAsType(source, R.id.tips1, "field 'tips1'", TextView.class);
    target.tips2 = Utils.findRequiredViewAsType(source, R.id.tips2, "field 'tips2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sure, "field 'sure' and method 'chatEvent'");
    target.sure = Utils.castView(view, R.id.sure, "field 'sure'", TextView.class);
    viewSure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chatEvent();
      }
    });
    // The cancel id comes from the emojilibs R class, so the layout must contain a view with that
    // library's id.
    view = Utils.findRequiredView(source, com.ralnovo.fun.emojilibs.R.id.cancel, "field 'cancel' and method 'closed'");
    target.cancel = Utils.castView(view, com.ralnovo.fun.emojilibs.R.id.cancel, "field 'cancel'", TextView.class);
    viewCancel = view;
    // Debounced like sure, so a quick double tap does not call closed twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closed();
      }
    });
    target.rootBackground = Utils.findRequiredViewAsType(source, R.id.root_background, "field 'rootBackground'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MatchedUserActivity target = this.target;
    // target also acts as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.your = null;
    target.me = null;
    target.animal = null;
    target.topLayout = null;
    target.tips1 = null;
    target.tips2 = null;
    target.sure = null;
    target.cancel = null;
    target.rootBackground = null;

    // Clearing the listeners releases the anonymous classes' references to the activity.
    viewSure.setOnClickListener(null);
    viewSure = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
