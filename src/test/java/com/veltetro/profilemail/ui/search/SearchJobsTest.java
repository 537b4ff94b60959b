package com.veltetro.profilemail.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;

import com.google.gson.JsonObject;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.StandIn;
import com.veltetro.profilemail.base.AppPrefs;
import com.veltetro.profilemail.base.CCActivity;
import com.veltetro.profilemail.data.User;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Search from the main screen: posts, circles and users by a word. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {
    @BeforeClass
    public static void server() {
        StandIn.SERVER.getBaseUrl();
    }

    /** Idles the main looper until the list shows at least n rows (the requests run on io threads). */
    static int await(RecyclerView list, int n) throws InterruptedException {
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getItemCount() < n); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void searchPostsCirclesAndUsersByWord() throws Exception {
        User sunna = StandIn.signIn("13800000301", "Sunna");
        JsonObject feed = new JsonObject();
        feed.addProperty("title", "Sunset walk");
        feed.addProperty("text", "by the sea");
        StandIn.SERVER.getStore().insert("feeds", feed, sunna.getUid());
        JsonObject space = new JsonObject();
        space.addProperty("name", "Sunrise club");
        space.addProperty("description", "early birds");
        StandIn.SERVER.getStore().insert("spaces", space, sunna.getUid());
        StandIn.signIn("13800000302", "Bob");
        AppPrefs.saveAppGuideShowed(true);

        // Shown in a screen of the app as MainActivity.showSearchFragment shows it in its container.
        CCActivity main = Robolectric.buildActivity(CCActivity.class).setup().get();
        SearchFragment search = new SearchFragment();
        main.addFragment(search, android.R.id.content, "search");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        RecyclerView posts = search.feedListFragment.getView().findViewById(R.id.feed_list);

        // A blank word searches nothing.
        search.editSearch.setText("   ");
        search.editSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(0, await(posts, 1));

        search.editSearch.setText("sun");
        search.editSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(await(posts, 1) >= 1);

        search.searchResultViewpager.setCurrentItem(1);
        RecyclerView circles = search.circleSearchFragment.getView().findViewById(R.id.list);
        assertEquals(1, await(circles, 1));

        search.searchResultViewpager.setCurrentItem(2);
        RecyclerView users = search.userSearchFragment.getView().findViewById(R.id.list);
        assertEquals(1, await(users, 1));
    }
}
