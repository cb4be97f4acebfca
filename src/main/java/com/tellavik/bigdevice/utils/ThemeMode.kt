/*
 * Reports night mode only when the masked uiMode is UI_MODE_NIGHT_YES; day and undefined settings
 * both count as light.
 */
package com.tellavik.bigdevice.utils

import android.content.Context

 /**是否深色模式 */
fun isDarkMode(context: Context):Boolean{
    return when(context.resources.configuration.uiMode and
            android.content.res.Configuration.UI_MODE_NIGHT_MASK){
        android.content.res.Configuration.UI_MODE_NIGHT_NO -> { // 日间模式
            return false
        }
        android.content.res.Configuration.UI_MODE_NIGHT_YES -> { // 夜间模式
            return true
        }
        else -> return false
    }
}
