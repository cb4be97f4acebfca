/*
 * Adds no members, giving subscription callbacks their own type over Paho's IMqttActionListener.
 */
package com.torvevia.mqtt

import org.eclipse.paho.client.mqttv3.IMqttActionListener

interface OnSubTopicListener:IMqttActionListener {
}
