/*
 * Persists a device id and per-device permission flags in the shared preferences that
 * BaseApplication opens, so every call needs its onCreate to have run. Each flag key is a fixed
 * prefix plus the id: the id "abc" reads and writes "has_device_permission_abc". Reads fall back
 * to an empty id and to false. Writes use apply, which updates memory at once and writes to disk
 * later.
 */
package com.veltetro.base;

import android.content.SharedPreferences;

import com.veltetro.base.util.LogUtil;

public class DeviceStore {
    public static String getDeviceId() {
        SharedPreferences sharedPreferences = BaseApplication.getInstance().getAppPreferences();
        return sharedPreferences.getString("device_id", "");
    }

    public static void setDeviceId(String deviceId) {
        SharedPreferences sharedPreferences = BaseApplication.getInstance().getAppPreferences();
        sharedPreferences.edit().putString("device_id", deviceId).apply();
    }

    public static boolean hasDevicePermission(String deviceId) {
        SharedPreferences sharedPreferences = BaseApplication.getInstance().getAppPreferences();
        return sharedPreferences.getBoolean("has_device_permission_" + deviceId, false);
    }

    public static void setHasDevicePermission(String deviceId, boolean hasPermission) {
        LogUtil.logDebugDefault("setHasDevicePermission:" + deviceId + "," + hasPermission);
        SharedPreferences sharedPreferences = BaseApplication.getInstance().getAppPreferences();
        sharedPreferences.edit().putBoolean("has_device_permission_" + deviceId, hasPermission).apply();
    }
}
