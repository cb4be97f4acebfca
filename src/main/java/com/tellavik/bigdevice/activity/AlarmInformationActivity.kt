/*
 * Shows the fence alarms stored in BoxManager, newest first, with a delete button in the title bar
 * that, after confirmation, removes every listed alarm and reloads the list. getContentLayout
 * returns the layout id, while onCreated inflates the view binding and sets it as the content
 * itself.
 */
package com.tellavik.bigdevice.activity

import android.app.AlertDialog
import android.os.Bundle
import androidx.core.content.ContextCompat
import android_serialport_api.SerialPortManager
import com.tellavik.bigdevice.R
import com.tellavik.bigdevice.adapter.AdapteAlarmInfo
import com.tellavik.bigdevice.box.BoxManager
import com.tellavik.bigdevice.bridge.CmdManager
import com.tellavik.bigdevice.databinding.ActivityAlarmInformationBinding
import com.tellavik.bigdevice.entity.FenceWarming
import com.tellavik.bigdevice.view.DividerItemDecorator
import com.tellavik.common.base.BaseActivity

class AlarmInformationActivity : BaseActivity(), SerialPortManager.OnSerialPortCallback,
    CmdManager.OnFormatDataListener {
    lateinit var binding: ActivityAlarmInformationBinding
    /**
     * This is the sorted snapshot the delete dialog iterates over, so exactly the shown alarms are
     * removed; the adapter works on its own mutable copy.
     */
    lateinit var fenceWarmingList: List<FenceWarming>

    lateinit var adapteAlarmInfo: AdapteAlarmInfo
    override fun getContentLayout(): Int {
        return R.layout.activity_alarm_information
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        binding = ActivityAlarmInformationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.titleView.setLeftIvRes(R.drawable.ic_back) { finish() }
            .setRightIvRes(R.mipmap.delete) {
                // With an empty list the tap does nothing, and no dialog appears.
                if (fenceWarmingList.isNotEmpty()) {
                    dialogue()
                }
            }
            .setTitle(R.string.exited_alarm)

        initRecyclerView()
    }

    private fun initRecyclerView() {
        // Example: stored alarms with updateTime 5, 9 and 7 are listed as 9, 7, 5.
        fenceWarmingList =
            BoxManager.getEntity(FenceWarming::class.java).sortedByDescending { it.updateTime }
        // A new adapter is built on every call, so a reload after deleting replaces the whole
        // list.
        adapteAlarmInfo = AdapteAlarmInfo(R.layout.item_alarm, fenceWarmingList.toMutableList())
        binding.rvFenceAlarm.adapter = adapteAlarmInfo

        // initRecyclerView runs again after each delete, so this check stops a second divider
        // being stacked onto the RecyclerView.
        if (binding.rvFenceAlarm.itemDecorationCount == 0) {
            binding.rvFenceAlarm.addItemDecoration(
                DividerItemDecorator(
                    ContextCompat.getDrawable(this, R.drawable.divider)
                )
            )
        }
    }

    private fun dialogue() {
        val alertDialog = AlertDialog.Builder(this, R.style.AlertDialogCustom)
            .setMessage(getString(R.string.clear_all_alarm))
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.confirm) { _, _ ->
                fenceWarmingList.forEach { fenceWarming ->
                    BoxManager.removeEntity(FenceWarming::class.java, fenceWarming)
                }
                // Re-reads the store, so the list shows whatever remains after the removals.
                initRecyclerView()
            }.show()
        // The background is set on the window after show(), once the window exists.
        alertDialog.window?.setBackgroundDrawable(
            ContextCompat.getDrawable(
                this@AlarmInformationActivity,
                R.drawable.bottom_style_dialog
            )
        )
    }


    override fun setListenerScope() {
    }


}
