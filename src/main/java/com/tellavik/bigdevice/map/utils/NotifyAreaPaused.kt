/*
 * Extension that reports an area as paused by sending its name and status PAUSED to
 * notifyStatusChanged.
 */
package com.tellavik.bigdevice.map.utils

import com.tellavik.bigdevice.entity.OfflineMapInfo

/**
 * 通知 UI：区域暂停
 */
fun OfflineDownloadManager.notifyAreaPaused(info: OfflineMapInfo) {
    notifyStatusChanged(info.areaName, OfflineDownloadManager.Status.PAUSED)
}
