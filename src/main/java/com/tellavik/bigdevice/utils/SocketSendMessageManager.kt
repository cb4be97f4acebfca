/*
 * Builds CRLF-terminated text frames shaped as YX plus this device's imei, a version, a number and
 * a braced command body, then pushes their bytes through the EasySocket instance. F07 carries a
 * target imei and a type, sent either for one given imei or for each visible device in
 * Const.bigDevices. F24 carries a position report. Exceptions are caught and printed, and nothing
 * is sent when getInstance returns null.
 */
package com.tellavik.bigdevice.utils

import com.easysocket.EasySocket
import com.tellavik.bigdevice.const_.Const
import com.tellavik.bigdevice.entity.JPosition
import com.tellavik.common.ktx.byteArrayToHexString
import com.tellavik.common.utils.LogUtil

/**
 * 发送F07消息
 */
fun sendF07Message(type: String, imei: String? = null) {
    try {
        if (imei == null) {
            // With no imei given, one frame goes to each visible device whose markerType is 0 or
            // 3.
            Const.bigDevices.filter { (it.markerType == 0 || it.markerType == 3) && it.isVisibility }.forEach {
                val info = "YX${Const.imei}|V1.0|1|{F07#${it.imei},${type}}\r\n"
                LogUtil.d("sendF07Message", "info==" + info)
                LogUtil.d("sendF07Message", "info=1=" + info.toByteArray().byteArrayToHexString())
                // This loop checks Const.isSocketConnect() before sending; the single-imei branch
                // below does not.
                if (Const.isSocketConnect()) EasySocket.getInstance()?.upMessage(info.toByteArray())
            }
        } else {
            val info = "YX${Const.imei}|V1.0|1|{F07#${imei},${type}}\r\n"
            LogUtil.d("sendF07Message", "info=2=" + info.toByteArray().byteArrayToHexString())
            EasySocket.getInstance()?.upMessage(info.toByteArray())
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * 发送F24消息
 */
fun sendF24Message(jPosition: JPosition) {
    try {
        // Fields in order are longitude, latitude, current epoch milliseconds, speed, then
        // altitude, angle and accuracy truncated by toInt (12.9 becomes 12), with fixed zeros in
        // the seventh, ninth and tenth slots.
        val info = "YX${Const.imei}|V1.1|4|{F24#${jPosition.lng},${jPosition.lat},${System.currentTimeMillis()},${jPosition.speed},${jPosition.altitude.toInt()},${jPosition.angel.toInt()},0,${jPosition.accuracy.toInt()},0,0}\r\n"
        LogUtil.d("sendF24Message", "info==" + info)
        LogUtil.d("sendF24Message", "info==" + info.toByteArray().byteArrayToHexString())
        EasySocket.getInstance()?.upMessage(info.toByteArray())
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
