package com.tellavik.common.utils

import android.app.Activity
import android.view.View

/** Hides the navigation bar of the activity's window; a swipe shows it for a moment. */
fun hideNavigationBar(activity: Activity) {
    activity.window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
}
