/*
 * Drives a diagnostics screen for the device selected in Const.bigDevices, which is the first
 * entry with isOnclick set. onCreated starts a coroutine on ioCs that keeps turning that device's
 * RSSI into a dBm label and pinging a host, and it hands both results to the main thread; switches
 * mirror flags held in Const and shared preferences. Buttons query device and 4G info, write
 * transmit power and send APN settings through ApnTimerAction; replies come back over EventBus as
 * EventApn and EventSetApn and are matched to labels or to the six entries of orderList. A looping
 * test tone runs between playTestSound and stopPlayback, and the audio route is put back to
 * speaker on pause, stop and destroy. onCreated must run before anything else because it sets
 * binding, audioManager, vibratorPlayer and audioRouter, and onDestroy undoes its registrations
 * and cancels ioCs.
 */
package com.tellavik.bigdevice.activity

import com.tellavik.common.ktx.getStringBySp
import com.tellavik.common.utils.KeyConstant
import kotlin.jvm.internal.Ref
import com.tellavik.bigdevice.activity.searchDevice4GInfo as query4GInfo
import com.tellavik.bigdevice.activity.searchDeviceInfo as queryDeviceInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import com.google.gson.Gson
import com.tellavik.bigdevice.R
import com.tellavik.bigdevice.bridge.CmdManager
import com.tellavik.bigdevice.const_.Const
import com.tellavik.bigdevice.const_.defFChannel12
import com.tellavik.bigdevice.const_.europePower
import com.tellavik.bigdevice.const_.fskPower
import com.tellavik.bigdevice.const_.francePower
import com.tellavik.bigdevice.const_.mcuVer
import com.tellavik.bigdevice.databinding.ActivityDevBinding
import com.tellavik.bigdevice.databinding.DialogPasswordBinding
import com.tellavik.bigdevice.entity.ApnInfo
import com.tellavik.bigdevice.entity.BigDevice
import com.tellavik.bigdevice.entity.EventApn
import com.tellavik.bigdevice.entity.EventIsCall
import com.tellavik.bigdevice.entity.EventReset
import com.tellavik.bigdevice.entity.EventSetApn
import com.tellavik.bigdevice.entity.OpenBr
import com.tellavik.bigdevice.utils.VibratorPlayer
import com.tellavik.bigdevice.utils.VolumeUtil
import com.tellavik.common.base.BaseActivity
import com.tellavik.common.ktx.EventIsRotation
import com.tellavik.common.ktx.buildIntent
import com.tellavik.common.ktx.getBooleanBySp
import com.tellavik.common.ktx.postEvent
import com.tellavik.common.ktx.putBooleanToSp
import com.tellavik.common.ktx.putIntToSp
import com.tellavik.common.ktx.registerThisToEventBus
import com.tellavik.common.ktx.showAlertDialog
import com.tellavik.common.ktx.showToast
import com.tellavik.common.ktx.timer
import com.tellavik.common.ktx.unregisterThisToEventBus
import com.tellavik.common.utils.CommonConst
import com.tellavik.common.utils.HttpRequestUtils
import com.tellavik.common.utils.LogUtil
import android_serialport_api.SerialPortManager
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.Timer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe

class DevActivity : BaseActivity(), SerialPortManager.OnSerialPortCallback {
    /**
     * Owns the polling loop and the device queries; onDestroy cancels it, which ends every
     * coroutine launched here.
     */
    private val ioCs = CoroutineScope(Dispatchers.IO + Job())
    /**
     * Lets the first pass of the polling loop run without the 3000 ms delay, so the labels fill in
     * as soon as the screen opens.
     */
    private var isFirst = true
    lateinit var binding: ActivityDevBinding
    /**
     * Receives raw serial data because onCreated registered this activity with SerialPortManager;
     * the bytes are decoded with the platform default charset and only logged.
     */
    override fun onNotifySerialPortData(byteArray: ByteArray) {
        super.onNotifySerialPortData(byteArray)
        val string = String(byteArray)
        //通过串口收到的数据
        LogUtil.d("onNotifySerialPortData","string======$string")
    }
    override fun getContentLayout(): Int  = R.layout.activity_dev

    override fun onCreated(savedInstanceState: Bundle?) {
        // binding is lateinit and every listener, subscriber and UI update in this class reads it,
        // so it must be assigned before anything else runs.
        binding = ActivityDevBinding.inflate(layoutInflater)
        setContentView(binding.root)
        //将系统所有音量调到最大
        VolumeUtil.setAllVolumesToMax(this)

        audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
        vibratorPlayer = VibratorPlayer(this)
        audioRouter = AudioRouter(audioManager)

        // Polling loop: after the first pass it waits 3000 ms per round, then refreshes the signal
        // label and the ping result; it stops only when ioCs is cancelled.
        ioCs.launch {
            repeat(Int.MAX_VALUE) {
                if (!isFirst) {
                    delay(3000)
                }
                // Looked up again on each round, so selecting a different device changes what the
                // next pass reports; when no device is selected, only the network status is
                // refreshed.
                val bigDevice = Const.bigDevices.filter { it.isOnclick }.firstOrNull()
                var signalNum = "--"
                bigDevice?.let { bigDevice ->
                    LogUtil.e("binding.tvRSSISignal", "${bigDevice.rssi}")
                    // Converts the raw RSSI to dBm by halving it and subtracting 70. For example,
                    // rssi 40 gives 40 / 2 - 70 = -50, shown as "-50dBm".
                    signalNum = "${bigDevice.rssi / 2 - 70}dBm"
                    withContext(Dispatchers.Main) {
                        showDeviceState(signalNum, bigDevice)
                    }
                }
                // getNetStatus blocks on the ping process, so it is called on the IO dispatcher
                // and only its result is handed to the main thread.
                val netStatus = getNetStatus()
                withContext(Dispatchers.Main) {
                    showNetStatus(netStatus)
                }

                isFirst = false
            }
        }
        // Runs one device info query at startup for the device that is already selected, without
        // waiting for the Search button.
        Const.bigDevices.filter { it.isOnclick }.firstOrNull()?.let { bigDevice ->
            searchDeviceInfo(bigDevice)
        }


        binding.tvMcu.text = mcuVer
        binding.swOpenBr.isChecked = Const.openBr
        binding.swShowRssi.isChecked = Const.showRssi
        binding.swVhf.isChecked = Const.VHF
        // Preference defaults differ: rotation is off when nothing is stored, and the rotation
        // vector is on.
        binding.swRotation.isChecked = "ISROTATION".getBooleanBySp(false)
        binding.swOpenVector.isChecked = "ISROTATIONVECTOR".getBooleanBySp(true)
        binding.swCall.isChecked = "ISCALL".getBooleanBySp()
        binding.swFilter.isChecked = Const.isFilterData
        binding.swOpenDebug.isChecked = CommonConst.DEBUG
        // Both registrations are undone in onDestroy; without that, this activity would keep
        // receiving events and serial data after it is destroyed.
        registerThisToEventBus(this)
        SerialPortManager.addOnSerialPortCallback(this)
    }

    /**
     * Counts taps on lLRoot; the fifth tap toggles the hidden settings panel.
     */
    var devCount = 0
    var apnTimer: Timer? = null
    private var devTimer: Timer? = null
    /**
     * The callback keeps both the typed password and this activity, and HttpRequestUtils fetches
     * the JSON from the URL stored under CHANNEL_PSW_URL, or from the built-in default when none
     * is stored.
     */
    private fun updateChannelPsw(inputPsw: String) {
        val channelPswCallback = UpdateChannelPswCallback(inputPsw, this)
        HttpRequestUtils.get(getStringBySp("CHANNEL_PSW_URL", "http://203.0.113.10:8084/uploads/files/update_channel_psw.json")!!, channelPswCallback)
    }

    /**
     * Returns the ping process's exit code, or 3 when an exception is thrown before waitFor
     * returns. As a side effect, it posts the reply times to tvTimeout.
     */
    private fun getNetStatus(): Int {
        var result = 3
        // 使用ping命令检测网络连接
        try {
            val ipAddress = getStringBySp("PING_HOST", "203.0.113.22")
            // -c 1 sends a single echo request and -w 100 is the deadline in seconds, so the
            // process can outlive the one-second read window below.
            val pingCmd = "/system/bin/ping -c 1 -w 100 $ipAddress"

            val process = Runtime.getRuntime().exec(pingCmd)
            val reader = BufferedReader(InputStreamReader(process.inputStream))
            var min = Double.MAX_VALUE
            var max = Double.MIN_VALUE
            var total = 0.0
            var i = 0
            var line: String? = null
            var currentTimeMillis = System.currentTimeMillis()
            // The read stops once a second has passed or the output ends, but the clock is checked
            // only between lines, so a single blocking readLine can run past that second.
            while (System.currentTimeMillis() - currentTimeMillis < 1000 && reader.readLine().also { line = it } != null) {
                line?.let { tempLine ->
                    if (tempLine.contains("time=")) {
                        // Takes the number between "time=" and " ms". For example, a line ending
                        // "time=12.3 ms" yields 12.3 and adds it to the min, max and running
                        // total.
                        val time = tempLine.substringAfter("time=").substringBefore(" ms").toDouble()
                        if (time < min) min = time
                        if (time > max) max = time
                        total += time
                        i++
                    }
                }
            }
            try {
                reader.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // Waits for ping to exit even after the read loop has stopped early, so this call can
            // block until the -w deadline.
            result = process.waitFor()
            runOnUiThread {
                // Shows min, max and average. With one reply of 12.3 the label reads
                // "12.3ms-12.3ms-12.3ms"; with no parsed reply it reads "No response".
                binding.tvTimeout.text = if (i > 0) {
                    "${min}ms-${max}ms-${total / i}ms"
                } else {
                    "No response"
                }
            }
            LogUtil.d("ConnectivityInterceptor", "$result")
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: InterruptedException) {
            Thread.currentThread().interrupt() // 恢复中断标志
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return result
    }

    override fun onResume() {
        super.onResume()

        val pInfo: PackageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
        val bigDeviceConfig = Const.bigDeviceConfig
        binding.tvVerCode.text = "${pInfo.versionCode}"
        binding.tvVerName .text = ("V${pInfo.versionName}Release")
        binding.tvChannelName.text = bigDeviceConfig.channelName
        // Strips a leading "10" from the channel text. For example, "1012" is shown as "12", while
        // any other value is shown unchanged.
        binding.tvChannel.text = bigDeviceConfig.getChannel(false).let {
            if (it.toString().startsWith("10")) it.toString().substring(2) else it
        }.toString()
        binding.tvEPower.text =  "0x${europePower().toString(16)}"
        // The power shown depends on the channel: fskPower when the channel equals
        // defFChannel12(), otherwise francePower, printed in hexadecimal.
        binding.tvFPower.text =   "0x${(if (Const.bigDeviceConfig.getChannel() == defFChannel12()) fskPower() else francePower()).toInt().toString(16)}"
    }

    /**
     * 根据震动类型决定是否重复震动及震动强弱
     * @param shockType 震动类型, 0 表示不震动
     */
    private fun repeatTwicePerSecond(shockType: Int) {
        // The type is decoded from two fixed lists. For example, 3 is both repeating and strong, 5
        // is strong but single, 2 repeats at normal strength, and types outside both lists give a
        // single normal vibration.
        val isRepeat = listOf(2, 3, 6, 7).contains(shockType)
        val isStrong = listOf(1, 3, 5, 7).contains(shockType)
        if (shockType == 0){
            return
        }
        // Runs the two-argument overload on its own IO scope, which is not ioCs, so onDestroy does
        // not cancel a vibration that is already running.
        CoroutineScope(Dispatchers.IO).launch {
            repeatTwicePerSecond(isRepeat, isStrong)
        }
    }

    lateinit var vibratorPlayer: VibratorPlayer
    private val VIBRATIONPERMISSIONREQUESTCODE = 1

    private fun hasVibrationPermission(): Boolean {
        val permission = android.Manifest.permission.VIBRATE
        val granted = PackageManager.PERMISSION_GRANTED
        // 检查权限是否已经被授予
        return ActivityCompat.checkSelfPermission(this, permission) == granted
    }

    private fun requestVibrationPermission() {
        val permissions = arrayOf(android.Manifest.permission.VIBRATE)
        ActivityCompat.requestPermissions(this, permissions, VIBRATIONPERMISSIONREQUESTCODE)
    }

    fun showMenuDialog() {
        val inflate = DialogPasswordBinding.inflate(LayoutInflater.from(this))
        // The positive button checks connectivity with Const.isNetPingUsable first; with no
        // network it only shows a toast and leaves the password unsent.
        val dialog = AlertDialog.Builder(activity).setTitle(getString(R.string.title_input_password))
            .setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.confirm) { _, _ ->
                if (!Const.isNetPingUsable(activity)) {
                    showToast(getString(R.string.no_int), Gravity.CENTER)
                    return@setPositiveButton
                }
                updateChannelPsw(inflate.editInputPassword.text.toString())
            }.setView(inflate.root).create()
        val window = dialog.window
        if (window != null) {
            val layoutParams = window.attributes
            layoutParams.gravity = Gravity.CENTER
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // These flags and the immersive UI flags below keep the system bars hidden while the
            // dialog is showing.
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.attributes = layoutParams
            window.decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
        }
        dialog.show()
    }

    override fun setListenerScope() {
        // Stops any running test tone first, so the earpiece audio and the vibration don't
        // overlap, then vibrates with type 3, which is repeating and strong.
        binding.btnShock.setOnClickListener {
            stopPlayback()
            binding.btnPlay.text = getString(R.string.earpiece_play)
            repeatTwicePerSecond(3)
        }
        binding.btnIsVisible.setOnClickListener {
            if (binding.lLEdit.visibility == View.VISIBLE){
                binding.lLEdit.visibility = View.INVISIBLE
                binding.btnIsVisible.text = "显示"
            } else{
                binding.lLEdit.visibility = View.VISIBLE
                binding.btnIsVisible.text = "隐藏"
            }
        }
        binding.lLRoot.setOnClickListener {
            // One timer covers a series of taps, because it is created only when none is pending.
            // After the fifth tap the count returns to 0 and the timer is cancelled and cleared,
            // so the next tap starts a new one.
            devCount++
            if (devCount > 4) {
                if (binding.lLSetting.visibility == View.VISIBLE) {
                    binding.lLSetting.visibility = View.GONE
                } else {
                    binding.lLSetting.visibility = View.VISIBLE
                }
                devCount = 0
                devTimer?.cancel()
                devTimer = null
            }
            if (devTimer == null) {
                devTimer = timer(3000, this::resetDevCount)
            }
        }

        binding.btnEditPower.setOnClickListener {
            try {
                // The input is read as hexadecimal. For example, "1F" becomes 31; text that is not
                // hex throws, and the catch shows the toast instead of sending anything.
                val power = binding.etPower.text.toString().toInt(16).toByte()
                // The power is sent to the device before the rate command, then stored under
                // "power", and then EventReset is posted so its subscribers pick up the change.
                CmdManager.changePhonePower(power)
                CmdManager.changePhoneRate()
                "power".putIntToSp(power.toInt())
                binding.tvFPower.text = "0x${power.toString(16)}"
                postEvent(EventReset())
            } catch (e: Throwable) {
                showToast(getString(R.string.dev_Decimal_power_value), Gravity.CENTER)
            }


        }
        binding.btnEditChange.setOnClickListener {
            // Only a "yes" on the confirmation dialog calls openMenuDialog.
            showAlertDialog(getString(R.string.channel_active_dialog), getString(R.string.no), getString(R.string.yes)) {
                openMenuDialog()
            }
        }
        binding.btnSearch.setOnClickListener {
            // Search, Search 4G and Edit APN all need a selected device; when none is selected
            // they show the same toast and send nothing.
            val bigDevice = Const.bigDevices.filter { it.isOnclick }.firstOrNull()
            if (bigDevice == null) {
                showToast(getString(R.string.pls_sel_at_least_one_device), Gravity.CENTER)
                return@setOnClickListener
            }
            searchDeviceInfo(bigDevice)
        }
        binding.btnSearch4G.setOnClickListener {
            val bigDevice = Const.bigDevices.filter { it.isOnclick }.firstOrNull()
            if (bigDevice == null) {
                showToast(getString(R.string.pls_sel_at_least_one_device), Gravity.CENTER)
                return@setOnClickListener
            }
            searchDevice4GInfo(bigDevice)
        }
        binding.btnPlay.setOnClickListener {
            // isPlay flips before the branch, so it already holds the new state. The ISCALL
            // preference and EventIsCall are written here for both directions, because
            // stopPlayback skips its own reset when isPlay is already false.
            isPlay = !isPlay
            if (isPlay) {
                "ISCALL".putBooleanToSp(true)
                postEvent(EventIsCall())
                binding.btnPlay.text =  getString(R.string.earpiece_stop)
                playTestSound()
            } else {
                binding.btnPlay.text = getString(R.string.earpiece_play)
                "ISCALL".putBooleanToSp(false)
                postEvent(EventIsCall())
                stopPlayback()
            }

        }
        binding.btnEditApn.setOnClickListener {
            val bigDevice = Const.bigDevices.filter { it.isOnclick }.firstOrNull()
            if (bigDevice == null) {
                showToast(getString(R.string.pls_sel_at_least_one_device), Gravity.CENTER)
                return@setOnClickListener
            }
            val apn = binding.etSetApn.text.toString()
            val apnName = binding.etSetApnName.text.toString()
            val apnPsw = binding.etSetApnPsw.text.toString()
            //不够的补0
            val apnNew = CmdManager.padStringWithEndZeros(apn)
            val apnNNew = CmdManager.padStringWithEndZeros(apnName)
            val apnNNNew = CmdManager.padStringWithEndZeros(apnPsw)
            // A fresh list of six pending entries, with orders 0x01 to 0x06. eventSetApn marks
            // them as replies arrive and shows the success toast only when all six are marked.
            orderList = arrayListOf(
                ApnInfo(0x01, false), ApnInfo(0x02, false), ApnInfo(0x03, false),
                ApnInfo(0x04, false), ApnInfo(0x05, false), ApnInfo(0x06, false))

            // Any earlier APN timer is cancelled first, so only one send sequence runs and
            // orderList belongs to the latest request.
            apnTimer?.cancel()
            // The device is wrapped in a Ref.ObjectRef and passed with the three padded strings to
            // ApnTimerAction, which the timer runs.
            apnTimer = timer(3000, 3000, 50,
                ApnTimerAction(this@DevActivity, Ref.ObjectRef<BigDevice>().apply { element = bigDevice }, apnNew, apnNNew, apnNNNew))

        }

        binding.swOpenBr.setOnCheckedChangeListener { compoundButton, isOpen ->
            Const.openBr = isOpen
            LogUtil.d("openLog", "setOnCheckedChangeListener====${Const.openBr}")
            postEvent(OpenBr(isOpen))
        }
        binding.swShowRssi.setOnCheckedChangeListener { compoundButton, isOpen ->
            Const.showRssi = isOpen
        }
        binding.swVhf.setOnCheckedChangeListener { compoundButton, isOpen ->
            Const.VHF = isOpen
        }
        binding.swRotation.setOnCheckedChangeListener { compoundButton, isOpen ->
            "ISROTATION".putBooleanToSp(isOpen)
            postEvent(EventIsRotation())
        }
        binding.swCall.setOnCheckedChangeListener { compoundButton, isOpen ->
            "ISCALL".putBooleanToSp(isOpen)
            postEvent(EventIsCall())
        }
        binding.swFilter.setOnCheckedChangeListener { compoundButton, isOpen ->
            Const.isFilterData = isOpen
        }
        binding.swOpenDebug.setOnCheckedChangeListener { compoundButton, isOpen ->
            CommonConst.DEBUG = isOpen
        }
        binding.swOpenVector.setOnCheckedChangeListener { compoundButton, isOpen ->
            "ISROTATIONVECTOR".putBooleanToSp(isOpen)
        }
    }

    /**
     * Both search helpers run their query on ioCs, so an unfinished query is cancelled when the
     * activity is destroyed.
     */
    private fun searchDevice4GInfo(bigDevice: BigDevice) {
        ioCs.launch {
            query4GInfo(bigDevice)
        }
    }

    private fun searchDeviceInfo(bigDevice: BigDevice) {
        ioCs.launch {
            queryDeviceInfo(bigDevice)
        }
    }

    var orderList  : ArrayList<ApnInfo>? = null
    /**
     * Without a thread mode, EventBus calls this on the poster's thread, which is why every view
     * update below goes through runOnUiThread.
     */
    @Subscribe
    fun eventApn(event: EventApn?) {
        val datas = event?.datas
        if(datas != null) {
            LogUtil.d("onFormatSuccessIsOrder", "eventApn===${Gson().toJson(datas)}")
            LogUtil.d("onFormatSuccessIsOrder", "datas[4]===${datas.getOrNull(4)}===datas?.get(3)====${datas.getOrNull(3)}=====${"10"==datas.getOrNull(3)}")
            runOnUiThread {
                // A reply is used only when it has more than six fields and datas[1] equals
                // datas[5]. datas[3] selects the label and datas[4] holds the value.
                if (datas.size > 6 && datas[1] == datas[5]) {
                    when (datas[3]) {
                        // Keys are compared as single uppercase hex digits. For example, 0x08
                        // becomes "8" and goes to tv4G, "10" goes to tvCreg, and any other key is
                        // ignored.
                        hexToPaddedString(0x00) -> {
                            binding.tvVersion.text = "${datas[4]}"
                        }

                        hexToPaddedString(0x01) -> {
                            binding.tvApn1.text = "${datas[4]}"
                        }

                        hexToPaddedString(0x02) -> {
                            binding.tvApn2.text = "${datas[4]}"
                        }

                        hexToPaddedString(0x03) -> {
                            binding.tvAt1.text = "${datas[4]}"
                        }

                        hexToPaddedString(0x04) -> {
                            binding.tvAt2.text = "${datas[4]}"
                        }

                        hexToPaddedString(0x08) -> {
                            binding.tv4G.text = "${datas[4]}"
                        }

                        hexToPaddedString(0x09) -> {
                            binding.tvSim.text = "${datas[4]}"
                        }

                        "10" -> {
                            binding.tvCreg.text = "${datas[4]}"
                        }
                    }
                }
            }
        }
    }

    @Subscribe
    fun eventSetApn(event: EventSetApn?) {
        val gson = Gson()
        LogUtil.d("eventSetApn","eventApn===${gson.toJson(event?.datas)}")
        val datas = event?.datas
        // A set reply needs more than five fields and datas[1] equal to datas[4]. The entry whose
        // order renders as datas[3] is marked as succeeded.
        if (datas != null && datas.size > 5 && datas[1] == datas[4]) {
            LogUtil.d("eventSetApn","eventApn==3=${datas[3].toInt(16)}")
            orderList?.firstOrNull { it.order.toString() == datas[3] }?.isSuccess = true
            runOnUiThread {
                // Checked on the UI thread after the flag is set, so the toast shows only once the
                // last of the six orders has been confirmed.
                if (orderList?.all { it.isSuccess } == true){
                    showToast(getString(R.string.dev_Modified_successfully), Gravity.CENTER)
                }
            }
        }
    }

    private fun hexToPaddedString(hex: Int, length: Int = 1): String {
        // Builds the format "%0<length>X". For example, hex 10 with length 1 gives "A", and 8 with
        // length 2 gives "08".
        return "%0${length}X".format(hex)
    }

    override fun onPause() {
        super.onPause()
        // Switches the audio back to the speaker whenever the screen leaves the foreground, even
        // if the tone is still looping on the voice-call stream.
        audioRouter.setToSpeakerMode()
    }
    override fun onDestroy() {
        super.onDestroy()
        // Cancelling ioCs ends the polling loop and any device query. The APN timer is cancelled
        // separately because it does not run on ioCs.
        if (ioCs.isActive) {
            ioCs.cancel()
        }
        apnTimer?.cancel()
        stopPlayback()
        unregisterThisToEventBus(this)
        SerialPortManager.removeOnSerialPortCallback(this)
    }

    /**
     * Each key under test sets its own label to "ok". KEY_MAP opens CompassActivity instead, and
     * the result still comes from the base class, so the default handling of each key is kept.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        LogUtil.d("keyCode","keyCode===$keyCode")

        // 判断按下的是否是设备上的特定按键
        when (keyCode) {
            KeyConstant.KEY_MENU -> {
                binding.tvMenu .text = "ok"
            }
            KeyEvent.KEYCODE_VOLUME_UP -> {
                binding.tvSoundAdd .text = "ok"
            }
            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                binding.tvSoundMinus .text = "ok"
            }
            KeyConstant.KEY_OK -> {
                binding.tvOk.text = "ok"
            }
            KeyConstant.KEY_MAP_ADD -> {
                binding.tvIn.text = "ok"
            }
            KeyConstant.KEY_MAP -> {
                startActivity(buildIntent(CompassActivity::class.java))
            }
            KeyConstant.KEY_MAP_MINUS -> {
                binding.tvOut .text = "ok"
            }
        }
        // 返回 true 表示事件已处理，false 表示未处理
        return super.onKeyDown(keyCode, event)
    }
    //可通过听筒和外放播放测试音频
    private var mediaPlayer: MediaPlayer? = null
    /**
     * True while the test tone is meant to play; the play button and stopPlayback both read it.
     */
    private var isPlay: Boolean = false
    /**
     * 播放测试音频并设置听筒模式
     */
    private fun playTestSound() {
        try {
            // 释放之前的MediaPlayer
            mediaPlayer?.release()
            // The route switches to the earpiece, and the calling thread, the UI thread when the
            // button is used, sleeps 50 ms before the player is built.
            audioRouter.setToEarpieceMode()
            Thread.sleep(50)

            // 创建新的MediaPlayer
            mediaPlayer = MediaPlayer().apply {
                // The voice-call stream must be set before setDataSource and prepare, or it has no
                // effect on this player.
                setAudioStreamType(AudioManager.STREAM_VOICE_CALL)
                setDataSource(
                    applicationContext,
                    Uri.parse("android.resource://${packageName}/${R.raw.test_audio}")
                )
                prepare()
                // Returning false from the error listener lets MediaPlayer go on to its completion
                // handling after the toast.
                setOnErrorListener { mp, what, extra ->
                    showToast("播放错误: $what, $extra", Gravity.CENTER)
                    false
                }
                // The tone loops until stopPlayback releases the player.
                isLooping = true // 设置循环播放
                start()
            }
            
            showToast("通过听筒播放测试音频", Gravity.CENTER)
            
        } catch (e: Exception) {
            e.printStackTrace()
            showToast("播放失败: ${e.message}", Gravity.CENTER)
        }
    }

    private lateinit var audioManager: AudioManager
    private lateinit var audioRouter: AudioRouter
    /**
     * 停止播放并恢复设置
     */
    private fun stopPlayback() {
        // The player is always released and cleared here, even when it is not playing, so the next
        // playTestSound starts with a new one.
        mediaPlayer?.apply {
            if (isPlaying) {
                stop()
                showToast("已停止播放", Gravity.CENTER)
            }
            release()
            mediaPlayer = null
        }
        // The button label, the ISCALL preference and EventIsCall are reset only when a tone was
        // marked as playing, which happens when the shock button or onDestroy stops it.
        if (isPlay) {
            isPlay = false
            runOnUiThread {
                binding.btnPlay.text = getString(R.string.earpiece_play)
                "ISCALL".putBooleanToSp(false)
                postEvent(EventIsCall())
                
            }
        }
        // 恢复扬声器模式
        audioRouter.setToSpeakerMode()
    }
}
