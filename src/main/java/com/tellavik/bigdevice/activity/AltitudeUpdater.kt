/*
 * Runnable that shows the current altitude in the phone altitude view, or "--" while either
 * latitude or longitude is exactly zero.
 */
package com.tellavik.bigdevice.activity

import com.tellavik.bigdevice.ktx.mOrKm

internal class AltitudeUpdater(private val activity: CompassActivity) : Runnable {
    override
    fun run() {
        if (activity.myLocation.lat == 0.toDouble() || activity.myLocation.lng == 0.toDouble()) {
            activity.binding.tvAltitudePhone.text = "--"
        } else {
            // The text is reassigned only when the formatted value differs, so an unchanged
            // reading leaves the view alone.
            if (activity.binding.tvAltitudePhone.text
                != activity.myLocation.altitude.mOrKm(0)
            ) {
                activity.binding.tvAltitudePhone.text =
                    activity.myLocation.altitude.mOrKm(0)
            }
        }
    }
}
