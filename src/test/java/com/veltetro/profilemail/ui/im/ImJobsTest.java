package com.veltetro.profilemail.ui.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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

    /** The channel's settings screen, opened as its callers open it, once its details have come. */
    static ChannelSettingActivity settingsOf(long channel) throws InterruptedException {
        Intent open = new Intent().putExtra("com.veltetro.lava.ui.im.ChannelSettingActivity_id_key", channel);
        ChannelSettingActivity settings = Robolectric.buildActivity(ChannelSettingActivity.class, open).setup().get();
        settle();
        return settings;
    }

    /** From the channel's settings, the manager writes its announcement and publishes it. */
    @Test
    public void editChannelAnnouncement() throws Exception {
        StandIn.signIn("13800001401", "Cid");
        long channel = chatChannel("Painters", "easel");
        ChannelSettingActivity settings = settingsOf(channel);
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
        ChannelSettingActivity settings = settingsOf(channel);
        settings.findViewById(R.id.name_layout).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((TextView) edit.findViewById(R.id.input_name)).setText("kiln");
        edit.findViewById(R.id.ok_btn).performClick();
        settle();
        assertEquals("kiln", StandIn.SERVER.getStore().table("channels").get(channel).get("name").getAsString());
    }

    /** The manager lets only one role speak in the channel, then deletes the channel through its menu. */
    @Test
    public void channelSpeakersAndDelete() throws Exception {
        StandIn.signIn("13800001403", "Ida");
        long channel = chatChannel("Bakers", "ovens");
        com.veltetro.profilemail.CCApplication app = com.veltetro.profilemail.CCApplication.getInstance();
        app.getProfileService().createRole(app.getCurrentSpaceId(), "kneaders", "").blockingFirst();
        JsonObject role = StandIn.SERVER.getStore().table("roles").values().stream()
                .filter(r -> "kneaders".equals(r.get("name").getAsString())).findFirst().get();
        ChannelSettingActivity settings = settingsOf(channel);
        settings.findViewById(R.id.permission_msg_layout).performClick();
        ChannelPerssionActivity speak = Robolectric.buildActivity(ChannelPerssionActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        settle();
        speak.findViewById(R.id.layout2).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        android.support.v7.widget.RecyclerView roles = speak.findViewById(R.id.perm_rcv);
        roles.measure(0, 0);
        roles.layout(0, 0, 600, 2000);
        for (int i = 0; i < roles.getAdapter().getItemCount(); i++) {
            android.view.View row = roles.findViewHolderForAdapterPosition(i).itemView;
            if ("kneaders".equals(((TextView) row.findViewById(R.id.perm_title)).getText().toString())) row.performClick();
        }
        speak.findViewById(R.id.common_toolbar_done).performClick();
        settle();
        JsonObject everyone = StandIn.SERVER.getStore().table("roles").values().stream()
                .filter(r -> r.get("space_id").equals(role.get("space_id")) && r.get("type").getAsInt() == 3).findFirst().get();
        java.util.Map<Long, Long> bits = new java.util.HashMap<>();
        for (JsonObject g : StandIn.SERVER.getStore().table("channel_grants").values()) {
            if (g.get("channel_id").getAsLong() == channel) bits.put(g.get("role_id").getAsLong(), g.get("bits").getAsLong() & 0x100000);
        }
        assertEquals(0x100000L, (long) bits.get(role.get("id").getAsLong()));
        assertEquals(0L, (long) bits.get(everyone.get("id").getAsLong()));
        settings.findViewById(R.id.common_toolbar_menu).performClick();
        android.view.ViewGroup sheet = (android.view.ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView();
        java.util.ArrayList<android.view.View> rows = new java.util.ArrayList<>();
        sheet.findViewsWithText(rows, settings.getString(R.string.remove_this_channel), android.view.View.FIND_VIEWS_WITH_TEXT);
        rows.get(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        settle();
        assertEquals(null, StandIn.SERVER.getStore().table("channels").get(channel));
        assertTrue(settings.isFinishing());
    }

    /** A channel manager taps their own face in the channel's manager grid and gives up the role: the server's
     * manager role loses them and the grid's counter reads 0/5; the grid's last cell lists the members. */
    @Test
    public void channelManagerRemoved() throws Exception {
        long me = StandIn.signIn("13800001412", "Gus").getUid();
        long channel = chatChannel("Weavers", "looms");
        long role = StandIn.SERVER.getStore().table("channels").get(channel).get("manager_role_id").getAsLong();
        com.veltetro.profilemail.CCApplication app = com.veltetro.profilemail.CCApplication.getInstance();
        app.getProfileService().addRoleMembers(app.getCurrentSpaceId(), role, "" + me).blockingFirst();
        ChannelSettingActivity settings = settingsOf(channel);
        android.support.v7.widget.RecyclerView grid = settings.findViewById(R.id.channel_manager_rcv);
        grid.measure(0, 0);
        grid.layout(0, 0, 600, 400);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        android.view.ViewGroup sheet = (android.view.ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView();
        java.util.ArrayList<android.view.View> rows = new java.util.ArrayList<>();
        sheet.findViewsWithText(rows, settings.getString(R.string.cancle_manager), android.view.View.FIND_VIEWS_WITH_TEXT);
        rows.get(0).performClick();
        settle();
        assertTrue(StandIn.SERVER.getStore().table("role_members").values().stream()
                .noneMatch(m -> m.get("role_id").getAsLong() == role && m.get("uid").getAsLong() == me));
        assertEquals("0/5", ((TextView) settings.findViewById(R.id.channel_manager_count)).getText().toString());
        // The grid's last cell opens the channel's member list.
        grid.measure(0, 0);
        grid.layout(0, 0, 600, 400);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(com.veltetro.profilemail.ui.global.ChannelMembersActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    /** A member who does not manage the channel sees its settings but can't change them: the name and
     * "who may speak" rows open nothing, and the channel can't be deleted. */
    @Test
    public void memberCannotChangeChannel() throws Exception {
        StandIn.signIn("13800001413", "Hal");
        long channel = chatChannel("Carvers", "chisels");
        com.veltetro.profilemail.CCApplication app = com.veltetro.profilemail.CCApplication.getInstance();
        long space = app.getCurrentSpaceId();
        com.veltetro.profilemail.ui.global.SpaceSteps.joins(space, "13800001414", "Ike", "13800001413", "Hal");
        StandIn.signIn("13800001414", "Ike");
        app.setSpace(app.getProfileService().fetchSpaceDetail(space).blockingFirst().getData().getSpace());
        ChannelSettingActivity settings = settingsOf(channel);
        assertEquals("chisels", ((TextView) settings.findViewById(R.id.channel_name)).getText().toString());
        settings.findViewById(R.id.name_layout).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        settings.findViewById(R.id.permission_msg_layout).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertEquals(null, shadowOf(settings).getNextStartedActivity());
        assertEquals(android.view.View.GONE, settings.findViewById(R.id.common_toolbar_menu).getVisibility());
    }

    /** The manager turns the channel's privacy switch on: the server keeps it private and the settings
     * now show the row of roles that may enter it. */
    @Test
    public void makeChannelPrivate() throws Exception {
        StandIn.signIn("13800001415", "Lea");
        long channel = chatChannel("Glaziers", "kilns");
        ChannelSettingActivity settings = settingsOf(channel);
        assertEquals(android.view.View.GONE, settings.findViewById(R.id.channel_visible_layout).getVisibility());
        android.view.View swith = settings.findViewById(R.id.channel_private_swith);
        swith.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        swith.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        settle();
        assertEquals(1, StandIn.SERVER.getStore().table("channels").get(channel).get("is_private").getAsInt());
        assertEquals(android.view.View.VISIBLE, settings.findViewById(R.id.channel_visible_layout).getVisibility());
    }

    /** In a group room, a line typed and sent from the keyboard is saved on the phone by the message thread (while the screen's thread is not run), reaches the server and is kept as sent. */
    @Test
    public void roomTextMessage() throws Exception {
        StandIn.signIn("13800001404", "Jo");
        long box = groupRoom("Choir");
        ImMessageRoomActivity room = openRoom(box);
        TextView input = room.findViewById(R.id.im_message_func_layout_edittext_view);
        input.setText("Do re mi");
        input.onEditorAction(4);
        for (long end = System.currentTimeMillis() + 30000; snaps(box).noneMatch(s -> "Do re mi".equals(s.getText_content())); Thread.sleep(20)) {
            assertTrue("not saved without the main looper", System.currentTimeMillis() < end);
        }
        // Kept once: under the server's id, no longer under the local one (the server's sync of the
        // chat may bring the sent line before the reply that drops the local row).
        StandIn.await(() -> snaps(box).filter(s -> "Do re mi".equals(s.getText_content()))
                .map(s -> s.getId() > 0 && s.getSnap_send_status() == 0).collect(java.util.stream.Collectors.toList())
                .equals(java.util.Collections.singletonList(true)));
        assertEquals("", input.getText().toString());
    }

    /** A link to the space screen naming a channel's announcement opens it to read, without the edit button. */
    @Test
    public void readAnnouncement() throws Exception {
        StandIn.signIn("13800001405", "Uma");
        long channel = chatChannel("Poets", "verse");
        com.veltetro.profilemail.CCApplication app = com.veltetro.profilemail.CCApplication.getInstance();
        long note = app.getProfileService().addChannelAnnouncement(app.getCurrentSpaceId(), channel, "Meter matters.")
                .blockingFirst().getData().getAnnouncement().getId();
        org.robolectric.android.controller.ActivityController<com.veltetro.profilemail.ui.global.GlobalActivity> global =
                Robolectric.buildActivity(com.veltetro.profilemail.ui.global.GlobalActivity.class).setup();
        global.newIntent(new Intent().putExtra("com.veltetro.lava.ui.global.GlobalActivity_select_action_key", 4)
                .putExtra("com.veltetro.lava.ui.global.GlobalActivity_select_param_space_id", app.getCurrentSpaceId())
                .putExtra("com.veltetro.lava.ui.global.GlobalActivity_select_param_channel_id", channel)
                .putExtra("com.veltetro.lava.ui.global.GlobalActivity_select_param_channel_announce_id", note));
        NoticeActivity notice = Robolectric.buildActivity(NoticeActivity.class, shadowOf(global.get()).getNextStartedActivity()).setup().get();
        settle();
        assertEquals("Meter matters.", ((TextView) notice.findViewById(R.id.notice_content)).getText().toString());
        assertEquals(android.view.View.GONE, notice.findViewById(R.id.toolbar_button).getVisibility());
    }

    /** In a group room, a picture picked from the gallery is uploaded and sent as an image message; the sender's own row
     * shows it (its path here, or the server's address), whichever of the send's answer and the room's echo comes last. */
    @Test
    public void roomImageMessage() throws Exception {
        StandIn.signIn("13800001406", "Vic");
        long box = groupRoom("Sketchers");
        ImMessageRoomActivity room = openRoom(box);
        java.io.File picture = new java.io.File(room.getCacheDir(), "sketch.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        java.util.ArrayList<String> picked = new java.util.ArrayList<>(java.util.Collections.singletonList(picture.getPath()));
        room.onActivityResult(3013, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        StandIn.await(() -> com.veltetro.profilemail.base.db.ChatDbManager.getInstance().getDaoSession().getSnapDao().loadAll().stream()
                .anyMatch(s -> s.getChatbox_id() == box && s.getId() > 0 && s.getSnap_send_status() == 0
                        && s.getType() == 2));
        settle();
        android.support.v7.widget.RecyclerView rows = room.imMessageRecyclerView;
        int last = rows.getAdapter().getItemCount() - 1;
        assertEquals(15, rows.getAdapter().getItemViewType(last));
        String shown = String.valueOf(rows.findViewHolderForAdapterPosition(last).itemView.findViewById(R.id.chatroom_item_content).getTag());
        assertTrue(shown, shown.equals(picture.getPath()) || shown.startsWith("http://"));
    }

    /** In a group room, a clip the camera screen hands back is uploaded and sent as a video message. */
    @Test
    public void roomVideoMessage() throws Exception {
        StandIn.signIn("13800001407", "Wes");
        long box = groupRoom("Filmers");
        ImMessageRoomActivity room = openRoom(box);
        java.io.File clip = new java.io.File(room.getCacheDir(), "clip.mp4");
        java.nio.file.Files.write(clip.toPath(), new byte[64]);
        room.onActivityResult(3012, Activity.RESULT_OK, new Intent().putExtra("SELECTED_TYPE_PARAM", 2)
                .putExtra("SELECTED_FILE_PATH_PARAM", clip.getPath()));
        StandIn.await(() -> snaps(box).anyMatch(s -> s.getId() > 0 && s.getSnap_send_status() == 0 && s.getType() == 0 && s.getVideo_id() > 0));
    }

    /** In a group room, a voice held over two seconds and released in place is uploaded and sent. */
    @Test
    public void roomVoiceMessage() throws Exception {
        StandIn.signIn("13800001408", "Xan");
        long box = groupRoom("Singers");
        ImMessageRoomActivity room = openRoom(box);
        shadowOf(room.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.MODIFY_AUDIO_SETTINGS);
        android.view.View hold = room.findViewById(R.id.im_message_func_layout_voice_view);
        room.onTouch(hold, android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        StandIn.await(() -> snaps(box).anyMatch(s -> s.getType() == 5));
        // The microphone is a host: the file it would have recorded is written in its place.
        java.nio.file.Files.write(java.nio.file.Paths.get(snaps(box).filter(s -> s.getType() == 5).findFirst().get().getVoice_url()), new byte[64]);
        settle();
        settle();
        room.onTouch(hold, android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        StandIn.await(() -> snaps(box).anyMatch(s -> s.getType() == 5 && s.getId() > 0 && s.getSnap_send_status() == 0 && s.getVoice_id() > 0));
    }

    /** A voice released within its first second, or released after sliding over 100px away, is dropped unsent. */
    @Test
    public void roomVoiceDropped() throws Exception {
        StandIn.signIn("13800001409", "Yul");
        long box = groupRoom("Hummers");
        ImMessageRoomActivity room = openRoom(box);
        shadowOf(room.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.MODIFY_AUDIO_SETTINGS);
        android.view.View hold = room.findViewById(R.id.im_message_func_layout_voice_view);
        for (int away : new int[]{0, 200}) {
            room.onTouch(hold, android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
            StandIn.await(() -> snaps(box).anyMatch(s -> s.getType() == 5));
            if (away > 0) {
                settle();
                settle();
            }
            room.onTouch(hold, android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, away, 0));
            StandIn.await(() -> snaps(box).noneMatch(s -> s.getType() == 5));
        }
    }

    /** A voice of one and a half seconds, pressed and released without sliding in the lower part of the
     * hold-to-talk button, is sent. */
    @Test
    public void roomShortVoiceFromLowerPartSent() throws Exception {
        StandIn.signIn("13800001461", "Zed");
        long box = groupRoom("Whistlers");
        ImMessageRoomActivity room = openRoom(box);
        shadowOf(room.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.MODIFY_AUDIO_SETTINGS);
        android.view.View hold = room.findViewById(R.id.im_message_func_layout_voice_view);
        long pressed = System.currentTimeMillis();
        room.onTouch(hold, android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 150, 0));
        StandIn.await(() -> snaps(box).anyMatch(s -> s.getType() == 5));
        java.nio.file.Files.write(java.nio.file.Paths.get(snaps(box).filter(s -> s.getType() == 5).findFirst().get().getVoice_url()), new byte[64]);
        Thread.sleep(Math.max(0, pressed + 1500 - System.currentTimeMillis()));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        room.onTouch(hold, android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 150, 0));
        StandIn.await(() -> snaps(box).anyMatch(s -> s.getType() == 5 && s.getId() > 0 && s.getSnap_send_status() == 0 && s.getVoice_id() > 0));
    }

    /** The chat list (opened as the main screen's "private chats" action opens it) shows a box's unread
     * count on its row (the server's, each message counted once); the row's swipe menu "delete" takes the box off the server and off the list. */
    @Test
    public void chatBoxListUnreadAndSwipeDelete() throws Exception {
        com.veltetro.profilemail.data.User bob = StandIn.signIn("13800001410", "Bob");
        online("13800001411", "Ann");
        com.veltetro.profilemail.base.CCActivity start = Robolectric.buildActivity(com.veltetro.profilemail.ui.chat.PrivateChatListActivity.class).setup().get();
        com.veltetro.profilemail.Navigator.createPrivateChat(start, bob.getUid(), com.veltetro.proto.im.AuvChatbox.CreateChatboxReq.SourceType.FROM_UNKNOWN);
        Intent[] chat = new Intent[1];
        StandIn.await(() -> (chat[0] = shadowOf(start).getNextStartedActivity()) != null);
        long box = chat[0].getLongExtra("get_chatbox_key", 0);
        online("13800001410", "Bob");
        com.veltetro.profilemail.ui.im.ImMessageThread.getInstance().createMessage(box, 1, "Hello Ann");
        com.veltetro.profilemail.ui.im.ImMessageThread.getInstance().createMessage(box, 1, "Are you there?");
        StandIn.await(() -> snaps(box).filter(s -> s.getId() > 0 && s.getSnap_send_status() == 0).count() == 2);
        settle();
        // Ann's own phone holds none of this yet: her chats come with the server's sync.
        com.veltetro.profilemail.base.db.ChatDbManager.getInstance().clearAll();
        online("13800001411", "Ann");
        com.veltetro.profilemail.MainActivity main = Robolectric.buildActivity(com.veltetro.profilemail.MainActivity.class,
                new Intent().putExtra("com.veltetro.lava.ui.global.GlobalActivity_select_action_key", 3)).setup().get();
        Activity list = Robolectric.buildActivity(com.veltetro.profilemail.ui.chat.PrivateChatListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        android.support.v7.widget.RecyclerView rows = list.findViewById(com.veltetro.profilemail.R.id.private_chat_list_recycler);
        android.view.View[] row = new android.view.View[1];
        StandIn.await(() -> {
            rows.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                    android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 1080, 1920);
            android.support.v7.widget.RecyclerView.ViewHolder h = rows.findViewHolderForAdapterPosition(0);
            row[0] = h == null ? null : h.itemView;
            return row[0] != null && "2".equals(((TextView) row[0].findViewById(R.id.red_point)).getText().toString());
        });
        settle();
        assertEquals(2, com.veltetro.profilemail.base.db.ChatDbManager.getInstance().getChatBoxById(box).getUnread_count());
        long t = android.os.SystemClock.uptimeMillis();
        for (int x = 600, i = 0; x >= 300; x -= 50, i++) {
            rows.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, x == 600 ? 0 : 2, x, 50, 0));
        }
        rows.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, 1, 300, 50, 0));
        settle();
        java.util.ArrayList<android.view.View> delete = new java.util.ArrayList<>();
        row[0].findViewsWithText(delete, list.getString(com.ralnovo.fun.emojilibs.R.string.delete), android.view.View.FIND_VIEWS_WITH_TEXT);
        ((android.view.View) delete.get(0).getParent()).performClick();
        StandIn.await(() -> com.veltetro.profilemail.base.db.ChatDbManager.getInstance().getDaoSession().getChatBoxDao().load(box) == null
                && rows.getAdapter().getItemCount() == 0);
    }

    /**
     * Switches the app's user as a user does: the signed-in user quits (the server ends that session
     * and closes the chat socket it signed in; a socket left open would stay signed in as that user),
     * the next user signs in, and StandIn.signIn waits for the app's own signal that its socket signed
     * in with the new session.
     */
    private static void online(String mobile, String nick) throws InterruptedException {
        com.veltetro.profilemail.CCApplication app = com.veltetro.profilemail.CCApplication.getInstance();
        boolean open = com.veltetro.profilemail.CCApplication.getSocketManager().isConnected();
        if (app.isLogin()) app.getApiService().quit().blockingFirst();
        if (open) StandIn.await(() -> !com.veltetro.profilemail.CCApplication.getSocketManager().isConnected()
                && !com.veltetro.profilemail.base.SessionEventSubscriber.isAuthenticated());
        StandIn.signIn(mobile, nick); // with the socket closed, it waits for the new one to sign in
    }

    /** Takes the app's signal that its chat socket signed in, once it has seen that socket open (an
     * answer to the sign-in of a socket opened before doesn't count). */
    public static class SocketSignedIn {
        public volatile boolean done;
        private volatile boolean opened;

        @org.greenrobot.eventbus.Subscribe
        public void onEvent(com.veltetro.profilemail.connection.ConnectionStatusEvent event) {
            opened = event.getStatus() == com.veltetro.profilemail.connection.ConnectionStatusEvent.ConnectionState.CONNECTED;
        }

        @org.greenrobot.eventbus.Subscribe
        public void onEvent(com.veltetro.profilemail.socket.model.SocketAuthSucess event) {
            if (opened) done = true;
        }
    }

    /** The group room screen opened on a chat box, as the app's links to it open it. */
    static ImMessageRoomActivity openRoom(long box) {
        Intent open = new Intent().putExtra("com.veltetro.fun.ui.im.ImMessageRoomActivity_chatbox_id_key", box);
        return Robolectric.buildActivity(ImMessageRoomActivity.class, open).setup().get();
    }

    private static java.util.stream.Stream<com.veltetro.profilemail.data.Snap> snaps(long box) {
        return com.veltetro.profilemail.base.db.ChatDbManager.getInstance().getDaoSession().getSnapDao().loadAll().stream().filter(s -> s.getChatbox_id() == box);
    }

    /** A public group chat box made over the app's socket, asked again until the socket signed in anew answers; returns its id. */
    static long groupRoom(String name) throws InterruptedException {
        long[] box = new long[1];
        StandIn.await(() -> {
            com.veltetro.proto.im.AuvChatbox.CreateChatboxRsp made = com.veltetro.profilemail.connection.SocketRequests.createChatbox(0, null,
                    new java.util.ArrayList<>(), com.veltetro.proto.im.AuvChatbox.CreateChatboxReq.SourceType.FROM_UNKNOWN, -1, true, name, "")
                    .onErrorReturnItem(new com.veltetro.profilemail.socket.rsp.SocketRsp(null)).blockingFirst()
                    .getRsp(com.veltetro.proto.im.AuvChatbox.CreateChatboxRsp.class);
            box[0] = made == null ? 0 : made.getChatbox().getId();
            return box[0] > 0;
        });
        return box[0];
    }
}
