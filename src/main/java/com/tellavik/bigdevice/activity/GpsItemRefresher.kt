/*
 * Runnable that redraws the device-list row at index without the change animation.
 */
package com.tellavik.bigdevice.activity

internal class GpsItemRefresher(private val activity: CompassActivity, private val index: Int) :
    Runnable {
    override
    fun run() {
        // The animator stays null after this runs, so later updates to the list are not animated
        // either.
        activity.binding.rvMainMapDevice.itemAnimator = null
        activity.adapterMainMapDeviceList.notifyItemChanged(index)
    }
}
