package com.tellavik.bigdevice.fragment

import com.google.gson.Gson

/**
 * JSON序列化任务，将瓦片索引范围列表转换为JSON字符串
 *
 * @param fragment 离线地图Fragment引用，访问其内部的xys属性
 *
 * [1] [OfflineMapFragment.downLoadMap]
 */
internal class TileRangeJsonTask(private val fragment: OfflineMapFragment) {

    /** 将瓦片索引范围列表转为JSON字符串 */
    fun run(): String = Gson().toJson(fragment.xys.toList())
}
