/*
 * Dismisses the scan dialog and appends newly found maps to the list. A toast then reports how
 * many were found, or a no-new-maps toast is shown when the list is empty.
 */
package com.tellavik.bigdevice.activity

import android.view.Gravity
import com.tellavik.bigdevice.R
import com.tellavik.bigdevice.entity.OfflineMapInfo
import com.tellavik.common.ktx.showToast

/**
 * 显示扫描结果
 */
suspend fun MapManagerActivity.showScanResult(newInfos: List<OfflineMapInfo>) {
    alertDialog?.dismiss()
    if (newInfos.isNotEmpty()) {
        // Existing entries stay in place, and with no results the adapter is not notified.
        datas.addAll(newInfos)
        adapterMapManger?.notifyDataSetChanged()
        showToast(getString(R.string.found_external_maps, newInfos.size), gravity = Gravity.CENTER)
    } else {
        showToast(getString(R.string.no_new_maps_found), gravity = Gravity.CENTER)
    }
}
