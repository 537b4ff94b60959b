/*
 * Lets the user pick a place on an AMap map and returns it to the caller with RESULT_OK, as an
 * extra named "Location". A pin stays fixed at the screen centre. Each time the camera stops, the
 * pin hops, the centre is reverse-geocoded to get a city code, and a nearby POI search sized to
 * the map width fills the main list. A separate search frame runs keyword POI searches as the user
 * types, scoped to that city code once known. Picking a hit moves the camera, so the usual
 * camera-stop chain lists it first. The autoLocate flag and selectedPoi are shared between click
 * handlers and these asynchronous callbacks.
 */
package com.veltetro.profilemail.ui.chat

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.design.button.MaterialButton
import android.support.v7.content.res.AppCompatResources
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.animation.Interpolator
import android.widget.TextView
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.maps.model.animation.TranslateAnimation
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeAddress
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.veltetro.profilemail.R
import com.veltetro.profilemail.base.ActivityUtils
import com.veltetro.profilemail.base.CCActivity
import com.veltetro.profilemail.data.Location
import com.veltetro.profilemail.ui.chat.adapter.AMapPoiAdapter
import com.veltetro.profilemail.ui.chat.adapter.AMapSearchPoiAdapter
import com.xw.repo.XEditText

class AMapLocationSelectActivity : CCActivity() {

    private lateinit var aMap: AMap
    /**
     * Added only after the map has loaded, then held at the screen pixel of the camera target, so
     * it always marks the point the map is centred on.
     */
    private lateinit var screenMarker: Marker

    private lateinit var nearbyPoiAdapter: AMapPoiAdapter
    private lateinit var keywordsPoiAdapter: AMapSearchPoiAdapter
    /**
     * A keyword result the user picked; the next nearby search reply lists it first and clears it.
     */
    private var selectedPoi: PoiItem? = null
    /**
     * City code from the latest successful reverse geocode; unset until then, which is why the
     * keyword search checks isInitialized and sends an empty code before the first one.
     */
    private lateinit var nearbyCode: String
    /**
     * True while the next camera stop is one the activity requested; that stop keeps the
     * highlighted button icon and clears the flag, so later user pans show the dark icon.
     */
    private var autoLocate = true

    private fun placeScreenMarker() {
        val center = aMap.cameraPosition.target
        val pixel = aMap.projection.toScreenLocation(center)
        // Anchor 0.94 puts a point near the bottom of the icon on the location rather than the
        // icon's centre.
        screenMarker = aMap.addMarker(
            MarkerOptions()
                .anchor(0.5f, 0.94f)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.amap_purple_pin))
        )
        // Pinning by pixels instead of LatLng keeps the marker in the same screen spot while the
        // map pans beneath it.
        screenMarker.setPositionByPixels(pixel.x, pixel.y)
    }

    /**
     * Dispatches on the clicked view's id; ids not listed are ignored.
     */
    fun clickOn(view: View) {
        when (view.id) {
            R.id.cancel -> {
                onBackPressed()
            }
            R.id.location_send -> {
                // Nothing is sent while no nearby item is selected; otherwise title, snippet and
                // coordinates of that POI become the result Location.
                val poi = nearbyPoiAdapter.selectedItem
                if (poi != null) {
                    val loc = Location()
                    loc.name = poi.title
                    loc.address = poi.snippet
                    loc.latitude = poi.latLonPoint.latitude
                    loc.longitude = poi.latLonPoint.longitude
                    setResult(Activity.RESULT_OK, Intent().putExtra("Location", loc))
                    finish()
                }
            }
            R.id.return_my_location -> {
                // The icon is highlighted before the location check, so it changes even when there
                // is no fix and the camera does not move.
                findViewById<MaterialButton>(R.id.return_my_location).icon =
                        AppCompatResources.getDrawable(
                            this,
                            R.drawable.svg_icon_my_location_ffcf23
                        )
                val loc = aMap.myLocation
                if (null != loc) {
                    // Set before moving, so the camera stop that follows keeps the highlighted
                    // icon instead of switching to the dark one.
                    autoLocate = true
                    aMap.moveCamera(
                        CameraUpdateFactory
                            .newCameraPosition(
                                CameraPosition
                                    .fromLatLngZoom(
                                        LatLng(loc.latitude, loc.longitude),
                                        16f
                                    )
                            )
                    )
                }
            }
            R.id.edit_search_text -> {
                findViewById<ConstraintLayout>(R.id.map_frame_layout).visibility = View.INVISIBLE
                findViewById<ConstraintLayout>(R.id.search_frame_layout).visibility = View.VISIBLE
                showKeyboard(findViewById<XEditText>(R.id.search_edit_Text))
            }
            R.id.search_frame_cancel -> {
                findViewById<ConstraintLayout>(R.id.map_frame_layout).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.search_frame_layout).visibility = View.INVISIBLE
                // Clearing the text fires afterTextChanged with an empty key, which empties the
                // result list and its highlighting.
                findViewById<XEditText>(R.id.search_edit_Text).setText(null)
                hideKeyboard(findViewById<XEditText>(R.id.search_edit_Text).windowToken)
            }
        }
    }

    override fun onBackPressed() {
        // While searching, back leaves search mode rather than the activity.
        if (findViewById<ConstraintLayout>(R.id.search_frame_layout).visibility == View.VISIBLE) {
            findViewById<TextView>(R.id.search_frame_cancel).performClick()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_amap_location_select)
        setStatusBarDark()
        ActivityUtils.applyStatusBarPadding(this)

        findViewById<RecyclerView>(R.id.amap_recycler_view).layoutManager =
                LinearLayoutManager(this)
        nearbyPoiAdapter = AMapPoiAdapter(this)
        findViewById<RecyclerView>(R.id.amap_recycler_view).adapter = nearbyPoiAdapter

        findViewById<RecyclerView>(R.id.search_frame_recycler_view).layoutManager =
                LinearLayoutManager(this)
        keywordsPoiAdapter = AMapSearchPoiAdapter(this)
        // Remembers the hit and flies to it at zoom 18 with tilt 30 and bearing 30, then closes
        // search; the resulting camera stop reverse-geocodes and runs the nearby search that puts
        // this hit first.
        keywordsPoiAdapter.itemClickListener = {
            selectedPoi = it
            aMap.moveCamera(
                CameraUpdateFactory
                    .newCameraPosition(
                        CameraPosition(
                            LatLng(
                                it.latLonPoint.latitude,
                                it.latLonPoint.longitude
                            ), 18f, 30f, 30f
                        )
                    )
            )
            findViewById<TextView>(R.id.search_frame_cancel).performClick()
        }
        findViewById<RecyclerView>(R.id.search_frame_recycler_view).adapter = keywordsPoiAdapter

        findViewById<XEditText>(R.id.search_edit_Text).addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Example: "coffee shop" highlights ["coffee", "shop"] and queries "coffee|shop";
                // empty or all-space input clears highlights and results without sending a
                // request.
                val key = s.toString().trim()
                if (TextUtils.isEmpty(key)) {
                    keywordsPoiAdapter.setHighlightKeywords(arrayListOf())
                    keywordsPoiAdapter.replaceItems(arrayListOf())
                } else {
                    keywordsPoiAdapter.setHighlightKeywords(key.split(" "))
                    // space-separated words are searched as alternatives
                    searchKeywordPois(
                        key.replace(" ", "|"),
                        if (this@AMapLocationSelectActivity::nearbyCode.isInitialized) nearbyCode else ""
                    )
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // Runs after both adapters are assigned, since map callbacks lead to searches whose
        // replies fill them.
        initMap(savedInstanceState)
    }

    /**
     * Matches any POI whose title equals the selected one's; TextUtils.equals treats two null
     * titles as equal, and different places that share the title match too.
     */
    private class PoiTitleMatcher(private val selectedPoi: PoiItem) : (PoiItem) -> Boolean {
        override fun invoke(other: PoiItem): Boolean {
            return TextUtils.equals(selectedPoi.title, other.title)
        }
    }

    private fun searchNearbyPois(latLonPoint: LatLonPoint, distance: Int) {
        val query = PoiSearch.Query("", "010000|050000|070000|120000|190000", nearbyCode)
        query.pageSize = 20
        val searcher = PoiSearch(this, query)
        // Limits results to a circle of the given radius in metres around the point.
        searcher.bound = PoiSearch.SearchBound(
            LatLonPoint(
                latLonPoint.latitude,
                latLonPoint.longitude
            ), distance
        )
        searcher.setOnPoiSearchListener(object : PoiSearch.OnPoiSearchListener {
            override fun onPoiItemSearched(item: PoiItem?, code: Int) {
            }

            // A null result leaves the list unchanged and keeps selectedPoi for a later reply.
            override fun onPoiSearched(result: PoiResult?, code: Int) {
                if (null != result) {
                    val items = result.pois
                    if (null != selectedPoi) {
                        // the picked search result goes first, without a duplicate entry
                        items.removeAll(
                            PoiTitleMatcher(
                                selectedPoi!!
                            )
                        )
                        items.add(0, selectedPoi!!)
                    }
                    // Cleared after one use, so the picked item is pinned only to the first nearby
                    // list that follows its selection.
                    selectedPoi = null
                    nearbyPoiAdapter.replaceItems(items)
                }
            }
        })
        searcher.searchPOIAsyn()
    }

    private fun searchKeywordPois(key: String, code: String) {
        val query = PoiSearch.Query(key, "", code)
        query.pageSize = 20
        val searcher = PoiSearch(this, query)
        searcher.setOnPoiSearchListener(object : PoiSearch.OnPoiSearchListener {
            override fun onPoiItemSearched(item: PoiItem?, code: Int) {
            }

            override fun onPoiSearched(result: PoiResult?, code: Int) {
                val current = findViewById<XEditText>(R.id.search_edit_Text).text.toString().trim()
                // Replies can arrive after the text has changed, so one is applied only if its key
                // still equals the current text in the same space-to-pipe form; typing "ca" then
                // "cat" discards a late "ca" reply.
                if (null != result && TextUtils.equals(key, current.replace(" ", "|"))) {
                    keywordsPoiAdapter.replaceItems(result.pois)
                }
            }
        })
        searcher.searchPOIAsyn()
    }

    /**
     * Looks up the address within 200 metres of the point in AMap coordinates, then chains into
     * the nearby search with the same radius; a null result ends the chain and leaves nearbyCode
     * as it was.
     */
    private fun reverseGeocode(latLonPoint: LatLonPoint, distance: Int) {
        val geocoder = GeocodeSearch(this)
        geocoder.setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener {
            override fun onRegeocodeSearched(result: RegeocodeResult?, code: Int) {
                if (result != null) {
                    val address: RegeocodeAddress = result.regeocodeAddress
                    // Must be assigned before searchNearbyPois, which reads it for its query.
                    nearbyCode = address.cityCode
                    searchNearbyPois(latLonPoint, distance)
                }
            }

            override fun onGeocodeSearched(result: GeocodeResult?, code: Int) {
            }
        })
        val query = RegeocodeQuery(latLonPoint, 200f, GeocodeSearch.AMAP)
        geocoder.getFromLocationAsyn(query)
    }

    // Rises to 0.5 and falls back to 0, so the pin jumps up and lands again
    private object ArcInterpolator : Interpolator {
        /**
         * Sample values: input 0.25 gives 0.375, 0.5 gives the peak 0.5, 0.75 gives about 0.067,
         * and 1 gives 0.
         */
        override fun getInterpolation(input: Float): Float {
            var progress = 0f

            // First half: a downward parabola, 0 at input 0, flattening to 0.5 at input 0.5.
            if (input <= 0.5) {
                progress = (0.5 - 2.0 * Math.pow(0.5 - input, 2.0)).toFloat()
            } else {
                // Second half: the product climbs from 0 at 0.5 to 0.25 at 1, so its square root
                // climbs to 0.5 and the result falls to 0, steepest just after the peak.
                progress = (0.5 - Math.sqrt(((input - 0.5f) * (1.5f - input)).toDouble())).toFloat()
            }

            return progress
        }
    }

    private fun initMap(savedInstanceState: Bundle?) {
        // The MapView needs its onCreate before its map is used; the lifecycle overrides below
        // forward the other calls to it.
        findViewById<MapView>(R.id.map_view).onCreate(savedInstanceState)
        aMap = findViewById<MapView>(R.id.map_view).map
        aMap.setOnMapLoadedListener(object : AMap.OnMapLoadedListener {
            // Projecting the camera target to pixels needs a laid-out map, so the screen marker is
            // placed here.
            override fun onMapLoaded() {
                placeScreenMarker()
            }
        })

        aMap.setMyLocationStyle(
            MyLocationStyle()
                .myLocationType(1)
                .myLocationIcon(
                    BitmapDescriptorFactory
                        .fromResource(R.drawable.amap_gps_point)
                )
                .strokeColor(Color.TRANSPARENT)
                .radiusFillColor(Color.TRANSPARENT)
                .showMyLocation(true)
        )
        // The built-in controls are hidden; the layout's return_my_location button does that job.
        aMap.uiSettings.isMyLocationButtonEnabled = false
        aMap.uiSettings.isZoomControlsEnabled = false
        aMap.showBuildings(true)
        aMap.isMyLocationEnabled = true

        // Same zoom the return-to-my-location button uses.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(16f))
        aMap.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChangeFinish(position: CameraPosition) {
                animateScreenMarker()
                val mapView = findViewById<MapView>(R.id.map_view)
                // scalePerPixel is metres per pixel at the current zoom, so this is the map width
                // in metres and becomes the search radius; e.g. 2.5 m/px over 1080 px gives 2700
                // m.
                var meterPerPixel = aMap.scalePerPixel * mapView.width
                reverseGeocode(
                    LatLonPoint(position.target.latitude, position.target.longitude),
                    meterPerPixel.toInt()
                )
                // Only the first stop after a requested move keeps the highlighted icon; the flag
                // then drops so any later pan turns it dark.
                if (autoLocate) {
                    findViewById<MaterialButton>(R.id.return_my_location).icon =
                            AppCompatResources.getDrawable(
                                this@AMapLocationSelectActivity,
                                R.drawable.svg_icon_my_location_ffcf23
                            )
                    autoLocate = false
                } else {
                    findViewById<MaterialButton>(R.id.return_my_location).icon =
                            AppCompatResources.getDrawable(
                                this@AMapLocationSelectActivity,
                                R.drawable.svg_icon_my_location_1a1a1a
                            )
                }
            }

            override fun onCameraChange(position: CameraPosition) {
            }

        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // MapView lifecycle calls mirror the activity's own.
        findViewById<MapView>(R.id.map_view).onDestroy()
    }

    override fun onPause() {
        super.onPause()
        findViewById<MapView>(R.id.map_view).onPause()
    }

    override fun onResume() {
        super.onResume()
        findViewById<MapView>(R.id.map_view).onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Lets the MapView store its state in the bundle that initMap later hands to its onCreate.
        findViewById<MapView>(R.id.map_view).onSaveInstanceState(outState)
    }

    /**
     * Let other code read or set the flag so the next camera stop counts as requested and keeps
     * the highlighted icon.
     */
    fun getAutoLocate(): Boolean {
        return autoLocate
    }

    fun setAutoLocate(autoLocate: Boolean) {
        this.autoLocate = autoLocate
    }

    /**
     * Lifts the pin toward a point 125dp above it and back down over 600 ms; ArcInterpolator
     * returns the fraction to 0, so the pin ends where it started after peaking at half the
     * offset, about 62.5dp.
     */
    fun animateScreenMarker() {
        val pos = screenMarker.position
        val pixel = aMap.projection.toScreenLocation(pos)
        // Screen y grows downward, so subtracting moves the target up; projecting back gives the
        // LatLng the animation needs.
        pixel.y -= dpToPx(125f)
        val target: com.amap.api.maps.model.LatLng = aMap.projection.fromScreenLocation(pixel)

        val liftAnimation = TranslateAnimation(target)
        liftAnimation.setInterpolator(ArcInterpolator)
        liftAnimation.setDuration(600)
        screenMarker.setAnimation(liftAnimation)
        screenMarker.startAnimation()
    }

}
