/*
 * Drives the settings screens through Robolectric as signed-in users and checks the results in
 * StandIn.SERVER's store, in AppPrefs or in the local chat database. Each test signs users in with
 * StandIn.signIn, builds an activity and clicks or taps its views. Where a screen starts another,
 * the test takes the started Intent from the shadow activity and builds the next activity from it.
 * Confirm dialogs are reached through ShadowDialog.getLatestDialog. The helpers tap, openRow,
 * enterCaptcha and socketSignedIn hold the steps several tests repeat.
 */
package com.veltetro.profilemail.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.veltetro.lightyear.R;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.StandIn;
import com.veltetro.profilemail.data.User;
import com.veltetro.profilemail.ui.mine.MineJobsTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** Settings: privacy (hiding follows, the block list), switches, account, feedback, log out. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {
    /**
     * Reading StandIn.SERVER here forces StandIn's class initialisation once, before the first
     * test of the class; the returned URL is discarded.
     */
    @BeforeClass
    public static void server() {
        StandIn.SERVER.getBaseUrl();
    }

    /**
     * Sends a down event and then an up event at (1, 1) with one timestamp through
     * dispatchTouchEvent, unlike performClick, so any touch handling on the view runs as for a
     * real press. The switches below are toggled this way.
     */
    static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** Taps a settings row (its inflated child takes the clicks) and hands back the screen it started, if any. */
    static Intent openRow(android.app.Activity screen, int row) {
        ((android.view.ViewGroup) screen.findViewById(row)).getChildAt(0).performClick();
        // Idles the main looper so work the click posted runs before the started Intent is read.
        // getNextStartedActivity gives null when nothing was started, which a caller may ignore,
        // as the share test does.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void privacyHidesFollowsAndBlockListUnblocks() throws Exception {
        User bo = StandIn.signIn("13800000201", "Bo");
        User al = StandIn.signIn("13800000202", "Al");
        // The first user is blocked while the second is signed in, so the second user's block list
        // holds exactly one entry, which the "Blocked (1)" title checks.
        CCApplication.getInstance().getProfileService().blockProfile(bo.getUid()).blockingFirst();

        PrivacylSettingActivity privacy = Robolectric.buildActivity(PrivacylSettingActivity.class).setup().get();
        MineJobsTest.idle();
        // Tapping the switch inside the hide-follows row must leave show_follow at 0 in the server
        // state of the signed-in user.
        tap(privacy.findViewById(R.id.not_other_see_my_focus).findViewById(R.id.setting_switch));
        MineJobsTest.idle();
        assertEquals(0, StandIn.SERVER.getStore().state(al.getUid()).get("show_follow").getAsInt());

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The block-list screen is built from the Intent the row started, so it receives whatever
        // extras the row put on it.
        Intent open = openRow(settings, R.id.black_list);
        BlcokingListActivity blocks = Robolectric.buildActivity(BlcokingListActivity.class, open).setup().get();
        MineJobsTest.idle();
        assertEquals("Blocked (1)", ((TextView) blocks.findViewById(R.id.title)).getText().toString());
        // right_btn is clicked once before any row is picked. After the first row's click_lay is
        // clicked its label reads "Remove (1)", and the second click sends the removal.
        blocks.findViewById(R.id.right_btn).performClick();
        MineJobsTest.idle();
        RecyclerView list = blocks.findViewById(R.id.blocking_list);
        // RecyclerView makes no view holders until it is measured and laid out, so
        // findViewHolderForAdapterPosition(0) would return null without these two calls.
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.click_lay).performClick();
        assertEquals("Remove (1)", ((TextView) blocks.findViewById(R.id.right_btn)).getText().toString());
        blocks.findViewById(R.id.right_btn).performClick();
        MineJobsTest.idle();
        // No blocks row with the blocker's uid remains, so the unblock reached the server.
        assertTrue(StandIn.SERVER.getStore().select("blocks", Collections.singletonMap("uid", String.valueOf(al.getUid()))).isEmpty());
    }
    @Test
    public void feedbackWithImageThenLogOut() throws Exception {
        User cy = StandIn.signIn("13800000203", "Cy");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Intent open = openRow(settings, R.id.feed_back);
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, open).setup().get();
        // Writes a real 4x4 PNG into the cache directory, so the path handed to the screen names a
        // readable image.
        java.io.File png = new java.io.File(feedback.getCacheDir(), "shot.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(png)) {
            android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        ((TextView) feedback.findViewById(R.id.desc)).setText("Crashes on start");
        // Hands the path back as a picker result would: the list goes under select_result and
        // onActivityResult is called with request code 3013 and RESULT_OK.
        Intent picked = new Intent().putStringArrayListExtra("select_result", new java.util.ArrayList<>(Collections.singletonList(png.getPath())));
        feedback.onActivityResult(3013, android.app.Activity.RESULT_OK, picked);
        feedback.findViewById(R.id.done).performClick();
        // Idles at most five times and stops once the screen is finishing, so the upload has
        // several rounds to complete before the store is read.
        for (int i = 0; i < 5 && !feedback.isFinishing(); i++) MineJobsTest.idle();
        java.util.List<com.google.gson.JsonObject> sent = StandIn.SERVER.getStore().select("feedback", Collections.singletonMap("uid", String.valueOf(cy.getUid())));
        assertEquals("Crashes on start", sent.get(0).get("content").getAsString());
        // One picked file must give exactly one stored image in the first feedback row.
        assertEquals(1, sent.get(0).getAsJsonArray("images").size());

        // quit opens a confirm dialog, and its ok_btn performs the logout.
        settings.findViewById(R.id.quit).performClick();
        android.app.Dialog quit = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        quit.findViewById(com.ralnovo.fun.emojilibs.R.id.ok_btn).performClick();
        MineJobsTest.idle();
        assertEquals(false, CCApplication.getInstance().isLogin());
        // After logout the app reports no login and the stored session is the empty string.
        assertEquals("", com.veltetro.profilemail.base.AppPrefs.getSession());
        // The quit call, signed before the session was cleared, ends the session on the server.
        StandIn.await(() -> !StandIn.SERVER.getStore().sessions.containsValue(cy.getUid()));
    }

    /** Types the captcha last sent to this number for this purpose into the screen's code boxes. */
    private static void enterCaptcha(VerifyMobileActivity screen, String mobile, String type) throws Exception {
        // Idles first so the request that sends the captcha has run before captchaFor reads it for
        // this number and type. Idling afterwards lets the screen act on the typed code.
        MineJobsTest.idle();
        ((com.veltetro.profilemail.ui.view.IdentifyingCodeView) screen.findViewById(R.id.captcha)).editText
                .setText(StandIn.SERVER.captchaFor(mobile, type));
        MineJobsTest.idle();
    }

    @Test
    public void changesPhoneAndPasswordWithCaptchas() throws Exception {
        User eve = StandIn.signIn("13800000204", "Eve");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        MineJobsTest.idle();
        // Before anything changes, the password row's title shows the fix_password string.
        assertEquals(settings.getString(R.string.fix_password), ((TextView) settings.findViewById(R.id.user_account_password_title)).getText().toString());
        settings.findViewById(R.id.user_account_phone_layout).performClick();
        UserSetPhoneActivity phone = Robolectric.buildActivity(UserSetPhoneActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        // user_setphone_fix raises a confirm dialog, and its ok starts VerifyMobileActivity. That
        // Intent is taken from the phone screen, not from settings.
        phone.findViewById(R.id.user_setphone_fix).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.ralnovo.fun.emojilibs.R.id.ok_btn).performClick();
        VerifyMobileActivity verify = Robolectric.buildActivity(VerifyMobileActivity.class, shadowOf(phone).getNextStartedActivity()).setup().get();
        // The first captcha verifies the old number with type unbind. Then the new number is typed
        // and next_step moves on to the bind step.
        enterCaptcha(verify, "13800000204", "unbind");
        ((TextView) verify.findViewById(R.id.phone_number)).setText("13800000214");
        verify.findViewById(R.id.next_step).performClick();
        // The bind captcha is looked up, and the stored mobile compared, under the new number in
        // international form for region CN.
        String mobile = com.veltetro.profilemail.phone.PhoneUtils.formatInternational("13800000214", "CN");
        enterCaptcha(verify, mobile, "bind");
        assertEquals(mobile, StandIn.SERVER.getStore().user(eve.getUid()).get("mobile").getAsString());
        // Entering the bind captcha completes the change on its own: no further click comes before
        // the screen is finishing.
        assertEquals(true, verify.isFinishing());

        // The password row also goes through a confirm dialog, to a VerifyMobileActivity started
        // from settings. That screen verifies the new number with type reset.
        settings.findViewById(R.id.user_account_password_layout).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.ralnovo.fun.emojilibs.R.id.ok_btn).performClick();
        verify = Robolectric.buildActivity(VerifyMobileActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        enterCaptcha(verify, mobile, "reset");
        ((TextView) verify.findViewById(R.id.pws_input)).setText("newpass1");
        ((TextView) verify.findViewById(R.id.pws_re_input)).setText("newpass1");
        // Idles after the two password fields are filled and before psw_next_step is clicked.
        MineJobsTest.idle();
        verify.findViewById(R.id.psw_next_step).performClick();
        MineJobsTest.idle();
        // The server keeps an MD5 of the password, so the expected value is computed with
        // server.Store.md5.
        assertEquals(server.Store.md5("newpass1"), StandIn.SERVER.getStore().passwords.get(eve.getUid()));
        assertEquals(true, verify.isFinishing());
    }

    @Test
    public void bindsAndUnbindsQq() throws Exception {
        User fay = StandIn.signIn("13800000205", "Fay");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        MineJobsTest.idle();
        settings.findViewById(R.id.user_account_bind_layout).performClick();
        UserBindAccountActivity bind = Robolectric.buildActivity(UserBindAccountActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        MineJobsTest.idle();
        // The sns object is fetched once and checked after each step, so these assertions rely on
        // the store changing this same JsonObject in place.
        com.google.gson.JsonObject sns = StandIn.SERVER.getStore().state(fay.getUid()).getAsJsonObject("sns");
        tap(bind.findViewById(R.id.user_bind_qq_swith));
        MineJobsTest.idle();
        // After the first tap binds the account, key "2" is present.
        assertEquals(true, sns.has("2"));
        // A second tap asks for confirmation, and its ok_btn unbinds, removing key "2".
        tap(bind.findViewById(R.id.user_bind_qq_swith));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        MineJobsTest.idle();
        assertEquals(false, sns.has("2"));
    }

    /** The bound-accounts row opens while the bind info is still on its way (the server held busy). */
    @Test
    public void bindRowOpensBeforeBindInfoArrives() throws Exception {
        StandIn.signIn("13800000292", "Pia");
        Intent open;
        // Builds settings and clicks the row while holding the store's lock. A server handler that
        // locks the same store cannot answer until the block ends, yet the bind screen must
        // already have been started.
        synchronized (StandIn.SERVER.getStore()) {
            SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
            settings.findViewById(R.id.user_account_bind_layout).performClick();
            open = shadowOf(settings).getNextStartedActivity();
        }
        assertEquals(UserBindAccountActivity.class.getName(), open.getComponent().getClassName());
        // After the lock is released, idling lets the held answer arrive before the next test.
        MineJobsTest.idle();
    }

    @Test
    public void notificationAndGeneralSwitches() throws Exception {
        User gil = StandIn.signIn("13800000206", "Gil");
        MsgNotifySettingActivity notify = Robolectric.buildActivity(MsgNotifySettingActivity.class).setup().get();
        MineJobsTest.idle();
        tap(notify.findViewById(R.id.notify_show_detail).findViewById(R.id.setting_switch));
        MineJobsTest.idle();
        // Switching off push details must set show_push_detail to 0 on the server and make
        // AppPrefs report false.
        assertEquals(0, StandIn.SERVER.getStore().state(gil.getUid()).get("show_push_detail").getAsInt());
        assertEquals(false, com.veltetro.profilemail.base.AppPrefs.isShowPushDetail());

        // The starting autoplay flag is read, not assumed, and the tap must invert it. No idle
        // follows the tap, so the preference is expected to change at once.
        boolean auto = com.veltetro.profilemail.base.AppPrefs.isPlayVideoAuto();
        GeneralSettingActivity general = Robolectric.buildActivity(GeneralSettingActivity.class).setup().get();
        tap(general.findViewById(R.id.play_video).findViewById(R.id.setting_switch));
        assertEquals(!auto, com.veltetro.profilemail.base.AppPrefs.isPlayVideoAuto());
    }

    @Test
    public void aboutPageOffersAPendingUpdate() throws Exception {
        StandIn.signIn("13800000207", "Hu");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The socket's sign-in answer stores whether an update is needed (1 offered, 2 forced).
        com.veltetro.profilemail.base.AppPrefs.saveAppUpdateNeeded(1);
        // Resets the shown flag so the offer dialog is expected to appear. After cancel the dialog
        // is gone and the flag reads true.
        com.veltetro.profilemail.base.AppPrefs.saveAppUpdateDlgShowed(false);
        Intent open = openRow(settings, R.id.about);
        Robolectric.buildActivity(AboutActivity.class, open).setup();
        android.app.Dialog offer = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        offer.findViewById(R.id.cancel_btn).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(false, offer.isShowing());
        assertEquals(true, com.veltetro.profilemail.base.AppPrefs.isAppUpdateDlgShowed());

        // With value 2 the same Intent opens a dialog whose cancel button is GONE. Clicking
        // down_load leaves the dialog showing.
        com.veltetro.profilemail.base.AppPrefs.saveAppUpdateNeeded(2);
        Robolectric.buildActivity(AboutActivity.class, open).setup();
        android.app.Dialog forced = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, forced.findViewById(R.id.cancel_btn).getVisibility());
        forced.findViewById(R.id.down_load).performClick();
        assertEquals(true, forced.isShowing());
    }

    @Test
    public void clearsSelectedChatBoxesFromTheLocalDatabase() throws Exception {
        StandIn.signIn("13800000208", "Ida");
        com.veltetro.profilemail.greendao.ChatBoxDao boxes = com.veltetro.profilemail.base.db.ChatDbManager.getInstance().getDaoSession().getChatBoxDao();
        // Inserts boxes 801 and 802 with public_status 3 and update_time equal to the id, so 802
        // is the newer one. The row at position 0 is clicked and deleted, and then 802 is absent
        // from the table.
        for (long id = 801; id <= 802; id++) {
            com.veltetro.profilemail.data.ChatBox box = new com.veltetro.profilemail.data.ChatBox();
            box.setId(id);
            box.setPublic_status(3);
            box.setUpdate_time(id);
            boxes.insertOrReplace(box);
        }
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ClearChatboxesActivity clear = Robolectric.buildActivity(ClearChatboxesActivity.class, openRow(settings, R.id.clear_chatboxs)).setup().get();
        MineJobsTest.idle();
        RecyclerView list = clear.findViewById(R.id.clear_chatboxes_rcv);
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        clear.findViewById(R.id.clear_delete).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.ralnovo.fun.emojilibs.R.id.ok_btn).performClick();
        MineJobsTest.idle();
        // The delete leaves the loaded entities cached: ask the table itself.
        assertEquals(0, boxes.queryBuilder().where(com.veltetro.profilemail.greendao.ChatBoxDao.Properties.Id.eq(802L)).count());
        // The adapter keeps one row, box 801.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void sharesTheAppToWeiboWithTheJoinedTitle() throws Exception {
        StandIn.signIn("13800000209", "Jan");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The Intent the recommend row started is ignored: the share item is found and clicked on
        // the settings screen itself.
        openRow(settings, R.id.recommend_app);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        settings.findViewById(R.id.share_weibo_item).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        Intent weibo = shadowOf(settings).getNextStartedActivity();
        com.veltetro.platform.model.ThirdShareInfo info = weibo.getParcelableExtra("shareInfo");
        // The title joins share_title and share_tip_2 with a slash, while the description is
        // share_tip_2 alone; the URL must be HOME_URL.
        assertEquals(settings.getString(R.string.share_title) + "/" + settings.getString(R.string.share_tip_2), info.getTitle());
        assertEquals(settings.getString(R.string.share_tip_2), info.getDescription());
        assertEquals(com.veltetro.profilemail.base.ApiUrls.HOME_URL, info.getUrl());
        // A non-empty file must exist at the shared image path.
        assertTrue(new java.io.File(info.getImagePath()).length() > 0);
    }

    /**
     * Waits until the chat socket is connected and SessionEventSubscriber reports authentication.
     * The logout tests call it after each sign-in, before chat work starts.
     */
    private static void socketSignedIn() throws InterruptedException {
        StandIn.await(() -> CCApplication.getSocketManager().isConnected()
                && com.veltetro.profilemail.base.SessionEventSubscriber.isAuthenticated());
    }

    /** The next account signed in on the phone sees none of the former account's chats. */
    @Test
    public void logOutLeavesNoChatsForTheNextUser() throws Exception {
        User mo = StandIn.signIn("13800000212", "Mo");
        // Signs in a second user, so the first user's uid becomes the other side of the chat
        // opened below.
        StandIn.signIn("13800000213", "Nia");
        socketSignedIn();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The chat screen is started asynchronously, so the wait keeps reading started Intents
        // until one appears. The one-element array lets the lambda keep it.
        com.veltetro.profilemail.Navigator.openNewPrivateChat(settings, mo.getUid());
        Intent[] chat = new Intent[1];
        StandIn.await(() -> (chat[0] = shadowOf(settings).getNextStartedActivity()) != null);
        // -1 is only the fallback when the chatbox extra is missing.
        long box = chat[0].getLongExtra("get_chatbox_key", -1);
        com.veltetro.profilemail.base.db.ChatDbManager chats = com.veltetro.profilemail.base.db.ChatDbManager.getInstance();
        StandIn.await(() -> chats.getChatBoxById(box) != null);
        settings.findViewById(R.id.quit).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.ralnovo.fun.emojilibs.R.id.ok_btn).performClick();
        MineJobsTest.idle();
        // The next user signs in, and the socket authenticates, before the box is looked up again.
        // A null box shows that the former user's chat did not survive.
        StandIn.signIn("13800000214", "Ola");
        socketSignedIn();
        MineJobsTest.idle();
        assertEquals(null, chats.getChatBoxById(box));
    }

    @Test
    public void afterLogOutTheChatSocketSignsInTheNextUser() throws Exception {
        User kit = StandIn.signIn("13800000210", "Kit");
        socketSignedIn();
        // Kit stays signed in on another phone: only this phone's session quits.
        com.veltetro.http.ApiService api = CCApplication.getInstance().getApiService();
        // The captcha requested for purpose login is read back from the server and passed to
        // loginByPhone with the password.
        api.getMessageCode("13800000210", "login").blockingFirst();
        api.loginByPhone("13800000210", StandIn.SERVER.captchaFor("13800000210", "login"), "secret1", "", 1).blockingFirst();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.quit).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.ralnovo.fun.emojilibs.R.id.ok_btn).performClick();
        MineJobsTest.idle();
        User lev = StandIn.signIn("13800000211", "Lev");
        socketSignedIn();
        // A chat Lev starts is Lev's, not the former user's.
        SettingActivity host = Robolectric.buildActivity(SettingActivity.class).setup().get();
        shadowOf(host).clearNextStartedActivities(); // logout's main screen
        // The chat is opened with the former user's uid; the box it creates must be owned by the
        // user now signed in.
        com.veltetro.profilemail.Navigator.openNewPrivateChat(host, kit.getUid());
        Intent[] chat = new Intent[1];
        StandIn.await(() -> (chat[0] = shadowOf(host).getNextStartedActivity()) != null);
        long box = chat[0].getLongExtra("get_chatbox_key", -1);
        assertEquals(lev.getUid(), com.veltetro.profilemail.base.db.ChatDbManager.getInstance().getPrivateChatBox(box).getOwner());
    }
}
