/*
 * Suspend callback that waits 500 ms and then tells the fragment to finish deleting the given item
 * at its list position.
 */
package com.tellavik.bigdevice.fragment

import com.tellavik.bigdevice.entity.OfflineMapInfo
import kotlinx.coroutines.delay

/**
 * 完成删除Lambda
 */
private class DeleteLoadingFinish(
    private val fragment: MapManagerFragment,
    private val item: OfflineMapInfo,
    private val position: Int
) : suspend () -> Unit {
    override suspend fun invoke() {
        delay(500)
        fragment.finishDeletion(item, position)
    }
}
