/*
 * Ends a failed scan: dismisses any open dialog, re-enables refresh sources and shows a centered
 * toast with the exception message formatted into the scan-failed string.
 */
package com.tellavik.bigdevice.fragment

import android.view.Gravity
import com.tellavik.bigdevice.R
import com.tellavik.bigdevice.databinding.HeaderStorageInfoBinding
import com.tellavik.common.ktx.showToast

class ScanFailedAction(private val fragment: MapManagerFragment, private val binding: HeaderStorageInfoBinding, private val e: Exception) {
    fun run() {
        fragment.alertDialog?.dismiss()
        binding.lLRefreshSources.isEnabled = true
        showToast(fragment.getString(R.string.scan_failed, e.message), Gravity.CENTER)
    }
}
