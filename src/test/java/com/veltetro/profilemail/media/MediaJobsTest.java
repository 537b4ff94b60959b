package com.veltetro.profilemail.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.View;

import com.veltetro.lightyear.R;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.StandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

/** Capturing with the camera screen and picking pictures, as the screens that ask open them. */
@RunWith(RobolectricTestRunner.class)
public class MediaJobsTest {
    @BeforeClass
    public static void server() {
        StandIn.SERVER.getBaseUrl();
    }

    /** The device's back camera and the grants the screens ask for. */
    static void device() {
        shadowOf(CCApplication.getInstance()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.MODIFY_AUDIO_SETTINGS,                 Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
    }

    @Test
    public void longPressRecordsVideo() throws Exception {
        device();
        // As the feed writer opens it for a video post.
        Intent open = new Intent(CCApplication.getInstance(), MedaiCaptureActivity.class).putExtra("SELECTED_TYPE_PARAM", 3);
        MedaiCaptureActivity capture = Robolectric.buildActivity(MedaiCaptureActivity.class, open).setup().get();
        View start = capture.findViewById(R.id.start_btn);
        org.wysaid.view.CameraRecordGLSurfaceView camera = capture.findViewById(R.id.myGLSurfaceView);
        start.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        AudioJobsTest.await(camera::isRecording);
        start.dispatchTouchEvent(MotionEvent.obtain(0, 2500, MotionEvent.ACTION_UP, 10, 10, 0));
        View result = capture.findViewById(R.id.result_below);
        AudioJobsTest.await(() -> result.getVisibility() == View.VISIBLE && !camera.isRecording());

        capture.findViewById(R.id.confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        Intent back = shadowOf(capture).getResultIntent();
        assertEquals(2, back.getIntExtra("SELECTED_TYPE_PARAM", 0));
        assertTrue(back.getStringExtra("SELECTED_FILE_PATH_PARAM").endsWith(".mp4"));
    }
}
