/*
 * Drives the login and first-use flows through real activities under Robolectric against the
 * StandIn server: phone plus captcha for a new number, password for a known one, refusal of a
 * blank number and a wrong password, a picked country code, an invite code, and onboarding.
 * enterNumber builds LoginActivity and submits a number without waiting. password waits for the
 * password page, submits, and returns the next started activity. until polls a condition while
 * idling the main looper, so server answers posted there get handled. The tests share the server's
 * store and the app's current user, so each one uses phone numbers no other test uses.
 */
package com.veltetro.profilemail.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.view.View;
import android.widget.EditText;

import com.veltetro.lightyear.R;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.MainActivity;
import com.veltetro.profilemail.StandIn;
import com.veltetro.profilemail.data.User;
import com.veltetro.profilemail.data.rsp.CreateSpaceParams;
import com.veltetro.profilemail.ui.view.IdentifyingCodeView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/** Login with phone and captcha, or with password, and the first profile, from the login screen against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    /**
     * Referencing StandIn.SERVER forces StandIn's static initialisation once, before any activity
     * is built and calls it.
     */
    @BeforeClass
    public static void server() {
        StandIn.SERVER.getBaseUrl();
    }

    /** Idles the main looper until the app's server answer has been shown. */
    public static void until(BooleanSupplier done) throws InterruptedException {
        // Each round costs 25 ms plus a looper idle, so the wait gives up after about 5 seconds.
        // The condition is checked before sleeping, so one that already holds returns at once.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        // Checking once more after the loop makes a timeout fail the test instead of returning
        // quietly.
        assertTrue(done.getAsBoolean());
    }

    /** A tap as the user makes it, then its frame passes (ButterKnife drops taps until then). */
    public static void tap(android.app.Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * setup() takes the activity through create, start and resume. The method only submits the
     * number, so callers wait for the page they expect next.
     */
    public static LoginActivity enterNumber(String number) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login, R.id.login_witg_phone);
        ((EditText) login.findViewById(R.id.phone_number)).setText(number);
        tap(login, R.id.next_step);
        return login;
    }

    /**
     * The password page is reached both by a new number after its captcha and by a known number
     * directly, so both tests share this step. peek in the wait leaves the intent queued, so
     * getNextStartedActivity can still return it.
     */
    public static Intent password(LoginActivity login, String psw) throws InterruptedException {
        until(() -> login.findViewById(R.id.psw_setting_page).getVisibility() == View.VISIBLE);
        ((EditText) login.findViewById(R.id.pws_input)).setText(psw);
        tap(login, R.id.psw_next_step);
        until(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void newNumberLogsInWithCaptchaThenMakesProfile() throws Exception {
        // This number is not signed in first, so the server treats it as new and the captcha page
        // shows instead of the password page.
        LoginActivity login = enterNumber("13800000002");
        until(() -> login.findViewById(R.id.yanzhengma_page).getVisibility() == View.VISIBLE);
        IdentifyingCodeView captcha = login.findViewById(R.id.captcha);
        // The code is looked up for "+86 138 0000 0002" and purpose "login". The typed
        // "13800000002" must therefore reach the server with the default +86 and in that spaced
        // form.
        captcha.editText.setText(StandIn.SERVER.captchaFor("+86 138 0000 0002", "login"));
        tap(login, R.id.next_step_yanzhengma);
        // After the captcha a new account sets a password, and only then is the profile screen
        // started.
        Intent next = password(login, "secret12");
        assertEquals(CreateProfileActivity.class.getName(), next.getComponent().getClassName());

        CreateProfileActivity create = Robolectric.buildActivity(CreateProfileActivity.class, next).setup().get();
        ((EditText) create.findViewById(R.id.name_input)).setText("Zoe");
        tap(create, R.id.female_view);
        // The birthday tap opens a date dialog. Its OK button is reached by position, as the third
        // child two groups inside the dialog's content, so a change to the picker's layout moves
        // it.
        tap(create, R.id.birthday_layout);
        ViewGroup picker = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((ViewGroup) ((ViewGroup) picker.getChildAt(0)).getChildAt(0)).getChildAt(2).performClick(); // the picker's OK
        // An 8x8 PNG written to the cache file "cropped" is handed to onActivityResult directly,
        // as if the cropper had returned it.
        File head = new File(create.getCacheDir(), "cropped");
        try (FileOutputStream out = new FileOutputStream(head)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        create.onActivityResult(6709, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(head)));
        // Done enables only after the picture's handling completes asynchronously, so it is polled
        // rather than asserted.
        until(() -> create.findViewById(R.id.done).isEnabled());
        tap(create, R.id.done);
        until(() -> shadowOf(create).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(create).getNextStartedActivity().getComponent().getClassName());
        User me = CCApplication.getInstance().getCurrentUser();
        // Gender 2 comes from the female_view tap, and the date from the picker's untouched
        // default that OK confirmed.
        assertEquals("Zoe 2 1998-01-01", me.getNick_name() + " " + me.getGender() + " " + me.getBirthday());
        // A positive avatar id shows that the cropped picture was stored.
        assertTrue(me.getAvatar_id() > 0);
    }

    @Test
    public void knownNumberLogsInWithPassword() throws Exception {
        // Registering the number first sends the login straight to the password page with no
        // captcha. The test expects "secret1" to be the password that signIn sets.
        StandIn.signIn("+86 138 0000 0003", "Bo");
        Intent next = password(enterNumber("13800000003"), "secret1");
        // A known account that already has a profile goes to MainActivity rather than
        // CreateProfileActivity.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void emptyNumberAndWrongPasswordAreRefused() throws Exception {
        // A blank number is refused on the device with a toast and the phone page stays, so no
        // wait is needed.
        LoginActivity login = enterNumber(" ");
        assertEquals(login.getString(R.string.please_enter_your_phone_number), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, login.findViewById(R.id.phone_page).getVisibility());
        StandIn.signIn("+86 138 0000 0004", "Cy");
        LoginActivity known = enterNumber("13800000004");
        until(() -> known.findViewById(R.id.psw_setting_page).getVisibility() == View.VISIBLE);
        ((EditText) known.findViewById(R.id.pws_input)).setText("wrong12");
        // Clearing the earlier toasts means the wait below can only be ended by the answer to the
        // wrong password.
        ShadowToast.reset();
        tap(known, R.id.psw_next_step);
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        // No started activity means the login was refused.
        assertNull(shadowOf(known).getNextStartedActivity());
    }

    @Test
    public void pickedCountryCodeGoesWithTheNumber() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login, R.id.login_witg_phone);
        tap(login, R.id.quhao);
        // Robolectric does not run the pick between activities. The list is built from the
        // captured intent, and its result is fed back by hand below.
        Intent pick = shadowOf(login).getNextStartedActivity();
        CountryCodeActivity codes = Robolectric.buildActivity(CountryCodeActivity.class, pick).setup().get();
        RecyclerView list = codes.findViewById(R.id.recycler_view);
        // Only the rows laid out at setup are searched, so "+852" must be among the first visible
        // rows.
        for (int i = 0; i < list.getChildCount(); i++) {
            android.widget.TextView number = list.getChildAt(i).findViewById(R.id.number);
            if (number != null && number.getText().toString().equals("+852")) list.getChildAt(i).performClick();
        }
        assertTrue(codes.isFinishing());
        // The list's result intent is delivered to login under the request that started the list.
        shadowOf(login).receiveResult(pick, Activity.RESULT_OK, shadowOf(codes).getResultIntent());
        assertEquals("+852", ((android.widget.TextView) login.findViewById(R.id.quhao)).getText().toString());
        ((EditText) login.findViewById(R.id.phone_number)).setText("51234567");
        tap(login, R.id.next_step);
        until(() -> login.findViewById(R.id.yanzhengma_page).getVisibility() == View.VISIBLE);
        // A captcha stored for "+852 5123 4567" shows that the picked code went with the number,
        // spaced the same way as +86 numbers.
        assertTrue(StandIn.SERVER.captchaFor("+852 5123 4567", "login") != null);
    }

    @Test
    public void inviteCodeJoinsItsSpace() throws Exception {
        StandIn.signIn("+86 138 0000 0005", "Dee");
        // Dee creates the "Hikers" space, which yields the invite code used later. blockingFirst
        // waits for the service's first answer.
        CreateSpaceParams made = CCApplication.getInstance().getProfileService().createSpace("Hikers", 0, "Weekend hikes").blockingFirst().getData();
        // Eve becomes the current user, so the invite is redeemed under her uid.
        long uid = StandIn.signIn("+86 138 0000 0006", "Eve").getUid();
        InviteCodeActivity invite = Robolectric.buildActivity(InviteCodeActivity.class,
                new Intent().putExtra("com.veltetro.lava.ui.login.InviteCodeActivity_from_key", 1)).setup().get();
        // The started intent is consumed here, so the invite flow continues on the same activity.
        tap(invite, R.id.create_global); // or go on to create one
        assertEquals(com.veltetro.profilemail.ui.global.GlobalCreateActivity.class.getName(),
                shadowOf(invite).getNextStartedActivity().getComponent().getClassName());
        tap(invite, R.id.input_invite_code);
        IdentifyingCodeView code = invite.findViewById(R.id.captcha);
        code.editText.setText("ABC12");
        // A five-character code keeps the launch button off.
        assertFalse(invite.findViewById(R.id.launch_lava).isEnabled()); // six characters are needed
        code.editText.setText(made.getInvite().getCode());
        tap(invite, R.id.launch_lava);
        // Success is read from the server's store: exactly one space_members row for this space
        // and uid.
        until(() -> StandIn.SERVER.getStore().select("space_members",
                java.util.Map.of("space_id", "" + made.getSpace().getId(), "uid", "" + uid)).size() == 1);
    }

    /** Onboarding (opened by nothing in the code, so built here): three topics followed, a recommended circle of one joined, then the main screen. */
    @Test
    public void onboardingFollowsTopicsAndJoinsARecommendedCircle() throws Exception {
        StandIn.signIn("+86 138 0000 0008", "Gus");
        long topic = ((com.veltetro.profilemail.data.Topic) CCApplication.getInstance().getProfileService()
                .fetchTopics().blockingFirst().getData().topics.get(0)).getId();
        // Gus creates "Readers" under the first topic, which makes it the circle recommended to a
        // user who follows that topic.
        long circle = CCApplication.getInstance().getProfileService()
                .createCircle(topic, "Readers", 0, 0, "books", 0, 1).blockingFirst().getData().getSpace().getId();
        // Hal becomes the current user who goes through onboarding.
        long uid = StandIn.signIn("+86 138 0000 0009", "Hal").getUid();
        SelectFunctivity onboarding = Robolectric.buildActivity(SelectFunctivity.class).setup().get();
        RecyclerView topics = onboarding.findViewById(R.id.create_circle_fragment_layout1);
        // The loop below clicks positions 0 to 2, so at least three topics must be loaded and the
        // third must have a view holder.
        until(() -> topics.getAdapter().getItemCount() > 2 && topics.findViewHolderForAdapterPosition(2) != null);
        View next = onboarding.findViewById(R.id.create_circle_next);
        // Next is asserted off before each of the three clicks. Only after the third click does
        // the tap on next go on.
        for (int i = 0; i < 3; i++) {
            assertFalse(next.isEnabled()); // three topics are needed
            topics.findViewHolderForAdapterPosition(i).itemView.performClick();
            // Idling lets each selection update the next button before the following check.
            ShadowLooper.idleMainLooper();
        }
        tap(onboarding, R.id.create_circle_next);
        RecyclerView circles = onboarding.findViewById(R.id.circle_list);
        until(() -> circles.findViewHolderForAdapterPosition(0) != null);
        // Exactly one recommendation, the circle Gus made.
        assertEquals(1, circles.getAdapter().getItemCount());
        circles.findViewHolderForAdapterPosition(0).itemView.performClick();
        tap(onboarding, R.id.open_fun);
        until(() -> shadowOf(onboarding).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(onboarding).getNextStartedActivity().getComponent().getClassName());
        // The membership row shows that the recommended circle was joined for Hal's uid.
        assertEquals(1, StandIn.SERVER.getStore().select("space_members",
                java.util.Map.of("space_id", "" + circle, "uid", "" + uid)).size());
    }
}
