/*
 * Finishes a zip scan: dismisses any dialog, then either adds the new map entries and announces
 * their count or reports that none were found.
 */
package com.tellavik.bigdevice.fragment

import android.view.Gravity
import com.tellavik.bigdevice.R
import com.tellavik.bigdevice.databinding.HeaderStorageInfoBinding
import com.tellavik.bigdevice.entity.OfflineMapInfo
import com.tellavik.common.ktx.showToast

class ZipResultAction(private val fragment: MapManagerFragment, private val newInfos: List<OfflineMapInfo>, private val binding: HeaderStorageInfoBinding) {
    fun run() {
        fragment.alertDialog?.dismiss()
        if (newInfos.isNotEmpty()) {
            // New entries are appended to the existing list, and the following sort places them
            // among the old ones before the adapter and header refresh.
            fragment.datas.addAll(newInfos)
            fragment.sortDataList()
            fragment.adapterMapManger?.notifyDataSetChanged()
            fragment.updateHeaderInfo()
            showToast(fragment.getString(R.string.found_external_maps, newInfos.size), Gravity.CENTER)
        } else {
            showToast(fragment.getString(R.string.no_new_maps_found), Gravity.CENTER)
        }
        // Refresh sources are re-enabled in both branches.
        binding.lLRefreshSources.isEnabled = true
    }
}
