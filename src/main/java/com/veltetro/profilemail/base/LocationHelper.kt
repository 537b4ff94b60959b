/*
 * Obtains a single device location fix through the AMap location SDK and turns it into a static
 * map image URL. One helper instance is handed out through getInstance. Each call to
 * requestOnceLocation builds its own client, sets it up for a one-shot fix that includes address
 * data, forwards the first result and then tears the client down inside the listener.
 * requestStaticMapUrl builds on that fix and passes the formatted URL to its callback.
 */
package com.veltetro.profilemail.base

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.veltetro.base.BaseApplication

class LocationHelper private constructor() {
    /**
     * The holder object is initialised on first access, so the helper is created lazily when
     * getInstance is first called.
     */
    private object InstanceHolder {
        val instance = LocationHelper()
    }

    companion object {
        fun getInstance() = InstanceHolder.instance
    }

    fun requestOnceLocation(
        mode: AMapLocationClientOption.AMapLocationMode,
        onGetLocation: (AMapLocation) -> Unit
    ) {
        // A fresh client per request means every call has its own listener and its own teardown.
        val mLocationClient = AMapLocationClient(BaseApplication.getApp())

        //初始化定位参数
        val mLocationOption = AMapLocationClientOption().apply {
            //设置定位用途与定位模式
            locationPurpose = AMapLocationClientOption.AMapLocationPurpose.SignIn
            locationMode = mode
            //设置只定位一次
            isOnceLocation = true
            isOnceLocationLatest = true
            //设置返回地址信息
            isNeedAddress = true
        }

        //设置定位参数
        mLocationClient?.apply {
            setLocationOption(mLocationOption)
            setLocationListener(object : AMapLocationListener {
                override fun onLocationChanged(location: AMapLocation) {
                    onGetLocation(location)

                    // The client is stopped and destroyed right after forwarding the result, so
                    // every request releases its client once it has delivered a fix.
                    mLocationClient.stopLocation()
                    mLocationClient.onDestroy()
                }
            })
        }

        mLocationClient?.let {
            //启动定位
            it.stopLocation()
            it.startLocation()
        }
    }

    fun requestStaticMapUrl(widthInPixel: Int, heightInPixel: Int, zoom: Int, callback: (url: String) -> Unit) {
        requestOnceLocation(AMapLocationClientOption.AMapLocationMode.Battery_Saving) { location ->
            val latitude = location.latitude
            val longitude = location.longitude
            // Longitude comes before latitude in the location parameter, and size is width*height
            // in pixels; for example, 400, 300 and zoom 15 give size=400*300 and zoom=15.
            val url =
                "https://restapi.amap.com/v3/staticmap?location=$longitude,$latitude&zoom=$zoom&size=${widthInPixel}*$heightInPixel&key=YOUR_AMAP_WEB_KEY"

            callback(url)
        }
    }
}
