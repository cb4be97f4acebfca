package com.tellavik.bigdevice.fragment

import kotlinx.coroutines.delay

/**
 * 地图初始化后延迟刷新围栏和标记点的任务
 *
 * InitMapRefreshTask 在 initMap 中创建。
 * 延迟500ms后，若Fragment仍已添加且未分离，则刷新地图上的围栏和标记数据。
 *
 * @param fragment 离线地图Fragment引用，调用其 [refreshFencesAndMarkersAsync]
 *
 * [1] [OfflineMapFragment.initMap]
 */
internal class InitMapRefreshTask(private val fragment: OfflineMapFragment) {

    /** 延迟500ms后刷新围栏和标记数据 */
    suspend fun run() {
        delay(500L)
        // The fragment may be removed during the 500 ms wait, so the refresh is skipped unless it
        // is still attached.
        if (fragment.isAdded && !fragment.isDetached) {
            fragment.refreshFencesAndMarkersAsync()
        }
    }
}
