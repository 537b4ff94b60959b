/*
 * Connects a subject feed item's holder fields to the views inside its inflated layout, and later
 * clears them. The constructor looks up each id under the root view passed in, checks the view
 * against the field's type, and stores it on the holder. unbind then nulls those same fields and
 * drops the holder reference. Build this on the UI thread once the item layout exists, and call
 * unbind at most once afterwards.
 */
package com.veltetro.profilemail.ui.feed.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCImageView;
import com.veltetro.profilemail.base.view.FrecsoIconTextBtn;
import com.veltetro.profilemail.base.view.IconTextBtn;
import com.veltetro.profilemail.base.view.SpaceMemberHeadView;
import com.veltetro.profilemail.ui.circle.widget.view.PileLayout;
import com.veltetro.ui.CountDownTextView;

public class FeedAdapter$SubjectItemViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled in. It is non-null from construction until unbind, and null
   * afterwards, which is how unbind detects that it has already run.
   */
  private FeedAdapter.SubjectItemViewHolder subjectItemHolder;

  /**
   * Butter Knife's findRequiredViewAsType throws an IllegalStateException that includes the quoted
   * field text when an id is missing under source or the view found is not of the requested class.
   * The layout behind source must therefore contain every id looked up below, with a matching view
   * type.
   */
  @UiThread
  public FeedAdapter$SubjectItemViewHolder_ViewBinding(
      FeedAdapter.SubjectItemViewHolder subjectItemHolder, View source) {
    this.subjectItemHolder = subjectItemHolder;

    subjectItemHolder.circleIcon =
        Utils.findRequiredViewAsType(
            source, R.id.circle_icon, "field 'circleIcon'", SpaceMemberHeadView.class);
    subjectItemHolder.circleName =
        Utils.findRequiredViewAsType(source, R.id.circle_name, "field 'circleName'", TextView.class);
    subjectItemHolder.feedCreateTime =
        Utils.findRequiredViewAsType(
            source, R.id.feed_create_time, "field 'feedCreateTime'", TextView.class);
    subjectItemHolder.feedArrowDown =
        Utils.findRequiredViewAsType(source, R.id.feed_arrow_down, "field 'feedArrowDown'", ImageView.class);
    subjectItemHolder.circleDescLay =
        Utils.findRequiredViewAsType(
            source, R.id.circle_desc_lay, "field 'circleDescLay'", ConstraintLayout.class);
    subjectItemHolder.subjectCover =
        Utils.findRequiredViewAsType(source, R.id.subject_cover, "field 'subjectCover'", FCImageView.class);
    subjectItemHolder.subjectTitle =
        Utils.findRequiredViewAsType(source, R.id.subject_title, "field 'subjectTitle'", TextView.class);
    subjectItemHolder.starHongbao =
        Utils.findRequiredViewAsType(source, R.id.star_hongbao, "field 'starHongbao'", IconTextBtn.class);
    subjectItemHolder.creatorLay =
        Utils.findRequiredViewAsType(source, R.id.creator_lay, "field 'creatorLay'", FrecsoIconTextBtn.class);
    subjectItemHolder.subjectMemberList =
        Utils.findRequiredViewAsType(
            source, R.id.subject_member_list, "field 'subjectMemberList'", PileLayout.class);
    subjectItemHolder.subjectMemberCount =
        Utils.findRequiredViewAsType(source, R.id.subject_member_count, "field 'subjectMemberCount'", TextView.class);
    subjectItemHolder.countDown =
        Utils.findRequiredViewAsType(source, R.id.count_down, "field 'countDown'", CountDownTextView.class);
    subjectItemHolder.nameList =
        Utils.findRequiredViewAsType(source, R.id.name_list, "field 'nameList'", IconTextBtn.class);
    subjectItemHolder.newSubjectFeed =
        Utils.findRequiredViewAsType(source, R.id.new_subject_feed, "field 'newSubjectFeed'", IconTextBtn.class);
    // subjectFoot is bound as a plain View, so no type check applies and any view carrying this id
    // is accepted.
    subjectItemHolder.subjectFoot = Utils.findRequiredView(source, R.id.subject_foot, "field 'subjectFoot'");
  }

  /**
   * Subclasses that override this must call it, per the CallSuper annotation.
   */
  @Override
  @CallSuper
  public void unbind() {
    FeedAdapter.SubjectItemViewHolder subjectItemHolder = this.subjectItemHolder;
    if (subjectItemHolder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The reference is dropped before the fields are touched, so a second call fails at the guard
    // above instead of repeating the clearing.
    this.subjectItemHolder = null;

    // Fields are cleared in the same order the constructor set them. A field added to the
    // constructor but not listed here would still hold its view after unbind.
    subjectItemHolder.circleIcon = null;
    subjectItemHolder.circleName = null;
    subjectItemHolder.feedCreateTime = null;
    subjectItemHolder.feedArrowDown = null;
    subjectItemHolder.circleDescLay = null;
    subjectItemHolder.subjectCover = null;
    subjectItemHolder.subjectTitle = null;
    subjectItemHolder.starHongbao = null;
    subjectItemHolder.creatorLay = null;
    subjectItemHolder.subjectMemberList = null;
    subjectItemHolder.subjectMemberCount = null;
    subjectItemHolder.countDown = null;
    subjectItemHolder.nameList = null;
    subjectItemHolder.newSubjectFeed = null;
    subjectItemHolder.subjectFoot = null;
  }
}
