/*
 * Collects device and app facts into one object and serializes it to JSON with Gson. The two
 * factories fill the fields in the same way except device_id, which getClientInfo takes from
 * CommonUtils.getDeviceIdentifier and getPDClientInfo takes from DeviceIdUtils.getDeviceId. Screen
 * size is read through ensureWH from the application's WindowManager. The other values come from
 * Build, the app's package name and the CommonUtils helpers. Gson writes fields by their names, so
 * renaming a field such as device_id or screen_width changes the JSON key.
 */
package com.veltetro.base.model;

import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.base.util.DeviceIdUtils;
import com.veltetro.base.util.RomInfo;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ClientInfo {
    private String appPackage;
    private String brand; //品牌
    private String model; //型号
    private String device_id; //设备id
    private String platform;
    private String system; //操作系统
    private int screen_width;
    private int screen_height;
    private String version;
    private String channel;
    private String lang; //语言


    /**
     * Reads the default display's width and height when either one is still 0; both are 0 on a
     * fresh instance, so the factories always read them.
     */
    private void ensureWH() {
        if (screen_width == 0 || screen_height == 0) {
            WindowManager wm = (WindowManager) BaseApplication.getApp().getSystemService(Context.WINDOW_SERVICE);
            screen_width = wm.getDefaultDisplay().getWidth();
            screen_height = wm.getDefaultDisplay().getHeight();
        }

    }

    /**
     * Joins the URL-encoded ROM version, ":android:" and the Android version, e.g. a ROM version
     * "ABC 1.0" becomes "ABC+1.0:android:" followed by the Android version, because URLEncoder
     * turns the space into +.
     */
    public static String getAppOS() {
        String appOs = "";
        try {
            appOs = URLEncoder.encode(RomInfo.getRomVersion(),"utf-8")
                    + ":android:" + RomInfo.getAndroidVersion();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return appOs;
    }

    public static ClientInfo getClientInfo(String channel) {
        ClientInfo clientInfo = new ClientInfo();
        // Manufacturer and model are joined with no separator, e.g. "Abc" and "X1" give "AbcX1".
        clientInfo.model = Build.MANUFACTURER + Build.MODEL;
        clientInfo.brand = Build.BRAND;
        clientInfo.channel = channel;
        clientInfo.system = getAppOS();
        clientInfo.platform = "Android";
        clientInfo.ensureWH();
        clientInfo.screen_width = clientInfo.getScreen_width();
        clientInfo.screen_height = clientInfo.getScreen_height();
        clientInfo.version = CommonUtils.getAppVersionName(BaseApplication.getApp());
        // This line is the only difference from getPDClientInfo.
        clientInfo.device_id = CommonUtils.getDeviceIdentifier(BaseApplication.getApp());
        clientInfo.lang = CommonUtils.getLocaleString();
        clientInfo.appPackage = BaseApplication.getInstance().getPackageName();
        return clientInfo;
    }

    public static ClientInfo getPDClientInfo(String channel){
        ClientInfo clientInfo = new ClientInfo();
        clientInfo.model = Build.MANUFACTURER + Build.MODEL;
        clientInfo.brand = Build.BRAND;
        clientInfo.channel = channel;
        clientInfo.system = getAppOS();
        clientInfo.platform = "Android";
        clientInfo.ensureWH();
        clientInfo.screen_width = clientInfo.getScreen_width();
        clientInfo.screen_height = clientInfo.getScreen_height();
        clientInfo.version = CommonUtils.getAppVersionName(BaseApplication.getApp());
        // device_id comes from DeviceIdUtils here, not from CommonUtils.
        clientInfo.device_id = DeviceIdUtils.getDeviceId(BaseApplication.getApp());
        clientInfo.lang = CommonUtils.getLocaleString();
        clientInfo.appPackage = BaseApplication.getInstance().getPackageName();
        return clientInfo;
    }


    public String getAppPackage() {
        return appPackage;
    }

    public String getBrand() {
        return brand;
    }

    public String getChannel() {
        return channel;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getLang() {
        return lang;
    }

    public String getModel() {
        return model;
    }

    public String getPlatform() {
        return platform;
    }

    public int getScreen_height() {
        return screen_height;
    }

    public int getScreen_width() {
        return screen_width;
    }

    public String getSystem() {
        return system;
    }

    public String getVersion() {
        return version;
    }


    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setScreen_height(int screen_height) {
        this.screen_height = screen_height;
    }

    public void setScreen_width(int screen_width) {
        this.screen_width = screen_width;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Gson skips null fields by default, so a value that was never filled is left out of the JSON
     * rather than written as null.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }
}
