/*
 * Plays a sound and/or vibration effect keyed by device id, with at most one device marked as
 * current. The constructor builds a SoundPool and loads two samples asynchronously, and the load
 * listener sets a ready flag for each. playEffect cancels that device's previous job, stops
 * another device's running effect, and then launches a main-thread job. Its IO children start a
 * timed vibration and a looping sound that waits for its sample to load and holds for
 * PLAY_DURATION. The job's finally block then stops the stream and vibrator if the device is still
 * current. cancelDeviceEffect finds jobs by device id; release cancels them all and frees the
 * pool.
 */
package com.tellavik.bigdevice.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioAttributes
import android.media.SoundPool
import androidx.core.app.ActivityCompat
import com.tellavik.bigdevice.R
import com.tellavik.common.utils.LogUtil
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SoundVibrationManager(private val context: Context) {

    // 存储每个设备的协程Job
    private val activeJobs = ConcurrentHashMap<String, Job>()
    private var soundPool: SoundPool? = null
    private var ringSoundId = -1
    private var notificationSoundId = -1
    @Volatile
    private var isRingSoundLoaded = false
    @Volatile
    private var isNotificationSoundLoaded = false
    /**
     * Holds the stream id returned by SoundPool.play, where 0 means no stream; stopCurrentEffect
     * only stops non-zero ids.
     */
    private var currentStreamId = 0

    // 状态管理（互斥控制）
    @Volatile
    private var isPlaying = false
    @Volatile
    private var currentDeviceId: String? = null
    private var currentVibratorPlayer: VibratorPlayer? = null
    private val lock = Any()


    private companion object {
        const val CYCLE_INTERVAL = 100L // 循环间隔100ms
        const val PLAY_DURATION = 500L // 播放时长500ms
    }

    init {
        initSoundPool()
    }

    private fun initSoundPool() {
        try {
            val audioAttributes = AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build()
            soundPool =
                SoundPool.Builder().setMaxStreams(2).setAudioAttributes(audioAttributes).build()
            // load returns a sample id at once while decoding continues in the background; -1 is
            // used when the pool is null.
            ringSoundId = soundPool?.load(context, R.raw.ring3_clipped, 1) ?: -1
            notificationSoundId = soundPool?.load(context, R.raw.notification, 1) ?: -1
            // Status 0 means the load succeeded, and the reported sample id is matched against the
            // stored ids to set the right ready flag.
            soundPool?.setOnLoadCompleteListener { _, sampleId, status ->
                if (status == 0) {
                    if (sampleId == ringSoundId) {
                        isRingSoundLoaded = true
                        LogUtil.d("SoundVibrationManager", "ring3_clipped.wav loaded successfully")
                    } else if (sampleId == notificationSoundId) {
                        isNotificationSoundLoaded = true
                        LogUtil.d("SoundVibrationManager", "notification.wav loaded successfully")
                    }
                } else {
                    LogUtil.e(
                        "SoundVibrationManager",
                        "Sound load failed with status: $status for sampleId: $sampleId"
                    )
                }
            }
        } catch (e: Exception) {
            LogUtil.e("SoundVibrationManager", "Init SoundPool error: ${e.message}")
        }
    }

    /***
     * 根据声音类型播放声音
     */
    private fun getSoundForCount(soundCount: Int): Pair<Int, Boolean> {
        // soundCount 1 picks the notification sample and 2 the ring; any other value, such as 3,
        // logs a warning and picks the ring. The Boolean is the load flag as read at call time.
        return when (soundCount) {
            1 -> Pair(notificationSoundId, isNotificationSoundLoaded)

            2 -> Pair(ringSoundId, isRingSoundLoaded)
            else -> {
                LogUtil.w(
                    "SoundVibrationManager", "Unsupported soundCount: $soundCount, using default ring3_clipped"
                )
                Pair(ringSoundId, isRingSoundLoaded)
            }
        }
    }

    /**
     * 播放设备的声音和振动效果
     * @param deviceId 设备ID，用于唯一标识设备
     * @param onComplete 播放完成回调
     */
    fun playEffect(
        deviceId: String,
        shockType: Int,
        soundCount: Int = 2,
        vibrateCount: Int = 2,
        onComplete: (() -> Unit)? = null
    ) {
        // 1. 取消该设备之前的播放
        cancelDeviceEffect(deviceId)

        // 2. 若当前有其他设备播放，停止它
        if (isPlaying && currentDeviceId != deviceId) {
            stopCurrentEffect()
        }

        // 3. 开始新的设备播放
        val job = CoroutineScope(Dispatchers.Main).launch {
            try {
                synchronized(lock) {
                    isPlaying = true
                    currentDeviceId = deviceId
                }
                // 并行执行振动和音效（首次立即播放）
                val vibrateJob = launch(Dispatchers.IO) {
                    // Vibration length is 500 ms per count, so the default vibrateCount of 2 gives
                    // 1000 ms.
                    if ((shockType == 2 || shockType == 3) && hasVibrationPermission()) {
                        currentVibratorPlayer = VibratorPlayer(context.applicationContext)
                        currentVibratorPlayer?.play(0, 500L * vibrateCount, false)
                    }
                }

                val soundJob = launch(Dispatchers.IO) {
                    if ((shockType == 1 || shockType == 3) && soundPool != null) {
                        // 播放声音
                        var (soundId, isLoaded) = getSoundForCount(soundCount)
                        // Polls every CYCLE_INTERVAL (100 ms) until the listener sets the flag.
                        // The loop also ends if release has nulled the pool, and cancelling the
                        // job interrupts the delay.
                        while (!isLoaded && soundPool != null) {
                            delay(CYCLE_INTERVAL)
                            isLoaded = if (soundId == notificationSoundId) isNotificationSoundLoaded else isRingSoundLoaded
                        }
                        // A loop value of -1 repeats the sample until the stream is stopped, so
                        // its audible length is PLAY_DURATION plus the wait for the vibration
                        // child before finally calls stopCurrentEffect.
                        val streamId = soundPool?.play(
                            soundId, 0.95f, 0.95f,  // 左右声道音量
                            1,                        // 优先级
                            -1,                      // 无限循环
                            1.0f                     // 播放速度
                        ) ?: 0

                        if (streamId == 0) {
                            LogUtil.e("SoundVibrationManager", "Play sound failed for deviceId: $deviceId")
                            return@launch
                        }
                        // The id is stored under lock so stopCurrentEffect sees the stream it must
                        // stop.
                        synchronized(lock) { currentStreamId = streamId }
                        delay(PLAY_DURATION)
                    }
                }

                // 等待所有任务完成（或被取消）
                vibrateJob.join()
                soundJob.join()
                // Runs only when both children finish normally. If the parent is cancelled, join
                // throws CancellationException, the catch logs it and this callback is skipped.
                onComplete?.invoke()

            } catch (e: Exception) {
                LogUtil.e("SoundVibrationManager", "Effect playback error: ${e.message}")
            } finally {
                // The device check keeps a finishing job from stopping an effect that a newer call
                // started for another device.
                synchronized(lock) {
                    if (currentDeviceId == deviceId) {
                        stopCurrentEffect()
                    }
                }
            }
        }

        // 4. 存储Job便于取消
        activeJobs[deviceId] = job

    }

    /**
     * 停止当前播放
     */
    private fun stopCurrentEffect() {
        // JVM monitors are reentrant, so calling this from the finally block, which already holds
        // lock, does not block.
        synchronized(lock) {
            // Returns without stopping anything when no effect is marked as playing.
            if (!isPlaying) return

            LogUtil.d("SoundVibrationManager", "Stop current effect")
            isPlaying = false
            currentDeviceId = null
            // Stops the looping stream started by the current effect.
            if (currentStreamId != 0) soundPool?.stop(currentStreamId)
            currentStreamId = 0


            currentVibratorPlayer?.stop()
            currentVibratorPlayer = null

        }
    }

    /**
     * 检查是否有振动权限
     */
    private fun hasVibrationPermission(): Boolean {
        // A denied permission makes playEffect skip vibration, while sound still plays.
        return ActivityCompat.checkSelfPermission(
            context,
            Manifest.permission.VIBRATE
        ) == PackageManager.PERMISSION_GRANTED
    }

    fun cancelDeviceEffect(deviceId: String) {
        // Cancelling runs that job's finally block, which stops the effect only while its device
        // is still current.
        activeJobs[deviceId]?.cancel()
        activeJobs.remove(deviceId)
        // 如果当前正在播放这个设备的效果，停止它
        if (currentDeviceId == deviceId) {
            stopCurrentEffect()
        }
    }

    fun release() {
        LogUtil.d("SoundVibrationManager", "Release all resources")
        // Jobs are cancelled before the pool is released, and a sound child still waiting for a
        // sample leaves its loop once soundPool is null.
        activeJobs.values.forEach { it.cancel() }
        activeJobs.clear()
        stopCurrentEffect()
        soundPool?.release()
        soundPool = null
        ringSoundId = -1
        notificationSoundId = -1
        isRingSoundLoaded = false
        isNotificationSoundLoaded = false
    }

}
