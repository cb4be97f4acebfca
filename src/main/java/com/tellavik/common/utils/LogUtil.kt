package com.tellavik.common.utils

import android.util.Log

/**
 * Tagged logging for the whole app.
 */
object LogUtil {

    @JvmStatic
    fun d(tag: String, msg: String?) {
        Log.d(tag, msg ?: "null")
    }

    @JvmStatic
    fun e(tag: String, msg: String?) {
        Log.e(tag, msg ?: "null")
    }

    @JvmStatic
    fun w(tag: String, msg: String?) {
        Log.w(tag, msg ?: "null")
    }
}
