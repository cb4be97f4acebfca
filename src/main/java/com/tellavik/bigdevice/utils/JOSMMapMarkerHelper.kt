package com.tellavik.bigdevice.utils

import android.app.Activity
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import com.tellavik.bigdevice.entity.BigDevice
import org.osmdroid.views.overlay.Marker

/**
 * OSM counterpart of JAMapMarkerHelper. It builds a new drawable on every call and keeps no cache.
 */
object JOSMMapMarkerHelper {
    
    /**
     * 创建自定义距离标记图标
     * @param activity Context 上下文
     * @param bigDevice BigDevice 设备信息
     * @return BitmapDrawable? 创建的标记图标，如果不需要显示距离则返回null
     */
    private fun createDistanceMarker(activity: Context, bigDevice: BigDevice): BitmapDrawable? {
        if (!MapMarkerUtils.shouldShowDistance(bigDevice)) {
            return null
        }

        val distanceText = MapMarkerUtils.calculateDistanceText(bigDevice)
        // Passing the activity's resources makes the drawable use the screen density for its size.
        return BitmapDrawable(activity.resources, MarkerWithTextBuilder(activity).createBitmapWithText(
            iconResId = bigDevice.getResMarkerIcon(),
            text = distanceText,
            size = 18f,
            textColor = bigDevice.fontColor,
            textOffsetFromIconTop = 5f
        ))
    }

    /**
     * 设置标记图标
     * @param activity Activity 活动上下文
     * @param bigDevice BigDevice 设备信息
     * @param oMarker Marker? OSM地图标记对象
     */
    fun setMarkerIcon(activity: Activity, bigDevice: BigDevice, oMarker: Marker?) {
        val markerIcon = createDistanceMarker(activity, bigDevice)
        oMarker?.setIcon(markerIcon)
        oMarker?.infoWindow = null // 该标记永不显示默认信息窗口
    }

}
