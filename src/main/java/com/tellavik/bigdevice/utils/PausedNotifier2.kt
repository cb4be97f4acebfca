/*
 * Reports the given area's download as paused to OfflineDownloadManager.
 */
package com.tellavik.bigdevice.utils

internal suspend fun pausedNotifier2(areaName: String) {
    // 通知下载已暂停
    OfflineDownloadManager.notifyStatusChanged(areaName, OfflineDownloadManager.Status.PAUSED)
}
