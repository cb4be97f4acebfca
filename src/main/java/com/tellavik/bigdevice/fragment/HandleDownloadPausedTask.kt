/*
 * Suspend task for a paused download. It reads the area's download state, copies the completed
 * count into the in-memory entry at idx, marks the entry incomplete and stores it through
 * BoxManager. It then replaces the row and refreshes the adapter on the main dispatcher. The entry
 * object is changed in place, so the stored record and the list share one instance.
 */
package com.tellavik.bigdevice.fragment

import com.tellavik.bigdevice.box.BoxManager
import com.tellavik.bigdevice.entity.OfflineMapInfo
import com.tellavik.bigdevice.utils.OfflineDownloadManager
import com.tellavik.common.utils.LogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class HandleDownloadPausedTask(
    private val areaName: String,
    private val fragment: MapManagerFragment,
    private val idx: Int
) : suspend () -> Unit {
    override suspend fun invoke() {
        try {
            // 从OfflineDownloadManager获取下载进度
            val downloadState = OfflineDownloadManager.getState(areaName) ?: return
            
            // 从内存中获取数据并更新
            val data = fragment.datas.getOrNull(idx) ?: return
            
            // 更新数据库
            data.currentCount = downloadState.completedCount
            data.isComplete = false
            BoxManager.putEntity(OfflineMapInfo::class.java, data)
                
            // 更新UI
            withContext(Dispatchers.Main) {
                // Bounds are checked again on the main thread because the list can change between
                // the background read and this switch.
                if (idx < fragment.datas.size) {
                    fragment.datas.set(idx, data)
                    fragment.adapterMapManger?.notifyDataItemChanged(idx)
                }
            }
        } catch (e: Exception) {
            // Failures are only logged, and the caller gets no exception.
            LogUtil.e("MapManagerFragment", "handleDownloadPaused error: ${e.message}")
        }
    }
}
