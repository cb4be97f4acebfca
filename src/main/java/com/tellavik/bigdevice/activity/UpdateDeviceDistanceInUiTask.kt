/*
 * Holds one device and, when run() is called, stores it through the put2Box extension.
 */
package com.tellavik.bigdevice.activity

import com.tellavik.bigdevice.entity.BigDevice
import com.tellavik.bigdevice.ktx.put2Box

// 将设备数据保存到数据库
internal class UpdateDeviceDistanceInUiTask(private val device: BigDevice) {
    fun run() {
        device.put2Box()
    }

}
