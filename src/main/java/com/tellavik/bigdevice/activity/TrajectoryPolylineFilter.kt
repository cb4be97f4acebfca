/*
 * Predicate that removes a polyline from the map when its tag equals imei, returning true for it
 * and false otherwise.
 */
package com.tellavik.bigdevice.activity

import com.tellavik.bigdevice.map.model.JPolyline

class TrajectoryPolylineFilter(private val imei: String,private val trajectoryActivity: TrajectoryActivity) :(JPolyline) -> Boolean {
    override fun invoke(polyline: JPolyline): Boolean {
        var filter = false
        if (polyline.tag == imei) {
            polyline.remove()
            filter = true
        }
        return  filter
    }
}
