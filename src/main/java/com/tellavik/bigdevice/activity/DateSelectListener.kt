/*
 * Handles a picked date by storing its millisecond time and label on the trajectory activity,
 * showing the label in the title, and then reloading that day's trajectory.
 */
package com.tellavik.bigdevice.activity

import com.tellavik.bigdevice.R

class DateSelectListener(private val trajectoryActivity: TrajectoryActivity):Function2<Long ,String,Unit> {
    override fun invoke(time: Long, dateStr: String) {
        trajectoryActivity.dateTime = time
        trajectoryActivity.dateStr = dateStr
        trajectoryActivity.binding.titleView.setTitle("$dateStr(${trajectoryActivity.getString(R.string.sel)})")

        trajectoryActivity.addTrajectory(time, dateStr)
    }
}
