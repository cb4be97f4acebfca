package com.tellavik.bigdevice.fragment

/**
 * 下载UI入口切换任务，封装startDownLoadMapUi调用
 *
 * @param fragment 离线地图Fragment引用，用于调用startDownLoadMapUi
 * @param sizeStr 下载大小字符串
 * @param lat 纬度
 * @param lng 经度
 * @param sc 传给startDownLoadMapUi的整数参数
 * @param tileRangeJson 瓦片范围的JSON字符串
 *
 * [1] [startDownLoadMapUi]
 */
internal class DownloadMapUiTask(private val fragment: OfflineMapFragment, private val sizeStr: String, private val lat: Double, private val lng: Double, private val sc: Int, private val tileRangeJson: String) {

    /** 启动下载UI并传递下载参数 */
    fun run() {
        // Arguments are passed through unchanged and in the same order. No check on sc or the
        // coordinates happens here.
        fragment.startDownLoadMapUi(sizeStr, lat, lng, sc, tileRangeJson)
    }
}
