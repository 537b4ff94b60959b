package com.veltetro.profilemail.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.veltetro.lightyear.R;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.StandIn;
import com.veltetro.profilemail.media.audio.view.AudioBgManager;
import com.veltetro.profilemail.ui.chat.ChatJobsTest;
import com.veltetro.profilemail.ui.mail.LetterFragment;
import com.veltetro.profilemail.ui.mail.WriteLetterActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/** Recording a voice for a letter with the recorder panel: the microphone's PCM, with or without a background track under it, becomes a WAV file. */
@RunWith(RobolectricTestRunner.class)
public class AudioJobsTest {
    @BeforeClass
    public static void server() {
        StandIn.SERVER.getBaseUrl();
    }

    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 400; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            if (done.call()) return;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    static Fragment shown(android.support.v4.app.FragmentManager fm, Class<?> kind) {
        for (Fragment f : fm.getFragments()) {
            if (kind.isInstance(f) && f.getView() != null) return f;
        }
        return null;
    }

    /** Records a second and a half with the panel: the WAV file it makes (other than the one before). */
    static File record(View panel, File before) throws Exception {
        panel.findViewById(R.id.audio_record_bt).performClick();
        await(() -> ((com.veltetro.profilemail.media.audio.view.AudioMixerRecorderPannel) panel).isRecording());
        Thread.sleep(1500);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        panel.findViewById(R.id.audio_record_bt).performClick();
        // the panel names the WAV file once its PCM is converted
        File[] made = new File[1];
        await(() -> (made[0] = new File(ReflectionHelpers.<String>getField(panel, "filePath"))).getName().endsWith(".wav")
                && !made[0].equals(before));
        return made[0];
    }

    /** The first samples of a WAV file's data. */
    static byte[] head(File wav) throws Exception {
        return Arrays.copyOfRange(Files.readAllBytes(wav.toPath()), 44, 44 + 8000);
    }

    @Test
    public void recordVoiceForLetter() throws Exception {
        StandIn.signIn("13800000021", "Ann");
        await(() -> AudioBgManager.getInstance(CCApplication.getInstance()).getBgList().size() == 2); // unpacked at the app's start
        shadowOf(CCApplication.getInstance()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS);
        // The microphone: a steady 48 kHz stream of a rising tone, at the pace it is spoken (in real
        // time: the looper's clock alone would hand over megabytes a second).
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                java.util.concurrent.locks.LockSupport.parkNanos(size * 1000000L / 96);
                for (int i = 0; i < size; i++) buffer[offset + i] = (byte) i;
                return size;
            }
        });
        WriteLetterActivity writer = Robolectric.buildActivity(WriteLetterActivity.class).setup().get();
        RecyclerView papers = writer.findViewById(R.id.indicator_viewpager).findViewById(R.id.temp_recyclerview);
        papers.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        papers.layout(0, 0, 1080, 1920);
        papers.findViewHolderForAdapterPosition(1).itemView.performClick();
        await(() -> shown(writer.getSupportFragmentManager(), LetterFragment.class) != null);
        Fragment voicePlate = shown(writer.getSupportFragmentManager(), LetterFragment.class);
        voicePlate.getView().findViewById(R.id.letter_background).performClick();
        await(() -> voicePlate.getChildFragmentManager().findFragmentByTag("letter_voice_dialogfragment") != null);
        DialogFragment recorder = (DialogFragment) voicePlate.getChildFragmentManager().findFragmentByTag("letter_voice_dialogfragment");
        await(() -> recorder.getDialog() != null);
        View panel = recorder.getDialog().findViewById(R.id.audio_lay_recording);
        View button = panel.findViewById(R.id.audio_record_bt);
        android.graphics.Rect seen = new android.graphics.Rect();
        assertTrue(button.getGlobalVisibleRect(seen) && seen.height() == button.getHeight()); // whole on the screen, under the tracks
        File plain = record(panel, null);
        View done = recorder.getDialog().findViewById(R.id.audio_lay_record_done);
        await(() -> done.getVisibility() == View.VISIBLE);

        // The background tracks: none, then the two of record_music_res.zip. A tap plays one and enables its
        // volume bar, a tap on none stops it; a voice recorded over a track differs from the plain one.
        RecyclerView tracks = panel.findViewById(R.id.bg_audio_list);
        assertEquals(3, tracks.getAdapter().getItemCount());
        assertEquals("Low tone", ((TextView) ChatJobsTest.row(tracks, 1).findViewById(R.id.theme_name)).getText().toString());
        assertEquals("High tone", ((TextView) ChatJobsTest.row(tracks, 2).findViewById(R.id.theme_name)).getText().toString());
        String low = AudioBgManager.getInstance(writer).getBgList().get(0).getMusicPath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(low), new ShadowMediaPlayer.MediaInfo(1000, 0));
        View volume = panel.findViewById(R.id.bottom_seek_progress);
        ChatJobsTest.row(tracks, 1).performClick();
        AudioPlayer preview = ReflectionHelpers.getField(panel, "player");
        await(preview::isPlaying);
        ChatJobsTest.row(tracks, 0).performClick();
        assertTrue(!volume.isEnabled() && !preview.isPlaying());
        ChatJobsTest.row(tracks, 1).performClick();
        await(preview::isPlaying);
        assertTrue(volume.isEnabled());
        File mixed = record(panel, plain);
        assertTrue(!Arrays.equals(head(plain), head(mixed)));

        // Done hands the voice to the letter and closes the recorder.
        done.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(recorder.isRemoving() || !recorder.isAdded());

        // With a line of text the letter is sent: its voice is uploaded first and the letter names it.
        voicePlate.getView().findViewById(R.id.letter_cover_view).performClick();
        await(() -> shown(writer.getSupportFragmentManager(), com.veltetro.profilemail.ui.mail.LoadingDialogFragment.class) != null);
        View editor = shown(writer.getSupportFragmentManager(), com.veltetro.profilemail.ui.mail.LoadingDialogFragment.class).getView();
        ((android.widget.EditText) editor.findViewById(R.id.letter_edit)).setText("Listen");
        editor.findViewById(R.id.letter_submit).performClick();
        writer.findViewById(R.id.toolbar_done).performClick();
        await(() -> !StandIn.SERVER.getStore().table("letters").isEmpty());
        com.google.gson.JsonObject letter = StandIn.SERVER.getStore().table("letters").values().iterator().next();
        assertTrue(letter.get("voice").getAsJsonObject().get("voice_url").getAsString().contains("/files/"));
    }
}
