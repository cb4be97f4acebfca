/*
 * Holds a caught deletion exception and passes it to the activity when handle is called.
 */
package com.tellavik.bigdevice.activity

/**
 * 删除异常处理器
 *
 * 封装 deleteLoading 异常分支的处理回调。
 */
class DeletionErrorHandler(
    private val activity: MapManagerActivity,
    private val e: Exception
) {
    fun handle() {
        activity.handleDeletionError(e)
    }
}
