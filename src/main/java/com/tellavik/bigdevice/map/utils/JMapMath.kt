/*
 * Stateless spherical helpers on coordinates given in degrees. getAngle returns the initial
 * bearing from one point to another. getDistance and computeDistanceBetween both use the haversine
 * formula but different scale constants, so their results can differ slightly.
 */
package com.tellavik.bigdevice.map.utils

import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

object JMapMath {

    private const val EARTH_RADIUS = 6371000.0

    /**
     *
     * @param lat1:Double
     * @param lng1:Double
     * @param lat2:Double
     * @param lng2:Double
     * @return Double: 表示起点(lat1,lng1)到终点(lat2,lng2)的角度（角度范围0-360）
     */
    fun getAngle(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {

        var fLat = Math.PI * lat1 / 180.0
        var fLng = Math.PI * lng1 / 180.0
        var tLat = Math.PI * lat2 / 180.0
        var tLng = Math.PI * lng2 / 180.0
        // atan2(sinΔλ·cosφ2, cosφ1·sinφ2 − sinφ1·cosφ2·cosΔλ) gives the bearing clockwise from
        // north in degrees, in the range −180 to 180.
        var angle = Math.atan2(Math.sin(tLng - fLng) * Math.cos(tLat),
                Math.cos(fLat) * Math.sin(tLat) - Math.sin(fLat) * Math.cos(tLat) * Math.cos(tLng - fLng)) * 180.0 / Math.PI
        // Negative results are shifted into 0–360. For example, (0,0)→(0,1) gives 90, and
        // (0,0)→(0,−1) gives −90, which becomes 270.
        if (!(angle >= 0)) {
            angle += 360
        }
        return angle
    }

    /**
     *
     * @param lat1 Double
     * @param lng1 Double
     * @param lat2 Double
     * @param lng2 Double
     * @return Double: 单位米的长度
     */
    fun getDistance(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
        // Multiplying by DEF_PI converts degrees to radians.
        val tLat = lat2 * DEF_PI
        val fLat = lat1 * DEF_PI
        val sinLat = Math.sin((fLat - tLat) * 0.5)
        val sinLng = Math.sin((lng1 * DEF_PI - lng2 * DEF_PI) * 0.5)
        // haversine term
        val h = sinLat * sinLat + Math.cos(fLat) * Math.cos(tLat) * sinLng * sinLng
        // atan2(√h, √(1−h)) is half the central angle in radians. It is scaled by 12742.018 and
        // then by 1000 to give the result in metres.
        return Math.atan2(Math.sqrt(h), Math.sqrt(1 - h)) * 12742.018 * 1000
    }

    /**
     * Same haversine term, but the full angle c = 2·atan2(√a, √(1−a)) is multiplied by
     * EARTH_RADIUS in metres.
     */
    fun computeDistanceBetween(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
        val latDiff = Math.toRadians(lat2 - lat1)
        val lngDiff = Math.toRadians(lng2 - lng1)
        val startLatRad = Math.toRadians(lat1)
        val endLatRad = Math.toRadians(lat2)

        val a = sin(latDiff / 2).pow(2) + sin(lngDiff / 2).pow(2) * cos(startLatRad) * cos(endLatRad)
        val c = 2 * atan2(sqrt(a), sqrt(1 - a))

        return EARTH_RADIUS * c
    }

    /**
     * π/180, used for the degree-to-radian conversion in getDistance.
     */
    private const val DEF_PI = 0.017453292519943295

}
