/*
 * Launches a watchdog that wakes every 10 seconds while the manager is active and not paused. It
 * only inspects state once productionDone is set and tiles are still pending. Three straight
 * checks with an unchanged completedCount clear failedUrls and reset the counter, roughly 30
 * seconds without progress. Separately, if lastCompletedTime is more than 60 seconds old, it calls
 * downloadInternalTryComplete and stops.
 */
package com.tellavik.bigdevice.utils

import com.tellavik.common.utils.LogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal fun CoroutineScope.stallJob(with: DownloadContext): Job {
    with(with) {
        return launch {
            // 停滞检测协程 — 防止任务卡死
            var stallCount = 0
            // The baseline taken at launch is compared against the first check, 10 seconds later.
            var stallLastCount = completedCount.get()
            while (OfflineDownloadManager.isActive() && !paused.get()) {
                delay(10000)
                if (productionDone.element) {
                    val pending = pendingTiles.get()
                    if (pending > 0) {
                        val currentCount = completedCount.get()
                        // stallCount counts consecutive unchanged checks. Any change resets it and
                        // moves the baseline forward.
                        if (currentCount == stallLastCount) {
                            stallCount++
                            if (stallCount >= 3) {
                                LogUtil.w("OfflineDownloadMgr", "STALL DETECTED! Clearing failedUrls")
                                failedUrls.clear()
                                // Skipping the 60 s check below means a stall clear
                                // does not trigger forced completion at the same check.
                                stallCount = 0
                                continue
                            }
                        } else {
                            stallCount = 0
                            stallLastCount = currentCount
                        }
                        // For example, if lastCompletedTime is 61 s old and tiles are still
                        // pending, completion is forced on this check.
                        if (System.currentTimeMillis() - lastCompletedTime.get() > 60000 && pending > 0) {
                            LogUtil.e("OfflineDownloadMgr", "FORCE complete after stall")
                            downloadInternalTryComplete(
                                baseDir = baseDir,
                                areaName = areaName,
                                state = state,
                                completedCount = completedCount,
                                downloadStartTime = downloadStartTime,
                                totalCount = totalCount,
                                currentZipOut = currentZipOut,
                                scope = this@stallJob,
                                isExporting = isExporting,
                                productionDone = productionDone,
                                pendingTiles = pendingTiles,
                                writeQueue = writeQueue,
                                writesInProgress = writesInProgress,
                                currentPackageIndex = currentPackageIndex
                            )
                            // Leaving the loop ends the watchdog, so it forces completion at most
                            // once.
                            break
                        }
                    }
                }
            }
        }
    }
}
