// Stand-in for android-gpuimage-plus (org.wysaid), a GL camera renderer that is not rebuilt here: a camera surface that also records video with sound into an mp4 file.
package org.wysaid.view;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.util.AttributeSet;

public class CameraRecordGLSurfaceView extends CameraGLSurfaceView {

    public interface StartRecordingCallback {
        void startRecordingOver(boolean success);
    }

    public interface EndRecordingCallback {
        void endRecordingOK();
    }

    private MediaRecorder recorder;

    public CameraRecordGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public synchronized boolean isRecording() {
        return recorder != null;
    }

    public synchronized void startRecording(String filename, StartRecordingCallback callback) {
        Camera camera = cameraInstance().getCameraDevice();
        boolean ok = false;
        if (camera != null && recorder == null) {
            MediaRecorder r = new MediaRecorder();
            try {
                camera.unlock();
                r.setCamera(camera);
                r.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
                r.setVideoSource(MediaRecorder.VideoSource.CAMERA);
                r.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                r.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
                r.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                r.setVideoSize(recordHeight, recordWidth);
                r.setOrientationHint(front ? 270 : 90);
                r.setOutputFile(filename);
                r.setPreviewDisplay(getHolder().getSurface());
                r.prepare();
                r.start();
                recorder = r;
                ok = true;
            } catch (Exception e) {
                r.release();
                try {
                    camera.lock();
                } catch (RuntimeException ignored) {
                    // The camera was not unlocked.
                }
            }
        }
        if (callback != null) {
            callback.startRecordingOver(ok);
        }
    }

    public synchronized void endRecording(EndRecordingCallback callback) {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException ignored) {
                // Stopping right after starting leaves no usable file; the caller still gets its callback.
            }
            recorder.release();
            recorder = null;
            Camera camera = cameraInstance().getCameraDevice();
            if (camera != null) {
                try {
                    camera.lock();
                } catch (RuntimeException ignored) {
                    // The camera is reopened on the next resume.
                }
            }
        }
        if (callback != null) {
            // As a recorder, it reports the finished file from its own thread; the caller posts what it shows.
            new Thread(callback::endRecordingOK).start();
        }
    }
}
