/*
 * Serves offline map tiles to AMap from bitmaps that OfflineMapUtil reads, encoding each one as
 * PNG bytes and keeping them in an access-ordered cache. getTile answers from tileCache when it
 * can. Otherwise it either waits up to 3 s on a load already running for the same zoom_x_y key, or
 * starts a background load and returns NO_TILE at once, so the tile appears on a later request.
 * pendingTiles holds one deferred per running key, shared by the loader coroutine and any waiting
 * callers, while tileCache is only touched under lock. clearCache cancels running deferreds so
 * late results are not cached; after cleanup the cancelled scope starts no new loads.
 */
package com.tellavik.bigdevice.utils

import android.graphics.Bitmap
import android.graphics.Point
import com.amap.api.maps.model.Tile
import com.amap.api.maps.model.TileProvider
import com.tellavik.bigdevice.box.BoxManager
import com.tellavik.bigdevice.entity.OfflineMapInfo
import com.tellavik.common.utils.LogUtil
import java.io.ByteArrayOutputStream
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Semaphore
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.tan
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull

/**
 * 离线地图瓦片提供者
 *
 * 功能特性：
 * 1. 异步加载瓦片，不阻塞地图渲染
 * 2. LRU缓存机制，限制内存占用
 * 3. 支持多区域离线地图
 * 4. 使用 OfflineMapUtil 的 ZIP 读取
 */
class OfflineTileProvider : TileProvider {

    companion object {
        private const val TAG = "OfflineTileProvider"
        /**
         * Pixel size reported by getTileWidth/getTileHeight and given to every Tile built here.
         */
        private const val TILE_SIZE = 256

        // 缓存配置：最大缓存1500个瓦片
        private const val MAX_CACHE_SIZE = 1500

        // 同时访问ZIP文件的最大线程数
        private const val MAX_CONCURRENT_ZIP_ACCESS = 8
    }

    // LRU缓存：使用 LinkedHashMap 实现，key为"zoom_x_y"，value为瓦片数据
    private val tileCache = LinkedHashMap<String, ByteArray>(MAX_CACHE_SIZE, 0.75f, true)

    // 正在加载的瓦片请求（避免重复请求同一瓦片）
    private val pendingTiles = ConcurrentHashMap<String, CompletableDeferred<ByteArray?>>()

    // 线程安全的锁
    private val lock = Any()

    // 离线地图区域列表
    private val offlineAreas: CopyOnWriteArrayList<OfflineMapInfo> = CopyOnWriteArrayList()

    // ZIP访问信号量
    private val zipAccessSemaphore = Semaphore(MAX_CONCURRENT_ZIP_ACCESS)

    // 内部协程作用域（仅用于异步加载瓦片）
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    init {
        loadAllOfflineAreas()
    }

    /**
     * 加载所有离线地图区域
     */
    private fun loadAllOfflineAreas() {
        try {
            // The new list is fetched before clear(), so if getEntity throws, the previous areas
            // stay in place.
            val list = BoxManager.getEntity(OfflineMapInfo::class.java)
            offlineAreas.clear()
            offlineAreas.addAll(list)
            LogUtil.d(TAG, "Loaded ${offlineAreas.size} offline areas")
        } catch (e: Exception) {
            LogUtil.e(TAG, "Failed to load offline areas: ${e.message}")
        }
    }

    /**
     * 添加新的离线地图区域后刷新
     */
    fun refreshOfflineAreas() {
        // Areas are reloaded first, then the cache is cleared, so no tile cached under the old
        // area set survives the refresh.
        loadAllOfflineAreas()
        // 清空瓦片缓存（新增区域后瓦片可能有变化）
        clearCache()
        // 同时刷新 OfflineMapUtil
        OfflineMapUtil.refresh()
    }

    /**
     * 获取地图瓦片（公开方法，供 AMap 调用）
     */
    override fun getTile(x: Int, y: Int, zoom: Int): Tile? {
        val key = "${zoom}_${x}_${y}"

        // 1. 查缓存（短时间持锁安全：仅 HashMap 操作，无 I/O）
        synchronized(lock) {
            // With access order on, this read also moves the entry to the most-recent end, which
            // is what makes the eviction below least-recently-used.
            tileCache[key]?.let { return Tile(TILE_SIZE, TILE_SIZE, it) }
        }

        // 2. 查 pending
        pendingTiles[key]?.let { deferred ->
            try {
                // 同步等待正在进行的加载（3秒超时）
                val data = runBlocking {
                    // A cancelled deferred (after clearCache) makes await throw, which the catch
                    // below turns into NO_TILE; a timeout gives null instead.
                    withTimeoutOrNull(3000) { deferred.await() }
                }
                return data?.let { Tile(TILE_SIZE, TILE_SIZE, it) } ?: TileProvider.NO_TILE
            } catch (e: Exception) {
                LogUtil.w(TAG, "Wait for tile failed: ${e.message}")
                return TileProvider.NO_TILE
            }
        }

        // 3. 缓存未命中，创建异步加载
        val deferred = CompletableDeferred<ByteArray?>()
        // Registered before the launch so that a repeat request for the same key finds it and
        // waits instead of loading again.
        pendingTiles[key] = deferred

        scope.launch {
            try {
                // 5秒超时：在后台线程加载
                val bitmap = withTimeoutOrNull(5000.toDuration(DurationUnit.MILLISECONDS)) {
                    // A timeout yields null here, and that null flows to deferred.complete(null),
                    // so waiters get NO_TILE.
                    OfflineMapUtil.getTileBitmapAutoOptimized(x, y, zoom, zipAccessSemaphore)
                }

                val data = if (bitmap != null && !bitmap.isRecycled) {
                    bitmapToByteArray(bitmap).also {
                        // The bitmap is recycled only after its PNG bytes are copied, since the
                        // cache keeps just the bytes.
                        bitmap.recycle()
                        synchronized(lock) {
                            // clearCache cancels deferreds under the same lock, so a load that
                            // finishes after a clear sees isCancelled and does not refill the
                            // cache.
                            if (!deferred.isCancelled) {
                                // Example: with 1500 entries, the first iterator entry (least
                                // recently read or written) is removed before the new tile goes
                                // in, keeping the size at 1500.
                                if (tileCache.size >= MAX_CACHE_SIZE) {
                                    val iterator = tileCache.iterator()
                                    if (iterator.hasNext()) {
                                        iterator.next()
                                        iterator.remove()
                                    }
                                }
                                tileCache[key] = it
                            }
                        }
                    }
                } else {
                    null
                }
                deferred.complete(data)
            } catch (e: Exception) {
                LogUtil.e(TAG, "Async load failed: ${e.message}")
                deferred.complete(null)
            } finally {
                // The two-argument remove only drops the entry if it still maps to this deferred,
                // leaving any newer request for the key untouched.
                pendingTiles.remove(key, deferred)
            }
        }

        // The first request for an uncached tile always gets NO_TILE; the loaded tile is served
        // from the cache on a later call.
        return TileProvider.NO_TILE
    }

    /**
     * 检查瓦片坐标是否在目标区域内
     */
    private fun isTileInArea(x: Int, y: Int, zoom: Int, area: OfflineMapInfo): Boolean {
        if (area.topLeftLat == 0.0 && area.bottomRightLat == 0.0) return true

        return try {
            val topLeft = latLngToTile(area.topLeftLat, area.topLeftLng, zoom)
            val bottomRight = latLngToTile(area.bottomRightLat, area.bottomRightLng, zoom)
            val minX = minOf(topLeft.x, bottomRight.x)
            val maxX = maxOf(topLeft.x, bottomRight.x)
            val minY = minOf(topLeft.y, bottomRight.y)
            val maxY = maxOf(topLeft.y, bottomRight.y)
            x in minX..maxX && y in minY..maxY
        } catch (e: Exception) {
            true
        }
    }

    private fun latLngToTile(lat: Double, lng: Double, zoom: Int): Point {
        val n = 2.0.pow(zoom)
        val x = floor((lng + 180.0) / 360.0 * n)
        val latRad = Math.toRadians(lat)
        val y = floor((1.0 - ln(tan(latRad) + 1.0 / cos(latRad)) / PI) / 2.0 * n)
        return Point(x.toInt(), y.toInt())
    }

    private fun bitmapToByteArray(bitmap: Bitmap): ByteArray {
        val baos = ByteArrayOutputStream()
        // PNG is lossless, so the quality value has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)
        return baos.toByteArray()
    }

    fun clearCache() {
        synchronized(lock) {
            tileCache.clear()
            // Cancelling wakes callers blocked in getTile right away rather than after their 3 s
            // timeout.
            for (entry in pendingTiles) {
                entry.value.cancel()
            }
            pendingTiles.clear()
        }
    }

    fun cleanup() {
        // The scope is cancelled first so running loads stop before the cache is cleared and the
        // ZIP files are closed.
        scope.cancel()
        clearCache()
        OfflineMapUtil.closeAllZips()
    }

    override fun getTileWidth(): Int = TILE_SIZE
    override fun getTileHeight(): Int = TILE_SIZE
}
