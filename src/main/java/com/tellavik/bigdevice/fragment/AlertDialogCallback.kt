/*
 * Callable that makes the fragment recompute its tile count on invocation.
 */
package com.tellavik.bigdevice.fragment

/**
 * 对话框回调：重新计算瓦片数量
 */
private class AlertDialogCallback(
    private val fragment: OfflineMapFragment
) : (() -> Unit) {
    override fun invoke() {
        fragment.computeImgCount()
    }
}
