/*
 * Wraps an optional AMap circle; remove and update reach it through safe calls, so with no circle
 * held each call does nothing.
 */
package com.tellavik.bigdevice.map.model

import com.amap.api.maps.model.Circle
import com.amap.api.maps.model.LatLng
import com.tellavik.bigdevice.entity.JPosition

class JCircle(aMarker: Circle?) {
    private var aCircle: Circle? = aMarker
    private var gCircle: Circle? = null
    fun remove() {
        aCircle?.remove()
        gCircle?.remove()
    }

    fun update(jPosition: JPosition, radius: Double) {
        aCircle?.center = LatLng(jPosition.lat, jPosition.lng)
        aCircle?.radius = radius
        gCircle?.radius = radius
    }
}
