/*
 * Holds a Serializable latitude/longitude point with optional altitude and id.
 */
package com.tellavik.bigdevice.entity

import com.amap.api.maps.model.LatLng
import java.io.Serializable

data class Position(
    var lat: Double,
    var lng: Double,
    var altitude: Double = 0.0,
    var id: Long = 0L
) : Serializable {

    /**
     * Builds an AMap LatLng from lat and lng only, so altitude and id are dropped.
     */
    fun toGoogleLatLng(): LatLng {
        return LatLng(lat, lng)
    }
}
