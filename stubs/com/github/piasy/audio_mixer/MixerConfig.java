// Stand-in for AudioMixer (com.github.piasy.audio_mixer): the sources and the output format of a mixer.
package com.github.piasy.audio_mixer;

import java.util.ArrayList;

public class MixerConfig {
    final ArrayList<MixerSource> sources;
    final int outputSampleRate;
    final int outputChannelNum;
    final int frameDurationMs;

    public MixerConfig(ArrayList<MixerSource> sources, int outputSampleRate, int outputChannelNum, int frameDurationMs) {
        this.sources = sources;
        this.outputSampleRate = outputSampleRate;
        this.outputChannelNum = outputChannelNum;
        this.frameDurationMs = frameDurationMs;
    }
}
