/*
 * Subclassing TypeToken keeps the List<TileInfo> element type available to Gson despite erasure.
 */
package com.tellavik.bigdevice.map.utils

import com.google.gson.reflect.TypeToken

class TileInfoListType : TypeToken<List<OfflineDownloadManager.TileInfo>>()
