/*
 * Finds map tile bitmaps by x, y and zoom in the directories from getMapDirsWithSource, searching
 * every .zip archive in each directory first and then plain subfolders. Three shared caches keep
 * repeated lookups cheap: per-directory zip listings reused for SCAN_INTERVAL, opened ZipFile
 * handles kept until closeAllZips, and per-tile misses remembered for NOT_FOUND_CACHE_TTL. Tile
 * reads hold zipLock's read lock, and closeAllZips takes the write lock, so handles are never
 * closed while a read is using them. Call refresh after archives change on disk, because listings
 * and misses are otherwise served from cache.
 */
package com.tellavik.bigdevice.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.tellavik.bigdevice.map.getMapDirsWithSource
import com.tellavik.common.utils.LogUtil

import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Semaphore
import java.util.concurrent.locks.ReentrantReadWriteLock
import java.util.zip.ZipFile
import kotlin.concurrent.write

object OfflineMapUtil {
    private const val TAG = "OfflineMapUtil"

    // 缓存配置
    private val SCAN_INTERVAL = 5000L // 5秒
    /**
     * A tile that missed in an area returns null without touching the zip until the TTL passes; a
     * miss at 0 ms is skipped through 59999 ms and retried at 60000 ms, since the check is a
     * strict less-than.
     */
    private const val NOT_FOUND_CACHE_TTL = 60000L // 60秒

    /**
     * One directory's zip listing and the millisecond time it was scanned, which
     * getZipFilesWithCache compares against SCAN_INTERVAL.
     */
    data class CachedZipInfo(
        val files: List<File>,
        val scanTime: Long
    )

    // 缓存管理
    private val zipCacheMap = ConcurrentHashMap<String, CachedZipInfo>()
    /**
     * Keyed by absolute zip path; only successfully opened handles are stored, so failed opens are
     * retried on the next call.
     */
    private val zipFileCache = ConcurrentHashMap<String, ZipFile?>()
    /**
     * Keyed by "area:z:x:y" and mapped to the time of the miss; stale entries are only overwritten
     * or cleared by refresh, never removed on expiry.
     */
    private val notFoundCache = ConcurrentHashMap<String, Long>()
    private val zipLock = ReentrantReadWriteLock()

    /**
     * 从指定ZIP区域读取瓦片
     */
    private fun getTileBitmapFromArea(directory: File,
        areaName: String, x: Int, y: Int, z: Int): Bitmap? {

        val zipPath = File(directory, "$areaName.zip").absolutePath
        /**
         * The key includes the area, so the same tile is tracked separately in each archive.
         */
        val cacheKey = "$areaName:$z:$x:$y"

        // 检查未命中缓存
        val notFoundTime = notFoundCache[cacheKey]
        val now = System.currentTimeMillis()
        if (notFoundTime != null && now - notFoundTime < NOT_FOUND_CACHE_TTL) {
            return null
        }

        zipLock.readLock().lock()
        /**
         * The read lock must be released by hand on this early return, because the try/finally
         * that normally unlocks starts below.
         */
        val zipFile = getZipFile(zipPath) ?: run { zipLock.readLock().unlock(); return null }

        // 尝试多个可能的路径
        val possibleEntries = listOf(
            "${z}/${x}_$y.png",
            "${areaName}/${z}/${x}_$y.png"
        )

        var entryFound = false
        var bitmap: Bitmap? = null

        try {
            // 直接尝试每个可能的路径
            for (entryName in possibleEntries) {
                // Root-level paths are tried first; for area "north" at z=12, x=3, y=5 the lookups
                // are "12/3_5.png", then "north/12/3_5.png".
                val entry = zipFile.getEntry(entryName)

                // Zero-size entries are skipped, and a decode that returns null falls through to
                // the next candidate path.
                if (entry != null && entry.size > 0) {
                    zipFile.getInputStream(entry).use { inputStream ->
                        bitmap = BitmapFactory.decodeStream(inputStream)
                    }
                    if (bitmap != null) {
                        entryFound = true
                        LogUtil.d(TAG, "Found tile at: $entryName")
                        break
                    }
                }
            }


        } catch (e: Exception) {
            // The exception is swallowed, so a corrupt entry is recorded as a miss below.
            LogUtil.e(TAG, "Failed to read tile from $areaName: ${e.message}")
        } finally {
            zipLock.readLock().unlock()
        }

        /**
         * Records a miss whether no entry existed, decoding failed, or reading threw.
         */
        if (!entryFound && bitmap == null) {
            notFoundCache[cacheKey] = System.currentTimeMillis()
        }

        return bitmap
    }

    // 便捷方法
    fun getTileBitmapAuto(x: Int, y: Int, z: Int): Bitmap? {
        return getTileBitmapAutoOptimized(x, y, z, null)
    }

    // 优化版本
    fun getTileBitmapAutoOptimized(x: Int, y: Int, z: Int,
                                   semaphore: Semaphore?): Bitmap? {
        val allMapDirs = getMapDirsWithSource()
        // 优先查找ZIP包
        for ((dir, source) in allMapDirs) {
            LogUtil.d(TAG, "搜索ZIP文件: ${dir.absolutePath}, 来源: $source")
            val zipFiles = getZipFilesWithCache(dir)

            // When given, the semaphore limits how many threads scan archives at once; the permit
            // covers the whole archive loop of one directory and is released by finally even on
            // the early return.
            semaphore?.acquire()
            try {
                for (zipFile in zipFiles) {
                    val areaName = zipFile.nameWithoutExtension
                    LogUtil.d(TAG, "尝试加载ZIP: ${zipFile.absolutePath}, 区域: $areaName")

                    val bitmap = getTileBitmapFromArea(dir, areaName, x, y, z)
                    if (bitmap != null) {
                        return bitmap
                    }
                }
            } finally {
                semaphore?.release()
            }
        }

        // 再从文件夹查找
        for ((dir, _) in allMapDirs) {
            // Folders are searched only after every archive in every directory has missed.
            val bitmap = getTileBitmapFromFolder(dir, x, y, z)
            if (bitmap != null) {
                return bitmap
            }
        }

        return null
    }

    /**
     * Looks in each immediate subdirectory for z/x_y.png; listFiles order is unspecified, so the
     * winner is not fixed when several areas hold the same tile.
     */
    private fun getTileBitmapFromFolder(mapDir: File, x: Int, y: Int, z: Int): Bitmap? {
        // 可能的路径结构
        val possiblePaths = listOf(
            "${z}/${x}_$y.png",
        )
        mapDir.listFiles()?.forEach { areaDir ->
            if (areaDir.isDirectory) {
                possiblePaths.forEach { path ->
                    val tileFile = File(areaDir, path)
                    if (tileFile.exists() && tileFile.length() > 0) {
                        return BitmapFactory.decodeFile(tileFile.absolutePath)
                    }
                }
            }
        }

        return null
    }

    /**
     * 获取ZIP文件列表（带缓存）
     */
    private fun getZipFilesWithCache(mapDir: File): List<File> {
        val cacheKey = mapDir.absolutePath
        val now = System.currentTimeMillis()

        // 检查缓存
        val cachedInfo = zipCacheMap[cacheKey]
        // A listing is reused while its age is at most 5000 ms; scanned at 1000 ms, it is reused
        // through 6000 ms and rescanned at 6001 ms.
        if (cachedInfo != null && now - cachedInfo.scanTime <= SCAN_INTERVAL) {
            LogUtil.d(TAG, "使用缓存: ${cachedInfo.files.size} 个ZIP文件, 目录: ${cacheKey}")
            return cachedInfo.files
        }

        // 扫描目录
        val zipFiles = mapDir.listFiles { file ->
            file.isFile && file.extension.lowercase() == "zip"
        }?.toList() ?: emptyList()

        // Empty results are cached too, including when listFiles returns null for a missing
        // directory.
        zipCacheMap[cacheKey] = CachedZipInfo(zipFiles, now)

        LogUtil.d(TAG, "扫描完成: ${zipFiles.size} 个ZIP文件, 目录: ${cacheKey}")
        return zipFiles
    }

    /**
     * 获取ZIP文件实例（带缓存）
     */
    private fun getZipFile(path: String): ZipFile? {
        // Two threads can both open the same path; putIfAbsent keeps the first handle, and the
        // loser closes its own and uses the cached one.
        var zipFile = zipFileCache[path]
        if (zipFile == null) {
            zipFile = try {
                val file = File(path)
                if (file.exists() && file.length() > 0) {
                    LogUtil.d(TAG, "打开ZIP文件: $path")
                    ZipFile(file)
                } else {
                    LogUtil.w(TAG, "ZIP文件不存在或为空: $path")
                    null
                }
            } catch (e: Exception) {
                LogUtil.e(TAG, "打开ZIP文件失败: $path, ${e.message}")
                null
            }
            // ConcurrentHashMap 不接受 null 值
            if (zipFile != null) {
                val old = zipFileCache.putIfAbsent(path, zipFile)
                if (old != null) {
                    try {
                        zipFile.close()
                    } catch (e: Exception) {
                    }
                    zipFile = old
                }
            }
        }
        return zipFile
    }

    /**
     * 刷新缓存
     */
    fun refresh() {
        LogUtil.d(TAG, "刷新所有缓存")
        zipCacheMap.clear()
        // Listings and misses are dropped before the handles are closed.
        notFoundCache.clear()
        closeAllZips()
    }

    /**
     * 刷新指定目录的缓存
     */
    fun refreshDirectory(mapDir: File) {
        val cacheKey = mapDir.absolutePath
        LogUtil.d(TAG, "刷新目录缓存: $cacheKey")
        // Open handles and miss records for this directory are kept.
        zipCacheMap.remove(cacheKey)
    }

    /**
     * 关闭所有ZIP文件
     */
    fun closeAllZips() {
        LogUtil.d(TAG, "关闭所有ZIP文件: ${zipFileCache.size} 个")
        // The write lock waits for in-progress tile reads to finish before any handle is closed.
        zipLock.write {
            zipFileCache.values.forEach { zipFile ->
                try {
                    zipFile?.close()
                } catch (e: Exception) {
                }
            }
            zipFileCache.clear()
        }
    }

    /**
     * 获取缓存统计信息（用于调试）
     */
    fun getCacheStats(): String {
        return buildString {
            appendLine("=== OfflineMapUtil 缓存统计 ===")
            appendLine("ZIP列表缓存: ${zipCacheMap.size} 个目录")
            zipCacheMap.forEach { (path, info) ->
                appendLine("  - $path: ${info.files.size} 个ZIP文件, 扫描于 ${info.scanTime}")
            }
            appendLine("ZIP文件缓存: ${zipFileCache.size} 个已打开")
            appendLine("失败缓存: ${notFoundCache.size} 条记录")
        }
    }
}
