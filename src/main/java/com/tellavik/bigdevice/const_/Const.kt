package com.tellavik.bigdevice.const_

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.tellavik.bigdevice.entity.BigDevice
import com.tellavik.bigdevice.entity.BigDeviceConfig
import com.tellavik.bigdevice.entity.BigDeviceGroup
import com.tellavik.bigdevice.entity.BigDeviceIndex
import com.tellavik.common.ktx.getBooleanBySp
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app-wide state: the devices, groups, index slots and radio config loaded at the start,
 * this handheld's identity, and the flags the screens and the radio share.
 */
object Const {
    /** This handheld's IMEI. */
    var imei = ""
    /** The device whose details or track are shown. */
    var currentImei = ""
    /** The device that the map camera follows. */
    var moveCameraImei = ""

    val bigDevices = CopyOnWriteArrayList<BigDevice>()
    val bigDeviceGroups = CopyOnWriteArrayList<BigDeviceGroup>()
    val bigDeviceIndexs = CopyOnWriteArrayList<BigDeviceIndex>()
    var bigDeviceConfig = BigDeviceConfig()

    /** The collar versions that the radio reported while pairing. */
    var hardware_version = ""
    var software_version = ""
    const val hardware_version_160 = "160"
    const val hardware_version_176 = "176"
    const val software_version_17 = "17"
    /** The value of the radio's net field when a collar is online on the network. */
    const val isNetStr = "1"
    var iccid1 = ""
    var iccid2 = ""

    /** The VHF channel that bark listening uses. */
    var defaultBarkChannel = 155.6
    var vhfAudioHead = ""

    var mainMap = false
    fun isMainMap() = mainMap
    var moving = false
    fun isMoving() = moving
    var socketConnect = false
    fun isSocketConnect() = socketConnect
    var cameraOperating = false
    fun isCameraOperating() = cameraOperating
    var sendGps = false
    var isNoLocation = false
    var isVhfBarkRequest = false
    var isBarkListener = false
    /** The own position is shared over the socket link when the settings' ISSHARE is on. */
    val isShareLoction get() = getBooleanBySp("ISSHARE")
    var isTextMenu = false
    var isFilterData = false
    var isChange = false
    var connectMQTT = false
    var VHF = false
    var openBr = false
    var showRssi = false
    var pair = false
    var first = true
    var calibrate = false

    /** The own course in degrees. */
    var bearing = 0f
    var lastLocationUpdateTime = 0L
    var newInfoTime = 0L
    var newInfoTime_reset = 0L
    var shareLocationTime = 0L

    /** A size in KB as text, in KB, MB or GB. */
    fun getSizeStr(kb: Number): String {
        val size = kb.toDouble()
        return when {
            size >= 1024 * 1024 -> String.format(Locale.US, "%.2fGB", size / (1024 * 1024))
            size >= 1024 -> String.format(Locale.US, "%.2fMB", size / 1024)
            else -> String.format(Locale.US, "%.0fKB", size)
        }
    }

    fun isConnectedWifi(context: Context): Boolean =
        activeNetwork(context)?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ?: false

    /** Whether the active network reaches the internet. */
    fun isNetPingUsable(context: Context): Boolean =
        activeNetwork(context)?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false

    private fun activeNetwork(context: Context): NetworkCapabilities? {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return cm.getNetworkCapabilities(cm.activeNetwork)
    }
}
