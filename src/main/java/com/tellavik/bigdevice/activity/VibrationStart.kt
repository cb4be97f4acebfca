/*
 * Starts vibration by calling the activity's vibratorPlayer with fixed arguments.
 */
package com.tellavik.bigdevice.activity

internal fun DevActivity.startVibration()
{

    vibratorPlayer.play(250, 250, true)
}
