/*
 * Robolectric tests that drive the main screen's match cards against StandIn.SERVER, whose store
 * the tests edit directly to place users and filters and then read back to check what the app
 * sent. Each test signs accounts in, gives them photos, genders and locations, signs the viewing
 * user in last so the app acts as that user, builds MainActivity and finds its HomeFragment.
 * Swipes are synthetic touch sequences on the card stack. Because network replies and main-thread
 * posts arrive asynchronously, every UI step is followed by idle rounds or an await before
 * anything is asserted.
 */
package com.veltetro.profilemail.ui.home;

import static com.veltetro.profilemail.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.MainActivity;
import com.veltetro.profilemail.StandIn;
import com.veltetro.profilemail.base.AppPrefs;
import com.veltetro.profilemail.base.SessionEventSubscriber;
import com.veltetro.profilemail.base.dlg.FunProfileDialog;
import com.veltetro.profilemail.data.User;
import com.veltetro.profilemail.ui.chat.PrivateChatActivity;
import com.veltetro.profilemail.ui.home.adapter.CardStackAdapter;
import com.veltetro.profilemail.ui.mine.EditProfileActivity;
import com.veltetro.profilemail.ui.profile.TagSelectFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** The match cards on the main screen, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    @BeforeClass
    public static void server() {
        // Only touches StandIn.SERVER once before any test and discards the returned URL.
        StandIn.SERVER.getBaseUrl();
    }

    /** Signs a user in and gives the profile a photo, which a card needs to be dealt. */
    static User other(String mobile, String nick) {
        // Signing in also makes this account the app's session until another signIn replaces it.
        User u = StandIn.signIn(mobile, nick);
        JsonArray photos = new JsonArray();
        JsonObject photo = new JsonObject();
        photo.addProperty("id", 1);
        photos.add(photo);
        // Writes straight into the server store at user, then extend, then profile; if either
        // nested object is absent, getAsJsonObject yields null and this call throws.
        StandIn.SERVER.getStore().user(u.getUid()).getAsJsonObject("extend").getAsJsonObject("profile").add("photos", photos);
        return u;
    }

    static void idle(int times) throws InterruptedException {
        // Each round sleeps 50 ms of real time so background replies can land, then runs
        // main-looper tasks due within 100 ms; for example, idle(20) takes at least one second.
        for (int i = 0; i < times; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    static MainActivity main() throws InterruptedException {
        // Both flags are written before the activity is built so that its setup already sees them.
        AppPrefs.saveAppGuideShowed(true);
        AppPrefs.saveAppFristGuide(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(20);
        return main;
    }

    static HomeFragment home(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) return (HomeFragment) f;
        }
        // Callers dereference the result at once, so a main screen without a HomeFragment fails
        // there.
        return null;
    }

    /** Drags the top card by dx and lets go, as a finger would. */
    static void drag(View stack, float dx) throws InterruptedException {
        long t = SystemClock.uptimeMillis();
        float x = stack.getWidth() / 2f, y = stack.getHeight() / 2f;
        // Every event shares down time t. With dx = 250 the ten moves step x by 25 px every 10 ms
        // up to x + 250, and the release comes at t + 120.
        stack.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            stack.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 10, y, 0));
        }
        stack.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x + dx, y, 0));
        idle(10);
    }

    @Test
    public void swipeCardsAndChatWithAMatch() throws Exception {
        User me = StandIn.signIn("13800000800", "Me");
        // Ida's account is the session here, so this like goes from Ida to me; the later right
        // swipe on her card then completes a match.
        User ida = other("13800000801", "Ida", 1, "50.0,50.0");
        CCApplication.getInstance().getProfileService().likeMatch(me.getUid()).blockingFirst();
        User jon = other("13800000802", "Jon", 1, "50.0,50.01");
        // Signs the viewer in again so the session cards are fetched for is mine.
        StandIn.signIn("13800000800", "Me");
        // Cards of other tests' users stay out: this one looks within 10 km of Ida and Jon.
        JsonObject near = StandIn.SERVER.getStore().state(me.getUid()).getAsJsonObject("filter");
        near.addProperty("location", "50.0,50.0");
        near.addProperty("distance", 10);
        MainActivity main = main();
        HomeFragment home = home(main);
        // The two cards are Ida and Jon.
        assertEquals(2, home.cardStackView.getAdapter().getItemCount());

        // Jon is passed with a swipe to the left, Ida liked with one to the right: she liked back.
        for (int i = 0; i < 2; i++) {
            User top = ((CardStackAdapter) home.cardStackView.getAdapter()).getUsers().get(0);
            // Card order comes from the adapter rather than being assumed: Ida's card goes right
            // with +250 and any other card goes left with -250.
            drag(home.cardStackView, top.getUid() == ida.getUid() ? 250 : -250);
        }
        Map<String, String> pass = new HashMap<>();
        pass.put("uid", String.valueOf(me.getUid()));
        pass.put("target_uid", String.valueOf(jon.getUid()));
        // The left swipe must leave exactly one pass row keyed by my uid and Jon's uid.
        assertEquals(1, StandIn.SERVER.getStore().select("match_passes", pass).size());
        // The match from the right swipe is expected to open MatchedUserActivity, which is then
        // built from that same intent.
        Intent matched = shadowOf(main).getNextStartedActivity();
        assertEquals(MatchedUserActivity.class.getName(), matched.getComponent().getClassName());
        MatchedUserActivity screen = Robolectric.buildActivity(MatchedUserActivity.class, matched).setup().get();
        idle(1);
        // The confirm button is pressed only once the socket is connected and the session is
        // authenticated.
        await(() -> CCApplication.getSocketManager().isConnected() && SessionEventSubscriber.isAuthenticated());
        screen.findViewById(R.id.sure).performClick();
        assertTrue(screen.isFinishing());
        // A one-element array lets the awaited lambda keep the intent it finds.
        Intent[] chat = new Intent[1];
        // The chat screen starts after the click returns, so it is polled for instead of read
        // once.
        await(() -> (chat[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(PrivateChatActivity.class.getName(), chat[0].getComponent().getClassName());
    }

    /** A user dealt as a card of the given gender at "longitude,latitude". */
    static User other(String mobile, String nick, int gender, String location) {
        User u = other(mobile, nick);
        // Gender goes on the user record, while the location goes into that user's own filter
        // state, which is where this test expects dealing to read it.
        StandIn.SERVER.getStore().user(u.getUid()).addProperty("gender", gender);
        StandIn.SERVER.getStore().state(u.getUid()).getAsJsonObject("filter").addProperty("location", location);
        return u;
    }

    @Test
    public void editFilterAndCardsFollowIt() throws Exception {
        // With the filter centred at 0.0,0.0, Kay at longitude 0.1 lies about 11 km away at the
        // equator, Lee at 2.0 about 222 km away, and Max is male. A 20 km female filter therefore
        // leaves only Kay.
        User kay = other("13800000811", "Kay", 2, "0.1,0.0");
        other("13800000812", "Lee", 2, "2.0,0.0");
        other("13800000813", "Max", 1, "0.1,0.0");
        User me = StandIn.signIn("13800000810", "Me");
        MainActivity main = main();
        HomeFragment home = home(main);

        // No location permission here: the filter goes out with the "0.0,0.0" the screen starts from.
        home.homeToolbarMenu.performClick();
        // The toolbar click starts FiltrateActivity, which is built by hand from that intent.
        Intent open = shadowOf(main).getNextStartedActivity();
        FiltrateActivity filtrate = Robolectric.buildActivity(FiltrateActivity.class, open).setup().get();
        idle(10);
        filtrate.filterFemale.performClick();
        idle(1); // a click right after another is dropped (debounced)
        // Becomes "distance":20 in the saved filter, and the age bar becomes min_age 20 and
        // max_age 30.
        filtrate.rangeSeekbar.setProgress(20);
        filtrate.ageSeekbar.setProgress(20, 30);
        filtrate.sure.performClick();
        idle(20);
        assertTrue(filtrate.isFinishing());
        JsonObject filter = StandIn.SERVER.getStore().state(me.getUid()).getAsJsonObject("filter");
        // The whole JSON text is compared, so both key order and values must match.
        assertEquals("{\"gender\":2,\"location\":\"0.0,0.0\",\"distance\":20,\"min_age\":20,\"max_age\":30}", filter.toString());
        List<User> cards = ((CardStackAdapter) home.cardStackView.getAdapter()).getUsers();
        assertEquals(1, cards.size());
        assertEquals(kay.getUid(), cards.get(0).getUid());
    }

    /** The bars' top ends stand for no limit: a stored filter past them shows "100+" km and
     * "50+" years, is saved as 101 km and 51 years, and a user far away is dealt. */
    @Test
    public void filterBarsTopEndsMeanAny() throws Exception {
        User far = other("13800000841", "Far", 1, "30.0,0.0");
        User me = StandIn.signIn("13800000840", "Me");
        // The stored values lie past the bars' ranges: 150 km is above 100, 60 years is above 50,
        // and 0 is below the 18 the label shows.
        JsonObject stored = StandIn.SERVER.getStore().state(me.getUid()).getAsJsonObject("filter");
        stored.addProperty("distance", 150);
        stored.addProperty("min_age", 0);
        stored.addProperty("max_age", 60);
        MainActivity main = main();
        HomeFragment home = home(main);
        home.homeToolbarMenu.performClick();
        FiltrateActivity filtrate = Robolectric.buildActivity(FiltrateActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle(10);
        assertEquals(filtrate.getString(R.string.kilometer_count_plus, 100), filtrate.rangeDistance.getText().toString());
        assertEquals(filtrate.getString(R.string.multi_str_plus, 18, 50), filtrate.ageDesc.getText().toString());
        filtrate.sure.performClick();
        idle(20);
        JsonObject filter = StandIn.SERVER.getStore().state(me.getUid()).getAsJsonObject("filter");
        // Saving untouched bars writes the top-end meanings back: 150 becomes 101, 0 becomes 18
        // and 60 becomes 51.
        assertEquals("101 18 51", filter.get("distance") + " " + filter.get("min_age") + " " + filter.get("max_age"));
        assertTrue(((CardStackAdapter) home.cardStackView.getAdapter()).getUsers().stream().anyMatch(u -> u.getUid() == far.getUid()));
    }

    /** Past more than 15 cards, a card asks for one's interests; saving them offers the profile editor. */
    @Test
    public void profilePromptOpensProfileEditor() throws Exception {
        // The numbers run from "13800000820" at i = 0 to "13800000835" at i = 15, and all sixteen
        // users sit at the same point.
        for (int i = 0; i < 16; i++) other("138000008" + (20 + i), "Fan" + i, 1, "120.0,30.0");
        User me = StandIn.signIn("13800000819", "Me");
        JsonObject near = StandIn.SERVER.getStore().state(me.getUid()).getAsJsonObject("filter");
        // A 10 km circle around that point keeps users from other tests out of the deck.
        near.addProperty("location", "120.0,30.0");
        near.addProperty("distance", 10);
        MainActivity main = main();
        HomeFragment home = home(main);
        CardStackAdapter cards = (CardStackAdapter) home.cardStackView.getAdapter();
        // The count is the sixteen users plus one prompt card.
        assertEquals(17, cards.getItemCount());
        for (int i = 0; i < 16; i++) drag(home.cardStackView, -250);
        // After sixteen left swipes only the prompt card is left, recognised by this display name.
        assertEquals("FRAGMENT_TAG", cards.getUsers().get(0).getDisplayNameOrNickName());
        assertEquals(1, cards.getItemCount()); // the fetch at ten cards left dealt no one again
        idle(10);
        // The card is bound again after every swipe; it still holds one form, not one a bind.
        assertEquals(1, main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof TagSelectFragment).count());
        // The loop keeps the last match, and the assertion above has shown there is exactly one.
        TagSelectFragment tags = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TagSelectFragment) tags = (TagSelectFragment) f;
        }
        RecyclerView list = tags.getView().findViewById(R.id.recycler_view);
        // Selects the first tag row, then the button saves the choice to the server.
        list.getChildAt(0).performClick();
        tags.getView().findViewById(R.id.materialButton).performClick();
        idle(40);
        // Exactly one tag must have reached the stored profile.
        assertEquals(1, StandIn.SERVER.getStore().user(me.getUid()).getAsJsonObject("extend")
                .getAsJsonObject("profile").getAsJsonArray("tags").size());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof FunProfileDialog);
        prompt.findViewById(com.ralnovo.fun.emojilibs.R.id.ok_btn).performClick();
        idle(1); // lets later clicks through (the click guard is released by a post)
        // Pressing OK in the prompt dialog is expected to open the profile editor from
        // MainActivity.
        assertEquals(EditProfileActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
