/*
 * Redraws one device list row with item animations turned off.
 */
package com.tellavik.bigdevice.activity

/**
 * 刷新设备列表界面
 */
fun MainMapActivity.refreshJPositionItem(position: Int) {
    //移除动画
    binding.rvMainMapDevice.itemAnimator = null

    adapterMainMapDeviceList.notifyItemChanged(position)
}
