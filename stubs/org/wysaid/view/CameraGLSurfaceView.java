// Stand-in for android-gpuimage-plus (org.wysaid), a GL camera renderer that is not rebuilt here: a surface that shows the camera preview and takes pictures, with flash, focus
// and camera switching.
package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.wysaid.camera.CameraInstance;

import java.io.IOException;
import java.util.Collections;

public class CameraGLSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    public interface OnCreateCallback {
        void createOver();
    }

    public interface TakePictureCallback {
        void takePictureOK(Bitmap bitmap);
    }

    public interface ReleaseOKCallback {
        void releaseOK();
    }

    protected boolean front;
    protected int recordWidth = 480;
    protected int recordHeight = 640;
    private int pictureWidth;
    private int pictureHeight;
    private boolean pictureBigger;
    private boolean fitFullView;
    private boolean surfaceReady;
    private boolean resumed;
    private OnCreateCallback onCreateCallback;

    public CameraGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public CameraInstance cameraInstance() {
        return CameraInstance.getInstance();
    }

    public void presetCameraForward(boolean front) {
        this.front = front;
    }

    public void presetRecordingSize(int width, int height) {
        recordWidth = width;
        recordHeight = height;
    }

    public void setPictureSize(int width, int height, boolean isBigger) {
        pictureWidth = width;
        pictureHeight = height;
        pictureBigger = isBigger;
    }

    public void setFitFullView(boolean fit) {
        fitFullView = fit;
        requestLayout();
    }

    public void setOnCreateCallback(OnCreateCallback callback) {
        onCreateCallback = callback;
    }

    public void onResume() {
        resumed = true;
        startCamera();
    }

    public void onPause() {
        resumed = false;
        cameraInstance().stopCamera();
    }

    public void release(ReleaseOKCallback callback) {
        cameraInstance().stopCamera();
        if (callback != null) {
            // The callback runs at once on the caller's thread, whereas android-gpuimage-plus
            // frees its GL resources on the render thread and calls back from there.
            callback.releaseOK();
        }
    }

    public boolean setFlashLightMode(String mode) {
        return cameraInstance().setFlashMode(mode);
    }

    public void switchCamera() {
        front = !front;
        startCamera();
    }

    public void focusAtPoint(float x, float y, Camera.AutoFocusCallback callback) {
        Camera camera = cameraInstance().getCameraDevice();
        if (camera == null) {
            callback.onAutoFocus(false, null);
            return;
        }
        try {
            // x and y run from 0 to 1 over the view; the camera's focus area runs from -1000 to 1000.
            int cx = (int) (x * 2000 - 1000);
            int cy = (int) (y * 2000 - 1000);
            Rect area = new Rect(Math.max(-1000, cx - 100), Math.max(-1000, cy - 100), Math.min(1000, cx + 100), Math.min(1000, cy + 100));
            Camera.Parameters params = camera.getParameters();
            if (params.getMaxNumFocusAreas() > 0) {
                params.setFocusAreas(Collections.singletonList(new Camera.Area(area, 1000)));
            }
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            camera.setParameters(params);
            camera.autoFocus(callback);
        } catch (RuntimeException e) {
            callback.onAutoFocus(false, camera);
        }
    }

    public void takeShot(final TakePictureCallback callback) {
        Camera camera = cameraInstance().getCameraDevice();
        if (camera == null) {
            callback.takePictureOK(null);
            return;
        }
        // Takes a full camera picture through Camera.takePicture, unlike android-gpuimage-plus,
        // whose takeShot reads the rendered preview frame back from GL.
        camera.takePicture(null, null, (data, cam) -> {
            Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
            try {
                cam.startPreview();
            } catch (RuntimeException ignored) {
                // The preview stays still until the next resume.
            }
            callback.takePictureOK(bitmap);
        });
    }

    private void startCamera() {
        if (!resumed || !cameraInstance().tryOpenCamera(front)) {
            return;
        }
        Camera camera = cameraInstance().getCameraDevice();
        if (pictureWidth > 0 && pictureHeight > 0) {
            Camera.Parameters params = camera.getParameters();
            Camera.Size best = null;
            for (Camera.Size size : params.getSupportedPictureSizes()) {
                boolean fits = pictureBigger ? size.width * size.height >= pictureWidth * pictureHeight
                        : size.width * size.height <= pictureWidth * pictureHeight;
                if (fits && (best == null || Math.abs(size.width * size.height - pictureWidth * pictureHeight)
                        < Math.abs(best.width * best.height - pictureWidth * pictureHeight))) {
                    best = size;
                }
            }
            if (best != null) {
                params.setPictureSize(best.width, best.height);
                camera.setParameters(params);
            }
        }
        startPreview();
    }

    private void startPreview() {
        Camera camera = cameraInstance().getCameraDevice();
        if (camera == null || !surfaceReady) {
            return;
        }
        try {
            camera.setPreviewDisplay(getHolder());
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            return;
        }
        if (onCreateCallback != null) {
            onCreateCallback.createOver();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!fitFullView && recordWidth > 0 && recordHeight > 0) {
            // Without fit-full-view the preview keeps the recording aspect inside the view.
            int width = getMeasuredWidth();
            int height = Math.min(getMeasuredHeight(), width * recordHeight / recordWidth);
            setMeasuredDimension(width, height);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }
}
