package com.tellavik.bigdevice.fragment

import com.tellavik.bigdevice.entity.OfflineMapInfo

/**
 * 围栏数据刷新后延迟刷新地图的任务
 *
 * FenceRefreshTask 在 [OfflineMapFragment.refreshFencesAndMarkersAsync] 中创建。
 * 调用Fragment的围栏管理方法（清除旧围栏→重新绘制→延迟刷新地图瓦片）。
 *
 * @param fragment 离线地图Fragment引用，调用其 [hideFence]/[drawFencesFromData]/[refreshMapWithOfflineTiles]
 * @param fenceList 要绘制的围栏数据列表
 *
 * [1] [refreshFencesAndMarkersAsync]
 * [2] [hideFence]
 * [3] [drawFencesFromData]
 */
internal class FenceRefreshTask(private val fragment: OfflineMapFragment, private val fenceList: List<OfflineMapInfo>) {

    /** 清除旧围栏后重新绘制并延迟刷新地图瓦片 */
    suspend fun run() {
        // Old fences are removed before redrawing, which keeps overlays from being drawn twice.
        fragment.hideFence()
        fragment.drawFencesFromData(fenceList)

        // The tile refresh runs 300 ms after the fences are drawn, not immediately.
        kotlinx.coroutines.delay(300L)
        fragment.refreshMapWithOfflineTiles()
    }
}
