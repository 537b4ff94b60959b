/*
 * Binds the editor's text field, done button and toolbar from the given source view, and sends
 * clicks on done to onSave through a debouncing listener. The done view is also kept in its own
 * field, so unbind can remove that click listener after nulling the target's fields. unbind works
 * once; a second call throws IllegalStateException.
 */
package com.veltetro.profilemail.ui.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnovo.fun.emojilibs.R;

public class DisplayNameEditorActivity_ViewBinding implements Unbinder {
  private DisplayNameEditorActivity target;

  private View doneView;

  @UiThread
  public DisplayNameEditorActivity_ViewBinding(DisplayNameEditorActivity target, View source) {
    this.target = target;

    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", EditText.class);
    View view;
    // The done view is looked up once and used both for the done field and as the click source,
    // which is why the description names both the field and the method.
    view = Utils.findRequiredView(source, com.veltetro.lightyear.R.id.done, "field 'done' and method 'onSave'");
    target.done = Utils.castView(view, com.veltetro.lightyear.R.id.done, "field 'done'", TextView.class);
    doneView = view;
    // The debouncing listener ignores a further click that arrives before its reset runs on the
    // main thread, so a quick double tap calls onSave once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSave();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.create_circle_toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DisplayNameEditorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.desc = null;
    target.done = null;
    target.toolbar = null;

    // Removing the listener drops the anonymous listener's reference to the activity.
    doneView.setOnClickListener(null);
    doneView = null;
  }
}
