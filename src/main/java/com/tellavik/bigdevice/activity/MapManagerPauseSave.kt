/*
 * Saves a paused download's progress. It reads the area's state from OfflineDownloadManager and
 * copies the completed count onto the list entry at idx. It marks that entry incomplete, persists
 * it through BoxManager, and then redraws its row on the main thread. Any exception is logged and
 * not rethrown.
 */
package com.tellavik.bigdevice.activity

import com.tellavik.bigdevice.box.BoxManager
import com.tellavik.bigdevice.entity.OfflineMapInfo
import com.tellavik.bigdevice.utils.OfflineDownloadManager
import com.tellavik.common.utils.LogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 暂停状态下保存进度
 */
suspend fun MapManagerActivity.pauseSave(areaName: String, idx: Int) {
    try {
        // The function returns without saving if the area has no state or idx is outside datas.
        val state = OfflineDownloadManager.getState(areaName) ?: return
        val info = datas.getOrNull(idx) ?: return

        info.currentCount = state.completedCount
        info.isComplete = false
        BoxManager.putEntity(OfflineMapInfo::class.java, info)

        withContext(Dispatchers.Main) {
            // datas may change before the main-thread switch, so the entry's row is looked up again.
            val pos = datas.indexOfFirst { it === info }
            // A pos of -1 means the entry was removed meanwhile, so no row is redrawn.
            if (pos >= 0) {
                adapterMapManger?.notifyItemChanged(pos)
            }
        }
    } catch (e: Exception) {
        LogUtil.e("onStatusChanged", "PAUSED save failed: ${e.message}")
    }
}
