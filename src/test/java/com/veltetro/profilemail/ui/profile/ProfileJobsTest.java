package com.veltetro.profilemail.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
    @BeforeClass
    public static void server() {
        StandIn.SERVER.getBaseUrl();
    }

    /** Taps the row of the latest dialog that shows this text. */
    static void pick(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        find(d.getWindow().getDecorView(), text).performClick();
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    static List<JsonObject> rows(String table, long uid) {
        return StandIn.SERVER.getStore().select(table, Collections.singletonMap("uid", String.valueOf(uid)));
    }

    @Test
    public void otherUsersProfileLikeUnmatchReport() throws Exception {
        User bo = StandIn.signIn("13800000401", "Bo");
        User al = StandIn.signIn("13800000402", "Al");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openUserProfile(host, bo.getUid());
        UserProfileActivity page = Robolectric.buildActivity(UserProfileActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        MineJobsTest.idle();
        assertEquals("Bo", ((TextView) page.findViewById(R.id.user_name)).getText().toString());
        page.findViewById(R.id.user_head).performClick();
        ProfileDetailActivity detail = Robolectric.buildActivity(ProfileDetailActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        MineJobsTest.idle();
        TextView opt = detail.findViewById(R.id.opt_btn).findViewById(android.support.v4.R.id.text);
        assertEquals(detail.getString(R.string.like), opt.getText().toString());
        // Bo liked Al before: Al's like makes the match, and the button turns to a message.
        JsonObject like = new JsonObject();
        like.addProperty("target_uid", al.getUid());
        StandIn.SERVER.getStore().insert("match_likes", like, bo.getUid());
        detail.findViewById(R.id.opt_btn).performClick();
        MineJobsTest.idle();
        assertEquals(1, rows("match_likes", al.getUid()).size());
        assertEquals(detail.getString(R.string.send_msg), opt.getText().toString());

        detail.findViewById(R.id.more).performClick();
        pick(detail.getString(com.ralnovo.fun.emojilibs.R.string.de_match));
        MineJobsTest.idle();
        assertEquals(0, rows("match_likes", al.getUid()).size() + rows("match_likes", bo.getUid()).size());
        assertEquals(detail.getString(R.string.like), opt.getText().toString());

        detail.findViewById(R.id.more).performClick();
        pick(detail.getString(R.string.report_anynomous));
        pick(detail.getString(R.string.report_saorao));
        MineJobsTest.idle();
        assertEquals(bo.getUid(), rows("reports", al.getUid()).get(0).get("target_uid").getAsLong());
    }
}
