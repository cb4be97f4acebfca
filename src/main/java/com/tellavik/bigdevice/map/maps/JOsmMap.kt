/*
 * Shows an osmdroid MapView behind the shared JMap interface, turning taps, long presses, scrolls
 * and zooms into onMapEventListener calls. It also places markers, polylines and polygons as
 * overlays and moves the camera. initMap must run first because it assigns mapView, which every
 * other method reads. It picks the tile source from the "OSM" preference and centres on the
 * current fix or on saved coordinates. EventBus GPS events pass through eventRefreshGps, which
 * reports each fix and may move the camera through moveCamera and isLocation. One location overlay
 * is created lazily and reused across calls; it is removed and added again so it appears only
 * once.
 */
package com.tellavik.bigdevice.map.maps

import android.content.Context
import android.graphics.Paint
import android.graphics.Point
import android.graphics.drawable.BitmapDrawable
import android.graphics.PointF
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.tellavik.bigdevice.const_.Const
import com.tellavik.bigdevice.entity.EventRefreshGps
import com.tellavik.bigdevice.entity.JPosition
import com.tellavik.bigdevice.map.JMap
import com.tellavik.bigdevice.map.SmoothMultiColorPolyline
import com.tellavik.bigdevice.map.location.CustomMyLocationNewOverlay
import com.tellavik.bigdevice.map.location.JLocationManager
import com.tellavik.bigdevice.map.model.JCircle
import com.tellavik.bigdevice.map.model.JInfoWindow
import com.tellavik.bigdevice.map.model.JMarker
import com.tellavik.bigdevice.map.model.JPolygon
import com.tellavik.bigdevice.map.model.JPolyline
import com.tellavik.bigdevice.map.model.OsmMarker
import com.tellavik.bigdevice.map.utils.JTileSource
import com.tellavik.common.ktx.getBooleanBySp
import com.tellavik.common.ktx.getIntBySp
import com.tellavik.common.ktx.getStringBySp
import com.tellavik.common.ktx.putIntToSp
import com.tellavik.common.ktx.registerThisToEventBus
import com.tellavik.common.ktx.timer
import com.tellavik.common.ktx.toBitmap
import com.tellavik.common.ktx.unregisterThisToEventBus
import com.tellavik.common.utils.LogUtil
import org.greenrobot.eventbus.Subscribe
import org.osmdroid.events.MapEventsReceiver
import org.osmdroid.events.MapListener
import org.osmdroid.events.ScrollEvent
import org.osmdroid.events.ZoomEvent
import org.osmdroid.tileprovider.MapTileProviderBasic
import org.osmdroid.tileprovider.tilesource.ITileSource
import org.osmdroid.tileprovider.tilesource.TileSourceFactory
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.CustomZoomButtonsController
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.MapEventsOverlay
import org.osmdroid.views.overlay.Overlay
import org.osmdroid.views.overlay.Polygon
import org.osmdroid.views.overlay.Polyline
import org.osmdroid.views.overlay.gestures.RotationGestureOverlay
import org.osmdroid.views.overlay.mylocation.GpsMyLocationProvider

class JOsmMap(
    activity: AppCompatActivity,
    mapView: View,
    isShowMyLocation: Boolean,
    isShowMyLocationButton: Boolean,
    isOpenLocationService: Boolean,
    onMapReady: ((map: JMap) -> Unit),
) : JMap(
    activity,
    mapView,
    isShowMyLocation,
    isShowMyLocationButton,
    isOpenLocationService,
    onMapReady
) {
    /**
     * Last accepted GPS fix, starting at (0,0). eventRefreshGps compares each new fix with it to
     * decide whether the camera should follow.
     */
    private var lastJPosition: JPosition =
        JPosition(0.0, 0.0)
    /**
     * Markers from the most recent addMarkers call only. Each call replaces the list, so clear
     * removes only that latest batch.
     */
    var list: ArrayList<JMarker>? = null
    /**
     * Most recent polygon from addPolygon. A later call overwrites the reference while the earlier
     * overlay stays on the map.
     */
    var polygon: Polygon? = null
    private lateinit var mapView: MapView
    /**
     * Runs on the main looper, so the debounced onCameraIdle callback is delivered on the UI
     * thread.
     */
    private var cameraIdleHandler: Handler? = Handler(Looper.getMainLooper())
    private var cameraIdleRunnable: Runnable? = null
    /**
     * Quiet period in milliseconds that must pass after the last scroll or zoom before
     * onCameraIdle fires.
     */
    private val cameraIdleDelay = 500L

    override fun getMaxZoom(): Float {
        // Reports the maximum zoom that setTileSource copied from the active tile source.
        return mapView.maxZoomLevel.toFloat()
    }

    /**
     * Copies the source's zoom bounds onto the view before switching to it, then resets the zoom
     * to 0. It finally installs a new MapTileProviderBasic built for the same source.
     */
    private fun setTileSource(tileSource:ITileSource){
        mapView.setMaxZoomLevel(tileSource.maximumZoomLevel.toDouble())
        mapView.setMinZoomLevel(tileSource.minimumZoomLevel.toDouble())
        mapView.getController().setZoom(0)
        mapView.setTileSource(tileSource)
        val tileProvider = MapTileProviderBasic(activity, tileSource)
        mapView.tileProvider = tileProvider
    }
    init {
        // The lambda reads onMapEventListener when it runs rather than when it is created, so a
        // listener assigned after construction is still notified.
        cameraIdleRunnable = Runnable { onMapEventListener?.onCameraIdle() }
    }
    override fun initMap(
        mapView: View,
        isShowMyLocation: Boolean,
        isShowMyLocationButton: Boolean,
        isOpenLocationService: Boolean,
        onMapReady: ((map: JMap) -> Unit)
    ) {
        LogUtil.d("onMapAsync", "initMap")
        // Registration here pairs with unregisterThisToEventBus in onDestroy and lets
        // eventRefreshGps receive GPS events.
        registerThisToEventBus(this)
        this.mapView = mapView as MapView
        val mapEventsOverlay = MapEventsOverlay(object : MapEventsReceiver {
            override fun singleTapConfirmedHelper(it: GeoPoint): Boolean {
                onMapEventListener?.onMapClick(JPosition(it.latitude, it.longitude))
                // Returning false leaves the single tap unconsumed, so other overlays can still
                // handle it.
                return false
            }

            override fun longPressHelper(it: GeoPoint): Boolean {
                onMapEventListener?.onMapLongClick(JPosition(it.latitude, it.longitude))
                // Returning true consumes the long press after it is reported.
                return true
            }

        })
        mapView.overlayManager.add(mapEventsOverlay)
        mapView.addMapListener(object : MapListener {

            override fun onScroll(event: ScrollEvent): Boolean {
                scheduleCameraIdle()
                return true
            }

            override fun onZoom(event: ZoomEvent): Boolean {
                scheduleCameraIdle()
                return true
            }
        })
        // onMapReady runs before the tile source is chosen and before the camera is centred, so
        // the callback sees the default view state.
        onMapReady.invoke(this)
        try {
            // Stored value 0 selects Google hybrid and saves 2, so the next start goes through
            // setMapType(2) and loads the same source. Any other value is handed to setMapType.
            var mapType = getIntBySp("OSM")!!
            if (mapType==0)
            {
                val tileSource = JTileSource.googleHybrid
                setTileSource(tileSource)
                putIntToSp("OSM",2)
            }
            else{
                setMapType(mapType)
            }

        } catch (ex: IllegalArgumentException) {
            // If the preference read throws IllegalArgumentException, the map falls back to the
            // hybrid source without saving a type.
            val tileSource = JTileSource.googleHybrid
            setTileSource(tileSource)
        }
        mapView.zoomController.setVisibility(CustomZoomButtonsController.Visibility.NEVER)

        var mRotationGestureOverlay = RotationGestureOverlay(mapView)
        mRotationGestureOverlay.isEnabled = true
        // Multi-touch must be enabled for the rotation gesture overlay added next to receive
        // two-finger input.
        mapView.setMultiTouchControls(true)
        mapView.overlays.add(mRotationGestureOverlay)
        mapView.isTilesScaledToDpi = true
        val myJPosition = JLocationManager.myJPosition
        LogUtil.d("myJPosition","myJPosition111"+Gson().toJson(myJPosition))
        // A missing fix, or one at exactly (0,0), counts as unknown. The code then falls back to
        // the coordinates saved under OSMLAT and OSMLNG.
        if (myJPosition==null || (myJPosition.lat ==0.0 && myJPosition.lng ==0.0)){
            val OSMLat=getStringBySp("OSMLAT","0.0")
            val OSMLng=getStringBySp("OSMLNG","0.0")
            val myJPosition2 = JPosition(OSMLat!!.toDouble(), OSMLng!!.toDouble(), "")
            LogUtil.d("myJPosition","myJPosition222"+Gson().toJson(myJPosition2))
            // The strings are compared, not the doubles, so the camera moves only when neither
            // saved value is the literal default "0.0".
            if (OSMLat!="0.0" && OSMLng!="0.0"){
                isLocation(myJPosition2, isShowMyLocation, DEF_ZOOM)
            }
        }else{
            isLocation(myJPosition, isShowMyLocation, DEF_ZOOM)
        }

        timer(5000) {
            userGoogleTile(true)
        }
    }

    /**
     * Type 3 selects OpenTopo and type 2 selects Google hybrid; any other value keeps the current
     * source. In every case the camera recentres on JLocationManager.myJPosition at DEF_ZOOM with
     * the location overlay shown.
     */
    override fun setMapType(mapType: Int) {
        when (mapType) {
            3 -> {
                val tileSource = TileSourceFactory.OpenTopo
                setTileSource(tileSource)
            }
            2 -> {
                val tileSource = JTileSource.googleHybrid
                setTileSource(tileSource)
            }
        }

        isLocation(JLocationManager.myJPosition, true, DEF_ZOOM)
    }
    override fun ref() {
        super.ref()
        userGoogleTile(true)
    }
    // Debounces map movement so onCameraIdle fires once the map has stopped moving
    private fun scheduleCameraIdle() {
        // Cancels any pending idle callback so that only the newest movement counts. If the
        // runnable is null, the method returns without posting anything.
        cameraIdleHandler?.run {
            removeCallbacks(cameraIdleRunnable ?: return)
        }
        // Example: zoom events arriving every 100 ms for one second keep resetting the timer.
        // onCameraIdle then fires once, about 500 ms after the last event.
        cameraIdleRunnable?.let {
            cameraIdleHandler?.postDelayed(it, cameraIdleDelay)
        }
    }

    private var mLocationOverlay: CustomMyLocationNewOverlay? = null

    /**
     * The overlay is built and enableMyLocation is called only on the first call; later calls
     * reuse it. Removing it first and adding it back only when isLocation is true keeps a single
     * copy in the overlay list. A zoom of 0, the default, keeps the current zoom level.
     */
    private fun isLocation(
        jPosition: JPosition?,
        isLocation: Boolean,
        zoom: Float = 0.0f,
    ) {

        //初始化GPS
        mLocationOverlay?.let {
            mapView.overlays.remove(it)
        }
        mLocationOverlay = mLocationOverlay ?: CustomMyLocationNewOverlay(
            GpsMyLocationProvider(mapView.context),
            mapView
        ).apply {
            enableMyLocation()
        }

        //是否显示定位按钮
        mLocationOverlay?.let {
            if (isLocation) {
                mapView.overlays.add(it)
            } else {
                mapView.overlays.remove(it)
            }
            mapView.invalidate()
            LogUtil.e("isLocation","jPosition==111="+Gson().toJson(jPosition))
            jPosition?.let { it ->
                if (zoom.toDouble() != 0.0){

                    LogUtil.e("isLocation","isLocation==222="+zoom)
                    mapView.getController().setZoom(zoom.toDouble())
                }
                // The target is passed through toGeoPointWgs2GCJ before the camera animates to it.
                mapView.getController().animateTo(it.toGeoPointWgs2GCJ())
            }
        }
    }
    /**
     * Manages the overlay the same way as the single-position overload. It then sets DEF_ZOOM and
     * animates to each position in order, so the last position in the list is the final target.
     */
    private fun isLocation(
        jPosition: ArrayList<JPosition>?,
        isLocation: Boolean,
    ) {

        //初始化GPS
        mLocationOverlay?.let {
            mapView.overlays.remove(it)
        }
        mLocationOverlay = mLocationOverlay ?: CustomMyLocationNewOverlay(
            GpsMyLocationProvider(mapView.context),
            mapView
        ).apply {
            enableMyLocation()
        }

        //是否显示定位按钮
        mLocationOverlay?.let {
            if (isLocation) {
                mapView.overlays.add(it)
            } else {
                mapView.overlays.remove(it)
            }
            mapView.invalidate()
            jPosition?.let { it ->
                jPosition?.forEach {
                    mapView.getController().setZoom(DEF_ZOOM.toDouble())
                    mapView.getController().animateTo(it.toGeoPointWgs2GCJ())
                }

            }
        }
    }

    override fun addMarker(
        jPosition: JPosition,
        icon: Int,
        anchorX: Float,
        anchorY: Float,
        zIndex: Float,
        title: String?,
        tag: Any?,
        isFlat: Boolean,
    ): JMarker {
        // Uses the latitude and longitude as given, with the requested anchor, icon resource,
        // title and tag.
        val marker = OsmMarker(mapView)
        marker.setAnchor(anchorX, anchorY)
        marker.icon = activity.getDrawable(icon)
        marker.position = GeoPoint(jPosition.lat, jPosition.lng)
        marker.title = title
        marker.tag = tag
        mapView.overlays.add(marker)
        mapView.invalidate()
        return JMarker(marker, mapView)
    }
    override fun addMarker(
        jPosition: JPosition,
        icon: Int,
        title: String?,
        tag: Any?,
        isFlat: Boolean,
    ): JMarker {
        // This shorter overload sets only the icon and the position, leaving osmdroid's default
        // anchor and an empty title and tag.
        val marker = OsmMarker(mapView)
        marker.icon = activity.getDrawable(icon)
        marker.position = jPosition.toGeoPoint()
        mapView.overlays.add(marker)
        mapView.invalidate()
        return JMarker(marker, mapView)
    }

    override fun addMarker(
        jPosition: JPosition,
        view: View,
        anchorX: Float,
        anchorY: Float,
        zIndex: Float,
        title: String?,
        tag: Any?,
        isFlat: Boolean,
    ): JMarker {
        val marker = OsmMarker(mapView)
        marker.setAnchor(anchorX, anchorY)
        // The view is rendered into a bitmap once, so later changes to the view do not change the
        // marker icon.
        marker.icon = BitmapDrawable(activity.resources, view.toBitmap())
        marker.position = jPosition.toGeoPoint()
        marker.title = title
        marker.tag = tag
        marker.isFlat = isFlat
        mapView.overlays.add(marker)
        mapView.invalidate()
        LogUtil.d("jOsmMapFuck", "marker")
        return JMarker(marker, mapView)
    }

    override fun addMarkers(
        context: Context,
        positions: List<JPosition>,
        icon: Int,
        anchorX: Float,
        anchorY: Float,
        zIndex: Float,
        title: String?,
        tag: Any?,
        isFlat: Boolean,
    ): ArrayList<JMarker> {
        // Builds a new list, which replaces any earlier batch in the list field.
        list = ArrayList()
        positions.forEach {
            val marker = OsmMarker(mapView)
            marker.setAnchor(anchorX, anchorY)
            marker.icon = activity.getDrawable(icon)
            marker.position = it.toGeoPoint()
            marker.title = title
            marker.tag = tag
            mapView.overlays.add(marker)
            mapView.invalidate()
            // The listener returns false, so the click is not consumed.
            marker.setOnMarkerClickListener { marker, mapView ->
                false
            }
            list!!.add(JMarker(marker, mapView))
        }
        // postInvalidate queues one more redraw after the loop and may be called from any thread.
        mapView.postInvalidate()
        return list!!
    }


    override fun addPolyline(
        jPositions: List<JPosition>,
        isDottedLine: Boolean,
        color: Int,
        width: Float,
        isMultiColor: Boolean,
    ): JPolyline {

        // On this branch each point is added with its own fontColor. The line is drawn smoothed,
        // with fixed width 5, solid strokes and smoothness 0.3.
        if (isMultiColor){
            val polyline = SmoothMultiColorPolyline().also {
                it.setWidth(5f)
                it.setDotted(false)
                it.setSmooth(true)
                it.setSmoothness(0.3f)
            }
            jPositions.forEach {
                polyline.addPoint(it.toGeoPointWgs2GCJ(),it.fontColor)
            }
            mapView.overlays.add(polyline)
            mapView.invalidate()
            return JPolyline(polyline,mapView)

        }else{
            val polyline = Polyline().apply {
                outlinePaint.color = color
                outlinePaint.strokeWidth = width
                // strokePaint refers to the same object as outlinePaint, so these settings change
                // the paint the line is drawn with. Round caps and joins soften line ends and
                // corners.
                val strokePaint: Paint = outlinePaint
                strokePaint.isAntiAlias = true
                strokePaint.isDither = true//设置防抖动
                strokePaint.strokeCap = Paint.Cap.ROUND //笔触的样式
                strokePaint.strokeJoin = Paint.Join.ROUND //结合处的样子

            }
            jPositions.forEach {
                polyline.addPoint(it.toGeoPointWgs2GCJ())
            }
            mapView.overlays.add(polyline)
            mapView.invalidate()

            return JPolyline(polyline,mapView)
        }

    }


    override fun addPolyline(
        jPositions: List<JPosition>,
        isDottedLine: Boolean,
        color: Int,
        width: Float,
    ): JPolyline {
        val polyline = Polyline().apply {
            outlinePaint.color = color
            outlinePaint.strokeWidth = width

        }
        jPositions.forEach {
            polyline.addPoint(it.toGeoPointWgs2GCJ())
        }
        polyline.setOnClickListener { polyline, mapView, eventPos ->
            false
        }
        mapView.overlays.add(polyline)
        mapView.invalidate()
        return JPolyline(polyline,mapView)
    }

    /**
     * The caller must pass an Overlay that is a SmoothMultiColorPolyline when isMultiColor is true
     * and a Polyline otherwise. A mismatched cast throws after the overlay has already been added
     * to the map.
     */
    override fun addPolyline(any: Any, isMultiColor: Boolean):JPolyline {
        mapView.overlays.add(any as Overlay)
        mapView.invalidate()
        return if(isMultiColor){
            JPolyline(any as SmoothMultiColorPolyline,mapView)
        }else{
            JPolyline(any as Polyline,mapView)
        }
    }

    override fun addPolyline(any: Any) :JPolyline {
        val polyline =  any as Polyline
        // The listener returns false, so taps on the line are not consumed.
        polyline.setOnClickListener { polyline, mapView, eventPos ->
            false
        }
        mapView.overlays.add(any)
        mapView.invalidate()
        return JPolyline(polyline,mapView)
    }


    override fun addPolygon(
        jPositions: List<JPosition>,
        fillColor: Int,
        strokeColor: Int,
        strokeWidth: Float,
    ): JPolygon {
        // jPositions must not be empty, because first() throws NoSuchElementException on an empty
        // list.
        polygon = Polygon().apply {
            addPoint(jPositions.first().toGeoPoint())
        }
        jPositions.forEach {
            polygon?.addPoint(it.toGeoPoint())
        }
        polygon?.fillPaint?.color = fillColor
        polygon?.outlinePaint?.color = strokeColor
        polygon?.outlinePaint?.strokeWidth = strokeWidth
        mapView.overlays.add(this.polygon)
        mapView.invalidate()
        return JPolygon(polygon!!,mapView)
    }
    override fun addCircle(
        jPosition: JPosition,
        radius: Double,
        fillColor: Int,
        strokeColor: Int,
        strokeWidth: Float,
    ): JCircle {
        return JCircle(null)
    }
    /**
     * Projects the point to screen pixels. If getProjection yields null, the result stays at
     * (0,0).
     */
    override fun latLng2Xy(lat: Double, lng: Double): PointF {
        val dpoint = PointF()
        mapView.getProjection()?.toPixels(GeoPoint(lat, lng), null)?.let {
            dpoint.x = it.x.toFloat()
            dpoint.y = it.y.toFloat()
        }
        LogUtil.d("getCurrentZoom","latLnt2Xy====osm==="+Gson().toJson(dpoint))
        return dpoint
    }

    override fun xy2LatLng(x: Int, y: Int): PointF {
        val point = Point(x, y)
        val result = PointF()
        // The result packs latitude into x and longitude into y. It stays (0,0) when no projection
        // is available.
        mapView.getProjection()?.fromPixels(point.x, point.y)?.let {
            result.x = it.getLatitude().toFloat()
            result.y = it.getLongitude().toFloat()
        }
        return result
    }

    override fun removeTile() {


    }
    override fun clearCache() {

    }

    override fun reloadTiles() {

    }
    override fun getCurrentZoom(): Double {
        LogUtil.d("getCurrentZoom","getCurrentZoom====osm==="+mapView.getZoomLevel())
        return mapView.getZoomLevelDouble()
    }

    override fun getCameraPosition(): JPosition? {
        // Returns the geographic centre of the view as the camera position.
        return mapView.mapCenter.let { JPosition(it.latitude, it.longitude) }
    }
    /**
     * Only the latest addMarkers batch and the latest polygon are removed. Markers from addMarker
     * and all polylines stay on the map.
     */
    override fun clear() {
        list?.forEach {
            val oMarker = it.oMarker
            mapView.overlays.remove(oMarker)

        }
        mapView.overlays.remove(polygon)
        mapView.invalidate()

    }
    override fun setInfoWindow(jInfoWindow: JInfoWindow) {

    }
    override fun moveCamera(jPosition: JPosition?,zoom: Float) {
        if (jPosition?.lat != 0.0 && jPosition?.lng != 0.0) {
            // Keeps the current zoom when it is already 16 or higher and otherwise uses the
            // requested zoom. Example: at level 18 with zoom 15 the view stays at 18; at level 12
            // it goes to 15.
            var newZoom = mapView.getZoomLevel().toDouble()
            if(newZoom < 16)
            {
                newZoom = zoom.toDouble()
            }
            isLocation(
                jPosition, true, newZoom.toFloat())
            // DEF_ZOOM stores the requested zoom even when the current level was kept.
            DEF_ZOOM = zoom
            LogUtil.e("getCurrentZoom","moveCamera=="+DEF_ZOOM +"==zoom=="+zoom.toDouble())
            LogUtil.e("getCurrentZoom","newZoom=="+newZoom)
        }

    }
    override fun moveCamera(jPosition: JPosition?) {
        if (jPosition?.lat != 0.0 && jPosition?.lng != 0.0) {
            // No zoom is passed, so isLocation uses its default of 0 and the current zoom level is
            // kept.
            isLocation(
                jPosition, true)
        }
    }
    override fun moveCamera(jPositions: ArrayList<JPosition>) {
        if (jPositions.isEmpty()) {
            return
        }
        isLocation(jPositions, true)


    }

    override fun changeCamera(update: Any?, callback: Any?, animated: Boolean) {
        if (animated) {
            mapView.getController().zoomIn()
        } else {
            mapView.getController().zoomOut()
        }
    }

    override fun removeCircle(jCircle: JCircle) {

    }
    override fun isAutoRotate(rotate: Boolean) {

    }

    @Subscribe
    fun eventRefreshGps(event: EventRefreshGps) {
        val jPosition = event.jPosition
        // A fix with either coordinate at exactly 0 is dropped before the listener is notified or
        // lastJPosition is updated.
        if (jPosition.lat == 0.0 || jPosition.lng == 0.0) {
            return
        }
        onMapEventListener?.onPositionChange(jPosition)
        // The first accepted fix after moveToMyLocationOnce is set centres the map at DEF_ZOOM. It
        // also records the current imei as the device the camera follows.
        if (moveToMyLocationOnce) {
            LogUtil.e("getCurrentZoom","eventRefreshGps=="+DEF_ZOOM)
            moveCamera(jPosition,DEF_ZOOM)
            moveToMyLocationOnce = false
            Const.moveCameraImei = Const.imei
        } else {
            // Later fixes move the camera only when ISROTATION is on, this is the main map and the
            // followed imei is still current. Both coordinates must also differ from the last fix:
            // from (30.1,120.2), a fix at (30.1,120.3) does not move it.
            if (getBooleanBySp("ISROTATION", false) && Const.isMainMap() && Const.moveCameraImei == Const.imei && lastJPosition.lat != jPosition.lat && lastJPosition.lng != jPosition.lng) {
                moveCamera(jPosition)
            }
        }
        lastJPosition = jPosition

    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
        // onMapLoaded is reported on every resume, not only the first one.
        onMapEventListener?.onMapLoaded()

    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterThisToEventBus(this)
    }

    override fun userGoogleTile(userGoogleTile: Boolean) {

    }



}
