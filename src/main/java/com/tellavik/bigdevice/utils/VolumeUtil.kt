/*
 * Raises the six AudioManager streams listed below to their own maximum levels in one pass.
 */
package com.tellavik.bigdevice.utils

import android.content.Context
import android.media.AudioManager

object VolumeUtil {
    private val streams = intArrayOf(
        AudioManager.STREAM_VOICE_CALL, AudioManager.STREAM_SYSTEM, AudioManager.STREAM_RING,
        AudioManager.STREAM_MUSIC, AudioManager.STREAM_ALARM, AudioManager.STREAM_NOTIFICATION
    )

    /**
     * Turns every audio stream up to its maximum.
     */
    fun setAllVolumesToMax(context: Context) {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Flag 0 asks for no volume panel and no feedback sound.
        streams.forEach { audioManager.setStreamVolume(it, audioManager.getStreamMaxVolume(it), 0) }
    }
}
