/*
 * Background loop that wakes every 10 seconds and compares the last location time of each visible
 * device in Const.bigDevices with the current time. It then updates flicker and online flags and
 * map markers. Flags change on the calling coroutine's context. Adapter notifications and
 * addMarker calls are switched to Dispatchers.Main.
 */
package com.tellavik.bigdevice.activity

import com.tellavik.bigdevice.const_.Const
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class MarkerRefreshLoop(private val activity: MainMapActivity) {

    // Every 10 s: devices silent for 30-60 s flicker, devices silent for over 60 s go offline
    suspend fun run() {
        // repeat(Int.MAX_VALUE) works as a near-endless loop; cancelling the calling coroutine
        // stops it at delay.
        repeat(Int.MAX_VALUE) {
            delay(10 * 1000L)
            Const.bigDevices.filter { dev -> dev.markerType == 0 && dev.isVisibility}.let {
                it.forEachIndexed { index, device ->
                    if (System.currentTimeMillis() - device.lastLocationTime > 30 * 1000L && System.currentTimeMillis() - device.lastLocationTime < 60 * 1000L) {
                        // A device exactly 30 s or 60 s old matches neither branch; the isFlicker
                        // guard sends one notification per transition.
                        if (!device.isFlicker) {
                            device.isFlicker = true
                            withContext(Dispatchers.Main) {
                                activity.adapterMainMapDeviceList.notifyItemChanged(index)
                            }
                        }
                    } else if (System.currentTimeMillis() - device.lastLocationTime > 60 * 1000L) {
                        // The isOnlineBl guard makes the offline step run once: a device last seen
                        // 75 s ago is handled on one pass and skipped afterwards.
                        if (device.isOnlineBl) {
                            device.isOnlineBl = false
                            device.isFlicker = false
                            withContext(Dispatchers.Main) {
                                activity.addMarker(device.imei.toString(), device.getJPosition(), true)
                                activity.adapterMainMapDeviceList.notifyItemChanged(index)
                            }
                        }
                    }
                }
            }

            // Devices with markerType 3 have no flag guard, so their marker is re-added on every
            // pass while they stay older than 60 s.
            Const.bigDevices.filter { dev -> dev.markerType == 3 && dev.isVisibility}.forEach {
                if (System.currentTimeMillis() - it.lastLocationTime > 60 * 1000L) {
                    withContext(Dispatchers.Main) {
                        activity.addMarker(it.imei.toString(), it.getJPosition(), true)
                    }
                }
            }
        }
    }
}
