/*
 * Connects every view field of FeedAdapter.AudioItemViewHolder to a child of one row view, and
 * later detaches them. The constructor looks up thirty-one ids inside the given source view and
 * writes each result straight into the holder's fields, so the holder is usable as soon as
 * construction returns. unbind undoes this by nulling the same fields. The binding keeps the
 * holder only in its target field, and unbind clears that field, so the constructor must come
 * first and unbind can succeed only once.
 */
package com.veltetro.profilemail.ui.feed.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCImageView;
import com.veltetro.profilemail.base.view.ExpandRichTextView;
import com.veltetro.profilemail.base.view.FrecsoIconTextBtn;
import com.veltetro.profilemail.base.view.IconTextBtn;
import com.veltetro.profilemail.base.view.SpaceMemberHeadView;
import com.veltetro.profilemail.ui.feed.view.FeedAudioPlayView;

/**
 * Implements Unbinder so the code that created the binding can release the holder's views through
 * one unbind call without knowing which fields were set.
 */
public class FeedAdapter$AudioItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled. It becomes null once unbind has run, and that is how a
   * repeated unbind is detected.
   */
  private FeedAdapter.AudioItemViewHolder target;

  /**
   * Must run on the main thread because it reads the view hierarchy. source must be the inflated
   * row whose descendants carry every id listed below.
   */
  @UiThread
  public FeedAdapter$AudioItemViewHolder_ViewBinding(FeedAdapter.AudioItemViewHolder target,
      View source) {
    this.target = target;

    // Each findRequiredViewAsType call searches source for the id and casts the match to the given
    // class. In ButterKnife, a missing view or one of another type raises IllegalStateException,
    // and its message names the quoted field. A layout that drops or retypes an id therefore fails
    // here, not later with a null or cast error.
    target.circleIcon = Utils.findRequiredViewAsType(source, R.id.circle_icon, "field 'circleIcon'", SpaceMemberHeadView.class);
    target.circleName = Utils.findRequiredViewAsType(source, R.id.circle_name, "field 'circleName'", TextView.class);
    target.feedCreateTime = Utils.findRequiredViewAsType(source, R.id.feed_create_time, "field 'feedCreateTime'", TextView.class);
    target.feedArrowDown = Utils.findRequiredViewAsType(source, R.id.feed_arrow_down, "field 'feedArrowDown'", ImageView.class);
    target.circleDescLay = Utils.findRequiredViewAsType(source, R.id.circle_desc_lay, "field 'circleDescLay'", ConstraintLayout.class);
    target.subjectText = Utils.findRequiredViewAsType(source, R.id.subject_text, "field 'subjectText'", TextView.class);
    target.feedText = Utils.findRequiredViewAsType(source, R.id.feed_text, "field 'feedText'", ExpandRichTextView.class);
    // findRequiredView returns a plain View with no cast, so audioContent, divider, locDivider,
    // approveLay and commentLay accept any view type in the layout.
    target.audioContent = Utils.findRequiredView(source, R.id.audio_content, "field 'audioContent'");
    target.creatorLay = Utils.findRequiredViewAsType(source, R.id.creator_lay, "field 'creatorLay'", FrecsoIconTextBtn.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.locPoi = Utils.findRequiredViewAsType(source, R.id.loc_poi, "field 'locPoi'", IconTextBtn.class);
    target.locDivider = Utils.findRequiredView(source, R.id.loc_divider, "field 'locDivider'");
    target.feedTitle = Utils.findRequiredViewAsType(source, R.id.feed_title, "field 'feedTitle'", TextView.class);
    target.audioPlayProgress = Utils.findRequiredViewAsType(source, R.id.audio_play_progress, "field 'audioPlayProgress'", ProgressBar.class);
    target.audioLenght = Utils.findRequiredViewAsType(source, R.id.audio_length, "field 'audioLenght'", TextView.class);
    target.lableSelfSee = Utils.findRequiredViewAsType(source, R.id.lable_self_see, "field 'lableSelfSee'", IconTextBtn.class);
    target.labelZhiding = Utils.findRequiredViewAsType(source, R.id.lable_zhiding, "field 'labelZhiding'", IconTextBtn.class);
    target.audioPlayAnimation = Utils.findRequiredViewAsType(source, R.id.audio_play_animation, "field 'audioPlayAnimation'", FeedAudioPlayView.class);
    target.audioPlayBtn = Utils.findRequiredViewAsType(source, R.id.audio_btn_play, "field 'audioPlayBtn'", ImageView.class);
    target.approve = Utils.findRequiredViewAsType(source, R.id.approve, "field 'approve'", ImageView.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", ImageView.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", ImageView.class);
    target.likeCount = Utils.findRequiredViewAsType(source, R.id.like_count, "field 'likeCount'", TextView.class);
    target.latestComment = Utils.findRequiredViewAsType(source, R.id.latest_comment, "field 'latestComment'", TextView.class);
    target.comentCount = Utils.findRequiredViewAsType(source, R.id.coment_count, "field 'comentCount'", TextView.class);
    target.approveLay = Utils.findRequiredView(source, R.id.approve_lay, "field 'approveLay'");
    target.approveCountImg = Utils.findRequiredViewAsType(source, R.id.approve_count_img, "field 'approveCountImg'", TextView.class);
    target.commentLay = Utils.findRequiredView(source, R.id.comment_lay, "field 'commentLay'");
    target.commenteCountImg = Utils.findRequiredViewAsType(source, R.id.comment_count_img, "field 'commenteCountImg'", TextView.class);
    target.feedTheme = Utils.findRequiredViewAsType(source, R.id.feed_theme, "field 'feedTheme'", TextView.class);
    target.themeIcon = Utils.findRequiredViewAsType(source, R.id.theme_icon, "field 'themeIcon'", FCImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedAdapter.AudioItemViewHolder target = this.target;
    // A second call finds target already null and throws, so the caller must unbind each binding
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the binding also drops its own reference to the
    // holder.
    this.target = null;

    // Nulls the same thirty-one fields the constructor set, in the same order. A field added to
    // the constructor needs a matching line here, or its view stays referenced after unbind.
    target.circleIcon = null;
    target.circleName = null;
    target.feedCreateTime = null;
    target.feedArrowDown = null;
    target.circleDescLay = null;
    target.subjectText = null;
    target.feedText = null;
    target.audioContent = null;
    target.creatorLay = null;
    target.divider = null;
    target.locPoi = null;
    target.locDivider = null;
    target.feedTitle = null;
    target.audioPlayProgress = null;
    target.audioLenght = null;
    target.lableSelfSee = null;
    target.labelZhiding = null;
    target.audioPlayAnimation = null;
    target.audioPlayBtn = null;
    target.approve = null;
    target.comment = null;
    target.share = null;
    target.likeCount = null;
    target.latestComment = null;
    target.comentCount = null;
    target.approveLay = null;
    target.approveCountImg = null;
    target.commentLay = null;
    target.commenteCountImg = null;
    target.feedTheme = null;
    target.themeIcon = null;
  }
}
