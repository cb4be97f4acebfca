/*
 * Shows the stored geofences in a list and lets the user manage each one. On every resume,
 * updateFenceList reloads all FenceEntity records from BoxManager into fenceEntitiesList, which
 * backs FenceAdapter. Tapping an item's content or parameter view opens a settings dialog. Its
 * switches toggle the fence's notification and vibration flags and save both the entity and a
 * preference. Its buttons either open AddFenceActivity with the fence uid or ask to confirm
 * deletion, which removes the record from the store and from the list.
 */
package com.tellavik.bigdevice.activity

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.tellavik.bigdevice.R
import com.tellavik.bigdevice.adapter.FenceAdapter
import com.tellavik.bigdevice.box.BoxManager
import com.tellavik.bigdevice.bridge.CmdManager
import com.tellavik.bigdevice.databinding.ActivityFenceListBinding
import com.tellavik.bigdevice.entity.FenceEntity
import com.tellavik.common.base.BaseActivity
import com.tellavik.common.ktx.buildIntent
import com.tellavik.common.ktx.getBooleanBySp
import com.tellavik.common.ktx.putBooleanToSp
import com.tellavik.common.ktx.showToast
import android_serialport_api.SerialPortManager

private const val PREF_SWITCH_PUSH = "notification"
private const val PREF_SWITCH_vibration = "vibration"

class FenceListActivity : BaseActivity(), SerialPortManager.OnSerialPortCallback, CmdManager.OnFormatDataListener {

    private lateinit var binding: ActivityFenceListBinding
    private lateinit var fenceAdapter: FenceAdapter
    /**
     * Shared with the adapter by reference, so it must be changed in place (clear, addAll,
     * removeAt) and then followed by a notify call.
     */
    private val fenceEntitiesList = arrayListOf<FenceEntity>()
    private var switchNotification: SwitchCompat? = null
    private var tv_title: TextView? = null
    private var switchVibration: SwitchCompat? = null
    private var imageviewClose: AppCompatImageView? = null
    private var btnEdit: Button? = null

    private var btnDelete: Button? = null
    /**
     * Holds the fence whose settings dialog was opened last; the switch listeners read and save
     * whatever this field holds when they fire.
     */
    private var fenceOpen: FenceEntity? = null
    override fun getContentLayout(): Int {
        return R.layout.activity_fence_list
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        binding = ActivityFenceListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.titleView.setLeftIvRes(
            R.drawable.ic_back, {
                finish()
            }
        ).setTitle(R.string.geo_fence)
        initRecyclerViewFenceList()
    }

    /**
     * Must run before setListenerScope, because that method uses the lateinit fenceAdapter and
     * would throw if it were still unset.
     */
    private fun initRecyclerViewFenceList() {
        fenceAdapter = FenceAdapter(R.layout.item_fence, fenceEntitiesList)
        binding.rvFenceList.adapter = fenceAdapter
        binding.rvFenceList.layoutManager = LinearLayoutManager(activity)
        fenceAdapter.addChildClickViewIds(R.id.content_view, R.id.parameter_fence)
    }

    /**
     * The position is the one captured when the options dialog opened. The record is removed from
     * the box store first, then from the list at that same index, and the adapter is redrawn.
     */
    private fun dialogue(position: Int) {
       var window =
           AlertDialog.Builder(activity, R.style.AlertDialogCustom)
               .setMessage(getString(R.string.fence_delete))
               .setNegativeButton(R.string.cancel, null)
               .setPositiveButton(R.string.confirm
               ) { dialog, which ->
                   BoxManager.removeEntity(FenceEntity::class.java, fenceEntitiesList[position])
                   fenceEntitiesList.removeAt(position)
                   fenceAdapter.notifyDataSetChanged()
               }
               .show().window
        window?.setBackgroundDrawable(ContextCompat.getDrawable(this,R.drawable.bottom_style_dialog))
    }

    private fun editFence(position: Int) {
        val intent = Intent(activity, AddFenceActivity::class.java)
        // AddFenceActivity receives only the uid under "UID", not the whole entity.
        intent.putExtra("UID", fenceEntitiesList[position].uid)
        startActivity(intent)
    }

    private fun configureAddBottom() {
        binding.addAFence.setOnClickListener {
            startActivity(buildIntent(AddFenceActivity::class.java))
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        updateFenceList()
    }

    override fun setListenerScope() {
        addOnClickListener(binding.addAFence, binding.alarmInformation)
        // A plain item tap saves the tapped fence back to the store unchanged.
        fenceAdapter.setOnItemClickListener { _, _, position ->
            BoxManager.putEntity(FenceEntity::class.java, fenceEntitiesList[position])
        }
        // Both registered child views lead to the same options dialog.
        fenceAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.content_view -> {
                    showOptionsDialogueChoice(position)
                }
                R.id.parameter_fence -> {
                    showOptionsDialogueChoice(position)
                }
            }
        }
    }

    /**
     * Every call builds a new dialog. The views are looked up only after show(), because an
     * AlertDialog builds its content when it is first shown and findViewById would return null
     * before that.
     */
    private fun showOptionsDialogueChoice(position: Int) {
        var viewDialogues = getViewDialogues()
        viewDialogues?.window?.setBackgroundDrawable(ContextCompat.getDrawable(this,R.drawable.bottom_style_dialog))
        viewDialogues?.show()
        switchNotification = viewDialogues?.findViewById(R.id.switch_notification)
        tv_title = viewDialogues?.findViewById(R.id.tv_title)
        switchVibration = viewDialogues?.findViewById(R.id.switch_vibration)
        imageviewClose = viewDialogues?.findViewById(R.id.imageButton_close_fence)
        btnEdit = viewDialogues?.findViewById(R.id.btn_edit)
        btnDelete = viewDialogues?.findViewById(R.id.btn_delete)
        // For example, tapping the third row (position 2) titles the dialog with
        // fenceEntitiesList[2].name.
        tv_title?.text = fenceEntitiesList[position].name
        onSwitch(position)
        imageviewClose?.setOnClickListener {
            viewDialogues?.dismiss()
        }
        btnEdit?.setOnClickListener {
            editFence(position)
            viewDialogues?.dismiss()
        }
        btnDelete?.setOnClickListener {
            dialogue(position)
            viewDialogues?.dismiss()
        }
    }

    private var dialog: AlertDialog? = null
    /**
     * Each call replaces the dialog field with a freshly created dialog inflated from
     * dialog_seetings_fence.
     */
    private fun getViewDialogues(): AlertDialog? {
        val builder = AlertDialog.Builder(this, R.style.AlertDialogCustom)
        builder.setView(R.layout.dialog_seetings_fence)
        dialog = builder.create()
        return dialog!!
    }

    private fun onSwitch(position: Int) {
        // Both switches start from the fence's own flags.
        fenceOpen = fenceEntitiesList[position]
        // The checked state is set before the listener is attached, so loading the initial value
        // neither saves nor shows a toast.
        switchNotification?.isChecked = fenceOpen!!.isOpenFence
        switchNotification?.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                // Besides the per-fence flag, the last toggled value is also written to one shared
                // preference key that is common to all fences.
                putBooleanToSp(PREF_SWITCH_PUSH, true)
                fenceOpen?.isOpenFence = isChecked
                showToast(
                    resources.getString(R.string.push_notification),
                    Gravity.CENTER
                )
            } else {
                putBooleanToSp(PREF_SWITCH_PUSH, false)
                fenceOpen?.isOpenFence = isChecked
                showToast(resources.getString(R.string.push_notif), Gravity.CENTER)
            }
            // Each toggle persists the whole entity at once, so changes take effect without any
            // separate save step.
            fenceOpen?.let { BoxManager.putEntity(FenceEntity::class.java, it) }
        }

        // This follows the same order as the notification switch: the initial state is set first,
        // then the listener is attached.
        switchVibration?.isChecked = fenceOpen!!.isOpenVibration
        switchVibration?.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                putBooleanToSp(PREF_SWITCH_vibration, true)
                fenceOpen?.isOpenVibration = isChecked
                showToast(resources.getString(R.string.push_vibration), Gravity.CENTER)
            } else {
                putBooleanToSp(PREF_SWITCH_vibration, false)
                fenceOpen?.isOpenVibration = isChecked
                showToast(resources.getString(R.string.push_vibr), Gravity.CENTER)
            }
            fenceOpen?.let { BoxManager.putEntity(FenceEntity::class.java, it) }
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            binding.addAFence.id -> {
                // Unlike the item-level edit path, this opens the add screen without a uid.
                startActivity(buildIntent(AddFenceActivity::class.java))
            }
            binding.alarmInformation.id -> {
                startActivity(buildIntent(AlarmInformationActivity::class.java))
            }
        }
    }

    /**
     * A null or empty result from the store leaves the current list and adapter untouched, so old
     * rows stay shown. Otherwise the list is replaced wholesale; for example, three stored fences
     * become exactly three rows, whatever was there before.
     */
    private fun updateFenceList() {
        val boxList = BoxManager.getEntity(FenceEntity::class.java)
        if (!boxList.isNullOrEmpty()) {
            fenceEntitiesList.clear()
            fenceEntitiesList.addAll(boxList)
            fenceAdapter.notifyDataSetChanged()
        }
    }
}
