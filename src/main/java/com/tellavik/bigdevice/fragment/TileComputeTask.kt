package com.tellavik.bigdevice.fragment

import com.tellavik.bigdevice.entity.JPosition
import com.tellavik.bigdevice.entity.MapZoom

/**
 * 瓦片计算任务。负责计算下载区域的瓦片信息
 *
 * TileComputeTask 在 computeImgCount 的协程中创建，
 * 调用[OfflineMapFragment]的瓦片计算方法。
 *
 * @param fragment 离线地图Fragment引用，调用其瓦片计算工具方法
 * @param jPosition1 选中区域的第一个坐标
 * @param jPosition2 选中区域的第二个坐标
 * @param selectedZooms 用户选中的缩放级别列表
 *
 * [1] [computeTileInfoInternal]
 * [2] [OfflineMapFragment.TileComputeResult]
 */
internal class TileComputeTask(private val fragment: OfflineMapFragment, private val jPosition1: JPosition, private val jPosition2: JPosition, private val selectedZooms: List<MapZoom>) {

    /** 以同步方式计算下载区域的瓦片信息 */
    fun run(): OfflineMapFragment.TileComputeResult =
        fragment.computeTileInfoInternal(jPosition1, jPosition2, selectedZooms)
}
