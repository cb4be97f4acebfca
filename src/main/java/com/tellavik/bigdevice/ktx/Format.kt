/*
 * Formats a distance given in meters as display text, choosing the units from the default locale.
 */
package com.tellavik.bigdevice.ktx

import com.tellavik.bigdevice.utils.metersToFeet
import com.tellavik.common.ktx.append
import java.util.Locale

/**
 * 将米/千米按单位显示
 * @param decimal 千位保留几位小数
 * */
fun Double.mOrKm(decimal:Int):String{
    val locale = Locale.getDefault()
    // en-US delegates to metersToFeet. Elsewhere, values under 1000 show whole meters (999.9 gives
    // 999m), otherwise km with decimal places, so 1500 with decimal 1 gives 1.5km.
    return if ("en" == locale.language && "US" == locale.country) {
        metersToFeet(this)
    } else {
        this.takeIf { it<1000 }?.let {
            it.toInt().append("m")
        } ?: let {
            String.format("%.${decimal}f",this/1000).append("km")
        }
    }
}
