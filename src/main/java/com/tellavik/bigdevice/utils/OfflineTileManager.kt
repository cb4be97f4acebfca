package com.tellavik.bigdevice.utils

import com.tellavik.bigdevice.map.getMapDir
import java.io.File
import java.util.zip.ZipFile

/**
 * 离线瓦片管理器
 *
 * 目录结构：
 *   设备目录/
 *   ├── 区域名称.zip        <- zip 文件，内部为 区域名称/z/x_y.png
 *   └── 区域名称/
 *       └── z/              <- 缩放级别
 *           └── x_y.png     <- 瓦片文件
 */
class OfflineTileManager {

    /**
     * 读取瓦片 PNG bytes
     * 优先从 zip 中读取，如果 zip 不存在则从解压目录读取
     */
    fun getTile(areaName: String, z: Int, x: Int, y: Int): ByteArray? {
        // 1. 优先从 zip 读取
        val zipFile = File(getMapDir(), "$areaName.zip")
        // When the zip exists, the answer comes only from it. A tile missing from the zip returns
        // null without trying the directory.
        if (zipFile.exists()) {
            return readTileFromZip(zipFile, areaName, z, x, y)
        }

        // 2. 从解压目录读取
        val tileFile = File(File(getMapDir(), areaName), "$z/${x}_${y}.png")
        if (tileFile.exists()) {
            return tileFile.readBytes()
        }

        return null
    }

    /**
     * 从 zip 中读取指定瓦片，失败时返回 null
     */
    private fun readTileFromZip(zipFile: File, areaName: String, z: Int, x: Int, y: Int): ByteArray? {
        return try {
            java.util.zip.ZipFile(zipFile).use { zip ->
                val entryName = "$areaName/$z/${x}_$y.png"
                // Returns from readTileFromZip directly, and use still closes the zip.
                val entry = zip.getEntry(entryName) ?: return null
                zip.getInputStream(entry).use { it.readBytes() }
            }
        } catch (e: Exception) {
            // A corrupt or unreadable zip yields null, the same as a missing tile.
            null
        }
    }
}
