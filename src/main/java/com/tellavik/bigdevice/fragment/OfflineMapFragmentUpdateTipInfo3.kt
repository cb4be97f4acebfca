/*
 * Fills the offline-map tip panel with a download's size, area, tile count and estimated time. The
 * size text turns red once it reaches a size limit that depends on the default language.
 */
package com.tellavik.bigdevice.fragment

import androidx.core.content.ContextCompat
import com.tellavik.bigdevice.R
import com.tellavik.bigdevice.const_.Const
import java.util.Locale

internal fun OfflineMapFragment.updateTipInfo3(
    sizeMemory: Long,
    area: Double,
    mapCount: Long
) {
    val sizeStr = Const.getSizeStr(sizeMemory).replace(",", ".")
    val mSizeMemory = sizeMemory / 1024.0 / 1024.0 //M为单位
    val maxMemory =
        if (listOf("it", "ru").contains(Locale.getDefault().language)) 10.0 else 2.0
    if (mSizeMemory >= maxMemory) {
        binding.tvMemory.setTextColor(ContextCompat.getColor(requireContext(), R.color.red))
    } else {
        binding.tvMemory.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
    }
    val formatSize =
        formatArea(area)
    binding.tvArea.text = " $formatSize"
    binding.tvCount.text = "$mapCount${requireContext().getString(R.string.img_count)}"
    binding.tvMemory.text = " $sizeStr"
    // The estimate assumes 40 tiles per second with integer division, so 100 tiles give 2 seconds
    // before formatTime.
    val second = mapCount / 40
    binding.tvTime.text = "≈" + formatTime(second)
}
