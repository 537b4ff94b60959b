/*
 * Runs the feed screens end to end under Robolectric against StandIn.SERVER. Each test signs a
 * user in and opens a screen the way Navigator or a host activity starts it. It then taps and
 * types on the screen's views and checks the server's store tables or the views that result.
 * Shared helpers build each activity from the intent its host started, settle background work and
 * the main looper, lay lists out so their rows are bound, and pick a table's newest row by id. All
 * tests of the class share the store, so checks read the newest row or compare counts taken before
 * an action.
 */
package com.veltetro.profilemail.ui.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.NumberPicker;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The feed part's jobs, each from the screen the app opens, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FeedJobsTest {
    /**
     * Referring to StandIn.SERVER runs StandIn's static setup before any test of the class.
     */
    @BeforeClass
    public static void server() {
        StandIn.SERVER.getBaseUrl();
    }

    /**
     * Eight passes of a 150 ms real sleep, each followed by idling the main looper over one second
     * of its clock. Work on other threads gets about 1.2 s to finish, and what it posts back to
     * the main thread runs before the test reads the screen or the store.
     */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 8; i++) {
            Thread.sleep(150);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }

    /**
     * setup() runs the activity through create, start and resume; settle then lets the loads it
     * started finish.
     */
    static <T extends Activity> T open(Class<T> type, Intent intent) throws InterruptedException {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** The publish screen, opened as the feed tab's new-feed button opens it. */
    static NewFeedActivity publishScreen() throws InterruptedException {
        // A plain Activity serves as the host, so that Navigator's intent can be taken from its
        // shadow and built as a real screen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openNewFeed(host, 0, 0, false, false);
        return open(NewFeedActivity.class, shadowOf(host).getNextStartedActivity());
    }

    /** A theme's page, opened as a feed's theme chip opens it. */
    static ThemeDetailActivity themePage(long theme) throws InterruptedException {
        // Same pattern as publishScreen: the intent Navigator starts for the theme is replayed
        // into a built ThemeDetailActivity.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openThemeDetail(host, theme, 0);
        return open(ThemeDetailActivity.class, shadowOf(host).getNextStartedActivity());
    }

    /** The text of every TextView under the view. */
    static String shown(View view) {
        // Depth first: a TextView gives its text plus a newline, a ViewGroup joins its children's
        // results, and any other view gives nothing. With the newline, a contains check for "Cy\n"
        // matches only a view whose whole text ends in Cy.
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder out = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(shown(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** The list laid out full height, so that its rows are bound. */
    static RecyclerView laidOut(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        // measure(0, 0) asks for no size limit; the layout box that follows decides how many rows
        // get bound.
        list.measure(0, 0);
        // 1080 by 4000 px leaves room for every row of the short lists in these tests; rows below
        // 4000 px would stay unbound.
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** Clicks the view under root that shows the text. */
    static boolean tap(View root, String text) {
        // Only a TextView whose text equals the given text exactly is clicked, and its
        // performClick result is returned. A match without a listener returns false, and the
        // search then goes on with later siblings.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root.performClick();
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (tap(((ViewGroup) root).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** The newest record of the table on the stand-in server (tests of a class share it). */
    static JsonObject newest(String table) {
        // Selecting with an empty key map returns the whole table; it is copied into a new list
        // before sorting.
        List<JsonObject> rows = new ArrayList<>(StandIn.SERVER.getStore().select(table, new HashMap<>()));
        // Sorted by id from high to low, so the newest row is first; an empty table makes get(0)
        // throw.
        rows.sort((a, b) -> Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong()));
        return rows.get(0);
    }

    @Test
    public void publishTextFeed() throws Exception {
        StandIn.signIn("13800000101", "Ann");
        // A theme is made for the user before the publish screen opens; blockingFirst waits for
        // the server's answer.
        CCApplication.getInstance().getProfileService().createTheme("Walks", 0).blockingFirst();
        NewFeedActivity publish = publishScreen();
        ((EditText) publish.findViewById(R.id.content_edit)).setText("Hello feeds");
        // right_btn is the publish screen's send button; settle lets the upload reach the store.
        publish.findViewById(R.id.right_btn).performClick();
        settle();
        assertEquals("Hello feeds", newest("feeds").get("text").getAsString());
    }

    /** A copied web address is offered on the publish screen and goes out as a link post. */
    @Test
    public void publishACopiedLink() throws Exception {
        StandIn.signIn("13800000190", "Ann");
        CCApplication.getInstance().getProfileService().createTheme("Links", 0).blockingFirst();
        // The address is on the clipboard before the screen opens, so the screen finds it as it
        // starts.
        com.veltetro.profilemail.base.CommonUtils.copyToClipboard(CCApplication.getInstance(), "https://example.org/walks");
        NewFeedActivity publish = publishScreen();
        // The link tool row is shown only because the clipboard holds an address.
        assertEquals(View.VISIBLE, publish.findViewById(R.id.link_tool).getVisibility());
        publish.findViewById(R.id.link_tool_use).performClick();
        settle();
        assertEquals(View.VISIBLE, publish.findViewById(R.id.selected_link).getVisibility());
        ((EditText) publish.findViewById(R.id.content_edit)).setText("Worth a read");
        publish.findViewById(R.id.right_btn).performClick();
        settle();
        JsonObject feed = newest("feeds");
        // A post sent with a link is stored with type 7, the same type openALinkPostsCard
        // publishes directly.
        assertEquals(7, feed.get("type").getAsInt());
        // The feed's link_id must be the page link that using the tool has just stored.
        assertEquals(newest("page_links").get("id").getAsLong(), feed.get("link_id").getAsLong());
        ThemeDetailActivity page = themePage(feed.get("theme_id").getAsLong());
        // The theme page lists the post with the link's host in its shown text.
        assertTrue(shown(laidOut(page, R.id.feed_list)).contains("example.org"));
    }

    @Test
    public void publishStyledTextFeed() throws Exception {
        StandIn.signIn("13800000129", "Cal");
        CCApplication.getInstance().getProfileService().createTheme("Moods", 0).blockingFirst();
        // The backgrounds come from feed_res.zip, unpacked at the app's start.
        StandIn.await(() -> FeedTextBgManager.getInstance(CCApplication.getInstance()).getTextBgs().size() == 3);
        // The feed picker's second tool is styled text.
        shadowOf(CCApplication.getInstance()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Opened with the application as its context, so the started intent is read from the
        // application's shadow.
        Navigator.openFeedToolSelect(CCApplication.getInstance(), null);
        FeedToolSelectActivity picker = open(FeedToolSelectActivity.class, shadowOf(CCApplication.getInstance()).getNextStartedActivity());
        // Place 1 of the tools row is styled text.
        NewFeedActivity publish = open(NewFeedActivity.class, tapTool(picker, 1));
        // After the random first pick: the strip holds it, then ids 3, 2, 1 (green with white text, ..., yellow with dark text).
        EditText content = publish.findViewById(R.id.text_content_with_bg_edit);
        // After the random first pick, child 1 is background id 3, whose text is white.
        laidOut(publish, R.id.text_bg_list).getChildAt(1).performClick();
        assertEquals(0xFFFFFFFF, content.getCurrentTextColor());
        // Child 3 is background id 1, whose text is dark; that is the one the feed goes out with,
        // as the background_id check below shows.
        laidOut(publish, R.id.text_bg_list).getChildAt(3).performClick();
        assertEquals(0xFF333333, content.getCurrentTextColor());
        content.setText("Sunny mood");
        publish.findViewById(R.id.right_btn).performClick();
        settle();
        JsonObject feed = newest("feeds");
        assertEquals("Sunny mood", feed.get("text").getAsString());
        assertEquals(1, feed.get("background_id").getAsInt());
    }

    /** Taps the feed picker's tool at the given place (1 styled text, 3 vote); returns the screen it starts. */
    static Intent tapTool(FeedToolSelectActivity picker, int place) {
        // The picker's first fragment holds the tools row; it is laid out at 1080 by 1920 so its
        // children have a size and a place before one of them is clicked.
        View tools = picker.getSupportFragmentManager().getFragments().get(0).getView();
        tools.measure(0, 0);
        tools.layout(0, 0, 1080, 1920);
        ((ViewGroup) tools).getChildAt(place).performClick();
        return shadowOf(picker).getNextStartedActivity();
    }

    /**
     * Publishes through the service with no screen: an empty vote string gives type 1 and any
     * other gives type 5. The theme goes in the last argument. blockingFirst waits for the server,
     * and the new feed's id is read from the answer's "feed" entry.
     */
    static long publish(String text, String vote, long theme) {
        return CCApplication.getInstance().getProfileService().publishFeed(vote.isEmpty() ? 1 : 5, "", text, "", 0, 0, vote,
                "", "", "", 0, 0, -1, theme).blockingFirst().getData().get("feed").getId();
    }

    /** The feed's detail, opened as the app opens it. */
    static FeedDetailActivity openDetail(long feedId) throws InterruptedException {
        // Same host pattern as publishScreen, with the feed id passed through Navigator.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openFeedDetailInSpace(host, feedId, 0);
        return open(FeedDetailActivity.class, shadowOf(host).getNextStartedActivity());
    }

    /** A tap on the row under a long feed text unfolds it. */
    @Test
    public void unfoldLongFeedText() throws Exception {
        StandIn.signIn("13800000198", "Zed");
        // Five lines joined by br tags make the text long enough to be folded.
        FeedDetailActivity detail = openDetail(publish("One<br>Two<br>Three<br>Four<br>Five", "", 0));
        com.veltetro.profilemail.base.view.ExpandRichTextView text = detail.findViewById(R.id.feed_text);
        // The expand row inside the rich text view is clicked directly.
        text.findViewById(R.id.expand_content_layout).performClick();
        assertTrue(text.isExpanded());
    }

    /** Local papers: each subject and paper id is kept apart from one that ends with it (2 and 12, 12 and 112). */
    @Test
    public void localPapersKeepEachId() {
        StandIn.signIn("13800000199", "Ada");
        // Papers 112 and 12 go under subject 12, then paper 5 under subject 2, all for the first
        // argument 7.
        com.veltetro.profilemail.base.AppPrefs.saveFeedPapersAndSubject(7, 12, 112);
        com.veltetro.profilemail.base.AppPrefs.saveFeedPapersAndSubject(7, 12, 12);
        com.veltetro.profilemail.base.AppPrefs.saveFeedPapersAndSubject(7, 2, 5);
        // Subject 12, saved twice, is listed once, and subject 2 is not merged into 12.
        assertEquals("[12, 2]", java.util.Arrays.toString(com.veltetro.profilemail.base.AppPrefs.getFeedPapersSubject(7)));
        com.veltetro.profilemail.base.AppPrefs.saveFeedPapers(7, 12, 12); // paper 12 is sent
        // With paper 12 sent, subject 12 keeps only paper 112, so 12 was not taken as the end of
        // 112.
        assertEquals("[112]", java.util.Arrays.toString(com.veltetro.profilemail.base.AppPrefs.getFeedPapers(7, 12)));
    }

    @Test
    public void openFeedAndComment() throws Exception {
        StandIn.signIn("13800000102", "Bob");
        long feedId = publish("Morning run", "", 0);
        FeedDetailActivity detail = openDetail(feedId);
        assertTrue(shown(detail.findViewById(R.id.feed_text)).contains("Morning run"));
        ((EditText) detail.findViewById(R.id.comment_edit)).setText("Nice pace");
        // The comment box's send button; settle lets the comment reach the store.
        detail.findViewById(R.id.send_comment).performClick();
        settle();
        assertEquals("Nice pace", newest("comments").get("content").getAsString());
    }

    @Test
    public void themePageListsFeedsAndLikes() throws Exception {
        StandIn.signIn("13800000103", "Cat");
        // The theme id comes from the "theme" entry of the service's answer.
        long theme = CCApplication.getInstance().getProfileService().createTheme("Hills", 0).blockingFirst().getData().get("theme").getId();
        publish("Up the hill", "", theme);
        ThemeDetailActivity page = themePage(theme);
        RecyclerView list = laidOut(page, R.id.feed_list);
        assertTrue(shown(list).contains("Up the hill"));
        // findViewById on the list returns the first approve button among the bound rows, which
        // here is the one feed of the theme.
        list.findViewById(R.id.approve).performClick();
        settle();
        // The like is read back as the newest declares row, which must carry type 2.
        assertEquals(2, newest("declares").get("type").getAsInt());
    }

    @Test
    public void createVoteFromPublishScreen() throws Exception {
        StandIn.signIn("13800000104", "Dan");
        CCApplication.getInstance().getProfileService().createTheme("Picks", 0).blockingFirst();
        NewFeedActivity publish = publishScreen();
        publish.findViewById(R.id.tool_vote).performClick();
        // The intent is kept so that the vote screen's result can be delivered against it.
        Intent forVote = shadowOf(publish).getNextStartedActivity();
        NewVoteActivity voting = open(NewVoteActivity.class, forVote);
        // The calling activity is set so that the vote screen sees itself as started for a result
        // and keeps what it sets as its result intent.
        shadowOf(voting).setCallingActivity(publish.getComponentName());
        ((EditText) voting.findViewById(R.id.title_edit)).setText("Tea or coffee?");
        // Laid out so that the first two option rows exist and their text boxes can be filled.
        RecyclerView options = laidOut(voting, R.id.vote_option_list);
        ((EditText) options.getChildAt(0).findViewById(R.id.vote_text)).setText("Tea");
        ((EditText) options.getChildAt(1).findViewById(R.id.vote_text)).setText("Coffee");
        voting.findViewById(R.id.right_btn).performClick();
        // The two activities are built on their own and are not linked, so the vote screen's
        // result is handed to the publish screen with receiveResult.
        shadowOf(publish).receiveResult(forVote, Activity.RESULT_OK, shadowOf(voting).getResultIntent());
        settle();
        publish.findViewById(R.id.right_btn).performClick();
        settle();
        // The vote is nested in the feed row as an object with content and options.
        JsonObject vote = newest("feeds").getAsJsonObject("vote");
        assertEquals("Tea or coffee?", vote.get("content").getAsString());
        assertEquals(2, vote.getAsJsonArray("options").size());
    }

    /** A theme made on the publish screen carries the post, its chip on the feed opens its page, and a vote from the vote tool goes there too
     * (started from a tag page's post button, it is in that tag and the page lists it). */
    @Test
    public void createAThemeWhilePublishingThenVoteInIt() throws Exception {
        StandIn.signIn("13800000196", "Gus");
        NewFeedActivity publish = publishScreen();
        // Opens the theme list on the publish screen; settle lets it load.
        publish.findViewById(R.id.select_theme).performClick();
        settle();
        RecyclerView themes = laidOut(publish, R.id.theme_list);
        // Every row whose text contains the new_theme string is clicked; that row opens the dialog
        // read next.
        for (int i = 0; i < themes.getChildCount(); i++) {
            if (shown(themes.getChildAt(i)).contains(publish.getString(R.string.new_theme))) themes.getChildAt(i).performClick();
        }
        // The latest dialog is the create-theme dialog just opened.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.theme_name)).setText("Kites");
        dialog.findViewById(R.id.create_theme).performClick();
        settle();
        ((EditText) publish.findViewById(R.id.content_edit)).setText("First kite");
        publish.findViewById(R.id.right_btn).performClick();
        settle();
        JsonObject theme = newest("themes");
        assertEquals("Kites", theme.get("name").getAsString());
        // The post went out in the theme just created.
        assertEquals(theme.get("id").getAsLong(), newest("feeds").get("theme_id").getAsLong());
        ThemeDetailActivity page = themePage(theme.get("id").getAsLong());
        TextView chip = laidOut(page, R.id.feed_list).findViewById(R.id.feed_theme);
        assertEquals("Kites", chip.getText().toString());
        chip.performClick();
        // The chip starts the theme page with the same id as its theme_id extra.
        assertEquals(theme.get("id").getAsLong(), shadowOf(page).getNextStartedActivity().getLongExtra("theme_id", 0));
        // A subject is made through the service, and its id is read from the subject of the feed
        // it answers with.
        long tag = CCApplication.getInstance().getProfileService().createSubject(-1, -1, "Colours", "Pick one", 0, 0, 0, 1, 0)
                .blockingFirst().getData().get("feed").getSubject().getId();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The first argument -1 matches the -1 this file passes for the space to createSubject and
        // publishFeed.
        Navigator.openSubjectTag(host, -1, tag);
        TagDetailActivity tagPage = open(TagDetailActivity.class, shadowOf(host).getNextStartedActivity());
        tagPage.newSubjectFeed.performClick(); // the page's own post button (the list's header holds another under that id)
        // Read permission is granted before the feed picker opens, as in publishStyledTextFeed.
        shadowOf(CCApplication.getInstance()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The feed picker's vote tool opens the vote screen on its own, not for a result.
        NewVoteActivity voting = open(NewVoteActivity.class, tapTool(open(FeedToolSelectActivity.class, shadowOf(tagPage).getNextStartedActivity()), 3));
        ((EditText) voting.findViewById(R.id.title_edit)).setText("Red or blue?");
        RecyclerView options = laidOut(voting, R.id.vote_option_list);
        ((EditText) options.getChildAt(0).findViewById(R.id.vote_text)).setText("Red");
        ((EditText) options.getChildAt(1).findViewById(R.id.vote_text)).setText("Blue");
        voting.findViewById(R.id.right_btn).performClick();
        // The vote screen sends the post itself, so no result is handed back here.
        settle();
        JsonObject vote = newest("feeds");
        assertEquals("Red or blue?", vote.getAsJsonObject("vote").get("content").getAsString());
        // The vote carries the theme made above and the tag of the page it was started from.
        assertEquals(theme.get("id").getAsLong(), vote.get("theme_id").getAsLong());
        // subject_ids is stored as a string, here the single tag id.
        assertEquals(String.valueOf(tag), vote.get("subject_ids").getAsString());
        // The tag page, laid out again, now lists the vote.
        assertTrue(shown(laidOut(tagPage, R.id.feed_list)).contains("Red or blue?"));
    }

    @Test
    public void pickOneVoteOptionAndSeeWhoPickedIt() throws Exception {
        StandIn.signIn("13800000105", "Eve");
        // The vote is passed as a JSON string with a content and two options, so the helper
        // publishes it as type 5.
        long feedId = publish("Pick one", "{\"content\":\"Tea or coffee?\",\"options\":[\"Tea\",\"Coffee\"]}", 0);
        FeedDetailActivity detail = openDetail(feedId);
        // Laid out so that both option rows are bound and can be clicked.
        RecyclerView options = laidOut(detail, R.id.vote_list);
        // Single choice: the second tap moves the pick to the other option.
        options.getChildAt(0).performClick();
        options.getChildAt(1).performClick();
        detail.findViewById(R.id.vote_btn).performClick();
        settle();
        JsonObject vote = newest("feeds").getAsJsonObject("vote");
        // No other test of the class votes, so one row in the whole table means only the final
        // pick was sent.
        assertEquals(1, StandIn.SERVER.getStore().select("vote_picks", new HashMap<>()).size());
        // The stored pick must be the second option's id, the one the second tap moved to.
        assertEquals(vote.getAsJsonArray("options").get(1).getAsJsonObject().get("id").getAsLong(),
                newest("vote_picks").get("option_id").getAsLong());
        // The vote button turns off once the vote is cast.
        assertFalse(detail.findViewById(R.id.vote_btn).isEnabled());
        // The list is laid out again before the second option's voters row is clicked, since the
        // rows may have been bound afresh after voting.
        laidOut(detail, R.id.vote_list).getChildAt(1).findViewById(R.id.voted_member_lay).performClick();
        VoteOptionDetailActivity voters = open(VoteOptionDetailActivity.class, shadowOf(detail).getNextStartedActivity());
        assertTrue(shown(laidOut(voters, R.id.recycler_view)).contains("Eve"));
    }

    @Test
    public void replyToAComment() throws Exception {
        StandIn.signIn("13800000106", "Fay");
        long feedId = publish("Rainy day", "", 0);
        // The first comment is made through the service, and its id is kept as the expected root.
        long root = CCApplication.getInstance().getProfileService().addComment(-1, 0, feedId, 0, "Bring a coat")
                .blockingFirst().getData().get("comment").getId();
        FeedDetailActivity detail = openDetail(feedId);
        // A tap on the first comment row turns the comment box into a reply to it.
        laidOut(detail, R.id.comment_list).getChildAt(0).performClick();
        ((EditText) detail.findViewById(R.id.comment_edit)).setText("Got one");
        detail.findViewById(R.id.send_comment).performClick();
        settle();
        JsonObject reply = newest("comments");
        assertEquals("Got one", reply.get("content").getAsString());
        // The reply's root_cid ties it to the first comment.
        assertEquals(root, reply.get("root_cid").getAsLong());
    }

    /** A small picture in the app's cache, readable by the app's pickers. */
    static File photo(String name) throws Exception {
        // Grants read access, then writes an 8 by 8 PNG into the app's cache. The bytes are a PNG
        // whatever the name, including the .mp4 and .wav names used below.
        shadowOf(CCApplication.getInstance()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File photo = new File(CCApplication.getInstance().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return photo;
    }

    /** A tap: down and up on the view. */
    static void touch(View view) {
        // A down and an up at (1, 1), both at time 0, go through the view's touch handling rather
        // than through performClick.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void publishImageFeed() throws Exception {
        StandIn.signIn("13800000108", "Hal");
        CCApplication.getInstance().getProfileService().createTheme("Views", 0).blockingFirst();
        File photo = photo("sea.png");
        NewFeedActivity publish = publishScreen();
        publish.findViewById(R.id.tool_img).performClick();
        // The picker's answer, delivered by hand, holds two paths under select_result.
        shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(java.util.Arrays.asList(photo.getPath(), photo("dune.png").getPath()))));
        settle();
        // A tap on the first picture opens the browser, which hands back the pictures kept.
        View first = laidOut(publish, R.id.selected_img_list).getChildAt(0);
        // The centre of the first picture, in the coordinates of the list that holds it.
        float x = first.getWidth() / 2f, y = first.getHeight() / 2f;
        publish.findViewById(R.id.selected_img_list).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 10 ms after the down at the same point, so the list's touch handling sees a
        // tap on its first item.
        publish.findViewById(R.id.selected_img_list).dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        // The browser hands back only the first picture under M_LIST, so the second is dropped.
        shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("M_LIST", new ArrayList<>(Collections.singletonList(photo.getPath()))));
        ((EditText) publish.findViewById(R.id.content_edit)).setText("Sea view");
        publish.findViewById(R.id.right_btn).performClick();
        settle();
        JsonObject feed = newest("feeds");
        assertEquals("Sea view", feed.get("text").getAsString());
        // One image is sent: the browser's list replaced the two picked ones.
        assertEquals(1, feed.getAsJsonArray("images").size());
    }

    @Test
    public void seeWhoLikedAFeed() throws Exception {
        StandIn.signIn("13800000109", "Ivy");
        long feedId = publish("Sunset", "", 0);
        FeedDetailActivity detail = openDetail(feedId);
        // The like is sent and settled first, so the likers list below includes it.
        detail.findViewById(R.id.approve).performClick();
        settle();
        // The like count area starts the likers screen.
        detail.findViewById(R.id.approve_main).performClick();
        StarDetailActivity likers = open(StarDetailActivity.class, shadowOf(detail).getNextStartedActivity());
        assertTrue(shown(laidOut(likers, R.id.user_list)).contains("Ivy"));
    }

    @Test
    public void publishWithANewTag() throws Exception {
        StandIn.signIn("13800000110", "Jo");
        CCApplication.getInstance().getProfileService().createTheme("Trips", 0).blockingFirst();
        NewFeedActivity publish = publishScreen();
        publish.findViewById(R.id.add_tag).performClick();
        // The intent is kept so that the tag screen's result can be delivered against it.
        Intent forTag = shadowOf(publish).getNextStartedActivity();
        SelectTagActivity tags = open(SelectTagActivity.class, forTag);
        ((EditText) tags.findViewById(R.id.edit_search)).setText("Lakes");
        settle();
        // The first row shown for the search text is picked.
        laidOut(tags, R.id.search_result_list).getChildAt(0).performClick();
        shadowOf(publish).receiveResult(forTag, Activity.RESULT_OK, shadowOf(tags).getResultIntent());
        ((EditText) publish.findViewById(R.id.content_edit)).setText("By the lake");
        publish.findViewById(R.id.right_btn).performClick();
        settle();
        // subject_ids holds the one tag's id as a string.
        long tag = Long.parseLong(newest("feeds").get("subject_ids").getAsString());
        // The subjects table is looked up by that id to read the tag's name.
        assertEquals("Lakes", StandIn.SERVER.getStore().table("subjects").get(tag).get("name").getAsString());
    }

    @Test
    public void deleteOwnFeedFromItsMenu() throws Exception {
        StandIn.signIn("13800000111", "Kim");
        long feedId = publish("Old news", "", 0);
        FeedDetailActivity detail = openDetail(feedId);
        // The arrow opens the feed's menu as a dialog.
        detail.findViewById(R.id.feed_arrow_down).performClick();
        // The delete text comes from the emoji library's resources, so the lookup uses that
        // library's R.
        assertTrue(tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), detail.getString(com.ralnovo.fun.emojilibs.R.string.delete)));
        settle();
        // The feed's row is gone from the store and the detail screen finishes.
        assertNull(StandIn.SERVER.getStore().table("feeds").get(feedId));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void publishKeepsTextWithinTwoThousandCharacters() throws Exception {
        StandIn.signIn("13800000112", "Lou");
        CCApplication.getInstance().getProfileService().createTheme("Notes", 0).blockingFirst();
        NewFeedActivity publish = publishScreen();
        // The feed count is taken before any tap, since the store is shared across the class.
        int feeds = StandIn.SERVER.getStore().table("feeds").size();
        StringBuilder text = new StringBuilder();
        // Exactly 2000 characters, the most the test expects to be accepted.
        for (int i = 0; i < 2000; i++) text.append('a');
        EditText content = publish.findViewById(R.id.content_edit);
        // Blank text is tried first, then 2001 characters; neither may send a feed or close the
        // screen.
        content.setText("   ");
        publish.findViewById(R.id.right_btn).performClick();
        content.setText(text + "b");
        publish.findViewById(R.id.right_btn).performClick();
        settle();
        assertFalse(publish.isFinishing());
        // The count is unchanged after both refused sends.
        assertEquals(feeds, StandIn.SERVER.getStore().table("feeds").size());
        // Exactly 2000 characters go out whole.
        content.setText(text);
        publish.findViewById(R.id.right_btn).performClick();
        settle();
        assertEquals(text.toString(), newest("feeds").get("text").getAsString());
    }

    @Test
    public void tagPageListsLoadsMoreAndRefreshes() throws Exception {
        StandIn.signIn("13800000113", "Max");
        // Twenty-one feeds, each passing "Laps" in the argument that makes the tag, all land in
        // one tag.
        for (int i = 0; i < 21; i++) {
            CCApplication.getInstance().getProfileService().publishFeed(1, "", "Lap " + i, "", 0, 0, "", "", "", "Laps",
                    0, 0, -1, 0).blockingFirst();
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The newest subject is the Laps tag the loop created.
        Navigator.openTagDetail(host, 0, newest("subjects").get("id").getAsLong(), 0, false, "");
        TagDetailActivity page = open(TagDetailActivity.class, shadowOf(host).getNextStartedActivity());
        assertEquals("Laps", ((TextView) page.findViewById(R.id.name)).getText().toString());
        RecyclerView list = laidOut(page, R.id.feed_list);
        // The count the first load brought in, read before scrolling.
        int first = list.getAdapter().getItemCount();
        // Scrolling to the last item and laying out again brings the list's end on screen, which
        // triggers loading more.
        list.scrollToPosition(first - 1);
        laidOut(page, R.id.feed_list);
        settle();
        // One more item: the first load held all but the twenty-first feed.
        assertEquals(1, list.getAdapter().getItemCount() - first);
        CCApplication.getInstance().getProfileService().publishFeed(1, "", "Last lap", "", 0, 0, "", "", "", "Laps",
                0, 0, -1, 0).blockingFirst();
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) page.findViewById(R.id.refreshLayout)).autoRefresh();
        settle();
        list.scrollToPosition(0);
        assertTrue(shown(laidOut(page, R.id.feed_list)).contains("Last lap"));
    }

    @Test
    public void reportAndFollowAnotherUsersFeed() throws Exception {
        // The author's uid is kept for the follow check; the feed is published as this user.
        long author = StandIn.signIn("13800000114", "Ned").getUid();
        long feedId = publish("Hot take", "", 0);
        // A second user signs in, so the detail is opened by someone who is not the author.
        StandIn.signIn("13800000115", "Oli");
        FeedDetailActivity detail = openDetail(feedId);
        detail.findViewById(R.id.feed_arrow_down).performClick();
        // The first tap opens the report choices, and the second picks the reason.
        assertTrue(tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), detail.getString(R.string.report_this_shit)));
        assertTrue(tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), detail.getString(R.string.report_saorao)));
        settle();
        // The newest report names this feed.
        assertEquals(feedId, newest("reports").get("feed_id").getAsLong());
        detail.findViewById(R.id.btn_follow).performClick();
        settle();
        // The follow button follows the feed's author.
        assertEquals(author, newest("follows").get("target_uid").getAsLong());
    }

    @Test
    public void readNotificationsAndOpenOne() throws Exception {
        StandIn.signIn("13800000116", "Pia");
        // Two feeds by the same user; the second is deleted later.
        long feedId = publish("Garden news", "", 0);
        long gone = publish("Old garden news", "", 0);
        StandIn.signIn("13800000117", "Quin");
        // The other user likes the first feed and comments on both.
        CCApplication.getInstance().getProfileService().likeFeed(feedId).blockingFirst();
        CCApplication.getInstance().getProfileService().addComment(-1, 0, gone, 0, "Too late").blockingFirst();
        CCApplication.getInstance().getProfileService().addComment(-1, 0, feedId, 0, "Lovely roses").blockingFirst();
        StandIn.signIn("13800000116", "Pia");
        // A commented feed deleted since leaves the rest of the list.
        CCApplication.getInstance().getProfileService().deleteFeed(-1, 0, gone).blockingFirst();
        // The chats tab's notifications row tells of the newest and how many came (as her sign-in found them).
        com.veltetro.profilemail.MainActivity main = open(com.veltetro.profilemail.MainActivity.class, null);
        // The chats tab holds the notifications row.
        main.findViewById(R.id.tab_im).performClick();
        settle();
        ArrayList<View> found = new ArrayList<>();
        // The row shows the newest notification as the commenter's nick and text.
        laidOut(main, R.id.dialogue_list_recycler).findViewsWithText(found, "Quin: Lovely roses", View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        // Three: the like, the comment on the deleted feed and the comment on the kept one,
        // counted at sign-in before the deletion.
        assertEquals("3", ((TextView) row.findViewById(R.id.red_point)).getText().toString());
        row.performClick();
        UserMessageActivity messages = open(UserMessageActivity.class, shadowOf(main).getNextStartedActivity());
        RecyclerView list = laidOut(messages, R.id.list);
        assertTrue(shown(list).contains("Lovely roses"));
        // The first message row opens the commented feed, passing its id as feed_id.
        list.getChildAt(0).performClick();
        assertEquals(feedId, shadowOf(messages).getNextStartedActivity().getLongExtra("feed_id", 0));
        // Who liked: the like's activity lists its member.
        MessageDetailActivity likers = open(MessageDetailActivity.class, new Intent(CCApplication.getInstance(), MessageDetailActivity.class)
                .putExtra("activity_id", newest("feed_likes").get("id").getAsLong()).putExtra("spaceId", -1L).putExtra("activity_type", 4));
        assertTrue(shown(laidOut(likers, R.id.recycler_view)).contains("Quin"));
    }

    @Test
    public void createSubjectPaidOnlyOncePaid() throws Exception {
        StandIn.signIn("13800000118", "Rae");
        // SpaceSteps makes a space with this name the current one; the space_id check below relies
        // on this.
        com.veltetro.profilemail.ui.global.SpaceSteps.currentSpace("Rae's club");
        NewFeedActivity publish = publishScreen();
        publish.findViewById(R.id.tool_subject).performClick();
        NewSubjectActivity form = open(NewSubjectActivity.class, shadowOf(publish).getNextStartedActivity());
        File cover = photo("cover.png");
        // The cover row opens a choice dialog; the select_from_phont entry then starts the picker,
        // whose result is delivered by hand.
        form.findViewById(R.id.select_subject_img).performClick();
        assertTrue(tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), form.getString(R.string.select_from_phont)));
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Collections.singletonList(cover.getPath()))));
        settle();
        ((EditText) form.findViewById(R.id.title_edit)).setText("Best bench");
        ((EditText) form.findViewById(R.id.content_edit)).setText("Show your favourite bench");
        // With a bonus, the subject waits for its payment; the pay host answers unpaid.
        int subjects = StandIn.SERVER.getStore().table("subjects").size();
        View bonus = form.findViewById(R.id.setting_switch);
        // The bonus switch is turned on with a touch.
        touch(bonus);
        // The first amount option is picked.
        laidOut(form, R.id.hongbao_an_list).getChildAt(0).performClick();
        form.findViewById(R.id.dead_line).performClick();
        // The deadline: tomorrow, turning the first wheel from the day up that can go on, those below back to 1.
        ViewGroup wheels = (ViewGroup) ((ViewGroup) form.findViewById(R.id.time_picker_container)).getChildAt(0);
        // From the child at index 4, every second child is a wheel, read right to left. The first
        // wheel below its maximum goes up by one and the search stops; a wheel already at its
        // maximum is set to its minimum and the next wheel to the left is tried. For example, a
        // day wheel at its maximum goes back to its minimum while the wheel before it goes up.
        for (int i = 4; ; i -= 2) {
            NumberPicker wheel = (NumberPicker) wheels.getChildAt(i);
            if (wheel.getValue() < wheel.getMaxValue()) {
                wheel.setValue(wheel.getValue() + 1);
                // NumberPicker.setValue does not call the change listener, so the picker's
                // listener is called by hand with the old and new values.
                shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, wheel.getValue() - 1, wheel.getValue());
                break;
            }
            wheel.setValue(wheel.getMinValue());
        }
        settle();
        // Over 1000 the bonus is refused before any charge.
        ((EditText) form.findViewById(R.id.hongbao_jine)).setText("1001");
        form.findViewById(R.id.right_btn).performClick();
        settle();
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.wx));
        ((EditText) form.findViewById(R.id.hongbao_jine)).setText("10");
        // An amount of 10 opens the payment dialog, and wx is chosen.
        form.findViewById(R.id.right_btn).performClick();
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.wx).performClick();
        settle();
        // The order stays unpaid with status 0, and no subject was added while it waits.
        assertEquals(0, newest("orders").get("status").getAsInt());
        assertEquals(subjects, StandIn.SERVER.getStore().table("subjects").size());
        ShadowDialog.getLatestDialog().dismiss();
        // A second touch turns the bonus off, so the next send makes the subject with no payment.
        touch(bonus);
        settle();
        form.findViewById(R.id.right_btn).performClick();
        settle();
        JsonObject subject = newest("subjects");
        assertEquals("Best bench", subject.get("name").getAsString());
        assertEquals(0, subject.get("bonus").getAsInt());
        // The cover was uploaded, so the banner URL is set.
        assertTrue(subject.get("banner_url").getAsString().length() > 0);
        // The subject is filed under the current space; entering the space, its posts list shows it with its space.
        assertEquals(CCApplication.getApp().getCurrentSpaceId(), subject.get("space_id").getAsLong());
        // The space's screen is opened with no intent, and its feed list must show the new
        // subject.
        Activity space = open(com.veltetro.profilemail.ui.global.GlobalActivity.class, null);
        assertTrue(shown(laidOut(space, R.id.feed_list)).contains("Best bench"));
    }

    @Test
    public void commentWithAnImage() throws Exception {
        StandIn.signIn("13800000119", "Sam");
        long feedId = publish("Picnic", "", 0);
        FeedDetailActivity detail = openDetail(feedId);
        File snap = photo("snap.png");
        detail.findViewById(R.id.comment_img).performClick();
        // The picked picture comes back under select_result, and settle lets it attach before
        // sending.
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Collections.singletonList(snap.getPath()))));
        ((EditText) detail.findViewById(R.id.comment_edit)).setText("Here it is");
        settle();
        detail.findViewById(R.id.send_comment).performClick();
        settle();
        JsonObject comment = newest("comments");
        assertEquals("Here it is", comment.get("content").getAsString());
        // The comment carries an uploaded image URL.
        assertTrue(comment.get("img_url").getAsString().length() > 0);
    }

    @Test
    public void shareAFeedsLink() throws Exception {
        StandIn.signIn("13800000120", "Tia");
        long feedId = publish("Worth a look", "", 0);
        FeedDetailActivity detail = openDetail(feedId);
        detail.findViewById(R.id.share).performClick();
        settle();
        // The link item of the share sheet copies the feed's link to the clipboard.
        detail.findViewById(R.id.link_copy_item).performClick();
        settle();
        android.content.ClipboardManager clip = (android.content.ClipboardManager) detail.getSystemService(Activity.CLIPBOARD_SERVICE);
        // The copied link ends with f= and the feed's id.
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().endsWith("f=" + feedId));
    }

    @Test
    public void publishWithALocation() throws Exception {
        StandIn.signIn("13800000121", "Uma");
        CCApplication.getInstance().getProfileService().createTheme("Places", 0).blockingFirst();
        // Location permissions are granted before the place screen opens.
        shadowOf(CCApplication.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        NewFeedActivity publish = publishScreen();
        publish.findViewById(R.id.loc_poi).performClick();
        // The intent is kept so that the chosen place can be delivered against it.
        Intent forPlace = shadowOf(publish).getNextStartedActivity();
        LocationSelectActivity places = open(LocationSelectActivity.class, forPlace);
        // a search waits for the location fix, which the nearby list follows
        StandIn.await(() -> laidOut(places, R.id.recycler_view).getChildCount() > 1);
        // The map host gives no real fix here; a place is found by its name near whatever fix it gave.
        ((EditText) places.findViewById(R.id.edit_search)).setText("Harbour");
        settle();
        RecyclerView found = laidOut(places, R.id.recycler_view);
        // Every row showing Harbour is clicked.
        for (int i = 0; i < found.getChildCount(); i++) {
            if (shown(found.getChildAt(i)).contains("Harbour")) found.getChildAt(i).performClick();
        }
        // The chosen place goes back to the publish screen by hand.
        shadowOf(publish).receiveResult(forPlace, Activity.RESULT_OK, shadowOf(places).getResultIntent());
        ((EditText) publish.findViewById(R.id.content_edit)).setText("At the harbour");
        publish.findViewById(R.id.right_btn).performClick();
        settle();
        // The feed's poi carries the chosen place's name.
        assertEquals("Harbour", newest("feeds").getAsJsonObject("poi").get("name").getAsString());
    }

    @Test
    public void spaceFeedChannelListsFeeds() throws Exception {
        StandIn.signIn("13800000122", "Vic");
        com.veltetro.profilemail.ui.global.SpaceSteps.currentSpace("Vic's yard");
        // The feed goes out with no theme while this space is current.
        publish("Fresh paint", "", 0);
        // The space's screen opens on its feed channel.
        com.veltetro.profilemail.ui.global.GlobalActivity global = open(com.veltetro.profilemail.ui.global.GlobalActivity.class, null);
        assertTrue(shown(laidOut(global, R.id.feed_list)).contains("Fresh paint"));
    }

    @Test
    public void publishVideoFeed() throws Exception {
        StandIn.signIn("13800000123", "Wes");
        CCApplication.getInstance().getProfileService().createTheme("Clips", 0).blockingFirst();
        // PNG bytes under an .mp4 name, flagged as video by the picker's answer below.
        File clip = photo("clip.mp4");
        NewFeedActivity publish = publishScreen();
        publish.findViewById(R.id.tool_img).performClick();
        shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Collections.singletonList(clip.getPath())))
                        .putExtra("select_result_video_selected", true));
        settle();
        ((EditText) publish.findViewById(R.id.content_edit)).setText("Kickflip");
        publish.findViewById(R.id.right_btn).performClick();
        settle();
        JsonObject feed = newest("feeds");
        assertEquals("Kickflip", feed.get("text").getAsString());
        // The feed holds a video object with an uploaded URL.
        assertTrue(feed.getAsJsonObject("video").get("video_url").getAsString().length() > 0);
    }

    @Test
    public void queuedFeedGoesWhenTheNetworkComesBack() throws Exception {
        StandIn.signIn("13800000124", "Xan");
        com.veltetro.profilemail.data.Theme theme = CCApplication.getInstance().getProfileService().createTheme("Later", 0)
                .blockingFirst().getData().get("theme");
        // A paper whose send failed (written offline) waits in the current space's queue.
        com.veltetro.profilemail.data.FeedLocal paper = new com.veltetro.profilemail.data.FeedLocal();
        // The paper goes in the current space's queue.
        paper.setCircle_id(CCApplication.getInstance().getCurrentSpaceId());
        paper.setType(1);
        paper.setText("Sent when back online");
        paper.setTheme(theme);
        // One send already tried marks the paper as a failed one waiting for the network.
        paper.setSendedTimes(1);
        paper.saveToPaper();
        android.net.ConnectivityManager net = (android.net.ConnectivityManager) CCApplication.getInstance().getSystemService(Activity.CONNECTIVITY_SERVICE);
        // Every network callback registered with the connectivity service is told the network is
        // available, as when it comes back.
        for (android.net.ConnectivityManager.NetworkCallback callback : shadowOf(net).getNetworkCallbacks()) {
            callback.onAvailable(net.getActiveNetwork());
        }
        // Done when the server has exactly one feed with this text and no failed paper is left.
        StandIn.await(() -> StandIn.SERVER.getStore().select("feeds", Collections.singletonMap("text", "Sent when back online")).size() == 1
                && com.veltetro.profilemail.ui.feed.publish.FeedPaperPublisher.loadAllFailedPapers().isEmpty());
    }

    @Test
    public void openASubjectFromAFeedsSubjectChip() throws Exception {
        StandIn.signIn("13800000125", "Yul");
        // "Benches" goes in the argument that makes a tag, so the feed is published with a tag
        // chip.
        long feedId = CCApplication.getInstance().getProfileService().publishFeed(1, "", "Bench by the pond", "", 0, 0, "", "", "",
                "Benches", 0, 0, -1, 0).blockingFirst().getData().get("feed").getId();
        FeedDetailActivity detail = openDetail(feedId);
        // The chip's text is the tag's name after "# ", matched exactly.
        assertTrue(tap(detail.findViewById(R.id.subject_text_container), "# Benches"));
        TagDetailActivity page = open(TagDetailActivity.class, shadowOf(detail).getNextStartedActivity());
        assertEquals("Benches", ((TextView) page.findViewById(R.id.name)).getText().toString());
        assertTrue(shown(laidOut(page, R.id.feed_list)).contains("Bench by the pond"));
    }

    @Test
    public void subjectCardShowsWhoJoined() throws Exception {
        StandIn.signIn("13800000126", "Zed");
        // The subject is made by this user, who counts as one who joined.
        long subject = CCApplication.getInstance().getProfileService().createSubject(-1, -1, "Kites", "Fly one", 0, 0, 0, 1, 0)
                .blockingFirst().getData().get("feed").getSubject().getId();
        // Three others post in it: with its maker, four have joined.
        String[] nicks = {"Ada", "Ben", "Cy"};
        for (int i = 0; i < nicks.length; i++) {
            String nick = nicks[i];
            // Each nick signs in with its own mobile, ending in 0, 1 and 2, so there are three
            // more users.
            StandIn.signIn("1380000013" + i, nick);
            CCApplication.getInstance().getProfileService().publishFeed(1, "", nick + "'s kite", "", 0, 0, "", "",
                    String.valueOf(subject), "", 0, 0, -1, 0).blockingFirst();
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openSubjectTag(host, -1, subject);
        TagDetailActivity page = open(TagDetailActivity.class, shadowOf(host).getNextStartedActivity());
        RecyclerView list = laidOut(page, R.id.feed_list);
        // Three posters plus the maker: 4 in the count text and 4 avatars in the list.
        assertEquals(page.getString(R.string.count_canyu, 4L), ((TextView) list.findViewById(R.id.subject_member_count)).getText().toString());
        assertEquals(4, ((ViewGroup) list.findViewById(R.id.subject_member_list)).getChildCount());
    }

    /** A subject's bonus goes evenly to its most liked feeds, up to its rank limit. */
    @Test
    public void subjectBonusRanking() throws Exception {
        StandIn.signIn("13800000191", "Zoe");
        // The 30 and 2 passed here come back as a bonus of 30 split over 2 ranked rows.
        long subject = CCApplication.getInstance().getProfileService().createSubject(-1, -1, "Boats", "Sail one", 0, 30, 0, 1, 2)
                .blockingFirst().getData().get("feed").getSubject().getId();
        long cys = 0;
        String[] nicks = {"Ada", "Cy", "Ben"};
        for (int i = 0; i < nicks.length; i++) {
            String nick = nicks[i];
            // The last sign-in is Ben's, so the like after the loop is Ben's on Cy's feed.
            StandIn.signIn("1380000019" + (i + 2), nick);
            long id = CCApplication.getInstance().getProfileService().publishFeed(1, "", nick + "'s boat", "", 0, 0, "", "",
                    String.valueOf(subject), "", 0, 0, -1, 0).blockingFirst().getData().get("feed").getId();
            if (nick.equals("Cy")) cys = id;
        }
        // Cy's feed is the only one liked, so it ranks first.
        CCApplication.getInstance().getProfileService().likeFeed(cys).blockingFirst();
        SubjectPrideNameListAc ranking = open(SubjectPrideNameListAc.class,
                new Intent(CCApplication.getInstance(), SubjectPrideNameListAc.class).putExtra("subject_id", subject));
        RecyclerView list = laidOut(ranking, R.id.recycler_view);
        // Three feeds, but the rank limit keeps two rows.
        assertEquals(2, list.getAdapter().getItemCount());
        String first = shown(list.getChildAt(0));
        // 30 over 2 rows gives 15 each; "Cy\n" matches only a view whose text ends in the nick,
        // not "Cy's boat".
        assertTrue(first, first.contains("Cy\n") && first.contains(ranking.getString(R.string.yuan_money, 15f)));
    }

    @Test
    public void publishAudioFeed() throws Exception {
        StandIn.signIn("13800000127", "Abe");
        CCApplication.getInstance().getProfileService().createTheme("Songs", 0).blockingFirst();
        // Recording needs both audio permissions.
        shadowOf(CCApplication.getInstance()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS);
        // The microphone gives silence at its real pace (10 ms a read).
        org.robolectric.shadows.ShadowAudioRecord.setSource(new org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource() {
            // Each read sleeps 10 ms and reports the full size read, leaving the buffer unchanged.
            // An interrupt ends the read with 0 bytes.
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    return 0;
                }
                return size;
            }
        });
        NewFeedActivity publish = publishScreen();
        // The audio tool opens the recorder on the publish screen.
        publish.findViewById(R.id.tool_audio).performClick();
        settle();
        // The recorder counts down 3 s, then records until tapped again.
        publish.findViewById(R.id.audio_record_bt).performClick();
        // Four settles sleep about 4.8 s in all and idle the main looper throughout, so they
        // outlast the 3 s countdown and some recording follows.
        for (int i = 0; i < 4; i++) settle();
        // The second tap stops the recording.
        publish.findViewById(R.id.audio_record_bt).performClick();
        StandIn.await(() -> publish.findViewById(R.id.audio_lay_record_done).getVisibility() == View.VISIBLE);
        // The length shows as 0:0 followed by one digit, under ten seconds.
        assertTrue(((TextView) publish.findViewById(R.id.audio_end_time)).getText().toString().matches("0:0\\d"));
        publish.findViewById(R.id.audio_btn_done).performClick();
        settle();
        ((EditText) publish.findViewById(R.id.content_edit)).setText("Humming");
        publish.findViewById(R.id.right_btn).performClick();
        // Waits for the feed with this text to reach the server rather than relying on settle
        // alone.
        StandIn.await(() -> StandIn.SERVER.getStore().select("feeds", Collections.singletonMap("text", "Humming")).size() == 1);
        JsonObject feed = newest("feeds");
        // The recorded post goes out as type 4, a voice.
        assertEquals(4, feed.get("type").getAsInt());
        assertTrue(feed.getAsJsonObject("voice").get("voice_url").getAsString().length() > 0);
    }

    /** The theme page of one feed of an uploaded clip (type 3 a video, 4 a voice), which the player host knows. */
    static ThemeDetailActivity themeWithClip(int type, String file) throws Exception {
        // The theme is named after the file, so each clip gets a theme page of its own.
        long theme = CCApplication.getInstance().getProfileService().createTheme(file, 0).blockingFirst().getData().get("theme").getId();
        // The upload host answers on the main thread.
        java.util.concurrent.atomic.AtomicLong clip = new java.util.concurrent.atomic.AtomicLong();
        String path = photo(file).getPath();
        (type == 3 ? com.veltetro.profilemail.base.UploadHelper.uploadVideo(path) : com.veltetro.profilemail.base.UploadHelper.uploadVoice(path))
                .subscribe(e -> { if (e.getImage() != null) clip.set(e.getImage().getId()); });
        // Waits for a non-zero id, which means the upload has finished.
        StandIn.await(() -> clip.get() > 0);
        // The clip id goes in the video argument for type 3 or the voice argument for type 4, and
        // 0 goes in the other.
        CCApplication.getInstance().getProfileService().publishFeed(type, "", file, "", type == 3 ? clip.get() : 0, type == 4 ? clip.get() : 0,
                "", "", "", "", 0, 0, -1, theme).blockingFirst();
        // A minute long.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(url(type)),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(60000, 0));
        return themePage(theme);
    }

    static String url(int type) {
        // Reads the newest feed's video_url for type 3 and its voice_url for any other type.
        return newest("feeds").getAsJsonObject(type == 3 ? "video" : "voice").get(type == 3 ? "video_url" : "voice_url").getAsString();
    }

    @Test
    public void playAVideoFeedInTheList() throws Exception {
        StandIn.signIn("13800000195", "Vic");
        ThemeDetailActivity page = themeWithClip(3, "reel.mp4");
        cn.jzvd.JZVideoPlayer player = laidOut(page, R.id.feed_list).findViewById(R.id.video_player);
        // The player's own start button starts playback in the list.
        player.findViewById(cn.jzvd.R.id.start).performClick();
        settle();
        // The started player must be the one in the list row.
        assertTrue(player == cn.jzvd.JZVideoPlayerManager.getCurrentJzvd());
        // The player plays the clip through the video cache: from the server, or from its full cached copy once the
        // row is bound again after the cache has it.
        String played = cn.jzvd.JZMediaManager.getCurrentDataSource().toString();
        // The played source must be the server URL or the cache's proxy URL for it.
        assertTrue(played, played.equals(url(3)) || played.equals(CCApplication.getProxyCacheServer().getProxyUrl(url(3))));
    }

    @Test
    public void playAnAudioFeedInTheList() throws Exception {
        StandIn.signIn("13800000128", "Bea");
        ThemeDetailActivity page = themeWithClip(4, "tune.wav");
        RecyclerView list = laidOut(page, R.id.feed_list);
        // The play button's icon shows the state; the clip area is what gets tapped.
        android.widget.ImageView play = list.findViewById(R.id.audio_btn_play);
        View clip = list.findViewById(R.id.audio_content);
        clip.performClick();
        settle();
        // Playing shows the pause icon, identified by the drawable's resource id.
        assertEquals(R.drawable.ic_audio_btn_pause_big, shadowOf(play.getDrawable()).getCreatedFromResId());
        // A second tap on the playing clip pauses it.
        clip.performClick();
        settle();
        // After the second tap the start icon is back.
        assertEquals(R.drawable.ic_audio_btn_start_big, shadowOf(play.getDrawable()).getCreatedFromResId());
    }

    /** A link post's detail shows its link card, and a tap on it opens the page. */
    @Test
    public void openALinkPostsCard() throws Exception {
        StandIn.signIn("13800000197", "Lia");
        // The service stores the link and answers with its id.
        long link = CCApplication.getInstance().getProfileService().fetchPageLinkInfo("https://example.org/trails")
                .blockingFirst().getData().get("link_info").getId();
        // Type 7 with the link id in the link argument, as the publish screen sends a link post.
        long feedId = CCApplication.getInstance().getProfileService().publishFeed(7, "", "Trail map", "", 0, 0, "", "", "", "",
                link, 0, -1, 0).blockingFirst().getData().get("feed").getId();
        FeedDetailActivity detail = openDetail(feedId);
        View card = detail.findViewById(R.id.link_lay);
        assertTrue(card.isShown());
        // The card's title shows the link's host.
        assertEquals("example.org", ((TextView) detail.findViewById(R.id.link_title)).getText().toString());
        card.performClick();
        // A tap on the card starts some screen to show the page.
        assertTrue(shadowOf(detail).getNextStartedActivity() != null);
    }

    /** A link or a vote alone is a post: the publish button turns on for each. */
    @Test
    public void publishButtonTurnsOnForALinkAndAVote() throws Exception {
        StandIn.signIn("13800000200", "Ivy");
        CCApplication.getInstance().getProfileService().createTheme("Buttons", 0).blockingFirst();
        // The address is copied before the first screen opens, so its link tool is offered.
        com.veltetro.profilemail.base.CommonUtils.copyToClipboard(CCApplication.getInstance(), "https://example.org/benches");
        NewFeedActivity linking = publishScreen();
        linking.findViewById(R.id.link_tool_use).performClick();
        settle();
        // The link alone, with no text, turns on the publish button.
        assertTrue(linking.findViewById(R.id.right_btn).isEnabled());
        // A second publish screen is opened for the vote check, so the link on the first does not
        // count here.
        NewFeedActivity publish = publishScreen();
        publish.findViewById(R.id.tool_vote).performClick();
        Intent forVote = shadowOf(publish).getNextStartedActivity();
        NewVoteActivity voting = open(NewVoteActivity.class, forVote);
        shadowOf(voting).setCallingActivity(publish.getComponentName());
        ((EditText) voting.findViewById(R.id.title_edit)).setText("Sun or shade?");
        RecyclerView options = laidOut(voting, R.id.vote_option_list);
        ((EditText) options.getChildAt(0).findViewById(R.id.vote_text)).setText("Sun");
        ((EditText) options.getChildAt(1).findViewById(R.id.vote_text)).setText("Shade");
        voting.findViewById(R.id.right_btn).performClick();
        // The vote screen's result is handed to the publish screen by hand, then settled.
        shadowOf(publish).receiveResult(forVote, Activity.RESULT_OK, shadowOf(voting).getResultIntent());
        settle();
        // The vote alone, with no text, turns on the publish button.
        assertTrue(publish.findViewById(R.id.right_btn).isEnabled());
    }

    /** After a search is cleared, the "don't show the address" row sends no place. */
    @Test
    public void hideTheAddressAfterASearch() throws Exception {
        StandIn.signIn("13800000192", "Jon");
        shadowOf(CCApplication.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        NewFeedActivity publish = publishScreen();
        publish.findViewById(R.id.loc_poi).performClick();
        LocationSelectActivity places = open(LocationSelectActivity.class, shadowOf(publish).getNextStartedActivity());
        // Waits for the nearby list to fill, which the location fix is needed for.
        StandIn.await(() -> laidOut(places, R.id.recycler_view).getChildCount() > 1);
        EditText search = places.findViewById(R.id.edit_search);
        search.setText("Harbour");
        // the search runs after a 300 ms pause in typing and a request: waited for, not timed
        StandIn.await(() -> shown(laidOut(places, R.id.recycler_view)).contains("Harbour"));
        // Clearing the search brings back the list that starts with the hide-address row.
        search.setText("");
        settle();
        View hide = laidOut(places, R.id.recycler_view).getChildAt(0);
        // The first row starts with the not_show_address string.
        assertTrue(shown(hide).startsWith(places.getString(R.string.not_show_address)));
        hide.performClick();
        // Picking that row leaves no selected_poi in the result.
        assertNull(shadowOf(places).getResultIntent().getParcelableExtra("selected_poi"));
    }
}
