/*
 * Immutable holder pairing a color name with a menu color and icon list.
 */
package com.tellavik.bigdevice.entity

import java.util.ArrayList

data class RunColorEntitys(
    val colorName: String,
    val menuColor: Int,
    val menuIcon: ArrayList<Int>,
)
