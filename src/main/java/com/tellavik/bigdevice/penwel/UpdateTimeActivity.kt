/*
 * Lists the devices flagged visible in an expandable list and, when a child row is tapped, asks
 * for confirmation through showAlertDialog and then runs a simulated update progress dialog. The
 * device list is copied from Const.bigDevices into bigDevices in onCreated before initRecyclerView
 * hands it to the adapter, so that order must hold. A background thread fills the progress dialog
 * and dismisses it once progress reaches max.
 */
package com.tellavik.bigdevice.penwel

import android.app.ProgressDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.ExpandableListView
import android.widget.Toast

import com.tellavik.bigdevice.R
import com.tellavik.bigdevice.const_.Const
import com.tellavik.bigdevice.entity.BigDevice
import com.tellavik.common.base.BaseActivity
import com.tellavik.common.ktx.showAlertDialog
import com.cylezo.uikit.UITitleView

class UpdateTimeActivity : BaseActivity() {

    /**
     * The adapter is built on this same list instance, so it is filled before initRecyclerView
     * runs.
     */
    private val bigDevices = ArrayList<BigDevice>()

    override fun onCreated(savedInstanceState: Bundle?) {
        // Clearing first keeps a repeated onCreated from appending duplicate entries.
        bigDevices.clear()
        bigDevices.addAll(Const.bigDevices.filter { it.isVisibility })

        findViewById<UITitleView>(R.id.titleView).setLeftIvRes(R.drawable.ic_back) {
            finish()
        }

        initRecyclerView()
    }

    override fun getContentLayout(): Int {
        return R.layout.activity_update_time
    }

    override fun setListenerScope() {

    }

    private fun initRecyclerView() {
        val adapter = AdapterUpdateTime(R.layout.item_device, bigDevices)

        findViewById<ExpandableListView>(R.id.rv_update_time_list).setAdapter(adapter)

        findViewById<ExpandableListView>(R.id.rv_update_time_list).setOnChildClickListener(object : ExpandableListView.OnChildClickListener {
            override fun onChildClick(expandableListView: ExpandableListView, view: View, groupPosition: Int, childPosition: Int, id: Long): Boolean {
                this@UpdateTimeActivity.showAlertDialog(getString(R.string.update_time_dialog), getString(R.string.no), getString(R.string.yes)) {
                    showProgreeDailog()
                }

                // Returning true reports the child click as handled.
                return true
            }
        })

    }

    fun showProgreeDailog() {
        //创建ProgressDialog对象
        val progressDialog = ProgressDialog(this)

        // 设置进度条风格为水平
        progressDialog.setCanceledOnTouchOutside(false)
        // The back key may cancel the dialog, while taps outside it cannot.
        progressDialog.setCancelable(true)
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        progressDialog.setProgressNumberFormat(" ")// 将进度数字去除
        progressDialog.max = 500
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), object : DialogInterface.OnClickListener {
            override fun onClick(p0: DialogInterface?, p1: Int) {
                Toast.makeText(this@UpdateTimeActivity, this@UpdateTimeActivity.getString(R.string.cancel), Toast.LENGTH_SHORT).show()
            }
        })
        progressDialog.show()

        // 这里启动一个线程每100ms更新progressBar
        Thread(Runnable {
            try {
                // Starting from 0 with steps of 10, the loop ends after exactly 50 steps, at 500.
                while (progressDialog.progress < progressDialog.max) {
                    progressDialog.incrementProgressBy(10)
                    Thread.sleep(100) // 每100ms更新一次，共50次，约5s
                }
            } catch (e: Exception) {
                // An interrupted sleep or other error is only logged, and the code then still
                // falls through to dismiss.
                e.printStackTrace()
            }

            // 使dialog消失
            progressDialog.dismiss()
        }).start()
    }

}
