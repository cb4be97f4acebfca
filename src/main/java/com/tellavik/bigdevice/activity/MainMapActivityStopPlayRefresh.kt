/*
 * Callback that calls CmdManager.changePhoneRate with default arguments after playback stops.
 */
package com.tellavik.bigdevice.activity

import com.tellavik.bigdevice.bridge.CmdManager

/**
 * 停止播放后以默认参数调用changePhoneRate
 */
object MainMapActivityStopPlayRefresh : () -> Unit {

    override fun invoke(): Unit {
        CmdManager.changePhoneRate()
    }
}
