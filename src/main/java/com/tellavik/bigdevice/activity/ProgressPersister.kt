/*
 * Writes download progress for a snapshot of maps to storage. For each unfinished map that has a
 * tracked state, it copies the completed count into the entity and saves it.
 */
package com.tellavik.bigdevice.activity

import com.tellavik.bigdevice.box.BoxManager
import com.tellavik.bigdevice.entity.OfflineMapInfo
import com.tellavik.bigdevice.utils.OfflineDownloadManager
import com.tellavik.common.utils.LogUtil

import java.util.ArrayList

/**
 * 进度持久化
 *
 * 封装 onDestroy 中的进度持久化逻辑：
 * 将未完成地图的已完成数量同步后保存。
 */
class ProgressPersister(
    private val snapshotList: ArrayList<OfflineMapInfo>
) {
    fun persist() {
        try {
            snapshotList.forEach { info ->
                val state = OfflineDownloadManager.getState(info.areaName)
                // Maps with no download state, or that are already complete, are left unchanged
                // and not saved.
                if (state != null && !info.isComplete) {
                    info.currentCount = state.completedCount
                    BoxManager.putEntity(OfflineMapInfo::class.java, info)
                }
            }
        } catch (e: Exception) {
            // A failure stops the loop for the remaining maps and is only logged.
            LogUtil.e("onDestroy", "persistProgress failed: ${e.message}")
        }
    }
}
