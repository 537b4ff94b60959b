// Stand-in for AudioMixer (com.github.piasy.audio_mixer): a block of mixed 16-bit PCM.
package com.github.piasy.audio_mixer;

public class AudioBuffer {
    private final byte[] buffer;
    private final int size;

    AudioBuffer(byte[] buffer, int size) {
        this.buffer = buffer;
        this.size = size;
    }

    public byte[] getBuffer() {
        return buffer;
    }

    public int getSize() {
        return size;
    }
}
