/*
 * Download step that saves progress by delegating to the activity's putssAsync.
 */
package com.tellavik.bigdevice.activity

suspend fun saveDownloadProgressStep(activity: OfflineMapActivity) {
    activity.putssAsync()
}
