/*
 * Drives the profile-editing screens as a signed-in user would: it taps their views, lets
 * background work settle with MineJobsTest.idle(), and then reads the user record straight out of
 * the StandIn.SERVER store to check what was saved. Each test signs in a fresh number first, so
 * every record checked belongs to that test alone. Lists are laid out by hand with the row helper
 * before their rows are touched. Screens opened from the editor are built from the intent the
 * editor started, so they get the same extras a real launch would.
 */
package com.veltetro.profilemail.ui.mine;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.StandIn;
import com.veltetro.profilemail.data.User;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Editing one's own profile details from the "mine" screens. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileJobsTest {
    @BeforeClass
    public static void server() {
        // Touching the base URL makes the server ready before any test signs in.
        StandIn.SERVER.getBaseUrl();
    }

    @Test
    public void declarationSavesAndKeepsGender() throws Exception {
        User me = StandIn.signIn("13800000301", "Dee");
        EditProfileDeclarationActivity screen = Robolectric.buildActivity(EditProfileDeclarationActivity.class).setup().get();
        EditText input = screen.findViewById(R.id.edit_input);
        String text = "I like long walks by the sea and reading old letters.";
        // Thirty characters or fewer are refused on the screen.
        input.setText("Too short");
        screen.findViewById(R.id.materialButton).performClick();
        // Waits for the save request to reach the store and its reply to be handled on the main
        // thread.
        MineJobsTest.idle();
        JsonObject user = StandIn.SERVER.getStore().user(me.getUid());
        // The check passes when no signature is stored, and also when the stored one differs from
        // the refused text.
        assertEquals(false, user.has("signature") && "Too short".equals(user.get("signature").getAsString()));
        input.setText(text);
        screen.findViewById(R.id.materialButton).performClick();
        MineJobsTest.idle();
        // This reads the object fetched before the first click, not a fresh fetch, so it relies on
        // the store handing back the live record.
        assertEquals(text, user.get("signature").getAsString());
        // A signature save must leave the gender at 1 and not send a blank or default over it.
        assertEquals(1, user.get("gender").getAsInt());
        assertEquals(true, screen.isFinishing());
    }

    @Test
    public void occupationPickedFromTheListIsSaved() throws Exception {
        User fox = StandIn.signIn("13800000302", "Fox");
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        // Lets the editor's profile load land before the occupation row is tapped.
        MineJobsTest.idle();
        edit.findViewById(R.id.occupation).performClick();
        EditProfileOccupationActivity pick = Robolectric.buildActivity(EditProfileOccupationActivity.class,
                org.robolectric.Shadows.shadowOf(edit).getNextStartedActivity()).setup().get();
        MineJobsTest.idle();
        android.support.v7.widget.RecyclerView list = pick.findViewById(R.id.occupation_recycler);
        // A RecyclerView makes no view holders until it is measured and laid out, and
        // findViewHolderForAdapterPosition would give null without these two calls.
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        // Position 1 is the entry checked below as "Engineer".
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        pick.findViewById(R.id.toolbar_save).performClick();
        MineJobsTest.idle();
        JsonObject profile = StandIn.SERVER.getStore().user(fox.getUid()).getAsJsonObject("extend").getAsJsonObject("profile");
        assertEquals("Engineer", profile.getAsJsonObject("occupation").get("name").getAsString());
        assertEquals(true, pick.isFinishing());
        // The editor shows the saved occupation.
        assertEquals("Engineer", ((android.widget.TextView) edit.findViewById(R.id.occupation)).getText().toString());
        // Opened again, the editor lists the saved occupation once, ticked in its place.
        edit.findViewById(R.id.occupation).performClick();
        pick = Robolectric.buildActivity(EditProfileOccupationActivity.class, org.robolectric.Shadows.shadowOf(edit).getNextStartedActivity()).setup().get();
        MineJobsTest.idle();
        list = pick.findViewById(R.id.occupation_recycler);
        // A count of 6 shows the saved entry was not added a second time as an extra row.
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals(android.view.View.VISIBLE, row(list, 1).findViewById(R.id.occupation_check).getVisibility());
        // A custom occupation: OK stays off until the field holds a name.
        pick.findViewById(R.id.custom_btn).performClick();
        assertEquals(false, pick.findViewById(R.id.occupation_dialog_ok).isEnabled());
        ((EditText) pick.findViewById(R.id.occupation_dialog_edit)).setText("Pilot");
        assertEquals(true, pick.findViewById(R.id.occupation_dialog_ok).isEnabled());
    }

    @Test
    public void occupationListPulledDownStopsRefreshing() throws Exception {
        StandIn.signIn("13800000307", "Kim");
        EditProfileOccupationActivity pick = Robolectric.buildActivity(EditProfileOccupationActivity.class).setup().get();
        MineJobsTest.idle();
        // The pull-to-refresh must settle back to None after its reload, and not stay stuck in a
        // refreshing state.
        com.scwang.smartrefresh.layout.SmartRefreshLayout pull = pick.findViewById(R.id.refresh_layout);
        pull.autoRefresh();
        MineJobsTest.idle();
        assertEquals(com.scwang.smartrefresh.layout.constant.RefreshState.None, pull.getState());
    }

    /**
     * Lays the list out in a 1000 by 1000 pixel box so that holders exist. It fails with a null
     * pointer when the position is not among the rows that fit.
     */
    private static android.view.View row(android.support.v7.widget.RecyclerView list, int position) {
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static JsonObject profile(User user) {
        // Fails with a null pointer if the record has no extend or profile object.
        return StandIn.SERVER.getStore().user(user.getUid()).getAsJsonObject("extend").getAsJsonObject("profile");
    }

    @Test
    public void tagsPickedInTheDialogAreSaved() throws Exception {
        User gia = StandIn.signIn("13800000303", "Gia");
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        edit.findViewById(R.id.interest_tag_recycler_view).performClick();
        MineJobsTest.idle();
        android.app.Dialog dlg = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.support.v7.widget.RecyclerView grid = dlg.findViewById(R.id.dialog_tag_recycler);
        // Picks the first and third tags of the grid, which are stored in that order as Reading
        // and Travel.
        row(grid, 0).performClick();
        row(grid, 2).performClick();
        dlg.findViewById(R.id.ok).performClick();
        MineJobsTest.idle();
        com.google.gson.JsonArray tags = profile(gia).getAsJsonArray("tags");
        assertEquals("Reading", tags.get(0).getAsJsonObject().get("name").getAsString());
        assertEquals("Travel", tags.get(1).getAsJsonObject().get("name").getAsString());
        // The screen shows the saved tags after the add button.
        assertEquals(3, ((android.support.v7.widget.RecyclerView) edit.findViewById(R.id.interest_tag_recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void collegeFoundBySearchIsSaved() throws Exception {
        User hal = StandIn.signIn("13800000304", "Hal");
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        edit.findViewById(R.id.school).performClick();
        EditProfileCollegeActivity pick = Robolectric.buildActivity(EditProfileCollegeActivity.class,
                org.robolectric.Shadows.shadowOf(edit).getNextStartedActivity()).setup().get();
        EditText keyword = pick.findViewById(R.id.college_input_keyword);
        keyword.setText("univ");
        // Sends the keyboard's search action, which is what starts the search, because typing
        // alone does not.
        keyword.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        MineJobsTest.idle();
        // Row 1 of the results for "univ" is the college expected below.
        row(pick.findViewById(R.id.college_recycler), 1).performClick();
        pick.findViewById(R.id.toolbar_save).performClick();
        MineJobsTest.idle();
        assertEquals("Normal University", profile(hal).getAsJsonObject("college").get("name").getAsString());
        assertEquals(true, pick.isFinishing());
        assertEquals("Normal University", ((android.widget.TextView) edit.findViewById(R.id.school)).getText().toString());
    }

    /** A college ticked in one search and a new search with fewer results: nothing is ticked, and saving sends nothing. */
    @Test
    public void collegeTickedBeforeANewSearchIsNotSaved() throws Exception {
        StandIn.signIn("13800000308", "Lee");
        EditProfileCollegeActivity pick = Robolectric.buildActivity(EditProfileCollegeActivity.class).setup().get();
        EditText keyword = pick.findViewById(R.id.college_input_keyword);
        keyword.setText("univ");
        keyword.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        MineJobsTest.idle();
        // Ticks the third result of the first search. Row 2 does not exist in the shorter second
        // list, so the tick must be dropped.
        row(pick.findViewById(R.id.college_recycler), 2).performClick();
        keyword.setText("city");
        keyword.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        MineJobsTest.idle();
        assertEquals(android.view.View.INVISIBLE, row(pick.findViewById(R.id.college_recycler), 0).findViewById(R.id.college_check).getVisibility());
        pick.findViewById(R.id.toolbar_save).performClick();
        MineJobsTest.idle();
        // The screen stays open, which shows that the save went nowhere.
        assertEquals(false, pick.isFinishing());
    }

    @Test
    public void photoPickedAndCroppedIsUploadedAndSaved() throws Exception {
        User ivy = StandIn.signIn("13800000305", "Ivy");
        // As on a session refresh: the own profile, with its (empty) photo list.
        com.veltetro.profilemail.CCApplication.getInstance().updateUserInfo();
        MineJobsTest.idle();
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        // Without this permission the first cell's tap would not start the picker.
        org.robolectric.Shadows.shadowOf(edit.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        row(edit.findViewById(R.id.image_grid_recycler), 0).findViewById(R.id.image).performClick();
        // Chooses the option labelled by that string resource in the menu that opens.
        com.veltetro.profilemail.ui.profile.ProfileJobsTest.pick(edit.getString(R.string.select_from_phont));
        android.content.Intent picker = org.robolectric.Shadows.shadowOf(edit).getNextStartedActivityForResult().intent;
        java.io.File png = new java.io.File(edit.getCacheDir(), "photo.png");
        // The picker's reply carries one file path under "select_result". Only the path is handed
        // back, because the cropper is answered below.
        org.robolectric.Shadows.shadowOf(edit).receiveResult(picker, android.app.Activity.RESULT_OK, new android.content.Intent()
                .putStringArrayListExtra("select_result", new java.util.ArrayList<>(java.util.Collections.singletonList(png.getPath()))));
        // The cropper (its preview can't open a file under Robolectric here) writes its cut to the destination asked for.
        android.content.Intent crop = org.robolectric.Shadows.shadowOf(edit).getNextStartedActivityForResult().intent;
        // The cropper is asked to write its output to this Uri, so the test writes the image there
        // itself.
        android.net.Uri cut = crop.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(cut.getPath())) {
            // A 30 by 40 pixel PNG at full quality is enough to give the upload a real file.
            android.graphics.Bitmap.createBitmap(30, 40, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        org.robolectric.Shadows.shadowOf(edit).receiveResult(crop, android.app.Activity.RESULT_OK,
                new android.content.Intent().putExtra(android.provider.MediaStore.EXTRA_OUTPUT, cut));
        MineJobsTest.idle();
        // The photo upload and the profile save happen on this tap, not when the crop returns.
        edit.findViewById(R.id.toolbar_done).performClick();
        MineJobsTest.idle();
        // One photo was added to a list that started empty.
        assertEquals(1, profile(ivy).getAsJsonArray("photos").size());
        assertEquals(true, edit.isFinishing());
    }

    @Test
    public void birthdayPickedOnTheWheelsIsSavedAndShown() throws Exception {
        User jay = StandIn.signIn("13800000306", "Jay");
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        edit.findViewById(R.id.birthday).performClick();
        // The dialog's views are searched from its window's decor view.
        android.view.View wheels = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The wheels open at the birthday the user has.
        android.widget.NumberPicker year = (android.widget.NumberPicker)
                com.veltetro.profilemail.ui.profile.ProfileJobsTest.find(wheels, "2000").getParent();
        year.setValue(1992);
        // NumberPicker.setValue does not notify the listener, so the test calls it with the old
        // value 2000 and the new value 1992.
        org.robolectric.Shadows.shadowOf(year).getOnValueChangeListener().onValueChange(year, 2000, 1992);
        com.veltetro.profilemail.ui.profile.ProfileJobsTest.find(wheels, edit.getString(android.R.string.ok)).performClick();
        MineJobsTest.idle();
        // Only the year wheel moved, so the month and day keep the values the wheels opened with.
        assertEquals("1992-01-01", StandIn.SERVER.getStore().user(jay.getUid()).get("birthday").getAsString());
        assertEquals("1992-01-01", ((android.widget.TextView) edit.findViewById(R.id.birthday)).getText().toString());
    }
}
