/*
 * Fills the thirty-two view fields of FeedAdapter.ImgItemViewHolder from one row view and empties
 * them again on unbind. The constructor runs every lookup against source, so a single missing or
 * mistyped id stops the whole binding, and the holder is never left partly bound without an
 * exception. unbind must follow the constructor exactly once: it clears the stored holder first,
 * so any later call throws. Most ids match those bound for AudioItemViewHolder; this holder adds
 * image-list and background-text views in place of the audio ones.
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
import com.veltetro.profilemail.base.view.ExpandRichTextView;
import com.veltetro.profilemail.base.view.FrecsoIconTextBtn;
import com.veltetro.profilemail.base.view.IconTextBtn;
import com.veltetro.profilemail.base.view.SpaceMemberHeadView;
import com.veltetro.profilemail.ui.feed.view.FeedImgsView;

/**
 * Unbinder implementation whose only state is the holder reference below.
 */
public class FeedAdapter$ImgItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and set to null by unbind; a null value means the bindings are already
   * gone.
   */
  private FeedAdapter.ImgItemViewHolder target;

  /**
   * Needs the main thread and a source view that contains every id below. source itself is not
   * stored, only the views found under it.
   */
  @UiThread
  public FeedAdapter$ImgItemViewHolder_ViewBinding(FeedAdapter.ImgItemViewHolder target, View source) {
    this.target = target;

    // Each typed lookup casts to the named class. For example, a plain TextView at circle_icon
    // would fail here with a message naming field 'circleIcon'.
    target.circleIcon = Utils.findRequiredViewAsType(source, R.id.circle_icon, "field 'circleIcon'", SpaceMemberHeadView.class);
    target.circleName = Utils.findRequiredViewAsType(source, R.id.circle_name, "field 'circleName'", TextView.class);
    target.feedCreateTime = Utils.findRequiredViewAsType(source, R.id.feed_create_time, "field 'feedCreateTime'", TextView.class);
    target.feedArrowDown = Utils.findRequiredViewAsType(source, R.id.feed_arrow_down, "field 'feedArrowDown'", ImageView.class);
    target.circleDescLay = Utils.findRequiredViewAsType(source, R.id.circle_desc_lay, "field 'circleDescLay'", ConstraintLayout.class);
    target.subjectText = Utils.findRequiredViewAsType(source, R.id.subject_text, "field 'subjectText'", TextView.class);
    target.feedText = Utils.findRequiredViewAsType(source, R.id.feed_text, "field 'feedText'", ExpandRichTextView.class);
    // imgList needs a FeedImgsView, while imgsLay on the next line is taken as a plain View, so
    // any view type may carry imgs_lay.
    target.imgList = Utils.findRequiredViewAsType(source, R.id.img_list, "field 'imgList'", FeedImgsView.class);
    target.imgsLay = Utils.findRequiredView(source, R.id.imgs_lay, "field 'imgsLay'");
    target.creatorLay = Utils.findRequiredViewAsType(source, R.id.creator_lay, "field 'creatorLay'", FrecsoIconTextBtn.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.locPoi = Utils.findRequiredViewAsType(source, R.id.loc_poi, "field 'locPoi'", IconTextBtn.class);
    target.locDivider = Utils.findRequiredView(source, R.id.loc_divider, "field 'locDivider'");
    target.feedTitle = Utils.findRequiredViewAsType(source, R.id.feed_title, "field 'feedTitle'", TextView.class);
    target.lableSelfSee = Utils.findRequiredViewAsType(source, R.id.lable_self_see, "field 'lableSelfSee'", IconTextBtn.class);
    target.labelZhiding = Utils.findRequiredViewAsType(source, R.id.lable_zhiding, "field 'labelZhiding'", IconTextBtn.class);
    target.approve = Utils.findRequiredViewAsType(source, R.id.approve, "field 'approve'", ImageView.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", ImageView.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", ImageView.class);
    target.likeCount = Utils.findRequiredViewAsType(source, R.id.like_count, "field 'likeCount'", TextView.class);
    target.latestComment = Utils.findRequiredViewAsType(source, R.id.latest_comment, "field 'latestComment'", TextView.class);
    target.comentCount = Utils.findRequiredViewAsType(source, R.id.coment_count, "field 'comentCount'", TextView.class);
    // These three fields bind text_content_with_bg as a TextView and its layout and background
    // views as plain Views. All three must still exist in the layout even if a row hides them.
    target.textContentWithBg = Utils.findRequiredViewAsType(source, R.id.text_content_with_bg, "field 'textContentWithBg'", TextView.class);
    target.textContentWithBgLay = Utils.findRequiredView(source, R.id.text_content_with_bg_lay, "field 'textContentWithBgLay'");
    target.textContentBg = Utils.findRequiredView(source, R.id.text_content_bg, "field 'textContentBg'");
    target.approveLay = Utils.findRequiredView(source, R.id.approve_lay, "field 'approveLay'");
    target.approveCountImg = Utils.findRequiredViewAsType(source, R.id.approve_count_img, "field 'approveCountImg'", TextView.class);
    target.commentLay = Utils.findRequiredView(source, R.id.comment_lay, "field 'commentLay'");
    target.commenteCountImg = Utils.findRequiredViewAsType(source, R.id.comment_count_img, "field 'commenteCountImg'", TextView.class);
    target.feedTheme = Utils.findRequiredViewAsType(source, R.id.feed_theme, "field 'feedTheme'", TextView.class);
    target.themeIcon = Utils.findRequiredViewAsType(source, R.id.theme_icon, "field 'themeIcon'", FCImageView.class);
    // The field name viewAllText differs from its id view_all. The quoted string in the failure
    // message uses the field name, not the id.
    target.viewAllText = Utils.findRequiredView(source, R.id.view_all, "field 'viewAllText'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedAdapter.ImgItemViewHolder target = this.target;
    // Throws on a repeat call, so each binding is unbound once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the binding no longer holds the holder, even before the fields are nulled.
    this.target = null;

    // Nulls the thirty-two fields set by the constructor. Keep this list matched to the
    // constructor when adding or removing a view.
    target.circleIcon = null;
    target.circleName = null;
    target.feedCreateTime = null;
    target.feedArrowDown = null;
    target.circleDescLay = null;
    target.subjectText = null;
    target.feedText = null;
    target.imgList = null;
    target.imgsLay = null;
    target.creatorLay = null;
    target.divider = null;
    target.locPoi = null;
    target.locDivider = null;
    target.feedTitle = null;
    target.lableSelfSee = null;
    target.labelZhiding = null;
    target.approve = null;
    target.comment = null;
    target.share = null;
    target.likeCount = null;
    target.latestComment = null;
    target.comentCount = null;
    target.textContentWithBg = null;
    target.textContentWithBgLay = null;
    target.textContentBg = null;
    target.approveLay = null;
    target.approveCountImg = null;
    target.commentLay = null;
    target.commenteCountImg = null;
    target.feedTheme = null;
    target.themeIcon = null;
    target.viewAllText = null;
  }
}
