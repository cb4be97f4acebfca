/*
 * Calls hideFence, then drawFencesFromData(list), then refreshMapWithOfflineTiles on the activity,
 * in that order.
 */
package com.tellavik.bigdevice.activity

import com.tellavik.bigdevice.entity.OfflineMapInfo

suspend fun OfflineMapActivity.refreshFencesAndMarkersUi(list: List<OfflineMapInfo>) {
    hideFence()
    drawFencesFromData(list)
    refreshMapWithOfflineTiles()
}
