package com.veltetro.profilemail.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.chinalwb.are.AREditor;
import com.google.gson.JsonObject;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.StandIn;
import com.veltetro.profilemail.data.User;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** Chat jobs that run without the letter chat screen, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
    @BeforeClass
    public static void server() {
        StandIn.SERVER.getBaseUrl();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    static JsonObject reply(long uid, String content) {
        for (JsonObject r : StandIn.SERVER.getStore().table("sys_notify").values()) {
            if (r.get("uid").getAsLong() == uid && r.has("content") && content.equals(r.get("content").getAsString())) return r;
        }
        return null;
    }

    /** The system notice shows in its chat, and a text answer reaches the server. */
    @Test
    public void readAndAnswerSystemNotice() throws Exception {
        User ann = StandIn.signIn("13800001211", "Ann");
        JsonObject notice = new JsonObject();
        notice.addProperty("snap_type", 1);
        notice.addProperty("content", "Welcome aboard");
        StandIn.SERVER.getStore().insert("sys_notify", notice, ann.getUid());
        SystemNotificationActivity chat = Robolectric.buildActivity(SystemNotificationActivity.class).setup().get();
        RecyclerView list = chat.findViewById(R.id.recycler_view);
        await(() -> list.getAdapter().getItemCount() == 1);
        ((AREditor) chat.findViewById(R.id.edit_input)).getARE().setText("Thank you");
        chat.findViewById(R.id.send_msg).performClick();
        await(() -> reply(ann.getUid(), "Thank you") != null);
        assertEquals(1, reply(ann.getUid(), "Thank you").get("snap_type").getAsInt());
    }
}
