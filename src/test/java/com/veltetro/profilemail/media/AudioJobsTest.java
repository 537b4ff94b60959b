package com.veltetro.profilemail.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.veltetro.lightyear.R;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.StandIn;
import com.veltetro.profilemail.ui.mail.LetterFragment;
import com.veltetro.profilemail.ui.mail.WriteLetterActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/** Recording a voice for a letter with the recorder panel: the microphone's PCM becomes a WAV file. */
@RunWith(RobolectricTestRunner.class)
public class AudioJobsTest {
    @BeforeClass
    public static void server() {
        StandIn.SERVER.getBaseUrl();
    }

    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 150; i++) {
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

    @Test
    public void recordVoiceForLetter() throws Exception {
        StandIn.signIn("13800000021", "Ann");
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
        panel.findViewById(R.id.audio_record_bt).performClick();
        await(() -> ((com.veltetro.profilemail.media.audio.view.AudioMixerRecorderPannel) panel).isRecording());
        Thread.sleep(1500);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        panel.findViewById(R.id.audio_record_bt).performClick();
        View done = recorder.getDialog().findViewById(R.id.audio_lay_record_done);
        await(() -> done.getVisibility() == View.VISIBLE);
        File[] wavs = new File(AudioFileUtils.newTempPath(".wav")).getParentFile().listFiles((d, n) -> n.endsWith(".wav"));
        assertEquals(1, wavs.length);
        assertTrue(wavs[0].length() > 44);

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
