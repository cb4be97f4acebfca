/*
 * Stops vibration through the same vibratorPlayer that startVibration uses.
 */
package com.tellavik.bigdevice.activity

internal fun DevActivity.stopVibration()
{
    vibratorPlayer.stop()
}
