/*
 * Same paused notification as notifyAreaPaused: passes the area name and status PAUSED to
 * notifyStatusChanged.
 */
package com.tellavik.bigdevice.map.utils

import com.tellavik.bigdevice.entity.OfflineMapInfo

/**
 * 通知 UI：区域暂停
 */
fun OfflineDownloadManager.notifyAreaPaused2(info: OfflineMapInfo) {
    notifyStatusChanged(info.areaName, OfflineDownloadManager.Status.PAUSED)
}
