/*
 * Shows the visible devices whose markerType is 0 in a list where tapping an item toggles its
 * selection, and turns four buttons into commands sent through CmdManager.pet. Each button handler
 * passes a fixed type code to pet, which gathers the selected devices and either sends one command
 * for all of them or shows a toast when none qualify. The shock and buzzer handlers then set
 * trainingjudgment on every listed device, but only if a command was sent. The map key opens
 * CompassActivity from this screen.
 */
package com.tellavik.bigdevice.activity

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View

import androidx.annotation.RequiresApi

import com.tellavik.bigdevice.R
import com.tellavik.bigdevice.adapter.AdapterDeviceList
import com.tellavik.bigdevice.bridge.CmdManager
import com.tellavik.bigdevice.const_.Const
import com.tellavik.bigdevice.databinding.ActivityPetBinding
import com.tellavik.bigdevice.entity.BigDevice
import com.tellavik.common.base.BaseActivity
import com.tellavik.common.ktx.buildIntent
import com.tellavik.common.ktx.showToast
import com.tellavik.common.utils.KeyConstant

class PetActivity : BaseActivity() {
    private var position = 0
    private lateinit var adapterDeviceList: AdapterDeviceList
    private lateinit var binding: ActivityPetBinding
    private val bigDevices = arrayListOf<BigDevice>()
    override fun getContentLayout() = R.layout.activity_pet

    @RequiresApi(Build.VERSION_CODES.S)
    override fun onCreated(savedInstanceState: Bundle?) {
        binding = ActivityPetBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Clearing first keeps a repeated onCreated from adding the same devices twice.
        bigDevices.clear()
        // Keeps only devices flagged visible with markerType 0, so hidden or other-type devices
        // never appear or get commands.
        bigDevices.addAll(Const.bigDevices.filter { it.isVisibility && it.markerType == 0 })
        binding.titleView.setLeftIvRes(R.drawable.ic_back) {
            this.finish()
        }.setTitle(R.string.pet)
        initRecyclerView()
    }

    @SuppressLint("MissingPermission")
    override fun setListenerScope() {
        // Registers the four command buttons so their taps reach onClick.
        addOnClickListener(binding.ivShock,binding.ivEShock,binding.ivZfShock,binding.ivFShock)
        adapterDeviceList.setOnItemClickListener { _, position, item ->
            item.isSel = !item.isSel
            adapterDeviceList.notifyItemChanged(position)
        }
    }


    @SuppressLint("NotifyDataSetChanged")
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            binding.ivShock.id -> shock()
            binding.ivEShock.id -> electricShock()
            binding.ivZfShock.id -> Vibratebeeps()
            binding.ivFShock.id -> buzzer()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun shock() {
        // Type 8 marks every listed device with trainingjudgment false, and only when pet reports
        // that a command was sent.
        if (pet(8, binding.sbLevel.progress)){
            bigDevices.indices.forEach {
                position = it
                bigDevices[it].trainingjudgment = false
            }
        }
    }


    private fun Vibratebeeps() {
        pet(1, binding.sbLevel.progress)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun buzzer() {
        // Type 9 is the opposite of shock and sets trainingjudgment to true on every listed device
        // after a successful send.
        if (pet(9,binding.sbLevel.progress)){
            bigDevices.indices.forEach {
                position = it
                bigDevices[it].trainingjudgment = true
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun electricShock() {
        pet(0,binding.sbLevel.progress)
    }

    /**
     * Builds two parallel lists of device index and IMEI in list order. For type 0, selected
     * devices whose shockLeve is 0 are skipped. The level sent is the shockLeve of the last device
     * collected, or 1 if none is collected. For example, with A selected at level 3 and B selected
     * at level 0, type 0 sends only A at level 3, while type 8 sends both at level 0.
     */
    private fun pet(petType: Int,petLevel: Int):Boolean{
        val deviceIndexList = arrayListOf<Int>()
        val deviceImeiList = arrayListOf<String>()
        var shockLeve = 1
        bigDevices.forEach {
            if (it.isSel){
                if (petType == 0) {
                    if (it.shockLeve != 0) {
                        deviceIndexList.add(it.index)
                        deviceImeiList.add(it.imei.toString())
                        shockLeve = it.shockLeve
                    }
                } else {
                    deviceIndexList.add(it.index)
                    deviceImeiList.add(it.imei.toString())
                    shockLeve = it.shockLeve
                }
            }
        }
        // With nothing collected, the user is warned, no command goes out and callers leave device
        // flags unchanged.
        if (deviceIndexList.isEmpty()){
            showToast(
                getString(R.string.pls_sel_at_least_one_device),
                Gravity.CENTER
            )
            return false
        }
        CmdManager.pet(Const.imei,petType,shockLeve,deviceIndexList,deviceImeiList,true)
        return true
    }

    /**
     * The adapter is built on bigDevices, so it shows the filtered list loaded in onCreated.
     */
    private fun initRecyclerView(){
        adapterDeviceList = AdapterDeviceList(
            R.layout.item_device_pet,
            bigDevices,
            true
        )
        binding.rvDeviceList.adapter = adapterDeviceList
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyConstant.KEY_MAP) {
            startActivity(buildIntent(CompassActivity::class.java))
        }
        // The key is still passed to the base handler after the compass screen is started.
        return super.onKeyDown(keyCode, event)
    }
}
