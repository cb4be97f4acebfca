/*
 * Runs the zip write stage of a download as a suspend call. It is a thin wrapper that passes the
 * shared pause flag, write queue, counters, package and zip state, and completion inputs straight
 * to downloadInternalZipWriteWorker. This lets the writer see the same state that the download
 * workers update.
 */
package com.tellavik.bigdevice.utils

import java.io.File
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import java.util.zip.ZipOutputStream
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

internal suspend fun downloadWriteJob(
    paused: AtomicBoolean,
    writeQueue: LinkedBlockingQueue<OfflineDownloadManager.WriteTask>,
    writesInProgress: AtomicLong,
    packageTileCount: Ref.IntRef,
    completedCount: AtomicLong,
    lastCompletedTime: AtomicLong,
    currentPackageIndex: Ref.IntRef,
    baseDir: File,
    areaName: String,
    currentZipOut: Ref.ObjectRef<ZipOutputStream?>,
    pendingTiles: AtomicLong,
    productionDone: Ref.BooleanRef,
    scope: CoroutineScope,
    isExporting: Ref.BooleanRef,
    state: OfflineDownloadManager.DownloadState,
    downloadStartTime: Long,
    totalCount: Long
) {
    // Arguments are forwarded in the same order they are received.
    downloadInternalZipWriteWorker(
        paused,
        writeQueue,
        writesInProgress,
        packageTileCount,
        completedCount,
        lastCompletedTime,
        currentPackageIndex,
        baseDir,
        areaName,
        currentZipOut,
        pendingTiles,
        productionDone,
        scope,
        isExporting,
        state,
        downloadStartTime,
        totalCount
    )
}
