/*
 * Binds the views of an inflated detail screen into the fields of a FeedDetailActivity and routes
 * taps on nine of those views to handler methods on that activity. The constructor looks up every
 * view by resource id under the given root, casting each to its field's type. It also attaches a
 * debouncing click listener to each clickable view and keeps that view in a private field.
 * unbind() later undoes both halves: it nulls the activity's view fields, then detaches and
 * forgets the listener views. The constructor must run first, and unbind() may run only once after
 * it; a second call throws.
 */
package com.veltetro.profilemail.ui.feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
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

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCImageView;
import com.veltetro.profilemail.base.view.ExpandRichTextView;
import com.veltetro.profilemail.base.view.IconTextBtn;
import com.veltetro.profilemail.base.view.MaxLengthAlertEditText;
import com.veltetro.profilemail.base.view.SpaceMemberHeadView;
import com.veltetro.profilemail.media.video.FunVideoPlayer;
import com.veltetro.profilemail.ui.circle.widget.view.PileLayout;
import com.veltetro.profilemail.ui.feed.view.FeedAudioPlayView;
import com.veltetro.profilemail.ui.global.view.AutoNextLineLinearlayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FeedDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound, kept only until unbind(); unbind() sets it to null and uses that
   * null as the marker that the binding is already cleared.
   */
  private FeedDetailActivity target;

  /**
   * These nine fields hold the raw views that received click listeners, so unbind() can still
   * reach them after it has nulled the matching fields on the activity. Each is set exactly once
   * in the constructor.
   */
  private View reportDelContainerView;
  private View emptyContainerPageView;
  private View rightMenuView;
  private View circleIconView;
  private View voteBtnView;
  private View removeImgView;
  private View commentImgView;
  private View icSpaceJoinView;
  private View sendCommentView;

  /**
   * Must run on the main thread because it reads the view tree and sets listeners. Every lookup is
   * required: a missing id makes the Butter Knife helper throw, and the quoted description names
   * the field and method in that error. If a later lookup throws, the fields and listeners set
   * before it stay in place.
   */
  @UiThread
  public FeedDetailActivity_ViewBinding(FeedDetailActivity target, View source) {
    this.target = target;

    // Scratch reference reused for each view that also gets a click listener; it is overwritten
    // before every such binding, so it only ever refers to the view currently being wired.
    View view;
    view = Utils.findRequiredView(source, R.id.report_deleted_container, "field 'reportDelContainer' and method 'emptyClick'");
    target.reportDelContainer = view;
    reportDelContainerView = view;
    // The debouncing listener ignores a second click until the first one's reset has been posted
    // back to the main thread. A quick double tap therefore calls emptyClick() once, not twice.
    // The anonymous class captures the constructor parameter target, not the field.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.emptyClick();
      }
    });
    // This view shares the emptyClick() handler with the report-deleted container above. The
    // clicked view p0 is not passed on, so the handler cannot tell which of the two was tapped.
    view = Utils.findRequiredView(source, R.id.empty_container_page, "field 'emptyContainerPage' and method 'emptyClick'");
    target.emptyContainerPage = view;
    emptyContainerPageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.emptyClick();
      }
    });
    // The right menu is stored on the activity as a plain View, so no cast is needed and the
    // looked-up view is assigned directly.
    view = Utils.findRequiredView(source, R.id.right_btn, "field 'rightMenu' and method 'onRightBtnClick'");
    target.rightMenu = view;
    rightMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRightBtnClick();
      }
    });
    // Finding and casting in one call makes a layout whose toolbar id is not a Toolbar fail here
    // with a descriptive error, rather than later with a ClassCastException.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarDivLine = Utils.findRequiredView(source, R.id.toolbar_div_line, "field 'toolbarDivLine'");
    // For clickable views with a narrower field type, the view is found first as a plain View and
    // cast separately. The listener is attached to that uncast reference, which is also the one
    // kept in circleIconView for unbind().
    view = Utils.findRequiredView(source, R.id.circle_icon, "field 'circleIcon' and method 'onHeadClick'");
    target.circleIcon = Utils.castView(view, R.id.circle_icon, "field 'circleIcon'", SpaceMemberHeadView.class);
    circleIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeadClick();
      }
    });
    target.circleName = Utils.findRequiredViewAsType(source, R.id.circle_name, "field 'circleName'", TextView.class);
    target.feedCreateTime = Utils.findRequiredViewAsType(source, R.id.feed_create_time, "field 'feedCreateTime'", TextView.class);
    target.locDivider = Utils.findRequiredView(source, R.id.loc_divider, "field 'locDivider'");
    target.locPoi = Utils.findRequiredViewAsType(source, R.id.loc_poi, "field 'locPoi'", IconTextBtn.class);
    // The resource id spelling (lable_zhiding) differs from the field name. The id must match the
    // layout resource exactly, while the field can be renamed only together with its use on the
    // activity.
    target.labelZhiding = Utils.findRequiredViewAsType(source, R.id.lable_zhiding, "field 'labelZhiding'", IconTextBtn.class);
    target.lableSelfSee = Utils.findRequiredViewAsType(source, R.id.lable_self_see, "field 'lableSelfSee'", IconTextBtn.class);
    target.feedArrowDown = Utils.findRequiredViewAsType(source, R.id.feed_arrow_down, "field 'feedArrowDown'", ImageView.class);
    target.circleDescLay = Utils.findRequiredViewAsType(source, R.id.circle_desc_lay, "field 'circleDescLay'", ConstraintLayout.class);
    target.subjectText = Utils.findRequiredViewAsType(source, R.id.subject_text, "field 'subjectText'", TextView.class);
    target.feedTitle = Utils.findRequiredViewAsType(source, R.id.feed_title, "field 'feedTitle'", TextView.class);
    target.feedText = Utils.findRequiredViewAsType(source, R.id.feed_text, "field 'feedText'", ExpandRichTextView.class);
    target.audioPlayProgress = Utils.findRequiredViewAsType(source, R.id.audio_play_progress, "field 'audioPlayProgress'", ProgressBar.class);
    target.audioPlayAnimation = Utils.findRequiredViewAsType(source, R.id.audio_play_animation, "field 'audioPlayAnimation'", FeedAudioPlayView.class);
    target.audioLength = Utils.findRequiredViewAsType(source, R.id.audio_length, "field 'audioLength'", TextView.class);
    target.audioContent = Utils.findRequiredViewAsType(source, R.id.audio_content, "field 'audioContent'", FrameLayout.class);
    target.voteCover = Utils.findRequiredViewAsType(source, R.id.vote_cover, "field 'voteCover'", FCImageView.class);
    target.voteStatus = Utils.findRequiredViewAsType(source, R.id.vote_status, "field 'voteStatus'", TextView.class);
    target.voteTitle = Utils.findRequiredViewAsType(source, R.id.vote_title, "field 'voteTitle'", TextView.class);
    target.voteMemberCount = Utils.findRequiredViewAsType(source, R.id.vote_member_count, "field 'voteMemberCount'", TextView.class);
    target.voteHead = Utils.findRequiredViewAsType(source, R.id.vote_head, "field 'voteHead'", ConstraintLayout.class);
    target.voteList = Utils.findRequiredViewAsType(source, R.id.vote_list, "field 'voteList'", RecyclerView.class);
    // Same find-then-cast pattern as circleIcon: voteBtn receives the TextView cast, while
    // voteBtnView keeps the uncast view that carries the listener.
    view = Utils.findRequiredView(source, R.id.vote_btn, "field 'voteBtn' and method 'onVoteBtnClick'");
    target.voteBtn = Utils.castView(view, R.id.vote_btn, "field 'voteBtn'", TextView.class);
    voteBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVoteBtnClick();
      }
    });
    target.voteContent = Utils.findRequiredViewAsType(source, R.id.vote_content, "field 'voteContent'", LinearLayout.class);
    target.meVoted = Utils.findRequiredView(source, R.id.me_voted, "field 'meVoted'");
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", FunVideoPlayer.class);
    target.linkCover = Utils.findRequiredViewAsType(source, R.id.link_cover, "field 'linkCover'", FCImageView.class);
    target.videoPlayBtn = Utils.findRequiredViewAsType(source, R.id.video_play_btn, "field 'videoPlayBtn'", ImageView.class);
    target.linkTitle = Utils.findRequiredViewAsType(source, R.id.link_title, "field 'linkTitle'", TextView.class);
    target.linkLay = Utils.findRequiredViewAsType(source, R.id.link_lay, "field 'linkLay'", ConstraintLayout.class);
    target.videoContent = Utils.findRequiredViewAsType(source, R.id.video_content, "field 'videoContent'", FrameLayout.class);
    target.imgList = Utils.findRequiredViewAsType(source, R.id.img_list, "field 'imgList'", RecyclerView.class);
    target.imgsLay = Utils.findRequiredViewAsType(source, R.id.imgs_lay, "field 'imgsLay'", FrameLayout.class);
    target.feedContentLay = Utils.findRequiredViewAsType(source, R.id.feed_content_lay, "field 'feedContentLay'", FrameLayout.class);
    target.commentList = Utils.findRequiredViewAsType(source, R.id.comment_list, "field 'commentList'", RecyclerView.class);
    target.feedLay = Utils.findRequiredViewAsType(source, R.id.feed_lay, "field 'feedLay'", LinearLayout.class);
    // Field and id names differ here (smartRefreshLayout bound from R.id.refreshLayout). Renaming
    // either side must keep this pairing, as with inviteCode, audioStartBtn and btnFlow below.
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.commentEdit = Utils.findRequiredViewAsType(source, R.id.comment_edit, "field 'commentEdit'", MaxLengthAlertEditText.class);
    target.selectedImg = Utils.findRequiredViewAsType(source, R.id.selected_img, "field 'selectedImg'", FCImageView.class);
    // Tapping the remove icon calls onSelectImgDel() on the activity. The icon is bound as an
    // ImageView, so a layout that uses another view type under this id throws during binding.
    view = Utils.findRequiredView(source, R.id.remove_img, "field 'removeImg' and method 'onSelectImgDel'");
    target.removeImg = Utils.castView(view, R.id.remove_img, "field 'removeImg'", ImageView.class);
    removeImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectImgDel();
      }
    });
    target.selectedImgLay = Utils.findRequiredViewAsType(source, R.id.selected_img_lay, "field 'selectedImgLay'", FrameLayout.class);
    target.postContentLay = Utils.findRequiredViewAsType(source, R.id.post_content_lay, "field 'postContentLay'", LinearLayout.class);
    // The comment image's handler name differs from its field and id. The description string
    // records both names, so a binding failure reports the handler as well as the field.
    view = Utils.findRequiredView(source, R.id.comment_img, "field 'commentImg' and method 'onTouxiangLayClicked'");
    target.commentImg = Utils.castView(view, R.id.comment_img, "field 'commentImg'", ImageView.class);
    commentImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTouxiangLayClicked();
      }
    });
    target.newCommentLay = Utils.findRequiredViewAsType(source, R.id.new_comment_lay, "field 'newCommentLay'", ConstraintLayout.class);
    target.reportDeleted = Utils.findRequiredViewAsType(source, R.id.report_deleted, "field 'reportDeleted'", TextView.class);
    target.emptyContainer = Utils.findRequiredViewAsType(source, R.id.empty_container, "field 'emptyContainer'", FrameLayout.class);
    target.approve = Utils.findRequiredViewAsType(source, R.id.approve, "field 'approve'", ImageView.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", ImageView.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", ImageView.class);
    target.feedOperateTool = Utils.findRequiredViewAsType(source, R.id.feed_operate_tool, "field 'feedOperateTool'", ConstraintLayout.class);
    target.likeCount = Utils.findRequiredViewAsType(source, R.id.like_count, "field 'likeCount'", TextView.class);
    target.latestComment = Utils.findRequiredViewAsType(source, R.id.latest_comment, "field 'latestComment'", TextView.class);
    target.comentCount = Utils.findRequiredViewAsType(source, R.id.coment_count, "field 'comentCount'", TextView.class);
    target.pageTitle = Utils.findRequiredViewAsType(source, R.id.page_title, "field 'pageTitle'", TextView.class);
    // These two are kept as plain View because no typed API of theirs is needed by the field
    // declarations on the activity.
    target.feedItemTitle = Utils.findRequiredView(source, R.id.feed_item_title, "field 'feedItemTitle'");
    target.feedItemFoot = Utils.findRequiredView(source, R.id.feed_item_foot, "field 'feedItemFoot'");
    target.textContentWithBg = Utils.findRequiredViewAsType(source, R.id.text_content_with_bg, "field 'textContentWithBg'", TextView.class);
    target.textContentWithBgLay = Utils.findRequiredView(source, R.id.text_content_with_bg_lay, "field 'textContentWithBgLay'");
    target.textContentBg = Utils.findRequiredViewAsType(source, R.id.text_content_bg, "field 'textContentBg'", FCImageView.class);
    target.nestScrollView = Utils.findRequiredViewAsType(source, R.id.nest_scroll_view, "field 'nestScrollView'", NestedScrollView.class);
    target.circleCover = Utils.findRequiredViewAsType(source, R.id.circle_cover, "field 'circleCover'", FCImageView.class);
    target.detailCircleName = Utils.findRequiredViewAsType(source, R.id.detail_circle_name, "field 'detailCircleName'", TextView.class);
    target.onlineMemberCount = Utils.findRequiredViewAsType(source, R.id.online_member_count, "field 'onlineMemberCount'", TextView.class);
    target.circleMemberCount = Utils.findRequiredViewAsType(source, R.id.circle_member_count, "field 'circleMemberCount'", TextView.class);
    target.circleLay = Utils.findRequiredViewAsType(source, R.id.circle_lay, "field 'circleLay'", LinearLayout.class);
    target.spaceContent = Utils.findRequiredViewAsType(source, R.id.space_content, "field 'spaceContent'", ConstraintLayout.class);
    target.inviteCode = Utils.findRequiredViewAsType(source, R.id.space_code_button, "field 'inviteCode'", TextView.class);
    // icSpaceJoin is stored as a plain View yet still gets its own listener reference, because
    // unbind() nulls the activity field before it detaches listeners.
    view = Utils.findRequiredView(source, R.id.ic_space_join, "field 'icSpaceJoin' and method 'joinSpace'");
    target.icSpaceJoin = view;
    icSpaceJoinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.joinSpace();
      }
    });
    target.icSpaceEnter = Utils.findRequiredView(source, R.id.ic_space_enter, "field 'icSpaceEnter'");
    target.allComment = Utils.findRequiredViewAsType(source, R.id.all_comment, "field 'allComment'", TextView.class);
    // The field and the handler share the name sendComment. The assignment writes the activity's
    // TextView field, while doClick calls the activity's method of the same name.
    view = Utils.findRequiredView(source, R.id.send_comment, "field 'sendComment' and method 'sendComment'");
    target.sendComment = Utils.castView(view, R.id.send_comment, "field 'sendComment'", TextView.class);
    sendCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendComment();
      }
    });
    // From here to the end of the constructor, views are only stored and get no listeners, so
    // exactly nine views in this binding dispatch clicks.
    target.approveHeadGroup = Utils.findRequiredViewAsType(source, R.id.approve_head_group, "field 'approveHeadGroup'", PileLayout.class);
    target.approveCount = Utils.findRequiredViewAsType(source, R.id.approve_count, "field 'approveCount'", TextView.class);
    target.approveMain = Utils.findRequiredViewAsType(source, R.id.approve_main, "field 'approveMain'", LinearLayout.class);
    target.audioStartBtn = Utils.findRequiredViewAsType(source, R.id.audio_btn_play, "field 'audioStartBtn'", ImageView.class);
    target.subjectTextContainer = Utils.findRequiredViewAsType(source, R.id.subject_text_container, "field 'subjectTextContainer'", AutoNextLineLinearlayout.class);
    target.btnFlow = Utils.findRequiredViewAsType(source, R.id.btn_follow, "field 'btnFlow'", IconTextBtn.class);
    target.approveCountImg = Utils.findRequiredViewAsType(source, R.id.approve_count_img, "field 'approveCountImg'", TextView.class);
    target.commenteCountImg = Utils.findRequiredViewAsType(source, R.id.comment_count_img, "field 'commenteCountImg'", TextView.class);
  }

  /**
   * Subclasses overriding unbind() must call this implementation, or the activity fields and
   * listeners stay set.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is nulled before any cleanup. A second
    // unbind() then sees null and throws IllegalStateException("Bindings already cleared."). For
    // example, calling unbind() twice clears everything on the first call and throws on the
    // second.
    FeedDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is nulled here, so the activity no longer holds the
    // view tree after unbinding. Any code on the activity that reads these fields afterwards gets
    // null.
    target.reportDelContainer = null;
    target.emptyContainerPage = null;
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
    target.audioPlayAnimation = null;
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
    target.meVoted = null;
    target.videoPlayer = null;
    target.linkCover = null;
    target.videoPlayBtn = null;
    target.linkTitle = null;
    target.linkLay = null;
    target.videoContent = null;
    target.imgList = null;
    target.imgsLay = null;
    target.feedContentLay = null;
    target.commentList = null;
    target.feedLay = null;
    target.smartRefreshLayout = null;
    target.commentEdit = null;
    target.selectedImg = null;
    target.removeImg = null;
    target.selectedImgLay = null;
    target.postContentLay = null;
    target.commentImg = null;
    target.newCommentLay = null;
    target.reportDeleted = null;
    target.emptyContainer = null;
    target.approve = null;
    target.comment = null;
    target.share = null;
    target.feedOperateTool = null;
    target.likeCount = null;
    target.latestComment = null;
    target.comentCount = null;
    target.pageTitle = null;
    target.feedItemTitle = null;
    target.feedItemFoot = null;
    target.textContentWithBg = null;
    target.textContentWithBgLay = null;
    target.textContentBg = null;
    target.nestScrollView = null;
    target.circleCover = null;
    target.detailCircleName = null;
    target.onlineMemberCount = null;
    target.circleMemberCount = null;
    target.circleLay = null;
    target.spaceContent = null;
    target.inviteCode = null;
    target.icSpaceJoin = null;
    target.icSpaceEnter = null;
    target.allComment = null;
    target.sendComment = null;
    target.approveHeadGroup = null;
    target.approveCount = null;
    target.approveMain = null;
    target.audioStartBtn = null;
    target.subjectTextContainer = null;
    target.btnFlow = null;
    target.approveCountImg = null;
    target.commenteCountImg = null;

    // Listeners are removed through the saved raw views because the activity's fields were already
    // cleared above. Each anonymous listener holds the captured activity, so detaching it is what
    // drops that reference from the view tree; nulling this.target alone would not.
    reportDelContainerView.setOnClickListener(null);
    reportDelContainerView = null;
    emptyContainerPageView.setOnClickListener(null);
    emptyContainerPageView = null;
    rightMenuView.setOnClickListener(null);
    rightMenuView = null;
    circleIconView.setOnClickListener(null);
    circleIconView = null;
    voteBtnView.setOnClickListener(null);
    voteBtnView = null;
    removeImgView.setOnClickListener(null);
    removeImgView = null;
    commentImgView.setOnClickListener(null);
    commentImgView = null;
    icSpaceJoinView.setOnClickListener(null);
    icSpaceJoinView = null;
    // Last of the nine listener views. Any new clickable binding needs its own saved view field, a
    // setOnClickListener(null) here, and a matching null assignment, or its listener would keep
    // referencing the activity.
    sendCommentView.setOnClickListener(null);
    sendCommentView = null;
  }
}
