package com.veltetro.profilemail.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.view.inputmethod.EditorInfo;

import com.google.gson.JsonObject;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.StandIn;
import com.veltetro.profilemail.base.AppPrefs;
import com.veltetro.profilemail.base.CCActivity;
import com.veltetro.profilemail.data.User;

import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.MainActivity;
import com.veltetro.profilemail.Navigator;
import com.veltetro.profilemail.connection.DeviceInfoUtil;
import com.veltetro.profilemail.data.Snap;
import com.veltetro.profilemail.ui.chat.PrivateChatActivity;
import com.veltetro.profilemail.ui.im.ImMessageRoomActivity;
import com.veltetro.proto.im.AuvChatbox;

import com.veltetro.profilemail.base.db.ChatDbManager;
import com.veltetro.profilemail.greendao.LetterUserDao;
import com.veltetro.profilemail.ui.LetterChatActivity;
import com.veltetro.profilemail.ui.chat.LetterSender;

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

    /** Taps the view of the given id (0: the row) in the row at position, laid out as the screen would. */
    static void tap(RecyclerView list, int position, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (id == 0 ? row : row.findViewById(id)).performClick();
    }

    /** The chat tab's search finds a chat's user, a letter chat's writer and a chat's message in
     * the local database; a tap on each opens the chat room, the letter chat, the chat at that message. */
    @Test
    public void searchChatsAndOpenResult() throws Exception {
        User bob = StandIn.signIn("13800000311", "Bobby");
        StandIn.signIn("13800000313", "Carla");
        long letter = CCApplication.getInstance().getProfileService().writeLetter(0, "Hello", 0, 0, 0, 0).blockingFirst().getData().getId();
        StandIn.signIn("13800000312", "Ann");
        com.veltetro.profilemail.ui.chat.ChatJobsTest.reconnect(); // the socket Bobby's sign-in opened is signed in as Ann
        new LetterSender().sendTextLetter(letter, "Hi there"); // makes the letter chat with Carla
        LetterUserDao letterUsers = ChatDbManager.getInstance().getDaoSession().getLetterUserDao();
        StandIn.await(() -> letterUsers.queryBuilder().where(LetterUserDao.Properties.Nick_name.eq("Carla")).count() == 1);
        AppPrefs.saveAppGuideShowed(true);
        AppPrefs.saveAppFristGuide(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Navigator.createPrivateChat(main, bob.getUid(), AuvChatbox.CreateChatboxReq.SourceType.FROM_UNKNOWN);
        Intent[] next = new Intent[1];
        StandIn.await(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        Snap snap = new Snap();
        snap.setId(77);
        snap.setType(1);
        snap.setChatbox_id(next[0].getLongExtra("get_chatbox_key", 0));
        snap.setText_content("see you at noon");
        DeviceInfoUtil.persistSnap(snap);

        main.showSearchGroup();
        EditText word = main.findViewById(R.id.search_view);
        RecyclerView results = main.findViewById(R.id.search_recycler_view);
        RecyclerView more = main.findViewById(R.id.search_recycler_sendview);
        word.setText("bob");
        StandIn.await(() -> results.getAdapter().getItemCount() == 2);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // laid out: the found rows are seen, the second list lies under them
        assertTrue(results.isShown() && results.getGlobalVisibleRect(new Rect()) && !more.isShown());
        tap(results, 1, 0);
        Intent room = shadowOf(main).getNextStartedActivity();
        assertEquals(ImMessageRoomActivity.class.getName(), room.getComponent().getClassName());

        // A header, Carla as a chat's user, then Carla as the letter chat's writer: it opens the letter chat.
        word.setText("carl");
        StandIn.await(() -> results.getAdapter().getItemCount() == 3);
        tap(results, 2, 0);
        StandIn.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(LetterChatActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        word.setText("noon"); // a header and the chat's one record (a row type of its own)
        StandIn.await(() -> results.getAdapter().getItemCount() == 2 && results.getAdapter().getItemViewType(1) == 1002);
        tap(results, 1, R.id.search_chat_content);
        Intent chat = shadowOf(main).getNextStartedActivity(); // the latest start, after the room's
        assertEquals(PrivateChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(77, ((Snap) chat.getParcelableExtra("goto_snap_key")).getId());

        // Two records in one chat: a tap opens the pane, and the chat's records are seen in place of the first list.
        snap.setId(78);
        DeviceInfoUtil.persistSnap(snap);
        word.setText("none");
        StandIn.await(() -> results.getAdapter().getItemCount() == 0);
        word.setText("noon");
        StandIn.await(() -> results.getAdapter().getItemCount() == 2 && results.getAdapter().getItemViewType(1) == 1002);
        tap(results, 1, R.id.search_chat_content);
        StandIn.await(() -> more.getAdapter().getItemCount() == 2);
        Bitmap frame = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 60; i++) { // the pane slides open as the screen draws its frames
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            main.getWindow().getDecorView().draw(new Canvas(frame));
        }
        assertTrue(more.isShown() && more.getGlobalVisibleRect(new Rect()) && !results.getGlobalVisibleRect(new Rect()));
    }
}
