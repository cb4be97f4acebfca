/*
 * Draws the user's position on an osmdroid map as a bitmap, with an optional accuracy circle, and
 * keeps the map's orientation in step with compass and bearing events. A location provider feeds
 * fixes through onLocationChanged. Each fix is posted to a main-looper handler under one token,
 * stored as lastFix and turned into mGeoPoint, which is converted to GCJ coordinates when the
 * "OSM" preference is 2. draw() projects mGeoPoint to pixels, and when no fix exists yet it falls
 * back to coordinates saved in preferences. EventBus subscriptions, registered in init and removed
 * in onDetach, swap the icon and rotate the map. onResume and onPause start and stop the provider,
 * and onDetach drops the handler, provider and map references.
 */
package com.tellavik.bigdevice.map.location

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Point
import android.graphics.PointF
import android.graphics.drawable.BitmapDrawable
import android.location.Location
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent

import com.google.gson.Gson
import com.tellavik.bigdevice.R
import com.tellavik.bigdevice.const_.Const
import com.tellavik.bigdevice.entity.EventRefreshGps
import com.tellavik.bigdevice.entity.EventRefreshJPosition
import com.tellavik.bigdevice.map.utils.JMapCoord
import com.tellavik.common.ktx.EventBearing
import com.tellavik.common.ktx.EventIsRotation
import com.tellavik.common.ktx.EventOnNewAzimuth
import com.tellavik.common.ktx.getBooleanBySp
import com.tellavik.common.ktx.getIntBySp
import com.tellavik.common.ktx.getStringBySp
import com.tellavik.common.ktx.registerThisToEventBus
import com.tellavik.common.ktx.unregisterThisToEventBus
import com.tellavik.common.utils.LogUtil

import java.util.LinkedList

import kotlin.math.abs

import org.greenrobot.eventbus.Subscribe
import org.osmdroid.api.IMapController
import org.osmdroid.api.IMapView
import org.osmdroid.config.Configuration
import org.osmdroid.util.GeoPoint
import org.osmdroid.util.TileSystem
import org.osmdroid.views.MapView
import org.osmdroid.views.Projection
import org.osmdroid.views.overlay.IOverlayMenuProvider
import org.osmdroid.views.overlay.Overlay
import org.osmdroid.views.overlay.mylocation.IMyLocationConsumer
import org.osmdroid.views.overlay.mylocation.IMyLocationProvider

/**
 * The map's density, controller and a main-looper handler are captured at construction, and the
 * provider may be null until one is passed to enableMyLocation.
 */
class CustomMyLocationNewOverlay(
    locationProvider: IMyLocationProvider?,
    mapView: MapView
) : Overlay(), IMyLocationConsumer, IOverlayMenuProvider, Overlay.Snappable {
    companion object {
        /**
         * Menu id reserved through Overlay.getSafeMenuId; the menu callbacks add pMenuIdOffset to
         * it when creating the item and subtract it again when matching a selection.
         */
        val MENU_MY_LOCATION = getSafeMenuId()
    }

    /**
     * Runnables queued by runOnFirstFix while no fix exists; the next fix posted by
     * onLocationChanged starts each one on its own thread and then clears the list.
     */
    private val mRunOnFirstFix =
        LinkedList<Runnable>()
    private var mMyLocationProvider: IMyLocationProvider? = null
    var isFollowLocationEnabled = false
        protected set
    var isMyLocationEnabled = false
        private set
    /**
     * Follow state captured in onPause so that onResume can restore it after the provider is
     * restarted.
     */
    private var wasEnabledOnPause = false

    protected var mDirectionArrowCenterX = 0f

    protected var mDirectionArrowCenterY = 0f

    // to avoid allocations during onDraw
    private val mDrawPixel =
        Point()
    private val mSnapPixel =
        Point()

    private var mPersonBitmap: Bitmap? = null
    private var mDirectionArrowBitmap: Bitmap? = null
    /**
     * Offset from the bitmap's top-left corner that is placed on the location pixel; init sets it
     * to 25dp on both axes, for example 75px at density 3.
     */
    protected val mPersonHotspot: PointF

    //添加罗盘
    private var azimuth = 0f

    // Object fields
    // to avoid allocations during onDraw
    private val mPaint: Paint =
        Paint()

    /**
     * Starts fully transparent; drawMyLocation sets the alpha for each of its two passes.
     */
    private var mCirclePaint: Paint? =
        Paint()
    var isDrawAccuracyEnabled = false
    var enableAutoStop = true
    /**
     * The most recent value passed to setLocation, which may be the saved fallback position; it is
     * null until then and again after onDetach.
     */
    var lastFix: Location? = null
        private set

    // Handler and Runnable token
    private var mHandlerToken: Any? =
        Any()
    /**
     * Reused as the drawn position; it stays at (0,0) until a location with both coordinates
     * non-zero arrives.
     */
    private val mGeoPoint = GeoPoint(0, 0)
    private var mProjection: Projection? = null
    private var mCanvas: android.graphics.Canvas? = null
    private var mOptionsMenuEnabled = true
    /**
     * True while the GPS icon is shown, which stops each EventRefreshGps from reloading the
     * bitmap.
     */
    private var isLocationIconSet = false
    /**
     * Set when the ISROTATION preference is off; orientation changes that were already posted
     * check it again before they apply.
     */
    private var shouldStopRotation = false

    private var mMapView: MapView? = null
    private var mMapController: IMapController? = null
    private val mScale: Float

    // For safeguarded access to my location, for code outside of the UI thread
    private var mHandler: Handler? = null

    init {
        // Registration comes before mMapView is assigned, so the event handlers reach the map only
        // through null-safe calls.
        registerThisToEventBus()
        mScale = mapView.context.resources.displayMetrics.density
        mMapView = mapView
        mMapController = mapView.controller
        mCirclePaint!!.setARGB(0, 100, 100, 255)
        mCirclePaint!!.isAntiAlias = true
        mPaint.isFilterBitmap = true
        // Both bitmaps come from the same resource, so at first the person icon and the direction
        // arrow are the same image.
        val personBitmap =
            (mapView.context.resources.getDrawable(R.mipmap.location) as BitmapDrawable).bitmap
        val directionArrowBitmap =
            (mapView.context.resources.getDrawable(R.mipmap.location) as BitmapDrawable).bitmap
        setDirectionArrow(personBitmap, directionArrowBitmap)
        mPersonHotspot = PointF(mScale * 25.0f, mScale * 25.0f)
        if (mHandler == null) {
            mHandler = Handler(Looper.getMainLooper())
        }
        // With a null provider, enableMyLocation() called with its default argument returns false
        // until a provider is supplied.
        if (locationProvider != null) {
            mMyLocationProvider = locationProvider
        }
    }

    private fun setDirectionArrow(
        personBitmap: Bitmap?,
        directionArrowBitmap: Bitmap
    ) {
        mPersonBitmap = personBitmap
        mDirectionArrowBitmap = directionArrowBitmap
        // The center is half the size minus half a pixel; a 50px-wide bitmap gives 24.5, the point
        // between pixels 24 and 25.
        mDirectionArrowCenterX = mDirectionArrowBitmap!!.getWidth() / 2.0f - 0.5f
        mDirectionArrowCenterY = mDirectionArrowBitmap!!.getHeight() / 2.0f - 0.5f
    }

    override fun onResume() {
        super.onResume()
        // onPause has already cleared isMyLocationEnabled, so this only sets the flag;
        // enableMyLocation then shows the last known location.
        if (wasEnabledOnPause) {
            enableFollowLocation()
        }
        enableMyLocation()
    }

    override fun onPause() {
        // Read before disableMyLocation runs, while the follow flag still holds its current value.
        wasEnabledOnPause = isFollowLocationEnabled
        disableMyLocation()
        super.onPause()
    }

    override fun onDetach(mapView: MapView) {
        // Unregistered first so that later events cannot reach fields that are nulled below.
        unregisterThisToEventBus()
        disableMyLocation()
        mMapView = null
        mHandler = null
        mCirclePaint = null
        mHandlerToken = null
        lastFix = null
        mMapController = null
        if (mMyLocationProvider != null) {
            mMyLocationProvider!!.destroy()
        }
        mMyLocationProvider = null
        super.onDetach(mapView)
    }

    /**
     * Enables "follow" functionality. Touching the map disables it when [enableAutoStop] is set.
     */
    private fun enableFollowLocation() {
        // Within this class the flag only changes touch handling and what onPause saves;
        // setLocation updates the drawn point but does not move the map.
        isFollowLocationEnabled = true
        if (isMyLocationEnabled) {
            // set current position
            val lastKnownLocation =
                mMyLocationProvider!!.lastKnownLocation
            if (lastKnownLocation != null) {
                setLocation(lastKnownLocation)
            }
        }
        mMapView?.postInvalidate()
    }

    /**
     * Disables "follow" functionality.
     *
     * @see .enableFollowLocation
     */
    fun disableFollowLocation() {
        // Passing false stops any running map animation where it is instead of jumping to its
        // target.
        mMapController!!.stopAnimation(false)
        isFollowLocationEnabled = false
    }

    /**
     * Sets the location provider
     *
     * @param locationProvider
     */
    var myLocationProvider: IMyLocationProvider?
        get() = mMyLocationProvider
        /**
         * A null provider throws. A running provider is stopped before the swap, and its pending
         * posted fixes are removed. enableMyLocation assigns this even when the provider is the
         * same one, so a running provider is stopped and then started again.
         */
        protected set(locationProvider) {
            if (locationProvider == null) {
                throw RuntimeException(
                    "You must pass an IMyLocationProvider to setMyLocationProvider()"
                )
            }
            if (isMyLocationEnabled) {
                stopLocationProvider()
            }
            mMyLocationProvider = locationProvider
        }

    /** location consumer interface  */
    override fun onLocationChanged(location: Location, source: IMyLocationProvider) {
        // Posted at uptime 0 so it runs as soon as possible on the main thread. After onDetach the
        // handler is null, so late fixes are dropped.
        mHandler?.postAtTime(object : Runnable {
            override fun run() {
                setLocation(location)
                // notify anyone listening for first fix
                for (runnable in mRunOnFirstFix) {
                    // Each first-fix runnable runs on a new background thread, not on the UI
                    // thread.
                    val thread = Thread(runnable)
                    thread.name = javaClass.name + "#onLocationChanged"
                    thread.start()
                }
                mRunOnFirstFix.clear()
            }
        }, mHandlerToken, 0)
    }

    protected fun setLocation(location: Location?) {
        var location = location
        if (location == null) {
            val savedLocation = Location("gps")
            val latitude = getStringBySp("OSMLAT", "0.0")!!.toDouble()
            val longitude = getStringBySp("OSMLNG", "0.0")!!.toDouble()
            if (latitude != 0.0 && longitude != 0.0) {
                //地图定位了（不管有没有权限，只要定位过了，就用之前的点位）
                savedLocation.latitude = getStringBySp("OSMLAT", "0.0")!!.toDouble()
                savedLocation.longitude = getStringBySp("OSMLNG", "0.0")!!.toDouble()
                location = savedLocation
            }
        }
        // Assigned even when null, so draw() keeps retrying the fallback until some position
        // exists.
        lastFix = location
        if (location != null) {
            // A location with either coordinate exactly 0 still becomes lastFix but leaves the
            // previous mGeoPoint in place.
            if (location.latitude != 0.0 && location.longitude != 0.0) {
                if (getIntBySp("OSM", 0) == 2) {
                    // The converted array is read as latitude at index 0 and longitude at index 1,
                    // matching the order of setCoords.
                    val coords = JMapCoord.wgs2GCJ(location.latitude, location.longitude)
                    mGeoPoint.setCoords(coords[0], coords[1])
                } else {
                    mGeoPoint.setCoords(location.latitude, location.longitude)
                }
            }
            mMapView?.postInvalidate()
        }
    }

    /**
     * Returns whether the provider started. On success, the provider's last known location is
     * shown at once instead of waiting for the next fix.
     */
    @JvmOverloads
    fun enableMyLocation(locationProvider: IMyLocationProvider? = mMyLocationProvider): Boolean {
        var result = false
        if (locationProvider != null) {
            myLocationProvider = locationProvider
            result =
                mMyLocationProvider!!.startLocationProvider(this@CustomMyLocationNewOverlay)
            isMyLocationEnabled = result
            if (isMyLocationEnabled) {
                val location =
                    mMyLocationProvider!!.lastKnownLocation
                if (location != null) {
                    setLocation(location)
                }
            }
        }
        mMapView?.postInvalidate()
        return result
    }

    private fun disableMyLocation() {
        isMyLocationEnabled = false
        stopLocationProvider()
        mMapView?.postInvalidate()
    }

    private fun stopLocationProvider() {
        if (mMyLocationProvider != null) {
            mMyLocationProvider!!.stopLocationProvider()
        }
        if (mHandler != null && mHandlerToken != null) {
            // Removes fixes that were posted but not yet run, so nothing is applied after the
            // provider stops.
            mHandler!!.removeCallbacksAndMessages(mHandlerToken)
        }
    }

    /**
     * Runs at once on a new thread and returns true when a provider exists and lastFix is set;
     * otherwise the runnable is queued and false is returned. lastFix may be the saved fallback
     * rather than a live fix.
     */
    fun runOnFirstFix(runnable: Runnable): Boolean {
        return if (mMyLocationProvider != null && lastFix != null) {
            val thread = Thread(runnable)
            thread.name = this@CustomMyLocationNewOverlay.javaClass.name + "#runOnFirstFix"
            thread.start()
            true
        } else {
            mRunOnFirstFix.addLast(runnable)
            false
        }
    }

    /**
     * This method sets the person bitmap
     * @param icon
     */
    fun setPersonIcon(icon: Bitmap?) {
        mPersonBitmap = icon
    }

    fun setPersonHotspot(x: Float, y: Float) {
        // The index-assignment form calls PointF.set(x, y), which replaces both coordinates.
        mPersonHotspot[x] = y
    }

    private fun drawMyLocation(
        canvas: android.graphics.Canvas?,
        pj: Projection?,
        lastFix: Location
    ) {
        pj!!.toPixels(mGeoPoint, mDrawPixel)
        val latitude = if (getIntBySp("OSM", 0) == 2) {
            JMapCoord.wgs2GCJ(lastFix.latitude, lastFix.longitude)[0]
        } else {
            lastFix.latitude
        }

        if (isDrawAccuracyEnabled) {
            // Accuracy in metres divided by metres per pixel at this latitude and zoom. For
            // example, 30m at 2m/px gives 15px, while 200m gives 100px, which is capped to 50.
            var radius = lastFix.accuracy / TileSystem.GroundResolution(
                latitude,
                pj.zoomLevel.toDouble()
            ).toFloat()
            if (radius > 50) {
                radius = 50f
            }

            // draw circle around the mMapView position, with fill
            mCirclePaint!!.alpha = 20
            mCirclePaint!!.style = Paint.Style.FILL
            canvas!!.drawCircle(
                mDrawPixel.x.toFloat(), mDrawPixel.y.toFloat(), radius,
                mCirclePaint!!
            )

            // draw circle around the mMapView position, with stroke
            mCirclePaint!!.alpha = 150
            mCirclePaint!!.style = Paint.Style.STROKE
            canvas?.drawCircle(
                mDrawPixel.x.toFloat(), mDrawPixel.y.toFloat(), radius,
                mCirclePaint!!
            )
        }
        // Save and restore keep the rotation from affecting anything drawn after this overlay.
        canvas!!.save()
        // Rotate the icon
        val rotation: Float

        // Counteract any rotation that the mMapView is doing.
        if (getBooleanBySp("ISROTATION", false)) {
            rotation = -mMapView!!.mapOrientation
            canvas?.rotate(rotation, mDrawPixel.x.toFloat(), mDrawPixel.y.toFloat())
        } else {
            rotation = azimuth
            canvas?.rotate(rotation, mDrawPixel.x.toFloat(), mDrawPixel.y.toFloat())
        }
        // Draw the bitmap
        if (mPersonBitmap != null) {
            // The hotspot is subtracted so it lands on the location, for example pixel (500,800)
            // with a 75px hotspot draws at (425,725).
            canvas?.drawBitmap(
                mPersonBitmap!!, mDrawPixel.x - mPersonHotspot.x, mDrawPixel.y
                        - mPersonHotspot.y, mPaint
            )
        }
        canvas?.restore()
    }

    override fun draw(c: android.graphics.Canvas, pProjection: Projection) {
        // without a fix yet, fall back to the saved map position
        this.mCanvas = c
        this.mProjection = pProjection
        LogUtil.e("mProjection", "lastFix != null==" + (lastFix != null) + "===isMyLocationEnabled===" + isMyLocationEnabled)
        if (lastFix == null) {
            setLocation(null)
        }
        // A fix, even the saved fallback, is drawn only while the provider is running.
        if (lastFix != null && isMyLocationEnabled) {

            LogUtil.e("mProjection", "mProjection==${Gson().toJson(mProjection)}")
            drawMyLocation(mCanvas, mProjection, lastFix!!)
        }
    }

    /**
     * Snaps to the current location when the point is within 8 pixels of it.
     */
    override fun onSnapToItem(x: Int, y: Int, snapPoint: Point, mapView: IMapView): Boolean {
        // Compares squared distance with 64. A tap 5px off on both axes gives 50 and snaps; 6px
        // gives 72 and does not. snapPoint is written even on a miss.
        if (lastFix != null) {
            val pj = (if (mMapView != null) mMapView!!.projection else null)
            pj?.toPixels(mGeoPoint, mSnapPixel)
            snapPoint.x = mSnapPixel.x
            snapPoint.y = mSnapPixel.y
            val xx = x - mSnapPixel.x.toDouble()
            val yy = y - mSnapPixel.y.toDouble()
            val hit = xx * xx + yy * yy < 8 * 8
            if (Configuration.getInstance().isDebugMode) {
            }
            return hit
        }
        return false
    }

    override fun onTouchEvent(event: MotionEvent, mapView: MapView): Boolean {
        val isSingleTouch =
            event.action == MotionEvent.ACTION_MOVE && event.pointerCount == 1

        // With enableAutoStop, any touch-down ends following, so later moves are not consumed.
        // When following without auto-stop, a single-finger move is consumed and multi-finger
        // gestures pass through.
        if (event.action == MotionEvent.ACTION_DOWN && enableAutoStop) {
            disableFollowLocation()
        } else if (isSingleTouch && isFollowLocationEnabled) {
            // While following, a single finger drag is consumed so the map stays on the current position
            return true
        }
        return super.onTouchEvent(event, mapView)
    }

    override fun setOptionsMenuEnabled(pOptionsMenuEnabled: Boolean) {
        mOptionsMenuEnabled = pOptionsMenuEnabled
    }

    override fun isOptionsMenuEnabled(): Boolean {
        return mOptionsMenuEnabled
    }

    override fun onCreateOptionsMenu(
        pMenu: Menu,
        pMenuIdOffset: Int,
        pMapView: MapView
    ): Boolean {
        // The item is checkable; onPrepareOptionsMenu ticks it to match isMyLocationEnabled.
        pMenu.add(
            0,
            MENU_MY_LOCATION + pMenuIdOffset,
            0,
            pMapView.context.resources
                .getString(org.osmdroid.library.R.string.my_location)
        ).setIcon(
            pMapView.context.resources
                .getDrawable(R.mipmap.my_location)
        ).isCheckable =
            true
        return true
    }


    /**
     * 监听EventBus事件
     */
    @Subscribe
    fun eventRefreshJPosition(event: EventRefreshJPosition) {
        // Switches back to the default icon and clears isLocationIconSet, so the next valid GPS
        // event swaps the GPS icon in again.
        setLocationIcon(false)
    }

    /**
     * 监听EventBus事件
     */
    @Subscribe
    fun eventRefreshGps(event: EventRefreshGps) {
        // A GPS position of exactly (0,0) is ignored and leaves the current icon unchanged.
        if (event.jPosition.lat == 0.0 && event.jPosition.lng == 0.0) return
        if (!isLocationIconSet) {
            setLocationIcon(true)
        }
    }

    override fun onPrepareOptionsMenu(
        pMenu: Menu,
        pMenuIdOffset: Int,
        pMapView: MapView
    ): Boolean {
        pMenu.findItem(MENU_MY_LOCATION + pMenuIdOffset).isChecked = isMyLocationEnabled
        return false
    }

    override fun onOptionsItemSelected(
        pItem: MenuItem,
        pMenuIdOffset: Int,
        pMapView: MapView
    ): Boolean {
        // The offset is removed before matching against the base id. Turning off stops following
        // before the provider; turning on sets following first, then starts the provider.
        when (pItem.itemId - pMenuIdOffset) {
            MENU_MY_LOCATION -> {
                if (isMyLocationEnabled) {
                    disableFollowLocation()
                    disableMyLocation()
                } else {
                    enableFollowLocation()
                    enableMyLocation()
                }
                return true
            }
        }
        return false
    }


    /**
     * 监听指南针方位角变化
     */
//        指南针和地图同步转向
    @Subscribe
    fun eventOnNewAzimuth(eventOnNewAzimuth: EventOnNewAzimuth) {
        // On the main map the azimuth is always stored for drawing, but the map is turned only
        // under the conditions below; while moving with a fresh non-zero bearing, eventBearing
        // sets the orientation instead.
        if (!Const.isMainMap()) return
        azimuth = eventOnNewAzimuth.azimuth
        if (getBooleanBySp("ISROTATION", false)) {
            val currentTime = System.currentTimeMillis()
            if (!Const.isMoving()
                || (Const.isMoving()
                        && Const.bearing == 0f)
                || currentTime - Const.lastLocationUpdateTime > 5000
            ) {
                //如果点位没有移动 ||点位移动了，但是bearing是0 || 距离上次位置变化5s
                mMapView?.post {
                    // Checked again when the post runs, because eventIsRotation may have turned
                    // rotation off in between.
                    if (mMapView != null && !shouldStopRotation) {
                        mMapView?.mapOrientation = -azimuth
                    }
                }
            }
        }
    }


    @Subscribe
    fun eventIsRotation(eventIsRotation: EventIsRotation?) {

        // Recomputed from the preference on each event. When rotation is off, the map and azimuth
        // reset to 0, so the icon points up until the next azimuth event.
        shouldStopRotation = !getBooleanBySp("ISROTATION", false)

        if (shouldStopRotation) {
            mMapView?.mapOrientation = 0f // 立即重置旋转状态
            azimuth = 0f
        }
    }

    @Subscribe
    fun eventBearing(eventBearing: EventBearing) {
        if(!Const.isMainMap()){
            return
        }
        if (shouldStopRotation) return
        if (getBooleanBySp("ISROTATION", false)) {
            // Applied only when it differs from the current orientation by more than 1 degree; for
            // example, -90 against a target of -90.5 is skipped.
            val bearing = -eventBearing.bearing
            mMapView?.post {
                if (mMapView != null) {
                    val diff = abs(mMapView!!.mapOrientation - (bearing))
                    if (diff > 1f && !shouldStopRotation) {
                        mMapView?.mapOrientation = bearing
                        mMapView?.invalidate()
                    }
                }
            }
        }
    }

    /**
     * Replaces both bitmaps and recomputes the arrow center, but the hotspot stays at 25dp, so the
     * new icon's point is 25dp in from its top-left corner. This does nothing, including the flag
     * update, once mMapView is null.
     */
    private fun setLocationIcon(isGps: Boolean) {
        mMapView?.let {
            val images =
                if (isGps) it.context.resources.getDrawable(R.mipmap.my_location) else it.context.resources.getDrawable(
                    R.mipmap.location
                )
            val person = (images as BitmapDrawable).bitmap
            setDirectionArrow(person, person)
            it.invalidate()
            isLocationIconSet=isGps
        }
    }
}
