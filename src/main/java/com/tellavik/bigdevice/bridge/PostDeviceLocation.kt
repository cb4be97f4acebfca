package com.tellavik.bigdevice.bridge

// Coroutine body in CmdService.formatGps: posts the device's new location as an event
internal fun postDeviceLocation(bigDevice: com.tellavik.bigdevice.entity.BigDevice) {
    // imei and course are converted to strings; jPosition is passed unchanged.
    com.tellavik.common.ktx.postEvent(
        com.tellavik.bigdevice.entity.EventDeviceLocationChange(
            bigDevice.imei.toString(), bigDevice.getJPosition(), bigDevice.course.toString()
        )
    )
}
