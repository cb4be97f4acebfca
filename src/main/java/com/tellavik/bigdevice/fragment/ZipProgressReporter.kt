/*
 * Throttles a scanning progress label: each call gets a zip entry index and, if over 200 ms have
 * passed since the last shown update, writes the processed count, total and zip name on the main
 * thread. The timestamp and count sit in Ref holders shared with the caller.
 */
package com.tellavik.bigdevice.fragment

import android.widget.TextView
import com.tellavik.bigdevice.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.jvm.internal.Ref

internal class ZipProgressReporter(
    private val lastInnerUpdateTime: Ref.LongRef,
    private val progressText: TextView,
    private val fragment: MapManagerFragment,
    private val processedZipCount: Ref.IntRef,
    private val totalZipFiles: Int,
    private val zipFile: File
) : suspend (Int) -> Unit {

    override suspend operator fun invoke(entryIndex: Int) {
        val currentTime = System.currentTimeMillis()
        // After an update shown at 1000 ms, a call at 1150 ms is skipped and a call at 1250 ms is
        // shown.
        if (currentTime - lastInnerUpdateTime.element > 200) {
            lastInnerUpdateTime.element = currentTime
            withContext(Dispatchers.Main) {
                progressText.text = fragment.getString(
                    R.string.scanning_progress,
                    processedZipCount.element,
                    totalZipFiles,
                    zipFile.name + " [$entryIndex]"
                )
            }
        }
    }

}
