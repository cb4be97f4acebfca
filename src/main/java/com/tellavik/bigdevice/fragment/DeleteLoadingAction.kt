/*
 * Wraps a fragment, a map item and its list position into a no-argument callable that passes them
 * to deleteLoading when invoked.
 */
package com.tellavik.bigdevice.fragment

import com.tellavik.bigdevice.entity.OfflineMapInfo

private class DeleteLoadingAction(
    private val fragment: MapManagerFragment,
    private val item: OfflineMapInfo,
    private val position: Int
) : () -> Unit {

    override fun invoke() {
        fragment.deleteLoading(item, position)
    }
}
