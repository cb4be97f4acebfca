/*
 * Defines the engine-neutral map contract that the rest of the app uses without knowing which SDK
 * draws the map. Construction passes the view, the location flags and onMapReady to initMap, then
 * registers the instance as an observer of the activity's lifecycle. From then on each lifecycle
 * event is forwarded to an open hook (onCreate through onDestroy) that subclasses override.
 * Camera, marker, shape, tile and coordinate operations are abstract. Map events flow back through
 * the optional OnMapEventListener, and initMap decides when onMapReady is called.
 */
package com.tellavik.bigdevice.map

import android.content.Context
import android.graphics.PointF
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.amap.api.maps.model.Poi
import com.tellavik.bigdevice.entity.JPosition
import com.tellavik.bigdevice.map.model.JCircle
import com.tellavik.bigdevice.map.model.JInfoWindow
import com.tellavik.bigdevice.map.model.JMarker
import com.tellavik.bigdevice.map.model.JPolygon
import com.tellavik.bigdevice.map.model.JPolyline

/**
 * Only activity is kept as a property; the other constructor arguments exist only long enough to
 * be handed to initMap.
 */
abstract class JMap(
    activity: AppCompatActivity, mapView: View,
    isShowMyLocation: Boolean, isShowMyLocationButton: Boolean,
    isOpenLocationService: Boolean,
    onMapReady: (JMap) -> Unit
) :
    LifecycleEventObserver {
    /**
     * Named codes for the Int argument of setMapType; nothing in this class interprets them.
     */
    companion object {
        const val MAP_TYPE_NORMAL = 1
        const val MAP_TYPE_SATELLITE = 2
        const val MAP_TYPE_NIGHT = 3
    }

    protected val LOCATION_GAP = 10000L
    protected var DEF_ZOOM = 16.0f
    protected var moveToMyLocationOnce = true
    protected var activity: AppCompatActivity
    var mapAngel = 0f//地图旋转角度
    var onMapEventListener: OnMapEventListener? = null

    /**
     * The order matters: activity is set first so initMap overrides can use it, and the observer
     * is added last so no lifecycle hook runs before the map is initialised.
     */
    init {
        this.activity = activity
        initMap(mapView, isShowMyLocation, isShowMyLocationButton, isOpenLocationService, onMapReady)
        addLifeObserver()
    }

    private fun addLifeObserver() {
        activity.lifecycle.addObserver(this)
    }

    private fun removeLifeObserver() {
        activity.lifecycle.removeObserver(this)
    }

    /**
     * When the observer is added after the activity has already moved past CREATED, the lifecycle
     * registry replays the missed ON_CREATE, ON_START and ON_RESUME events, so the hooks still see
     * every step in order.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_CREATE -> {
                onCreate()
            }

            Lifecycle.Event.ON_START -> {
                onStart()
            }

            Lifecycle.Event.ON_RESUME -> {
                onResume()
            }

            Lifecycle.Event.ON_PAUSE -> {
                onPause()
            }

            Lifecycle.Event.ON_STOP -> {
                onStop()
            }

            // The observer is removed here as well, so the activity's lifecycle releases this map
            // even when a subclass overrides onDestroy without calling super.
            Lifecycle.Event.ON_DESTROY -> {
                onDestroy()
                removeLifeObserver()
            }

            else -> {

            }
        }
    }

    open fun onCreate() {}
    open fun onStart() {}
    open fun onResume() {}
    open fun onPause() {}
    open fun onStop() {}
    open fun onDestroy() {
        removeLifeObserver()
    }

    open fun ref() {}
    /**
     * This runs from the base constructor, so a subclass's own property initializers have not run
     * yet; overrides must rely only on their parameters and on activity.
     */
    abstract fun initMap(
        mapView: View, isShowMyLocation: Boolean,
        isShowMyLocationButton: Boolean, isOpenLocationService: Boolean,
        onMapReady: (JMap) -> Unit
    )

    /**
     * Three overloads: a single, possibly null target; a target with an explicit zoom; or a list
     * of positions.
     */
    abstract fun moveCamera(
        jPosition: JPosition?,
    )

    abstract fun moveCamera(
        jPosition: JPosition?,
        zoom: Float
    )

    abstract fun moveCamera(
        jPositions: ArrayList<JPosition>,
    )

    /**
     * Kotlin does not let overrides redeclare default values, so calls made through JMap always
     * use the defaults declared here (anchor at the centre, zIndex 1, not flat).
     */
    abstract fun addMarker(
        jPosition: JPosition, icon: Int,//本地资源
        anchorX: Float = 0.5f, anchorY: Float = 0.5f,//位标偏移比例值,例如anchorX=0.5,anchorY=1,则位标底部中心点为定位
        zIndex: Float = 1f,
        title: String? = null,
        tag: Any? = null,
        isFlat: Boolean = false//是否平面图片
    ): JMarker?

    abstract fun addMarker(
        jPosition: JPosition,
        icon: Int,//本地资源
        title: String? = null,
        tag: Any? = null,
        isFlat: Boolean = false//是否平面图片
    ): JMarker?

    abstract fun addMarker(
        jPosition: JPosition,
        view: View,
        anchorX: Float = 0.5f, anchorY: Float = 0.5f,//位标偏移比例值,例如anchorX=0.5,anchorY=1,则位标底部中心点为定位
        zIndex: Float = 1f,
        title: String? = null,
        tag: Any? = null,
        isFlat: Boolean = false//是否平面图片
    ): JMarker?

    abstract fun addMarkers(
        context: Context,
        positions: List<JPosition>,
        icon: Int,//本地资源
        anchorX: Float = 0.5f, anchorY: Float = 0.5f,//位标偏移比例值,例如anchorX=0.5,anchorY=1,则位标底部中心点为定位
        zIndex: Float = 1f,
        title: String? = null,
        tag: Any? = null,
        isFlat: Boolean = false//是否平面图片
    ): ArrayList<JMarker>

    abstract fun clear()
    abstract fun getMaxZoom(): Float
    abstract fun setMapType(mapType: Int)
    /**
     * Unlike the marker, polygon and polyline methods, this returns a non-null JCircle, so every
     * implementation must produce one.
     */
    abstract fun addCircle(
        jPosition: JPosition,
        radius: Double,
        fillColor: Int,
        strokeColor: Int,
        strokeWidth: Float
    ): JCircle

    abstract fun addPolygon(
        jPositions: List<JPosition>,
        fillColor: Int,
        strokeColor: Int,
        strokeWidth: Float
    ): JPolygon?

    abstract fun addPolyline(any: Any): JPolyline?
    abstract fun changeCamera(update: Any?, callback: Any?, animated: Boolean)
    abstract fun isAutoRotate(rotate: Boolean)
    abstract fun addPolyline(
        jPositions: List<JPosition>,
        isDottedLine: Boolean,
        color: Int,
        width: Float
    ): JPolyline?

    abstract fun addPolyline(
        jPositions: List<JPosition>,
        isDottedLine: Boolean,
        color: Int,
        width: Float,
        isMultiColor: Boolean
    ): JPolyline?

    abstract fun addPolyline(any: Any, isMultiColor: Boolean): JPolyline?
    abstract fun getCameraPosition(): JPosition?
    abstract fun xy2LatLng(x: Int, y: Int): PointF
    abstract fun latLng2Xy(lat: Double, lng: Double): PointF
    abstract fun setInfoWindow(jInfoWindow: JInfoWindow)
    abstract fun getCurrentZoom(): Double
    abstract fun removeCircle(jCircle: JCircle)

    abstract fun userGoogleTile(mapType: Boolean)

    abstract fun reloadTiles()

    abstract fun removeTile()

    abstract fun clearCache()

    /**
     * Each method has an empty default body, so a listener overrides only the events it needs.
     * onPOIClick takes the AMap Poi type, which ties this interface to that SDK for every engine.
     */
    interface OnMapEventListener {
        fun onCameraIdle(){}
        fun onMapLoaded() {}
        fun onMarkerClick(jMarker: JMarker) {}
        fun onMapRotate(angel: Float) {}
        fun onPositionChange(jPosition: JPosition) {}
        fun onPOIClick(poi: Poi) {}
        fun onMapClick(jPosition: JPosition) {}
        fun onMapLongClick(jPosition: JPosition) {}
    }
}
