/*
 * Refreshes the phone altitude label on the main thread in a loop that runs until cancelled. The
 * first pass runs at once while isAltitudeFirst is set, and later passes wait 30 seconds. A zero
 * latitude or longitude shows "--".
 */
package com.tellavik.bigdevice.activity

import com.google.gson.Gson
import com.tellavik.bigdevice.ktx.mOrKm
import com.tellavik.common.utils.LogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun MainMapActivity.startAltitudeUpdates() {
    repeat(Int.MAX_VALUE) {
        if (!isAltitudeFirst) delay(30000)
        withContext(Dispatchers.Main) {
            LogUtil.d("binding.tvAltitudePhone", "main===" + Gson().toJson(myLocation))
            if (myLocation.lat == 0.0 || myLocation.lng == 0.0) {
                binding.tvAltitudePhone.text = "--"
            } else {
                // Rewrites the label only when the formatted altitude differs.
                if (binding.tvAltitudePhone.text != myLocation.altitude.mOrKm(0)) {
                    binding.tvAltitudePhone.text = myLocation.altitude.mOrKm(0)
                }
            }
        }
        isAltitudeFirst = false
    }
}
