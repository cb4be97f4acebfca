/*
 * Suspend progress callback for deletion. It passes each progress value, with the captured bar and
 * label, to the fragment's updater on the main dispatcher, so callers can report from any thread.
 */
package com.tellavik.bigdevice.fragment

import android.widget.ProgressBar
import android.widget.TextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 删除进度更新Lambda
 */
private class DeleteLoadingProgress(
    private val fragment: MapManagerFragment,
    private val progressBar: ProgressBar,
    private val progressText: TextView
) : suspend (Int) -> Unit {
    override suspend fun invoke(progress: Int) {
        withContext(Dispatchers.Main) {
            fragment.updateDeleteProgress(progressBar, progressText, progress)
        }
    }
}
