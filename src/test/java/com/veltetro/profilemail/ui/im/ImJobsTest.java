package com.veltetro.profilemail.ui.im;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.StandIn;
import com.veltetro.profilemail.api.ProfileApi;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Jobs of the group rooms part, from the app's own screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ImJobsTest {
    @BeforeClass
    public static void server() {
        StandIn.SERVER.getBaseUrl();
    }

    static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /** A chat channel in a new current space, made through the app's API client; returns its id. */
    static long chatChannel(String space, String name) {
        ProfileApi api = CCApplication.getInstance().getProfileService();
        long spaceId = api.createSpace(space, 0, "A space made for the tests of this part.").blockingFirst().getData().getSpace().getId();
        long category = 0;
        for (com.veltetro.profilemail.data.Channel c : api.fetchSpaceDetail(spaceId).blockingFirst().getData().getSpace().getChannels()) {
            if (c.getType() == 0 && c.getSub_type() == 1) category = c.getId();
        }
        long channel = api.createChannel(spaceId, name, 1, category, 0).blockingFirst().getData().getId();
        CCApplication.getInstance().setSpace(api.fetchSpaceDetail(spaceId).blockingFirst().getData().getSpace());
        return channel;
    }

    /** From the channel's settings, the manager writes its announcement and publishes it. */
    @Test
    public void editChannelAnnouncement() throws Exception {
        StandIn.signIn("13800001401", "Cid");
        long channel = chatChannel("Painters", "easel");
        Intent open = new Intent().putExtra("com.veltetro.lava.ui.im.ChannelSettingActivity_id_key", channel);
        ChannelSettingActivity settings = Robolectric.buildActivity(ChannelSettingActivity.class, open).setup().get();
        settle();
        settings.findViewById(R.id.notice_layout).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        NoticeActivity notice = Robolectric.buildActivity(NoticeActivity.class, next).setup().get();
        notice.findViewById(R.id.toolbar_button).performClick();
        ((TextView) notice.findViewById(R.id.notice_edit)).setText("Bring your own brushes.");
        notice.findViewById(R.id.toolbar_button).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.ok_btn).performClick();
        settle();
        JsonObject note = StandIn.SERVER.getStore().table("announcements").values().iterator().next();
        assertEquals("Bring your own brushes.", note.get("content").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(notice).getResultCode());
    }
}
