/*
 * Redraws one device list row with item animations turned off. It cancels refreshCs once position
 * equals the number of visible type-0 devices.
 */
package com.tellavik.bigdevice.activity

import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive

/**
 * 刷新设备列表界面
 */
fun MainMapActivity.refreshGpsItem(position: Int) {
    //移除动画
    binding.rvMainMapDevice.itemAnimator = null

    adapterMainMapDeviceList.notifyItemChanged(position)

    //当可见的类型0设备个数与当前下标相等时，取消刷新协程
    val size = bigDevices.filter { it.markerType == 0 && it.isVisibility }.size
    if (size == position) {
        if (refreshCs?.isActive == true) {
            refreshCs?.cancel()
        }
    }
}
