/*
 * Looks up the ten views of a story cover cell and stores them in the fields of
 * UserStoryCoverAdapter's holder, and unbind drops those references again.
 */
package com.veltetro.profilemail.ui.profile.adapter;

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

public class UserStoryCoverAdapter$CountryCodeViewHolder_ViewBinding implements Unbinder {
  private UserStoryCoverAdapter.CountryCodeViewHolder target;

  @UiThread
  public UserStoryCoverAdapter$CountryCodeViewHolder_ViewBinding(
      UserStoryCoverAdapter.CountryCodeViewHolder target, View source) {
    this.target = target;

    // Each lookup throws when its id is missing from the layout or the view has another type,
    // naming the quoted field, so the cover layout must carry all ten ids.
    target.linkImage = Utils.findRequiredViewAsType(source, R.id.link_image, "field 'linkImage'", ImageView.class);
    target.audioVoteImg = Utils.findRequiredViewAsType(source, R.id.audio_vote_img, "field 'audioVoteImg'", ImageView.class);
    target.audioLength = Utils.findRequiredViewAsType(source, R.id.audio_length, "field 'audioLength'", TextView.class);
    target.audioVoteLay = Utils.findRequiredViewAsType(source, R.id.audio_vote_lay, "field 'audioVoteLay'", LinearLayout.class);
    // Unlike the others, this id comes from the support library's R class rather than the app's,
    // so the layout's image view must use that icon id.
    target.publishIcon = Utils.findRequiredViewAsType(source, android.support.v4.R.id.icon, "field 'publishIcon'", FCImageView.class);
    target.videoFlag = Utils.findRequiredViewAsType(source, R.id.video_flag, "field 'videoFlag'", ImageView.class);
    target.imgCounts = Utils.findRequiredViewAsType(source, R.id.img_count, "field 'imgCounts'", IconTextBtn.class);
    target.feedContent = Utils.findRequiredViewAsType(source, R.id.feed_content, "field 'feedContent'", TextView.class);
    target.videoLay = Utils.findRequiredViewAsType(source, R.id.video_lay, "field 'videoLay'", FrameLayout.class);
    target.itemRoot = Utils.findRequiredViewAsType(source, R.id.item_root, "field 'itemRoot'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserStoryCoverAdapter.CountryCodeViewHolder target = this.target;
    // this.target is set to null on the first call, so unbinding twice reaches this check and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields releases the views even while the holder object itself lives on.
    target.linkImage = null;
    target.audioVoteImg = null;
    target.audioLength = null;
    target.audioVoteLay = null;
    target.publishIcon = null;
    target.videoFlag = null;
    target.imgCounts = null;
    target.feedContent = null;
    target.videoLay = null;
    target.itemRoot = null;
  }
}
