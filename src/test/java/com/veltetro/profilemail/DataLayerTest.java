package com.veltetro.profilemail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.veltetro.lightyear.R;
import com.veltetro.profilemail.base.AppPrefs;
import com.veltetro.profilemail.base.SessionEventSubscriber;
import com.veltetro.profilemail.connection.SocketRequests;
import com.veltetro.profilemail.socket.rsp.SocketRsp;
import com.veltetro.proto.im.AuvChatbox;
import com.veltetro.profilemail.data.ChatBox;
import com.veltetro.profilemail.greendao.ChatBoxDao;
import com.veltetro.profilemail.greendao.DaoMaster;
import com.veltetro.profilemail.greendao.schema.SchemaOpenHelper;
import com.veltetro.profilemail.ui.login.LoginActivity;
import com.veltetro.profilemail.ui.login.LoginJobsTest;
import com.veltetro.profilemail.ui.setting.GeneralSettingActivity;

import org.greenrobot.greendao.database.Database;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** What the jobs rest on in the data layer: the expired session, the preferences per user, the schema upgrade. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    @BeforeClass
    public static void server() {
        StandIn.SERVER.getBaseUrl();
    }

    /** An answer with code 20 posts OverdueSession: open screens close, and the day's online report stays unsaved. */
    @Test
    public void expiredSessionClosesScreens() throws Exception {
        GeneralSettingActivity screen = Robolectric.buildActivity(GeneralSettingActivity.class).setup().get();
        CCApplication.getInstance().reportOnline();
        for (int i = 0; i < 50 && !screen.isFinishing(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(screen.isFinishing());
        assertEquals("", AppPrefs.getUserOnlineLastDay());
    }

    /** With the server out of reach the call fails in transport: onFailure shows a message, and the phone page stays. */
    @Test
    public void unreachableServerReachesOnFailure() throws Exception {
        int port = java.net.URI.create(StandIn.SERVER.getBaseUrl()).getPort();
        StandIn.SERVER.stop();
        try {
            LoginActivity login = LoginJobsTest.enterNumber("13800000403");
            StandIn.await(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(View.VISIBLE, login.findViewById(R.id.phone_page).getVisibility());
        } finally {
            StandIn.SERVER.start(port);
        }
    }

    /** A packet built by SocketRequests goes over the app's socket to the server, and its answer comes back to the caller by its sequence number. */
    @Test
    public void socketRequestIsAnsweredToItsCaller() throws Exception {
        StandIn.signIn("13800000404", "Fay");
        StandIn.await(() -> CCApplication.getSocketManager().isConnected() && SessionEventSubscriber.isAuthenticated());
        SocketRsp rsp = SocketRequests.createChatbox(0, null, java.util.Collections.emptyList(),
                AuvChatbox.CreateChatboxReq.SourceType.FROM_UNKNOWN, -1, true, "Night owls", "").blockingFirst();
        AuvChatbox.CreateChatboxRsp made = rsp.getMessage().getMessageObject().unpack(AuvChatbox.CreateChatboxRsp.class);
        assertEquals("Night owls", made.getChatbox().getName());
        assertEquals("Night owls", SocketRequests.getChatboxInfo(made.getChatbox().getId()).blockingFirst().getMessage()
                .getMessageObject().unpack(AuvChatbox.GetChatboxInfoRsp.class).getChatboxInfo().getName());
    }

    /** A chat draft is kept in the signed-in user's own preferences: another user doesn't see it. */
    @Test
    public void draftsStayWithTheirUser() {
        StandIn.signIn("13800000401", "Dora");
        AppPrefs.saveSystemNotifyImDraft("Dear friend");
        CCApplication.getInstance().logout();
        assertFalse(CCApplication.getInstance().isLogin());
        StandIn.signIn("13800000402", "Eli");
        assertEquals("", AppPrefs.getSysNotifyImDraft());
        CCApplication.getInstance().logout();
        StandIn.signIn("13800000401", "Dora");
        assertEquals("Dear friend", AppPrefs.getSysNotifyImDraft());
    }

    /** A schema upgrade migrates the tables and keeps the stored chat boxes. */
    @Test
    public void upgradeKeepsChatBoxes() {
        SchemaOpenHelper helper = new SchemaOpenHelper(CCApplication.getInstance(), "upgrade.db", null);
        Database db = helper.getWritableDb();
        ChatBox box = new ChatBox();
        box.setId(7);
        box.setName("Night owls");
        new DaoMaster(db).newSession().getChatBoxDao().insert(box);
        helper.onUpgrade(db, DaoMaster.SCHEMA_VERSION - 1, DaoMaster.SCHEMA_VERSION);
        ChatBoxDao dao = new DaoMaster(db).newSession().getChatBoxDao();
        assertEquals("Night owls", dao.load(7L).getName());
    }

    /** The app's Gson: a user takes area, age and name from its extend; a vote marks the caller's options; a comment's users go the same way; a bad vote is empty, not an error. */
    @Test
    public void deserializersFillDerivedFields() {
        com.google.gson.Gson gson = com.veltetro.base.util.GsonUtils.getGson();
        String user = "{\"uid\":3,\"area\":\"\",\"extend\":{\"display_name\":\"Ann B\",\"profile\":{\"area\":\"Oslo\",\"age\":30,\"followed_count\":4}}}";
        com.veltetro.profilemail.data.User u = gson.fromJson(user, com.veltetro.profilemail.data.User.class);
        assertEquals("Oslo", u.getArea());
        assertEquals(30, u.getAge());
        assertEquals(4, u.getFollower_count());
        assertEquals("Ann B", u.getDisplay_name());
        com.veltetro.profilemail.data.Vote vote = gson.fromJson("{\"options\":[{\"id\":1},{\"id\":2}],\"voted_options\":[\"2\"]}",
                com.veltetro.profilemail.data.Vote.class);
        assertFalse(vote.getOptions().get(0).isSelected());
        assertTrue(vote.getOptions().get(1).isSelected());
        assertEquals(null, gson.fromJson("{\"options\":\"none\"}", com.veltetro.profilemail.data.Vote.class).getOptions());
        com.veltetro.profilemail.data.Comment comment = gson.fromJson("{\"member\":" + user + "}", com.veltetro.profilemail.data.Comment.class);
        assertEquals("Oslo", comment.getUser().getArea());
        assertTrue(comment.getSub_comments().isEmpty());
    }

    /** A draft handed to the composer keeps its vote and link, and a subject its kind, maker and joined mark, through a parcel. */
    @Test
    public void parcelsKeepDraftsAndSubjects() {
        com.veltetro.profilemail.data.FeedLocal paper = new com.veltetro.profilemail.data.FeedLocal();
        com.veltetro.profilemail.data.VoteLocal vote = new com.veltetro.profilemail.data.VoteLocal();
        vote.setContent("Tea or coffee?");
        vote.setOptions(java.util.Arrays.asList("Tea", "Coffee"));
        paper.setVote(vote);
        com.veltetro.profilemail.data.PageLink link = new com.veltetro.profilemail.data.PageLink();
        link.setTitle("Harbour walk");
        paper.setPage_link(link);
        com.veltetro.profilemail.data.FeedLocal back = viaParcel(paper, com.veltetro.profilemail.data.FeedLocal.CREATOR);
        assertEquals("Tea or coffee?", back.getVote().getContent());
        assertEquals(java.util.Arrays.asList("Tea", "Coffee"), back.getVote().getOptions());
        assertEquals("Harbour walk", back.getPage_link().getTitle());
        com.veltetro.profilemail.data.FeedLocal plain = viaParcel(new com.veltetro.profilemail.data.FeedLocal(), com.veltetro.profilemail.data.FeedLocal.CREATOR);
        assertEquals(null, plain.getVote());
        assertEquals(null, plain.getPage_link());
        com.veltetro.profilemail.data.Subject subject = new com.veltetro.profilemail.data.Subject();
        subject.setType(2);
        subject.setJoined(1);
        com.veltetro.profilemail.data.User maker = new com.veltetro.profilemail.data.User();
        maker.setUid(9);
        subject.setCreator(maker);
        com.veltetro.profilemail.data.Subject subjectBack = viaParcel(subject, com.veltetro.profilemail.data.Subject.CREATOR);
        assertEquals(2, subjectBack.getType());
        assertTrue(subjectBack.isJoined());
        assertEquals(9, subjectBack.getCreator().getUid());
    }

    private static <T extends android.os.Parcelable> T viaParcel(T value, android.os.Parcelable.Creator<T> creator) {
        android.os.Parcel parcel = android.os.Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        T back = creator.createFromParcel(parcel);
        parcel.recycle();
        return back;
    }

    /** A channel read without its editable permissions shows no roles instead of crashing its permission screens. */
    @Test
    public void channelWithoutEditablePermissions() {
        com.veltetro.profilemail.data.Channel channel = new com.veltetro.profilemail.data.Channel();
        assertTrue(channel.getChannelInRoles().isEmpty());
        assertTrue(channel.getChannelSendMsgRoles().isEmpty());
        assertTrue(channel.getChannelMsgAllRoles().isEmpty());
        assertEquals(-1, channel.getChannelInValue());
    }

    /** What the lists show: a feed removed after a report gets its banner, a letter without text shows no "null", a voice fetched over https is found in the cache. */
    @Test
    public void shownStatesOfFeedsLettersAndVoices() throws Exception {
        com.veltetro.profilemail.data.Feed feed = new com.veltetro.profilemail.data.Feed();
        feed.setStatus(-2);
        assertTrue(feed.isReportDeleted());
        feed.setStatus(-1);
        assertTrue(feed.isReportDeleted());
        com.veltetro.profilemail.data.Letter letter = new com.veltetro.profilemail.data.Letter();
        letter.setContent(null);
        assertEquals("", letter.getContentWithImg());
        String voice = "https://cdn.example/v/42.3gp";
        assertFalse(com.veltetro.profilemail.media.AudioFileUtils.isLocalAvailable(voice));
        assertTrue(new java.io.File(com.veltetro.profilemail.media.AudioFileUtils.getCachePath(voice)).createNewFile());
        assertTrue(com.veltetro.profilemail.media.AudioFileUtils.isLocalAvailable(voice));
    }
}
