/*
 * Checks and requests camera, microphone, location and storage permissions, choosing between two
 * paths by SDK level. From Android M on, the checks read the platform's runtime grant state and
 * the requests go through ActivityCompat. Below M, the can... methods read a flag kept in
 * DeviceStore instead. testAudioRecord and testCamera set that flag by actually using the
 * hardware. The camera and audio request methods run those probes whenever no runtime request is
 * sent, which keeps the stored flags current.
 */
package com.veltetro.base.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.veltetro.base.DeviceStore;
import com.veltetro.base.ui.BaseActivity;

public class PermissionUtils {

    /**
     * Both microphone permissions must be granted for a true result.
     */
    public static boolean hasAudioPermissions(Context context) {
        return (PermissionUtils.hasPermission(context, Manifest.permission.RECORD_AUDIO) &&
                PermissionUtils.hasPermission(context, Manifest.permission.MODIFY_AUDIO_SETTINGS));
    }

    /**
     * On M and later the live grant state decides. Earlier versions use the stored "audio" flag,
     * which is only as current as the last testAudioRecord run.
     */
    public static boolean canRecordAudio(Context context) {
        if (isRuntimePermissionRequired()) {
            return hasAudioPermissions(context);
        } else {
            return DeviceStore.hasDevicePermission("audio");
        }
    }

    public static boolean hasCameraPermission(Context context) {
        return hasPermission(context, Manifest.permission.CAMERA);
    }

    public static boolean canUseCamera(Context context) {
        if (isRuntimePermissionRequired()) {
            return hasCameraPermission(context);
        } else {
            return DeviceStore.hasDevicePermission("camera");
        }
    }

    /**
     * Either a fine or a coarse location grant is enough for a true result.
     */
    public static boolean hasLocationPermission(Context context) {
        return (hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ||
                hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION));
    }

    public static boolean canAccessLocation(Context context) {
        if (isRuntimePermissionRequired()) {
            return hasLocationPermission(context);
        } else {
            return DeviceStore.hasDevicePermission("location");
        }
    }

    /**
     * Either a read or a write grant counts, so a true result does not by itself mean that write
     * access was granted.
     */
    public static boolean hasStoragePermission(Context context) {
        return (hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                || hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }

    public static void requestStoragePermission(Activity activity, int requestId) {
        requestStoragePermission(activity, requestId, null);
    }

    public static void requestStoragePermission(Activity activity, int requestId, BaseActivity.PermissionCallback callback) {
        requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestId, callback);
    }

    // Tries a short recording on a background thread and stores whether audio capture works.
    public static void testAudioRecord(final Context context) {
        LogUtil.logDebugDefault("requestAudio20");
        (new Thread(new Runnable() {
            @Override
            public void run() {
                AudioRecord recorder = null;
                try {
                    // The probe uses 8 kHz mono 16-bit PCM. The recorder's buffer is twice the
                    // minimum size, and a single read of minBufferSize bytes decides the result.
                    int minBufferSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
                    recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize * 2);
                    recorder.startRecording();
                    byte[] mBuffer = new byte[minBufferSize];
                    // A read that returns zero or a negative error code stores false; any positive
                    // byte count stores true.
                    if (recorder.read(mBuffer, 0, mBuffer.length) <= 0) {
                        DeviceStore.setHasDevicePermission("audio", false);
                        return;
                    }

                    DeviceStore.setHasDevicePermission("audio", true);

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    DeviceStore.setHasDevicePermission("audio", false);
                    return;
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    DeviceStore.setHasDevicePermission("audio", false);
                    return;
                } catch (Throwable e) {
                    DeviceStore.setHasDevicePermission("audio", false);
                    return;
                } finally {
                    // stop is attempted even after a failed start and its own failure is
                    // swallowed; the recorder is then released.
                    if (recorder != null) {
                        try {
                            recorder.stop();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        try {
                            recorder.release();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }

                }

            }
        })).start();
    }

    // Opens the camera once and stores whether access works.
    public static void testCamera(final Context context) {
        // The camera probe runs on the calling thread, unlike the audio probe, so the flag is set
        // before the method returns.
        LogUtil.logDebugDefault("requestCameraPermissionV20");

        Camera camera = null;
        try {
            camera = Camera.open();
            // Writing the camera's own parameters back uses the device beyond a plain open. A
            // throwable from open or from this call stores false.
            camera.setParameters(camera.getParameters());

            DeviceStore.setHasDevicePermission("camera", true);

        } catch (Throwable e) {
            DeviceStore.setHasDevicePermission("camera", false);
        } finally {
            try {
                if (camera != null) {
                    camera.release();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

    }


    public static void requestCameraPermission(Activity activity, int requestId) {
        requestCameraPermission(activity, requestId, null);
    }

    public static void requestCameraPermission(Activity activity, int requestId, BaseActivity.PermissionCallback callback) {
        // On M and later with the permission missing, only a request is sent and no probe runs.
        // Otherwise the probe runs synchronously and refreshes the "camera" flag.
        if (isRuntimePermissionRequired()) {
            if (!hasCameraPermission(activity))
                requestPermission(activity, Manifest.permission.CAMERA, requestId, callback);
            else
                testCamera(activity);
        } else {
            testCamera(activity);
        }
    }

    public static void requestAudioPermission(Activity activity, int requestId) {
        requestAudioPermission(activity, requestId, null);
    }

    public static void requestAudioPermission(Activity activity, int requestId, BaseActivity.PermissionCallback callback) {
        // This follows the same branching as the camera request, but the audio probe runs on a
        // background thread, so the "audio" flag changes some time after this returns.
        if (isRuntimePermissionRequired()) {
            if (!hasAudioPermissions(activity))
                requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS},
                        requestId, callback);
            else
                testAudioRecord(activity);
        } else {
            testAudioRecord(activity);
        }
    }

    public static void requestLocationPermission(Activity activity, int requestId) {
        requestLocationPermission(activity, requestId, null);
    }

    public static void requestLocationPermission(Activity activity,
                                                 int requestId, BaseActivity.PermissionCallback callback) {
        // Only coarse location is requested, while hasLocationPermission accepts either coarse or
        // fine.
        requestPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION, requestId, callback);
    }


    public static void requestPermission(Activity activity,
                                         String permission,
                                         int requestId, BaseActivity.PermissionCallback callback) {
        requestPermissions(activity, new String[]{permission}, requestId, callback);
    }

    public static void requestPermissions(Activity activity,
                                          String[] permissions, int requestId) {
        requestPermissions(activity, permissions, requestId, null);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestId, BaseActivity.PermissionCallback callback) {
        // The callback is stored under the request id only when it is non-null and the activity is
        // a BaseActivity. Otherwise the request is still sent, just without a registered callback.
        if (callback != null && activity instanceof BaseActivity) {
            ((BaseActivity) activity).setPermissionCallback(callback, requestId);
        }
        ActivityCompat.requestPermissions(activity, permissions, requestId);
    }

    public static boolean isRuntimePermissionRequired() {
        // Runtime grants apply from API 23 (M) upward.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

}
