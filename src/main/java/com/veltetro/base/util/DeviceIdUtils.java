/*
 * Resolves a device id by trying, in order, a stored id, the telephony device id, the Android ID
 * and finally a random UUID. It takes the first candidate that is non-empty and not made only of
 * '0' characters. getStableDeviceId saves any newly found id through DeviceStore, so later calls
 * read it back from storage. getDeviceId runs the same chain without saving, so when no usable
 * hardware id exists each call yields a fresh UUID.
 */
package com.veltetro.base.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.veltetro.base.DeviceStore;

import java.util.UUID;

public final class DeviceIdUtils {

    /**
     * Returns the secure ANDROID_ID setting, or an empty string when that setting is empty or the
     * lookup throws.
     */
    public static String getAndroidId(Context context) {
        try {
            String androidId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            if (!TextUtils.isEmpty(androidId)) {
                return androidId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getStableDeviceId(Context context) {
        String storedDeviceId = DeviceStore.getDeviceId();
        if (isNotAllZeros(storedDeviceId)) {
            return storedDeviceId;
        }

        String deviceId = getImei(context);
        if (isNotAllZeros(deviceId)) {
            saveDeviceId(deviceId);
            return deviceId;
        }

        deviceId = getAndroidId(context);
        if (isNotAllZeros(deviceId)) {
            saveDeviceId(deviceId);
            return deviceId;
        }

        deviceId = UUID.randomUUID().toString();
        saveDeviceId(deviceId);
        return deviceId;
    }

    public static String getDeviceId(Context context) {
        String deviceId = DeviceStore.getDeviceId();
        if (isNotAllZeros(deviceId)) {
            return deviceId;
        }

        deviceId = getImei(context);
        if (isNotAllZeros(deviceId)) {
            return deviceId;
        }

        deviceId = getAndroidId(context);
        if (isNotAllZeros(deviceId)) {
            return deviceId;
        }

        return UUID.randomUUID().toString();
    }

    /**
     * Telephony device id, or an empty string when the service is missing, the id is empty or the
     * call throws, for example a SecurityException without phone-state permission.
     */
    @SuppressLint("MissingPermission")
    public static String getImei(Context context) {
        String imei = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager == null) {
                return imei;
            }
            imei = telephonyManager.getDeviceId();
            if (TextUtils.isEmpty(imei)) {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imei;
    }

    /**
     * Rejects null, empty and all-'0' strings: 000 gives false, while 0a0 gives true.
     */
    public static boolean isNotAllZeros(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        for (int i = 0; i < id.length(); i++) {
            if (id.charAt(i) != '0') return true;
        }
        return false;
    }

    private static void saveDeviceId(String deviceId) {
        DeviceStore.setDeviceId(deviceId);
    }
}
