package com.veltetro.profilemail.ui.feed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.Navigator;
import com.veltetro.profilemail.StandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The feed part's jobs, each from the screen the app opens, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FeedJobsTest {
    @BeforeClass
    public static void server() {
        StandIn.SERVER.getBaseUrl();
    }

    static void settle() throws InterruptedException {
        for (int i = 0; i < 8; i++) {
            Thread.sleep(150);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) throws InterruptedException {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    static List<JsonObject> rows(String table) {
        return new ArrayList<>(StandIn.SERVER.getStore().select(table, new HashMap<>()));
    }

    @Test
    public void publishTextFeed() throws Exception {
        StandIn.signIn("13800000101", "Ann");
        CCApplication.getInstance().getProfileService().createTheme("Walks", 0).blockingFirst();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openNewFeed(host, 0, 0, false, false);
        NewFeedActivity publish = open(NewFeedActivity.class, shadowOf(host).getNextStartedActivity());
        ((EditText) publish.findViewById(R.id.content_edit)).setText("Hello feeds");
        publish.findViewById(R.id.right_btn).performClick();
        settle();
        assertEquals("Hello feeds", rows("feeds").get(0).get("text").getAsString());
    }
}
