/*
 * Wires the views of a SubjectDetailFlowStyleAc layout into that activity's fields and sends taps
 * on six of them to its handler methods. The constructor looks up every id under the given root
 * view and casts it to the declared field type. For each clickable view it also keeps the raw view
 * in a private field here, so its listener can be detached later. unbind reverses this: it clears
 * the activity's fields and then removes each stored listener. It may run only once per binding,
 * since a second call throws. Both methods are meant for the UI thread.
 */
package com.veltetro.profilemail.ui.feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.pictureservice.view.FCImageView;
import com.veltetro.profilemail.base.view.FrecsoIconTextBtn;
import com.veltetro.profilemail.base.view.IconTextBtn;
import com.veltetro.profilemail.ui.circle.widget.view.PileLayout;
import com.veltetro.ui.CountDownTextView;

public class SubjectDetailFlowStyleAc_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets this to null, and that null is how a repeated unbind is
   * detected.
   */
  private SubjectDetailFlowStyleAc target;

  /**
   * These views are kept only so unbind can remove the click listeners set on them.
   * subjectItemView has no matching field on the activity, so this binding holds the only
   * reference to it.
   */
  private View backView;

  private View circleIconView;

  private View rightBtnView;

  private View reportDeletedContainerView;

  private View emptyContainerView;

  private View subjectItemView;

  /**
   * Every lookup is required: if an id is absent under source, Utils throws, and the string naming
   * the field and method goes into the message. The layout must therefore contain all these ids. A
   * failure part way through leaves the fields assigned before it in place.
   */
  @UiThread
  public SubjectDetailFlowStyleAc_ViewBinding(SubjectDetailFlowStyleAc target, View source) {
    this.target = target;

    View view;
    // The view is fetched once as a plain View and then cast, because the same instance serves as
    // the typed field and as the listener holder stored in backView.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onBackPressed'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    // Each listener captures target, so the activity stays reachable from this view until unbind
    // clears it. DebouncingOnClickListener drops further taps that arrive before it re-enables
    // itself, so a double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackPressed();
      }
    });
    // Views with no click handler are found and cast in one call, and no copy of them is kept
    // here.
    target.cancle = Utils.findRequiredViewAsType(source, R.id.cancle, "field 'cancle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.right_btn, "field 'rightBtn' and method 'onRightBtnClick'");
    target.rightBtn = Utils.castView(view, R.id.right_btn, "field 'rightBtn'", TextView.class);
    rightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRightBtnClick();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.circle_icon, "field 'circleIcon' and method 'onHeadClick'");
    target.circleIcon = Utils.castView(view, R.id.circle_icon, "field 'circleIcon'", FCHeadImageView.class);
    circleIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHeadClick();
      }
    });
    target.circleName = Utils.findRequiredViewAsType(source, R.id.circle_name, "field 'circleName'", TextView.class);
    target.feedCreateTime = Utils.findRequiredViewAsType(source, R.id.feed_create_time, "field 'feedCreateTime'", TextView.class);
    target.feedArrowDown = Utils.findRequiredViewAsType(source, R.id.feed_arrow_down, "field 'feedArrowDown'", ImageView.class);
    target.circleDescLay = Utils.findRequiredViewAsType(source, R.id.circle_desc_lay, "field 'circleDescLay'", ConstraintLayout.class);
    target.subjectCover = Utils.findRequiredViewAsType(source, R.id.subject_cover, "field 'subjectCover'", FCImageView.class);
    target.subjectTitle = Utils.findRequiredViewAsType(source, R.id.subject_title, "field 'subjectTitle'", TextView.class);
    target.starHongbao = Utils.findRequiredViewAsType(source, R.id.star_hongbao, "field 'starHongbao'", IconTextBtn.class);
    target.newSubjectFeed = Utils.findRequiredViewAsType(source, R.id.new_subject_feed, "field 'newSubjectFeed'", IconTextBtn.class);
    target.creatorLay = Utils.findRequiredViewAsType(source, R.id.creator_lay, "field 'creatorLay'", FrecsoIconTextBtn.class);
    target.subjectMemberList = Utils.findRequiredViewAsType(source, R.id.subject_member_list, "field 'subjectMemberList'", PileLayout.class);
    target.subjectMemberCount = Utils.findRequiredViewAsType(source, R.id.subject_member_count, "field 'subjectMemberCount'", TextView.class);
    target.countDown = Utils.findRequiredViewAsType(source, R.id.count_down, "field 'countDown'", CountDownTextView.class);
    target.nameList = Utils.findRequiredViewAsType(source, R.id.name_list, "field 'nameList'", IconTextBtn.class);
    target.circleCover = Utils.findRequiredViewAsType(source, R.id.circle_cover, "field 'circleCover'", FCImageView.class);
    target.detailCircleName = Utils.findRequiredViewAsType(source, R.id.detail_circle_name, "field 'detailCircleName'", TextView.class);
    // The field name and the id differ here: inviteCode is read from space_code_button.
    target.inviteCode = Utils.findRequiredViewAsType(source, R.id.space_code_button, "field 'inviteCode'", TextView.class);
    target.onlineMemberCount = Utils.findRequiredViewAsType(source, R.id.online_member_count, "field 'onlineMemberCount'", TextView.class);
    target.circleMemberCount = Utils.findRequiredViewAsType(source, R.id.circle_member_count, "field 'circleMemberCount'", TextView.class);
    target.circleLay = Utils.findRequiredViewAsType(source, R.id.circle_lay, "field 'circleLay'", LinearLayout.class);
    target.spaceContent = Utils.findRequiredViewAsType(source, R.id.space_content, "field 'spaceContent'", ConstraintLayout.class);
    target.reportDeleted = Utils.findRequiredViewAsType(source, R.id.report_deleted, "field 'reportDeleted'", TextView.class);
    // report_deleted_container and empty_container both lead to emptyClick, so a tap on either
    // container runs the same handler.
    view = Utils.findRequiredView(source, R.id.report_deleted_container, "field 'reportDeletedContainer' and method 'emptyClick'");
    target.reportDeletedContainer = Utils.castView(view, R.id.report_deleted_container, "field 'reportDeletedContainer'", FrameLayout.class);
    reportDeletedContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.emptyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.empty_container, "field 'emptyContainer' and method 'emptyClick'");
    target.emptyContainer = Utils.castView(view, R.id.empty_container, "field 'emptyContainer'", FrameLayout.class);
    emptyContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.emptyClick();
      }
    });
    // subjectFoot is kept as a plain View, so no cast is made and any view type with this id is
    // accepted.
    target.subjectFoot = Utils.findRequiredView(source, R.id.subject_foot, "field 'subjectFoot'");
    // subject_item is bound only for its click and no activity field receives it, so
    // subjectItemView is the sole reference later used to detach the listener.
    view = Utils.findRequiredView(source, R.id.subject_item, "method 'enterSubjactDetail'");
    subjectItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.enterSubjactDetail();
      }
    });
  }

  /**
   * Copies target into a local and clears the field before doing any work. A second call therefore
   * sees null and throws IllegalStateException. The activity's view fields are nulled first. The
   * listener views are still held by this binding at that point, so they can be detached
   * afterwards.
   */
  @Override
  @CallSuper
  public void unbind() {
    SubjectDetailFlowStyleAc target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.cancle = null;
    target.rightBtn = null;
    target.toolbar = null;
    target.circleIcon = null;
    target.circleName = null;
    target.feedCreateTime = null;
    target.feedArrowDown = null;
    target.circleDescLay = null;
    target.subjectCover = null;
    target.subjectTitle = null;
    target.starHongbao = null;
    target.newSubjectFeed = null;
    target.creatorLay = null;
    target.subjectMemberList = null;
    target.subjectMemberCount = null;
    target.countDown = null;
    target.nameList = null;
    target.circleCover = null;
    target.detailCircleName = null;
    target.inviteCode = null;
    target.onlineMemberCount = null;
    target.circleMemberCount = null;
    target.circleLay = null;
    target.spaceContent = null;
    target.reportDeleted = null;
    target.reportDeletedContainer = null;
    target.emptyContainer = null;
    target.subjectFoot = null;

    // Setting the listener to null drops the anonymous listener and the activity it captured.
    // Nulling the field then releases the view from this binding.
    backView.setOnClickListener(null);
    backView = null;
    rightBtnView.setOnClickListener(null);
    rightBtnView = null;
    circleIconView.setOnClickListener(null);
    circleIconView = null;
    reportDeletedContainerView.setOnClickListener(null);
    reportDeletedContainerView = null;
    emptyContainerView.setOnClickListener(null);
    emptyContainerView = null;
    subjectItemView.setOnClickListener(null);
    subjectItemView = null;
  }
}
