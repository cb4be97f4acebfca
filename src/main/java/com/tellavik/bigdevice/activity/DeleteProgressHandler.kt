/*
 * Hands deletion progress to the activity on the main thread, so coroutines on background
 * dispatchers can report progress without touching views off the main thread.
 */
package com.tellavik.bigdevice.activity

import android.widget.ProgressBar
import android.widget.TextView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 删除进度事件处理器
 *
 * 封装删除进度更新回调，在主线程刷新进度条和进度文字。
 */
class DeleteProgressHandler(
    private val activity: MapManagerActivity,
    private val progressBar: ProgressBar,
    private val progressText: TextView
) {
    suspend fun onProgress(progress: Int) {
        // withContext suspends the caller until the activity has applied the update on Main.
        withContext(Dispatchers.Main) {
            activity.updateDeleteProgress(progressBar, progressText, progress)
        }
    }
}
