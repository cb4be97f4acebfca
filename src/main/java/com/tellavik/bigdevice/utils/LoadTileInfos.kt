/*
 * Gets an area's tile list by delegating to OfflineDownloadManager.parseTileRangeJson.
 */
package com.tellavik.bigdevice.utils

import com.tellavik.bigdevice.entity.OfflineMapInfo

internal suspend fun loadTileInfos(info: OfflineMapInfo): List<OfflineDownloadManager.TileInfo> {
    return OfflineDownloadManager.parseTileRangeJson(info)
}
