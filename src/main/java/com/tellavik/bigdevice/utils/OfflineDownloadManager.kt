/*
 * Downloads the map tiles of named areas over HTTP and packs them into numbered zip files in the
 * map directory, with one coroutine scope, pause flag and shared DownloadState per area.
 * startDownload parses the area's tile ranges, then downloadInternal resumes after the last
 * unbroken run of finished packages. Sixteen workers fetch tiles, retry failures through a queue
 * and hand the bytes to a bounded write queue. One writer puts them into a .zip.tmp that becomes a
 * .zip every 10000 entries. Completion is checked under zipLock so it fires once, and pause or
 * clear calls cancel the scope and drop open streams and temp files.
 */
package com.tellavik.bigdevice.utils

import com.tellavik.common.ktx.getStringBySp
import com.google.gson.Gson
import com.tellavik.bigdevice.entity.OfflineMapInfo
import com.tellavik.bigdevice.map.getMapDir
import com.tellavik.bigdevice.map.utils.JMapCoord
import com.tellavik.common.utils.LogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.async
import kotlin.coroutines.coroutineContext
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URLEncoder
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream

/**
 * 离线地图下载管理器
 */
object OfflineDownloadManager {

    private const val TAG = "OfflineDownloadMgr"
    /**
     * Number of download worker coroutines started per area; they share one OkHttp client and its
     * pool.
     */
    private const val CONCURRENT_DOWNLOADS = 16
    /**
     * Responses shorter than this many bytes count as failed downloads and go through the retry
     * path.
     */
    private const val MIN_VALID_BYTES = 1000L
    /**
     * A tile gets at most this many attempts: failures 1 to 4 requeue it, and the fifth failure
     * drops it.
     */
    private const val MAX_RETRY_COUNT = 5
    /**
     * The writer rolls to the next package once this many entries are counted in the current one;
     * prefilledCount assumes every finished package holds this many.
     */
    private const val TILES_PER_ZIP = 10000
    /**
     * Progress is pushed every 500 ms, while speed is recomputed only once at least 2000 ms have
     * passed since the last speed sample.
     */
    private const val PROGRESS_UPDATE_INTERVAL_MS = 500L
    private const val SPEED_CALC_INTERVAL_MS = 2000L
    /**
     * The stall monitor wakes every 10 s and warns when no tile has been written for more than
     * STALL_TIMEOUT_MS while tiles are still pending.
     */
    private const val NETWORK_CHECK_INTERVAL_MS = 10_000L

    /**
     * Bounded, so downloaders block in put() once 128 finished tiles are waiting for the single
     * writer, which limits how many tile bodies sit in memory.
     */
    private const val WRITE_QUEUE_CAPACITY = 128
    /**
     * Connection pool limits for the shared client: up to 20 idle connections, each kept for 60 s.
     */
    private const val POOL_MAX_IDLE = 20
    private const val POOL_KEEP_ALIVE_SEC = 60L
    private const val STALL_TIMEOUT_MS = 60_000L

    /**
     * startDownload refuses an area whose status is DOWNLOADING or COMPLETED and restarts it from
     * any other status.
     */
    enum class Status { IDLE, DOWNLOADING, PAUSED, RESUMED, COMPLETED, CANCELLED }

    /**
     * Per-area snapshot read through getState, written from IO and Main threads, hence the
     * volatile fields. completedCount starts from info.currentCount and is replaced by the
     * worker's count on the first progress tick. downloadTimeMillis covers only the run that
     * completed.
     */
    data class DownloadState(
        val areaName: String,
        val totalCount: Long,
        @Volatile var completedCount: Long = 0,
        @Volatile var status: Status = Status.IDLE,
        @Volatile var speedTilesPerSec: Long = 0,
        @Volatile var elapsedSeconds: Long = 0,
        @Volatile var downloadTimeMillis: Long = 0
    )

    /**
     * Download coroutines invoke these on the Main dispatcher, but startDownload and pauseDownload
     * call onStatusChanged on the caller's thread. onDownloadCompleted has an empty default, so
     * implementers may leave it out.
     */
    interface ProgressListener {
        fun onProgress(areaName: String, completedCount: Long, totalCount: Long)
        fun onSpeedUpdated(areaName: String, speed: Long, elapsedSeconds: Long)
        fun onDownloadCompleted(areaName: String, totalTimeMillis: Long) {}
        fun onStatusChanged(areaName: String, status: Status)
    }

    /**
     * Built on first use and shared by every area; only the connection pool is customised.
     */
    private val httpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectionPool(ConnectionPool(POOL_MAX_IDLE, POOL_KEEP_ALIVE_SEC, TimeUnit.SECONDS))
            .build()
    }

    /**
     * Host prefixes chosen in rotation through domainIndex, which all areas share, so consecutive
     * requests go to mts0, mts1, mts2, mts3, mts0 and so on.
     */
    private val domains = arrayOf("mts0", "mts1", "mts2", "mts3")

    /**
     * Copy-on-write, so the notify methods iterate a snapshot while listeners are added or removed
     * from other threads.
     */
    private val listeners = CopyOnWriteArrayList<ProgressListener>()
    /**
     * Per-area registries keyed by areaName: startDownload replaces entries, pauseDownload leaves
     * them in place, and cancelAll and clearCache remove them.
     */
    private val activeJobs = ConcurrentHashMap<String, Job>()
    private val activeScopes = ConcurrentHashMap<String, CoroutineScope>()
    private val downloadStates = ConcurrentHashMap<String, DownloadState>()
    private val pausedFlags = ConcurrentHashMap<String, AtomicBoolean>()
    /**
     * Holds the first start time per area; startDownload never overwrites it, so it survives
     * pauses until clearCache removes it.
     */
    private val downloadStartTimeMap = ConcurrentHashMap<String, Long>()
    /**
     * Parsed ranges per area, reused by later starts; only clearCache and clearAllCache drop them.
     */
    private val parsedTileCache = ConcurrentHashMap<String, List<TileInfo>>()

    /**
     * Guards the current ZipOutputStream, openZipOutStreams and the completion flags in
     * downloadInternal, so closing a stream cannot interleave with an entry being written.
     */
    private val zipLock = Any()
    /**
     * Ever-growing counter; its value modulo domains.size picks the host, e.g. value 6 picks mts2.
     */
    private val domainIndex = AtomicLong(0)

    /** 当前打开的zip输出流 key=areaName，用于清理资源 */
    private val openZipOutStreams = ConcurrentHashMap<String, ZipOutputStream>()

    /**
     * Tile column x, row y and zoom z, which also build the zip entry path z/x_y.png.
     */
    private data class ImgInfo(val x: Int, val y: Int, val z: Int)

    /**
     * Hand-off unit from the downloaders to the writer.
     */
    private data class WriteTask(
        val imgInfo: ImgInfo,
        val data: ByteArray,
        val entryPath: String
    ) {
        // Written out because a data class compares ByteArray properties by reference; this
        // compares the bytes.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as WriteTask
            if (imgInfo != other.imgInfo) return false
            if (entryPath != other.entryPath) return false
            return data.contentEquals(other.data)
        }

        // Uses contentHashCode so tasks with equal bytes hash alike, matching equals.
        override fun hashCode(): Int {
            var result = imgInfo.hashCode()
            result = 31 * result + data.contentHashCode()
            result = 31 * result + entryPath.hashCode()
            return result
        }
    }

    // ──────────── 监听器 ────────────

    fun addListener(listener: ProgressListener) {
        // A listener that is already present is not added again, so adding it twice does not
        // double its callbacks.
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeListener(listener: ProgressListener) {
        listeners.remove(listener)
    }

    /**
     * Returns the live object, not a copy, and its fields keep changing while a download runs.
     */
    fun getState(areaName: String): DownloadState? = downloadStates[areaName]

    /**
     * PAUSED and COMPLETED areas report false.
     */
    fun isDownloading(areaName: String): Boolean =
        downloadStates[areaName]?.status == Status.DOWNLOADING

    // ──────────── 启动下载 ────────────

    fun startDownload(info: OfflineMapInfo) {
        val areaName = info.areaName
        // Null for an area never started in this session, or one removed by clearCache or
        // cancelAll.
        val existingState = downloadStates[areaName]
        // info.isComplete lets stored metadata skip an area that has no state yet.
        if (existingState?.status == Status.COMPLETED || info.isComplete) {
            LogUtil.d(TAG, "startDownload: $areaName 已完成，跳过")
            return
        }
        if (existingState?.status == Status.DOWNLOADING) {
            LogUtil.d(TAG, "startDownload: $areaName 正在下载中")
            return
        }
        // Any previous run, such as a paused one, is cancelled before the new scope is created.
        activeJobs[areaName]?.cancel()
        activeScopes[areaName]?.cancel()

        // SupervisorJob keeps one failing child from cancelling its siblings; Dispatchers.IO suits
        // the blocking HTTP, queue and file calls.
        val newScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
        activeScopes[areaName] = newScope

        val state = DownloadState(areaName, info.count, info.currentCount, Status.DOWNLOADING)
        downloadStates[areaName] = state
        // A new flag for each run; coroutines of an older run keep their own flag, so this one
        // does not reach them.
        val paused = AtomicBoolean(false)
        pausedFlags[areaName] = paused

        if (!downloadStartTimeMap.containsKey(areaName)) {
            downloadStartTimeMap[areaName] = System.currentTimeMillis()
        }
        // Called on the caller's thread, unlike the Main-dispatched notifications inside the
        // coroutine.
        notifyStatusChanged(areaName, Status.DOWNLOADING)

        val job = newScope.launch {
            try {
                // A parsing failure, or any other non-cancellation failure, lands in the catch
                // below and leaves the area PAUSED, ready for another startDownload.
                val tileInfos = parseTileRangeJson(info)
                downloadInternal(info, state, paused, newScope, tileInfos)
            } catch (e: CancellationException) {
                // Rethrown so cancellation from a pause or clear call is not reported as a
                // failure.
                throw e
            } catch (e: Exception) {
                LogUtil.e(TAG, "startDownload failed for $areaName: ${e.message}")
                state.status = Status.PAUSED
                withContext(Dispatchers.Main) { notifyStatusChanged(areaName, Status.PAUSED) }
            }
        }
        activeJobs[areaName] = job
    }

    fun pauseDownload(areaName: String) {
        // The flag is set first so loops that check paused stop at their next iteration, even
        // before cancellation reaches them.
        pausedFlags[areaName]?.set(true)
        activeJobs[areaName]?.cancel()
        activeScopes[areaName]?.cancel()
        downloadStates[areaName]?.status = Status.PAUSED
        notifyStatusChanged(areaName, Status.PAUSED)
        // Closes the open stream and deletes this area's .zip.tmp files, so the partly filled
        // package is discarded; finished .zip packages stay, and the next start resumes after
        // them.
        cleanupZipResources(areaName)
        LogUtil.d(TAG, "pauseDownload: $areaName")
    }

    /**
     * Stops every area and forgets its state and flags; parsedTileCache and downloadStartTimeMap
     * keep their entries, and no listener is notified.
     */
    fun cancelAll() {
        activeJobs.values.forEach { it.cancel() }
        activeScopes.values.forEach { it.cancel() }
        activeJobs.clear()
        activeScopes.clear()
        pausedFlags.clear()
        downloadStates.clear()
        cleanupAllZipResources()
        LogUtil.d(TAG, "cancelAll: 已取消所有下载")
    }

    /** 清理指定区域的zip资源（关闭输出流） */
    private fun cleanupZipResources(areaName: String) {
        // Under zipLock so the close cannot run in the middle of the writer's putNextEntry, write
        // and closeEntry steps.
        synchronized(zipLock) {
            val out = openZipOutStreams.remove(areaName)
            if (out != null) {
                // Close errors are logged and swallowed so the temp files are still removed.
                try { out.close() } catch (e: Exception) {
                    LogUtil.w(TAG, "cleanupZipResources: close zip error for $areaName: ${e.message}")
                }
            }
        }
        // 同时尝试清理临时文件
        cleanupTempFiles(areaName)
    }

    /** 清理所有活跃的zip资源 */
    private fun cleanupAllZipResources() {
        // Also closes the streams of areas that are still downloading.
        synchronized(zipLock) {
            openZipOutStreams.values.forEach { out ->
                try { out.close() } catch (e: Exception) {
                    LogUtil.w(TAG, "cleanupAllZipResources: close zip error: ${e.message}")
                }
            }
            openZipOutStreams.clear()
        }
    }

    /** 清理该区域的所有临时文件 */
    private fun cleanupTempFiles(areaName: String) {
        try {
            val mapDir = File(getMapDir(), "")
            if (!mapDir.exists()) return
            // Regex.escape makes characters such as dots in areaName match literally; e.g. area
            // A.b matches A.b_3.zip.tmp but neither AXb_3.zip.tmp nor A.b_3.zip.
            val tmpPattern = Regex("${Regex.escape(areaName)}_\\d+\\.zip\\.tmp")
            // listFiles returns null when the directory cannot be listed, hence the safe call
            // below.
            val files = mapDir.listFiles { file ->
                file.isFile && tmpPattern.matches(file.name)
            }
            files?.forEach { file ->
                try {
                    if (file.exists()) {
                        file.delete()
                        LogUtil.d(TAG, "cleanupTempFiles: deleted ${file.name}")
                    }
                } catch (e: Exception) {
                    LogUtil.w(TAG, "cleanupTempFiles: delete failed ${file.name}: ${e.message}")
                }
            }
        } catch (e: Exception) {
            LogUtil.w(TAG, "cleanupTempFiles error: ${e.message}")
        }
    }

    /** 清理所有临时文件 */
    fun cleanupAllTempFiles() {
        try {
            val mapDir = File(getMapDir(), "")
            if (!mapDir.exists()) return
            // Matches any .tmp file in the map directory, whatever area it belongs to, including
            // the open temp package of an area being downloaded.
            val files = mapDir.listFiles { file ->
                file.isFile && file.name.endsWith(".tmp")
            }
            files?.forEach { file ->
                try {
                    if (file.exists()) {
                        file.delete()
                        LogUtil.d(TAG, "cleanupAllTempFiles: deleted ${file.name}")
                    }
                } catch (e: Exception) {
                    LogUtil.w(TAG, "cleanupAllTempFiles: delete failed ${file.name}: ${e.message}")
                }
            }
        } catch (e: Exception) {
            LogUtil.w(TAG, "cleanupAllTempFiles error: ${e.message}")
        }
    }

    // ──────────── tileRangeJson 解析 ────────────

    data class TileInfo(
        val startX: Int,
        val endX: Int,
        val startY: Int,
        val endY: Int,
        val zoom: Int
    )

    /**
     * Returns the cached list when one exists, so later changes to info.tileRangeJson are ignored
     * until clearCache or clearAllCache.
     */
    private suspend fun parseTileRangeJson(info: OfflineMapInfo): List<TileInfo> {
        val areaName = info.areaName
        parsedTileCache[areaName]?.let {
            return it
        }

        val json = info.tileRangeJson
        /**
         * Null or empty JSON throws, and startDownload's catch turns this into PAUSED.
         */
        if (json.isNullOrEmpty()) {
            LogUtil.e(TAG, "No tileRangeJson for $areaName")
            throw IllegalArgumentException("No tileRangeJson")
        }

        return withContext(Dispatchers.IO) {
            try {
                // Only a successful parse is cached, so a failed parse is tried again on the next
                // start.
                parseTileInfoManually(json.toString()).also { parsedTileCache[areaName] = it }
            } catch (e: Exception) {
                LogUtil.e(TAG, "Parse failed for $areaName: ${e.message}")
                throw e
            }
        }
    }

    private fun parseTileInfoManually(jsonString: String): List<TileInfo> {
        val list = mutableListOf<TileInfo>()
        try {
            // Gson maps an untyped JSON array to maps and its numbers to Double, hence the Double
            // casts; e.g. "startX":3 arrives as 3.0 and is truncated to 3.
            val array = Gson().fromJson(jsonString, Array<Any>::class.java)
            array.forEach { element ->
                val map = element as Map<*, *>
                // A non-object element, or a missing or non-numeric key, makes a cast fail, and
                // the catch below rethrows it.
                list.add(TileInfo(
                    startX = (map["startX"] as Double).toInt(),
                    endX = (map["endX"] as Double).toInt(),
                    startY = (map["startY"] as Double).toInt(),
                    endY = (map["endY"] as Double).toInt(),
                    zoom = (map["zoom"] as Double).toInt()
                ))
            }
            return list
        } catch (e: Exception) {
            // Every failure is wrapped in a plain Exception, dropping the original type and cause.
            throw Exception("Manual parse failed: ${e.message}")
        }
    }

    // ──────────── 核心下载 ────────────

    private suspend fun downloadInternal(
        info: OfflineMapInfo,
        state: DownloadState,
        paused: AtomicBoolean,
        scope: CoroutineScope,
        tileInfos: List<TileInfo>
    ) {
        val areaName = info.areaName
        // The tile count from the area metadata, not one derived from the ranges; remaining work
        // and completion are measured against it.
        val totalCount = info.count

        // Empty ranges leave nothing to fetch, so the area is paused rather than marked complete.
        if (tileInfos.isEmpty()) {
            LogUtil.e(TAG, "No tileInfos for $areaName")
            state.status = Status.PAUSED
            withContext(Dispatchers.Main) { notifyStatusChanged(areaName, Status.PAUSED) }
            return
        }

        // isChan picks the language parameter and whether requests are wrapped in the TILE_PROXY
        // address.
        val isChan = !JMapCoord.outOfChina(info.lat, info.lng)
        val mapDir = File(getMapDir(), "")
        if (!mapDir.exists()) mapDir.mkdirs()

        // 找已有的连续完整包
        val existingZipPattern = Regex("${Regex.escape(areaName)}_(\\d+)\\.zip")
        // Maps package number to file; .zip.tmp names do not match, because the regex must match
        // the whole name.
        val existingPackages = mutableMapOf<Int, File>()
        mapDir.listFiles { file ->
            file.isFile && existingZipPattern.matches(file.name)
        }?.forEach { file ->
            val match = existingZipPattern.find(file.name)
            if (match != null) {
                existingPackages[match.groupValues[1].toInt()] = file
            }
        }
        // Counts only the unbroken run from 1: with area_1.zip, area_2.zip and area_4.zip present,
        // maxPackageIndex is 2, and package 4 is replaced if the writer reaches it.
        var maxPackageIndex = 0
        while (existingPackages.containsKey(maxPackageIndex + 1)) {
            maxPackageIndex++
        }
        // 已完成包中包含的瓦片数
        val prefilledCount = TILES_PER_ZIP.toLong() * maxPackageIndex
        // Entry paths of tiles stored in the finished packages. An unreadable package adds none,
        // so its tiles are downloaded again.
        val savedEntries = HashSet<String>()
        // prefilledCount above credits 10000 tiles per finished package, e.g. 20000 for two, and
        // seeds completedCount, while savedEntries records what the packages actually hold.
        for (i in 1..maxPackageIndex) {
            try {
                // Each finished package is opened once to collect its entry names, and use closes
                // the ZipFile even if iteration fails.
                ZipFile(existingPackages.getValue(i)).use { zip -> zip.entries().asSequence().forEach { savedEntries.add(it.name) } }
            } catch (e: Exception) {
                LogUtil.w(TAG, "Read package $i failed: ${e.message}")
            }
        }

        /** 获取指定包的zip临时路径 */
        fun getTmpPathForPackage(packageIndex: Int): String =
            File(mapDir, "${areaName}_${packageIndex}.zip.tmp").absolutePath

        // 当前打开的 ZIP
        var currentPackageIndex = maxPackageIndex + 1
        // Starts at zero because the package written next is always a fresh file.
        var currentEntryCount = 0
        val tmpFile = File(getTmpPathForPackage(currentPackageIndex))
        // A leftover temp file for this package is rewritten from scratch; its tiles are not in
        // savedEntries, so they are fetched again.
        if (tmpFile.exists()) tmpFile.delete()
        var currentZipOut: ZipOutputStream? = null

        try {
            currentZipOut = ZipOutputStream(FileOutputStream(tmpFile))
            // Registered so that pause, clear and cancel calls can close the stream from outside
            // this coroutine.
            synchronized(zipLock) { openZipOutStreams[areaName] = currentZipOut!! }
        } catch (e: Exception) {
            LogUtil.e(TAG, "Failed to open ZIP for package $currentPackageIndex: ${e.message}")
            // Also deletes this area's temp files before pausing.
            cleanupZipResources(areaName)
            state.status = Status.PAUSED
            withContext(Dispatchers.Main) { notifyStatusChanged(areaName, Status.PAUSED) }
            return
        }

        // 待下载（含重试）的瓦片队列
        val retryQueue = LinkedBlockingQueue<ImgInfo>()
        // 写入队列
        val writeQueue = LinkedBlockingQueue<WriteTask>(WRITE_QUEUE_CAPACITY)
        // Counts tiles between a downloader and the end of their write; it is raised before put(),
        // so a tile blocked on a full queue still holds completion back.
        val writesInProgress = AtomicLong(0)
        // Tiles not yet finished: prepareDeferred adds the remaining count, and tileDone subtracts
        // one per write, failed write or dropped tile.
        val pendingTiles = AtomicLong(0)
        // Seeded with the tiles credited to finished packages, then raised by one for each entry
        // the writer adds.
        val completedCount = AtomicLong(prefilledCount)
        // 重试计数器（避免无限重试）
        val retryCount = ConcurrentHashMap<String, Int>()
        // Plain vars shared by several coroutines; tryComplete reads them under zipLock.
        var producerDone = false
        var consumerDone = false
        // Moved forward on each written entry; the stall monitor compares the clock against it.
        val lastWriteTime = AtomicLong(System.currentTimeMillis())
        val downloadStartTime = System.currentTimeMillis()
        // Speed baseline, updated by progressJob after each speed sample.
        var lastCompletedCount = completedCount.get()
        // One supplier per run that walks the ranges from the start; the workers filter out tiles
        // already in savedEntries.
        val tileSupplier = TileCoordinateSupplier(tileInfos, areaName)

        // Can be called repeatedly: a null stream is skipped and close errors are ignored.
        suspend fun closeCurrentZip() {
            synchronized(zipLock) {
                try { currentZipOut?.close() } catch (e: Exception) {}
                currentZipOut = null
                openZipOutStreams.remove(areaName)
            }
        }

        /** 处理包切换：关闭当前包，打开下一个.tmp包 */
        suspend fun switchToNextPackage(): Boolean {
            // The full package is closed before the rename, so the .zip on disk is a finished
            // archive.
            closeCurrentZip()
            val completedTmp = File(getTmpPathForPackage(currentPackageIndex))
            // A missing or zero-length temp file is deleted instead of published.
            if (completedTmp.exists() && completedTmp.length() > 0) {
                val finalFile = File(mapDir, "${areaName}_$currentPackageIndex.zip")
                if (finalFile.exists()) finalFile.delete()
                completedTmp.renameTo(finalFile)
                LogUtil.d(TAG, "Completed package $currentPackageIndex")
            } else {
                LogUtil.w(TAG, "Package $currentPackageIndex empty, deleting")
                completedTmp.delete()
            }
            // Index and count move on even if the next stream fails to open, in which case the
            // caller pauses.
            currentPackageIndex++
            currentEntryCount = 0
            val newTmpFile = File(getTmpPathForPackage(currentPackageIndex))
            if (newTmpFile.exists()) newTmpFile.delete()
            return try {
                // The new stream is swapped in under zipLock, so pause cleanup closes whichever
                // stream is current.
                val newOut = ZipOutputStream(FileOutputStream(newTmpFile))
                synchronized(zipLock) {
                    currentZipOut = newOut
                    openZipOutStreams[areaName] = newOut
                }
                true
            } catch (e: Exception) {
                LogUtil.e(TAG, "Failed to open new ZIP: ${e.message}")
                synchronized(zipLock) {
                    currentZipOut = null
                    openZipOutStreams.remove(areaName)
                }
                // false tells zipWriteWorker to pause the area and exit.
                false
            }
        }

        /** 完成下载：关闭最后一个包并通知 */
        suspend fun completeDownload() {
            // 等所有写入完成（最多约30秒）
            var waitCount = 0
            // Polls every 100 ms; after 300 rounds the package is closed whether or not writes
            // remain.
            while ((writeQueue.isNotEmpty() || writesInProgress.get() > 0) && waitCount < 300) {
                delay(100)
                waitCount++
            }
            closeCurrentZip()
            val completedTmp = File(getTmpPathForPackage(currentPackageIndex))
            if (completedTmp.exists() && completedTmp.length() > 0) {
                val finalFile = File(mapDir, "${areaName}_$currentPackageIndex.zip")
                if (finalFile.exists()) finalFile.delete()
                completedTmp.renameTo(finalFile)
                LogUtil.d(TAG, "Completed final package $currentPackageIndex")
            } else {
                completedTmp.delete()
            }
            // 清理该区域所有剩余 .tmp 文件（防止意外残留）
            cleanupTempFiles(areaName)
            // The final count includes the prefilled packages and leaves out dropped tiles, so it
            // can differ from totalCount.
            state.completedCount = completedCount.get()
            state.status = Status.COMPLETED
            // Measured from this run's start, so time spent before a pause is not included.
            state.downloadTimeMillis = System.currentTimeMillis() - downloadStartTime
            LogUtil.d(TAG, "下载完成: $areaName, 总耗时: ${state.downloadTimeMillis}ms, 瓦片: ${completedCount.get()}/$totalCount")
            // Listeners get the status first, then a final progress tick, then the completion
            // callback.
            withContext(Dispatchers.Main) {
                notifyStatusChanged(areaName, Status.COMPLETED)
                notifyProgress(areaName, completedCount.get(), totalCount)
                notifyDownloadCompleted(areaName, state.downloadTimeMillis)
            }
            // The scope is cancelled once the area is complete, which stops the writer and monitor loops.
            scope.cancel()
        }

        /** 尝试完成下载：所有瓦片已处理、队列排空且无写入进行中时只触发一次 */
        fun tryComplete() {
            // zipLock makes the check and the setting of consumerDone one step, so the writer, the
            // monitors and prepareDeferred launch completeDownload at most once between them.
            synchronized(zipLock) {
                if (consumerDone) return
                if (!producerDone || pendingTiles.get() > 0 || writeQueue.isNotEmpty() || writesInProgress.get() > 0) return
                consumerDone = true
            }
            // Launched rather than called, because completeDownload suspends, while tryComplete is
            // a plain function.
            scope.launch {
                completeDownload()
            }
        }

        /** 瓦片处理完成（减少 pendingTiles，可能触发完成） */
        fun tileDone() {
            // A tile written before prepareDeferred runs drops the count to -1, and adding 5000
            // remaining afterwards leaves 4999, so the early tile is still counted.
            if (pendingTiles.decrementAndGet() <= 0 && producerDone) {
                tryComplete()
            }
        }

        suspend fun downloadOneTile(img: ImgInfo) {
            // Each call takes the next host in the rotation.
            val url = generateDownloadUrl(img, isChan)
            // Entry name in the zip and key for retries and skipping saved tiles; e.g. x=3, y=5,
            // z=12 gives 12/3_5.png.
            val entryPath = "${img.z}/${img.x}_${img.y}.png"
            var response: Response? = null
            try {
                val resp = httpClient.newCall(Request.Builder().url("http://$url").get().build()).execute()
                response = resp
                // Non-2xx codes become IOExceptions so they share the retry path.
                if (!resp.isSuccessful) {
                    val code = resp.code
                    resp.close()
                    throw IOException("HTTP $code")
                }
                val body = resp.body
                if (body == null) {
                    resp.close()
                    throw IOException("no body")
                }
                // bytes() reads the whole body into memory before the response is closed.
                val data = body.bytes()
                resp.close()
                if (data.size < MIN_VALID_BYTES) throw IOException("invalid:${data.size}")
                // 清理重试计数
                retryCount.remove(entryPath)
                writesInProgress.incrementAndGet()
                try {
                    // Blocks while the write queue holds 128 tasks, stalling this worker until the
                    // writer catches up.
                    writeQueue.put(WriteTask(img, data, entryPath))
                } catch (e: Exception) {
                    writesInProgress.decrementAndGet()
                    throw e
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown rather than counted as a failed attempt.
                throw e
            } catch (e: Exception) {
                // Closes the response when the failure came before an explicit close, such as a
                // body read error.
                response?.close()
                // Attempts are counted per tile across requeues, whichever host each one asked.
                // The tile is dropped after MAX_RETRY_COUNT failures.
                val currentRetry = (retryCount[entryPath] ?: 0) + 1
                if (currentRetry < MAX_RETRY_COUNT) {
                    retryCount[entryPath] = currentRetry
                    // The backoff grows by 50 ms per attempt: 50, 100, 150 and 200 ms for attempts
                    // 1 to 4.
                    delay((currentRetry * 50L).coerceAtMost(2000L))
                    if (!paused.get() && isActive()) {
                        // A requeued tile leaves pendingTiles unchanged; only the paused branch
                        // and the give-up branch call tileDone.
                        retryQueue.put(img)
                    } else {
                        tileDone()
                    }
                } else {
                    LogUtil.e(TAG, "Give up after $currentRetry: $url")
                    tileDone()
                }
            }
        }

        suspend fun zipWriteWorker() {
            // The writer stops once its job is cancelled. Until then, after a pause it keeps
            // draining tiles that are already queued or in flight.
            while (isActive() && isJobActive() && (!paused.get() || writeQueue.isNotEmpty() || writesInProgress.get() > 0)) {
                // Polls with a 300 ms timeout, so the loop condition is checked again even when no
                // tasks arrive.
                val task = writeQueue.poll(300, TimeUnit.MILLISECONDS) ?: continue
                try {
                    // 当前包写满后切换到下一个包
                    if (currentEntryCount >= TILES_PER_ZIP && !switchToNextPackage()) {
                        // If the next package cannot be opened, the queue is emptied so blocked
                        // downloaders can finish, the download is paused and this worker exits.
                        paused.set(true)
                        writeQueue.clear()
                        LogUtil.e(TAG, "Switch package failed, exiting write worker")
                        withContext(Dispatchers.Main) { pauseDownload(areaName) }
                        return
                    }
                    // Read under the lock because pause cleanup may close the stream and
                    // switchToNextPackage may replace it.
                    val out = synchronized(zipLock) { currentZipOut }
                    if (out == null) {
                        LogUtil.e(TAG, "ZipOutputStream is null, skipping write")
                        tileDone()
                    } else {
                        synchronized(zipLock) {
                            // The entry is added, written and closed under zipLock as one unit, so
                            // a concurrent close waits for it.
                            out.putNextEntry(ZipEntry(task.entryPath))
                            out.write(task.data)
                            out.closeEntry()
                        }
                        // Only this single writer changes currentEntryCount, so the count needs no
                        // lock.
                        completedCount.incrementAndGet()
                        currentEntryCount++
                        lastWriteTime.set(System.currentTimeMillis())
                        tileDone()
                    }
                } catch (e: Exception) {
                    LogUtil.e(TAG, "write failed ${task.entryPath}: ${e.message}")
                    // A failed write still finishes the tile, so the area can complete without it.
                    tileDone()
                } finally {
                    // Runs for every polled task, balancing the increment made before put().
                    writesInProgress.decrementAndGet()
                }
            }
        }

        // Work left is totalCount minus the tiles already in finished packages, floored at 0; e.g.
        // 25000 total and 20000 saved gives 5000.
        suspend fun countRemainingTiles(): Long =
            (totalCount - savedEntries.size).coerceAtLeast(0)

        // 统计待处理瓦片数
        val prepareDeferred = scope.async {
            // Adds rather than sets, so tiles finished earlier, which pushed the count below zero,
            // are still accounted for.
            pendingTiles.addAndGet(countRemainingTiles())
            producerDone = true
            // Covers the case where nothing remains, e.g. every tile is already saved and no
            // tileDone call would ever come.
            tryComplete()
        }

        val writeJob = scope.launch {
            zipWriteWorker()
        }

        // 下载工作协程：优先处理重试队列，再从坐标供应器取瓦片
        val workers = (0 until CONCURRENT_DOWNLOADS).map {
            // The workers share the retry queue and the supplier; a worker ends as soon as both
            // yield nothing.
            scope.launch {
                while (!paused.get() && isActive() && isJobActive()) {
                    // Synchronized on the supplier, so one worker's skip loop is not interleaved
                    // with another worker's next() calls.
                    val img = retryQueue.poll() ?: synchronized(tileSupplier) {
                        // Skips tiles that already sit in finished packages, matched by entry
                        // path, so the order in which packages were filled does not matter.
                        var next = tileSupplier.next()
                        // E.g. if the supplier yields x=3, y=5, z=12 and 12/3_5.png is in
                        // savedEntries, the loop asks for the next coordinate.
                        while (next != null && "${next.z}/${next.x}_${next.y}.png" in savedEntries) next = tileSupplier.next()
                        next
                    } ?: break
                    // Suspends during the retry delay and blocks on a full write queue; it returns
                    // once the tile is queued, requeued or dropped.
                    downloadOneTile(img)
                }
            }
        }

        // 监听任务
        val progressJob = scope.launch {
            var lastSpeedTime = downloadStartTime
            // Stops on pause, or when the scope is cancelled during the delay.
            while (!paused.get() && isActive()) {
                delay(PROGRESS_UPDATE_INTERVAL_MS)
                val done = completedCount.get()
                withContext(Dispatchers.Main) { notifyProgress(areaName, done, totalCount) }
                val now = System.currentTimeMillis()
                if (now - lastSpeedTime >= SPEED_CALC_INTERVAL_MS) {
                    // Tiles per second over the window since the last sample; e.g. 3000 more tiles
                    // over 2500 ms gives 3000*1000/2500 = 1200.
                    val speed = (done - lastCompletedCount) * 1000 / (now - lastSpeedTime)
                    lastCompletedCount = done
                    lastSpeedTime = now
                    withContext(Dispatchers.Main) {
                        // Elapsed time in whole seconds from this run's start.
                        notifySpeedUpdated(areaName, speed, (now - downloadStartTime) / 1000)
                    }
                }
                // Repeats the completion check in case no tileDone call met its conditions.
                tryComplete()
            }
        }

        // Only logs; it neither restarts nor pauses anything.
        val stallJob = scope.launch {
            while (!paused.get() && isActive()) {
                delay(NETWORK_CHECK_INTERVAL_MS)
                // 长时间没有写入瓦片时发出警告
                if (System.currentTimeMillis() - lastWriteTime.get() > STALL_TIMEOUT_MS
                    && pendingTiles.get() > 0) {
                    LogUtil.w(TAG, "Download stalled for $areaName, pending: ${pendingTiles.get()}")
                }
                tryComplete()
            }
        }

        try {
            // Waits for the total, then for the writer and the workers; the scope.cancel() in
            // completeDownload ends these waits with a CancellationException, and the finally
            // block runs.
            prepareDeferred.await()
            writeJob.join()
            workers.forEach { it.join() }
        } finally {
            // Temp files are deleted on every exit; after completion the last package was already
            // renamed, and after a writer exit the partial package is discarded.
            progressJob.cancel()
            stallJob.cancel()
            closeCurrentZip()
            cleanupTempFiles(areaName)
        }
    }

    // ──────────── 内部辅助方法 ────────────

    private fun generateDownloadUrl(info: ImgInfo, isChan: Boolean, scale: Int = 2): String {
        // getAndIncrement gives concurrent callers distinct counter values, so they take
        // successive hosts.
        val domain = domains[(domainIndex.getAndIncrement() % domains.size).toInt()]
        // Language is zh-CN inside the isChan region; outside it, ru for a Russian device locale
        // and en for every other locale.
        val hl = if (isChan) "zh-CN" else if (Locale.getDefault().language == "ru") "ru" else "en"
        var params = "lyrs=y&hl=$hl&gl=cn&x=${info.x}&y=${info.y}&z=${info.z}&scale=$scale"
        // The preferences TILE_HOST (a format for the host name) and TILE_PROXY point the download elsewhere.
        val host = String.format(getStringBySp("TILE_HOST", "%s.googleapis.com")!!, domain)
        // For isChan the full upstream URL is URL-encoded into the Durl parameter of the proxy
        // script; otherwise host and path are returned as they are, and neither result has a
        // scheme.
        return if (isChan) {
            "${getStringBySp("TILE_PROXY", "tileproxy.example")}/DownTileMap.php?Durl=${URLEncoder.encode("http://$host/maps/vt?$params", "UTF-8")}"
        } else {
            "$host/maps/vt?$params"
        }
    }

    /**
     * Walks the ranges in order, x outer and y inner, one coordinate per call; e.g. x 0..1 and y
     * 5..6 give (0,5), (0,6), (1,5), (1,6), then null. A range whose startX exceeds endX yields
     * nothing, and once exhausted the supplier returns null without locking.
     */
    @Suppress("unused")
    private class TileCoordinateSupplier(
        private val tileRanges: List<TileInfo>,
        private val areaName: String
    ) {
        /**
         * Cursor state: the range index and the next x and y; while inRange is false, the next
         * call starts the range at its corner.
         */
        private var rangeIndex = 0
        private var curX = 0
        private var curY = 0
        private var inRange = false
        private val lock = Any()
        @Volatile
        var isExhausted = false
            private set

        /**
         * isExhausted is checked before the lock and again inside it, so a finished supplier
         * answers without contention.
         */
        fun next(): ImgInfo? {
            if (isExhausted) return null
            synchronized(lock) {
                if (isExhausted) return null
                while (rangeIndex < tileRanges.size) {
                    val range = tileRanges[rangeIndex]
                    if (!inRange) {
                        curX = range.startX; curY = range.startY; inRange = true
                    }
                    if (curX <= range.endX) {
                        val res = ImgInfo(curX, curY, range.zoom)
                        // The cursor advances before returning, so the next call continues after
                        // res.
                        curY++
                        if (curY > range.endY) { curY = range.startY; curX++ }
                        // Leaving the range here makes the next call start the next range straight
                        // away.
                        if (curX > range.endX) { inRange = false; rangeIndex++ }
                        return res
                    } else { inRange = false; rangeIndex++ }
                }
                isExhausted = true
                return null
            }
        }
    }

    /**
     * An exception from one listener skips the remaining listeners for this event; it is logged,
     * not thrown.
     */
    private fun notifyDownloadCompleted(areaName: String, totalTimeMillis: Long) {
        try {
            listeners.forEach { l -> l.onDownloadCompleted(areaName, totalTimeMillis) }
        } catch (e: Exception) {
            LogUtil.e(TAG, "notifyDownloadCompleted error: ${e.message}")
        }
    }

    /**
     * Forgets everything about one area, cached ranges included, and deletes its temp files, while
     * finished .zip packages are kept.
     */
    fun clearCache(areaName: String) {
        activeJobs.remove(areaName)?.cancel()
        activeScopes.remove(areaName)?.cancel()
        parsedTileCache.remove(areaName)
        downloadStates.remove(areaName)
        pausedFlags.remove(areaName)
        downloadStartTimeMap.remove(areaName)
        cleanupZipResources(areaName)
        LogUtil.d(TAG, "clearCache: $areaName")
    }

    /**
     * Drops all cached ranges and closes every open package stream without cancelling jobs or
     * deleting temp files.
     */
    fun clearAllCache() {
        parsedTileCache.clear()
        cleanupAllZipResources()
        LogUtil.d(TAG, "clearAllCache")
    }

    /**
     * 清理指定离线地图的已下载 ZIP 包文件
     */
    fun cleanDownloadFiles(areaName: String): Boolean {
        // Returns false only when the directory is missing or an exception escapes; failed deletes
        // of single files still give true.
        try {
            val mapDir = File(getMapDir(), "")
            if (!mapDir.exists()) return false
            // 先清理该区域所有 zip 资源
            cleanupZipResources(areaName)
            // Deletes both finished packages and temp files of the area, without cancelling a
            // running download.
            val zipPattern = Regex("${Regex.escape(areaName)}_\\d+\\.zip")
            val tmpPattern = Regex("${Regex.escape(areaName)}_\\d+\\.zip\\.tmp")
            var deletedCount = 0
            mapDir.listFiles { file ->
                file.isFile && (zipPattern.matches(file.name) || tmpPattern.matches(file.name))
            }?.forEach { file ->
                try {
                    if (file.exists() && file.delete()) {
                        deletedCount++
                        LogUtil.d(TAG, "cleanDownloadFiles: deleted ${file.name}")
                    }
                } catch (e: Exception) {
                    LogUtil.w(TAG, "cleanDownloadFiles: delete failed ${file.name}: ${e.message}")
                }
            }
            LogUtil.d(TAG, "cleanDownloadFiles: $areaName deleted $deletedCount files")
            return true
        } catch (e: Exception) {
            LogUtil.e(TAG, "cleanDownloadFiles error: ${e.message}")
            return false
        }
    }

    private fun isActive(): Boolean = true

    /** Whether the calling coroutine's job is still active. */
    private suspend fun isJobActive(): Boolean = coroutineContext[Job]?.isActive != false

    /**
     * The count is stored in the shared state before the listeners run, so getState reflects it
     * even if a listener throws.
     */
    private fun notifyProgress(areaName: String, completed: Long, total: Long) {
        downloadStates[areaName]?.completedCount = completed
        try { listeners.forEach { l -> l.onProgress(areaName, completed, total) } }
        catch (e: Exception) { LogUtil.e(TAG, "notifyProgress error: ${e.message}") }
    }

    /**
     * The shared status is set as well, so getState reports each status that listeners receive.
     */
    private fun notifyStatusChanged(areaName: String, status: Status) {
        downloadStates[areaName]?.status = status
        try {
            listeners.forEach { l -> l.onStatusChanged(areaName, status) }
        } catch (e: Exception) {
            LogUtil.e(TAG, "notifyStatusChanged error: ${e.message}")
        }
    }

    private fun notifySpeedUpdated(areaName: String, speed: Long, elapsedSec: Long) {
        // No state means the area was cleared, and the speed is then neither stored nor sent.
        val state = downloadStates[areaName] ?: return
        state.speedTilesPerSec = speed
        state.elapsedSeconds = elapsedSec
        try {
            listeners.forEach { l -> l.onSpeedUpdated(areaName, speed, elapsedSec) }
        } catch (e: Exception) {
            LogUtil.e(TAG, "notifySpeedUpdated error: ${e.message}")
        }
    }
}
