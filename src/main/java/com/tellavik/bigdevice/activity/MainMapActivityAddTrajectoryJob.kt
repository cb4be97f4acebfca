/*
 * Loads stored JPosition points for one imei, sorts them by updateTime, then on the main thread
 * swaps that imei's old polyline for a new one. Marker type 6 loads every point, and other types
 * load only points newer than a start time capped at two hours back. The new polyline is tagged
 * with the imei and added to jPolylines.
 */
package com.tellavik.bigdevice.activity

import com.tellavik.bigdevice.box.BoxManager
import com.tellavik.bigdevice.entity.JPosition
import com.tellavik.bigdevice.entity.JPosition_
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Locale

suspend fun MainMapActivity.addTrajectoryJob(historyTraTime: Long, markerType: Int, imei: String, color: Int) {
    var historyTraTime = historyTraTime
    // A start time of three hours ago becomes now minus 7,200,000 ms.
    if (System.currentTimeMillis() - historyTraTime >= 2 * 60 * 60 * 1000) {
        historyTraTime = System.currentTimeMillis() - 2 * 60 * 60 * 1000
    }
    val points = ArrayList<JPosition>()

    // 类型6获取全部轨迹点，其他类型只获取时间范围内的
    val jPositions = if (markerType == 6) {
        // toLong throws if the imei is not numeric.
        BoxManager.getBox(JPosition::class.java).query().equal(JPosition_.imei, imei.toLong())
            .build().find()
    } else {
        BoxManager.getBox(JPosition::class.java).query().equal(JPosition_.imei, imei.toLong())
            .greater(JPosition_.updateTime, historyTraTime).build().find()
    }

    points.addAll(jPositions)
    if (points.size > 1) {
        points.sortBy { it.updateTime }
    }
    withContext(Dispatchers.Main) {
        // With fewer than two points, the existing trajectory is left untouched.
        if (points.size >= 2) {
            removeTrajectory(imei)
            val language = Locale.getDefault().language
            val width = if ("fr" == language || "de" == language) {
                3f
            } else {
                5f
            }

            jMap?.addPolyline(points, false, color, width)?.let {
                it.tag = imei
                jPolylines.add(it)
            }


        }
    }
}
