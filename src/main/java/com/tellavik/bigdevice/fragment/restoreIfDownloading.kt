/*
 * Restores the fragment's downloading UI only when the download manager reports this record's area
 * name as in progress.
 */
package com.tellavik.bigdevice.fragment

import com.tellavik.bigdevice.entity.OfflineMapInfo
import com.tellavik.bigdevice.utils.OfflineDownloadManager

private fun OfflineMapFragment.restoreIfDownloading(pendingInfo: OfflineMapInfo) {
    if (OfflineDownloadManager.isDownloading(pendingInfo.areaName)) {
        restoreDownloadUIState()
    }
}
