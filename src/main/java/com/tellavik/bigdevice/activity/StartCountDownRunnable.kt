/*
 * Counts a shared IntRef down by one per second by reposting itself on the activity's handler,
 * then at zero calls petExt(4, 0) and ends the countdown.
 */
package com.tellavik.bigdevice.activity

import kotlin.jvm.internal.Ref

internal class StartCountDownRunnable(
        private val countDownValue: Ref.IntRef,
        private val activity: MainMapActivity
) : Runnable {
    override fun run() {
        if (countDownValue.element > 0) {
            countDownValue.element--
            activity.countDownHandler.postDelayed(this, 1000)
        } else {
            activity.petExt(4, 0)
            activity.finishActivity(activity.REQUEST_VIDEO_CAPTURE)
            activity.countDownHandler.removeCallbacks(activity.countDownRunnable)
        }
    }
}
