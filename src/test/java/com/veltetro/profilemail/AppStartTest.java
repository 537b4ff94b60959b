/*
 * Starts SplashActivity under Robolectric with the guide marked as shown, then checks where it
 * leads: to login when signed out, to the main screen when signed in, and nowhere once it was
 * finished early. The splash waits on real time, so the tests poll or sleep before idling the main
 * looper.
 */
package com.veltetro.profilemail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.veltetro.profilemail.ui.login.LoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/** The app's start: the launcher screen leads a signed-out user to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @BeforeClass
    public static void server() {
        StandIn.SERVER.getBaseUrl();
    }

    @Test
    public void splashLeadsToLogin() throws Exception {
        // Marking the guide as shown first leaves the choice under test between the login and main
        // screens.
        com.veltetro.profilemail.base.AppPrefs.saveAppGuideShowed(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash moves on after half a second of real time.
        StandIn.await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // One more second of idling after the poll runs whatever the move left queued before the
        // Intent is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void splashLeftAtOnceOpensNothing() throws Exception {
        com.veltetro.profilemail.base.AppPrefs.saveAppGuideShowed(true);
        // Only create runs before finish. The one-second sleep outlasts the half-second delay, so
        // the null check covers the moment the splash would have moved on.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        splash.finish(); // the user backs out before the half second is up
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void signedInUserReachesMainScreen() throws Exception {
        // Signing in first is the only difference from the signed-out test, and it turns the same
        // path toward MainActivity.
        StandIn.signIn("13800000001", "Ann");
        com.veltetro.profilemail.base.AppPrefs.saveAppGuideShowed(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash moves on after half a second of real time.
        StandIn.await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The Intent from the splash starts MainActivity, which must still be open after a second
        // of idling.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(false, main.isFinishing());
    }
}
