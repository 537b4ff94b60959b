/*
 * Connects GlobalCreateActivity2 to its layout. The constructor looks up each required view by id,
 * stores it in the activity's fields, and wires the cancel tap to outEvent and text edits to
 * nameEditEvent. unbind undoes all of this. The save view is only assigned here; its taps are
 * handled by the subscription set up in initViews.
 */
package com.veltetro.profilemail.ui.global;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;

public class GlobalCreateActivity2_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which makes a second unbind call throw.
   */
  private GlobalCreateActivity2 target;

  private View cancelView;

  /**
   * Both are kept because removeTextChangedListener needs the exact watcher instance that was
   * added.
   */
  private View editTextView;
  private TextWatcher nameWatcher;

  @UiThread
  public GlobalCreateActivity2_ViewBinding(final GlobalCreateActivity2 target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the given description when source lacks the id, so a layout
    // missing any of these views fails at bind time.
    view = Utils.findRequiredView(source, R.id.common_toolbar_cancle, "field 'commonToolbarCancle' and method 'outEvent'");
    target.commonToolbarCancle = Utils.castView(view, R.id.common_toolbar_cancle, "field 'commonToolbarCancle'", TextView.class);
    cancelView = view;
    // The debouncing listener drops further taps until its posted reset runs, so a fast double tap
    // calls outEvent once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.outEvent();
      }
    });
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    target.commonToolbarPosition = Utils.findRequiredViewAsType(source, R.id.common_toolbar_position, "field 'commonToolbarPosition'", TextView.class);
    target.commonToolbarSave = Utils.findRequiredViewAsType(source, R.id.common_toolbar_save, "field 'commonToolbarSave'", TextView.class);
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.create_global_edittext, "field 'createGlobalEdittext' and method 'nameEditEvent'");
    target.createGlobalEdittext = Utils.castView(view, R.id.create_global_edittext, "field 'createGlobalEdittext'", EditText.class);
    editTextView = view;
    nameWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.nameEditEvent();
      }
    };
    ((TextView) view).addTextChangedListener(nameWatcher);
  }

  @Override
  @CallSuper
  public void unbind() {
    GlobalCreateActivity2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonToolbarCancle = null;
    target.commonToolbarTitle = null;
    target.commonToolbarPosition = null;
    target.commonToolbarSave = null;
    target.commonToolbar = null;
    target.createGlobalEdittext = null;

    // Listeners are detached as well as fields nulled, so the views no longer hold references back
    // to the activity.
    cancelView.setOnClickListener(null);
    cancelView = null;
    ((TextView) editTextView).removeTextChangedListener(nameWatcher);
    nameWatcher = null;
    editTextView = null;
  }
}
