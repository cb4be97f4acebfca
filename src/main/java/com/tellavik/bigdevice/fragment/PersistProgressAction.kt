/*
 * Writes download progress from a snapshot of offline map entries into the box store, copying each
 * tracked completed count onto its entry before saving it.
 */
package com.tellavik.bigdevice.fragment

import com.tellavik.bigdevice.box.BoxManager
import com.tellavik.bigdevice.entity.OfflineMapInfo
import com.tellavik.bigdevice.utils.OfflineDownloadManager
import com.tellavik.common.utils.LogUtil

class PersistProgressAction(private val snapshotList: ArrayList<OfflineMapInfo>) {
    fun run() {
        try {
            for (info in snapshotList) {
                val state = OfflineDownloadManager.getState(info.areaName)
                // Entries with no download state have nothing to copy, and complete entries keep
                // their stored count.
                if (state == null || info.isComplete) continue
                info.currentCount = state.completedCount
                BoxManager.putEntity(OfflineMapInfo::class.java, info)
            }
        } catch (e: Exception) {
            LogUtil.e("MapManagerFragment", "persistProgress failed: ${e.message}")
        }
    }
}
