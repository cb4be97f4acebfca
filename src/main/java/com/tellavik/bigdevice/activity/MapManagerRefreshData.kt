/*
 * Replaces every list entry with the given list and redraws all rows.
 */
package com.tellavik.bigdevice.activity

import com.tellavik.bigdevice.entity.OfflineMapInfo

/**
 * 刷新数据
 */
suspend fun MapManagerActivity.refreshData(list: List<OfflineMapInfo>) {
    datas.clear()
    datas.addAll(list)
    // Every position may have changed, so the whole adapter is notified.
    adapterMapManger?.notifyDataSetChanged()
}
