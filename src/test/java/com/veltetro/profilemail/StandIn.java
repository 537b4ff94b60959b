package com.veltetro.profilemail;

import com.facebook.soloader.SoLoader;
import com.veltetro.profilemail.base.ApiUrls;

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
