/*
 * Feeds fixes from the platform LocationManager's GPS and network providers into the
 * OnLocationChangedListener. openLocationService first checks permission. It then registers one
 * listener for both providers at a 3000 ms interval with no minimum distance, and posts a 50 s
 * timeout on a main-thread handler. Under the OSM map type, GPS fixes are always forwarded and
 * cancel that timeout, while network fixes are dropped if GPS is enabled and a GPS fix came in
 * within the last 6 s. Each forwarded fix updates Const.lastLocationUpdateTime and Const.moving
 * and becomes a JPosition; closeLocationService unregisters the listener and clears pending
 * handler work.
 */
package com.tellavik.bigdevice.map.location

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.tellavik.bigdevice.const_.Const
import com.tellavik.bigdevice.entity.JPosition
import com.tellavik.bigdevice.map.JMapFactory
import com.tellavik.common.utils.LogUtil

class JAndroidLocation(
    context: Context,
    onLocationChangedListener: JLocationManager.OnLocationChangedListener?
) : JLocationManager(context, onLocationChangedListener) {

    private var locationManager: LocationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    /**
     * Main-looper handler used only for the GPS timeout, so closeLocationService can clear
     * everything posted to it at once.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Stays null until the first GPS fix; both the timeout runnable and the network-skip check
     * read it.
     */
    private var lastGpsLocation: Location? = null
    /**
     * Wall-clock time when the latest GPS fix was delivered, compared against the 6000 ms window
     * for dropping network fixes.
     */
    private var lastLocationTime: Long = 0
    /**
     * Set when GPS is found enabled at registration or in onProviderEnabled, and cleared in
     * onProviderDisabled; while it is false, network fixes are never skipped.
     */
    private var isGpsProviderEnabled = false
    private var timeoutRunnable: Runnable? = null
    /**
     * One listener instance serves both providers, so the single removeUpdates call in
     * closeLocationService stops both.
     */
    private val locationListener = object : LocationListener {
        override fun onLocationChanged(location: Location) {
            LogUtil.d("locationManager", "onLocationChanged==" + Gson().toJson(location))
            // Under A_MAP nothing is forwarded from this listener.
            when (JMapFactory.mapType) {
                JMapFactory.MapType.A_MAP -> {
                }
                JMapFactory.MapType.OSM_MAP -> {
                    when (location.provider) {
                        // Example: with GPS enabled and a GPS fix delivered at t=10 000 ms, a
                        // network fix at t=15 000 ms gives 5000 ≤ 6000 and is dropped, while one
                        // at t=17 000 ms gives 7000 and is forwarded.
                        LocationManager.NETWORK_PROVIDER -> {
                            // 当GPS可用且最近6秒内刚收过GPS定位时，跳过网络定位
                            if (isGpsProviderEnabled && lastGpsLocation != null && (System.currentTimeMillis() - lastLocationTime <= 6000)) {
                                // 跳过网络定位
                                return
                            }
                            // 直接使用网络定位
                            LogUtil.d("locationManager", "netWork==" + Gson().toJson(location))
                            handleValidLocation(location)
                        }
                        LocationManager.GPS_PROVIDER -> {
                            // 取消超时检查
                            timeoutRunnable?.let { handler.removeCallbacks(it) }
                            // 更新最后GPS定位信息和时间
                            lastGpsLocation = location
                            // The time is taken on delivery, not from location.time, so the 6 s
                            // window measures gaps between deliveries.
                            lastLocationTime = System.currentTimeMillis()
                            handleValidLocation(location)
                            LogUtil.d("locationManager", "gps==" + Gson().toJson(location))
                        }
                    }
                }
            }
        }

        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}

        override fun onProviderEnabled(provider: String) {
            if (provider == LocationManager.GPS_PROVIDER) {
                isGpsProviderEnabled = true
                // GPS被启用，重新注册GPS定位更新
                registerGpsUpdates()
            } else if (provider == LocationManager.NETWORK_PROVIDER) {
                // 网络定位被启用时，确保也注册了网络定位更新
                registerNetworkUpdates()
            }
        }

        // Only GPS is tracked here; disabling the network provider changes no state.
        override fun onProviderDisabled(provider: String) {
            if (provider == LocationManager.GPS_PROVIDER) {
                isGpsProviderEnabled = false
            }
        }
    }

    /**
     * Without fine or coarse permission this only asks for it and starts nothing, so
     * openLocationService has to run again after the grant; the context must be an Activity for
     * the cast in that branch.
     */
    override fun openLocationService() {
        if (!checkPermissions()) {
            requestLocationPermission(context as Activity)
        } else {
            startLocationUpdates()
        }
    }

    private fun requestLocationPermission(activity: Activity) {
        // 请求定位权限的代码
        ActivityCompat.requestPermissions(
            activity,
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ),
            REQUEST_LOCATION_PERMISSION
        );
    }

    /**
     * Both providers are registered before the timeout is posted, and each call posts a fresh 50 s
     * timeout.
     */
    private fun startLocationUpdates() {
        // 尝试注册GPS定位更新
        registerGpsUpdates()
        // 同时注册网络定位更新
        registerNetworkUpdates()
        // 开始超时检查，仅针对GPS定位
        startGpsTimeoutCheck()

    }

    private fun registerGpsUpdates() {
        locationManager?.let {
            // If GPS is off, the settings screen opens. The listener is registered for GPS all the
            // same, so onProviderEnabled reaches it once the user turns GPS on.
            if (it.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                isGpsProviderEnabled = true
            } else {
                // 提示用户开启GPS定位
                showEnableGpsDialog()
            }
            it.requestLocationUpdates(
                LocationManager.GPS_PROVIDER,
                LOCATION_UPDATE_INTERVAL,
                LOCATION_UPDATE_DISTANCE,
                locationListener
            )
        }
    }

    private fun registerNetworkUpdates() {
        locationManager?.requestLocationUpdates(
            LocationManager.NETWORK_PROVIDER,
            LOCATION_UPDATE_INTERVAL,
            LOCATION_UPDATE_DISTANCE,
            locationListener
        )
    }

    /**
     * Once GPS_TIMEOUT_MS passes with no GPS fix, falls back to the network provider's last known
     * location, or reports an error if there is none; a GPS fix before then removes this runnable
     * from the handler.
     */
    private fun startGpsTimeoutCheck() {
        timeoutRunnable = Runnable {
            if (lastGpsLocation == null) {
                // 50秒内无GPS定位，尝试获取最后一次网络定位
                val lastNetworkLocation =
                    locationManager?.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
                if (lastNetworkLocation != null) {
                    // 处理最后一次网络定位
                    LogUtil.d(
                        "lastKnownLocation444",
                        "lastNetworkLocation==" + Gson().toJson(lastNetworkLocation)
                    )

                    // The fallback goes through onLocationChange like a live fix, not through
                    // onLocationFallback.
                    handleValidLocation(lastNetworkLocation)
                } else {
                    // 无网络定位信息，可能需要其他错误处理
                    LogUtil.d("lastKnownLocation5555", "No location available after timeout")
                    onLocationChangedListener?.onLocationError("No location available after timeout")
                }
            }
        }
        handler.postDelayed(timeoutRunnable!!, GPS_TIMEOUT_MS)
    }

    /**
     * Example: a speed of 2.5 m/s sets Const.moving to true, 2.0 leaves it false, and a negative
     * value is clamped to 0 before the comparison.
     */
    private fun handleValidLocation(location: Location) {
        // 确保位置有效后，更新静止定位的最后更新时间
        Const.lastLocationUpdateTime = System.currentTimeMillis()
        // 更新移动状态
        Const.moving = location.speed.coerceAtLeast(0f) > 2
        // 处理有效的位置信息
        when (location.provider) {
            "gps", "network" -> {
                // 根据需要创建JPosition对象并传递给监听器
                val jPosition = createJPositionFrom(location)
                onLocationChangedListener?.onLocationChange(jPosition)
            }
            else -> throw IllegalArgumentException("Unsupported location provider")
        }
    }

    /**
     * Builds two JPositions. createJPosition stores each one in lastJPosition, so after both calls
     * myJPosition holds the fix without bearing, speed and time, and lastJPosition holds the full
     * one that is returned.
     */
    private fun createJPositionFrom(location: Location): JPosition {
        val latitude = location.latitude
        val longitude = location.longitude
        val altitude = location.altitude
        val accuracy = location.accuracy
        // 记录当前定位点（不含方向、速度和时间）
        myJPosition = createJPosition(
            latitude, longitude, altitude, accuracy, false,
            sourceType = location.provider!!
        )
        // Negative bearing or speed values are raised to 0.
        val bearing = location.bearing.coerceAtLeast(0f)
        val speed = location.speed.coerceAtLeast(0f)
        // updateTime is the moment of conversion, not the fix's own timestamp.
        return createJPosition(
            latitude, longitude, altitude,
            accuracy, false, bearing, speed,
            System.currentTimeMillis(), location.provider!!
        )
    }

    /**
     * removeCallbacksAndMessages(null) drops every pending post on this private handler, which
     * here means the GPS timeout.
     */
    override fun closeLocationService() {
        // 停止位置更新
        locationManager?.removeUpdates(locationListener)
        // 移除任何待处理的超时任务
        handler.removeCallbacksAndMessages(null)
    }


    /**
     * Either permission is enough, so coarse permission alone still lets updates start.
     */
    private fun checkPermissions(): Boolean {
        // 检查权限的代码
        val hasFineLocationPermission =
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED
        val hasCoarseLocationPermission =
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED

        return hasFineLocationPermission || hasCoarseLocationPermission
    }

    private fun showEnableGpsDialog() {
        // 跳转到系统定位设置页面，提示用户开启GPS定位
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        // NEW_TASK lets the settings screen start even when the context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    companion object {
        private const val LOCATION_UPDATE_INTERVAL = 3000L
        private const val LOCATION_UPDATE_DISTANCE = 0.0f
        /**
         * 3000 × 10 + 20 000 = 50 000 ms, derived from the base class's LOCATION_INTERVAL, not
         * LOCATION_UPDATE_INTERVAL.
         */
        private const val GPS_TIMEOUT_MS = LOCATION_INTERVAL * 10 + 20000L // GPS超时时间
        /**
         * Request code for requestPermissions; nothing in this class reads the result.
         */
        private const val REQUEST_LOCATION_PERMISSION = 100
    }
}
