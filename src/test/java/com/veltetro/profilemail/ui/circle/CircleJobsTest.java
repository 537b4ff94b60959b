package com.veltetro.profilemail.ui.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.StandIn;
import com.veltetro.profilemail.base.SessionEventSubscriber;
import com.veltetro.profilemail.data.rsp.Party;
import com.veltetro.profilemail.data.Space;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The jobs of circles and parties, run from the app's own screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CircleJobsTest {
    @BeforeClass
    public static void server() {
        StandIn.SERVER.getBaseUrl();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }

    static Space newCircle(String name) {
        long topic = ((com.veltetro.profilemail.data.Topic) CCApplication.getInstance().getProfileService()
                .fetchTopics().blockingFirst().getData().topics.get(0)).getId();
        return CCApplication.getInstance().getProfileService()
                .createCircle(topic, name, 0, 0, "about " + name, 0, 1).blockingFirst().getData().getSpace();
    }

    /** Job 6: a member makes a party in a circle (cover, name, intro, notice) and it lists in that circle. */
    @Test
    public void createPartyInCircle() throws Exception {
        StandIn.signIn("13800000101", "Pat");
        CCApplication.getInstance().connectSocket();
        await(SessionEventSubscriber::isAuthenticated);
        Space circle = newCircle("Chess");
        Intent start = new Intent(CCApplication.getInstance(), CreatePartyActivity.class)
                .putExtra("com.veltetro.fun.ui.circle.fragment.CirclePartyContentFragment_id_key", circle.getId());
        CreatePartyActivity screen = Robolectric.buildActivity(CreatePartyActivity.class, start).setup().get();
        File cropped = new File(screen.getCacheDir(), "cropped");
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        screen.createPartyNameEditext.setText("Openings");
        screen.createPartyIntroEditext.setText("Weekly games");
        screen.createCircleNoticeImg.performClick();
        screen.onActivityResult(6709, Activity.RESULT_OK,
                new Intent().putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropped)));
        await(screen.createPartyDone::isEnabled);
        screen.createPartyDone.performClick();
        await(screen::isFinishing);
        System.out.println("DBG auth=" + SessionEventSubscriber.isAuthenticated() + " conn=" + CCApplication.getSocketManager().isConnected() + " toast=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " en=" + screen.createPartyDone.isEnabled());
        assertTrue(screen.isFinishing());
        List<Party> parties = CCApplication.getInstance().getProfileService()
                .listCircleParties(circle.getId(), 1, 1, 20).blockingFirst().getData().records;
        assertEquals(1, parties.size());
        assertEquals("Openings", parties.get(0).getName());
    }
}
