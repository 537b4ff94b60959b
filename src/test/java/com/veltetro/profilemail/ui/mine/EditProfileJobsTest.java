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
        MineJobsTest.idle();
        JsonObject user = StandIn.SERVER.getStore().user(me.getUid());
        assertEquals(false, user.has("signature") && "Too short".equals(user.get("signature").getAsString()));
        input.setText(text);
        screen.findViewById(R.id.materialButton).performClick();
        MineJobsTest.idle();
        assertEquals(text, user.get("signature").getAsString());
        assertEquals(1, user.get("gender").getAsInt());
        assertEquals(true, screen.isFinishing());
    }
}
