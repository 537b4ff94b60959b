/*
 * Drives the space task screens through Robolectric. It covers the task page, signing in on a
 * routine task, choosing routine tasks, setting goal rules per role, writing special tasks, and
 * quitting, deleting and browsing ended ones. Each test signs a user in, makes a space with
 * CircleJobsTest.newCircle or SpaceSteps, and may seed data with ProfileService calls. It then
 * clicks through activities built from the Intents the previous screen started, and checks rows in
 * StandIn.SERVER's store. Static helpers lay out RecyclerViews so their view holders exist, count
 * store rows by one column, and save or open special tasks.
 */
package com.veltetro.profilemail.ui.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.veltetro.lightyear.R;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.StandIn;
import com.veltetro.profilemail.data.User;
import com.veltetro.profilemail.data.Space;
import com.veltetro.profilemail.ui.circle.CircleJobsTest;
import com.veltetro.profilemail.ui.global.GlobalActivity;
import com.veltetro.profilemail.ui.global.SpaceSteps;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The jobs of a space's tasks, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class TaskJobsTest {
    /**
     * Reading StandIn.SERVER forces StandIn's class initialisation once before this class's tests;
     * the URL is discarded.
     */
    @BeforeClass
    public static void server() {
        StandIn.SERVER.getBaseUrl();
    }

    /** Job 1: the task page of a new space, opened from its task channel in the drawer, shows the maker's level and experience, and manager buttons. */
    @Test
    public void seeLevelAndTasks() throws Exception {
        StandIn.signIn("13800000201", "Tia");
        SpaceSteps.currentSpace("Tasks");
        GlobalActivity host = Robolectric.buildActivity(GlobalActivity.class).setup().get();
        SpaceSteps.settle();
        RecyclerView drawer = host.findViewById(R.id.leftmenu_recyclerview);
        // Measure specs of 0 are unspecified, and the 600x2000 layout creates holders only for
        // rows that fit that height.
        drawer.measure(0, 0);
        drawer.layout(0, 0, 600, 2000);
        // Clicks every drawer row whose view type is 4. A row of that type left without a holder
        // would make findViewHolderForAdapterPosition return null and throw.
        for (int i = 0; i < drawer.getAdapter().getItemCount(); i++) {
            if (drawer.getAdapter().getItemViewType(i) == 4) drawer.findViewHolderForAdapterPosition(i).itemView.performClick();
        }
        SpaceSteps.settle();
        TextView level = host.findViewById(R.id.task_level);
        // The level text is filled in later, so the test waits for any text before comparing it
        // with "Lv.1".
        CircleJobsTest.await(() -> level.getText().length() > 0);
        assertEquals("Lv.1", level.getText().toString());
        assertEquals("10", ((TextView) host.findViewById(R.id.expValue)).getText().toString()); // the invite the space was made with
        // The new space has no routine or special tasks, so both empty views are visible.
        assertEquals(View.VISIBLE, host.findViewById(R.id.routine_task_empty).getVisibility());
        assertEquals(View.VISIBLE, host.findViewById(R.id.special_task_empty).getVisibility());
    }

    /** Job 2: a routine sign-in task opens from the task page and signs the member in for today. */
    @Test
    public void signInTask() throws Exception {
        User tia = StandIn.signIn("13800000202", "Tia");
        Space space = CircleJobsTest.newCircle("Signs");
        // Adds routine task 1 to the space through the service, so the routine list has a row to
        // open.
        CCApplication.getInstance().getProfileService().selectRegularTask(space.getId(), 1).blockingFirst();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The task page is hosted in a plain FragmentActivity, and commitNow attaches it at once
        // so its views can be found on the next line.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, TaskFragment.newInstance(space.getId())).commitNow();
        RecyclerView routine = host.findViewById(R.id.routine_task_recycler);
        CircleJobsTest.await(() -> routine.getAdapter().getItemCount() > 0);
        routine.measure(0, 0);
        routine.layout(0, 0, 1000, 1000);
        routine.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        CollectionTaskActivity task = Robolectric.buildActivity(CollectionTaskActivity.class, open).setup().get();
        RecyclerView rows = task.findViewById(R.id.collection_recycler);
        TextView[] button = new TextView[1];
        // The sign button sits in a row of collection_recycler, so every poll lays the list out
        // again until that button exists and is enabled.
        CircleJobsTest.await(() -> {
            rows.measure(0, 0);
            rows.layout(0, 0, 1000, 3000);
            button[0] = task.findViewById(R.id.sign_button);
            return button[0] != null && button[0].isEnabled();
        });
        button[0].performClick();
        // After the click the button turns disabled, and the store holds exactly one signs row for
        // this user.
        CircleJobsTest.await(() -> !button[0].isEnabled());
        assertFalse(button[0].isEnabled());
        assertEquals(1, StandIn.SERVER.getStore().select("signs", java.util.Collections.singletonMap("uid", String.valueOf(tia.getUid()))).size());
    }

    /**
     * Measures with unspecified specs and lays out at 1000x3000, then returns the list, so holders
     * exist for the rows that fit that height.
     */
    static RecyclerView laidOut(android.app.Activity screen, int id) {
        RecyclerView list = screen.findViewById(id);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    /**
     * Number of store rows in the table whose key column equals the value. The value is passed as
     * a string because select takes a string map.
     */
    static int count(String table, String key, long value) {
        return StandIn.SERVER.getStore().select(table, java.util.Collections.singletonMap(key, String.valueOf(value))).size();
    }

    /** Job 2: a manager adds the sign-in task to a space's routine tasks, then removes it in manage mode. */
    @Test
    public void setRoutineTasks() throws Exception {
        StandIn.signIn("13800000203", "Tom");
        Space space = CircleJobsTest.newCircle("Routine");
        Intent start = new Intent(CCApplication.getInstance(), SetRoutineTaskActivity.class).putExtra("SPACE_ID", space.getId());
        SetRoutineTaskActivity screen = Robolectric.buildActivity(SetRoutineTaskActivity.class, start).setup().get();
        RecyclerView available = screen.findViewById(R.id.routine_available_recycler);
        // Six tasks are offered while none is chosen. Adding the first leaves five, and removing
        // it brings back six.
        StandIn.await(() -> available.getAdapter().getItemCount() == 6);
        laidOut(screen, R.id.routine_available_recycler).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.task_routine_add).performClick();
        // Each add or remove shows as space_tasks rows for this space: one after the add, none
        // after the removal.
        StandIn.await(() -> count("space_tasks", "space_id", space.getId()) == 1);
        assertEquals(5, available.getAdapter().getItemCount());
        // The toolbar button is clicked before the selected row's remove button is used.
        screen.findViewById(R.id.toolbar_button).performClick();
        laidOut(screen, R.id.routine_selected_recycler).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.task_routine_remove).performClick();
        StandIn.await(() -> count("space_tasks", "space_id", space.getId()) == 0);
        assertEquals(6, available.getAdapter().getItemCount());
    }

    /** Job 4: from a chosen routine task a manager sets a goal and the role it earns, and saves the rule. */
    @Test
    public void setTaskRulesPerRole() throws Exception {
        StandIn.signIn("13800000204", "Ada");
        Space space = CircleJobsTest.newCircle("Rules");
        // Seeding routine task 1 gives the selected list the single row whose settings button is
        // clicked below.
        CCApplication.getInstance().getProfileService().selectRegularTask(space.getId(), 1).blockingFirst();
        Intent start = new Intent(CCApplication.getInstance(), SetRoutineTaskActivity.class).putExtra("SPACE_ID", space.getId());
        SetRoutineTaskActivity tasks = Robolectric.buildActivity(SetRoutineTaskActivity.class, start).setup().get();
        StandIn.await(() -> ((RecyclerView) tasks.findViewById(R.id.routine_selected_recycler)).getAdapter().getItemCount() == 1);
        laidOut(tasks, R.id.routine_selected_recycler).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.task_routine_setting).performClick();
        Intent open = shadowOf(tasks).getNextStartedActivity();
        TaskRoleSettingActivity screen = Robolectric.buildActivity(TaskRoleSettingActivity.class, open).setup().get();
        RecyclerView rules = screen.findViewById(R.id.role_setting_recycler);
        StandIn.await(() -> rules.getAdapter().getItemCount() == 1);
        // After the first click the list is laid out again and the row fetched anew, so the next
        // clicks land on the current holder.
        laidOut(screen, R.id.role_setting_recycler).findViewHolderForAdapterPosition(0).itemView.performClick();
        View row = laidOut(screen, R.id.role_setting_recycler).findViewHolderForAdapterPosition(0).itemView;
        row.findViewById(R.id.sign_text).performClick();
        ((TextView) screen.findViewById(R.id.task_condition_input_edit)).setText("3");
        // Saves a goal count of 3, which the stored rule's goal_count must match.
        screen.findViewById(R.id.task_condition_input_save).performClick();
        // sign_label opens a role dialog. The first role's name is kept to compare with the role
        // the saved rule points to.
        laidOut(screen, R.id.role_setting_recycler).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.sign_label).performClick();
        android.app.Dialog roles = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        RecyclerView grid = roles.findViewById(R.id.role_recycler);
        StandIn.await(() -> grid.getAdapter().getItemCount() > 0);
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        String role = ((TextView) grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.role_name)).getText().toString();
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.role_item_cover).performClick();
        screen.findViewById(R.id.toolbar_button).performClick();
        StandIn.await(screen::isFinishing);
        java.util.List<com.google.gson.JsonObject> goals = StandIn.SERVER.getStore().select("task_goals",
                java.util.Collections.singletonMap("space_id", String.valueOf(space.getId())));
        assertEquals(1, goals.size());
        assertEquals(3, goals.get(0).get("goal_count").getAsInt());
        // goal_role_id is looked up in the roles table, and that row's name must equal the role
        // clicked in the dialog.
        assertEquals(role, StandIn.SERVER.getStore().table("roles").get(goals.get(0).get("goal_role_id").getAsLong()).get("name").getAsString());
    }

    /**
     * Lays out the list, then clicks the first row whose textId view holds exactly the given text.
     * contentEquals compares the CharSequence without converting it. It throws AssertionError
     * naming the text when no row matches, and a row without a holder ends the loop with a
     * NullPointerException.
     */
    static void tapRow(RecyclerView list, int textId, String text) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (text.contentEquals(((TextView) row.findViewById(textId)).getText())) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Job 3: a manager writes a special task with a picture for the owner only, ending a while after it starts; no title, no submit. Only a task whose roles were deleted since shows so on the task page. */
    @Test
    public void createSpecialTask() throws Exception {
        StandIn.signIn("13800000205", "Eve");
        Space space = CircleJobsTest.newCircle("Special");
        Intent start = new Intent(CCApplication.getInstance(), CreateSpecialActivity.class).putExtra("SPACE_ID", space.getId());
        CreateSpecialActivity screen = Robolectric.buildActivity(CreateSpecialActivity.class, start).setup().get();
        RecyclerView roles = screen.findViewById(R.id.role_recycler);
        // More than two role rows must load before going on, since everyone and owner are picked
        // below.
        StandIn.await(() -> roles.getAdapter().getItemCount() > 2);
        // Save stays disabled while nothing is filled in.
        assertFalse(screen.findViewById(R.id.toolbar_button).isEnabled());
        // With read storage granted, the picture click starts a picker. Its Intent then gets a
        // result carrying the PNG path under select_result, after which the image view shows.
        shadowOf(CCApplication.getInstance()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        screen.findViewById(R.id.picture).performClick();
        java.io.File picture = new java.io.File(screen.getCacheDir(), "broom.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), android.app.Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new java.util.ArrayList<>(java.util.Collections.singletonList(picture.getPath()))));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.image).getVisibility());
        ((TextView) screen.findViewById(R.id.title_edit)).setText("Clean up");
        ((TextView) screen.findViewById(R.id.desc_edit)).setText("Sweep the board");
        screen.findViewById(R.id.task_receiver).performClick();
        // everyone is tapped first and then owner, after which the receiver text reads only owner.
        tapRow(roles, R.id.text_name, "everyone");
        tapRow(roles, R.id.text_name, "owner");
        screen.findViewById(R.id.select_ok).performClick();
        assertEquals("owner", ((TextView) screen.findViewById(R.id.role_emoji_text)).getText().toString().trim());
        screen.findViewById(R.id.end_time_layout).performClick();
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        java.util.ArrayList<View> modify = new java.util.ArrayList<>();
        // The sheet's views are searched by the modify string, and the first match is clicked.
        sheet.getWindow().getDecorView().findViewsWithText(modify, screen.getString(R.string.modify), View.FIND_VIEWS_WITH_TEXT);
        modify.get(0).performClick();
        // Takes the third child of end_container's first child as the hour picker. It fires the
        // picker's value-change listener with the current value as both old and new, so the end
        // time is set without moving the hour.
        android.widget.NumberPicker hour = (android.widget.NumberPicker) ((android.view.ViewGroup)
                ((android.view.ViewGroup) screen.findViewById(R.id.end_container)).getChildAt(0)).getChildAt(2);
        shadowOf(hour).getOnValueChangeListener().onValueChange(hour, hour.getValue(), hour.getValue());
        screen.findViewById(R.id.toolbar_button).performClick();
        StandIn.await(screen::isFinishing);
        com.google.gson.JsonObject task = StandIn.SERVER.getStore().select("special_tasks",
                java.util.Collections.singletonMap("space_id", String.valueOf(space.getId()))).get(0);
        assertEquals("Clean up", task.get("title").getAsString());
        // role_ids must be the id of the space's role with type 1, written as a string.
        assertEquals(String.valueOf(space.getRoles().stream().filter(r -> r.getType() == 1).findFirst().get().getId()),
                task.get("role_ids").getAsString());
        // End minus begin must be positive and at most 5 * 60000 = 300000 ms.
        long length = task.get("end_time").getAsLong() - task.get("begin_time").getAsLong();
        assertTrue(length > 0 && length <= 5 * 60000);
        assertTrue(task.get("pic_path").getAsString().contains("/files/"));
        // A second task, Mop, is given a role that is then deleted. On the task page Mop is at
        // position 0 with the task_no_role state, while Clean up at position 1 hides its state.
        CCApplication.getInstance().getProfileService().createRole(space.getId(), "sweepers", "").blockingFirst();
        long sweepers = StandIn.SERVER.getStore().select("roles", java.util.Collections.singletonMap("name", "sweepers")).get(0).get("id").getAsLong();
        CCApplication.getInstance().getProfileService().saveSpecialTask(space.getId(), "Mop", "", String.valueOf(sweepers), "", "", 0, 0, 0, 0).blockingFirst();
        CCApplication.getInstance().getProfileService().deleteRole(space.getId(), sweepers).blockingFirst();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Waits until the special list holds three items before reading positions 0 and 1.
        RecyclerView special = specialTasks(host, space.getId(), 3);
        View mop = special.findViewHolderForAdapterPosition(0).itemView, clean = special.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Mop", ((TextView) mop.findViewById(R.id.task_item_name)).getText().toString());
        assertEquals(host.getString(R.string.task_no_role), ((TextView) mop.findViewById(R.id.task_item_state)).getText().toString());
        assertEquals(View.GONE, clean.findViewById(R.id.task_item_state).getVisibility());
    }

    /**
     * Saves through the service a special task for the space's role with type 3, using the given
     * begin and end strings. It returns the task's id, or 0 when the space has no special task.
     * The id lookup matches the title across all spaces and takes the first row.
     */
    static long saveTask(Space space, String title, String begin, String end) {
        String all = String.valueOf(space.getRoles().stream().filter(r -> r.getType() == 3).findFirst().get().getId());
        CCApplication.getInstance().getProfileService().saveSpecialTask(space.getId(), title, "", all, begin, end, 0, 0, 0, 0).blockingFirst();
        return count("special_tasks", "space_id", space.getId()) == 0 ? 0 : StandIn.SERVER.getStore().select("special_tasks",
                java.util.Collections.singletonMap("title", title)).get(0).get("id").getAsLong();
    }

    /**
     * Builds SpecialTaskActivity with the space and task ids as extras, and returns it only once
     * the task name shows.
     */
    static SpecialTaskActivity openTask(Space space, long task) throws InterruptedException {
        Intent start = new Intent(CCApplication.getInstance(), SpecialTaskActivity.class)
                .putExtra("SPACE_ID", space.getId()).putExtra("TASK_ID", task);
        SpecialTaskActivity screen = Robolectric.buildActivity(SpecialTaskActivity.class, start).setup().get();
        StandIn.await(() -> ((TextView) screen.findViewById(R.id.task_name)).getText().length() > 0);
        return screen;
    }

    /** Job 3: a member opens a running special task and quits it; the maker deletes it; the ended one stays in the history. */
    @Test
    public void openQuitDeleteSpecialTask() throws Exception {
        StandIn.signIn("13800000206", "Rex");
        Space space = CircleJobsTest.newCircle("Chores");
        // Dishes has empty begin and end times. Laundry ran for one hour on a past day, so it has
        // already ended.
        long running = saveTask(space, "Dishes", "", "");
        saveTask(space, "Laundry", "2000-01-01 10:00", "2000-01-01 11:00");
        User sam = StandIn.signIn("13800000207", "Sam");
        // A second user joins and opens the running task. Its button reads done, and after the
        // click it reads expired, with one task_quits row for that user.
        CCApplication.getInstance().getProfileService().joinCircle(space.getId(), "").blockingFirst();
        SpecialTaskActivity task = openTask(space, running);
        TextView button = task.findViewById(R.id.function_button);
        assertEquals(task.getString(R.string.done), button.getText().toString());
        button.performClick();
        StandIn.await(() -> task.getString(R.string.expired).contentEquals(button.getText()));
        assertEquals(1, count("task_quits", "uid", sam.getUid()));
        // Signing back in as the maker gives the toolbar menu whose delete_task entry is clicked.
        StandIn.signIn("13800000206", "Rex");
        SpecialTaskActivity mine = openTask(space, running);
        mine.findViewById(R.id.toolbar_button).performClick();
        java.util.ArrayList<View> delete = new java.util.ArrayList<>();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewsWithText(delete, mine.getString(R.string.delete_task), View.FIND_VIEWS_WITH_TEXT);
        delete.get(0).performClick();
        StandIn.await(mine::isFinishing);
        // Only the ended Laundry task is left for the space.
        assertEquals(1, count("special_tasks", "space_id", space.getId()));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecyclerView special = specialTasks(host, space.getId(), 1);
        View pastRow = special.findViewHolderForAdapterPosition(0).itemView;
        // The remaining row has a positive height, and clicking it opens the history screen, which
        // must list exactly one task.
        assertTrue(pastRow.getHeight() > 0);
        pastRow.performClick();
        SpecialTaskHistoryActivity past = Robolectric.buildActivity(SpecialTaskHistoryActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView rows = past.findViewById(R.id.special_task_recycler);
        StandIn.await(() -> rows.getAdapter().getItemCount() == 1);
    }

    /** The space's task page in the host, its special task list laid out once it holds count rows. */
    private static RecyclerView specialTasks(FragmentActivity host, long space, int count) throws InterruptedException {
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, TaskFragment.newInstance(space)).commitNow();
        RecyclerView special = host.findViewById(R.id.special_task_recycler);
        // Layout waits until the adapter holds exactly count items, so the holders returned
        // reflect the loaded rows.
        StandIn.await(() -> special.getAdapter().getItemCount() == count);
        special.measure(0, 0);
        special.layout(0, 0, 1000, 2000);
        return special;
    }
}
