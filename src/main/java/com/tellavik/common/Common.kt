/*
 * Keeps the application context and a main-thread Handler once init has run, then uses them to run
 * work on the UI thread and to read the debuggable flag from the app's own package info. init must
 * be called first, because reading either lateinit field before that throws.
 */
package com.tellavik.common

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper

object Common {

    lateinit var context: Context
    private lateinit var handler: Handler//主线程 handler

    /**在application中自动执行，可获取全局的 context ，并实例化主线程 handler*/
    fun init(context: Context) {
        this.context = context
        // With no Looper argument the handler binds to the calling thread's looper, which is the
        // main one when init is called from Application.onCreate.
        handler = Handler()
    }

    /**保证 runnable 运行在页面上（主线程）*/
    fun runOnUiThread(runnable: () -> Unit) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post { runnable() }
        } else {
            runnable()
        }
    }

    /**
     * 判断程序是否在调试状态
     */
    fun isAppDebug(): Boolean {
        var isDebug = false
        if (context.packageName.isBlank()) return false
        try {
            val ai = context.packageManager.getApplicationInfo(context.packageName, 0)
            //FLAG_DEBUGGABLE 在 debug 打包时启用，在正式打包时不启用
            if (ai.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) {
                isDebug = true
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return isDebug
    }
}
