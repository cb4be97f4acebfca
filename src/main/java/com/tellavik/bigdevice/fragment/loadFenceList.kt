/*
 * Loads offline map records through BoxManager; any Exception is logged and turned into an empty
 * list.
 */
package com.tellavik.bigdevice.fragment

import com.tellavik.bigdevice.box.BoxManager
import com.tellavik.bigdevice.entity.OfflineMapInfo
import com.tellavik.common.utils.LogUtil

private fun loadFenceList(): List<OfflineMapInfo> = try {
    BoxManager.getEntity(OfflineMapInfo::class.java)
} catch (e: Exception) {
    LogUtil.e("OfflineMapFragment", "refreshFencesAsync: DB query failed: ${e.message}")
    emptyList()
}
