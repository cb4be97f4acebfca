/*
 * Saves one map snapshot. Any exception is caught and logged with the area name.
 */
package com.tellavik.bigdevice.activity

import com.tellavik.bigdevice.box.BoxManager
import com.tellavik.bigdevice.entity.OfflineMapInfo
import com.tellavik.common.utils.LogUtil

/**
 * 进度保存任务
 *
 * 封装定期保存单个地图进度的保存逻辑，失败时只记录日志。
 */
class SaveProgressTask(
    private val snapshot: OfflineMapInfo,
    private val areaName: String
) {
    fun save() {
        try {
            // areaName is used only in the log message, and the saved data comes entirely from
            // snapshot.
            BoxManager.putEntity(OfflineMapInfo::class.java, snapshot)
        } catch (e: Exception) {
            LogUtil.e("maybeSaveProgressPeriodic", "save failed for $areaName: ${e.message}")
        }
    }
}
