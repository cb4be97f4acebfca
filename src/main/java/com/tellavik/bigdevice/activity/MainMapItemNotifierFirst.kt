/*
 * Runnable that notifies the device-list adapter that the row at index changed.
 */
package com.tellavik.bigdevice.activity

internal class MainMapItemNotifierFirst(private val activity: CompassActivity, private val index: Int) :
    Runnable {
    override
    fun run() {
        activity.adapterMainMapDeviceList.notifyItemChanged(index)
    }
}
