/*
 * Sends device-info queries of types 0–4 and 8–10 for one IMEI. That is eight queries spaced 500
 * ms apart, about four seconds in total.
 */
package com.tellavik.bigdevice.activity

import com.tellavik.bigdevice.bridge.CmdManager
import com.tellavik.bigdevice.entity.BigDevice
import kotlinx.coroutines.delay

suspend fun DevActivity.searchDeviceInfo(bigDevice:BigDevice) {
    // 依次查询类型 0..10，跳过 5、6、7
    for (i in 0..10) {
        if (i == 5 || i == 6 || i == 7){
            continue
        }
        CmdManager.queryDeviceInfo(bigDevice.imei.toString(), i)
        delay(500)
    }
}
