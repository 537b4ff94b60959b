/*
 * Connects a video feed item's holder fields to the views inside its inflated layout, and later
 * clears them. The constructor resolves each id under the root view passed in, casts it to the
 * field's type, and assigns it. This covers the header, the text, the player, the location, the
 * link preview, the labels, the action icons and the comment counters. unbind nulls every one of
 * those fields and drops the holder reference, so the binding is used once: built on the UI thread
 * after inflation, then unbound at most once.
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
import com.veltetro.profilemail.media.video.FunVideoPlayer;

public class FeedAdapter$VideoItemViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. It is non-null until unbind runs, and unbind uses null to recognise
   * that it has already run.
   */
  private FeedAdapter.VideoItemViewHolder videoItemHolder;

  /**
   * Every lookup is required. A missing id, or a view whose class does not match the requested
   * type, makes Butter Knife throw an IllegalStateException naming the quoted field. Any layout
   * handed to this holder therefore needs all the ids below.
   */
  @UiThread
  public FeedAdapter$VideoItemViewHolder_ViewBinding(
      FeedAdapter.VideoItemViewHolder videoItemHolder, View source) {
    this.videoItemHolder = videoItemHolder;

    videoItemHolder.circleIcon =
        Utils.findRequiredViewAsType(
            source, R.id.circle_icon, "field 'circleIcon'", SpaceMemberHeadView.class);
    videoItemHolder.circleName =
        Utils.findRequiredViewAsType(source, R.id.circle_name, "field 'circleName'", TextView.class);
    videoItemHolder.feedCreateTime =
        Utils.findRequiredViewAsType(
            source, R.id.feed_create_time, "field 'feedCreateTime'", TextView.class);
    videoItemHolder.feedArrowDown =
        Utils.findRequiredViewAsType(source, R.id.feed_arrow_down, "field 'feedArrowDown'", ImageView.class);
    videoItemHolder.circleDescLay =
        Utils.findRequiredViewAsType(
            source, R.id.circle_desc_lay, "field 'circleDescLay'", ConstraintLayout.class);
    videoItemHolder.subjectText =
        Utils.findRequiredViewAsType(source, R.id.subject_text, "field 'subjectText'", TextView.class);
    videoItemHolder.feedText =
        Utils.findRequiredViewAsType(
            source, R.id.feed_text, "field 'feedText'", ExpandRichTextView.class);
    // videoContent, divider, locDivider, linkLay, approveLay and commentLay are bound as plain
    // Views. Only their presence is checked, not their class.
    videoItemHolder.videoContent = Utils.findRequiredView(source, R.id.video_content, "field 'videoContent'");
    videoItemHolder.creatorLay =
        Utils.findRequiredViewAsType(source, R.id.creator_lay, "field 'creatorLay'", FrecsoIconTextBtn.class);
    videoItemHolder.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    // The player must be a FunVideoPlayer or a subclass of it. Otherwise the typed lookup fails,
    // as described above.
    videoItemHolder.videoPlayer =
        Utils.findRequiredViewAsType(
            source, R.id.video_player, "field 'videoPlayer'", FunVideoPlayer.class);
    videoItemHolder.locPoi =
        Utils.findRequiredViewAsType(source, R.id.loc_poi, "field 'locPoi'", IconTextBtn.class);
    videoItemHolder.locDivider = Utils.findRequiredView(source, R.id.loc_divider, "field 'locDivider'");
    videoItemHolder.feedTitle =
        Utils.findRequiredViewAsType(source, R.id.feed_title, "field 'feedTitle'", TextView.class);
    videoItemHolder.linkLay = Utils.findRequiredView(source, R.id.link_lay, "field 'linkLay'");
    videoItemHolder.linkCover =
        Utils.findRequiredViewAsType(source, R.id.link_cover, "field 'linkCover'", FCImageView.class);
    videoItemHolder.linkTitle =
        Utils.findRequiredViewAsType(source, R.id.link_title, "field 'linkTitle'", TextView.class);
    // lableSelfSee and labelZhiding are spelled differently in the field and the id. The id
    // R.id.lable_zhiding is what the layout must match, whatever the field is called.
    videoItemHolder.lableSelfSee =
        Utils.findRequiredViewAsType(source, R.id.lable_self_see, "field 'lableSelfSee'", IconTextBtn.class);
    videoItemHolder.labelZhiding =
        Utils.findRequiredViewAsType(source, R.id.lable_zhiding, "field 'labelZhiding'", IconTextBtn.class);
    videoItemHolder.approve =
        Utils.findRequiredViewAsType(source, R.id.approve, "field 'approve'", ImageView.class);
    videoItemHolder.comment =
        Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", ImageView.class);
    videoItemHolder.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", ImageView.class);
    videoItemHolder.likeCount =
        Utils.findRequiredViewAsType(source, R.id.like_count, "field 'likeCount'", TextView.class);
    videoItemHolder.latestComment =
        Utils.findRequiredViewAsType(source, R.id.latest_comment, "field 'latestComment'", TextView.class);
    videoItemHolder.comentCount =
        Utils.findRequiredViewAsType(source, R.id.coment_count, "field 'comentCount'", TextView.class);
    videoItemHolder.approveLay = Utils.findRequiredView(source, R.id.approve_lay, "field 'approveLay'");
    // approveCountImg is typed as TextView despite its name, so the view with this id must be a
    // TextView.
    videoItemHolder.approveCountImg =
        Utils.findRequiredViewAsType(source, R.id.approve_count_img, "field 'approveCountImg'", TextView.class);
    videoItemHolder.commentLay = Utils.findRequiredView(source, R.id.comment_lay, "field 'commentLay'");
    // The field commenteCountImg is bound to the id comment_count_img. Renaming either side needs
    // the other to stay in step.
    videoItemHolder.commenteCountImg =
        Utils.findRequiredViewAsType(source, R.id.comment_count_img, "field 'commenteCountImg'", TextView.class);
    videoItemHolder.feedTheme =
        Utils.findRequiredViewAsType(source, R.id.feed_theme, "field 'feedTheme'", TextView.class);
    videoItemHolder.themeIcon =
        Utils.findRequiredViewAsType(source, R.id.theme_icon, "field 'themeIcon'", FCImageView.class);
  }

  /**
   * Subclasses overriding this must call it, per the CallSuper annotation. A second call throws
   * because the first one nulls the holder reference.
   */
  @Override
  @CallSuper
  public void unbind() {
    FeedAdapter.VideoItemViewHolder videoItemHolder = this.videoItemHolder;
    if (videoItemHolder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the reference first means any later call stops at the guard above.
    this.videoItemHolder = null;

    // The list mirrors the constructor field for field. A field set there but missing here keeps
    // its view referenced after unbind.
    videoItemHolder.circleIcon = null;
    videoItemHolder.circleName = null;
    videoItemHolder.feedCreateTime = null;
    videoItemHolder.feedArrowDown = null;
    videoItemHolder.circleDescLay = null;
    videoItemHolder.subjectText = null;
    videoItemHolder.feedText = null;
    videoItemHolder.videoContent = null;
    videoItemHolder.creatorLay = null;
    videoItemHolder.divider = null;
    videoItemHolder.videoPlayer = null;
    videoItemHolder.locPoi = null;
    videoItemHolder.locDivider = null;
    videoItemHolder.feedTitle = null;
    videoItemHolder.linkLay = null;
    videoItemHolder.linkCover = null;
    videoItemHolder.linkTitle = null;
    videoItemHolder.lableSelfSee = null;
    videoItemHolder.labelZhiding = null;
    videoItemHolder.approve = null;
    videoItemHolder.comment = null;
    videoItemHolder.share = null;
    videoItemHolder.likeCount = null;
    videoItemHolder.latestComment = null;
    videoItemHolder.comentCount = null;
    videoItemHolder.approveLay = null;
    videoItemHolder.approveCountImg = null;
    videoItemHolder.commentLay = null;
    videoItemHolder.commenteCountImg = null;
    videoItemHolder.feedTheme = null;
    videoItemHolder.themeIcon = null;
  }
}
