/*
 * Converts coordinates between WGS-84 and GCJ-02. wgs2GCJ adds an offset built from transformLat
 * and transformLng, and gcj2Wgs inverts that by calling wgs2GCJ repeatedly. Both skip the work for
 * points outside the rectangle tested in outOfChina.
 */
package com.tellavik.bigdevice.map.utils

import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * WGS-84 (GPS, osmdroid) to GCJ-02 (AMap) and back. Both return [lat, lng]; outside China the
 * two systems agree and a point is returned unchanged.
 */
object JMapCoord {
    private const val A = 6378245.0
    private const val EE = 0.00669342162296594323

    /**
     * A plain rectangle in degrees; for example, (51.5, -0.1) is outside because -0.1 is below
     * 72.004.
     */
    fun outOfChina(lat: Double, lng: Double): Boolean =
        lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271

    fun wgs2GCJ(lat: Double, lng: Double): DoubleArray {
        if (outOfChina(lat, lng)) return doubleArrayOf(lat, lng)
        val radLat = lat / 180.0 * PI
        var magic = sin(radLat)
        magic = 1 - EE * magic * magic
        val sqrtMagic = sqrt(magic)
        // The offsets are computed from coordinates taken relative to (35, 105). Dividing by the
        // ellipsoid's radius of curvature at this latitude, times π/180, turns them into degrees.
        val dLat = transformLat(lng - 105.0, lat - 35.0) * 180.0 / ((A * (1 - EE)) / (magic * sqrtMagic) * PI)
        val dLng = transformLng(lng - 105.0, lat - 35.0) * 180.0 / (A / sqrtMagic * cos(radLat) * PI)
        return doubleArrayOf(lat + dLat, lng + dLng)
    }

    /** The inverse, refined until it maps back onto the given point within about a centimetre. */
    fun gcj2Wgs(lat: Double, lng: Double): DoubleArray {
        if (outOfChina(lat, lng)) return doubleArrayOf(lat, lng)
        var wLat = lat
        var wLng = lng
        // Starts from the GCJ point as the first guess, and each round subtracts the forward map's
        // error. It runs at most ten rounds and returns the last guess if the 1e-7 degree
        // tolerance is never reached.
        repeat(10) {
            val g = wgs2GCJ(wLat, wLng)
            val eLat = g[0] - lat
            val eLng = g[1] - lng
            wLat -= eLat
            wLng -= eLng
            if (abs(eLat) < 1e-7 && abs(eLng) < 1e-7) return doubleArrayOf(wLat, wLng)
        }
        return doubleArrayOf(wLat, wLng)
    }

    private fun transformLat(x: Double, y: Double): Double {
        // sqrt(abs(x)) keeps the root real west of longitude 105, where x is negative.
        var ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * sqrt(abs(x))
        ret += (20.0 * sin(6.0 * x * PI) + 20.0 * sin(2.0 * x * PI)) * 2.0 / 3.0
        ret += (20.0 * sin(y * PI) + 40.0 * sin(y / 3.0 * PI)) * 2.0 / 3.0
        ret += (160.0 * sin(y / 12.0 * PI) + 320 * sin(y * PI / 30.0)) * 2.0 / 3.0
        return ret
    }

    private fun transformLng(x: Double, y: Double): Double {
        var ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * sqrt(abs(x))
        ret += (20.0 * sin(6.0 * x * PI) + 20.0 * sin(2.0 * x * PI)) * 2.0 / 3.0
        ret += (20.0 * sin(x * PI) + 40.0 * sin(x / 3.0 * PI)) * 2.0 / 3.0
        ret += (150.0 * sin(x / 12.0 * PI) + 300.0 * sin(x / 30.0 * PI)) * 2.0 / 3.0
        return ret
    }
}
