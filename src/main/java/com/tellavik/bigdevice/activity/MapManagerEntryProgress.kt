/*
 * Writes scan progress into the given text view and labels the current zip file with the index of
 * the entry being read inside it.
 */
package com.tellavik.bigdevice.activity

import android.widget.TextView
import com.tellavik.bigdevice.R
import java.io.File

/**
 * 显示条目进度
 */
suspend fun MapManagerActivity.showEntryProgress(
    progressText: TextView,
    current: Int,
    totalFiles: Int,
    zipFile: File,
    currentEntry: Int
) {
    // For entry 3 of maps.zip, the last format argument is "maps.zip [3]".
    progressText.text = getString(
        R.string.scanning_progress,
        current,
        totalFiles,
        "${zipFile.name} [$currentEntry]"
    )
}
