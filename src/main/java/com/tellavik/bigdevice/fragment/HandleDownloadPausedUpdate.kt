/*
 * Suspend callback that puts a paused map's info into the fragment's list at idx and refreshes
 * that row; an out-of-range idx does nothing.
 */
package com.tellavik.bigdevice.fragment

import com.tellavik.bigdevice.entity.OfflineMapInfo

private class HandleDownloadPausedUpdate(
    private val idx: Int,
    private val fragment: MapManagerFragment,
    private val info: OfflineMapInfo
) : suspend () -> Unit {
    override suspend fun invoke() {
        if (idx < fragment.datas.size) {
            fragment.datas.set(idx, info)
            fragment.adapterMapManger?.notifyDataItemChanged(idx)
        }
    }
}
