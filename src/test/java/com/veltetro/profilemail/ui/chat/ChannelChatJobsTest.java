package com.veltetro.profilemail.ui.chat;

import static com.veltetro.profilemail.StandIn.await;
import static org.junit.Assert.assertEquals;
import static com.veltetro.profilemail.ui.chat.PrivateChatJobsTest.phone;
import static com.veltetro.profilemail.ui.chat.PrivateChatJobsTest.showsFrom;
import static com.veltetro.profilemail.ui.chat.PrivateChatJobsTest.talk;

import com.chinalwb.are.AREditor;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.StandIn;
import com.veltetro.profilemail.base.db.ChatDbManager;
import com.veltetro.profilemail.base.SessionEventSubscriber;
import com.veltetro.profilemail.connection.SocketManager;
import com.veltetro.profilemail.connection.socket.SendPacket;
import com.veltetro.profilemail.connection.socket.SocketListener;
import com.veltetro.profilemail.connection.socket.SocketStatusEvent;
import com.veltetro.profilemail.connection.socket.WebSocketClient;
import com.veltetro.profilemail.data.Snap;
import com.veltetro.profilemail.data.User;
import com.veltetro.profilemail.greendao.SnapDao;
import com.veltetro.profilemail.ui.global.GlobalActivity;
import com.veltetro.profilemail.ui.global.SpaceSteps;
import com.veltetro.proto.im.AuvSnap;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import io.reactivex.schedulers.Schedulers;

/** Two members of a space talk in its chat channel, each on a phone of their own. */
@RunWith(RobolectricTestRunner.class)
public class ChannelChatJobsTest {
    @BeforeClass
    public static void server() {
        StandIn.SERVER.getBaseUrl();
    }

    /** Ann makes a space with a chat channel and Bob joins it: two texts and a picture each way and
     * Ann's place reach the other's phone and show in the channel's chat (opened from the space's
     * drawer) on both; Ann's own show once in her chat, though the answers to her sends come after the syncs they set off. */
    @Test
    public void talkInChannel() throws Exception {
        User ann = ChatJobsTest.signIn("13800002911", "Ann");
        SpaceSteps.chatChannel("Harbour", "lobby");
        long space = CCApplication.getInstance().getCurrentSpaceId();
        SpaceSteps.joins(space, "13800002912", "Bob", "13800002911", "Ann");
        await(() -> CCApplication.getSocketManager().isConnected() && SessionEventSubscriber.isAuthenticated());
        PrivateChatFragment annChat = ChatJobsTest.channelChat(Robolectric.buildActivity(GlobalActivity.class).setup().get(), "lobby");
        answersLate();
        talk(annChat, "Ann", true);
        showsFrom(annChat, ann, true);
        // each shows once: no copy stays beside the server's under its local id, still sending
        await(() -> PrivateChatJobsTest.shown(annChat).stream().noneMatch(s -> s.getId() == s.getLocal_id()));
        // Opened again (the space's screen anew), her chat shows each once: her phone's store holds one row a message.
        SpaceSteps.settle();
        PrivateChatFragment annAgain = lobby(space);
        showsFrom(annAgain, ann, true);
        assertEquals(4, PrivateChatJobsTest.shown(annAgain).size());
        assertEquals(4, ChatDbManager.getInstance().getDaoSession().getSnapDao().queryBuilder().where(SnapDao.Properties.Space_id.eq(space)).count());

        User bob = phone("13800002912", "Bob");
        PrivateChatFragment bobChat = lobby(space);
        showsFrom(bobChat, ann, true);
        talk(bobChat, "Bob", false);
        showsFrom(bobChat, bob, false);

        // Back on Ann's phone, her open channel chat gets Bob's messages.
        phone("13800002911", "Ann");
        showsFrom(annChat, bob, false);
    }

    /** Ann withdraws her message in the channel (her message menu's "withdraw"): it leaves her chat (opened anew on her phone) and
     * Bob's open chat, whose phone had stored it. */
    @Test
    public void withdrawInChannel() throws Exception {
        ChatJobsTest.signIn("13800002913", "Ann");
        SpaceSteps.chatChannel("Quay", "lobby");
        long space = CCApplication.getInstance().getCurrentSpaceId();
        SpaceSteps.joins(space, "13800002914", "Bob", "13800002913", "Ann");
        await(() -> CCApplication.getSocketManager().isConnected() && SessionEventSubscriber.isAuthenticated());
        PrivateChatFragment annChat = ChatJobsTest.channelChat(Robolectric.buildActivity(GlobalActivity.class).setup().get(), "lobby");
        PrivateChatJobsTest.say(annChat, () -> {
            ((AREditor) annChat.getView().findViewById(R.id.edit_input)).getARE().setText("Ann gone");
            annChat.getView().findViewById(R.id.send_msg).performClick();
        }, s -> s.getId() != s.getLocal_id());

        phone("13800002914", "Bob");
        PrivateChatFragment bobChat = lobby(space);
        Snap[] kept = new Snap[1];
        await(() -> (kept[0] = find(bobChat)) != null);

        phone("13800002913", "Ann");
        PrivateChatFragment annAgain = lobby(space);
        await(() -> find(annAgain) != null);
        annAgain.onSnapDelete(find(annAgain));
        await(() -> find(annAgain) == null);
        phone("13800002914", "Bob", kept[0]);
        await(() -> find(bobChat) == null);
    }

    /** The space's "lobby" chat on the phone signed in now, opened from the space's drawer. */
    private static PrivateChatFragment lobby(long space) throws InterruptedException {
        CCApplication.getInstance().setSpace(CCApplication.getInstance().getProfileService().fetchSpaceDetail(space)
                .blockingFirst().getData().getSpace());
        return ChatJobsTest.channelChat(Robolectric.buildActivity(GlobalActivity.class).setup().get(), "lobby");
    }

    /** The app's socket takes the server's answer to a send a while after it came, as over a slow network:
     * the sync that the server set off for the space's members lands first. */
    private static void answersLate() throws ReflectiveOperationException {
        Field client = SocketManager.class.getDeclaredField("socketClient"), heard = SocketManager.class.getDeclaredField("clientListener");
        client.setAccessible(true);
        heard.setAccessible(true);
        SocketListener app = (SocketListener) heard.get(CCApplication.getSocketManager());
        ((WebSocketClient) client.get(CCApplication.getSocketManager())).setListener(new SocketListener() {
            public void onConnected(WebSocketClient socket) { app.onConnected(socket); }
            public void packetReceived(SocketStatusEvent e) {
                if (!((SendPacket) e).message.getMessageObject().is(AuvSnap.CreateSnapRsp.class)) app.packetReceived(e);
                else Schedulers.io().scheduleDirect(() -> app.packetReceived(e), 500, TimeUnit.MILLISECONDS);
            }
            public void connectionClosed() { app.connectionClosed(); }
            public void connectionClosedOnError(Exception e) { app.connectionClosedOnError(e); }
        });
    }

    private static Snap find(PrivateChatFragment chat) {
        return PrivateChatJobsTest.shown(chat).stream().filter(s -> "Ann gone".equals(s.getText_content())).findFirst().orElse(null);
    }
}
