/*
 * Orders offline map entries by update time with newest first; compareValues ranks null below any
 * value, so null times sort last.
 */
package com.tellavik.bigdevice.fragment

import com.tellavik.bigdevice.entity.OfflineMapInfo

class UpdateTimeComparator<T> : Comparator<OfflineMapInfo> {
    override fun compare(left: OfflineMapInfo, right: OfflineMapInfo): Int {
        // Descending: the most recently updated comes first
        return compareValues(
            right.updateTime,
            left.updateTime
        )
    }
}
