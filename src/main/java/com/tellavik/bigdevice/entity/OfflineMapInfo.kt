/*
 * Holds one offline map area record: name, centre, four corner coordinates, tile totals and
 * progress, completion flag, source details and timestamps; updateTime defaults to the clock time
 * when each instance is built.
 */
package com.tellavik.bigdevice.entity

import java.io.File

data class OfflineMapInfo(
    var areaName: String,

    var lat: Double = 0.0,

    var lng: Double = 0.0,

    var count: Long,

    var sizeStr: String,

    var currentCount: Long,

    var tileSize: Int,

    // 左上角坐标
    var topLeftLat: Double = 0.0,
    var topLeftLng: Double = 0.0,
    // 右上角坐标
    var topRightLat: Double = 0.0,
    var topRightLng: Double = 0.0,
    // 右下角坐标
    var bottomRightLat: Double = 0.0,
    var bottomRightLng: Double = 0.0,
    // 左下角坐标
    var bottomLeftLat: Double = 0.0,
    var bottomLeftLng: Double = 0.0,

    var isComplete: Boolean = false, // 是否下载完成

    var tileRangeJson: String? = null, // JSON格式存储的区域内的瓦片范围数据

    // 区域来源类型
    var sourceType: String? = null,
    // 区域资源的本地文件路径
    var sourcePath: String? = null,

    var downloadTime: Long = 0L, // 区域下载时间，时间戳（毫秒）

    var updateTime: Long = System.currentTimeMillis(),

    var area: String? = null,

    var id: Long = 0L
) {
    /**
     * Returns mapDir/areaName as a File without touching disk, so records that share an areaName
     * resolve to the same folder.
     */
    fun getAreaDir(mapDir: File): File {
        return File(mapDir, areaName)
    }
}
