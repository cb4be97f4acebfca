/*
 * Sends a single query of type 8, the 4G information, keyed by the device's IMEI string.
 */
package com.tellavik.bigdevice.activity

import com.tellavik.bigdevice.bridge.CmdManager
import com.tellavik.bigdevice.entity.BigDevice

fun DevActivity.searchDevice4GInfo(bigDevice: BigDevice) {
    // 查询类型 8：4G信息
    CmdManager.queryDeviceInfo(bigDevice.imei.toString(), 8)
}
