/*
 * Replaces the fragment's list contents with the given maps, re-sorts them, notifies the adapter
 * if it is set and refreshes the header.
 */
package com.tellavik.bigdevice.fragment

import com.tellavik.bigdevice.entity.OfflineMapInfo

class RefreshDataAction(private val fragment: MapManagerFragment, private val list: List<OfflineMapInfo>) {
    fun run() {
        fragment.datas.clear()
        fragment.datas.addAll(list)
        fragment.sortDataList()
        fragment.adapterMapManger?.notifyDataSetChanged()
        fragment.updateHeaderInfo()
    }
}
