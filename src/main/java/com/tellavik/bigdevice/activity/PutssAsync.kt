/*
 * Saves an OfflineMapInfo snapshot through BoxManager and logs any Exception under the putssAsync
 * tag instead of rethrowing it.
 */
package com.tellavik.bigdevice.activity

import com.tellavik.bigdevice.box.BoxManager
import com.tellavik.bigdevice.entity.OfflineMapInfo
import com.tellavik.common.utils.LogUtil

suspend fun putssSnapshotAsync(entity: OfflineMapInfo) {
    try { BoxManager.putEntity(OfflineMapInfo::class.java, entity) } catch (e: Exception) { LogUtil.e("putssAsync", "save failed: ${e.message}") }
}
