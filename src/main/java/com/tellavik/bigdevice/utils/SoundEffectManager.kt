/*
 * Plays one stay reminder at a time. playStayReminder first stops any running effect, then
 * launches a main-thread coroutine that marks the device as current and starts two IO children,
 * one for sound and one for vibration. The sound child waits, then plays the ring resource through
 * a MediaPlayer only if the same device is still current. The vibration child starts a
 * VibratorPlayer. cancelCurrentEffect, which release calls, cancels the job, releases the player
 * and stops the vibrator; the job's completion handler clears the state only for the device that
 * launched it.
 */
package com.tellavik.bigdevice.utils

import android.content.Context
import android.media.MediaPlayer
import com.tellavik.bigdevice.R
import com.tellavik.common.utils.LogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 单个停留提示的声音和振动播放管理器
 */
class SoundEffectManager(private val context: Context) {
    // 播放状态管理（互斥控制）
    private val lock = Any()
    /**
     * isPlaying and currentDeviceId are written under lock, and the sound child rereads them after
     * its delay so it skips playback once the effect has been cancelled or replaced.
     */
    @Volatile
    private var isPlaying = false
    private var currentDeviceId: String? = null
    private var currentJob: Job? = null
    private var currentMediaPlayer: MediaPlayer? = null
    private var currentVibratorPlayer: VibratorPlayer? = null

    // 配置常量
    private val VIBRATE_DURATION = 300L // 单次振动时长
    private val VIBRATE_INTERVAL = 300L // 振动间隔
    private val SOUND_DELAY = 150L      // 声音起始延迟
    private val PLAY_DURATION = 500L    // 单次播放时长

    /**
     * 播放停留提示效果
     * @param deviceId 设备ID
     * @param isResidenceTip 是否开启声音提醒
     * @param shockType 振动类型
     */
    fun playStayReminder(
        deviceId: String,
        isResidenceTip: Boolean,
        shockType: Int = 0
    ) {
        if (!isResidenceTip) return
        // shockType is tested against fixed sets: 2, 3, 6 and 7 vibrate, and 1, 3, 5 and 7 play
        // sound. For example, 3 gives both and 5 gives sound only.
        val isVib = listOf<Int>(2,3,6,7).contains(shockType)
        val isSound = listOf<Int>(1,3,5,7).contains(shockType)
        // 过滤无效的shockType
        if (shockType == 0) return

        // Any running effect is stopped first, so at most one reminder plays at a time. When
        // nothing is playing or held, the call returns at once.
        cancelCurrentEffect()

        // A fresh scope is created on each call, so currentJob is the only handle
        // cancelCurrentEffect has to stop this run.
        currentJob = CoroutineScope(Dispatchers.Main).launch {
            synchronized(lock) {
                isPlaying = true
                currentDeviceId = deviceId
            }
            // 并行启动声音和振动
            // 1. 先启动声音播放
            val soundJob = launch (Dispatchers.IO){
                // 延迟后开始播放声音
                delay(SOUND_DELAY)
                // 如果已停止播放，则不播放声音
                if (!isPlaying || currentDeviceId != deviceId) {
                    return@launch
                }
                // 播放声音
                try {
                    if (isSound) {
                        // MediaPlayer.create returns null when the resource cannot be prepared;
                        // then nothing starts and currentMediaPlayer stays null.
                        currentMediaPlayer = MediaPlayer.create(context, R.raw.ring3_clipped)?.apply {
                            start()
                        }
                    }
                } catch (e: Exception) {
                    LogUtil.e("SoundEffectManager", "Sound playback failed: ${e.message}")
                }
            }
            // 2. 再启动振动
            val vibrateJob = launch (Dispatchers.IO){
                if (isVib) {
                    currentVibratorPlayer =  VibratorPlayer(context.applicationContext)
                    currentVibratorPlayer?.start()
                }
            }

            // Joining both children keeps the parent active until both have run, so the completion
            // handler fires only after sound and vibration were started or skipped.
            soundJob.join()
            vibrateJob.join()

        }
        currentJob?.invokeOnCompletion {
            synchronized(lock) {
                // The device check keeps a replaced job's late completion from clearing the state
                // a newer call set for another device.
                if (currentDeviceId == deviceId) {
                    isPlaying = false
                    currentDeviceId = null
                }
            }
        }
    }

    /**
     * 取消当前播放效果
     */
    fun cancelCurrentEffect() {
        synchronized(lock) {
            // This returns without touching the player, vibrator or job when nothing is marked as
            // playing and none of them is held.
            if (!isPlaying && currentJob == null && currentMediaPlayer == null && currentVibratorPlayer == null) return
            isPlaying = false
        }

        // Cancelling the job interrupts the sound child while it is still in its delay; a player
        // that has already started is stopped separately below.
        currentJob?.cancel()
        currentJob = null

        val mp = currentMediaPlayer
        if (mp != null) {
            try {
                if (mp.isPlaying) {
                    mp.stop()
                }
                // release runs whether or not playback was still active, and clearing the
                // reference afterwards lets the next call create a new player.
                mp.release()
            } catch (e: Exception) {
                LogUtil.e("SoundEffectManager", "Error releasing MediaPlayer: ${e.message}")
            }
            currentMediaPlayer = null
        }

        currentVibratorPlayer?.stop()
        currentVibratorPlayer = null
        currentDeviceId = null
    }


    /**
     * 资源释放（Activity/Fragment销毁时调用）
     */
    fun release() {
        cancelCurrentEffect()
    }
}
