/*
 * Wraps one map marker from either AMap or osmdroid, whichever the chosen constructor fills, and
 * forwards position, rotation, icon, tag, title and info-window calls to it through safe calls.
 * Animated icons work differently per engine: AMap receives the whole frame list, while for
 * osmdroid a main-thread Runnable swaps the icon and posts itself again. Call remove or
 * removeMessage to stop that loop, and remove also takes the marker off its map.
 */
package com.tellavik.bigdevice.map.model

import android.app.Activity
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.Marker
import com.tellavik.bigdevice.entity.BigDevice
import com.tellavik.bigdevice.entity.JPosition
import com.tellavik.bigdevice.map.JMapFactory
import com.tellavik.bigdevice.utils.JAMapMarkerHelper
import com.tellavik.bigdevice.utils.JOSMMapMarkerHelper
import com.tellavik.common.utils.LogUtil
import org.osmdroid.views.MapView

/**
 * maker相关处理类
 * */
class JMarker(aMarker: Marker?) {
    var aMarker: Marker? = null
    var oMarker: OsmMarker? = null
    var oMapView: MapView? = null
    private val handler = Handler(Looper.getMainLooper())
    private val updateIconHandler = Handler(Looper.getMainLooper())
    private val DELAY_MS: Long = 66 // 每66ms更新一次
    /**
     * Index into resIcons of the next frame the osmdroid loop shows; it wraps modulo the list
     * size.
     */
    private var currentImageIndex = 0

    /**
     * In the osmdroid variant aMarker stays null, so every AMap call below is skipped. The map
     * view is kept for redraws and removal.
     */
    constructor(oMarker: OsmMarker, oMapView: MapView) : this(aMarker = null) {
        this.oMarker = oMarker
        this.oMapView = oMapView
    }

    var runnable: Runnable? = null
    private var resIcons: ArrayList<Int>? = null
    var activity: Activity? = null

    init {
        this.aMarker = aMarker
    }

    /**
     * 切换地图图标
     * */
    fun setIcons(activity: Activity, resIcons: ArrayList<Int>) {
        this.activity = activity
        // Skips reloading when the new list matches the current one in content and order.
        if (this.resIcons != null && this.resIcons == resIcons) {
            return
        }
        this.resIcons = resIcons
        // AMap takes the frame list and a period and animates the icons itself, so no handler loop
        // is started.
        if (JMapFactory.mapType == JMapFactory.MapType.A_MAP) {
            val icons = ArrayList<BitmapDescriptor>()
            for (res in resIcons) {
                icons.add(BitmapDescriptorFactory.fromResource(res))
            }
            aMarker?.setIcons(icons)
            aMarker?.period = 3
            LogUtil.d("handleMessage", "amap===" + Thread.currentThread())
            return
        }
        // Cancels the previous loop before building a new one, so two loops never swap icons on
        // the same marker.
        if(runnable != null) {
            handler.removeCallbacks(runnable!!)
            updateIconHandler.removeCallbacksAndMessages(runnable)
        }
        currentImageIndex = 0
        // 定义Runnable任务，用于每隔一段时间更新Marker的图标
        runnable = Runnable {
            // A single frame is set once and the Runnable is not posted again.
            if (resIcons.size <= 1){
                val id = resIcons[0]
                val drawable: Drawable? = activity.getDrawable(id)
                oMarker?.icon = drawable
                return@Runnable
            }
            val id = resIcons[currentImageIndex]
            val drawable: Drawable? = activity.getDrawable(id)
            oMarker?.icon = drawable
            // With three frames the index runs 0, 1, 2, 0, …, so at 66 ms per frame the cycle
            // repeats about every 198 ms.
            currentImageIndex = (currentImageIndex + 1) % resIcons.size

            // 再次请求执行，实现翻页效果
            runnable?.let {
                handler.postDelayed(it, DELAY_MS)
            }
        }
        // 启动Runnable
        runnable?.let {
            handler.post(it)
        }
    }

    /**
     * Removing callbacks with a null token drops every pending post, which halts the icon loop
     * along with the marker.
     */
    fun remove() {
        aMarker?.remove()
        oMarker?.remove(oMapView)
        handler.removeCallbacksAndMessages(null)
        updateIconHandler.removeCallbacksAndMessages(null)
        oMapView?.invalidate()
    }

    /**
     * Stops the loop but keeps the marker. resIcons is the caller's list, so clear() also empties
     * that list.
     */
    fun removeMessage() {
        runnable?.let {
            handler.removeCallbacks(it)
            updateIconHandler.removeCallbacksAndMessages(it)
        }
        runnable = null
        resIcons?.clear()
    }

    fun setPosition(position: JPosition) {
        aMarker?.position = position.toALatLng()
        oMarker?.position = position.toGeoPoint()
        oMapView?.invalidate()
    }

    fun setRotate(rotate: Float) {
        aMarker?.setRotateAngle(rotate)
        oMarker?.rotation = rotate
    }

    fun setIcon(activity: Activity, res: Int) {
        aMarker?.setIcon(BitmapDescriptorFactory.fromResource(res))
        oMarker?.icon = activity.getDrawable(res)
    }

    fun setIconJOsmMarker(activity: Activity, bigDevice: BigDevice) {
        // The cast throws at run time if oMarker is not an osmdroid Marker.
        JOSMMapMarkerHelper.setMarkerIcon(activity, bigDevice, oMarker as org.osmdroid.views.overlay.Marker?)
        oMapView?.invalidate()
    }

    fun setIconJAMapMarker(activity: Activity, bigDevice: BigDevice) {
        JAMapMarkerHelper.setMarkerIcon(activity, bigDevice, aMarker)
    }

    /**
     * Prefers the AMap marker; otherwise the osmdroid marker must be set, or the !! throws.
     */
    fun getPosition(): JPosition {
        return if (aMarker != null) {
            JPosition(aMarker!!.position)
        } else {
            JPosition(oMarker!!.position.latitude, oMarker!!.position.longitude)
        }
    }

    /**
     * The cast is unchecked, so a wrong T fails only where the caller uses the result.
     */
    fun <T> getTag(): T {
        return if (aMarker?.`object` != null) {
            aMarker!!.`object` as T
        } else {
            oMarker!!.tag as T
        }
    }

    fun setTag(tag: Any) {
        aMarker?.`object` = tag
        oMarker?.tag = tag
    }

    fun setTitle(title: String) {
        aMarker?.title = title
        oMarker?.title = title
    }

    fun showInfoWindow() {
        aMarker?.showInfoWindow()
        oMarker?.showInfoWindow()
    }

    fun hideInfoWindow() {
        aMarker?.hideInfoWindow()
        oMarker?.closeInfoWindow()
    }

    /**
     * Unlike hideInfoWindow, this affects only the osmdroid marker.
     */
    fun closeInfoWindow() {
        oMarker?.closeInfoWindow()
    }


}
