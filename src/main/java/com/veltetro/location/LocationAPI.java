package com.veltetro.location;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;

/**
 * The app's handle on the device location service (AMap): made once at start, stopped when the
 * app no longer listens for location.
 */
public class LocationAPI {

    private final AMapLocationClient client;

    public LocationAPI(Context context) {
        client = new AMapLocationClient(context.getApplicationContext());
    }

    public void stop() {
        client.stopLocation();
    }
}
