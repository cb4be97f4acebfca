/*
 * Lets the user choose a visible map area and a set of zoom levels, counts the tiles covering it,
 * downloads them concurrently into a ZIP and shows saved areas as fences and markers on the map.
 * Camera stops trigger a debounced tile-count tip. The download button leads through
 * computeImgCount, computeTileInfoInternal and applyComputeResult to a naming dialog, and from
 * there to startDownLoadMapUi and startDown. startDown opens a temporary ZIP and starts one IO
 * scope holding a producer, one ZIP writer, sixteen downloaders, a progress updater and a stall
 * monitor. These share atomic counters, a retry queue and a bounded write queue. A tile counts as
 * finished only once it is written or abandoned, and tryComplete then runs a single export that
 * closes and renames the ZIP and saves the OfflineMapInfo record, which drawFencesFromData later
 * reads back.
 */
package com.tellavik.bigdevice.activity

import android.content.Context
import android.content.DialogInterface
import android.graphics.Point
import android.os.Environment
import android.os.StatFs
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.Poi
import com.google.gson.Gson
import com.tellavik.bigdevice.R
import com.tellavik.bigdevice.adapter.AdapterSelMapZoom
import com.tellavik.bigdevice.adapter.GadInfoWindowFence
import com.tellavik.bigdevice.box.BoxManager
import com.tellavik.bigdevice.const_.Const
import com.tellavik.bigdevice.databinding.ActivityOfflineMapBinding
import com.tellavik.bigdevice.databinding.DialogDownMapOptionBinding
import com.tellavik.bigdevice.databinding.DialogDownProgressBinding
import com.tellavik.bigdevice.databinding.InfowindowFenceBinding
import com.tellavik.bigdevice.entity.EventOfflineMapDeleted
import com.tellavik.bigdevice.entity.JPosition
import com.tellavik.bigdevice.entity.MapZoom
import com.tellavik.bigdevice.entity.OfflineMapInfo
import com.tellavik.bigdevice.map.JMap
import com.tellavik.bigdevice.map.JMapFactory
import com.tellavik.bigdevice.map.JMapFactory.MapType
import com.tellavik.bigdevice.map.getMapDir
import com.tellavik.bigdevice.map.model.JInfoWindow
import com.tellavik.bigdevice.map.model.JMarker
import com.tellavik.bigdevice.map.model.JPolygon
import com.tellavik.bigdevice.map.model.OsmMarker
import com.tellavik.bigdevice.map.utils.JMapCoord
import com.tellavik.common.ktx.EventIsRotation
import com.tellavik.common.ktx.buildIntent
import com.tellavik.common.ktx.getIntBySp
import com.tellavik.common.ktx.getStringBySp
import com.tellavik.common.ktx.postEvent
import com.tellavik.common.ktx.putIntToSp
import com.tellavik.common.ktx.putString2Sp
import com.tellavik.common.ktx.showAlertDialog
import com.tellavik.common.ktx.showToast
import com.tellavik.common.ktx.startActivity
import com.tellavik.common.utils.LogUtil
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URLEncoder
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.tan
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker

/**
 * 离线地图下载页面。
 *
 * 按当前可视区域计算各缩放级别的瓦片，多协程并发下载后写入 ZIP，
 * 并在地图上显示已下载区域的围栏和标记点。
 */
class OfflineMapActivity : BaseMapActivity(), JMap.OnMapEventListener, Marker.OnMarkerClickListener {

    /**
     * Limits for the download pipeline. For example, a tile body shorter than MIN_VALID_BYTES
     * (1000) is treated as a failed download and retried, and a URL is abandoned after
     * MAX_RETRY_COUNT (5) failures.
     */
    private companion object {
        private const val MAX_RETRY_COUNT = 5
        private const val MIN_VALID_BYTES = 1000L
        /**
         * Number of downloadWorker coroutines startDown launches; all of them pull from the same
         * retry queue and TileCoordinateSupplier.
         */
        private const val CONCURRENT_DOWNLOADS = 16
        /**
         * Minimum gap between the database snapshots written by maybeSaveProgressAsync.
         */
        private const val PROGRESS_SAVE_INTERVAL_MS = 30_000L
        private const val NETWORK_CHECK_INTERVAL_MS = 10_000L
        /**
         * If no tile has been written for longer than this, stallMonitor hands the download to
         * tryComplete.
         */
        private const val STALL_TIMEOUT_MS = 60_000L
        private const val TILE_COUNT_YIELD_INTERVAL = 8192

        private const val POOL_MAX_IDLE = 20
        private const val POOL_KEEP_ALIVE_SEC = 60L

        /**
         * Delay scheduleUpdateTipInfo waits after a camera stop before it counts tiles.
         */
        private const val TIP_INFO_DEBOUNCE_MS = 350L
    }

    /**
     * Inflated in getMapParentView, so it is set before the map callbacks, click handlers and key
     * handlers read it.
     */
    private lateinit var binding: ActivityOfflineMapBinding

    /**
     * Record of the current download. startDownLoadMapUi creates it, saveFenceInfo replaces it
     * with a copy holding the corners, and putssAsync and maybeSaveProgressAsync persist it.
     */
    private var mOfflineMapInfo: OfflineMapInfo? = null
    /**
     * Progress dialog of the current download; updateProgress draws only while it is showing.
     */
    private var dialog: AlertDialog? = null

    /**
     * Name the user chooses for the area. It names the ZIP file and prefixes every entry in it:
     * tile x=3, y=5, z=4 of area "Park" becomes Park/4/3_5.png inside Park.zip.
     */
    var areaName = "0110011001"

    /**
     * True when both corners of the last computed area are inside China according to
     * JMapCoord.outOfChina. It routes tile URLs through the relay and forces the zh-CN language
     * parameter.
     */
    private var isChan = false
    private var isShow = false
    /**
     * Set by either marker click handler and consumed by the next onMapClick, which closes the
     * open info window.
     */
    private var isMarkerClick = false
    /**
     * Lowered while marker clicks and completion-dialog keys are handled, then raised again.
     */
    private var isRefreshing = true

    /**
     * Set once the map is ready; every method that needs the map returns early while it is null.
     */
    private var jMap: JMap? = null
    private var adapterSelMapZoom: AdapterSelMapZoom? = null
    private var clickJMarker: JMarker? = null
    private var clickJosmMarker: Marker? = null
    private var infowindowBinding: InfowindowFenceBinding? = null

    private var dialogDownProgressBinding: DialogDownProgressBinding? = null

    /**
     * One-shot flag raised by the title refresh button. computeImgCount reads it to limit the
     * count to the current zoom level and then clears it.
     */
    var isXiufu = false
    /**
     * Tile total of the last computation. It is the progress denominator and the cap
     * progressUpdater applies to completedCount.
     */
    private var count: Long = 0
    /**
     * Completed tile count as last shown in the progress dialog.
     */
    private var pb: Long = 0

    /**
     * Scale value placed in every request URL; applyComputeResult always sets it to 2.
     */
    private var scale = 2
    /**
     * Levels startZ..endZ (1 to 20) become twenty selectable MapZoom entries, all selected at the
     * start.
     */
    private var endZ = 20
    private var startZ = 1

    /**
     * Master switch of a download. The download, progress and stall loops stop once it is false,
     * while the ZIP writer keeps draining its queue.
     */
    @Volatile
    private var isDownloading = false // 下载过程是否在进行中
    /**
     * Set inside tryComplete under zipLock, so completeDownloadBg is launched at most once per
     * download; startDown clears it.
     */
    @Volatile
    private var isExporting = false // 是否进入ZIP导出收尾阶段
    /**
     * Raised by prepareDownload once pendingTiles holds the real total; until then a zero pending
     * count does not mean the download is finished.
     */
    @Volatile
    private var productionDone = false // 所有任务是否已生产入队
    /**
     * Also raised by prepareDownload. Workers poll every 100 ms until it is true, so none of them
     * asks tileSupplier for work before it exists.
     */
    @Volatile
    private var downloadReady = false // 防止在Dialog未显示时Worker抢跑
    /**
     * Updated by zipWriteWorker after each written tile and reset by startDown and stallMonitor;
     * stallMonitor measures idle time from it.
     */
    @Volatile
    private var lastCompletedTime = 0L // 上次有瓦片完成的时间(用于停滞监控)

    /**
     * Owns every worker of one download. SupervisorJob keeps one failing child from cancelling the
     * others, and cancelling the scope stops the whole download.
     */
    private var coroutineScope: CoroutineScope? = null
    private var lastProgressSaveTime: Long = 0L
    /**
     * ZIP stream on the .tmp path; every write, close and null assignment on it happens under
     * zipLock.
     */
    private var zipOut: ZipOutputStream? = null
    private var zipTargetPath: String? = null

    /**
     * Ranges from the last computation, one per selected zoom level. prepareDownload copies it,
     * and downLoadMap stores it as JSON in the record.
     */
    var xys = CopyOnWriteArrayList<TileInfo>()

    // 重试队列
    private val retryQueue = LinkedBlockingQueue<ImgInfo>()
    /**
     * Built by prepareDownload from a copy of xys. It is null until then, and workers treat a null
     * supplier as an empty one.
     */
    private var tileSupplier: TileCoordinateSupplier? = null

    // 写磁盘队列 - 容量 128
    private val writeQueue = LinkedBlockingQueue<WriteTask>(128)

    /**
     * A downloaded tile waiting for the ZIP writer; entryPath is the name of its ZIP entry.
     */
    data class WriteTask(
            val imgInfo: ImgInfo,
            val data: ByteArray,
            val entryPath: String
    )

    /**
     * Counts tiles from just before they enter writeQueue until they are fully written. It rises
     * before put and falls in zipWriteWorker's finally, so a tile already polled from an empty
     * queue still holds off completion.
     */
    private val writesInProgress = AtomicInteger(0)
    /**
     * Zoom choices shown in the option dialog; the adapter changes their selection in place.
     */
    private var mapZooms = CopyOnWriteArrayList<MapZoom>()

    // 页面销毁时取消
    private var checkDowm: CoroutineScope = CoroutineScope(Dispatchers.IO)

    /**
     * Map objects drawn by drawFencesFromData; hideFence removes them from the map and empties
     * both lists.
     */
    private var jMarkers = CopyOnWriteArrayList<JMarker>()
    private var fencePolygons = CopyOnWriteArrayList<JPolygon>()

    /**
     * Failure count per tile URL, updated concurrently by the workers. A successful download
     * removes its entry, and stallMonitor clears all of them.
     */
    private val failedUrls = ConcurrentHashMap<String, Int>()
    /**
     * Tiles written into the ZIP. It drives the progress display and becomes the count saved with
     * the record.
     */
    private val completedCount = AtomicLong(0)
    /**
     * Tiles not yet finished. prepareDownload sets it to the total, and tileDone lowers it once
     * per tile, whether the tile was written, failed to write or was abandoned.
     */
    private val pendingTiles = AtomicInteger(0)

    /**
     * Host prefixes chosen per tile in generateDownloadUrl.
     */
    private val domains = arrayOf("mts0", "mts1", "mts2", "mts3")
    private val domainIndex = AtomicInteger(0)

    // 瓦片下载复用同一个 OkHttpClient
    private val tileHttpClient: OkHttpClient by lazy {
        // One lazily created client; all sixteen workers share its connection pool.
        OkHttpClient()
    }

    // -------------------------------------------------------------------------

    data class TileInfo(
            val startX: Int,
            val endX: Int,
            val startY: Int,
            val endY: Int,
            val zoom: Int
    )

    /**
     * Result of computeTileInfoInternal, handed to applyComputeResult on the main thread. error is
     * null when a download may be offered, and size is tiles × 10, which the checks treat as
     * kilobytes.
     */
    private data class TileComputeResult(
        val tileInfos: List<TileInfo>,
        val totalCount: Long,
        val size: Long,
        val isChanRegion: Boolean,
        val lat: Double,
        val lng: Double,
        val sc: Int = 256,
        val error: ComputeError? = null,
    )

    /**
     * Reasons applyComputeResult refuses to offer a download; only one is reported, chosen in the
     * order computeTileInfoInternal checks them.
     */
    private enum class ComputeError {
        TOO_LARGE_IT_RU,
        TOO_LARGE,
        INSUFFICIENT_STORAGE,
    }

    /**
     * One tile address; as a data class it compares by x, y and z.
     */
    data class ImgInfo(val x: Int, val y: Int, val z: Int)

    /**
     * 按范围顺序逐个生成瓦片坐标，多个下载协程共享，线程安全。
     */
    private class TileCoordinateSupplier(private val ranges: List<TileInfo>) {
        /**
         * Cursor inside the current range; it is valid only while inRange is true.
         */
        private var curX = 0
        private var curY = 0
        /**
         * Volatile so that next() can return null without taking the lock once every range is used
         * up.
         */
        @Volatile
        private var exhausted = false
        private var inRange = false
        private var rangeIdx = 0
        private val lock = Any()

        /**
         * Walks each range column by column, stepping y first and then x, and moves to the next
         * range once x passes endX. For example, x 0..1 and y 5..6 at zoom 3 yield (0,5), (0,6),
         * (1,5), (1,6). A range with startX > endX is skipped without yielding a tile, and after
         * the last range the supplier stays exhausted.
         */
        fun next(): ImgInfo? {
            if (exhausted) return null
            synchronized(lock) {
                // Checked again inside the lock because another worker may have used up the ranges
                // while this one was waiting.
                if (exhausted) return null
                while (rangeIdx < ranges.size) {
                    val range = ranges[rangeIdx]
                    if (!inRange) {
                        curX = range.startX
                        curY = range.startY
                        inRange = true
                    }
                    if (curX > range.endX) {
                        rangeIdx++
                        inRange = false
                        continue
                    }
                    val info = ImgInfo(curX, curY, range.zoom)
                    // y wraps back to startY and x advances after endY. Checking x straight away
                    // closes the range on the same call that hands out its last tile.
                    if (++curY > range.endY) {
                        curY = range.startY
                        curX++
                    }
                    if (curX > range.endX) {
                        rangeIdx++
                        inRange = false
                    }
                    return info
                }
                exhausted = true
                return null
            }
        }

        val isExhausted: Boolean
            get() = exhausted
    }

    // -------------------------------------------------------------------------

    override fun getMapParentView(): ViewGroup {
        // The layout is inflated and set as content here, so binding exists before the map is
        // created and its callbacks arrive.
        binding = ActivityOfflineMapBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The refresh icon recounts only the current zoom level through isXiufu; the back icon
        // just finishes the activity.
        binding.titleView
                .setRightIvRes(R.drawable.ic_baseline_refresh_24) {
                    // 刷新:按当前屏幕区域和当前缩放级别重新计算瓦片数。
                    isXiufu = true
                    computeImgCount()
                }
                .setLeftIvRes(R.drawable.ic_back) { finish() }
                .setTitle(R.string.offline_map)
        return binding.rootView
    }

    /**
     * Stores the map, picks the satellite or normal layer for AMap from the stored AMAP value (2
     * selects satellite), fills mapZooms and restores the last saved camera position.
     */
    override fun onMapAsync(jMap: JMap) {
        this.jMap = jMap
        val mapType = JMapFactory.mapType
        if (mapType == MapType.A_MAP) {
            val currentType = getIntBySp("AMAP")
            if (currentType == 2) {
                jMap.setMapType(AMap.MAP_TYPE_SATELLITE)
            } else {
                jMap.setMapType(AMap.MAP_TYPE_NORMAL)
            }
        }
        // AMap marker info windows are drawn by GadInfoWindowFence; OSM markers use
        // showOsmInfoWindow instead.
        jMap.setInfoWindow(JInfoWindow(GadInfoWindowFence(activity)))
        jMap.onMapEventListener = this
        // Appends one selected entry for each level from 1 to 20.
        for (i in startZ..endZ) {
            mapZooms.add(MapZoom(i, true))
        }
        // 启动时不计算瓦片数，由第一个 onCameraIdle 自动触发 updateTipInfo
        if (getStringBySp("MAP_TYPE") == "OSM") {
            // The saved coordinates are kept as strings with "0.0" as the default. If either value
            // equals it, the camera is left where it is.
            val lastLat = getStringBySp("OSMLAT", "0.0")
            val lastLng = getStringBySp("OSMLNG", "0.0")
            if (lastLat != "0.0" && lastLng != "0.0") {
                jMap.moveCamera(
                    JPosition(lastLat!!.toDouble(), lastLng!!.toDouble()),
                    12.7f
                )
            }
        } else {
            val lastLatStr = getStringBySp("AMAPLAT", "0.0")
            val lastLngStr = getStringBySp("AMAPLNG", "0.0")
            if (lastLatStr != "0.0" && lastLngStr != "0.0") {
                jMap.moveCamera(
                    JPosition(lastLatStr!!.toDouble(), lastLngStr!!.toDouble(), null, true),
                    12.0f
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        Const.mainMap = false
        postEvent(EventIsRotation())
        // Fences are redrawn from the database 500 ms after each resume. The work runs in
        // lifecycleScope, so it is dropped if the activity is destroyed first.
        lifecycleScope.launch {
            delay(500)
            refreshFencesAndMarkersAsync()
        }
    }

    /**
     * 下载完成后刷新地图显示离线瓦片。
     * 高德地图：清缓存并重载瓦片，使离线瓦片生效。
     */
    private fun refreshMapWithOfflineTiles() {
        // Only the AMap branch acts. It clears the tile cache, reloads tiles and re-applies the
        // current camera target at a fixed zoom chosen by the stored MAP_TYPE.
        runOnUiThread {
            if (JMapFactory.mapType == MapType.A_MAP) {
                val jMap = jMap ?: return@runOnUiThread
                val zoom = jMap.getCurrentZoom()
                jMap.clearCache()
                jMap.reloadTiles()
                LogUtil.e("getCurrentZoom", "refreshMapWithOfflineTiles==$zoom")
                val mapType = getStringBySp("MAP_TYPE")
                jMap.moveCamera(
                    jMap.getCameraPosition(),
                    if (mapType == "OSM") 12.7f else 12.74f
                )
            }
        }
    }

    /**
     * If an earlier download is still marked as running, its scope is cancelled and its ZIP closed
     * first, so the old workers stop before a new stream replaces the old one.
     */
    private fun startDown() {
        if (isDownloading) {
            LogUtil.d("startDown", "already in progress")
            isDownloading = false
            coroutineScope?.cancel()
            coroutineScope = null
            synchronized(zipLock) {
                try { zipOut?.close() } catch (_: Exception) {}
                zipOut = null
            }
        }
        // Every flag, counter and queue is reset before any coroutine starts, because workers read
        // them as soon as they launch.
        isDownloading = true
        isExporting = false
        productionDone = false
        isShow = false
        failedUrls.clear()
        pb = 0
        completedCount.set(0)
        pendingTiles.set(0)
        // Stays false until prepareDownload has built the supplier and set pendingTiles.
        downloadReady = false

        tileSupplier = null

        // reset 所有 state
        retryQueue.clear()
        writeQueue.clear()
        writesInProgress.set(0)
        lastProgressSaveTime = 0L
        // Starting the stall clock here gives stallMonitor a full STALL_TIMEOUT_MS before its
        // timeout can trigger.
        lastCompletedTime = System.currentTimeMillis()
        domainIndex.set(0)

        //  开 ZIP
        zipTargetPath = File(getMapDir(), "$areaName.zip").absolutePath
        val tmpPath = "$zipTargetPath.tmp"
        try {
            File(tmpPath).parentFile?.mkdirs()
            // If opening fails, the download stops before any worker is launched.
            zipOut = ZipOutputStream(FileOutputStream(tmpPath))
        } catch (e: Exception) {
            LogUtil.e("startDown", "Failed to open ZIP: " + e.message)
            zipOut = null
            isDownloading = false
            try { dialog?.dismiss() } catch (_: Exception) {}
            return
        }

        // All workers share this scope: one producer, one ZIP writer, CONCURRENT_DOWNLOADS
        // downloaders, the progress updater on Main and the stall monitor.
        coroutineScope  = CoroutineScope(Dispatchers.IO + SupervisorJob())
        // 1) Producer 异步计算瓦片总数并准备坐标 supplier
        coroutineScope?.launch {
            prepareDownload()
        }

        coroutineScope?.launch { zipWriteWorker() }

        for (i in 0 until CONCURRENT_DOWNLOADS) {
            coroutineScope?.launch { downloadWorker(i) }
        }

        // Runs on Main because it updates the dialog views.
        coroutineScope?.launch(Dispatchers.Main) { progressUpdater() }

        coroutineScope?.launch { stallMonitor() }
    }

    // Producer: 依赖 xys 范围计算总数 + 准备坐标 supplier
    private fun prepareDownload() {
        // pendingTiles receives the full total, capped at Int.MAX_VALUE, before downloadReady lets
        // workers start, so no worker can finish a tile before the total is in place. Both flags
        // are raised in finally even if counting fails, and a total of zero finishes at once
        // through tryComplete.
        try {
            // 在后台协程算总数(不阻塞 UI)
            try {
                val ranges = xys.toList()
                val realTileCount = countTilesToDownload(ranges)
                tileSupplier = TileCoordinateSupplier(ranges)
                pendingTiles.set(minOf(realTileCount, Int.MAX_VALUE.toLong()).toInt())
                LogUtil.d("prepareDownload", "tiles to download: $realTileCount")
            } catch (e: Exception) {
                LogUtil.e("prepareDownload", "failed: " + e.message)
                // If counting fails, the count from the last computation is used as the total.
                tileSupplier = TileCoordinateSupplier(xys.toList())
                pendingTiles.set(minOf(count, Int.MAX_VALUE.toLong()).toInt())
            }
        } finally {
            productionDone = true
            downloadReady = true
            if (pendingTiles.get() <= 0) tryComplete()
        }
    }

    /**
     * Adds up width × height of each inclusive range as a Long; for example, x 10..12 and y 4..5
     * give 3 × 2 = 6 tiles.
     */
    private fun countTilesToDownload(ranges: List<TileInfo>): Long {
        var total = 0L
        for (range in ranges) {
            total += (range.endX - range.startX + 1L) * (range.endY - range.startY + 1L)
        }
        return total
    }

    /**
     * Runs until the download stops or the scope is cancelled, taking retried tiles before new
     * ones. When it finds no task it checks for completion and sleeps 200 ms. Other exceptions are
     * logged and the loop goes on, while CancellationException is rethrown so cancellation ends
     * the coroutine.
     */
    private suspend fun downloadWorker(id: Int) {
        val tag = "DL-$id"
        while (isDownloading && isActive) {
            try {
                if (!downloadReady) { delay(100); continue }
                var task = retryQueue.poll()
                if (task == null) {
                    task = tileSupplier?.next()
                }
                if (task == null) {
                    onQueueEmpty()
                    delay(200)
                    continue
                }

                val url = generateDownloadUrl(task)
                // A URL that has already reached MAX_RETRY_COUNT counts as finished without
                // another request.
                val retryCount = failedUrls.getOrDefault(url, 0)
                if (retryCount >= MAX_RETRY_COUNT) {
                    tileDone()
                    continue
                }

                downloadOneTile(task, url, tag)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                LogUtil.w(tag, "err:" + e.message)
                delay(200)
            }
        }
    }

    // HTTP 下载 -> 入队 -> writeWorker 写盘
    private suspend fun downloadOneTile(task: ImgInfo, url: String, tag: String) {
        // Fetches one tile over plain HTTP and queues its bytes for the ZIP writer. A tile is
        // finished here only when it is abandoned; otherwise zipWriteWorker finishes it after
        // writing it.
        var response: Response? = null
        try {
            response = tileHttpClient.newCall(
                Request.Builder().url("http://$url").get().build()
            ).execute()

            if (response.isSuccessful) {
                val body = response.body
                val data = body?.bytes()
                // The body is read in full before the response is closed, so the connection can go
                // back to the shared pool.
                response.close()
                if (data == null) throw IOException("no body")
                // A body shorter than MIN_VALID_BYTES is treated as an error and goes through the
                // retry path below.
                if (data.size < MIN_VALID_BYTES) {
                    throw IOException("invalid:" + data.size)
                }
                // A success clears the URL's failure count.
                failedUrls.remove(url)
                // 写入队列,每个瓦片一个 ZIP 条目
                val entryPath = "$areaName/${task.z}/${task.x}_${task.y}.png"
                // Counted before put, because put blocks while writeQueue holds 128 tasks. The
                // raised count keeps tryComplete from exporting while this tile waits for space.
                writesInProgress.incrementAndGet()
                try {
                    writeQueue.put(WriteTask(task, data, entryPath))
                } catch (e: Exception) {
                    // If put fails, the count is restored before the error reaches the retry
                    // handling below.
                    writesInProgress.decrementAndGet()
                    throw e
                }
                // 注意: tileDone() 不在这里调！由 writeWorker 写完 ZIP 后调
                return
            }
            response.close()
            throw IOException("HTTP unknown")
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Shared failure path for HTTP errors, short bodies, I/O errors and a failed put. The
            // URL's count goes up, and when it reaches MAX_RETRY_COUNT the tile is abandoned and
            // counted as done.
            response?.close()
            LogUtil.w(tag, "Failed " + url + ":" + e.message)
            val newCount = (failedUrls[url] ?: 0) + 1
            if (newCount >= MAX_RETRY_COUNT) {
                LogUtil.e(tag, "Give up after $newCount: $url")
                tileDone()
                return
            }
            failedUrls[url] = newCount
            // The backoff grows by 50 ms per failure: 50 ms after the first failure, 200 ms after
            // the fourth.
            delay(minOf(newCount * 50L, 2000L))
            // If the download stopped during the backoff, the tile is counted as done instead of
            // being requeued.
            if (isDownloading && isActive) retryQueue.put(task) else tileDone()
            return
        }
    }

    /**
     * 写盘 worker。
     * 从 writeQueue 取数据 -> 同步写 ZIP -> 完成后统一更新完成计数。
     */
    private fun zipWriteWorker() {
        // Keeps running after isDownloading drops until the queue is empty and no tile is in
        // flight, so tiles already downloaded still reach the ZIP after a save-and-stop.
        while (isActive && (isDownloading || writeQueue.isNotEmpty() || writesInProgress.get() > 0)) {
            // The 300 ms poll timeout lets the loop re-check its exit condition when no task
            // arrives.
            val task = writeQueue.poll(300, TimeUnit.MILLISECONDS) ?: continue
            try {
                // 在锁内同步写入 ZIP
                synchronized(zipLock) {
                    // Putting, writing and closing the entry form one step under zipLock, so a
                    // close from another path cannot fall between them.
                    zipOut?.putNextEntry(ZipEntry(task.entryPath))
                    zipOut?.write(task.data)
                    zipOut?.closeEntry()
                }
                // The completion count and the stall heartbeat change only after a successful
                // write.
                completedCount.incrementAndGet()
                lastCompletedTime = System.currentTimeMillis() // heartbeat for stallMonitor
                tileDone()
            } catch (e: Exception) {
                LogUtil.e("zipWriteWorker", "write failed ${task.entryPath}: " + e.message)
                tileDone() // 写盘失败也计入完成（避免死等完成）
            } finally {
                // This runs after tileDone, so the tryComplete set off by the last tile still sees
                // this write in flight and returns. Completion is then picked up by onQueueEmpty
                // in an idle worker or by progressUpdater.
                writesInProgress.decrementAndGet()
            }
        }
    }

    /**
     * Guards zipOut and the check-and-set of isExporting in tryComplete.
     */
    private val zipLock = Any()

    /**
     * Starts the export once every tile is finished and nothing is queued or being written. The
     * checks and the setting of isExporting happen together under zipLock, so however many of the
     * workers, progressUpdater and stallMonitor call it, completeDownloadBg is launched once.
     */
    private fun tryComplete() {
        synchronized(zipLock) {
            if (isExporting) return
            if (!productionDone) return
            if (pendingTiles.get() > 0 || writeQueue.isNotEmpty() || writesInProgress.get() > 0) return
            isExporting = true
        }
        // If the download scope has already been cancelled and cleared, a new IO scope runs the
        // export instead.
        val scope = coroutineScope
        if (scope == null) {
            CoroutineScope(Dispatchers.IO).launch {
                completeDownloadBg()
            }
            return
        }
        scope.launch { completeDownloadBg() }
    }

    /**
     * Finishes one tile. Before productionDone is raised, a count that reaches zero does not start
     * completion.
     */
    private fun tileDone() {
        if (pendingTiles.decrementAndGet() <= 0 && productionDone) {
            tryComplete()
        }
    }

    /**
     * Called by workers that found no task. It lets completion happen after the last write has
     * ended, when the tryComplete from tileDone came too early.
     */
    private fun onQueueEmpty() {
        if (productionDone && pendingTiles.get() <= 0 && writeQueue.isEmpty() && writesInProgress.get() <= 0) {
            tryComplete()
        }
    }

    /**
     * UI进度更新(剩余瓦片少于 10 个时每 100ms，否则每 300ms)。
     *
     * 单调赋值，UI 只刷新真实完成进度。
     * 卡顿/完成判断独立处理。
     */
    private suspend fun progressUpdater() {
        // Polls completedCount, capped at count, and sends changes to the dialog and to the
        // periodic snapshot; for example, 250 of 1000 shows as 25 % in updateProgress.
        var lastPb = 0L
        var allDoneSince = 0L
        while (isDownloading && isActive) {
            val current = minOf(completedCount.get(), count)
            if (current != lastPb) {
                pb = current
                mOfflineMapInfo?.currentCount = current
                updateProgress()
                maybeSaveProgressAsync()
                lastPb = current
                allDoneSince = 0L
            }
            // Besides the normal completion check, once the shown count reaches the total it
            // starts a 5 s timer and then calls tryComplete again, which still applies its own
            // checks.
            val pending = pendingTiles.get()
            if (productionDone) {
                if (pending <= 0 && writeQueue.isEmpty() && writesInProgress.get() <= 0) {
                    tryComplete()
                } else if (current >= count && allDoneSince == 0L) {
                    // All tiles accounted for, wait a bit in case late writes arrive
                    allDoneSince = System.currentTimeMillis()
                } else if (allDoneSince > 0 && System.currentTimeMillis() - allDoneSince > 5000) {
                    // No new tiles for 5 seconds with production done = force complete
                    LogUtil.w("progressUpdater", "FORCE complete: pb=$current, count=$count, pending=$pending")
                    tryComplete()
                }
            }
            // Polls every 100 ms when fewer than 10 tiles remain and every 300 ms otherwise.
            val interval = if (pending < 10) 100L else 300L
            delay(interval)
        }
    }

    private fun generateDownloadUrl(imgInfo: ImgInfo): String {
        // Requests are spread over the four host prefixes by tile, so a tile always uses the same host.
        val domain = domains[Math.floorMod(imgInfo.x + imgInfo.y, domains.size)]
        // Host example: x=5, y=6 gives 11 mod 4 = 3, so mts3. Only a ru device locale keeps ru as
        // the language, every other locale uses en, and an area in China replaces both with zh-CN.
        val language = if (Locale.getDefault().language == "ru") "ru" else "en"
        val baseUrl = "lyrs=y&hl=${if (isChan) "zh-CN" else language}&gl=cn&x=${imgInfo.x}&y=${imgInfo.y}&z=${imgInfo.z}&scale=$scale"

        return if (isChan) {
            // 中国区域经中转服务器下载
            "203.0.113.10/DownTileMap.php?Durl=".plus(URLEncoder.encode("http://$domain.googleapis.com/maps/vt?$baseUrl", "UTF-8"))
        } else {
            "$domain.googleapis.com/maps/vt?$baseUrl"
        }
    }

    /**
     * The percentage is pb × 100 / count, clamped to 0..100, and is 0 when count is 0 so nothing
     * is divided by zero.
     */
    private fun updateProgress() {
        if (dialogDownProgressBinding == null) return
        // 双重检查：dialog 可能在协程切到主线程执行时被关闭
        if (dialog?.isShowing != true) return
        val safeCount = count
        val progress = if (safeCount > 0) {
            ((pb * 100) / safeCount).toInt().coerceIn(0, 100)
        } else {
            0
        }
        dialogDownProgressBinding!!.pb.setMax(100)
        dialogDownProgressBinding!!.pb.setProgress(progress)
        dialogDownProgressBinding!!.tvPb.setText(pb.toString())
        dialogDownProgressBinding!!.tvPbMax.setText(count.toString())
    }

    /**
     * Saves at most once per PROGRESS_SAVE_INTERVAL_MS. The first call always saves because
     * lastProgressSaveTime starts at 0.
     */
    private fun maybeSaveProgressAsync() {
        val now = System.currentTimeMillis()
        if (now - lastProgressSaveTime < PROGRESS_SAVE_INTERVAL_MS) return
        lastProgressSaveTime = now
        val fi = mOfflineMapInfo ?: return
        // 复制快照后在后台写入数据库, 避免数据竞争
        val snapshot = fi.copy(currentCount = pb)
        lifecycleScope.launch(Dispatchers.IO) {
            BoxManager.putEntity(OfflineMapInfo::class.java, snapshot)
        }
    }

    /**
     * Waits for queued and in-flight writes, closes the ZIP under zipLock, renames the .tmp file
     * to its final name and then runs the UI step on Main. Close and rename errors are swallowed,
     * so the UI step runs in every case.
     */
    private suspend fun completeDownloadBg() {
        // 等待所有待写入磁盘的任务落盘
        while (writeQueue.isNotEmpty() || writesInProgress.get() > 0) {
            delay(100)
        }
        try {
            // Close ZIP
            synchronized(zipLock) {
                try { zipOut?.close() } catch (_: Exception) {}
                zipOut = null
            }
            // rename .tmp -> .zip
            val tmpPath = "$zipTargetPath.tmp"
            try {
                File(tmpPath).renameTo(File(zipTargetPath))
            } catch (_: Exception) {
            }
        } catch (e: Exception) {
            LogUtil.e("completeDownloadBg", "err: " + e.message)
        }
        // 切回主线程做 UI 收尾
        withContext(Dispatchers.Main) {
            completeDownloadUi()
        }
    }

    // -------------------------------------------------------------------------
    // 完成收尾不能阻塞 UI: Refresh 通过协程 async 跑, showxxxDialog 快速跑
    //
    fun completeDownloadUi() {
        // Lowering isDownloading stops the worker loops, and lowering productionDone keeps late
        // tileDone calls from reaching tryComplete. The record is marked complete with the written
        // count and saved off the main thread.
        try {
            // 1，先重置状态
            isDownloading = false
            productionDone = false
            mOfflineMapInfo?.currentCount = completedCount.get()
            mOfflineMapInfo?.isComplete = true

            // 2，触发 put 绑定 mOfflineMapInfo (异步写盘不 block)
            putssAsync()
            isShow = true
            // 后台刷新围栏和标记点，再刷新离线瓦片
            lifecycleScope.launch {
                // Fences are redrawn from the database 500 ms later so the new area shows, and the
                // AMap tiles are reloaded 300 ms after that.
                delay(500)
                refreshFencesAndMarkersAsync()
                // 下载完成后刷新标记点，然后将当前地图刷新以显示离线瓦片
                delay(300)
                refreshMapWithOfflineTiles()
            }
        } catch (e: Exception) {
            LogUtil.e("completeDownloadUi", "err: " + e.message)
        }
        // 关闭进度对话框
        try { dialog?.dismiss() } catch (e: Exception) { /* ignore */ }
        // 3，Dialog 等待用户选择
        showCompletionDialog()
        // This also cancels the coroutine in completeDownloadBg that called this method; nothing
        // follows the call there, so nothing is lost.
        coroutineScope?.cancel()
        coroutineScope = null
    }

    /**
     * Offers to switch to the main map. The Yes button stores AMap as the map type and fixed AMAP
     * and OSM values before opening MainMapActivity, while key code 7 with Yes focused only opens
     * it. Keys 1 and 2 move focus between the buttons, and every key event is consumed.
     */
    private fun showCompletionDialog() {
        val alDialog = showAlertDialog(
                getString(R.string.down_done_skip),
                getString(R.string.no),
                getString(R.string.yes)
        ) {
            JMapFactory.mapType = MapType.A_MAP
            putString2Sp("MAP_TYPE", "AMAP")
            putIntToSp("AMAP", 4)
            putIntToSp("OSM", 4)
            startActivity(buildIntent(MainMapActivity::class.java))
            finish()
        }
        val btn1 = alDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
        val btn2 = alDialog.getButton(AlertDialog.BUTTON_POSITIVE)
        btn2.requestFocus()
        btn2.isSelected
        alDialog.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                isRefreshing = false
                when (keyCode) {
                    KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2 -> {
                        if (btn2.isFocused) {
                            btn1.requestFocus()
                        } else if (btn1.isFocused) {
                            btn2.requestFocus()
                        }
                    }
                    KeyEvent.KEYCODE_7 -> {
                        alDialog.dismiss()
                        if (btn2.isFocused) {
                            startActivity(buildIntent(MainMapActivity::class.java))
                            finish()
                        }
                    }
                }
                isRefreshing = true
            }
            true
        }
    }

    /**
     * Converts the top-left and bottom-right pixels of the map view into coordinates, picks the
     * zoom levels, computes the ranges on Default and applies them on the main thread. If the map
     * or either conversion is missing, nothing happens.
     */
    fun computeImgCount() {
        val basePj = jMap ?: return
        // rootView 已经在 onLayout 后才有真实 left/top/right/bottom
        val left = binding.rootView.left
        val top = binding.rootView.top
        val right = binding.rootView.right
        val bottom = binding.rootView.bottom

        val pointLt = basePj.xy2LatLng(left, top) ?: return
        val pointRb = basePj.xy2LatLng(right, bottom) ?: return

        val pjPointLt = JPosition(pointLt.x.toDouble(), pointLt.y.toDouble())
        val pjPointRb = JPosition(pointRb.x.toDouble(), pointRb.y.toDouble())

        // After a refresh, only the level equal to the truncated current zoom is kept; at zoom
        // 12.7 that is the MapZoom with zoom 12.
        val zooms = if (isXiufu) {
            mapZooms.filter { it.zoom == basePj.getCurrentZoom().toInt() }
        } else {
            mapZooms.toList()
        }
        isXiufu = false
        lifecycleScope.launch {
            val result = withContext(Dispatchers.Default) {
                computeTileInfoInternal(pjPointLt, pjPointRb, zooms)
            }
            applyComputeResult(result)
        }
    }

    /**
     * 计算各缩放级别的瓦片范围、总数和预计大小（在后台线程执行）。
     */
    private fun computeTileInfoInternal(
        startPosition: JPosition,
        endPosition: JPosition,
        selectedZooms: List<MapZoom>
    ): TileComputeResult {
        // For each selected zoom, the two corners become tile indices and their min and max form
        // an inclusive rectangle, so corners inside the same tile still count as one tile.
        var tempCount = 0L
        val result = ArrayList<TileInfo>(selectedZooms.size)

        // lat comes from the start corner and lng from the end corner; the pair becomes the stored
        // position of the area.
        val lat = startPosition.lat
        val lng = endPosition.lng
        // The area counts as China only when both corners are inside; if one corner is outside,
        // every tile goes to the direct host.
        val isChanRegion = !JMapCoord.outOfChina(startPosition.lat, startPosition.lng) &&
                !JMapCoord.outOfChina(endPosition.lat, endPosition.lng)

        for (info in selectedZooms) {
            if (!info.isSel()) continue

            val startPoint: Point = latLng2Xy(startPosition.lat, startPosition.lng, info.zoom.toDouble())
            val startTilePoint: Point =
                latLng2Xy(endPosition.lat, endPosition.lng, info.zoom.toDouble())
            val startX = minOf(startPoint.x, startTilePoint.x)
            val endX = maxOf(startPoint.x, startTilePoint.x)
            val startY = minOf(startPoint.y, startTilePoint.y)
            val endY = maxOf(startPoint.y, startTilePoint.y)

            tempCount += (endX - startX + 1L) * (endY - startY + 1L)
            result.add(TileInfo(startX, endX, startY, endY, info.zoom))
        }

        // Ten per tile, treated as kilobytes by the checks below. For example, 200,000 tiles give
        // 2,000,000, and 1024 × that is about 2.05e9 bytes: above the 1 GiB cap but below the 10
        // GiB cap used for the it and ru locales.
        val size = tempCount * 10

        // 地区限制检查
        val error = when {
            (Locale.getDefault().language == "it" || Locale.getDefault().language == "ru")
                && 1024 * size > 10L * 1024 * 1024 * 1024 ->
                ComputeError.TOO_LARGE_IT_RU
            else ->
                when {
                    // For it and ru locales within their cap this branch is false, so free space
                    // decides. Free space is checked only when no size cap was exceeded.
                    Locale.getDefault().language != "it"
                        && Locale.getDefault().language != "ru"
                        && 1024 * size > 1024 * 1024 * 1024.toLong() -> ComputeError.TOO_LARGE
                    1024 * size > getSDAvailableSize() -> ComputeError.INSUFFICIENT_STORAGE
                    else -> null
                }
        }
        return TileComputeResult(result, tempCount, size, isChanRegion, lat, lng, 256, error)
    }

    /**
     * Replaces xys and count even when an error is reported; only a null error opens the naming
     * dialog that can start a download.
     */
    private fun applyComputeResult(result: TileComputeResult) {
        xys.clear()
        xys.addAll(result.tileInfos)
        count = result.totalCount
        scale = 2
        isChan = result.isChanRegion

        when (result.error) {
            ComputeError.TOO_LARGE_IT_RU -> {
                showToast(getString(R.string.no_more_than_10g), Gravity.CENTER)
            }
            ComputeError.TOO_LARGE -> {
                showToast(getString(R.string.no_more_than_1g), Gravity.CENTER)
            }
            ComputeError.INSUFFICIENT_STORAGE -> {
                // Offers to open MapManagerActivity. Volume keys swap focus, and the 502 key
                // dismisses the dialog, opening the manager only when Yes has focus.
                val alDialog = showAlertDialog(
                        getString(R.string.insufficient_memory),
                        getString(R.string.no),
                        getString(R.string.yes)
                ) {
                    startActivity(MapManagerActivity::class.java)
                }
                val btn1 = alDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                val btn2 = alDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                btn2.requestFocus()
                btn2.isSelected = true
                alDialog.setOnKeyListener { _, keyCode, event ->
                    if (event.action == KeyEvent.ACTION_DOWN) {
                        when (keyCode) {
                            KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN -> {
                                if (btn2.isFocused) {
                                    btn1.requestFocus()
                                } else if (btn1.isFocused) {
                                    btn2.requestFocus()
                                }
                            }
                            502 -> {
                                alDialog.dismiss()
                                if (btn2.isFocused) {
                                    startActivity(MapManagerActivity::class.java)
                                }
                            }
                        }
                    }
                    true
                }
            }
            null -> {
                showDownMapDialog(
                    Const.getSizeStr(result.size),
                    result.lat,
                    result.lng,
                    result.sc
                )
            }
        }
    }

    /**
     * 根据当前可视区域计算瓦片数并更新提示信息。
     */
    private suspend fun updateTipInfo() {
        // 如果正在下载中，不再更新提示信息（避免干扰下载进度）
        if (isDownloading) return

        // Counts the tiles of all selected levels and of the current level alone and shows them as
        // current/total, for example "12/3400", using the same arithmetic as
        // computeTileInfoInternal.
        val basePj = jMap ?: return
        // rootView 已经 layout 后 left/top/right/bottom 才有意义
        val left = binding.rootView.left
        val top = binding.rootView.top
        val right = binding.rootView.right
        val bottom = binding.rootView.bottom

        try {
            val pointLt = basePj.xy2LatLng(left, top) ?: return
            val pointRb = basePj.xy2LatLng(right, bottom) ?: return
            val pjPointLt = JPosition(pointLt.x.toDouble(), pointLt.y.toDouble())
            val pjPointRb = JPosition(pointRb.x.toDouble(), pointRb.y.toDouble())
            val zooms = mapZooms.toList()
            val (total, currentZoomCount) = withContext(Dispatchers.Default) {
                var allCount = 0L
                var zoomCount = 0L
                // The current zoom is truncated, so 12.7 matches level 12; if no selected level
                // matches, the first number stays 0.
                val currentZoom = jMap?.getCurrentZoom()?.toInt()
                for (zoom in zooms) {
                    if (!zoom.isSel()) continue
                    val p1 = latLng2Xy(pjPointLt.lat, pjPointLt.lng, zoom.zoom.toDouble())
                    val p2 = latLng2Xy(pjPointRb.lat, pjPointRb.lng, zoom.zoom.toDouble())
                    val n = (maxOf(p1.x, p2.x) - minOf(p1.x, p2.x) + 1L) *
                            (maxOf(p1.y, p2.y) - minOf(p1.y, p2.y) + 1L)
                    allCount += n
                    if (zoom.zoom == currentZoom) zoomCount = n
                }
                Pair(allCount, zoomCount)
            }
            // 计算完成后再次检查：计算期间可能已经开始下载
            if (isDownloading) return

            // Keeps the view update on the UI thread after the counting on Default.
            withContext(Dispatchers.Main) {
                binding.tvTip.text = getString(R.string.img_count) + ":" + currentZoomCount + "/" + total
            }
        } catch (e: Exception) {
            LogUtil.e("updateTipInfo", "err: " + e.message)
        }
    }

    /**
     * Free bytes, computed as block size × available blocks, on the storage that holds the public
     * Downloads directory.
     */
    private fun getSDAvailableSize(): Long {
        val path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        val fs = StatFs(path.path)
        return fs.blockSize.toLong() * fs.availableBlocks
    }

    /**
     * Pending debounced tip update; each camera stop replaces it, and onDestroy cancels it.
     */
    private var tipInfoJob: Job? = null

    override fun onMapLoaded() {
        super.onMapLoaded()
    }

    override fun onMapClick(jPosition: JPosition) {
        super.onMapClick(jPosition)
        // A map click after a marker click closes whichever info window is open, AMap or OSM, and
        // forgets the selected markers.
        if (isMarkerClick) {
            isMarkerClick = false
            isRefreshing = false
            clickJMarker?.hideInfoWindow()
            clickJosmMarker?.closeInfoWindow()
            hideOsmInfoWindow()

            clickJMarker = null
            clickJosmMarker = null
        }
    }

    override fun onCameraIdle() {
        super.onCameraIdle()
        // 镜头移动后延迟更新提示信息。
        scheduleUpdateTipInfo()
    }

    /**
     * Cancels the previous pending update, so only the last camera stop within
     * TIP_INFO_DEBOUNCE_MS leads to a count.
     */
    private fun scheduleUpdateTipInfo() {
        tipInfoJob?.cancel()
        tipInfoJob = lifecycleScope.launch {
            delay(TIP_INFO_DEBOUNCE_MS)
            updateTipInfo()
        }
    }

    /**
     * Detaches the OSM info view from its parent. The removal is posted to the UI thread and may
     * happen after this method returns.
     */
    private fun hideOsmInfoWindow() {
        val binding = infowindowBinding ?: return
        if (binding.root.parent != null) {
            runOnUiThread {
                (binding.root.parent as ViewGroup).removeView(binding.root)
            }
        }
    }

    // -------------------------------------------------------------------------

    override fun getContentLayout(): Int {
        return R.layout.activity_offline_map
    }

    override fun setListenerScope() {
        addOnClickListener(binding.btnDownLoad, binding.btnCleanMap)
    }

    /**
     * Download requires a usable network first. Without Wi-Fi the user must confirm before tiles
     * are counted, and a successful count opens the naming dialog through applyComputeResult.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            binding.btnDownLoad.id -> {
                if (!Const.isNetPingUsable(activity)) {
                    showToast(getString(R.string.no_int), Gravity.CENTER)
                    return
                }
                if (!Const.isConnectedWifi(activity)) {
                    val alDialog =
                            showAlertDialog(getString(R.string.notconnectwifi)) {
                                computeImgCount()
                            }
                    val btn1 = alDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                    val btn2 = alDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                    btn2.requestFocus()
                    btn2.isSelected = true
                    // Volume keys move focus between the two buttons, and the 502 key confirms
                    // only when Yes has focus; every key event is consumed.
                    alDialog.setOnKeyListener { _, keyCode, event ->
                        if (event.action == KeyEvent.ACTION_DOWN) {
                            when (keyCode) {
                                KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN -> {
                                    if (btn2.isFocused) {
                                        btn1.requestFocus()
                                    } else if (btn1.isFocused) {
                                        btn2.requestFocus()
                                    }
                                }
                                502 -> {
                                    alDialog.dismiss()
                                    if (btn2.isFocused) {
                                        computeImgCount()
                                    }
                                }
                            }
                        }
                        true
                    }
                } else {
                    computeImgCount()
                }
            }
            binding.btnCleanMap.id -> {
                startActivity(MapManagerActivity::class.java)
            }
        }
    }

    /**
     * Asks for the area name and zoom levels. Both confirm paths require a non-empty name and
     * start downLoadMap on IO with the size, position and sc worked out earlier.
     */
    private fun showDownMapDialog(size: String, lat: Double, lng: Double, sc: Int) {
        val binding = DialogDownMapOptionBinding.inflate(LayoutInflater.from(activity))
        initMapZoomRv(binding.rv)
        val dialog =
                AlertDialog.Builder(activity)
                        .setView(binding.root)
                        .setCancelable(false)
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.confirm) { _, _ ->
                            areaName = binding.etAreaName.text.toString()
                            if (areaName.isEmpty()) {
                                showToast(R.string.pls_enter_area_name, Gravity.CENTER)
                                return@setPositiveButton
                            }
                            lifecycleScope.launch(Dispatchers.IO) {
                                downLoadMap(size, lat, lng, sc)
                            }
                        }
                        .create()

        dialog.window?.apply {
            // The window is made non-focusable while the immersive system UI flags are applied to
            // its decor view, and focusable again before it is shown.
            setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            )
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        }

        dialog.show()

        val btn1 = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
        val btn2 = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        binding.etAreaName.requestFocus()
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(binding.etAreaName, InputMethodManager.SHOW_IMPLICIT)
        // Returns false, so keys also reach the dialog's normal handling, including typing into
        // the name field. Volume up cycles focus name → confirm → cancel, and volume down cycles
        // name → cancel → confirm.
        dialog.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                when (keyCode) {
                    KeyEvent.KEYCODE_BACK -> {
                        dialog.dismiss()
                    }
                    // The 502 key acts on the focused control: on cancel it closes the dialog, on
                    // the name field it shows the keyboard, and on confirm it checks the name and
                    // starts the download.
                    502 -> {
                        if (btn1.hasFocus()) dialog.dismiss()
                        else if (binding.etAreaName.hasFocus()) {
                            val imm =
                                    getSystemService(Context.INPUT_METHOD_SERVICE) as
                                            InputMethodManager
                            imm.showSoftInput(binding.etAreaName, InputMethodManager.SHOW_IMPLICIT)
                        } else if (btn2.hasFocus()) {
                            val name = binding.etAreaName.text.toString()
                            areaName = name
                            if (areaName.isEmpty()) {
                                showToast(R.string.pls_enter_area_name, Gravity.CENTER)
                            } else {
                                dialog.dismiss()
                                lifecycleScope.launch(Dispatchers.IO) {
                                    downLoadMap(size, lat, lng, sc)
                                }
                            }
                        }
                    }
                    KeyEvent.KEYCODE_VOLUME_UP -> {
                        if (binding.etAreaName.isFocused) btn2.requestFocus()
                        else if (btn2.isFocused) btn1.requestFocus()
                        else if (btn1.isFocused) binding.etAreaName.requestFocus()
                    }
                    KeyEvent.KEYCODE_VOLUME_DOWN -> {
                        if (binding.etAreaName.isFocused) btn1.requestFocus()
                        else if (btn1.isFocused) btn2.requestFocus()
                        else if (btn2.isFocused) binding.etAreaName.requestFocus()
                    }

                }
            }
            false
        }
    }

    /**
     * The standard Web Mercator tile index at zoom z. For example, lat 0 and lng 0 at z = 1 give n
     * = 2, x = floor(0.5 × 2) = 1 and y = floor((1 − 0) / 2 × 2) = 1.
     */
    fun latLng2Xy(lat: Double, lng: Double, z: Double): Point {
        val n = 2.0.pow(z)
        val x = floor((lng + 180) / 360 * n)
        val y =
                floor((1 - ln(tan(Math.toRadians(lat)) + 1 / cos(Math.toRadians(lat))) / PI) /
                        2 * n)
        return Point(x.toInt(), y.toInt())
    }

    /**
     * The adapter works directly on mapZooms, so ticking a box changes the selection that later
     * counts read.
     */
    private fun initMapZoomRv(rv: RecyclerView) {
        adapterSelMapZoom = AdapterSelMapZoom(R.layout.item_map_zoom, mapZooms)
        rv.adapter = adapterSelMapZoom
        adapterSelMapZoom!!.addOnClickListener(R.id.cb_zoom)
        adapterSelMapZoom!!.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as MapZoom
            item.setSel((view as CheckBox).isChecked)
        }
    }

    /**
     * Serializes the current ranges on Default, then builds the record and starts the download on
     * Main; lifecycleScope.launch runs on the main dispatcher even when called from IO.
     */
    fun downLoadMap(size: String, lat: Double, lng: Double, sc: Int) {
        lifecycleScope.launch {
            val mapRangesStr = withContext(Dispatchers.Default) {
                Gson().toJson(xys)
            }
            withContext(Dispatchers.Main) {
                startDownLoadMapUi(size, lat, lng, sc, mapRangesStr)
            }
        }
    }

    /**
     * Builds the record from the name, position, tile total, size string and sc, with progress 0.
     * createTime is the name's hashCode, so two areas with the same name get the same createTime.
     */
    fun startDownLoadMapUi(size: String, lat: Double, lng: Double, sc: Int, mapRangesStr: String) {
        mOfflineMapInfo = OfflineMapInfo(
                areaName,
                lat,
                lng,
                count,
                size,
                0L,
                sc,
                tileRanges = mapRangesStr,
                createTime = areaName.hashCode().toLong()
        )
        // 保存围栏信息 (含计算好的四角位坐标)
        saveFenceInfo()

        // The progress dialog is built before startDown, so updateProgress has views to draw into.
        pb = 0
        dialogDownProgressBinding = DialogDownProgressBinding.inflate(LayoutInflater.from(activity))
        dialogDownProgressBinding!!.pb.setMax(100)
        dialogDownProgressBinding!!.tvPbMax.setText(count.toString())
        dialog =
                AlertDialog.Builder(activity)
                        .setView(dialogDownProgressBinding!!.root)
                        .setMessage(getString(R.string.downloading))
                        .setNegativeButton(
                                R.string.save_downloaded,
                                DialogInterface.OnClickListener { _, _ ->
                                    saveDownloadProgressAndStop()
                                }
                        )
                        .setCancelable(false)
                        .create()
        dialog?.window?.apply {
            setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            )
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        }
        dialog?.show()
        val button = dialog?.getButton(AlertDialog.BUTTON_NEGATIVE)
        button?.requestFocus()
        button?.isSelected = true
        // The 502 key dismisses the dialog and saves and stops only when the save button has
        // focus. Every other key is consumed, so Back does nothing while the download runs.
        dialog?.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == 502) {
                dialog?.dismiss()
                if (button?.isFocused == true) {
                    saveDownloadProgressAndStop()
                }
            }
            true
        }
        // Runs last, after the record has been saved and the dialog is showing.
        startDown()
    }

    /**
     * 保存已下载进度并停止下载。
     *
     * 停止剩余下载，等待已入队瓦片写盘后关闭 ZIP，并保存当前进度。
     */
    private fun saveDownloadProgressAndStop() {
        // Lowering isDownloading ends the download loops, and lowering productionDone keeps
        // tileDone and onQueueEmpty from starting the normal completion. The writer still empties
        // its queue; this coroutine waits for that, then closes and renames the ZIP and saves the
        // record with the written count. The record is not marked complete, so drawFencesFromData
        // draws no fence for it.
        isDownloading = false
        productionDone = false
        lifecycleScope.launch(Dispatchers.IO) {
            // 等待所有待写入磁盘的任务落盘
            while (writeQueue.isNotEmpty() || writesInProgress.get() > 0) {
                delay(100)
            }
            mOfflineMapInfo?.currentCount = completedCount.get()
            // ZIP 关闭
            synchronized(zipLock) {
                try { zipOut?.close() } catch (_: Exception) {}
                zipOut = null
            }
            try { File("$zipTargetPath.tmp").renameTo(File(zipTargetPath)) } catch (_: Exception) {}
            // 取消协程任务
            coroutineScope?.cancel()
            coroutineScope = null
            // Switch back to Main for UI
            withContext(Dispatchers.Main) {
                putssAsync()
            }
        }
    }

    /**
     * Saves the current record object on IO; unlike maybeSaveProgressAsync, it passes the object
     * itself rather than a copy.
     */
    fun putssAsync() {
        val mapInfo = mOfflineMapInfo ?: return
        lifecycleScope.launch(Dispatchers.IO) {
            BoxManager.putEntity(OfflineMapInfo::class.java, mapInfo)
        }
    }

    /**
     * Stops the loops, cancels the debounced tip job, closes the ZIP under zipLock, drops queued
     * tiles and removes the drawn fences. The .tmp file is not renamed on this path.
     */
    override fun onDestroy() {
        super.onDestroy()
        // activity 销毁,清理所有协程任务
        isDownloading = false
        productionDone = false
        // 取消 tipInfoJob 避免 destroy 后仍访问 map
        tipInfoJob?.cancel()
        // zipOut 关闭应加锁 (zipWorker 可能还在写)
        synchronized(zipLock) {
            try { zipOut?.close() } catch (_: Exception) {}
            zipOut = null
        }
        writeQueue.clear()
        checkDowm.cancel()
        coroutineScope?.cancel()
        coroutineScope = null
        hideFence()
    }

    /**
     * Volume keys switch the selection between the download and clean buttons. The 502 key shows
     * the selected button pressed for 200 ms and runs the same checks as onClick. Key 504 opens
     * CompassActivity, and 503 and 505 zoom in and out. Every key is still passed to the base
     * class afterwards.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN -> {
                if (binding.btnDownLoad.isSelected) {
                    binding.btnDownLoad.isSelected = false
                    binding.btnCleanMap.isSelected = true
                } else {
                    binding.btnDownLoad.isSelected = true
                    binding.btnCleanMap.isSelected = false
                }
            }
            502 -> {
                if (binding.btnDownLoad.isSelected) {
                    binding.btnDownLoad.isPressed = true
                    binding.btnDownLoad.postDelayed(
                            {
                                binding.btnDownLoad.isPressed = false
                                binding.btnDownLoad.isSelected = false
                            },
                            200
                    )
                    if (!Const.isNetPingUsable(activity)) {
                        showToast(getString(R.string.no_int), Gravity.CENTER)
                    } else if (!Const.isConnectedWifi(activity)) {
                        val alDialog =
                                showAlertDialog(getString(R.string.notconnectwifi)) {
                                    computeImgCount()
                                }
                        val btn1 = alDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                        val btn2 = alDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                        btn2.requestFocus()
                        alDialog.setOnKeyListener { _, keyCode, event ->
                            if (event.action == KeyEvent.ACTION_DOWN) {
                                when (keyCode) {
                                    KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN -> {
                                        if (btn2.isFocused) {
                                            btn1.requestFocus()
                                        } else if (btn1.isFocused) {
                                            btn2.requestFocus()
                                        }
                                    }
                                    502 -> {
                                        alDialog.dismiss()
                                        if (btn2.isFocused) {
                                            computeImgCount()
                                        }
                                    }
                                }
                            }
                            true
                        }
                    } else {
                        computeImgCount()
                    }
                } else if (binding.btnCleanMap.isSelected) {
                    binding.btnCleanMap.isPressed = true
                    binding.btnCleanMap.postDelayed(
                            {
                                binding.btnCleanMap.isPressed = false
                                binding.btnCleanMap.isSelected = false
                            },
                            200
                    )
                    startActivity(MapManagerActivity::class.java)
                }
            }
            504 -> {
                startActivity(buildIntent(CompassActivity::class.java))
            }
            503 -> {
                if (JMapFactory.mapType == MapType.OSM_MAP) {
                    jMap?.changeCamera(CameraUpdateFactory.zoomIn(), null, true)
                } else {
                    jMap?.changeCamera(CameraUpdateFactory.zoomIn(), null, true)
                }
            }
            505 -> {
                if (JMapFactory.mapType == MapType.OSM_MAP) {
                    jMap?.changeCamera(CameraUpdateFactory.zoomOut(), null, false)
                } else {
                    jMap?.changeCamera(CameraUpdateFactory.zoomOut(), null, true)
                }
            }

            else -> {}
        }
        return super.onKeyDown(keyCode, event)
    }

    // ============ 多地围栏相关 ============

    /**
     * 获取当前地图的四个角坐标（转换为 WGS-84），用于计算围栏坐标。
     */
    private fun getMapCorners(): Map<String, JPosition>? {
        // Converts the four view corners, clockwise from top-left, and then applies gcj2Wgs. A
        // failed conversion throws at !!, and the method then returns null.
        val basePj = jMap ?: return null
        val rootView = binding.rootView
        val result = mutableMapOf<String, JPosition>()

        try {
            val left = rootView.left
            val top = rootView.top
            val right = rootView.right
            val bottom = rootView.bottom

            // Convert the four corner points to WGS-84
            val points = listOf(
                    Point(left, top),
                    Point(right, top),
                    Point(right, bottom),
                    Point(left, bottom)
            )

            val latLngs = points.map { point ->
                basePj.xy2LatLng(point.x, point.y)!!
            }

            // Element 0 of each converted pair becomes the latitude and element 1 the longitude of
            // the JPosition.
            val topLeft = JMapCoord.gcj2Wgs(latLngs[0].x.toDouble(), latLngs[0].y.toDouble())
            result["top_left"] = JPosition(topLeft[0], topLeft[1])

            val topRight = JMapCoord.gcj2Wgs(latLngs[1].x.toDouble(), latLngs[1].y.toDouble())
            result["top_right"] = JPosition(topRight[0], topRight[1])

            val bottomRight = JMapCoord.gcj2Wgs(latLngs[2].x.toDouble(), latLngs[2].y.toDouble())
            result["bottom_right"] = JPosition(bottomRight[0], bottomRight[1])

            val bottomLeft = JMapCoord.gcj2Wgs(latLngs[3].x.toDouble(), latLngs[3].y.toDouble())
            result["bottom_left"] = JPosition(bottomLeft[0], bottomLeft[1])
            LogUtil.e("getMapCorners", "corners==${Gson().toJson(result)}")

            return if (result.size == 4) result else null
        } catch (e: Exception) {
            LogUtil.e("getMapCorners", "Failed to get map corners: " + e.message)
            return null
        }
    }

    /**
     * 保存围栏信息到数据库。
     *
     * 逻辑:如果能获取到地图四角坐标，则写入围栏坐标并校验后保存；
     *       否则只保存基础信息,不修改围栏坐标。
     */
    private fun saveFenceInfo() {
        // When all four corners are available, it builds a copy holding them and saves it at once
        // if isValidFenceCoordinates accepts it; otherwise it saves the record unchanged. A
        // missing corner key falls back to 0.0.
        try {
            val fence = mOfflineMapInfo
            if (fence == null) {
                LogUtil.w("saveFenceInfo", "fenceInfo is null, skip saving")
                return
            }

            // 获取地图可视区域的四角经纬度
            val corners = getMapCorners()

            // 检查corners是否有效
            if (corners != null && corners.size == 4) {
                try {
                    // copy 并写入围栏四角坐标
                    val updated = fence.copy(
                            topLeftLat = corners["top_left"]?.lat ?: 0.0,
                            topLeftLng = corners["top_left"]?.lng ?: 0.0,
                            topRightLat = corners["top_right"]?.lat ?: 0.0,
                            topRightLng = corners["top_right"]?.lng ?: 0.0,
                            bottomRightLat = corners["bottom_right"]?.lat ?: 0.0,
                            bottomRightLng = corners["bottom_right"]?.lng ?: 0.0,
                            bottomLeftLat = corners["bottom_left"]?.lat ?: 0.0,
                            bottomLeftLng = corners["bottom_left"]?.lng ?: 0.0
                    )
                    // 验证坐标有效性后再保存
                    if (!isValidFenceCoordinates(updated)) {
                        LogUtil.w("saveFenceInfo", "Invalid fence coordinates, skip saving")
                        return
                    }
                    // The record is replaced only after it passes validation, so later saves keep
                    // the corners.
                    mOfflineMapInfo = updated
                    // 立即保存
                    CoroutineScope(Dispatchers.IO).launch {
                        BoxManager.putEntity(OfflineMapInfo::class.java, updated)
                    }
                } catch (e: Exception) {
                    LogUtil.e("saveFenceInfo", "Failed to update fence: " + e.message)
                }
            } else {
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        mOfflineMapInfo?.let {
                            BoxManager.putEntity(OfflineMapInfo::class.java, it)
                        }
                    } catch (e: Exception) {
                        LogUtil.e("saveFenceInfo", "Failed to save basic fence: " + e.message)
                    }
                }
            }
        } catch (e: Exception) {
            LogUtil.e("saveFenceInfo", "Unexpected error: " + e.message)
        }
    }

    /**
     * 验证围栏坐标的有效性。
     * @param fence 要验证的离线地图信息
     * @return true 如果坐标有效，false 否则
     */
    private fun isValidFenceCoordinates(fence: OfflineMapInfo): Boolean {
        // 检查坐标范围是否合理 (纬度: -90 ~ 90, 经度: -180 ~ 180)
        if (fence.topLeftLat !in -90.0..90.0 || fence.topLeftLng !in -180.0..180.0) {
            // Only the top-left and bottom-right corners are range-checked; for example, a
            // latitude of 95 fails here.
            LogUtil.w("isValidFenceCoordinates", "Invalid top-left coordinates")
            return false
        }
        if (fence.bottomRightLat !in -90.0..90.0 || fence.bottomRightLng !in -180.0..180.0) {
            LogUtil.w("isValidFenceCoordinates", "Invalid bottom-right coordinates")
            return false
        }

        // 检查坐标不是默认值 0
        if (fence.topLeftLat == 0.0 && fence.topLeftLng == 0.0 &&
            fence.bottomRightLat == 0.0 && fence.bottomRightLng == 0.0) {
            // Rejected only when all four checked values are zero; a single zero passes.
            LogUtil.w("isValidFenceCoordinates", "All coordinates are zero")
            return false
        }

        return true
    }


    /**
     * Removes every drawn polygon and marker from the map before clearing the lists, so the map
     * and the lists stay in step.
     */
    fun hideFence() {
        for (marker in jMarkers) {
            marker.remove()
        }
        for (polygon in fencePolygons) {
            polygon.remove()
        }
        jMarkers.clear()
        fencePolygons.clear()
    }

    override fun onMarkerClick(marker: Marker, mapView: MapView): Boolean {
        // The cast assumes the marker came from drawFencesFromData. The previous marker's window
        // is closed, the custom info view is shown, and returning true consumes the click.
        val osmMarker = marker as OsmMarker
        LogUtil.d("onMarkerClick", "onMarkerClick2===" + Gson().toJson(osmMarker.tag))
        // 取消上一个 marker 选中
        clickJosmMarker?.closeInfoWindow()
        clickJosmMarker = marker
        // 隐藏并显示新选中的 marker 信息
        hideOsmInfoWindow()
        showOsmInfoWindow(marker, mapView)
        isMarkerClick = true
        return true
    }

    override fun onMarkerClick(jMarker: JMarker) {
        // Only markers tagged with an OfflineMapInfo open an info window, and the previously
        // clicked marker's window is hidden first.
        super.onMarkerClick(jMarker)
        isRefreshing = false
        jMarker.tag?.let {
            val fenceInfo = it as OfflineMapInfo
            LogUtil.d("onMarkerClick", "onMarkerClick1===" + Gson().toJson(fenceInfo))
            LogUtil.d(
                    "onMarkerClick",
                    "onMarkerClick2===" + Gson().toJson(jMarker.getAMarker()?.position)
            )
            // 取消上一个 marker 选中
            clickJMarker?.hideInfoWindow()
            clickJMarker = jMarker
            // 隐藏并显示新选中的 marker 信息
            jMarker.showInfoWindow()
            isMarkerClick = true
        }
        isRefreshing = true
    }

    override fun onPOIClick(poi: Poi) {
        super.onPOIClick(poi)
    }

    override fun onPositionChange(position: JPosition) {
        super.onPositionChange(position)
    }

    override fun onMapLongClick(position: JPosition) {
        super.onMapLongClick(position)
    }

    override fun onMapRotate(rotate: Float) {
        super.onMapRotate(rotate)
    }

    private fun showOsmInfoWindow(marker: Marker, mapView: MapView) {
        // A new info view is inflated on every call. The hideOsmInfoWindow below acts on this new
        // view, which has no parent yet; the caller has already removed the previous one.
        infowindowBinding = InfowindowFenceBinding.inflate(LayoutInflater.from(this))
        // 取消上一个 marker 选中
        clickJosmMarker?.closeInfoWindow()
        clickJosmMarker = marker
        hideOsmInfoWindow()
        infowindowBinding?.let { render(marker, it) }
        // 把 binding root 作为 View 添加到 mapView,
        // 锚点在 marker 坐标上, 底部居中, 向上偏移 25 像素。
        val pos = marker.position
        val params = MapView.LayoutParams(
            MapView.LayoutParams.WRAP_CONTENT,
            MapView.LayoutParams.WRAP_CONTENT,
            pos,
            MapView.LayoutParams.BOTTOM_CENTER,
            0,
            -25
        )
        infowindowBinding?.let {
            mapView.addView(it.root, params)
            mapView.updateViewLayout(it.root, params)
        }
    }

    private fun render(p0: Marker?, view: InfowindowFenceBinding?) {
        // Does nothing unless both arguments are non-null and the marker carries a record.
        if (p0 != null && view != null) {
            val fenceInfo = (p0 as OsmMarker).tag as OfflineMapInfo?
            if (fenceInfo != null) {
                view.lLInfowindow.background = AppCompatResources.getDrawable(this, R.drawable.infowindow_bg)
                view.tvName.text = this.resources.getString(R.string.name) + ":" + fenceInfo.areaName
                view.tvSize.text = this.resources.getString(R.string.name) + ":" + fenceInfo.sizeStr
                view.tvCount.text = this.resources.getString(R.string.img_count) + ":" + fenceInfo.count
                // 只显示名称
                view.tvSourceType.visibility = View.GONE
                view.tvSize.visibility = View.GONE
                view.tvCount.visibility = View.GONE
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOfflineMapDeleted(event: EventOfflineMapDeleted) {
        // EventBus delivers this on the main thread; all fences are redrawn from the database
        // after a record is deleted.
        LogUtil.d("OfflineMapActivity", "Offline map deleted: ${event.areaName}")
        // 删除后重新加载所有围栏和标记点
        lifecycleScope.launch {
            refreshFencesAndMarkersAsync()
        }
    }

    /**
     * 后台加载围栏和标记点数据，再切换回主线程更新地图对象。
     */
    private suspend fun refreshFencesAndMarkersAsync() {
        // Reads every record on IO and draws on Main, so map objects are changed only on the UI
        // thread.
        val fences = withContext(Dispatchers.IO) {
            BoxManager.getAll(OfflineMapInfo::class.java)
        }
        withContext(Dispatchers.Main) {
            drawFencesFromData(fences)
        }
    }

    /**
     * 根据已加载的围栏数据绘制多边形和标记点。
     */
    private fun drawFencesFromData(fences: List<OfflineMapInfo>) {
        // Fences already drawn are removed first, so an empty list leaves no fence on the map.
        hideFence()
        // The earlier fences are already cleared at this point, so an empty database leaves the
        // map bare.
        if (fences.isEmpty()) {
            LogUtil.d("drawFencesFromData", "No offline map fences found")
            return
        }
        // Records that are incomplete or have a zero top-left or bottom-right value are skipped,
        // which leaves partly downloaded areas without a fence.
        for (fenceInfo in fences) {
            // 只绘制已完成且有完整坐标的围栏 (跳过仅保存了基础信息的记录)
            if (fenceInfo.isComplete && fenceInfo.topLeftLat != 0.0 && fenceInfo.topLeftLng != 0.0 &&
                fenceInfo.bottomRightLat != 0.0 && fenceInfo.bottomRightLng != 0.0) {
                // 根据 SP 中的 OSM 设置决定坐标参数
                val isOsm = getIntBySp("OSM") != 3

                // 构建多边形的五个顶点 (闭合)
                val fencePoints = listOf(
                    JPosition(fenceInfo.topLeftLat, fenceInfo.topLeftLng, null, isOsm),
                    JPosition(fenceInfo.topRightLat, fenceInfo.topRightLng, null, isOsm),
                    JPosition(fenceInfo.bottomRightLat, fenceInfo.bottomRightLng, null, isOsm),
                    JPosition(fenceInfo.bottomLeftLat, fenceInfo.bottomLeftLng, null, isOsm),
                    JPosition(fenceInfo.topLeftLat, fenceInfo.topLeftLng, null, isOsm)
                )

                // 绘制围栏多边形
                jMap?.addPolygon(fencePoints, 0x20FF0000, 0x80FF0000.toInt(), 3f).also { polygon ->
                    polygon?.let { fencePolygons.add(it) }
                }

                // 绘制围栏区域的中心点标记
                val centerLat = (fenceInfo.topLeftLat + fenceInfo.bottomRightLat) / 2.0
                // The marker sits at the midpoint of the top-left and bottom-right corners; for
                // example, (30, 120) and (29, 121) give (29.5, 120.5).
                val centerLng = (fenceInfo.topLeftLng + fenceInfo.bottomRightLng) / 2.0

                // Each marker carries its record as its tag, which both marker click handlers read
                // back.
                jMap?.addMarker(
                    JPosition(centerLat, centerLng, null, isOsm),
                    R.mipmap.fence_location,
                    0.5f,
                    0.5f,
                    98f,
                    fenceInfo.areaName,
                    fenceInfo,
                    true
                ).also { marker ->
                    marker?.let { m ->
                        jMarkers.add(m)
                        // OSM 需为每个 marker 单独注册点击回调
                        if (JMapFactory.mapType == MapType.OSM_MAP) {
                            // OSM markers get the click listener one by one; on AMap the last
                            // clicked marker's info window is shown again after the redraw.
                            m.oMarker?.setOnMarkerClickListener(this)
                        } else {
                            // AMap 绘制后重新显示已选中 marker 的 InfoWindow
                            clickJMarker?.let {
                                if (it.tag != null) {
                                    it.showInfoWindow()
                                    clickJMarker = it
                                }
                            }
                        }
                    }
                }
            }
            LogUtil.d("drawFencesFromData", "Drew fence for ${fenceInfo.areaName}")
        }
    }

    /**
     * 停滞监控 - 每 10 秒检查一次完成数：
     * - 仅在下载中、生产完成且 pendingTiles > 0 时检查
     * - 连续 3 次无进展 -> 清空 failedUrls 并重置完成计时
     * - 超过 STALL_TIMEOUT_MS 没有瓦片完成 -> 强制收尾
     */
    private suspend fun stallMonitor() {
        // Every NETWORK_CHECK_INTERVAL_MS it compares completedCount with the last value it saw,
        // but only while tiles are pending after production has finished. Three checks in a row
        // without progress, about 30 s, clear every retry count and restart the stall clock, which
        // also pushes the timeout below back by a full STALL_TIMEOUT_MS.
        var lastCheckTime = System.currentTimeMillis()
        var lastCompleted = 0L
        var noProgressCount = 0

        while (isDownloading && isActive) {
            delay(NETWORK_CHECK_INTERVAL_MS)
            if (!isDownloading || !productionDone) continue
            val currentCompleted = completedCount.get()
            val pending = pendingTiles.get()
            if (pending > 0) {
                if (currentCompleted == lastCompleted) {
                    noProgressCount++
                    val elapsed = System.currentTimeMillis() - lastCheckTime

                    LogUtil.w("stallMonitor", "No progress: pending=$pending, noProgressCount=$noProgressCount, elapsed=${elapsed}ms")

                    // After 30 seconds of no progress, try recovery
                    if (noProgressCount >= 3) {
                        LogUtil.e("stallMonitor", "STALL DETECTED! Attempting recovery...")

                        // 清空失败记录，已放弃的 URL 可重新下载
                        failedUrls.clear()

                        // 重置完成计时
                        lastCompletedTime = System.currentTimeMillis()

                        noProgressCount = 0
                    }
                } else {
                    lastCheckTime = System.currentTimeMillis()
                    lastCompleted = currentCompleted
                    noProgressCount = 0
                }

                // 超过 STALL_TIMEOUT_MS 没有瓦片完成则强制收尾
                val timeSinceLastComplete = System.currentTimeMillis() - lastCompletedTime
                // After STALL_TIMEOUT_MS without a written tile it asks tryComplete to finish, and
                // tryComplete exports only if its own checks pass.
                if (timeSinceLastComplete > STALL_TIMEOUT_MS && pending > 0) {
                    LogUtil.e("stallMonitor", "FORCE complete after stall: completed=${completedCount.get()}, pending=$pending")
                    tryComplete()
                }
            }
        }
    }

    override fun isShowMyLocation(): Boolean = true

    override fun isOpenLocationService(): Boolean = true
}
