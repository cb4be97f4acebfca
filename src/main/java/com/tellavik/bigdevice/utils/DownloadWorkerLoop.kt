/*
 * Runs one download worker coroutine that shares queues, counters and zip state with the other
 * workers and the writer. It waits until tile production is finished, then takes tiles from the
 * retry queue first and the tile supplier second, and downloads each one. When no tile is left and
 * all pending tiles and writes have drained, it tries to complete the download. While the skip
 * counter is positive, tiles are marked done without being fetched.
 */
package com.tellavik.bigdevice.utils

import com.tellavik.common.utils.LogUtil
import java.io.File
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import java.util.zip.ZipOutputStream
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal suspend fun downloadWorkerLoop(
    paused: AtomicBoolean,
    productionDone: Ref.BooleanRef,
    retryQueue: LinkedBlockingQueue<OfflineDownloadManager.ImgInfo>,
    tileSupplier: OfflineDownloadManager.TileCoordinateSupplier,
    pendingTiles: AtomicLong,
    writeQueue: LinkedBlockingQueue<OfflineDownloadManager.WriteTask>,
    writesInProgress: AtomicLong,
    skipCounter: Ref.LongRef,
    idx: Int,
    scope: CoroutineScope,
    isExporting: Ref.BooleanRef,
    currentPackageIndex: Ref.IntRef,
    baseDir: File,
    areaName: String,
    state: OfflineDownloadManager.DownloadState,
    completedCount: AtomicLong,
    downloadStartTime: Long,
    totalCount: Long,
    currentZipOut: Ref.ObjectRef<ZipOutputStream?>,
    isChan: Boolean,
    failedUrls: ConcurrentHashMap<String, Int>
) {
    // The loop ends as soon as the manager goes inactive or the download is paused, and every idle
    // wait comes back here to check again.
    while (OfflineDownloadManager.isActive() && !paused.get()) {
        // Wait until tile production has finished
        if (!productionDone.element) {
            delay(50)
            continue
        }
        // Tiles queued for retry are handled before new ones, so a failed tile is not left waiting
        // behind the rest of the area.
        val info = retryQueue.poll() ?: tileSupplier.next()
        if (info == null) {
            // Completion is attempted only once nothing is left at any stage. If tiles are still
            // pending or writes are queued or running, the worker just waits.
            if (productionDone.element && pendingTiles.get() <= 0 &&
                writeQueue.isEmpty() && writesInProgress.get() <= 0
            ) {
                downloadInternalTryComplete(
                    scope,
                    isExporting,
                    productionDone,
                    pendingTiles,
                    writeQueue,
                    writesInProgress,
                    currentPackageIndex,
                    baseDir,
                    areaName,
                    state,
                    completedCount,
                    downloadStartTime,
                    totalCount,
                    currentZipOut
                )
            }
            delay(100)
            continue
        }

        // While the skip counter is positive, tiles are counted as done without downloading
        if (skipCounter.element > 0) {
            // A skipped tile still goes through the same tile-done path as a downloaded one, so
            // the pending and completed counts stay consistent.
            skipCounter.element--
            downloadInternalTileDone(
                pendingTiles,
                productionDone,
                scope,
                isExporting,
                writeQueue,
                writesInProgress,
                currentPackageIndex,
                baseDir,
                areaName,
                state,
                completedCount,
                downloadStartTime,
                totalCount,
                currentZipOut
            )
            continue
        }

        try {
            downloadInternalDownloadOneTile(
                isChan,
                failedUrls,
                writesInProgress,
                writeQueue,
                paused,
                retryQueue,
                pendingTiles,
                productionDone,
                scope,
                isExporting,
                currentPackageIndex,
                baseDir,
                areaName,
                state,
                completedCount,
                downloadStartTime,
                totalCount,
                currentZipOut,
                info
            )
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine stops instead of being logged as a worker
            // error.
            throw e
        } catch (e: Exception) {
            // Any other error is logged with the worker index, then the worker pauses 100 ms
            // before taking the next tile.
            LogUtil.w("OfflineDownloadMgr", "Worker-$idx err: ${e.message}")
            delay(100)
        }
    }
}
