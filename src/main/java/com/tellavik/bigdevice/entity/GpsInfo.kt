package com.tellavik.bigdevice.entity

/**
 * Holds one satellite's reading. No field has a default, so every value must be supplied.
 */
data class GpsInfo(
    var azimuthDegrees: Float,
    var cn0DbHz: Float,//载噪比
    var constellationType: Int,//0未知，1 gps,3 glonass,5 beidou,6 galileo
    var elevationDegrees: Float,//仰角
    var svid: Int,//id
)
