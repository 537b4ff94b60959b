/*
 * Connects CountryCodeActivity's annotated fields and handlers to views found under a source view.
 * It assigns the five view fields, sends touches on the letter strip to touchLetters and sends
 * clicks on the close button to onBackClick. It keeps the two views that have listeners so unbind
 * can detach them later.
 */
package com.veltetro.profilemail.ui.login;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;

public class CountryCodeActivity_ViewBinding implements Unbinder {
  private CountryCodeActivity target;

  private View closePageView;

  private View letterLayoutView;

  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public CountryCodeActivity_ViewBinding(final CountryCodeActivity target, View source) {
    this.target = target;

    View view;
    target.editSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'editSearch'", EditText.class);
    target.cursorView = Utils.findRequiredViewAsType(source, R.id.cursor_view, "field 'cursorView'", TextView.class);
    // The letter strip is looked up once and serves both as the field and as the touch target,
    // which is why the error message names both.
    view = Utils.findRequiredView(source, R.id.letter_layout, "field 'letterLayout' and method 'touchLetters'");
    target.letterLayout = Utils.castView(view, R.id.letter_layout, "field 'letterLayout'", LinearLayout.class);
    letterLayoutView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.touchLetters(p0, p1);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.rootView = Utils.findRequiredView(source, R.id.root_view, "field 'rootView'");
    view = Utils.findRequiredView(source, R.id.close_page, "method 'onBackClick'");
    closePageView = view;
    // The debouncing listener drops clicks that arrive too close together, so a quick double tap
    // does not call onBackClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CountryCodeActivity target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editSearch = null;
    target.cursorView = null;
    target.letterLayout = null;
    target.recyclerView = null;
    target.rootView = null;

    // Removing the listeners drops the anonymous listeners' references to the activity.
    letterLayoutView.setOnTouchListener(null);
    letterLayoutView = null;
    closePageView.setOnClickListener(null);
    closePageView = null;
  }
}
