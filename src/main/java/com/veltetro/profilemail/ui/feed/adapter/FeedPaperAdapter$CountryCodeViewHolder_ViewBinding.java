/*
 * Connects the fourteen view fields of FeedPaperAdapter.CountryCodeViewHolder to the views in a
 * row layout and later disconnects them. The constructor looks up each id in the source view
 * through Utils.findRequiredViewAsType, which throws if a view is missing or has another type, so
 * the row layout must contain every id listed. unbind reads and clears the stored target before
 * nulling each field, so the holder no longer references the row's views afterwards.
 */
package com.veltetro.profilemail.ui.feed.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCImageView;
import com.veltetro.profilemail.base.view.IconTextBtn;

public class FeedPaperAdapter$CountryCodeViewHolder_ViewBinding implements Unbinder {
  private FeedPaperAdapter.CountryCodeViewHolder target;

  @UiThread
  public FeedPaperAdapter$CountryCodeViewHolder_ViewBinding(FeedPaperAdapter.CountryCodeViewHolder target, View source) {
    this.target = target;

    target.linkImage = Utils.findRequiredViewAsType(source, R.id.link_image, "field 'linkImage'", ImageView.class);
    target.audioVoteImg = Utils.findRequiredViewAsType(source, R.id.audio_vote_img, "field 'audioVoteImg'", ImageView.class);
    target.audioLength = Utils.findRequiredViewAsType(source, R.id.audio_length, "field 'audioLength'", TextView.class);
    target.audioVoteLay = Utils.findRequiredViewAsType(source, R.id.audio_vote_lay, "field 'audioVoteLay'", LinearLayout.class);
    // The R.id.icon view is bound as an FCImageView because bind loads previews into it through
    // PictureService.
    target.publishIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'publishIcon'", FCImageView.class);
    target.videoFlag = Utils.findRequiredViewAsType(source, R.id.video_flag, "field 'videoFlag'", ImageView.class);
    target.imgCounts = Utils.findRequiredViewAsType(source, R.id.img_count, "field 'imgCounts'", IconTextBtn.class);
    target.feedContent = Utils.findRequiredViewAsType(source, R.id.feed_content, "field 'feedContent'", TextView.class);
    target.videoLay = Utils.findRequiredViewAsType(source, R.id.video_lay, "field 'videoLay'", FrameLayout.class);
    target.iconLay = Utils.findRequiredViewAsType(source, R.id.icon_lay, "field 'iconLay'", FrameLayout.class);
    target.msg = Utils.findRequiredViewAsType(source, R.id.msg, "field 'msg'", TextView.class);
    target.restore = Utils.findRequiredViewAsType(source, R.id.restore, "field 'restore'", ImageView.class);
    target.delete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'delete'", ImageView.class);
    target.paperFailTool = Utils.findRequiredViewAsType(source, R.id.paper_fail_tool, "field 'paperFailTool'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedPaperAdapter.CountryCodeViewHolder target = this.target;
    // The target is set to null before the fields are cleared, so any later unbind call throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linkImage = null;
    target.audioVoteImg = null;
    target.audioLength = null;
    target.audioVoteLay = null;
    target.publishIcon = null;
    target.videoFlag = null;
    target.imgCounts = null;
    target.feedContent = null;
    target.videoLay = null;
    target.iconLay = null;
    target.msg = null;
    target.restore = null;
    target.delete = null;
    target.paperFailTool = null;
  }
}
