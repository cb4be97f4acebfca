/*
 * Runnable that stops the activity's vibratorPlayer when it runs.
 */
package com.tellavik.bigdevice.activity

internal class VibratorStopAction(private val activity: CompassActivity) : Runnable {
    override
    fun run() {
        activity.vibratorPlayer.stop()
    }
}
