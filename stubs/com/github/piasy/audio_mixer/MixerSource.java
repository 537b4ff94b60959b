// Stand-in for AudioMixer (com.github.piasy.audio_mixer): one input of the mixer: recorded PCM that the caller feeds (empty path) or a sound file.
package com.github.piasy.audio_mixer;

public class MixerSource {
    private final int ssrc;
    private final int id;
    private final float volume;
    private final String path;
    private final int sampleRate;
    private final int channelNum;

    public MixerSource(int ssrc, int id, float volume, String path, int sampleRate, int channelNum) {
        this.ssrc = ssrc;
        this.id = id;
        this.volume = volume;
        this.path = path;
        this.sampleRate = sampleRate;
        this.channelNum = channelNum;
    }

    public int getSsrc() {
        return ssrc;
    }

    public int getId() {
        return id;
    }

    public float getVolume() {
        return volume;
    }

    public String getPath() {
        return path;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getChannelNum() {
        return channelNum;
    }
}
