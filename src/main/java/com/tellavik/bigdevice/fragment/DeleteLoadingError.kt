/*
 * Suspend callback that, when invoked, passes the captured deletion exception to the fragment's
 * error handler.
 */
package com.tellavik.bigdevice.fragment

/**
 * 删除错误处理Lambda
 */
private class DeleteLoadingError(
    private val fragment: MapManagerFragment,
    private val e: Exception
) : suspend () -> Unit {
    override suspend fun invoke() {
        fragment.handleDeletionError(e)
    }
}
