package com.veltetro.profilemail.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.chinalwb.are.AREditor;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.Navigator;
import com.veltetro.profilemail.base.SessionEventSubscriber;
import com.veltetro.profilemail.StandIn;
import com.veltetro.profilemail.base.db.ChatDbManager;
import com.veltetro.profilemail.data.Snap;
import com.veltetro.profilemail.data.User;
import com.veltetro.profilemail.greendao.SnapDao;
import com.veltetro.proto.im.AuvChatbox;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.function.BooleanSupplier;

/** Private chat against the stand-in server's socket. */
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

    /** Signs in and waits until the app's socket is connected and authenticated. */
    static User signIn(String mobile, String nick) throws InterruptedException {
        User user = StandIn.signIn(mobile, nick);
        await(() -> CCApplication.getSocketManager().isConnected() && SessionEventSubscriber.isAuthenticated());
        return user;
    }

    static Intent awaitStarted(Activity from) throws InterruptedException {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    static List<Snap> snaps(long boxId) {
        return ChatDbManager.getInstance().getDaoSession().getSnapDao().queryBuilder()
                .where(SnapDao.Properties.Chatbox_id.eq(boxId)).list();
    }

    @Test
    public void sendTextToBuddy() throws Exception {
        User bob = StandIn.signIn("13800001202", "Bob");
        signIn("13800001201", "Ann");
        PrivateChatListActivity list = Robolectric.buildActivity(PrivateChatListActivity.class).setup().get();
        Navigator.createPrivateChat(list, bob.getUid(), AuvChatbox.CreateChatboxReq.SourceType.FROM_UNKNOWN);
        Intent open = awaitStarted(list);
        long boxId = open.getLongExtra("get_chatbox_key", 0);
        PrivateChatActivity chat = Robolectric.buildActivity(PrivateChatActivity.class, open).setup().get();
        ((AREditor) chat.findViewById(R.id.edit_input)).getARE().setText("hello Bob");
        chat.findViewById(R.id.send_msg).performClick();
        Snap[] sent = new Snap[1];
        await(() -> {
            for (Snap s : snaps(boxId)) if (s.getId() != s.getLocal_id()) sent[0] = s;
            return sent[0] != null;
        });
        assertEquals("hello Bob", sent[0].getText_content());
    }
}
