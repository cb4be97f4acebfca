/*
 * Holds the fields of one NMEA GGA position fix, with the time kept as text.
 */
package com.tellavik.bigdevice.bean

data class GgaSentence(
    val time: String,
    val latitude: Double,
    val longitude: Double,
    val quality: Int,
    val satellites: Int,
    val hdop: Double,
    val altitude: Double,
    val geoidHeight: Double
)
