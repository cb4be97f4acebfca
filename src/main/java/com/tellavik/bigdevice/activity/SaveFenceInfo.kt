/*
 * Saves one OfflineMapInfo through BoxManager and logs its areaName once the put returns.
 */
package com.tellavik.bigdevice.activity

import com.tellavik.bigdevice.box.BoxManager
import com.tellavik.bigdevice.entity.OfflineMapInfo
import com.tellavik.common.utils.LogUtil

suspend fun saveFenceInfo(info: OfflineMapInfo) {
    try {
        BoxManager.putEntity(OfflineMapInfo::class.java, info)
        LogUtil.d("saveFenceInfo", "Saved fence for: ${info.areaName}")
    } catch (e: Exception) {
        LogUtil.e("saveFenceInfo", "DB save failed: ${e.message}")
    }
}
