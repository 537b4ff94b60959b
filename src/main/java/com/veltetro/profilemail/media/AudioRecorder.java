package com.veltetro.profilemail.media;

import android.media.MediaRecorder;

import com.veltetro.base.util.LogUtil;
import com.veltetro.profilemail.base.CommonUtils;

/**
 * Records audio to a file.
 */
public class AudioRecorder {

    private RecordState state = RecordState.IDLE;
    private MediaRecorder recorder;

    /**
     * Builds a new recorder on every call, releasing any previous one. A failure in prepare or start
     * is only logged, the recorder is released and state is set back to IDLE.
     */
    public void startRecording(String path) {
        if (recorder != null) {
            recorder.release();
        }
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        recorder.setOutputFile(path);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setAudioChannels(1);
        recorder.setAudioSamplingRate(44100);
        recorder.setAudioEncodingBitRate(192000);

        try {
            CommonUtils.requestAudioFocusQuietly();
            // Set before prepare; reset to IDLE below if prepare or start throws.
            state = RecordState.RECORDING;
            recorder.prepare();
            recorder.start();
        } catch (Throwable t) {
            LogUtil.logErrorWithTag("AudioCapture","prepare() failed");
            state = RecordState.IDLE;
            recorder.release();
            recorder = null;
        }
    }

    public boolean isRecording() {
        return recorder != null && state != RecordState.IDLE;
    }

    public void stopRecording() {

        try {
            CommonUtils.abandonAudioFocus();
            // Reset before stop, so the state is IDLE even when stop throws.
            state = RecordState.IDLE;
            if (recorder != null) {
                try {
                    recorder.stop();
                } finally {
                    recorder.release();
                    recorder = null;
                }
            }
        } catch (Throwable e) {
            LogUtil.logThrowable(e);
        }
    }

    /**
     * Returns the recorder's current amplitude in decibels, or 0 when not recording.
     */
    public int getAmplitude() {
        if (recorder != null && isRecording()) {
            // Dividing by 1 means the reference amplitude is 1. For example, a maximum amplitude
            // of 1000 gives 20 * log10(1000) = 60 dB.
            double ratio = (double)recorder.getMaxAmplitude()/1;
            double db = 0;
            if (ratio > 1)
                db = 20 * Math.log10(ratio);
            return (int) db;
        }
        return 0;
    }

    public enum RecordState {
        IDLE, RECORDING
    }
}
