/*
 * Drives the "mine" page and the screens it opens, with real sign-ins against StandIn.SERVER. In
 * some tests the test writes rows into the server's store first, and the page must show them. The
 * static idle helper is shared with the other tests in this package, and each step that waits on
 * network replies calls it before checking views or store rows. Later sign-ins replace earlier
 * ones, so the last number signed in is the user the screens act for.
 */
package com.veltetro.profilemail.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.veltetro.lightyear.R;
import com.veltetro.profilemail.Navigator;
import com.veltetro.profilemail.StandIn;
import com.veltetro.profilemail.ui.setting.SettingActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The "mine" page and the screens it leads to. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {
    @BeforeClass
    public static void server() {
        StandIn.SERVER.getBaseUrl();
    }

    /**
     * Twenty rounds of a 50 ms sleep and a main-looper drain give other threads about one second
     * to answer, with each reply handled on the main thread. Work that takes longer is not waited
     * for.
     */
    public static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Mia, signed in before the app's start, finds on the Me page the likes and coins the server holds now. */
    @Test
    public void minePageShowsUserAndOpensItsScreens() throws Exception {
        long bo = StandIn.signIn("13800000102", "Bo").getUid();
        // Signing in last makes this user's session the current one.
        long mia = StandIn.signIn("13800000101", "Mia").getUid();
        // Since then Bo liked her from his phone, and money came in; money comes only by a paid order, which
        // billing never answers: the test puts both in.
        com.google.gson.JsonObject like = new com.google.gson.JsonObject();
        like.addProperty("target_uid", mia);
        // The row is inserted as owned by the first user, pointing at the second.
        StandIn.SERVER.getStore().insert("match_likes", like, bo);
        com.google.gson.JsonObject income = new com.google.gson.JsonObject();
        income.addProperty("amount", 12);
        income.addProperty("type_desc", "reward");
        // An amount of 12 is the value the page must show as "12 coins".
        StandIn.SERVER.getStore().insert("wallet", income, mia);
        // The app starts again with Mia's session kept: its start's own step for a kept session.
        com.veltetro.profilemail.CCApplication.getInstance().initServices();
        idle();
        // openMine needs an activity to start from, and the intent it starts is captured from this
        // plain host.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openMine(host);
        Intent open = shadowOf(host).getNextStartedActivity();
        MineActivity mine = Robolectric.buildActivity(MineActivity.class, open).setup().get();
        idle();
        assertEquals("Mia", ((TextView) mine.findViewById(R.id.nickname)).getText().toString());
        assertEquals("1 like you", ((TextView) mine.findViewById(R.id.like_me_number)).getText().toString());
        assertEquals("12 coins", ((TextView) mine.findViewById(R.id.credit_number)).getText().toString());
        // rows and screens are parallel arrays: the view at index i must open the class at the
        // same index, so both need the same order and length.
        int[] rows = {R.id.edit_profile, R.id.like_me_layout, R.id.money_layout, R.id.setting};
        Class<?>[] screens = {EditProfileActivity.class, LikeMeActivity.class, com.veltetro.profilemail.ui.profile.MyWalletActivity.class, SettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            mine.findViewById(rows[i]).performClick();
            Intent next = shadowOf(mine).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Building each screen from its intent checks that it starts with the extras it was
            // given.
            Robolectric.buildActivity(screens[i].asSubclass(Activity.class), next).setup();
            idle();
        }
    }

    /** Turned on its side, the Me page is made anew and keeps the blurred picture of the page it came from. */
    @Test
    public void minePageKeepsItsBackgroundWhenTurned() throws Exception {
        StandIn.signIn("13800000106", "Cas");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openMine(host);
        org.robolectric.android.controller.ActivityController<MineActivity> mine =
                Robolectric.buildActivity(MineActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        // recreate tears the activity down and builds a new one with the saved state, as a
        // rotation does.
        mine.recreate();
        assertEquals(true, ((android.widget.ImageView) mine.get().findViewById(R.id.bg_image)).getDrawable() != null);
    }

    @Test
    public void mySubjectsListTheOnesPostedIn() throws Exception {
        StandIn.signIn("13800000103", "Ned");
        // blockingFirst waits until the post is stored, so the subjects list already holds it when
        // it loads.
        com.veltetro.profilemail.CCApplication.getInstance().getProfileService().publishFeed(1, "", "Found a whelk", "", 0, 0, "",
                "", "", "Sea shells", 0, 0, -1, 0).blockingFirst();
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        mine.findViewById(R.id.participating_activities).performClick();
        Activity subjects = Robolectric.buildActivity(com.veltetro.profilemail.ui.circle.SubJectsCircleActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        idle();
        // The subject name is listed with a leading "# ".
        assertEquals(true, com.veltetro.profilemail.ui.profile.ProfileJobsTest.listShows(subjects, R.id.subjects_circle_reclerview, "# Sea shells"));
    }

    @Test
    public void whoLikedMeListsTheLikerAndLikingBackMatches() throws Exception {
        com.veltetro.profilemail.data.User al = StandIn.signIn("13800000104", "Al");
        com.veltetro.profilemail.data.User bo = StandIn.signIn("13800000105", "Bo");
        // The like is sent while the second user is the one signed in, so it goes from them to the
        // first user.
        com.veltetro.profilemail.CCApplication.getInstance().getApiService().likeMatch(al.getUid()).blockingFirst();
        // Signing in again switches the session back to the user who was liked.
        StandIn.signIn("13800000104", "Al");
        com.veltetro.profilemail.CCApplication app = com.veltetro.profilemail.CCApplication.getInstance();
        assertEquals(1, app.getCurrentUser().getExtend().getNew_likes_count());
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        assertEquals("1 like you", ((TextView) mine.findViewById(R.id.like_me_number)).getText().toString());
        mine.findViewById(R.id.like_me_layout).performClick();
        LikeMeActivity likes = Robolectric.buildActivity(LikeMeActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        idle();
        android.support.v7.widget.RecyclerView days = likes.findViewById(R.id.recycler_view);
        // The outer list holds day groups, and each group row holds its own card list, so both
        // levels are laid out before a card can be read.
        days.measure(1000, 2000);
        days.layout(0, 0, 1000, 2000);
        android.support.v7.widget.RecyclerView cards = days.getChildAt(0).findViewById(R.id.card_recycler_view);
        cards.measure(1000, 600);
        cards.layout(0, 0, 1000, 600);
        assertEquals("Bo", ((TextView) cards.getChildAt(0).findViewById(R.id.nickname)).getText().toString());
        // Tapping the card's function image likes the user back.
        cards.getChildAt(0).findViewById(R.id.function_image).performClick();
        idle();
        // Liking back makes the match, and the chat with Bo opens.
        assertEquals(1, com.veltetro.profilemail.ui.profile.ProfileJobsTest.rows("match_likes", al.getUid()).size());
        assertEquals(com.veltetro.profilemail.ui.im.ImMessageRoomActivity.class.getName(),
                shadowOf(likes).getNextStartedActivity().getComponent().getClassName());
        // The list was seen: the like counts on, no longer new.
        app.updateUserInfo();
        idle();
        // After the list was seen and the user refetched, the total stays 1 and the new count
        // drops to 0.
        assertEquals("1 0", app.getCurrentUser().getExtend().getLikes_count() + " " + app.getCurrentUser().getExtend().getNew_likes_count());
    }
}
