/*
 * Connects EditCircleInfoActivity's annotated fields to layout views by id and wires its handlers:
 * after-text watchers on the description and name boxes, and debounced clicks on the clear, save
 * and cancel views. The constructor looks up each view and keeps the ones that got listeners, so
 * unbind can later detach exactly those listeners. unbind clears the activity's fields and
 * listeners and can succeed only once.
 */
package com.veltetro.profilemail.ui.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;

public class EditCircleInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, which uses it to detect a second call.
   */
  private EditCircleInfoActivity target;

  private View descEdittextView;

  private TextWatcher descTextWatcher;

  private View nameEdittextView;

  private TextWatcher nameTextWatcher;

  private View clearView;

  private View saveView;

  private View cancelView;

  /**
   * Each required lookup throws if the id is missing or the view has the wrong type; the quoted
   * text names the field or method for that error message.
   */
  @UiThread
  public EditCircleInfoActivity_ViewBinding(EditCircleInfoActivity target, View source) {
    this.target = target;

    View view;

    target.editInfoToolbar = Utils.findRequiredViewAsType(source, R.id.edit_info_toolbar, "field 'editInfoToolbar'", Toolbar.class);
    target.editInfoTitle = Utils.findRequiredViewAsType(source, R.id.edit_info_title, "field 'editInfoTitle'", TextView.class);
    // The view is kept in descEdittextView so unbind can remove this exact watcher instance.
    view = Utils.findRequiredView(source, R.id.edit_info_edittext, "field 'editDescEdittext' and method 'AfterDescTextChangedEvent'");
    target.editDescEdittext = Utils.castView(view, R.id.edit_info_edittext, "field 'editDescEdittext'", EditText.class);
    descEdittextView = view;
    // Only afterTextChanged forwards, matching the AFTER_TEXT_CHANGED callback declared on the
    // activity; the handler runs on every change, including programmatic setText.
    descTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p1, int p2, int p3, int p4) {
      }

      @Override
      public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {
      }

      @Override
      public void afterTextChanged(Editable p1) {
        target.AfterDescTextChangedEvent();
      }
    };
    ((TextView) view).addTextChangedListener(descTextWatcher);
    target.editInfoLayoutMode1 = Utils.findRequiredViewAsType(source, R.id.edit_info_layout_mode1, "field 'editInfoLayoutMode1'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.edit_info_mode2_edittext, "field 'editNameEdittext' and method 'AfterNameTextChangedEvent'");
    target.editNameEdittext = Utils.castView(view, R.id.edit_info_mode2_edittext, "field 'editNameEdittext'", EditText.class);
    nameEdittextView = view;
    nameTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p1, int p2, int p3, int p4) {
      }

      @Override
      public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {
      }

      @Override
      public void afterTextChanged(Editable p1) {
        target.AfterNameTextChangedEvent();
      }
    };
    ((TextView) view).addTextChangedListener(nameTextWatcher);
    view = Utils.findRequiredView(source, R.id.edit_info_mode2_clear, "field 'editInfoMode2Clear' and method 'clearEdittextEvent'");
    target.editInfoMode2Clear = Utils.castView(view, R.id.edit_info_mode2_clear, "field 'editInfoMode2Clear'", ImageView.class);
    clearView = view;
    // A debounced listener, so rapid repeated taps do not each call clearEdittextEvent.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearEdittextEvent();
      }
    });
    target.editInfoLayoutMode2 = Utils.findRequiredViewAsType(source, R.id.edit_info_layout_mode2, "field 'editInfoLayoutMode2'", RelativeLayout.class);
    target.editInfoToolbarTitle = Utils.findRequiredViewAsType(source, R.id.edit_info_toolbar_title, "field 'editInfoToolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edit_info_toolbar_save, "field 'editInfoToolbarSave' and method 'saveEdittextEvent'");
    target.editInfoToolbarSave = Utils.castView(view, R.id.edit_info_toolbar_save, "field 'editInfoToolbarSave'", TextView.class);
    saveView = view;
    // Debouncing limits repeated taps on save from firing several update requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveEdittextEvent();
      }
    });
    target.editInfoEdittextClear = Utils.findRequiredViewAsType(source, R.id.edit_info_edittext_clear, "field 'editInfoEdittextClear'", TextView.class);
    // The cancel view comes from the emoji library's R and has no field; it is bound only for its
    // click into onBackPressed.
    view = Utils.findRequiredView(source, com.ralnovo.fun.emojilibs.R.id.cancel, "method 'onBackPressed'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
  }

  /**
   * The target is nulled before anything else, so a second call throws. Watchers and click
   * listeners are removed using the saved view references, because the activity's fields are
   * cleared first.
   */
  @Override
  @CallSuper
  public void unbind() {
    EditCircleInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editInfoToolbar = null;
    target.editInfoTitle = null;
    target.editDescEdittext = null;
    target.editInfoLayoutMode1 = null;
    target.editNameEdittext = null;
    target.editInfoMode2Clear = null;
    target.editInfoLayoutMode2 = null;
    target.editInfoToolbarTitle = null;
    target.editInfoToolbarSave = null;
    target.editInfoEdittextClear = null;

    ((TextView) descEdittextView).removeTextChangedListener(descTextWatcher);
    descTextWatcher = null;
    descEdittextView = null;
    ((TextView) nameEdittextView).removeTextChangedListener(nameTextWatcher);
    nameTextWatcher = null;
    nameEdittextView = null;
    clearView.setOnClickListener(null);
    clearView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
