/*
 * Plays about one second of alert on the DevActivity, with vibration, sound or both. Vibration is
 * started once at the beginning and stopped at the end. The ring3 sound comes from one MediaPlayer
 * that is paused and restarted between suspending delays, which gives two short bursts. The
 * finally block stops whatever was started and releases the player, even on cancellation.
 */
package com.tellavik.bigdevice.activity

import android.media.MediaPlayer
import com.tellavik.bigdevice.R
import com.tellavik.common.utils.LogUtil
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * 每秒重复两次，震动和响铃，可同时进行，可单独进行
 */
suspend fun DevActivity.repeatTwicePerSecond(shouldVibrate: Boolean, shouldSound: Boolean) {
    // Declared outside the try so the finally block can release it. It stays null when sound is
    // off or creation fails, and every later use goes through ?.let.
    var mediaPlayer: MediaPlayer? = null
    try {
        if (shouldVibrate) {
            withContext(Dispatchers.Main) {
                startVibration()
            }
        }
        if (shouldSound) {
            try {
                mediaPlayer = MediaPlayer.create(this@repeatTwicePerSecond, R.raw.ring3).apply {
                    isLooping = false
                    start()
                }
            } catch (e: Exception) {
                LogUtil.e("VibrationControl", "MediaPlayer creation failed${e.message}")
                mediaPlayer = null
            }
        }
        // Timing trace: sound plays from 0 to 250 ms and pauses until 500 ms. It restarts at 500
        // ms because it = 0, pauses again at 750 ms, and the loop ends at 1000 ms with no restart
        // because it = 1.
        repeat(2) {
            delay(250)
            if (shouldSound) {
                try {
                    mediaPlayer?.let { player ->
                        if (player.isPlaying) {
                            player.pause()
                        }
                    }
                } catch (e: IllegalStateException) {
                    LogUtil.e("VibrationControl", "MediaPlayer state error${e.message}")
                }
            }
            delay(250)
            if (shouldSound && it < 1) {
                try {
                    mediaPlayer?.let { player ->
                        if (!player.isPlaying) {
                            player.start()
                        }
                    }
                } catch (e: IllegalStateException) {
                    LogUtil.e("VibrationControl", "MediaPlayer state error${e.message}")
                }
            }
        }
    } catch (e: Exception) {
        // Cancellation is rethrown so the calling coroutine still stops. Other errors are only
        // logged.
        if (e is CancellationException) throw e
        LogUtil.e("VibrationControl", "Error in repeatTwicePerSecond${e.message}")
    } finally {
        if (shouldVibrate) {
            // NonCancellable lets this main-thread switch run after cancellation. Without it,
            // withContext would throw and stopVibration would be skipped.
            withContext(NonCancellable + Dispatchers.Main) {
                stopVibration()
            }
        }
        if (shouldSound) {
            try {
                mediaPlayer?.let { player ->
                    if (player.isPlaying) {
                        player.stop()
                    }
                    player.release()
                }
            } catch (e: Exception) {
                LogUtil.e("VibrationControl", "MediaPlayer release error${e.message}")
            }
        }
    }
}
