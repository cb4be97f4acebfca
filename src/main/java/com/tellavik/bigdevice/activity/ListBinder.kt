/*
 * Fills the activity's list from loaded data, seeds progress and status maps for unfinished maps,
 * then builds and attaches the adapter and registers long press. The order matters because datas
 * and both maps are filled before the adapter is built from them.
 */
package com.tellavik.bigdevice.activity

import com.tellavik.bigdevice.R
import com.tellavik.bigdevice.entity.OfflineMapInfo
import com.tellavik.bigdevice.utils.OfflineDownloadManager

/**
 * 列表数据绑定
 *
 * 封装 loadData 回调中的数据填充和 RecyclerView 绑定逻辑：
 * 填充 datas、初始化进度状态、创建 Adapter、设置 Adapter、注册长按。
 */
class ListBinder(
    private val activity: MapManagerActivity,
    private val list: List<OfflineMapInfo>
) {
    fun bind() {
        // Clearing first keeps a reload from adding the same entries twice.
        activity.datas.clear()
        activity.datas.addAll(list)

        // 初始化未完成地图的进度和状态
        activity.datas.forEach { info ->
            if (!info.isComplete) {
                // Each unfinished map starts as PAUSED at its saved count, keyed by area name, so
                // maps with the same name share one entry.
                activity.liveProgress[info.areaName] = info.currentCount
                activity.liveStatus[info.areaName] = OfflineDownloadManager.Status.PAUSED
            }
        }

        activity.adapterMapManger = com.tellavik.bigdevice.adapter.AdapterMapManger(
            R.layout.item_area,
            activity.datas,
            { item, pos -> activity.handleDeleteClick(item, pos) },
            { item, _ -> activity.handleContinueClick(item) },
            { item, _ -> activity.handlePauseClick(item) },
            activity.liveProgress,
            activity.liveStatus
        )
        activity.binding.rvArea.adapter = activity.adapterMapManger

        activity.registerLongClickListener()
    }
}
