package com.veltetro.profilemail.ui.chat;

import static com.veltetro.profilemail.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chinalwb.are.AREditor;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.Navigator;
import com.veltetro.profilemail.StandIn;
import com.veltetro.profilemail.base.db.ChatDbManager;
import com.veltetro.profilemail.data.LetterSnap;
import com.veltetro.profilemail.data.Location;
import com.veltetro.profilemail.data.Snap;
import com.veltetro.profilemail.data.User;
import com.veltetro.profilemail.connection.SocketRequests;
import com.veltetro.profilemail.ui.LetterChatActivity;
import com.veltetro.profilemail.ui.home.MatchedUserActivity;
import com.veltetro.profilemail.ui.mail.LetterHistoryActivity;
import com.veltetro.proto.guangnian.GuangnianLetter;
import com.veltetro.proto.im.AuvChatbox;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Two users talk in a private chat and in a letter chat, each on a phone of their own. */
@RunWith(RobolectricTestRunner.class)
public class PrivateChatJobsTest {
    @BeforeClass
    public static void server() {
        StandIn.SERVER.getBaseUrl();
    }

    /** The other phone: the user signs in on a chat store of its own (no messages, chat boxes or sync
     * keys of the one before), the socket of the one before closes (an open screen's request may open it
     * again, so it is closed until seen closed), and the socket opens and signs in as the user and its first sync lands. The rows
     * given are what that phone's store still holds from before. */
    static User phone(String mobile, String nick, Snap... kept) throws InterruptedException {
        User user = StandIn.signIn(mobile, nick);
        ChatJobsTest.closeSocket();
        com.veltetro.profilemail.ui.global.SpaceSteps.settle(); // what the closed socket already took lands before the store is cleared
        ChatDbManager.getInstance().clearAll();
        ChatDbManager.getInstance().getDaoSession().getSnapDao().insertInTx(kept);
        ChatJobsTest.reconnect();
        await(() -> com.veltetro.profilemail.connection.DeviceInfoUtil.getLastSnapKey() > 0); // the phone's first sync of messages has landed
        return user;
    }

    static List<Snap> shown(Fragment chat) {
        return ((BaseChatFragment) chat).chatContentAdapter.getSnaps();
    }

    /** Sends two texts and a picture (from the album), and a place when asked, as the chat's screen does;
     * each shows in the chat before the next is sent, as a user's would. */
    static void talk(Fragment chat, String who, boolean place) throws Exception {
        for (String text : new String[]{who + " one", who + " two"}) {
            say(chat, () -> {
                ((AREditor) chat.getView().findViewById(R.id.edit_input)).getARE().setText(text);
                chat.getView().findViewById(R.id.send_msg).performClick();
            }, s -> text.equals(s.getText_content()));
        }
        File picture = new File(chat.getContext().getCacheDir(), who + ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        say(chat, () -> chat.onActivityResult(3013, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result",
                new ArrayList<>(Collections.singletonList(picture.getPath())))), s -> s.getType() == 2);
        if (place) {
            Location harbour = new Location();
            harbour.setName("Harbour Gate");
            harbour.setAddress("1 Quay Road");
            // the location picker's answer, as it gives it
            say(chat, () -> chat.onActivityResult(12121, Activity.RESULT_OK, new Intent().putExtra("Location", harbour)), s -> s.getType() == 10);
        }
    }

    /** Sends one message and waits for its row, one of one's own (a message's local id is the time to the
     * millisecond, so two sent in one would be taken for one). */
    static void say(Fragment chat, Runnable send, java.util.function.Predicate<Snap> row) throws InterruptedException {
        long me = CCApplication.getInstance().getUid();
        send.run();
        await(() -> shown(chat).stream().anyMatch(s -> s.getOwnerId() == me && row.test(s)));
        Thread.sleep(2);
    }

    /** The chat shows the user's messages as the server has them: texts, a picture served back, the place. */
    static void showsFrom(Fragment chat, User who, boolean place) throws InterruptedException {
        String nick = who.getNick_name();
        String want = "[" + nick + " one, " + nick + " two, " + (place ? "Harbour Gate, " : "") + "picture]";
        try {
            await(() -> want.equals(seen(chat, who)));
        } catch (AssertionError timedOut) {
            assertEquals(want, seen(chat, who));
        }
    }

    /** What the chat shows of the user's messages that the server took, sorted. */
    static String seen(Fragment chat, User who) {
        List<String> seen = new ArrayList<>();
        for (Snap s : shown(chat)) {
            if (s.getOwnerId() != who.getUid() || s.getSnap_send_status() != 0 || s.getId() == s.getLocal_id()) continue;
            if (s.getType() == 1 && s.getText_content().startsWith(who.getNick_name() + " ")) seen.add(s.getText_content());
            if (s.getType() == 2) seen.add(s.getImg_original_url().startsWith("http") ? "picture" : "local picture");
            if (s.getType() == 10) seen.add(s.getLocation().getName());
        }
        Collections.sort(seen);
        return seen.toString();
    }

    /** The phone's store holds one row for each message the chat shows (none left under its local id). */
    static void storesOnce(Fragment chat) throws InterruptedException {
        com.veltetro.profilemail.ui.global.SpaceSteps.settle();
        long box = shown(chat).get(shown(chat).size() - 1).getChatbox_id();
        assertEquals(shown(chat).stream().filter(s -> s.getChatbox_id() == box).count(), ChatDbManager.getInstance().getDaoSession()
                .getSnapDao().queryBuilder().where(com.veltetro.profilemail.greendao.SnapDao.Properties.Chatbox_id.eq(box)).count());
    }

    /** The chat of the screen once it has loaded what the server holds (its "no messages" view goes, and
     * its history request has answered: a message sent before that answer can show twice). */
    static Fragment opened(android.support.v4.app.FragmentActivity screen) throws InterruptedException {
        Fragment[] chat = new Fragment[1];
        await(() -> (chat[0] = screen.getSupportFragmentManager().findFragmentById(R.id.frame)) != null
                && chat[0].getView() != null && chat[0].getView().findViewById(R.id.chat_no_msg).getVisibility() == android.view.View.GONE);
        com.veltetro.profilemail.ui.global.SpaceSteps.settle();
        return chat[0];
    }

    /** Ann opens the chat from the match screen's "sure", Bob from his private chat list: two texts and a
     * picture each way and Ann's place reach the other and show on both screens. Then their letter chat
     * (as the letter history opens it) carries the same. */
    @Test
    public void talkInPrivateAndLetterChats() throws Exception {
        User bob = StandIn.signIn("13800002901", "Bob");
        User ann = ChatJobsTest.signIn("13800002902", "Ann");
        MatchedUserActivity match = Robolectric.buildActivity(MatchedUserActivity.class,
                new Intent().putExtra("com.veltetro.nova.ui.home.MatchedUserActivity_user_key", bob)).setup().get();
        match.findViewById(R.id.sure).performClick();
        Intent[] open = new Intent[1];
        await(() -> (open[0] = shadowOf(match).getNextStartedActivity()) != null);
        Fragment annChat = opened(Robolectric.buildActivity(PrivateChatActivity.class, open[0]).setup().get());
        talk(annChat, "Ann", true);
        showsFrom(annChat, ann, true);
        storesOnce(annChat);

        phone("13800002901", "Bob");
        PrivateChatListActivity list = Robolectric.buildActivity(PrivateChatListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.private_chat_list_recycler);
        await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        ChatJobsTest.clickable(ChatJobsTest.row(rows, 0)).performClick();
        Fragment bobChat = opened(Robolectric.buildActivity(PrivateChatActivity.class, shadowOf(list).getNextStartedActivity()).setup().get());
        showsFrom(bobChat, ann, true);
        talk(bobChat, "Bob", false);
        showsFrom(bobChat, bob, false);

        // Back on Ann's phone, her open chat gets Bob's messages.
        phone("13800002902", "Ann");
        showsFrom(annChat, bob, false);

        // Bob answers Ann's letter: their letter chat, opened by each as a letter history row opens it.
        long letter = CCApplication.getInstance().getProfileService().writeLetter(102, "Hello stranger", 0, 5, 0, 0)
                .blockingFirst().getData().getId();
        phone("13800002901", "Bob");
        LetterSnap answer = new LetterSnap();
        answer.setLetter_id(letter);
        answer.setText_content("Hello to you");
        long boxId = SocketRequests.replyLetter(answer).blockingFirst().getRsp(GuangnianLetter.ReplyLetterRsp.class).getChatbox().getId();
        Fragment bobLetters = letterChat(boxId);
        talk(bobLetters, "Bob", false);
        showsFrom(bobLetters, bob, false);
        storesOnce(bobLetters);
        phone("13800002902", "Ann");
        Fragment annLetters = letterChat(boxId);
        showsFrom(annLetters, bob, false);
        talk(annLetters, "Ann", true);
        showsFrom(annLetters, ann, true);
        phone("13800002901", "Bob");
        showsFrom(bobLetters, ann, true);
    }

    /** A message Ann sends while her socket is down stays on her phone: the chat reopened shows it from the
     * chat store, failed, to be sent again. */
    @Test
    public void reopenedChatShowsStoredMessages() throws Exception {
        User bob = StandIn.signIn("13800002903", "Bob");
        ChatJobsTest.signIn("13800002904", "Ann");
        PrivateChatListActivity list = Robolectric.buildActivity(PrivateChatListActivity.class).setup().get();
        Navigator.createPrivateChat(list, bob.getUid(), AuvChatbox.CreateChatboxReq.SourceType.FROM_UNKNOWN);
        Intent[] open = new Intent[1];
        await(() -> (open[0] = shadowOf(list).getNextStartedActivity()) != null);
        Fragment chat = opened(Robolectric.buildActivity(PrivateChatActivity.class, open[0]).setup().get());
        CCApplication.getSocketManager().disconnect();
        await(() -> !CCApplication.getSocketManager().isConnected());
        say(chat, () -> {
            ((AREditor) chat.getView().findViewById(R.id.edit_input)).getARE().setText("Ann offline");
            chat.getView().findViewById(R.id.send_msg).performClick();
        }, s -> s.getSnap_send_status() == 2);
        Fragment again = opened(Robolectric.buildActivity(PrivateChatActivity.class, open[0]).setup().get());
        await(() -> shown(again).stream().anyMatch(s -> "Ann offline".equals(s.getText_content()) && s.getSnap_send_status() == 2));
    }

    /** A letter chat whose chat box is not stored closes at once (it has no chat to show). */
    @Test
    public void letterChatOfMissingBoxCloses() throws Exception {
        StandIn.signIn("13800002905", "Ann");
        Intent open = new Intent().putExtra("get_chatbox_key", 987654321L);
        assertTrue(Robolectric.buildActivity(LetterChatActivity.class, open).setup().get().isFinishing());
    }

    /** In a letter chat the user's own picture sits on the user's side: no head beside it. (Bob's letter
     * chat with Ann: his answer to her letter makes it.) */
    @Test
    public void ownPictureInLetterChatShowsAsOwn() throws Exception {
        ChatJobsTest.signIn("13800002908", "Ann");
        long letter = CCApplication.getInstance().getProfileService().writeLetter(102, "Hello stranger", 0, 5, 0, 0)
                .blockingFirst().getData().getId();
        ChatJobsTest.signIn("13800002909", "Bob");
        LetterSnap answer = new LetterSnap();
        answer.setLetter_id(letter);
        answer.setText_content("Hello to you");
        long boxId = SocketRequests.replyLetter(answer).blockingFirst().getRsp(GuangnianLetter.ReplyLetterRsp.class).getChatbox().getId();
        phone("13800002909", "Bob");
        await(() -> ChatJobsTest.box(boxId) != null);
        Fragment chat = letterChat(boxId);
        File picture = new File(chat.getContext().getCacheDir(), "own.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        say(chat, () -> chat.onActivityResult(3013, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result",
                new ArrayList<>(Collections.singletonList(picture.getPath())))), s -> s.getType() == 2);
        Snap own = shown(chat).stream().filter(s -> s.getType() == 2).findFirst().get();
        View row = ChatJobsTest.row(chat.getView().findViewById(R.id.recycler_view), shown(chat).indexOf(own));
        assertEquals(View.GONE, row.findViewById(R.id.base_head_view).getVisibility());
    }

    /** The letter chat as LetterHistoryActivity's row opens it (Navigator.openLetterChat with its chat box). */
    static Fragment letterChat(long boxId) throws InterruptedException {
        LetterHistoryActivity host = Robolectric.buildActivity(LetterHistoryActivity.class).setup().get();
        Navigator.openLetterChat(host, boxId);
        Intent[] open = new Intent[1];
        await(() -> (open[0] = shadowOf(host).getNextStartedActivity()) != null
                && LetterChatActivity.class.getName().equals(open[0].getComponent().getClassName()));
        return opened(Robolectric.buildActivity(LetterChatActivity.class, open[0]).setup().get());
    }
}
