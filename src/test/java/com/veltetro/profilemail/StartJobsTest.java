package com.veltetro.profilemail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.veltetro.lightyear.R;
import com.veltetro.push.PushMessage;
import com.veltetro.profilemail.base.AppPrefs;
import com.veltetro.profilemail.push.NotificationHelper;
import com.veltetro.profilemail.push.PushReceiver;
import com.veltetro.profilemail.ui.chat.DialogueFragment;
import com.veltetro.profilemail.ui.circle.fragment.CircleMainFragment;
import com.veltetro.profilemail.ui.home.HomeFragment;
import com.veltetro.profilemail.ui.login.LoginActivity;
import com.veltetro.profilemail.ui.login.LoginJobsTest;
import com.veltetro.profilemail.ui.mail.MailFragment;
import com.veltetro.profilemail.ui.mine.MineActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The first launch's guide and consent, deep links (kept while logged out, replayed after login), the tabs, the session with its push, and logout. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    @BeforeClass
    public static void server() {
        // Reading SERVER runs StandIn's static start, which puts the server's URL in the base-URL
        // property; it has to happen before the app first reads that property.
        StandIn.SERVER.getBaseUrl();
    }

    @Test
    public void firstLaunchShowsGuideAndConsentThenSecondSkipsThem() throws Exception {
        // On this first splash the guide has not yet been marked as shown, so both its four pages
        // and the consent dialog appear.
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewPager guide = first.findViewById(R.id.guide_pager);
        assertEquals(4, guide.getAdapter().getCount());
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        // Index 3 is the last of the four pages; jumping there without animation and then idling
        // lets the pager lay out that page.
        guide.setCurrentItem(3, false);
        ShadowLooper.idleMainLooper();
        View arrow = null;
        for (int i = 0; i < guide.getChildCount(); i++) {
            // The arrow is taken as the second child of the last page view the pager holds when
            // the loop ends.
            if (guide.getChildAt(i) instanceof ViewGroup) arrow = ((ViewGroup) guide.getChildAt(i)).getChildAt(1); // the last page's arrow
        }
        // Declining first shows that the arrow is gated on consent: the dialog reopens and no
        // screen starts until the user agrees.
        consent.findViewById(R.id.dont_use).performClick();
        arrow.performClick(); // not agreed yet: the consent comes back
        assertTrue(consent.isShowing());
        assertNull(shadowOf(first).getNextStartedActivity());
        consent.findViewById(R.id.agree).performClick();
        arrow.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        // The guide was marked shown by the first run, so this splash hides its indicator and goes
        // straight to login.
        SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.GONE, second.findViewById(R.id.guide_pager_indicator_lay).getVisibility());
        // The splash moves on after half a second of real time.
        StandIn.await(() -> shadowOf(second).peekNextStartedActivity() != null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(LoginActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void linkWhileLoggedOutIsReplayedAfterLogin() throws Exception {
        // The account is made on the server and then forgotten locally, so the app counts as
        // logged out while a later password login still succeeds; marking the guide as shown keeps
        // the consent dialog from blocking the link.
        StandIn.signIn("+86 138 0000 0011", "Di");
        AppPrefs.clearMyUserInfo();
        CCApplication.getInstance().refreshUserInfo();
        AppPrefs.saveAppGuideShowed(true);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("lightyear://feed?f=12"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, link).setup().get();
        // The splash moves on after half a second of real time.
        StandIn.await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // The stored link is routed on top of the main screen: the last screen started.
        Intent replayed = LoginJobsTest.password(LoginJobsTest.enterNumber("13800000011"), "secret1");
        assertEquals(com.veltetro.profilemail.ui.feed.FeedDetailActivity.class.getName(), replayed.getComponent().getClassName());
        // The id 12 comes from the link's f=12.
        assertEquals(12, replayed.getLongExtra("feed_id", -1));
        // Once replayed, the stored link is emptied, so a later login won't open it again.
        assertEquals("", AppPrefs.getSceneRestoreUrl());
    }

    /** Signed in, each kind of link opens its page; those routed through the main screen open from there, or open its mail tab
     * (a registration letter's link, on that letter). */
    @Test
    public void signedInLinksOpenTheirPages() throws Exception {
        StandIn.signIn("+86 138 0000 0014", "Gil");
        AppPrefs.saveAppGuideShowed(true);
        // A real letter is written first so the regmail link names an id the server knows.
        long letter = CCApplication.getInstance().getProfileService().writeLetter(102, "Welcome aboard", 1, 5, 0, 0).blockingFirst().getData().getId();
        // Links and pages are parallel arrays: links[i] must end on pages[i].
        String[] links = {"feed?f=5", "topic?t=6", "theme?t=7&u=8", "sysmsg", "chat", "profile?u=8", "mail", "regmail?l=" + letter};
        Class<?>[] pages = {com.veltetro.profilemail.ui.feed.FeedDetailActivity.class, com.veltetro.profilemail.ui.feed.TagDetailActivity.class,
                com.veltetro.profilemail.ui.feed.ThemeDetailActivity.class, com.veltetro.profilemail.ui.chat.SystemNotificationActivity.class,
                com.veltetro.profilemail.ui.chat.PrivateChatListActivity.class, com.veltetro.profilemail.ui.profile.UserProfileActivity.class,
                MainActivity.class, MainActivity.class};
        for (int i = 0; i < links.length; i++) {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                    new Intent(Intent.ACTION_VIEW, Uri.parse("lightyear://" + links[i]))).setup().get();
            // The splash moves on after half a second of real time.
            StandIn.await(() -> shadowOf(splash).peekNextStartedActivity() != null);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Intent last = null;
            // The splash can start several screens; only the last one started is checked.
            for (Intent next = shadowOf(splash).getNextStartedActivity(); next != null; next = shadowOf(splash).getNextStartedActivity()) last = next;
            if (MainActivity.class.getName().equals(last.getComponent().getClassName())) {
                // A link routed through the main screen is replayed by building MainActivity with
                // that intent: if it starts nothing it must be showing the mail tab, otherwise the
                // page it starts is the one checked.
                MainActivity main = Robolectric.buildActivity(MainActivity.class, last).setup().get();
                Intent next = shadowOf(main).getNextStartedActivity();
                if (next == null) assertEquals(links[i], MainActivity.PAGE_MAIL, main.fragmentContainer.getCurrentItem());
                else last = next;
                // For regmail the mail tab must also show the letter written above, fetched from
                // the server.
                if (links[i].startsWith("regmail")) StandIn.await(() -> main.findViewById(R.id.letter_text_view) != null
                        && "Welcome aboard".equals(((android.widget.TextView) main.findViewById(R.id.letter_text_view)).getText().toString()));
            }
            assertEquals(links[i], pages[i].getName(), last.getComponent().getClassName());
            // feed?f=5 must carry 5 as feed_id.
            if (i == 0) assertEquals(5, last.getLongExtra("feed_id", 0));
        }
    }

    @Test
    public void eachTabShowsItsScreen() {
        StandIn.signIn("+86 138 0000 0013", "Flo");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // tabs and screens are parallel arrays, indexed by the pager page each tab selects.
        int[] tabs = {R.id.tab_square, R.id.tab_post, R.id.mailbox_icon, R.id.tab_im};
        Class<?>[] screens = {HomeFragment.class, CircleMainFragment.class, MailFragment.class, DialogueFragment.class};
        ViewPager pager = main.findViewById(R.id.fragment_container);
        // Each tap is checked three ways: the pager's page, the tab's selected state, and the
        // fragment of that page being added.
        for (int i = 3; i >= 0; i--) {
            LoginJobsTest.tap(main, tabs[i]);
            assertEquals(i, pager.getCurrentItem());
            assertTrue(main.findViewById(tabs[i]).isSelected());
            Fragment shown = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
            assertTrue(screens[i].isInstance(shown) && shown.isAdded());
        }
        // The profile tab opens MineActivity rather than a pager page.
        LoginJobsTest.tap(main, R.id.tab_profile);
        assertEquals(MineActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sessionBindsPushAndSocketAndPushOpensItsPage() throws Exception {
        long uid = StandIn.signIn("+86 138 0000 0012", "Ed").getUid();
        CCApplication app = CCApplication.getInstance();
        android.content.SharedPreferences push = app.getSharedPreferences("push.manager", 0);
        // Signing in binds the push alias to the user's uid as text.
        assertEquals("" + uid, push.getString("alias", null));
        LoginJobsTest.until(() -> app.getSocketManager().isConnected());
        assertEquals("Ed", app.getCurrentUser().getNick_name());

        // The count is shared static state, so screens that earlier tests left started would
        // otherwise make the app seem to be in front.
        com.veltetro.base.BaseApplication.startedActivityCount = 0; // screens left started by earlier tests
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop(); // the user leaves the app
        NotificationHelper.notifyWithContent("Ann liked your post");
        android.app.Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("Ann liked your post", shadowOf(shown).getContentText());
        shown.contentIntent.send(); // the user taps it: JPush's opened broadcast reaches the app's PushReceiver
        ShadowLooper.idleMainLooper();
        // The notification's tap starts a screen with EXTRA_ACTION 2.
        assertEquals(2, shadowOf(app).getNextStartedActivity().getIntExtra(MainActivity.EXTRA_ACTION, -1));
        new PushReceiver().onNotificationOpened(app, new PushMessage("{\"url\":\"https://elsewhere.example/page\"}"));
        // A push linking a URL outside the app starts a screen with EXTRA_ACTION set to -1;
        // reading with a default of 0 keeps a missing extra from passing.
        assertEquals(-1, shadowOf(app).getNextStartedActivity().getIntExtra(MainActivity.EXTRA_ACTION, 0));
        // A push that links the mailbox opens the mail tab.
        new PushReceiver().onNotificationOpened(app, new PushMessage("{\"url\":\"" + com.veltetro.profilemail.base.ApiUrls.mailUrl + "\"}"));
        MainActivity mail = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals(MainActivity.PAGE_MAIL, mail.fragmentContainer.getCurrentItem());

        // Logout must clear the push alias and return the user to login.
        app.logout();
        assertFalse(app.isLogin());
        assertNull(push.getString("alias", null));
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
