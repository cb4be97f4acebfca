/*
 * Starts a background count of the tiles still to download for the context's area, then stores it
 * in pendingTiles for the progress and stall coroutines. If counting throws, the count falls back
 * to every tile outside completed packages. The finally block always sets productionDone, and the
 * progress and stall loops only act on pending counts once that flag is true. When nothing is left
 * to download, this coroutine calls downloadInternalTryComplete itself, because no tile write will
 * follow.
 */
package com.tellavik.bigdevice.utils

import com.tellavik.common.utils.LogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

internal fun CoroutineScope.prepareDeferred(with: DownloadContext): Deferred<Unit> {
    with(with) {
        return async {
            // 后台计算需要下载的瓦片数（跳过已完成包）
            try {
                val remaining = downloadInternalCountRemainingTiles(
                    totalCount,
                    completedPackagesTiles
                )
                // The fallback below gives, for example, totalCount 1000 and
                // completedPackagesTiles 400, a pending count of 600.
                pendingTiles.set(remaining)
                LogUtil.d(
                    "OfflineDownloadMgr",
                    "tiles to download: $remaining (skip ${skipCounter.element})"
                )
            } catch (e: Exception) {
                // 计算失败时按全部未完成包的瓦片数计
                pendingTiles.set(totalCount - completedPackagesTiles)
            } finally {
                // The flag is set before the pending check, so it is already true when
                // downloadInternalTryComplete runs. It is also set after a failed count, so the
                // other loops are not left waiting on it.
                productionDone.element = true
                // 没有待下载的瓦片时直接进入完成流程
                if (pendingTiles.get() <= 0) {
                    downloadInternalTryComplete(
                        baseDir = baseDir,
                        areaName = areaName,
                        state = state,
                        completedCount = completedCount,
                        downloadStartTime = downloadStartTime,
                        totalCount = totalCount,
                        currentZipOut = currentZipOut,
                        scope = this@prepareDeferred,
                        isExporting = isExporting,
                        productionDone = productionDone,
                        pendingTiles = pendingTiles,
                        writeQueue = writeQueue,
                        writesInProgress = writesInProgress,
                        currentPackageIndex = currentPackageIndex
                    )
                }
            }
        }
    }
}
