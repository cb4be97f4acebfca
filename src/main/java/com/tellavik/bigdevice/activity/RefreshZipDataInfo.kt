/*
 * Throttles progress updates while a zip file is processed. Each call compares the time with a
 * shared timestamp and, at most once every 200 ms, switches to the main dispatcher to show the
 * progress through updateProgressText. Calls made in between are dropped.
 */
package com.tellavik.bigdevice.activity

import android.widget.TextView

import java.io.File

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RefreshZipDataInfo(
    private val lastInnerUpdateTime: Ref.LongRef,
    private val progressText: TextView,
    private val activity: MapManagerActivity,
    private val current: Int,
    private val totalFiles: Int,
    private val zipFile: File
) {
    suspend operator fun invoke(progress: Int) {
        // 模块内部的进度更新
        val currentTimeInTag = System.currentTimeMillis()
        if (currentTimeInTag - lastInnerUpdateTime.element > 200) { // 每200ms更新一次
            // The timestamp is stored before the switch to the main thread, so calls arriving
            // meanwhile are throttled too.
            lastInnerUpdateTime.element = currentTimeInTag
            withContext(Dispatchers.Main) {
                updateProgressText(
                    progressText,
                    activity,
                    current,
                    totalFiles,
                    zipFile,
                    progress
                )
            }
        }
    }

}
