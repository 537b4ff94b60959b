package com.veltetro.profilemail.ui.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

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

    /** The text of every TextView under the view. */
    static String shown(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder out = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(shown(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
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

    static long publish(String text, String vote, long theme) {
        return CCApplication.getInstance().getProfileService().publishFeed(vote.isEmpty() ? 1 : 5, "", text, "", 0, 0, vote,
                "", "", "", 0, 0, -1, theme).blockingFirst().getData().get("feed").getId();
    }

    @Test
    public void openFeedAndComment() throws Exception {
        StandIn.signIn("13800000102", "Bob");
        long feedId = publish("Morning run", "", 0);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openFeedDetailInSpace(host, feedId, 0);
        FeedDetailActivity detail = open(FeedDetailActivity.class, shadowOf(host).getNextStartedActivity());
        assertTrue(shown(detail.findViewById(R.id.feed_text)).contains("Morning run"));
        ((EditText) detail.findViewById(R.id.comment_edit)).setText("Nice pace");
        detail.findViewById(R.id.send_comment).performClick();
        settle();
        assertEquals("Nice pace", rows("comments").get(0).get("content").getAsString());
    }

    @Test
    public void themePageListsFeedsAndLikes() throws Exception {
        StandIn.signIn("13800000103", "Cat");
        long theme = CCApplication.getInstance().getProfileService().createTheme("Hills", 0).blockingFirst().getData().get("theme").getId();
        publish("Up the hill", "", theme);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openThemeDetail(host, theme, 0);
        ThemeDetailActivity page = open(ThemeDetailActivity.class, shadowOf(host).getNextStartedActivity());
        RecyclerView list = page.findViewById(R.id.feed_list);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        assertTrue(shown(list).contains("Up the hill"));
        list.findViewById(R.id.approve).performClick();
        settle();
        assertEquals(2, rows("declares").get(0).get("type").getAsInt());
    }
}
