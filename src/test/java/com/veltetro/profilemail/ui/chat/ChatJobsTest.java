package com.veltetro.profilemail.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.chinalwb.are.AREditor;
import com.google.gson.JsonObject;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.Navigator;
import com.veltetro.profilemail.StandIn;
import com.veltetro.profilemail.base.SessionEventSubscriber;
import com.veltetro.profilemail.base.db.ChatDbManager;
import com.veltetro.profilemail.data.ChatBox;
import com.veltetro.profilemail.data.User;
import com.veltetro.proto.im.AuvChatbox;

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

    /** Signs in and waits until the app's socket is connected and authenticated. */
    static User signIn(String mobile, String nick) throws InterruptedException {
        User user = StandIn.signIn(mobile, nick);
        await(() -> CCApplication.getSocketManager().isConnected() && SessionEventSubscriber.isAuthenticated());
        return user;
    }

    /** Makes the private chat box with the buddy as the app does, and returns its id. */
    static long chatWith(User buddy) throws InterruptedException {
        PrivateChatListActivity list = Robolectric.buildActivity(PrivateChatListActivity.class).setup().get();
        Navigator.createPrivateChat(list, buddy.getUid(), AuvChatbox.CreateChatboxReq.SourceType.FROM_UNKNOWN);
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(list).getNextStartedActivity()) != null);
        return next[0].getLongExtra("get_chatbox_key", 0);
    }

    static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    static ChatBox box(long id) {
        return ChatDbManager.getInstance().getDaoSession().getChatBoxDao().load(id);
    }

    /** Pin and mute from the private chat's settings (opened as PrivateChatActivity's menu opens it)
     * reach the server, and its sync brings them back into the app's chat box. */
    @Test
    public void pinAndMuteChat() throws Exception {
        User bob = StandIn.signIn("13800001212", "Bob");
        signIn("13800001213", "Ann");
        long boxId = chatWith(bob);
        Intent open = new Intent().putExtra("com.veltetro.fun.ui.circle.fragment.CirclePartyContentFragment_id_key", boxId);
        ChatSettingActivity settings = Robolectric.buildActivity(ChatSettingActivity.class, open).setup().get();
        tap(settings.findViewById(R.id.chat_setting_stick_switch));
        tap(settings.findViewById(R.id.chat_setting_disturbing_switch));
        await(() -> box(boxId).getWeight() > 0 && box(boxId).getMuted());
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
