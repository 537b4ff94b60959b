/*
 * Runs a full-screen camera screen that takes a photo on a short tap of the start button. When the
 * caller's type is 3, it also records a video while the button is held, then shows the result for
 * confirm, save or retake. Touches on the start button drive a one-second timer whose ticks start
 * recording, update the ring progress and end recording at the cap. captureType, filePath and
 * canRecord carry the outcome between the touch handler, the camera callbacks and the result
 * buttons. showResultView stops the camera and swaps the tool panels for the result panels, and
 * onBackClicked swaps them back before confirm returns filePath and captureType to the caller.
 */
package com.veltetro.profilemail.media;

import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.util.FileUtil;
import com.veltetro.base.util.FileUtils;
import com.veltetro.base.util.ImageSaver;
import com.veltetro.base.util.LogUtil;
import com.veltetro.base.util.PermissionUtils;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.base.CCActivity;
import com.veltetro.profilemail.base.CommonUtils;
import com.veltetro.profilemail.base.view.RingProgressView;

import io.reactivex.subscribers.DisposableSubscriber;
import io.reactivex.Flowable;

import java.io.File;
import java.util.concurrent.TimeUnit;

import me.nereo.multi_image_selector.utils.ImageSelectorInit;

import org.wysaid.view.CameraGLSurfaceView;
import org.wysaid.view.CameraRecordGLSurfaceView;

public class MedaiCaptureActivity extends CCActivity {

    @BindView(R.id.myGLSurfaceView) CameraRecordGLSurfaceView mCameraView;
    @BindView(R.id.camera_flash) ImageView cameraFlash;
    @BindView(R.id.camera_switch) ImageView cameraSwitch;
    @BindView(R.id.top_lay) FrameLayout topLay;
    @BindView(R.id.below_lay) FrameLayout belowLay;
    /**
     * The back id is taken from the emoji library's R class, and the binding looks it up the same
     * way.
     */
    @BindView(com.ralnovo.fun.emojilibs.R.id.back) ImageView back;
    @BindView(R.id.audio) TextView audio;
    @BindView(R.id.retake) TextView retake;
    @BindView(R.id.confirm) ImageView confirm;
    @BindView(R.id.save) TextView save;

    @BindView(R.id.start_btn_lay) FrameLayout startBtnLay;
    @BindView(R.id.start_btn_circle) ImageView startBtnCircle;
    @BindView(R.id.start_btn) FrameLayout startBtn;
    @BindView(R.id.btn_desc) TextView btnDesc;
    @BindView(R.id.record_progress) RingProgressView recordProgress;
    @BindView(R.id.record_count_down) TextView recordCountDown;
    @BindView(R.id.video_play_btn) ImageView videoPlayBtn;

    @BindView(R.id.close_page) ImageView closePage;
    @BindView(R.id.tool_lay) ConstraintLayout toolLay;
    @BindView(R.id.tool_lay_below) ConstraintLayout toolLayBelow;
    @BindView(R.id.result_img)ImageView resultImg;
    @BindView(R.id.result_top)ConstraintLayout resultTop;
    @BindView(R.id.result_below)ConstraintLayout resultBelow;
    @BindView(R.id.result_video)VideoView resultVideo;

    /**
     * True while no video recording is active; startVideoRecording clears it, the recording and
     * end-recording callbacks set it back, and releasing a hold ends a recording only when it is
     * false.
     */
    private boolean canRecord = true;
    /**
     * Fallback of 5 pixels until setupCamera replaces it with the system's scaled touch slop.
     */
    private int touchSlop = 5;
    /**
     * 0 after a reset, 1 after a photo shot, 2 once video recording is attempted; showResultView,
     * confirm and save branch on it, and it is returned to the caller.
     */
    private int captureType;
    private Bitmap capturedBitmap;
    private String filePath;
    /**
     * Read from the launching intent with 3 as default; only 3 arms the hold timer and picks the
     * capture_btn_desc hint.
     */
    private int selectedType = 3;
    /**
     * The running hold timer, kept so release, cancel, the 60-tick cap and onDestroy can dispose
     * it.
     */
    private DisposableSubscriber timerSubscription;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_media_capture);
        setFullscreen();
        selectedType = getIntent().getIntExtra("SELECTED_TYPE_PARAM", 3);
        setupCamera();
        // Ring stroke width is given in dp and converted to pixels; tick 1 reapplies the same
        // styling.
        recordProgress.setItemsLineWidth(dpToPx(5));
        recordProgress.setFirstIndicatorColor(R.color.FF4E4E);
    }

    @Override public void onPause() {
        super.onPause();
        // Stops the shared camera instance and releases the GL view before pausing it, the same
        // teardown showResultView uses.
        org.wysaid.camera.CameraInstance.getInstance().stopCamera();
        mCameraView.release((CameraGLSurfaceView.ReleaseOKCallback) null);
        mCameraView.onPause();
    }

    @Override public void onResume() {
        super.onResume();
        mCameraView.onResume();
    }

    @Override public void onDestroy() {
        // Disposes the hold timer so its ticks cannot touch views or start recording after the
        // screen is destroyed.
        CommonUtils.disposeQuietly(timerSubscription);
        super.onDestroy();
    }

    /**
     * Restores the capture layout: resumes the preview, shows the tool panels, hides the result
     * panels and recording indicators, clears captureType and filePath, and undoes the 1.28 and
     * 0.72 button scales set at tick 1.
     */
    @OnClick(R.id.back) public void onBackClicked() {
        mCameraView.setVisibility(View.VISIBLE);
        mCameraView.onResume();
        toolLay.setVisibility(View.VISIBLE);
        toolLayBelow.setVisibility(View.VISIBLE);
        resultTop.setVisibility(View.GONE);
        resultBelow.setVisibility(View.GONE);
        btnDesc.setVisibility(View.VISIBLE);
        audio.setVisibility(View.GONE);
        videoPlayBtn.setVisibility(View.GONE);
        captureType = 0;
        filePath = "";
        recordProgress.setVisibility(View.GONE);
        recordCountDown.setVisibility(View.GONE);
        startBtn.setScaleX(1.0f);
        startBtn.setScaleY(1.0f);
        startBtnCircle.setScaleX(1.0f);
        startBtnCircle.setScaleY(1.0f);
    }

    @OnClick(R.id.camera_flash) public void onCameraFlashClicked() {
        // The icon's selected state doubles as the flash flag, so toggling it together with
        // FLASH_MODE_ON or OFF keeps the two in step.
        if (cameraFlash.isSelected()) {
            cameraFlash.setSelected(false);
            mCameraView.setFlashLightMode(Camera.Parameters.FLASH_MODE_OFF);
        } else {
            cameraFlash.setSelected(true);
            mCameraView.setFlashLightMode(Camera.Parameters.FLASH_MODE_ON);
        }
    }

    @OnClick(R.id.camera_switch) public void onCameraSwitchClicked() {
        cameraSwitch.setSelected(!cameraSwitch.isSelected());
        mCameraView.switchCamera();
    }

    @OnClick(R.id.close_page) public void onClosePageClicked() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @OnClick(R.id.confirm) public void onConfirmClicked() {
        // A photo is only held in memory, so confirm first writes it to a new timestamped jpg in
        // the app's external files dir and returns only if the save callback reports a file; any
        // other type returns the existing filePath directly.
        if (captureType == 1) {
            filePath = new File(FileUtils.getExternalFilesDir(BaseApplication.getApp()), "/rec_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
            FileUtil.saveBitmap(capturedBitmap, filePath, (f, e) -> {
                if (f != null) {
                    returnResult();
                }
            });
        } else {
            returnResult();
        }
    }

    @OnClick(R.id.retake) public void onReCapture() {
        onBackClicked();
    }

    @OnClick(R.id.save) public void onSaveClicked() {
        // Photos are saved from the in-memory bitmap; anything else copies the file at filePath
        // into the gallery under a timestamped mp4 name.
        if (captureType == 1) {
            ImageSaver.saveToGallery(MedaiCaptureActivity.this, capturedBitmap);
        } else {
            ImageSaver.saveFileToGallery(this, filePath, "v_save_" + System.currentTimeMillis() + ".mp4");
        }
    }

    @OnClick(R.id.audio) public void onAudioClicked() {

    }

    @OnClick(R.id.video_play_btn) public void onVideoPlayBtnClicked() {
        // Plays the path set in endRecording and hides the still image over it; the completion
        // listener shows the play button again so the video can be replayed.
        resultVideo.requestFocus();
        resultVideo.start();
        resultVideo.setOnCompletionListener((mp) -> videoPlayBtn.setVisibility(View.VISIBLE));
        videoPlayBtn.setVisibility(View.GONE);
        resultImg.setVisibility(View.GONE);
    }

    /**
     * Down position and time of the current start-button press, compared on release to tell a tap
     * from a hold.
     */
    long touchDownTime;
    float touchDownX = 0, touchDownY = 0;

    @OnTouch(R.id.start_btn) public boolean onStartBtnClicked(View view, MotionEvent event) {
        // Masking drops the pointer index bits so the base action constants can be compared.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getRawX();
                touchDownY = event.getRawY();
                touchDownTime = event.getEventTime();
                if (selectedType == 3) {
                    // Only type 3 starts the hold timer; without it a press can only end as a tap
                    // photo.
                    timerSubscription = startRecordTimer();
                }
                break;
            case MotionEvent.ACTION_MOVE :
                float diffY = event.getRawY() - touchDownY;
                float diffX = event.getRawX() - touchDownX;
                if (Math.abs(diffY) > touchSlop) {

                } else if (Math.abs(diffY) == touchSlop) {

                }
                break;
            case MotionEvent.ACTION_UP:
                // A tap needs both moves under 100 px and under 200 ms between down and up; for
                // example, a 150 ms release 20 px away takes a photo. The timer has not reached
                // tick 1 by then, so disposing it keeps recording from starting.
                diffY = event.getRawY() - touchDownY;
                diffX = event.getRawX() - touchDownX;
                // a short tap takes a photo, a long press records a video
                if (Math.abs(diffY) < 100 && Math.abs(diffX) < 100 && event.getEventTime() - touchDownTime < 200) {
                    CommonUtils.disposeQuietly(timerSubscription);
                    takePhoto();
                }

                // A live timer means the press ended as a hold: the timer is stopped, and if tick
                // 1 had already started recording (canRecord false) the recording is ended. A hold
                // released before tick 1, or without audio permission, just cancels.
                if (timerSubscription != null && !timerSubscription.isDisposed()) {
                    CommonUtils.disposeQuietly(timerSubscription);
                    if (!canRecord) {
                        endRecording();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture is handled like the release of a hold.
                if (timerSubscription != null && !timerSubscription.isDisposed()) {
                    CommonUtils.disposeQuietly(timerSubscription);
                    if (!canRecord) {
                        endRecording();
                    }
                }
                break;
        }
        // Returning true keeps MOVE and UP events for this press coming to this handler.
        return true;
    }

    private DisposableSubscriber startRecordTimer() {
        // Emits 0 at once, then 1, 2 and so on every second, delivered on the main thread so
        // onNext can update views.
        Flowable timer = Flowable.interval(0L, 1L, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        DisposableSubscriber subscriber = new DisposableSubscriber<Long>() {
            @Override public void onNext(Long tick) {
                // Tick 0 arrives with the press itself, so nothing happens during the first
                // second.
                if (tick < 1) {
                    return;
                }
                // After one second held, recording starts (or permission is requested) and the
                // button grows to 1.28 while its circle shrinks to 0.72.
                if (tick == 1) {
                    startRecordingWithPermission();
                    recordProgress.setVisibility(View.VISIBLE);
                    recordCountDown.setVisibility(View.VISIBLE);
                    btnDesc.setVisibility(View.GONE);

                    recordProgress.setItemsLineWidth(dpToPx(5));
                    recordProgress.setFirstIndicatorColor(R.color.FF4E4E);
                    recordCountDown.setText(getString(R.string.recorded_time, "00"));
                    startBtn.setScaleX(1.28f);
                    startBtn.setScaleY(1.28f);
                    startBtnCircle.setScaleX(0.72f);
                    startBtnCircle.setScaleY(0.72f);
                } else if (tick >= 60) {
                    // end recording
                    CommonUtils.disposeQuietly(timerSubscription);
                    // At tick 60, about 59 seconds after recording began at tick 1, the timer
                    // disposes itself and ends the recording.
                    endRecording();
                } else {
                    // Ticks 2 to 59 show seconds recorded as tick minus 1 and progress as a share
                    // of 60: tick 31 gives s 30 and p 30*100/60 = 50, so the ring tops out at 96
                    // on tick 59.
                    int s = (int) (tick - 1);
                    int p = s * 100 / 60;
                    recordProgress.setProgeress(p);
                    // Single digits get a leading zero, so tick 5 shows 04.
                    if (s < 10) {
                        recordCountDown.setText(getString(R.string.recorded_time, "0" + s));
                    } else {
                        recordCountDown.setText(getString(R.string.recorded_time, s + ""));
                    }
                }
            }

            @Override public void onError(Throwable e) {

            }

            @Override public void onComplete() {

            }
        };
        // Subscribing starts the interval; the subscriber is returned so the caller can dispose
        // it.
        timer.subscribeWith(subscriber);
        return subscriber;
    }

    private void setupCamera() {
        // Preview and output are sized 3:4 portrait from the screen width (for example, width 1080
        // gives height 1440), and the top panel is set to that height.
        int width = ImageSelectorInit.getScreenWidth();
        int height = (int) (width * 4f / 3f);
        CommonUtils.setViewHeight(topLay, height);
        btnDesc.setText(selectedType == 3 ? R.string.capture_btn_desc : R.string.capture_btn_desc_img);
        // The system's scaled slop replaces the 5 px fallback.
        touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
        mCameraView.presetCameraForward(false);
        mCameraView.presetRecordingSize(width, height);
        mCameraView.setPictureSize(width, height, false);
        mCameraView.setZOrderOnTop(false);
        mCameraView.setZOrderMediaOverlay(false);
        mCameraView.setFitFullView(false);

        mCameraView.setOnCreateCallback(() -> {
            LogUtil.logInfo("MedaiCaptureActivity", "view onCreate");
        });

        mCameraView.setOnTouchListener((view, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // 1. get position user touched
                LogUtil.logInfo("MedaiCaptureActivity", String.format("Tap to focus: %g, %g", event.getX(), event.getY()));
                // The tap position is normalized to 0..1 of the view size before focusing; a tap
                // at x 540 on a 1080-wide view gives 0.5.
                float x = event.getX() / mCameraView.getWidth();
                float y = event.getY() / mCameraView.getHeight();
                // 2. focus position on the camera
                mCameraView.focusAtPoint(x, y, (b, camera) -> {
                    // if success
                    if (b) {
                        LogUtil.logErrorWithTag("MedaiCaptureActivity", String.format("Focus OK, pos: %g, %g", x, y));
                    } else {
                        LogUtil.logErrorWithTag("MedaiCaptureActivity", String.format("Focus failed, pos: %g, %g", x, y));
                        // When focusing fails, the camera falls back to continuous video focus
                        // mode.
                        mCameraView.cameraInstance().setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                    }
                });
            }
            // Returning true consumes the event, so the rest of each gesture also comes to this
            // listener.
            return true;
        });
    }

    private void takePhoto() {
        // captureType is set before the shot so showResultView, confirm and save treat the result
        // as a photo; a null bitmap leaves the preview showing.
        captureType = 1;
        mCameraView.takeShot((bitmap ->{
            if (bitmap != null) {
                capturedBitmap = bitmap;
                // The image view is updated through runOnUiThread because the shot callback may
                // run off the main thread; showResultView posts its own UI work the same way.
                runOnUiThread(() -> {
                    resultImg.setImageBitmap(capturedBitmap);
                });
                showResultView();
            }
        }));
    }

    private void startVideoRecording() {
        // Marked as video before the guard, so a refused second start still leaves captureType 2.
        captureType = 2;
        // canRecord blocks a second start until the recording callback reports it stopped or
        // endRecording's callback finishes.
        if (!canRecord) {
            LogUtil.logErrorWithTag("MedaiCaptureActivity", "Please wait for the call...");
            return;
        }
        canRecord = false;

        if (!mCameraView.isRecording()) {
            LogUtil.logInfoDefault("Start recording...");
            // Each recording goes to a new timestamped mp4 in the app's external files dir;
            // confirm returns this path and playback loads it.
            filePath = new File(FileUtils.getExternalFilesDir(BaseApplication.getApp()), "/rec_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
            mCameraView.startRecording(filePath, playing->{
                if (!playing) {
                    canRecord = true;
                }
            });
        }
    }

    private void startRecordingWithPermission() {
        // Without audio permission only the request (code 1) is made; recording does not start,
        // canRecord stays true, and a later release just cancels the timer.
        if (PermissionUtils.canRecordAudio(MedaiCaptureActivity.this)) {
            startVideoRecording();
        } else {
            PermissionUtils.requestAudioPermission(this, 1);
        }
    }

    private void endRecording() {
        LogUtil.logDebugDefault("endRecord");
        // The end callback re-enables recording, loads the file into the video view and switches
        // to the result layout.
        mCameraView.endRecording((CameraRecordGLSurfaceView.EndRecordingCallback) () -> {
            canRecord = true;
            runOnUiThread(() -> {
                resultVideo.setVideoPath(filePath);
            });
            showResultView();
        });

        // A separate shot of the current frame becomes the still shown over the video until play
        // is pressed.
        mCameraView.takeShot((bitmap)->{
            if (bitmap != null) {
                runOnUiThread(() -> resultImg.setImageBitmap(bitmap));
            }
        });
    }

    private void showResultView() {
        runOnUiThread(() -> {
            // Same teardown as onPause, so the camera is off while the result is shown;
            // onBackClicked resumes the view.
            org.wysaid.camera.CameraInstance.getInstance().stopCamera();
            mCameraView.release((CameraGLSurfaceView.ReleaseOKCallback)null);
            mCameraView.onPause();
            mCameraView.setVisibility(View.GONE);
            toolLay.setVisibility(View.GONE);
            toolLayBelow.setVisibility(View.GONE);
            resultBelow.setVisibility(View.VISIBLE);
            resultTop.setVisibility(View.VISIBLE);
            resultImg.setVisibility(View.VISIBLE); // hidden by a played video before a retake
            // Video results show the play button and video view, while photos hide both; the audio
            // button is hidden in either case.
            if (captureType == 2) {
                audio.setVisibility(View.GONE);
                videoPlayBtn.setVisibility(View.VISIBLE);
                resultVideo.setVisibility(View.VISIBLE);
            } else {
                audio.setVisibility(View.GONE);
                videoPlayBtn.setVisibility(View.GONE);
                resultVideo.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Returns the path and captureType under the same SELECTED_TYPE_PARAM key the selected type
     * was read from in onCreate.
     */
    private void returnResult() {
        Intent intent = new Intent();
        intent.putExtra("SELECTED_FILE_PATH_PARAM", filePath);
        intent.putExtra("SELECTED_TYPE_PARAM", captureType);
        setResult(RESULT_OK, intent);
        finish();
    }
}
