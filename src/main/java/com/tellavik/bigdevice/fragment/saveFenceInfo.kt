/*
 * Writes a fence record through BoxManager; a failing write is only logged, so the caller is not
 * told of the failure.
 */
package com.tellavik.bigdevice.fragment

import com.tellavik.bigdevice.box.BoxManager
import com.tellavik.bigdevice.entity.OfflineMapInfo
import com.tellavik.common.utils.LogUtil

private fun saveFenceInfo(updatedFence: OfflineMapInfo) {
    try {
        BoxManager.putEntity(OfflineMapInfo::class.java, updatedFence)
    } catch (e: Exception) {
        LogUtil.e("OfflineMapFragment", "saveFenceInfo: DB save failed: ${e.message}")
    }
}
