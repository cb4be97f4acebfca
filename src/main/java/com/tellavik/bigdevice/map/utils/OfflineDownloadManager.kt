/*
 * Downloads the map tiles of a named area into a ZIP archive and tracks each area's progress in
 * concurrent maps keyed by area name. startDownload creates a fresh coroutine scope, a
 * DownloadState and a pause flag, then launches downloadInternal. downloadInternal parses the tile
 * ranges and copies entries from a leftover .tmp archive when one can be read. It then runs one
 * producer that fills a bounded queue, sixteen consumers that fetch tiles over HTTP and append
 * them to one shared ZipOutputStream under zipLock, and a reporter that sends progress once a
 * second. When the producer has queued every tile and no tile is still in flight, the archive is
 * closed, renamed to the final path, and listeners receive COMPLETED.
 */
package com.tellavik.bigdevice.map.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tellavik.bigdevice.entity.OfflineMapInfo
import com.tellavik.bigdevice.map.getMapDir
import com.tellavik.common.utils.LogUtil
import java.io.File
import java.io.FileOutputStream
import java.net.URLEncoder
import java.util.Collections
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * 离线地图下载管理器
 *
 * 支持多并发、ZIP 流式写入、暂停/恢复、自动重试
 */
object OfflineDownloadManager {

    /**
     * IDLE is also the status reported when the tile ranges cannot be parsed or the archive cannot
     * be finalized.
     */
    enum class Status { IDLE, DOWNLOADING, PAUSED, COMPLETED }

    /**
     * downloadInternal calls these callbacks on Dispatchers.Main, while startDownload and
     * pauseDownload call them on whatever thread called them.
     */
    interface ProgressListener {
        fun onProgress(areaName: String, completedCount: Long, totalCount: Long)
        fun onStatusChanged(areaName: String, status: Status)
    }

    /**
     * completedCount and status are volatile because download coroutines on IO threads write them
     * while other callers read them through getState.
     */
    data class DownloadState(
        val areaName: String,
        val totalCount: Long,
        @Volatile var completedCount: Long = 0L,
        @Volatile var status: Status = Status.IDLE
    )

    private const val TAG = "OfflineDownloadMgr"

    // 瓦片域名，轮流使用
    private val domains = arrayOf("mts0", "mts1", "mts2", "mts3")

    // 下载参数
    private const val CONCURRENT_DOWNLOADS = 16
    /**
     * Responses shorter than this are treated as failed requests and retried; they are never
     * written to the archive.
     */
    private const val MIN_VALID_BYTES = 1000L
    /**
     * The failure count is incremented before this comparison, so a tile gets five attempts in
     * total: the fifth failure computes nextRetry = 5 and the tile is dropped.
     */
    private const val MAX_RETRY_COUNT = 5  // 最多重试5次，超过则放弃该瓦片

    /**
     * The notify methods iterate this list, and addListener skips a listener already present, so
     * each listener is called once per event.
     */
    private val listeners = mutableListOf<ProgressListener>()

    // 多任务并发管理 (key=areaName)
    private val activeJobs = ConcurrentHashMap<String, Job>()
    /**
     * Each area's scope has its own SupervisorJob on Dispatchers.IO, so cancelling one area's
     * scope stops its producer, consumers and reporter without touching other areas.
     */
    private val activeScopes = ConcurrentHashMap<String, CoroutineScope>()
    /**
     * Entries remain after pause, completion and cancelAll; startDownload reads them to refuse an
     * area that is COMPLETED or still DOWNLOADING.
     */
    private val downloadStates = ConcurrentHashMap<String, DownloadState>()
    /**
     * The producer, the consumers and the retry path all check this flag, so they stop queueing
     * and polling once pauseDownload sets it.
     */
    private val pausedFlags = ConcurrentHashMap<String, AtomicBoolean>()

    fun addListener(listener: ProgressListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeListener(listener: ProgressListener) {
        listeners.remove(listener)
    }

    fun getState(areaName: String): DownloadState? = downloadStates[areaName]

    fun isDownloading(areaName: String): Boolean = downloadStates[areaName]?.status == Status.DOWNLOADING

    // ===== 公开 API =====

    /**
     * 开始或恢复下载
     * @param info 地图信息
     */
    fun startDownload(info: OfflineMapInfo) {
        val name = info.areaName
        val existingState = downloadStates[name]
        // A finished area, whether marked by its state or by info.isComplete, is not restarted,
        // and a running area is not started twice.
        if (existingState?.status == Status.COMPLETED || info.isComplete) return
        if (existingState?.status == Status.DOWNLOADING) return

        // 清理旧任务
        activeJobs[name]?.cancel()
        // Cancelling the old scope also cancels its child coroutines, and the old downloadInternal
        // closes its ZIP stream in its finally block.
        activeScopes[name]?.cancel()

        val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
        activeScopes[name] = scope

        // Progress starts from the saved info.currentCount so listeners see the earlier count at
        // once; downloadInternal may still restart its own counter at 0.
        val state = DownloadState(
            areaName = name,
            totalCount = info.count,
            completedCount = info.currentCount,
            status = Status.DOWNLOADING
        )
        downloadStates[name] = state

        // Each start gets a new flag, so a flag left true by an earlier pause cannot stop the new
        // run.
        val paused = AtomicBoolean(false)
        pausedFlags[name] = paused

        notifyStatusChanged(name, Status.DOWNLOADING)

        // The scope and flag are stored before the launch, so a pauseDownload that arrives before
        // activeJobs is filled still finds them.
        val job = scope.launch {
            downloadInternal(info, state, paused, scope)
        }
        activeJobs[name] = job
    }

    fun pauseDownload(areaName: String) {
        // The flag is set before cancelling because taskPool.poll and the HTTP call block rather
        // than suspend; a consumer inside them sees the flag when the call returns.
        pausedFlags[areaName]?.set(true)
        activeJobs[areaName]?.cancel()
        activeScopes[areaName]?.cancel()

        downloadStates[areaName]?.status = Status.PAUSED
        notifyStatusChanged(areaName, Status.PAUSED)
    }

    internal fun notifyProgress(areaName: String, completedCount: Long, totalCount: Long) {
        // Updates the shared state before notifying listeners on the caller's thread, so a
        // listener that reads getState sees the new count.
        downloadStates[areaName]?.completedCount = completedCount
        listeners.forEach { it.onProgress(areaName, completedCount, totalCount) }
    }

    internal fun notifyStatusChanged(areaName: String, status: Status) {
        downloadStates[areaName]?.status = status
        listeners.forEach { it.onStatusChanged(areaName, status) }
    }

    // ===== 核心下载 =====

    /**
     * 解析 tileRange JSON，手动逐字段提取（不依赖 TypeToken）
     */
    private fun parseTileInfoManually(jsonString: String): List<TileInfo> {
        val list = mutableListOf<TileInfo>()
        try {
            // Gson reads untyped JSON numbers as Double, which is why each field below is cast to
            // Double and then truncated, for example 12.0 becomes 12.
            val data = Gson().fromJson(jsonString, Array<Any>::class.java)
            for (item in data) {
                @Suppress("UNCHECKED_CAST")
                val map = item as Map<String, Any>
                val startX = (map["startX"] as Double).toInt()
                val endX = (map["endX"] as Double).toInt()
                val startY = (map["startY"] as Double).toInt()
                val endY = (map["endY"] as Double).toInt()
                val zoom = (map["zoom"] as Double).toInt()
                list.add(TileInfo(startX, endX, startY, endY, zoom))
            }
            return list
        } catch (e: Exception) {
            // A missing field or wrong type fails its cast, and the error is rethrown as a single
            // Exception that keeps the original message.
            throw Exception("Manual parse failed: ${e.message}")
        }
    }

    private suspend fun downloadInternal(
        info: OfflineMapInfo,
        state: DownloadState,
        pausedFlag: AtomicBoolean,
        scope: CoroutineScope
    ) {
        val areaName = info.areaName
        val totalCount = info.count

        // 解析瓦片范围
        val tileJson = info.tileRangeJson
        // Without ranges nothing can be queued, so the area is reported IDLE before any ZIP file
        // is opened.
        if (tileJson.isNullOrEmpty()) {
            LogUtil.e(TAG, "No tileRangeJson for $areaName, cannot resume download")
            withContext(Dispatchers.Main) {
                notifyStatusChanged(areaName, Status.IDLE)
            }
            return
        }

        val tileRanges: List<TileInfo> = try {
            val gson = Gson()
            val type = object : TypeToken<List<TileInfo>>() {}.type
            val result: List<TileInfo> = gson.fromJson(tileJson, type)
            // An empty result counts as a failure so that the manual parser gets a chance.
            if (result.isEmpty()) throw IllegalArgumentException("Parsed tile info list is empty")
            LogUtil.d(TAG, "Parsed ${result.size} tile ranges for $areaName")
            result
        } catch (e: Exception) {
            LogUtil.e(TAG, "Parse tileRangeJson with TypeToken failed: ${e.message}")
            try {
                parseTileInfoManually(tileJson)
            } catch (e2: Exception) {
                LogUtil.e(TAG, "Manual parse also failed: ${e2.message}")
                withContext(Dispatchers.Main) {
                    notifyStatusChanged(areaName, Status.IDLE)
                }
                return
            }
        }

        // The result decides which URL form and which language parameter generateUrl builds.
        val isInChina = !JMapCoord.outOfChina(info.lat, info.lng)

        // ZIP 目标路径: mapDir/areaName.zip
        val zipTarget = File(getMapDir(), "$areaName.zip").absolutePath

        // ===== 检查已有tmp文件，决定是否续传 =====
        val tmpPath = "$zipTarget.tmp"
        // Holds the entry names of the leftover archive, for example "<areaName>/15/100_200.png",
        // which the producer skips.
        val existingKeys: MutableSet<String> = ConcurrentHashMap.newKeySet()
        val needResume = Ref.BooleanRef()

        val tmpFile = File(tmpPath)
        // An empty or unreadable tmp file is ignored, and the download writes a fresh archive over
        // it.
        if (tmpFile.exists() && tmpFile.length() > 0) {
            try {
                ZipFile(tmpFile).use { zf ->
                    val entries = Collections.list(zf.entries())
                    entries.forEach { existingKeys.add(it.name) }
                    if (existingKeys.isNotEmpty()) needResume.element = true
                }
            } catch (e: Exception) { /* use fresh */ }
        }

        val zipLock = Any()
        val zipOut = Ref.ObjectRef<ZipOutputStream?>()
        // 续传时写入新的临时文件，否则直接写入 tmp
        val activeTmpPath = if (needResume.element) "$zipTarget.tmp_new" else tmpPath

        // A ZipOutputStream cannot append to an existing archive, so the old entries are streamed
        // into a new file and new tiles are written after them.
        if (needResume.element) {
            // ===== 流式续传：复制已有条目到新文件 =====
            File(activeTmpPath).parentFile?.mkdirs()
            zipOut.element = ZipOutputStream(FileOutputStream(activeTmpPath))
            try {
                ZipFile(tmpFile).use { zf ->
                    val entries = Collections.list(zf.entries())
                    entries.forEach { e ->
                        zipOut.element!!.putNextEntry(ZipEntry(e.name))
                        zf.getInputStream(e).copyTo(zipOut.element!!)
                        zipOut.element!!.closeEntry()
                    }
                }
                zipOut.element!!.flush()
            } catch (e: Exception) {
                LogUtil.e(TAG, "Copy existing entries failed: ${e.message}")
                // 复制失败，从头开始
                zipOut.element?.close()
                // The new stream truncates tmp_new, and clearing existingKeys makes the producer
                // queue every tile again; needResume stays true, so completion still deletes the
                // old tmp.
                zipOut.element = ZipOutputStream(FileOutputStream(activeTmpPath))
                existingKeys.clear()
            }
        } else {
            // 全新下载
            File(activeTmpPath).parentFile?.mkdirs()
            zipOut.element = ZipOutputStream(FileOutputStream(activeTmpPath))
        }

        if (zipOut.element == null) {
            LogUtil.e(TAG, "Failed to open ZIP output")
            return
        }

        // A capacity of 100 bounds memory: when the queue is full, the producer waits in offer,
        // retrying every five seconds.
        val taskPool = LinkedBlockingQueue<ImgInfo>(100)
        val urlIdentifier = AtomicInteger(0)
        // The counter continues from info.currentCount only when old entries were found; for
        // example, a saved count of 400 with a readable tmp starts at 400, and starts at 0 without
        // one.
        val completedCount = AtomicLong(if (existingKeys.isEmpty()) 0L else info.currentCount)
        // 瓦片→重试次数，最多重试5次后放弃
        val failedRetryCount = ConcurrentHashMap<String, Int>()
        // 生产者是否已完成所有瓦片生成（忽略已存在）
        val producerDone = Ref.BooleanRef()
        // Set once, under zipLock, in tryComplete; the consumer and reporter loops end when they
        // see it.
        var downloadCompleted = Ref.BooleanRef()  // 防止重复complete
        // The producer increments this before queueing a tile, and tileDone decrements it once per
        // tile, whether the tile was written or dropped; retries leave it unchanged.
        var activeDownloadCount = AtomicInteger(0)  // 已入队但尚未完成的瓦片数

        fun generateUrl(imgInfo: ImgInfo): String {
            // Hosts rotate round-robin across all calls: call 0 uses index 0 and call 5 uses index
            // 1.
            val domain = domains[urlIdentifier.getAndIncrement() % domains.size]
            val lang = if ("ru" == Locale.getDefault().language) "ru" else "en"
            var commonArgs = "lyrs=y&hl=${if (isInChina) "zh-CN" else lang}&gl=cn&x=${imgInfo.x}&y=${imgInfo.y}&z=${imgInfo.z}&scale=2"

            return if (isInChina) {
                val httpUrl = "http://$domain.googleapis.com/maps/vt?$commonArgs"
                "203.0.113.10:8085/DownTileMap.php?Durl=${URLEncoder.encode(httpUrl, "UTF-8")}"
            } else {
                "$domain.googleapis.com/maps/vt?$commonArgs"
            }
        }

        // The stream is closed under zipLock so that no consumer is writing an entry while the
        // central directory is written.
        suspend fun completeDownload() {
            var ok = true
            synchronized(zipLock) {
                try {
                    zipOut.element?.close()
                } catch (e: Exception) {
                    ok = false
                }
                zipOut.element = null
            }
            try {
                if (!ok) throw Exception("Close ZIP failed")
                if (needResume.element) tmpFile.delete()
                if (activeTmpPath != zipTarget) {
                    // The old final archive is deleted first because File.renameTo can fail when
                    // the target already exists.
                    File(zipTarget).delete()
                    ok = File(activeTmpPath).renameTo(File(zipTarget))
                } else {
                    ok = File("$zipTarget.tmp").renameTo(File(zipTarget))
                }
            } catch (e: Exception) {
                ok = false
            }
            if (!ok) {
                LogUtil.e(TAG, "Finalize ZIP failed for $areaName")
                withContext(Dispatchers.Main) {
                    notifyStatusChanged(areaName, Status.IDLE)
                }
                return
            }
            // State is written directly before notifying, so getState callers see COMPLETED even
            // before the Main-thread callbacks run.
            state.completedCount = completedCount.get()
            state.status = Status.COMPLETED
            withContext(Dispatchers.Main) {
                notifyStatusChanged(areaName, Status.COMPLETED)
                notifyProgress(areaName, completedCount.get(), totalCount)
            }
        }

        // 生产结束 + 无待完成瓦片 = 完成
        fun tryComplete() {
            // The flag is checked and set under zipLock before the completion coroutine is
            // launched, so the producer, consumers and reporter cannot each start another completion.
            synchronized(zipLock) {
                if (downloadCompleted.element) return
                // Completion needs both conditions: the producer has finished and no queued tile
                // is still unresolved.
                if (producerDone.element && activeDownloadCount.get() <= 0) {
                    downloadCompleted.element = true
                    scope.launch { completeDownload() }
                }
            }
        }

        fun tileDone() {
            // The reporter also calls tryComplete every second, which covers a last tile that
            // finishes before producerDone is set.
            if (activeDownloadCount.decrementAndGet() <= 0 && producerDone.element) {
                tryComplete()
            }
        }

        suspend fun downloadOneTile(imgInfo: ImgInfo, tileUrl: String) {
            // Identifies the tile across retries, for example "15/100_200".
            val retryKey = "${imgInfo.z}/${imgInfo.x}_${imgInfo.y}"
            try {
                // ===== 每个瓦片独立请求 =====
                val resp = httpClient.newCall(
                    Request.Builder().url("http://$tileUrl").get().build()
                ).execute()

                if (!resp.isSuccessful) {
                    resp.close()
                    throw Exception("Tile request failed")
                }

                val body = resp.body ?: throw Exception("Tile response has no body")
                val bytes = body.bytes()
                resp.close()

                if (bytes.size < MIN_VALID_BYTES) throw Exception("Tile response too small")

                // 写入 ZIP
                failedRetryCount.remove(retryKey)
                val entryName = "$areaName/${imgInfo.z}/${imgInfo.x}_${imgInfo.y}.png"
                var written = false
                // One lock serializes every ZIP write, because a ZipOutputStream takes entries
                // strictly one after another.
                synchronized(zipLock) {
                    try {
                        zipOut.element?.putNextEntry(ZipEntry(entryName))
                        zipOut.element?.write(bytes)
                        zipOut.element?.closeEntry()
                        written = true
                    } catch (e: Exception) {
                        LogUtil.e(TAG, "Write tile failed: ${e.message}")
                    }
                }
                // A tile whose write threw still goes through tileDone, but it is not counted as
                // completed.
                if (written) completedCount.incrementAndGet()
                tileDone()
            } catch (e: Exception) {
                // Failures are counted per tile. Once the stored count for this tile reaches
                // MAX_RETRY_COUNT, the tile is counted as finished without being written.
                val retryCount = failedRetryCount[retryKey] ?: 0
                val nextRetry = retryCount + 1
                if (nextRetry >= MAX_RETRY_COUNT) {
                    tileDone()
                    return
                }
                failedRetryCount[retryKey] = nextRetry
                // Short wait before the tile is queued again or retried.
                delay(50)
                // A paused download does not re-queue, so the pool does not refill after the pause
                // flag is set. A full pool makes the retry run in place.
                if (!pausedFlag.get() && !taskPool.offer(imgInfo)) {
                    // The retry runs inside this coroutine with a freshly generated URL, so it
                    // uses the next host in the rotation.
                    downloadOneTile(imgInfo, generateUrl(imgInfo))
                }
            }
        }

        // ===== 生产者: 生成瓦片列表 =====
        val producer = scope.launch {
            // Ranges are inclusive: startX 10, endX 12, startY 5 and endY 6 give six tiles.
            for (tr in tileRanges) {
                for (x in tr.startX..tr.endX) {
                    for (y in tr.startY..tr.endY) {
                        // resume时跳过已存在瓦片
                        if (needResume.element &&
                            existingKeys.contains("${areaName}/${tr.zoom}/${x}_${y}.png")
                        ) continue

                        val imgInfo = ImgInfo(x, y, tr.zoom)
                        activeDownloadCount.incrementAndGet()
                        while (scope.isActive && !pausedFlag.get()) {
                            if (taskPool.offer(imgInfo, 5, TimeUnit.SECONDS)) break
                        }
                    }
                }
            }
            // 所有瓦片已放入pool（忽略跳过的），标记生产结束
            producerDone.element = true
            // This call covers a producer that finishes after the last tile is already done,
            // including the case where every tile was skipped because it already existed.
            tryComplete()
        }

        // ===== 消费者: 多并发下载 =====
        val jobs = List(CONCURRENT_DOWNLOADS) {
            scope.launch {
                // The five-second poll timeout bounds how long a consumer waits before it checks
                // for cancellation, pause or completion again.
                while (scope.isActive && !pausedFlag.get() && !downloadCompleted.element) {
                    val imgInfo = taskPool.poll(5, TimeUnit.SECONDS) ?: continue
                    downloadOneTile(imgInfo, generateUrl(imgInfo))
                }
            }
        }

        // 进度回调
        var lastReported = completedCount.get()
        val reporter = scope.launch {
            // Besides reporting, each pass retries completion, so a finish that no tileDone call
            // triggered is still picked up within about a second.
            while (scope.isActive && !downloadCompleted.element) {
                delay(1000)
                val current = completedCount.get()
                if (current != lastReported) {
                    lastReported = current
                    withContext(Dispatchers.Main) {
                        notifyProgress(state.areaName, current, totalCount)
                    }
                }
                tryComplete()
            }
        }

        // The finally block also runs on cancellation or pause; closing the stream writes the ZIP
        // central directory, so the temp archive stays readable for a later resume.
        try {
            producer.join()
            jobs.forEach { it.join() }
        } finally {
            reporter.cancel()
            synchronized(zipLock) {
                try {
                    zipOut.element?.close()
                } catch (e: Exception) {
                }
                zipOut.element = null
            }
        }
    }

    private data class ImgInfo(val x: Int, val y: Int, val z: Int)

    /**
     * Field names match the JSON keys that both parsers read, and both bounds of each range are
     * included.
     */
    data class TileInfo(val startX: Int, val endX: Int, val startY: Int, val endY: Int, val zoom: Int)

    /**
     * Cancels the area's job and scope, keeps its state entry, and returns null.
     */
    fun saveProgress(areaName: String): OfflineMapInfo? {
        // 取消下载（ZIP由下载协程关闭，tmp文件由下次startDownload复用）
        activeJobs[areaName]?.cancel()
        activeScopes[areaName]?.cancel()
        val state = downloadStates[areaName]
        return null
    }

    /**
     * States and pause flags are kept; running areas are recorded as PAUSED so they can start again.
     */
    fun cancelAll() {
        // No listener is notified and no pause flag is set; the cancelled scopes make the consumer
        // loops stop at their next check of isActive.
        activeJobs.values.forEach { it.cancel() }
        activeScopes.values.forEach { it.cancel() }
        activeJobs.clear()
        activeScopes.clear()
        downloadStates.values.forEach { if (it.status == Status.DOWNLOADING) it.status = Status.PAUSED }
    }

    /**
     * One lazily built client is shared by every area and every consumer coroutine.
     */
    private val httpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectionPool(ConnectionPool(POOL_MAX_IDLE, POOL_KEEP_ALIVE_SEC, TimeUnit.SECONDS))
            .build()
    }

    // 连接池常量
    private const val POOL_MAX_IDLE = 20
    private const val POOL_KEEP_ALIVE_SEC = 60L
}
