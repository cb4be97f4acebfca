/*
 * Wraps a polygon from either AMap or osmdroid. The secondary constructor fills the osmdroid
 * polygon and its view, and remove clears whichever one is present.
 */
package com.tellavik.bigdevice.map.model

import com.amap.api.maps.model.Polygon
import org.osmdroid.views.MapView

class JPolygon(aPolygon: Polygon?) {
    var aPolygon: Polygon? = null

    var oPolygon: org.osmdroid.views.overlay.Polygon? = null
    var oMapView: MapView? = null

    constructor(oPolygon: org.osmdroid.views.overlay.Polygon?, oMapView: MapView?) : this(null) {
        this.oPolygon = oPolygon
        this.oMapView = oMapView
    }

    init {
        this.aPolygon = aPolygon
    }

    fun remove() {
        aPolygon?.remove()
        oMapView?.overlays?.remove(oPolygon)
    }
}
