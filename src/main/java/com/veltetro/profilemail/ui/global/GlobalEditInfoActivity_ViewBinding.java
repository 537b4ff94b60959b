/*
 * Wires GlobalEditInfoActivity's views and handlers. The constructor looks up each required view
 * in source, stores it in the activity's fields, and attaches click listeners or text watchers
 * that forward to the activity's event methods. It keeps its own references to the views that got
 * listeners and to both watchers, so unbind can detach exactly those. unbind must run at most once
 * after the constructor; it clears the activity's fields and removes every listener.
 */
package com.veltetro.profilemail.ui.global;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.pictureservice.view.FCImageView;
import com.veltetro.profilemail.base.view.IconTextBtn;
import com.veltetro.profilemail.base.view.MaxLengthAlertEditText;

public class GlobalEditInfoActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, which is how a second unbind is detected.
   */
  private GlobalEditInfoActivity target;

  /**
   * Views that received a listener, kept apart from the activity's fields because unbind nulls
   * those fields before it detaches the listeners.
   */
  private View cancelView;

  private View saveView;

  private View backgroundView;

  private View headView;

  private View nameEditView;

  /**
   * Kept so that unbind can remove this exact watcher instance, since removeTextChangedListener
   * needs the same object that was added.
   */
  private TextWatcher nameEditTextWatcher;

  private View descEditView;

  private TextWatcher descEditTextWatcher;

  @UiThread
  public GlobalEditInfoActivity_ViewBinding(final GlobalEditInfoActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and the method, so a missing or wrongly typed view
    // fails with a message that says which binding needed it.
    view = Utils.findRequiredView(source, R.id.common_toolbar_cancle, "field 'commonToolbarCancle' and method 'outEvent'");
    target.commonToolbarCancle = Utils.castView(view, R.id.common_toolbar_cancle, "field 'commonToolbarCancle'", TextView.class);
    cancelView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it after
    // handling one, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.outEvent();
      }
    });
    // Views without handlers are looked up and cast in one step and need no stored reference.
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.common_toolbar_save, "field 'commonToolbarSave' and method 'saveEvent'");
    target.commonToolbarSave = Utils.castView(view, R.id.common_toolbar_save, "field 'commonToolbarSave'", TextView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveEvent();
      }
    });
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.edit_background, "field 'editBackground' and method 'backgroundEvent'");
    target.editBackground = Utils.castView(view, R.id.edit_background, "field 'editBackground'", FCImageView.class);
    backgroundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backgroundEvent();
      }
    });
    target.editBackgroundButton = Utils.findRequiredViewAsType(source, R.id.edit_background_button, "field 'editBackgroundButton'", IconTextBtn.class);
    view = Utils.findRequiredView(source, R.id.edit_headview, "field 'editHeadview' and method 'coverEvent'");
    target.editHeadview = Utils.castView(view, R.id.edit_headview, "field 'editHeadview'", FCHeadImageView.class);
    headView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.coverEvent();
      }
    });
    target.editName = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'editName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edit_name_edittext, "field 'editNameEdittext' and method 'nameEditEvent'");
    target.editNameEdittext = Utils.castView(view, R.id.edit_name_edittext, "field 'editNameEdittext'", MaxLengthAlertEditText.class);
    nameEditView = view;
    // Only afterTextChanged forwards, matching the AFTER_TEXT_CHANGED callback on the activity;
    // the other two methods are empty because TextWatcher requires them.
    nameEditTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.nameEditEvent();
      }
    };
    ((TextView) view).addTextChangedListener(nameEditTextWatcher);
    target.editDesc = Utils.findRequiredViewAsType(source, R.id.edit_desc, "field 'editDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edit_desc_edittext, "field 'editDescEdittext' and method 'descEditEvent'");
    target.editDescEdittext = Utils.castView(view, R.id.edit_desc_edittext, "field 'editDescEdittext'", MaxLengthAlertEditText.class);
    descEditView = view;
    descEditTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.descEditEvent();
      }
    };
    ((TextView) view).addTextChangedListener(descEditTextWatcher);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local first lets the field be nulled before the rest of the cleanup,
    // so a repeated call hits the IllegalStateException.
    GlobalEditInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields drops its references to the view tree.
    target.commonToolbarCancle = null;
    target.commonToolbarTitle = null;
    target.commonToolbarSave = null;
    target.commonToolbar = null;
    target.editBackground = null;
    target.editBackgroundButton = null;
    target.editHeadview = null;
    target.editName = null;
    target.editNameEdittext = null;
    target.editDesc = null;
    target.editDescEdittext = null;

    // Listeners are detached through the saved views, not through the activity's fields, which
    // were just nulled.
    cancelView.setOnClickListener(null);
    cancelView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    backgroundView.setOnClickListener(null);
    backgroundView = null;
    headView.setOnClickListener(null);
    headView = null;
    ((TextView) nameEditView).removeTextChangedListener(nameEditTextWatcher);
    nameEditTextWatcher = null;
    nameEditView = null;
    ((TextView) descEditView).removeTextChangedListener(descEditTextWatcher);
    descEditTextWatcher = null;
    descEditView = null;
  }
}
