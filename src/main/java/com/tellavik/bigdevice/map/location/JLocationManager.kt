/*
 * Defines the contract for location sources and picks the implementation for the current map type.
 * getJLocationManger compares the map type stored under "lastMap" in shared preferences with
 * JMapFactory.mapType and clears the cached positions if the two differ. It then saves the current
 * type and returns JAMapLocation for A_MAP or JAndroidLocation for OSM_MAP. Subclasses build
 * positions with createJPosition, which records each result in the companion's lastJPosition, so
 * that cache is shared by all instances.
 */
package com.tellavik.bigdevice.map.location

import android.content.Context
import com.tellavik.bigdevice.entity.JPosition
import com.tellavik.bigdevice.map.JMapFactory
import com.tellavik.common.ktx.getStringBySp
import com.tellavik.common.ktx.putString2Sp

abstract class JLocationManager(
    protected val context: Context,
    protected val onLocationChangedListener: OnLocationChangedListener?
) {
    abstract fun openLocationService()
    abstract fun closeLocationService()

    // 定义一个回调接口，用于向外部通知位置更新
    open interface OnLocationChangedListener {
        fun onLocationChange(jPosition: JPosition)
        fun onLocationError(message: String)
        // Forwards to onLocationChange by default, so a listener that doesn't override it treats
        // fallback positions as normal updates.
        fun onLocationFallback(jPosition: JPosition, reason: String) {
            // 默认实现调用onLocationChange
            onLocationChange(jPosition)
        }
    }

    // 创建JPosition对象，并记录为lastJPosition
    fun createJPosition( lat: Double,
                         lng: Double,
                         altitude: Double,
                         accuracy: Float,
                         isNeedCoord: Boolean,
                         angel: Float = 0f,
                         speed: Float = 0f,
                         updateTime: Long = 0,
                        sourceType: String
    ): JPosition {
        return JPosition(
            lat = lat,
            lng = lng,
            isNeedCoord = isNeedCoord
        ).apply {
            this.altitude = altitude
            this.accuracy = accuracy
            this.sourceType = sourceType
            this.angel = angel
            this.speed = speed
            // Set on every call, including the intermediate position JAndroidLocation builds for
            // myJPosition.
            lastJPosition = this
            this.updateTime = updateTime
        }
    }

    companion object{
        /**
         * These companion fields outlive any single manager, and they are reset to null only when
         * getJLocationManger sees a map-type change.
         */
        var lastJPosition :JPosition?= null
        var myJPosition :JPosition?= null
        /**
         * JAndroidLocation uses this to derive its 50 s GPS timeout.
         */
        const val LOCATION_INTERVAL = 3000L

        fun getJLocationManger(
            context: Context,
            onLocationChangedListener: OnLocationChangedListener?
        ): JLocationManager {
            // A missing or empty stored value leaves the cached positions untouched.
            getStringBySp("lastMap")?.run {
                if (isNotEmpty()){
                    when(JMapFactory.mapType){
                        JMapFactory.MapType.A_MAP ->{
                            // Example: a stored "OSM_MAP" with a current type of A_MAP clears both
                            // cached positions, so a position from the other source is not reused.
                            if (this != "A_MAP"){
                                myJPosition = null
                                lastJPosition = null
                            }
                        }
                        JMapFactory.MapType.OSM_MAP ->{
                            if (this != "OSM_MAP"){
                                myJPosition = null
                                lastJPosition = null
                            }
                        }
                    }
                }
            }
            // The current type is saved on every call, so the next call compares against it.
            return when(JMapFactory.mapType){
                JMapFactory.MapType.A_MAP ->{
                    putString2Sp("lastMap","A_MAP")
                    JAMapLocation(context, onLocationChangedListener)
                }
                JMapFactory.MapType.OSM_MAP ->{
                    putString2Sp("lastMap","OSM_MAP")
                    JAndroidLocation(context, onLocationChangedListener)
                }
            }
        }
    }
}
