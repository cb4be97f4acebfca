/*
 * Dismisses any open alert dialog and shows a centered toast saying the directory does not exist.
 */
package com.tellavik.bigdevice.activity

import android.view.Gravity
import com.tellavik.bigdevice.R
import com.tellavik.common.ktx.showToast

/**
 * 目录不存在提示
 */
suspend fun MapManagerActivity.showDirNotExistsToast() {
    alertDialog?.dismiss()
    showToast(getString(R.string.directory_not_exists), gravity = Gravity.CENTER)
}
