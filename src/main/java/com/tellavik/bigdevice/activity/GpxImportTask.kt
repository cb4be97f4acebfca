/*
 * Turns parsed GPX data into imported trajectory points on the trajectory activity, reading only
 * the first track. Each point becomes a JPosition whose title and updateTime come from the point's
 * timestamp, or from the current clock when the timestamp is missing or empty. With at least two
 * points the list is drawn, a BigDevice with markerType 6 is stored, and the points are passed to
 * putJPositionInfo. With fewer points, or no tracks at all, dismiss is called on the activity and
 * a "no available data" toast is shown.
 */
package com.tellavik.bigdevice.activity

import android.view.Gravity
import com.tellavik.bigdevice.R
import com.tellavik.bigdevice.entity.BigDevice
import com.tellavik.bigdevice.entity.JPosition
import com.tellavik.bigdevice.ktx.put2Box
import com.tellavik.bigdevice.utils.ESeekGpxManager
import com.tellavik.bigdevice.utils.dismiss
import com.tellavik.common.ktx.DateFormatUtil
import com.tellavik.common.ktx.showToast

class GpxImportTask(private val gpxData: ESeekGpxManager.GpxData, private val trajectoryActivity: TrajectoryActivity) {
    fun run(){
        if (gpxData.tracks.isNotEmpty()) {
            showToast("Imported " + gpxData.tracks[0].points.size + " ", Gravity.CENTER)

            // Clearing first makes a new import replace the previous imported list instead of
            // extending it.
            trajectoryActivity.jPositionsImport.clear()
            // This single timestamp, taken before the loop, is the shared key: every point's imei,
            // the addTrajectoryImport call and the first BigDevice argument all use it, which
            // keeps them linked.
            var time2 = System.currentTimeMillis()
            for (point in gpxData.tracks[0].points) {
                trajectoryActivity.jPositionsImport.add(
                    JPosition(
                        lat = point.latitude,
                        lng = point.longitude,
                        title = if (null != point.time && point.time.isNotEmpty()) {
                            DateFormatUtil.convertIsoToNormalFormat(point.time)
                        } else {
                            DateFormatUtil.convertToBeijingTime(System.currentTimeMillis())
                        },
                        imei = time2,
                        updateTime = if (null != point.time && point.time.isNotEmpty()) {
                            DateFormatUtil.iso8601ToMillis(point.time)
                        } else {
                           System.currentTimeMillis()
                        },
                        fontColor = trajectoryActivity.getFontColor(point, gpxData),
                        sourceType = trajectoryActivity.getString(R.string.import_traject)
                    ))

            }
            // Two points are the least that form a line, so a one-point track counts as no usable
            // data.
            if (trajectoryActivity.jPositionsImport.size >= 2) {
                trajectoryActivity.addTrajectoryImport(trajectoryActivity.jPositionsImport, time2)
                // The GPX metadata name becomes the device name, otherwise the formatted import
                // time is used.
                val name = if (gpxData.metadata != null && gpxData.metadata?.name.toString().isNotEmpty()){
                    gpxData.metadata?.name.toString()
                }else{
                    DateFormatUtil.convertToBeijingTime(time2)
                }

                val fontColor = trajectoryActivity.getFontColor(gpxData)
                val bigDevice = BigDevice(
                    time2,
                    0.0,
                    0.0,
                    0L,
                    0,
                    name,
                    fontColor = fontColor,
                    lastLocationTime = System.currentTimeMillis(),
                    markerType = 6,
                    isVisibility = true,
                )
                bigDevice.put2Box()
                trajectoryActivity.putJPositionInfo(trajectoryActivity.jPositionsImport)
            } else {

                dismiss(trajectoryActivity)
                showToast(
                    trajectoryActivity.getString(R.string.import_traject) + "_" + trajectoryActivity.getString(
                        R.string.no_available_data
                    ),
                    Gravity.CENTER
                )
            }
        } else {

            dismiss(trajectoryActivity)
            showToast(
                trajectoryActivity.getString(R.string.import_traject) + "_" + trajectoryActivity.getString(
                    R.string.no_available_data
                ),
                Gravity.CENTER
            )
        }
    }
}
