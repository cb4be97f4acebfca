/*
 * Adapts the AMap SDK MapView to the JMap interface. initMap takes the view and sets up UI
 * settings, the zoom cap, the map type, the location style and the listeners, and it passes SDK
 * callbacks to onMapEventListener as JPosition or JMarker values. The drawing methods wrap AMap
 * markers, polylines, polygons and circles in the J* model classes, and an OfflineTileProvider
 * overlay is kept on the map. EventBus subscribers registered in initMap feed GPS fixes, azimuth
 * and bearing updates into myPosition, the location icon and camera rotation, while lifecycle
 * calls are forwarded to the MapView and onDestroy detaches listeners.
 */
package com.tellavik.bigdevice.map.maps

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdate
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.UiSettings
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.CircleOptions
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.maps.model.PolygonOptions
import com.amap.api.maps.model.PolylineOptions
import com.amap.api.maps.model.TileOverlay
import com.amap.api.maps.model.TileOverlayOptions
import com.google.gson.Gson
import com.tellavik.bigdevice.R
import com.tellavik.bigdevice.const_.Const
import com.tellavik.bigdevice.entity.EventLastLocation
import com.tellavik.bigdevice.entity.EventRefreshGps
import com.tellavik.bigdevice.entity.EventRefreshJPosition
import com.tellavik.bigdevice.entity.JPosition
import com.tellavik.bigdevice.map.JMap
import com.tellavik.bigdevice.map.model.JCircle
import com.tellavik.bigdevice.map.model.JInfoWindow
import com.tellavik.bigdevice.map.model.JMarker
import com.tellavik.bigdevice.map.model.JPolygon
import com.tellavik.bigdevice.map.model.JPolyline
import com.tellavik.bigdevice.utils.OfflineTileProvider
import com.tellavik.common.Common
import com.tellavik.common.ktx.EventBearing
import com.tellavik.common.ktx.EventIsRotation
import com.tellavik.common.ktx.EventOnNewAzimuth
import com.tellavik.common.ktx.EventSetMode
import com.tellavik.common.ktx.getBooleanBySp
import com.tellavik.common.ktx.getIntBySp
import com.tellavik.common.ktx.registerThisToEventBus
import com.tellavik.common.ktx.timer
import com.tellavik.common.utils.LogUtil

import java.util.Locale

import kotlin.math.abs

import org.greenrobot.eventbus.Subscribe

/**
 * The constructor arguments are passed straight to JMap. All map setup in this class happens in
 * initMap, which receives the same view and flags.
 */
class JAMap(
    activity: AppCompatActivity,
    mapView: View,
    isShowMyLocation: Boolean,
    isShowMyLocationButton: Boolean,
    isOpenLocationService: Boolean,
    onMapReady: (jMap: JMap) -> Unit
) : JMap(
    activity,
    mapView,
    isShowMyLocation,
    isShowMyLocationButton,
    isOpenLocationService,
    onMapReady
) {

    /**
     * Holds the view cast to the AMap MapView in initMap. It is null until then, so lifecycle
     * forwards made before initMap do nothing.
     */
    private var mapView: com.amap.api.maps.MapView? = null
    /**
     * Map controller taken from mapView. Every call goes through ?., so each method here is a
     * no-op while this is null.
     */
    private var aMap: com.amap.api.maps.AMap? = null

    /**
     * Latest GPS fix with nonzero coordinates, taken from eventRefreshGps. It stays at (0,0) until
     * a fix arrives, and the rotation and camera code treat a zero lat or lng as having no
     * position.
     */
    private var myPosition: JPosition = JPosition(0.0, 0.0)
    /**
     * Set to each accepted fix at the end of eventRefreshGps. Nothing else in this class reads it.
     */
    private var lastJPosition: JPosition = JPosition(0.0, 0.0)
    var position = 0

    /**
     * Created once in initMap and reused. Every change of icon or location type mutates this
     * object and then reassigns it to aMap.myLocationStyle, so the map picks up the change.
     */
    private var myLocationStyle: MyLocationStyle? = null

    /**
     * One provider instance serves every overlay built from tileOverlayOptions. onDestroy calls
     * its cleanup.
     */
    private var tileProvider = OfflineTileProvider()
    private var tileOverlay: TileOverlay? = null

    /**
     * Options reused for each addTileOverlay call. Only the memory cache is used, and zIndex -1 is
     * lower than the polygons (96) and polylines (97) drawn here.
     */
    private val tileOverlayOptions: TileOverlayOptions =
        TileOverlayOptions().tileProvider(tileProvider).diskCacheEnabled(false)
            .memoryCacheEnabled(true).zIndex(-1f)

    /**
     * Runs the base refresh, then removes the offline tile overlay and adds it again.
     */
    override fun ref() {
        super.ref()
        userGoogleTile(true)
    }

    /**
     * Converts a coordinate to screen pixels through the map projection. When the map or the
     * projection is missing, the result stays at (0,0).
     */
    override fun latLng2Xy(lat: Double, lng: Double): android.graphics.PointF {
        val pointF = android.graphics.PointF()
        aMap?.projection?.toScreenLocation(com.amap.api.maps.model.LatLng(lat, lng))?.let {
            pointF.x = it.x.toFloat()
            pointF.y = it.y.toFloat()
        }
        LogUtil.d("getCurrentZoom", "latLnt2Xy====amap===" + Gson().toJson(pointF))
        return pointF
    }

    /**
     * Inverse of latLng2Xy: latitude goes into x and longitude into y. As Float these keep about
     * seven significant digits, so 116.397128 comes back near 116.39713. A missing map or
     * projection yields (0,0).
     */
    override fun xy2LatLng(x: Int, y: Int): android.graphics.PointF {
        val pointF = android.graphics.PointF()
        aMap?.projection?.fromScreenLocation(android.graphics.Point(x, y))?.let {
            pointF.x = it.latitude.toFloat()
            pointF.y = it.longitude.toFloat()
        }
        LogUtil.d("getCurrentZoom", "xy2LatLng====amap===" + Gson().toJson(pointF))
        return pointF
    }

    override fun initMap(
        mapView: View,
        isShowMyLocation: Boolean,
        isShowMyLocationButton: Boolean,
        isOpenLocationService: Boolean,
        onMapReady: (jMap: JMap) -> Unit
    ) {
        // Registered first so the @Subscribe handlers below receive events for this instance.
        registerThisToEventBus(this)

        // Throws ClassCastException if the view is not an AMap MapView.
        this.mapView = mapView as com.amap.api.maps.MapView
        val uiSettings: UiSettings = this.mapView!!.map.uiSettings
        // Tilt gestures stay off, matching the tilt of 0 used in every camera position built
        // below.
        uiSettings.isTiltGesturesEnabled = false
        uiSettings.isCompassEnabled = false
        uiSettings.isScaleControlsEnabled = false
        uiSettings.setLogoBottomMargin(-100)

        aMap = this.mapView?.map

        // Italian and Russian locales cap zoom at 18 and all other locales at 20. getMaxZoom
        // reports this cap.
        if (Locale.getDefault().language == "it" || Locale.getDefault().language == "ru") {
            aMap?.maxZoomLevel = 18f
        } else {
            aMap?.maxZoomLevel = 20f
        }
        aMap?.isTrafficEnabled = false
        aMap?.showBuildings(false)
        // A stored AMAP value of 2 selects the satellite map. Any other value gives the normal
        // map.
        aMap?.mapType = if (getIntBySp("AMAP") == 2) AMap.MAP_TYPE_SATELLITE else AMap.MAP_TYPE_NORMAL
        // The ready callback fires before the listeners below are attached and before the
        // Russian-locale camera move. In that locale, any camera move made inside the callback is
        // replaced by the move that follows.
        onMapReady?.invoke(this@JAMap)
        if (Locale.getDefault().language == "ru") {
            aMap?.moveCamera(
                CameraUpdateFactory.newLatLngZoom(
                    com.amap.api.maps.model.LatLng(55.7558, 37.6173), 12f
                )
            )
        }
        // Only the finished camera change is handled. It stores the bearing in mapAngel and the
        // zoom in currentZoom, which eventIsRotation and updateMapRotation reuse later.
        aMap?.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChange(cameraPosition: CameraPosition?) {

            }

            override fun onCameraChangeFinish(cameraPosition: CameraPosition?) {
                cameraPosition?.bearing?.let {
                    mapAngel = it
                    onMapEventListener?.onMapRotate(it)
                }
                cameraPosition?.zoom?.let {
                    currentZoom = it
                }
                onMapEventListener?.onCameraIdle()
            }

        })

        aMap?.setOnMapClickListener {
            onMapEventListener?.onMapClick(
                JPosition(
                    it.latitude,
                    it.longitude
                )
            )
        }

        aMap?.setOnPOIClickListener() {
            onMapEventListener?.onPOIClick(it)
        }

        aMap?.setOnMapLoadedListener {
            onMapEventListener?.onMapLoaded()
        }

        aMap?.setOnMapLongClickListener {
            onMapEventListener?.onMapLongClick(
                JPosition(
                    it.latitude,
                    it.longitude
                )
            )
        }

        // Wraps the SDK marker so listeners see the same JMarker type that addMarker returns.
        // Returning true marks the click as handled by this listener.
        aMap?.setOnMarkerClickListener {
            onMapEventListener?.onMarkerClick(
                JMarker(it)
            )
            true
        }

        // The location layer and rotate gestures are switched on here. The location style itself
        // is applied further down.
        if (isShowMyLocation) {
            aMap?.isMyLocationEnabled = true
        }
        isAutoRotate(true)

        if (isShowMyLocationButton) {
            aMap?.uiSettings?.isMyLocationButtonEnabled = true
        }
        aMap?.uiSettings?.isZoomControlsEnabled = false

        // Location updates come every 3000 ms. The zero-alpha stroke and fill hide the accuracy
        // circle, and the icon stays as the default location mipmap until the first fix swaps it.
        myLocationStyle = MyLocationStyle()
        myLocationStyle!!.interval(3000)
        myLocationStyle!!.strokeColor(Color.argb(0, 0, 0, 0))
        myLocationStyle!!.radiusFillColor(Color.argb(0, 0, 0, 0))
        myLocationStyle!!.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.location))

        // Uses the same type choice as eventSetMode. With ISROTATION on, the type is FOLLOW when
        // the camera target device is this device and FOLLOW_NO_CENTER otherwise; with it off, the
        // type is 5. Unlike the event handlers, this path does not check Const.isMainMap.
        if (getBooleanBySp("ISROTATION", false)) {
            if (Const.moveCameraImei == Const.imei) {
                myLocationStyle!!.myLocationType(MyLocationStyle.LOCATION_TYPE_FOLLOW)
            } else {
                myLocationStyle!!.myLocationType(MyLocationStyle.LOCATION_TYPE_FOLLOW_NO_CENTER)
            }
        } else {
            myLocationStyle!!.myLocationType(5)
        }

        aMap?.myLocationStyle = myLocationStyle

        // timer with 5000 calls userGoogleTile(true), which removes and re-adds the tile overlay.
        timer(5000) {
            userGoogleTile(true)
        }
        // Cleared so that the first accepted GPS fix in eventRefreshGps swaps in the located icon.
        isLocationIconSet = false
    }

    override fun isAutoRotate(rotate: Boolean) {
        aMap?.uiSettings?.isRotateGesturesEnabled = rotate
    }

    override fun getMaxZoom(): Float {
        return aMap?.maxZoomLevel ?: 0f
    }

    /**
     * Always removes the current overlay first, then adds a new one only when mapType is true.
     * runCatching discards any exception thrown by either call.
     */
    override fun userGoogleTile(mapType: Boolean) {
        kotlin.runCatching {
            tileOverlay?.remove()
            if (mapType) {
                tileOverlay = aMap?.addTileOverlay(tileOverlayOptions)
            }
        }
    }

    override fun setMapType(mapType: Int) {
        aMap?.mapType = mapType
    }

    /**
     * Despite the name, this adds the overlay again right after removing it. It matches
     * userGoogleTile(true) but has no exception handling.
     */
    override fun removeTile() {
        tileOverlay?.remove()
        tileOverlay = aMap?.addTileOverlay(tileOverlayOptions)
    }

    /**
     * Builds the marker from a drawable resource with an anchor and a zIndex. A non-null
     * jPosition.title replaces the title argument, and tag becomes the marker object. Returns null
     * when aMap is null.
     */
    override fun addMarker(
        jPosition: JPosition,
        icon: Int,
        anchorX: Float,
        anchorY: Float,
        zIndex: Float,
        title: String?,
        tag: Any?,
        isFlat: Boolean
    ): JMarker? {
        val options = com.amap.api.maps.model.MarkerOptions()
            .icon(com.amap.api.maps.model.BitmapDescriptorFactory.fromResource(icon))
            .position(jPosition.toALatLng()).anchor(anchorX, anchorY).zIndex(zIndex).title(title)
            .setFlat(
                isFlat
            )
        if (jPosition.title != null) {
            options.title(jPosition.title)
        }
        val marker = aMap?.addMarker(options)
        marker?.`object` = tag
        return marker?.let { JMarker(marker) }
    }

    /**
     * Same as the first overload but without an anchor or zIndex, so the SDK defaults apply.
     */
    override fun addMarker(
        jPosition: JPosition,
        icon: Int,
        title: String?,
        tag: Any?,
        isFlat: Boolean
    ): JMarker? {
        val options = com.amap.api.maps.model.MarkerOptions()
            .icon(com.amap.api.maps.model.BitmapDescriptorFactory.fromResource(icon))
            .position(jPosition.toALatLng()).title(title).setFlat(
                isFlat
            )
        if (jPosition.title != null) {
            options.title(jPosition.title)
        }
        val marker = aMap?.addMarker(options)
        marker?.`object` = tag
        return marker?.let { JMarker(marker) }
    }

    /**
     * Same as the first overload, except the icon is rendered from a View.
     */
    override fun addMarker(
        jPosition: JPosition,
        view: android.view.View,
        anchorX: Float,
        anchorY: Float,
        zIndex: Float,
        title: String?,
        tag: Any?,
        isFlat: Boolean
    ): JMarker? {
        val options = com.amap.api.maps.model.MarkerOptions()
            .icon(com.amap.api.maps.model.BitmapDescriptorFactory.fromView(view))
            .position(jPosition.toALatLng()).anchor(anchorX, anchorY).zIndex(zIndex).title(title)
            .setFlat(
                isFlat
            )
        if (jPosition.title != null) {
            options.title(jPosition.title)
        }
        val marker = aMap?.addMarker(options)
        marker?.`object` = tag
        return marker?.let { JMarker(marker) }
    }

    /**
     * Looks up the drawable and draws it into an ARGB_8888 bitmap at its intrinsic size once per
     * position, so each marker gets its own bitmap. Markers the map does not return are left out,
     * and an empty list yields an empty result. The !! throws if the resource is missing, and
     * jPosition.title is not applied here.
     */
    override fun addMarkers(
        context: Context,
        positions: List<JPosition>,
        icon: Int,
        anchorX: Float,
        anchorY: Float,
        zIndex: Float,
        title: String?,
        tag: Any?,
        isFlat: Boolean
    ): ArrayList<JMarker> {
        val markers = arrayListOf<JMarker>()
        positions.forEach {
            val drawable: Drawable = ContextCompat.getDrawable(context, icon)!!
            val bitmap = Bitmap.createBitmap(
                drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            drawable.setBounds(
                0,
                0,
                canvas.width,
                canvas.height
            )
            drawable.draw(canvas)
            val options = MarkerOptions()
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                .position(it.toALatLng()).anchor(anchorX, anchorY).zIndex(zIndex).title(title)
                .setFlat(
                    isFlat
                )
            val marker = aMap?.addMarker(options)
            marker?.`object` = tag
            marker?.let {
                JMarker(marker).apply {
                    markers.add(this)
                }
            }
        }
        return markers
    }

    /**
     * Positions go through toALatLngWgs2GCJ, unlike markers and polygons, which use toALatLng. In
     * multi-color mode each point adds its fontColor to colorValues and color is ignored, so three
     * points give three colors.
     */
    override fun addPolyline(
        jPositions: List<JPosition>,
        isDottedLine: Boolean,
        color: Int,
        width: Float,
        isMultiColor: Boolean
    ): JPolyline? {
        val options: PolylineOptions = PolylineOptions()
        val aLatLngList = ArrayList<LatLng>()
        if (isMultiColor) {
            val list = ArrayList<Int>()
            jPositions.forEach {
                aLatLngList.add(it.toALatLngWgs2GCJ())
                list.add(it.fontColor)
            }
            options.colorValues(list)
        } else {
            jPositions.forEach {
                aLatLngList.add(it.toALatLngWgs2GCJ())
            }
            options.color(color)
        }
        // zIndex 97 draws lines above the polygons at 96. The options are kept in the JPolyline
        // together with the line.
        options.addAll(aLatLngList).setDottedLine(isDottedLine)
            .lineJoinType(PolylineOptions.LineJoinType.LineJoinRound).width(width).zIndex(97f)

        return aMap?.addPolyline(options)?.let {
            JPolyline(
                it,
                options
            )
        }
    }

    /**
     * Has no join type. When aMap is null, the JPolyline wraps a null line instead of the method
     * returning null.
     */
    override fun addPolyline(
        jPositions: List<JPosition>,
        isDottedLine: Boolean,
        color: Int,
        width: Float
    ): JPolyline {
        val options: PolylineOptions = PolylineOptions()
        jPositions.forEach {
            options.add(it.toALatLngWgs2GCJ())
        }
        options.setDottedLine(isDottedLine).color(color).width(width).zIndex(97f)
        return JPolyline(
            aMap?.addPolyline(
                options
            )
        )
    }

    /**
     * Both raw overloads cast to PolylineOptions and throw ClassCastException for any other type.
     * isMultiColor is not used.
     */
    override fun addPolyline(any: Any, isMultiColor: Boolean): JPolyline {
        val options = any as PolylineOptions
        return JPolyline(
            aMap?.addPolyline(options), options
        )
    }

    override fun addPolyline(any: Any): JPolyline {
        val options = any as PolylineOptions
        return JPolyline(
            aMap?.addPolyline(options), options
        )
    }

    /**
     * Polygon vertices use toALatLng, not the converted form used for polylines and circles.
     */
    override fun addPolygon(
        jPositions: List<JPosition>,
        fillColor: Int,
        strokeColor: Int,
        strokeWidth: Float
    ): JPolygon {
        val options: PolygonOptions = PolygonOptions()
        jPositions.forEach {
            options.add(it.toALatLng())
        }
        options.fillColor(fillColor).strokeWidth(strokeWidth).strokeColor(strokeColor).zIndex(96f)
        return JPolygon(
            aMap?.addPolygon(
                options
            )
        )
    }

    override fun addCircle(
        jPosition: JPosition,
        radius: Double,
        fillColor: Int,
        strokeColor: Int,
        strokeWidth: Float
    ): JCircle {
        // The center goes through toALatLngWgs2GCJ. The radius is passed to CircleOptions as
        // given.
        return JCircle(
            aMap?.addCircle(
                CircleOptions()
                    .center(jPosition.toALatLngWgs2GCJ())
                    .strokeColor(strokeColor)
                    .fillColor(fillColor)
                    .strokeWidth(strokeWidth)
                    .radius(radius)
            )
        )
    }

    override fun removeCircle(jCircle: JCircle) {
        jCircle.remove()
    }

    override fun clear() {
        aMap?.clear(false)
    }

    /**
     * Falls back to 1.0 when no camera position is available. The log line reads the zoom
     * separately and truncates it to Int.
     */
    override fun getCurrentZoom(): Double {
        val cz = aMap?.cameraPosition?.zoom
        LogUtil.d("getCurrentZoom", "getCurrentZoom====amp===" + (cz?.toInt() ?: 1))
        return aMap?.cameraPosition?.zoom?.toDouble() ?: 1.toDouble()
    }

    /**
     * 移动
     */
    override fun moveCamera(
        jPosition: JPosition?,
        zoom: Float
    ) {
        // Keeps the current map zoom when it is 16 or higher and otherwise uses the requested
        // zoom. For example, current 17 with zoom 15 stays at 17, while current 12 with zoom 15
        // moves to 15. DEF_ZOOM always takes the requested value.
        var zoomLe = zoom
        aMap?.cameraPosition?.zoom?.let {
            zoomLe = it
        }
        if (zoomLe < 16) {
            zoomLe = zoom
        }
        DEF_ZOOM = zoom
        LogUtil.d("getCurrentZoom", "getCurrentZoom" + zoomLe + "==zoom==" + zoom)
        // A position with a lat or lng of 0.0 leaves the camera where it is, but currentZoom is
        // still updated.
        if (jPosition?.lat != 0.0 && jPosition?.lng != 0.0) {
            aMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(jPosition?.toALatLng(), zoomLe))
        }
        currentZoom = zoomLe
    }

    /**
     * Recenters without changing the zoom and skips positions with a zero coordinate.
     */
    override fun moveCamera(jPosition: JPosition?) {
        if (jPosition?.lat != 0.0 && jPosition?.lng != 0.0) {
            aMap?.moveCamera(CameraUpdateFactory.newLatLng(jPosition?.toALatLng()))
        }
    }

    /**
     * Fits the camera to the bounds of all points with 50 px padding, using the same converted
     * coordinates as polylines. An empty list is ignored.
     */
    override fun moveCamera(jPositions: java.util.ArrayList<JPosition>) {
        if (jPositions.isEmpty()) {
            return
        }
        val builder = LatLngBounds.Builder()
        jPositions.forEach {
            builder.include(it.toALatLngWgs2GCJ())
        }
        aMap?.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50))
    }

    /**
     * update and callback must be an AMap CameraUpdate and CancelableCallback, or the casts throw.
     * Animated moves take 200 ms, and non-animated moves ignore callback.
     */
    override fun changeCamera(update: Any?, callback: Any?, animated: Boolean) {
        if (animated) {
            aMap?.animateCamera(update as CameraUpdate?, 200, callback as AMap.CancelableCallback?)
        } else {
            aMap?.moveCamera(update as CameraUpdate?)
        }
    }

    override fun setInfoWindow(myInfoWindow: JInfoWindow) {
        aMap?.setInfoWindowAdapter(myInfoWindow.aInfoWindow)
    }

    /**
     * Passes a null Bundle, so this call restores no saved map state.
     */
    override fun onCreate() {
        super.onCreate()
        mapView?.onCreate(null)
    }

    override fun clearCache() {
        aMap?.removecache()
    }

    /**
     * Returns the camera target as a JPosition, or null when the map or its camera position is
     * unavailable.
     */
    override fun getCameraPosition(): JPosition? {
        val cameraPosition = aMap?.cameraPosition?.target
        if (cameraPosition == null) {
            return null
        } else {
            return JPosition(cameraPosition.latitude, cameraPosition.longitude)
        }
    }

    /**
     * Switches the map type between normal and satellite and straight back, then zooms in by 0.01
     * and back out, for example 15.0 to 15.01 to 15.0. Type and zoom end unchanged. Any type other
     * than normal is switched to normal first.
     */
    override fun reloadTiles() {

        val aMap = aMap ?: return
        val currentMapType = aMap.mapType

        // 临时切换地图类型
        aMap.mapType =
            if (currentMapType == com.amap.api.maps.AMap.MAP_TYPE_NORMAL) com.amap.api.maps.AMap.MAP_TYPE_SATELLITE
            else com.amap.api.maps.AMap.MAP_TYPE_NORMAL

        // 恢复原始地图类型
        aMap.mapType = currentMapType

        // Captured before the nudge so the second moveCamera returns to exactly the saved zoom.
        val currentPosition = aMap.cameraPosition
        aMap.moveCamera(
            CameraUpdateFactory.zoomTo(currentPosition.zoom + 0.01f)
        )

        // 再次移动回原来的缩放级别
        aMap.moveCamera(
            CameraUpdateFactory.zoomTo(currentPosition.zoom)
        )
    }

    /**
     * Runs the base teardown, cleans up the tile provider and detaches listeners before destroying
     * the MapView.
     */
    override fun onDestroy() {
        super.onDestroy()
        tileProvider.cleanup()
        aMap?.setOnCameraChangeListener(null)
        aMap?.setOnMapClickListener(null)
        aMap?.setOnMapLoadedListener(null)
        aMap?.setOnMapLongClickListener(null)
        aMap?.setOnMarkerClickListener(null)

        tileOverlay?.remove()
        mapView?.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView?.onPause()
    }


    /**
     * Tracks whether the located icon is showing, so eventRefreshGps swaps the icon only once
     * after each reset.
     */
    private var isLocationIconSet = false

    @Subscribe
    fun eventRefreshGps(event: EventRefreshGps) {
        if (Const.isCameraOperating()) {
            return
        }

        LogUtil.e("lastKnownLocation2222", Gson().toJson(event.jPosition))
        event.jPosition.apply {
            if (lat == 0.0 || lng == 0.0) {
                return
            }
            onMapEventListener?.onPositionChange(this)
            myPosition = this

            if (!isLocationIconSet) {
                setLocationIcon(true)
            }

            if (moveToMyLocationOnce) {
                moveCamera(this, DEF_ZOOM)
                Const.moveCameraImei = Const.imei
                moveToMyLocationOnce = false
            }
            lastJPosition = this
        }

    }

    @Subscribe
    fun eventLastLocation(event: EventLastLocation) {
        if (Const.isCameraOperating()) {
            return
        }

        event.jPosition.apply {
            LogUtil.e("lastKnownLocation1111", Gson().toJson(this))
            if (lat == 0.0 || lng == 0.0) {
                return
            }
            onMapEventListener?.onPositionChange(this)
            moveCamera(this, DEF_ZOOM)
        }
    }

    /**
     * true sets the my_location icon and false the default location icon. The style is reassigned
     * to aMap so the change shows.
     */
    private fun setLocationIcon(hasLocation: Boolean) {
        if (hasLocation) {
            myLocationStyle?.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.my_location))
        } else {
            myLocationStyle?.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.location))
        }
        isLocationIconSet = hasLocation
        aMap?.myLocationStyle = myLocationStyle
    }

    @Subscribe
    fun eventRefreshJPosition(event: EventRefreshJPosition) {//刷新GPS
        // Resets to the default icon, so the next accepted GPS fix switches back to the located
        // one.
        setLocationIcon(false)
    }

    /**
     * Set to true whenever the ISROTATION preference was off at the last EventIsRotation, and
     * false until then. updateMapRotation and eventBearing stop when it is true.
     */
    private var shouldStopRotation = false

    @Subscribe
    fun eventIsRotation(rotation: EventIsRotation) {
        shouldStopRotation = !getBooleanBySp("ISROTATION", false)

        if (Const.isMainMap() && getBooleanBySp("ISROTATION", false)) {
            if (Const.moveCameraImei == Const.imei) {
                myLocationStyle?.myLocationType(MyLocationStyle.LOCATION_TYPE_FOLLOW)
            } else {
                myLocationStyle?.myLocationType(MyLocationStyle.LOCATION_TYPE_FOLLOW_NO_CENTER)
            }
        } else {
            myLocationStyle?.myLocationType(5)

            Common.runOnUiThread {
                aMap?.setMyLocationRotateAngle(0f)
            }
        }
        aMap?.myLocationStyle = myLocationStyle

        // When another device is the camera target, its last position from Const.bigDevices is
        // used if the device is found and its position is not (0,0). Devices are matched by
        // comparing imei strings, and any miss falls back to myPosition.
        val aLatLng =
            if (Const.moveCameraImei != Const.imei) {
                val findLast = Const.bigDevices.find {
                    it.imei.toString() == Const.moveCameraImei.toString()
                }
                if (findLast == null) {
                    myPosition.toALatLng()
                } else if (findLast.lastLat == 0.0 && findLast.lastLng == 0.0) {
                    myPosition.toALatLng()
                } else {
                    JPosition(findLast.lastLat, findLast.lastLng).toALatLngWgs2GCJ()
                        ?: myPosition.toALatLng()
                }
            } else {
                myPosition.toALatLng()
            }

        // Checked after the target is chosen, so without an own fix the camera does not move even
        // when a device target exists.
        if (myPosition.lat == 0.0 || myPosition.lng == 0.0) {
            return
        }

        val cp = CameraPosition.Builder().target(aLatLng).zoom(getCurrentZoom().toFloat())
            .tilt(0f)
            .bearing(if (!shouldStopRotation) mapAngel else 0f).build()
        Common.runOnUiThread {
            aMap?.animateCamera(
                CameraUpdateFactory.newCameraPosition(cp)
            )
        }
    }

    /**
     * Shared by updateLocationStyle and updateMapRotation. Every build sets target, zoom, tilt and
     * bearing, so no value carries over between uses.
     */
    private val cameraPositionBuilder = CameraPosition.Builder()
    /**
     * Applies the same location type rule as eventSetMode, then recenters on myPosition while
     * keeping the current zoom and bearing. Nothing in this class calls it.
     */
    private fun updateLocationStyle() {
        if (Const.isMainMap() && getBooleanBySp("ISROTATION", false)) {
            if (Const.moveCameraImei == Const.imei) {
                myLocationStyle?.myLocationType(MyLocationStyle.LOCATION_TYPE_FOLLOW)
            } else {
                myLocationStyle?.myLocationType(MyLocationStyle.LOCATION_TYPE_FOLLOW_NO_CENTER)
            }
        } else {
            myLocationStyle?.myLocationType(5)
        }
        aMap?.myLocationStyle = myLocationStyle

        if (myPosition.lat == 0.0 || myPosition.lng == 0.0) {
            return
        }

        val latLng = myPosition.toALatLng()

        val cp = cameraPositionBuilder
            .target(latLng)
            .zoom(getCurrentZoom().toFloat())
            .tilt(0f)
            .bearing(aMap?.cameraPosition?.bearing ?: 0f)
            .build()

        Common.runOnUiThread {
            aMap?.moveCamera(CameraUpdateFactory.newCameraPosition(cp))
        }
    }

    @Subscribe
    fun eventSetMode(eventSetMode: EventSetMode) {
        if (Const.isMainMap() && getBooleanBySp("ISROTATION", false)) {
            if (Const.moveCameraImei == Const.imei) {
                myLocationStyle?.myLocationType(MyLocationStyle.LOCATION_TYPE_FOLLOW)
            } else {
                myLocationStyle?.myLocationType(MyLocationStyle.LOCATION_TYPE_FOLLOW_NO_CENTER)
            }
        } else {
            myLocationStyle?.myLocationType(5)
        }
        aMap?.myLocationStyle = myLocationStyle
    }

    @Subscribe
    fun eventOnNewAzimuth(eventOnNewAzimuth: EventOnNewAzimuth) {
        if (!Const.isMainMap()) {
            return
        }
        if (getBooleanBySp("ISROTATION", false)) {
            mapView?.post {
                aMap?.setMyLocationRotateAngle(0f)
            }

            val maxUpdateIntervalMs = 5000L


            val currentTimeMillis = System.currentTimeMillis()
            if (!Const.isMoving() || (Const.isMoving() && Const.bearing == 0f) || (currentTimeMillis - Const.lastLocationUpdateTime > maxUpdateIntervalMs)) {
                updateMapRotation(eventOnNewAzimuth.azimuth, 0f)
            }
        } else {
            if (Build.DISPLAY.startsWith("YX04-M")) {
                aMap?.setMyLocationRotateAngle(-eventOnNewAzimuth.azimuth)
            }
        }
    }

    @Subscribe
    fun eventBearing(eventBearing: EventBearing) {
        if (!Const.isMainMap()) {
            return
        }

        if (shouldStopRotation) {
            return
        }
        if (getBooleanBySp("ISROTATION", false)) {
            updateMapRotation(eventBearing.bearing, 0f)
        }
    }


    /**
     * Throttling state: the time of the last accepted rotation call and the bearing last sent to
     * the camera.
     */
    private var lastRotationUpdateTime = 0L
    private var lastAppliedBearing = 0f

    /**
     * Minimum milliseconds between accepted updateMapRotation calls.
     */
    private val ROTATION_UPDATE_INTERVAL = 100
    /**
     * Last zoom from onCameraChangeFinish or moveCamera. updateMapRotation uses it when passed a
     * zoom of 0.
     */
    private var currentZoom = 0f

    /**
     * Exits for non-main maps, when rotation is stopped, while the camera is being operated, and
     * within 100 ms of the last accepted call. The target uses the same device lookup as
     * eventIsRotation.
     */
    private fun updateMapRotation(bearing: Float, zoom: Float) {
        if (!Const.isMainMap()) {
            return
        }

        if (shouldStopRotation) {
            return
        }

        if (Const.isCameraOperating()) {
            return
        }

        val now = System.currentTimeMillis()
        if (now - lastRotationUpdateTime < ROTATION_UPDATE_INTERVAL) {
            return
        }

        val aLatLng =
            if (Const.moveCameraImei != Const.imei) {
                val findLast = Const.bigDevices.find {
                    it.imei.toString() == Const.moveCameraImei.toString()
                }
                if (findLast == null) {
                    myPosition.toALatLng()
                } else {
                    if (findLast.lastLat == 0.0 && findLast.lastLng == 0.0) {
                        myPosition.toALatLng()
                    } else {
                        JPosition(findLast.lastLat, findLast.lastLng).toALatLngWgs2GCJ()
                            ?: myPosition.toALatLng()
                    }
                }
            } else {
                myPosition.toALatLng()
            }
        // A zero coordinate in the chosen target aborts before the timestamp is stored, so the
        // next call is not throttled.
        if (aLatLng.latitude == 0.0 || aLatLng.longitude == 0.0) {
            return
        }

        // The timestamp is stored before the bearing check, so a call skipped for a small change
        // still starts a new 100 ms window.
        lastRotationUpdateTime = now
        val level = if (zoom == 0f) currentZoom else zoom
        LogUtil.e("updateMapRotation", "currentZoom==$currentZoom")
        LogUtil.e("updateMapRotation", "updateMapRotation==$level")
        // Skip camera updates for bearing changes of one degree or less
        if (abs(bearing - lastAppliedBearing) > 1f) {
            // A change from 10 to 10.8 is skipped, while 10 to 11.5 moves the camera and makes
            // 11.5 the new reference.
            lastAppliedBearing = bearing

            val cp = cameraPositionBuilder
                .target(aLatLng)
                .zoom(level)
                .tilt(0f)
                .bearing(bearing)
                .build()

            // The default @Subscribe mode runs the handler on the posting thread, so the camera
            // call is handed to the UI thread.
            Common.runOnUiThread {
                aMap?.moveCamera(CameraUpdateFactory.newCameraPosition(cp))
            }
        }
    }

}
