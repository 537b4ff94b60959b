package com.veltetro.profilemail.ui.im;

import static org.junit.Assert.assertEquals;
import static com.veltetro.profilemail.ui.global.SpaceSteps.chatChannel;
import static com.veltetro.profilemail.ui.global.SpaceSteps.settle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.StandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs of the group rooms part, from the app's own screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ImJobsTest {
    @BeforeClass
    public static void server() {
        StandIn.SERVER.getBaseUrl();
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

    /** The manager renames the channel from its settings; the server keeps the new name. */
    @Test
    public void renameChannel() throws Exception {
        StandIn.signIn("13800001402", "Dee");
        long channel = chatChannel("Potters", "wheel");
        Intent open = new Intent().putExtra("com.veltetro.lava.ui.im.ChannelSettingActivity_id_key", channel);
        ChannelSettingActivity settings = Robolectric.buildActivity(ChannelSettingActivity.class, open).setup().get();
        settle();
        settings.findViewById(R.id.name_layout).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((TextView) edit.findViewById(R.id.input_name)).setText("kiln");
        edit.findViewById(R.id.ok_btn).performClick();
        settle();
        assertEquals("kiln", StandIn.SERVER.getStore().table("channels").get(channel).get("name").getAsString());
    }
}
