/*
 * Binds a FunEditCenterDialog's title, input, OK and cancel fields from a layout root. It forwards
 * each finished text edit to searchEditEvent and each cancel-button click to cancelEvent. The OK
 * button is only stored here; its click handling comes from the dialog's setOkClickListener.
 * unbind undoes this once: it nulls the dialog's fields, removes the watcher and the click
 * listener, and throws on a second call.
 */
package com.veltetro.profilemail.base.dlg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.R;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FunEditCenterDialog_ViewBinding implements Unbinder {
  private FunEditCenterDialog target;

  /**
   * Stored with its watcher because unbind must pass the same watcher instance to
   * removeTextChangedListener.
   */
  private View viewInputName;

  private TextWatcher viewInputNameTextWatcher;

  private View viewCancelBtn;

  /**
   * Must run on the UI thread. Each lookup throws if its id is missing from source or the view has
   * the wrong type, so the dialog's fields are never left null after a successful bind.
   */
  @UiThread
  public FunEditCenterDialog_ViewBinding(final FunEditCenterDialog target, View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    view = Utils.findRequiredView(source, com.veltetro.lightyear.R.id.input_name, "field 'inputView' and method 'searchEditEvent'");
    target.inputView = Utils.castView(view, com.veltetro.lightyear.R.id.input_name, "field 'inputView'", EditText.class);
    viewInputName = view;
    // Only the after-change callback is used, matching the dialog's AFTER_TEXT_CHANGED handler, so
    // the length check sees the final text.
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
    target.okBtnView = Utils.findRequiredViewAsType(source, com.ralnovo.fun.emojilibs.R.id.ok_btn, "field 'okBtnView'", TextView.class);
    view = Utils.findRequiredView(source, com.ralnovo.fun.emojilibs.R.id.cancel_btn, "field 'cancelBtnView' and method 'cancelEvent'");
    target.cancelBtnView = Utils.castView(view, com.ralnovo.fun.emojilibs.R.id.cancel_btn, "field 'cancelBtnView'", TextView.class);
    viewCancelBtn = view;
    // Debounced, so a rapid double tap on cancel calls cancelEvent once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelEvent();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FunEditCenterDialog target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.inputView = null;
    target.okBtnView = null;
    target.cancelBtnView = null;

    ((TextView) viewInputName).removeTextChangedListener(viewInputNameTextWatcher);
    viewInputNameTextWatcher = null;
    viewInputName = null;
    // Removing the listener before dropping the reference stops the cancel view from keeping the
    // dialog alive.
    viewCancelBtn.setOnClickListener(null);
    viewCancelBtn = null;
  }
}
