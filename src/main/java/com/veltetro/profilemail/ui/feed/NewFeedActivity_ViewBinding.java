/*
 * Binds NewFeedActivity's fields to views found by id under the given root and routes the taps
 * that its @OnClick methods name to them; unbind clears the fields and detaches the listeners.
 */
package com.veltetro.profilemail.ui.feed;

import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.veltetro.base.ui.view.IosSwitchView;
import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCImageView;
import com.veltetro.profilemail.base.view.IconTextBtn;
import com.veltetro.profilemail.media.audio.view.AudioMixerRecorderPannel;
import com.veltetro.profilemail.ui.feed.view.FeedAudioPlayView;
import com.veltetro.profilemail.ui.global.view.AutoNextLineLinearlayout;
import java.util.ArrayList;
import java.util.List;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Building an instance does all the binding at once. The caller must keep that instance to undo it
 * later, because unbind is the only member that reverses what the constructor did.
 */
public class NewFeedActivity_ViewBinding implements Unbinder {
  /**
   * Set once in the constructor and nulled by the first unbind. A null here is how a second unbind
   * is detected and rejected.
   */
  private NewFeedActivity target;

  /**
   * Every view that gets a click listener is added here just before the listener is set. This lets
   * unbind detach each listener without looking any view up again.
   */
  private final java.util.List<View> clicked = new java.util.ArrayList<>();

  /**
   * Field lookups run first and click wiring after. Each Utils lookup throws IllegalStateException
   * when source holds no view with that id, and the quoted description names the missing field or
   * method. Every id used below must therefore exist under source, or construction fails partway.
   */
  public NewFeedActivity_ViewBinding(final NewFeedActivity target, View source) {
    this.target = target;
    // Reused for each click target in turn; it only ever holds the view looked up most recently.
    View view;
    // findRequiredView returns a plain View and is used where the field needs no narrower type.
    // findRequiredViewAsType also casts to the given class and throws IllegalStateException when
    // the found view is of another type, so a layout change of widget class breaks binding at
    // once.
    target.toolbarDivLine = Utils.findRequiredView(source, R.id.toolbar_div_line, "field 'toolbarDivLine'");
    target.rightBtn = Utils.findRequiredViewAsType(source, R.id.right_btn, "field 'rightBtn'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.pageTitle = Utils.findRequiredViewAsType(source, R.id.page_title, "field 'pageTitle'", TextView.class);
    target.scrollLayout = Utils.findRequiredViewAsType(source, R.id.scroll_layout, "field 'scrollLayout'", NestedScrollView.class);
    target.titleEdit = Utils.findRequiredViewAsType(source, R.id.title_edit, "field 'titleEdit'", EditText.class);
    target.contentEdit = Utils.findRequiredViewAsType(source, R.id.content_edit, "field 'contentEdit'", EditText.class);
    // A field typed as plain View, like bgListAllLay here, accepts any widget the layout puts
    // under this id.
    target.bgListAllLay = Utils.findRequiredView(source, R.id.bg_list_all_lay, "field 'bgListAllLay'");
    target.textBgListAll = Utils.findRequiredViewAsType(source, R.id.text_bg_list_all, "field 'textBgListAll'", RecyclerView.class);
    target.audioRecordLay = Utils.findRequiredViewAsType(source, R.id.audio_record_lay, "field 'audioRecordLay'", FrameLayout.class);
    target.audioLayRecording = Utils.findRequiredViewAsType(source, R.id.audio_lay_recording, "field 'audioLayRecording'", AudioMixerRecorderPannel.class);
    target.toolImg = Utils.findRequiredViewAsType(source, R.id.tool_img, "field 'toolImg'", ImageView.class);
    target.toolCamera = Utils.findRequiredViewAsType(source, R.id.tool_camera, "field 'toolCamera'", ImageView.class);
    target.toolText = Utils.findRequiredViewAsType(source, R.id.tool_text, "field 'toolText'", ImageView.class);
    target.toolAudio = Utils.findRequiredViewAsType(source, R.id.tool_audio, "field 'toolAudio'", ImageView.class);
    target.toolVote = Utils.findRequiredViewAsType(source, R.id.tool_vote, "field 'toolVote'", ImageView.class);
    // AutoNextLineLinearlayout and the other project view types must match the class the layout
    // declares for that id, or the cast check fails.
    target.tagList = Utils.findRequiredViewAsType(source, R.id.tag_list, "field 'tagList'", AutoNextLineLinearlayout.class);
    target.addTag = Utils.findRequiredViewAsType(source, R.id.add_tag, "field 'addTag'", IconTextBtn.class);
    target.locPoi = Utils.findRequiredViewAsType(source, R.id.loc_poi, "field 'locPoi'", IconTextBtn.class);
    target.postTime = Utils.findRequiredViewAsType(source, R.id.post_time, "field 'postTime'", TextView.class);
    target.selectedMediaList = Utils.findRequiredViewAsType(source, R.id.selected_media_list, "field 'selectedMediaList'", FrameLayout.class);
    target.selectedAudio = Utils.findRequiredViewAsType(source, R.id.selected_audio, "field 'selectedAudio'", LinearLayout.class);
    target.audioSample = Utils.findRequiredViewAsType(source, R.id.audio_sample, "field 'audioSample'", FeedAudioPlayView.class);
    target.selctedVideoLength = Utils.findRequiredViewAsType(source, R.id.audio_length, "field 'selctedVideoLength'", TextView.class);
    target.selectedVideo = Utils.findRequiredViewAsType(source, R.id.selected_video, "field 'selectedVideo'", LinearLayout.class);
    target.audioEndTime = Utils.findRequiredViewAsType(source, R.id.audio_end_time, "field 'audioEndTime'", TextView.class);
    target.audioResultPreviewProgress = Utils.findRequiredViewAsType(source, R.id.audio_play_progress_preview, "field 'audioResultPreviewProgress'", ProgressBar.class);
    target.audioSamplePreview = Utils.findRequiredViewAsType(source, R.id.audio_sample_preview, "field 'audioSamplePreview'", FeedAudioPlayView.class);
    target.audioSelctedPreviewLay = Utils.findRequiredViewAsType(source, R.id.audio_selcted_preview_lay, "field 'audioSelctedPreviewLay'", FrameLayout.class);
    target.textBgList = Utils.findRequiredViewAsType(source, R.id.text_bg_list, "field 'textBgList'", RecyclerView.class);
    // A custom switch widget from the base module is bound the same way as the platform widgets:
    // by id, then a type check.
    target.nimingSwitch = Utils.findRequiredViewAsType(source, R.id.niming_switch, "field 'nimingSwitch'", IosSwitchView.class);
    target.nimingSwitchLabel = Utils.findRequiredView(source, R.id.niming_switch_label, "field 'nimingSwitchLabel'");
    target.audioPreviewProgress = Utils.findRequiredViewAsType(source, R.id.audio_preview_progress, "field 'audioPreviewProgress'", FrameLayout.class);
    target.audioPlayProgress = Utils.findRequiredViewAsType(source, R.id.audio_play_progress, "field 'audioPlayProgress'", ProgressBar.class);
    target.audioBtnRetry = Utils.findRequiredViewAsType(source, R.id.audio_btn_retry, "field 'audioBtnRetry'", ImageView.class);
    target.audioBtnPlay = Utils.findRequiredViewAsType(source, R.id.audio_btn_play, "field 'audioBtnPlay'", ImageView.class);
    target.audioStartTime = Utils.findRequiredViewAsType(source, R.id.audio_start_time, "field 'audioStartTime'", TextView.class);
    target.audioBtnDone = Utils.findRequiredViewAsType(source, R.id.audio_btn_done, "field 'audioBtnDone'", ImageView.class);
    target.audioLayRecordDone = Utils.findRequiredViewAsType(source, R.id.audio_lay_record_done, "field 'audioLayRecordDone'", ConstraintLayout.class);
    target.audioBtnPlayRecorded = Utils.findRequiredViewAsType(source, R.id.audio_btn_play_recorded, "field 'audioBtnPlayRecorded'", ImageView.class);
    target.textContentLay = Utils.findRequiredView(source, R.id.text_content_lay, "field 'textContentLay'");
    target.clearLoc = Utils.findRequiredViewAsType(source, R.id.clear_loc, "field 'clearLoc'", ImageView.class);
    target.selectedPoiText = Utils.findRequiredViewAsType(source, R.id.selected_poi_text, "field 'selectedPoiText'", TextView.class);
    // The field name and the id differ here (selectedPoiLay and selected_poi). The id is what the
    // lookup uses; the quoted string only labels the error.
    target.selectedPoiLay = Utils.findRequiredView(source, R.id.selected_poi, "field 'selectedPoiLay'");
    target.textBgMore = Utils.findRequiredViewAsType(source, R.id.text_bg_more, "field 'textBgMore'", ImageView.class);
    target.selectedLink = Utils.findRequiredViewAsType(source, R.id.selected_link, "field 'selectedLink'", ConstraintLayout.class);
    target.videoCover = Utils.findRequiredViewAsType(source, R.id.video_cover, "field 'videoCover'", FCImageView.class);
    target.clearVote = Utils.findRequiredViewAsType(source, R.id.clear_vote, "field 'clearVote'", ImageView.class);
    target.voteTitle = Utils.findRequiredViewAsType(source, R.id.vote_title, "field 'voteTitle'", TextView.class);
    target.voteCover = Utils.findRequiredViewAsType(source, R.id.vote_cover, "field 'voteCover'", FCImageView.class);
    target.voteContent = Utils.findRequiredViewAsType(source, R.id.vote_content, "field 'voteContent'", TextView.class);
    target.clearAudio = Utils.findRequiredViewAsType(source, R.id.clear_audio, "field 'clearAudio'", ImageView.class);
    target.clearVideo = Utils.findRequiredViewAsType(source, R.id.clear_video, "field 'clearVideo'", ImageView.class);
    target.clearLink = Utils.findRequiredViewAsType(source, R.id.clear_link, "field 'clearLink'", ImageView.class);
    target.feedBtmLay = Utils.findRequiredView(source, R.id.feed_btm_lay, "field 'feedBtmLay'");
    target.tagLay = Utils.findRequiredView(source, R.id.tag_lay, "field 'tagLay'");
    target.dragDeletedView = Utils.findRequiredView(source, R.id.drag_deleted_view, "field 'dragDeletedView'");
    target.dragDeletedText = Utils.findRequiredViewAsType(source, R.id.drag_deleted_text, "field 'dragDeletedText'", TextView.class);
    target.selectedTheme = Utils.findRequiredViewAsType(source, R.id.selected_theme, "field 'selectedTheme'", FCImageView.class);
    target.topLayBlankView = Utils.findRequiredView(source, R.id.top_lay_blank_view, "field 'topLayBlankView'");
    target.themeList = Utils.findRequiredViewAsType(source, R.id.theme_list, "field 'themeList'", RecyclerView.class);
    target.textBgToolBar = Utils.findRequiredView(source, R.id.text_bg_tool_bar, "field 'textBgToolBar'");
    // This id comes from a different module's R class than every other lookup here. The view
    // carrying it must still sit inside source, since the search is by that integer id under the
    // given root.
    target.cancel = Utils.findRequiredViewAsType(source, com.ralnovo.fun.emojilibs.R.id.cancel, "field 'cancel'", TextView.class);
    target.themeLay = Utils.findRequiredViewAsType(source, R.id.theme_lay, "field 'themeLay'", ConstraintLayout.class);
    target.toolSubject = Utils.findRequiredViewAsType(source, R.id.tool_subject, "field 'toolSubject'", ImageView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.linkTool = Utils.findRequiredViewAsType(source, R.id.link_tool, "field 'linkTool'", ConstraintLayout.class);
    target.linkToolCancel = Utils.findRequiredViewAsType(source, R.id.link_tool_cancel, "field 'linkToolCancel'", TextView.class);
    target.linkToolUse = Utils.findRequiredViewAsType(source, R.id.link_tool_use, "field 'linkToolUse'", TextView.class);
    target.linkCover = Utils.findRequiredViewAsType(source, R.id.link_cover, "field 'linkCover'", FCImageView.class);
    target.linkTitle = Utils.findRequiredViewAsType(source, R.id.link_title, "field 'linkTitle'", TextView.class);
    target.linkMsg = Utils.findRequiredViewAsType(source, R.id.link_msg, "field 'linkMsg'", TextView.class);
    target.closeSelectBg = Utils.findRequiredViewAsType(source, R.id.close_select_bg, "field 'closeSelectBg'", ImageView.class);
    target.selectedImgList = Utils.findRequiredViewAsType(source, R.id.selected_img_list, "field 'selectedImgList'", RecyclerView.class);
    target.videoPlayBtn = Utils.findRequiredView(source, R.id.video_play_btn, "field 'videoPlayBtn'");
    target.selectedVote = Utils.findRequiredViewAsType(source, R.id.selected_vote, "field 'selectedVote'", ConstraintLayout.class);
    target.textContentWithBg = Utils.findRequiredView(source, R.id.text_content_with_bg, "field 'textContentWithBg'");
    target.textContentWithBgEdit = Utils.findRequiredViewAsType(source, R.id.text_content_with_bg_edit, "field 'textContentWithBgEdit'", EditText.class);
    target.textContentBg = Utils.findRequiredViewAsType(source, R.id.text_content_bg, "field 'textContentBg'", FCImageView.class);
    // Last field lookup. From here on each block finds a view, records it in clicked and gives it
    // a listener.
    target.textContentWithBgBlank = Utils.findRequiredView(source, R.id.text_content_with_bg_blank, "field 'textContentWithBgBlank'");
    // audio_btn_retry was already stored in audioBtnRetry above, and this second lookup finds the
    // same view. The description names the method, so a missing view reports onReCapAudioClick.
    view = Utils.findRequiredView(source, R.id.audio_btn_retry, "method 'onReCapAudioClick'");
    clicked.add(view);
    // DebouncingOnClickListener shares one enabled flag across every such listener. After a tap it
    // disables the flag, posts a re-enable to the view and calls doClick. Until that post runs, a
    // tap on any of these views is dropped, not just a repeat tap on this one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // target here is the constructor's final parameter, not the field. It stays non-null after
        // unbind nulls the field, so only removing this listener in unbind stops the call.
        target.onReCapAudioClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.audio_btn_play, "method 'onPreviewAudioClick'");
    clicked.add(view);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPreviewAudioClick();
      }
    });
    // audio_play_preview has no field of its own; the view is looked up only to serve as a tap
    // target.
    view = Utils.findRequiredView(source, R.id.audio_play_preview, "method 'onLargePreviewAudioClick'");
    clicked.add(view);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLargePreviewAudioClick();
      }
    });
    // audio_btn_done is both the audioBtnDone field and the trigger for onSelctedAudio.
    view = Utils.findRequiredView(source, R.id.audio_btn_done, "method 'onSelctedAudio'");
    clicked.add(view);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelctedAudio();
      }
    });
    // video_cover serves both as the videoCover image field and as the tap that calls
    // previewVideo.
    view = Utils.findRequiredView(source, R.id.video_cover, "method 'previewVideo'");
    clicked.add(view);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.previewVideo();
      }
    });
    // clear_audio, clear_video, clear_loc and clear_link each keep a field above and also get a
    // handler in this block sequence.
    view = Utils.findRequiredView(source, R.id.clear_audio, "method 'clearAudio'");
    clicked.add(view);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearAudio();
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_video, "method 'clearSelectVideo'");
    clicked.add(view);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearSelectVideo();
      }
    });
    // Setting a click listener makes audio_lay_record_done clickable, so the touches it receives
    // are consumed by this view and routed to emptyClick.
    view = Utils.findRequiredView(source, R.id.audio_lay_record_done, "method 'emptyClick'");
    clicked.add(view);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.emptyClick();
      }
    });
    // close_page has no field. A tap calls the activity's onBackPressed, the same method the
    // system back key reaches.
    view = Utils.findRequiredView(source, R.id.close_page, "method 'onBackPressed'");
    clicked.add(view);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackPressed();
      }
    });
    // onClearLinkClicked is wired to clear_link, the same id stored in the clearLink field.
    view = Utils.findRequiredView(source, R.id.clear_link, "method 'onClearLinkClicked'");
    clicked.add(view);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClearLinkClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_loc, "method 'onClearLocationClick'");
    clicked.add(view);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClearLocationClick();
      }
    });
    // close_select_bg and text_bg_close both route to onCloseSelectBgClicked, so changing that
    // method affects both buttons.
    view = Utils.findRequiredView(source, R.id.close_select_bg, "method 'onCloseSelectBgClicked'");
    clicked.add(view);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseSelectBgClicked();
      }
    });
    // text_bg_close has no field; it exists here only as a second entry point to the same handler.
    view = Utils.findRequiredView(source, R.id.text_bg_close, "method 'onCloseSelectBgClicked'");
    clicked.add(view);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseSelectBgClicked();
      }
    });
    // The link tool's cancel and use buttons, bound above as linkToolCancel and linkToolUse, get
    // their handlers here and in the next block.
    view = Utils.findRequiredView(source, R.id.link_tool_cancel, "method 'onLinkToolCancelClicked'");
    clicked.add(view);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLinkToolCancelClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.link_tool_use, "method 'onLinkToolUseClicked'");
    clicked.add(view);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLinkToolUseClicked();
      }
    });
    // loc_poi is an IconTextBtn field, and the tap on the same view calls onLocationClick.
    view = Utils.findRequiredView(source, R.id.loc_poi, "method 'onLocationClick'");
    clicked.add(view);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLocationClick();
      }
    });
    // selected_link is the selectedLink field; tapping the whole layout calls
    // onSelectedLinkClicked.
    view = Utils.findRequiredView(source, R.id.selected_link, "method 'onSelectedLinkClicked'");
    clicked.add(view);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectedLinkClicked();
      }
    });
    // select_theme has no field, unlike selected_theme, which is stored as selectedTheme above.
    // The two ids differ by one word and must not be confused.
    view = Utils.findRequiredView(source, R.id.select_theme, "method 'onSelectThemeClick'");
    clicked.add(view);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectThemeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_bg_more, "method 'onTextBgMoreClicked'");
    clicked.add(view);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTextBgMoreClicked();
      }
    });
    // The tool_* ids were stored as fields above; these blocks attach their tap handlers in the
    // order audio, camera, image, subject, vote.
    view = Utils.findRequiredView(source, R.id.tool_audio, "method 'onToolAudioClicked'");
    clicked.add(view);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onToolAudioClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tool_camera, "method 'onToolCameraClicked'");
    clicked.add(view);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onToolCameraClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tool_img, "method 'onToolImgClicked'");
    clicked.add(view);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onToolImgClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tool_subject, "method 'onToolSubjectClicked'");
    clicked.add(view);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onToolSubjectClicked();
      }
    });
    // tool_vote and set_vote both call onToolVoteClicked; only tool_vote is also kept as a field.
    view = Utils.findRequiredView(source, R.id.tool_vote, "method 'onToolVoteClicked'");
    clicked.add(view);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onToolVoteClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.set_vote, "method 'onToolVoteClicked'");
    clicked.add(view);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onToolVoteClicked();
      }
    });
    // The handler for clear_vote is named onViewClicked rather than following the clear* pattern
    // of its neighbours. Searching the activity for a clearVote handler will not find it.
    view = Utils.findRequiredView(source, R.id.clear_vote, "method 'onViewClicked'");
    clicked.add(view);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    // Last click target. Any new target added here must follow the same pattern of calling
    // clicked.add before setOnClickListener, or unbind will leave its listener attached.
    view = Utils.findRequiredView(source, R.id.right_btn, "method 'onRightBtnClick'");
    clicked.add(view);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRightBtnClick();
      }
    });
  }

  /**
   * Undoes the constructor: nulls each field, then detaches each recorded listener.
   */
  @Override
  public void unbind() {
    // The field is copied into a local, so the check and all the clearing below act on the one
    // captured value.
    NewFeedActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is nulled before the clearing runs, so a later call hits the check above and
    // throws, even though the listeners are only detached afterwards.
    this.target = null;

    // Nulls every field the constructor set, in the same order. After this the activity holds no
    // reference to the bound views through these fields; a field missed here would keep its view
    // reachable.
    target.toolbarDivLine = null;
    target.rightBtn = null;
    target.toolbar = null;
    target.pageTitle = null;
    target.scrollLayout = null;
    target.titleEdit = null;
    target.contentEdit = null;
    target.bgListAllLay = null;
    target.textBgListAll = null;
    target.audioRecordLay = null;
    target.audioLayRecording = null;
    target.toolImg = null;
    target.toolCamera = null;
    target.toolText = null;
    target.toolAudio = null;
    target.toolVote = null;
    target.tagList = null;
    target.addTag = null;
    target.locPoi = null;
    target.postTime = null;
    target.selectedMediaList = null;
    target.selectedAudio = null;
    target.audioSample = null;
    target.selctedVideoLength = null;
    target.selectedVideo = null;
    target.audioEndTime = null;
    target.audioResultPreviewProgress = null;
    target.audioSamplePreview = null;
    target.audioSelctedPreviewLay = null;
    target.textBgList = null;
    target.nimingSwitch = null;
    target.nimingSwitchLabel = null;
    target.audioPreviewProgress = null;
    target.audioPlayProgress = null;
    target.audioBtnRetry = null;
    target.audioBtnPlay = null;
    target.audioStartTime = null;
    target.audioBtnDone = null;
    target.audioLayRecordDone = null;
    target.audioBtnPlayRecorded = null;
    target.textContentLay = null;
    target.clearLoc = null;
    target.selectedPoiText = null;
    target.selectedPoiLay = null;
    target.textBgMore = null;
    target.selectedLink = null;
    target.videoCover = null;
    target.clearVote = null;
    target.voteTitle = null;
    target.voteCover = null;
    target.voteContent = null;
    target.clearAudio = null;
    target.clearVideo = null;
    target.clearLink = null;
    target.feedBtmLay = null;
    target.tagLay = null;
    target.dragDeletedView = null;
    target.dragDeletedText = null;
    target.selectedTheme = null;
    target.topLayBlankView = null;
    target.themeList = null;
    target.textBgToolBar = null;
    // cancel is cleared like the rest, even though its id came from a different R class.
    target.cancel = null;
    target.themeLay = null;
    target.toolSubject = null;
    target.imageView = null;
    target.linkTool = null;
    target.linkToolCancel = null;
    target.linkToolUse = null;
    target.linkCover = null;
    target.linkTitle = null;
    target.linkMsg = null;
    target.closeSelectBg = null;
    target.selectedImgList = null;
    target.videoPlayBtn = null;
    target.selectedVote = null;
    target.textContentWithBg = null;
    target.textContentWithBgEdit = null;
    target.textContentBg = null;
    // Last field cleared; it matches the last field lookup in the constructor.
    target.textContentWithBgBlank = null;
    // Uses the saved list rather than new lookups, since source is no longer available here. Views
    // that had both a field and a listener are released in both places.
    for (View v : clicked) v.setOnClickListener(null);
    // Emptying the list drops the last references this binding held to views. With target already
    // null, this instance cannot be bound or unbound again.
    clicked.clear();
  }
}
