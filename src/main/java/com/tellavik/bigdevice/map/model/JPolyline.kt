/*
 * Wraps one map line from one of three kinds: an AMap Polyline (optionally with its
 * PolylineOptions), an osmdroid Polyline, or a SmoothMultiColorPolyline. It appends JPosition
 * points and returns options, or a line object that carries the source line's style. Each
 * constructor fills only its own fields and leaves the rest null. The null checks in the AMap
 * methods and in the single-colour osmdroid paths therefore do nothing for a backend that was not
 * given. remove() detaches only the stored objects, so lines returned by the osmdroid methods must
 * be removed by whoever added them.
 */
package com.tellavik.bigdevice.map.model

import android.graphics.Paint
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Polyline
import com.amap.api.maps.model.PolylineOptions
import com.tellavik.bigdevice.entity.JPosition
import com.tellavik.bigdevice.map.SmoothMultiColorPolyline
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView

class JPolyline {
    private var aPolyline: Polyline? = null
    private var mPolylineOptions: PolylineOptions? = null
    private var oPolyline: org.osmdroid.views.overlay.Polyline? = null

    private var multiColorPolyline: SmoothMultiColorPolyline? = null

    private var oMapView: MapView? = null

    var tag = ""

    constructor(aPolyline: Polyline?) {
        this.aPolyline = aPolyline
    }

    /**
     * The options are kept and changed in place by addPosition(jPosition, isMultiColor), so the
     * same instance grows with every call.
     */
    constructor(aPolyline: Polyline?, polylineOptions: PolylineOptions) {
        this.aPolyline = aPolyline
        mPolylineOptions = polylineOptions
    }

    constructor(multiColorPolyline: SmoothMultiColorPolyline, oMapView: MapView?) {
        this.multiColorPolyline = multiColorPolyline
        this.oMapView = oMapView
    }

    constructor(oPolyline: org.osmdroid.views.overlay.Polyline?, oMapView: MapView?) {
        this.oPolyline = oPolyline
        this.oMapView = oMapView
    }

    /**
     * Appends the point to the stored options and then copies style from aPolyline. In
     * multi-colour mode the position's fontColor is appended to the colour list, so colour i lines
     * up with point i. Otherwise aPolyline's single colour is set. Dotted style, width and zIndex
     * follow. It returns the same stored options, or null if this wrapper was built without
     * options.
     */
    fun addPosition(jPosition: JPosition, isMultiColor: Boolean): PolylineOptions? {
        if (mPolylineOptions != null) {
            mPolylineOptions!!.add(LatLng(jPosition.lat, jPosition.lng))
        }
        if (isMultiColor) {
            // If the options hold no colour list, nothing is appended and the null list is passed
            // back to colorValues.
            val colorValues = if (mPolylineOptions != null) mPolylineOptions!!.colorValues else null
            if (colorValues != null) {
                colorValues.add(jPosition.fontColor)
            }
            if (mPolylineOptions != null) {
                mPolylineOptions!!.colorValues(colorValues)
            }
        } else {
            if (aPolyline != null) {
                val fontColor = aPolyline!!.color
                if (mPolylineOptions != null) {
                    mPolylineOptions!!.color(fontColor)
                }
            }
        }
        if (aPolyline != null) {
            val mIsDottedLine = aPolyline!!.isDottedLine
            if (mPolylineOptions != null) {
                mPolylineOptions!!.setDottedLine(mIsDottedLine)
            }
        }
        if (aPolyline != null) {
            val strokeWidth = aPolyline!!.width
            if (mPolylineOptions != null) {
                mPolylineOptions!!.width(strokeWidth)
            }
        }
        if (aPolyline != null) {
            val zIndex = aPolyline!!.zIndex
            if (mPolylineOptions != null) {
                mPolylineOptions!!.zIndex(zIndex)
            }
        }
        return mPolylineOptions
    }

    /**
     * In multi-colour mode it returns the stored SmoothMultiColorPolyline itself after adding a
     * coloured point. Otherwise it returns a newly built osmdroid Polyline with the stored line's
     * points, colour and width. That new line is not tied to a map view.
     */
    fun addPositionOsm(jPosition: JPosition, isMultiColor: Boolean): Any {
        return if (isMultiColor) {
            multiColorPolyline?.addPoint(GeoPoint(jPosition.lat, jPosition.lng), jPosition.fontColor)
            multiColorPolyline!!
        } else {
            // The point list is read, extended and then written back with setPoints, so the stored
            // line takes the extended list.
            val geoPoints = if (oPolyline != null) oPolyline!!.points else null
            geoPoints?.add(GeoPoint(jPosition.lat, jPosition.lng))
            oPolyline?.setPoints(geoPoints)
            val polyline = org.osmdroid.views.overlay.Polyline()
            if (oPolyline != null) {
                polyline.outlinePaint.color = oPolyline!!.color
            }
            if (oPolyline != null) {
                polyline.outlinePaint.strokeWidth = oPolyline!!.width
            }
            oPolyline?.points?.forEach { polyline.addPoint(it) }
            polyline
        }
    }

    /**
     * Adds the point to aPolyline's point list, then builds fresh options from aPolyline's current
     * points and its dotted style, colour, width and zIndex. Without aPolyline, only an empty
     * PolylineOptions is returned.
     */
    fun addPosition(jPosition: JPosition): PolylineOptions {
        if (aPolyline != null) {
            aPolyline!!.points?.add(LatLng(jPosition.lat, jPosition.lng))
        }
        return PolylineOptions().apply {
            // 以下是赋予上个点相同的属性
            addAll(aPolyline?.points)
            if (aPolyline != null) setDottedLine(aPolyline!!.isDottedLine)
            if (aPolyline != null) color(aPolyline!!.color)
            if (aPolyline != null) width(aPolyline!!.width)
            if (aPolyline != null) zIndex(aPolyline!!.zIndex)
        }
    }


    /**
     * Extends the stored osmdroid line with the point, then returns a new Polyline bound to
     * oMapView. The new line copies the stored line's colour and stroke width, and its points are
     * copied last, after styling.
     */
    fun addPositionOsm(jPosition: JPosition): org.osmdroid.views.overlay.Polyline {
        val geoPoints = if (oPolyline != null) oPolyline!!.points else null
        geoPoints?.add(GeoPoint(jPosition.lat, jPosition.lng))
        oPolyline?.setPoints(geoPoints)


        return org.osmdroid.views.overlay.Polyline(oMapView, true, false)
            .apply {
                if (oPolyline != null) {
                    outlinePaint.color = oPolyline!!.color
                }
                if (oPolyline != null) {
                    outlinePaint.strokeWidth = oPolyline!!.width
                }

                // These antialias and round-stroke settings are applied to the stored oPolyline's
                // paints, not to the line being returned.
                oPolyline?.outlinePaint?.isAntiAlias = true
                oPolyline?.paint?.apply {
                    color = color
                    strokeWidth = 3.0f
                    isAntiAlias = true
                    isDither = true
                    strokeCap = Paint.Cap.ROUND
                    strokeJoin = Paint.Join.ROUND
                }

                oPolyline?.points?.forEach { addPoint(it) }
            }
    }


    /**
     * Removes whichever backends are set and skips null fields. The AMap line removes itself,
     * while osmdroid lines are taken out of oMapView's overlay list.
     */
    fun remove() {
        aPolyline?.remove()
        oMapView?.overlays?.remove(multiColorPolyline)
        oMapView?.overlays?.remove(oPolyline)
    }
}
