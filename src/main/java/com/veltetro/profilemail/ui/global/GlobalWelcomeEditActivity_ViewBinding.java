/*
 * Binds GlobalWelcomeEditActivity's views and routes its events. Clicks on cancel, done and back
 * call cancleEvent, saveEvent and backEvent, and every change to the welcome text calls editEvent
 * once the change is complete. Each view that gets a listener is kept together with its listener,
 * so that unbind() can detach them all.
 */
package com.veltetro.profilemail.ui.global;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;

public class GlobalWelcomeEditActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind(); a null value means the binding has already been released.
   */
  private GlobalWelcomeEditActivity target;

  private View commonToolbarCancleView;
  private View commonToolbarDoneView;
  private View welcomeEditView;
  /**
   * The same watcher instance is kept because removeTextChangedListener removes only the exact
   * object that was added.
   */
  private TextWatcher welcomeEditTextWatcher;
  private View commonToolbarBackView;

  /**
   * Each required lookup throws if its id is missing from source or the view has another class,
   * with the quoted description naming the field and method involved.
   */
  @UiThread
  public GlobalWelcomeEditActivity_ViewBinding(final GlobalWelcomeEditActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.common_toolbar_cancle, "field 'commonToolbarCancle' and method 'cancleEvent'");
    target.commonToolbarCancle = Utils.castView(view, R.id.common_toolbar_cancle, "field 'commonToolbarCancle'", TextView.class);
    commonToolbarCancleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancleEvent();
      }
    });
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.common_toolbar_done, "field 'commonToolbarDone' and method 'saveEvent'");
    target.commonToolbarDone = Utils.castView(view, R.id.common_toolbar_done, "field 'commonToolbarDone'", TextView.class);
    commonToolbarDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.saveEvent();
      }
    });
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.welcome_edit, "field 'welcomeEdit' and method 'editEvent'");
    target.welcomeEdit = Utils.castView(view, R.id.welcome_edit, "field 'welcomeEdit'", EditText.class);
    welcomeEditView = view;
    // Only afterTextChanged forwards the event, so editEvent sees the field already holding the
    // new text. Programmatic setText calls, such as the one in updateEditMode, also reach
    // editEvent through this watcher.
    welcomeEditTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.editEvent();
      }
    };
    ((TextView) view).addTextChangedListener(welcomeEditTextWatcher);
    target.welcomeLimit = Utils.findRequiredViewAsType(source, R.id.welcome_limit, "field 'welcomeLimit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.common_toolbar_back, "field 'commonToolbarBack' and method 'backEvent'");
    target.commonToolbarBack = Utils.castView(view, R.id.common_toolbar_back, "field 'commonToolbarBack'", ImageView.class);
    commonToolbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backEvent();
      }
    });
  }

  /**
   * Throws on a second call. It nulls the activity's fields first, then detaches each click
   * listener and the text watcher from the views it kept, so none of them keeps a reference to the
   * activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    GlobalWelcomeEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonToolbarCancle = null;
    target.commonToolbarTitle = null;
    target.commonToolbarDone = null;
    target.commonToolbar = null;
    target.welcomeEdit = null;
    target.welcomeLimit = null;
    target.commonToolbarBack = null;

    commonToolbarCancleView.setOnClickListener(null);
    commonToolbarCancleView = null;
    commonToolbarDoneView.setOnClickListener(null);
    commonToolbarDoneView = null;
    ((TextView) welcomeEditView).removeTextChangedListener(welcomeEditTextWatcher);
    welcomeEditTextWatcher = null;
    welcomeEditView = null;
    commonToolbarBackView.setOnClickListener(null);
    commonToolbarBackView = null;
  }
}
