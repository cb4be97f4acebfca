/*
 * Walks every tile coordinate in the requested zoom ranges and enqueues the ones not yet stored,
 * acting as the producer for the workers that drain imgInfos. It shares pendingTiles,
 * productionDone and paused with those workers and with reportProgress. Completion is attempted
 * only once productionDone is true and pendingTiles has fallen to zero. Most parameters are not
 * used here and are passed straight through to tryComplete.
 */
package com.tellavik.bigdevice.map.utils

import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import java.util.zip.ZipOutputStream
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

/*
 * LEARNING NOTE: 生产协程
 * 负责遍历所有待下载的瓦片，跳过已下载的，将任务推入队列
 *   - 遍历所有配置的层级和坐标范围
 *   - 跳过 alreadyDownloaded 中已存在的瓦片
 *   - pendingTiles++（指示还有任务在下载）
 *   - 发送 ImgInfo 到 imgInfos 队列
 *   - 支持暂停：paused = true 时提前退出
 */
suspend fun OfflineDownloadManager.ProduceTiles(
    tileInfos: List<OfflineDownloadManager.TileInfo>,
    productionDone: Ref.BooleanRef,
    pendingTiles: AtomicInteger,
    paused: AtomicBoolean,
    areaName: String,
    alreadyDownloaded: ConcurrentHashMap.KeySetView<String, Boolean>,
    imgInfos: LinkedBlockingQueue<OfflineDownloadManager.ImgInfo>,
    isExporting: Ref.BooleanRef,
    downloadScope: CoroutineScope,
    zipLock: Any,
    resumeFromExisting: Ref.BooleanRef,
    oldTmp: File,
    activeTmpPath: String,
    zipTargetPath: String,
    state: OfflineDownloadManager.DownloadState,
    completedCount: AtomicLong,
    zipOut: Ref.ObjectRef<ZipOutputStream?>,
    totalCount: Long
) {
    try {
        // The label lets a pause leave all three loops at once; ranges are inclusive, so
        // startX=3..4 with startY=10..11 yields four tiles, and a range whose start exceeds its
        // end yields none.
        outer@ for (tileInfo in tileInfos) {
            for (x in tileInfo.startX..tileInfo.endX) {
                for (y in tileInfo.startY..tileInfo.endY) {
                    // Pause is checked before each tile, so a pause leaves the remaining tiles
                    // unqueued, while the finally block still marks production as done.
                    if (paused.get()) break@outer
                    // This key is matched against alreadyDownloaded, so it must be built the same
                    // way as the keys stored there; zoom 12, x 3, y 10 gives "<area>/12/3_10.png".
                    val entryPath = "${areaName}/${tileInfo.zoom}/${x}_${y}.png"
                    if (alreadyDownloaded.contains(entryPath)) {
                        continue
                    }
                    // Counting before the put means the tile is already included in pendingTiles
                    // by the time any worker can take it from the queue.
                    pendingTiles.incrementAndGet()
                    // put waits while a bounded queue is full, which holds production back to the
                    // pace of the workers.
                    imgInfos.put(OfflineDownloadManager.ImgInfo(x, y, tileInfo.zoom))
                }
            }
        }
    } catch (e: Exception) {
        // 异常时同样视为生产结束，由 finally 收尾
    } finally {
        // Set in finally so that a pause or an exception still ends production; without it, the
        // productionDone && pendingTiles <= 0 checks could never pass.
        productionDone.element = true
        // Covers the case where nothing was enqueued, for example when every tile is already in
        // alreadyDownloaded.
        if (pendingTiles.get() <= 0) {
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
        }
    }
}
