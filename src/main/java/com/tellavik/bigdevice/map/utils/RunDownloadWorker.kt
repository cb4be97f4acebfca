/*
 * Runs a worker that takes tile coordinates from the imgInfos queue, builds a URL with generateUrl
 * and passes it to downloadOneTile, together with the zip stream, counters and completion state.
 * Several workers may draw from the same queue. An empty poll is used as the point to check
 * whether production has finished with no tiles pending, and tryComplete is attempted then.
 * ProduceTiles and reportProgress can reach the same call.
 */
package com.tellavik.bigdevice.map.utils

import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import java.util.zip.ZipOutputStream
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive

/*
 * LEARNING NOTE: Worker 协程
 * 从 imgInfos 队列取瓦片坐标 → 生成 URL → 调用 downloadOneTile() 下载
 * 所有 Worker 共享同一个队列
 *
 * 当 item == null 时（等待 100ms 后队列仍空）：
 *   - 检查是否该完成了（生产结束 + 无待处理）
 *   - 有完成则调用 tryComplete
 *   - 否则 continue 继续下一轮
 */
suspend fun OfflineDownloadManager.runDownloadWorker(
    paused: AtomicBoolean,
    imgInfos: LinkedBlockingQueue<OfflineDownloadManager.ImgInfo>,
    productionDone: Ref.BooleanRef,
    pendingTiles: AtomicInteger,
    isExporting: Ref.BooleanRef,
    downloadScope: CoroutineScope,
    zipLock: Any,
    resumeFromExisting: Ref.BooleanRef,
    oldTmp: File?,
    activeTmpPath: String,
    zipTargetPath: String,
    state: OfflineDownloadManager.DownloadState,
    completedCount: AtomicLong,
    zipOut: Ref.ObjectRef<ZipOutputStream?>,
    areaName: String,
    totalCount: Long,
    domainIndex: AtomicInteger,
    isChan: Boolean,
    failedUrls: ConcurrentHashMap<String, Int>
) {
    // A pause stops this worker after its current tile, and tiles still in the queue stay there;
    // an empty queue alone never ends the loop.
    while (currentCoroutineContext().isActive && !paused.get()) {
        // Polling with a 100ms timeout rather than blocking keeps the loop returning to check the
        // pause flag and cancellation.
        val item = imgInfos.poll(100, TimeUnit.MILLISECONDS)
        if (item == null) {
            if (productionDone.element && pendingTiles.get() <= 0) {
                tryComplete(
                    isExporting = isExporting,
                    productionDone = productionDone,
                    pendingTiles = pendingTiles,
                    downloadScope = downloadScope,
                    zipLock = zipLock,
                    resumeFromExisting = resumeFromExisting,
                    oldTmp = oldTmp,
                    activeTmpPath = activeTmpPath,
                    zipTargetPath = zipTargetPath,
                    state = state,
                    completedCount = completedCount,
                    zipOut = zipOut,
                    areaName = areaName,
                    totalCount = totalCount
                )
            }
            // The worker keeps polling after a completion attempt and leaves the loop only on
            // pause or cancellation.
            continue
        }

        val url = generateUrl(domainIndex, isChan, item)

        // item and url are the only per-tile arguments; everything else is the shared state
        // received by this worker, passed down unchanged.
        downloadOneTile(
            failedUrls, areaName, zipLock,
            completedCount, paused, imgInfos,
            zipOut, pendingTiles, productionDone, isExporting,
            downloadScope, resumeFromExisting, oldTmp, activeTmpPath,
            zipTargetPath, state, totalCount, item, url
        )
    }
}
