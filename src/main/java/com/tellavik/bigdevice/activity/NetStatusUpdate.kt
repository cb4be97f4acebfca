/*
 * Shows the local IMEI and maps a network status code to a text label.
 */
package com.tellavik.bigdevice.activity

import com.tellavik.bigdevice.const_.Const
import com.tellavik.bigdevice.R

/**
 * 更新网络状态
 * @param netStatus 0已连接且可访问 1已连接但不可访问 2未连接
 */
internal fun DevActivity.showNetStatus(netStatus: Int)
{
    binding.tvImeiTitle.text = getString(R.string.my_imei) + ":"
    binding.tvImeiI.text = Const.imei
    // Codes outside 0–2 fall through to a generic other-case label.
    binding.tvNetStatu.text = when (netStatus) {
        0    -> "网络已连接，可访问"
        1    -> "网络已连接，不可访问"
        2    -> "网络未连接"
        else -> "其他清况"
    }
}
