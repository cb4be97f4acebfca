/*
 * Saves one OfflineMapInfo through BoxManager. Any Exception from the save is logged and
 * swallowed, so the caller carries on.
 */
package com.tellavik.bigdevice.activity

import com.tellavik.bigdevice.box.BoxManager
import com.tellavik.bigdevice.entity.OfflineMapInfo
import com.tellavik.common.utils.LogUtil

suspend fun maybeSaveProgressAsync(entity: OfflineMapInfo) {
    try { BoxManager.putEntity(OfflineMapInfo::class.java, entity) } catch (e: Exception) { LogUtil.e("maybeSaveProgressAsync", "save failed: ${e.message}") }
}
