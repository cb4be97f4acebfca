package com.tellavik.bigdevice.bridge

import com.tellavik.bigdevice.const_.Const
import com.tellavik.bigdevice.entity.BigDevice
import com.tellavik.common.ktx.timer

/**
 * After bark listening: the phone's radio goes back to its own channel and then its default rate, and the
 * bark request ends.
 */
fun restoreBarkTimer(service: CmdService) {
    CmdManager.changePhoneChannel(Const.bigDeviceConfig.getChannel())
    timer(200) {
        CmdManager.changePhoneRate()
        VhfBarkRequestResetAction(service).invoke()
    }
}

/**
 * Redraws the dog's marker wherever the device's position is shown.
 */
fun updateDeviceMarker(bigDevice: BigDevice, datas: ArrayList<String>) {
    postDeviceLocationEvent(bigDevice, datas)
}
