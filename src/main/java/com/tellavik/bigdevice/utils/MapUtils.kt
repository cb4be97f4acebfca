/*
 * Geo and unit helpers: a haversine check on a 6371 km sphere that tests whether a point lies
 * within a radius, plus text formatters for speed, miles or yards, and feet. Speed picks mph or
 * km/h from the default locale.
 */
package com.tellavik.bigdevice.utils

import java.util.Locale

/**
 * 判断经纬度是否在指定半径范围内
 * @param lat1 中心点纬度
 * @param lon1 中心点经度
 * @param lat2 待检测点纬度
 * @param lon2 待检测点经度
 * @param radiusInMeters 半径（米）
 * @return true表示在范围内，false表示不在
 */
fun isWithinRadius(lat1: Double, lon1: Double, lat2: Double, lon2: Double, radiusInMeters: Double): Boolean {
    val r = 6371e3 // 地球半径（米）

    // 转换为弧度
    val φ1 = Math.toRadians(lat1)
    val φ2 = Math.toRadians(lat2)
    val Δφ = Math.toRadians(lat2 - lat1)
    val Δλ = Math.toRadians(lon2 - lon1)

    // Haversine公式
    val a = Math.sin(Δφ / 2) * Math.sin(Δφ / 2) +
            Math.cos(φ1) * Math.cos(φ2) *
            Math.sin(Δλ / 2) * Math.sin(Δλ / 2)
    // c is the central angle in radians, and r times c is the great-circle distance in metres.
    val c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a))

    val distance = r * c
    // A point lying exactly on the radius counts as inside.
    return distance <= radiusInMeters
}

/**
 * 海里转km/h
 * @param nauticalMiles 海里
 * @return 保留一位小数
 */
fun nauticalMilesToKilometers(nauticalMiles: Double): String {
    var local: Locale = Locale.getDefault()
    // Only en-US switches to miles per hour; en-GB still gets km/h.
    var isEn: Boolean = (("en" == local.getLanguage())
        && ("US" == local.getCountry()))
    var rate = 1.852
    if (isEn) {
        rate = 1.151
    }
    // An input of 10 gives "18.5km/h", or "11.5mph" in en-US; commas become dots.
    var re = String.format("%.1f", nauticalMiles * rate).replace(",",".")
    return re + if ("en" == local.getLanguage() && "US" == local.getCountry())  "mph" else "km/h"
}

fun formatMetersToMiles(num: Int, meters: Double) : String {
    // There are 1609.344 m to a mile, and under one mile the result is in yards, so 804.672 m
    // gives "880yd".
    val miles = meters / 1609.344
    return if (miles >= 1.0) {
        val formattedMiles = String.format("%." + num + "f", miles)
        if (formattedMiles == "0.00") {
            "0mi"
        } else {
            "${formattedMiles}mi"
        }
    } else {
        val ydManual = miles * 1760
        return String.format("%.0f", ydManual) + "yd"
    }
}

fun metersToFeet(meters: Double): String {
    val feet = meters * 3.28084
    // Values that round to 0.00 ft give "0ft", and 1000 ft or more is shown in thousands, so 500 m
    // gives "1.64kft".
    return if (String.format("%.2f", feet) == "0.00") {
        "0ft"
    } else {
        if (feet < 1000) {
            String.format("%.0f", feet) + "ft"
        } else {
            String.format("%.2f", feet / 1000) + "kft"
        }
    }
}
