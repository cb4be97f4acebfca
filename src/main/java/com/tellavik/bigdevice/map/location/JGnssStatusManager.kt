/*
 * Wraps LocationManager so that one GnssStatus callback can be registered and removed, with its
 * updates posted on the main thread.
 */
package com.tellavik.bigdevice.map.location

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.location.GnssStatus
import android.location.LocationManager
import android.os.Handler
import android.os.Looper

/**
 * Hands the satellite status of the GNSS receiver to the callback while registered.
 */
class JGnssStatusManager(activity: Activity, private val callback: GnssStatus.Callback) {
    private val locationManager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    @SuppressLint("MissingPermission")
    fun registerGnssStatusCallback() {
        // Registration throws SecurityException unless fine location permission is held, which the
        // caller must ensure first.
        locationManager.registerGnssStatusCallback(callback, Handler(Looper.getMainLooper()))
    }

    fun unregisterGnssStatusCallback() {
        locationManager.unregisterGnssStatusCallback(callback)
    }
}
