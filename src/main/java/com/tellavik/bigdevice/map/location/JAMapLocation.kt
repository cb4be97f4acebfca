/*
 * Feeds device locations from the AMap location client into the app while the map type is A_MAP.
 * openLocationService creates a client and registers a listener that updates shared Const state,
 * notifies the optional listener and stores myJPosition. It then sets the options, starts updates
 * and posts the client's last known location as an event. closeLocationService stops and destroys
 * the client. The client sits in the companion object, so every instance shares one reference and
 * each open replaces it.
 */
package com.tellavik.bigdevice.map.location

import android.content.Context
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.google.gson.Gson
import com.tellavik.bigdevice.const_.Const
import com.tellavik.bigdevice.entity.EventLastLocation
import com.tellavik.bigdevice.map.JMapFactory
import com.tellavik.common.ktx.postEvent
import com.tellavik.common.utils.LogUtil

class JAMapLocation(context: Context, onLocationChangedListener: JLocationManager.OnLocationChangedListener?) : JLocationManager(context, onLocationChangedListener) {

    override fun openLocationService() {
        LogUtil.d("myJPosition11", "setLocationListener===1111" + (aMapLocationClient == null))
        aMapLocationClient = AMapLocationClient(context.applicationContext)
        LogUtil.d("myJPosition11", "setLocationListener===222" + (aMapLocationClient == null))
        // Fixes that arrive while another map type is active are ignored, so switching the map
        // type silences this source without stopping it.
        aMapLocationClient?.setLocationListener {
            if (it != null && JMapFactory.mapType == JMapFactory.MapType.A_MAP) {
                LogUtil.d("myJPosition11", "setLocationListener===it" + Gson().toJson(it))
                LogUtil.d("myJPosition11", "setLocationListener===time" + it.time)
                LogUtil.d("myJPosition11",
                    "onLocationChangedListener===" + (onLocationChangedListener == null))


                Const.lastLocationUpdateTime = System.currentTimeMillis()
                // Negative speed is raised to zero first, and only a speed above 2 counts as
                // moving.
                Const.moving = it.speed.coerceAtLeast(0f) > 2f

                // The listener gets the current system time rather than the fix's own time, along
                // with bearing and speed clamped to zero or more. provider!! throws if a fix has
                // no provider.
                onLocationChangedListener?.let { listener ->
                    listener.onLocationChange(createJPosition(it.latitude, it.longitude, it.altitude,
                        it.accuracy, false, it.bearing.coerceAtLeast(0f), it.speed.coerceAtLeast(0f), System.currentTimeMillis(), it.provider!!))
                }
                myJPosition = createJPosition(it.latitude, it.longitude, it.altitude,
                    it.accuracy, false, sourceType = it.provider!!)
                LogUtil.d("myJPosition11", "amap===" + Gson().toJson(myJPosition))
            }
        }

        // The options request updates every 3000 ms in device-sensor mode with no address lookup.
        // They are applied before startLocation.
        val mLocationOption = AMapLocationClientOption().apply {
            isNeedAddress = false
            locationMode = AMapLocationClientOption.AMapLocationMode.Device_Sensors
            interval = 3000
        }
        aMapLocationClient?.setLocationOption(mLocationOption)
        aMapLocationClient?.startLocation()

        // The last known location is read right after starting, so a position can be posted before
        // the first fix arrives.
        aMapLocationClient?.lastKnownLocation?.let {
            LogUtil.e("lastKnownLocation", "lastKnownLocation==" + Gson().toJson(it))
            if (JMapFactory.mapType == JMapFactory.MapType.A_MAP) {
                //就是给lastLocation赋值用的
                postEvent(EventLastLocation(createJPosition(it.latitude, it.longitude, it.altitude,
                    it.accuracy, false, sourceType = it.provider!!)))
            }
        }
    }
    override fun closeLocationService() {
        LogUtil.d("myJPosition11", "amap_closeLocationService")

        aMapLocationClient?.stopLocation()
        // The client is stopped before it is destroyed. This acts on the companion's client, which
        // is the one most recently created by any instance.
        aMapLocationClient?.onDestroy()
    }

    companion object {
        private var aMapLocationClient: AMapLocationClient? = null
    }
}
