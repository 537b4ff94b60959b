package com.veltetro.profilemail.ui.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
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
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.StandIn;
import com.veltetro.profilemail.api.ProfileApi;
import com.veltetro.lightyear.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/** Jobs of the spaces part, from the app's own screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class GlobalJobsTest {
    @BeforeClass
    public static void server() {
        StandIn.SERVER.getBaseUrl();
    }

    static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    static Intent next(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    /** A space made through the app's API client becomes the current one; returns its id. */
    static long currentSpace(String name) {
        ProfileApi api = CCApplication.getInstance().getProfileService();
        long id = api.createSpace(name, 0, "A space made for the tests of this part.").blockingFirst().getData().getSpace().getId();
        CCApplication.getInstance().setSpace(api.fetchSpaceDetail(id).blockingFirst().getData().getSpace());
        return id;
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
}
