package com.tellavik.bigdevice.bridge

import android.Manifest
import com.google.gson.Gson
import com.tellavik.bigdevice.R
import com.tellavik.bigdevice.ServerJobsTest
import com.tellavik.bigdevice.activity.MainMapActivity
import com.tellavik.bigdevice.activity.SettingActivity
import com.tellavik.bigdevice.clickItem
import com.tellavik.bigdevice.const_.Const
import com.tellavik.bigdevice.launch
import com.tellavik.bigdevice.waitFor
import com.tellavik.bigdevice.entity.BigDevice
import com.tellavik.bigdevice.entity.EventTrainPet
import com.tellavik.bigdevice.entity.JPosition
import com.tellavik.bigdevice.entity.PlayAudioEntity
import com.tellavik.bigdevice.entity.TrainEntity
import com.tellavik.bigdevice.map.location.JLocationManager
import com.tellavik.common.ktx.postEvent
import com.tellavik.common.ktx.putString2Sp
import java.io.File
import java.net.ServerSocket
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit
import com.tellavik.bigdevice.utils.MQTTManager
import org.eclipse.paho.client.mqttv3.MqttAsyncClient
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource

/**
 * CmdService's links to a server: the socket link against a local TCP server, MQTT against the local broker
 * (mosquitto on 127.0.0.1:1883).
 */
@RunWith(RobolectricTestRunner::class)
class LinksTest {
    private val collar = BigDevice(860000000000042, name = "Rex", markerType = 0)
    /**
     * Differs from collar in imei, name and Hardware_version; the MQTT tests address it on topics
     * under its imei.
     */
    private val collar4g = BigDevice(860000000000044, name = "Max", markerType = 0, Hardware_version = Const.hardware_version_160)
    private val broker = "tcp://127.0.0.1:1883"
    private var service: ServiceController<CmdService>? = null

    /** A radio GPS frame of the collar 860123456789012 at 30.5, 104.06 with 80 % battery. */
    private val gpsFrame = ("41542B444D4F4D45533D171656D4D61453C5508EE798C1F43C7D50A016850035" + "88C6")
        .chunked(2).map { it.toInt(16).toByte() }.toByteArray()

    /**
     * Const keeps its state for the whole run, so each test starts with the launcher's imei, only
     * collar known, bark listening off and the MQTT flag cleared. mqttLinks then waits for that
     * flag to be set again.
     */
    @Before
    fun startsAsTheLauncherLeavesIt() {
        Const.imei = "860123456789012"
        Const.bigDevices.clear()
        Const.bigDevices.add(collar)
        Const.isBarkListener = false
        Const.connectMQTT = false
        // NetManager takes its host once a run, so the radio's back-fill of positions asks the same local server.
        putString2Sp("HOST_URL", ServerJobsTest.server.url("/").toString())
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    /** The service's MQTT manager is one for the app: it goes with the service, as when the app ends. */
    @After
    fun stopsTheService() {
        service?.destroy()
        // Clears the filter flag in Const so that no test starts with filtering on.
        Const.isFilterData = false
    }

    /** Starts the service as the app does; the test's end destroys it, so no late work of it reaches the next test. */
    private fun startService() = Robolectric.buildService(CmdService::class.java).also { service = it }.create().get()

    /** Starts the service on the local broker and gives the collar side, connected once the service is. */
    private fun mqttLinks(): MqttClient {
        // The broker URI is stored before the service starts.
        putString2Sp("MQTT_URI", broker)
        val cmdService = startService()
        waitFor { cmdService.mqttManager!!.isConnected() && Const.connectMQTT }
        // The collar side connects only after the service has connected; MemoryPersistence keeps
        // the client's in-flight messages in memory rather than in files.
        return MqttClient(broker, "collar", MemoryPersistence()).apply { connect() }
    }

    /** Taps the main screen's bark button on the 4G collar and gives the request that reaches the collar. */
    private fun barkOn4gCollar(main: MainMapActivity, collarSide: MqttClient): PlayAudioEntity {
        // With a capacity of one, offer drops any later message, and poll returns null after ten
        // seconds if nothing came.
        val requests = ArrayBlockingQueue<String>(1)
        // Subscribes before the tap, because an MQTT broker does not pass a non-retained message
        // to a client that subscribes later.
        collarSide.subscribe("${collar4g.imei}/playaudio/set") { _, message -> requests.offer(String(message.payload)) }
        main.binding.rvMainMapDevice.clickItem(0)
        main.binding.ivMapBark.performClick()
        return Gson().fromJson(requests.poll(10, TimeUnit.SECONDS), PlayAudioEntity::class.java)
    }

    /**
     * Answers the service on the set_reply topic with QoS 1, not retained; only the message text
     * varies between the tests.
     */
    private fun MqttClient.reply(message: String) =
        publish("${collar4g.imei}/playaudio/set_reply", "{\"version\":\"1.0\",\"message\":\"$message\",\"method\":\"playaudio/set\"}".toByteArray(), 1, false)

    @Test
    fun aGpsFrameFromTheRadioMovesItsCollar() {
        // Added next to collar so that the frame's imei finds a device to move.
        val dog = BigDevice(860123456789012, name = "Rex", markerType = 0)
        Const.bigDevices.add(dog)
        val service = startService()
        // The frame is handed over as if it had been read from the serial port; the test polls
        // until lastLat leaves 0.0.
        service.onNotifySerialPortData(gpsFrame)
        waitFor { dog.lastLat != 0.0 }
        assertEquals(30.5, dog.lastLat, 1e-4)
        assertEquals(104.06, dog.lastLng, 1e-4)
        assertEquals(80, dog.battery)
    }

    @Test
    fun theSocketLinkSharesTheDevicesAndTakesTheirPositions() {
        // ServerSocket(0) takes a free port, which is written to SOCKET_PORT before the service
        // starts; use closes the sockets at the end.
        ServerSocket(0).use { server ->
            putString2Sp("SOCKET_HOST", "127.0.0.1")
            putString2Sp("SOCKET_PORT", server.localPort.toString())
            startService()
            server.accept().use { socket ->
                val input = socket.getInputStream().bufferedReader()
                // The service's first line carries its own imei with V1.0 and kind 1, and lists
                // collar under F07 with a 1.
                assertEquals("YX${Const.imei}|V1.0|1|{F07#${collar.imei},1}", input.readLine())
                // The asserts expect 113.9 as lastLng, 22.5 as lastLat and 80 as battery. A speed
                // of 5.5 is expected as speed 5 and speedPoint 5, the whole part and the tenths.
                socket.getOutputStream().write("${collar.imei}|1|1|{F24#113.9,22.5,0,5.5,10,90,80}\r\n".toByteArray())
                waitFor { collar.lastLat == 22.5 }
                assertEquals(113.9, collar.lastLng, 1e-9)
                assertEquals(80, collar.battery)
                assertEquals(5, collar.speed)
                assertEquals(5, collar.speedPoint)
            }
        }
    }

    @Test
    fun aGpsFrameFarFromTheOwnFixIsFilteredOutWhenTheSettingsSaySo() {
        val dog = BigDevice(860123456789012, name = "Rex", markerType = 0)
        Const.bigDevices.add(dog)
        // Filtering is switched on before the service starts, and the own fix at 39.9, 116.4 is
        // stamped with the current time.
        Robolectric.buildActivity(SettingActivity::class.java).setup().get().binding.swFilter.isChecked = true
        JLocationManager.myJPosition = JPosition(39.9, 116.4).apply { updateTime = System.currentTimeMillis() }
        val service = startService()
        service.onNotifySerialPortData(gpsFrame)
        // A set lastLocationTime shows the frame was handled; lastLat staying 0.0 shows that its
        // position, over nine degrees of latitude from the own fix, was dropped.
        waitFor { dog.lastLocationTime != 0L }
        assertEquals(0.0, dog.lastLat, 0.0)
    }

    @Test
    fun theOwnPositionIsSharedOverTheSocketLinkWhenTheSettingsSaySo() {
        ServerSocket(0).use { server ->
            putString2Sp("SOCKET_HOST", "127.0.0.1")
            putString2Sp("SOCKET_PORT", server.localPort.toString())
            Robolectric.buildActivity(SettingActivity::class.java).setup().get().binding.swIsShare.isChecked = true
            val service = startService()
            server.accept().use { socket ->
                socket.soTimeout = 10000
                // The own position is handed in directly, and the test reads lines until one
                // starts with the V1.1 kind 4 F24 prefix.
                service.onLocationChange(JPosition(30.5, 104.06))
                assertTrue(socket.getInputStream().bufferedReader().lineSequence().any { it.startsWith("YX${Const.imei}|V1.1|4|{F24#") })
            }
        }
    }

    @Test
    fun aTrainingCommandReachesA4gCollarOverMqttOnlyWhenTheSettingsSaySo() {
        val received = ArrayBlockingQueue<String>(1)
        val collarSide = mqttLinks()
        collarSide.subscribe("${collar.imei}/set_param") { _, message -> received.offer(String(message.payload)) }
        postEvent(EventTrainPet(byteArrayOf(0x41, 0x54), arrayListOf(collar.imei.toString())))
        // While the net-training switch is still off, nothing is expected on set_param within one
        // second.
        assertNull(received.poll(1, TimeUnit.SECONDS))
        Robolectric.buildActivity(SettingActivity::class.java).setup().get().binding.swOpenNetTrain.isChecked = true
        postEvent(EventTrainPet(byteArrayOf(0x41, 0x54), arrayListOf(collar.imei.toString())))
        val train = Gson().fromJson(received.poll(10, TimeUnit.SECONDS), TrainEntity::class.java)
        collarSide.disconnect()
        // train_param is the two bytes written as hex: 0x41 and 0x54 give "4154".
        assertEquals("4154", train.train_param)
        assertEquals("set_param", train.method)
    }

    @Test
    fun aBarkingCollarOn4gIsHeardOverMqtt() {
        // collar4g is put on the main screen first, and then the service connects.
        val main = launch(collar4g)
        val collarSide = mqttLinks()
        val amr = File(main.cacheDir, "${collar4g.imei}.amr")
        // ShadowMediaPlayer needs media info registered for a data source before a player can use
        // it; here that means a duration of 100 ms and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(amr.path), ShadowMediaPlayer.MediaInfo(100, 0))
        // A thread-safe list is used because the create listener can add players while waitFor
        // reads the list.
        val players = CopyOnWriteArrayList<ShadowMediaPlayer>()
        ShadowMediaPlayer.setCreateListener { _, player -> players.add(player) }
        val request = barkOn4gCollar(main, collarSide)
        // The request is expected to switch listening on with a timeout of 5.
        assertEquals("on", request.params!!.switchX)
        assertEquals(5, request.params!!.timeout)
        collarSide.reply("audio start")
        // After "audio start", the audio bytes arrive on the amr topic. They are expected
        // unchanged in cacheDir under the imei with .amr, and a player is expected to have started
        // or finished.
        collarSide.publish("${collar4g.imei}/playaudio/amr", "#!AMR\n<".toByteArray(), 1, false)
        val played = setOf(ShadowMediaPlayer.State.STARTED, ShadowMediaPlayer.State.PLAYBACK_COMPLETED)
        waitFor { main.binding.ivMapBark.isSelected && players.any { it.state in played } }
        assertArrayEquals("#!AMR\n<".toByteArray(), amr.readBytes())
        // "audio stop" is expected to unselect the bark button.
        collarSide.reply("audio stop")
        waitFor { !main.binding.ivMapBark.isSelected }
        collarSide.disconnect()
    }

    @Test
    fun a4gCollarThatCannotListenShowsTheFailure() {
        val main = launch(collar4g)
        val collarSide = mqttLinks()
        barkOn4gCollar(main, collarSide)
        // An "error" reply is expected to show the bark_listen_failed toast and leave the button
        // unselected.
        collarSide.reply("error")
        waitFor { ShadowToast.getTextOfLatestToast() == main.getString(R.string.bark_listen_failed) }
        assertFalse(main.binding.ivMapBark.isSelected)
        collarSide.disconnect()
    }

    @Test
    fun a4gCollarMovesWithItsLocateData() {
        Const.bigDevices.add(collar4g)
        val collarSide = mqttLinks()
        val topic = "${collar4g.imei}/locate_data"
        // Published as retained, so the service receives it even if it subscribes after the
        // publish.
        collarSide.publish(topic, "${collar4g.imei}|1|1|{F24#113.9,22.5,0,5,10,90,80}".toByteArray(), 1, true)
        waitFor { collar4g.lastLat == 22.5 }
        // An empty retained payload removes the retained message from the broker, so later
        // subscribers do not receive this position.
        collarSide.publish(topic, ByteArray(0), 1, true)
        collarSide.disconnect()
        assertEquals(113.9, collar4g.lastLng, 1e-9)
        // The service's end disconnects its client from the broker.
        val client = MQTTManager::class.java.getDeclaredField("mqttClient").apply { isAccessible = true }
            .get(service!!.get().mqttManager) as MqttAsyncClient
        service!!.destroy()
        // Cleared so that @After does not destroy the service a second time.
        service = null
        waitFor { !client.isConnected }
    }
}
