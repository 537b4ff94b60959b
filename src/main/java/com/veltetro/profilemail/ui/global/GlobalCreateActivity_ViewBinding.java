/*
 * Connects GlobalCreateActivity to its layout in the same pattern as the other binding. Each
 * required view is found by id, cast to its field type and stored on the activity, and seven views
 * get listeners that forward to activity methods. Taps on cancel, save, the head image, the notice
 * image, the notice text and the notice layout each call one method. Edits to the text field call
 * nameEditEvent after each change. unbind may run at most once and clears every field and listener
 * set here.
 */
package com.veltetro.profilemail.ui.global;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.profilemail.base.view.MaxLengthAlertEditText;

public class GlobalCreateActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses it as its only guard against repeated
   * calls.
   */
  private GlobalCreateActivity target;

  /**
   * Each view that gets a listener has its own field so unbind can detach exactly what was
   * attached; views bound without listeners need none.
   */
  private View cancelView;

  private View saveView;

  private View headView;

  private View editTextView;
  /**
   * Must stay the same instance passed to addTextChangedListener, because removal matches by
   * instance.
   */
  private TextWatcher nameWatcher;

  private View noticeImgView;

  private View noticeView;

  private View noticeLayoutView;

  @UiThread
  public GlobalCreateActivity_ViewBinding(final GlobalCreateActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so a missing view's error says which
    // binding failed.
    view = Utils.findRequiredView(source, R.id.common_toolbar_cancle, "field 'commonToolbarCancle' and method 'outEvent'");
    target.commonToolbarCancle = Utils.castView(view, R.id.common_toolbar_cancle, "field 'commonToolbarCancle'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.outEvent();
      }
    });
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    // Save taps go straight to createEvent through a debounced listener; this binding does no
    // validation.
    view = Utils.findRequiredView(source, R.id.common_toolbar_save, "field 'commonToolbarSave' and method 'createEvent'");
    target.commonToolbarSave = Utils.castView(view, R.id.common_toolbar_save, "field 'commonToolbarSave'", TextView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createEvent();
      }
    });
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.create_global_head, "field 'createGlobalHead' and method 'showHeadEvent'");
    // castView checks the found view against FCHeadImageView and throws with the description if
    // the layout holds another type.
    target.createGlobalHead = Utils.castView(view, R.id.create_global_head, "field 'createGlobalHead'", FCHeadImageView.class);
    headView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showHeadEvent();
      }
    });
    target.createGlobalHeadDesc = Utils.findRequiredViewAsType(source, R.id.create_global_head_desc, "field 'createGlobalHeadDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.create_global_edittext, "field 'createGlobalEdittext' and method 'nameEditEvent'");
    // The layout's view must be a MaxLengthAlertEditText for castView to succeed, since the field
    // is typed that way.
    target.createGlobalEdittext = Utils.castView(view, R.id.create_global_edittext, "field 'createGlobalEdittext'", MaxLengthAlertEditText.class);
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
    view = Utils.findRequiredView(source, R.id.create_global_notice_img, "field 'createGlobalNoticeImg' and method 'setNoticeFlag'");
    target.createGlobalNoticeImg = Utils.castView(view, R.id.create_global_notice_img, "field 'createGlobalNoticeImg'", ImageView.class);
    noticeImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setNoticeFlag();
      }
    });
    // The notice image, notice text and notice layout each get their own listener. Each of the
    // three views calls its own method.
    view = Utils.findRequiredView(source, R.id.create_global_notice, "field 'createGlobalNotice' and method 'noticeWebEvent'");
    target.createGlobalNotice = Utils.castView(view, R.id.create_global_notice, "field 'createGlobalNotice'", TextView.class);
    noticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.noticeWebEvent();
      }
    });
    view = Utils.findRequiredView(source, R.id.create_global_notice_layout, "field 'createGlobalNoticeLayout' and method 'noticeLayoutEvent'");
    target.createGlobalNoticeLayout = Utils.castView(view, R.id.create_global_notice_layout, "field 'createGlobalNoticeLayout'", LinearLayout.class);
    noticeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.noticeLayoutEvent();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GlobalCreateActivity target = this.target;
    // A second unbind throws IllegalStateException because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These assignments only clear the activity's fields; the views themselves are untouched until
    // the listener removal below.
    target.commonToolbarCancle = null;
    target.commonToolbarTitle = null;
    target.commonToolbarSave = null;
    target.commonToolbar = null;
    target.createGlobalHead = null;
    target.createGlobalHeadDesc = null;
    target.createGlobalEdittext = null;
    target.createGlobalNoticeImg = null;
    target.createGlobalNotice = null;
    target.createGlobalNoticeLayout = null;

    // Each stored view loses its click listener before its reference is dropped, so a late tap
    // cannot reach the unbound activity.
    cancelView.setOnClickListener(null);
    cancelView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    headView.setOnClickListener(null);
    headView = null;
    ((TextView) editTextView).removeTextChangedListener(nameWatcher);
    // The watcher has just been removed from the edit text; only after that can both references be
    // dropped.
    nameWatcher = null;
    editTextView = null;
    noticeImgView.setOnClickListener(null);
    noticeImgView = null;
    noticeView.setOnClickListener(null);
    noticeView = null;
    noticeLayoutView.setOnClickListener(null);
    noticeLayoutView = null;
  }
}
