/*
 * Top-level suspend entry that delegates to the activity's completeDownloadUi.
 */
package com.tellavik.bigdevice.activity

suspend fun completeDownloadUiAsync(activity: OfflineMapActivity) = activity.completeDownloadUi()
