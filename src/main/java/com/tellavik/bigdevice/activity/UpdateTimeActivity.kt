/*
 * Lists the visible devices from Const.bigDevices in an expandable list. Tapping any child asks
 * for confirmation, and on yes a horizontal progress dialog opens. A background thread fills that
 * dialog in steps of 10 every 100 ms until it reaches 500, then dismisses it.
 */
package com.tellavik.bigdevice.activity

import android.app.ProgressDialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.Toast
import com.tellavik.bigdevice.R
import com.tellavik.bigdevice.const_.Const
import com.tellavik.bigdevice.databinding.ActivityUpdateTimeBinding
import com.tellavik.bigdevice.entity.BigDevice
import com.tellavik.bigdevice.penwel.AdapterUpdateTime
import com.tellavik.common.base.BaseActivity
import com.tellavik.common.ktx.showAlertDialog

class UpdateTimeActivity : BaseActivity() {
    private lateinit var binding: ActivityUpdateTimeBinding
    private var bigDevices =ArrayList<BigDevice>()
    override fun getContentLayout(): Int{
        return R.layout.activity_update_time
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        binding = ActivityUpdateTimeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The list is a snapshot taken once at creation, so later changes to devices do not show
        // until the activity is created again.
        bigDevices.clear()
        bigDevices.addAll(Const.bigDevices.filter {
            it.isVisibility
        })
        binding.titleView.setLeftIvRes(R.drawable.ic_back){
            finish()
        }
        initRecyclerView()


    }

    override fun setListenerScope() {  }

    private fun initRecyclerView() {
        binding.rvUpdateTimeList.setAdapter(AdapterUpdateTime(R.layout.item_update_time_parent, bigDevices))
        // Returning true marks the child click as handled, and the clicked position is ignored, so
        // every child leads to the same dialog.
        binding.rvUpdateTimeList.setOnChildClickListener{ _, _, _, _, _ ->

            showAlertDialog(
                getString(R.string.update_time_dialog),
                getString(R.string.no),
                getString(R.string.yes)) {
                showProgreeDailog()
            }
            true
        }
    }

    fun showProgreeDailog() {
        val mProgerssDailog: ProgressDialog
        mProgerssDailog = ProgressDialog(this)
        mProgerssDailog.setCanceledOnTouchOutside(false);
        mProgerssDailog.setCancelable(true);
        mProgerssDailog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        mProgerssDailog.setProgressNumberFormat(" ")
        // With a max of 500 and steps of 10 every 100 ms, filling takes 50 steps, about five
        // seconds.
        mProgerssDailog.setMax(500)
        mProgerssDailog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), DialogInterface.OnClickListener { _, _ ->
            Toast.makeText(this,getString(R.string.cancel),Toast.LENGTH_SHORT).show()
        })
        mProgerssDailog.show()
        Thread {
            try {
                while (mProgerssDailog.progress < mProgerssDailog.max) {
                    mProgerssDailog.incrementProgressBy(10)
                    Thread.sleep(100)
                }
            } catch (e: Exception) {
                // An interrupted sleep ends the loop early, but the dismiss below still runs.
                e.printStackTrace()
            }
            mProgerssDailog.dismiss()
        }.start()
    }
}
