/*
 * Routes call audio between the earpiece and the speaker. Each switch first puts AudioManager into
 * MODE_IN_COMMUNICATION. On Android 12 and later it then picks a device from
 * availableCommunicationDevices; on older versions it only toggles the speakerphone flag. Errors
 * during a switch are caught and logged, never thrown to the caller. After each switch, a timer
 * call with 1000 logs the route that getCurrentAudioRoute reports.
 */
package com.tellavik.bigdevice.activity

import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Build
import com.tellavik.common.ktx.timer
import com.tellavik.common.utils.LogUtil

/**
 * 音频路由控制器：扬声器/听筒切换
 **/
class AudioRouter(private val audioManager: AudioManager) {

    // 保存初始音频模式
    private var originalAudioMode: Int = audioManager.mode
    private var originalIsSpeakerphoneOn: Boolean = audioManager.isSpeakerphoneOn

    /** 切换至听筒 */
    fun setToEarpieceMode() {
        try {
            audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val devices = audioManager.availableCommunicationDevices
                // If no built-in earpiece is listed, only the mode changes on Android 12 and
                // later.
                val builtinEarpiece = devices.find { it.type == AudioDeviceInfo.TYPE_BUILTIN_EARPIECE }
                builtinEarpiece?.let {
                    val success = audioManager.setCommunicationDevice(it)
                    LogUtil.d("AudioRouter", "Set to earpiece mode, success: $success")
                }
            } else {
                audioManager.isSpeakerphoneOn = false
            }
            LogUtil.d("AudioRouter", "已切换到听筒模式")
        } catch (e: Exception) {
            LogUtil.e("AudioRouter", "切换到听筒模式失败: ${e.message}")
            e.printStackTrace()
        }

        timer(1000){
            LogUtil.e("AudioRouter",  "切换到听筒模式:${getCurrentAudioRoute()}")
        }
    }

    /** 切换至扬声器 */
    fun setToSpeakerMode() {
        try {
            audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val devices = audioManager.availableCommunicationDevices
                val speaker = devices.find { it.type == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER }
                // success is false both when no built-in speaker is listed and when
                // setCommunicationDevice returns false. Either case falls back to setting
                // isSpeakerphoneOn to true.
                val success = speaker?.let {
                    val result = audioManager.setCommunicationDevice(it)
                    LogUtil.d("AudioRouter", "Set to speaker mode, success: $result")
                    result
                } ?: false
                if (!success) {
                    audioManager.isSpeakerphoneOn = true
                    LogUtil.d("AudioRouter", "Fallback to speakerphone mode")
                }
            } else {
                audioManager.isSpeakerphoneOn = true
            }
            LogUtil.d("AudioRouter", "已切换到扬声器模式")
        } catch (e: Exception) {
            LogUtil.e("AudioRouter", "切换到扬声器模式失败: ${e.message}")
            e.printStackTrace()
        }

        timer(1000){
            LogUtil.e("AudioRouter", "切换到扬声器模式: ${getCurrentAudioRoute()}")
        }
    }

    /**
     * 设置为指定类型的通信设备
     */
    private fun setCommunicationDevice(deviceType: Int) {
        val devices = audioManager.availableCommunicationDevices
        val targetDevice = devices.firstOrNull { it.type == deviceType }
        targetDevice?.let {
            val success = audioManager.setCommunicationDevice(it)
            LogUtil.d("AudioRouter", "Set communication device to ${it.productName}, success: $success")
        }
    }

    // 获取当前音频路由（支持Android 12+）
    fun getCurrentAudioRoute(): String {
        // Reads the device selected for communication, so it reports routes set through
        // setCommunicationDevice.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return try {
                val communicationDevice = audioManager.communicationDevice
                // Example: a wired headset yields "有线耳机". A null device, or a type not listed,
                // yields "未知设备 (null)" or the same text with the numeric type.
                when (communicationDevice?.type) {
                    AudioDeviceInfo.TYPE_BUILTIN_SPEAKER -> "扬声器"
                    AudioDeviceInfo.TYPE_BUILTIN_EARPIECE -> "听筒"
                    AudioDeviceInfo.TYPE_WIRED_HEADSET -> "有线耳机"
                    AudioDeviceInfo.TYPE_BLUETOOTH_SCO -> "蓝牙设备"
                    else -> "未知设备 (${communicationDevice?.type})"
                }
            } catch (e: Exception) {
                "获取失败: ${e.message}"
            }
        } else {
            // Before Android 12 only two answers are possible, based solely on the speakerphone
            // flag.
            return if (audioManager.isSpeakerphoneOn) "扬声器" else "听筒"
        }
    }
}
