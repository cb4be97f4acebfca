/*
 * Loads an area's tile list on the IO dispatcher, passes it to
 * OfflineDownloadManager.downloadInternal, and afterwards removes that area's entries from the
 * manager's shared maps. A cancellation is only logged. Any other exception marks the area PAUSED
 * and notifies listeners.
 */
package com.tellavik.bigdevice.utils

import com.tellavik.bigdevice.entity.OfflineMapInfo
import com.tellavik.common.utils.LogUtil
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 在 IO 线程加载瓦片信息后开始下载，结束时清理该区域的下载状态。
 */
private suspend fun runStartDownloadJob(
    info: OfflineMapInfo,
    state: OfflineDownloadManager.DownloadState,
    paused: AtomicBoolean,
    scope: CoroutineScope,
    areaName: String,
) {
    try {
        // Reading tile info is done on Dispatchers.IO so that blocking reads stay off the caller's
        // dispatcher.
        val tileInfoList = withContext(Dispatchers.IO) {
            loadTileInfos(info)
        }
        OfflineDownloadManager.downloadInternal(info, state, paused, scope, tileInfoList)
    } catch (e: CancellationException) {
        LogUtil.d("OfflineDownloadMgr", "Download cancelled: $areaName")
        OfflineDownloadManager.cleanupZipResources(areaName)
    } catch (e: Exception) {
        LogUtil.e("OfflineDownloadMgr", "Download error: ${e.message}")
        state.status = OfflineDownloadManager.Status.PAUSED
        OfflineDownloadManager.notifyStatusChanged(areaName, OfflineDownloadManager.Status.PAUSED)
        OfflineDownloadManager.cleanupZipResources(areaName)
    } finally {
        // This block runs after success, cancellation or error, so every case drops the area's
        // start time, parsed tiles, job and scope, and releases its zip resources.
        OfflineDownloadManager.downloadStartTimeMap.remove(areaName)
        OfflineDownloadManager.parsedTileCache.remove(areaName)
        OfflineDownloadManager.activeJobs.remove(areaName)
        OfflineDownloadManager.activeScopes.remove(areaName)
        OfflineDownloadManager.cleanupZipResources(areaName)
    }
}
