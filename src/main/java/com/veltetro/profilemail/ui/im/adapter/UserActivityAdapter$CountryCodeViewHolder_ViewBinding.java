/*
 * Connects each view field of a UserActivityAdapter.CountryCodeViewHolder to its child view in an
 * inflated item layout, and later clears those fields again. The constructor looks up every view
 * by id under the given root and writes it straight into the holder's fields. unbind then nulls
 * the same fields and drops the holder reference, so it can run only once per binding. The pair
 * follows ButterKnife's Unbinder contract.
 */
package com.veltetro.profilemail.ui.im.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.R;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.pictureservice.view.FCImageView;
import com.veltetro.profilemail.base.view.EllipsizeTextView;
import com.veltetro.profilemail.base.view.IconTextBtn;
import com.veltetro.profilemail.ui.circle.widget.view.PileLayout;

public class UserActivityAdapter$CountryCodeViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. It is set in the constructor and nulled by unbind, which uses the null to
   * detect a second call.
   */
  private UserActivityAdapter.CountryCodeViewHolder target;

  /**
   * Must run on the UI thread. Each lookup throws if the id is absent under source or the found
   * view is not of the named class, and the quoted field name goes into that error message.
   */
  @UiThread
  public UserActivityAdapter$CountryCodeViewHolder_ViewBinding(
      UserActivityAdapter.CountryCodeViewHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", EllipsizeTextView.class);
    target.activityMemberList = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.activity_member_list, "field 'activityMemberList'", PileLayout.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.videoThumb = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.video_thumb, "field 'videoThumb'", FCImageView.class);
    target.videoLay = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.video_lay, "field 'videoLay'", FrameLayout.class);
    target.feedContent = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.feed_content, "field 'feedContent'", TextView.class);
    target.followBtn = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.follow_btn, "field 'followBtn'", IconTextBtn.class);
    target.audioLength = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.audio_length, "field 'audioLength'", TextView.class);
    target.audioVoteImg = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.audio_vote_img, "field 'audioVoteImg'", ImageView.class);
    target.linkImage = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.link_image, "field 'linkImage'", ImageView.class);
    target.audioVoteLay = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.audio_vote_lay, "field 'audioVoteLay'", LinearLayout.class);
    target.videoFlag = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.video_flag, "field 'videoFlag'", ImageView.class);
    target.imgCounts = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.img_count, "field 'imgCounts'", IconTextBtn.class);
    target.textBg = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.text_bg, "field 'textBg'", FCImageView.class);
    // These two fields are typed as plain View, so they are looked up without a class check.
    target.reportReason = Utils.findRequiredView(source, com.veltetro.lightyear.R.id.report_reason, "field 'reportReason'");
    target.roleLay = Utils.findRequiredView(source, com.veltetro.lightyear.R.id.role_lay, "field 'roleLay'");
    target.roleImage = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.role_image, "field 'roleImage'", FCImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserActivityAdapter.CountryCodeViewHolder target = this.target;
    // A second unbind call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field stops the holder from referring to the item's views. The set matches the
    // seventeen fields filled in the constructor one for one.
    target.title = null;
    target.activityMemberList = null;
    target.time = null;
    target.videoThumb = null;
    target.videoLay = null;
    target.feedContent = null;
    target.followBtn = null;
    target.audioLength = null;
    target.audioVoteImg = null;
    target.linkImage = null;
    target.audioVoteLay = null;
    target.videoFlag = null;
    target.imgCounts = null;
    target.textBg = null;
    target.reportReason = null;
    target.roleLay = null;
    target.roleImage = null;
  }
}
