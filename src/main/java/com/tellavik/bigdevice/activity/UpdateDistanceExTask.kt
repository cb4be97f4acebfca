/*
 * Adds to a device's valueBackup1 the metres covered since the later of midnight today and its
 * distanceTime, sampling every third stored position. Rows come newest first, so segments run
 * backwards in time. With fewer than three rows nothing changes; otherwise distanceTime becomes
 * the current clock time, not the newest row's time.
 */
package com.tellavik.bigdevice.activity

import com.tellavik.bigdevice.box.BoxManager
import com.tellavik.bigdevice.entity.BigDevice
import com.tellavik.bigdevice.entity.JPosition
import com.tellavik.bigdevice.entity.JPosition_
import com.tellavik.bigdevice.map.utils.JMapMath
import com.tellavik.common.ktx.toDateString
import com.tellavik.common.ktx.toTimeMillis

private class UpdateDistanceExTask(private val bigDevice: BigDevice) {

    fun run() {
        val box = BoxManager.boxStore

        val todayMillis = System.currentTimeMillis().toDateString("yyyy-MM-dd").toTimeMillis("yyyy-MM-dd")

        // 查询今日的历史位置数据
        val recentPositionBox: List<JPosition> = box.boxFor(JPosition::class.java).query()
                .equal(JPosition_.imei, bigDevice.imei)
                .greater(JPosition_.updateTime, if (bigDevice.distanceTime > todayMillis) bigDevice.distanceTime else todayMillis)
                .orderDesc(JPosition_.updateTime)
                .build().find()

        if (recentPositionBox.isNotEmpty() && recentPositionBox.size >= 3) {
            // 计算新增里程
            var newDailyDistance = 0.0
            var counter = 0
            var lastPosition = recentPositionBox[0]

            recentPositionBox.forEach {
                counter++
                if (counter % 3 == 0) {
                    // A zero latitude or longitude on the segment's start counts it as zero
                    // metres.
                    val distanceMeters = if (lastPosition.lat == 0.0 || lastPosition.lng == 0.0) {
                        0.0
                    } else {
                        JMapMath.getDistance(
                                lastPosition.lat,
                                lastPosition.lng,
                                it.lat,
                                it.lng
                        )
                    }

                    // 过滤异常距离（超过5公里）
                    if (distanceMeters < 5000) {
                        newDailyDistance += distanceMeters
                    }

                    // Moves on even when a segment of 5000 m or more was dropped.
                    lastPosition = it
                }
            }

            // 更新设备信息
            bigDevice.distanceTime = System.currentTimeMillis()
            // The Int cast truncates, so fractions of a metre are lost each run.
            bigDevice.valueBackup1 = (newDailyDistance + bigDevice.valueBackup1.toDouble()).toInt()
        }
    }
}
