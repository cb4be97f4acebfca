/*
 * Runs the pairing flow for a device reached through CmdManager's serial command bridge. onResume
 * sets Const.pair, stops frequency hopping and calls pairStep1, which tunes the phone radio to the
 * configured pair channel and power. CmdManager hands parsed frames to onFormatSuccess. A type 1
 * frame opens a confirm dialog (pairStep2), and confirming it sends the pair command with a 60
 * second timeout (pairStep3). A type 3 frame that arrives after that command completes pairing
 * (pairStep4): it stores the IMEI in the chosen index slot and opens EditDeviceActivity. onDestroy
 * restores the normal channel and power, restarts hopping and detaches the listener.
 */
package com.tellavik.bigdevice.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.KeyEvent
import android_serialport_api.SerialPortManager
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import com.google.gson.Gson
import com.tellavik.bigdevice.R
import com.tellavik.bigdevice.box.BoxManager
import com.tellavik.bigdevice.bridge.CmdManager
import com.tellavik.bigdevice.const_.Const
import com.tellavik.bigdevice.const_.startFrequencyHopping
import com.tellavik.bigdevice.const_.stopFrequencyHopping
import com.tellavik.bigdevice.databinding.ActivityPairBinding
import com.tellavik.bigdevice.databinding.DialogPairDeviceInfoBinding
import com.tellavik.bigdevice.entity.BigDevice
import com.tellavik.bigdevice.entity.BigDeviceIndex
import com.tellavik.bigdevice.entity.EventInitPairChannel
import com.tellavik.common.base.BaseActivity
import com.tellavik.common.ktx.buildIntent
import com.tellavik.common.ktx.registerThisToEventBus
import com.tellavik.common.ktx.showAlertDialog
import com.tellavik.common.ktx.timer
import com.tellavik.common.ktx.unregisterThisToEventBus
import com.tellavik.common.ktx.withBoolean
import com.tellavik.common.ktx.withSerializable
import com.tellavik.common.utils.KeyConstant
import com.tellavik.common.utils.LogUtil
import java.util.Timer
import org.greenrobot.eventbus.Subscribe
import pl.droidsonroids.gif.GifDrawable

class PairActivity : BaseActivity(), SerialPortManager.OnSerialPortCallback, CmdManager.OnFormatDataListener {
    /**
     * Slot chosen by getIndex for the device being paired; it is -1 when no slot matches or is
     * free.
     */
    private var index = 0
    private lateinit var binding: ActivityPairBinding
    var isPairSuccess = false
    private var pairTimeOutTimer: Timer? = null
    /**
     * Gates the type 3 success frame; it is set true only once the pair command is sent and
     * cleared again by pairStep1.
     */
    private var isSendCmd = false
    private lateinit var bigDevice: BigDevice
    private var dialogPairDeviceInfo: AlertDialog? = null
    /**
     * Taken from the intent, -1 when absent, and copied into the BigDevice built on success.
     */
    private var groupId: Long = -1L

    override fun getContentLayout(): Int {
        return R.layout.activity_pair
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        binding = ActivityPairBinding.inflate(layoutInflater)
        setContentView(binding.root)
        groupId = intent.getLongExtra("groupId",-1L)
        registerThisToEventBus()
        binding.titleView.setLeftIvRes(R.drawable.ic_back) {
            finish()
        }
        // Index entries whose IMEI is not in Const.bigDevices are marked not existing so getIndex
        // can reuse them; matching entries are left unchanged, never set back to true.
        Const.bigDeviceIndexs.forEach {
            if(Const.bigDevices.firstOrNull { bigDevice -> it.imei == bigDevice.imei } == null)
                it.isExis = false
        }
    }

    var gifDrawable: GifDrawable? = null
    override fun onResume() {
        super.onResume()
        LogUtil.d("service123", "pair_onresume")
        // Kept true while this screen is resumed and reset in onDestroy.
        Const.pair = true
        pairStep1()
        stopFrequencyHopping()
        // The cast throws if the view's drawable is not a GifDrawable.
        gifDrawable = binding.ivPairTips.drawable as GifDrawable
        gifDrawable?.loopCount = 65535
        gifDrawable?.start()
    }

    @Subscribe
    fun eventInitPairChannel(eventInitPairChannel: EventInitPairChannel) {
        LogUtil.d("changeToDefChannel", "Pair_eventInitPairChannel")
        pairStep1()
    }

    /**
     * Sends channel first, power 500 ms later and rate at 1000 ms, so the three commands go out
     * staggered rather than together.
     */
    private fun changePhoneChannelAndPower(channel: Double, channelPower: Byte) {
        CmdManager.changePhoneChannel(channel)
        timer(500) {
            CmdManager.changePhonePower(channelPower)
        }
        timer(1000) {
            CmdManager.changePhoneRate()
        }
    }

    override fun setListenerScope() {
        CmdManager.addOnFormatDataListener(this)
    }

    /**
     * The first field is the frame type; first() throws on an empty list and toInt throws on a
     * non-numeric value. Other types are ignored.
     */
    override fun onFormatSuccess(datas: java.util.ArrayList<String>, byteArray: ByteArray) {
        LogUtil.d("onFormatSuccess222", Gson().toJson(datas))
        when (datas.first().toInt()) {
            1 -> {

                pairStep2(datas)
            }
            3 -> {// 配对成功
                if (isSendCmd) {
                    pairStep4()
                }
            }
        }
    }

    private fun setWaitPairTips(@StringRes stringRes: Int) {
        binding.tvWaitPairTips.setText(stringRes)
    }

    @SuppressLint("InflateParams")
    internal fun pairStep1() {
        // Clearing this first means a success frame left over from an earlier attempt cannot
        // finish this one.
        isSendCmd = false
        changePhoneChannelAndPower(Const.bigDeviceConfig.pairChannel, Const.bigDeviceConfig.pairChannelPower)
        // The thread only posts the tip text back to the UI thread.
        object : Thread() {
            override fun run() {
                super.run()
                runOnUiThread { setWaitPairTips(R.string.pair_step_1) }
            }
        }.start()
    }

    @SuppressLint("SetTextI18n")
    private fun pairStep2(datas: ArrayList<String>) {
        dialogPairDeviceInfoBinding = DialogPairDeviceInfoBinding.inflate(layoutInflater)
        // Field 2 is the IMEI, and field 3 fills both TX and RX, so at least four fields are
        // required.
        dialogPairDeviceInfoBinding.tvImei.text = datas[2]
        dialogPairDeviceInfoBinding.tvTx.text = datas[3]
        dialogPairDeviceInfoBinding.tvRx.text = datas[3]
        // Versions are read only from exactly seven fields (software at 4, hardware at 5); any
        // other length clears both.
        if(datas.size==7){
            Const.hardware_version = datas[5]
            Const.software_version = datas[4]
        }else{
            Const.hardware_version = ""
            Const.software_version = ""
        }
        LogUtil.d("pairStep2", "${Gson().toJson(datas)}==hardware_version==${datas.getOrNull(5)}")

        index = getIndex(dialogPairDeviceInfoBinding.tvImei.text.toString()).toInt()
        dialogPairDeviceInfoBinding.tvIndex.text = "$index"
        // Dismissing the previous dialog keeps repeated type 1 frames from stacking dialogs.
        dialogPairDeviceInfo?.dismiss()
        val builder = AlertDialog.Builder(activity)
            .setView(dialogPairDeviceInfoBinding.root)
            .setNegativeButton(R.string.cancel, null)
            .setCancelable(false)
            .setPositiveButton(R.string.confirm) { _, _ ->
                pairStep3()
            }
        // If the activity is finishing, no dialog is shown and the field keeps its older, already
        // dismissed dialog.
        if (!isFinishing && !isDestroyed) {
            dialogPairDeviceInfo = builder.show()
        }

        val btnNegative = dialogPairDeviceInfo?.getButton(AlertDialog.BUTTON_NEGATIVE);
        val btnPositive = dialogPairDeviceInfo?.getButton(AlertDialog.BUTTON_POSITIVE);
        btnPositive?.requestFocus()
        btnPositive?.isSelected = true
        dialogPairDeviceInfo?.setOnKeyListener { dialog, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                when (keyCode) {
                    // The volume keys move focus between the two buttons, acting as left and
                    // right.
                    KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN -> {
                        if (btnPositive?.isFocused!!) {
                            btnNegative?.requestFocus();
                        } else if (btnNegative?.isFocused!!) {
                            btnPositive?.requestFocus();
                        }
                    }
                    // device-specific confirm key
                    KeyConstant.KEY_OK -> {
                        // OK always closes the dialog but pairs only when Confirm has focus, so OK
                        // on Cancel just cancels.
                        dialogPairDeviceInfo?.dismiss()
                        if (btnPositive?.isFocused!!) {
                            pairStep3()
                        }
                    }
                }
            }
            // Every key is consumed, so the dialog's default key handling never runs.
            return@setOnKeyListener true
        }

    }

    private fun pairStep3() {
        setWaitPairTips(R.string.pair_step_2)
        LogUtil.d(
            " pairStep",
            "At:" + Const.imei
                    + "," + dialogPairDeviceInfoBinding.tvImei.text
                    + "," + index
                    + "," + Const.bigDeviceConfig.getChannel(true)
        )
        // After a one second delay, isSendCmd is raised before the command goes out, so a fast
        // success reply is still accepted.
        timer(1000){
            isSendCmd = true
            CmdManager.pair(Const.imei, dialogPairDeviceInfoBinding.tvImei.text.toString(),index,  Const.bigDeviceConfig.getChannel(true)  )
            // Cancelling the earlier timer leaves at most one timeout pending.
            pairTimeOutTimer?.cancel()
            pairTimeOutTimer = timer(60000) {
                runOnUiThread {
                    // After 60 s without success, an alert is shown whose Confirm restarts from
                    // pairStep1.
                    if (!isPairSuccess&&!activity.isFinishing) {
                        showAlertDialog(getString(R.string.pair_time_out), null,getString(R.string.confirm),false) {
                            pairStep1()
                        }
                    }
                }
            }
        }

    }

    @SuppressLint("HandlerLeak")
    private lateinit var dialogPairDeviceInfoBinding: DialogPairDeviceInfoBinding


    /**
     * Example: an IMEI already stored at slot 3 returns 3; an unknown IMEI returns the first slot
     * marked not existing, or -1 if there is none.
     */
    private fun getIndex(imei: String): Long {
        var index = Const.bigDeviceIndexs.firstOrNull { it.imei.toString() == imei}?.index ?: -1L
        if (index == -1L )
            index = Const.bigDeviceIndexs.firstOrNull { !it.isExis }?.index?:-1L
        return index
    }

    private fun pairStep4() {
        // Setting this flag makes a timeout that is still running skip its alert.
        isPairSuccess = true
        pairTimeOutTimer?.cancel()
        val imei = dialogPairDeviceInfoBinding.tvImei.text.toString()
        Const.currentImei = imei
        LogUtil.d("getDogCardInfo","11111111111111111111111111")
        addDevice(imei)
    }
    private  fun addDevice(imei:String){
        // An existing device of marker type 0 with the same IMEI keeps its name, index2 and
        // versions. toLong throws on a non-numeric IMEI.
        val device = Const.bigDevices.filter { device->
            device.markerType==0
        }.firstOrNull { device -> device.imei == imei.toLong() }
        val name = device?.name ?: ""
        // Without an existing name, index 2 gives "Dog2". index2 falls back to the current millis
        // truncated to Int.
        bigDevice = BigDevice(imei.toLong(),
            Const.bigDeviceConfig.getChannel(true),
            Const.bigDeviceConfig.getChannel(true),
            groupId, index,
            if (name.isEmpty()) "Dog" + (this.index) else name,
            index2 = device?.index2 ?: System.currentTimeMillis().toInt(),
            Hardware_version = device?.Hardware_version ?: Const.hardware_version,
            Software_version = device?.Software_version ?: Const.software_version
        )
        // Writes the IMEI into the slot with the chosen index and saves the whole index list. With
        // index -1, no entry normally matches and nothing changes before the save.
        Const.bigDeviceIndexs.firstOrNull { it1 -> it1.index == index.toLong() }?.imei =
            imei.toLong()
        BoxManager.putEntity(BigDeviceIndex::class.java, Const.bigDeviceIndexs)
        runOnUiThread{ setWaitPairTips(R.string.pair_step_3) }
            // After one second, EditDeviceActivity opens in add mode with the new device and this
            // screen finishes.
            timer(1000) {
                startActivity(
                    buildIntent(EditDeviceActivity::class.java)
                        .withSerializable("device", bigDevice)
                        .withBoolean("isAddDeviceAction", true)
                )
                finish()
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Returns the radio to the normal channel and power. Only hardware_version is cleared
        // here.
        changePhoneChannelAndPower(Const.bigDeviceConfig.getChannel(), Const.bigDeviceConfig.getPower())
        Const.hardware_version = ""
        pairTimeOutTimer?.cancel()
        startFrequencyHopping()
        unregisterThisToEventBus()
        gifDrawable?.stop()
        Const.pair = false
        CmdManager.removeOnFormatDataListener(this)
        dialogPairDeviceInfo?.dismiss()
        dialogPairDeviceInfo = null
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        LogUtil.d("keyCode", "keyCode${keyCode}")
        when (keyCode) {
            // device-specific compass key
            KeyConstant.KEY_MAP -> {
                startActivity(buildIntent(CompassActivity::class.java))
            }
        }
        return super.onKeyDown(keyCode, event)
    }
}
