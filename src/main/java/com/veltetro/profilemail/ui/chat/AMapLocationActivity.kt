/*
 * Shows one received location on an AMap map with a pin, its name and address, and offers to
 * re-center on the device's position or hand off navigation to the AMap app. onCreate reads the
 * Location extra, then initMap sets up the map, the location-dot style and the listeners,
 * deferring the marker and the first camera move until the map has loaded. The myLocationActive
 * flag is shared between the re-center button and the camera listener, so the button's highlighted
 * icon survives only the camera move that the button itself caused. The MapView lifecycle calls
 * mirror the activity's own.
 */
package com.veltetro.profilemail.ui.chat

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.veltetro.base.util.PermissionUtils
import com.veltetro.base.AppUtils
import com.veltetro.lightyear.R
import com.veltetro.profilemail.base.ActivityUtils
import com.veltetro.profilemail.base.CCActivity
import com.veltetro.profilemail.base.CommonUtils
import com.veltetro.profilemail.data.Location
import android.support.design.button.MaterialButton
import android.support.v7.content.res.AppCompatResources

class AMapLocationActivity : CCActivity() {
    private lateinit var amap: AMap
    private lateinit var location: Location

    /**
     * When true, the next finished camera move keeps the highlighted icon and clears the flag;
     * when false, that move resets the icon to dark. initMap sets it to true when location
     * permission is granted.
     */
    var myLocationActive = false

    /**
     * Dispatches on the clicked view's id; ids not listed here do nothing.
     */
    fun clickOn(view: View) {
        when(view.id) {
            com.ralnovo.`fun`.emojilibs.R.id.close -> onBackPressed()
            R.id.return_my_location -> {
                val myLocationBtn = findViewById<MaterialButton>(R.id.return_my_location)
                myLocationBtn.icon = AppCompatResources.getDrawable(this, R.drawable.svg_icon_my_location_ffcf23)
                val myLocation = amap.myLocation
                // With no fix yet, the icon is already highlighted but the flag stays false, so
                // the next finished camera move turns it dark again.
                if (null == myLocation){
                    return
                }
                myLocationActive = true
                // Zoom 16 matches the zoom used for the target location, so switching between the
                // two keeps the same scale.
                amap.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(LatLng(myLocation.latitude, myLocation.longitude), 16f)))
            }
            R.id.btn_navigation -> {
                //判断设备上是否安装了高德地图
                if (CommonUtils.isPackageInstalled(this, "com.autonavi.minimap")){
                    // Only the name is URI-encoded, so spaces or '&' in it cannot break the query
                    // string; the coordinates are inserted as they are.
                    val uri = Uri.parse("androidamap://navi?sourceApplication=nova&poiname=${Uri.encode(location.name)}&lat=${location.latitude}&lon=${location.longitude}&dev=1&style=2")
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    intent.addCategory(Intent.CATEGORY_DEFAULT)
                    // Restricts the intent to the package whose presence was checked above.
                    intent.setPackage("com.autonavi.minimap")
                    startActivity(intent)
                }else{
                    AppUtils.showToast("您未安装高德地图")
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_amap_location)
        ActivityUtils.initStatusBar(this)
        // Must be assigned before initMap and the text views below, which all read location.
        location = intent.getParcelableExtra("Location")

        val myPoint = LatLng(location.latitude, location.longitude)
        initMap(savedInstanceState, myPoint)

        val locName = findViewById<TextView>(R.id.location_name)
        locName.text = location.name
        val address = findViewById<TextView>(R.id.location_address)
        address.text = location.address
    }

    private fun initMap(savedInstance: Bundle?, latLng: LatLng) {
        val myLocation = findViewById<MaterialButton>(R.id.return_my_location)
        val canAccessLocation = PermissionUtils.canAccessLocation(this)
        if (canAccessLocation){
            myLocation.visibility = View.VISIBLE
            myLocationActive = true
        }else{
            myLocation.visibility = View.GONE
            myLocationActive = false
        }

        // 1 创建mapview,必须先实现
        val aMapView = findViewById<MapView>(R.id.map_view)
        // The saved bundle is passed so the map view can restore its own state.
        aMapView.onCreate(savedInstance)
        // 2.获取AMap相应的操作类
        amap = aMapView.map
        // 3.定义一个蓝点"类AMap可以根据具体参数改变"
        val locationStyle = MyLocationStyle()
        locationStyle.myLocationType(0)
        val bitmap = BitmapDescriptorFactory.fromResource(R.drawable.amap_gps_point)
        locationStyle.myLocationIcon(bitmap)
        locationStyle.strokeColor(Color.TRANSPARENT)
        locationStyle.radiusFillColor(Color.TRANSPARENT)
        locationStyle.showMyLocation(true)
        //设置定位蓝点的Style
        amap.setMyLocationStyle(locationStyle)
        // The layout's return_my_location button takes the place of the built-in one.
        amap.uiSettings.isMyLocationButtonEnabled = false
        //关闭缩放按钮
        amap.uiSettings.isZoomControlsEnabled = false
        //显示建筑物图层
        amap.showBuildings(true)
        // 显示定位蓝点并开启定位
        amap.isMyLocationEnabled = true

        // The marker and the initial camera move wait until the map has loaded.
        amap.setOnMapLoadedListener(object : AMap.OnMapLoadedListener {
            override fun onMapLoaded() {
                addMarker(latLng)
                // Arguments are target, zoom 16, tilt 0 and bearing 0, giving a flat, north-up
                // view centred on the location.
                amap.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition(latLng, 16F, 0F, 0F)))
            }
        })

        amap.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            // Example: tap return, flag true, camera finishes, icon stays highlighted, flag false;
            // the user then pans, camera finishes, icon turns dark.
            override fun onCameraChangeFinish(position: CameraPosition) {
                if (myLocationActive){
                    val myLocationBtn = findViewById<MaterialButton>(R.id.return_my_location)
                    myLocationBtn.icon = AppCompatResources.getDrawable(this@AMapLocationActivity, R.drawable.svg_icon_my_location_ffcf23)
                    myLocationActive = false
                }else{
                    val myLocationBtn = findViewById<MaterialButton>(R.id.return_my_location)
                    myLocationBtn.icon = AppCompatResources.getDrawable(this@AMapLocationActivity, R.drawable.svg_icon_my_location_1a1a1a)
                }
            }

            override fun onCameraChange(position: CameraPosition) {

            }
        })
    }

    private fun addMarker(lng: LatLng) {
        val options = MarkerOptions()
            .icon(BitmapDescriptorFactory.fromResource(R.drawable.amap_purple_pin))
            .anchor(0.5f, 0.94f)
            .position(lng)
            .draggable(true)
        amap.addMarker(options)
    }

    override fun onResume() {
        super.onResume()
        findViewById<MapView>(R.id.map_view).onResume()
    }

    override fun onPause() {
        // The map view is paused before the activity itself.
        findViewById<MapView>(R.id.map_view).onPause()
        super.onPause()
    }

    override fun onDestroy() {
        // The map view is destroyed before the activity so that it can release its resources
        // first.
        findViewById<MapView>(R.id.map_view).onDestroy()
        super.onDestroy()
    }
}
