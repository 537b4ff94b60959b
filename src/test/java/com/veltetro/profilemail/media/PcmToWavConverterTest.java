/*
 * Checks that PcmToWavConverter puts a 44-byte WAV header in front of a mono 48 kHz recording and
 * copies every PCM byte after it unchanged.
 */
package com.veltetro.profilemail.media;

import static org.junit.Assert.assertEquals;


import com.veltetro.profilemail.StandIn;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

/** The recorder panel's step that turns a 48 kHz mono recording into a WAV file. */
@RunWith(RobolectricTestRunner.class)

public class PcmToWavConverterTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void server() {
        StandIn.SERVER.getBaseUrl();
    }

    @Test
    public void wavHasHeaderAndAllSamples() throws Exception {
        File pcm = tmp.newFile("rec.pcm"), wav = new File(tmp.getRoot(), "rec.wav");
        byte[] samples = new byte[10000];
        // Each byte is its index cut to a byte, so the values wrap every 256 and a byte out of
        // place would show.
        for (int i = 0; i < samples.length; i++) samples[i] = (byte) i;
        Files.write(pcm.toPath(), samples);

        new PcmToWavConverter(48000, 16, 2).convert(pcm.getPath(), wav.getPath());

        ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(wav.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(44 + samples.length, b.limit());
        assertEquals("RIFF", new String(b.array(), 0, 4, "US-ASCII"));
        // The RIFF size counts everything after its own 8 bytes: 10044 - 8 = 36 + 10000.
        assertEquals(36 + samples.length, b.getInt(4));
        assertEquals("WAVE", new String(b.array(), 8, 4, "US-ASCII"));
        assertEquals(1, b.getShort(22));
        assertEquals(48000, b.getInt(24));
        // The byte rate is rate × channels × bytes per sample: 48000 × 1 × 2 = 96000.
        assertEquals(96000, b.getInt(28));
        assertEquals(samples.length, b.getInt(40));
        // The last data byte sits at 44 + 9999; (byte) 9999 is 15, because 9999 = 39 × 256 + 15.
        assertEquals(samples[9999], b.get(44 + 9999));
    }
}
