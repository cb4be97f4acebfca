/*
 * Builds AMap marker icons that draw a device's distance text above its icon, and caches each
 * descriptor by IMEI, marker type and distance text. setMarkerIcon gets its icon from
 * createDistanceMarker, which gives null when the device's marker type does not show distance.
 * clearCache drops every entry, or only the entries of one IMEI.
 */
package com.tellavik.bigdevice.utils

import android.app.Activity
import android.content.Context
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.Marker
import com.tellavik.bigdevice.entity.BigDevice

/**
 * 地图标记帮助类
 * 用于处理地图上自定义标记的图标显示和缓存管理
 * 主要支持高德地图(AMap)的标记显示
 */
object JAMapMarkerHelper {
    
    // BitmapDescriptor缓存，用于提高性能避免重复创建位图
    private val bitmapCache = mutableMapOf<String, BitmapDescriptor>()

    /**
     * 创建自定义距离标记图标
     * @param activity Context 上下文
     * @param bigDevice BigDevice 设备信息
     * @return BitmapDescriptor? 创建的标记图标，如果不需要显示距离则返回null
     */
    private fun createDistanceMarker(activity: Context, bigDevice: BigDevice): BitmapDescriptor? {
        if (!MapMarkerUtils.shouldShowDistance(bigDevice)) {
            return null
        }

        val distanceText = MapMarkerUtils.calculateDistanceText(bigDevice)
        // The distance text is part of the key, so each new distance adds an entry, and older
        // entries stay until clearCache removes them.
        val uniqueKey = "${bigDevice.imei}_${bigDevice.markerType}_$distanceText"
        return bitmapCache.getOrPut(uniqueKey) {
            BitmapDescriptorFactory.fromBitmap(
                MarkerWithTextBuilder(activity).createBitmapWithText(
                    iconResId = bigDevice.getResMarkerIcon(),
                    text = distanceText,
                    size = 18f,
                    textColor = bigDevice.fontColor,
                    textOffsetFromIconTop = 5f
                )
            )
        }
    }

    /**
     * 设置标记图标
     * @param activity Activity 活动上下文
     * @param bigDevice BigDevice 设备信息
     * @param aMarker Marker? 地图标记对象
     */
    fun setMarkerIcon(activity: Activity, bigDevice: BigDevice, aMarker: Marker?) {
        val markerIcon = createDistanceMarker(activity, bigDevice)
        // When the distance is not shown, null is passed to setIcon.
        aMarker?.setIcon(markerIcon)
    }

    /**
     * 清除位图缓存
     * @param imei 可选参数，如果提供则只清除特定IMEI相关的缓存
     */
    fun clearCache(imei: Long? = null) {
        if (imei == null) {
            bitmapCache.clear()
            return
        }

        // The trailing underscore stops IMEI 12 from matching the keys of IMEI 123.
        bitmapCache.keys.removeAll { it.startsWith("${imei}_") }
    }
}
