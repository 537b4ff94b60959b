/*
 * Connects a vote feed item's holder fields to the views inside its inflated layout, and later
 * clears them. The constructor resolves each id under the root view passed in and assigns the
 * result to the matching holder field. Most lookups also check the field's view class. The bound
 * views cover the shared header, the vote cover, the status, the title and member count, the
 * option list, the labels, the action icons and the comment counters. unbind nulls all of them and
 * drops the holder reference, so the expected sequence is construction on the UI thread after
 * inflation, then unbind at most once.
 */
package com.veltetro.profilemail.ui.feed.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCImageView;
import com.veltetro.profilemail.base.view.ExpandRichTextView;
import com.veltetro.profilemail.base.view.FrecsoIconTextBtn;
import com.veltetro.profilemail.base.view.IconTextBtn;
import com.veltetro.profilemail.base.view.SpaceMemberHeadView;

public class FeedAdapter$VoteItemViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. It is non-null from construction until unbind, which uses null as the
   * sign that bindings were already cleared.
   */
  private FeedAdapter.VoteItemViewHolder voteItemHolder;

  /**
   * Each lookup is required. Butter Knife throws an IllegalStateException, naming the quoted
   * field, when an id is absent under source or the view has the wrong class. The layout for this
   * holder must therefore contain every id below.
   */
  @UiThread
  public FeedAdapter$VoteItemViewHolder_ViewBinding(
      FeedAdapter.VoteItemViewHolder voteItemHolder, View source) {
    this.voteItemHolder = voteItemHolder;

    voteItemHolder.circleIcon =
        Utils.findRequiredViewAsType(
            source, R.id.circle_icon, "field 'circleIcon'", SpaceMemberHeadView.class);
    voteItemHolder.circleName =
        Utils.findRequiredViewAsType(source, R.id.circle_name, "field 'circleName'", TextView.class);
    voteItemHolder.feedCreateTime =
        Utils.findRequiredViewAsType(
            source, R.id.feed_create_time, "field 'feedCreateTime'", TextView.class);
    voteItemHolder.feedArrowDown =
        Utils.findRequiredViewAsType(source, R.id.feed_arrow_down, "field 'feedArrowDown'", ImageView.class);
    voteItemHolder.circleDescLay =
        Utils.findRequiredViewAsType(
            source, R.id.circle_desc_lay, "field 'circleDescLay'", ConstraintLayout.class);
    voteItemHolder.subjectText =
        Utils.findRequiredViewAsType(source, R.id.subject_text, "field 'subjectText'", TextView.class);
    voteItemHolder.feedText =
        Utils.findRequiredViewAsType(
            source, R.id.feed_text, "field 'feedText'", ExpandRichTextView.class);
    voteItemHolder.voteCover =
        Utils.findRequiredViewAsType(source, R.id.vote_cover, "field 'voteCover'", FCImageView.class);
    voteItemHolder.voteStatus =
        Utils.findRequiredViewAsType(source, R.id.vote_status, "field 'voteStatus'", TextView.class);
    voteItemHolder.voteTitle =
        Utils.findRequiredViewAsType(source, R.id.vote_title, "field 'voteTitle'", TextView.class);
    voteItemHolder.voteMemberCount =
        Utils.findRequiredViewAsType(source, R.id.vote_member_count, "field 'voteMemberCount'", TextView.class);
    // voteList must be a RecyclerView. This constructor only binds it and sets no adapter or
    // layout manager on it.
    voteItemHolder.voteList =
        Utils.findRequiredViewAsType(
            source, R.id.vote_list, "field 'voteList'", RecyclerView.class);
    // voteContent must be a LinearLayout or a subclass of it, or the typed lookup fails.
    voteItemHolder.voteContent =
        Utils.findRequiredViewAsType(
            source, R.id.vote_content, "field 'voteContent'", LinearLayout.class);
    // voteHead, divider, locDivider, optionsMore, meVoted, approveLay and commentLay are bound as
    // plain Views. Only the presence of their ids is checked.
    voteItemHolder.voteHead = Utils.findRequiredView(source, R.id.vote_head, "field 'voteHead'");
    voteItemHolder.creatorLay =
        Utils.findRequiredViewAsType(source, R.id.creator_lay, "field 'creatorLay'", FrecsoIconTextBtn.class);
    voteItemHolder.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    voteItemHolder.locPoi =
        Utils.findRequiredViewAsType(source, R.id.loc_poi, "field 'locPoi'", IconTextBtn.class);
    voteItemHolder.locDivider = Utils.findRequiredView(source, R.id.loc_divider, "field 'locDivider'");
    voteItemHolder.feedTitle =
        Utils.findRequiredViewAsType(source, R.id.feed_title, "field 'feedTitle'", TextView.class);
    voteItemHolder.lableSelfSee =
        Utils.findRequiredViewAsType(source, R.id.lable_self_see, "field 'lableSelfSee'", IconTextBtn.class);
    // labelZhiding is bound to the id R.id.lable_zhiding, which is spelled differently from the
    // field. The layout has to match the id spelling.
    voteItemHolder.labelZhiding =
        Utils.findRequiredViewAsType(source, R.id.lable_zhiding, "field 'labelZhiding'", IconTextBtn.class);
    voteItemHolder.voteBtn =
        Utils.findRequiredViewAsType(source, R.id.vote_btn, "field 'voteBtn'", TextView.class);
    voteItemHolder.approve =
        Utils.findRequiredViewAsType(source, R.id.approve, "field 'approve'", ImageView.class);
    voteItemHolder.comment =
        Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", ImageView.class);
    voteItemHolder.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", ImageView.class);
    voteItemHolder.likeCount =
        Utils.findRequiredViewAsType(source, R.id.like_count, "field 'likeCount'", TextView.class);
    voteItemHolder.latestComment =
        Utils.findRequiredViewAsType(source, R.id.latest_comment, "field 'latestComment'", TextView.class);
    voteItemHolder.comentCount =
        Utils.findRequiredViewAsType(source, R.id.coment_count, "field 'comentCount'", TextView.class);
    // The field optionsMore is bound to the id vote_option_more. Renaming either one needs the
    // other kept in step.
    voteItemHolder.optionsMore = Utils.findRequiredView(source, R.id.vote_option_more, "field 'optionsMore'");
    voteItemHolder.meVoted = Utils.findRequiredView(source, R.id.me_voted, "field 'meVoted'");
    voteItemHolder.approveLay = Utils.findRequiredView(source, R.id.approve_lay, "field 'approveLay'");
    // approveCountImg is typed as TextView, so the view with this id must be a TextView.
    voteItemHolder.approveCountImg =
        Utils.findRequiredViewAsType(source, R.id.approve_count_img, "field 'approveCountImg'", TextView.class);
    voteItemHolder.commentLay = Utils.findRequiredView(source, R.id.comment_lay, "field 'commentLay'");
    // The field commenteCountImg is bound to the id comment_count_img.
    voteItemHolder.commenteCountImg =
        Utils.findRequiredViewAsType(source, R.id.comment_count_img, "field 'commenteCountImg'", TextView.class);
    voteItemHolder.feedTheme =
        Utils.findRequiredViewAsType(source, R.id.feed_theme, "field 'feedTheme'", TextView.class);
    voteItemHolder.themeIcon =
        Utils.findRequiredViewAsType(source, R.id.theme_icon, "field 'themeIcon'", FCImageView.class);
  }

  /**
   * Subclasses overriding this must call it, per the CallSuper annotation. A second call throws,
   * because the first one nulls the holder reference.
   */
  @Override
  @CallSuper
  public void unbind() {
    FeedAdapter.VoteItemViewHolder voteItemHolder = this.voteItemHolder;
    if (voteItemHolder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The reference is dropped before the fields are cleared, so any repeat call is stopped by the
    // guard above.
    this.voteItemHolder = null;

    // The fields are cleared in the same order the constructor set them. A field bound there but
    // left out here would keep its view after unbind.
    voteItemHolder.circleIcon = null;
    voteItemHolder.circleName = null;
    voteItemHolder.feedCreateTime = null;
    voteItemHolder.feedArrowDown = null;
    voteItemHolder.circleDescLay = null;
    voteItemHolder.subjectText = null;
    voteItemHolder.feedText = null;
    voteItemHolder.voteCover = null;
    voteItemHolder.voteStatus = null;
    voteItemHolder.voteTitle = null;
    voteItemHolder.voteMemberCount = null;
    voteItemHolder.voteList = null;
    voteItemHolder.voteContent = null;
    voteItemHolder.voteHead = null;
    voteItemHolder.creatorLay = null;
    voteItemHolder.divider = null;
    voteItemHolder.locPoi = null;
    voteItemHolder.locDivider = null;
    voteItemHolder.feedTitle = null;
    voteItemHolder.lableSelfSee = null;
    voteItemHolder.labelZhiding = null;
    voteItemHolder.voteBtn = null;
    voteItemHolder.approve = null;
    voteItemHolder.comment = null;
    voteItemHolder.share = null;
    voteItemHolder.likeCount = null;
    voteItemHolder.latestComment = null;
    voteItemHolder.comentCount = null;
    voteItemHolder.optionsMore = null;
    voteItemHolder.meVoted = null;
    voteItemHolder.approveLay = null;
    voteItemHolder.approveCountImg = null;
    voteItemHolder.commentLay = null;
    voteItemHolder.commenteCountImg = null;
    voteItemHolder.feedTheme = null;
    voteItemHolder.themeIcon = null;
  }
}
