/*
 * Connects the capture activity's fields and handlers to its inflated layout. The constructor
 * looks each id up in the source view, casts it to the field's type and stores it on the target.
 * For ten of these views it also installs a listener that forwards to the matching target method,
 * keeping those views so unbind can detach them. unbind clears the target fields and the
 * listeners, and a second call throws.
 */
package com.veltetro.profilemail.media;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.profilemail.base.view.RingProgressView;

import org.wysaid.view.CameraRecordGLSurfaceView;

public class MedaiCaptureActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity only until unbind, which nulls it and uses that null to detect a repeated
   * call.
   */
  private MedaiCaptureActivity target;

  /**
   * Views that got listeners, kept so unbind can remove the listeners after the target's fields
   * are cleared.
   */
  private View closePageView;
  private View cameraSwitchView;
  private View cameraFlashView;
  private View startBtnView;
  private View backView;
  private View videoPlayBtnView;
  private View saveView;
  private View audioView;
  private View confirmView;
  private View retakeView;

  /**
   * Runs on the main thread; source must already contain every id below, since each lookup is a
   * required one.
   */
  @UiThread
  public MedaiCaptureActivity_ViewBinding(final MedaiCaptureActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType looks up and casts in one step; the string names the field in the
    // error raised if the id is missing or has another type.
    target.mCameraView = Utils.findRequiredViewAsType(source, R.id.myGLSurfaceView, "field 'mCameraView'", CameraRecordGLSurfaceView.class);
    // Views with handlers are found and cast in two steps so the plain View can be kept for
    // unbinding.
    view = Utils.findRequiredView(source, R.id.close_page, "field 'closePage' and method 'onClosePageClicked'");
    target.closePage = Utils.castView(view, R.id.close_page, "field 'closePage'", ImageView.class);
    closePageView = view;
    // Butter Knife's debouncing listener drops a repeat click arriving before its reset runs, then
    // calls the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClosePageClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.camera_switch, "field 'cameraSwitch' and method 'onCameraSwitchClicked'");
    target.cameraSwitch = Utils.castView(view, R.id.camera_switch, "field 'cameraSwitch'", ImageView.class);
    cameraSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCameraSwitchClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.camera_flash, "field 'cameraFlash' and method 'onCameraFlashClicked'");
    target.cameraFlash = Utils.castView(view, R.id.camera_flash, "field 'cameraFlash'", ImageView.class);
    cameraFlashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCameraFlashClicked();
      }
    });
    target.btnDesc = Utils.findRequiredViewAsType(source, R.id.btn_desc, "field 'btnDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.start_btn, "field 'startBtn' and method 'onStartBtnClicked'");
    target.startBtn = Utils.castView(view, R.id.start_btn, "field 'startBtn'", FrameLayout.class);
    startBtnView = view;
    // The start button gets a raw touch listener instead of a click one, so every MotionEvent
    // reaches onStartBtnClicked undebounced and its return value decides whether the gesture is
    // consumed.
    view.setOnTouchListener(new View.OnTouchListener() {
      // The lint suppression covers a touch listener that never calls performClick.
      @SuppressLint("ClickableViewAccessibility")
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onStartBtnClicked(p0, p1);
      }
    });
    target.toolLay = Utils.findRequiredViewAsType(source, R.id.tool_lay, "field 'toolLay'", ConstraintLayout.class);
    target.recordProgress = Utils.findRequiredViewAsType(source, R.id.record_progress, "field 'recordProgress'", RingProgressView.class);
    target.recordCountDown = Utils.findRequiredViewAsType(source, R.id.record_count_down, "field 'recordCountDown'", TextView.class);
    target.resultVideo = Utils.findRequiredViewAsType(source, R.id.result_video, "field 'resultVideo'", VideoView.class);
    target.resultImg = Utils.findRequiredViewAsType(source, R.id.result_img, "field 'resultImg'", ImageView.class);
    // Looked up with the emoji library's R id, matching the annotation on the activity's back
    // field.
    view = Utils.findRequiredView(source, com.ralnovo.fun.emojilibs.R.id.back, "field 'back' and method 'onBackClicked'");
    target.back = Utils.castView(view, com.ralnovo.fun.emojilibs.R.id.back, "field 'back'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.video_play_btn, "field 'videoPlayBtn' and method 'onVideoPlayBtnClicked'");
    target.videoPlayBtn = Utils.castView(view, R.id.video_play_btn, "field 'videoPlayBtn'", ImageView.class);
    videoPlayBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVideoPlayBtnClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.save, "field 'save' and method 'onSaveClicked'");
    target.save = Utils.castView(view, R.id.save, "field 'save'", TextView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.audio, "field 'audio' and method 'onAudioClicked'");
    target.audio = Utils.castView(view, R.id.audio, "field 'audio'", TextView.class);
    audioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAudioClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onConfirmClicked'");
    target.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", ImageView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClicked();
      }
    });
    target.startBtnCircle = Utils.findRequiredViewAsType(source, R.id.start_btn_circle, "field 'startBtnCircle'", ImageView.class);
    target.startBtnLay = Utils.findRequiredViewAsType(source, R.id.start_btn_lay, "field 'startBtnLay'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.retake, "field 'retake' and method 'onReCapture'");
    target.retake = Utils.castView(view, R.id.retake, "field 'retake'", TextView.class);
    retakeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReCapture();
      }
    });
    target.toolLayBelow = Utils.findRequiredViewAsType(source, R.id.tool_lay_below, "field 'toolLayBelow'", ConstraintLayout.class);
    target.resultTop = Utils.findRequiredViewAsType(source, R.id.result_top, "field 'resultTop'", ConstraintLayout.class);
    target.resultBelow = Utils.findRequiredViewAsType(source, R.id.result_below, "field 'resultBelow'", ConstraintLayout.class);
    target.topLay = Utils.findRequiredViewAsType(source, R.id.top_lay, "field 'topLay'", FrameLayout.class);
    target.belowLay = Utils.findRequiredViewAsType(source, R.id.below_lay, "field 'belowLay'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MedaiCaptureActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped first so the binding no longer holds the activity.
    this.target = null;

    // Every injected field is nulled so the activity keeps no views after unbinding.
    target.mCameraView = null;
    target.closePage = null;
    target.cameraSwitch = null;
    target.cameraFlash = null;
    target.btnDesc = null;
    target.startBtn = null;
    target.toolLay = null;
    target.recordProgress = null;
    target.recordCountDown = null;
    target.resultVideo = null;
    target.resultImg = null;
    target.back = null;
    target.videoPlayBtn = null;
    target.save = null;
    target.audio = null;
    target.confirm = null;
    target.startBtnCircle = null;
    target.startBtnLay = null;
    target.retake = null;
    target.toolLayBelow = null;
    target.resultTop = null;
    target.resultBelow = null;
    target.topLay = null;
    target.belowLay = null;

    // Removing listeners from the kept views also drops the anonymous listeners that hold the
    // target; then the views themselves are released.
    closePageView.setOnClickListener(null);
    closePageView = null;
    cameraSwitchView.setOnClickListener(null);
    cameraSwitchView = null;
    cameraFlashView.setOnClickListener(null);
    cameraFlashView = null;
    // The start button's touch listener is removed with setOnTouchListener, matching how it was
    // installed.
    startBtnView.setOnTouchListener(null);
    startBtnView = null;
    backView.setOnClickListener(null);
    backView = null;
    videoPlayBtnView.setOnClickListener(null);
    videoPlayBtnView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    audioView.setOnClickListener(null);
    audioView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    retakeView.setOnClickListener(null);
    retakeView = null;
  }
}
