/*
 * Reacts to a choice in the draw-source popup by closing the popup and matching the item text
 * against string resources. Import goes ahead only while fewer than ten devices with markerType 6
 * exist, otherwise a limit toast is shown. Export opens a date range picker, and management starts
 * ImportManagmentActivity. Any other item only closes the popup.
 */
package com.tellavik.bigdevice.activity

import android.content.Intent
import android.view.Gravity
import android.view.View
import com.tellavik.bigdevice.R
import com.tellavik.bigdevice.const_.Const
import com.tellavik.bigdevice.penwel.DrawSourceTrajectPopuWindow
import com.tellavik.common.ktx.showToast

class MapSourceItemListener(private val drawSourceDialog: DrawSourceTrajectPopuWindow,private val trajectoryActivity: TrajectoryActivity):Function3<View , Int,String ,Unit> {
    override fun invoke(view: View , position: Int, item: String) {
        if (drawSourceDialog.isShowing) {
            drawSourceDialog.dismiss()
        }
        if (item == trajectoryActivity.getString(R.string.import_traject)
        ) {
            // markerType 6 is the type that GpxImportTask gives the devices it stores, so this
            // counts earlier imports.
            val size = Const.bigDevices.filter {
                it.markerType == 6
            }.size
            if (size<10) {
                trajectoryActivity.checkAndRequestPermissions()
            }else{
                showToast(
                    trajectoryActivity.getString(R.string.import_max_tips),
                    Gravity.CENTER
                )
            }

        }  else if (item == trajectoryActivity.getString(R.string.export_traject)
        ) {
            trajectoryActivity.showDateRangePicker()

        }
        else if(item== trajectoryActivity.getString(R.string.import_management)){
            val intent = Intent(trajectoryActivity.activity, ImportManagmentActivity::class.java)
            trajectoryActivity.startActivity(intent)
        }
    }

}
