/*
 * Callback that stops the activity's vibratorPlayer when invoked.
 */
package com.tellavik.bigdevice.activity

/**
 * 停止震动
 */
class MainMapActivityMenuVibratorStop(private val activity: MainMapActivity) : () -> Unit {


    override fun invoke() {
        activity.vibratorPlayer.stop()
    }
}
