package com.veltetro.profilemail.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static com.veltetro.profilemail.ui.global.SpaceSteps.chatChannel;
import static com.veltetro.profilemail.ui.global.SpaceSteps.settle;
import static com.veltetro.profilemail.StandIn.await;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import android.widget.EditText;
import android.widget.TextView;

import com.chinalwb.are.AREditor;
import com.chinalwb.are.mention.AtItem;
import com.google.gson.JsonObject;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.MainActivity;
import com.veltetro.profilemail.Navigator;
import com.veltetro.profilemail.StandIn;
import com.veltetro.profilemail.base.db.ChatDbManager;
import com.veltetro.profilemail.data.ChatBox;
import com.veltetro.profilemail.data.Feed;
import com.veltetro.profilemail.data.LetterSnap;
import com.veltetro.profilemail.data.Location;
import com.veltetro.profilemail.data.Snap;
import com.veltetro.profilemail.connection.SocketRequests;
import com.veltetro.proto.guangnian.GuangnianLetter;
import com.veltetro.profilemail.data.User;
import com.veltetro.profilemail.ui.chat.adapter.DialogueAdapter;
import com.veltetro.profilemail.ui.chat.redPacket.SendRedPacketActivity;
import com.veltetro.profilemail.ui.global.GlobalActivity;
import com.veltetro.profilemail.ui.profile.DisplayNameEditorActivity;
import com.veltetro.base.dlg.FcRCDlg;
import org.robolectric.shadows.ShadowDialog;
import com.veltetro.proto.im.AuvChatbox;
import com.yanzhenjie.recyclerview.swipe.SwipeAdapterWrapper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/** Chat jobs that run without the letter chat screen, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
    @BeforeClass
    public static void server() {
        StandIn.SERVER.getBaseUrl();
    }

    /** Signs in and waits until the app's socket is connected and authenticated as this user. */
    static User signIn(String mobile, String nick) throws InterruptedException {
        User user = StandIn.signIn(mobile, nick);
        reconnect();
        return user;
    }

    /** A socket left open (by the user before, or a test before) stays signed in as that user: it is
     * closed until the app has seen it closed (an open screen's request may open it again), then opened
     * and signed in (the sign-in of the socket that the app saw open after that, not an answer to the old one). */
    public static void reconnect() throws InterruptedException {
        closeSocket();
        com.veltetro.profilemail.ui.im.ImJobsTest.SocketSignedIn signedIn = new com.veltetro.profilemail.ui.im.ImJobsTest.SocketSignedIn();
        CCApplication.getEventBus().register(signedIn);
        CCApplication.getInstance().connectSocket();
        await(() -> signedIn.done);
        CCApplication.getEventBus().unregister(signedIn);
    }

    static void closeSocket() throws InterruptedException {
        boolean open = CCApplication.getSocketManager().isConnected();
        // an open one until the app has taken its close too, as ImJobsTest.online waits: nothing of it is left to run
        for (int i = 0; CCApplication.getSocketManager().isConnected()
                || open && com.veltetro.profilemail.base.SessionEventSubscriber.isAuthenticated(); i++) {
            org.junit.Assert.assertTrue("the socket stays open", i < 500);
            if (i % 50 == 0) CCApplication.getSocketManager().disconnect();
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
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

    /** The first view that takes clicks (a swipe list wraps each row's own view). */
    static View clickable(View v) {
        if (v.hasOnClickListeners()) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View c = clickable(((android.view.ViewGroup) v).getChildAt(i));
                if (c != null) return c;
            }
        }
        return null;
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

    /** The conversation tab lists the latest system notice, with no delete menu; a tap on it opens its chat. (A private
     * chat box shows there only once its letter chat is public to both, public_status 3.) */
    @Test
    public void listConversations() throws Exception {
        User ann = StandIn.signIn("13800001215", "Ann");
        JsonObject sys = new JsonObject();
        sys.addProperty("snap_type", 1);
        sys.addProperty("content", "Your space is ready");
        sys.addProperty("publish_time", System.currentTimeMillis());
        StandIn.SERVER.getStore().insert("sys_notify", sys, ann.getUid());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_im).performClick();
        RecyclerView list = main.findViewById(R.id.dialogue_list_recycler);
        int[] notice = {-1};
        await(() -> {
            if (list.getAdapter() == null) return false;
            DialogueAdapter rows = (DialogueAdapter) ((SwipeAdapterWrapper) list.getAdapter()).getOriginAdapter();
            for (int i = 0; i < rows.getItemCount(); i++) {
                if (rows.getItem(i).getType() == 5) notice[0] = i;
            }
            return notice[0] >= 0;
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // The notice row is no chat box: it offers no delete.
        assertFalse(((com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout) list.findViewHolderForAdapterPosition(notice[0]).itemView).hasRightMenu());
        clickable(list.findViewHolderForAdapterPosition(notice[0]).itemView).performClick();
        settle();
        assertEquals(SystemNotificationActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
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
        chat.finish(); // leaving clears the unread count, with no latest notice stored yet
        assertTrue(chat.isFinishing());
    }

    /** Opens the channel chat as the space drawer does: a tap on the channel's row in GlobalActivity. */
    static PrivateChatFragment channelChat(GlobalActivity global, String name) throws InterruptedException {
        settle();
        RecyclerView channels = global.findViewById(R.id.leftmenu_recyclerview);
        channels.measure(0, 0);
        channels.layout(0, 0, 600, 2000);
        for (int i = 0; i < channels.getAdapter().getItemCount(); i++) {
            View row = channels.findViewHolderForAdapterPosition(i).itemView;
            TextView title = row.findViewById(R.id.head_name);
            if (title != null && name.contentEquals(title.getText())) row.performClick();
        }
        settle();
        return (PrivateChatFragment) global.getSupportFragmentManager().getFragments().get(0);
    }

    /** "@" typed in a channel chat opens the member picker for that channel; the member picked
     * goes back into the message as a mention. */
    @Test
    public void mentionChannelMember() throws Exception {
        User ann = signIn("13800001216", "Ann");
        long channel = chatChannel("Chatters", "lobby");
        GlobalActivity global = Robolectric.buildActivity(GlobalActivity.class).setup().get();
        AREditor input = channelChat(global, "lobby").getView().findViewById(R.id.edit_input);
        input.getARE().setText("@");
        Intent open = shadowOf(global).getNextStartedActivity();
        assertEquals(channel, open.getLongExtra("channelId", 0));
        AtSelectorActivity at = Robolectric.buildActivity(AtSelectorActivity.class, open).setup().get();
        settle();
        RecyclerView members = at.findViewById(R.id.list);
        members.measure(0, 0);
        members.layout(0, 0, 600, 2000);
        clickable(members.findViewHolderForAdapterPosition(members.getAdapter().getItemCount() - 1).itemView).performClick();
        Intent picked = shadowOf(at).getResultIntent();
        shadowOf(global).receiveResult(open, shadowOf(at).getResultCode(), picked);
        assertTrue(input.getRichText().contains("Ann"));
        assertEquals("0:" + ann.getUid(), ((AtItem) picked.getSerializableExtra("atItem")).getKey());
    }

    /** On the role page, only roles granted in the channel, of type 0-2 and with members, are shown
     * (not the everyone role, not an empty role); the one picked is mentioned as "1:<role id>". */
    @Test
    public void mentionChannelRole() throws Exception {
        User ann = signIn("13800001223", "Ann");
        long channel = chatChannel("Choirs", "stage");
        CCApplication app = CCApplication.getInstance();
        long space = app.getCurrentSpaceId();
        app.getProfileService().createRole(space, "altos", "").blockingFirst();
        app.getProfileService().createRole(space, "idle", "").blockingFirst();
        StringBuilder granted = new StringBuilder();
        long altos = 0;
        for (JsonObject r : StandIn.SERVER.getStore().table("roles").values()) {
            if (r.get("space_id").getAsLong() != space || !r.get("name").getAsString().matches("altos|idle")) continue;
            granted.append(r.get("id").getAsLong()).append(',');
            if ("altos".equals(r.get("name").getAsString())) altos = r.get("id").getAsLong();
        }
        app.getProfileService().addRoleMembers(space, altos, String.valueOf(ann.getUid())).blockingFirst();
        app.getProfileService().operateRolePermissions(space, channel, granted.toString(), "", 1).blockingFirst();
        GlobalActivity global = Robolectric.buildActivity(GlobalActivity.class).setup().get();
        AREditor input = channelChat(global, "stage").getView().findViewById(R.id.edit_input);
        input.getARE().setText("@");
        Intent open = shadowOf(global).getNextStartedActivity();
        AtSelectorActivity at = Robolectric.buildActivity(AtSelectorActivity.class, open).setup().get();
        settle();
        RecyclerView roles = at.channelRoleFragment.getView().findViewById(R.id.list);
        roles.measure(0, 0);
        roles.layout(0, 0, 600, 2000);
        assertEquals(1, roles.getAdapter().getItemCount());
        roles.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent picked = shadowOf(at).getResultIntent();
        shadowOf(global).receiveResult(open, shadowOf(at).getResultCode(), picked);
        assertTrue(input.getRichText().contains("altos"));
        assertEquals("1:" + altos, ((AtItem) picked.getSerializableExtra("atItem")).getKey());
    }

    /** The row of the latest dialog that shows this text. */
    static View row(String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    /** From the private chat's settings: the buddy renamed, the chat reported with a written reason
     * (an empty reason keeps the dialog open). */
    @Test
    public void renameAndReportBuddy() throws Exception {
        User bob = StandIn.signIn("13800001217", "Bob");
        signIn("13800001218", "Ann");
        long boxId = chatWith(bob);
        await(() -> box(boxId) != null);
        Intent open = new Intent().putExtra("com.veltetro.fun.ui.circle.fragment.CirclePartyContentFragment_id_key", boxId);
        ChatSettingActivity settings = Robolectric.buildActivity(ChatSettingActivity.class, open).setup().get();
        settings.findViewById(R.id.chat_setting_display_name).performClick();
        DisplayNameEditorActivity editor = Robolectric.buildActivity(DisplayNameEditorActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        ((TextView) editor.findViewById(R.id.desc)).setText("Bobby");
        editor.findViewById(R.id.done).performClick();
        await(() -> "Bobby".equals(ChatDbManager.getInstance().getDaoSession().getUserDao().load(bob.getUid()).getDisplay_name()));
        settings.findViewById(R.id.chat_setting_warning_layout).performClick();
        row(settings.getString(R.string.report_other)).performClick();
        FcRCDlg reason = (FcRCDlg) ShadowDialog.getLatestDialog();
        reason.findViewById(R.id.ok_btn).performClick();
        assertTrue(reason.isShowing());
        reason.getInputView().setText("Sends spam links");
        reason.findViewById(R.id.ok_btn).performClick();
        JsonObject[] report = new JsonObject[1];
        await(() -> (report[0] = StandIn.SERVER.getStore().table("reports").values().stream()
                .filter(r -> r.get("chat_id").getAsLong() == boxId).findFirst().orElse(null)) != null);
        assertEquals(bob.getUid(), report[0].get("target_uid").getAsLong());
        assertEquals("Sends spam links", report[0].get("reason").getAsString());
    }

    /** A feed forwarded to a friend's chat box from the reward screen (opened as a feed's share
     * panel opens it) reaches the server, whose sync brings it back into that chat box; the chat's
     * settings then clear its history, for good. */
    @Test
    public void forwardFeedThenClearHistory() throws Exception {
        User cyd = StandIn.signIn("13800001219", "Cyd");
        signIn("13800001220", "Ann");
        long boxId = chatWith(cyd);
        Feed feed = CCApplication.getInstance().getProfileService().publishFeed(1, "", "Look at this", "", 0, 0, "",
                "", "", "", 0, 0, -1, 0).blockingFirst().getData().get("feed");
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        Navigator.openPrivateReward(host, feed, "");
        PrivateChatRewardActivity reward = Robolectric.buildActivity(PrivateChatRewardActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView friends = reward.findViewById(R.id.recycler_view);
        await(() -> friends.getAdapter().getItemCount() > 0);
        friends.measure(0, 0);
        friends.layout(0, 0, 600, 2000);
        java.util.ArrayList<View> row = new java.util.ArrayList<>();
        friends.findViewsWithText(row, "Cyd", View.FIND_VIEWS_WITH_TEXT);
        clickable((View) row.get(0).getParent()).performClick();
        await(() -> ChatDbManager.getInstance().getDaoSession().getSnapDao().loadAll().stream().anyMatch(snap ->
                snap.getChatbox_id() == boxId && snap.getId() != snap.getLocal_id() && snap.getType() == 6
                        && snap.getJson_content().contains("\"id\":" + feed.getId())));
        // the row stored under the forward's local id, while it was being sent, gives way to the sent one
        await(() -> ChatDbManager.getInstance().getDaoSession().getSnapDao().loadAll().stream().noneMatch(snap ->
                snap.getChatbox_id() == boxId && snap.getId() == snap.getLocal_id()));
        Intent open = new Intent().putExtra("com.veltetro.fun.ui.circle.fragment.CirclePartyContentFragment_id_key", boxId);
        Robolectric.buildActivity(ChatSettingActivity.class, open).setup().get().findViewById(R.id.chat_setting_clears).performClick();
        assertFalse(ChatDbManager.getInstance().getDaoSession().getSnapDao().loadAll().stream().anyMatch(snap -> snap.getChatbox_id() == boxId));
        // The chat then loads its history from the server (as the open chat does on the clear): the
        // cleared messages are not stored again.
        SnapManager more = new SnapManager();
        boolean[] loaded = {false};
        more.setNetSnaps((code, snaps) -> { loaded[0] = true; return kotlin.Unit.INSTANCE; });
        more.getMoreSnaps(boxId, 0);
        await(() -> loaded[0]);
        assertFalse(ChatDbManager.getInstance().getDaoSession().getSnapDao().loadAll().stream().anyMatch(snap -> snap.getChatbox_id() == boxId));
    }

    /** A red packet's amount: ".5" reads as 0.5 and may be sent; a third decimal is refused as typed;
     * over 200 shows the error and the send button is off. (Nothing in the app opens this screen, and
     * its send button only hides the keyboard.) */
    @Test
    public void redPacketAmount() {
        SendRedPacketActivity packet = Robolectric.buildActivity(SendRedPacketActivity.class).setup().get();
        EditText amount = packet.findViewById(R.id.amount_editText);
        View send = packet.findViewById(R.id.send);
        assertFalse(send.isEnabled());
        amount.setText(".5");
        assertEquals("0.5 yuan", ((TextView) packet.findViewById(R.id.money)).getText().toString());
        assertTrue(send.isEnabled());
        amount.setText("12.34");
        amount.getText().append("5");
        assertEquals("12.34", amount.getText().toString());
        amount.setText("200.01");
        assertFalse(send.isEnabled());
        assertEquals(View.VISIBLE, packet.findViewById(R.id.red_packet_error).getVisibility());
        // "0." with its 0 deleted leaves a lone point: an amount of 0
        amount.setText("0.");
        amount.getText().delete(0, 1);
        assertEquals(".", amount.getText().toString());
        assertFalse(send.isEnabled());
    }

    /** From a letter chat's settings, "delete and refuse" takes the chat away: the screen closes and
     * the server's sync removes the chat box from the app. (Ann writes, Bob answers through the app's
     * socket client, which makes their letter chat.) */
    @Test
    public void deleteAndRefuseLetterChat() throws Exception {
        signIn("13800001221", "Ann");
        long letter = CCApplication.getInstance().getProfileService().writeLetter(102, "Hello stranger", 0, 5, 0, 0)
                .blockingFirst().getData().getId();
        CCApplication.getSocketManager().disconnect();
        await(() -> !CCApplication.getSocketManager().isConnected());
        signIn("13800001222", "Bob");
        LetterSnap answer = new LetterSnap();
        answer.setLetter_id(letter);
        answer.setText_content("Hello to you");
        long boxId = SocketRequests.replyLetter(answer).blockingFirst()
                .getRsp(GuangnianLetter.ReplyLetterRsp.class).getChatbox().getId();
        await(() -> box(boxId) != null);
        Intent open = new Intent().putExtra("com.veltetro.fun.ui.circle.fragment.CirclePartyContentFragment_id_key", boxId);
        ChatLetterSettingActivity settings = Robolectric.buildActivity(ChatLetterSettingActivity.class, open).setup().get();
        settings.findViewById(R.id.chat_setting_delete_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        await(() -> settings.isFinishing() && box(boxId) == null);
    }

    /** Lays the list out and returns the row at this position. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Text sent in a channel chat shows at once as the user's row; sent while the socket is down, it
     * turns failed, and once the socket is back a tap on its error icon sends it again. */
    @Test
    public void channelMessageFailsAndIsResent() throws Exception {
        signIn("13800001224", "Ann");
        chatChannel("Talkers", "hall");
        GlobalActivity global = Robolectric.buildActivity(GlobalActivity.class).setup().get();
        PrivateChatFragment chat = channelChat(global, "hall");
        CCApplication.getSocketManager().disconnect();
        await(() -> !CCApplication.getSocketManager().isConnected());
        ((AREditor) chat.getView().findViewById(R.id.edit_input)).getARE().setText("Hello all");
        chat.getView().findViewById(R.id.send_msg).performClick();
        await(() -> chat.chatContentAdapter.getItemCount() == 1 && chat.chatContentAdapter.getSnaps().get(0).getSnap_send_status() == 2);
        Snap sent = chat.chatContentAdapter.getSnaps().get(0);
        assertEquals("Hello all", sent.getText_content());
        View error = row(chat.getView().findViewById(R.id.recycler_view), 0).findViewById(R.id.chat_text_error_image);
        assertEquals(View.VISIBLE, error.getVisibility());
        signIn("13800001224", "Ann");
        error.performClick();
        await(() -> sent.getSnap_send_status() == 0 && sent.getId() != sent.getLocal_id());
    }

    static JsonObject reply(long uid, int type) {
        for (JsonObject r : StandIn.SERVER.getStore().table("sys_notify").values()) {
            if (r.get("uid").getAsLong() == uid && r.has("snap_type") && r.get("snap_type").getAsInt() == type) return r;
        }
        return null;
    }

    /** In the system chat, a picture from the album and a place from the location picker (opened
     * from the more panel; its answer is given as it gives it) are sent as replies. */
    @Test
    public void sendPictureAndPlace() throws Exception {
        User ann = StandIn.signIn("13800001225", "Ann");
        shadowOf(CCApplication.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SystemNotificationActivity chat = Robolectric.buildActivity(SystemNotificationActivity.class).setup().get();
        java.io.File picture = new java.io.File(chat.getCacheDir(), "view.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        chat.onActivityResult(3013, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result",
                new java.util.ArrayList<>(java.util.Collections.singletonList(picture.getPath()))));
        await(() -> reply(ann.getUid(), 2) != null);
        assertTrue(reply(ann.getUid(), 2).getAsJsonObject("image").get("img_url").getAsString().startsWith("http"));
        chat.findViewById(R.id.func_layout_more_image).performClick();
        settle();
        chat.findViewById(R.id.func_location_layout).performClick();
        Intent open = shadowOf(chat).getNextStartedActivity();
        assertEquals(AMapLocationSelectActivity.class.getName(), open.getComponent().getClassName());
        Location place = new Location();
        place.setName("Harbour Gate");
        place.setAddress("1 Quay Road");
        place.setLatitude(31.23);
        place.setLongitude(121.47);
        shadowOf(chat).receiveResult(open, Activity.RESULT_OK, new Intent().putExtra("Location", place));
        await(() -> reply(ann.getUid(), 10) != null);
        JsonObject sent = reply(ann.getUid(), 10).getAsJsonObject("location");
        assertEquals("Harbour Gate", sent.get("name").getAsString());
        assertEquals(121.47, sent.get("longitude").getAsDouble(), 1e-9);
    }

    /** On the role page, a search keeps the roles whose name holds the key in any case; a key
     * that matches none shows the empty view. */
    @Test
    public void searchChannelRoles() throws Exception {
        User ann = signIn("13800001226", "Ann");
        long channel = chatChannel("Bands", "pit");
        CCApplication app = CCApplication.getInstance();
        long space = app.getCurrentSpaceId();
        StringBuilder granted = new StringBuilder();
        for (String name : new String[]{"Altos", "Basses"}) {
            app.getProfileService().createRole(space, name, "").blockingFirst();
            for (JsonObject r : StandIn.SERVER.getStore().table("roles").values()) {
                if (r.get("space_id").getAsLong() != space || !name.equals(r.get("name").getAsString())) continue;
                granted.append(r.get("id").getAsLong()).append(',');
                app.getProfileService().addRoleMembers(space, r.get("id").getAsLong(), String.valueOf(ann.getUid())).blockingFirst();
            }
        }
        app.getProfileService().operateRolePermissions(space, channel, granted.toString(), "", 1).blockingFirst();
        AtSelectorActivity at = Robolectric.buildActivity(AtSelectorActivity.class,
                new Intent().putExtra("channelId", channel)).setup().get();
        settle();
        ((android.support.v4.view.ViewPager) at.findViewById(R.id.view_pager)).setCurrentItem(1);
        EditText search = at.findViewById(R.id.edit_search);
        RecyclerView roles = at.channelRoleFragment.getView().findViewById(R.id.list);
        assertEquals(2, roles.getAdapter().getItemCount());
        search.setText("ALT");
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        assertEquals(1, roles.getAdapter().getItemCount());
        search.setText("tenors");
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        assertEquals(0, roles.getAdapter().getItemCount());
    }

    /** In the system chat, a reply of one's own is withdrawn from its long-press menu: the server
     * no longer holds it, and its row is gone. */
    @Test
    public void withdrawOwnReply() throws Exception {
        User ann = StandIn.signIn("13800001227", "Ann");
        SystemNotificationActivity chat = Robolectric.buildActivity(SystemNotificationActivity.class).setup().get();
        settle();
        ((AREditor) chat.findViewById(R.id.edit_input)).getARE().setText("Oops");
        chat.findViewById(R.id.send_msg).performClick();
        RecyclerView list = chat.findViewById(R.id.recycler_view);
        await(() -> reply(ann.getUid(), "Oops") != null && list.getAdapter().getItemCount() == 1
                && ((com.veltetro.profilemail.ui.chat.adapter.ChatContentAdapter) list.getAdapter()).getSnaps().get(0).getSnap_send_status() == 0);
        row(list, 0).findViewById(R.id.chat_text).performLongClick();
        java.util.ArrayList<View> item = new java.util.ArrayList<>();
        shadowOf(CCApplication.getInstance()).getLatestPopupWindow().getContentView()
                .findViewsWithText(item, chat.getString(R.string.withdraw_message), View.FIND_VIEWS_WITH_TEXT);
        item.get(0).performClick();
        await(() -> reply(ann.getUid(), "Oops") == null && list.getAdapter().getItemCount() == 0);
    }

    /** In the system chat, a picture whose upload the server refuses (the app's cached upload token
     * is stale) shows failed; once that token has expired, a tap on the error icon sends it again. */
    @Test
    public void resendFailedPicture() throws Exception {
        User ann = StandIn.signIn("13800001228", "Ann");
        SystemNotificationActivity chat = Robolectric.buildActivity(SystemNotificationActivity.class).setup().get();
        settle();
        java.io.File picture = new java.io.File(chat.getCacheDir(), "again.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        com.veltetro.profilemail.base.AppPrefs.saveUploadImgToken("standin:stale:" + android.util.Base64.encodeToString(
                "{\"scope\":\"standin-image\",\"deadline\":1}".getBytes(), android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP));
        com.veltetro.profilemail.base.AppPrefs.saveUploadTokenExpireTime(Long.MAX_VALUE);
        chat.onActivityResult(3013, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result",
                new java.util.ArrayList<>(java.util.Collections.singletonList(picture.getPath()))));
        RecyclerView list = chat.findViewById(R.id.recycler_view);
        // the row, drawn while it sends, shows the refusal: its error icon takes taps
        await(() -> list.getAdapter().getItemCount() == 1 && row(list, 0).findViewById(R.id.chat_img_error_image).hasOnClickListeners());
        View error = row(list, 0).findViewById(R.id.chat_img_error_image);
        com.veltetro.profilemail.base.AppPrefs.saveUploadTokenExpireTime(0);
        error.performClick();
        await(() -> reply(ann.getUid(), 2) != null);
    }
}
