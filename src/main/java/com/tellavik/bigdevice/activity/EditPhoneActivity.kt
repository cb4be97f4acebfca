/*
 * Edits an existing BigDevice or adds a new one. The screen is filled from the "device" intent
 * extra. Saving validates the name and IMEI fields, writes the device to box storage, sends an
 * EDIT line over Bluetooth and sends an F07 visibility message. Deleting, after confirmation,
 * clears the device's index flag, removes it and any device bound to it through dogImei, and sends
 * a DELETE line. The `device`, `initImei` and `isAddDeviceAction` fields set in onCreated decide
 * what initView shows and what saveDevice replaces.
 */
package com.tellavik.bigdevice.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.tellavik.bigdevice.R
import com.tellavik.bigdevice.ble.BluetoothHelper
import com.tellavik.bigdevice.box.BoxManager
import com.tellavik.bigdevice.const_.Const
import com.tellavik.bigdevice.databinding.ActivityEditPhoneBinding
import com.tellavik.bigdevice.entity.BigDevice
import com.tellavik.bigdevice.entity.BigDeviceGroup
import com.tellavik.bigdevice.entity.BigDeviceIndex
import com.tellavik.bigdevice.ktx.put2Box
import com.tellavik.bigdevice.ktx.removeFromBox
import com.tellavik.bigdevice.utils.sendF07Message
import com.tellavik.common.base.BaseActivity
import com.tellavik.common.ktx.buildIntent
import com.tellavik.common.ktx.showAlertDialog
import com.tellavik.common.ktx.showToast
import com.tellavik.common.utils.KeyConstant
import com.tellavik.common.utils.LogUtil
import java.util.Locale

class EditPhoneActivity : BaseActivity() {

    /**
     * Request code matched in onActivityResult when a group pick returns.
     */
    private var selGroupCode = 0xff

    /**
     * Stays true only when no "device" extra arrives. With the extra, it takes the intent flag,
     * which defaults to false.
     */
    private var isAddDeviceAction = true

    private var device: BigDevice? = null

    private var group: BigDeviceGroup? = null

    /**
     * IMEI the screen opened with. Zero means there was no incoming device, so saveDevice has no
     * old entry to remove.
     */
    private var initImei: Long = 0

    override fun getContentLayout(): Int = R.layout.activity_edit_phone
    private lateinit var binding: ActivityEditPhoneBinding
    override fun onCreated(savedInstanceState: Bundle?) {
        binding = ActivityEditPhoneBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.run {
            titleView.apply {
                setLeftIvRes(R.drawable.ic_back) {
                    finish()
                }
            }
        }
        // Without a "device" extra the fields stay empty and initView is not called. saveDevice
        // then creates a fresh BigDevice.
        intent.getSerializableExtra("device")?.let {
            this@EditPhoneActivity.device = it as BigDevice
            initImei = it.imei
            isAddDeviceAction = intent.getBooleanExtra("isAddDeviceAction", false)
            binding.etImei.setText(it.imei.toString())

            // Edit mode offers deletion and lets initView fill the name. Add mode fills the name
            // from the passed device here.
            if (!isAddDeviceAction) {
                binding.btnDelete.visibility = View.VISIBLE
            } else {
                binding.etName.setText(it.name)
                binding.etName.setSelection(binding.etName.length())
            }
            initView()
        }
    }

    private fun initView() {

        binding.etName.requestFocus()

        // The switch means "hidden", so it is the inverse of isVisibility. Under a Russian locale
        // the label is also swapped to match the state.
        if (!isAddDeviceAction && device != null){
            binding.etName.setText(device?.name)
            binding.etImei.setText(device?.imei.toString())
            binding.swIsHide.run {
                isChecked = !device!!.isVisibility
                if (Locale.getDefault().language == "ru") {
                    binding.tvHide.text = if (!device!!.isVisibility) getString(R.string.show) else getString(R.string.is_hide)
                }
            }
        }
    }

    override fun setListenerScope() {
        addOnClickListener(binding.btnSave, binding.btnDelete, binding.rootView)

        binding.etName.run {
            // Returning false leaves the key unconsumed, so the field still handles it after the
            // keyboard is hidden.
            setOnKeyListener { _, keyCode, _ ->
                if (keyCode == 5) {
                    hideSoft()
                }
                false
            }
        }

        // Keeps the label in step with the switch for Russian only. Other locales keep the
        // layout's label.
        binding.swIsHide.setOnCheckedChangeListener { _, isChecked ->
            if (Locale.getDefault().language == "ru") {
                val hide: String = if (isChecked)
                    getString(R.string.show)
                else
                    getString(R.string.is_hide)
                binding.tvHide.text = hide
            }
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            binding.btnSave.id -> saveDevice()

            binding.btnDelete.id -> deleteDevice()

            binding.rootView.id -> hideSoft()
        }
    }

    /**
     * 隐藏键盘
     */
    private fun hideSoft() {
        // The name field's window token is enough because both fields share the activity window.
        val imm = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.etName.windowToken, 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == selGroupCode && resultCode == Activity.RESULT_OK) {
            // The picked group is stored, but initView does not read it.
            this.group = data?.getSerializableExtra("deviceGroup") as BigDeviceGroup
            initView()
        }
    }

    private fun saveDevice() {
        val name = binding.etName.text.toString()
        val imei = binding.etImei.text.toString()
        if (name.isBlank()) {
            showToast(R.string.pls_et_name, 17)
            return
        }

        // An IMEI equal to Const.imei is rejected the same way as an empty one.
        if (imei.isBlank() || Const.imei == imei) {
            showToast(R.string.pls_et_imei, 17)
            return
        }

        // The IMEI was changed: drop the entry stored under the old one
        if (initImei != 0L && initImei != imei.toLong()) {
            // Only the first stored device with the old IMEI is removed.
            val del = Const.bigDevices.firstOrNull { it.imei == initImei }
            if (del != null) {
                del.removeFromBox()
            }
        }

        // A new device gets markerType 3. Its other fields keep their constructor defaults and are
        // still sent in the EDIT line.
        if (device == null) device = BigDevice(markerType = 3)
        device!!.name = name
        device!!.imei = imei.toLong()
        device!!.fontColor = resources.getColor(R.color.bg_person)
        // Visibility is the inverse of the switch: checked means hidden.
        device!!.isVisibility = !binding.swIsHide.isChecked
        device!!.put2Box()
        val bluetoothHelper = BluetoothHelper.instance
        bluetoothHelper?.let {
            // The fields are comma separated, so commas in the name become spaces to keep the
            // field count fixed. For example, "A,B" is sent as "A B". The line ends with CRLF. If
            // BluetoothHelper.instance is null, nothing is sent, but the device is already stored.
            val data = "EDIT#${device!!.imei},${name.replace(",", " ")},${device!!.groupId},${device!!.index},${device!!.shockLeve},${device!!.shockType},${device!!.fontColor}," +
                    "${device!!.Hardware_version},${device!!.markerType}\r\n"
            it.sendData(data.toByteArray())
        }
        // The flag is "0" when hidden and "1" when visible. This matches the "0" sent on delete.
        if (binding.swIsHide.isChecked) sendF07Message("0", "${device!!.imei}")
        else sendF07Message("1", "${device!!.imei}")
        showToast(getString(R.string.save_success), 17)
        finish()
    }

    private fun deleteDevice() {
        val msg: String = getString(R.string.delete_this_device)
        // Every step below runs only when the dialog's positive button is pressed.
        showAlertDialog(msg, onPositiveClick = {
                val deviceIndex = Const.bigDeviceIndexs.find { "${it.imei}" == "${device?.imei}" }
                deviceIndex?.isExis = false
                BoxManager.putEntity(BigDeviceIndex::class.java, Const.bigDeviceIndexs)
                sendF07Message("0", "${device?.imei}")
                device?.let {
                    // Removing the device itself happens before its bound device is looked up. The
                    // lookup uses the still-held `device` reference.
                    it.removeFromBox()
                }
                val bindDevice = Const.bigDevices.find { item -> item.dogImei == device?.imei }
                if (bindDevice != null) {
                    // Removes the first stored device whose dogImei points at the deleted device.
                    bindDevice.removeFromBox()
                }
                val bluetoothHelper = BluetoothHelper.instance
                bluetoothHelper?.let {
                    val data = "DELETE#${device?.imei}\r\n"
                    it.sendData(data.toByteArray())
                }
                showToast(getString(R.string.delete_success), 17)
                finish()
            })
    }

    /**
     * The map key opens CompassActivity and then falls through to the default handling, because
     * super is still called.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        LogUtil.d("onKeyDown", "keyCode======$keyCode")
        when (keyCode) {
            KeyConstant.KEY_MAP -> startActivity(buildIntent(CompassActivity::class.java))
        }
        return super.onKeyDown(keyCode, event)
    }
}
