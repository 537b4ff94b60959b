/*
 * Wires a FunChannelDialog to the views of an inflated layout. The constructor looks up each
 * required view under the source view, stores it in the matching field of the dialog, and attaches
 * listeners that forward text edits and clicks to dialog methods. The views that carry listeners
 * are also kept in this object's own fields, so unbind can detach exactly those listeners later.
 * Each binding can be undone only once: unbind clears the dialog's fields, detaches the listeners,
 * and throws if it is called again.
 */
package com.veltetro.profilemail.base.dlg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.R;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.base.ui.view.IosSwitchView;

public class FunChannelDialog_ViewBinding implements Unbinder {
  /**
   * Dialog being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private FunChannelDialog target;

  /**
   * Kept next to its watcher because removeTextChangedListener in unbind needs the identical
   * watcher instance that was added.
   */
  private View viewInputName;

  private TextWatcher viewInputNameTextWatcher;

  private View viewCancelBtn;

  private View viewTips;

  private View viewTipsOkButton;

  /**
   * Runs on the UI thread. Every lookup is required: the Utils helpers throw if an id is absent
   * from source or the view has the wrong type, and the quoted description names the field and
   * method in that error. A layout that lacks any of these ids therefore fails here instead of
   * leaving a null field.
   */
  @UiThread
  public FunChannelDialog_ViewBinding(final FunChannelDialog target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.name, "field 'name'", TextView.class);
    // Fetched as a plain View first because the same object is both cast into the dialog's field
    // and given the text watcher.
    view = Utils.findRequiredView(source, com.veltetro.lightyear.R.id.input_name, "field 'inputName' and method 'searchEditEvent'");
    target.inputName = Utils.castView(view, com.veltetro.lightyear.R.id.input_name, "field 'inputName'", EditText.class);
    viewInputName = view;
    // Only afterTextChanged forwards, so searchEditEvent runs once per edit, after the new text is
    // already in the field; the other two callbacks do nothing.
    viewInputNameTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.searchEditEvent();
      }
    };
    ((TextView) view).addTextChangedListener(viewInputNameTextWatcher);
    target.switchView = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.swith_view, "field 'switchView'", IosSwitchView.class);
    target.okBtn = Utils.findRequiredViewAsType(source, com.ralnovo.fun.emojilibs.R.id.ok_btn, "field 'okBtn'", TextView.class);
    view = Utils.findRequiredView(source, com.ralnovo.fun.emojilibs.R.id.cancel_btn, "field 'cancelBtn' and method 'closedEvent'");
    target.cancelBtn = Utils.castView(view, com.ralnovo.fun.emojilibs.R.id.cancel_btn, "field 'cancelBtn'", TextView.class);
    viewCancelBtn = view;
    // DebouncingOnClickListener ignores taps that arrive before it re-enables itself on the main
    // thread, so a quick double tap calls closedEvent once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closedEvent();
      }
    });
    // The tips image acts as a button as well as a field: tapping it calls tipsLayoutEvent.
    view = Utils.findRequiredView(source, com.veltetro.lightyear.R.id.tips, "field 'tips' and method 'tipsLayoutEvent'");
    target.tips = Utils.castView(view, com.veltetro.lightyear.R.id.tips, "field 'tips'", ImageView.class);
    viewTips = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tipsLayoutEvent();
      }
    });
    target.mainRoot = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.main_root, "field 'mainRoot'", LinearLayout.class);
    target.tipsTitle = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.tips_title, "field 'tipsTitle'", TextView.class);
    target.tipsDesc = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.tips_desc, "field 'tipsDesc'", TextView.class);
    view = Utils.findRequiredView(source, com.veltetro.lightyear.R.id.tips_ok_button, "field 'tipsOkButton' and method 'hideTipsLayoutEvent'");
    target.tipsOkButton = Utils.castView(view, com.veltetro.lightyear.R.id.tips_ok_button, "field 'tipsOkButton'", TextView.class);
    viewTipsOkButton = view;
    // Tapping the tips panel's OK button calls hideTipsLayoutEvent.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.hideTipsLayoutEvent();
      }
    });
    target.tipsRoot = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.tips_root, "field 'tipsRoot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FunChannelDialog target = this.target;
    // Clearing this reference before the work below makes any later call fail here instead of
    // calling methods on views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor set, including the ones that had no listener, so the
    // dialog keeps no view references.
    target.title = null;
    target.name = null;
    target.inputName = null;
    target.switchView = null;
    target.okBtn = null;
    target.cancelBtn = null;
    target.tips = null;
    target.mainRoot = null;
    target.tipsTitle = null;
    target.tipsDesc = null;
    target.tipsOkButton = null;
    target.tipsRoot = null;

    ((TextView) viewInputName).removeTextChangedListener(viewInputNameTextWatcher);
    viewInputNameTextWatcher = null;
    viewInputName = null;
    // Each view with a listener gets null first, so its old listener no longer holds the dialog.
    // Then the stored view reference is dropped.
    viewCancelBtn.setOnClickListener(null);
    viewCancelBtn = null;
    viewTips.setOnClickListener(null);
    viewTips = null;
    viewTipsOkButton.setOnClickListener(null);
    viewTipsOkButton = null;
  }
}
