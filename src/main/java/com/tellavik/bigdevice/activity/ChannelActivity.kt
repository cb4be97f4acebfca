/*
 * Shows the radio channels on one or two tabs, lets the user pick one, and sends that choice to
 * the connected devices before saving it as the device config. onCreated builds the tabs and the
 * list, picks the starting tab from the saved channel name, and fills the list through ref. A
 * confirmed click goes to changeChannelAndPower. That either saves at once, or sends a change
 * command through CmdManager and resends it on a timer while a progress dialog shows. Replies
 * arrive in onFormatSuccess, which marks devices done in changeChannels. The field item must be
 * set by a click before a code 6 reply is handled.
 */
package com.tellavik.bigdevice.activity

import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import com.google.android.material.tabs.TabLayout
import com.tellavik.bigdevice.R
import com.tellavik.bigdevice.adapter.AdapterChangeChannel
import com.tellavik.bigdevice.adapter.AdapterChannel
import com.tellavik.bigdevice.bridge.CmdManager
import com.tellavik.bigdevice.const_.Const
import com.tellavik.bigdevice.const_.getFskChannel
import com.tellavik.bigdevice.const_.getFranceChannel
import com.tellavik.bigdevice.const_.getFranceChannel2W
import com.tellavik.bigdevice.const_.getFranceChannel_05w
import com.tellavik.bigdevice.const_.getLoraChannel
import com.tellavik.bigdevice.databinding.ActivityChannelBinding
import com.tellavik.bigdevice.databinding.DialogChangeChannelBinding
import com.tellavik.bigdevice.databinding.DialogPasswordBinding
import com.tellavik.bigdevice.entity.ChangeChannel
import com.tellavik.bigdevice.entity.ChannelInfo
import com.tellavik.bigdevice.entity.EventReset
import com.tellavik.bigdevice.ktx.put2Box
import com.tellavik.common.base.BaseActivity
import com.tellavik.common.ktx.buildIntent
import com.tellavik.common.ktx.showAlertDialog
import com.tellavik.common.ktx.postEvent
import com.tellavik.common.ktx.timer
import com.tellavik.common.ktx.showToast
import com.tellavik.common.utils.KeyConstant
import com.tellavik.common.utils.LogUtil
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.util.Timer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive

/**
 * Registers with CmdManager in onCreated and removes itself in onDestroy, so command replies reach
 * this screen only while it exists.
 */
class ChannelActivity : BaseActivity(), TabLayout.OnTabSelectedListener,
    CmdManager.OnFormatDataListener {

    private lateinit var binding: ActivityChannelBinding
    /**
     * Backing list of adapterChannel. ref and the password dialog refill it, and both notify the
     * adapter afterwards.
     */
    val channels = ArrayList<ChannelInfo>()
    lateinit var adapterChannel: AdapterChannel

    /**
     * Returns 1 when exactly one FSK channel has the saved channel name, otherwise 0. For example,
     * if the saved name matches an FSK entry, the FSK tab opens.
     */
    private fun getPosition(): Int {
        LogUtil.d("getPosition", "getPosition==${Const.bigDeviceConfig.channelName}")
        getLoraChannel().singleOrNull { it.channelName == Const.bigDeviceConfig.channelName }
        getFskChannel().count { it.channelName == Const.bigDeviceConfig.channelName }.let {
            if (it == 1) {
                return 1
            }
        }
        return 0
    }

    override fun getContentLayout(): Int {
        return R.layout.activity_channel
    }


    override fun onCreated(savedInstanceState: Bundle?) {
        binding = ActivityChannelBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
        initRecyclerView()
        // Clamps to the tab count: when only the MODE-L tab exists, a result of 1 falls back to 0.
        val position = getPosition().takeIf { it < binding.tabLayout.tabCount } ?: 0
        binding.tabLayout.getTabAt(position)?.select()
        // Fills the list for the chosen tab directly, instead of relying on onTabSelected.
        ref(position)
        // Paired with removeOnFormatDataListener in onDestroy.
        CmdManager.addOnFormatDataListener(this)
    }

    private fun initView() {
        binding.titleView.setLeftIvRes(R.drawable.ic_back) {
            finish()
        }.setTitle(R.string.channel)
        binding.tabLayout.addTab(binding.tabLayout.newTab().setText("MODE-L"))
        // The MODE-F tab is added only when Build.DISPLAY starts with neither listed prefix;
        // otherwise the screen has one tab.
        if (!Build.DISPLAY.startsWith("YX04-S-V06")) {
            if (!Build.DISPLAY.startsWith("YX04-C-V06")) {
                binding.tabLayout.addTab(binding.tabLayout.newTab().setText("MODE-F"))
            }
        }
    }


    override fun setListenerScope() {
        binding.tabLayout.addOnTabSelectedListener(this)
        // Stores the clicked channel in item, which the progress dialog's positive button and
        // onFormatSuccess read later. Selection marks change only after the user confirms the
        // prompt.
        adapterChannel.setOnItemClickListener { _, position, item ->
            this.item = item
            val formatString = getString(R.string.change_channel_tips)
            this@ChannelActivity.showAlertDialog(formatString) {
                channels.forEach {
                    it.isSelect = false
                }
                channels[position].isSelect = true
                adapterChannel.notifyDataSetChanged()
                changeChannelAndPower(item)

            }
        }
    }

    /**
     * Two paths. If at least one device has markerType 0 and is visible, it shows the progress
     * dialog and sends the command, and the config is saved only from that dialog. With no such
     * device, it saves the name, persists it and posts EventReset at once.
     */
    fun changeChannelAndPower(item: ChannelInfo) {
        if (Const.bigDevices.any { it.markerType == 0 && it.isVisibility }) {
            showChangeChannel()
            changeDeviceChannel(item)
            return
        }
        // Stops any retry timer left from an earlier attempt, before saving directly.
        changeDeviceChannelTimer?.cancel()
        Const.bigDeviceConfig.channelName = item.channelName
        Const.bigDeviceConfig.put2Box()
        postEvent(EventReset())
    }

    /**
     * Retry timer for the change command. It is cancelled when every device confirms, by either
     * dialog button, by a direct save, and in onDestroy.
     */
    private var changeDeviceChannelTimer: Timer? = null
    private fun changeDeviceChannel(item: ChannelInfo) {
        // Uses the same filter as showChangeChannel, so the command and the dialog list cover the
        // same devices.
        val deviceIndexs = ArrayList<Int>()
        Const.bigDevices.filter {
            it.markerType == 0 && it.isVisibility
        }.forEach { deviceIndexs.add(it.index) }
        CmdManager.changeDeviceChannel(Const.imei, item.channel, deviceIndexs)
        changeDeviceChannelTimer?.cancel()
        // On each tick it stops itself once every changeChannels entry is OK. Otherwise it resends
        // the command to the devices still pending.
        changeDeviceChannelTimer = timer(3000L, 3000L, Int.MAX_VALUE) { _, _ ->
            if (isChangeAllDeviceChangeOk()) changeDeviceChannelTimer?.cancel()
            else {
                // A device is resent the command only if it has a matching entry that is not OK,
                // is online, and is not isNetLocation. For example, with three devices where one
                // has confirmed and one is offline, only the third gets the command again.
                val deviceIndexs = ArrayList<Int>()
                Const.bigDevices.filter {
                    it.markerType == 0 && it.isVisibility
                }.forEach { bigDevice ->
                    changeChannels.firstOrNull { changeChannel -> changeChannel.imei == bigDevice.imei }
                        ?.let { changeChannel ->
                            if (changeChannel.isOK != true && bigDevice.isOnline() && !bigDevice.isNetLocation)
                                deviceIndexs.add(bigDevice.index)
                        }
                }
                // Sends nothing when no device qualifies; the timer keeps ticking until the
                // devices confirm or a dialog button cancels it.
                if (deviceIndexs.size > 0)
                    CmdManager.changeDeviceChannel(Const.imei, item.channel, deviceIndexs)
            }
        }
    }

    /**
     * all returns true on an empty list, so with no entries the timer cancels itself on its first
     * tick.
     */
    private fun isChangeAllDeviceChangeOk() = changeChannels.all { it.isOK == true }


    /**
     * One entry per targeted device. isOK starts null, and onFormatSuccess sets it to true when
     * that device's reply arrives.
     */
    private var changeChannels = ArrayList<ChangeChannel>()
    private var adapterChangeChannel: AdapterChangeChannel? = null
    private lateinit var dialogChangeChannelBinding: DialogChangeChannelBinding
    /**
     * Rebuilds changeChannels and a non-cancelable dialog, so the user must close it with one of
     * its two buttons. The binding is kept in a field because onFormatSuccess hides ivCancel once
     * a device confirms.
     */
    private fun showChangeChannel() {
        changeChannels.clear()
        Const.bigDevices.filter {
            it.markerType == 0 && it.isVisibility
        }.forEach {
            changeChannels.add(ChangeChannel(it.name, it.imei, null))
        }
        adapterChangeChannel = AdapterChangeChannel(R.layout.item_change_channel, changeChannels)
        dialogChangeChannelBinding = DialogChangeChannelBinding.inflate(LayoutInflater.from(activity))
        dialogChangeChannelBinding.rvChangeChannel.adapter = adapterChangeChannel
        val dialog = AlertDialog.Builder(activity)
            .setView(dialogChangeChannelBinding.root)
            .setCancelable(false)
            .show()
        // Saving does not wait for the remaining devices. It stops the retries, persists item's
        // channel name and posts EventReset.
        dialogChangeChannelBinding.tvPositive.setOnClickListener {
            changeDeviceChannelTimer?.cancel()
            Const.bigDeviceConfig.channelName = item.channelName
            Const.bigDeviceConfig.put2Box()
            postEvent(EventReset())
            dialog?.dismiss()
        }
        // Stops the retries and closes the dialog without saving the channel name.
        dialogChangeChannelBinding.ivCancel.setOnClickListener {
            changeDeviceChannelTimer?.cancel()
            dialog?.dismiss()
        }
    }

    private fun initRecyclerView() {
        adapterChannel = AdapterChannel(R.layout.item_channel, channels)
        binding.rvChannel.adapter = adapterChannel
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        ref(tab!!.position)
    }

    /**
     * Asks for a password. When it matches, it clears the selection flags on both France lists and
     * appends the 2W channels to the current list without clearing it first. It then marks any
     * entry that matches the saved name.
     */
    private fun showMenuDialog() {
        val dialogPasswordBinding =
            DialogPasswordBinding.inflate(LayoutInflater.from(activity))
        val dialog: AlertDialog?
        dialog = AlertDialog.Builder(activity)
            .setTitle(getString(R.string.title_input_password))
            .setView(dialogPasswordBinding.root)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.confirm) { _, _ ->
                if (dialogPasswordBinding.editInputPassword.text.toString() == "yx1234") {
                    showToast(getString(R.string.success), Gravity.CENTER)
                    getFranceChannel().forEach { it.isSelect = false }
                    getFranceChannel_05w().forEach { it.isSelect = false }
                    channels.addAll(getFranceChannel2W())
                    channels.forEach {
                        if (Const.bigDeviceConfig.channelName == it.channelName) {
                            it.isSelect = true
                        }
                    }
                    adapterChannel.notifyDataSetChanged()
                } else {
                    showToast(getString(R.string.password_error_tips), Gravity.CENTER)
                }
            }
            .create()
        // Makes the dialog full width and centered, with a fullscreen, immersive window that hides
        // the navigation bar.
        if (dialog.window != null) {
            val layoutParams = dialog.window!!.attributes
            layoutParams.gravity = Gravity.CENTER
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            dialog.window!!.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            dialog.window!!.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            dialog.window!!.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            dialog.window!!.attributes = layoutParams
            dialog.window!!.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }
        dialog.show()
    }

    private val ioCs: CoroutineScope

    init {
        ioCs = CoroutineScope(Dispatchers.IO + Job())
    }

    /**
     * Position 0 loads the LoRa channels and 1 loads the FSK channels; any other position leaves
     * the list empty. Flags are cleared first, then each entry whose channelName equals the saved
     * name is marked selected.
     */
    private fun ref(position: Int) {
        channels.clear()
        // Handle tab select
        if (position == 0) {
            getLoraChannel().forEach { it.isSelect = false }
            channels.addAll(getLoraChannel())
        } else if (position == 1) {
            getFskChannel().forEach { it.isSelect = false }
            channels.addAll(getFskChannel())

        }
        channels.forEach {
            if (Const.bigDeviceConfig.channelName == it.channelName) {
                it.isSelect = true
            }
        }
        adapterChannel.notifyDataSetChanged()
    }

    private lateinit var item: ChannelInfo

    override fun onFormatError(errorData: String) {
        super<CmdManager.OnFormatDataListener>.onFormatError(errorData)
    }


    /**
     * datas[0] is the command code, and for code 6 datas[2] holds the replying device's imei. That
     * device's tx and rx are set to item.channel and persisted. Its changeChannels entry is marked
     * OK, the cancel icon is hidden, and its row is refreshed. singleOrNull skips the update when
     * the imei matches no entry or more than one.
     */
    override fun onFormatSuccess(datas: ArrayList<String>, byteArray: ByteArray) {
        super<CmdManager.OnFormatDataListener>.onFormatSuccess(datas, byteArray)
        datas.first().toInt().let {
            when (it) {
                6 -> {
                    Const.bigDevices.filter {
                        it.markerType == 0 && it.isVisibility
                    }.singleOrNull { it.imei == datas[2].toLong() }?.let { bigDevice ->
                        bigDevice.tx = item.channel
                        bigDevice.rx = item.channel
                        bigDevice.put2Box()
                    }
                    changeChannels.singleOrNull { it.imei == datas[2].toLong() }?.let {
                        it.isOK = true
                        val indexOf = changeChannels.indexOf(it)
                        dialogChangeChannelBinding.ivCancel.visibility = View.GONE
                        adapterChangeChannel?.notifyItemChanged(indexOf)
                    }
                }
            }
        }
    }

    /**
     * Writes the given text to the gpio state file under /sys and flushes it before closing.
     */
    @Throws(IOException::class)
    private fun openOrCloseGpIo(openOrClose: String) {

        val deviceFile = File("/sys/class/yixie_gpios/yixie_gpio68/state")
        val fileOutputStream = FileOutputStream(deviceFile)

        val bufferedWriter = BufferedWriter(OutputStreamWriter(fileOutputStream))
        bufferedWriter.write(openOrClose)
        bufferedWriter.flush()
        bufferedWriter.close()

        val fileinputStream = FileInputStream(deviceFile)
        val bufferedReader = BufferedReader(InputStreamReader(fileinputStream))
        bufferedReader.close()
    }

    /**
     * Stops the retry timer, the IO scope and both listeners, so no tick or reply touches this
     * destroyed screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        changeDeviceChannelTimer?.cancel()
        if (ioCs.isActive) {
            ioCs.cancel()
        }
        binding.tabLayout.removeOnTabSelectedListener(this)
        CmdManager.removeOnFormatDataListener(this)
    }

    /**
     * The map key opens CompassActivity, and the event is still passed to super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyConstant.KEY_MAP) {
            startActivity(buildIntent(CompassActivity::class.java))
        }
        return super.onKeyDown(keyCode, event)
    }
}
