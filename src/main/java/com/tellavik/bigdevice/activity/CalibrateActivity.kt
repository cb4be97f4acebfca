/*
 * Runs a compass calibration screen that loops a figure-eight animation over a map and listens on
 * the event bus for azimuth, accuracy text and accuracy-change events. While the screen is resumed
 * it posts a start-compass event, and on pause it posts a stop event. Calibration counts as
 * complete when an accuracy event reports 3 after more than 20 azimuth readings below 200. It is
 * also complete when the accuracy text equals the completion string. Completion shows a
 * three-second countdown and then finishes; the completion-by-accuracy path and the back or map
 * keys also set result 8 and clear Const.first.
 */
package com.tellavik.bigdevice.activity

import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.WindowManager
import com.amap.api.maps.AMap
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.MyLocationStyle
import com.tellavik.bigdevice.R
import com.tellavik.bigdevice.const_.Const
import com.tellavik.bigdevice.databinding.ActivityCalibrateBinding
import com.tellavik.bigdevice.utils.VibratorPlayer
import com.tellavik.common.base.BaseActivity
import com.tellavik.common.ktx.EventOnAccuracyChanged
import com.tellavik.common.ktx.EventOnAccuracyText
import com.tellavik.common.ktx.EventOnNewAzimuth
import com.tellavik.common.ktx.EventStartCompass
import com.tellavik.common.ktx.EventStopCompass
import com.tellavik.common.ktx.postEvent
import com.tellavik.common.ktx.registerThisToEventBus
import com.tellavik.common.ktx.timer
import com.tellavik.common.ktx.unregisterThisToEventBus
import com.tellavik.common.utils.KeyConstant
import com.tellavik.common.utils.LogUtil
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import pl.droidsonroids.gif.GifDrawable

class CalibrateActivity : BaseActivity() {
    /**
     * Taken from ivCalibrate's drawable in onCreated, and stopped on destroy, on completion and on
     * the back or map key.
     */
    private var gifDrawable: GifDrawable? = null
    lateinit var binding: ActivityCalibrateBinding
    /**
     * Stays true until the block passed to timer(1000) runs. Until then, accuracy events never
     * complete calibration, and each one calls timer again.
     */
    private var isFirst = true
    /**
     * Counts azimuth events whose henceValue is below 200. It is never reset, so once it passes
     * 20, completion depends only on accuracy.
     */
    private var sum = 0
    private var vibratorPlayer: VibratorPlayer? = null


    override fun getContentLayout(): Int {
        return R.layout.activity_calibrate
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        binding = ActivityCalibrateBinding.inflate(layoutInflater)
        setContentView(binding.root)

        registerThisToEventBus()

        if (Locale.getDefault().language == "zh") {
            binding.tvHint.setEms(10)
        }

        binding.titleView.setLeftIvRes(R.drawable.ic_back) {
            finish()
        }.setTitle(R.string.calibrate_compass)

        // The cast throws if the layout's image drawable is not a GifDrawable.
        gifDrawable = binding.ivCalibrate.drawable as GifDrawable

        gifDrawable?.loopCount = 65535
        runOnUiThread {
            gifDrawable?.start()
        }

        vibratorPlayer = VibratorPlayer(this@CalibrateActivity)

        // Must run after the binding is set, because init reads binding.map.
        init()

        // Russian uses black text on a white background. Other languages use a white hint on
        // black. The branch's last expression is the background colour applied below.
        val color = if (Locale.getDefault().language == "ru") {
            binding.tvHint.setTextColor(getColor(R.color.black))
            binding.tvContent.setTextColor(getColor(R.color.black))
            binding.tvDelay.setTextColor(getColor(R.color.black))
            binding.ivCalibrate.setImageResource(R.mipmap.eight_calibrate2)
            getColor(R.color.white)
        } else {
            binding.tvHint.setTextColor(getColor(R.color.white))
            binding.ivCalibrate.setImageResource(R.mipmap.eight_calibrate)
            getColor(R.color.black)
        }

        binding.rl.setBackgroundColor(color)
        binding.rlTwo.setBackgroundColor(color)
        binding.tvHint.setBackgroundColor(color)
    }

    override fun onResume() {
        super.onResume()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // The compass is kept running only while this screen is in the foreground.
        postEvent(EventStartCompass())
    }

    override fun onPause() {
        super.onPause()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        postEvent(EventStopCompass())
    }

    override fun onDestroy() {
        super.onDestroy()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        //注销事件
        unregisterThisToEventBus()
        runOnUiThread {
            gifDrawable?.stop()
        }
    }

    override fun setListenerScope() {

    }

    private var aMap: AMap? = null

    fun init() {
        // aMap is assigned once here, so the map settings are applied at most once per activity.
        if (aMap == null) {
            aMap = binding.map.map
            setUpMap()
        }
    }

    /***
     * 设置amap属性
     */
    private fun setUpMap() {
        val mUiSettings = aMap?.uiSettings //获取UiSettings类对象
        mUiSettings?.isMyLocationButtonEnabled = false //是否显示定位按钮
        mUiSettings?.setLogoBottomMargin(-100) //隐藏logo
        mUiSettings?.isZoomControlsEnabled = false //设置缩放按钮是否显示
        mUiSettings?.isRotateGesturesEnabled = false //是否可通过手势旋转地图
        mUiSettings?.isMyLocationButtonEnabled = false
        mUiSettings?.isZoomControlsEnabled = false

        aMap?.maxZoomLevel = 18f
        aMap?.isMyLocationEnabled = false

        val myLocationStyle = MyLocationStyle()
        // Location update interval in milliseconds, for example 3000 is every 3 s.
        myLocationStyle.interval(3000)
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0))
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0))
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.my_location))
        myLocationStyle.myLocationType(5)
        aMap?.myLocationStyle = myLocationStyle
    }


    @Subscribe
    fun eventOnNewAzimuth(event: EventOnNewAzimuth) {
        val henceValue = event.henceValue
        if (henceValue < 200) {
            sum++
        }
    }

    @Subscribe
    fun eventOnAccuracyText(event: EventOnAccuracyText) {
        // Subscribers may be called off the main thread, so the view is updated through
        // runOnUiThread.
        runOnUiThread {
            val text = event.text
            binding.tvContent.text = text
            // Compared against the localized string, so the sender must post exactly this resource
            // text.
            if (text == getString(R.string.calibration_complete)) {
                exit()
            }
        }
    }

    private fun exit() {
        // Each pass waits 1 s, then shows i on the main thread. The screen shows 3, 2, 1 and
        // finishes on 1, about 3 s after the call. Repeated calls start parallel countdowns; the
        // isFinishing check stops a second finish.
        CoroutineScope(Dispatchers.IO + Job()).launch {
            for (i in 3 downTo 1) {
                delay(1000)
                withContext(Dispatchers.Main) {
                    binding.tvDelay.text = getString(R.string.delay_time, i)
                    if (i == 1 && !isFinishing && !isDestroyed) {
                        finish()
                    }
                }
            }
        }
    }

    @Subscribe
    fun eventOnAccuracyChanged(event: EventOnAccuracyChanged) {
        val accuracy = event.accuracy
        LogUtil.d(
            "onAccuracyChanged",
            "onAccuracyChanged3: CalibrateActivity===${accuracy}"
        )

        // The first accuracy events are ignored while isFirst holds, so an early accuracy of 3
        // cannot end calibration at once.
        if (isFirst) {
            timer(1000) {
                isFirst = false
            }
        } else {
            // Example: accuracy 3 with sum 21 completes; accuracy 3 with sum 20 does not.
            if (accuracy == 3 && sum > 20 && !isFinishing && !isDestroyed) {
                runOnUiThread {
                    binding.tvContent.text = getString(R.string.calibration_complete)
                }
                // Blocks the calling thread for about 200 ms while vibrating.
                repeatTwicePerSecond()

                runOnUiThread {
                    gifDrawable?.stop()
                }
                //注销监听器
                postEvent(EventStopCompass())
                //关闭屏幕常亮
                window.clearFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                )
                // Set before finishing so the caller receives result 8.
                setResult(8)
                Const.first = false
                exit()
            }
        }

    }

    /**
     * 震动，约200毫秒后停止
     */
    private fun repeatTwicePerSecond() {
        runBlocking {
            // Starts vibration, then after two 100 ms delays the second iteration (it == 1) stops
            // it, about 200 ms in total.
            vibratorPlayer?.play(100, 100, true)
            repeat(2) {
                delay(100)
                if (it == 1) {
                    vibratorPlayer?.stop()
                }
            }
        }

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Does the same cleanup and result as completion, but finishes immediately, with no
        // countdown.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyConstant.KEY_MAP) {
            //关闭屏幕常亮
            window.clearFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
            )
            //注销事件
            unregisterThisToEventBus()
            runOnUiThread {
                gifDrawable?.stop()
            }
            aMap?.clear()
            setResult(8)
            Const.first = false
            finish()
        }
        // Still passes the key on, so for back the default handling also runs.
        return super.onKeyDown(keyCode, event)
    }

}
