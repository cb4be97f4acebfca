/*
 * Replaces the list entry at idx with new info and refreshes that row. It then posts a deleted-map
 * event for that area.
 */
package com.tellavik.bigdevice.activity

import com.tellavik.bigdevice.entity.EventOfflineMapDeleted
import com.tellavik.bigdevice.entity.OfflineMapInfo
import com.tellavik.common.ktx.postEvent

/**
 * 下载状态变更处理
 *
 * 封装 onStatusChanged 回调中的列表更新逻辑：
 * 更新 datas、通知适配器并发送删除事件。
 */
class StatusChangeUpdate(
    private val idx: Int,
    private val activity: MapManagerActivity,
    private val info: OfflineMapInfo
) {
    fun update() {
        // An out-of-range index skips the list update, but the event is still posted.
        if (idx < activity.datas.size) {
            activity.datas[idx] = info
            activity.adapterMapManger?.notifyItemChanged(idx)
        }
        postEvent(EventOfflineMapDeleted(info.areaName))
    }
}
