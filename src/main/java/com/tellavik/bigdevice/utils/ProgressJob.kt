/*
 * Launches a loop that runs while the manager is active and not paused. Each pass reads
 * completedCount to publish progress and speed, then decides whether to call
 * downloadInternalTryComplete. Progress is pushed only when the count changes, tracked through the
 * shared lastNotifiedCount. Completion waits until productionDone is set and no tiles are pending,
 * queued or being written. If completedCount reaches totalCount but those conditions still fail,
 * completion is forced after five seconds. Polling speeds up to 100 ms once fewer than 10 tiles
 * are pending.
 */
package com.tellavik.bigdevice.utils

import com.tellavik.common.utils.LogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal fun CoroutineScope.progressJob(with: DownloadContext): Job {
    with(with) {
        // 进度与速度更新协程，并在全部瓦片处理完后触发完成
        return launch {
            var lastUpdateTime = System.currentTimeMillis()
            var lastCompletedCount = completedCount.get()
            var stuckSince = 0L  // 已完成数达到总数后开始等待的时间，0 表示尚未开始计时
            while (OfflineDownloadManager.isActive() && !paused.get()) {
                val pb = completedCount.get()
                val currentTime = System.currentTimeMillis()
                val timeDiff = currentTime - lastUpdateTime

                // Speed is measured over windows of at least two seconds, using whole seconds from
                // integer division.
                if (timeDiff >= 2000) {
                    val secondsDiff = timeDiff / 1000
                    if (secondsDiff > 0) {
                        // For example, timeDiff 2500 gives secondsDiff 2. With 100 tiles at the
                        // last sample and 300 now, speed is 200 / 2 = 100 tiles per second. A
                        // count that went down gives a negative value, and coerceAtLeast clamps it
                        // to 0 before it is stored or reported.
                        val speed = (pb - lastCompletedCount) / secondsDiff
                        val elapsed = (currentTime - downloadStartTime) / 1000
                        state.speedTilesPerSec = speed.coerceAtLeast(0)
                        state.elapsedSeconds = elapsed
                        OfflineDownloadManager.notifySpeedUpdated(areaName, speed.coerceAtLeast(0), elapsed)
                    }
                    lastUpdateTime = currentTime
                    lastCompletedCount = pb
                }

                // Any change in the count resets stuckSince, so the five-second force timer
                // restarts whenever progress moves.
                if (pb != lastNotifiedCount.element) {
                    state.completedCount = pb
                    OfflineDownloadManager.notifyProgress(areaName, pb, totalCount)
                    lastNotifiedCount.element = pb
                    stuckSince = 0L
                }

                val pending = pendingTiles.get()
                if (productionDone.element) {
                    // A write can still be queued or running after pendingTiles reaches zero, so
                    // all three conditions must hold before completion is tried.
                    if (pending <= 0 && writeQueue.isEmpty() && writesInProgress.get() <= 0) {
                        downloadInternalTryComplete(
                            baseDir = baseDir,
                            areaName = areaName,
                            state = state,
                            completedCount = completedCount,
                            downloadStartTime = downloadStartTime,
                            totalCount = totalCount,
                            currentZipOut = currentZipOut,
                            scope = this@progressJob,
                            isExporting = isExporting,
                            productionDone = productionDone,
                            pendingTiles = pendingTiles,
                            writeQueue = writeQueue,
                            writesInProgress = writesInProgress,
                            currentPackageIndex = currentPackageIndex
                        )
                    } else if (pb >= totalCount && stuckSince == 0L) {
                        // The timer starts only on the pass where the count first reaches
                        // totalCount without the normal conditions holding. The forced branch is
                        // therefore first reachable on a later pass, at least 5000 ms afterwards.
                        stuckSince = System.currentTimeMillis()
                    } else if (stuckSince > 0 && System.currentTimeMillis() - stuckSince > 5000) {
                        // 已完成数达到总数但超过 5 秒仍未完成，强制完成
                        LogUtil.w("OfflineDownloadMgr", "FORCE complete: pb=$pb, total=$totalCount")
                        downloadInternalTryComplete(
                            baseDir = baseDir,
                            areaName = areaName,
                            state = state,
                            completedCount = completedCount,
                            downloadStartTime = downloadStartTime,
                            totalCount = totalCount,
                            currentZipOut = currentZipOut,
                            scope = this@progressJob,
                            isExporting = isExporting,
                            productionDone = productionDone,
                            pendingTiles = pendingTiles,
                            writeQueue = writeQueue,
                            writesInProgress = writesInProgress,
                            currentPackageIndex = currentPackageIndex
                        )
                    }
                }

                // 剩余瓦片较少时加快检查频率
                val waitTime = if (pending < 10) 100L else 500L
                // The wait is based on pending as read before any completion call, so a zero or
                // negative value also polls every 100 ms.
                delay(waitTime)
            }
        }
    }
}
