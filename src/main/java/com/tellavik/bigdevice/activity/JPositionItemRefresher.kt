/*
 * Runnable that redraws the device-list row at index after removing the list's item animator, so
 * no change animation plays.
 */
package com.tellavik.bigdevice.activity

internal class JPositionItemRefresher(
    private val activity: CompassActivity,
    private val index: Int,
) : Runnable {
    override
    fun run() {
        activity.binding.rvMainMapDevice.itemAnimator = null
        activity.adapterMainMapDeviceList.notifyItemChanged(index)
    }
}
