/*
 * Predicate for filtering polylines: a polyline whose tag equals imei has remove() called and
 * yields true, while any other polyline yields false.
 */
package com.tellavik.bigdevice.activity

import com.tellavik.bigdevice.map.model.JPolyline

class RemoveTrajectoryFilter(
    private val imei: String,
    private val activity: MainMapActivity
) : (JPolyline) -> Boolean {
    override fun invoke(polyline: JPolyline): Boolean {
        if (polyline.tag == imei) {
            polyline.remove()
            return true
        }
        return false
    }
}
