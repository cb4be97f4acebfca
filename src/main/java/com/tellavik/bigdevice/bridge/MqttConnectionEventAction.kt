/*
 * Reacts to an MQTT connection event by updating the shared Const.connectMQTT flag. On connect, it
 * also subscribes to four per-device topics, keyed by IMEI at QoS 1, for each visible device with
 * markerType 0 and one of two hardware versions. Disconnection and errors only log and clear the
 * flag.
 */
package com.tellavik.bigdevice.bridge

import com.tellavik.bigdevice.const_.Const
import com.tellavik.bigdevice.entity.BigDevice
import com.tellavik.bigdevice.utils.MQTTManager
import com.tellavik.common.utils.LogUtil

import java.util.Collections

internal class MqttConnectionEventAction(
    private val event: MQTTManager.ConnectionEvent,
    private val service: CmdService,
) : () -> Unit {

    override fun invoke() {
        if (event == MQTTManager.ConnectionEvent.Connected) {
            Const.connectMQTT = true
            // The filter builds a new list, so the synchronized wrapper guards only that copy, not
            // Const.bigDevices itself.
            val list = Collections.synchronizedList(Const.bigDevices.filter {
                it.markerType == 0 && it.isVisibility && (it.Hardware_version == Const.hardware_version_160 || it.Hardware_version == Const.hardware_version_176)
            })
            list.forEach {
                // If mqttManager is null, the safe calls silently skip every subscription while
                // the flag still reads connected.
                service.mqttManager?.subscribe("${it.imei}/playaudio/amr", qos = 1)
                service.mqttManager?.subscribe("${it.imei}/playaudio/set_reply", qos = 1)
                service.mqttManager?.subscribe("${it.imei}/set_param_reply", qos = 1)
                service.mqttManager?.subscribe("${it.imei}/locate_data", qos = 1)
            }
            LogUtil.d("MQTTMessage", "onChange===MQTT已连接")
        } else if (event == MQTTManager.ConnectionEvent.Disconnected) {
            LogUtil.d("MQTTMessage", "onChange===MQTT已断开")
            Const.connectMQTT = false
        } else if (event is MQTTManager.ConnectionEvent.Error) {
            LogUtil.d("MQTTMessage", "onChange===MQTT错误: ${event.throwable.message}")
            Const.connectMQTT = false
        }
    }
}
