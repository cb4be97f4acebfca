/*
 * Turns a compass azimuth into a Chinese direction label followed by the whole-degree angle, such
 * as 右100°. The constructor fills the eight labels first, clockwise from up. format then subtracts
 * Const.bearing when the ISROTATION flag is set, and picks the label by counting how many 45°
 * sector boundaries the angle has passed.
 */
package com.tellavik.bigdevice.utils

import android.content.Context
import com.tellavik.bigdevice.const_.Const
import com.tellavik.common.ktx.getBooleanBySp

class CourseFormatter(context: Context) {

    /**
     * Eight labels indexed in step with sides. They are filled from init, which runs before sides
     * is assigned, so initLocalizedNames must not read sides.
     */
    private lateinit var names: List<String>

    init {
        initLocalizedNames(context)
    }

    /**
     * Boundaries lie halfway between the eight directions, so each label covers 45° centred on a
     * multiple of 45°.
     */
    private val sides: List<Double> = listOf(
        22.5, 67.5, 112.5, 157.5,
        202.5, 247.5, 292.5, 337.5
    )
    
    fun format(azimuth: Float): String {
        // toInt drops fractions, so 22.9 becomes 22 and stays in the up sector. With rotation on,
        // azimuth 10 and bearing 30 give (10 - 30 + 360) % 360 = 340.
        var azimuth = azimuth.toInt()
        // 标准化角度到 0-360 度
        azimuth = if(getBooleanBySp("ISROTATION", false)){
            (azimuth - Const.bearing.toInt() + 360) % 360
        } else {
            azimuth % 360
        }
        
        // Example: 100 passes 22.5 and 67.5, a count of 2, giving 右. For 350, all eight boundaries
        // are passed and 8 % 8 = 0 wraps back to 上, the same label as 10.
        val index = sides.count { azimuth >= it } % names.size
        return "${names[index]}${azimuth}°"
    }

    private fun initLocalizedNames(context: Context) {
        names = listOf(
            "上",
            "右上",
            "右",
            "右下",
            "下",
            "左下",
            "左",
            "左上"
        )
    }

    private fun findClosestIndex(target: Int): Int {
        // 使用二分查找找到最接近的角度索引
        var left = 0
        var right = sides.size - 1
        
        while (left < right) {
            val mid = (left + right) / 2
            when {
                target < sides[mid] -> {
                    if (mid > 0 && target >= sides[mid - 1]) {
                        return getClosest(mid - 1, mid, target)
                    }
                    right = mid
                }
                else -> {
                    if (mid < sides.size - 1 && target <= sides[mid + 1]) {
                        return getClosest(mid, mid + 1, target)
                    }
                    left = mid + 1
                }
            }
        }
        return left
    }
    
    private fun getClosest(index1: Int, index2: Int, target: Int): Int {
        return if (target - sides[index1] >= sides[index2] - target) {
            index2
        } else {
            index1
        }
    }
}
