package com.tellavik.bigdevice.utils

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.widget.ProgressBar
import com.tellavik.bigdevice.R
import com.tellavik.common.ktx.showToast

/**
 * Holds only the latest dialog. Calling showLoading again closes the previous dialog before showing
 * a new one, and dismiss closes the current dialog.
 */
var pd: Dialog? = null

/**
 * 显示加载进度对话框
 * @param activity 当前Activity实例
 *
 * 使用自定义样式显示一个简单的环形进度条
 */
fun showLoading(activity: Activity?) {
    activity?.runOnUiThread {
        // Showing a dialog on a finishing or destroyed activity fails, so that case is skipped.
        if (!activity.isFinishing && !activity.isDestroyed) {
            pd?.dismiss()
            pd = Dialog(activity, R.style.CustomDialogTheme)
            pd?.setContentView(ProgressBar(activity)) // 添加环形进度条
            pd?.show()
        }
    }
}

/**
 * 关闭加载进度对话框
 * @param activity 当前Activity实例
 *
 * 需要与showLoading配对使用，安全地关闭进度条对话框
 */
fun dismiss(activity: Activity?) {
    activity?.runOnUiThread {
        if (!activity.isDestroyed) {
            pd?.dismiss()
        }
        pd = null
    }
}

/**
 * 显示居中Toast提示
 * @param msg 要显示的提示信息内容
 *
 * 在屏幕中央显示Toast提示，方便使用不需要Context参数
 */
fun t(msg: String) {
    msg.showToast(Gravity.CENTER)
}
