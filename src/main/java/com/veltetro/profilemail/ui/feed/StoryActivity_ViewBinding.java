/*
 * Wires a StoryActivity to the views of its inflated layout and later releases them, following the
 * ButterKnife Unbinder contract. The constructor looks up each view by resource id under a root
 * view, casts it to the type the activity field expects, and stores it straight into that field.
 * Four of those views also get debounced click listeners that forward to handler methods on the
 * activity. The binding keeps references to those four views so that unbind can detach their
 * listeners. unbind must run at most once, after which the activity's view fields are all null
 * again.
 */
package com.veltetro.profilemail.ui.feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.base.ui.view.FrameAnimationDrawableImageView;
import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCImageView;
import com.veltetro.profilemail.base.FeedImgViewPager;
import com.veltetro.profilemail.base.view.ExpandRichTextView;
import com.veltetro.profilemail.base.view.FrecsoIconTextBtn;
import com.veltetro.profilemail.base.view.IconTextBtn;
import com.veltetro.profilemail.base.view.SpaceMemberHeadView;
import com.veltetro.profilemail.media.video.FunVideoPlayer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.shuhart.bubblepagerindicator.BubblePageIndicator;

/**
 * One instance serves one activity instance; the only state is the target reference and the four
 * clickable views, and all of it lives between construction and the single unbind call.
 */
public class StoryActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value is how unbind detects that it
   * already ran.
   */
  private StoryActivity target;

  /**
   * Kept only so unbind can remove the click listener; it is the same object stored in
   * target.rightMenu.
   */
  private View rightMenuView;

  private View circleIconView;

  private View voteBtnView;

  private View reportDelContainerView;

  /**
   * Must run on the UI thread, before the activity touches any bound field. Every lookup is
   * required, so a missing id or a view of the wrong type throws here rather than failing later
   * with a NullPointerException.
   */
  @UiThread
  public StoryActivity_ViewBinding(final StoryActivity target, View source) {
    this.target = target;

    // Scratch variable reused by each view that carries both a field and a click handler: one
    // lookup, then a cast, then a listener.
    View view;
    // The quoted text names the field in the exception message when R.id.page_title is missing
    // from the layout.
    target.pageTitle = Utils.findRequiredViewAsType(source, R.id.page_title, "field 'pageTitle'", TextView.class);
    // An untyped lookup comes first because the same View serves both the cast field and the
    // listener; the message names both uses so a failure points at the field and at the handler.
    view = Utils.findRequiredView(source, R.id.right_btn, "field 'rightMenu' and method 'onRightBtnClick'");
    // castView checks the type against ImageView and reports a mismatch using the id and field
    // name instead of a bare ClassCastException.
    target.rightMenu = Utils.castView(view, R.id.right_btn, "field 'rightMenu'", ImageView.class);
    // Keeping the plain View reference means unbind can reach the listener even after
    // target.rightMenu has been nulled.
    rightMenuView = view;
    // The debouncing listener ignores repeat clicks that arrive before it re-enables itself, so a
    // fast double tap runs onRightBtnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The anonymous listener captures the final target parameter, not the field, which is why
        // unbind must detach it to drop that reference.
        target.onRightBtnClick();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Bound as a plain View with no cast, so any view type at that id is accepted.
    target.toolbarDivLine = Utils.findRequiredView(source, R.id.toolbar_div_line, "field 'toolbarDivLine'");
    view = Utils.findRequiredView(source, R.id.circle_icon, "field 'circleIcon' and method 'onHeadClick'");
    target.circleIcon = Utils.castView(view, R.id.circle_icon, "field 'circleIcon'", SpaceMemberHeadView.class);
    circleIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHeadClick();
      }
    });
    target.circleName = Utils.findRequiredViewAsType(source, R.id.circle_name, "field 'circleName'", TextView.class);
    target.feedCreateTime = Utils.findRequiredViewAsType(source, R.id.feed_create_time, "field 'feedCreateTime'", TextView.class);
    // Another untyped lookup; only the id must exist.
    target.locDivider = Utils.findRequiredView(source, R.id.loc_divider, "field 'locDivider'");
    target.locPoi = Utils.findRequiredViewAsType(source, R.id.loc_poi, "field 'locPoi'", IconTextBtn.class);
    target.labelZhiding = Utils.findRequiredViewAsType(source, R.id.lable_zhiding, "field 'labelZhiding'", IconTextBtn.class);
    target.lableSelfSee = Utils.findRequiredViewAsType(source, R.id.lable_self_see, "field 'lableSelfSee'", IconTextBtn.class);
    target.feedArrowDown = Utils.findRequiredViewAsType(source, R.id.feed_arrow_down, "field 'feedArrowDown'", ImageView.class);
    target.circleDescLay = Utils.findRequiredViewAsType(source, R.id.circle_desc_lay, "field 'circleDescLay'", ConstraintLayout.class);
    target.subjectText = Utils.findRequiredViewAsType(source, R.id.subject_text, "field 'subjectText'", TextView.class);
    target.feedTitle = Utils.findRequiredViewAsType(source, R.id.feed_title, "field 'feedTitle'", TextView.class);
    target.feedText = Utils.findRequiredViewAsType(source, R.id.feed_text, "field 'feedText'", ExpandRichTextView.class);
    target.audioPlayProgress = Utils.findRequiredViewAsType(source, R.id.audio_play_progress, "field 'audioPlayProgress'", ProgressBar.class);
    target.audioSample = Utils.findRequiredViewAsType(source, R.id.audio_sample, "field 'audioSample'", FrameAnimationDrawableImageView.class);
    target.audioLength = Utils.findRequiredViewAsType(source, R.id.audio_length, "field 'audioLength'", TextView.class);
    target.audioContent = Utils.findRequiredViewAsType(source, R.id.audio_content, "field 'audioContent'", FrameLayout.class);
    // The vote, audio, video, link, image and text sections are all bound the same way, so each id
    // must be present in the layout even if that kind of content is hidden at runtime.
    target.voteCover = Utils.findRequiredViewAsType(source, R.id.vote_cover, "field 'voteCover'", FCImageView.class);
    target.voteStatus = Utils.findRequiredViewAsType(source, R.id.vote_status, "field 'voteStatus'", TextView.class);
    target.voteTitle = Utils.findRequiredViewAsType(source, R.id.vote_title, "field 'voteTitle'", TextView.class);
    target.voteMemberCount = Utils.findRequiredViewAsType(source, R.id.vote_member_count, "field 'voteMemberCount'", TextView.class);
    target.voteHead = Utils.findRequiredViewAsType(source, R.id.vote_head, "field 'voteHead'", ConstraintLayout.class);
    target.voteList = Utils.findRequiredViewAsType(source, R.id.vote_list, "field 'voteList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.vote_btn, "field 'voteBtn' and method 'onVoteBtnClick'");
    target.voteBtn = Utils.castView(view, R.id.vote_btn, "field 'voteBtn'", TextView.class);
    voteBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVoteBtnClick();
      }
    });
    target.voteContent = Utils.findRequiredViewAsType(source, R.id.vote_content, "field 'voteContent'", LinearLayout.class);
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", FunVideoPlayer.class);
    target.linkCover = Utils.findRequiredViewAsType(source, R.id.link_cover, "field 'linkCover'", FCImageView.class);
    target.videoPlayBtn = Utils.findRequiredViewAsType(source, R.id.video_play_btn, "field 'videoPlayBtn'", ImageView.class);
    target.linkTitle = Utils.findRequiredViewAsType(source, R.id.link_title, "field 'linkTitle'", TextView.class);
    target.linkLay = Utils.findRequiredViewAsType(source, R.id.link_lay, "field 'linkLay'", ConstraintLayout.class);
    target.videoContent = Utils.findRequiredViewAsType(source, R.id.video_content, "field 'videoContent'", FrameLayout.class);
    // The pager and the indicator bound later at img_list_indicator are stored as separate fields;
    // linking them is left to the activity.
    target.imgList = Utils.findRequiredViewAsType(source, R.id.img_list, "field 'imgList'", FeedImgViewPager.class);
    target.pageTotal = Utils.findRequiredViewAsType(source, R.id.page_total, "field 'pageTotal'", TextView.class);
    target.imgsLay = Utils.findRequiredViewAsType(source, R.id.imgs_lay, "field 'imgsLay'", FrameLayout.class);
    target.feedContentLay = Utils.findRequiredViewAsType(source, R.id.feed_content_lay, "field 'feedContentLay'", FrameLayout.class);
    target.creatorLay = Utils.findRequiredViewAsType(source, R.id.creator_lay, "field 'creatorLay'", FrecsoIconTextBtn.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.approve = Utils.findRequiredViewAsType(source, R.id.approve, "field 'approve'", ImageView.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", ImageView.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", ImageView.class);
    // Bound and cast like the other fields; the field and id keep the name v.
    target.v = Utils.findRequiredViewAsType(source, R.id.v, "field 'v'", Guideline.class);
    target.imgListIndicator = Utils.findRequiredViewAsType(source, R.id.img_list_indicator, "field 'imgListIndicator'", BubblePageIndicator.class);
    target.feedOperateTool = Utils.findRequiredViewAsType(source, R.id.feed_operate_tool, "field 'feedOperateTool'", ConstraintLayout.class);
    target.likeCount = Utils.findRequiredViewAsType(source, R.id.like_count, "field 'likeCount'", TextView.class);
    target.latestComment = Utils.findRequiredViewAsType(source, R.id.latest_comment, "field 'latestComment'", TextView.class);
    target.comentCount = Utils.findRequiredViewAsType(source, R.id.coment_count, "field 'comentCount'", TextView.class);
    target.feedLay = Utils.findRequiredViewAsType(source, R.id.feed_lay, "field 'feedLay'", LinearLayout.class);
    // The field name differs from the id refreshLayout, so renaming either one means editing this
    // line.
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.reportDeleted = Utils.findRequiredViewAsType(source, R.id.report_deleted, "field 'reportDeleted'", TextView.class);
    // The container is clickable and routes its clicks to emptyClick, while the TextView inside
    // it, bound just above, has no listener of its own.
    view = Utils.findRequiredView(source, R.id.report_deleted_container, "field 'reportDelContainer' and method 'emptyClick'");
    target.reportDelContainer = Utils.castView(view, R.id.report_deleted_container, "field 'reportDelContainer'", FrameLayout.class);
    reportDelContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Same capture of target as the other handlers; detached in unbind.
        target.emptyClick();
      }
    });
    target.emptyContainer = Utils.findRequiredViewAsType(source, R.id.empty_container, "field 'emptyContainer'", FrameLayout.class);
    target.textContentWithBg = Utils.findRequiredViewAsType(source, R.id.text_content_with_bg, "field 'textContentWithBg'", TextView.class);
    // Untyped, like toolbarDivLine, so the field's declared type must accept a plain View.
    target.textContentWithBgLay = Utils.findRequiredView(source, R.id.text_content_with_bg_lay, "field 'textContentWithBgLay'");
    target.textContentBg = Utils.findRequiredViewAsType(source, R.id.text_content_bg, "field 'textContentBg'", FCImageView.class);
    target.circleCover = Utils.findRequiredViewAsType(source, R.id.circle_cover, "field 'circleCover'", FCImageView.class);
    target.detailCircleName = Utils.findRequiredViewAsType(source, R.id.detail_circle_name, "field 'detailCircleName'", TextView.class);
    target.onlineMemberCount = Utils.findRequiredViewAsType(source, R.id.online_member_count, "field 'onlineMemberCount'", TextView.class);
    target.circleMemberCount = Utils.findRequiredViewAsType(source, R.id.circle_member_count, "field 'circleMemberCount'", TextView.class);
    target.circleLay = Utils.findRequiredViewAsType(source, R.id.circle_lay, "field 'circleLay'", LinearLayout.class);
    target.spaceContent = Utils.findRequiredViewAsType(source, R.id.space_content, "field 'spaceContent'", ConstraintLayout.class);
    // The id space_code_button is bound to a field named inviteCode; the mismatch is deliberate in
    // the binding and both names must be kept in step.
    target.inviteCode = Utils.findRequiredViewAsType(source, R.id.space_code_button, "field 'inviteCode'", TextView.class);
  }

  /**
   * Subclasses that override this must call super, as required by CallSuper, or the fields and
   * listeners stay attached.
   */
  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets the fields be cleared after this.target is set to null below.
    StoryActivity target = this.target;
    // A second call finds target already null and throws instead of clearing nothing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field loop, so the binding holds no reference to the activity even if a
    // later step throws.
    this.target = null;

    // Each field set in the constructor is nulled here so the activity no longer points at views
    // from the released layout; a new binding must be created before these are used again.
    target.pageTitle = null;
    target.rightMenu = null;
    target.toolbar = null;
    target.toolbarDivLine = null;
    target.circleIcon = null;
    target.circleName = null;
    target.feedCreateTime = null;
    target.locDivider = null;
    target.locPoi = null;
    target.labelZhiding = null;
    target.lableSelfSee = null;
    target.feedArrowDown = null;
    target.circleDescLay = null;
    target.subjectText = null;
    target.feedTitle = null;
    target.feedText = null;
    target.audioPlayProgress = null;
    target.audioSample = null;
    target.audioLength = null;
    target.audioContent = null;
    target.voteCover = null;
    target.voteStatus = null;
    target.voteTitle = null;
    target.voteMemberCount = null;
    target.voteHead = null;
    target.voteList = null;
    target.voteBtn = null;
    target.voteContent = null;
    target.videoPlayer = null;
    target.linkCover = null;
    target.videoPlayBtn = null;
    target.linkTitle = null;
    target.linkLay = null;
    target.videoContent = null;
    target.imgList = null;
    target.pageTotal = null;
    target.imgsLay = null;
    target.feedContentLay = null;
    target.creatorLay = null;
    target.divider = null;
    target.approve = null;
    target.comment = null;
    target.share = null;
    target.v = null;
    target.imgListIndicator = null;
    target.feedOperateTool = null;
    target.likeCount = null;
    target.latestComment = null;
    target.comentCount = null;
    target.feedLay = null;
    target.smartRefreshLayout = null;
    target.reportDeleted = null;
    target.reportDelContainer = null;
    target.emptyContainer = null;
    target.textContentWithBg = null;
    target.textContentWithBgLay = null;
    target.textContentBg = null;
    target.circleCover = null;
    target.detailCircleName = null;
    target.onlineMemberCount = null;
    target.circleMemberCount = null;
    target.circleLay = null;
    target.spaceContent = null;
    target.inviteCode = null;

    // The listeners are removed from the stored views because each one captures the activity;
    // nulling the view references then releases the binding's own hold on them.
    rightMenuView.setOnClickListener(null);
    rightMenuView = null;
    circleIconView.setOnClickListener(null);
    circleIconView = null;
    voteBtnView.setOnClickListener(null);
    voteBtnView = null;
    reportDelContainerView.setOnClickListener(null);
    reportDelContainerView = null;
  }
}
