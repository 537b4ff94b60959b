package com.veltetro.profilemail;

import static org.junit.Assert.assertTrue;

import com.facebook.soloader.SoLoader;
import com.veltetro.http.ApiService;
import com.veltetro.http.model.CommonLoginData;
import com.veltetro.profilemail.base.ApiUrls;
import com.veltetro.profilemail.base.AppPrefs;
import com.veltetro.profilemail.data.User;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import server.StandInServer;

/**
 * The stand-in server for the tests: started once per test class loader on a free port of this
 * machine, and named by the app's base-URL setting before the app reads it. Each test class
 * touches SERVER in its @BeforeClass, before the app starts. Fresco's native loader has no
 * library folder under Robolectric, so it runs in its test mode.
 */
public final class StandIn {
    public static final StandInServer SERVER = start();

    private StandIn() {
    }

    /**
     * Signs in (an account is made on first use) with an SMS captcha through the app's own API
     * client, names the user so the app counts the profile as made, and keeps the session as
     * LoginActivity does after a login; the sign-in's refresh of the session is waited for (its
     * user, as the server holds it now, would otherwise land later). Returns the signed-in user.
     */
    public static User signIn(String mobile, String nickName) {
        closeLastSocket();
        CCApplication app = CCApplication.getInstance();
        ApiService api = app.getApiService();
        api.getMessageCode(mobile, "login").blockingFirst();
        CommonLoginData data = api.loginByPhone(mobile, SERVER.captchaFor(mobile, "login"), "secret1", "", 1)
                .blockingFirst().getData();
        app.getRetrofitClient().setCredentials(data.getSecret(), data.getSession());
        AppPrefs.saveMyUserInfo(new User(api.updateProfile(nickName, "", "1", "2000-01-01").blockingFirst().getData().getUser()));
        AppPrefs.saveSession(data.getSession());
        AppPrefs.saveSecretKey(data.getSecret());
        app.refreshUserInfo();
        Refreshed refreshed = new Refreshed();
        CCApplication.getEventBus().register(refreshed);
        // the refresh opens a closed chat socket: its sign-in lands before the test goes on
        boolean open = CCApplication.getSocketManager().isConnected();
        com.veltetro.profilemail.ui.im.ImJobsTest.SocketSignedIn signedIn = new com.veltetro.profilemail.ui.im.ImJobsTest.SocketSignedIn();
        CCApplication.getEventBus().register(signedIn);
        app.bindAccount();
        idleUntil(() -> refreshed.done && (open || signedIn.done),
                () -> refreshed.done ? "the chat socket never signed in" : "the session's refresh never came");
        CCApplication.getEventBus().unregister(refreshed);
        CCApplication.getEventBus().unregister(signedIn);
        return app.getCurrentUser();
    }

    private static com.veltetro.profilemail.connection.SocketManager lastSocket;

    /**
     * The socket of the test before lives on after its app (with its heartbeat, which sends through
     * this app's socket, and its events, which reach this app's bus): it is closed, and its close
     * taken, before this test's first sign-in.
     */
    private static void closeLastSocket() {
        com.veltetro.profilemail.connection.SocketManager last = lastSocket;
        lastSocket = CCApplication.getSocketManager();
        if (last == null || last == lastSocket || !last.isConnected()) return;
        Closed closed = new Closed();
        CCApplication.getEventBus().register(closed);
        last.disconnect();
        idleUntil(() -> closed.done, () -> "the socket before stays open");
        CCApplication.getEventBus().unregister(closed);
    }

    /** Idles the main looper until done holds; fails after thirty seconds, saying why. */
    private static void idleUntil(BooleanSupplier done, java.util.function.Supplier<String> why) {
        for (long end = System.currentTimeMillis() + 30000; !done.getAsBoolean(); ) {
            assertTrue(why.get(), System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            java.util.concurrent.locks.LockSupport.parkNanos(20_000_000);
        }
    }

    /** Takes the app's signal that a chat socket closed. */
    public static class Closed {
        public volatile boolean done;

        @org.greenrobot.eventbus.Subscribe
        public void onEvent(com.veltetro.profilemail.connection.ConnectionStatusEvent event) {
            done |= event.getStatus() == com.veltetro.profilemail.connection.ConnectionStatusEvent.ConnectionState.DISCONNECTED;
        }
    }

    /** Takes the app's signal that the signed-in user came anew from the server. */
    public static class Refreshed {
        public volatile boolean done;

        @org.greenrobot.eventbus.Subscribe
        public void onEvent(com.veltetro.profilemail.data.event.UserInfoChangeEvent event) {
            done = true;
        }
    }

    /** Idles the main looper until done holds; fails after thirty seconds. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        idleUntil(done, () -> "timed out");
    }

    private static StandInServer start() {
        try {
            SoLoader.setInTestMode();
            StandInServer server = new StandInServer();
            server.start(0);
            System.setProperty(ApiUrls.BASE_URL_PROPERTY, server.getBaseUrl());
            return server;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
