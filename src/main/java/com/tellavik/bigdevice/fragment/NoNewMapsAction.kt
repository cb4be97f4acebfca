/*
 * Ends a refresh that found no new maps with the same steps as the missing-directory case: dismiss
 * any dialog, show a centered toast, re-enable refresh sources.
 */
package com.tellavik.bigdevice.fragment

import android.view.Gravity
import com.tellavik.bigdevice.R
import com.tellavik.bigdevice.databinding.HeaderStorageInfoBinding
import com.tellavik.common.ktx.showToast

class NoNewMapsAction(private val fragment: MapManagerFragment, private val binding: HeaderStorageInfoBinding) {
    fun run() {
        fragment.alertDialog?.dismiss()
        showToast(fragment.getString(R.string.no_new_maps_found), Gravity.CENTER)
        binding.lLRefreshSources.isEnabled = true
    }
}
