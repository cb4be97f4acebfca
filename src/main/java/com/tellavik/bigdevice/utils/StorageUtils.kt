/*
 * Reads capacity figures through StatFs for the device's data partition and for the app-specific
 * external files directories, turning block counts into byte totals and a whole-number used
 * percentage. getExternalStoragePaths builds the directory list that the external and SD card
 * queries walk, with the primary external directory first and other volumes after it.
 * getAllStorageInfo merges the internal figures under "internal" with the per-volume external
 * entries. Every query reads the file system afresh.
 */
package com.tellavik.bigdevice.utils

import android.content.Context
import android.os.Environment
import android.os.StatFs
import java.io.File

/**
 * 存储工具类
 */
object StorageUtils {
    
    /**
     * 获取内部存储信息
     */
    fun getInternalStorageInfo(): StorageInfo {
        val stat = StatFs(Environment.getDataDirectory().path)
        val blockSize = stat.blockSizeLong
        val totalBlocks = stat.blockCountLong
        val availableBlocks = stat.availableBlocksLong
        
        // Bytes are block counts times block size in Long arithmetic, and used space is whatever
        // is not available to apps. For example, 1,000,000 blocks of 4096 bytes with 250,000
        // available give 4,096,000,000 total, 3,072,000,000 used and 75 percent, which is
        // truncated rather than rounded.
        val totalBytes = totalBlocks * blockSize
        val availableBytes = availableBlocks * blockSize
        val usedBytes = totalBytes - availableBytes
        val usedPercent = if (totalBytes > 0) ((usedBytes.toDouble() / totalBytes) * 100).toInt() else 0
        
        return StorageInfo(
            totalSpace = totalBytes,
            freeSpace = availableBytes,
            usedSpace = usedBytes,
            usedPercentage = usedPercent,
            isRemovable = false
        )
    }
    
    /**
     * 获取外部存储路径 (主外部存储在前，其余为可能的SD卡等)
     */
    fun getExternalStoragePaths(context: Context): List<File> {
        val pathList = mutableListOf<File>()
        
        // 获取应用私有外部存储
        val internalDir = context.getExternalFilesDir(null)
        // The primary directory goes in first, so it is index 0 when present; a null return means
        // that storage is unavailable and nothing is added.
        internalDir?.let { pathList.add(it) }
        
        // 尝试获取其他外部存储路径
        val externalDirs = context.getExternalFilesDirs(null)
        for (dir in externalDirs) {
            // Entries can be null for unmounted volumes. The primary directory is skipped by
            // absolute-path match so it is not listed twice.
            if (dir != null && !isPrimaryExternalStorage(context, dir)) {
                pathList.add(dir)
            }
        }
        
        return pathList
    }
    
    /**
     * 检查是否为主外部存储
     */
    private fun isPrimaryExternalStorage(context: Context, dir: File): Boolean {
        val primaryDir = context.getExternalFilesDir(null)
        return primaryDir != null && dir.absolutePath == primaryDir.absolutePath
    }
    
    /**
     * 获取外部存储真实信息
     */
    fun getRealExternalStorageInfo(context: Context): List<Pair<String, StorageInfo?>> {
        val result = mutableListOf<Pair<String, StorageInfo?>>()
        
        val externalPaths = getExternalStoragePaths(context)
        
        // Keys follow list position, so "external_0" is the primary directory whenever it was
        // found.
        externalPaths.forEachIndexed { index, dir ->
            try {
                val stat = StatFs(dir.path)
                val blockSize = stat.blockSizeLong
                val totalBlocks = stat.blockCountLong
                val availableBlocks = stat.availableBlocksLong
                
                val totalBytes = totalBlocks * blockSize
                val availableBytes = availableBlocks * blockSize
                val usedBytes = totalBytes - availableBytes
                val usedPercent = if (totalBytes > 0) ((usedBytes.toDouble() / totalBytes) * 100).toInt() else 0
                
                val isRemovable = !isPrimaryExternalStorage(context, dir)
                
                result.add(Pair("external_$index", StorageInfo(
                    totalSpace = totalBytes,
                    freeSpace = availableBytes,
                    usedSpace = usedBytes,
                    usedPercentage = usedPercent,
                    isRemovable = isRemovable
                )))
            } catch (e: Exception) {
                // A directory StatFs cannot read keeps its key with a null value.
                result.add(Pair("external_$index", null))
            }
        }
        
        return result
    }
    
    /**
     * 快捷获取SD卡信息
     * 排除主内部外部存储，返回其他存储（通常是SD卡）
     */
    fun getSdCardInfo(context: Context): StorageInfo? {
        val externalPaths = getExternalStoragePaths(context)
        
        // 找到非主存储的其他存储（通常是SD卡）
        for (dir in externalPaths) {
            // The first non-primary directory that StatFs can read wins. One that throws is logged
            // and skipped, and null means no such volume answered.
            if (!isPrimaryExternalStorage(context, dir)) {
                try {
                    val stat = StatFs(dir.path)
                    val blockSize = stat.blockSizeLong
                    val totalBlocks = stat.blockCountLong
                    val availableBlocks = stat.availableBlocksLong
                    
                    val totalBytes = totalBlocks * blockSize
                    val availableBytes = availableBlocks * blockSize
                    val usedBytes = totalBytes - availableBytes
                    val usedPercent = if (totalBytes > 0) ((usedBytes.toDouble() / totalBytes) * 100).toInt() else 0
                    
                    return StorageInfo(
                        totalSpace = totalBytes,
                        freeSpace = availableBytes,
                        usedSpace = usedBytes,
                        usedPercentage = usedPercent,
                        isRemovable = true
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        
        return null
    }
    
    /**
     * 获取全部存储信息 (内部+可用的外部)
     */
    fun getAllStorageInfo(context: Context): Map<String, StorageInfo?> {
        val allStorage = mutableMapOf<String, StorageInfo?>()
        
        // 内部存储
        allStorage["internal"] = getInternalStorageInfo()
        
        // 真实外部存储
        val externalInfo = getRealExternalStorageInfo(context)
        // External keys all start with "external_", so they never overwrite "internal".
        externalInfo.forEach { (key, info) ->
            allStorage[key] = info
        }
        
        return allStorage
    }
}
