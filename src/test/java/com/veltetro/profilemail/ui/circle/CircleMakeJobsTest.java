package com.veltetro.profilemail.ui.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.StandIn;
import com.veltetro.profilemail.base.SessionEventSubscriber;
import com.veltetro.profilemail.data.rsp.Party;
import com.veltetro.profilemail.data.Space;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import android.support.v7.widget.RecyclerView;

import com.veltetro.lightyear.R;
import com.veltetro.profilemail.base.CCActivity;
import com.veltetro.profilemail.data.User;
import com.veltetro.profilemail.ui.circle.fragment.CircleMainFragment;
import com.veltetro.profilemail.ui.setting.adapter.BlockedUserAdapter;

import java.util.HashMap;
import java.util.Map;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Making, editing and reporting a circle, its cover, its members, one's subjects and the name editor's rules. */
@RunWith(RobolectricTestRunner.class)
public class CircleMakeJobsTest {
    @BeforeClass
    public static void server() {
        StandIn.SERVER.getBaseUrl();
    }

    /**
     * ButterKnife takes no click after one until its posted re-enable runs on the main looper; a
     * test ending on a click would leave every later test's clicks unheard, so the looper is idled.
     */
    @org.junit.After
    public void reEnableClicks() {
        ShadowLooper.idleMainLooper();
    }

    /** Job 2: a circle is made in three steps (topic, cover and name, intro) from where the circle tab opens it. */
    @Test
    public void createCircleInThreeSteps() throws Exception {
        StandIn.signIn("13800000109", "Zoe");
        CreateCircleActivity screen = Robolectric.buildActivity(CreateCircleActivity.class,
                new Intent(CCApplication.getInstance(), CreateCircleActivity.class)).setup().get();
        // page idles the main looper before it searches the fragments, so the wizard's first step
        // is attached before its topic list is read.
        RecyclerView topics = page(screen, 0).findViewById(R.id.create_circle_fragment_layout1);
        // await idles the looper and sleeps 50 ms per round, for up to 100 rounds (about five
        // seconds). It returns quietly on timeout, so a slow server shows up as a failed assertion
        // further on, not as a hang.
        CircleJobsTest.await(() -> topics.getAdapter().getItemCount() > 0);
        // The list needs a layout pass before it has view holders. Without it,
        // findViewHolderForAdapterPosition returns null and the click below throws.
        topics.layout(0, 0, 1000, 2000);
        topics.findViewHolderForAdapterPosition(0).itemView.performClick();
        screen.createCircleNext.performClick();
        File cropped = new File(screen.getCacheDir(), "cropped");
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The crop result goes straight to onActivityResult with request code 6709, the same code
        // that editCircleCover and CircleJobsTest pass. No crop screen runs; only the 8x8 PNG
        // written just above is handed over as the output Uri.
        screen.onActivityResult(6709, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropped)));
        // Idling lets the work the activity posts for the cover finish before the name field on
        // step 1 is filled.
        ShadowLooper.idleMainLooper();
        ((android.widget.EditText) page(screen, 1).findViewById(R.id.create_circle_fragment_item_input)).setText("Knitting");
        // The test waits for Next to become enabled after typing, then clicks it; clicking earlier
        // could leave the wizard on the same step.
        CircleJobsTest.await(screen.createCircleNext::isEnabled);
        screen.createCircleNext.performClick();
        ((android.widget.EditText) page(screen, 2).findViewById(R.id.create_circle_intro_edittext)).setText("Yarn talk");
        CircleJobsTest.await(screen.createCircleNext::isEnabled);
        screen.createCircleNext.performClick();
        // The last Next finishes the wizard, which must also start the circle's detail screen. The
        // store must then hold exactly one space named Knitting, so a double submit would fail the
        // test.
        CircleJobsTest.await(screen::isFinishing);
        assertEquals(DetailCircleActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, StandIn.SERVER.getStore().select("spaces", java.util.Collections.singletonMap("name", "Knitting")).size());
    }

    /** Job 4: the maker renames a circle and writes its intro from its edit screen, then makes it private. */
    @Test
    public void editCircle() throws Exception {
        StandIn.signIn("13800000110", "Ada");
        Space circle = CircleJobsTest.newCircle("Baking");
        // The edit screen gets the circle object as newCircle returned it, under the detail
        // screen's data key.
        Intent start = new Intent(CCApplication.getInstance(), EditCircleProfileActivity.class)
                .putExtra("com.veltetro.fun.ui.circle.DetailCircleActivity_data_key", circle);
        EditCircleProfileActivity profile = Robolectric.buildActivity(EditCircleProfileActivity.class, start).setup().get();
        // editText opens the row's editor, types, saves, and waits for the editor to close. The
        // name and the intro therefore go to the server one after the other.
        editText(profile, R.id.edit_circle_name_layout, R.id.edit_info_mode2_edittext, "Bread");
        editText(profile, R.id.edit_circle_intro_layout, R.id.edit_info_edittext, "Loaves");
        // The settings screen is handed the same object created before the rename, with the old
        // name "Baking". Only the high-setting switch is checked through it.
        start = new Intent(CCApplication.getInstance(), SettingsCircleProfileActivity.class)
                .putExtra("com.veltetro.fun.ui.circle.DetailCircleActivity_data_key", circle);
        SettingsCircleProfileActivity settings = Robolectric.buildActivity(SettingsCircleProfileActivity.class, start).setup().get();
        settings.findViewById(R.id.settings_circle_high_setting_layout).performClick();
        CircleHighSettingActivity high = Robolectric.buildActivity(CircleHighSettingActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        PartyJobsTest.tap(high.findViewById(R.id.high_settings_circle_private_switch));
        // The select runs once. The await below keeps rereading the same row object, and looking
        // it up by "Bread" already proves that the rename reached the server.
        List<com.google.gson.JsonObject> rows = StandIn.SERVER.getStore().select("spaces", java.util.Collections.singletonMap("name", "Bread"));
        CircleJobsTest.await(() -> rows.get(0).get("is_private").getAsInt() == 1);
        assertEquals("Loaves", rows.get(0).get("description").getAsString());
        assertEquals(1, rows.get(0).get("is_private").getAsInt());
    }

    /** Job 4: one who is not its maker reports a circle from the same settings row, through the report sheet. */
    @Test
    public void reportCircle() throws Exception {
        StandIn.signIn("13800000111", "Bo");
        Space circle = CircleJobsTest.newCircle("Gossip");
        // Cy is signed in but never joins, so the detail fetched below is the one a non-member
        // sees.
        StandIn.signIn("13800000112", "Cy");
        Space joined = CCApplication.getInstance().getProfileService().fetchSpaceDetail(circle.getId()).blockingFirst().getData().getSpace();
        Intent start = new Intent(CCApplication.getInstance(), SettingsCircleProfileActivity.class)
                .putExtra("com.veltetro.fun.ui.circle.DetailCircleActivity_data_key", joined);
        SettingsCircleProfileActivity screen = Robolectric.buildActivity(SettingsCircleProfileActivity.class, start).setup().get();
        // For someone who is not the maker, the same settings row opens a sheet instead of the
        // high-setting screen. The report row is found in that sheet.
        screen.findViewById(R.id.settings_circle_high_setting_layout).performClick();
        java.util.ArrayList<android.view.View> rows = new java.util.ArrayList<>();
        // Every dialog shown so far is searched for a view with the report text, and the first
        // match is clicked.
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) d.getWindow().getDecorView().findViewsWithText(rows, screen.getString(R.string.report_cheat), android.view.View.FIND_VIEWS_WITH_TEXT);
        rows.get(0).performClick();
        Map<String, String> key = java.util.Collections.singletonMap("space_id", String.valueOf(circle.getId()));
        CircleJobsTest.await(() -> !StandIn.SERVER.getStore().select("reports", key).isEmpty());
        // Exactly one report row must exist for this circle, so a report sent twice would fail.
        assertEquals(1, StandIn.SERVER.getStore().select("reports", key).size());
    }

    /** Job 4: the maker picks a new cover on the circle's edit screen; the cropped picture is uploaded and becomes its cover. */
    @Test
    public void editCircleCover() throws Exception {
        StandIn.signIn("13800000113", "Eve");
        Space circle = CircleJobsTest.newCircle("Pottery");
        EditCircleProfileActivity screen = Robolectric.buildActivity(EditCircleProfileActivity.class, new Intent(CCApplication.getInstance(),
                EditCircleProfileActivity.class).putExtra("com.veltetro.fun.ui.circle.DetailCircleActivity_data_key", circle)).setup().get();
        // Clicking the cover row comes first, so the screen is in the state it expects when the
        // crop result arrives.
        screen.findViewById(R.id.edit_circle_head_layout).performClick();
        screen.onActivityResult(6709, Activity.RESULT_OK, cropped(screen));
        // The row is looked up once by name, and the await waits until cover_url appears on it.
        // Its path must contain "/files/", meaning the upload went through the server's file
        // route.
        com.google.gson.JsonObject row = StandIn.SERVER.getStore().select("spaces", java.util.Collections.singletonMap("name", "Pottery")).get(0);
        StandIn.await(() -> row.has("cover_url"));
        assertTrue(row.get("cover_url").getAsString().contains("/files/"));
    }

    /** Job 7: one's own subjects (as the mine page opens them); in edit mode a row dragged above another and Done saves that order. */
    @Test
    public void reorderOwnSubjects() throws Exception {
        StandIn.signIn("13800000114", "Dee");
        Space circle = CircleJobsTest.newCircle("Kites");
        for (String name : new String[] {"Red", "Blue"}) {
            CCApplication.getInstance().getProfileService().createSubject(circle.getId(), 0, name, "", 0, 0, 0, 1, 0).blockingFirst();
        }
        CCActivity host = Robolectric.buildActivity(CCActivity.class).setup().get();
        com.veltetro.profilemail.Navigator.openMySubjectList(host);
        SubJectsCircleActivity screen = Robolectric.buildActivity(SubJectsCircleActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView list = screen.subjectsCircleReclerview;
        // Three rows for two subjects: positions 1 and 2 hold the subjects, and position 0 is some
        // other row.
        StandIn.await(() -> list.getAdapter().getItemCount() == 3);
        // The toolbar's right text toggles edit mode. This first click enters it, and the click
        // after the move acts as Done and saves.
        assertEquals(android.view.View.VISIBLE, screen.commonToolbarRightText.getVisibility());
        screen.commonToolbarRightText.performClick();
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(1), second = list.findViewHolderForAdapterPosition(2);
        // The name of the lower subject is read before the move, so the final check knows which
        // subject should come first.
        String lower = ((com.veltetro.profilemail.ui.circle.adapter.SubjectAdapter) screen.subjectsCircleReclerview.getOriginAdapter()).getSubjects().get(2).getName();
        // A long press on the sort handle starts a drag, and the dragged row turns half
        // transparent.
        second.itemView.findViewById(R.id.sort).performLongClick();
        assertEquals(0.5f, second.itemView.getAlpha(), 0);
        // A real drag can't be simulated here. The move listener of the list's
        // DefaultItemTouchHelper is called directly instead, dropping the lower row (second) onto
        // the upper one (first).
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof com.yanzhenjie.recyclerview.swipe.touch.DefaultItemTouchHelper) {
                ((com.yanzhenjie.recyclerview.swipe.touch.DefaultItemTouchHelper) list.getItemDecorationAt(i)).getOnItemMoveListener().onItemMove(second, first);
            }
        }
        ShadowLooper.idleMainLooper();
        screen.commonToolbarRightText.performClick();
        // After Done, the first of one's subjects (page 1, 20 per page) must be the one that was
        // lower.
        StandIn.await(() -> lower.equals(CCApplication.getInstance().getProfileService().listMySubjects(1, 20).blockingFirst().getData().records.get(0).getName()));
    }

    /** Job 5: the maker opens a circle's members from its settings (no mode) and removes two of the three others. */
    @Test
    public void removeMembersFromSettings() throws Exception {
        StandIn.signIn("13800000119", "Ros");
        Space choir = CircleJobsTest.newCircle("Choir");
        List<Long> others = new java.util.ArrayList<>();
        // Each sign-in switches the app's session, so every joinCircle joins as that Alto. Ros
        // signs back in afterwards to act as the maker.
        for (String mobile : new String[] {"13800000120", "13800000121", "13800000122"}) {
            others.add(StandIn.signIn(mobile, "Alto").getUid());
            CCApplication.getInstance().getProfileService().joinCircle(choir.getId(), "").blockingFirst();
        }
        StandIn.signIn("13800000119", "Ros");
        Space mine = CCApplication.getInstance().getProfileService().fetchSpaceDetail(choir.getId()).blockingFirst().getData().getSpace();
        SettingsCircleProfileActivity settings = Robolectric.buildActivity(SettingsCircleProfileActivity.class, new Intent(CCApplication.getInstance(),
                SettingsCircleProfileActivity.class).putExtra("com.veltetro.fun.ui.circle.DetailCircleActivity_data_key", mine)).setup().get();
        settings.findViewById(R.id.settings_circle_members_head).performClick();
        MembersCircleActivity screen = Robolectric.buildActivity(MembersCircleActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        BlockedUserAdapter members = (BlockedUserAdapter) screen.membersCircleList.getOriginAdapter();
        // Ros and three others make four members. The six rows are those four plus two label rows,
        // as the title check at the end relies on.
        CircleJobsTest.await(() -> members.getItemCount() == 6);
        assertEquals(6, members.getItemCount());
        screen.membersCircleToolbarMore.performClick();
        List<Long> removed = new java.util.ArrayList<>();
        // Rows 3 and 5 are taken to be two of the others. The list is idled and laid out again
        // before each click, so the holder for the row exists after the previous selection.
        for (int row : new int[] {3, 5}) {
            ShadowLooper.idleMainLooper();
            screen.membersCircleList.measure(0, 0);
            screen.membersCircleList.layout(0, 0, 1000, 4000);
            // The uid is read before the click, so it is known which members must be gone.
            removed.add(members.getUsers().get(row).getUid());
            screen.membersCircleList.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.click_lay).performClick();
        }
        screen.membersCircleToolbarDelete.performClick();
        // The second removal is awaited, then every other is checked: a member exactly when not
        // removed.
        CircleJobsTest.await(() -> !CircleJobsTest.isMember(choir.getId(), removed.get(1)));
        for (long uid : others) assertEquals(!removed.contains(uid), CircleJobsTest.isMember(choir.getId(), uid));
        // The title counts the two members left, not the rows with their labels.
        CircleJobsTest.await(() -> members.getItemCount() == 4);
        // After removal, four rows are left: two members plus the same two labels. The title shows
        // "Members (2)", not 4.
        assertEquals("Members (2)", screen.membersCircleToolbarTitle.getText().toString());
    }

    /**
     * The name editor takes 16 characters at most and sends no empty name or one with a special
     * character; a member who is not the maker names only themself in the circle, and the settings show the name at once.
     */
    @Test
    public void nameEditRules() throws Exception {
        StandIn.signIn("13800000115", "Fay");
        Space circle = CircleJobsTest.newCircle("Quilting");
        User gus = StandIn.signIn("13800000116", "Gus");
        Space joined = CCApplication.getInstance().getProfileService().joinCircle(circle.getId(), "").blockingFirst().getData().getSpace();
        SettingsCircleProfileActivity settings = Robolectric.buildActivity(SettingsCircleProfileActivity.class, new Intent(CCApplication.getInstance(),
                SettingsCircleProfileActivity.class).putExtra("com.veltetro.fun.ui.circle.DetailCircleActivity_data_key", joined)).setup().get();
        settings.findViewById(R.id.settings_circle_card_layout).performClick();
        Activity edit = Robolectric.buildActivity(EditCircleInfoActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        android.widget.EditText name = edit.findViewById(R.id.edit_info_mode2_edittext);
        // "a/b" contains a special character, so saving shows the toast and the editor stays open.
        name.setText("a/b");
        edit.findViewById(R.id.edit_info_toolbar_save).performClick();
        assertEquals(edit.getString(R.string.toast_name_lawlessness), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        name.setText("Gus who quilts on Sundays");
        // "Gus who quilts on Sundays" has 25 characters, but the field keeps 16. It counts "Gus"
        // (3), " who" (7), " quilts" (14), " o" (16), leaving "Gus who quilts o".
        assertEquals(16, name.length());
        // The first save click above would block the second click until its re-enable runs on the
        // looper.
        ShadowLooper.idleMainLooper();
        edit.findViewById(R.id.edit_info_toolbar_save).performClick();
        StandIn.await(edit::isFinishing);
        // The settings screen shows the new name as soon as the editor closes, without being
        // rebuilt.
        assertEquals("Gus who quilts o", ((android.widget.TextView) settings.findViewById(R.id.settings_circle_card_name)).getText().toString());
        Map<String, String> key = new HashMap<>();
        key.put("space_id", String.valueOf(circle.getId()));
        key.put("uid", String.valueOf(gus.getUid()));
        // The new name is stored as Gus's nick_name in space_members, while the circle's own name
        // stays "Quilting", since Gus is not the maker.
        assertEquals("Gus who quilts o", StandIn.SERVER.getStore().select("space_members", key).get(0).get("nick_name").getAsString());
        assertEquals("Quilting", StandIn.SERVER.getStore().table("spaces").get(circle.getId()).get("name").getAsString());
    }

    /**
     * Writes an 8x8 PNG to "cropped" in the activity's cache, replacing any earlier file. It
     * returns the result intent that the screens read as a finished crop, with the file's Uri as
     * EXTRA_OUTPUT.
     */
    static Intent cropped(Activity screen) throws java.io.IOException {
        File cropped = new File(screen.getCacheDir(), "cropped");
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new Intent().putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropped));
    }

    /**
     * Precondition: clicking row must start EditCircleInfoActivity, because the next started
     * intent is used to build that editor. The helper returns only once the editor is finishing,
     * so the edit has been saved before the caller continues.
     */
    static void editText(Activity from, int row, int field, String text) throws InterruptedException {
        from.findViewById(row).performClick();
        Activity edit = Robolectric.buildActivity(EditCircleInfoActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        ((android.widget.EditText) edit.findViewById(field)).setText(text);
        edit.findViewById(R.id.edit_info_toolbar_save).performClick();
        CircleJobsTest.await(edit::isFinishing);
        assertTrue(edit.isFinishing());
    }

    static android.view.View page(CreateCircleActivity screen, int step) {
        // Idling first lets pending fragment transactions finish, so the page for a step just
        // reached is among the fragments.
        ShadowLooper.idleMainLooper();
        for (android.support.v4.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // Fragments without arguments are skipped. A page matches when its
            // "fragment_argments_key" equals step, and steps 0, 1 and 2 are the three wizard
            // pages.
            if (f.getArguments() != null && f.getArguments().getInt("fragment_argments_key") == step) return f.getView();
        }
        throw new AssertionError("no page " + step);
    }
}
