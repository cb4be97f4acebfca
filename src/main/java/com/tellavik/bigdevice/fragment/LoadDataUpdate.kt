/*
 * Suspend callback that replaces the fragment's list with the loaded entries and sorts it. It then
 * seeds the per-area progress and status caches before refreshing the adapter and header.
 * Incomplete entries start as paused with their stored count, and complete ones show 100 and
 * completed.
 */
package com.tellavik.bigdevice.fragment

import com.tellavik.bigdevice.entity.OfflineMapInfo
import com.tellavik.bigdevice.utils.OfflineDownloadManager
import kotlin.ranges.coerceIn

internal class LoadDataUpdate(
    private val fragment: MapManagerFragment,
    private val list: List<OfflineMapInfo>
) : suspend () -> Unit {
    override suspend fun invoke() {
        fragment.datas.clear()
        fragment.datas.addAll(list)
        
        // 排序数据列表
        fragment.sortDataList()

        // 初始化进度和状态缓存
        for (info in fragment.datas) {
            if (!info.isComplete) {
                fragment.liveProgress[info.areaName] = info.currentCount
                fragment.liveStatus[info.areaName] = OfflineDownloadManager.Status.PAUSED

                // 计算初始进度 (0~100) 并缓存为显示的初始值
                val initialPercent = if (info.count > 0) (info.currentCount * 100L / info.count).toInt().coerceIn(0, 100) else 0
                fragment.lastDisplayedProgress[info.areaName] = initialPercent
                fragment.lastDisplayedStatus[info.areaName] = OfflineDownloadManager.Status.PAUSED
            } else {
                // 对于已完成的条目，显示完成状态
                fragment.lastDisplayedStatus[info.areaName] = OfflineDownloadManager.Status.COMPLETED
                fragment.lastDisplayedProgress[info.areaName] = 100
            }
        }
        fragment.adapterMapManger?.notifyDataSetChanged()
        fragment.updateHeaderInfo()
        
        // 标记数据已加载
        fragment.isDataLoaded = true
    }
}
