/*
 * Orders map entries by updateTime from newest to oldest, and equal times compare as 0.
 */
package com.tellavik.bigdevice.fragment

import com.tellavik.bigdevice.entity.OfflineMapInfo

/**
 * 更新时间降序排序比较器
 */
internal class UpdateTimeDescendingComparator : Comparator<OfflineMapInfo> {
    override fun compare(o1: OfflineMapInfo, o2: OfflineMapInfo): Int {
        // 按更新时间降序排序，最新的在前
        return o2.updateTime.compareTo(o1.updateTime)
    }
}
