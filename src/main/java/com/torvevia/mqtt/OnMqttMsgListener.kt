/*
 * Callback contract for MQTT traffic: messages on subscribed topics, and published payloads.
 */
package com.torvevia.mqtt

interface OnMqttMsgListener {
    /** 接受订阅主题的消息  */
    @Throws(InterruptedException::class)
    fun onSubMessage(topic: String, payload: ByteArray)

    /** 发布消息的回调  */
    fun onPubMessage(payload: ByteArray)

}
