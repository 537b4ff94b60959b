/*
 * Drives sign-in, sharing and WeChat Pay through the app's real screens under Robolectric. The
 * tests tap through those screens with LoginJobsTest's helpers. Each platform's reply is played by
 * starting the app's entry activity with an Intent built by weChatAnswers. Outcomes are read from
 * the next started activity, the latest toast, messages logged under ShareHelper's tag, and the
 * shared server's state or API. After each reply, the tests pause and resume the waiting screen's
 * controller before checking for its effect.
 */
package com.veltetro.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.veltetro.lightyear.R;
import com.veltetro.lightyear.wxapi.WXEntryActivity;
import com.veltetro.lightyear.wxapi.WXPayEntryActivity;
import com.veltetro.platform.model.auth.AuthResult;
import com.veltetro.platform.model.auth.ThirdPartyAuth;
import com.veltetro.platform.model.pay.PayInfo;
import com.veltetro.platform.model.pay.WxPayManager;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.MainActivity;
import com.veltetro.profilemail.StandIn;
import com.veltetro.profilemail.ui.login.CreateProfileActivity;
import com.veltetro.profilemail.ui.login.LoginActivity;
import com.veltetro.profilemail.ui.login.LoginJobsTest;
import com.veltetro.profilemail.ui.mine.MineActivity;
import com.veltetro.profilemail.ui.view.IdentifyingCodeView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Third-party sign-in, share and WeChat Pay, with WeChat, QQ and Weibo answering as their stand-ins do. */
@RunWith(RobolectricTestRunner.class)
public class PlatformJobsTest {
    /**
     * Touches the shared server once before any test; the URL itself is not used.
     */
    @BeforeClass
    public static void server() {
        StandIn.SERVER.getBaseUrl();
    }

    /** WeChat's answer as WeChat hands it to the app's entry screen: the response with the SDK's message checksum. */
    static <T extends Activity> T weChatAnswers(Class<T> entry, BaseResp resp) {
        // resp.toBundle writes the response's fields into the extras, and the command type is
        // taken from the same response, so the entry screen sees which kind of answer arrived. The
        // checksum call receives the same content, version 1 and package put in the extras beside
        // it, so those values are kept in step.
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), entry).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 1)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 1, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", resp.getType());
        // setup runs the entry activity through create, start and resume, so it has handled the
        // Intent by the time it is returned; callers check isFinishing on it.
        return Robolectric.buildActivity(entry, intent).setup().get();
    }

    @Test
    public void weChatSignInBindsAPhone() throws Exception {
        // WeChat as installed: the SDK checks the package's signing certificate against the one it knows.
        java.lang.reflect.Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        // The private static field is read with a null receiver, and its string becomes the only
        // signature of the package installed under com.tencent.mm.
        cert.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new android.content.pm.Signature[] {new android.content.pm.Signature((String) cert.get(null))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        LoginJobsTest.tap(login, R.id.wx_login);
        // The tap starts an activity in that package's component, which is how the sign-in request
        // leaves the app.
        assertEquals("com.tencent.mm", shadowOf(login).getNextStartedActivity().getComponent().getPackageName());
        SendAuth.Resp resp = new SendAuth.Resp();
        // This code travels back in the bundle and is the value found under key 1 of the stored
        // sns state at the end.
        resp.code = "wx-code-21";
        resp.state = "com.veltetro.flashchat.auth";
        assertTrue(weChatAnswers(WXEntryActivity.class, resp).isFinishing());
        // The login screen picks up the reply only when it is paused and resumed here; it then
        // moves to the phone page, where a number is bound.
        controller.pause().resume();
        LoginJobsTest.until(() -> login.findViewById(R.id.phone_page).getVisibility() == View.VISIBLE);

        ((EditText) login.findViewById(R.id.phone_number)).setText("13800000021");
        LoginJobsTest.tap(login, R.id.next_step);
        LoginJobsTest.until(() -> login.findViewById(R.id.yanzhengma_page).getVisibility() == View.VISIBLE);
        ((IdentifyingCodeView) login.findViewById(R.id.captcha)).editText.setText(StandIn.SERVER.captchaFor("+86 138 0000 0021", "bind"));
        LoginJobsTest.tap(login, R.id.next_step_yanzhengma);
        LoginJobsTest.until(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(CreateProfileActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The state is looked up by the uid the app now holds, so this also shows that the bind
        // signed the app in as the new account.
        JsonObject sns = StandIn.SERVER.getStore().state(CCApplication.getInstance().getUid()).getAsJsonObject("sns");
        assertEquals("wx-code-21", sns.get("1").getAsString());
    }

    @Test
    public void qqSignInOfNewAccountAsksForPhoneAndCancelledWeChatIsShown() throws Exception {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        // No reply is played for QQ; the tap alone leads to the phone page of a new account.
        LoginJobsTest.tap(login, R.id.qq_login);
        LoginJobsTest.until(() -> login.findViewById(R.id.phone_page).getVisibility() == View.VISIBLE);

        SendAuth.Resp cancelled = new SendAuth.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // The cancelled reply carries only ERR_USER_CANCEL. After the pause and resume, the latest
        // toast must contain the R.string.wx text.
        weChatAnswers(WXEntryActivity.class, cancelled);
        controller.pause().resume();
        assertTrue(ShadowToast.getTextOfLatestToast().contains(login.getString(R.string.wx)));
    }

    @Test
    public void shareAppFromMineReportsBack() {
        // The share result is checked only as text in the log, by substring.
        StandIn.signIn("+86 138 0000 0022", "Gus");
        ActivityController<MineActivity> controller = Robolectric.buildActivity(MineActivity.class).setup();
        MineActivity mine = controller.get();
        LoginJobsTest.tap(mine, R.id.recommended_to_friends);
        LoginJobsTest.tap(mine, R.id.share_qq_item);
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(shareResults().contains("result: (0,,2,)"));

        SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
        // The transaction "app" returns as the last field of the logged result, which the second
        // check matches as ",app)".
        shared.transaction = "app";
        weChatAnswers(WXEntryActivity.class, shared);
        // Clearing between the reply and the resume means the matched entry can only have been
        // logged once MineActivity resumed.
        ShadowLog.clear();
        controller.pause().resume();
        assertTrue(shareResults().contains(",app)"));
    }

    @Test
    public void weiboAccountBoundBeforeSignsInStraightAway() throws Exception {
        StandIn.signIn("+86 138 0000 0024", "Ivy");
        AuthResult[] weibo = new AuthResult[1];
        // Weibo bound as the settings' bind screen binds it.
        ThirdPartyAuth auth = new ThirdPartyAuth(Robolectric.buildActivity(LoginActivity.class).setup().get());
        // The callback keeps the result, whose open id and token are then bound to Ivy's account,
        // blocking for the first answer.
        auth.setCallback(result -> weibo[0] = result);
        auth.startLogin(3);
        ShadowLooper.idleMainLooper();
        CCApplication.getInstance().getProfileService().bindSnsOpenId(3, weibo[0].getOpenId(), weibo[0].getAccessToken()).blockingFirst();
        CCApplication.getInstance().logout();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // logout's login screen
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LoginJobsTest.tap(login, R.id.weibo_login);
        LoginJobsTest.until(() -> shadowOf(login).peekNextStartedActivity() != null);
        // With the Weibo id already bound, the tap leads straight to MainActivity, skipping the
        // phone page, and the current user is Ivy again.
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Ivy", CCApplication.getInstance().getCurrentUser().getNick_name());
    }

    @Test
    public void weiboShareResultReachesTheSharingScreen() {
        StandIn.signIn("+86 138 0000 0025", "Jo");
        ActivityController<MineActivity> controller = Robolectric.buildActivity(MineActivity.class).setup();
        MineActivity mine = controller.get();
        LoginJobsTest.tap(mine, R.id.recommended_to_friends);
        LoginJobsTest.tap(mine, R.id.share_weibo_item);
        // The Intent MineActivity started builds the share screen. The Intent that screen starts
        // in turn is handed back to it through newIntent, after which it finishes.
        ActivityController<WeiboShareActivity> weibo = Robolectric.buildActivity(WeiboShareActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup();
        weibo.newIntent(shadowOf(weibo.get()).getNextStartedActivity()); // Weibo answers the share
        assertTrue(weibo.get().isFinishing());
        ShadowLog.clear();
        controller.pause().resume();
        // Only the prefix up to the third field is matched here; the last field is left open.
        assertTrue(shareResults().contains("result: (0,,4,"));
    }

    @Test
    public void weChatPayOrderGoesOutAndUnpaidAnswerIsShown() {
        StandIn.signIn("+86 138 0000 0023", "Hal");
        // The wx_order entry of the created order's data is what goes to WeChat, and its prepay id
        // is echoed back in the reply.
        PayInfo order = CCApplication.getInstance().getApiService().createOrder(2, 1, 6f).blockingFirst().getData().get("wx_order");
        MineActivity payer = Robolectric.buildActivity(MineActivity.class).setup().get();
        new WxPayManager(payer).sendPayRequest(order);

        PayResp unpaid = new PayResp();
        // A general error rather than a cancel; the entry screen finishes and shows the
        // R.string.payfor_fail text.
        unpaid.errCode = BaseResp.ErrCode.ERR_COMM;
        unpaid.prepayId = order.getPrepay_id();
        assertTrue(weChatAnswers(WXPayEntryActivity.class, unpaid).isFinishing());
        assertEquals(payer.getString(R.string.payfor_fail), ShadowToast.getTextOfLatestToast());
        // The order id string is parsed to a number for the query. Status 0 shows the failed reply
        // left the order unpaid on the server.
        int status = CCApplication.getInstance().getApiService().queryOrder(2, Long.parseLong(order.getOrder_id()))
                .blockingFirst().getData().get("status");
        assertEquals(0, status);
    }

    /**
     * Joins every message logged under ShareHelper's class name, one per line, so checks can match
     * by substring; entries removed by ShadowLog.clear are gone.
     */
    private static String shareResults() {
        StringBuilder out = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(com.veltetro.platform.model.ShareHelper.class.getName())) {
            out.append(item.msg).append('\n');
        }
        return out.toString();
    }
}
