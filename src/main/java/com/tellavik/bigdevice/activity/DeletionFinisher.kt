/*
 * Keeps the deleted item and its list position, and passes both to the activity's finishDeletion
 * when finish runs.
 */
package com.tellavik.bigdevice.activity

import com.tellavik.bigdevice.entity.OfflineMapInfo

/**
 * 删除完成收尾
 *
 * 封装 deleteLoading 成功后的收尾回调。
 */
class DeletionFinisher(
    private val activity: MapManagerActivity,
    private val item: OfflineMapInfo,
    private val position: Int
) {
    fun finish() {
        activity.finishDeletion(item, position)
    }
}
