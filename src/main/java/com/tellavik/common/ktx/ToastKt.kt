/*
 * Shows toasts on the UI thread through Common, from plain text or from string resources.
 */
package com.tellavik.common.ktx

import android.view.Gravity
import android.widget.Toast
import com.tellavik.common.Common

fun showToast(msg: String?, gravity: Int = Gravity.BOTTOM, duration: Int = Toast.LENGTH_SHORT) {
  // Null or empty text shows nothing.
  if (!msg.isNullOrEmpty()) {
    Common.runOnUiThread {
      Toast.makeText(Common.context, msg, duration).apply {
        setGravity(gravity, 0, 0)
      }.show()
    }
  }
}

/**
 * Resolves the resource first; this form always uses the short duration.
 */
fun showToast(msg: Int, gravity: Int = Gravity.BOTTOM) {
  showToast(Common.context.getString(msg), gravity)
}

/** The message's own form: "Saved".showToast() */
@JvmName("showThisToast")
fun String?.showToast(gravity: Int = Gravity.BOTTOM) = showToast(this, gravity)
