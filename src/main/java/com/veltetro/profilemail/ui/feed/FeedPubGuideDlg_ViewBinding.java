/*
 * Wires FeedPubGuideDlg's annotated fields and its two click handlers to views found under a
 * source view, and clears them again. The constructor looks up each required view by id and
 * assigns it to the target field, cast to its type. The stop and pub views also get debouncing
 * click listeners that call dontRemind and pub, and are kept so unbind can detach those listeners.
 * unbind sets target to null first, so a second call throws IllegalStateException.
 */
package com.veltetro.profilemail.ui.feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;

public class FeedPubGuideDlg_ViewBinding implements Unbinder {
  private FeedPubGuideDlg target;

  private View viewStop;

  private View viewPub;

  @UiThread
  public FeedPubGuideDlg_ViewBinding(final FeedPubGuideDlg target, View source) {
    this.target = target;

    View view;
    target.dlgTitle = Utils.findRequiredViewAsType(source, R.id.dlg_title, "field 'dlgTitle'", TextView.class);
    target.dlgDesc = Utils.findRequiredViewAsType(source, R.id.dlg_desc, "field 'dlgDesc'", TextView.class);
    // One lookup serves both the field and the listener, and the description names both for the
    // error raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.stop, "field 'stop' and method 'dontRemind'");
    target.stop = Utils.castView(view, R.id.stop, "field 'stop'", TextView.class);
    viewStop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dontRemind(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pub, "field 'pub' and method 'pub'");
    target.pub = Utils.castView(view, R.id.pub, "field 'pub'", TextView.class);
    viewPub = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pub();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedPubGuideDlg target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dlgTitle = null;
    target.dlgDesc = null;
    target.stop = null;
    target.pub = null;

    // The listeners are removed from the kept views so they stop calling into the dialog once
    // bindings are cleared.
    viewStop.setOnClickListener(null);
    viewStop = null;
    viewPub.setOnClickListener(null);
    viewPub = null;
  }
}
