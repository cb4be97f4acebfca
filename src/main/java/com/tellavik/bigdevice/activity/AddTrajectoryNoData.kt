/*
 * Shows a no-data hint with the device name and date, hides the play bar but keeps its space, and
 * moves the map to the own position at zoom 16 if known.
 */
package com.tellavik.bigdevice.activity

import android.view.View

import com.tellavik.bigdevice.map.location.JLocationManager

fun TrajectoryActivity.showNoHistoryHint(dateStr: String) {
    binding.lLHint.visibility = View.VISIBLE
    binding.lLPlay.visibility = View.INVISIBLE
    binding.tvHint.text =
        "${bigDevice.name}—${dateStr}—${getString(com.tellavik.bigdevice.R.string.no_historical_data_was_found)}"
    if (JLocationManager.myJPosition != null) {
        jMap?.moveCamera(JLocationManager.myJPosition, 16F)
    }
}
