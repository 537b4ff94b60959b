/*
 * Connects NewVoteActivity's fields to views found by id in a given root view, and routes taps on
 * five of those views to activity methods. The constructor looks up each required view, casts it
 * to the field's type and stores it on the activity. For each clickable view it also keeps the
 * View in this object and installs a listener that calls the matching handler. unbind must follow
 * construction exactly once: it clears the activity's view fields, then detaches every listener
 * through the saved views.
 */
package com.veltetro.profilemail.ui.feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCImageView;
import com.veltetro.profilemail.base.view.SettingItemView;

/**
 * Holds the activity until unbind; a non-null value is also the sign that the bindings are still
 * live.
 */
public class NewVoteActivity_ViewBinding implements Unbinder {
  private NewVoteActivity target;

  /**
   * Views that received click listeners are kept here, apart from the activity's fields, so unbind
   * can still detach the listeners after those fields are nulled.
   */
  private View rightBtnView;

  private View selectVoteImgView;

  private View voteTypeView;

  private View deadLineView;

  private View cancleView;

  @UiThread
  public NewVoteActivity_ViewBinding(final NewVoteActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and the quoted text only feeds that
    // error message. The same View is then cast to TextView, so a layout with a different widget
    // under right_btn fails here.
    view = Utils.findRequiredView(source, R.id.right_btn, "field 'rightBtn' and method 'onRightBtnClick'");
    target.rightBtn = Utils.castView(view, R.id.right_btn, "field 'rightBtn'", TextView.class);
    rightBtnView = view;
    // The listener ignores its View argument and calls a no-arg handler on the activity; Butter
    // Knife's debouncing base class drops repeat taps that arrive before it resets.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRightBtnClick();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarDivLine = Utils.findRequiredView(source, R.id.toolbar_div_line, "field 'toolbarDivLine'");
    target.titleEdit = Utils.findRequiredViewAsType(source, R.id.title_edit, "field 'titleEdit'", EditText.class);
    target.textPic = Utils.findRequiredViewAsType(source, R.id.text_pic, "field 'textPic'", TextView.class);
    target.textPicDesc = Utils.findRequiredViewAsType(source, R.id.text_pic_desc, "field 'textPicDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.select_vote_img, "field 'selectVoteImg' and method 'onSelectVoteImgClicked'");
    target.selectVoteImg = Utils.castView(view, R.id.select_vote_img, "field 'selectVoteImg'", FCImageView.class);
    selectVoteImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectVoteImgClicked();
      }
    });
    target.voteOptionList = Utils.findRequiredViewAsType(source, R.id.vote_option_list, "field 'voteOptionList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.vote_type, "field 'voteType' and method 'onVoteTypeClicked'");
    target.voteType = Utils.castView(view, R.id.vote_type, "field 'voteType'", SettingItemView.class);
    voteTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVoteTypeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.dead_line, "field 'deadLine' and method 'onDeadLineClicked'");
    target.deadLine = Utils.castView(view, R.id.dead_line, "field 'deadLine'", SettingItemView.class);
    deadLineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeadLineClicked();
      }
    });
    target.nimingVote = Utils.findRequiredViewAsType(source, R.id.niming_vote, "field 'nimingVote'", SettingItemView.class);
    target.timePickerLay = Utils.findRequiredViewAsType(source, R.id.time_picker_container, "field 'timePickerLay'", FrameLayout.class);
    // This id comes from the emojilibs R class, unlike the other ids in this binding.
    target.scrollView = Utils.findRequiredViewAsType(source, com.ralnovo.fun.emojilibs.R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
    // This view is bound only to a method, so the activity gets no field for it and cancleView is
    // its sole reference.
    view = Utils.findRequiredView(source, R.id.cancle, "method 'onBackPressed'");
    cancleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackPressed();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewVoteActivity target = this.target;
    // A second unbind throws; clearing target first makes any later call fail at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rightBtn = null;
    target.toolbar = null;
    target.toolbarDivLine = null;
    target.titleEdit = null;
    target.textPic = null;
    target.textPicDesc = null;
    target.selectVoteImg = null;
    target.voteOptionList = null;
    target.voteType = null;
    target.deadLine = null;
    target.nimingVote = null;
    target.timePickerLay = null;
    target.scrollView = null;

    // Listeners are removed through the saved views, because the activity's fields are already
    // null and the cancel view was never stored on the activity.
    rightBtnView.setOnClickListener(null);
    rightBtnView = null;
    selectVoteImgView.setOnClickListener(null);
    selectVoteImgView = null;
    voteTypeView.setOnClickListener(null);
    voteTypeView = null;
    deadLineView.setOnClickListener(null);
    deadLineView = null;
    cancleView.setOnClickListener(null);
    cancleView = null;
  }
}
