/*
 * Fills the six view fields of AudioBgAdapter.CountryCodeViewHolder from an item view and clears
 * them again, through ButterKnife's Unbinder contract. The constructor looks up each id with
 * ButterKnife's required-view helpers, so a missing view or a view of the wrong type fails while
 * the holder is being bound, not later during use. unbind nulls the target first and then every
 * field, so it can run only once.
 */
package com.veltetro.profilemail.media.audio.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCImageView;

public class AudioBgAdapter$CountryCodeViewHolder_ViewBinding implements Unbinder {
  private AudioBgAdapter.CountryCodeViewHolder target;

  @UiThread
  public AudioBgAdapter$CountryCodeViewHolder_ViewBinding(AudioBgAdapter.CountryCodeViewHolder target,
      View source) {
    this.target = target;

    target.selectedBg = Utils.findRequiredView(source, R.id.selected_bg, "field 'selectedBg'");
    target.themeIcon = Utils.findRequiredViewAsType(source, R.id.theme_icon, "field 'themeIcon'", FCImageView.class);
    target.iconArea = Utils.findRequiredViewAsType(source, R.id.icon_area, "field 'iconArea'", ConstraintLayout.class);
    target.themeName = Utils.findRequiredViewAsType(source, R.id.theme_name, "field 'themeName'", TextView.class);
    target.audioPlayingFlag = Utils.findRequiredView(source, R.id.audio_playing_flag, "field 'audioPlayingFlag'");
    target.selectedMask = Utils.findRequiredView(source, R.id.selected_mask, "field 'selectedMask'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioBgAdapter.CountryCodeViewHolder target = this.target;
    // Calling unbind a second time throws, because the target reference was cleared on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectedBg = null;
    target.themeIcon = null;
    target.iconArea = null;
    target.themeName = null;
    target.audioPlayingFlag = null;
    target.selectedMask = null;
  }
}
