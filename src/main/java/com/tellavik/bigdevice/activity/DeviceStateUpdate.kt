/*
 * Fills the activity's device panel text views from a signal-strength string and a BigDevice.
 */
package com.tellavik.bigdevice.activity

import com.tellavik.bigdevice.entity.BigDevice

/**
 * 更新设备状态
 * @param rssi String 信号强度
 * @param bigDevice BigDevice
 */
internal fun DevActivity.showDeviceState(rssi: String, bigDevice: BigDevice)
{
    binding.tvRSSISignal.text = rssi
    // Sensor 0 shows as still; any other value shows as vibrating.
    binding.tvSensor.text = if (bigDevice.senor == 0) "静止" else "震动"
    binding.tvAccuracy.text = bigDevice.accuracy.toString()
    binding.tvSatellite.text = bigDevice.satellite.toString()
    binding.tvImeiD.text = bigDevice.imei.toString()
}
