/*
 * Shows scan progress after one zip file is done: sets the bar's max to the zip total, caps
 * progress at it and writes the file name with a done label.
 */
package com.tellavik.bigdevice.fragment

import android.widget.ProgressBar
import android.widget.TextView
import com.tellavik.bigdevice.R
import kotlin.jvm.internal.Ref
import java.io.File

class ZipDoneProgressAction(private val progressBar: ProgressBar, private val totalZipFiles: Int, private val processedZipCount: Ref.IntRef, private val progressText: TextView, private val fragment: MapManagerFragment, private val zipFile: File) {
    fun run() {
        progressBar.max = totalZipFiles
        // The count is read from the shared IntRef at run time; with 4 files and a count of 6, the
        // bar shows 4.
        progressBar.progress = processedZipCount.element.coerceAtMost(totalZipFiles)
        progressText.text = fragment.getString(
            R.string.scanning_progress,
            processedZipCount.element, totalZipFiles, zipFile.name + " " + fragment.getString(R.string.done)
        )
    }
}
