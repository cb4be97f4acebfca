/*
 * Turns accelerometer, magnetometer and rotation-vector readings into a compass azimuth and a
 * magnetometer calibration signal for a listener. Sensor callbacks clone each event and hand it to
 * one background thread, which smooths readings, recomputes the heading and counts accuracy
 * reports. Azimuth updates, accuracy changes seen in events and calibration completion are posted
 * to the listener on the main thread, while progress reports are made from the worker thread.
 * Callers use start() to register, startCalibrationCheck() to arm the five-second calibration
 * window, stop() to unregister and disarm it, and releaseLock() to free the wake lock taken in the
 * constructor.
 */
package com.tellavik.bigdevice.activity

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import com.tellavik.common.ktx.getBooleanBySp
import com.tellavik.common.utils.LogUtil
import java.util.concurrent.Executors

class Compass(context: Context) : SensorEventListener {

    companion object {
        private const val TAG = "Compass"
    }

    private var azimuth = 0f
    private var azimuthFix = 0f
    /**
     * Set in onSensorChanged to the inner product computed there, truncated to Int.
     */
    private var henceValue = 0
    /**
     * Starts as UNRELIABLE, so the first magnetic event only produces an accuracy callback if its
     * accuracy differs from that.
     */
    private var lastMagneticAccuracy = SensorManager.SENSOR_STATUS_UNRELIABLE

    // 校准状态追踪
    private var stableAccuracyCount = 0
    private var isCalibrationCompleted = false

    private var listener: CompassListener? = null

    private val mainHandler = Handler(Looper.getMainLooper())
    private val executor = Executors.newSingleThreadExecutor()

    /**
     * Rotation and inclination matrices filled by getRotationMatrix; they keep their last values
     * when that call fails and are all zeros before its first success.
     */
    private var R = FloatArray(9)
    private var I = FloatArray(9)

    /**
     * Smoothed sensor state starting at zero, so early output ramps up: with alpha 0.97 the first
     * sample contributes only 3% of its value.
     */
    private var accelValues = FloatArray(3)
    private var magValues = FloatArray(3)

    private val orientationValues = FloatArray(3)
    private var rotationValues = FloatArray(3)

    /**
     * Latches once completion is reported so onCalibrationComplete fires at most once until the
     * state is reset.
     */
    private var hasTriggeredCalibrationComplete = false
    /**
     * Zero means no calibration check is armed; both check methods do nothing while it stays zero.
     */
    private var calibrationCheckStartTime = 0L
    private val requiredStableCount = 30  // 需要连续稳定的次数
    private val calibrationTimeWindow = 5000 // 5秒时间窗口

    private var initialAccuracyChecked = false

    interface CompassListener {
        fun onNewAzimuth(azimuth: Float, henceValue: Int)
        fun onCalibrationProgress(accuracy: Int)
        fun onCalibrationComplete()
        fun onAccuracyChanged(sensor: Sensor, accuracy: Int)
    }

    private var sensorManager: SensorManager? = null
    private var accelerometer: Sensor? = null
    private var magneticSensor: Sensor? = null
    private var gyroscoreSensor: Sensor? = null
    private var rotationSensor: Sensor? = null

    private val wakeLock: PowerManager.WakeLock

    /**
     * The partial wake lock is acquired here and held until releaseLock(); stop() does not release
     * it.
     */
    init {
        sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        accelerometer = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        magneticSensor = sensorManager?.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
        gyroscoreSensor = sensorManager?.getDefaultSensor(Sensor.TYPE_GYROSCOPE)
        rotationSensor = sensorManager?.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)
        val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "CompassWakeLock")
        wakeLock.acquire()

    }

    fun start() {
        sensorManager?.registerListener(this, magneticSensor, SensorManager.SENSOR_DELAY_GAME)
        sensorManager?.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME)
        sensorManager?.registerListener(this, gyroscoreSensor, SensorManager.SENSOR_DELAY_GAME)
        sensorManager?.registerListener(this, rotationSensor, SensorManager.SENSOR_DELAY_GAME)
    }

    /**
     * Clearing the calibration state also zeroes the start time, so calibration checks stay
     * disabled until startCalibrationCheck() is called again.
     */
    fun stop() {
        sensorManager?.unregisterListener(this)
        resetCalibrationState()
    }

    fun releaseLock() {
        if (wakeLock.isHeld) wakeLock.release()
    }

    fun setAzimuthFix(fix: Float) {
        this.azimuthFix = fix
    }

    fun resetAzimuthFix() {
        setAzimuthFix(0f)
    }

    fun setListener(l: CompassListener?) {
        this.listener = l
    }

    private fun resetCalibrationState() {
        stableAccuracyCount = 0
        isCalibrationCompleted = false
        hasTriggeredCalibrationComplete = false
        initialAccuracyChecked = false
        calibrationCheckStartTime = 0L
    }

    fun startCalibrationCheck() {
        resetCalibrationState()
        calibrationCheckStartTime = System.currentTimeMillis()
    }

    /**
     * Needs 30 HIGH magnetometer accuracy reports within 5000 ms of arming; MEDIUM takes one off
     * the count and anything lower clears it, so 29 HIGH then one MEDIUM leaves 28.
     */
    private fun checkCalibrationStatus(accuracy: Int) {
        if (hasTriggeredCalibrationComplete) return

        if (calibrationCheckStartTime > 0 && !isCalibrationCompleted) {
            val currentTime = System.currentTimeMillis()
            val timeDiff = currentTime - calibrationCheckStartTime

            LogUtil.d(TAG, "checkCalibrationStatus: accuracy=$accuracy, time=$timeDiff")

            // Running out of time resets the count and reopens a fresh window rather than giving
            // up.
            if (timeDiff > calibrationTimeWindow) {
                LogUtil.d(TAG, "Calibration time window exceeded, resetting")
                resetCalibrationState()
                calibrationCheckStartTime = System.currentTimeMillis()
                return
            }

            // 更新稳定计数
            when (accuracy) {
                SensorManager.SENSOR_STATUS_ACCURACY_HIGH -> {
                    stableAccuracyCount++
                    LogUtil.d(TAG, "Accuracy=3, count=$stableAccuracyCount")
                    if (stableAccuracyCount >= requiredStableCount) {
                        isCalibrationCompleted = true
                        hasTriggeredCalibrationComplete = true
                        mainHandler.post {
                            LogUtil.d(TAG, "Calibration completed")
                            listener?.onCalibrationComplete()
                        }
                    }
                }

                SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM -> {
                    if (stableAccuracyCount > 0) {
                        stableAccuracyCount = maxOf(0, stableAccuracyCount - 1)
                    }
                    LogUtil.d(TAG, "Accuracy=2, count=$stableAccuracyCount")
                }

                else -> {
                    if (stableAccuracyCount > 0) {
                        LogUtil.d(TAG, "Poor accuracy=$accuracy, resetting count")
                        stableAccuracyCount = 0
                    }
                }
            }

            // HIGH is reported as MEDIUM until the count completes, so the listener sees 3 only
            // from the completing report onward, because isCalibrationCompleted was just set
            // above.
            when (accuracy) {
                SensorManager.SENSOR_STATUS_ACCURACY_HIGH -> {
                    if (isCalibrationCompleted)
                        listener?.onCalibrationProgress(SensorManager.SENSOR_STATUS_ACCURACY_HIGH) // 3
                    else
                        listener?.onCalibrationProgress(SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM) // 2
                }

                SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM ->
                    listener?.onCalibrationProgress(SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM) // 2

                SensorManager.SENSOR_STATUS_ACCURACY_LOW,
                SensorManager.SENSOR_STATUS_UNRELIABLE ->
                    listener?.onCalibrationProgress(SensorManager.SENSOR_STATUS_UNRELIABLE) // 0
            }
        }
    }

    /**
     * Looks only at the first accuracy after arming; if it is already HIGH, calibration completes
     * at once without counting, and checkCalibrationStatus then returns early.
     */
    private fun checkInitialCalibrationStatus(accuracy: Int) {
        if (!initialAccuracyChecked && calibrationCheckStartTime > 0 && !hasTriggeredCalibrationComplete) {
            if (accuracy == SensorManager.SENSOR_STATUS_ACCURACY_HIGH) {
                isCalibrationCompleted = true
                hasTriggeredCalibrationComplete = true
                mainHandler.post { listener?.onCalibrationComplete() }
            }
            initialAccuracyChecked = true
        }
    }

    override fun onSensorChanged(event: SensorEvent) {
        // Gyroscope events are registered in start() but dropped here.
        if (event.sensor.type == Sensor.TYPE_GYROSCOPE) return

        val eventSensor = event.sensor
        // The values are copied because the framework may reuse the event's array after this
        // callback returns, while the work below runs later on the executor.
        val eventValues = event.values.clone()
        val eventAccuracy = event.accuracy
        executor.execute {
            when (eventSensor.type) {
                Sensor.TYPE_ACCELEROMETER -> lowPassFilter(accelValues, eventValues, 0.97f)
                Sensor.TYPE_MAGNETIC_FIELD -> {
                    lowPassFilter(magValues, eventValues, 0.97f)
                    val status = eventAccuracy
                    if (lastMagneticAccuracy != status) {
                        lastMagneticAccuracy = status
                        mainHandler.post {
                            listener?.onAccuracyChanged(eventSensor, status)
                        }
                    }
                    checkInitialCalibrationStatus(status)
                    checkCalibrationStatus(status)
                }

                // Keeps the cloned array, which is not shared with any later event.
                Sensor.TYPE_ROTATION_VECTOR -> rotationValues = eventValues
            }
            // These locals shadow the fields of the same names; only the rotation-vector path uses
            // them.
            val R = FloatArray(9)
            val orientation = FloatArray(3)

            // 第一种方式：完全使用旋转向量
            SensorManager.getRotationMatrixFromVector(R, rotationValues)
            SensorManager.getOrientation(R, orientation)

            // The preference picks the heading source, defaulting to the rotation vector; only
            // this path adds azimuthFix and wraps into 0..360, e.g. -90 plus a fix of 10 gives
            // (-90 + 10 + 360) % 360 = 280.
            if (getBooleanBySp("ISROTATIONVECTOR", true)) {
                azimuth = Math.toDegrees(orientation[0].toDouble()).toFloat()
                azimuth = (azimuth + azimuthFix + 360) % 360
            }

            // getRotationMatrix returns false when gravity is too weak, for example in free fall;
            // the magnetometer heading is then raw degrees in -180..180 without the fix applied.
            if (SensorManager.getRotationMatrix(this.R, I, accelValues, magValues)) {
                SensorManager.getOrientation(this.R, orientationValues)
                if (!getBooleanBySp("ISROTATIONVECTOR", true)) {
                    azimuth = Math.toDegrees(orientationValues[0].toDouble()).toFloat()
                }
            }
            val x = I[3] * this.R[0] + I[4] * this.R[3] + I[5] * this.R[6]
            val y = I[3] * this.R[1] + I[4] * this.R[4] + I[5] * this.R[7]
            val z = I[3] * this.R[2] + I[4] * this.R[5] + I[5] * this.R[8]

            // 计算内积
            val innerProduct = x * magValues[0] + y * magValues[1] + z * magValues[2]
            henceValue = innerProduct.toInt()

            // Reads the azimuth field again inside the posted block, so a later update may already
            // have replaced it by the time it runs.
            if (listener != null) {
                mainHandler.post { listener?.onNewAzimuth(azimuth, henceValue) }
            }
        }
    }

    /**
     * Exponential smoothing: output 0, input 40 and alpha 0.97 give 0 * 0.97 + 40 * 0.03 = 1.2.
     */
    private fun lowPassFilter(output: FloatArray, input: FloatArray, alpha: Float) {
        output[0] = output[0] * alpha + input[0] * (1 - alpha)
        output[1] = output[1] * alpha + input[1] * (1 - alpha)
        output[2] = output[2] * alpha + input[2] * (1 - alpha)
    }

    /**
     * This runs on the sensor callback thread; the calibration checks are queued on executor.
     */
    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
        // Unlike the event path, this calls the listener directly on the sensor thread and reports
        // every change, with no comparison against lastMagneticAccuracy.
        listener?.onAccuracyChanged(sensor, accuracy)
        if (sensor.type == Sensor.TYPE_MAGNETIC_FIELD) {
            executor.execute {
                checkInitialCalibrationStatus(accuracy)
                checkCalibrationStatus(accuracy)
            }
        }
    }
}
