/*
 * Dismisses any open alert dialog and shows a centered toast saying the directory cannot be read.
 */
package com.tellavik.bigdevice.activity

import android.view.Gravity
import com.tellavik.bigdevice.R
import com.tellavik.common.ktx.showToast

/**
 * 不可读目录提示
 */
suspend fun MapManagerActivity.showCannotReadToast() {
    alertDialog?.dismiss()
    showToast(getString(R.string.cannot_read_directory), gravity = Gravity.CENTER)
}
