/*
 * Suspending job that adds distance for one device from the positions recorded after both midnight
 * today and its distanceTime. The positions go to the activity's calculateDailyDistance, and the
 * result is pushed to the UI on the main dispatcher. Then distanceTime advances to the newest
 * position's time. Any exception is only logged. The activity's distanceCalculationStates entry
 * for deviceKey is reset to false in finally, so another calculation for that key can start even
 * after a failure.
 */
package com.tellavik.bigdevice.activity

import com.tellavik.bigdevice.box.BoxManager
import com.tellavik.bigdevice.entity.BigDevice
import com.tellavik.bigdevice.entity.JPosition
import com.tellavik.bigdevice.entity.JPosition_
import com.tellavik.common.ktx.toDateString
import com.tellavik.common.ktx.toTimeMillis
import com.tellavik.common.utils.LogUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.max

internal class UpdateDeviceDistanceJob(
        private val bigDevice: BigDevice,
        private val activity: MainMapActivity,
        private val deviceKey: String
) {

    suspend fun run() {
        try {
            val box = BoxManager.boxStore
            // Formatting now as yyyy-MM-dd and parsing it back drops the time of day, giving
            // midnight today, so earlier days' positions are never counted.
            val todayMillis = System.currentTimeMillis().toDateString("yyyy-MM-dd").toTimeMillis("yyyy-MM-dd")

            // 查询今日尚未计算过的历史位置数据
            val recentPositionBox: List<JPosition> = box.boxFor(JPosition::class.java).query()
                    .equal(JPosition_.imei, bigDevice.imei)
                    .greater(JPosition_.updateTime, max(bigDevice.distanceTime, todayMillis))
                    .order(JPosition_.updateTime)
                    .build().find()

            // The query sorts ascending, so last() is the newest row and moving distanceTime to it
            // keeps these rows out of the next run; with no rows distanceTime stays as it was.
            if (recentPositionBox.isNotEmpty()) {

                // 计算新增里程
                val newDailyDistance = activity.calculateDailyDistance(recentPositionBox)

                // 【UI更新】在主线程更新UI
                withContext(Dispatchers.Main) {
                    activity.updateDeviceDistanceInUI(bigDevice.imei, newDailyDistance)
                }

                // 记录本次已计算位置的最新时间
                bigDevice.distanceTime = recentPositionBox.last().updateTime
            }
        } catch (e: Exception) {
            LogUtil.e("updateDeviceDistance", "Error for device ${bigDevice.imei}: ${e.message}")
        } finally {
            activity.distanceCalculationStates[deviceKey] = false

        }
    }
}
