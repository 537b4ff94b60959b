/*
 * Drives the space screens under Robolectric and checks both what they show and what reaches the
 * server behind StandIn.SERVER. Most tests sign in, give the user a current space through
 * SpaceSteps, build a screen with setup(), click its views and call settle() so the app's requests
 * are answered before anything is checked. A screen that a click starts is built from the intent
 * that next() returns for the screen that was clicked, and open() wraps that step. Outcomes are
 * read from the server store's tables or from views, and rows() lays a list out first so its
 * holders exist. StandIn.SERVER and the CCApplication singleton are shared by every test, and each
 * test signs in with its own number.
 */
package com.veltetro.profilemail.ui.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.veltetro.profilemail.ui.global.SpaceSteps.currentSpace;
import static com.veltetro.profilemail.ui.global.SpaceSteps.next;
import static com.veltetro.profilemail.ui.global.SpaceSteps.settle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.CompatItemTouchHelper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.veltetro.profilemail.StandIn;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.ui.global.emoji.RoleIconManager;
import com.yanzhenjie.recyclerview.swipe.touch.DefaultItemTouchHelperCallback;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Jobs of the spaces part, from the app's own screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class GlobalJobsTest {
    @BeforeClass
    public static void server() {
        // The returned URL is discarded. The call only makes sure StandIn.SERVER is reached once,
        // before the first test signs in.
        StandIn.SERVER.getBaseUrl();
    }

    /** ButterKnife takes no click after one until its posted re-enable runs: the looper is idled so no test leaves the next one's clicks unheard. */
    @org.junit.After
    public void reEnableClicks() {
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /** Two spaces of the user, the second current, with the app's space list read again; returns the first's id. */
    static long twoSpaces(String first, String second) throws InterruptedException {
        // The first call's id is kept. The second call leaves its own space as the current one.
        long other = currentSpace(first);
        currentSpace(second);
        com.veltetro.profilemail.CCApplication app = com.veltetro.profilemail.CCApplication.getInstance();
        // Clearing the session makes getSpaceList be fetched again. The wait for exactly two
        // entries relies on the signed-in user owning no other space.
        app.clearSession();
        StandIn.await(() -> app.getSpaceList().size() == 2);
        return other;
    }

    /** From the space's settings to its statistics: one member, the creator. */
    @Test
    public void spaceStatistics() throws Exception {
        StandIn.signIn("13800001102", "Bob");
        currentSpace("Readers");
        // setup() runs the screen's create, start and resume steps, and settle() lets its requests
        // finish before any row is clicked.
        GlobalSettingActivity settings = Robolectric.buildActivity(GlobalSettingActivity.class).setup().get();
        settle();
        // open() clicks the statistics row and builds the statistics screen from the intent that
        // the click started.
        GlobalStatisticsActivity stats = open(settings, R.id.leftmenu_setting_statistics_content, GlobalStatisticsActivity.class);
        // The space has only its creator, so the count reads 1.
        assertEquals("1", ((TextView) stats.findViewById(R.id.member_count)).getText().toString());
    }

    /**
     * Cover picked and cropped, name, terms, a description: the space is made with an invite code;
     * entering it shows its channels and its members, searched by name.
     */
    @Test
    public void createAndEnterSpace() throws Exception {
        StandIn.signIn("13800001101", "Ann");
        GlobalCreateActivity create = Robolectric.buildActivity(GlobalCreateActivity.class).setup().get();
        // An 8 by 8 PNG is written to the cache directory, so the create screen gets a real,
        // readable file as its cover.
        File cover = new File(create.getCacheDir(), "cropped");
        try (FileOutputStream out = new FileOutputStream(cover)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // The crop step is skipped. Its result is handed straight to onActivityResult with request
        // code 6709 and the file's Uri under EXTRA_OUTPUT.
        create.onActivityResult(6709, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cover)));
        settle();
        ((TextView) create.findViewById(R.id.create_global_edittext)).setText("Hikers");
        // Saving the name starts the description screen, and next(create) returns the intent that
        // this click started.
        create.findViewById(R.id.common_toolbar_save).performClick();
        GlobalCreateActivity2 describe = Robolectric.buildActivity(GlobalCreateActivity2.class, next(create)).setup().get();
        ((TextView) describe.findViewById(R.id.create_global_edittext)).setText("A space for weekend hikes in the hills.");
        describe.findViewById(R.id.common_toolbar_save).performClick();
        // settle() waits for the create request, which must be answered before the invited screen
        // can show the new space's code.
        settle();
        GlobalCreateInvitedActivity invited = Robolectric.buildActivity(GlobalCreateInvitedActivity.class, next(describe)).setup().get();
        // The newest invite is the one with the highest id in the invites table, and it belongs to
        // the space just made.
        JsonObject invite = java.util.Collections.max(StandIn.SERVER.getStore().table("invites").values(), (a, b) -> Long.compare(a.get("id").getAsLong(), b.get("id").getAsLong()));
        String code = invite.get("code").getAsString();
        // substring(0, 1) is the code's first character and substring(5) is everything from index
        // 5. That matches the sixth box only when the code has six characters.
        assertEquals(code.substring(0, 1), ((TextView) invited.findViewById(R.id.invited_code1)).getText().toString());
        assertEquals(code.substring(5), ((TextView) invited.findViewById(R.id.invited_code6)).getText().toString());
        assertEquals("Hikers", ((TextView) invited.findViewById(R.id.global_invited_name)).getText().toString());
        invited.findViewById(R.id.create_global_into).performClick();
        GlobalActivity global = Robolectric.buildActivity(GlobalActivity.class, next(invited)).setup().get();
        settle();
        RecyclerView channels = global.findViewById(R.id.leftmenu_recyclerview);
        // A newly made space already has channels listed in the left drawer.
        assertTrue(channels.getAdapter().getItemCount() > 0);
        DrawerLayout drawer = global.findViewById(R.id.bidirsliding_layout);
        // openDrawer(Gravity.END, false) opens the right-hand drawer without animation, so the
        // member list can be checked after settling.
        drawer.openDrawer(Gravity.END, false);
        settle();
        RecyclerView members = global.findViewById(R.id.members_recyclerview);
        // The creator is the space's only member, so one row is shown.
        assertEquals(1, members.getAdapter().getItemCount());
        EditText search = global.findViewById(R.id.members_edittext);
        search.setText("Nobody");
        // onEditorAction with IME_ACTION_SEARCH acts like pressing the keyboard's search key on
        // the field.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        // No member matches "Nobody", so the list empties. Searching the creator's name then
        // brings the single row back.
        assertEquals(0, members.getAdapter().getItemCount());
        search.setText("Ann");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertEquals(1, members.getAdapter().getItemCount());
    }

    /** A description outside 20..500 characters (trimmed) sends no create request; 20 does. */
    @Test
    public void descriptionLengthBounds() throws Exception {
        StandIn.signIn("13800001103", "Eve");
        // The description screen is started directly with a name under its intent key, so the name
        // step is skipped.
        Intent named = new Intent().putExtra("com.veltetro.lava.ui.global.GlobalCreateInvitedActivity_name_data_key", "Runners");
        GlobalCreateActivity2 describe = Robolectric.buildActivity(GlobalCreateActivity2.class, named).setup().get();
        TextView text = describe.findViewById(R.id.create_global_edittext);
        // The test counts rows in the spaces table before and after each save to tell whether a
        // create request got through.
        int before = StandIn.SERVER.getStore().table("spaces").size();
        // Trimmed, "a short one here" has 16 characters, which is under the minimum of 20.
        text.setText("  a short one here  ");
        describe.findViewById(R.id.common_toolbar_save).performClick();
        settle();
        // new char[501] is all '\0' until replace turns each one into 'a', giving 501 characters,
        // one above 500.
        text.setText(new String(new char[501]).replace('\0', 'a'));
        describe.findViewById(R.id.common_toolbar_save).performClick();
        settle();
        // Neither the short text nor the long text added a space.
        assertEquals(before, StandIn.SERVER.getStore().table("spaces").size());
        // "twenty characters ok" is exactly 20 characters (6 + 1 + 10 + 1 + 2), the lowest length
        // that is accepted.
        text.setText("twenty characters ok");
        describe.findViewById(R.id.common_toolbar_save).performClick();
        settle();
        assertEquals(before + 1, StandIn.SERVER.getStore().table("spaces").size());
    }

    /** The chat category's add button in the drawer makes a chat channel there and the drawer lists it (one channel: no sort button); the channel opened is marked, and tapping the new one switches to it. */
    @Test
    public void createChannelFromDrawer() throws Exception {
        StandIn.signIn("13800001104", "Fay");
        long space = currentSpace("Climbers");
        GlobalActivity global = Robolectric.buildActivity(GlobalActivity.class).setup().get();
        settle();
        RecyclerView channels = global.findViewById(R.id.leftmenu_recyclerview);
        // before counts the drawer's rows. The header at before - 1 has the add button that is
        // clicked, and the new channel is expected right after it, at position before.
        int before = channels.getAdapter().getItemCount();
        // rows() lays the list out so that findViewHolderForAdapterPosition finds a holder for
        // that header.
        rows(channels).findViewHolderForAdapterPosition(before - 1).itemView.findViewById(R.id.head_add).performClick();
        // The latest dialog is the name dialog that the add button just opened.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.input_name)).setText("bouldering");
        dialog.findViewById(R.id.ok_btn).performClick();
        settle();
        boolean made = false;
        for (JsonObject c : StandIn.SERVER.getStore().table("channels").values()) {
            // A row matches only when it has this space's id, a parent id above zero, the typed
            // name and type 1. The |= keeps the loop's answer true once any row has matched.
            made |= c.get("space_id").getAsLong() == space && c.get("parent_id").getAsLong() > 0 && "bouldering".equals(c.get("name").getAsString()) && c.get("type").getAsInt() == 1;
        }
        assertTrue(made);
        assertEquals(global.getString(R.string.toast_create_success), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, channels.getAdapter().getItemCount());
        // The list is laid out again after the insert, so the new row at position before has a
        // holder.
        channels.layout(0, 0, 600, 2000);
        assertEquals("bouldering", ((TextView) channels.findViewHolderForAdapterPosition(before).itemView.findViewById(R.id.head_name)).getText().toString());
        // With one channel under that header, the header keeps its sort button hidden.
        // sortChannels checks the visible case with two channels.
        assertEquals(android.view.View.GONE, channels.findViewHolderForAdapterPosition(before - 1).itemView.findViewById(R.id.head_sort).getVisibility());
        // The row at position 1 is opened, and after settling its row shows the selected mark.
        channels.findViewHolderForAdapterPosition(1).itemView.performClick();
        settle();
        // rows() is called again because the click rebinds the rows, so the holders are fetched
        // after a fresh layout.
        assertEquals(android.view.View.VISIBLE, rows(channels).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_seleted_view).getVisibility());
        rows(channels).findViewHolderForAdapterPosition(before).itemView.performClick();
        settle();
        // Tapping the new row switches the screen to it, and the toolbar title takes its name.
        assertEquals("bouldering", ((TextView) global.findViewById(R.id.common_toolbar_title_main)).getText().toString());
    }

    /** From the drawer's invite button: the card shows the space's code; it is copied and saved as a picture. */
    @Test
    public void inviteCard() throws Exception {
        StandIn.signIn("13800001105", "Gus");
        long space = currentSpace("Sailors");
        GlobalActivity global = Robolectric.buildActivity(GlobalActivity.class).setup().get();
        settle();
        GlobalInviteMemberActivity card = open(global, R.id.leftmenu_invited, GlobalInviteMemberActivity.class);
        String code = null;
        // The loop keeps the code of the last invite it meets for this space. If the space had
        // none, code stays null and the substring below throws.
        for (JsonObject i : StandIn.SERVER.getStore().table("invites").values()) {
            if (i.get("space_id").getAsLong() == space) code = i.get("code").getAsString();
        }
        // substring(2, 3) is the code's third character, which the third box shows.
        assertEquals(code.substring(2, 3), ((TextView) card.findViewById(R.id.invited_code3)).getText().toString());
        card.findViewById(R.id.copy_steamer).performClick();
        settle();
        android.content.ClipboardManager clip = (android.content.ClipboardManager) card.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // contains is used because the copied text may wrap the code in other words.
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().contains(code));
        card.findViewById(R.id.download_steamer).performClick();
        settle();
        // A successful save shows the save toast and broadcasts an intent whose data Uri points at
        // the saved picture.
        assertEquals(card.getString(R.string.save_img_sucess), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        java.util.List<Intent> sent = shadowOf(card.getApplication()).getBroadcastIntents();
        // The path of the last broadcast intent must name a non-empty file.
        assertTrue(new File(sent.get(sent.size() - 1).getData().getPath()).length() > 0);
    }

    /** The invite card of a space other than the current one copies a link that names that space. */
    @Test
    public void inviteCardOfAnotherSpace() throws Exception {
        StandIn.signIn("13800001131", "Ivy");
        // other is Potters, while Weavers stays the current space.
        long other = twoSpaces("Potters", "Weavers");
        // The card is given Potters' space object, fetched through fetchSpaceDetail and
        // blockingFirst, under its data key.
        Intent shown = new Intent().putExtra("com.veltetro.lava.ui.global.GlobalCreateInvitedActivity_data_key",
                com.veltetro.profilemail.CCApplication.getInstance().getProfileService().fetchSpaceDetail(other).blockingFirst().getData().getSpace());
        GlobalInviteMemberActivity card = Robolectric.buildActivity(GlobalInviteMemberActivity.class, shown).setup().get();
        settle();
        card.findViewById(R.id.copy_steamer).performClick();
        settle();
        android.content.ClipboardManager clip = (android.content.ClipboardManager) card.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        String link = clip.getPrimaryClip().getItemAt(0).getText().toString();
        // The copied link quotes the name of the space it was given and does not mention the
        // current space.
        assertTrue(link.contains("\"Potters\""));
        assertFalse(link.contains("Weavers"));
    }

    /** Opened with no current space, the space screen takes the user's first space from the server and shows its channels. */
    @Test
    public void enterWithoutCurrentSpace() throws Exception {
        StandIn.signIn("13800001130", "Hal");
        long space = currentSpace("Gardeners");
        // setSpace(null) clears the app's current space, while the server still holds the space
        // just made.
        com.veltetro.profilemail.CCApplication.getInstance().setSpace(null);
        GlobalActivity global = Robolectric.buildActivity(GlobalActivity.class).setup().get();
        settle();
        // The screen takes that space from the server, so the current id is again the one made
        // above.
        assertEquals(space, com.veltetro.profilemail.CCApplication.getInstance().getCurrentSpaceId());
        assertTrue(((RecyclerView) global.findViewById(R.id.leftmenu_recyclerview)).getAdapter().getItemCount() > 0);
    }

    /** From the space's settings: one's nickname, the notice switch off, the welcome message, the space's name. */
    @Test
    public void editSpaceSettings() throws Exception {
        StandIn.signIn("13800001106", "Hal");
        long space = currentSpace("Gardeners");
        // cover_url is written straight into the stored space record, so the settings screen loads
        // a space that has a cover.
        StandIn.SERVER.getStore().table("spaces").get(space).addProperty("cover_url", "cover.png");
        GlobalSettingActivity settings = Robolectric.buildActivity(GlobalSettingActivity.class).setup().get();
        settings.findViewById(R.id.leftmenu_setting_nickname_content).performClick();
        android.app.Dialog nick = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((TextView) nick.findViewById(R.id.input_name)).setText("Hal the Green");
        nick.findViewById(R.id.ok_btn).performClick();
        settle();
        android.view.View notice = settings.findViewById(R.id.leftmenu_setting_notice_switch);
        // A touch down and up at (1, 1) flips the switch through its touch handling, and the
        // confirm dialog this opens is then accepted.
        notice.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        notice.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        settle();
        // The first space_members row of this space is taken as the user's own. That holds while
        // the user is the space's only member.
        JsonObject me = StandIn.SERVER.getStore().table("space_members").values().stream()
                .filter(m -> m.get("space_id").getAsLong() == space).findFirst().get();
        assertEquals("Hal the Green", me.get("nick_name").getAsString());
        // notify_disable being 1 records that the notice switch was turned off.
        assertEquals(1, me.get("notify_disable").getAsInt());
        GlobalWelcomeEditActivity welcome = open(settings, R.id.leftmenu_setting_welcome_content, GlobalWelcomeEditActivity.class);
        ((TextView) welcome.findViewById(R.id.welcome_edit)).setText("Welcome, gardeners!");
        welcome.findViewById(R.id.common_toolbar_done).performClick();
        settle();
        GlobalEditInfoActivity info = open(settings, R.id.leftmenu_setting_create, GlobalEditInfoActivity.class);
        ((TextView) info.findViewById(R.id.edit_name_edittext)).setText("Green Fingers");
        info.findViewById(R.id.common_toolbar_save).performClick();
        settle();
        JsonObject record = StandIn.SERVER.getStore().table("spaces").get(space);
        assertEquals("Welcome, gardeners!", record.get("welcome_msg").getAsString());
        assertEquals("Green Fingers", record.get("name").getAsString());
        // After the name is saved, the edit screen finishes itself.
        assertTrue(info.isFinishing());
    }

    /** From the settings' role list: a role is opened, renamed, then deleted. */
    @Test
    public void renameAndDeleteRole() throws Exception {
        StandIn.signIn("13800001107", "Ike");
        long space = currentSpace("Weavers");
        // blockingFirst waits for the server's reply, so the role exists before the settings
        // screen loads.
        com.veltetro.profilemail.CCApplication.getInstance().getProfileService().createRole(space, "spinners", "").blockingFirst();
        // The asserts below read this same object after the rename. They rely on the server
        // editing its stored record in place.
        JsonObject role = role("spinners");
        GlobalSettingActivity settings = Robolectric.buildActivity(GlobalSettingActivity.class).setup().get();
        GlobalRoleActivity list = open(settings, R.id.leftmenu_setting_manager_role_content, GlobalRoleActivity.class);
        RecyclerView roles = rows(list.findViewById(R.id.role_rcv));
        // Position 0 is the new-role row, which createRoleAndSetIcon clicks to add a role. With
        // one role the list has 2 rows, and spinners is at position 1.
        assertEquals(2, roles.getAdapter().getItemCount());
        GlobalRoleInfoActivity info = open(list, roles.findViewHolderForAdapterPosition(1).itemView, GlobalRoleInfoActivity.class);
        info.findViewById(R.id.role_name_layout).performClick();
        android.app.Dialog name = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((TextView) name.findViewById(R.id.input_name)).setText("dyers");
        name.findViewById(R.id.ok_btn).performClick();
        settle();
        // The server record and the info screen's label both show the new name.
        assertEquals("dyers", role.get("name").getAsString());
        assertEquals("dyers", ((TextView) info.findViewById(R.id.role_name)).getText().toString());
        info.findViewById(R.id.role_delete).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        settle();
        // get returns null once the role's row has been removed from the roles table.
        assertEquals(null, StandIn.SERVER.getStore().table("roles").get(role.get("id").getAsLong()));
        assertTrue(info.isFinishing());
    }

    /** An intent to the open space screen naming another of one's spaces switches to that space. */
    @Test
    public void switchSpaceByIntent() throws Exception {
        StandIn.signIn("13800001108", "Jay");
        long other = twoSpaces("Rowers", "Swimmers");
        com.veltetro.profilemail.CCApplication app = com.veltetro.profilemail.CCApplication.getInstance();
        // The controller is kept, not just its activity, so that a second intent can be delivered
        // to the running screen.
        org.robolectric.android.controller.ActivityController<GlobalActivity> global = Robolectric.buildActivity(GlobalActivity.class).setup();
        settle();
        // newIntent hands the running screen an intent carrying select action 1 and the other
        // space's id.
        global.newIntent(new Intent().putExtra("com.veltetro.lava.ui.global.GlobalActivity_select_action_key", 1)
                .putExtra("com.veltetro.lava.ui.global.GlobalActivity_select_param_space_id", other));
        // The check runs right after newIntent with no settle(), so the switch must take effect
        // while the intent is handled.
        assertEquals(other, app.getCurrentSpaceId());
    }

    /** The owner dissolves the space from its drawer's settings: the server drops it, the screen closes and the space screen moves to the other space. */
    @Test
    public void dissolveSpace() throws Exception {
        StandIn.signIn("13800001109", "Kit");
        long other = twoSpaces("Singers", "Drummers");
        // The current space is Drummers, the second one made by twoSpaces.
        long space = com.veltetro.profilemail.CCApplication.getInstance().getCurrentSpaceId();
        GlobalActivity global = Robolectric.buildActivity(GlobalActivity.class).setup().get();
        settle();
        // The drawer's settings button starts the settings screen, which is built from the intent
        // it sent.
        global.findViewById(R.id.leftmenu_setting).performClick();
        GlobalSettingActivity settings = Robolectric.buildActivity(GlobalSettingActivity.class, next(global)).setup().get();
        settle();
        settings.findViewById(R.id.leftmenu_setting_dissolve_layout).performClick();
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // For the space's owner, the dialog title is the dissolve wording. quitSpace checks the
        // quit wording shown to a member who is not the owner.
        assertEquals(settings.getString(R.string.dissolve_global_confirm), ((TextView) confirm.findViewById(android.support.v4.R.id.title)).getText().toString());
        confirm.findViewById(R.id.ok_btn).performClick();
        settle();
        assertEquals(null, StandIn.SERVER.getStore().table("spaces").get(space));
        assertTrue(settings.isFinishing());
        // With Drummers gone, the app's current space becomes Singers and the drawer title
        // follows.
        assertEquals(other, com.veltetro.profilemail.CCApplication.getInstance().getCurrentSpaceId());
        assertEquals("Singers", ((TextView) global.findViewById(R.id.leftmenu_title)).getText().toString());
    }

    /** The members screen filtered by a role that nobody holds lists no one; unfiltered it lists the owner. */
    @Test
    public void filterMembersByRole() throws Exception {
        StandIn.signIn("13800001110", "Lou");
        long space = currentSpace("Singers");
        com.veltetro.profilemail.CCApplication.getInstance().getProfileService().createRole(space, "altos", "").blockingFirst();
        GlobalMembersActivity members = Robolectric.buildActivity(GlobalMembersActivity.class).setup().get();
        settle();
        RecyclerView list = members.findViewById(R.id.members_recyclerview);
        // Before filtering, only the owner is listed.
        assertEquals(1, list.getAdapter().getItemCount());
        // The filter row opens a dialog that lists the space's roles.
        members.findViewById(R.id.filtrate_layout).performClick();
        settle();
        RecyclerView roles = rows(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.rvc_layout));
        // Every row of the dialog is checked, and only the one titled "altos" is clicked.
        for (int i = 0; i < roles.getAdapter().getItemCount(); i++) {
            android.view.View row = roles.findViewHolderForAdapterPosition(i).itemView;
            if ("altos".equals(((TextView) row.findViewById(R.id.role_title)).getText().toString())) row.performClick();
        }
        settle();
        // The filter label shows the name of the chosen role.
        assertEquals("altos", ((TextView) members.findViewById(R.id.member_all)).getText().toString());
        // No one holds the new role, so the list empties.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /** A member's role tags in rows: three that fit stay on one row; the fourth wraps under the tallest, at the padding. */
    @Test
    public void roleTagRowsWrapOnlyWhenFull() {
        com.veltetro.profilemail.ui.global.view.AutoNextLineLinearlayout tags =
                new com.veltetro.profilemail.ui.global.view.AutoNextLineLinearlayout(org.robolectric.RuntimeEnvironment.getApplication());
        tags.setItemHorizontalMargin(4);
        tags.setItemVerticalMargin(10);
        tags.setPadding(6, 0, 0, 2);
        for (int height : new int[]{20, 40, 20, 20}) {
            android.view.View tag = new android.view.View(tags.getContext());
            tag.setMinimumWidth(30);
            tag.setMinimumHeight(height);
            tags.addView(tag);
        }
        // A height spec of 0 is UNSPECIFIED, so the layout chooses its own height within the exact
        // width of 100.
        tags.measure(android.view.View.MeasureSpec.makeMeasureSpec(100, android.view.View.MeasureSpec.EXACTLY), 0);
        tags.layout(0, 0, 100, tags.getMeasuredHeight());
        // The third tag's left edge, 74, is the padding of 6 plus two tags of 30 and two gaps of
        // 4. Its top is 8.
        assertEquals("74 8", tags.getChildAt(2).getLeft() + " " + tags.getChildAt(2).getTop());
        // The fourth tag wraps back to the left padding of 6. Its top, 58, is the first row's top
        // of 8, plus the tallest tag's 40, plus the vertical margin of 10.
        assertEquals("6 58", tags.getChildAt(3).getLeft() + " " + tags.getChildAt(3).getTop());
        // The height, 80, is the second row's top of 58, plus that row's tag of 20, plus the
        // bottom padding of 2.
        assertEquals(80, tags.getMeasuredHeight());
    }

    /** The owner picks a member who joined by invite and makes them a manager from the settings. */
    @Test
    public void addManager() throws Exception {
        StandIn.signIn("13800001111", "Mo");
        long space = currentSpace("Chefs");
        // joins makes Ned a member of the space through Mo's invite and returns the uid that the
        // role_members check looks for.
        long ned = SpaceSteps.joins(space, "13800001112", "Ned", "13800001111", "Mo");
        GlobalSettingActivity settings = Robolectric.buildActivity(GlobalSettingActivity.class).setup().get();
        GlobalSetManagerActivity managers = open(settings, R.id.leftmenu_setting_member_layout, GlobalSetManagerActivity.class);
        RecyclerView rows = rows(managers.findViewById(R.id.manager_members_rcv));
        // The first row of the manager list opens the member picker.
        GlobalRoleMemberAcitivity pick = open(managers, rows.findViewHolderForAdapterPosition(0).itemView, GlobalRoleMemberAcitivity.class);
        RecyclerView all = rows(pick.findViewById(R.id.members_recyclerview));
        for (int i = 0; i < all.getAdapter().getItemCount(); i++) {
            android.view.View row = all.findViewHolderForAdapterPosition(i).itemView;
            java.util.ArrayList<android.view.View> named = new java.util.ArrayList<>();
            // findViewsWithText finds Ned's name wherever it sits inside the row.
            row.findViewsWithText(named, "Ned", android.view.View.FIND_VIEWS_WITH_TEXT);
            // clickable() looks past the swipe list's wrapper to the view that holds the tick
            // listener.
            if (!named.isEmpty()) clickable(row).performClick();
        }
        // Idling the looper runs the posted re-enable, so the toolbar click that follows is not
        // ignored.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        pick.findViewById(R.id.common_toolbar_deleted).performClick();
        settle();
        // The manager role's id is read from the app's current space, and the check looks for
        // Ned's uid with that role.
        long role = com.veltetro.profilemail.CCApplication.getInstance().getCurrentSpace().getManagerRole().getId();
        assertTrue(StandIn.SERVER.getStore().table("role_members").values().stream()
                .anyMatch(m -> m.get("role_id").getAsLong() == role && m.get("uid").getAsLong() == ned));
    }

    /** Two spaces in the drawer's footer: tapping the other one makes it the current space, marks it and shows its name. */
    @Test
    public void switchSpaceInDrawer() throws Exception {
        StandIn.signIn("13800001119", "Abe");
        long other = twoSpaces("Fishers", "Hunters");
        com.veltetro.profilemail.CCApplication app = com.veltetro.profilemail.CCApplication.getInstance();
        GlobalActivity global = Robolectric.buildActivity(GlobalActivity.class).setup().get();
        settle();
        RecyclerView foot = global.findViewById(R.id.leftmenu_footlayout_recyclerview2);
        // The footer's rows follow the order of getSpaceList, so row is the other space's index in
        // that list.
        int row = app.getSpaceList().get(0).getId() == other ? 0 : 1;
        foot.scrollToPosition(row);
        // After scrolling, rows() lays the footer out so the target row is bound and has a holder.
        rows(foot);
        foot.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.item_user_head).performClick();
        settle();
        assertEquals(other, app.getCurrentSpaceId());
        assertEquals("Fishers", ((TextView) global.findViewById(R.id.leftmenu_title)).getText().toString());
        // The footer is laid out again after the switch, and the tapped row now shows the selected
        // mark.
        assertEquals(android.view.View.VISIBLE, rows(foot).findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.item_seleted_view).getVisibility());
    }

    /** The invite card shared to QQ goes as a picture saved under the space's id, and QQ's answer comes back. */
    @Test
    public void shareInviteCard() throws Exception {
        StandIn.signIn("13800001120", "Bea");
        long space = currentSpace("Painters");
        GlobalInviteMemberActivity card = Robolectric.buildActivity(GlobalInviteMemberActivity.class).setup().get();
        settle();
        card.findViewById(R.id.share_qq_item).performClick();
        settle();
        // The shared picture is expected at share_logo_<space id>.jpg, in a folder named after the
        // package under external storage.
        File saved = new File(android.os.Environment.getExternalStorageDirectory(), card.getPackageName() + "/share_logo_" + space + ".jpg");
        assertTrue(saved.length() > 0);
        // ShareHelper logs under its class name, and the test looks for the result text that its
        // log line carries.
        assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag(com.veltetro.platform.model.ShareHelper.class.getName()).stream()
                .anyMatch(l -> l.msg.contains("result: (0,,2,)")));
    }

    /** On the role list's new-role page: a name and an icon make the role; on its info screen it takes another icon (its own is greyed out) and keeps its name. */
    @Test
    public void createRoleAndSetIcon() throws Exception {
        StandIn.signIn("13800001121", "Cal");
        currentSpace("Bakers");
        GlobalSettingActivity settings = Robolectric.buildActivity(GlobalSettingActivity.class).setup().get();
        GlobalRoleActivity list = open(settings, R.id.leftmenu_setting_manager_role_content, GlobalRoleActivity.class);
        RecyclerView roles = rows(list.findViewById(R.id.role_rcv));
        // Position 0 opens the new-role page inside this same list screen.
        roles.findViewHolderForAdapterPosition(0).itemView.performClick();
        ((TextView) list.findViewById(R.id.role_name_edittext)).setText("kneaders");
        // (0, 0) is the first category's first icon. Its stored emoji value is checked below.
        chooseIcon(list.findViewById(R.id.role_choose_layout), 0, 0).performClick();
        list.findViewById(R.id.common_toolbar_save).performClick();
        settle();
        JsonObject role = role("kneaders");
        assertEquals("red", role.get("emoji").getAsString());
        // The list now holds the new-role row and kneaders.
        assertEquals(2, roles.getAdapter().getItemCount());
        GlobalRoleInfoActivity info = open(list, rows(roles).findViewHolderForAdapterPosition(1).itemView, GlobalRoleInfoActivity.class);
        // On the info screen, the role's current icon at (0, 0) has no click listener, so it
        // cannot be chosen again.
        assertFalse(chooseIcon(info.findViewById(R.id.role_icon_layout), 0, 0).hasOnClickListeners());
        // (1, 1) is the second category's second icon. Choosing it changes only the emoji and
        // leaves the name as it was.
        chooseIcon(info.findViewById(R.id.role_icon_layout), 1, 1).performClick();
        settle();
        assertEquals("blue", role.get("emoji").getAsString());
        assertEquals("kneaders", role.get("name").getAsString());
    }

    /** The role list of a space other than the current one shows a role made there at once. */
    @Test
    public void createRoleInAnotherSpace() throws Exception {
        StandIn.signIn("13800001132", "Jon");
        long other = twoSpaces("Carvers", "Gilders");
        // The list is opened for Carvers through its id key, while Gilders stays the current
        // space.
        GlobalRoleActivity list = Robolectric.buildActivity(GlobalRoleActivity.class,
                new Intent().putExtra("com.veltetro.lava.ui.global.GlobalRoleActivity_id_key", other)).setup().get();
        settle();
        RecyclerView roles = rows(list.findViewById(R.id.role_rcv));
        roles.findViewHolderForAdapterPosition(0).itemView.performClick();
        ((TextView) list.findViewById(R.id.role_name_edittext)).setText("whittlers");
        chooseIcon(list.findViewById(R.id.role_choose_layout), 0, 0).performClick();
        list.findViewById(R.id.common_toolbar_save).performClick();
        settle();
        // The role is stored under the space the list was opened for, not the current one.
        assertEquals(other, role("whittlers").get("space_id").getAsLong());
        assertEquals(2, roles.getAdapter().getItemCount());
    }

    /** The new-role page sends nothing without an icon or with a one-letter name. */
    @Test
    public void newRoleNeedsNameAndIcon() throws Exception {
        StandIn.signIn("13800001122", "Dot");
        currentSpace("Tailors");
        GlobalRoleActivity list = Robolectric.buildActivity(GlobalRoleActivity.class).setup().get();
        settle();
        rows(list.findViewById(R.id.role_rcv)).findViewHolderForAdapterPosition(0).itemView.performClick();
        int before = StandIn.SERVER.getStore().table("roles").size();
        TextView name = list.findViewById(R.id.role_name_edittext);
        name.setText("hemmers");
        // The first save has a name but no icon.
        list.findViewById(R.id.common_toolbar_save).performClick();
        // Idling lets the posted click re-enable run before the icon sheet is clicked.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        chooseIcon(list.findViewById(R.id.role_choose_layout), 1, 2).performClick();
        // The second save has an icon, at category 1 and icon 2, but a one-letter name.
        name.setText("h");
        list.findViewById(R.id.common_toolbar_save).performClick();
        settle();
        // Neither save added a row to the roles table.
        assertEquals(before, StandIn.SERVER.getStore().table("roles").size());
    }

    /** A role dragged above another in the role list: the order is saved on the server; the new-role row takes no drop. */
    @Test
    public void reorderRoles() throws Exception {
        StandIn.signIn("13800001123", "Eli");
        long space = currentSpace("Masons");
        com.veltetro.profilemail.api.ProfileApi api = com.veltetro.profilemail.CCApplication.getInstance().getProfileService();
        // The roles are made in this order, so cutters is listed at row 1 and setters at row 2,
        // below the new-role row at 0.
        api.createRole(space, "cutters", "").blockingFirst();
        api.createRole(space, "setters", "").blockingFirst();
        GlobalRoleActivity list = Robolectric.buildActivity(GlobalRoleActivity.class).setup().get();
        settle();
        RecyclerView roles = rows(list.findViewById(R.id.role_rcv));
        // A drop onto position 0, the new-role row, is refused.
        assertFalse(drag(roles, 1, 0));
        // Moving setters from row 2 to row 1 is accepted and saved once settled.
        assertTrue(drag(roles, 2, 1));
        settle();
        // Role positions on the server count from 1: setters is 1 and cutters is 2.
        assertEquals(1, role("setters").get("position").getAsInt());
        assertEquals(2, role("cutters").get("position").getAsInt());
    }

    /** From the drawer's chat category, the sort screen: no drag until edit; in edit a channel dragged up, done saves the order. */
    @Test
    public void sortChannels() throws Exception {
        StandIn.signIn("13800001124", "Flo");
        // chatChannel makes the space Bakers2 with a chat channel named bread, and returns bread's
        // id.
        long bread = SpaceSteps.chatChannel("Bakers2", "bread");
        com.veltetro.profilemail.CCApplication app = com.veltetro.profilemail.CCApplication.getInstance();
        long space = app.getCurrentSpaceId();
        // cakes is created under bread's stored parent_id, so both channels sit in the same
        // category.
        long cakes = app.getProfileService().createChannel(space, "cakes", 1,
                StandIn.SERVER.getStore().table("channels").get(bread).get("parent_id").getAsLong(), 0).blockingFirst().getData().getId();
        // The current space is replaced with a fresh fetch, so the app knows about cakes before
        // the screen opens.
        app.setSpace(app.getProfileService().fetchSpaceDetail(space).blockingFirst().getData().getSpace());
        GlobalActivity global = Robolectric.buildActivity(GlobalActivity.class).setup().get();
        settle();
        RecyclerView drawer = rows(global.findViewById(R.id.leftmenu_recyclerview));
        android.view.View sort = null;
        // Every drawer row is scanned for a visible sort button. If none is found, sort stays null
        // and open() throws.
        for (int i = 0; i < drawer.getAdapter().getItemCount(); i++) {
            android.view.View v = drawer.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.head_sort);
            if (v != null && v.getVisibility() == android.view.View.VISIBLE) sort = v;
        }
        ChannelSortActivity sorting = open(global, sort, ChannelSortActivity.class);
        RecyclerView channels = rows(sorting.findViewById(R.id.sort_rcv));
        // Before edit mode, a drag is refused.
        assertFalse(drag(channels, 1, 0));
        // The first done click turns on edit mode, and idling lets the next click through.
        sorting.findViewById(R.id.common_toolbar_done).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // The list is laid out again after edit mode starts, and cakes at row 1 is moved above
        // bread.
        assertTrue(drag(rows(channels), 1, 0));
        sorting.findViewById(R.id.common_toolbar_done).performClick();
        settle();
        // Channel positions on the server count from 0, unlike roles: cakes is 0 and bread is 1.
        assertEquals(0, StandIn.SERVER.getStore().table("channels").get(cakes).get("position").getAsInt());
        assertEquals(1, StandIn.SERVER.getStore().table("channels").get(bread).get("position").getAsInt());
    }

    /**
     * Finds the first stored role with this name in any space. get() throws when there is none,
     * which fails the test.
     */
    private static JsonObject role(String name) {
        return StandIn.SERVER.getStore().table("roles").values().stream().filter(r -> name.equals(r.get("name").getAsString())).findFirst().get();
    }

    /** Opens the role icon sheet from chooser once the icon set is unpacked (then lets the next click through); returns the icon at (category, icon) in it. */
    private static android.view.View chooseIcon(android.view.View chooser, int category, int icon) throws InterruptedException {
        // await polls until RoleIconManager has loaded its categories, so the sheet has rows to
        // pick from.
        StandIn.await(() -> !RoleIconManager.getInstance(chooser.getContext()).getCategories().isEmpty());
        chooser.performClick();
        // Idling shows the dialog and runs the posted click re-enable.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        RecyclerView sheet = rows(ShadowDialog.getLatestDialog().findViewById(R.id.role_recycler));
        // Each category row holds its own inner list of icons, so both lists are laid out before
        // the icon's holder is taken.
        return rows(sheet.findViewHolderForAdapterPosition(category).itemView.findViewById(R.id.role_content_recycler))
                .findViewHolderForAdapterPosition(icon).itemView;
    }

    /** Drags one row onto another as the list's touch helper does once a long press has started a drag: through its callback. */
    private static boolean drag(RecyclerView list, int from, int to) {
        // An attached ItemTouchHelper is registered as one of the list's item decorations, so it
        // is found by scanning them.
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof CompatItemTouchHelper) {
                DefaultItemTouchHelperCallback drag = (DefaultItemTouchHelperCallback) ((CompatItemTouchHelper) list.getItemDecorationAt(i)).getCallback();
                // When long-press drag is off, the result is false without moving anything.
                // Otherwise onMove's answer tells whether the drop was accepted.
                return drag.isLongPressDragEnabled()
                        && drag.onMove(list, list.findViewHolderForAdapterPosition(from), list.findViewHolderForAdapterPosition(to));
            }
        }
        // A list with no touch helper fails the test.
        throw new AssertionError("the list takes no drags");
    }

    /** Taps a view of one screen and opens the screen that the tap starts, its calls answered. */
    static <T extends Activity> T open(Activity from, android.view.View tap, Class<T> screen) throws InterruptedException {
        // The click must come first, because next(from) returns the intent that this click
        // started, and the new screen is built with its extras.
        tap.performClick();
        T to = Robolectric.buildActivity(screen, next(from)).setup().get();
        settle();
        return to;
    }

    /**
     * Same as the view form, with the tapped view found by its id on the starting screen.
     */
    static <T extends Activity> T open(Activity from, int tap, Class<T> screen) throws InterruptedException {
        return open(from, from.findViewById(tap), screen);
    }

    /** The list laid out, so that its rows have holders. */
    static RecyclerView rows(RecyclerView list) {
        // measure(0, 0) passes UNSPECIFIED specs. The fixed 600 by 2000 layout binds the rows that
        // fit, so only those get holders.
        list.measure(0, 0);
        list.layout(0, 0, 600, 2000);
        return list;
    }

    /** The first view under v that takes clicks (a swipe list wraps each row's own view). */
    private static android.view.View clickable(android.view.View v) {
        // Searches depth first and returns the row itself when it has a listener. It returns null
        // when nothing under it takes clicks, and a click on that null would throw.
        if (v.hasOnClickListeners()) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View c = clickable(((android.view.ViewGroup) v).getChildAt(i));
                if (c != null) return c;
            }
        }
        return null;
    }

    /** From a channel's settings the owner ticks a member in the channel's member list: they become a manager of that channel. */
    @Test
    public void setChannelManager() throws Exception {
        StandIn.signIn("13800001113", "Pat");
        // chatChannel makes the space Knitters with a chat channel named yarn, and returns yarn's
        // id.
        long channel = SpaceSteps.chatChannel("Knitters", "yarn");
        // Quin joins the current space through Pat's invite, and the returned uid is checked
        // against role_members.
        long quin = SpaceSteps.joins(com.veltetro.profilemail.CCApplication.getInstance().getCurrentSpaceId(), "13800001114", "Quin", "13800001113", "Pat");
        Intent open = new Intent().putExtra("com.veltetro.lava.ui.im.ChannelSettingActivity_id_key", channel);
        com.veltetro.profilemail.ui.im.ChannelSettingActivity settings = Robolectric.buildActivity(com.veltetro.profilemail.ui.im.ChannelSettingActivity.class, open).setup().get();
        settle();
        RecyclerView managers = rows(settings.findViewById(R.id.channel_manager_rcv));
        // The last row of the channel's manager list is the one that opens the member list.
        ChannelMembersActivity members = open(settings, managers.findViewHolderForAdapterPosition(managers.getAdapter().getItemCount() - 1).itemView, ChannelMembersActivity.class);
        RecyclerView list = rows(members.findViewById(R.id.members_recyclerview));
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            android.view.View row = list.findViewHolderForAdapterPosition(i).itemView;
            // Only the row whose member name reads Quin is ticked.
            if ("Quin".equals(((TextView) row.findViewById(R.id.member_name)).getText().toString())) clickable(row).performClick();
        }
        // Idling lets the posted re-enable run before the toolbar click.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        members.findViewById(R.id.common_toolbar_deleted).performClick();
        settle();
        // The channel's stored manager_role_id is the role that Quin is expected to hold.
        long role = StandIn.SERVER.getStore().table("channels").get(channel).get("manager_role_id").getAsLong();
        assertTrue(StandIn.SERVER.getStore().table("role_members").values().stream()
                .anyMatch(m -> m.get("role_id").getAsLong() == role && m.get("uid").getAsLong() == quin));
    }

    /** A member who is not the owner gets the quit wording and leaves: only their membership goes, and with no space left the invite code screen opens. */
    @Test
    public void quitSpace() throws Exception {
        StandIn.signIn("13800001115", "Ray");
        long space = currentSpace("Climbers2");
        long sam = SpaceSteps.joins(space, "13800001116", "Sam", "13800001115", "Ray");
        // Sam signs in after joining, so everything from here on is done as a member who does not
        // own the space.
        StandIn.signIn("13800001116", "Sam");
        com.veltetro.profilemail.api.ProfileApi api = com.veltetro.profilemail.CCApplication.getInstance().getProfileService();
        // Sam has no space of their own, so the app's current space is set from a fetch of the
        // joined space.
        com.veltetro.profilemail.CCApplication.getInstance().setSpace(api.fetchSpaceDetail(space).blockingFirst().getData().getSpace());
        GlobalActivity global = Robolectric.buildActivity(GlobalActivity.class).setup().get();
        settle();
        global.findViewById(R.id.leftmenu_setting).performClick();
        GlobalSettingActivity settings = Robolectric.buildActivity(GlobalSettingActivity.class, next(global)).setup().get();
        settle();
        settings.findViewById(R.id.leftmenu_setting_dissolve_layout).performClick();
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // For a member who is not the owner, the same dissolve row shows the quit wording.
        assertEquals(settings.getString(R.string.quit_global_confirm), ((TextView) confirm.findViewById(android.support.v4.R.id.title)).getText().toString());
        confirm.findViewById(R.id.ok_btn).performClick();
        settle();
        // The space itself remains on the server.
        assertNotNull(StandIn.SERVER.getStore().table("spaces").get(space));
        assertTrue(StandIn.SERVER.getStore().table("space_members").values().stream()
                .noneMatch(m -> m.get("space_id").getAsLong() == space && m.get("uid").getAsLong() == sam));
        assertTrue(settings.isFinishing());
        assertTrue(global.isFinishing());
        // With no space left, the space screen finishes and the next intent it sent opens
        // InviteCodeActivity.
        assertEquals(com.veltetro.profilemail.ui.login.InviteCodeActivity.class.getName(), next(global).getComponent().getClassName());
    }

    /** From a role's info, its member list in remove mode: the ticked member loses the role. */
    @Test
    public void removeRoleMember() throws Exception {
        StandIn.signIn("13800001117", "Tia");
        long space = currentSpace("Potters2");
        long uma = SpaceSteps.joins(space, "13800001118", "Uma", "13800001117", "Tia");
        com.veltetro.profilemail.api.ProfileApi api = com.veltetro.profilemail.CCApplication.getInstance().getProfileService();
        api.createRole(space, "glazers", "").blockingFirst();
        long role = role("glazers").get("id").getAsLong();
        // addRoleMembers takes uids as one comma-joined string, here a single uid followed by a
        // comma.
        api.addRoleMembers(space, role, uma + ",").blockingFirst();
        GlobalRoleActivity list = Robolectric.buildActivity(GlobalRoleActivity.class).setup().get();
        settle();
        RecyclerView roles = rows(list.findViewById(R.id.role_rcv));
        GlobalRoleInfoActivity info = open(list, roles.findViewHolderForAdapterPosition(1).itemView, GlobalRoleInfoActivity.class);
        GlobalRoleMemberAcitivity members = open(info, R.id.role_member_header_layout, GlobalRoleMemberAcitivity.class);
        // The right toolbar button opens a dialog of actions, searched below for the remove
        // wording.
        members.findViewById(R.id.common_toolbar_right_layout).performClick();
        java.util.ArrayList<android.view.View> rows = new java.util.ArrayList<>();
        // findViewsWithText searches the dialog's whole view tree for the row labelled with
        // remove_member.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewsWithText(rows, members.getString(R.string.remove_member), android.view.View.FIND_VIEWS_WITH_TEXT);
        rows.get(0).performClick();
        settle();
        RecyclerView all = rows(members.findViewById(R.id.members_recyclerview));
        // Uma is the role's only member, so the first row is ticked.
        clickable(all.findViewHolderForAdapterPosition(0).itemView).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        members.findViewById(R.id.common_toolbar_deleted).performClick();
        // The delete click asks for confirmation, and the dialog's OK sends the removal.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        settle();
        // No role_members row for this role remains.
        assertTrue(StandIn.SERVER.getStore().table("role_members").values().stream().noneMatch(m -> m.get("role_id").getAsLong() == role));
    }
}
