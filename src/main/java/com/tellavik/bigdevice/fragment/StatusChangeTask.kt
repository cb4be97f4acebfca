/*
 * Turns one download status change into a call on the fragment: run picks the handler matching the
 * status and passes it the area name, so the fragment's UI follows that area's new state.
 */
package com.tellavik.bigdevice.fragment

import com.tellavik.bigdevice.utils.OfflineDownloadManager

/**
 * 状态分发任务，根据离线下载管理器的状态变化分发到对应的UI更新方法
 *
 * StatusChangeTask 在 onStatusChanged 中创建。
 *
 * @param status 变化的目标状态。支持 COMPLETED（完成）、PAUSED（暂停）、DOWNLOADING（恢复下载）
 * @param fragment 离线地图Fragment引用，调用其 [updateDownloadCompleteUI]/[handleDownloadPaused]/[handleDownloadResumed]
 * @param areaName 触发状态变化的区域名称
 *
 * [1] [OfflineMapFragment.onStatusChanged]
 * [2] [OfflineDownloadManager.Status]
 */
internal class StatusChangeTask(private val status: OfflineDownloadManager.Status, private val fragment: OfflineMapFragment, private val areaName: String) {

    /** 根据目标状态分发到Fragment对应的UI更新方法 */
    fun run() {
        // Statuses other than these three reach the empty else branch, and the fragment is left
        // untouched.
        when (status) {
            OfflineDownloadManager.Status.COMPLETED -> fragment.updateDownloadCompleteUI(areaName)
            OfflineDownloadManager.Status.PAUSED -> fragment.handleDownloadPaused(areaName)
            OfflineDownloadManager.Status.DOWNLOADING -> fragment.handleDownloadResumed(areaName)
            else -> {}
        }
    }
}
