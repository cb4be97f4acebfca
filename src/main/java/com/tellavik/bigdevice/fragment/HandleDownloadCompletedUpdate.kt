/*
 * Suspend callback that writes a completed map's info into the fragment's list at idx and
 * refreshes that row, skipping both when idx is past the end.
 */
package com.tellavik.bigdevice.fragment

import com.tellavik.bigdevice.entity.EventOfflineMapDeleted
import com.tellavik.bigdevice.entity.OfflineMapInfo
import com.tellavik.common.ktx.postEvent

internal class HandleDownloadCompletedUpdate(
    private val idx: Int,
    private val fragment: MapManagerFragment,
    private val info: OfflineMapInfo
) : suspend () -> Unit {
    override suspend fun invoke() {
        if (idx < fragment.datas.size) {
            fragment.datas.set(idx, info)
            fragment.adapterMapManger?.notifyDataItemChanged(idx)
        }
        // Posted even when idx was out of range, keyed by area name.
        postEvent(EventOfflineMapDeleted(info.areaName))
    }
}
