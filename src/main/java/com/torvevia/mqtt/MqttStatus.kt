package com.torvevia.mqtt

/**
 * The states of the MQTT connection that OnMqttStatusChangeListener reports.
 */
enum class MqttStatus { CONNECTED, DISCONNECTED, ERROR }
