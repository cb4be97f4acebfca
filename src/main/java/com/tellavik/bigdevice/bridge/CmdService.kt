/*
 * Keeps the handheld's serial radio, socket, MQTT, BLE and location links running while the
 * service lives; onCreate opens them and onDestroy closes them. Serial bytes go to CmdManager,
 * whose parsed fields return through onFormatSuccess. Those fields, location fixes and MQTT
 * messages are each handled in a coroutine on ioCs, whose SupervisorJob stops one failing handler
 * from cancelling the others. Screens drive bark listening, training, topic subscriptions and the
 * device list through the EventBus subscribers here. The handlers share Const.bigDevices and
 * persist devices, trail points and fence alarms through the Box helpers.
 */
package com.tellavik.bigdevice.bridge

import android.app.Service
import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.IBinder
import android_serialport_api.SerialPortManager
import com.easysocket.EasySocket
import com.easysocket.entity.SocketAddress
import com.google.gson.Gson
import com.tellavik.bigdevice.activity.AudioRouter
import com.tellavik.bigdevice.activity.MainMapActivityStopPlayRefresh
import com.tellavik.bigdevice.ble.BluetoothHelper
import com.tellavik.bigdevice.box.BoxManager
import com.tellavik.bigdevice.const_.Const
import com.tellavik.bigdevice.entity.BigDevice
import com.tellavik.bigdevice.entity.EventInitBigDeviceList
import com.tellavik.bigdevice.entity.EventBarkMarker
import com.tellavik.bigdevice.entity.EventInitPairChannel
import com.tellavik.bigdevice.entity.EventIsCall
import com.tellavik.bigdevice.entity.EventRemoveBigDevice
import com.tellavik.bigdevice.entity.EventReset
import com.tellavik.bigdevice.entity.EventStartPlayAudio
import com.tellavik.bigdevice.entity.EventStopPlayAudio
import com.tellavik.bigdevice.entity.EventStopPlayRefreshUI
import com.tellavik.bigdevice.entity.EventSubscribeTopic
import com.tellavik.bigdevice.entity.EventTrainPet
import com.tellavik.bigdevice.entity.FenceEntity
import com.tellavik.bigdevice.entity.FenceWarming
import com.tellavik.bigdevice.entity.JPosition
import com.tellavik.bigdevice.entity.PlayAudioEntity
import com.tellavik.bigdevice.entity.SetReplyEntity
import com.tellavik.bigdevice.entity.TrainEntity
import com.tellavik.bigdevice.ktx.DogFilter
import com.tellavik.bigdevice.ktx.put2Box
import com.tellavik.bigdevice.ktx.removeFromBox
import com.tellavik.bigdevice.map.location.JLocationManager
import com.tellavik.bigdevice.utils.FenceUtils
import com.tellavik.bigdevice.utils.MQTTManager
import com.tellavik.bigdevice.utils.NotifyUtils
import com.tellavik.bigdevice.utils.SmartReConnection
import com.tellavik.bigdevice.utils.SoundVibrationManager
import com.tellavik.bigdevice.utils.openOrCloseGpIoBuzzer
import com.tellavik.common.ktx.byteArrayToHexString
import com.tellavik.common.ktx.getBooleanBySp
import com.tellavik.common.ktx.getIntBySp
import com.tellavik.common.ktx.getStringBySp
import com.tellavik.common.ktx.postEvent
import com.tellavik.common.ktx.registerThisToEventBus
import com.tellavik.common.ktx.timer
import com.tellavik.common.ktx.toDateString
import com.tellavik.common.ktx.unregisterThisToEventBus
import com.tellavik.common.utils.KeyConstant
import com.tellavik.common.utils.LogUtil
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The background links: the radio on the serial port and its frame parser, the socket link, MQTT, the BLE
 * peripheral and the own location. What they receive goes to the bridge handlers, which store it and post it on.
 * The socket and MQTT links start only when the preferences SOCKET_HOST/SOCKET_PORT and MQTT_URI name a server.
 */
class CmdService : Service(), SerialPortManager.OnSerialPortCallback, CmdManager.OnFormatDataListener,
    JLocationManager.OnLocationChangedListener {

    var isInitPair = false
    /**
     * Null when MQTT_URI is empty; every publish and subscribe below goes through ?. and then
     * sends nothing.
     */
    var mqttManager: MQTTManager? = null
    var myLocation = JPosition()
    /**
     * Cancelled in onDestroy, which also cancels any handlers still running.
     */
    private val ioCs = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var jLocationManager: JLocationManager? = null
    private lateinit var soundVibrationManager: SoundVibrationManager
    private lateinit var audioRouter: AudioRouter
    /**
     * At most one player exists at a time: playAudio and onDestroy release the old one before it
     * is dropped.
     */
    private var mediaPlayer: MediaPlayer? = null

    /** Fence uid and device imei of each device now outside the fence, so that an exit alerts once. */
    private val outsideFences = HashSet<String>()

    /**
     * Started with startService only; returning null means no client can bind.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        registerThisToEventBus()
        soundVibrationManager = SoundVibrationManager(this)
        audioRouter = AudioRouter(getSystemService(AUDIO_SERVICE) as AudioManager)
        // Both callbacks are registered before openSerialPort so that the open notice and the
        // first bytes have a receiver.
        SerialPortManager.addOnSerialPortCallback(this)
        CmdManager.addOnFormatDataListener(this)
        openSerialPort()
        val host = getStringBySp("SOCKET_HOST")
        if (!host.isNullOrEmpty()) {
            val reconnection = SmartReConnection()
            // SOCKET_PORT must hold a decimal port whenever SOCKET_HOST is set. The connection and
            // its listener share the same SmartReConnection instance.
            EasySocket.createConnection(
                SocketAddress(host, getStringBySp("SOCKET_PORT")!!.toInt()), reconnection,
                ReconnectingSocketListener(reconnection, this)
            )
        }
        val mqttUri = getStringBySp("MQTT_URI")
        if (!mqttUri.isNullOrEmpty()) {
            // Const.imei must already be set, as SplashActivity.gotoMain does before it starts
            // this service.
            mqttManager = MQTTManager.getInstance(this, mqttUri, Const.imei).apply {
                // Both listeners hand their work to ioCs, so parsing and storage run on IO threads
                // rather than on the thread that calls the listener.
                connectionListener = { ioCs.launch { MqttConnectionEventAction(it, this@CmdService).invoke() } }
                messageListener = { topic, message -> ioCs.launch { mqttMessage(topic, message) } }
                connect()
            }
        }
        // Skipped entirely when BluetoothHelper.instance is null.
        BluetoothHelper.instance?.run {
            initBluetooth(this@CmdService)
            setupGattServer(this@CmdService)
            startAdvertising()
        }
        jLocationManager = JLocationManager.getJLocationManger(this, this).apply { openLocationService() }
    }

    override fun onDestroy() {
        // The EventBus, location, parser and serial callbacks are removed before the port and
        // links close, and ioCs is cancelled last.
        unregisterThisToEventBus()
        jLocationManager?.closeLocationService()
        CmdManager.removeOnFormatDataListener(this)
        SerialPortManager.removeOnSerialPortCallback(this)
        SerialPortManager.closeSerialPort()
        EasySocket.getInstance()?.disconnect()
        mqttManager?.dispose()
        mediaPlayer?.release()
        soundVibrationManager.release()
        ioCs.cancel()
        super.onDestroy()
    }

    override fun onOpenSerialPort() {
        postEvent(EventInitPairChannel())
    }

    override fun onNotifySerialPortData(byteArray: ByteArray) {
        // Raw chunks go to the shared parser, and its results come back through onFormatSuccess.
        CmdManager.formatBytes(byteArray)
    }

    override fun onFormatSuccess(datas: ArrayList<String>, bytes: ByteArray) {
        // Each parsed batch is handled in its own coroutine, off the serial callback's thread.
        ioCs.launch { CmdServiceFormatSuccess(datas, this@CmdService).run() }
    }

    override fun onLocationChange(jPosition: JPosition) {
        ioCs.launch { handleLocationChange(jPosition) }
    }

    override fun onLocationError(message: String) {
        unLocationLaunch()
    }

    fun formatGps(text: String, source: String) {
        // mqttMessage calls this with source "mqtt", and the source travels with the text into
        // formatGpsCommand.
        ioCs.launch { formatGpsCommand(source, text) }
    }

    /**
     * The radio's audio goes off when a bark-listening window ends.
     */
    fun openOrCloseGpIo() {
        openOrCloseGpIoBuzzer("0")
    }

    fun refreshAudioUI(isPlay: Boolean, isError: Boolean, isNetwork: Boolean = false) {
        // isNetwork defaults to false; the MQTT bark replies pass true.
        postEvent(EventStopPlayRefreshUI(isPlay, isError, isNetwork))
    }

    /**
     * What a 4G collar sends over MQTT: the reply and the audio of its bark listening, the reply to a
     * parameter, its position.
     */
    private fun mqttMessage(topic: String, message: ByteArray) {
        // Topics have the form imei plus a KeyConstant suffix. For "123/x", imei is "123" and "/x"
        // is the part matched below.
        val imei = topic.substringBefore("/")
        val text = String(message)
        when (topic.removePrefix(imei)) {
            // A reply whose message matches none of the three constants is ignored.
            KeyConstant.SETREPLYPLAYAUDIO -> when (Gson().fromJson<SetReplyEntity>(text, SetReplyEntityTypeToken().type).message) {
                KeyConstant.SETREPLYAUDIOSTART -> {
                    Const.isBarkListener = true
                    refreshAudioUI(true, false, true)
                    // The marker is posted only if the collar is already in Const.bigDevices.
                    Const.bigDevices.find { it.imei.toString() == imei }?.let { postEvent(EventBarkMarker(it)) }
                    // The window ends BARKTIME + 1 seconds later. With the fallback of 5 that is
                    // 6000 ms, after which BarkListenerOffAction runs.
                    timer((getIntBySp("BARKTIME", 5) + 1) * 1000L, BarkListenerOffAction(this))
                }
                KeyConstant.SETREPLYAUDIOSTOP -> {
                    Const.isBarkListener = false
                    refreshAudioUI(false, false, true)
                }
                KeyConstant.SETREPLYERROR -> refreshAudioUI(false, true, true)
            }
            // Each clip overwrites the collar's previous <imei>.amr in cacheDir before it is
            // played.
            KeyConstant.AMRPLAYAUDIO -> playAudio(File(cacheDir, "$imei.amr").apply { writeBytes(message) })
            KeyConstant.SETPARAMREPLY ->
                LogUtil.d("MQTTMessage", "set_param_reply===" + Gson().fromJson<SetReplyEntity>(text, SetReplyEntityTypeToken().type))
            KeyConstant.LOCATEDATA -> formatGps(text, "mqtt")
        }
    }

    /**
     * A 4G collar's barks, played through the earpiece or the speaker as ISCALL says.
     */
    @Synchronized
    private fun playAudio(amr: File) {
        // Routing is chosen first, then any earlier clip is released and replaced. @Synchronized
        // keeps two IO coroutines from interleaving that swap, and prepare blocks until the file
        // is ready.
        eventIsCall(EventIsCall())
        mediaPlayer?.release()
        mediaPlayer = MediaPlayer()
        mediaPlayer?.apply {
            setDataSource(amr.path)
            setOnCompletionListener { MainMapActivityStopPlayRefresh() }
            prepare()
            start()
        }
    }

    /**
     * A stay marker has gone: alerts with the device's shock type, unless this stay was told already.
     */
    fun repeatTwicePerSecond(imei: String, isTip: Boolean, shockType: Int) {
        if (!isTip) soundVibrationManager.playEffect(imei, shockType)
    }

    /**
     * The device's new fix, kept on the device and stored in its trail.
     */
    fun updateLatLng(bigDevice: BigDevice, lat: Double, lng: Double, sourceType: String) {
        // With filtering on, a fix that DogFilter rejects leaves the last position and the trail
        // untouched.
        if (Const.isFilterData && DogFilter.isErrorLatLng(bigDevice.imei.toString(), lat, lng)) return
        // Only the in-memory device changes here; putDeviceLastInfo persists it.
        bigDevice.lastLat = lat
        bigDevice.lastLng = lng
        val now = System.currentTimeMillis()
        // The stored point gets the same instant twice, once as text and once as epoch
        // milliseconds.
        JPosition(lat, lng, now.toDateString("yyyy-MM-dd HH:mm:ss"), bigDevice.imei, sourceType, now).put2Box()
    }

    fun putDeviceLastInfo(bigDevice: BigDevice) {
        bigDevice.put2Box()
    }

    fun mainDeviceUpdate(bigDevice: BigDevice) {
        postDeviceLocation(bigDevice)
    }

    fun showNewDevice(jPosition: JPosition) = postRefreshGps(jPosition)

    fun showDevice(jPosition: JPosition) = postRefreshGpsIfLocated(jPosition)

    fun showTrajectory(jPosition: JPosition) = postRefreshTrajectory(jPosition)

    /**
     * When the device leaves the fence, records the alarm and notifies, if the fence's alert is on.
     */
    fun fenceNotification(fenceEntity: FenceEntity, imei: String) {
        // An imei that is not in Const.bigDevices is ignored.
        val device = Const.bigDevices.find { it.imei.toString() == imei } ?: return
        val key = "${fenceEntity.uid}/$imei"
        // The test takes longitude before latitude and uses the lastLng and lastLat that
        // updateLatLng sets.
        if (FenceUtils.isPtInPoly(device.lastLng, device.lastLat, fenceEntity.positions)) {
            // Being inside again clears the pair, so the next exit alerts once more.
            outsideFences.remove(key)
        } else if (outsideFences.add(key) && fenceEntity.isOpenFence) {
            BoxManager.getBox(FenceWarming::class.java)
                .put(FenceWarming(device.name, fenceEntity.name, device.fontColor, System.currentTimeMillis(), System.currentTimeMillis()))
            NotifyUtils.notify(device.name, fenceEntity.name)
            if (fenceEntity.isOpenVibration) soundVibrationManager.playEffect(imei, device.shockType)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventReset(eventReset: EventReset) {
        EventResetLambda(this).invoke()
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun eventIsCall(eventIsCall: EventIsCall) {
        // ISCALL on selects the earpiece; otherwise audio goes to the speaker.
        if (getBooleanBySp("ISCALL")) audioRouter.setToEarpieceMode() else audioRouter.setToSpeakerMode()
    }

    /**
     * Bark listening on a 4G collar, asked and ended over MQTT for BARKTIME seconds.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun eventStartPlayAudio(eventStartPlayAudio: EventStartPlayAudio) {
        publishPlayAudio(eventStartPlayAudio.imei, KeyConstant.PLAYAUDIOON)
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun eventStopPlayAudio(eventStopPlayAudio: EventStopPlayAudio) {
        publishPlayAudio(eventStopPlayAudio.imei, KeyConstant.PLAYAUDIOOFF)
    }

    private fun publishPlayAudio(imei: String, switch: String) {
        val request = PlayAudioEntity(KeyConstant.PLAYAUDIOVERSION, KeyConstant.SETPLAYAUDIO_METHOD)
            .apply { params = PlayAudioEntity.ParamsDTO(switch, getIntBySp("BARKTIME", 5)) }
        mqttManager?.publish(imei + KeyConstant.SETPLAYAUDIO, Gson().toJson(request, PlayAudioEntityTypeToken().type))
    }

    /**
     * A training command also goes to the 4G collars it names, over MQTT, when ISNETTRAIN is on.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun eventTrainPet(eventTrainPet: EventTrainPet) {
        // Nothing is sent when ISNETTRAIN is off. Otherwise one message goes to each imei,
        // carrying the command bytes as hex text.
        if (getBooleanBySp("ISNETTRAIN")) eventTrainPet.deviceImei.forEach {
            mqttManager?.publish(
                it + KeyConstant.SETPARAM,
                Gson().toJson(TrainEntity("1.0", eventTrainPet.content.byteArrayToHexString(), "set_param"))
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun eventSubscribeTopic(eventSubscribeTopic: EventSubscribeTopic) {
        // The four topics match the suffixes that mqttMessage handles, each prefixed with the
        // collar's imei.
        listOf(KeyConstant.AMRPLAYAUDIO, KeyConstant.SETREPLYPLAYAUDIO, KeyConstant.SETPARAMREPLY, KeyConstant.LOCATEDATA)
            .forEach { mqttManager?.subscribe(eventSubscribeTopic.imei + it) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventRemoveBigDevice(eventRemoveBigDevice: EventRemoveBigDevice) {
        // Every entry with that imei is dropped before the stored row is deleted.
        Const.bigDevices.removeAll { it.imei == eventRemoveBigDevice.bigDevice.imei }
        eventRemoveBigDevice.bigDevice.removeFromBox()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInitBigDeviceList(eventInitBigDeviceList: EventInitBigDeviceList) {
        val bigDevice = eventInitBigDeviceList.bigDevices
        // A device whose imei is already listed is not added again, and the existing entry is
        // kept.
        if (Const.bigDevices.none { it.imei == bigDevice.imei }) Const.bigDevices.add(bigDevice)
    }
}
