// Stand-in for AudioMixer (com.github.piasy.audio_mixer): mixes 16-bit PCM. Recorded sources queue what addRecordedData gives them; file
// sources are decoded (WAV directly, other formats through MediaCodec) and converted to the output
// rate and channel count. mix() returns as many bytes as the recorded sources hold, each source
// scaled by its volume and the sum clipped; nothing recorded gives an empty buffer.
package com.github.piasy.audio_mixer;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.LinkedHashMap;
import java.util.Map;

public class AudioMixer {
    private static boolean initialized;

    private final MixerConfig config;
    private final Map<Integer, Input> inputs = new LinkedHashMap<>();

    public static void globalInitialize() {
        initialized = true;
    }

    public AudioMixer(MixerConfig config) {
        if (!initialized) {
            throw new IllegalStateException("AudioMixer.globalInitialize was not called");
        }
        this.config = config;
        for (MixerSource source : config.sources) {
            addSource(source);
        }
    }

    private static class Input {
        final boolean recorded;
        float volume;
        short[] samples = new short[0];
        int read;

        Input(boolean recorded, float volume) {
            this.recorded = recorded;
            this.volume = volume;
        }

        int available() {
            return samples.length - read;
        }

        void append(short[] more, int count) {
            short[] merged = new short[available() + count];
            System.arraycopy(samples, read, merged, 0, available());
            System.arraycopy(more, 0, merged, available(), count);
            samples = merged;
            read = 0;
        }
    }

    public synchronized void addSource(MixerSource source) {
        Input input = new Input(TextUtils.isEmpty(source.getPath()), source.getVolume());
        if (!input.recorded) {
            short[] pcm = decode(source.getPath());
            input.samples = pcm == null ? new short[0] : pcm;
        }
        inputs.put(source.getSsrc(), input);
    }

    public synchronized void removeSource(int ssrc) {
        inputs.remove(ssrc);
    }

    public synchronized void updateVolume(int ssrc, float volume) {
        Input input = inputs.get(ssrc);
        if (input != null) {
            input.volume = volume;
        }
    }

    public synchronized void addRecordedData(int ssrc, byte[] data, int size) {
        Input input = inputs.get(ssrc);
        if (input == null || !input.recorded) {
            return;
        }
        short[] samples = new short[size / 2];
        ByteBuffer.wrap(data, 0, samples.length * 2).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples);
        input.append(samples, samples.length);
    }

    public synchronized AudioBuffer mix() {
        int count = Integer.MAX_VALUE;
        for (Input input : inputs.values()) {
            if (input.recorded) {
                count = Math.min(count, input.available());
            }
        }
        if (count == Integer.MAX_VALUE || count == 0) {
            return new AudioBuffer(new byte[0], 0);
        }
        int[] sum = new int[count];
        for (Input input : inputs.values()) {
            int n = Math.min(count, input.available());
            for (int i = 0; i < n; i++) {
                sum[i] += (int) (input.samples[input.read + i] * input.volume);
            }
            input.read += n;
        }
        byte[] out = new byte[count * 2];
        ByteBuffer buffer = ByteBuffer.wrap(out).order(ByteOrder.LITTLE_ENDIAN);
        for (int value : sum) {
            buffer.putShort((short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, value)));
        }
        return new AudioBuffer(out, out.length);
    }

    public synchronized void destroy() {
        inputs.clear();
    }

    /** The whole file as PCM in the output format, or null when it can't be read. */
    private short[] decode(String path) {
        try {
            short[] wav = readWav(path);
            if (wav != null) {
                return wav;
            }
            return readWithCodec(path);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private short[] readWav(String path) throws IOException {
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            byte[] head = new byte[12];
            if (file.read(head) < 12 || !new String(head, 0, 4).equals("RIFF") || !new String(head, 8, 4).equals("WAVE")) {
                return null;
            }
            int rate = 0;
            int channels = 0;
            byte[] chunk = new byte[8];
            while (file.read(chunk) == 8) {
                String id = new String(chunk, 0, 4);
                int length = ByteBuffer.wrap(chunk, 4, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                if (id.equals("fmt ")) {
                    byte[] fmt = new byte[length];
                    file.readFully(fmt);
                    ByteBuffer b = ByteBuffer.wrap(fmt).order(ByteOrder.LITTLE_ENDIAN);
                    channels = b.getShort(2);
                    rate = b.getInt(4);
                } else if (id.equals("data")) {
                    byte[] data = new byte[length];
                    file.readFully(data);
                    short[] pcm = new short[length / 2];
                    ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(pcm);
                    return convert(pcm, rate, channels);
                } else {
                    file.seek(file.getFilePointer() + length + (length & 1));
                }
            }
            return null;
        }
    }

    private short[] readWithCodec(String path) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        extractor.setDataSource(path);
        MediaFormat format = null;
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith("audio/")) {
                extractor.selectTrack(i);
                format = extractor.getTrackFormat(i);
                break;
            }
        }
        if (format == null) {
            extractor.release();
            return null;
        }
        MediaCodec codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
        codec.configure(format, null, null, 0);
        codec.start();
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        boolean inputDone = false;
        while (true) {
            if (!inputDone) {
                int in = codec.dequeueInputBuffer(10000);
                if (in >= 0) {
                    int size = extractor.readSampleData(codec.getInputBuffer(in), 0);
                    if (size < 0) {
                        codec.queueInputBuffer(in, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        inputDone = true;
                    } else {
                        codec.queueInputBuffer(in, 0, size, extractor.getSampleTime(), 0);
                        extractor.advance();
                    }
                }
            }
            int out = codec.dequeueOutputBuffer(info, 10000);
            if (out >= 0) {
                ByteBuffer buffer = codec.getOutputBuffer(out);
                byte[] chunk = new byte[info.size];
                buffer.get(chunk);
                pcm.write(chunk, 0, chunk.length);
                codec.releaseOutputBuffer(out, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    break;
                }
            } else if (out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                format = codec.getOutputFormat();
            } else if (inputDone && out == MediaCodec.INFO_TRY_AGAIN_LATER && pcm.size() == 0) {
                break;
            }
        }
        codec.stop();
        codec.release();
        extractor.release();
        byte[] bytes = pcm.toByteArray();
        short[] samples = new short[bytes.length / 2];
        ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples);
        return convert(samples, format.getInteger(MediaFormat.KEY_SAMPLE_RATE), format.getInteger(MediaFormat.KEY_CHANNEL_COUNT));
    }

    /** Converts interleaved PCM to the output channel count and rate (linear interpolation). */
    private short[] convert(short[] pcm, int rate, int channels) {
        int outChannels = config.outputChannelNum;
        int frames = channels <= 0 ? 0 : pcm.length / channels;
        int outFrames = rate <= 0 ? 0 : (int) ((long) frames * config.outputSampleRate / rate);
        short[] out = new short[outFrames * outChannels];
        for (int f = 0; f < outFrames; f++) {
            double pos = (double) f * rate / config.outputSampleRate;
            int i0 = Math.min(frames - 1, (int) pos);
            int i1 = Math.min(frames - 1, i0 + 1);
            double t = pos - i0;
            for (int c = 0; c < outChannels; c++) {
                int sc = Math.min(c, channels - 1);
                double value;
                if (outChannels == 1 && channels > 1) {
                    double a = 0;
                    double b = 0;
                    for (int k = 0; k < channels; k++) {
                        a += pcm[i0 * channels + k];
                        b += pcm[i1 * channels + k];
                    }
                    value = (a + (b - a) * t) / channels;
                } else {
                    value = pcm[i0 * channels + sc] + (pcm[i1 * channels + sc] - pcm[i0 * channels + sc]) * t;
                }
                out[f * outChannels + c] = (short) value;
            }
        }
        return out;
    }
}
