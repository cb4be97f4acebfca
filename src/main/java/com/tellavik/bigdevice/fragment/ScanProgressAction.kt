/*
 * Updates the scan progress bar and text while an already present area is skipped, reading the
 * processed count from a shared IntRef when run.
 */
package com.tellavik.bigdevice.fragment

import android.widget.ProgressBar
import android.widget.TextView
import com.tellavik.bigdevice.R
import kotlin.jvm.internal.Ref

class ScanProgressAction(
    private val progressBar: ProgressBar,
    private val totalZipFiles: Int,
    private val processedZipCount: Ref.IntRef,
    private val progressText: TextView,
    private val fragment: MapManagerFragment,
    private val areaName: String
) {
    fun run() {
        progressBar.max = totalZipFiles
        // Progress is capped at the total so the bar cannot overfill; a count of 12 with 10 files
        // sets progress 10, while the text still shows 12.
        progressBar.progress = processedZipCount.element.coerceAtMost(totalZipFiles)
        progressText.text = fragment.getString(
            R.string.scanning_progress,
            processedZipCount.element, totalZipFiles,
            fragment.getString(R.string.skipping_existing, areaName)
        )
    }
}
