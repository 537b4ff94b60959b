/*
 * Attaches the head image, volume icon and video container of a group-live tile to its holder's
 * fields, and detaches them. The constructor finds each required id in the tile view, checks its
 * type and stores it on the target. unbind nulls the same three fields and the target, so only the
 * first unbind on a binding succeeds.
 */
package com.veltetro.profilemail.ui.im.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCHeadImageView;

public class IMLiveGroupAdapter$FunGroupLiveViewHolder_ViewBinding implements Unbinder {
  private IMLiveGroupAdapter.FunGroupLiveViewHolder target;

  @UiThread
  public IMLiveGroupAdapter$FunGroupLiveViewHolder_ViewBinding(
      IMLiveGroupAdapter.FunGroupLiveViewHolder target, View source) {
    this.target = target;

    target.headImageView = Utils.findRequiredViewAsType(source, R.id.im_group_headview, "field 'headImageView'", FCHeadImageView.class);
    // Missing ids or mismatched types fail here with a message naming the field.
    target.volumeView = Utils.findRequiredViewAsType(source, R.id.im_group_volume_view, "field 'volumeView'", ImageView.class);
    target.videoContainer = Utils.findRequiredViewAsType(source, R.id.im_group_video_container, "field 'videoContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IMLiveGroupAdapter.FunGroupLiveViewHolder target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headImageView = null;
    target.volumeView = null;
    target.videoContainer = null;
  }
}
