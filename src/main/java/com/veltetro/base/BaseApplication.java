/*
 * Base Application that tracks whether any activity is visible and publishes itself as a static
 * singleton for helpers such as DeviceStore. In onCreate it registers itself as its own lifecycle
 * listener, then counts onActivityStarted and onActivityStopped calls. The count crossing between
 * zero and one fires onAppForeground or onAppBackground. Subclasses must supply those two hooks
 * and may override the session, uid and default-value hooks. Every static accessor reads instance,
 * which is null until onCreate runs.
 */
package com.veltetro.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import com.danikula.videocache.HttpProxyCacheServer;

public abstract class BaseApplication extends Application implements Application.ActivityLifecycleCallbacks {

    protected boolean running = false;

    private static BaseApplication instance;

    /**
     * Started activities minus stopped ones. Starting A and then B moves the count from 0 to 1,
     * firing foreground, and then to 2. Stopping A gives 1 and fires nothing; stopping B gives 0
     * and fires the background hook.
     */
    public static int startedActivityCount = 0;

    private static boolean inForeground = false;

    private SharedPreferences sharedPreferences;

    private HttpProxyCacheServer proxyCacheServer;

    public static int getColorRes(int id) {
        // Context.getColor exists only from API 23, so older releases use the Resources overload
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getInstance().getColor(id);
        } else {
            return getInstance().getResources().getColor(id);
        }
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public static Application getApp() {
        return instance;
    }

    /**
     * Built on the first call and reused afterwards; it needs onCreate to have set instance.
     */
    public static HttpProxyCacheServer getProxyCacheServer() {
        if (instance.proxyCacheServer == null) {
            instance.proxyCacheServer = instance.createProxyCacheServer();
        }
        return instance.proxyCacheServer;
    }

    public static boolean isInForeground() {
        return inForeground;
    }

    private HttpProxyCacheServer createProxyCacheServer() {
        return new HttpProxyCacheServer(this);
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Checking before the increment means only a start from zero reports foreground.
        if (startedActivityCount == 0) {
            inForeground = true;
            onAppForeground();
        }
        startedActivityCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Decrementing first means the hook fires on the stop that brings the count back to zero.
        startedActivityCount--;
        if (startedActivityCount == 0) {
            inForeground = false;
            onAppBackground();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    public abstract void onAppForeground();

    public abstract void onAppBackground();

    public void onAppReady() {
    }

    /** The signed-in user's id; the app overrides it. */
    public long getUid() {
        // Returns 0 unless overridden, through getDefaultLong.
        return getDefaultLong();
    }

    /** Hooks for the session's refresh and expiry; the app overrides them. */
    public void onSessionRefreshStart() {
    }

    public void onSessionRefreshed() {
    }

    public void onSessionOverdue() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(this);
        instance = this;
    }

    public SharedPreferences getAppPreferences() {
        // Opened once, private to the app, and cached for later calls.
        if (sharedPreferences == null) {
            sharedPreferences = getSharedPreferences("app.independent", Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }

    public String getDefaultString(String key) {
        return "";
    }

    public long getDefaultLong() {
        return 0;
    }
}
