package com.veltetro.profilemail.ui.global;

import static org.junit.Assert.assertEquals;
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
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.veltetro.profilemail.StandIn;
import com.veltetro.lightyear.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/** Jobs of the spaces part, from the app's own screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class GlobalJobsTest {
    @BeforeClass
    public static void server() {
        StandIn.SERVER.getBaseUrl();
    }

    /** From the space's settings to its statistics: one member, the creator. */
    @Test
    public void spaceStatistics() throws Exception {
        StandIn.signIn("13800001102", "Bob");
        currentSpace("Readers");
        GlobalSettingActivity settings = Robolectric.buildActivity(GlobalSettingActivity.class).setup().get();
        settle();
        settings.findViewById(R.id.leftmenu_setting_statistics_content).performClick();
        GlobalStatisticsActivity stats = Robolectric.buildActivity(GlobalStatisticsActivity.class, next(settings)).setup().get();
        settle();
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
        File cover = new File(create.getCacheDir(), "cropped");
        try (FileOutputStream out = new FileOutputStream(cover)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        create.onActivityResult(6709, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cover)));
        settle();
        ((TextView) create.findViewById(R.id.create_global_edittext)).setText("Hikers");
        create.findViewById(R.id.common_toolbar_save).performClick();
        GlobalCreateActivity2 describe = Robolectric.buildActivity(GlobalCreateActivity2.class, next(create)).setup().get();
        ((TextView) describe.findViewById(R.id.create_global_edittext)).setText("A space for weekend hikes in the hills.");
        describe.findViewById(R.id.common_toolbar_save).performClick();
        settle();
        GlobalCreateInvitedActivity invited = Robolectric.buildActivity(GlobalCreateInvitedActivity.class, next(describe)).setup().get();
        JsonObject invite = java.util.Collections.max(StandIn.SERVER.getStore().table("invites").values(), (a, b) -> Long.compare(a.get("id").getAsLong(), b.get("id").getAsLong()));
        String code = invite.get("code").getAsString();
        assertEquals(code.substring(0, 1), ((TextView) invited.findViewById(R.id.invited_code1)).getText().toString());
        assertEquals(code.substring(5), ((TextView) invited.findViewById(R.id.invited_code6)).getText().toString());
        assertEquals("Hikers", ((TextView) invited.findViewById(R.id.global_invited_name)).getText().toString());
        invited.findViewById(R.id.create_global_into).performClick();
        GlobalActivity global = Robolectric.buildActivity(GlobalActivity.class, next(invited)).setup().get();
        settle();
        RecyclerView channels = global.findViewById(R.id.leftmenu_recyclerview);
        assertTrue(channels.getAdapter().getItemCount() > 0);
        DrawerLayout drawer = global.findViewById(R.id.bidirsliding_layout);
        drawer.openDrawer(Gravity.END, false);
        settle();
        RecyclerView members = global.findViewById(R.id.members_recyclerview);
        assertEquals(1, members.getAdapter().getItemCount());
        EditText search = global.findViewById(R.id.members_edittext);
        search.setText("Nobody");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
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
        Intent named = new Intent().putExtra("com.veltetro.lava.ui.global.GlobalCreateInvitedActivity_name_data_key", "Runners");
        GlobalCreateActivity2 describe = Robolectric.buildActivity(GlobalCreateActivity2.class, named).setup().get();
        TextView text = describe.findViewById(R.id.create_global_edittext);
        int before = StandIn.SERVER.getStore().table("spaces").size();
        text.setText("  a short one here  ");
        describe.findViewById(R.id.common_toolbar_save).performClick();
        settle();
        text.setText(new String(new char[501]).replace('\0', 'a'));
        describe.findViewById(R.id.common_toolbar_save).performClick();
        settle();
        assertEquals(before, StandIn.SERVER.getStore().table("spaces").size());
        text.setText("twenty characters ok");
        describe.findViewById(R.id.common_toolbar_save).performClick();
        settle();
        assertEquals(before + 1, StandIn.SERVER.getStore().table("spaces").size());
    }

    /** The chat category's add button in the drawer makes a chat channel there and the drawer lists it; the channel opened is marked. */
    @Test
    public void createChannelFromDrawer() throws Exception {
        StandIn.signIn("13800001104", "Fay");
        long space = currentSpace("Climbers");
        GlobalActivity global = Robolectric.buildActivity(GlobalActivity.class).setup().get();
        settle();
        RecyclerView channels = global.findViewById(R.id.leftmenu_recyclerview);
        int before = channels.getAdapter().getItemCount();
        channels.measure(0, 0);
        channels.layout(0, 0, 600, 2000);
        channels.findViewHolderForAdapterPosition(before - 1).itemView.findViewById(R.id.head_add).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.input_name)).setText("bouldering");
        dialog.findViewById(R.id.ok_btn).performClick();
        settle();
        boolean made = false;
        for (JsonObject c : StandIn.SERVER.getStore().table("channels").values()) {
            made |= c.get("space_id").getAsLong() == space && c.get("parent_id").getAsLong() > 0 && "bouldering".equals(c.get("name").getAsString()) && c.get("type").getAsInt() == 1;
        }
        assertTrue(made);
        assertEquals(global.getString(R.string.toast_create_success), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, channels.getAdapter().getItemCount());
        channels.layout(0, 0, 600, 2000);
        assertEquals("bouldering", ((TextView) channels.findViewHolderForAdapterPosition(before).itemView.findViewById(R.id.head_name)).getText().toString());
        channels.findViewHolderForAdapterPosition(1).itemView.performClick();
        settle();
        channels.measure(0, 0);
        channels.layout(0, 0, 600, 2000);
        assertEquals(android.view.View.VISIBLE, channels.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_seleted_view).getVisibility());
    }

    /** From the drawer's invite button: the card shows the space's code; it is copied and saved as a picture. */
    @Test
    public void inviteCard() throws Exception {
        StandIn.signIn("13800001105", "Gus");
        long space = currentSpace("Sailors");
        GlobalActivity global = Robolectric.buildActivity(GlobalActivity.class).setup().get();
        settle();
        global.findViewById(R.id.leftmenu_invited).performClick();
        GlobalInviteMemberActivity card = Robolectric.buildActivity(GlobalInviteMemberActivity.class, next(global)).setup().get();
        settle();
        String code = null;
        for (JsonObject i : StandIn.SERVER.getStore().table("invites").values()) {
            if (i.get("space_id").getAsLong() == space) code = i.get("code").getAsString();
        }
        assertEquals(code.substring(2, 3), ((TextView) card.findViewById(R.id.invited_code3)).getText().toString());
        card.findViewById(R.id.copy_steamer).performClick();
        settle();
        android.content.ClipboardManager clip = (android.content.ClipboardManager) card.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().contains(code));
        card.findViewById(R.id.download_steamer).performClick();
        settle();
        assertEquals(card.getString(R.string.save_img_sucess), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        java.util.List<Intent> sent = shadowOf(card.getApplication()).getBroadcastIntents();
        assertTrue(new File(sent.get(sent.size() - 1).getData().getPath()).length() > 0);
    }

    /** From the space's settings: one's nickname, the notice switch off, the welcome message, the space's name. */
    @Test
    public void editSpaceSettings() throws Exception {
        StandIn.signIn("13800001106", "Hal");
        long space = currentSpace("Gardeners");
        StandIn.SERVER.getStore().table("spaces").get(space).addProperty("cover_url", "cover.png");
        GlobalSettingActivity settings = Robolectric.buildActivity(GlobalSettingActivity.class).setup().get();
        settings.findViewById(R.id.leftmenu_setting_nickname_content).performClick();
        android.app.Dialog nick = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((TextView) nick.findViewById(R.id.input_name)).setText("Hal the Green");
        nick.findViewById(R.id.ok_btn).performClick();
        settle();
        android.view.View notice = settings.findViewById(R.id.leftmenu_setting_notice_switch);
        notice.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        notice.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        settle();
        JsonObject me = StandIn.SERVER.getStore().table("space_members").values().stream()
                .filter(m -> m.get("space_id").getAsLong() == space).findFirst().get();
        assertEquals("Hal the Green", me.get("nick_name").getAsString());
        assertEquals(1, me.get("notify_disable").getAsInt());
        settings.findViewById(R.id.leftmenu_setting_welcome_content).performClick();
        GlobalWelcomeEditActivity welcome = Robolectric.buildActivity(GlobalWelcomeEditActivity.class, next(settings)).setup().get();
        ((TextView) welcome.findViewById(R.id.welcome_edit)).setText("Welcome, gardeners!");
        welcome.findViewById(R.id.common_toolbar_done).performClick();
        settle();
        settings.findViewById(R.id.leftmenu_setting_create).performClick();
        GlobalEditInfoActivity info = Robolectric.buildActivity(GlobalEditInfoActivity.class, next(settings)).setup().get();
        ((TextView) info.findViewById(R.id.edit_name_edittext)).setText("Green Fingers");
        info.findViewById(R.id.common_toolbar_save).performClick();
        settle();
        JsonObject record = StandIn.SERVER.getStore().table("spaces").get(space);
        assertEquals("Welcome, gardeners!", record.get("welcome_msg").getAsString());
        assertEquals("Green Fingers", record.get("name").getAsString());
        assertTrue(info.isFinishing());
    }

    /** From the settings' role list: a role is opened, renamed, then deleted. */
    @Test
    public void renameAndDeleteRole() throws Exception {
        StandIn.signIn("13800001107", "Ike");
        long space = currentSpace("Weavers");
        com.veltetro.profilemail.CCApplication.getInstance().getProfileService().createRole(space, "spinners", "").blockingFirst();
        JsonObject role = StandIn.SERVER.getStore().table("roles").values().stream()
                .filter(r -> "spinners".equals(r.get("name").getAsString())).findFirst().get();
        GlobalSettingActivity settings = Robolectric.buildActivity(GlobalSettingActivity.class).setup().get();
        settings.findViewById(R.id.leftmenu_setting_manager_role_content).performClick();
        GlobalRoleActivity list = Robolectric.buildActivity(GlobalRoleActivity.class, next(settings)).setup().get();
        settle();
        RecyclerView roles = list.findViewById(R.id.role_rcv);
        roles.measure(0, 0);
        roles.layout(0, 0, 600, 2000);
        assertEquals(2, roles.getAdapter().getItemCount());
        roles.findViewHolderForAdapterPosition(1).itemView.performClick();
        GlobalRoleInfoActivity info = Robolectric.buildActivity(GlobalRoleInfoActivity.class, next(list)).setup().get();
        settle();
        info.findViewById(R.id.role_name_layout).performClick();
        android.app.Dialog name = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((TextView) name.findViewById(R.id.input_name)).setText("dyers");
        name.findViewById(R.id.ok_btn).performClick();
        settle();
        assertEquals("dyers", role.get("name").getAsString());
        assertEquals("dyers", ((TextView) info.findViewById(R.id.role_name)).getText().toString());
        info.findViewById(R.id.role_delete).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        settle();
        assertEquals(null, StandIn.SERVER.getStore().table("roles").get(role.get("id").getAsLong()));
        assertTrue(info.isFinishing());
    }

    /** An intent to the open space screen naming another of one's spaces switches to that space. */
    @Test
    public void switchSpaceByIntent() throws Exception {
        StandIn.signIn("13800001108", "Jay");
        long other = currentSpace("Rowers");
        currentSpace("Swimmers");
        com.veltetro.profilemail.CCApplication app = com.veltetro.profilemail.CCApplication.getInstance();
        app.clearSession();
        StandIn.await(() -> app.getSpaceList().size() == 2);
        org.robolectric.android.controller.ActivityController<GlobalActivity> global = Robolectric.buildActivity(GlobalActivity.class).setup();
        settle();
        global.newIntent(new Intent().putExtra("com.veltetro.lava.ui.global.GlobalActivity_select_action_key", 1)
                .putExtra("com.veltetro.lava.ui.global.GlobalActivity_select_param_space_id", other));
        assertEquals(other, app.getCurrentSpaceId());
    }

    /** The owner dissolves the space from its settings: the server drops it and the screen closes. */
    @Test
    public void dissolveSpace() throws Exception {
        StandIn.signIn("13800001109", "Kit");
        long space = currentSpace("Drummers");
        GlobalSettingActivity settings = Robolectric.buildActivity(GlobalSettingActivity.class).setup().get();
        settings.findViewById(R.id.leftmenu_setting_dissolve_layout).performClick();
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(settings.getString(R.string.dissolve_global_confirm), ((TextView) confirm.findViewById(android.support.v4.R.id.title)).getText().toString());
        confirm.findViewById(R.id.ok_btn).performClick();
        settle();
        assertEquals(null, StandIn.SERVER.getStore().table("spaces").get(space));
        assertTrue(settings.isFinishing());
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
        assertEquals(1, list.getAdapter().getItemCount());
        members.findViewById(R.id.filtrate_layout).performClick();
        settle();
        RecyclerView roles = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.rvc_layout);
        roles.measure(0, 0);
        roles.layout(0, 0, 600, 2000);
        for (int i = 0; i < roles.getAdapter().getItemCount(); i++) {
            android.view.View row = roles.findViewHolderForAdapterPosition(i).itemView;
            if ("altos".equals(((TextView) row.findViewById(R.id.role_title)).getText().toString())) row.performClick();
        }
        settle();
        assertEquals("altos", ((TextView) members.findViewById(R.id.member_all)).getText().toString());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /** The owner picks a member who joined by invite and makes them a manager from the settings. */
    @Test
    public void addManager() throws Exception {
        StandIn.signIn("13800001111", "Mo");
        long space = currentSpace("Chefs");
        long ned = SpaceSteps.joins(space, "13800001112", "Ned", "13800001111", "Mo");
        GlobalSettingActivity settings = Robolectric.buildActivity(GlobalSettingActivity.class).setup().get();
        settings.findViewById(R.id.leftmenu_setting_member_layout).performClick();
        GlobalSetManagerActivity managers = Robolectric.buildActivity(GlobalSetManagerActivity.class, next(settings)).setup().get();
        settle();
        RecyclerView rows = managers.findViewById(R.id.manager_members_rcv);
        rows.measure(0, 0);
        rows.layout(0, 0, 600, 2000);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        GlobalRoleMemberAcitivity pick = Robolectric.buildActivity(GlobalRoleMemberAcitivity.class, next(managers)).setup().get();
        settle();
        RecyclerView all = pick.findViewById(R.id.members_recyclerview);
        all.measure(0, 0);
        all.layout(0, 0, 600, 2000);
        for (int i = 0; i < all.getAdapter().getItemCount(); i++) {
            android.view.View row = all.findViewHolderForAdapterPosition(i).itemView;
            java.util.ArrayList<android.view.View> named = new java.util.ArrayList<>();
            row.findViewsWithText(named, "Ned", android.view.View.FIND_VIEWS_WITH_TEXT);
            if (!named.isEmpty()) clickable(row).performClick();
        }
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        pick.findViewById(R.id.common_toolbar_deleted).performClick();
        settle();
        long role = com.veltetro.profilemail.CCApplication.getInstance().getCurrentSpace().getManagerRole().getId();
        assertTrue(StandIn.SERVER.getStore().table("role_members").values().stream()
                .anyMatch(m -> m.get("role_id").getAsLong() == role && m.get("uid").getAsLong() == ned));
    }

    /** The first view under v that takes clicks (a swipe list wraps each row's own view). */
    private static android.view.View clickable(android.view.View v) {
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
        long channel = SpaceSteps.chatChannel("Knitters", "yarn");
        long quin = SpaceSteps.joins(com.veltetro.profilemail.CCApplication.getInstance().getCurrentSpaceId(), "13800001114", "Quin", "13800001113", "Pat");
        Intent open = new Intent().putExtra("com.veltetro.lava.ui.im.ChannelSettingActivity_id_key", channel);
        com.veltetro.profilemail.ui.im.ChannelSettingActivity settings = Robolectric.buildActivity(com.veltetro.profilemail.ui.im.ChannelSettingActivity.class, open).setup().get();
        settle();
        RecyclerView managers = settings.findViewById(R.id.channel_manager_rcv);
        managers.measure(0, 0);
        managers.layout(0, 0, 600, 2000);
        managers.findViewHolderForAdapterPosition(managers.getAdapter().getItemCount() - 1).itemView.performClick();
        ChannelMembersActivity members = Robolectric.buildActivity(ChannelMembersActivity.class, next(settings)).setup().get();
        settle();
        RecyclerView list = members.findViewById(R.id.members_recyclerview);
        list.measure(0, 0);
        list.layout(0, 0, 600, 2000);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            android.view.View row = list.findViewHolderForAdapterPosition(i).itemView;
            if ("Quin".equals(((TextView) row.findViewById(R.id.member_name)).getText().toString())) clickable(row).performClick();
        }
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        members.findViewById(R.id.common_toolbar_deleted).performClick();
        settle();
        long role = StandIn.SERVER.getStore().table("channels").get(channel).get("manager_role_id").getAsLong();
        assertTrue(StandIn.SERVER.getStore().table("role_members").values().stream()
                .anyMatch(m -> m.get("role_id").getAsLong() == role && m.get("uid").getAsLong() == quin));
    }

    /** A member who is not the owner gets the quit wording and leaves: only their membership goes. */
    @Test
    public void quitSpace() throws Exception {
        StandIn.signIn("13800001115", "Ray");
        long space = currentSpace("Climbers2");
        long sam = SpaceSteps.joins(space, "13800001116", "Sam", "13800001115", "Ray");
        StandIn.signIn("13800001116", "Sam");
        com.veltetro.profilemail.api.ProfileApi api = com.veltetro.profilemail.CCApplication.getInstance().getProfileService();
        com.veltetro.profilemail.CCApplication.getInstance().setSpace(api.fetchSpaceDetail(space).blockingFirst().getData().getSpace());
        GlobalSettingActivity settings = Robolectric.buildActivity(GlobalSettingActivity.class).setup().get();
        settings.findViewById(R.id.leftmenu_setting_dissolve_layout).performClick();
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(settings.getString(R.string.quit_global_confirm), ((TextView) confirm.findViewById(android.support.v4.R.id.title)).getText().toString());
        confirm.findViewById(R.id.ok_btn).performClick();
        settle();
        assertNotNull(StandIn.SERVER.getStore().table("spaces").get(space));
        assertTrue(StandIn.SERVER.getStore().table("space_members").values().stream()
                .noneMatch(m -> m.get("space_id").getAsLong() == space && m.get("uid").getAsLong() == sam));
        assertTrue(settings.isFinishing());
    }

    /** From a role's info, its member list in remove mode: the ticked member loses the role. */
    @Test
    public void removeRoleMember() throws Exception {
        StandIn.signIn("13800001117", "Tia");
        long space = currentSpace("Potters2");
        long uma = SpaceSteps.joins(space, "13800001118", "Uma", "13800001117", "Tia");
        com.veltetro.profilemail.api.ProfileApi api = com.veltetro.profilemail.CCApplication.getInstance().getProfileService();
        api.createRole(space, "glazers", "").blockingFirst();
        long role = StandIn.SERVER.getStore().table("roles").values().stream()
                .filter(r -> "glazers".equals(r.get("name").getAsString())).findFirst().get().get("id").getAsLong();
        api.addRoleMembers(space, role, uma + ",").blockingFirst();
        GlobalRoleActivity list = Robolectric.buildActivity(GlobalRoleActivity.class).setup().get();
        settle();
        RecyclerView roles = list.findViewById(R.id.role_rcv);
        roles.measure(0, 0);
        roles.layout(0, 0, 600, 2000);
        roles.findViewHolderForAdapterPosition(1).itemView.performClick();
        GlobalRoleInfoActivity info = Robolectric.buildActivity(GlobalRoleInfoActivity.class, next(list)).setup().get();
        settle();
        info.findViewById(R.id.role_member_header_layout).performClick();
        GlobalRoleMemberAcitivity members = Robolectric.buildActivity(GlobalRoleMemberAcitivity.class, next(info)).setup().get();
        settle();
        members.findViewById(R.id.common_toolbar_right_layout).performClick();
        java.util.ArrayList<android.view.View> rows = new java.util.ArrayList<>();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewsWithText(rows, members.getString(R.string.remove_member), android.view.View.FIND_VIEWS_WITH_TEXT);
        rows.get(0).performClick();
        settle();
        RecyclerView all = members.findViewById(R.id.members_recyclerview);
        all.measure(0, 0);
        all.layout(0, 0, 600, 2000);
        clickable(all.findViewHolderForAdapterPosition(0).itemView).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        members.findViewById(R.id.common_toolbar_deleted).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        settle();
        assertTrue(StandIn.SERVER.getStore().table("role_members").values().stream().noneMatch(m -> m.get("role_id").getAsLong() == role));
    }
}
