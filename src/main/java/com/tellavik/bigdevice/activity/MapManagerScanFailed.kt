/*
 * Dismisses the alert dialog and shows a centered toast with the exception's message inserted into
 * the scan_failed text.
 */
package com.tellavik.bigdevice.activity

import android.view.Gravity
import com.tellavik.bigdevice.R
import com.tellavik.common.ktx.showToast

/**
 * 显示扫描失败信息
 */
suspend fun MapManagerActivity.showScanFailed(e: Exception) {
    alertDialog?.dismiss()
    showToast(getString(R.string.scan_failed, e.message), gravity = Gravity.CENTER)
}
