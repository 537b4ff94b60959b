/*
 * Binds the views of an AudioMixerRecorderPannel. The constructor looks up each required view by
 * id inside the inflated source, assigns it to the matching target field, and wires the record
 * button's click to onRecordBtnClick. unbind clears every bound field and the click listener, and
 * may run only once per binding. A lookup throws an exception naming the field when an id is
 * missing or the view has the wrong type.
 */
package com.veltetro.profilemail.media.audio.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.profilemail.base.view.RingProgressView;
import com.veltetro.profilemail.ui.feed.view.AudioRecordVolumeView;
import com.veltetro.profilemail.ui.feed.view.FeedAudioPlayView;

public class AudioMixerRecorderPannel_ViewBinding implements Unbinder {
  private AudioMixerRecorderPannel target;

  /**
   * Kept so unbind can remove the click listener, which holds the target.
   */
  private View audioRecordBtView;

  @UiThread
  public AudioMixerRecorderPannel_ViewBinding(final AudioMixerRecorderPannel target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws instead of returning null, so the layout must contain every id used here.
    target.bgAudioList = Utils.findRequiredViewAsType(source, R.id.bg_audio_list, "field 'bgAudioList'", RecyclerView.class);
    target.volumeLable = Utils.findRequiredViewAsType(source, R.id.volume_lable, "field 'volumeLable'", TextView.class);
    target.volumeIcon = Utils.findRequiredViewAsType(source, R.id.volume_icon, "field 'volumeIcon'", ImageView.class);
    // This id comes from another module's R class, so the layout must use that module's id.
    target.bottomSeekProgress = Utils.findRequiredViewAsType(source, com.ralnovo.fun.emojilibs.R.id.bottom_seek_progress, "field 'bottomSeekProgress'", SeekBar.class);
    target.bgAudioVolume = Utils.findRequiredViewAsType(source, R.id.bg_audio_volume, "field 'bgAudioVolume'", ConstraintLayout.class);
    target.dvider = Utils.findRequiredView(source, R.id.dvider, "field 'dvider'");
    target.h = Utils.findRequiredViewAsType(source, R.id.h, "field 'h'", Guideline.class);
    target.audioRecordingSample = Utils.findRequiredViewAsType(source, R.id.audio_recording_sample, "field 'audioRecordingSample'", FeedAudioPlayView.class);
    target.audioRecordingVolume = Utils.findRequiredViewAsType(source, R.id.audio_recording_volume, "field 'audioRecordingVolume'", AudioRecordVolumeView.class);
    target.recordProgress = Utils.findRequiredViewAsType(source, R.id.record_progress, "field 'recordProgress'", RingProgressView.class);
    target.recordCountDown = Utils.findRequiredViewAsType(source, R.id.record_count_down, "field 'recordCountDown'", TextView.class);
    target.icRecordMask = Utils.findRequiredViewAsType(source, R.id.ic_record_mask, "field 'icRecordMask'", ImageView.class);
    // The view is fetched without a type first, so the same view gets the listener and, after the
    // cast, fills the field.
    view = Utils.findRequiredView(source, R.id.audio_record_bt, "field 'audioRecordBt' and method 'onRecordBtnClick'");
    target.audioRecordBt = Utils.castView(view, R.id.audio_record_bt, "field 'audioRecordBt'", FrameLayout.class);
    audioRecordBtView = view;
    // The debouncing listener ignores a click that arrives before its previous click has been
    // reset, so a fast double tap calls onRecordBtnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRecordBtnClick();
      }
    });
    target.audioLayRecording = Utils.findRequiredViewAsType(source, R.id.audio_lay_recording_ll, "field 'audioLayRecording'", ConstraintLayout.class);
    target.recordDesc = Utils.findRequiredViewAsType(source, R.id.record_desc, "field 'recordDesc'", TextView.class);
    target.itemRoot = Utils.findRequiredViewAsType(source, R.id.item_root, "field 'itemRoot'", ConstraintLayout.class);
    target.audioRecordBg = Utils.findRequiredViewAsType(source, R.id.audio_record_bg, "field 'audioRecordBg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioMixerRecorderPannel target = this.target;
    // A second unbind throws, because the first call clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be collected while the panel object lives on.
    target.bgAudioList = null;
    target.volumeLable = null;
    target.volumeIcon = null;
    target.bottomSeekProgress = null;
    target.bgAudioVolume = null;
    target.dvider = null;
    target.h = null;
    target.audioRecordingSample = null;
    target.audioRecordingVolume = null;
    target.recordProgress = null;
    target.recordCountDown = null;
    target.icRecordMask = null;
    target.audioRecordBt = null;
    target.audioLayRecording = null;
    target.recordDesc = null;
    target.itemRoot = null;
    target.audioRecordBg = null;

    // The listener captures the target, so it is removed to keep the view from holding the panel
    // reachable.
    audioRecordBtView.setOnClickListener(null);
    audioRecordBtView = null;
  }
}
