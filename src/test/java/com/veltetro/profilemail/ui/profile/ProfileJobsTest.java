/*
 * Robolectric tests that drive the profile screens end to end against the server reached through
 * StandIn.SERVER. Each test signs users in, puts rows straight into the server's store, builds
 * each activity from the intent the previous screen started, and then checks both the views and
 * the stored rows. The shared static helpers find, pick, row, listShows and rows are also used
 * from other test classes. MineJobsTest.idle follows each action that reaches the server, so
 * responses land in the views before the assertions run. The user signed in last is the one whose
 * session the screens and service calls use, so tests sign a user in again before acting as them.
 */
package com.veltetro.profilemail.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.Navigator;
import com.veltetro.profilemail.StandIn;
import com.veltetro.profilemail.data.User;
import com.veltetro.profilemail.ui.mine.MineJobsTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;

/** Another user's profile and its actions; the follow lists. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    /**
     * Runs once before any test in the class; the base URL it returns is discarded, so the call is
     * made only for whatever setup reaching SERVER triggers.
     */
    @BeforeClass
    public static void server() {
        StandIn.SERVER.getBaseUrl();
    }

    /** Taps the row of the latest dialog that shows this text. */
    public static void pick(String text) {
        // The most recently shown dialog; if none has been shown this is null and the next line
        // throws, failing the test.
        Dialog d = ShadowDialog.getLatestDialog();
        // The match must be exact; if no view in the dialog has this text, find returns null and
        // performClick throws.
        find(d.getWindow().getDecorView(), text).performClick();
    }

    /**
     * Depth-first, pre-order search that checks the view itself before its children and returns
     * the first TextView (including subclasses such as Button or EditText) whose whole text equals
     * text; it returns null when none does.
     */
    public static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /**
     * The store's select takes string values, so the uid is turned into a String; rows inserted
     * with insert(table, row, uid) are the ones owned by that uid, so rows("match_likes", al) are
     * the likes Al made.
     */
    public static List<JsonObject> rows(String table, long uid) {
        return StandIn.SERVER.getStore().select(table, Collections.singletonMap("uid", String.valueOf(uid)));
    }

    @Test
    public void otherUsersProfileLikeUnmatchReport() throws Exception {
        // Bo signs in first, so the feed and the profile edits below are made as Bo.
        User bo = StandIn.signIn("13800000401", "Bo");
        com.veltetro.profilemail.CCApplication.getInstance().getProfileService().publishFeed(1, "", "Bo by the sea", "", 0, 0, "",
                "", "", "", 0, 0, -1, 0).blockingFirst();
        com.veltetro.profilemail.api.ProfileApi bos = com.veltetro.profilemail.CCApplication.getInstance().getProfileService();
        // The assertions further down expect these tag, occupation and college values to be shown
        // on the detail page as Music and Travel, Engineer and City University.
        bos.editTags("2,3").blockingFirst();
        bos.editOccupation(2, "").blockingFirst();
        bos.editCollege(1).blockingFirst();
        // Signing in Al last makes Al the viewer of Bo's profile.
        User al = StandIn.signIn("13800000402", "Al");
        // A bare host activity is needed only so Navigator.openUserProfile can start something;
        // the intent it starts is then used to build the real profile screen, which also checks
        // that the intent is valid.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openUserProfile(host, bo.getUid());
        UserProfileActivity page = Robolectric.buildActivity(UserProfileActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        MineJobsTest.idle();
        assertEquals("Bo", ((TextView) page.findViewById(R.id.user_name)).getText().toString());
        page.findViewById(R.id.user_head).performClick();
        ProfileDetailActivity detail = Robolectric.buildActivity(ProfileDetailActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        MineJobsTest.idle();
        assertEquals(true, listShows(detail, R.id.list, "Bo by the sea"));
        // Bo's tags show as chips, then the occupation and college lines and the Like button.
        for (String tag : new String[] {"Music", "Travel"}) assertEquals(true, find(detail.findViewById(R.id.tag_container), tag) != null);
        assertEquals("Engineer", ((TextView) detail.findViewById(R.id.occupation_text)).getText().toString());
        assertEquals("City University", ((TextView) detail.findViewById(R.id.college_text)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.opt_btn).getVisibility());
        // The button's label is its inner TextView with the support library's text id; opt is kept
        // and read again after each state change.
        TextView opt = detail.findViewById(R.id.opt_btn).findViewById(android.support.v4.R.id.text);
        assertEquals(detail.getString(R.string.like), opt.getText().toString());
        // Bo liked Al before: Al's like makes the match, and the button turns to a message.
        JsonObject like = new JsonObject();
        like.addProperty("target_uid", al.getUid());
        // A like stored as Bo's row with Al as target, so Al's tap below completes a mutual like.
        StandIn.SERVER.getStore().insert("match_likes", like, bo.getUid());
        detail.findViewById(R.id.opt_btn).performClick();
        MineJobsTest.idle();
        // Exactly one row owned by Al shows that the tap stored Al's like; Bo's earlier row is
        // counted separately, under Bo.
        assertEquals(1, rows("match_likes", al.getUid()).size());
        assertEquals(detail.getString(R.string.send_msg), opt.getText().toString());
        // Await polls until the socket is connected and the session authenticated, and only then
        // does the test tap again.
        StandIn.await(() -> com.veltetro.profilemail.CCApplication.getSocketManager().isConnected()
                && com.veltetro.profilemail.base.SessionEventSubscriber.isAuthenticated());
        detail.findViewById(R.id.opt_btn).performClick();
        // A one-element array lets the lambda store the started intent, because a captured local
        // must be effectively final.
        Intent[] chat = new Intent[1];
        StandIn.await(() -> (chat[0] = shadowOf(detail).getNextStartedActivity()) != null);
        assertEquals(com.veltetro.profilemail.ui.chat.PrivateChatActivity.class.getName(), chat[0].getComponent().getClassName());

        detail.findViewById(R.id.more).performClick();
        pick(detail.getString(com.ralnovo.fun.emojilibs.R.string.de_match));
        MineJobsTest.idle();
        // Summing both users' rows checks that unmatching removed the likes in both directions,
        // not just Al's.
        assertEquals(0, rows("match_likes", al.getUid()).size() + rows("match_likes", bo.getUid()).size());
        assertEquals(detail.getString(R.string.like), opt.getText().toString());

        // Reporting takes two dialogs: the first picks the anonymous report and the second picks
        // the reason, so each pick reads the newest dialog.
        detail.findViewById(R.id.more).performClick();
        pick(detail.getString(R.string.report_anynomous));
        pick(detail.getString(R.string.report_saorao));
        MineJobsTest.idle();
        // The report is stored as Al's row, with Bo as its target.
        assertEquals(bo.getUid(), rows("reports", al.getUid()).get(0).get("target_uid").getAsLong());
    }

    /**
     * Measures with raw ints (a mode of zero, so the sizes are hints) and lays out at 1000 by
     * 1000, so the adapter binds rows. A position outside the laid-out rows has no holder, which
     * makes the call throw. Each call lays out again, so rows read after a change show the rebound
     * view.
     */
    static View row(RecyclerView list, int position) {
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void followersListFollowsBackUnfollowsAndSearches() throws Exception {
        // Cyrus is signed in only so the account exists for the search below; Di signs in last and
        // is the viewer.
        User cy = StandIn.signIn("13800000403", "Cyra");
        User cyrus = StandIn.signIn("13800000412", "Cyrus");
        User di = StandIn.signIn("13800000404", "Di");
        JsonObject follow = new JsonObject();
        follow.addProperty("target_uid", di.getUid());
        // Cyra follows Di, so Di's profile shows one follower.
        StandIn.SERVER.getStore().insert("follows", follow, cy.getUid());
        UserProfileActivity page = Robolectric.buildActivity(UserProfileActivity.class,
                new Intent().putExtra("user_id", di.getUid())).setup().get();
        MineJobsTest.idle();
        assertEquals("1", ((TextView) page.findViewById(R.id.focused_count)).getText().toString());
        page.findViewById(R.id.focused_lay).performClick();
        // The followers screen is built from the intent the tap on the follower count started.
        UserFollowersActivity lists = Robolectric.buildActivity(UserFollowersActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        MineJobsTest.idle();
        // Tab 1 holds the followers, and its title carries their count.
        assertEquals(lists.getString(R.string.follow_me_count, 1), lists.tabTitles[1]);
        UserListFragment followers = (UserListFragment) lists.pagerAdapter.getCachedFragment(1);
        RecyclerView list = followers.getView().findViewById(R.id.user_list);
        View button = row(list, 0).findViewById(R.id.follow_btn);
        assertEquals("Cyra", ((TextView) row(list, 0).findViewById(R.id.name)).getText().toString());
        // Tapping the follow button on Cyra's row makes Di follow her back, which is stored as a
        // follows row owned by Di.
        button.performClick();
        MineJobsTest.idle();
        assertEquals(1, rows("follows", di.getUid()).size());
        // The row is looked up again because the adapter rebinds it after the follow.
        TextView label = row(list, 0).findViewById(R.id.follow_btn).findViewById(android.support.v4.R.id.text);
        assertEquals(lists.getString(R.string.matched_eatch_other), label.getText().toString());
        // Opened again: Cyra is now among those Di follows and among Di's friends.
        UserFollowersActivity again = Robolectric.buildActivity(UserFollowersActivity.class, lists.getIntent()).setup().get();
        MineJobsTest.idle();
        for (int tab : new int[]{0, 2}) {
            RecyclerView other = ((UserListFragment) again.pagerAdapter.getCachedFragment(tab)).getView().findViewById(R.id.user_list);
            assertEquals("Cyra", ((TextView) row(other, 0).findViewById(R.id.name)).getText().toString());
            assertEquals(again.getString(R.string.matched_eatch_other),
                    ((TextView) row(other, 0).findViewById(R.id.follow_btn).findViewById(android.support.v4.R.id.text)).getText().toString());
        }
        assertEquals(again.getString(R.string.friend_count, 1), again.tabTitles[2]);
        // The search shows each one found as the lists do: Cyra matched, Cyrus (whom Di follows) followed.
        JsonObject followsCyrus = new JsonObject();
        followsCyrus.addProperty("target_uid", cyrus.getUid());
        // Di's follow of Cyrus is inserted after the lists have loaded, so only the search can
        // show it.
        StandIn.SERVER.getStore().insert("follows", followsCyrus, di.getUid());
        lists.findViewById(R.id.search_btn).performClick();
        android.widget.EditText search = lists.findViewById(R.id.edit_search);
        search.setText("Cyr");
        // The search runs on the keyboard's search action, not on text change.
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        MineJobsTest.idle();
        RecyclerView found = lists.findViewById(R.id.search_fr_container).findViewById(R.id.list);
        // Expected rows in order: Cyra shown as matched, Cyrus shown as followed.
        String[][] seen = {{"Cyra", lists.getString(R.string.matched_eatch_other)}, {"Cyrus", lists.getString(R.string.followed)}};
        for (int i = 0; i < 2; i++) {
            assertEquals(seen[i][0], ((TextView) row(found, i).findViewById(R.id.name)).getText().toString());
            assertEquals(seen[i][1], ((TextView) row(found, i).findViewById(R.id.follow_btn).findViewById(android.support.v4.R.id.text)).getText().toString());
        }
        // Following already: a second tap asks first, then unfollows.
        row(list, 0).findViewById(R.id.follow_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.ralnovo.fun.emojilibs.R.id.ok_btn).performClick();
        MineJobsTest.idle();
        // After the confirmation, Di's only remaining follows row is the one for Cyrus.
        assertEquals(cyrus.getUid(), rows("follows", di.getUid()).get(0).get("target_uid").getAsLong());
    }

    @Test
    public void aFeedSharedToAFollowWithNoChatYet() throws Exception {
        User ned = StandIn.signIn("13800000413", "Ned");
        User ola = StandIn.signIn("13800000414", "Ola");
        JsonObject follow = new JsonObject();
        follow.addProperty("target_uid", ned.getUid());
        // Ola follows Ned; Ola signed in last, so the share screen lists the users Ola follows.
        StandIn.SERVER.getStore().insert("follows", follow, ola.getUid());
        com.veltetro.profilemail.ui.im.data.ImFeedMessage feed = new com.veltetro.profilemail.ui.im.data.ImFeedMessage();
        feed.setContent("Picnic by the lake");
        // The extras give the list's owner and the feed to share, under the keys the screen reads.
        org.robolectric.android.controller.ActivityController<UserFollowsActivity> share = Robolectric.buildActivity(UserFollowsActivity.class, new Intent()
                .putExtra("com.veltetro.fun.ui.profile.TaInfoActivity_id_key", ola.getUid())
                .putExtra("com.veltetro.fun.ui.profile.TaInfoActivity_data_key", feed)).setup();
        MineJobsTest.idle();
        // Tapping Ned's row shares the feed to Ned even though no chat with him exists yet.
        row(share.get().findViewById(R.id.ta_recycler_view), 0).performClick();
        // The chat with Ned is made first; the screen closes, and Android destroys it, once the share is under way.
        StandIn.await(() -> share.get().isFinishing());
        // Destroying the finished screen runs the rest of its lifecycle, so the share has to
        // complete after the screen is gone.
        share.destroy();
        // Polls the local chat database for a stored snap of type 6 whose JSON content carries the
        // feed's text.
        StandIn.await(() -> com.veltetro.profilemail.base.db.ChatDbManager.getInstance().getDaoSession().getSnapDao().loadAll().stream()
                .anyMatch(s -> s.getType() == 6 && s.getJson_content().contains("Picnic by the lake")));
    }

    @Test
    public void ownProfileEditsBirthdayAndArea() throws Exception {
        User ed = StandIn.signIn("13800000405", "Ed");
        MyProfileActivity mine = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        mine.findViewById(R.id.profile_edit).performClick();
        ProfileEditActivity edit = Robolectric.buildActivity(ProfileEditActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        edit.findViewById(R.id.birthday).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker's decor view holds a TextView showing 2000, and its parent is the year
        // NumberPicker.
        android.widget.NumberPicker year = (android.widget.NumberPicker) find(picker.getWindow().getDecorView(), "2000").getParent();
        year.setValue(1995);
        // setValue does not fire the listener, so the test calls it directly, as a scroll from
        // 2000 to 1995 would.
        shadowOf(year).getOnValueChangeListener().onValueChange(year, 2000, 1995);
        find(picker.getWindow().getDecorView(), edit.getString(android.R.string.ok)).performClick();
        MineJobsTest.idle();
        // The stored birthday is 1995-01-01, with month and day left at the picker's start values.
        assertEquals("1995-01-01", StandIn.SERVER.getStore().user(ed.getUid()).get("birthday").getAsString());
        TextView birthday = edit.findViewById(R.id.birthday).findViewById(R.id.setting_right_text);
        assertEquals("1995-01-01", birthday.getText().toString());

        edit.findViewById(R.id.district).performClick();
        AreaActivity areas = Robolectric.buildActivity(AreaActivity.class, shadowOf(edit).getNextStartedActivity()).setup().get();
        MineJobsTest.idle();
        RecyclerView regions = areas.findViewById(R.id.area_container).findViewById(R.id.list);
        // Tapping the first region adds the city level as a fragment tagged area_level_2.
        row(regions, 0).performClick();
        MineJobsTest.idle();
        AreaFragment cities = (AreaFragment) areas.getSupportFragmentManager().findFragmentByTag("area_level_2");
        View city = row(cities.list, 0);
        // The city's shown name is read before the tap, because that name is what must be stored
        // and shown on the edit page.
        String name = ((TextView) city.findViewById(android.support.v4.R.id.text)).getText().toString();
        city.performClick();
        MineJobsTest.idle();
        assertEquals(name, StandIn.SERVER.getStore().user(ed.getUid()).get("area").getAsString());
        assertEquals(name, ((TextView) edit.findViewById(R.id.district).findViewById(R.id.setting_right_text)).getText().toString());
        // Picking a city saves the area and closes the area screen.
        assertEquals(true, areas.isFinishing());
    }

    /** Whether a row of the screen's first list shows this text. */
    public static boolean listShows(Activity screen, int listId, String text) {
        // listId chooses the list; it is measured with raw ints and laid out 3000 high so more
        // rows bind before the whole list subtree is searched for the text.
        RecyclerView list = screen.findViewById(listId);
        list.measure(1000, 3000);
        list.layout(0, 0, 1000, 3000);
        return find(list, text) != null;
    }

    @Test
    public void circlesAndVisitorsOfAUser() throws Exception {
        // Hal's account is made first; Gus signs in after and creates the space, so Gus owns it.
        StandIn.signIn("13800000406", "Hal");
        User gus = StandIn.signIn("13800000407", "Gus");
        com.veltetro.profilemail.CCApplication.getInstance().getApiService().createSpace("Gus Garden", 0, "Plants").blockingFirst();
        // The screen lists Gus's circles for the type extra 1001, which a later intent copies.
        TaInfoActivity circles = Robolectric.buildActivity(TaInfoActivity.class, new Intent()
                .putExtra("com.veltetro.fun.ui.profile.TaInfoActivity_id_key", gus.getUid())
                .putExtra("com.veltetro.fun.ui.profile.TaInfoActivity_type_key", 1001)).setup().get();
        MineJobsTest.idle();
        assertEquals(true, listShows(circles, R.id.ta_recycler_view, "Gus Garden"));

        // Signing in as Hal again makes the rest of the test act as Hal.
        User hal = StandIn.signIn("13800000406", "Hal");
        circles = Robolectric.buildActivity(TaInfoActivity.class, circles.getIntent()).setup().get();
        MineJobsTest.idle();
        // The result is ignored; the call only lays out the list so the join button inside it
        // exists for the tap.
        listShows(circles, R.id.ta_recycler_view, "Gus Garden");
        circles.findViewById(R.id.recommend_item_join).performClick();
        MineJobsTest.idle();
        // Now among the circles Hal joined.
        TaInfoActivity joined = Robolectric.buildActivity(TaInfoActivity.class, new Intent(circles.getIntent())
                .putExtra("com.veltetro.fun.ui.profile.TaInfoActivity_id_key", hal.getUid())).setup().get();
        MineJobsTest.idle();
        assertEquals(true, listShows(joined, R.id.ta_recycler_view, "Gus Garden"));

        // Hal opening Gus's profile is what puts Hal on Gus's visitor list.
        Robolectric.buildActivity(UserProfileActivity.class, new Intent().putExtra("user_id", gus.getUid())).setup();
        MineJobsTest.idle();
        StandIn.signIn("13800000407", "Gus");
        // Gus signs in before the visitors screen, which shows the signed-in user's visitors.
        GuestUserActivity guests = Robolectric.buildActivity(GuestUserActivity.class).setup().get();
        MineJobsTest.idle();
        assertEquals(true, listShows(guests, R.id.guest_list, "Hal"));
    }

    @Test
    public void starGalleryHandsBackThePickedImage() throws Exception {
        StandIn.signIn("13800000408", "Ivy");
        // A file record is put straight into the store's files map with empty bytes; the gallery
        // lists it.
        server.Store.StoredFile f = new server.Store.StoredFile();
        f.id = StandIn.SERVER.getStore().newId();
        f.name = "star.png";
        f.type = "image/png";
        f.bytes = new byte[0];
        StandIn.SERVER.getStore().files.put(f.id, f);
        StarGalleryActivity gallery = Robolectric.buildActivity(StarGalleryActivity.class).setup().get();
        MineJobsTest.idle();
        RecyclerView grid = gallery.findViewById(R.id.gallery_grid);
        // Tapping the first image starts the browser for a result, with a media list holding the
        // one stored file.
        row(grid, 0).findViewById(R.id.img1).performClick();
        Intent browse = shadowOf(gallery).getNextStartedActivityForResult().intent;
        assertEquals(1, ((java.util.List<?>) browse.getSerializableExtra("media")).size());
        // Acts as the browser returning with position 0, so the gallery sends back that file's id
        // as img_id and finishes.
        gallery.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("select_position", 0));
        assertEquals(f.id, shadowOf(gallery).getResultIntent().getLongExtra("img_id", -1));
        assertEquals(true, gallery.isFinishing());
    }

    @Test
    public void ownProfileEditsNicknameAndSignature() throws Exception {
        User jo = StandIn.signIn("13800000409", "Jo");
        ProfileEditActivity edit = Robolectric.buildActivity(ProfileEditActivity.class).setup().get();
        edit.findViewById(R.id.name).performClick();
        // The nickname editor is EditCircleInfoActivity, started by the tap on the name row.
        com.veltetro.profilemail.ui.circle.EditCircleInfoActivity nick = Robolectric.buildActivity(
                com.veltetro.profilemail.ui.circle.EditCircleInfoActivity.class, shadowOf(edit).getNextStartedActivity()).setup().get();
        ((TextView) nick.findViewById(R.id.edit_info_mode2_edittext)).setText("Jolene");
        nick.findViewById(R.id.edit_info_toolbar_save).performClick();
        MineJobsTest.idle();
        assertEquals("Jolene", StandIn.SERVER.getStore().user(jo.getUid()).get("nick_name").getAsString());
        // Saving stores the value and closes the editor.
        assertEquals(true, nick.isFinishing());

        edit.findViewById(R.id.signature_lay).performClick();
        com.veltetro.profilemail.ui.circle.EditCircleInfoActivity sign = Robolectric.buildActivity(
                com.veltetro.profilemail.ui.circle.EditCircleInfoActivity.class, shadowOf(edit).getNextStartedActivity()).setup().get();
        ((TextView) sign.findViewById(R.id.edit_info_edittext)).setText("Letters on Sundays");
        sign.findViewById(R.id.edit_info_toolbar_save).performClick();
        MineJobsTest.idle();
        assertEquals("Letters on Sundays", StandIn.SERVER.getStore().user(jo.getUid()).get("signature").getAsString());
        assertEquals("Letters on Sundays", ((TextView) edit.findViewById(R.id.signature_text)).getText().toString());
    }

    @Test
    public void ownAvatarPickedCroppedAndUploaded() throws Exception {
        User kit = StandIn.signIn("13800000410", "Kit");
        ProfileEditActivity edit = Robolectric.buildActivity(ProfileEditActivity.class).setup().get();
        // The read permission is granted so that picking from the phone starts the picker instead
        // of asking.
        shadowOf(edit.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        edit.findViewById(R.id.user_head_lay).performClick();
        pick(edit.getString(R.string.select_from_phont));
        Intent picker = shadowOf(edit).getNextStartedActivityForResult().intent;
        // The picker's result is a path in the cache directory, and the app then starts a crop for
        // a result.
        shadowOf(edit).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result",
                new java.util.ArrayList<>(Collections.singletonList(new java.io.File(edit.getCacheDir(), "head.png").getPath()))));
        // The cropper writes its square cut to the destination asked for.
        Intent crop = shadowOf(edit).getNextStartedActivityForResult().intent;
        // The test writes a 40 by 40 PNG to the path of the crop's EXTRA_OUTPUT uri, so there is a
        // file to upload.
        android.net.Uri cut = crop.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(cut.getPath())) {
            android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(android.provider.MediaStore.EXTRA_OUTPUT, cut));
        MineJobsTest.idle();
        // The uploaded avatar's URL lives on the test server, and the current user in memory is
        // updated to the same URL.
        String url = StandIn.SERVER.getStore().user(kit.getUid()).get("avatar_url").getAsString();
        assertEquals(true, url.startsWith(StandIn.SERVER.getBaseUrl()));
        assertEquals(url, com.veltetro.profilemail.CCApplication.getInstance().getCurrentUser().getAvatar_url());
    }

    @Test
    public void aFeedOnAUsersProfileSharesToWeibo() throws Exception {
        User lu = StandIn.signIn("13800000410", "Lu");
        long feedId = com.veltetro.profilemail.CCApplication.getInstance().getProfileService().publishFeed(1, "", "Lu at the pier", "", 0, 0, "",
                "", "", "", 0, 0, -1, 0).blockingFirst().getData().get("feed").getId();
        // Max views Lu's profile.
        StandIn.signIn("13800000411", "Max");
        UserProfileActivity page = Robolectric.buildActivity(UserProfileActivity.class,
                new Intent().putExtra("user_id", lu.getUid())).setup().get();
        MineJobsTest.idle();
        View feeds = page.findViewById(R.id.fl_activity);
        // The feed container is laid out 3000 high so its rows are bound before the search.
        feeds.measure(1000, 3000);
        feeds.layout(0, 0, 1000, 3000);
        assertEquals(true, find(feeds, "Lu at the pier") != null);
        // The post's time reads as its date and minute.
        long created = StandIn.SERVER.getStore().table("feeds").get(feedId).get("create_time").getAsLong();
        // The expected time uses the same pattern with the default locale and time zone, so the
        // check holds wherever the test runs.
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(created),
                ((TextView) feeds.findViewById(R.id.feed_create_time_profile)).getText().toString());
        // The share tap opens a panel on the page, and the Weibo item in it starts the share
        // activity with a ThirdShareInfo extra.
        feeds.findViewById(R.id.share).performClick();
        MineJobsTest.idle();
        page.findViewById(R.id.share_weibo_item).performClick();
        MineJobsTest.idle();
        com.veltetro.platform.model.ThirdShareInfo info = shadowOf(page).getNextStartedActivity().getParcelableExtra("shareInfo");
        assertEquals("Lu at the pier", info.getDescription());
        assertEquals(true, info.getUrl().endsWith("f=" + feedId));
        // A text feed has no picture of its own: the app's logo goes with it.
        assertEquals(true, new java.io.File(info.getImagePath()).length() > 0);
        // Lu posts again: a pull on the page brings it in.
        StandIn.signIn("13800000410", "Lu");
        com.veltetro.profilemail.CCApplication.getInstance().getProfileService().publishFeed(1, "", "Lu at the dock", "", 0, 0, "",
                "", "", "", 0, 0, -1, 0).blockingFirst();
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) page.findViewById(R.id.refreshLayout)).autoRefresh();
        MineJobsTest.idle();
        // Layout runs again so the refreshed rows are bound before the search.
        feeds.measure(1000, 3000);
        feeds.layout(0, 0, 1000, 3000);
        assertEquals(true, find(feeds, "Lu at the dock") != null);
    }
}
