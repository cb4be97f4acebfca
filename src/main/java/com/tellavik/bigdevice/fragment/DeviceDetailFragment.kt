/*
 * Shows one device's status and lets the user send a level-capped shock command to it or open its
 * track and trajectory screens. onCreated registers with EventBus, finds the device in
 * Const.bigDevices by the "imei" argument and fills the views through ref. A location-change event
 * for the same imei looks the device up again and calls ref. Clicks are wired in setListenerScope
 * and routed in onClick. EventBus registration in onCreated is undone in onDestroy.
 */
package com.tellavik.bigdevice.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.tellavik.bigdevice.R
import com.tellavik.bigdevice.activity.TrackActivity
import com.tellavik.bigdevice.activity.TrajectoryActivity
import com.tellavik.bigdevice.bridge.CmdManager
import com.tellavik.bigdevice.const_.Const
import com.tellavik.bigdevice.databinding.FragmentDeviceDetailBinding
import com.tellavik.bigdevice.entity.BigDevice
import com.tellavik.bigdevice.entity.EventDeviceLocationChange
import com.tellavik.bigdevice.ktx.mOrKm
import com.tellavik.bigdevice.map.location.JLocationManager
import com.tellavik.bigdevice.map.utils.JMapMath
import com.tellavik.common.base.BaseFragment
import com.tellavik.common.ktx.append
import com.tellavik.common.ktx.buildIntent
import com.tellavik.common.ktx.registerThisToEventBus
import com.tellavik.common.ktx.showToast
import com.tellavik.common.ktx.toDateString
import com.tellavik.common.ktx.unregisterThisToEventBus
import com.tellavik.common.ktx.withLong

import org.greenrobot.eventbus.Subscribe

class DeviceDetailFragment:BaseFragment() {
    /**
     * Replaced on each ref call, so commands and navigation use the device object last shown.
     */
    private lateinit var bigDevice:BigDevice
    private lateinit var binding: FragmentDeviceDetailBinding
    override fun getContentLayout(): Int? = R.layout.fragment_device_detail
    override fun onCreated(savedInstanceState: Bundle?) {
        registerThisToEventBus(this)
        val imei = arguments?.getLong("imei")
        // single throws if no device or more than one matches the imei. A missing arguments bundle
        // gives a null imei, which matches nothing. ref writes to binding, so onCreateView must
        // have run before this.
        bigDevice = Const.bigDevices.single { it.imei == imei }
        ref(bigDevice)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentDeviceDetailBinding.inflate(inflater, container, false)
        return binding.root
    }
    @SuppressLint("SetTextI18n")
    private fun ref(bigDevice: BigDevice){
        this.bigDevice = bigDevice
        binding.tvDeviceName.text = bigDevice.name
        binding.tvBattery.text = bigDevice.battery.append("%")
        binding.battery.power = bigDevice.battery
        binding.ivIsOnline.isSelected = bigDevice.isOnline()
        binding.tvIsOnline.text = if(bigDevice.isOnline()) getString(R.string.online) else getString(
            R.string.offline)
        // Divides speed by 1000 and formats two decimals in the default locale, e.g. a speed of
        // 12500 shows as 12.50km/h.
        binding.tvSpeed.text = String.format("%.2f",bigDevice.speed/1000.0).append("km/h")
        binding.tvLastLocationTime.text = bigDevice.lastLocationTime.toDateString("MM/dd HH:mm:ss")
        binding.tvAltitude.text = bigDevice.altitude.mOrKm(0)
        // Without a phone position this label keeps whatever text it already had.
        JLocationManager.myJPosition?.let {
            binding.tvAltitudePhone.text = it.altitude.mOrKm(0)
        }
        val myPosition = JLocationManager.myJPosition
        // Shows "--" unless both the phone and device positions are present and non-empty.
        // Otherwise the distance from JMapMath is formatted by mOrKm with argument 2.
        binding.tvDistance.text=
            if (myPosition == null || myPosition.isEmpty() || bigDevice.getJPosition().isEmpty())
                "--"
            else
                JMapMath.getDistance(
                    bigDevice.getJPosition().lat,
                    bigDevice.getJPosition().lng,
                    myPosition.lat,
                    myPosition.lng).mOrKm(2)
    }

    override fun setListenerScope() {
        addOnClickListener(binding.tvTrajectory,binding.ivShock,binding.ivEShock,binding.ivDeviceHead)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // A null view matches no branch, so only the base click handling runs.
        when(v?.id){
            binding.tvTrajectory.id->{
                gotoTrajectory()
            }
            binding.ivShock.id->{
                shock()
            }
            binding.ivEShock.id->{
                electricShock()
            }
            binding.ivDeviceHead.id->{
                gotoTrack()
            }
        }
    }

    private fun shock(){
        // The toast appears only when pet returns true.
        if (pet(8, binding.sbLevel.progress)){
            getString(R.string.send_shock).showToast(Gravity.CENTER)
        }
    }

    private fun electricShock(){
        if (pet(0, binding.sbLevel.progress)){
            getString(R.string.send_e_shock).showToast(Gravity.CENTER)
        }
    }

    private fun pet(petType: Int, petLevel: Int):Boolean {
        var level = petLevel
        val deviceIndex = arrayListOf<Int>()
        val deviceId = arrayListOf<String>()

        deviceIndex.add(bigDevice.index)
        deviceId.add(bigDevice.imei.toString())
        if (deviceIndex.isEmpty()) {
            getString(R.string.pls_sel_at_least_one_device).showToast(Gravity.CENTER)
            return false
        }
        // Caps the slider level at 1: progress 0 stays 0, while 1, 5 or 100 all become 1.
        level = if (level > 1) 1 else level
        // Sends with Const.imei as the first argument, plus one-entry lists holding this device's
        // index and its imei as a string.
        CmdManager.pet(
            Const.imei,
            petType, level, deviceIndex, deviceId, true)
        return true
    }

    private fun gotoTrack(){
        // Both target screens receive the device imei as a Long under the "imei" key.
        startActivity(buildIntent(TrackActivity::class.java).withLong("imei",bigDevice.imei))
    }

    private fun gotoTrajectory(){
        startActivity(buildIntent(TrajectoryActivity::class.java).withLong("imei",bigDevice.imei))
    }

    @Subscribe
    fun eventDeviceLocationChange(deviceLocationChange: EventDeviceLocationChange) {
        // Events for other devices are ignored. For this device the list is searched again so ref
        // gets the current entry, and single throws if that entry is missing or duplicated.
        val imei = deviceLocationChange.imei.toLong()
        if (imei == bigDevice.imei) {
            val device = Const.bigDevices.single { it.imei == imei }
            ref(device)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreated, so events keep arriving until the fragment is
        // destroyed.
        unregisterThisToEventBus(this)
    }
}
