/*
 * Puts offline map entries with larger updateTime values ahead of smaller ones by passing o2
 * before o1.
 */
package com.tellavik.bigdevice.fragment

import com.tellavik.bigdevice.entity.OfflineMapInfo

/**
 * 比较器，用于按更新时间降序排序。
 */
class UpdateTimeDescendingComparator<T> : Comparator<OfflineMapInfo> {
    override fun compare(o1: OfflineMapInfo, o2: OfflineMapInfo): Int {
        return compareValues(o2.updateTime, o1.updateTime) // 降序排序
    }
}
