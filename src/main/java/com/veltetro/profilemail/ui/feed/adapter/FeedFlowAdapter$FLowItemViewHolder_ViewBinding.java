/*
 * Connects a FeedFlowAdapter.FLowItemViewHolder to the views of one feed item: video player and
 * container, image with count, audio progress and playback views, text, author head and name,
 * approve count and button, and a text-on-background block. The constructor finds each id in the
 * item view, checks the view type and stores it in the holder field. unbind() clears every one of
 * those fields and the held reference, and a second call throws. This lets the holder drop its
 * view references when the binding ends.
 */
package com.veltetro.profilemail.ui.feed.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCImageView;
import com.veltetro.profilemail.base.view.IconTextBtn;
import com.veltetro.profilemail.media.video.FunVideoPlayer;
import com.veltetro.profilemail.ui.feed.view.FeedAudioPlayView;

public class FeedFlowAdapter$FLowItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled. It is set to null on the first unbind(), and that null is how
   * a repeated call is detected.
   */
  private FeedFlowAdapter.FLowItemViewHolder target;

  /**
   * Each required lookup throws if its id is absent from source or the view has another type. The
   * quoted field name goes into that error message.
   */
  @UiThread
  public FeedFlowAdapter$FLowItemViewHolder_ViewBinding(
      FeedFlowAdapter.FLowItemViewHolder target, View source) {
    this.target = target;

    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", FunVideoPlayer.class);
    target.videoContent = Utils.findRequiredViewAsType(source, R.id.video_content, "field 'videoContent'", FrameLayout.class);
    target.feedImg = Utils.findRequiredViewAsType(source, R.id.feed_img, "field 'feedImg'", FCImageView.class);
    target.imgCount = Utils.findRequiredViewAsType(source, R.id.img_count, "field 'imgCount'", IconTextBtn.class);
    target.imageContent = Utils.findRequiredViewAsType(source, R.id.image_content, "field 'imageContent'", FrameLayout.class);
    target.audioPlayProgress = Utils.findRequiredViewAsType(source, R.id.audio_play_progress, "field 'audioPlayProgress'", ProgressBar.class);
    target.audioSample2 = Utils.findRequiredViewAsType(source, R.id.audio_sample2, "field 'audioSample2'", FeedAudioPlayView.class);
    target.audioPlay = Utils.findRequiredViewAsType(source, R.id.audio_play, "field 'audioPlay'", IconTextBtn.class);
    target.voiceContent = Utils.findRequiredViewAsType(source, R.id.voice_content, "field 'voiceContent'", FrameLayout.class);
    target.mediaContent = Utils.findRequiredViewAsType(source, R.id.media_content, "field 'mediaContent'", FrameLayout.class);
    target.feedText = Utils.findRequiredViewAsType(source, R.id.feed_text, "field 'feedText'", TextView.class);
    // The userHead field is bound to the user_head_flow id, not to an id named after the field.
    target.userHead = Utils.findRequiredViewAsType(source, R.id.user_head_flow, "field 'userHead'", FCImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.approveCount = Utils.findRequiredViewAsType(source, R.id.approve_count, "field 'approveCount'", TextView.class);
    target.approveBtn = Utils.findRequiredViewAsType(source, R.id.approve_btn, "field 'approveBtn'", ImageView.class);
    target.textContentWithBg = Utils.findRequiredViewAsType(source, R.id.text_content_with_bg, "field 'textContentWithBg'", TextView.class);
    // This lookup uses findRequiredView with no type argument, because the field's declared type
    // is View and any view class fits.
    target.textContentWithBgLay = Utils.findRequiredView(source, R.id.text_content_with_bg_lay, "field 'textContentWithBgLay'");
    target.textContentBg = Utils.findRequiredViewAsType(source, R.id.text_content_bg, "field 'textContentBg'", FCImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedFlowAdapter.FLowItemViewHolder target = this.target;
    // Fails on a repeated unbind() instead of silently clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding is single-use.
    this.target = null;

    target.videoPlayer = null;
    target.videoContent = null;
    target.feedImg = null;
    target.imgCount = null;
    target.imageContent = null;
    target.audioPlayProgress = null;
    target.audioSample2 = null;
    target.audioPlay = null;
    target.voiceContent = null;
    target.mediaContent = null;
    target.feedText = null;
    target.userHead = null;
    target.userName = null;
    target.approveCount = null;
    target.approveBtn = null;
    target.textContentWithBg = null;
    target.textContentWithBgLay = null;
    target.textContentBg = null;
  }
}
