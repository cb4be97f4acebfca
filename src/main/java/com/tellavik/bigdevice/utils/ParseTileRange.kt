/*
 * Turns an offline map's tile range JSON into a TileInfo list. It tries Gson first, falls back to
 * the manager's manual parser, and caches the result under the area name.
 */
package com.tellavik.bigdevice.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tellavik.bigdevice.entity.OfflineMapInfo
import com.tellavik.common.utils.LogUtil

internal fun parseTileRange(info: OfflineMapInfo, areaName: String): List<OfflineDownloadManager.TileInfo> {
    return try {
        val listType = object : TypeToken<List<OfflineDownloadManager.TileInfo>>() {}.type
        val tiles = Gson().fromJson<List<OfflineDownloadManager.TileInfo>>(info.tileRangeJson, listType)
        // An empty result counts as a failure, so the manual parser also gets a try.
        if (tiles.isEmpty()) throw IllegalArgumentException("Parsed result is empty")
        OfflineDownloadManager.parsedTileCache[areaName] = tiles
        tiles
    } catch (e: Exception) {
        LogUtil.w("OfflineDownloadMgr", "Gson parse failed, trying manual parse: ${e.message}")
        val tiles = OfflineDownloadManager.parseTileInfoManually(info.tileRangeJson!!)
        OfflineDownloadManager.parsedTileCache[areaName] = tiles
        tiles
    }
}
