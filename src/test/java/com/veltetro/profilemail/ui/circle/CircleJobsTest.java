package com.veltetro.profilemail.ui.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.StandIn;
import com.veltetro.profilemail.data.rsp.Party;
import com.veltetro.profilemail.data.Space;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import android.support.v7.widget.RecyclerView;

import com.veltetro.lightyear.R;
import com.veltetro.profilemail.base.CCActivity;
import com.veltetro.profilemail.data.User;
import com.veltetro.profilemail.ui.circle.fragment.CircleMainFragment;
import com.veltetro.profilemail.ui.setting.adapter.BlockedUserAdapter;

import java.util.HashMap;
import java.util.Map;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The jobs of circles and parties, run from the app's own screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CircleJobsTest {
    @BeforeClass
    public static void server() {
        StandIn.SERVER.getBaseUrl();
    }

    /**
     * ButterKnife takes no click after one until its posted re-enable runs on the main looper; a
     * test ending on a click would leave every later test's clicks unheard, so the looper is idled.
     */
    @org.junit.After
    public void reEnableClicks() {
        ShadowLooper.idleMainLooper();
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Opens the socket as the app does for a signed-in user and waits for its sign-in. The
     * manifest names no versionName, so the installed package is given one (the auth request
     * carries it).
     */
    public static void signInSocket() throws InterruptedException {
        CCApplication app = CCApplication.getInstance();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        com.veltetro.profilemail.ui.chat.ChatJobsTest.reconnect();
    }

    /**
     * The user signs in on the app as on a phone of their own (the one signed in before signs out),
     * and the sign-in's own online report is waited for.
     */
    public static User onOwnPhone(String mobile, String nick) throws InterruptedException {
        if (CCApplication.getInstance().isLogin()) CCApplication.getInstance().logout();
        User user = StandIn.signIn(mobile, nick);
        StandIn.await(() -> !com.veltetro.profilemail.base.AppPrefs.getUserOnlineLastDay().isEmpty());
        return user;
    }

    public static Space newCircle(String name) {
        long topic = ((com.veltetro.profilemail.data.Topic) CCApplication.getInstance().getProfileService()
                .fetchTopics().blockingFirst().getData().topics.get(0)).getId();
        return CCApplication.getInstance().getProfileService()
                .createCircle(topic, name, 0, 0, "about " + name, 0, 1).blockingFirst().getData().getSpace();
    }

    /** Job 6: a member makes a party in a circle (cover, name, intro, notice) and it lists in that circle. */
    @Test
    public void createPartyInCircle() throws Exception {
        StandIn.signIn("13800000101", "Pat");
        signInSocket();
        Space circle = newCircle("Chess");
        Intent start = new Intent(CCApplication.getInstance(), CreatePartyActivity.class)
                .putExtra("com.veltetro.fun.ui.circle.fragment.CirclePartyContentFragment_id_key", circle.getId());
        CreatePartyActivity screen = Robolectric.buildActivity(CreatePartyActivity.class, start).setup().get();
        File cropped = new File(screen.getCacheDir(), "cropped");
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        screen.createPartyNameEditext.setText("Openings");
        screen.createPartyIntroEditext.setText("Weekly games");
        screen.createCircleNoticeImg.performClick();
        screen.onActivityResult(6709, Activity.RESULT_OK,
                new Intent().putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropped)));
        await(screen.createPartyDone::isEnabled);
        screen.createPartyDone.performClick();
        await(screen::isFinishing);
        assertTrue(screen.isFinishing());
        List<Party> parties = CCApplication.getInstance().getProfileService()
                .listCircleParties(circle.getId(), 1, 1, 20).blockingFirst().getData().records;
        assertEquals(1, parties.size());
        assertEquals("Openings", parties.get(0).getName());
    }

    public static boolean isMember(long circle, long uid) {
        Map<String, String> key = new HashMap<>();
        key.put("space_id", String.valueOf(circle));
        key.put("uid", String.valueOf(uid));
        return !StandIn.SERVER.getStore().select("space_members", key).isEmpty();
    }

    /** Job 1: the circle tab lists classified and recommended circles; one joins from its row, one opens. */
    @Test
    public void browseAndJoinCircle() throws Exception {
        StandIn.signIn("13800000102", "Max");
        Space hiking = newCircle("Hiking");
        User ivy = StandIn.signIn("13800000103", "Ivy");
        CCActivity main = Robolectric.buildActivity(CCActivity.class).setup().get();
        main.addFragment(new CircleMainFragment(), android.R.id.content, "circle");
        ShadowLooper.idleMainLooper();
        RecyclerView classified = main.findViewById(R.id.circle_recommend_reclyclerview);
        RecyclerView recommended = main.findViewById(R.id.circle_recommend_list);
        await(() -> recommended.getAdapter().getItemCount() > 0 && classified.getAdapter().getItemCount() > 0);
        recommended.measure(0, 0);
        recommended.layout(0, 0, 1000, 2000);
        java.util.ArrayList<android.view.View> titles = new java.util.ArrayList<>();
        recommended.findViewsWithText(titles, "Hiking", android.view.View.FIND_VIEWS_WITH_TEXT);
        android.view.View row = titles.get(0);
        while (row.getParent() != recommended) row = (android.view.View) row.getParent();
        row.findViewById(R.id.recommend_item_join).performClick();
        await(() -> isMember(hiking.getId(), ivy.getUid()));
        assertTrue(isMember(hiking.getId(), ivy.getUid()));
        classified.layout(0, 0, 1000, 2000);
        android.view.View first = classified.findViewHolderForAdapterPosition(0).itemView;
        String shown = ((android.widget.TextView) first.findViewById(R.id.classify_item_title)).getText().toString();
        first.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailCircleActivity.class.getName(), next.getComponent().getClassName());
        // The row opens the circle it shows (its topic's biggest when the tab loaded; other tests' circles count too).
        assertEquals(shown, StandIn.SERVER.getStore().table("spaces")
                .get(next.getLongExtra("com.veltetro.fun.ui.circle.DetailCircleActivity_id_key", 0)).get("name").getAsString());
    }

    /** A session that the server ended takes the circle tab off its screen when the tab, back from the back stack, loads again. */
    @Test
    public void endedSessionTakesCircleTabOff() throws Exception {
        User pia = StandIn.signIn("13800000130", "Pia");
        CCActivity main = Robolectric.buildActivity(CCActivity.class).setup().get();
        CircleMainFragment tab = new CircleMainFragment();
        main.addFragment(tab, android.R.id.content, "circle");
        ShadowLooper.idleMainLooper();
        // A page over the tab takes its view; back gives it a new one, without a new onCreate.
        main.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, new android.support.v4.app.Fragment()).addToBackStack("").commit();
        ShadowLooper.idleMainLooper();
        StandIn.SERVER.getStore().sessions.values().removeIf(uid -> uid == pia.getUid());
        main.getSupportFragmentManager().popBackStack();
        await(() -> !tab.isAdded());
        assertTrue(!tab.isAdded());
    }

    /** Job 5: the maker lists a circle's online members (as the party screen opens them) and removes one. */
    @Test
    public void removeOnlineMember() throws Exception {
        onOwnPhone("13800000104", "Kim");
        Space climbing = newCircle("Climbing");
        User lea = onOwnPhone("13800000105", "Lea");
        CCApplication.getInstance().getProfileService().joinCircle(climbing.getId(), "").blockingFirst();
        onOwnPhone("13800000104", "Kim");
        Space mine = CCApplication.getInstance().getProfileService().fetchSpaceDetail(climbing.getId())
                .blockingFirst().getData().getSpace();
        Intent start = new Intent(CCApplication.getInstance(), MembersCircleActivity.class)
                .putExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_data_key", mine)
                .putExtra("com.veltetro.fun.ui.circle.MembersCircleActivity_mode_key", 1);
        MembersCircleActivity screen = Robolectric.buildActivity(MembersCircleActivity.class, start).setup().get();
        BlockedUserAdapter members = (BlockedUserAdapter) screen.membersCircleList.getOriginAdapter();
        await(() -> members.getItemCount() == 2);
        assertEquals(2, members.getItemCount());
        screen.membersCircleToolbarMore.performClick();
        int row = members.getUsers().get(0).getUid() == lea.getUid() ? 0 : 1;
        ShadowLooper.idleMainLooper();
        screen.membersCircleList.measure(0, 0);
        screen.membersCircleList.layout(0, 0, 1000, 2000);
        screen.membersCircleList.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.click_lay).performClick();
        screen.membersCircleToolbarDelete.performClick();
        await(() -> !isMember(climbing.getId(), lea.getUid()));
        assertTrue(!isMember(climbing.getId(), lea.getUid()));
        await(() -> members.getItemCount() == 1);
        assertEquals(1, members.getItemCount());
    }

    /** Job 4: a member quits a circle from its settings screen (opened with the circle as the detail screen opens it). */
    @Test
    public void quitCircle() throws Exception {
        StandIn.signIn("13800000106", "Ole");
        Space rowing = newCircle("Rowing");
        User una = StandIn.signIn("13800000107", "Una");
        Space joined = CCApplication.getInstance().getProfileService().joinCircle(rowing.getId(), "").blockingFirst().getData().getSpace();
        assertTrue(isMember(rowing.getId(), una.getUid()));
        Intent start = new Intent(CCApplication.getInstance(), SettingsCircleProfileActivity.class)
                .putExtra("com.veltetro.fun.ui.circle.DetailCircleActivity_data_key", joined);
        SettingsCircleProfileActivity screen = Robolectric.buildActivity(SettingsCircleProfileActivity.class, start).setup().get();
        screen.findViewById(R.id.settings_circle_delete).performClick();
        await(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertTrue(!isMember(rowing.getId(), una.getUid()));
    }

    /**
     * Job 3: a circle opens with its name and its members signed in on their phones online; from it the parties page
     * lists who is online, and a party there opens its room and the voice panel; a new post goes out as the circle's.
     */
    @Test
    public void openCircle() throws Exception {
        User vic = onOwnPhone("13800000108", "Vic");
        CCApplication.getInstance().getProfileService().createTheme("Sea", 0).blockingFirst();
        Space sailing = newCircle("Sailing");
        for (String name : new String[] {"Knots", "Tides"}) {
            CCApplication.getInstance().getProfileService().createSubject(sailing.getId(), 0, name, "", 0, 0, 0, 1, 0).blockingFirst();
        }
        User ida = onOwnPhone("13800000110", "Ida");
        CCApplication.getInstance().getProfileService().joinCircle(sailing.getId(), "").blockingFirst();
        signInSocket();
        long party = com.veltetro.profilemail.connection.SocketRequests.createChatbox(0, null, java.util.Collections.singletonList(ida.getUid()),
                com.veltetro.proto.im.AuvChatbox.CreateChatboxReq.SourceType.FROM_PARTY, sailing.getId(), true, "Regatta", "Fridays")
                .blockingFirst().getRsp(com.veltetro.proto.im.AuvChatbox.CreateChatboxRsp.class).getChatbox().getId();
        // Vic's report of the day came at its start, over ten minutes ago: the app reports once a calendar day, so Vic is still online.
        StandIn.SERVER.getStore().user(vic.getUid()).addProperty("online_time",
                java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli());
        Intent start = new Intent(CCApplication.getInstance(), DetailCircleActivity.class)
                .putExtra("com.veltetro.fun.ui.circle.DetailCircleActivity_id_key", sailing.getId());
        DetailCircleActivity screen = Robolectric.buildActivity(DetailCircleActivity.class, start).setup().get();
        await(() -> screen.detailCircleOnlineFloatButton.getVisibility() == android.view.View.VISIBLE
                && "Sailing".contentEquals(screen.detailCircleName.getText()));
        assertEquals("Sailing", screen.detailCircleName.getText().toString());
        assertEquals(screen.getString(R.string.online_user, 2), screen.detailCircleOnlinePerson.getText().toString());
        // The circle's subjects: their count, and "All" lists each of them.
        await(() -> "2".contentEquals(screen.circleRecommendCount.getText()));
        assertEquals("2", screen.circleRecommendCount.getText().toString());
        screen.findViewById(R.id.detail_circle_all).performClick();
        SubJectsCircleActivity all = Robolectric.buildActivity(SubJectsCircleActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        await(() -> all.subjectsCircleReclerview.getAdapter().getItemCount() > 0);
        for (String name : new String[] {"# Knots", "# Tides"}) {
            assertTrue(com.veltetro.profilemail.ui.profile.ProfileJobsTest.listShows(all, R.id.subjects_circle_reclerview, name));
        }
        ShadowLooper.idleMainLooper();
        screen.findViewById(R.id.detail_circle_online_layout).performClick();
        PartyCircleActivity parties = Robolectric.buildActivity(PartyCircleActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        RecyclerView online = parties.partyOnlineRecyclerview;
        await(() -> online.getAdapter().getItemCount() == 2);
        online.measure(0, 0);
        online.layout(0, 0, 1000, 400);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < 2; i++) {
            android.widget.TextView name = online.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.user_name);
            assertTrue(name.getWidth() > 0);
            names.append(name.getText()).append(' ');
        }
        assertTrue(names.toString(), names.toString().contains("Vic ") && names.toString().contains("Ida "));
        RecyclerView partyList = parties.findViewById(R.id.party_content_recyclerview);
        await(() -> partyList.getAdapter() != null && partyList.getAdapter().getItemCount() == 1);
        partyList.measure(0, 0);
        partyList.layout(0, 0, 1000, 1000);
        partyList.findViewHolderForAdapterPosition(0).itemView.performClick();
        StandIn.await(() -> shadowOf(parties).peekNextStartedActivity() != null && shadowOf(parties).peekNextStartedActivity()
                .getComponent().getClassName().equals(com.veltetro.profilemail.ui.im.ImMessageRoomActivity.class.getName()));
        Intent room = shadowOf(parties).getNextStartedActivity();
        assertEquals(party, room.getLongExtra("com.veltetro.fun.ui.im.ImMessageRoomActivity_chatbox_id_key", 0));
        com.veltetro.profilemail.ui.im.ImMessageRoomActivity chat = Robolectric.buildActivity(
                com.veltetro.profilemail.ui.im.ImMessageRoomActivity.class, room).setup().get();
        chat.findViewById(R.id.im_message_tips_layout_arrow).performClick();
        com.veltetro.profilemail.ui.global.SpaceSteps.settle();
        assertEquals(android.view.View.VISIBLE, chat.findViewById(R.id.im_msg_live_root_layout).getVisibility());
        ShadowLooper.idleMainLooper();
        screen.findViewById(R.id.detail_circle_float_button).performClick();
        com.veltetro.profilemail.ui.feed.NewFeedActivity post = Robolectric.buildActivity(
                com.veltetro.profilemail.ui.feed.NewFeedActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        ((android.widget.EditText) post.findViewById(R.id.content_edit)).setText("Fair winds");
        com.veltetro.profilemail.ui.global.SpaceSteps.settle();
        PublishedFrom published = new PublishedFrom();
        CCApplication.getEventBus().register(published);
        post.findViewById(R.id.right_btn).performClick();
        await(() -> published.circle != 0);
        CCApplication.getEventBus().unregister(published);
        assertEquals(sailing.getId(), published.circle);
    }

    /** The circle of the post whose publishing the app reports on its event bus. */
    public static class PublishedFrom {
        long circle;

        @org.greenrobot.eventbus.Subscribe
        public void on(com.veltetro.profilemail.data.event.FeedPublishProgress progress) {
            circle = progress.feedLocal.getCircle_id();
        }
    }
}
