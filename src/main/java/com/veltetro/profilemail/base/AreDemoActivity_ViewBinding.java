/*
 * Wires the activity's injected fields and click handler to views in the inflated layout, and
 * undoes that wiring on unbind.
 */
package com.veltetro.profilemail.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.chinalwb.are.AREditor;
import com.chinalwb.are.render.AreTextView;

public class AreDemoActivity_ViewBinding implements Unbinder {
  private AreDemoActivity target;

  private View showInTextButton;

  @UiThread
  public AreDemoActivity_ViewBinding(final AreDemoActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field if the id is missing from the layout or the
    // view has a different type.
    target.arEditor = Utils.findRequiredViewAsType(source, R.id.areditor, "field 'arEditor'", AREditor.class);
    target.areTextView = Utils.findRequiredViewAsType(source, R.id.areTextView, "field 'areTextView'", AreTextView.class);
    view = Utils.findRequiredView(source, R.id.show_in_text, "method 'showInText'");
    showInTextButton = view;
    // The debouncing listener drops clicks that arrive too close together, so one double tap does
    // not run showInText twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showInText();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AreDemoActivity target = this.target;
    // A second unbind throws, because the first call clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.arEditor = null;
    target.areTextView = null;

    showInTextButton.setOnClickListener(null);
    showInTextButton = null;
  }
}
