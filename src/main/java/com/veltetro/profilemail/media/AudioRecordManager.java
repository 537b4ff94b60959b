/*
 * Records microphone audio at 48 kHz mono 16-bit PCM on a background thread, optionally mixes in
 * background music, and appends the mixed PCM to a raw output file. One shared instance holds the
 * AudioRecord, the mixer, the output stream and the recording flag. startRecord creates the output
 * file before starting the thread, and the thread loops until stopRecord clears the flag or the
 * mixer returns an empty buffer. Callers may add, remove or change the volume of mixer sources
 * during recording, and a listener gets a loudness value for each microphone chunk.
 */
package com.veltetro.profilemail.media;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.github.piasy.audio_mixer.AudioBuffer;
import com.github.piasy.audio_mixer.AudioMixer;
import com.github.piasy.audio_mixer.MixerConfig;
import com.github.piasy.audio_mixer.MixerSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

// Mixer source ids: 1 = background music, 2 = microphone
public class AudioRecordManager {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference to a
     * partly built instance.
     */
    private static volatile AudioRecordManager instance;
    private AudioRecord audioRecord;
    /**
     * Written by callers and read by the recording thread on each loop pass; volatile so a cleared
     * flag is seen and the loop ends.
     */
    private volatile boolean recording = false;
    private Thread recordThread;

    private FileOutputStream outputStream;

    /**
     * The mixer library's global setup runs only when the single instance is built.
     */
    private AudioRecordManager() {
        AudioMixer.globalInitialize();

    }

    public static AudioRecordManager getInstance() {
        if (instance == null) {
            synchronized (AudioRecordManager.class){
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if(instance == null){
                    instance = new AudioRecordManager();
                }
            }
        }
        return instance;
    }

    public static interface VolumeListener {
        void onVolume(double volume);
    }

    /**
     * Created lazily by initMixer and set back to null after destroy, so the next recording or
     * addBgAudio builds a fresh one.
     */
    AudioMixer mixer;
    private int bufferSize;
    public VolumeListener volumeListener;

    private void initMixer() {
        if (mixer == null) {
            int mic = 2;
            int samplerate = 48000;
            int channelCount = 1;
            // frame length in milliseconds
            int frameRate = 10;
            // Each frame is 10 ms: 48000 / 1000 * 10 = 480 samples, and 480 * 2 bytes per 16-bit
            // sample = 960 bytes, so with one channel bufferSize is 960.
            int samplesPerFrame = samplerate / 1000 * frameRate;
            int frameBytes = samplesPerFrame * 2;
            bufferSize = frameBytes * channelCount;

            // Only the microphone source is registered here; background music is added separately
            // by addBgAudio.
            ArrayList<MixerSource> sources = new ArrayList<>(Arrays.asList(
                new MixerSource(mic, mic, 1f, "",samplerate,channelCount)));
            MixerConfig config =
                new MixerConfig(sources, samplerate, channelCount, frameRate);

            mixer = new AudioMixer(
                config);
        }
    }

    Runnable recordRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                Log.d("AudioRecordManager", "audioRecorder doInBackground");
                initMixer();
                // The format matches the mixer's microphone source (48 kHz, mono, 16-bit). The
                // internal buffer is the larger of the platform minimum and 7680 bytes.
                audioRecord = new AudioRecord(
                    MediaRecorder.AudioSource.MIC,
                    48000,
                    AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    Math.max(AudioRecord.getMinBufferSize(48000,
                        AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT),
                        7680));
                // Reads are sized to one 10 ms mixer frame, so a full read feeds the mixer exactly
                // one frame.
                byte[] bytes = new byte[bufferSize];
                audioRecord.startRecording();

                while (recording) {
                    int read = audioRecord.read(bytes, 0, bytes.length);
                    // Zero or error results skip the pass without feeding the mixer, and polling
                    // continues until the flag is cleared.
                    if (read <= 0) {
                        continue;
                    }
                    // The callback runs on the recording thread, not the caller's thread.
                    if(volumeListener != null) {
                        volumeListener.onVolume(calculateVolume(bytes));
                    }
                    // Only the bytes actually read are passed under the microphone id; mix then
                    // combines them with any background source into one output frame.
                    mixer.addRecordedData(2, bytes, read);
                    AudioBuffer buffer = mixer.mix();
                    // an empty mix ends the recording
                    if (buffer.getSize() <= 0) {
                        break;
                    }
                    outputStream
                        .write(buffer.getBuffer(), 0, buffer.getSize());
                }

                // Each cleanup step has its own catch, so a failure in one still lets the stream
                // close and the mixer be destroyed.
                try {
                    audioRecord.stop();
                } catch (Throwable t) {
                    t.printStackTrace();
                }

                try {
                    outputStream.close();
                } catch (Throwable t) {
                    t.printStackTrace();
                }

                try {
                    mixer.destroy();
                    mixer = null;
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    outputStream.close();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }
    };

    /**
     * A thread is started only when none is tracked; stopRecordThread always clears the reference,
     * so after a stop this starts a fresh thread.
     */
    private void startRecordThread() {
        recording = true;
        if (recordThread == null) {
            recordThread = new Thread(recordRunnable);
            recordThread.start();
        }
    }

    private void stopRecordThread() {
        try {
            recording = false;
            if (recordThread != null) {
                // Skipped when the recording thread itself calls stop, since a thread joining
                // itself would wait forever.
                if (recordThread != Thread.currentThread()) {
                    recordThread.join();
                }
                // After join the thread has normally ended, so this path acts only if it is still
                // reported as running.
                if (Thread.State.RUNNABLE == recordThread.getState()) {
                    try {
                        Thread.sleep(500);
                        recordThread.interrupt();
                    } catch (Exception e) {
                        recordThread = null;
                    }
                }
                recordThread = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Cleared on every path so startRecordThread creates a new thread next time.
            recordThread = null;
        }
    }

    public void startRecord(String filePath) {
        try {
            // The previous session's thread has ended before the file is recreated, so it cannot
            // write into the new stream. The stream must exist before the new thread starts
            // writing.
            stopIfRecording();
            stopRecordThread();
            createOutputFile(filePath);
            startRecordThread();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeBgAudio() {
        removeAudioSource(1);
    }


    public void stopRecord() {
        try {
            stopRecordThread();

            // The thread has exited by now, so stopping and releasing the recorder here does not
            // race with its reads.
            if (audioRecord != null) {
                if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                    audioRecord.stop();
                }
                if (audioRecord != null) {
                    audioRecord.release();
                }
            }


            // The thread may already have closed the stream and destroyed the mixer; each step is
            // wrapped so that case only prints a trace.
            try {
                outputStream.close();
            } catch (Throwable t) {
                t.printStackTrace();
            }

            try {
                mixer.destroy();
                mixer = null;
            } catch (Throwable t) {
                t.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void createOutputFile(String filePath) throws Exception {
        // 创建保存文件
        File file = new File(filePath);
        // Any existing file at the path is replaced, so each recording starts empty.
        if (file.exists()) {
            file.delete();
        }
        file.createNewFile();
        outputStream = new FileOutputStream(file);

    }

    public void addBgAudio(String audioSource) {
        // Builds the mixer if needed so music can be chosen before recording. Removing id 1 first
        // keeps at most one background source.
        initMixer();
        MixerSource bg = new MixerSource(1, 1, 1f, audioSource, 0, 0);
        mixer.removeSource(bg.getSsrc());
        mixer.addSource(bg);
    }

    public void stopIfRecording() {
        if (recording) {
            stopRecord();
        }
    }

    public void removeAudioSource(int sourceId) {
        if(mixer != null) {
            mixer.removeSource(sourceId);
        }
    }

    public void setBgVolume(float volume){
        setSourceVolume(1,volume);
    }

    public void setSourceVolume(int sourceId,float volume){
        if(mixer != null){
            // Values outside 0 to 1 are ignored, and nothing happens while no mixer exists, so a
            // volume set before then is not kept.
            if(volume > 1 || volume < 0){
                return ;
            }
            mixer.updateVolume(sourceId,volume);
        }
    }

    /**
     * Reads the buffer as little-endian 16-bit samples and folds values of 32768 and up into a
     * magnitude. It divides the sum by twice the byte length and maps the result to 10 * log10(1 +
     * average). For 960 bytes of samples all 256: 480 * 256 = 122880, / 960 / 2 = 64, and 10 *
     * log10(65) is about 18.1. Silence gives 0.
     */
    private double calculateVolume(byte[] bytes){
        double volume = 0;
        for (int i = 0; i < bytes.length; i += 2) {
            int b1 = bytes[i] & 0xFF;
            int b2 = bytes[i + 1] & 0xFF;
            int value = (b2 << 8) + b1;
            if (value >= 32768) {
                value = 65535 - value;
            }
            value = Math.abs(value);
            volume += (double) value;
        }
        volume = volume / bytes.length / 2;
        volume = 10 * Math.log10(1 + volume);
        return volume;
    }

    public void setVolumeListener(VolumeListener listener){
        volumeListener = listener;
    }

    public boolean isRecording() {
        return recording;
    }
}
