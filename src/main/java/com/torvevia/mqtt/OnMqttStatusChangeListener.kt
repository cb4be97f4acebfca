/*
 * A single callback for MQTT connection state changes, with an optional error.
 */
package com.torvevia.mqtt

/**
 * Mqtt连接状态回调
 * **/
interface OnMqttStatusChangeListener {
    fun onChange(state: MqttStatus, throwable: Throwable?)
}
