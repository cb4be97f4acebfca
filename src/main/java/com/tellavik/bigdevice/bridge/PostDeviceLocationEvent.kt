/*
 * Posts a location-change event for one device.
 */
package com.tellavik.bigdevice.bridge

import com.tellavik.bigdevice.entity.BigDevice
import com.tellavik.bigdevice.entity.EventDeviceLocationChange
import com.tellavik.common.ktx.postEvent

internal fun postDeviceLocationEvent(bg: BigDevice, datas: ArrayList<String>) {
    // datas must hold at least 14 entries, since index 13 supplies the event's third argument.
    postEvent(EventDeviceLocationChange(bg.imei.toString(), bg.getJPosition(), datas[13]))
}
