package com.tellavik.bigdevice.fragment

import com.tellavik.bigdevice.box.BoxManager
import com.tellavik.bigdevice.entity.OfflineMapInfo
import com.tellavik.bigdevice.entity.OfflineMapInfo_
import com.tellavik.common.utils.LogUtil
import io.objectbox.query.QueryBuilder
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * 下载记录保存任务。将下载完成状态持久化到数据库，并刷新地图覆盖物。
 *
 * DownloadRecordTask 在 [handleDownloadCompleted] 的协程中创建，
 * 执行下载完成后的数据库操作和地图刷新逻辑。
 *
 * @param fragment 离线地图Fragment引用，用于访问mOfflineMapInfo/isShow并调用地图刷新方法
 * @param areaName 下载区域名称，作为数据库查询的条件
 * @param totalCount 下载完成的瓦片总数
 * @param actualTime 实际下载耗时（毫秒）
 *
 * [1] [handleDownloadCompleted]
 */
internal class DownloadRecordTask(private val fragment: OfflineMapFragment, private val areaName: String, private val totalCount: Long, private val actualTime: Ref.LongRef) {

    /**
     * 执行下载完成后的数据持久化和地图刷新。
     * 1. 查询数据库中是否已有该名称的记录
     * 2. 存在则复制并更新（isDownload=true, downloadProgress, downloadTime），不存在则基于mOfflineMapInfo复制并更新，
     *    mOfflineMapInfo为空时直接返回
     * 3. 持久化到数据库并更新Fragment的mOfflineMapInfo
     * 4. 切回Main线程刷新地图覆盖物和显示完成对话框
     */
    suspend fun run() {
        // Exceptions from the query or the save are logged. Execution then returns without the
        // Main-thread refresh.
        try {
            // Matches areaName ignoring case. ObjectBox findUnique throws when several records
            // match, and the catch logs that and returns.
            val existingRecord = BoxManager.boxStore.boxFor(OfflineMapInfo::class.java).query().equal(OfflineMapInfo_.areaName, areaName, QueryBuilder.StringOrder.CASE_INSENSITIVE).build().findUnique()
            val safeInfo = if (existingRecord != null) {
                val updatedInfo = existingRecord.copy(isDownload = true, downloadProgress = totalCount, downloadTime = actualTime.element)
                LogUtil.d("OfflineMapFragment", "更新已有记录: $areaName, downloadTime=${actualTime.element}")
                updatedInfo
            } else {
                val currentInfo = fragment.mOfflineMapInfo ?: run {
                    LogUtil.e("OfflineMapFragment", "handleDownloadCompleted: mOfflineMapInfo is null")
                    // This return exits run() itself, so no save, map refresh or completion dialog
                    // happens.
                    return
                }
                currentInfo.copy(isDownload = true, downloadProgress = totalCount, downloadTime = actualTime.element) ?: run {
                    LogUtil.e("OfflineMapFragment", "handleDownloadCompleted: mOfflineMapInfo is null")
                    return
                }
            }
            BoxManager.putEntity(OfflineMapInfo::class.java, safeInfo)
            // Set only after putEntity returns, so a failed save leaves mOfflineMapInfo as it was.
            fragment.mOfflineMapInfo = safeInfo
            LogUtil.d("OfflineMapFragment", "已保存下载记录: $areaName, downloadTime=${safeInfo.downloadTime}ms")
        } catch (e: Exception) {
            LogUtil.e("OfflineMapFragment", "handleDownloadCompleted: save failed: ${e.message}")
            return
        }

        withContext(Dispatchers.Main) {
            fragment.isShow = true
            fragment.refreshFencesAndMarkersAsync()
            // Fixed 300 ms pause between the fence refresh call and the offline tile redraw.
            delay(300)
            fragment.refreshMapWithOfflineTiles()
            fragment.showCompletionDialog()
        }
    }
}
