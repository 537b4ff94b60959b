// Stand-in for android-gpuimage-plus (org.wysaid), a GL camera renderer that is not rebuilt here: the one open camera, through android.hardware.Camera, without filters.
package org.wysaid.camera;

import android.hardware.Camera;

import java.util.List;

public class CameraInstance {
    private static CameraInstance instance;
    private Camera camera;
    private boolean front;

    public static synchronized CameraInstance getInstance() {
        if (instance == null) {
            instance = new CameraInstance();
        }
        return instance;
    }

    public boolean tryOpenCamera(boolean front) {
        stopCamera();
        this.front = front;
        int wanted = front ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == wanted) {
                try {
                    camera = Camera.open(id);
                } catch (RuntimeException e) {
                    camera = null;
                }
                break;
            }
        }
        return camera != null;
    }

    public boolean isFront() {
        return front;
    }

    public Camera getCameraDevice() {
        return camera;
    }

    public void stopCamera() {
        if (camera != null) {
            try {
                camera.stopPreview();
            } finally {
                camera.release();
                camera = null;
            }
        }
    }

    public boolean setFocusMode(String mode) {
        return setParameter(mode, true);
    }

    public boolean setFlashMode(String mode) {
        return setParameter(mode, false);
    }

    private boolean setParameter(String mode, boolean focus) {
        if (camera == null) {
            return false;
        }
        Camera.Parameters params = camera.getParameters();
        List<String> supported = focus ? params.getSupportedFocusModes() : params.getSupportedFlashModes();
        if (supported == null || !supported.contains(mode)) {
            return false;
        }
        if (focus) {
            params.setFocusMode(mode);
        } else {
            params.setFlashMode(mode);
        }
        camera.setParameters(params);
        return true;
    }
}
