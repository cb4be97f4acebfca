/*
 * Edits or adds one BigDevice passed in through the intent, letting the user set its name, group,
 * hidden flag and font color, then saves or deletes it. onCreated reads the device and its group
 * from the intent and Const before initView fills the form, so both lateinit fields are set before
 * any click can be handled. Group choice goes out to GroupActivity and comes back in
 * onActivityResult, while color choice comes from a dialog built over the menus palette. Saving
 * and deleting both persist through the box helpers, update the shared lists in Const, send text
 * commands over Bluetooth plus an F07 message, and then finish.
 */
package com.tellavik.bigdevice.activity

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import com.google.gson.Gson
import com.tellavik.bigdevice.R
import com.tellavik.bigdevice.adapter.AdapterColorMenu
import com.tellavik.bigdevice.ble.BluetoothHelper
import com.tellavik.bigdevice.box.BoxManager
import com.tellavik.bigdevice.bridge.CmdManager
import com.tellavik.bigdevice.const_.Const
import com.tellavik.bigdevice.databinding.ActivityEditDeviceBinding
import com.tellavik.bigdevice.databinding.DialogColorMenuBinding
import com.tellavik.bigdevice.entity.BigDevice
import com.tellavik.bigdevice.entity.BigDeviceGroup
import com.tellavik.bigdevice.entity.BigDeviceIndex
import com.tellavik.bigdevice.entity.EditColorEntity
import com.tellavik.bigdevice.entity.EventSubscribeTopic
import com.tellavik.bigdevice.entity.EventUpdateSelectedPosition
import com.tellavik.bigdevice.ktx.put2Box
import com.tellavik.bigdevice.ktx.removeFromBox
import com.tellavik.bigdevice.utils.sendF07Message
import com.tellavik.common.base.BaseActivity
import com.tellavik.common.ktx.buildIntent
import com.tellavik.common.ktx.showAlertDialog
import com.tellavik.common.ktx.postEvent
import com.tellavik.common.ktx.registerThisToEventBus
import com.tellavik.common.ktx.unregisterThisToEventBus
import com.tellavik.common.ktx.timer
import com.tellavik.common.ktx.showToast
import com.tellavik.common.ktx.withBoolean
import com.tellavik.common.utils.KeyConstant
import com.tellavik.common.utils.LogUtil
import org.greenrobot.eventbus.Subscribe
import java.nio.charset.StandardCharsets
import java.util.Locale

/**
 * Form state lives in device and bigDeviceGroup until saveDevice copies the form into device and
 * persists it; nothing is written before that.
 */
class EditDeviceActivity : BaseActivity() {

    lateinit var binding: ActivityEditDeviceBinding
    lateinit var device: BigDevice
    private lateinit var bigDeviceGroup: BigDeviceGroup
    /**
     * The field default of true is always replaced in onCreated, where a missing extra yields
     * false, which means edit mode.
     */
    private var isAddDeviceAction: Boolean = true
    /**
     * Request code for the group picker; onActivityResult only accepts results carrying this same
     * value (255).
     */
    private var selGroupCode = 0xff
    /**
     * Palette of 20 entries shown in the color dialog; initView and the dialog click match entries
     * to device.fontColor through menuColor and set the button background from menuIcon.
     */
    val menus = arrayListOf<EditColorEntity>(
        EditColorEntity("#FF0000", Color.parseColor("#FF0000"), R.drawable.ic_trajectory),
        EditColorEntity("#FFA500", Color.parseColor("#FFA500"), R.drawable.ic_trajectory_2),
        EditColorEntity("#FFFF00", Color.parseColor("#FFFF00"), R.drawable.ic_trajectory_3),
        EditColorEntity("#00FF00", Color.parseColor("#00FF00"), R.drawable.ic_trajectory_4),
        EditColorEntity("#00FFFF", Color.parseColor("#00FFFF"), R.drawable.ic_trajectory_5),
        EditColorEntity("#0000FF", Color.parseColor("#0000FF"), R.drawable.ic_trajectory_6),
        EditColorEntity("#A020F0", Color.parseColor("#A020F0"), R.drawable.ic_trajectory_7),
        EditColorEntity("#FF00FF", Color.parseColor("#FF00FF"), R.drawable.ic_trajectory_8),
        EditColorEntity("#80721e", Color.parseColor("#80721e"), R.drawable.ic_trajectory_9),
        EditColorEntity("#088273", Color.parseColor("#088273"), R.drawable.ic_trajectory_10),
        EditColorEntity("#FFDAB9", Color.parseColor("#FFDAB9"), R.drawable.ic_trajectory_11),
        EditColorEntity("#5d1350", Color.parseColor("#5d1350"), R.drawable.ic_trajectory_12),
        EditColorEntity("#63B8FF", Color.parseColor("#63B8FF"), R.drawable.ic_trajectory_13),
        EditColorEntity("#A52A2A", Color.parseColor("#A52A2A"), R.drawable.ic_trajectory_14),
        EditColorEntity("#DB7093", Color.parseColor("#DB7093"), R.drawable.ic_trajectory_15),
        EditColorEntity("#7dcfb3", Color.parseColor("#7dcfb3"), R.drawable.ic_trajectory_16),
        EditColorEntity("#483D8B", Color.parseColor("#483D8B"), R.drawable.ic_trajectory_17),
        EditColorEntity("#4682B4", Color.parseColor("#4682B4"), R.drawable.ic_trajectory_18),
        EditColorEntity("#c3d26a", Color.parseColor("#c3d26a"), R.drawable.ic_trajectory_19),
        EditColorEntity("#dd275c", Color.parseColor("#dd275c"), R.drawable.ic_trajectory_20),
    )


    /**
     * Layout id handed to BaseActivity; onCreated still inflates the view binding and sets its
     * root as content itself.
     */
    override fun getContentLayout(): Int {
        return R.layout.activity_edit_device
    }



    override fun onCreated(savedInstanceState: Bundle?) {
        binding = ActivityEditDeviceBinding.inflate(layoutInflater)
        setContentView(binding.root)
        registerThisToEventBus(this)
        binding.titleView.setLeftIvRes(R.drawable.ic_back) {
            finish()
        }
        device = intent.getSerializableExtra("device") as BigDevice
        // single throws if no group, or more than one group, in Const.bigDeviceGroups has the
        // device's groupId, so the device must reference exactly one known group.
        bigDeviceGroup = Const.bigDeviceGroups.single { it.groupId == device.groupId }
        isAddDeviceAction = intent.getBooleanExtra("isAddDeviceAction", false)
        binding.tvImei.setText("${device.imei}")
        // Edit mode shows the delete button; add mode puts the cursor after the prefilled name.
        if (!isAddDeviceAction) {
            binding.btnDelete.visibility = View.VISIBLE
        } else {
            binding.etName.setText(device.name)
            binding.etName.setSelection(binding.etName.length())
        }
        initView()
    }

    private fun initView() {
        // The name is set here in both modes, so the add-mode prefill above is repeated; focus
        // goes to the name field.
        binding.etName.setText(device.name)
        binding.etName.requestFocus()
        if (!isAddDeviceAction) {
            binding.tvWhichGroup.setText(bigDeviceGroup.groupName)
            binding.tvWhichGroup.setTextColor(bigDeviceGroup.groupThemeColor)
            // The switch means hidden, so it is the inverse of isVisibility.
            binding.swIsHide.isChecked = !device.isVisibility
            // Only under a Russian locale does the label swap between the show and is_hide strings
            // to follow the switch; other locales keep the layout's label.
            if ("ru" == Locale.getDefault().getLanguage()) {
                binding.tvIsHide.setText(if (!device.isVisibility) getString(R.string.show) else getString(R.string.is_hide))
            }
            // If fontColor matches no palette entry, the color button keeps its layout background.
            menus.find { it.menuColor == device.fontColor }?.let {
                binding.btnDeviceColor.setBackgroundResource(it.menuIcon)
            }
        }
    }

    /**
     * Each listed view routes its click to onClick below, which dispatches by view id.
     */
    override fun setListenerScope() {
        addOnClickListener(
            binding.llWhichGroup,
            binding.btnSave,
            binding.btnDelete,
            binding.rootView,
            binding.ivDeviceHead,
            binding.btnDeviceColor
        )
        // Returning false keeps the default action handling after the keyboard is hidden.
        binding.etName.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                hideSoft()
            }
            return@setOnEditorActionListener false
        }
        // Mirrors initView: a checked (hidden) switch shows the show string, and an unchecked one
        // shows is_hide, in Russian only.
        binding.swIsHide.setOnCheckedChangeListener { _, isChecked ->
            if ("ru" == Locale.getDefault().getLanguage()) {
                binding.tvIsHide.setText(if (isChecked) getString(R.string.show) else getString(R.string.is_hide))
            }
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            binding.llWhichGroup.id -> gotoGroupList()
            binding.btnSave.id -> saveDevice()
            binding.btnDelete.id -> deleteDevice()
            binding.rootView.id -> {
                hideSoft()
            }
            // Taps on the device head are caught but do nothing.
            binding.ivDeviceHead.id -> {
            }
            binding.btnDeviceColor.id -> {
                showMenuDialog()
            }
        }
    }

    private fun showMenuDialog() {
        // This local binding shadows the activity's binding, which is why the item click reaches
        // the activity view through this@EditDeviceActivity.
        val binding = DialogColorMenuBinding.inflate(LayoutInflater.from(this))
        val menu = AdapterColorMenu(R.layout.item_color_menu, menus)
        binding.rvMainMenu.adapter = menu
        val dialog =
            AlertDialog.Builder(activity).setView(binding.root).create()
        val dialogWindow = dialog.window
        if (dialogWindow != null) {
            val lp = dialogWindow.attributes
            lp.gravity = Gravity.CENTER
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the dialog spans the full width and
            // sizes its height to the list.
            lp.width = -1
            lp.height = -2
            dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            dialogWindow.attributes = lp
            // Hides the navigation bar in sticky immersive mode while the dialog is open.
            dialogWindow.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }
        dialog.show()
        // Picking a color only changes device.fontColor in memory and the button icon; it is
        // persisted only when saveDevice runs.
        menu.setOnItemClickListener { _, _, item ->
            dialog.dismiss()
            device.fontColor = item.menuColor
            this@EditDeviceActivity.binding.btnDeviceColor.setBackgroundResource(item.menuIcon)
        }
    }

    private fun hideSoft() {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the name field's window token, which is the field that takes focus in initView.
        imm.hideSoftInputFromWindow(binding.etName.windowToken, 0);
    }

    private fun gotoGroupList() {
        startActivityForResult(
            buildIntent(GroupActivity::class.java).withBoolean("isSelGroupAction", true),
            selGroupCode
        )
    }

    /**
     * A result counts only if it carries selGroupCode and RESULT_OK; data!! then throws if the
     * picker returns no Intent, and the cast expects a BigDeviceGroup under deviceGroup.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == selGroupCode && resultCode == Activity.RESULT_OK) {
            bigDeviceGroup = data!!.getSerializableExtra("deviceGroup") as BigDeviceGroup
            binding.tvWhichGroup.setText(bigDeviceGroup.groupName)
            binding.tvWhichGroup.setTextColor(bigDeviceGroup.groupThemeColor)
        }
    }

    /**
     * Order matters: the form is copied into device and persisted first, then the shared Const
     * state and the Bluetooth peer are updated, and the Const scratch values are cleared last
     * before finishing.
     */
    private fun saveDevice() {
        val name = binding.etName.text.toString()
        // isBlank rejects both an empty name and a whitespace-only name, so nothing is saved or
        // sent.
        if (name.isBlank()) {
            showToast(R.string.pls_et_name, Gravity.CENTER)
            return
        }
        device.name = name
        device.isVisibility = !binding.swIsHide.isChecked
        device.groupId = bigDeviceGroup.groupId
        // The ICCIDs are copied only when Const holds non-empty values, so an empty Const value
        // leaves the device's stored ICCIDs as they were.
        if (Const.iccid1.length > 0) {
            device.iccid_1 = Const.iccid1
        }
        if (Const.iccid2.length > 0) {
            device.iccid_2 = Const.iccid2
        }
        device.put2Box()
        postEvent(EventSubscribeTopic("${device.imei}"))
        // A linked entry in Const.bigDevices is found by dogImei equal to this device's imei, and
        // only its visibility is mirrored and persisted.
        val tempDevice = Const.bigDevices.firstOrNull { it.dogImei == device.imei }
        if (tempDevice != null) {
            tempDevice.isVisibility = !binding.swIsHide.isChecked
            tempDevice.put2Box()
        }
        // Fields are comma-separated, so commas in the name become spaces; for example imei 123,
        // name "A,B", group 2, index 1 gives a line starting "EDIT#123,A B,2,1," followed by shock
        // level, shock type, font color and hardware version, then CRLF.
        BluetoothHelper.instance?.sendData(("EDIT#${device.imei}," + "${device.name.replace(",", " ")}" + ",${device.groupId}" + ",${device.index}" + ",${device.shockLeve}" + ",${device.shockType}" + ",${device.fontColor}" + ",${device.Hardware_version}\r\n").toByteArray(StandardCharsets.UTF_8))
        // F07 carries "0" when the device is hidden and "1" when it is visible, keyed by imei.
        if (binding.swIsHide.isChecked)
            sendF07Message("0", "${device.imei}")
        else
            sendF07Message("1", "${device.imei}")

        // Recounts every group's deviceCount from Const.bigDevices, so the counts follow any group
        // change made above.
        Const.bigDeviceGroups.forEach {
            val filter = Const.bigDevices.filter { device -> device.groupId == it.groupId }
            it.deviceCount = filter.size
        }
        // Marks the index entry for this imei as existing, then persists the whole index list; if
        // no entry matches, the list is still written unchanged.
        Const.bigDeviceIndexs.firstOrNull { it.imei == device.imei }?.isExis = true
        BoxManager.putEntity(BigDeviceIndex::class.java, Const.bigDeviceIndexs)
        showToast(getString(R.string.save_success), Gravity.CENTER)
        // Clears the shared imei and ICCID values so they do not carry over into the next device
        // added.
        Const.currentImei = ""
        Const.iccid1 = ""
        Const.iccid2 = ""
        finish()
    }

    /**
     * Returns false with a toast unless exactly one visible device with markerType 0 has this
     * imei, because singleOrNull gives null for zero or duplicate matches; petLevel2 therefore
     * only leaves 1 on the path that goes on to send.
     */
    private fun petExt(currentImei: Long, petType: Int, petLevel: Int): Boolean {
        val deviceIndex = arrayListOf<Int>()
        val imeis = arrayListOf<String>()
        var petLevel2 = 1
        val filter = Const.bigDevices.filter { it.markerType == 0 && it.isVisibility }
        val find: BigDevice? = filter.singleOrNull {
            it.imei == currentImei
        }
        find?.let {
            deviceIndex.add(it.index)
            imeis.add("${it.imei}")
            petLevel2 = petLevel
        }
        if (deviceIndex.isEmpty()) {
            showToast(getString(R.string.pls_sel_at_least_one_device), Gravity.CENTER)
            return false
        }
        // The LED line uses the given imei and level, for example 123 and 3 give "LED#123#3" plus
        // CRLF; the CmdManager calls below use Const.imei instead.
        BluetoothHelper.instance?.sendData(("LED#" + currentImei + "#" + petLevel2 + "\r\n").toByteArray(StandardCharsets.UTF_8))
        LogUtil.d(
            "petExt",
            "Const.imei===${Const.imei}===petType===${petType}===petLevel2===${petLevel2}==deviceIndex==${
                Gson().toJson(deviceIndex)
            }"
        )
        // One call with true goes out now, and the two timer(200) blocks each schedule a further
        // call with false.
        CmdManager.pet(Const.imei, petType, petLevel2, deviceIndex, imeis, true)
        timer(200) {
            CmdManager.pet(Const.imei, petType, petLevel2, deviceIndex, imeis, false)
        }
        timer(200) {
            CmdManager.pet(Const.imei, petType, petLevel2, deviceIndex, imeis, false)
        }
        return true
    }

    /**
     * The confirmation's positive action and the OK-key branch below run the same steps: the index
     * entry is marked not existing and persisted, the device and its linked dogImei entry are
     * removed, F07 "0" and DELETE are sent, and EventUpdateSelectedPosition is posted before
     * finishing.
     */
    private fun deleteDevice() {
        showAlertDialog(getString(R.string.delete_this_device)) {
            // imei values are compared as strings on both sides.
            Const.bigDeviceIndexs.firstOrNull { it.imei.toString() == device.imei.toString() }?.isExis =
                false
            BoxManager.putEntity(BigDeviceIndex::class.java, Const.bigDeviceIndexs)
            device.removeFromBox()
            Const.bigDevices.firstOrNull { it.dogImei == device.imei }?.removeFromBox()
            sendF07Message("0", "${device.imei}")
            BluetoothHelper.instance?.sendData(("DELETE#${device.imei}" + "\r\n").toByteArray(StandardCharsets.UTF_8))
            postEvent(EventUpdateSelectedPosition())
            showToast(getString(R.string.delete_success), Gravity.CENTER)
            finish()
        }.apply {
            val negBtn = getButton(DialogInterface.BUTTON_NEGATIVE)//获取左侧按钮
            val posBtn = getButton(DialogInterface.BUTTON_POSITIVE)//获取右侧按钮
            // Focus starts on the positive button, so pressing the center key right away confirms
            // the deletion.
            posBtn.requestFocus()
            posBtn.isSelected
            // Every key is consumed by returning true, so the dialog's default key handling never
            // runs and the back key only closes it through dismiss.
            setOnKeyListener { _, keyCode, event ->
                if (KeyEvent.ACTION_DOWN == event.action) {// 按下时
                    when (keyCode) {
                        KeyEvent.KEYCODE_BACK -> {
                            this.dismiss()//取消
                        }
                        // device-specific center key
                        KeyConstant.KEY_OK -> {
                            // The dialog is dismissed first, so when the negative button has
                            // focus, OK simply cancels.
                            this.dismiss()//取消
                            if (posBtn.isFocused) {//反正是跟着选中状态走
                                Const.bigDeviceIndexs.firstOrNull { it.imei.toString() == device.imei.toString() }?.isExis =
                                    false
                                BoxManager.putEntity(
                                    BigDeviceIndex::class.java,
                                    Const.bigDeviceIndexs
                                )
                                device.removeFromBox()
                                Const.bigDevices.firstOrNull { it.dogImei == device.imei }
                                    ?.removeFromBox()
                                sendF07Message("0", "${device.imei}")
                                BluetoothHelper.instance?.sendData(
                                    ("DELETE#${device.imei}" + "\r\n").toByteArray(
                                        StandardCharsets.UTF_8
                                    )
                                )
                                postEvent(EventUpdateSelectedPosition())
                                showToast(getString(R.string.delete_success), Gravity.CENTER)
                                finish()
                                return@setOnKeyListener true
                            }
                        }
                        // Volume keys move focus between the two buttons, since this key set has
                        // no left or right keys to do it.
                        KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN -> {
                            if (posBtn.isFocused) {
                                negBtn.requestFocus()
                            } else if (negBtn.isFocused) {
                                posBtn.requestFocus()
                            }
                        }
                    }
                }
                return@setOnKeyListener true
            }
        }
    }

    /**
     * The handler body is empty, so any EventSubscribeTopic delivered here, including the one
     * saveDevice posts, causes no action in this activity.
     */
    @Subscribe
    fun eventSubscribeTopic(event: EventSubscribeTopic) {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration made in onCreated, so the destroyed activity no longer receives
        // events.
        unregisterThisToEventBus(this)
    }


}
