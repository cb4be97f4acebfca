/*
 * Application base class that hands itself to Common.init at startup.
 */
package com.tellavik.common.base

import android.app.Application
import com.tellavik.common.Common

open class BaseApp :Application(){

    override fun onCreate() {
        super.onCreate()
        //初始化 全局变量 常量
        Common.init(this)
    }
}
