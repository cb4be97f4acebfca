/*
 * Runs the phone as a BLE peripheral. It names the adapter, opens a GATT server with one service
 * that holds read, write and notify characteristics, and advertises that service. Text commands
 * arrive as writes, are buffered until a write ends in CRLF, and are then split into '#'-separated
 * commands. Those commands edit, delete or trigger devices held in Const.bigDevices, or answer
 * heartbeats and list requests. Replies go back as notifications through sendData, which
 * serializes sends on a mutex and retries, while sendLargeData cuts long replies into chunks with
 * a header. initBluetooth must run before setupGattServer and startAdvertising, and release tears
 * everything down.
 */
package com.tellavik.bigdevice.ble

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattServer
import android.bluetooth.BluetoothGattServerCallback
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.AdvertiseCallback
import android.bluetooth.le.AdvertiseData
import android.bluetooth.le.AdvertiseSettings
import android.bluetooth.le.BluetoothLeAdvertiser
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.ParcelUuid
import android.telephony.TelephonyManager
import android.view.Gravity

import com.tellavik.bigdevice.R
import com.tellavik.bigdevice.bridge.CmdManager
import com.tellavik.bigdevice.const_.Const
import com.tellavik.bigdevice.entity.BigDevice
import com.tellavik.bigdevice.entity.EventInitBigDeviceList
import com.tellavik.bigdevice.entity.EventRemoveBigDevice
import com.tellavik.bigdevice.ktx.put2Box
import com.tellavik.common.ktx.postEvent
import com.tellavik.common.ktx.putIntToSp
import com.tellavik.common.ktx.showToast
import com.tellavik.common.utils.LogUtil

import java.util.UUID
import kotlin.math.ceil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Holds all BLE state in one object, reached through the companion instance getter. The
 * framework's GATT and advertise callbacks and sendData's IO coroutines all read and write
 * connectedDevice, the characteristics and the server.
 */
class BluetoothHelper {
    private val TAG = "BluetoothHelper"

    /**
     * Set by initBluetooth. When it is null or disabled, isBluetoothAvailable returns false and
     * sendData drops every send.
     */
    var bluetoothAdapter: BluetoothAdapter? = null
    private var bluetoothLeAdvertiser: BluetoothLeAdvertiser? = null
    private var bluetoothGattServer: BluetoothGattServer? = null
    private var bluetoothManager: BluetoothManager? = null
    /**
     * Created in setupGattServer's delayed block and cleared by release. sendData dereferences
     * notifyCharacteristic with !!, so a send before setup ends in its exception path and retries.
     */
    private var readCharacteristic: BluetoothGattCharacteristic? = null
    private var writeCharacteristic: BluetoothGattCharacteristic? = null
    private var notifyCharacteristic: BluetoothGattCharacteristic? = null

    private val serviceUuid: UUID = UUID.fromString("0000B81D-0000-1000-8000-00805F9B34FB")
    private val readCharacteristicUuid: UUID = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb")
    private val writeCharacteristicUuid: UUID = UUID.fromString("0000B81F-0000-1000-8000-00805F9B34FB")
    private val notifyCharacteristicUuid: UUID = UUID.fromString("0000B820-0000-1000-8000-00805F9B34FB")
    /**
     * Standard Client Characteristic Configuration descriptor UUID. onDescriptorWriteRequest
     * accepts writes only to a descriptor with this UUID.
     */
    private val iosUuid: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")

    private var bleCallback: BleCallback? = null
    /**
     * The single tracked central. Each connect overwrites it, and a disconnect clears it only when
     * the disconnect comes from this same device.
     */
    var connectedDevice: BluetoothDevice? = null
    /**
     * Snapshot of the Const.bigDevices entries with markerType 0, rebuilt by initBigDevices before
     * each complete message. PET, DELETE and the list reply look devices up here, while EDIT and
     * the shock updates search Const.bigDevices directly.
     */
    private var bigDevices: ArrayList<BigDevice> = arrayListOf()
    /**
     * Collects write fragments until one ends with CRLF. It is cleared on each new connection,
     * after each complete message and on release.
     */
    private val receivedDataBuffer = StringBuilder()
    
    /**
     * Set true only by onStartSuccess. It is cleared on failure, by stopAdvertising and by
     * release.
     */
    var isAdvertising = false
    
    /**
     * Guards release. isReleasing makes a nested call from the same thread return at once, since a
     * Java monitor lets the holding thread re-enter.
     */
    private val connectionLock = Any()
    /**
     * Serializes notification sends across coroutines, so the chunks from sendLargeData leave one
     * at a time.
     */
    private val sendMutex = Mutex()
    private var isReleasing = false
    
    /**
     * Kept for the string resource in petExt and the TelephonyManager lookup in getImei.
     */
    private var mContext: Context? = null

    /**
     * Turns the advertiser's asynchronous result into isAdvertising and the matching BleCallback
     * event.
     */
    private val advertiseCallback = object : AdvertiseCallback() {
        override fun onStartSuccess(settingsInEffect: AdvertiseSettings) {
            super.onStartSuccess(settingsInEffect)
            isAdvertising = true
            LogUtil.d(TAG, "BLE广播已启动")
            bleCallback?.onAdvertisingStarted()
        }
        
        override fun onStartFailure(errorCode: Int) {
            super.onStartFailure(errorCode)
            isAdvertising = false
            LogUtil.e(TAG, "BLE广播启动失败, errorCode: $errorCode")
            bleCallback?.onAdvertisingFailed(errorCode)
        }
    }

    private val gattServerCallback = object: BluetoothGattServerCallback() {
        override fun onConnectionStateChange(device: BluetoothDevice, status: Int, newState: Int) {
            super.onConnectionStateChange(device, status, newState)
            // On connect the buffer is cleared, so a fragment left by a previous central is not
            // joined to new data. Const.sendGps follows the tracked connection.
            when (newState) {
                BluetoothProfile.STATE_CONNECTED -> {
                    connectedDevice = device
                    receivedDataBuffer.clear()
                    bleCallback?.onDeviceConnected(device)
                    Const.sendGps = true
                }
                BluetoothProfile.STATE_DISCONNECTED -> {
                    // A different central disconnecting leaves the tracked device and sendGps
                    // untouched.
                    if (device == connectedDevice) {
                        connectedDevice = null
                        bleCallback?.onDeviceDisconnected(device)
                        Const.sendGps = false
                    }
                }
            }
        }
        @SuppressLint("MissingPermission")
        override fun onDescriptorWriteRequest(
            device: BluetoothDevice,
            requestId: Int,
            descriptor: BluetoothGattDescriptor,
            preparedWrite: Boolean,
            responseNeeded: Boolean,
            offset: Int,
            value: ByteArray
        ) {
            // The written value is stored on the descriptor and echoed in the success response.
            // The comparison with ENABLE_NOTIFICATION_VALUE only picks the log text and changes no
            // state.
            if (descriptor.uuid == iosUuid) {
                descriptor.value = value
                bluetoothGattServer?.sendResponse( device, requestId, BluetoothGatt.GATT_SUCCESS,
                    offset,
                    value
                )
                val isEnabled = value.contentEquals(
                    BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                )
                LogUtil.d("BLE", "iOS 请求 ${if (isEnabled) "开启" else "关闭"} 通知")
            } else {
                // Any other descriptor is refused with GATT_FAILURE and no payload.
                bluetoothGattServer?.sendResponse(
                    device,
                    requestId,
                    BluetoothGatt.GATT_FAILURE,
                    offset,
                    null
                )
            }
        }
        override fun onMtuChanged(device: BluetoothDevice?, mtu: Int) {
            super.onMtuChanged(device, mtu)
            LogUtil.d(TAG, "MTU changed to: $mtu for device: ${device?.address}")
        }
        @SuppressLint("MissingPermission")
        override fun onCharacteristicReadRequest(
            device: BluetoothDevice,
            requestId: Int,
            offset: Int,
            characteristic: BluetoothGattCharacteristic
        ) {
            super.onCharacteristicReadRequest(device, requestId, offset, characteristic)
            LogUtil.d(TAG, "onCharacteristicReadRequest: ${characteristic.uuid}")
            // The read characteristic always answers a fixed text whatever the offset. Other
            // characteristics answer their current stored value.
            if (readCharacteristicUuid == characteristic.uuid) {
                characteristic.value = "Read response from Peripheral".toByteArray()
                bluetoothGattServer?.sendResponse(
                    device,
                    requestId,
                    BluetoothGatt.GATT_SUCCESS,
                    offset,
                    "Read response from Peripheral".toByteArray()
                )
            } else {
                bluetoothGattServer?.sendResponse(
                    device,
                    requestId,
                    BluetoothGatt.GATT_SUCCESS,
                    offset,
                    characteristic.value
                )
            }
        }
        @SuppressLint("MissingPermission")
        override fun onCharacteristicWriteRequest(
            device: BluetoothDevice,
            requestId: Int,
            characteristic: BluetoothGattCharacteristic,
            preparedWrite: Boolean,
            responseNeeded: Boolean,
            offset: Int,
            value: ByteArray
        ) {
            super.onCharacteristicWriteRequest(device, requestId, characteristic, preparedWrite, responseNeeded, offset, value)
            // Example: writes 'HEARTBEAT#PI' then 'NG\r\n'. The first is only buffered, and
            // acknowledged when responseNeeded. The second completes 'HEARTBEAT#PING\r\n', which
            // is processed and answered inside processCompleteData. Only the latest fragment is
            // checked, so a message is handled when a write ends exactly on CRLF.
            if (writeCharacteristicUuid == characteristic.uuid) {
                val receivedData = String(value)
                receivedDataBuffer.append(receivedData)

                if (receivedData.endsWith("\r\n")) {
                    val completeData = receivedDataBuffer.toString()
                    processCompleteData(completeData, device, requestId, offset, responseNeeded)
                    // Cleared only after processing, because processCompleteData reads the whole
                    // buffer and has already answered this write.
                    receivedDataBuffer.clear()
                } else if (responseNeeded) {
                    bluetoothGattServer?.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset, null)
                }
            }
        }
        override fun onNotificationSent(device: BluetoothDevice, status: Int) {
            super.onNotificationSent(device, status)
            LogUtil.d(TAG, "onNotificationSent: status=$status")
            bleCallback?.onNotificationSent(device, status)
        }
    }

    /**
     * Handles one buffered message. It reports the raw text, refreshes the bigDevices snapshot,
     * then runs each non-empty CRLF-separated line as a command. A line without '#' is skipped. A
     * NumberFormatException aborts only its own line, so in 'PET#LED#abc#1\r\nHEARTBEAT#PING\r\n'
     * the failing 'abc'.toLong() is logged and the heartbeat is still answered.
     */
    private fun processCompleteData(completeData: String, device: BluetoothDevice, requestId: Int, offset: Int, responseNeeded: Boolean) {
        LogUtil.d(TAG, "收到完整数据: $completeData")

        bleCallback?.onDataReceived(device, completeData)
        initBigDevices()

        completeData.split("\r\n").filter { it.isNotEmpty() }.forEach { singleData ->
            val splitStr = singleData.split("#")
            if (splitStr.size >= 2) try {
                processCommand(splitStr)
            } catch (e: NumberFormatException) {
                LogUtil.w(TAG, "指令解析失败: $singleData")
            }
        }
        // The write is answered only after every command has run. Commands that launch coroutines
        // may still be sending at that point.
        if (responseNeeded) {
            bluetoothGattServer?.sendResponse(
                device,
                requestId,
                BluetoothGatt.GATT_SUCCESS,
                offset,
                null
            )
        }
    }

    /**
     * Dispatches on the first '#' field. 'PET#LED#<imei>#1' becomes petExt(imei, 4, 1) and turns
     * the LED on. 'PET#E_SHOCK#...' maps to type 0, and any other PET kind maps to 1. A PET line
     * without exactly four fields, an unknown keyword, or an unknown second field under HEARTBEAT
     * or CONNECT does nothing.
     */
    private fun processCommand(split: List<String>) {
        when (split[0]) {
            "EDIT" -> updateDevice(split)
            "DELETE" -> deleteDevice(split)
            "PET" -> if (split.size == 4) petExt(split[2], when(split[1]) { 
                "LED" -> 4 
                "E_SHOCK" -> 0
                else -> 1 
            }, split[3].toInt())
            "HEARTBEAT" -> when (split[1]) {
                "PING" -> sendData("HEARTBEAT#PONG\r\n".toByteArray())
            }
            "CONNECT" -> when (split[1]) {
                "OK" -> sendDeviceList()
            }
            "STAYTIEM" -> updateStayTime(split)
            "SHOCKTYPE" -> updateShockType(split)
            "SHOCKLEVEL" -> updateShockLevel(split)
        }
    }

    /**
     * Answers 'CONNECT#OK'. The snapshot is copied before the coroutine starts, so a later
     * initBigDevices clearing bigDevices does not change what is sent. The message is
     * 'F01#<count>#<own imei>#<records>\r\n', with records joined by '|' and fields by ','. Commas
     * in names become spaces so the field layout holds.
     */
    private fun sendDeviceList() {
        val devices = bigDevices.toList()
        CoroutineScope(Dispatchers.IO).launch {
            val data = devices.joinToString("|") {
                "${it.imei},${it.name.replace(",", " ")},${it.groupId},${it.index},${it.shockLeve},${it.shockType},${it.fontColor},${it.Hardware_version}"
            }
            sendLargeData("F01#${devices.size}#${Const.imei}#${data}\r\n")
        }
    }

    /**
     * Cuts a string into notifications of at most chunkSize bytes: two header bytes (chunk index,
     * chunk count) plus up to chunkSize - 2 payload bytes. With the default 150 and 400 bytes of
     * data, ceil(400/148) = 3 chunks carry bytes 0-147, 148-295 and 296-399, the last 104 bytes
     * long. An empty string gives zero chunks, but sendGps is still set.
     */
    private fun sendLargeData(data: String, chunkSize: Int = 150) {
        val dataBytes = data.toByteArray()
        val totalPackets = ceil(dataBytes.size.toDouble() / (chunkSize - 2)).toInt()

        LogUtil.d("BLE", "Original data size: ${dataBytes.size} bytes")
        LogUtil.d("BLE", "Chunk size: $chunkSize (${chunkSize - 2} payload + 2 header)")
        LogUtil.d("BLE", "Total chunks needed: $totalPackets")

        for (i in 0 until totalPackets) {
            val start = i * (chunkSize - 2)
            val end = minOf(start + (chunkSize - 2), dataBytes.size)
            val subData = dataBytes.copyOfRange(start, end)

            // Header: chunk index, total chunk count; followed by the payload
            val packetData = ByteArray(2 + subData.size).apply {
                this[0] = i.toByte()
                this[1] = totalPackets.toByte()
                System.arraycopy(subData, 0, this, 2, subData.size)
            }

            LogUtil.d("BLE", "Sending chunk ${i + 1}/$totalPackets, size: ${packetData.size} bytes")
            sendData(packetData)
            // Blocks the calling IO thread for 20 ms before the next chunk is handed to sendData.
            Thread.sleep(20)
        }
        // Set once every chunk has been handed to sendData, as the connect handler also does.
        Const.sendGps = true
    }

    /**
     * Handles 'SHOCKLEVEL#<imei>#<level>' only with exactly three fields. It matches
     * Const.bigDevices by imei text, then updates and persists through put2Box. An unknown imei is
     * ignored, and a non-numeric level throws NumberFormatException back to processCompleteData.
     */
    private fun updateShockLevel(split: List<String>) {
        if (split.size == 3) Const.bigDevices.find { it.imei.toString() == split[1] }?.apply {
            shockLeve = split[2].toInt()
            this.put2Box()
        }
    }

    /**
     * Same rules as updateShockLevel, applied to shockType.
     */
    private fun updateShockType(split: List<String>) {
        if (split.size == 3) Const.bigDevices.find { it.imei.toString() == split[1] }?.apply {
            shockType = split[2].toInt()
            this.put2Box()
        }
    }

    /**
     * 'STAYTIEM#<n>' stores n as an Int preference under the same key. A missing field does
     * nothing, and a non-numeric one throws to processCompleteData.
     */
    private fun updateStayTime(split: List<String>) { split.getOrNull(1)?.let { putIntToSp("STAYTIEM", it.toInt()) } }

    /**
     * Handles
     * 'EDIT#imei,name,groupId,index,shockLeve,shockType,fontColor,Hardware_version[,visibility]',
     * which needs at least eight comma fields with every numeric one parsing. Only a device
     * already in Const.bigDevices with that imei (the last match) is changed. index and
     * Hardware_version are parsed but not copied, and visibility changes only for '0' or '1'.
     */
    private fun updateDevice(split: List<String>) {
        split.getOrNull(1)?.let {
            val arr = it.split(",")
            if (arr.size >= 8) {
                val bigDevice = BigDevice(
                    imei = arr[0].toLong(),
                    name = arr[1],
                    groupId = arr[2].toLong(),
                    index = arr[3].toInt(),
                    shockLeve = arr[4].toInt(),
                    shockType = arr[5].toInt(),
                    fontColor = arr[6].toInt(),
                    Hardware_version = arr[7]
                )
                if (arr.size > 8) {
                    if (arr[8] == "0") bigDevice.isVisibility = false
                    else if (arr[8] == "1") bigDevice.isVisibility = true
                }
                Const.bigDevices.findLast { it.imei == bigDevice.imei }?.apply {
                    name = bigDevice.name
                    fontColor = bigDevice.fontColor
                    groupId = bigDevice.groupId
                    shockLeve = bigDevice.shockLeve
                    shockType = bigDevice.shockType
                    if (arr.getOrNull(8) == "0" || arr.getOrNull(8) == "1") isVisibility = bigDevice.isVisibility
                    this.put2Box()

                    // Group counts are rebuilt from scratch, since groupId may have moved the
                    // device. Only markerType 0 devices count.
                    Const.bigDeviceGroups.forEach {
                        it.deviceCount = Const.bigDevices.filter { device -> device.groupId == it.groupId && device.markerType == 0 }.size
                    }
                }
            }
        }
    }

    /**
     * 'DELETE#<imei>' finds the device in the bigDevices snapshot and posts EventRemoveBigDevice
     * for it. No list is changed here, and an unknown imei posts nothing.
     */
    private fun deleteDevice(split: List<String>) {
        bigDevices.findLast { it.imei.toString() == split[1] }?.apply {
            postEvent(EventRemoveBigDevice(this))
        }
    }

    /**
     * Sets bluetoothManager and bluetoothAdapter, which setupGattServer and startAdvertising read.
     * An empty adapter name is replaced by a fixed default, and a longer one is cut to its last
     * eight characters: 'Galaxy-Phone-01' (15 chars) becomes 'Phone-01'. Advertising includes this
     * name.
     */
    @SuppressLint("MissingPermission")
    fun initBluetooth(context: Context) {
        mContext = context
        bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        bluetoothAdapter = bluetoothManager?.adapter
        val name = bluetoothAdapter?.name
        if (name.isNullOrEmpty()) {
            bluetoothAdapter?.name = "QCOM-BTD"
        } else if (name.length > 8) {
            bluetoothAdapter?.name = name.substring(name.length - 8, name.length)
        }

        if (bluetoothAdapter == null) {
            LogUtil.e(TAG, "设备不支持蓝牙")
        }
    }
    
    /**
     * Closes any previous server, then 500 ms later on the main looper opens a fresh one and adds
     * one primary service. Until that block runs, the characteristic fields hold the old or null
     * values. The write characteristic accepts writes with and without response but requires an
     * encrypted link, and the notify characteristic carries the CCCD that onDescriptorWriteRequest
     * serves.
     */
    @SuppressLint("MissingPermission")
    fun setupGattServer(context: Context) {
        try {
            bluetoothGattServer?.close()
            bluetoothGattServer = null
        } catch (e: Exception) {
            LogUtil.w(TAG, "关闭旧GATT服务器失败: ${e.message}")
        }
        
        clearBluetoothCache()
        
        Handler(Looper.getMainLooper()).postDelayed({
            bluetoothGattServer = bluetoothManager?.openGattServer(context, gattServerCallback)

            if (bluetoothGattServer == null ) {
                LogUtil.e(TAG, "无法创建GATT服务器")
                return@postDelayed
            }

            val service = BluetoothGattService(serviceUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY)
            readCharacteristic = BluetoothGattCharacteristic(readCharacteristicUuid, BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ)
            writeCharacteristic = BluetoothGattCharacteristic(writeCharacteristicUuid, BluetoothGattCharacteristic.PROPERTY_WRITE or BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE_ENCRYPTED)
            notifyCharacteristic = BluetoothGattCharacteristic(notifyCharacteristicUuid, BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ)

            val descriptor = BluetoothGattDescriptor(
                UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), // 标准CCCD UUID
                BluetoothGattDescriptor.PERMISSION_READ or BluetoothGattDescriptor.PERMISSION_WRITE
            )
            notifyCharacteristic?.addDescriptor(descriptor)

            service.addCharacteristic(readCharacteristic)
            service.addCharacteristic(writeCharacteristic)
            service.addCharacteristic(notifyCharacteristic)

            bluetoothGattServer?.addService(service)
        }, 500)
    }
    
    /**
     * Advertises as connectable, with no timeout, balanced mode and medium power. The packet holds
     * the adapter name, the service UUID and manufacturer data built from Const.imei from index 9
     * on. Const.imei therefore needs at least nine characters, or substring throws. isAdvertising
     * changes only when advertiseCallback reports back.
     */
    @SuppressLint("MissingPermission")
    fun startAdvertising() {
        bluetoothLeAdvertiser = bluetoothAdapter?.bluetoothLeAdvertiser
        if (bluetoothLeAdvertiser == null) {
            LogUtil.e(TAG, "设备不支持BLE广播")
            return
        }
        
        val settings = AdvertiseSettings.Builder()
            .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_BALANCED)
            .setConnectable(true)
            .setTimeout(0)
            .setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_MEDIUM)
            .build()

        val data = AdvertiseData.Builder()
            .setIncludeDeviceName(true)
            .addServiceUuid(ParcelUuid(serviceUuid))
            .addManufacturerData(1, Const.imei.substring(9).toByteArray())
            .build()

        bluetoothLeAdvertiser?.startAdvertising(settings, data, advertiseCallback)
    }
    
    /**
     * Clears isAdvertising and notifies the callback at once, without waiting for the stack. The
     * same advertiseCallback instance identifies which advertisement to stop.
     */
    @SuppressLint("MissingPermission")
    fun stopAdvertising() {
        isAdvertising = false
        bluetoothLeAdvertiser?.stopAdvertising(advertiseCallback)
        bleCallback?.onAdvertisingStop()
    }
    
    /**
     * Sends data as one notification to connectedDevice, making up to maxRetry attempts with 500
     * ms between failures. onNotificationSent reports GATT_SUCCESS, or GATT_FAILURE after the last
     * attempt, on the main thread. When the adapter is off, nothing is sent and no callback fires.
     */
    fun sendData(data: ByteArray, maxRetry: Int = 3) {
        if (!isBluetoothAvailable()) {
            LogUtil.w(TAG, "蓝牙不可用")
            return
        }
        
        // UNDISPATCHED makes each call reach the mutex right away in the caller's thread, so
        // queued sends wait on the mutex in call order. The scope is not kept, so release does not
        // cancel pending sends.
        CoroutineScope(Dispatchers.IO).launch(start = CoroutineStart.UNDISPATCHED) { sendMutex.withLock {
            var retry = 0
            var success = false
            
            while (retry < maxRetry && !success) {
                try {
                    if (connectedDevice == null) {
                        @SuppressLint("MissingPermission") (bluetoothGattServer?.cancelConnection(connectedDevice))
                        kotlinx.coroutines.delay(100)
                        @SuppressLint("MissingPermission") (bluetoothGattServer?.connect(connectedDevice, false))
                        kotlinx.coroutines.delay(1000)
                    }
                    
                    // Gives null after 3000 ms, or false when no device or server exists or the
                    // stack did not queue the notification; both count as a failed attempt. With
                    // the default 3 and a stack that never queues, three attempts and 1.5 s of
                    // waits pass before GATT_FAILURE.
                    val result = kotlinx.coroutines.withTimeoutOrNull(3000) {
                        notifyCharacteristic?.value = data
                        
                        connectedDevice?.let { device ->
                            bluetoothGattServer?.let { server ->
                                val queued = server.notifyCharacteristicChanged(
                                    device,
                                    notifyCharacteristic!!,
                                    false
                                )
                                if (queued) LogUtil.d(TAG, "数据发送成功: ${String(data)}")
                                queued
                            } ?: false
                        } ?: false
                    }
                    
                    if (result == true) {
                        success = true
                        kotlinx.coroutines.withContext(Dispatchers.Main) {
                            bleCallback?.onNotificationSent(connectedDevice, BluetoothGatt.GATT_SUCCESS)
                        }
                    } else {
                        retry++
                        LogUtil.w(TAG, "发送失败，重试 $retry/$maxRetry")
                        kotlinx.coroutines.delay(500)
                    }
                    
                } catch (e: Exception) {
                    retry++
                    LogUtil.e(TAG, "发送异常: ${e.message}, 重试 $retry/$maxRetry")
                    kotlinx.coroutines.delay(500)
                }
            }
            
            if (!success) {
                LogUtil.e(TAG, "发送失败，达到最大重试次数")
                kotlinx.coroutines.withContext(Dispatchers.Main) {
                    bleCallback?.onNotificationSent(connectedDevice, BluetoothGatt.GATT_FAILURE)
                }
            }
        } }
    }
    
    /**
     * Only checks that the adapter exists and is enabled, not that a central is connected.
     */
    fun isBluetoothAvailable(): Boolean {
        return bluetoothAdapter?.isEnabled == true
    }
    
    fun setBleCallback(callback: BleCallback?) {
        this.bleCallback = callback
    }
    
    
    /**
     * Tears down advertising, the connection and the server, with each step in its own try so one
     * failure does not skip the later ones. isReleasing is reset in finally. The adapter and the
     * callback stay set, so setupGattServer and startAdvertising can run again afterwards.
     */
    @SuppressLint("MissingPermission")
    fun release() {
        synchronized(connectionLock) {
            if (isReleasing) return
            isReleasing = true
            
            try {
                try {
                    stopAdvertising()
                } catch (e: Exception) {
                    LogUtil.w(TAG, "停止广播异常: ${e.message}")
                }
                
                try {
                    connectedDevice?.let { device ->
                        bluetoothGattServer?.cancelConnection(device)
                        forceDisconnect()
                    }
                } catch (e: Exception) {
                    LogUtil.w(TAG, "断开连接异常: ${e.message}")
                    forceDisconnect()
                }
                
                try {
                    bluetoothGattServer?.close()
                } catch (e: Exception) {
                    LogUtil.w(TAG, "关闭GATT服务器异常: ${e.message}")
                } finally {
                    bluetoothGattServer = null
                }
                
                readCharacteristic = null
                writeCharacteristic = null
                notifyCharacteristic = null
                receivedDataBuffer.clear()
                connectedDevice = null
                isAdvertising = false
                
            } catch (e: Exception) {
                LogUtil.e(TAG, "释放资源出错: ${e.message}")
            } finally {
                isReleasing = false
            }
        }
    }
    
    /**
     * Cancels the link, closes the server and reports onDeviceDisconnected directly.
     * connectedDevice is cleared even when nothing was connected.
     */
    @SuppressLint("MissingPermission")
    private fun forceDisconnect() {
        try {
            connectedDevice?.let { device ->
                bluetoothGattServer?.cancelConnection(device)
                
                try {
                    bluetoothGattServer?.close()
                } catch (e: Exception) {
                    LogUtil.e(TAG, "强制关闭GATT服务器异常: ${e.message}")
                }
                
                bleCallback?.onDeviceDisconnected(device)
            }
            connectedDevice = null
        } catch (e: Exception) {
            LogUtil.e(TAG, "强制断开连接失败: ${e.message}")
        }
    }
    
    /**
     * Looks up a remote device by a fixed address and discards the result. Any exception is only
     * logged.
     */
    @SuppressLint("MissingPermission")
    private fun clearBluetoothCache() {
        try {
            bluetoothAdapter?.getRemoteDevice("00:00:00:00:00:00")
        } catch (e: Exception) {
            LogUtil.w(TAG, "清除蓝牙缓存失败: ${e.message}")
        }
    }

    /**
     * Runs at the start of every complete message, so lookups in bigDevices match Const.bigDevices
     * at that moment.
     */
    private fun initBigDevices() {
        bigDevices.clear()
        bigDevices.addAll(Const.bigDevices.filter { it.markerType == 0 })
    }

    /**
     * Triggers one device. petType 4 is the LED, where level 1 sets led on and any other level
     * sets it off. If the imei is not in the bigDevices snapshot, a toast asks for a selection and
     * false is returned, while a non-numeric imei throws NumberFormatException to
     * processCompleteData. The command goes to CmdManager.pet with one-element index and imei
     * lists.
     */
    private fun petExt(imei: String, petType: Int, petLevel: Int): Boolean {
        val device = bigDevices.find { it.imei == imei.toLong() } ?: run {
            showToast(mContext?.getString(R.string.pls_sel_at_least_one_device), Gravity.BOTTOM)
            return false
        }

        if (petType == 4) {
            device.apply {
                led = petLevel == 1
            }
        }

        postEvent(
            EventInitBigDeviceList(device)
        )

        val imeiList = arrayListOf<String>()
        val selDevices = arrayListOf<Int>()

        selDevices.add(device.index)
        imeiList.add(device.imei.toString())

        CmdManager.pet(getImei(), petType, petLevel, selDevices, imeiList, true)
        return true
    }

    /**
     * Fills Const.imei from TelephonyManager when it is empty, using imei on API 26 and later and
     * deviceId before. A null result leaves it empty, so the lookup repeats on the next call.
     */
    @SuppressLint("MissingPermission")
    private fun getImei(): String {
        if (Const.imei.isEmpty()) {
            val tm: TelephonyManager = mContext?.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Const.imei = tm.imei ?: ""
            }else {
                Const.imei = tm.deviceId?:""
            }
        }
        return Const.imei
    }
    
    /**
     * onNotificationSent comes both from the server callback and from sendData, where the device
     * may be null.
     */
    interface BleCallback {
        fun onDeviceConnected(device: BluetoothDevice)
        fun onDeviceDisconnected(device: BluetoothDevice)
        fun onDataReceived(device: BluetoothDevice, data: String)
        fun onAdvertisingStarted()
        fun onAdvertisingFailed(errorCode: Int)
        fun onAdvertisingStop()
        fun onNotificationSent(device: BluetoothDevice?, status: Int)
    }

    companion object {
        /**
         * Backing store for the singleton. The instance getter creates it under the class lock on
         * first access.
         */
        private var bleManager: BluetoothHelper? = null

        // The setter stores into its own field; the getter always hands out the lazily created singleton
        @JvmStatic
        var instance: BluetoothHelper? = null
            get() {
                if (bleManager == null) {
                    synchronized(BluetoothHelper::class.java) {
                        if (bleManager == null) {
                            bleManager = BluetoothHelper()
                        }
                    }
                }
                return bleManager
            }
    }
}
