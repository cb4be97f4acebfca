/*
 * Loads the stored OfflineMapInfo entities through BoxManager without letting a query Exception
 * escape.
 */
package com.tellavik.bigdevice.activity

import com.tellavik.bigdevice.box.BoxManager
import com.tellavik.bigdevice.entity.OfflineMapInfo
import com.tellavik.common.utils.LogUtil

suspend fun loadFenceList(): List<OfflineMapInfo> {
    return try {
        BoxManager.getEntity(OfflineMapInfo::class.java)
    } catch (e: Exception) {
        LogUtil.e("refreshFencesAsync", "DB query failed: ${e.message}")
        // A failure is logged and returns an empty list, so it looks the same as having no stored
        // records.
        emptyList()
    }
}
