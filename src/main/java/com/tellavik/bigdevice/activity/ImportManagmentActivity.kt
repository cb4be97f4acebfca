/*
 * Lists imported devices, meaning those with marker type 6 in Const.bigDevices, and lets the user
 * change or delete each one. The list is refilled from Const.bigDevices in each onResume. Tapping
 * a row's content or parameter view opens a settings dialog. Its switch toggles trajectory display
 * and its delete button opens a confirm dialog. Hiding or deleting a trajectory posts
 * EventRemoveTrajectory. The activity registers on the event bus in onCreated and unregisters in
 * onDestroy.
 */
package com.tellavik.bigdevice.activity

import android.app.AlertDialog
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.tellavik.bigdevice.R
import com.tellavik.bigdevice.adapter.ImportAdapter
import com.tellavik.bigdevice.box.BoxManager
import com.tellavik.bigdevice.const_.Const
import com.tellavik.bigdevice.databinding.ActivityImportManagmentBinding
import com.tellavik.bigdevice.entity.BigDevice
import com.tellavik.bigdevice.entity.EventRemoveTrajectory
import com.tellavik.bigdevice.ktx.put2Box
import com.tellavik.bigdevice.ktx.removeFromBox
import com.tellavik.common.base.BaseActivity
import com.tellavik.common.ktx.postEvent
import com.tellavik.common.ktx.registerThisToEventBus
import com.tellavik.common.ktx.unregisterThisToEventBus
import org.greenrobot.eventbus.Subscribe

class ImportManagmentActivity : BaseActivity() {

    private lateinit var binding: ActivityImportManagmentBinding
    private lateinit var importAdapter: ImportAdapter
    /**
     * The adapter holds this same list, so the code changes it in place and then calls
     * notifyDataSetChanged instead of replacing it.
     */
    private val bigDevices = arrayListOf<BigDevice>()
    private var switchNotification: SwitchCompat? = null
    private var imageviewClose: AppCompatImageView? = null
    private var btnDelete: Button? = null
    private var tv_title: TextView? = null

    private var dialog: AlertDialog? = null

    override fun getContentLayout(): Int = R.layout.activity_import_managment

    override fun onCreated(savedInstanceState: Bundle?) {
        binding = ActivityImportManagmentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        //title
        binding.titleView
            .setLeftIvRes(R.drawable.ic_back) { finish() }
            .setTitle(R.string.import_management)
        registerThisToEventBus()
        initRecyclerViewFenceList()
    }

    /**
     * init recyclerview
     */
    private fun initRecyclerViewFenceList() {
        importAdapter = ImportAdapter(
            R.layout.item_fence,
            bigDevices
        )
        binding.rvImportList.adapter = importAdapter
        binding.rvImportList.layoutManager = LinearLayoutManager(activity)
        // Only these two ids reach the child click listener set in setListenerScope.
        importAdapter.addChildClickViewIds(
            R.id.content_view, R.id.parameter_fence
        )
    }

    private fun dialogue(position: Int) {
        val dialog = AlertDialog.Builder(activity, R.style.AlertDialogCustom)
            .setMessage(getString(R.string.traject_delete))
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.confirm) { _, _ ->
                // delete trajectory; marker type 6 marks an imported device
                val bigDevice = Const.bigDevices.find {
                    // The match uses IMEI among imported devices only, so a non-imported device
                    // with the same IMEI is left alone.
                    it.markerType == 6 && it.imei == bigDevices[position].imei
                }
                postEvent(
                    EventRemoveTrajectory(bigDevice?.imei.toString())
                )
                bigDevice?.let {
                    // delete bigdevice
                    it.removeFromBox()
                }
                // update
                bigDevices.removeAt(position)
                importAdapter.notifyDataSetChanged()
            }
            .show()
        dialog.window?.setBackgroundDrawable(
            ContextCompat.getDrawable(this, R.drawable.bottom_style_dialog)
        )
    }

    override fun onResume() {
        super.onResume()
        updateFenceList()
    }

    override fun setListenerScope() {
        // A plain row tap hands that row's device to BoxManager.putEntity and leaves the list
        // unchanged.
        importAdapter.setOnItemClickListener { _, _, position ->
            BoxManager.putEntity(BigDevice::class.java, bigDevices[position])
        }
        importAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.content_view, R.id.parameter_fence -> {
                    showOptionsDialogueChoice(position)
                }
            }
        }
    }

    private fun showOptionsDialogueChoice(position: Int) {
        val viewDialog = getViewDialogues()
        viewDialog?.window?.setBackgroundDrawable(
            ContextCompat.getDrawable(this, R.drawable.bottom_style_dialog)
        )
        // The view lookups come after show() because an AlertDialog installs its custom layout
        // when it is first shown. Before that, findViewById returns null and the null-safe calls
        // would skip all wiring.
        viewDialog?.show()
        switchNotification = viewDialog?.findViewById(R.id.switch_notification)
        imageviewClose = viewDialog?.findViewById(R.id.imageButton_close_fence)
        btnDelete = viewDialog?.findViewById(R.id.btn_delete)
        onSwitch(position)

        imageviewClose?.setOnClickListener {
            viewDialog?.dismiss()
        }
        tv_title = viewDialog?.findViewById(R.id.tv_title)
        btnDelete = viewDialog?.findViewById(R.id.btn_delete)
        tv_title?.text = bigDevices.get(position).name
        onSwitch(position)
        btnDelete?.setOnClickListener {
            dialogue(position)
            viewDialog?.dismiss()
        }

    }

    private fun getViewDialogues(): AlertDialog? {
        val builder = AlertDialog.Builder(this, R.style.AlertDialogCustom)
        builder.setView(R.layout.dialog_seetings_import)

        // Each call builds a new dialog and overwrites the field, so the field refers to the
        // settings dialog opened most recently.
        dialog = builder.create()

        return dialog
    }

    private fun onSwitch(position: Int) {
        // The stored value is applied before the listener is attached, so loading it is not
        // treated as a user change.
        switchNotification?.isChecked = bigDevices[position].isShowTrajectory
        switchNotification?.setOnCheckedChangeListener { _, isChecked ->
            bigDevices[position].apply {
                isShowTrajectory = isChecked
                // Turning the switch off posts a removal event for that IMEI, while turning it on
                // only sets the flag. Either way, put2Box stores the updated device.
                if (!isChecked) {
                    postEvent(
                        EventRemoveTrajectory(imei.toString())
                    )
                }
            }.put2Box()

        }
    }

    /**
     * Reloads the imported devices (marker type 6) from Const.bigDevices
     */
    private fun updateFenceList() {
        val importBigDevices =
            Const.bigDevices.filter { it.markerType == 6 }
        // An empty result leaves the current rows in place instead of clearing them.
        if (importBigDevices.isNotEmpty()) {
            bigDevices.clear()
            bigDevices.addAll(importBigDevices)
            importAdapter.notifyDataSetChanged()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterThisToEventBus()
    }

    @Subscribe
    fun eventRemoveTrajectory(event: EventRemoveTrajectory) {
    }

}
