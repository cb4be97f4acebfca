package com.tellavik.bigdevice.bridge

import android.Manifest
import com.google.gson.Gson
import com.tellavik.bigdevice.const_.Const
import com.tellavik.bigdevice.waitFor
import com.tellavik.bigdevice.entity.BigDevice
import com.tellavik.bigdevice.entity.EventTrainPet
import com.tellavik.bigdevice.entity.TrainEntity
import com.tellavik.common.ktx.postEvent
import com.tellavik.common.ktx.putString2Sp
import java.net.ServerSocket
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * CmdService's links to a server: the socket link against a local TCP server, MQTT against the local broker
 * (mosquitto on 127.0.0.1:1883).
 */
@RunWith(RobolectricTestRunner::class)
class LinksTest {
    private val collar = BigDevice(860000000000042, name = "Rex", markerType = 0)

    @Before
    fun startsAsTheLauncherLeavesIt() {
        Const.imei = "860123456789012"
        Const.bigDevices.clear()
        Const.bigDevices.add(collar)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    @Test
    fun aGpsFrameFromTheRadioMovesItsCollar() {
        val dog = BigDevice(860123456789012, name = "Rex", markerType = 0)
        Const.bigDevices.add(dog)
        val service = Robolectric.setupService(CmdService::class.java)
        val frame = "41542B444D4F4D45533D171656D4D61453C5508EE798C1F43C7D50A016850035" + "88C6"
        service.onNotifySerialPortData(frame.chunked(2).map { it.toInt(16).toByte() }.toByteArray())
        waitFor { dog.lastLat != 0.0 }
        assertEquals(30.5, dog.lastLat, 1e-4)
        assertEquals(104.06, dog.lastLng, 1e-4)
        assertEquals(80, dog.battery)
    }

    @Test
    fun theSocketLinkSharesTheDevicesAndTakesTheirPositions() {
        ServerSocket(0).use { server ->
            putString2Sp("SOCKET_HOST", "127.0.0.1")
            putString2Sp("SOCKET_PORT", server.localPort.toString())
            Robolectric.setupService(CmdService::class.java)
            server.accept().use { socket ->
                val input = socket.getInputStream().bufferedReader()
                assertEquals("YX${Const.imei}|V1.0|1|{F07#${collar.imei},1}", input.readLine())
                socket.getOutputStream().write("${collar.imei}|1|1|{F24#113.9,22.5,0,5,10,90,80}\r\n".toByteArray())
                waitFor { collar.lastLat == 22.5 }
                assertEquals(113.9, collar.lastLng, 1e-9)
                assertEquals(80, collar.battery)
            }
        }
    }

    @Test
    fun aTrainingCommandReachesA4gCollarOverMqtt() {
        putString2Sp("MQTT_URI", "tcp://127.0.0.1:1883")
        val received = ArrayBlockingQueue<String>(1)
        val collarSide = MqttClient("tcp://127.0.0.1:1883", "collar", MemoryPersistence())
        collarSide.connect()
        collarSide.subscribe("${collar.imei}/set_param") { _, message -> received.offer(String(message.payload)) }
        val service = Robolectric.setupService(CmdService::class.java)
        waitFor { service.mqttManager!!.isConnected() }
        postEvent(EventTrainPet(byteArrayOf(0x41, 0x54), arrayListOf(collar.imei.toString())))
        val train = Gson().fromJson(received.poll(10, TimeUnit.SECONDS), TrainEntity::class.java)
        collarSide.disconnect()
        assertEquals("4154", train.train_param)
        assertEquals("set_param", train.method)
    }
}
