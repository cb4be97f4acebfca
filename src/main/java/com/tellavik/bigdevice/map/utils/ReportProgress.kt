/*
 * Polls the shared completedCount to push progress for an area, and also acts as a completion
 * trigger. It reads the productionDone and pendingTiles that ProduceTiles updates and passes every
 * other argument through to tryComplete.
 */
package com.tellavik.bigdevice.map.utils

import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import java.util.zip.ZipOutputStream
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive

/*
 * LEARNING NOTE: 进度协程
 * 每 300ms 轮询一次 completedCount，调用 notifyProgress() 推送进度
 * 同时检测任务是否完成：当 productionDone && pendingTiles <= 0 时
 * 调用 tryComplete() 来完成导出
 */
suspend fun OfflineDownloadManager.reportProgress(
    completedCount: AtomicLong,
    areaName: String,
    totalCount: Long,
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
    zipOut: Ref.ObjectRef<ZipOutputStream?>
) {
    // Nothing in the loop body breaks out; the loop ends only when the coroutine is cancelled.
    while (currentCoroutineContext().isActive) {
        val done = completedCount.get()

        // Progress is sent on every tick even when unchanged, so 1200 of 5000 is repeated until
        // more tiles finish.
        notifyProgress(areaName, done, totalCount)

        if (productionDone.element && pendingTiles.get() <= 0) {
            tryComplete(
                isExporting,
                productionDone,
                pendingTiles,
                downloadScope,
                zipLock,
                resumeFromExisting,
                oldTmp,
                activeTmpPath,
                zipTargetPath,
                state,
                completedCount,
                zipOut,
                areaName,
                totalCount
            )
            // After a completion attempt, the loop continues at the shorter 100ms interval, so
            // tryComplete can be called again on later ticks.
            kotlinx.coroutines.delay(100)
        } else {
            kotlinx.coroutines.delay(300)
        }
    }
}
