/*
 * Connects a CircleCreateFragment to the views of its layout. The constructor looks up each
 * required view by id, stores it in the fragment's fields, and attaches listeners that forward
 * clicks, text edits and touches to fragment methods. Views that carry a listener are also kept in
 * this object's own fields, so unbind can detach exactly those listeners. The constructor runs on
 * the UI thread once the layout exists. unbind reverses all of it exactly once, clearing the
 * fragment's fields and the listeners.
 */
package com.veltetro.profilemail.ui.circle.fragment;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.base.ui.view.IosSwitchView;
import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCImageView;

public class CircleCreateFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind sets it to null, which is how a second unbind call is detected.
   */
  private CircleCreateFragment target;

  private View itemHeadView;

  private View itemInputView;

  /**
   * Kept so unbind can remove this same watcher instance from the name input, since
   * removeTextChangedListener needs the original object.
   */
  private TextWatcher itemInputTextWatcher;

  private View longpressTextView;

  private View longpressImageView;

  private View introEdittextView;

  private TextWatcher introTextWatcher;

  /**
   * Touch listeners are attached to views that get no performClick handling here, which is what
   * the suppressed accessibility lint warning is about.
   */
  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public CircleCreateFragment_ViewBinding(final CircleCreateFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception quoting the given description if the id is missing
    // or the view has another type, so a layout change fails here at bind time instead of leaving
    // a null field.
    target.mShowLayout1 = Utils.findRequiredViewAsType(source, R.id.create_circle_fragment_layout1, "field 'mShowLayout1'", RecyclerView.class);
    target.mShowLayout2 = Utils.findRequiredViewAsType(source, R.id.create_circle_fragment_layout2, "field 'mShowLayout2'", LinearLayout.class);
    target.mShowLayout3 = Utils.findRequiredViewAsType(source, R.id.create_circle_fragment_layout3, "field 'mShowLayout3'", RelativeLayout.class);
    target.mShowTipsLayout = Utils.findRequiredViewAsType(source, R.id.create_circle_tips_layout, "field 'mShowTipsLayout'", LinearLayout.class);
    // The head image needs both a field and a click handler, so the view is fetched once, cast for
    // the field, and also kept in itemHeadView for unbinding.
    view = Utils.findRequiredView(source, R.id.create_circle_fragment_item_head, "field 'createCircleFragmentItemHead' and method 'showChoosePhoto'");
    target.createCircleFragmentItemHead = Utils.castView(view, R.id.create_circle_fragment_item_head, "field 'createCircleFragmentItemHead'", FCImageView.class);
    itemHeadView = view;
    // The debouncing listener suppresses rapid repeat clicks, so a quick double tap does not call
    // showChoosePhoto twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showChoosePhoto();
      }
    });
    target.createCircleFragmentItemTitle = Utils.findRequiredViewAsType(source, R.id.create_circle_fragment_item_title, "field 'createCircleFragmentItemTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.create_circle_fragment_item_input, "field 'createCircleFragmentItemInput' and method 'afterCircleNameChanged'");
    target.createCircleFragmentItemInput = Utils.castView(view, R.id.create_circle_fragment_item_input, "field 'createCircleFragmentItemInput'", EditText.class);
    itemInputView = view;
    // Only afterTextChanged forwards to the fragment, and it fires after every change to the name
    // text, including changes made from code. The Editable is not passed on.
    itemInputTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterCircleNameChanged();
      }
    };
    ((TextView) view).addTextChangedListener(itemInputTextWatcher);
    target.createCircleFragmentItemEditLayout = Utils.findRequiredViewAsType(source, R.id.create_circle_fragment_item_edit_layout, "field 'createCircleFragmentItemEditLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.create_circle_fragment_longpress_text, "field 'createCircleFragmentLongpressText' and method 'touchListener'");
    target.createCircleFragmentLongpressText = Utils.castView(view, R.id.create_circle_fragment_longpress_text, "field 'createCircleFragmentLongpressText'", TextView.class);
    longpressTextView = view;
    // The fragment's touchListener result is returned unchanged. True consumes the event, so the
    // view's own click and long-press handling never sees it; false lets the view handle it
    // normally.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.touchListener(v,event);
      }
    });
    // The same fragment method handles touches on both the text and the image, and it receives
    // whichever view was touched.
    view = Utils.findRequiredView(source, R.id.create_circle_fragment_longpress_imageview, "field 'createCircleFragmentLongpressImageview' and method 'touchListener'");
    target.createCircleFragmentLongpressImageview = Utils.castView(view, R.id.create_circle_fragment_longpress_imageview, "field 'createCircleFragmentLongpressImageview'", ImageView.class);
    longpressImageView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.touchListener(v,event);
      }
    });
    target.createCircleFragmentLayout3Toplayout = Utils.findRequiredViewAsType(source, R.id.create_circle_fragment_layout3_toplayout, "field 'createCircleFragmentLayout3Toplayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.create_circle_intro_edittext, "field 'createCircleIntroEdittext' and method 'afterCircleIntroChanged'");
    target.createCircleIntroEdittext = Utils.castView(view, R.id.create_circle_intro_edittext, "field 'createCircleIntroEdittext'", EditText.class);
    introEdittextView = view;
    // Same pattern as the name input: the intro watcher is kept in a field so unbind can remove
    // this exact instance.
    introTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterCircleIntroChanged();
      }
    };
    ((TextView) view).addTextChangedListener(introTextWatcher);
    target.createCircleFragmentSubtitle = Utils.findRequiredViewAsType(source, R.id.create_circle_fragment_subtitle, "field 'createCircleFragmentSubtitle'", TextView.class);
    target.createCircleFragmentPrivateSwith = Utils.findRequiredViewAsType(source, R.id.create_circle_fragment_private_swith, "field 'createCircleFragmentPrivateSwith'", IosSwitchView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleCreateFragment target = this.target;
    // A second unbind throws instead of silently doing nothing, because the first call has already
    // cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's fields drops its references to the old view hierarchy. Fragment code
    // that reads these fields after unbind gets null.
    target.mShowLayout1 = null;
    target.mShowLayout2 = null;
    target.mShowLayout3 = null;
    target.mShowTipsLayout = null;
    target.createCircleFragmentItemHead = null;
    target.createCircleFragmentItemTitle = null;
    target.createCircleFragmentItemInput = null;
    target.createCircleFragmentItemEditLayout = null;
    target.createCircleFragmentLongpressText = null;
    target.createCircleFragmentLongpressImageview = null;
    target.createCircleFragmentLayout3Toplayout = null;
    target.createCircleIntroEdittext = null;
    target.createCircleFragmentSubtitle = null;
    target.createCircleFragmentPrivateSwith = null;

    // Listeners are detached before the stored views are released, so those views no longer call
    // back into the fragment.
    itemHeadView.setOnClickListener(null);
    itemHeadView = null;
    ((TextView) itemInputView).removeTextChangedListener(itemInputTextWatcher);
    itemInputTextWatcher = null;
    itemInputView = null;
    longpressTextView.setOnTouchListener(null);
    longpressTextView = null;
    longpressImageView.setOnTouchListener(null);
    longpressImageView = null;
    ((TextView) introEdittextView).removeTextChangedListener(introTextWatcher);
    introTextWatcher = null;
    introEdittextView = null;
  }
}
