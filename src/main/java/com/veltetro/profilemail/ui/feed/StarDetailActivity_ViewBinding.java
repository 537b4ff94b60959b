/*
 * Connects StarDetailActivity's back, titile and toolbar fields to views in a source view, and
 * sends back taps to onViewClicked. unbind clears the fields and the listener, and throws if
 * called twice.
 */
package com.veltetro.profilemail.ui.feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnovo.fun.emojilibs.R;

public class StarDetailActivity_ViewBinding implements Unbinder {
  private StarDetailActivity target;

  /**
   * Held so unbind can remove the back listener after target.back is nulled.
   */
  private View backView;

  @UiThread
  public StarDetailActivity_ViewBinding(final StarDetailActivity target, View source) {
    this.target = target;

    View view;
    // A missing back view throws here, with the quoted field and method names in the error. The
    // back and titile ids come from different R classes.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.titile = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.titile, "field 'titile'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StarDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.titile = null;
    target.toolbar = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
