/*
 * Updates the scan dialog. The bar's max is the total file count and its progress is the current
 * count. The text names the zip file being scanned, and each update is logged under the
 * refreshZipData tag.
 */
package com.tellavik.bigdevice.activity

import android.widget.ProgressBar
import android.widget.TextView
import com.tellavik.bigdevice.R
import com.tellavik.common.utils.LogUtil
import java.io.File

/**
 * 显示扫描进度
 */
suspend fun MapManagerActivity.showScanProgress(
    progressBar: ProgressBar,
    totalFiles: Int,
    current: Int,
    progressText: TextView,
    zipFile: File
) {
    // Max is set first because ProgressBar clamps progress to the current max.
    progressBar.max = totalFiles
    progressBar.progress = current
    LogUtil.e("refreshZipData", "current: ${current}==totalFiles==${totalFiles}")
    progressText.text = getString(R.string.scanning_progress, current, totalFiles, zipFile.name)
}
